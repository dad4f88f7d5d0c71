/*
 * Builds the common request fields as a JSON string. Each toJsonString call writes app, device,
 * client, login and timing values into the inherited params object and then serializes it.
 * LoginManager wraps this string under a common key.
 */
package unnamed;

import android.content.Context;

import java.util.Random;

public class CommonParams extends JsonParams {

    @Override
    public String toJsonString() {
        Context app = GameSdk.getAppContext();
        //对应common中的字段
        params.addProperty("app_id", GameSdk.getAppId());
        // addProperty replaces a key that already exists, so a second call refreshes every value
        // instead of duplicating it.
        params.addProperty("device_id", DisplayUtils.getDeviceId(app));
        params.addProperty("client_ver", Integer.toString(VersionUtils.getVersionCode(app)));
        params.addProperty("client_cn", "");
        params.addProperty("client_iid", GameSdk.getIid());
        params.addProperty("token", LoginManager.getInstance().getToken());
        params.addProperty("uid", Long.toString(GameSdk.getUid()));
        params.addProperty("restore_payload", LoginManager.getInstance().getRestorePayload());
        // Current Unix time in seconds.
        params.addProperty("echo_token", Long.toString(System.currentTimeMillis() / 1000));
        params.addProperty("access_key", "YOUR_ACCESS_KEY");
        params.addProperty("request_id", buildRequestId());
        return params.toString();
    }


    /**
     * Hex of the current milliseconds, a dash, then hex of a random int from 0 up to, but not
     * including, Integer.MAX_VALUE.
     */
    private String buildRequestId() {
        return Long.toHexString(System.currentTimeMillis()) + "-" + Integer.toHexString(new Random().nextInt(Integer.MAX_VALUE));
    }
}
