/*
 * An ARouter-registered IMainService that runs startup network calls through the idiom activity
 * service. appInfo makes sure there is an access token, auto-logging in when it is empty, then
 * makes sure an OAID has been fetched, then requests app info. On a parsed reply it calls
 * updateInfo, sets up XmossSdk unless ads are closed, posts a sticky AppInfoRefreshEvent and
 * reports success on the UI thread. appStart runs only with a token and stores the winning idea
 * type. Both requests track whether OAID and IMEI were non-empty. The AppInfoCallback may be null,
 * so every path that uses it checks for null first.
 */
package com.obraren.main.router;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.abcde.something.XmossSdk;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.obraren.business.router.main.IMainService;
import com.obraren.business.utils.LogUtils;
import com.obraren.main.debug.DebugItem;
import com.obraren.main.dialog.NoNetworkDialog;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ThreadUtils;
import unnamed.OaidHelper;
import unnamed.LoginCallback;
import unnamed.UserInfo;
import unnamed.ChannelUtil;
import unnamed.AppConfig;
import unnamed.DeviceInfoManager;
import unnamed.AppInfo;
import unnamed.AppInfoCallback;
import unnamed.AppInfoRefreshEvent;
import unnamed.NoNetworkCallback;
import unnamed.ServiceManager;
import unnamed.WxUserInfo;
import unnamed.EventTracker;
import unnamed.DebugUtils;
import unnamed.AppContext;
import unnamed.AppAdSettings;
import unnamed.DeviceUtils;
import unnamed.IdeaInfo;
import unnamed.WallpaperUtils;
import org.greenrobot.eventbus.EventBus;

@Route(path = "/mall/provider/MainService")
public class MainService implements IMainService {

    @Override
    public View debugModeView(Context context) {
        return new DebugItem(context);
    }

    /**
     * Left empty, so calling it has no effect.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void withdrawUpdateAccount(WxUserInfo wxUserInfo) {
        // Exceptions thrown while building or sending the request are only printed. The reply and
        // error callbacks only log, so the caller gets no result.
        try {
            ServiceManager.getInstance().getIdiomActivityService().withdrawUpdateAccount(wxUserInfo, response -> {
                logResponse(response);
            }, error -> {
                logError(error);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logResponse(JSONObject response){
        LogUtils.d(response.toString());
    }

    private static void logError(VolleyError error){
        LogUtils.d(error.toString());
    }

    @Override
    public void appStart() {
        // Without a token the start report is skipped. It does not auto-login the way appInfo
        // does.
        if (TextUtils.isEmpty(ServiceManager.getInstance().getAccountProvider().getAccessToken())) {
            return;
        }
        try {
            String oaid = AppAdSettings.getInstance().getOAID();
            // Both identifiers are read before the request and captured by the lambda, so tracking
            // reports the values as they were when the request was sent.
            String imei = DeviceUtils.getIMEI(AppContext.getApplicationContext());
            ServiceManager.getInstance().getIdiomActivityService().appStart(response -> trackAttribution(oaid, imei, response), error -> ignoreError(error));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors from the start report are dropped, with no log and no retry.
     */
    private static void ignoreError(VolleyError error) {
    }

