/*
 * Keeps the SDK's login state and runs the guest login, auth login and token refresh flows. The
 * current user is held in memory under a lock and copied to preferences. The getters fall back to
 * the stored preference values while no user is in memory. refreshLoginState uses auth login when
 * a restore payload is known and guest login otherwise, and setRestorePayload clears the account
 * when the payload changes. Every request posts the same common-fields body with headers built
 * from it. Failures go to LoginErrorReporter with a flow code (1 guest, 2 refresh, 4 auth) and a
 * reason code (1 non-zero ret, 2 empty data, 3 malformed response or request failure).
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.bean.LoginInfoBean;
import com.cmcm.cmgame.bean.RefreshTokenBean;
import com.cmcm.cmgame.bean.UserInfoBean;
import com.gm.commonlib.gpvm;
import com.google.gson.Gson;

import okhttp3.Headers;
import okhttp3.RequestBody;

public class LoginManager {
    /**
     * The holder creates the single instance when getInstance is first called. Because the
     * constructor loads a native library, that first call throws an error if the library cannot be
     * loaded.
     */
    static final class InstanceHolder {
        private static final LoginManager instance = new LoginManager();
    }

    public static LoginManager getInstance() {
        return LoginManager.InstanceHolder.instance;
    }

    /**
     * Monitor for userInfo, used by both accessors and by updateLoginInfo.
     */
    private final Object lock = new Object();
    private UserInfoBean userInfo;
    /**
     * Payload received before the SDK was initialized. getTrulyRestorePayload stores it and uses
     * it when no payload is cached.
     */
    private String tmpRestorePayload;

    private LoginManager() {
        System.loadLibrary("native-gamesdk");
    }

    private UserInfoBean getCachedUserInfo() {
        synchronized (lock) {
            return userInfo;
        }
    }

    private void setUserInfo(UserInfoBean userInfo) {
        synchronized (lock) {
            this.userInfo = userInfo;
        }
    }

    /**
     * 获取token
     */
    public String getToken() {
        // The user in memory takes priority. After a restart nothing is in memory yet, so the
        // token saved in preferences is returned until a login sets userInfo.
        if (getCachedUserInfo() != null) {
            return getCachedUserInfo().getToken();
        } else {
            return PrefsUtils.getString("key_biz_token_cache", "");
        }
    }

    /**
     * 获取到用户id
     */
    public long getUid() {
        if (getCachedUserInfo() != null) {
            return getCachedUserInfo().getUid();
        } else {
            // Returns 0 when no user id has been stored.
            return PrefsUtils.getLong("key_user_id_cache", 0L);
        }
    }

    /**
     * 获取到restorePayLoad
     */
    public String getRestorePayload() {
        if (getCachedUserInfo() != null) {
            return getCachedUserInfo().getRestorePayLoad();
        } else {
            return PrefsUtils.getString("key_restore_payload_cache", "");
        }
    }

    /**
     * 设置restorePayLoad
     */
    public void setRestorePayload(Boolean initedSdk, String restorePayload) {
        // An empty payload is ignored in both states, so it can neither clear nor replace the
        // current account.
        if (TextUtils.isEmpty(restorePayload)) {
            return;
        }

        Log.i("gamesdk_Request", "setRestorePayload initedSDk: " + initedSdk + " restorePayload: " + restorePayload);
        if (!initedSdk) {//还没初始化SDK，清空上一个用户的缓存（包括token等），暂存restorePayload
            AccountCacheCleaner.clear();
            clearLoginCache();
            // No request is made here. The next refreshLoginState finds no token, because it was
            // just cleared, and uses this payload for auth login.
            tmpRestorePayload = restorePayload;
            return;
        }


        // The new payload is compared with the stored preference value. For example, the same
        // payload as the saved one leaves everything as it is, while a different one clears the
        // account and logs in again.
        String savedRestorePayLoad = PrefsUtils.getString("key_restore_payload_cache", "");
        Log.i("gamesdk_Request", "setRestorePayload initedSDk: true savedRestorePayLoad: " + savedRestorePayLoad);

        //已经初始化了，restorePayload有变化时清空缓存并重新登录
        if (!restorePayload.equals(savedRestorePayLoad)) {
            AccountCacheCleaner.clear();
            clearLoginCache();

            // Saving must come before authLogin. With userInfo cleared, getRestorePayload reads
            // this preference, and buildBody puts it into the request's restore_payload field.
            saveRestorePayload(restorePayload);
            authLogin();
        }
    }

    /**
     * 判断是否有token
     */
    public boolean hasToken() {
        String token = getToken();
        return !TextUtils.isEmpty(token);
    }

    /**
     * 没有token时，有restorePayload走AuthLogin，否则游客登录
     */
    public void refreshLoginState() {
        // Does nothing while any token exists, whether it is in memory or in preferences.
        if (!getInstance().hasToken()) {
            // This call may also store the stashed payload as a side effect.
            String restorePayload = getTrulyRestorePayload();
            if (!TextUtils.isEmpty(restorePayload)) {
                authLogin();
            } else {
                getInstance().guestLogin();
            }
        }
    }

    /**
     * 游客登录
     */
    private void guestLogin() {
        Log.d("gamesdk_Request", "get tourist account");
        String url = LoginUrls.TOURIST_LOGIN_URL;
        // 以http或https开头的合法请求才继续
        if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
            // A rejected URL is only logged; no error is reported and no request is sent.
            Log.i("gamesdk_Request", "guestLogin error and url: " + url);
            return;
        }
        // The body is built once and used both for the headers and for the request, so the secret
        // header is computed from exactly the bytes that are sent.
        String body = buildBody();
        Headers headers = buildHeaders(body);
        RequestBody requestBody = RequestBody.create(HttpUtils.JSON_TYPE, body);
        // 向服务器发送请求
        HttpUtils.postAsync(url, headers, requestBody, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String strRet) {
                final LoginInfoBean loginInfoBean = new Gson().fromJson(strRet, LoginInfoBean.class);
                // A missing common response block counts as malformed (reason 3), and a non-zero
                // ret counts as a failed request (reason 1).
                if (loginInfoBean.getRespCommon() != null) {
                    int ret = loginInfoBean.getRespCommon().getRet();
                    if (ret == 0) {
                        Log.i("gamesdk_Request", "游客登录成功");
                        LoginManager.this.updateLoginInfo(loginInfoBean);
                    } else {
                        Log.e("gamesdk_Request", "游客登录失败，ret：" + ret);
                        new LoginErrorReporter().report(1, 1, "请求失败");
                    }
                } else {
                    Log.e("gamesdk_Request", "游客登录数据异常");
                    new LoginErrorReporter().report(1, 3, "请求异常");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e("gamesdk_Request", "游客登录失败", error);
                new LoginErrorReporter().report(1, 3, "请求异常");
            }
        });
    }

    /**
     * 更新UserInfo
     */
    private void updateLoginInfo(LoginInfoBean loginInfoBean) {
        // The whole update runs under the lock. Calling setUserInfo inside it works because Java
        // monitors are reentrant.
        synchronized (lock) {
            final UserInfoBean data = loginInfoBean.getUserInfo();
            // A null user or an empty token leaves the current state unchanged and reports flow 1,
            // reason 2, whichever flow called this method.
            if (data == null || data.getToken().isEmpty()) {
                Log.e("gamesdk_Request", "更新用户数据，token为空");
                new LoginErrorReporter().report(1, 2, "请求到的数据为空");
                return;
            }
            Log.i("gamesdk_Request", "updateLoginInfo loginInfo: " + data.getRestorePayLoad());
            // Memory is set first, then the same values are stored so the getters still work after
            // a restart, and the login flag becomes true.
            setUserInfo(data);
            PrefsUtils.putString("key_biz_token_cache", data.getToken());
            PrefsUtils.putLong("key_user_id_cache", data.getUid());
            PrefsUtils.putString("key_restore_payload_cache", data.getRestorePayLoad());
            PrefsUtils.putBoolean("key_account_is_login", true);

            GameAccountCallback accountListener = GameSdk.getGameAccountCallback();
            // The game hears about the payload only when the payload is non-empty and a callback
            // is registered.
            if (!TextUtils.isEmpty(data.getRestorePayLoad()) && accountListener != null) {
                accountListener.onGameAccount(data.getRestorePayLoad());
            }

            AccountStateHelper.onLogin();
        }
    }

    public void updateOverlay() {
        // Only passes the call on to AccountStateHelper; no login state is read or changed here.
        AccountStateHelper.update();
    }

    /**
     * 清空登录缓存
     */
    public void clearLoginCache() {
        // Resets memory and every stored login value, including the cmcp entries, to null, empty,
        // 0, false or -1. After this, hasToken returns false and refreshLoginState will log in
        // again.
        userInfo = null;
        PrefsUtils.putString("key_biz_token_cache", "");
        PrefsUtils.putLong("key_user_id_cache", 0L);
        PrefsUtils.putString("key_restore_payload_cache", "");
        PrefsUtils.putBoolean("key_account_is_login", false);
        PrefsUtils.putString("cmcp", "");
        PrefsUtils.putLong("cmcp-expire-time", -1L);
    }

    /**
     * 刷新token接口
     */
    public void refreshToken() {
        // 未登录不必刷新
        if (!hasToken()) {
            Log.i("gamesdk_Request", "未登录，不需要刷新token");
            return;
        }

        // 如果当天已刷新不再刷新
        long lastRefreshTimestamp = PrefsUtils.getLong("key_last_refresh_token", 0L);
        // Only a successful refresh writes this timestamp, so a failed refresh is tried again on
        // the next call. A stored 0 means no refresh has succeeded yet.
        if (lastRefreshTimestamp > 0 && AdEventReporter.isToday(lastRefreshTimestamp)) {
            Log.i("gamesdk_Request", "今天刷新token已完成");
            return;
        }

        Log.i("gamesdk_Request", "开始刷新token");
        String url = LoginUrls.REFRESH_TOKEN_URL;
        // 以http或https开头的合法请求才继续
        if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
            Log.i("gamesdk_Request", "performRefreshToken error and url: " + url);
            return;
        }
        String body = buildBody();
        Headers headers = buildHeaders(body);
        RequestBody requestBody = RequestBody.create(HttpUtils.JSON_TYPE, body);

        HttpUtils.postAsync(url, headers, requestBody, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String strRet) {
                final RefreshTokenBean refreshTokenBean = new Gson().fromJson(strRet, RefreshTokenBean.class);
                if (refreshTokenBean.getRespCommon() != null) {
                    int ret = refreshTokenBean.getRespCommon().getRet();
                    if (ret == 0) {
                        // A ret of 0 with an empty token is reported as empty data (flow 2, reason
                        // 2), and the token and timestamp are left unchanged.
                        if (!TextUtils.isEmpty(refreshTokenBean.getRefreshToken())) {
                            Log.i("gamesdk_Request", "刷新token成功");
                            // Only the token changes; the uid and the login flag stay as they
                            // were.
                            setToken(refreshTokenBean.getRefreshToken());
                            PrefsUtils.putLong("key_last_refresh_token", System.currentTimeMillis());
                            // RestorePayLoad刷新后也要重新设置
                            if (!TextUtils.isEmpty(refreshTokenBean.getRestorePayload())) {
                                // An empty payload in the response keeps the old one and does not
                                // call the game back.
                                saveRestorePayload(refreshTokenBean.getRestorePayload());
                                GameAccountCallback accountListener = GameSdk.getGameAccountCallback();
                                if (accountListener != null) {
                                    accountListener.onGameAccount(refreshTokenBean.getRestorePayload());
                                }
                            }
                        } else {
                            new LoginErrorReporter().report(2, 2, "请求到的数据为空");
                        }
                    } else {
                        Log.e("gamesdk_Request", "刷新token失败，ret：" + ret);
                        new LoginErrorReporter().report(2, 1, "请求失败");
                    }
                } else {
                    Log.e("gamesdk_Request", "刷新token数据异常");
                    new LoginErrorReporter().report(2, 3, "请求异常");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e("gamesdk_Request", "请求刷新token接口异常了：", error);
                new LoginErrorReporter().report(2, 3, "请求异常");
            }
        });
    }

    /**
     * AuthLogin登录
     */
    private void authLogin() {
        Log.i("gamesdk_Request", "开始AuthLogin");
        String url = LoginUrls.AUTH_LOGIN_URL;
        // 以http或https开头的合法请求才继续
        if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
            Log.i("gamesdk_Request", "performAuthLogin error and url: " + url);
            return;
        }
        String body = buildBody();
        Headers headers = buildHeaders(body);
        RequestBody requestBody = RequestBody.create(HttpUtils.JSON_TYPE, body);

        HttpUtils.postAsync(url, headers, requestBody, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String strRet) {
                LoginInfoBean loginInfoBean = new Gson().fromJson(strRet, LoginInfoBean.class);
                if (loginInfoBean.getRespCommon() != null) {
                    int ret = loginInfoBean.getRespCommon().getRet();
                    if (ret == 0) {
                        Log.i("gamesdk_Request", "AuthLogin成功");
                        final UserInfoBean data = loginInfoBean.getUserInfo();
                        // A missing user or an empty token is rejected here with type 4, before
                        // updateLoginInfo would reject it again with type 1.
                        if (data == null || data.getToken().isEmpty()) {
                            Log.i("gamesdk_Request", "performAuthLogin，token为空");
                            new LoginErrorReporter().report(4, 2, "请求到的数据为空");
                            return;
                        }
                        LoginManager.this.updateLoginInfo(loginInfoBean);
                    } else {
                        Log.e("gamesdk_Request", "AuthLogin失败，ret：" + ret);
                        new LoginErrorReporter().report(4, 1, "请求失败");
                    }
                } else {
                    Log.e("gamesdk_Request", "AuthLogin数据异常");
                    new LoginErrorReporter().report(4, 3, "请求异常");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e("gamesdk_Request", "请求AuthLogin接口异常了：", error);
                new LoginErrorReporter().report(4, 3, "请求异常");
            }
        });
    }

    /**
     * 设置token
     */
    private void setToken(String token) {
        // Writes both memory and preferences so either source read by getToken returns the new
        // value.
        if (getCachedUserInfo() != null) {
            getCachedUserInfo().setToken(token);
        }
        PrefsUtils.putString("key_biz_token_cache", token);
    }

    /**
     * 保存restorePayload
     */
    private void saveRestorePayload(String restorePayload) {
        // Works like setToken: it updates memory when a user is loaded and always writes the
        // preference.
        if (getCachedUserInfo() != null) {
            getCachedUserInfo().setRestorePayLoad(restorePayload);
        }
        PrefsUtils.putString("key_restore_payload_cache", restorePayload);
    }

    /**
     * 获取RestorePayLoad，没有缓存时使用暂存的restorePayload
     */
    private String getTrulyRestorePayload() {
        // For example, if the cached payload is empty and tmpRestorePayload is set, the stashed
        // value is stored and returned. If both are empty, the empty string is returned and
        // refreshLoginState falls back to guest login.
        String restorePayLoad = getRestorePayload();
        Log.i("gamesdk_Request", "getTrulyRestorePayload restorePayLoad: " + restorePayLoad + " tmpRestorePayLoad: " + tmpRestorePayload);
        if (!TextUtils.isEmpty(restorePayLoad)) {
            return restorePayLoad;
        } else if (!TextUtils.isEmpty(tmpRestorePayload)) {
            saveRestorePayload(tmpRestorePayload);
            return tmpRestorePayload;
        }
        return "";
    }

    /**
     * 构建请求Headers
     */
    private Headers buildHeaders(String body) {
        Headers.Builder headers = new Headers.Builder();
        // The native call receives the body and its length, and its result becomes the
        // X-Md5-Secret header.
        String md5Secret = gpvm.stringFromJNI(body, body.length());
        String accessKey = GameSdk.getAppId() + ":YOUR_ACCESS_KEY";
        headers.add("X-Md5-Secret", md5Secret);
        headers.add("X-Access-Key", accessKey);
        // Seconds, like echo_token in the body, but read from the clock separately, so the two
        // values can differ by one.
        String timestamp = getTimestamp();
        headers.add("X-Ts", timestamp);
        headers.add("X-Cf-Appid", GameSdk.getAppId());
        // The uid comes from GameSdk, not from getUid.
        headers.add("X-Cf-Uid", Long.toString(GameSdk.getUid()));
        return headers.build();
    }

    /**
     * 构建请求body
     */
    private String buildBody() {
        CommonParams commonParams = new CommonParams();
        // Puts the common fields under a single common key. Because a new CommonParams is made on
        // each call, every request gets a fresh request_id and fresh timestamps.
        return "{\"common\":" + commonParams.toJsonString() + "}";
    }

    /**
     * 获取到当前时间时间戳（秒）
     */
    private String getTimestamp() {
        // For example, 1700000000123 ms becomes "1700000000".
        return Long.toString(System.currentTimeMillis() / 1000);
    }

}
