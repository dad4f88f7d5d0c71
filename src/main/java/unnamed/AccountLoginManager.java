/*
 * Keeps the logged-in user for the app. accountLogin calls the account service, adds the
 * response's Weixin binding fields to a UserInfo, and passes it to saveUserInfo, which caches it,
 * stores it as JSON under login_info_key and reports the login. After weixinAuthorize succeeds, or
 * when a saved head image is not yet on the media host, the image is downloaded with Glide,
 * uploaded with a token from the upload config, and the account is updated with the new URL.
 * getUserInfo uses the in-memory copy first and falls back to the stored JSON.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import java.io.File;

import org.json.JSONObject;

public class AccountLoginManager {

    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built instance from
     * another thread.
     */
    private static volatile AccountLoginManager instance;

    public static AccountLoginManager getInstance() {
        if (instance == null) { // singleton instance
            synchronized (AccountLoginManager.class) {
                if (instance == null) {
                    instance = new AccountLoginManager();
                }
            }
        }

        return instance;
    }

    /**
     * Drops the singleton and its cached UserInfo, so the next getInstance builds a fresh manager
     * that reloads the user from preferences.
     */
    public synchronized static void onDestroy() {
        if (instance != null) {
            instance = null;
        }
    }

    private UserInfo userInfo;

    private AccountLoginManager() {
    }

    /**
     * Success and service errors reach the callback on the UI thread, but an exception thrown
     * while sending the request calls error synchronously on the caller's thread.
     */
    public void accountLogin(final LoginCallback callback) {
        try {
            AccountService.getInstance().accountLogin(response -> {
                JSONObject data = response.optJSONObject("data");
                UserInfo userInfo = JSON.parseObject(response.optString("data"), UserInfo.class);

                // The Weixin fields are read from the raw JSON because they are copied into a
                // separate WxUserInfo object.
                if (data.optBoolean("bindWeixinFlag")) {
                    WxUserInfo wxUserInfo = new WxUserInfo();
                    wxUserInfo.uid = data.optString("weixinUnionId");
                    wxUserInfo.openid = data.optString("weixinOpenId");
                    wxUserInfo.name = data.optString("weixinName");
                    wxUserInfo.iconUrl = data.optString("headImgUrl");
                    userInfo.setWxInfo(wxUserInfo);
                }

                // The user is saved before hasLogin(true) and the callback, so code run from
                // success can already read it through getUserInfo.
                saveUserInfo(userInfo);
                DeviceInfoManager.getInstance().hasLogin(true);
                if (callback != null) {
                    ThreadUtils.runInUIThread(() -> callback.success(userInfo));
                }
            }, e -> {
                DeviceInfoManager.getInstance().hasLogin(false);
                if (callback != null) {
                    ThreadUtils.runInUIThread(() -> callback.error(e.getMessage()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.error("网络错误");
            }
        }
    }

    /**
     * 调用微信授权
     */
    public void weixinAuthorize(Context context, final WeixinAuthListener listener) {
        WeixinAuthManager.getInstance().weixinAuthorize(context, new WeixinAuthListener() {
            @Override
            public void onComplete(WxUserInfo info) {
                // The listener gets the same WxUserInfo that is later uploaded; after a successful
                // upload its iconUrl is replaced with the media host URL.
                AnalyticsUtils.updateUserGenderProperties(info.gender);

                listener.onComplete(info);
                uploadWeixinHead(info);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /**
     * 上传微信头像
     */
    private void uploadWeixinHead(WxUserInfo info) {
        try {
            // The token comes from data.token of the config response and is needed before any
            // image upload.
            ServiceManager.getInstance().getIdiomActivityService().getQiNiuConfig(object -> {
                String qiniuToken = object.optJSONObject("data").optString("token");
                uploadIconIfLoggedIn(qiniuToken, info);
            }, AccountLoginManager::onQiniuConfigError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onQiniuConfigError(VolleyError e) {
    }

    /**
     * The upload is skipped unless a user is stored, because the upload path includes that user's
     * userId.
     */
    private void uploadIconIfLoggedIn(String qiniuToken, WxUserInfo info) {
        UserInfo storedUserInfo = getUserInfo();
        if (qiniuToken == null || storedUserInfo == null) {
            return;
        }

        final String iconUrl = info.iconUrl;
        final String userId = storedUserInfo.userId;
        ThreadUtils.runInUIThread(
                () -> uploadWeixinIcon(iconUrl, userId, qiniuToken, info));
    }

    private void uploadWeixinIcon(String iconUrl, final String userId, final String qiniuToken, WxUserInfo info) {
        RequestListener<File> requestListener = new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(File glideFile, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                // onResourceReady runs on the main thread, so the network upload is moved to a
                // worker thread.
                ThreadUtils.execute(() -> uploadFile(userId, glideFile, qiniuToken, info));
                // Returning false lets Glide continue its normal handling of the loaded file.
                return false;
            }

            private static void uploadFile(String userId, File file, String qiniuToken, WxUserInfo info) {
                try {
                    // For example, userId 42 at 1000 ms gives weixinhead/user_42_1000.png, so
                    // repeated uploads get distinct keys.
                    String path = "weixinhead/user_" + userId + "_" + System.currentTimeMillis() + ".png";
                    new QiniuUploader().put(file, path, qiniuToken, (key, result, response) -> {
                        if (result.isOK()) {
                            info.iconUrl = "https://media.example/" + key;
                            ServiceManager.getInstance().getMainService().withdrawUpdateAccount(info);
                        }
                        // The downloaded file is deleted whether or not the upload succeeded.
                        file.delete();

                    }, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // submit() only downloads the image to a file; the listener above does the rest.
        Glide.with(AppContext.getApplicationContext())
                .asFile()
                .load(iconUrl)
                .listener(requestListener)
                .submit();
    }

    /**
     * 退出登录
     */
    private void onLogout() {
        EventTracker.statisticsLoginOutEvent();
        SceneAdSdk.updateUserIdentify("");
    }

    /**
     * 读取个推clientid并绑定，为空时延迟2秒再读取一次
     */
    public void bindClientIdByCheck() {
        // If the stored id is empty, it is read once more after 2000 ms on a worker thread and
        // passed on even if it is still empty or null.
        try {
            SharedPreferences accountPrefs = PreferenceStore.getAccountPrivatePreference(AppContext.getApplicationContext());

            String clientId = accountPrefs.getString("push_key_clientid_getui", null);
            if (TextUtils.isEmpty(clientId)) {
                ThreadUtils.runInGlobalWorkThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences secondSharedPreference = PreferenceStore.getAccountPrivatePreference(AppContext.getApplicationContext());
                        String bindClientid = secondSharedPreference.getString("push_key_clientid_getui", null);
                        bindClientId(bindClientid);
                    }
                }, 2000);
            } else {
                bindClientId(clientId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param pushKey 个推的clientid
     */
    public void bindClientId(String pushKey) {
    }

    /**
     * A null channel is ignored, but an empty string is stored.
     */
    public void saveActivityChannel(String activityChannel) {
        if (activityChannel == null)
            return;

        PreferenceStore preferenceStore = PreferenceStore.getDefaultSharedPreference(AppContext.getApplicationContext());
        preferenceStore.putString("activity_channel", activityChannel);
        preferenceStore.commit();
        // The channel is written to two places: the default preferences under activity_channel and
        // ChannelStore under activitychannel.
        ChannelStore.save(AppContext.getApplicationContext(), "activitychannel", activityChannel);
    }

    public UserInfo getUserInfo() {
        PreferenceStore preferenceStore = PreferenceStore.getDefaultSharedPreference(AppContext.getApplicationContext());
        // While the field is null, every call parses the stored login_info_key again; once the
        // parse gives a non-null user, that object is reused.
        if (userInfo == null) {
            String info = preferenceStore.getString("login_info_key", null);
            userInfo = JSON.parseObject(info, UserInfo.class);
        }
        return userInfo;
    }

    /**
     * Only the in-memory user changes; the stored JSON keeps its old Weixin info until
     * saveUserInfo runs again.
     */
    public void updateWxInfo(WxUserInfo wxUserInfo) {
        if (userInfo != null) {
            userInfo.setWxInfo(wxUserInfo);
        }
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(UserInfo info) {
        this.userInfo = info;
        UniqueIdHelper.setUserUniqueId(info.userId);
        EventTracker.statisticsLoginEvent(info.userId);
        PreferenceStore preferenceStore = PreferenceStore.getDefaultSharedPreference(AppContext.getApplicationContext());
        // commit() writes synchronously, so the JSON is on disk before the head-image check below
        // starts an upload.
        preferenceStore.putString("login_info_key", JSON.toJSON(info).toString());
        preferenceStore.commit();

        // re-upload the head image when it is not hosted on our own server yet
        if (userInfo != null) {
            String headImgUrl = userInfo.headImgUrl;
            // A URL that already starts with the media host prefix is skipped, so an image that
            // was already uploaded is not uploaded again.
            if (headImgUrl != null && !headImgUrl.startsWith("https://media.example/")) {
                WxUserInfo wxUserInfo = new WxUserInfo();
                wxUserInfo.iconUrl = info.headImgUrl;
                uploadWeixinHead(wxUserInfo);
            }
        }
    }

}
