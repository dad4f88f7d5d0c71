/*
 * Static helpers that read device state on demand and cache nothing. Connectivity comes from
 * NetworkTypeUtils, the web user agent from the SDK's application context, and the HTTP agent from
 * a JVM property. The MAC and device id come from the Wi-Fi and telephony system services.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import unnamed.NetworkTypeUtils;

/**
 * The device's network state, user agents and hardware ids. An id the app may not read is "".
 */
public class Machine {

    public static boolean isNetworkOK(Context context) {
        return NetworkTypeUtils.isConnected(context);
    }

    public static String getUserAgentWeb() {
        return WebSettings.getDefaultUserAgent(SceneAdSdk.getApplication());
    }

    public static String getUserAgentHttp() {
        // Null when the runtime has not set the http.agent property.
        return System.getProperty("http.agent");
    }

    public static String getMac(Context context) {
        try {
            // A null service or connection info throws a NullPointerException, which this catch
            // also turns into "".
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
