/*
 * Holds one process-wide error message that clears itself 2 seconds after it is read. getMessage
 * returns the value and schedules the clearing on the main looper. setMessage cancels any pending
 * clear so a new message is not wiped by an older timer.
 */
package com.zenvivan.lettore.SystemSupport;

import android.os.Handler;
import android.os.Looper;

public class ErrorStaticPull {
    private static String errorMessage = null;
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable task;

    public static void setMessage(String value) {
        if(task!=null) {
            cancelTimer();
        }
        errorMessage = value;
    }

    public static String getMessage() {
        // Each read restarts the 2-second window. The clear runs later on the main thread, so this
        // call still returns the current value.
        delayClearMessage(()->errorMessage = null);
        return errorMessage;
    }

    private static void delayClearMessage(Runnable clearTask) {
        cancelTimer();
        task = clearTask;
        handler.postDelayed(clearTask, 2000);
    }

    public static void cancelTimer() {
        if(task!=null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
