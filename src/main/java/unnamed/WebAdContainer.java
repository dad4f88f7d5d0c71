package unnamed;

import android.app.Activity;

import com.obraren.business.view.FeedAdContainerView;

import org.json.JSONObject;

/**
 * A screen holding a web page whose JS bridge (BaseWebInterface) places ads over the page.
 */
public interface WebAdContainer {

    /** The view the page's ads go into, over the page. */
    FeedAdContainerView getFeedAdContainer();

    /** Where the page's web view is on the screen: {x, y}. */
    int[] getWebViewLocationOnScreen();

    Activity getActivity();

    void setActionButtons(String actionButtons);

    void close();

    void pullToRefresh();

    void enablePullToRefresh(boolean enable);

    void reload();

    void enableReloadWhenLogin(boolean enable);

    void showLoadingPage();

    void hideLoadingPage();

    void enableOnBackPressed(boolean enable);

    void updateCoveredActionBar(JSONObject actionBar);

    void updateTipStatus(int status);

    void onRefreshComplete();

    String getPathId();

    String getPushArriveId();

    String getWebviewTitle();

    void enableUploadAdSdkStatistic(boolean enable);

    void enableOnResumeOnPause(boolean enable);
}
