/*
 * Adapts an AdPlanDto to ZhikeNativeAd. The text and image getters read from the plan's
 * MaterialDto and return null when it is absent, while isDownLoad reads the plan itself.
 * registerView makes the banner clickable. A click on a download plan with a package name records
 * the plan in ZhikeDownloadManager and passes an InstallAppData to InstallReminderManager. Every
 * click then launches the resource's launch link, notifies the listener and is tracked for Sensors
 * analytics.
 */
package unnamed;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.MaterialDto;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;

public class NativeAdWrapper implements ZhikeNativeAd {

    private AdPlanDto adPlan;
    private final MaterialDto material;

    public NativeAdWrapper(AdPlanDto adPlan) {
        this.adPlan = adPlan;
        // Read once at construction. The plan must be non-null here, while a null material only
        // makes the text getters return null.
        material = this.adPlan.getMaterialDto();
    }

    @Override
    public String getTitle() {
        return material != null ? material.getLabel() : null;
    }

    @Override
    public String getSubTitle() {
        return material != null ? material.getDetail() : null;
    }

    @Override
    public String getBtnText() {
        return material != null ? material.getButton() : null;
    }

    @Override
    public String getIconUrl() {
        return material != null ? material.getIcons() : null;
    }

    @Override
    public String getBannerUrl() {
        return material != null ? material.getImage() : null;
    }

    @Override
    public boolean isDownLoad() {
        return adPlan.isDownload();
    }

    @Override
    public void registerView(View imgBanner, NativeAdInteractionListener listener) {
        if (imgBanner != null) {
            imgBanner.setOnClickListener(v -> {
                // Recording the plan under its package name lets the download manager attach ad
                // statistics to later download and install events for that package.
                if (adPlan.isDownload() && adPlan.getResourceDto().getPackageName() != null) {
                    ZhikeDownloadManager.getInstance(imgBanner.getContext()).recordDownloadInfo(adPlan.getResourceDto().getPackageName(), adPlan);
                    InstallAppData installAppData = new InstallAppData();
                    installAppData.setPackageName(adPlan.getResourceDto().getPackageName());
                    //安装广告信息
                    if (adPlan.getOriginAdInfo() != null){
                        installAppData.setAdType(adPlan.getOriginAdInfo().getAdType());
                        installAppData.setAdSource(adPlan.getOriginAdInfo().getAdSource());
                        installAppData.setAdResourceId(adPlan.getOriginAdInfo().getAd_source_id());
                        // String concatenation converts the placement to text for InstallAppData.
                        installAppData.setAdPlacement(adPlan.getOriginAdInfo().getAdPlacement() + "");
                    }
                    InstallReminderManager.getInstance().scan(installAppData);
                }
                // The launch link is opened for download and non-download plans alike.
                JumpUtils.launch(imgBanner.getContext(), adPlan.getResourceDto().getLaunch());
                if (listener != null) {
                    listener.onAdClicked();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // onShow fires when the view is registered, not on a measured impression, and only
            // when a banner view was passed.
            if (listener != null) {
                listener.onShow();
            }
        }
    }
}
