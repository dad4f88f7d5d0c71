/*
 * Hands the IMEI lookup straight to Machine.getIMEI, adding nothing.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.device.Machine;

public class DeviceUtils {

    public static String getIMEI(Context context) {
        return Machine.getIMEI(context);
    }
}
