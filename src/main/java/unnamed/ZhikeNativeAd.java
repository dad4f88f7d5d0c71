/*
 * Native ad data for custom rendering: title, subtitle, button text, icon and banner URLs, a
 * download flag, and view registration for click and show callbacks.
 */
package unnamed;

import android.view.View;

public interface ZhikeNativeAd {

    String getTitle();

    /**
     * 副标题/描述
     */
    String getSubTitle();

    /**
     * 行动按钮文字
     */
    String getBtnText();

    String getIconUrl();

    String getBannerUrl();

    boolean isDownLoad();

    /**
     * 注册广告view到ad, 以便获得点击等操作
     */
    void registerView(View imgBanner, NativeAdInteractionListener listener);

    interface NativeAdInteractionListener {

        void onAdClicked();

        void onShow();
    }
}
