/*
 * Decides whether the privacy dialog must be shown before a caller continues, and whether Android
 * ID use is switched off. Consent is kept under key_has_agree_privacy in the scenesdkother store
 * and loaded once at construction. Before consent, a cached or freshly prejudged channel decides
 * the outcome: a non-nature channel continues at once, while a nature channel waits until the app
 * is in the foreground and then shows the dialog. Switching Android ID from disabled to enabled
 * informs AndroidIdManager and starts a revise prejudge in AttributionManager, which calls back
 * here for non-nature results.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.deviceActivate.PrejudgeNatureBean;
import com.obraren.main.dialog.PrivacyAgreementDialog;

public class PrivacyManager {

    private static volatile PrivacyManager instance;
    private AttributionManager attributionManager;
    private SdkPreferenceStore preferences;
    /**
     * Set on dialog consent, and separate from AttributionManager's own consent flag.
     */
    private boolean privacyAgreed;

    private boolean androidIdDisabled = false;

    private PrivacyManager() {
        attributionManager = AttributionManager.getInstance();
        Application application = SceneAdSdk.getApplication();
        preferences = new SdkPreferenceStore(application, "scenesdkother");
        privacyAgreed = preferences.getBoolean("key_has_agree_privacy", false);
    }

    public static PrivacyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    public void checkAndroidIdInner() {
        Context context = SceneAdSdk.getApplication();
        // The main process is recognised by its process name being equal to the package name.
        if (TextUtils.equals(ProcessUtils.getCurProcessName(context), context.getPackageName())) {
            //主进程默认是关闭的，隐私协议同意之后打开
            androidIdDisabled = true;

            //已同意隐私协议
            if (privacyAgreed) {
                androidIdDisabled = false;
            } else if (!TextUtils.isEmpty(attributionManager.getActivityChannel())) {
                //未同意隐私协议
                androidIdDisabled = attributionManager.isNatureChannel();
            } // 已经获取过渠道号并且已经同意隐私协议则是非关闭状态，未获取过渠道号则是关闭状态
        } else {
            //其他进程默认是开启的
            androidIdDisabled = false;
        }
    }

    public void prejudgePrivacyAgreement(Activity activity, PrivacyAgreedCallback callback) {
        //隐私协议已经同意，直接调用
        if (privacyAgreed) {
            callback.doAfterAgreed();
            return;
        }

        //隐私协议未同意，走渠道号预判流程
        //本地没有缓存渠道号，先调接口预判下是否需要弹起隐私协议
        //如果有缓存渠道号，是自然量才需要弹起隐私协议
        if (!TextUtils.isEmpty(attributionManager.getActivityChannel())) {
            if (!attributionManager.isNatureChannel()) {
                callback.doAfterAgreed();
            } else {
                observeAppStatus(activity, callback);
            }
        } else {
            // With no cached channel, the decision waits on AttributionManager's prejudge with
            // revise false.
            attributionManager.prejudgeNatureChannel(new PrejudgeCallback() {
                @Override
                public void attributionCallback(PrejudgeNatureBean bean) {
                    if (bean.isNatureChannel) {
                        observeAppStatus(activity, callback);
                    } else {
                        callback.doAfterAgreed();
                    }
                }
            }, false);
        }

    }

    private void observeAppStatus(Activity activity, PrivacyAgreedCallback callback) {
        DeviceStateManager.getInstance().appOperationStatus(isForeground -> showPrivacyDialog(activity, callback, isForeground));
    }

    /**
     * Notifications that the app is in the background are ignored; the dialog is built on the
     * given activity.
     */
    private void showPrivacyDialog(Activity activity, PrivacyAgreedCallback callback, boolean isForeground) {
        if (!isForeground) {
            return;
        }
        PrivacyAgreementDialog privacyAgreementDialog = new PrivacyAgreementDialog(activity);
        privacyAgreementDialog.show(() -> onPrivacyAgreed(callback));
    }

    /**
     * Consent is recorded before Android ID is re-enabled, so the revise prejudge this may start
     * computes doAfterAgreed as true.
     */
    private void onPrivacyAgreed(PrivacyAgreedCallback callback) {
        preferences.putBoolean("key_has_agree_privacy", true);
        privacyAgreed = true;
        setDisableAndroidId(false);
        callback.doAfterAgreed();
    }

    public boolean isDisableAndroidId() {
        return androidIdDisabled;
    }

    /**
     * Only a disabled-to-enabled switch has side effects. For example, going from true to false
     * informs AndroidIdManager and starts a revise prejudge whose empty callback ignores the
     * answer, while going from false to true only sets the flag.
     */
    public void setDisableAndroidId(boolean disable) {
        //由禁用切换为启用时重新预判渠道
        boolean needConnect = androidIdDisabled && !disable;

        androidIdDisabled = disable;

        if (needConnect) {
            AndroidIdManager.getInstance().disableAndroidId(disable);
            AttributionManager.getInstance().prejudgeNatureChannel(new PrejudgeCallback() {
                @Override
                public void attributionCallback(PrejudgeNatureBean prejudgeNatureBean) {

                }
            }, true);
        }
    }

    public boolean hasAgreePrivacy() {
        return privacyAgreed;
    }
}
