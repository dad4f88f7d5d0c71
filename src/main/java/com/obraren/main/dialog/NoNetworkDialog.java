package com.obraren.main.dialog;

import android.app.AlertDialog;
import android.content.Context;

import unnamed.NoNetworkCallback;

/**
 * Tells the user the network is off; "重试" hands the retry to the caller.
 */
public class NoNetworkDialog {

    public static void showNoNetworkDialog(Context context, NoNetworkCallback callback) {
        // context has to be an activity, since an application context cannot show a dialog window.
        new AlertDialog.Builder(context)
                .setTitle("网络未连接")
                .setMessage("请检查网络设置后重试")
                .setPositiveButton("重试", (dialog, which) -> callback.onRetry())
                .setNegativeButton("取消", null)
                .show();
    }
}
