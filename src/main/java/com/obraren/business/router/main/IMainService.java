package com.obraren.business.router.main;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

import unnamed.AppInfoCallback;
import unnamed.NoNetworkCallback;
import unnamed.WxUserInfo;

/**
 * The main app's service for the other modules, found through ARouter at "/mall/provider/MainService".
 */
public interface IMainService extends IProvider {

    /**
     * Gives the debug panel its row for the ad debug screen, a DebugItem.
     */
    View debugModeView(Context context);

    void withdrawUpdateAccount(WxUserInfo wxUserInfo);

    void appStart();

    void appInfo();

    void appInfo(AppInfoCallback callback);

    void showNoNetworkDialog(Context context, NoNetworkCallback callback);

    boolean isWallpaperRunning();
}
