package unnamed;

import android.content.Context;

/**
 * The channels the device was attributed to, by name.
 */
public class ChannelStore {

    public static void save(Context context, String key, String channel) {
        // apply() writes in the background. A later save under the same key replaces the value.
        context.getSharedPreferences("channel_store", Context.MODE_PRIVATE).edit().putString(key, channel).apply();
    }
}
