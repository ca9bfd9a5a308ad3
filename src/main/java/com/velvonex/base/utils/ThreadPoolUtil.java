/*
 * Runs code on Android's main thread by posting it through a new Handler on each call; no thread
 * pool is involved.
 */
package com.velvonex.base.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadPoolUtil {
    // Posted to the main looper, so the runnable runs after the caller returns.
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
