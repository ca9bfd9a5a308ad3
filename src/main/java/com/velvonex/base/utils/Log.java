/*
 * Writes debug messages to Android's log under the fixed tag SDK.
 */
package com.velvonex.base.utils;

public class Log {
    private static final String TAG = "SDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }
}
