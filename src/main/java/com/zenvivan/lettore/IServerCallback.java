/*
 * Callback contract with one onFinished overload for a text response and one for a Bitmap.
 */
package com.zenvivan.lettore;

import android.graphics.Bitmap;

public interface IServerCallback {
    void onFinished(String response);

    void onFinished(Bitmap bitmap);
}