    /**
     * Stores the winning idea type from the "data" object (a reply without one stores none), then
     * tracks which device identifiers were non-empty.
     */
    private static void trackAttribution(String oaid, String imei, JSONObject response) {
        IdeaInfo ideaInfo = JSON.parseObject(response.optString("data"), IdeaInfo.class);
        if (ideaInfo != null) {
            AppAdSettings.getInstance().setUserIdeaType(ideaInfo.winningIdea);
        }
        try {
            EventTracker.getDefault()
                    .put("attribution_event_oaid", !TextUtils.isEmpty(oaid))
                    .put("attribution_event_imei", !TextUtils.isEmpty(imei))
                    .track("attribution_event");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appInfo() {
        // Passes a null callback, so the request still runs and posts its events but nobody is
        // notified of the outcome.
        appInfo(null);
    }

    @Override
    public void appInfo(AppInfoCallback callback) {
        if (TextUtils.isEmpty(ServiceManager.getInstance().getAccountProvider().getAccessToken())) {
            // If auto-login fails, the chain stops here and no OAID or app info request is made.
            ServiceManager.getInstance().getAccountProvider().autoLogin(new LoginCallback() {
                @Override
                public void success(UserInfo userInfo) {
                    requestOaid(callback);
                }

                @Override
                public void error(String msg) {
                    if (callback != null) {
                        // Error delivery is moved to the UI thread, the same as in every other
                        // path that reports to a callback.
                        ThreadUtils.runInUIThread(() -> reportError(callback, msg));
                    }
                }

                private static void reportError(AppInfoCallback callback, String msg) {
                    callback.error(msg);
                }
            });

        } else {
            requestOaid(callback);
        }
    }

    /**
     * The OAID is fetched first so that requestAppInfo can read it from AppAdSettings. Success
     * and error both continue, so a device without an OAID still gets app info, just without that
     * identifier.
     */
    private void requestOaid(AppInfoCallback callback) {
        if (TextUtils.isEmpty(AppAdSettings.getInstance().getOAID())) {
            DeviceInfoManager.getInstance().getOAID(new OaidHelper.OaidCallback() {
                @Override
                public void OnOAIDAvalid(@NonNull String oaid) {
                    requestAppInfo(callback);
                }

                @Override
                public void OnError(int errorCode) {
                    requestAppInfo(callback);
                }
            });
        } else {
            requestAppInfo(callback);
        }
    }

    private void requestAppInfo(AppInfoCallback callback) {
        try {
            // Read after requestOaid has finished. If the OAID fetch failed, this can still be
            // empty, and the request goes out without it.
            String oaid = AppAdSettings.getInstance().getOAID();
            String imei = DeviceUtils.getIMEI(AppContext.getApplicationContext());
            ServiceManager.getInstance().getIdiomActivityService().appInfo(response -> handleAppInfo(callback, oaid, imei, response), error -> deliverVolleyError(callback, error));
        } catch (Exception e) {
            e.printStackTrace();
            // Covers failures thrown while the request is being set up. Asynchronous network
            // errors arrive through deliverVolleyError instead.
            if (callback != null) {
                ThreadUtils.runInUIThread(() -> notifyNetworkFailure(callback));
            }
        }
    }

    private void handleAppInfo(AppInfoCallback callback, String oaid, String imei, JSONObject response) {
        AppInfo appInfo = JSON.parseObject(response.optString("data"), AppInfo.class);
        // Null when "data" is missing or cannot be parsed. On this path no AppInfoRefreshEvent is
        // posted, unlike the success and Volley error paths.
        if (appInfo == null) {
            if (callback != null) {
                ThreadUtils.runInUIThread(() -> notifyNetworkError(callback));
            }
        } else {
            appInfo.updateInfo();
            initXmossSdk(appInfo);
            // A sticky post keeps the last event, so subscribers that register later still receive
            // it.
            EventBus.getDefault().postSticky(new AppInfoRefreshEvent());
            // deliverSuccess does the null check itself, because this branch runs without one.
            ThreadUtils.runInUIThread(() -> deliverSuccess(callback, appInfo));
        }
        // Tracking runs whether or not the reply could be parsed.
        try {
            EventTracker.getDefault()
                    .put("pre_attribution_oaid", !TextUtils.isEmpty(oaid))
                    .put("pre_attribution_imei", !TextUtils.isEmpty(imei))
                    .track("pre_attribution");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void notifyNetworkError(AppInfoCallback callback) {
        callback.error("网络错误");
    }

    private static void deliverSuccess(AppInfoCallback callback, AppInfo appInfo) {
        if (callback != null) {
            callback.success(appInfo);
        }
    }

    private static void deliverVolleyError(AppInfoCallback callback, VolleyError error) {
        // Listeners are told to refresh even after a network error, probably to fall back on
        // whatever info is already stored.
        EventBus.getDefault().postSticky(new AppInfoRefreshEvent());
        ThreadUtils.runInUIThread(() -> notifyVolleyError(callback, error));
    }

    private static void notifyVolleyError(AppInfoCallback callback, VolleyError error) {
        if (callback != null) {
            callback.error(error.getMessage());
        }
    }

    private static void notifyNetworkFailure(AppInfoCallback callback) {
        callback.error("网络错误");
    }

    @Override
    public void showNoNetworkDialog(Context context, NoNetworkCallback callback) {
        NoNetworkDialog.showNoNetworkDialog(context, callback);
    }

    @Override
    public boolean isWallpaperRunning() {
        return WallpaperUtils.isWallpaperRunning(AppContext.getApplicationContext());
    }

    private void initXmossSdk(AppInfo appInfo) {
        String channel = resolveChannel(appInfo);
        boolean closeAd = appInfo.isCloseAd;
        // When the server closes ads, only the tracking event is sent. XmossSdk is not initialised
        // on that path.
        if (closeAd) {
            try {
                EventTracker.getDefault()
                        .put("state", "展示假页面")
                        .put("source", "客户端")
                        .put("attribution_activity_channel", channel)
                        .track("attribution_utils");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!closeAd) {
            XmossSdk.init(AppContext.getApplicationContext(), channel, AppConfig.PRODUCT_ID, DebugUtils.isDebug());
        }
    }

    private String resolveChannel(AppInfo appInfo) {
        // TextUtils.isEmpty treats null and "" the same way. Either one falls back to the channel
        // baked into the APK.
        return TextUtils.isEmpty(appInfo.channel) ? ChannelUtil.getChannelFromApk(AppContext.getApplicationContext()) : appInfo.channel;
    }
}
