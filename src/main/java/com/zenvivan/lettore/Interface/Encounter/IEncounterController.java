package com.zenvivan.lettore.Interface.Encounter;

import android.graphics.Bitmap;

import com.zenvivan.lettore.Fragments.Encounter.UserDataType;

public interface IEncounterController {
    void SetAvatar(IAvatarCallback callback, boolean isCamera);

    UserDataType.userDataType GetDataNull();

    String getNewOldData(String key);

    /**
     * userDataType selects which user field receives info; the type comes from UserDataType.
     */
    void SetUserInfo(UserDataType.userDataType userDataType, String info);

    void SetAvatarInfo(Bitmap avatar, String avatarPath);

    void GoToMainActivity();

}
