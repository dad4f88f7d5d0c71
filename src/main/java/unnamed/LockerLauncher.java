package unnamed;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a lock-screen page named by the "type" of a JSON command.
 */
public class LockerLauncher {

    public static void launch(Context context, String json) throws JSONException {
        String type = new JSONObject(json).optString("type");
        if ("lockerSetting".equals(type)) {
            // NEW_TASK allows starting from a non-Activity context. Any other or missing type
            // opens nothing, and malformed JSON throws.
            context.startActivity(new Intent(context, LockerSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
