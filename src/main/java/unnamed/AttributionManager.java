/*
 * Works out whether the install came from a nature channel and activates the device with the
 * server. A prejudge request answers every queued PrejudgeCallback, going through an OAID path
 * when Android ID is disabled and through the activation endpoint otherwise. The activation itself
 * is sent only once login, phone permission and consent are all present, is skipped for the rest
 * of a calendar day after it succeeds, and answers a single pending DeviceActivateCallback.
 * hasLogin and the event overload of deviceActivate set these gating flags and start whatever
 * request was waiting. Results are cached in memory, persisted by saveChannel and reloaded by
 * init, and PrivacyManager reads the cache.
 */
package unnamed;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean;
import com.obraren.sceneadsdk.deviceActivate.PrejudgeNatureBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AttributionManager {

    private static volatile AttributionManager instance;

    /**
     * Set by a failed login; while it is set, activation and Android ID prejudge callers get code
     * -2 at once instead of waiting. A successful login clears it.
     */
    private boolean loginFailed;
    private boolean loggedIn;
    /**
     * In-flight guard for the activation request; it is set before sending and cleared in both
     * listeners, so overlapping triggers start only one request.
     */
    private boolean activateRequesting;
    private boolean activateSuccess;
    /**
     * Wall-clock milliseconds of the last successful activation, compared by isSameDay to allow
     * one activation per calendar day.
     */
    private long activateTime;
    private DeviceActivateBean deviceActivateBean;
    /**
     * Only one activation caller can wait: a later deviceActivate(event, callback) overwrites one
     * that has not been answered. It is answered and cleared on success, on final failure or on a
     * failed login.
     */
    private DeviceActivateCallback pendingCallback;

    /**
     * In-memory copy of the channel result; a non-empty value lets prejudgeNatureChannel answer
     * from cache unless it is asked to revise.
     */
    private String activityChannel;
    private boolean natureChannel;

    /**
     * Each retry counter is only ever incremented, so only the first failure this instance sees is
     * retried, and later failures report code 500 straight away.
     */
    private int oaidRetryCount = 0;
    private int prejudgeRetryCount = 0;
    private int activateRetryCount = 0;
    /**
     * Set when a prejudge caller is queued but login or consent is still missing; the login and
     * consent handlers check it to start the deferred request.
     */
    private boolean prejudgePending;
    private boolean prejudgeRequesting;
    private boolean oaidPrejudging;
    private boolean phonePermissionGranted = false;
    private List<PrejudgeCallback> prejudgeCallbacks;
    /**
     * Starts false on every launch and is set only by events 3 or 4, independent of the consent
     * that PrivacyManager stores.
     */
    private boolean privacyAgreed = false;
    private SdkPreferenceStore preferences;

    /**
     * SceneAdSdk.getApplication() must be available when getInstance is first called, because both
     * the permission check and the preference store use it.
     */
    private AttributionManager() {
        if (ActivityCompat.checkSelfPermission(SceneAdSdk.getApplication(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            phonePermissionGranted = true;
        }
        preferences = new SdkPreferenceStore(SceneAdSdk.getApplication(), "scenesdkother");
        prejudgeCallbacks = new ArrayList<>();
    }

    public static AttributionManager getInstance() {
        if (instance == null) {
            synchronized (AttributionManager.class) {
                if (instance == null) {
                    instance = new AttributionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Restores the persisted channel; an empty channel leaves the SDK params untouched but still
     * replaces the in-memory fields.
     */
    public void init() {
        String channel = preferences.getString("key_source_activity_channel");
        boolean nature = preferences.getBoolean("key_source_is_nature_channel");

        if (!TextUtils.isEmpty(channel)) {
            SceneAdSdk.getParams().setActivityChannel(channel);
        }

        activityChannel = channel;
        natureChannel = nature;
    }

    /**
     * A successful login clears the failure flag, starts any deferred Android ID prejudge once
     * consent is in, and tries activation, which checks permission and consent itself. A failed
     * login answers every queued prejudge caller and the pending activation caller with code -2.
     */
    public void hasLogin(boolean login) {
        if (login) {
            loggedIn = true;
            loginFailed = false;

            if (prejudgePending && privacyAgreed) {
                prejudgeAttribution();
            }

            deviceActivate();
        } else {
            loginFailed = true;

            PrejudgeNatureBean prejudgeNatureBean = new PrejudgeNatureBean();
            prejudgeNatureBean.code = -2;
            dispatchPrejudgeResult(prejudgeNatureBean);

            DeviceActivateBean bean = new DeviceActivateBean();
            bean.code = -2;
            if (pendingCallback != null) {
                pendingCallback.attributionCallback(bean);
                pendingCallback = null;
            }
        }
    }

    public void hasActivateSuccess() {
        activateSuccess = true;
        activateTime = System.currentTimeMillis();
    }

    /**
     * Events 1 and 2 record phone permission, and events 3 and 4 record privacy consent. Each flag
     * flips only once, so repeated events do nothing. The work is handed to
     * ThreadUtils.runInUIThread rather than run on the caller's thread.
     */
    public void deviceActivate(int event) {
        ThreadUtils.runInUIThread(() -> {
            switch (event) {
                case 1:
                case 2:
                    if (!phonePermissionGranted) {
                        phonePermissionGranted = true;
                        deviceActivate();
                    }
                    break;
                case 3:
                case 4:
                    if (!privacyAgreed) {
                        privacyAgreed = true;

                        // A deferred prejudge takes the OAID path when Android ID is disabled,
                        // which needs no login. The Android ID path also needs login; without it
                        // the prejudge stays pending until hasLogin(true).
                        if (prejudgePending) {
                            if (PrivacyManager.getInstance().isDisableAndroidId()) {
                                prejudgeOaid();
                            } else if (loggedIn) {
                                prejudgeAttribution();
                            }
                        }

                        deviceActivate();
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Answers at once in this order: the stored bean with code 200 when already activated, code -1
     * without network, and code -2 after a failed login. Otherwise the callback waits for the
     * activation request.
     */
    public void deviceActivate(int event, DeviceActivateCallback callback) {
        if (activateSuccess) {
            callback.attributionCallback(deviceActivateBean);
        } else if (!Machine.isNetworkOK(SceneAdSdk.getApplication().getApplicationContext())) {
            DeviceActivateBean bean = new DeviceActivateBean();
            bean.code = -1;
            callback.attributionCallback(bean);
        } else if (loginFailed) {
            DeviceActivateBean bean = new DeviceActivateBean();
            bean.code = -2;
            callback.attributionCallback(bean);
        } else {
            pendingCallback = callback;
            deviceActivate(event);
            // An event whose permission or consent was given already starts no request: the
            // activation is asked for here too, and answers once login and consent allow it.
            ThreadUtils.runInUIThread(this::deviceActivate);
        }
    }

    public DeviceActivateBean getDeviceActivateBean() {
        return deviceActivateBean;
    }

    /**
     * Sends only when inner attribution is on, no request is running, no success has happened
     * today, and login, phone permission and consent are all present. Otherwise it returns
     * silently, and a later trigger tries again.
     */
    public void deviceActivate() {
        if (SceneAdSdk.getParams() != null && !SceneAdSdk.getParams().isEnableInnerAttribution()) {
            LogUtils.loge("xmscenesdk", "sdk被设置不开启归因，不走激活流程");
            return;
        }

        if (activateRequesting) {
            return;
        }

        //当天已激活过则不重复激活
        if (activateSuccess) {
            // Example: a success at 23:50 and a call at 00:10 the next day give different dates,
            // so the flag is reset and activation runs again; a call at 23:59 the same day
            // returns.
            if (isSameDay(System.currentTimeMillis(), activateTime)) {
                return;
            }
            activateSuccess = false;
        }

        if (loggedIn && phonePermissionGranted && privacyAgreed) {

            activateRequesting = true;

            new DeviceActivateRequest(SceneAdSdk.getApplication().getApplicationContext()).requestDeviceActivate(true, new ResponseListeners.SuccessListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    LogUtils.logd("xmscenesdk", "设备激活归因成功 " + jsonObject);
                    //激活成功后修改状态
                    AttributionManager.getInstance().hasActivateSuccess();

                    // The whole response is mapped onto DeviceActivateBean and stamped 200, the
                    // success code used throughout this class.
                    AttributionManager.this.deviceActivateBean = JSON.parseObject(jsonObject.toString(), DeviceActivateBean.class);
                    AttributionManager.this.deviceActivateBean.code = 200;

                    DeviceStateManager.getInstance().setDeviceActivateBean(AttributionManager.this.deviceActivateBean);

                    String channel = AttributionManager.this.deviceActivateBean.activityChannel;
                    boolean nature = AttributionManager.this.deviceActivateBean.isNatureChannel;
                    // Activation results are always persisted, unlike prejudge results, which
                    // persist only non-nature channels.
                    saveChannel(channel, nature, true);
                    if (pendingCallback != null) {
                        pendingCallback.attributionCallback(AttributionManager.this.deviceActivateBean);
                        pendingCallback = null;
                    }

                    // Cleared only after the callback runs, so a trigger from inside the callback
                    // returns at the guard.
                    AttributionManager.this.activateRequesting = false;

                    //如果是非自然量，刷新一次外部配置
                    if (AttributionManager.this.deviceActivateBean != null && !AttributionManager.this.deviceActivateBean.isNatureChannel) {
                        SceneAdSdk.refreshOutAdConfig();
                    }

                    AuditModeManager.getInstance().updateAuditModeFromNet(AttributionManager.this.deviceActivateBean.status);
                }
            }, new ResponseListeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.loge("xmscenesdk", "设备激活归因失败 " + error.getMessage());

                    AttributionManager.this.activateRequesting = false;

                    // One retry: the guard is already cleared above, so the recursive call can
                    // send again, and it still rechecks all gates. The second failure answers the
                    // waiting caller with code 500.
                    if (activateRetryCount == 0) {
                        activateRetryCount++;

                        LogUtils.loge("xmscenesdk", "设备激活归因失败重试一次");

                        deviceActivate();
                    } else {
                        if (pendingCallback != null) {
                            DeviceActivateBean bean = new DeviceActivateBean();
                            bean.code = 500;
                            pendingCallback.attributionCallback(bean);

                            pendingCallback = null;
                        }
                    }
                }
            });
        }
    }


    /**
     * Updates the cache and pushes a non-empty channel into the SDK params. With save set, the
     * channel is stored only if it is non-empty, while the nature flag is always written, both to
     * the scenesdkother store and, with a commit, to the default preferences as
     * IS_NATURAL_CHANNEL.
     */
    private void saveChannel(String channel, boolean nature, boolean save) {
        activityChannel = channel;
        natureChannel = nature;

        if (!TextUtils.isEmpty(channel) && SceneAdSdk.getParams() != null) {
            SceneAdSdk.getParams().setActivityChannel(channel);
        }

        if (save) {
            if (!TextUtils.isEmpty(channel)) {
                preferences.putString("key_source_activity_channel", channel);
            }
            preferences.putBoolean("key_source_is_nature_channel", nature);
            PreferenceStore appPreferences = PreferenceStore.getDefaultSharedPreference(SceneAdSdk.getApplication());
            appPreferences.putBoolean("IS_NATURAL_CHANNEL", nature);
            appPreferences.commit();
        }
    }


    /**
     * With revise false and a cached channel, it answers code 200 from the cache with no network
     * call. Otherwise it gives code -1 without network. When Android ID is disabled, it queues the
     * caller for the OAID prejudge, which needs only consent. After a failed login it gives code
     * -2. In any other case it queues the caller for the Android ID prejudge, which needs both
     * login and consent.
     */
    public void prejudgeNatureChannel(PrejudgeCallback callback, boolean revise) {
        if (SceneAdSdk.getParams() != null && !SceneAdSdk.getParams().isEnableInnerAttribution()) {
            LogUtils.loge("xmscenesdk", "sdk被设置不开启归因，不走预判流程");
            return;
        }

        if (!revise && !TextUtils.isEmpty(activityChannel)) {
            PrejudgeNatureBean bean = new PrejudgeNatureBean();
            bean.code = 200;
            bean.activityChannel = activityChannel;
            bean.isNatureChannel = natureChannel;
            // doAfterAgreed is true when consent is stored or the channel is non-nature; for
            // example, a nature channel without consent gives false.
            bean.doAfterAgreed = PrivacyManager.getInstance().hasAgreePrivacy() ||
                    !natureChannel;
            callback.attributionCallback(bean);
        } else {
            if (!Machine.isNetworkOK(SceneAdSdk.getApplication().getApplicationContext())) {
                PrejudgeNatureBean bean = new PrejudgeNatureBean();
                bean.code = -1;
                callback.attributionCallback(bean);
            } else if (PrivacyManager.getInstance().isDisableAndroidId()) {
                addPrejudgeCallback(callback);

                if (privacyAgreed) {
                    prejudgeOaid();
                } else {
                    prejudgePending = true;
                }
            } else if (loginFailed) {
                PrejudgeNatureBean bean = new PrejudgeNatureBean();
                bean.code = -2;
                callback.attributionCallback(bean);
            } else {
                addPrejudgeCallback(callback);

                if (loggedIn && privacyAgreed) {
                    prejudgeAttribution();
                } else {
                    prejudgePending = true;
                }
            }
        }

    }

    /**
     * The in-flight guard makes concurrent triggers share one OAID request, and
     * dispatchPrejudgeResult answers all the callers queued for it.
     */
    private void prejudgeOaid() {
        if (oaidPrejudging) {
            return;
        }
        oaidPrejudging = true;

        new BehaviorApi(SceneAdSdk.getApplication().getApplicationContext()).prejudgeByOaid(new ResponseListeners.SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.logd("xmscenesdk", "纯预判接口(oaid+ip+ua)成功 " + jsonObject);
                PrejudgeNatureBean bean = JSON.parseObject(jsonObject.toString(), PrejudgeNatureBean.class);
                bean.code = 200;

                bean.doAfterAgreed = PrivacyManager.getInstance().hasAgreePrivacy() ||
                        !bean.isNatureChannel;
                String channel = bean.activityChannel;
                boolean nature = bean.isNatureChannel;

                // save is !nature: a non-nature result is persisted, while a nature result only
                // updates memory and the SDK params, so the store only ever receives non-nature
                // prejudge results.
                saveChannel(channel, nature, !nature);

                dispatchPrejudgeResult(bean);

                oaidPrejudging = false;
            }
        }, new ResponseListeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.loge("xmscenesdk", "纯预判接口(oaid+ip+ua)报错 " + error.getMessage());

                if (oaidRetryCount == 0) {
                    oaidRetryCount++;
                    LogUtils.loge("xmscenesdk", "纯预判接口(oaid+ip+ua)报错重试一次");

                    // The guard must be cleared before the retry, or the recursive call would
                    // return at once.
                    oaidPrejudging = false;
                    prejudgeOaid();
                } else {
                    PrejudgeNatureBean bean = new PrejudgeNatureBean();
                    bean.code = 500;
                    dispatchPrejudgeResult(bean);

                    oaidPrejudging = false;
                }
            }
        });
    }

    /**
     * Uses the activation endpoint with revise false, so no signatureM is sent. The same response
     * is mapped twice: as a DeviceActivateBean handed to DeviceStateManager, and as a
     * PrejudgeNatureBean for the queued callers.
     */
    private void prejudgeAttribution() {
        if (prejudgeRequesting) {
            return;
        }

        prejudgeRequesting = true;

        new DeviceActivateRequest(SceneAdSdk.getApplication().getApplicationContext()).requestDeviceActivate(false, new ResponseListeners.SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.logd("xmscenesdk", "预判归因接口成功 " + jsonObject);

                DeviceActivateBean bean = JSON.parseObject(jsonObject.toString(), DeviceActivateBean.class);
                bean.code = 200;
                DeviceStateManager.getInstance().setDeviceActivateBean(bean);


                PrejudgeNatureBean prejudgeNatureBean = JSON.parseObject(jsonObject.toString(), PrejudgeNatureBean.class);
                prejudgeNatureBean.code = 200;

                prejudgeNatureBean.doAfterAgreed = PrivacyManager.getInstance().hasAgreePrivacy() ||
                        !bean.isNatureChannel;
                String channel = prejudgeNatureBean.activityChannel;
                boolean nature = prejudgeNatureBean.isNatureChannel;

                saveChannel(channel, nature, !nature);

                dispatchPrejudgeResult(prejudgeNatureBean);

                // Cleared after dispatch, so a prejudge started from a callback during dispatch
                // returns at the guard.
                prejudgeRequesting = false;
            }
        }, new ResponseListeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.loge("xmscenesdk", "预判归因接口报错 " + error.getMessage());

                if (prejudgeRetryCount == 0) {
                    prejudgeRetryCount++;
                    LogUtils.loge("xmscenesdk", "预判归因接口报错重试一次");

                    prejudgeRequesting = false;
                    prejudgeAttribution();
                } else {
                    PrejudgeNatureBean bean = new PrejudgeNatureBean();
                    bean.code = 500;
                    dispatchPrejudgeResult(bean);

                    prejudgeRequesting = false;
                }
            }
        });
    }

    /**
     * Compares calendar dates formatted in the device's default time zone, so two instants one
     * minute apart across midnight count as different days.
     */
    private boolean isSameDay(long time1, long time2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date1 = sdf.format(time1);
        String date2 = sdf.format(time2);
        return date1.equals(date2);
    }

    /**
     * Each of the three behavior reports skips silently when the SDK application is unavailable
     * and otherwise hands its values to a new BehaviorApi.
     */
    public void requestBehavior(String event) {
        Application application = SceneAdSdk.getApplication();
        if (application == null) {
            return;
        }
        new BehaviorApi(application).requestBehavior(event);
    }

    public void requestCommonBehavior(int sort, int limitCount, String event) {
        Application application = SceneAdSdk.getApplication();
        if (application == null) {
            return;
        }
        new BehaviorApi(application).requestCommonBehavior(sort, limitCount, event);
    }

    public void requestLevel(int level) {
        Application application = SceneAdSdk.getApplication();
        if (application == null) {
            return;
        }
        new BehaviorApi(application).requestLevel(level);
    }

    private void addPrejudgeCallback(PrejudgeCallback callback) {
        if (callback == null) {
            return;
        }
        if (prejudgeCallbacks == null) {
            prejudgeCallbacks = new ArrayList<>();
        }
        prejudgeCallbacks.add(callback);
    }

    /**
     * Answers every queued caller with the same bean, whatever its code, then empties the queue
     * and clears the pending flag. A success with a non-nature channel re-enables Android ID
     * first. If Android ID was disabled, PrivacyManager then starts a revise prejudge whose
     * callback can join this queue and be answered by this same bean.
     */
    private void dispatchPrejudgeResult(PrejudgeNatureBean bean) {
        //非自然量不再禁用androidId
        if (bean.code == 200 && !bean.isNatureChannel) {
            PrivacyManager.getInstance().setDisableAndroidId(false);
        }

        if (prejudgeCallbacks != null) {
            for (PrejudgeCallback callback : prejudgeCallbacks) {
                callback.attributionCallback(bean);
            }
            prejudgeCallbacks.clear();
        }
        prejudgePending = false;
    }

    public String getActivityChannel() {
        return activityChannel;
    }

    public boolean isNatureChannel() {
        return natureChannel;
    }

}
