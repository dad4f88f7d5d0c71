package com.obraren.business.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogUtils {

    /**
     * One tag, so the app's whole output can be filtered in logcat by it.
     */
    private static final String TAG = "obraren";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
