/*
 * Builds a BaseWebView in code as this fragment's whole view, and starts loading the routed URL
 * each time the view is created.
 */
package com.obraren.business.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.business.view.BaseWebView;
import com.obraren.main.R;

/**
 * A web page inside another screen: loads the route's htmlUrl.
 */
@Route(path = "/web/CommonWebViewFragment")
public class CommonWebViewFragment extends Fragment {

    @Autowired
    public String htmlUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Route values arrive in the fragment's arguments, so htmlUrl is filled here, before
        // loadUrl reads it.
        ARouter.getInstance().inject(this);
        BaseWebView webView = new BaseWebView(inflater.getContext());
        // Gives the view the web_view id so that lookups by that id find it in the fragment's
        // hierarchy.
        webView.setId(R.id.web_view);
        webView.loadUrl(htmlUrl);
        return webView;
    }
}
