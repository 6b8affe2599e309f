package com.zenvivan.lettore.Interface.Encounter;

import android.graphics.Bitmap;

import com.zenvivan.lettore.Fragments.Encounter.UserDataType;

public interface IEncounterController {
    void SetAvatar(IAvatarCallback callback, boolean forUpdate);

    UserDataType.userDataType GetDataNull();

    String getNewOldData(String key);

    /**
     * param selects which user field receives New; the type comes from UserDataType.
     */
    void SetUserInfo(UserDataType.userDataType param, String New);

    void SetAvatarInfo(Bitmap avatar, String descriptionAvatar);

    void GoToMainActivity();

}
