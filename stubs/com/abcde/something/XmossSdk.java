/*
 * Stand-in for XmossSdk, an outside SDK that no registry serves: init() only logs that the app started it, and with
 * what.
 */
package com.abcde.something;

import android.content.Context;
import android.util.Log;

public class XmossSdk {

    public static void init(Context context, String channel, String productId, boolean debug) {
        Log.i("XmossSdk", "init channel=" + channel + " product=" + productId + " debug=" + debug);
    }
}
