/*
 * Stand-in for the Play services helper that the app uses to reach the main thread: runs the
 * Runnable there, at once when already on it.
 */
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzahf {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
