/*
 * Collects the reasons a user gives after deleting their account, wipes the signed-in user
 * locally, sends the reasons to the server and then opens the authentication screen. The deletion
 * date arrives as the lastData extra, goes into the request and is passed on to the login screen
 * as deletedAccount. On send, the order is fixed: build the parameters from the checkboxes and the
 * stored user fields, clear local user data, send the request, and open the login screen from the
 * callback on the UI thread whether the call succeeds or fails.
 */
package com.zenvivan.lettore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;
import com.zenvivan.lettore.databinding.ActivityFeedbackAfterDestroyAccountBinding;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FeedbackAfterDestroyAccountActivity extends AppCompatActivity {

    private ActivityFeedbackAfterDestroyAccountBinding binding;
    /**
     * Deletion date from the lastData extra; it stays null when the extra is absent and is then
     * sent and forwarded as null.
     */
    private String finishDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedbackAfterDestroyAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("lastData")) {
            finishDate = intent.getStringExtra("lastData");
        }

        binding.sendButton.setOnClickListener(v -> sendRequest());

        // The free-text field is visible only while the other option is ticked, and
        // getUserResponses reads it only in that case.
        binding.otherCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.otherMessageEditText.setVisibility(View.VISIBLE);
            } else {
                binding.otherMessageEditText.setVisibility(View.GONE);
            }
        });
    }

    private void sendRequest() {
        // Built before cleanUser runs because cleanUser sets UsersParams.NAME and EMAIL to null;
        // building it afterwards would send null name and email.
        String params[][] = {
                {"name", UsersParams.NAME},
                {"email", UsersParams.EMAIL},
                {"date", finishDate},
                {"result", getUserResponses()}
        };

        // Local data is cleared before sending, so the user is signed out on this device even if
        // the request never succeeds.
        cleanUser();

        //Отправляем изменения на сервер
        OkHttpBridge okHttpBridge = new OkHttpBridge();
        Callback callback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is not read; closing the response releases its connection.
                response.close();
                runOnUiThread(() -> {
                    // переход на экран входа
                    goToLoginWindow();
                });

            }
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    // переход на экран входа
                    goToLoginWindow();
                });
            }
        };
        okHttpBridge.send(LettoreConst.urlAddr+LettoreConst.sendFeedbackAfterDestroy,
                "GET", null, params, callback);
    }


    private void cleanUser(){
        DropSharedPreferences();
        // The File takes AVATAR_PATH before that field is set to null below, so the avatar can
        // still be found and deleted.
        File file = new File(UsersParams.AVATAR_PATH);
        UsersParams.EMAIL = null;
        UsersParams.TOKEN = null;
        UsersParams.NAME = null;
        UsersParams.CITY = null;
        UsersParams.AVATAR = null;
        UsersParams.AVATAR_PATH = null;
        UsersParams.PHONE_NUMBER = null;
        UsersParams.IS_PREMIUM = false;


        if (file.exists()) {
            // If deleting by path fails, the same name is tried in the app's private files
            // directory.
            if (!file.delete()) {
                getApplicationContext().deleteFile(file.getName());
            }
        }
    }

    private void DropSharedPreferences(){
        SharedPreferences preferences = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    private void goToLoginWindow(){
        Intent intent = new Intent(this, AuthenticationActivity.class);
        // NEW_TASK with CLEAR_TASK drops this activity and the rest of the back stack, so back
        // cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("deletedAccount", finishDate);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Joins the keys of the ticked reasons in a fixed order, each followed by a semicolon; ticking
     * dontUseService and veryMoreBugs gives dontUseService;veryMoreBugs; and ticking nothing gives
     * an empty string.
     */
    private String getUserResponses() {
        StringBuilder result = new StringBuilder();

        if (binding.dontUseServiceCheckbox.isChecked()) {
            result.append("dontUseService;");
        }
        if (binding.migrateOtherServiceCheckbox.isChecked()) {
            result.append("migrateOtherService;");
        }
        if (binding.hightPriceCheckbox.isChecked()) {
            result.append("hightPrice;");
        }
        if (binding.tooMoreNotificationsCheckbox.isChecked()) {
            result.append("tooMoreNotifications;");
        }
        if (binding.notHaveNeededFunctionsCheckbox.isChecked()) {
            result.append("notHaveNeededFunctions;");
        }
        if (binding.tooHardUseServiceCheckbox.isChecked()) {
            result.append("tooHardUseService;");
        }
        if (binding.veryMoreBugsCheckbox.isChecked()) {
            result.append("veryMoreBugs;");
        }
        if (binding.trubelsWithLogInOrPaymentCheckbox.isChecked()) {
            result.append("trubelsWithLogInOrPayment;");
        }
        if (binding.contentIsNotPolezniyCheckbox.isChecked()) {
            result.append("contentIsNotPolezniy;");
        }
        if (binding.accauntDublicateCheckbox.isChecked()) {
            result.append("accauntDublicate;");
        }
        if (binding.lichniyeObstoyatelstvaCheckbox.isChecked()) {
            result.append("lichniyeObstoyatelstva;");
        }
        if (binding.changeWorkMailRegionCheckbox.isChecked()) {
            result.append("changeWorkMailRegion;");
        }


        // With other ticked and text typed, the key is followed by the raw text, as in other;too
        // slow; with the field empty only other is appended.
        if (binding.otherCheckbox.isChecked()) {
            binding.otherMessageEditText.getText().toString();
            if(!binding.otherMessageEditText.getText().toString().isEmpty()) {
                result.append("other;");
                result.append(binding.otherMessageEditText.getText().toString());
            }else{
                result.append("other");
            }
        }

        return result.toString();
    }
}
