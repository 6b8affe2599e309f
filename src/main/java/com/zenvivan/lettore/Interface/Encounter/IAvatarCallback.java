/*
 * Callback handed to IEncounterController.SetAvatar, which receives a Uri through SendBitmap.
 */
package com.zenvivan.lettore.Interface.Encounter;

import android.net.Uri;

public interface IAvatarCallback {
    void SendBitmap(Uri path);
}
