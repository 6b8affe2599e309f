/*
 * Sends errors to Firebase Crashlytics as non-fatal reports; the string overload also writes the
 * text to the crash log and wraps it in a new Exception so that it is recorded.
 */
package com.zenvivan.lettore.Services;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class FirebaseSupport {
    public static void SendErrorToFirebase(Exception ex){
        FirebaseCrashlytics.getInstance()
                .recordException(ex);
    }

    public static void SendErrorToFirebase(String mes){
        FirebaseCrashlytics.getInstance()
                .log(mes);

        FirebaseCrashlytics.getInstance()
                .recordException(new Exception(mes));
    }
}
