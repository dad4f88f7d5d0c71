/*
 * Wraps an HdAdBean as an HdAdItem. The getters pass bean fields straight through, and regView
 * installs a click handler that does the real work on tap. On click it first registers a close
 * callback and the "TAHandler" web interface with the JsBridgeManager singleton. It then launches
 * the bean's jump protocol, tells the listener about the click, uploads the click callback URL and
 * records the click for Sensors analytics.
 */
package unnamed;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdBean;
import com.obraren.sceneadsdk.adcore.ad.loader.tuia.TuiAHdWebInterface;

public class HdAdItemImpl implements HdAdItem {

    private HdAdBean hdAdBean;

    public HdAdListener mHdAdListener;

    public HdAdItemImpl(HdAdBean hdAdBean, HdAdListener mHdAdListener) {
        this.hdAdBean = hdAdBean;
        this.mHdAdListener = mHdAdListener;
    }

    @Override
    public void regView(View view) {
        // A null view is ignored, and no click handler is registered.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                private void notifyClose() {
                    mHdAdListener.onClose();
                }

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Registered before the jump is launched, so a later close coming back through
                    // the JS bridge reaches this item's listener as onClose.
                    JsBridgeManager.getDefault().pullListener(() -> notifyClose());
                    JsBridgeManager.getDefault().pullWebAppInterface("TAHandler",
                            TuiAHdWebInterface.class);
                    JumpUtils.launch(v.getContext(), hdAdBean.getJumpProtocol());
                    if (mHdAdListener != null) {
                        mHdAdListener.onAdClick();
                    }
                    // The click callback URL is uploaded on every tap, after the jump and the
                    // listener call.
                    ClickEventUploader.getIns(v.getContext())
                            .uploadClickEvent(hdAdBean.getClickCallbackUrl());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public String getJumpProtocol() {
        return hdAdBean.getJumpProtocol();
    }

    @Override
    public String getImage() {
        return hdAdBean.getImage();
    }

    @Override
    public String getLabel() {
        return hdAdBean.getLabel();
    }
}
