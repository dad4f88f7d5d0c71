/*
 * Opens a routed web page inside the base title-bar screen. Route values are injected before the
 * base onCreate, which calls titleBarOptions() and then initView(). initView sets the title and
 * window options, then loadPage() loads the URL by GET or POST; when a sign-in is needed, it waits
 * for the account provider's login first. Back steps through the page's history before the screen
 * closes.
 */
package com.obraren.business.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.business.activity.BaseTitleBarActivity;
import com.obraren.business.view.BaseWebView;
import com.obraren.main.R;

import unnamed.JsBridgeManager;
import unnamed.LoginCallback;
import unnamed.ServiceManager;
import unnamed.TitleBarOptions;
import unnamed.ToastUtils;
import unnamed.UserInfo;

/**
 * A web page: loads the route's htmlUrl (posted when usePost), under a title bar when withHead. The bar
 * shows the route's title, or with showTitle and no title the page's own; hideLine hides its bottom line.
 * isFullScreen shows the page full screen. With checkLogin and no signed-in account the page signs in
 * through the account provider first. The page gets what an ad pulled into JsBridgeManager for it.
 */
@Route(path = "/web/CommonWebViewActivity")
public class CommonWebViewActivity extends BaseTitleBarActivity {

    @Autowired
    public String htmlUrl;
    @Autowired
    public String title;
    /**
     * Starts true, so the title bar shows unless the route turns it off.
     */
    @Autowired
    public boolean withHead = true;
    @Autowired
    public boolean showTitle;
    @Autowired
    public boolean usePost;
    @Autowired
    public boolean checkLogin;
    @Autowired
    public boolean hideLine;
    @Autowired
    public boolean isFullScreen;

    private BaseWebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate, because that call already reads withHead and title
        // through titleBarOptions() and the other route fields in initView().
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public TitleBarOptions titleBarOptions() {
        return withHead ? TitleBarOptions.newTitleBar(title) : null;
    }

    @Override
    public int layoutResID() {
        return R.layout.activity_common_web_view;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web_view);
        // Hands the shared JsBridgeManager this web view along with the activity's finish.
        JsBridgeManager.getDefault().bind(webView, this::finish);
        // The page's own title replaces the bar's text only when the route gave none; with
        // withHead false the bar is gone, so the text is never seen.
        if (showTitle && TextUtils.isEmpty(title)) {
            TextView titleView = findViewById(R.id.tv_title);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    titleView.setText(pageTitle);
                }
            });
        }
        if (hideLine) {
            findViewById(R.id.base_title_line).setVisibility(View.GONE);
        }
        if (isFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ServiceManager.AccountProvider accountProvider = ServiceManager.getInstance().getAccountProvider();
        // An empty access token counts as signed out; if the login fails, its message is toasted
        // and the page is never loaded.
        if (checkLogin && TextUtils.isEmpty(accountProvider.getAccessToken())) {
            accountProvider.autoLogin(new LoginCallback() {
                @Override
                public void success(UserInfo userInfo) {
                    loadPage();
                }

                @Override
                public void error(String msg) {
                    ToastUtils.showSingleToast(CommonWebViewActivity.this, msg);
                }
            });
        } else {
            loadPage();
        }
    }

    private void loadPage() {
        if (usePost) {
            // Sends a POST with an empty body instead of a GET.
            webView.postUrl(htmlUrl, new byte[0]);
        } else {
            webView.loadUrl(htmlUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // webView is null until initView runs. The title bar's back button also lands here, so it
        // too steps back in the page first.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
