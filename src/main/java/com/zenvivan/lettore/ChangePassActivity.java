/*
 * Collects the current password and the new one twice, checks them on the device, then sends all
 * three to the server through RESTFullApi. While the request runs a loading overlay covers the
 * screen, and the callback returns to the UI thread to hide it. On success the session ends
 * locally: saved settings are cleared, the UsersParams session fields are reset, the cached avatar
 * file is removed and the authentication screen opens as a fresh task. On failure the server's
 * message, or a generic one when it is null or empty, is shown as a toast.
 */
package com.zenvivan.lettore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.RESTFullApi;
import com.zenvivan.lettore.databinding.ActivityChangePassBinding;

import java.io.File;

public class ChangePassActivity extends BaseActivity {

    private ActivityChangePassBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChangePassBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyStatusBarPadding(binding.getRoot());

        binding.cancle.setOnClickListener(v->{
            onBackPressed();
        });

        // The checks run in order: old, new, confirmation, then match. The first one that fails
        // picks the single toast shown, and the request goes out only when all pass. Null field
        // text counts as empty.
        binding.save.setOnClickListener(v->{
            String oldPass = binding.oldPass.getText() != null ? binding.oldPass.getText().toString() : "";
            String newPass = binding.newPass.getText() != null ? binding.newPass.getText().toString() : "";
            String newRepeatPass = binding.repeatNewPass.getText() != null ? binding.repeatNewPass.getText().toString() : "";

            if(!oldPass.isEmpty()){
                if(!newPass.isEmpty()){
                    if(!newRepeatPass.isEmpty()){
                        if(newPass.equals(newRepeatPass)){
                            changePasswrd(oldPass,newPass,newRepeatPass);
                        }else LToast.show(ChangePassActivity.this,"Пароли не совпадают");
                    }else LToast.show(ChangePassActivity.this,"Пустое подтверждение пароля");
                }else LToast.show(ChangePassActivity.this,"Пустой новый пароль");
            }else LToast.show(ChangePassActivity.this,"Пустой текущий пароль");
        });

    }



    private void changePasswrd(String oldPass, String newPass, String newRepeatPass){
        binding.loadingLayout.setVisibility(View.VISIBLE);

        // The result may arrive off the main thread, so the overlay change, toasts and logout are
        // posted with runOnUiThread.
        new RESTFullApi().changePassword(oldPass, newPass, newRepeatPass, (isSuccess,message) ->{
            runOnUiThread(()->{
                binding.loadingLayout.setVisibility(View.GONE);
                if(isSuccess){
                    // uspeshno
                    LToast.show(this,"Пароль успешно изменен");
                    // A successful change ends the session, so the user has to sign in again with
                    // the new password.
                    LogOutUser();
                }else {
                    if(message!= null && !message.isEmpty()){
                        LToast.show(ChangePassActivity.this,message);
                    }
                    else LToast.show(ChangePassActivity.this,"Что то пошло не так");
                }
            });
        });
    }



    private void LogOutUser(){
        DropSharedPreferences();

        // The avatar path is captured into a File before UsersParams.AVATAR_PATH is cleared below.
        // Read after the reset, it would be null and the image file would stay on disk.
        File imgFile = UsersParams.AVATAR_PATH != null ? new  File(UsersParams.AVATAR_PATH) : null;
        UsersParams.EMAIL = null;
        UsersParams.TOKEN = null;
        UsersParams.NAME = null;
        UsersParams.CITY = null;
        UsersParams.AVATAR = null;
        UsersParams.AVATAR_PATH = null;
        UsersParams.PHONE_NUMBER = null;
        UsersParams.IS_PREMIUM = false;

        if(imgFile != null && imgFile.exists()){
            boolean is_deleted = imgFile.delete();
            if(is_deleted){
                openAuth();
            }else {
                // If deleting by absolute path fails, deletion is retried in the app's private
                // files area using only the file name. The auth screen opens in every branch.
                getApplicationContext().deleteFile(imgFile.getName());
                openAuth();
            }
        }else {
            openAuth();
        }
    }

    private void DropSharedPreferences(){
        // clear removes every key in the "Settings" preferences, not only login data, and apply
        // writes them asynchronously.
        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    private void openAuth(){
        Intent intent = new Intent(ChangePassActivity.this, AuthenticationActivity.class);
        // NEW_TASK together with CLEAR_TASK drops this activity and the rest of the back stack, so
        // Back on the auth screen cannot return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


}
