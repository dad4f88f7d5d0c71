package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The content pages' view of the network.
 */
public class NetworkTypeUtils {

    public static boolean isConnected(Context context) {
        return getNetworkType(context) != 0;
    }

    /** 0: no network, 1: Wi-Fi, 2: mobile data (or another kind). */
    public static int getNetworkType(Context context) {
        // Needs the ACCESS_NETWORK_STATE permission.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Anything connected but not Wi-Fi, such as Ethernet, counts as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
