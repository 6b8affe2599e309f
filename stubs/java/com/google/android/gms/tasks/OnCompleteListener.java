/* Stand-in for Google Play services' tasks, as the Firebase stand-in returns them. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
