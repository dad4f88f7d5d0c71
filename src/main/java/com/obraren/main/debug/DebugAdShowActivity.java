/*
 * Debug screen that loads a web page into a pull-to-refresh web view and acts as the
 * WebAdContainer for a BaseWebInterface. It asks that interface to load two ad views described as
 * JSON, then shows both after a 10-second delay on the UI thread. Only getFeedAdContainer,
 * getWebViewLocationOnScreen and getActivity return real values; the other callbacks do nothing or
 * return null.
 */
package com.obraren.main.debug;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.business.activity.BaseTitleBarActivity;
import com.obraren.business.view.BaseWebView;
import com.obraren.business.view.CommonPullToRefreshWebView;
import com.obraren.business.view.FeedAdContainerView;
import com.obraren.business.web.BaseWebInterface;
import com.obraren.main.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ThreadUtils;
import unnamed.TitleBarOptions;
import unnamed.WebAdContainer;

public class DebugAdShowActivity extends BaseTitleBarActivity implements WebAdContainer {

    /**
     * Returned by getFeedAdContainer, so whatever holds this activity as a WebAdContainer reaches
     * the ad container through it.
     */
    private FeedAdContainerView mFlAdContainer;
    private CommonPullToRefreshWebView pullToRefreshWebView;

    @Override
    public int layoutResID() {
        return R.layout.debug_ad_show_layout;
    }

    @Override
    public void initView() {
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        pullToRefreshWebView = findViewById(R.id.webView);
         BaseWebView webView = pullToRefreshWebView.getRefreshableView();
        webView.loadUrl("https://www.baidu.com");
        SensorsDataAutoTrackHelper.loadUrl2(webView, "https://www.baidu.com");
        BaseWebInterface baseWebInterface = new BaseWebInterface(this, webView, this);
        try {
            // First ad descriptor: position 358, width 400, height 60, at x 0, y 150. The second
            // one below differs in position (359) and in its offset (150, 300).
            JSONObject top = new JSONObject();
            top.put("position", 358);
            top.put("width",400);
            top.put("height",60);
            top.put("x",0);
            top.put("y",150);
            baseWebInterface.loadAdView(top);

            JSONObject bottom = new JSONObject();
            bottom.put("position", 359);
            bottom.put("width",400);
            bottom.put("height",60);
            bottom.put("x",150);
            bottom.put("y",300);
            baseWebInterface.loadAdView(bottom);


            // Fires 10000 ms later on the UI thread. If showAdView(top) throws, the catch skips
            // showAdView(bottom) as well.
            ThreadUtils.runInUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    try {
                        baseWebInterface.showAdView(top);
                        baseWebInterface.showAdView(bottom);
                    }catch (Exception exception){
                        exception.printStackTrace();
                    }
                }
            },10000L);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Nullable
    @Override
    public TitleBarOptions titleBarOptions() {
        return null;
    }

    @Override
    public FeedAdContainerView getFeedAdContainer() {
        return mFlAdContainer;
    }

    @Override
    public int[] getWebViewLocationOnScreen() {

        // Before initView assigns the field, this returns the origin [0, 0] instead of throwing.
        if (pullToRefreshWebView == null){
            return new int[]{0,0};
        }
        return pullToRefreshWebView.getWebViewLocationOnScreen();
    }

    /**
     * Like the other void callbacks in this class, this ignores the call.
     */
    @Override
    public void setActionButtons(String actionButtons) {

    }

    @Override
    public Activity getActivity() {
        // The activity is its own host, so it returns itself.
        return this;
    }

    @Override
    public void close() {

    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void enablePullToRefresh(boolean enable) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void enableReloadWhenLogin(boolean enable) {

    }

    @Override
    public void showLoadingPage() {

    }

    @Override
    public void hideLoadingPage() {

    }

    @Override
    public void enableOnBackPressed(boolean enable) {

    }

    @Override
    public void updateCoveredActionBar(JSONObject jsonObject) {

    }

    @Override
    public void updateTipStatus(int status) {

    }

    @Override
    public void onRefreshComplete() {

    }

    /**
     * This getter, like the next two, returns null, so callers get no id or title from this
     * screen.
     */
    @Override
    public String getPathId() {
        return null;
    }

    @Override
    public String getPushArriveId() {
        return null;
    }

    @Override
    public String getWebviewTitle() {
        return null;
    }

    @Override
    public void enableUploadAdSdkStatistic(boolean enable) {

    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {

    }
}
