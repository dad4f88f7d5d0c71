/*
 * Receives the outcome of a device activation, including failure codes.
 */
package unnamed;

import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean;

public interface DeviceActivateCallback {
    public void attributionCallback(DeviceActivateBean deviceActivateBean);
}
