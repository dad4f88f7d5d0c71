package com.obraren.main;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.GameSdk;
import unnamed.AttributionManager;
import unnamed.DebugUtils;
import unnamed.PrivacyManager;

/**
 * The app's start: sets its parts going before the first screen shows.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        Utils.init(this);
        // Analytics (PrivacyAgreementDialog's and EventTracker's events) upload to the server setting's "sa".
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(AppConfig.getServerHost() + "sa"));
        ARouter.init(this);
        SceneAdParams params = new SceneAdParams();
        params.setDebug(DebugUtils.isDebug());
        SceneAdSdk.init(this, params);
        // The game SDK loads images through Glide: url into imageView, with fallbackResId shown
        // when loading fails.
        GameSdk.init(this, (context, url, imageView, fallbackResId) ->
                Glide.with(context).load(url).error(fallbackResId).into(imageView));
        // Attribution is set up before checkAndroidIdInner and deviceActivate below run.
        AttributionManager.getInstance().init();
        PrivacyManager.getInstance().checkAndroidIdInner();
        // The app asks for no consent before its privacy agreement (event 3): attribution may prejudge the channel.
        AttributionManager.getInstance().deviceActivate(3);
    }
}
