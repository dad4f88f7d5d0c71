/*
 * Stand-in for the phone maker's OAID provider (a device service this host does not have): it answers one stable
 * advertising id per device, made from the phone id.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class OaidHelper {

    public interface OaidCallback {
        void OnOAIDAvalid(@NonNull String oaid);

        void OnError(int errorCode);
    }

    public static void getOAID(Context context, OaidCallback callback) {
        byte[] seed = ("oaid:" + RequestUtils.getPhoneId(context)).getBytes(StandardCharsets.UTF_8);
        callback.OnOAIDAvalid(UUID.nameUUIDFromBytes(seed).toString());
    }
}
