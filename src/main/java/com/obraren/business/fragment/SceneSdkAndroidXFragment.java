package com.obraren.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.business.web.CommonWebViewFragment;
import com.obraren.business.web.SceneWebInterface;

/**
 * The scene SDK's web page for a toolbox tab: loads the route's htmlUrl; the page restyles the toolbox's bar through
 * its SceneWebInterface.
 */
@Route(path = "/business/fragment/SceneSdkAndroidXFragment")
public class SceneSdkAndroidXFragment extends CommonWebViewFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast holds because CommonWebViewFragment returns its BaseWebView itself as the root
        // view.
        WebView webView = (WebView) super.onCreateView(inflater, container, savedInstanceState);
        // Given the application context, so the interface holds no activity. The page reaches it
        // as window.SceneHandler.
        webView.addJavascriptInterface(new SceneWebInterface(inflater.getContext().getApplicationContext()), "SceneHandler");
        return webView;
    }
}
