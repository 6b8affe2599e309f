/*
 * Stand-in for Firebase Crashlytics (an outside crash-reporting service): it writes what it gets
 * to the log and keeps the recorded exceptions, readable with getRecorded().
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    private final List<Throwable> recorded = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.i("Crashlytics", message);
    }

    public synchronized void recordException(Throwable throwable) {
        Log.w("Crashlytics", throwable);
        recorded.add(throwable);
    }

    public synchronized List<Throwable> getRecorded() {
        return new ArrayList<>(recorded);
    }
}
