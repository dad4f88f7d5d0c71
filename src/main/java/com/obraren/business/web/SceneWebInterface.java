package com.obraren.business.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

import unnamed.NavigationBarChangeEvent;

/**
 * The scene page's JavaScript interface ("SceneHandler"): changeNavigationBar({release, backgroundColor}) passes the
 * page's bar-style request on as a NavigationBarChangeEvent; backgroundColor names a colour resource
 * ("name" of the app, or "package:color/name").
 */
public class SceneWebInterface {

    private final Context context;

    public SceneWebInterface(Context context) {
        this.context = context;
    }

    /**
     * JavaScript calls this on a WebView background thread, not the main thread. EventBus delivers
     * to subscribers on the thread mode they declare.
     */
    @JavascriptInterface
    public void changeNavigationBar(String params) {
        JSONObject request = JSON.parseObject(params);
        // getIdentifier gives 0 for an unknown name, and that 0 is passed on as it is.
        int backgroundColor = context.getResources().getIdentifier(request.getString("backgroundColor"), "color", context.getPackageName());
        EventBus.getDefault().post(new NavigationBarChangeEvent(request.getBooleanValue("release"), backgroundColor));
    }
}
