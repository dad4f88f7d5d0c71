package unnamed;

import com.blankj.utilcode.util.AppUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean;

/**
 * The device's state as the SDK knows it: the last activation answer, and whether the app is in the foreground.
 */
public class DeviceStateManager {

    private static final DeviceStateManager INSTANCE = new DeviceStateManager();

    /**
     * Replaced by each setDeviceActivateBean call; null until the first one.
     */
    private DeviceActivateBean deviceActivateBean;

    /**
     * Called on the UI thread by appOperationStatus.
     */
    public interface AppStatusCallback {
        void onAppStatus(boolean isForeground);
    }

    public static DeviceStateManager getInstance() {
        return INSTANCE;
    }

    public void setDeviceActivateBean(DeviceActivateBean deviceActivateBean) {
        this.deviceActivateBean = deviceActivateBean;
    }

    /**
     * Tells on the UI thread, after the work already queued there (an activity starting), whether the app is in
     * the foreground.
     */
    public void appOperationStatus(AppStatusCallback callback) {
        // The foreground check runs when the posted task runs, not at the call, so it sees the
        // state after the work queued before it.
        ThreadUtils.runInUIThread(() -> callback.onAppStatus(AppUtils.isAppForeground()));
    }
}
