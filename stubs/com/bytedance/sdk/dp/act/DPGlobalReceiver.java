/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): its receiver of network changes. Each listener added (a)
 * hears the network type before and after each change (NetworkTypeUtils.getNetworkType) until removed (b).
 */
package com.bytedance.sdk.dp.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppContext;
import unnamed.NetworkChangeListener;
import unnamed.NetworkTypeUtils;

public class DPGlobalReceiver extends BroadcastReceiver {

    private static final List<NetworkChangeListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static DPGlobalReceiver receiver;
    private int lastType;

    public static void a(NetworkChangeListener listener) {
        if (receiver == null) {
            Context context = AppContext.getApplicationContext();
            receiver = new DPGlobalReceiver();
            receiver.lastType = NetworkTypeUtils.getNetworkType(context);
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void b(NetworkChangeListener listener) {
        LISTENERS.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = NetworkTypeUtils.getNetworkType(context);
        for (NetworkChangeListener listener : LISTENERS) {
            listener.onChanged(lastType, type);
        }
        lastType = type;
    }
}
