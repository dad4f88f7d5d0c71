package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Builds the app's server URLs and the common request header ("phead").
 */
public class RequestUtils {

    private static final int PVERSION = 1;

    /**
     * The server host, ending in "/"; debug and release builds use the same host setting.
     */
    public static String getHost(boolean debug) {
        return AppConfig.getServerHost();
    }

    public static String getUrl(String host, String path, String serviceName, boolean debug) {
        // Joined with no separators. For example, "h/" + "svc" + "/api" gives "h/svc/api". debug
        // is not read.
        return host + serviceName + path;
    }

    public static boolean isTestServerAddress() {
        return DebugUtils.isDebug();
    }

    public static int getPversion() {
        return PVERSION;
    }

    /**
     * The device's id: the Android id, or a random id kept in preferences where there is none.
     */
    public static String getPhoneId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty Android id falls back to the stored random id.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        PreferenceStore store = PreferenceStore.getDefaultSharedPreference(context);
        id = store.getString("phone_id", null);
        // Created once and stored, so later calls return the same id until the "obraren_default"
        // file is cleared.
        if (id == null) {
            // The UUID without its four dashes: 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            store.putString("phone_id", id);
            // commit is synchronous, so the id is on disk before it is returned.
            store.commit();
        }
        return id;
    }

    /**
     * A request body holding the common header.
     */
    public static JSONObject getPostDataWithPhead(Context context) {
        JSONObject data = new JSONObject();
        try {
            JSONObject phead = new JSONObject();
            phead.put("pversion", PVERSION);
            phead.put("phoneid", getPhoneId(context));
            phead.put("prdid", AppConfig.PRODUCT_ID);
            phead.put("channel", ChannelUtil.getChannelFromApk(context));
            phead.put("vname", VersionUtils.getAppVersionName(context, context.getPackageName()));
            phead.put("platform", "android");
            // phead is added last, so a failed put above leaves the body without any phead.
            data.put("phead", phead);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The body as sent; the debug flag is kept for the caller's symmetry with getUrl.
     */
    public static JSONObject getParamJsonObject(JSONObject data, boolean debug) {
        return data;
    }
}
