/*
 * Lets the signed-in user edit profile fields, replace the avatar, toggle shake and notification
 * settings, log out or start account deletion. On creation the form fills from the static
 * UsersParams values, and a CanChangeEmail request decides whether the email can be edited; a
 * loading overlay covers the screen until that answer arrives. Saving compares each field with
 * UsersParams, sends only the changed ones through setSpecificMultiDataUser, and copies them back
 * into UsersParams after success. A new avatar comes from the camera or gallery and then goes
 * through a square UCrop crop into newAvatarBitmap and newAvatarFile, which the save step reads.
 * When a camera or storage permission is missing, it is requested, and the camera or gallery
 * reopens once it is granted.
 */
package com.zenvivan.lettore;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Fragments.Encounter.UserDataType;
import com.zenvivan.lettore.Interface.IRESTFullMessageCallback;
import com.zenvivan.lettore.Objects.Question;
import com.zenvivan.lettore.Services.FirebaseSupport;
import com.zenvivan.lettore.Services.ShakeService;
import com.zenvivan.lettore.SystemSupport.CheckSumFile;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.RESTFullApi;
import com.zenvivan.lettore.databinding.ActivitySettingsBinding;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Of the four IRESTFullMessageCallback methods, only restFullCallback has a body. It hides the
 * overlay and moves to MainActivity when the status is "success".
 */
public class SettingsActivity extends BaseActivity implements IRESTFullMessageCallback {
    private ActivitySettingsBinding binding;
    private RESTFullApi restFullApi;
    /**
     * Decoded cropped image. It is written over the avatar file only when the cropped file's
     * checksum differs from the current avatar's.
     */
    private Bitmap newAvatarBitmap = null;
    /**
     * Set only by a crop result. SaveNewData considers an avatar change only while this is
     * non-null.
     */
    private File newAvatarFile = null;
    /**
     * Values read from the form on save. They are kept in fields so the success callback can copy
     * them into UsersParams after the request completes.
     */
    private String newName = null;
    private String newPhoneNumber = null;
    private String newEmail = null;
    private String newCity = null;
    private String telegramNick = null;
    /**
     * Set from the CanChangeEmail answer. While false, the editable email field is neither read
     * nor sent.
     */
    private boolean isChangeEmail = false;
    private PopupWindow popupWindow;
    private ImageButton getPhotoBtn;
    private ImageButton getGalleryBtn;
    /**
     * Request codes routed through onActivityResult. READEXTERNAL_PERMISSION_CODE is used both for
     * the all-files settings page on Android 11+ and for the runtime permission dialog on older
     * versions, so it can arrive in either onActivityResult or onRequestPermissionsResult.
     */
    private final int PICK_IMAGE_GALLARY_REQUEST = 1;
    private final int PICK_IMAGE_CAMERA_REQUEST = 2;
    private final int CAMERA_PERMISSION_CODE = 100;
    private final int READEXTERNAL_PERMISSION_CODE = 200;
    /**
     * Absolute path of the file the camera writes into. createImageFile sets it, and the camera
     * result branch reads it.
     */
    private String currentPhotoPath;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyStatusBarPadding(binding.getRoot());
        // The camera may outlive this instance: the photo's path comes back with the saved state.
        if (savedInstanceState != null) currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        restFullApi = new RESTFullApi();
        // The "Settings" file holds the shake flag and the three notification flags. Logging out
        // clears all of it.
        SharedPreferences sharedPreferences = getSharedPreferences("Settings", MODE_PRIVATE);

        // The form starts from the cached profile in UsersParams, not from the server. Email shows
        // read-only until loadData decides otherwise.
        binding.avatar.setImageBitmap(UsersParams.AVATAR);
        binding.nameUser.setText(UsersParams.NAME);
        binding.currentEmail.setText(UsersParams.EMAIL);
        binding.city.setText(UsersParams.CITY);
        binding.phoneNumber.setText(UsersParams.PHONE_NUMBER);
        binding.telegramNick.setText(UsersParams.TELEGRAM_NICK);

        // Shake reporting defaults to on when the key has never been written.
        boolean state = sharedPreferences.getBoolean("shakeException", true);
        // The checked states are set before any listener is attached, so restoring them neither
        // starts nor stops the service and does not rewrite preferences.
        binding.shakeToException.setChecked(state);

        binding.notificationNewNews.setChecked(UsersParams.ENABLED_NOTIFICATION_NEW_NEWS);
        binding.notificationStartLearn.setChecked(UsersParams.ENABLED_NOTIFICATION_START_LEARN);
        binding.notificationStartSpecialEvent.setChecked(UsersParams.ENABLED_NOTIFICATION_START_SPCIAL_EVENT);

        binding.avatar.setOnClickListener(view -> {
            ShowSelectGrabImage();
        });

        binding.save.setOnClickListener(view -> {
            SaveNewData();
        });

        binding.exit.setOnClickListener(view -> {
            ExitProfile();
        });

        binding.changePsw.setOnClickListener(view -> {
            openChangePasswordActivity();
        });

        binding.destroyAccount.setOnClickListener(view -> {
            startDestroyAccount();
        });

        // Each toggle is saved at once, apart from the Save button, and the shake service is
        // started or stopped to match.
        binding.shakeToException.setOnCheckedChangeListener((compoundButton, isChangeValue) -> {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("shakeException", isChangeValue);
            editor.apply();
            Intent shakeServiceIntent = new Intent(this, ShakeService.class);

            if (isChangeValue) {
                startService(shakeServiceIntent);
            } else {
                stopService(shakeServiceIntent);
            }
        });

        // The static flag is updated first and the preference is then written from it, so the
        // in-memory and stored values agree.
        binding.notificationNewNews.setOnCheckedChangeListener((compoundButton, isChangeValue) -> {
            UsersParams.ENABLED_NOTIFICATION_NEW_NEWS = isChangeValue;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("ENABLED_NOTIFICATION_NEW_NEWS", UsersParams.ENABLED_NOTIFICATION_NEW_NEWS);
            editor.apply();
        });

        binding.notificationStartLearn.setOnCheckedChangeListener((compoundButton, isChangeValue) -> {
            UsersParams.ENABLED_NOTIFICATION_START_LEARN = isChangeValue;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("ENABLED_NOTIFICATION_START_LEARN", UsersParams.ENABLED_NOTIFICATION_START_LEARN);
            editor.apply();
        });

        binding.notificationStartSpecialEvent.setOnCheckedChangeListener((compoundButton, isChangeValue) -> {
            UsersParams.ENABLED_NOTIFICATION_START_SPCIAL_EVENT = isChangeValue;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("ENABLED_NOTIFICATION_START_SPCIAL_EVENT", UsersParams.ENABLED_NOTIFICATION_START_SPCIAL_EVENT);
            editor.apply();
        });
        // The overlay stays up until CanChangeEmail answers.
        binding.loadingLayout.setVisibility(View.VISIBLE);
        loadData();
    }

    private void openChangePasswordActivity() {
        startActivity(new Intent(SettingsActivity.this, ChangePassActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Builds a map holding only the fields that changed. A field counts as changed when its cached
     * value is null or not equal to the typed text. For example, cached CITY "Rome" with typed
     * "Rome" is left out, while a null cached CITY is sent even when the field is empty. If
     * nothing changed, the map is empty and the request is still sent.
     */
    private void SaveNewData() {
        HashMap<UserDataType.userDataType, String> userData = new HashMap<>();
        newName = binding.nameUser.getText().toString();
        newCity = binding.city.getText().toString();
        newPhoneNumber = binding.phoneNumber.getText().toString();
        telegramNick = binding.telegramNick.getText().toString();
        // The editable email field is read only when CanChangeEmail allowed it.
        if (isChangeEmail) {
            newEmail = binding.changeEmail.getText().toString();
        }

        // ИМЯ
        if (UsersParams.NAME == null || !UsersParams.NAME.equals(newName)) {
            userData.put(UserDataType.userDataType.name, newName);
        }

        // EMAIL
        if (isChangeEmail) {
            if (UsersParams.EMAIL == null || !UsersParams.EMAIL.equals(newEmail)) {
                userData.put(UserDataType.userDataType.email, newEmail);
            }
        }

        // ГОРОД
        if (UsersParams.CITY == null || !UsersParams.CITY.equals(newCity)) {
            userData.put(UserDataType.userDataType.city, newCity);
        }

        // НОМЕР ТЕЛЕФОНА
        if (UsersParams.PHONE_NUMBER == null || !UsersParams.PHONE_NUMBER.equals(newPhoneNumber)) {
            userData.put(UserDataType.userDataType.phoneNumber, newPhoneNumber);
        }

        // ТЕЛЕГРАМ НИК
        if (UsersParams.TELEGRAM_NICK == null || !UsersParams.TELEGRAM_NICK.equals(telegramNick)) {
            userData.put(UserDataType.userDataType.telegramNik, telegramNick);
        }

        if (newAvatarFile != null) {
            CheckSumFile checkSumFile = new CheckSumFile();
            // The new image is written over the existing avatar file, so the path stays the same
            // and only AVATAR_PATH goes into the map; setSpecificMultiDataUser uploads that file.
            File oldAvatarFile = new File(UsersParams.AVATAR_PATH);
            // Вычисляем контрольные суммы текущего и нового аватара
            String oldAvatarChkSum = checkSumFile.getCheckSum(this, oldAvatarFile);
            String newAvatarChkSum = checkSumFile.getCheckSum(this, newAvatarFile);

            Log.d("Lettore-LOG", "oldAvatarChkSum => " + oldAvatarChkSum);
            Log.d("Lettore-LOG", "newAvatarChkSum => " + newAvatarChkSum);

            if (!oldAvatarChkSum.equals(newAvatarChkSum)) { // Проверка, что аватары отличаются
                FileOutputStream out = null;
                try {
                    // Opening the stream truncates the current avatar file. The decoded bitmap is
                    // then re-encoded as JPEG at quality 100, rather than the cropped file being
                    // copied.
                    out = new FileOutputStream(oldAvatarFile);
                    newAvatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    // A write failure is only reported. The avatar path is still added to the map,
                    // and AVATAR is still replaced below.
                    FirebaseSupport.SendErrorToFirebase(e);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        FirebaseSupport.SendErrorToFirebase(e);
                    }
                }
                // Обновляем аватар в настройках пользователя
                UsersParams.AVATAR = newAvatarBitmap;
                userData.put(UserDataType.userDataType.avatarPath, UsersParams.AVATAR_PATH);
            }
        }

        // Взависимости от того что мы изменили в данных метод запроса принимает параметры, если параметр не изменился мы его даже не передаем
        binding.loadingLayout.setVisibility(View.VISIBLE);
        // Both callback branches post to the UI thread before touching views or UsersParams.
        restFullApi.setSpecificMultiDataUser(userData, new RESTFullApi.ISetAvatar() {
            @Override
            public void isSuccess() {
                SettingsActivity.this.runOnUiThread(() -> {
                    // The saved values become the known ones only now, so a failed save is sent
                    // again on the next tap.
                    UsersParams.NAME = newName;
                    UsersParams.CITY = newCity;
                    UsersParams.PHONE_NUMBER = newPhoneNumber;
                    UsersParams.TELEGRAM_NICK = telegramNick;
                    if (isChangeEmail) UsersParams.EMAIL = newEmail;
                    binding.loadingLayout.setVisibility(View.GONE);
                    // After success the screen moves on to MainActivity. This activity is not
                    // finished here.
                    ExitSettings();
                });
            }

            @Override
            public void isError(String errorMsg) {
                SettingsActivity.this.runOnUiThread(() -> {
                    binding.loadingLayout.setVisibility(View.GONE);
                    // On error the overlay goes away and the form keeps what was typed, so Save
                    // can be tapped again.
                    LToast.show(SettingsActivity.this, "ERROR : " + errorMsg);
                });
            }
        });
    }

    /**
     * Common exit after a successful save, used by both the save callback and restFullCallback.
     */
    void ExitSettings() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Only the positive button logs out. The negative one just closes the dialog.
     */
    private void ExitProfile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Вы действительно хотите выйти из аккаунта?");
        builder.setPositiveButton("Да", (dialog, which) -> {
            LogOutUser();
        });
        builder.setNegativeButton("Нет", (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Clears preferences and the cached profile, removes the local avatar file, and ends in
     * openAuth on every branch. The File is built before AVATAR_PATH is set to null, because the
     * path is lost after that.
     */
    private void LogOutUser() {
        DropSharedPreferences();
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
            if (file.delete()) {
                openAuth();
            } else {
                // deleteFile takes only the name, so it matches a file of that name in the app's
                // private files directory. Its result is not checked.
                getApplicationContext().deleteFile(file.getName());
                openAuth();
            }
        } else {
            openAuth();
        }
    }

    /**
     * Removes every key in "Settings", including the shake and notification flags, so they fall
     * back to their defaults the next time they are read.
     */
    private void DropSharedPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    private void openAuth() {
        Intent authIntent = new Intent(SettingsActivity.this, AuthenticationActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this activity and everything under it, so Back
        // cannot return to the signed-in screens.
        authIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(authIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void startDestroyAccount() {
        startActivity(new Intent(SettingsActivity.this, StartDestroyAccountActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Handles three kinds of result: the all-files settings page, a gallery or camera pick, and a
     * crop. A pick only supplies a source URI and starts UCrop, and the crop result then loads the
     * image. Every avatar is therefore square-cropped before the save step sees it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings page is recognised by request code alone, and access is checked again with
        // isExternalStorageManager instead of trusting the result code.
        if (requestCode == READEXTERNAL_PERMISSION_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                OpenGallery();
            } else {
                LToast.show(this, "Разрешение на использование хранилища отклонено");
            }
        } else {
            // A cancelled pick, shot or crop changes nothing.
            if (resultCode == RESULT_OK) {
                File directory = getFilesDir();
                // Fixed crop target in the private files directory, so each crop overwrites the
                // previous one.
                Uri destinationUri = Uri.fromFile(new File(directory, "NEWav.jpeg"));
                Uri sourceUri = null;

                switch (requestCode) {
                    case PICK_IMAGE_GALLARY_REQUEST:
                        // For a gallery pick, the content URI of the chosen image comes in the
                        // result intent's data.
                        sourceUri = data != null ? data.getData() : null;
                        break;
                    case PICK_IMAGE_CAMERA_REQUEST:
                        // The camera returns no URI here. The image sits at currentPhotoPath,
                        // written through the FileProvider URI given in OpenCamera.
                        sourceUri = Uri.fromFile(new File(currentPhotoPath));
                        break;
                    case UCrop.REQUEST_CROP:
                        // UCrop reports its output as the destination passed to UCrop.of, which is
                        // always NEWav.jpeg, so decoding destinationUri below reads the cropped
                        // image.
                        final Uri resultUri = UCrop.getOutput(data);
                        File file = new File(directory, "photo.jpeg");

                        if (file.exists()) {
                            file.delete();
                        }

                        try {
                            InputStream inputStream = getContentResolver().openInputStream(destinationUri);
                            // The bitmap is only held for SaveNewData and shown at once. Nothing
                            // is uploaded until Save.
                            newAvatarBitmap = BitmapFactory.decodeStream(inputStream);
                            if (inputStream != null) {
                                inputStream.close();
                            }

                            newAvatarFile = new File(resultUri.getPath());

                            binding.avatar.setImageBitmap(newAvatarBitmap);
                        } catch (IOException e) {
                            FirebaseSupport.SendErrorToFirebase(e);
                        }
                        break;
                }

                // Only pick results open the cropper. Reopening it for a crop result would start
                // another crop each time.
                if (requestCode != UCrop.REQUEST_CROP) {
                    OpenCropImage(sourceUri, destinationUri);
                }
            }
        }
    }

    /**
     * A 1:1 aspect ratio gives a square avatar. UCrop reports back to onActivityResult with
     * UCrop.REQUEST_CROP.
     */
    private void OpenCropImage(Uri source, Uri destination) {
        UCrop uCrop = UCrop.of(source, destination);
        uCrop.withAspectRatio(1, 1);
        uCrop.start(this);
    }

    /**
     * Asks the server whether the email may change and sets up the email field from the answer.
     * The overlay shown in onCreate is hidden in both the success and the failure branch.
     */
    private void loadData() {
        // Проверяем может ли юзер вообще поменять емейл
        RESTFullApi.ICanChangeEmail checkIsSetEmail = (success, canChange, status) -> {
            Log.d("Lettore-LOG", "EMAIL: " + UsersParams.EMAIL);
            SettingsActivity.this.runOnUiThread(() -> {
                if (success) {
                    // When the change is allowed, the read-only label is swapped for the editable
                    // field, prefilled with the current email.
                    isChangeEmail = canChange;
                    if (isChangeEmail) {
                        binding.currentEmail.setVisibility(View.GONE);
                        binding.changeEmail.setVisibility(View.VISIBLE);
                        binding.changeEmail.setText(UsersParams.EMAIL);
                    } else {
                        binding.loadingLayout.setVisibility(View.GONE);
                        binding.currentEmail.setVisibility(View.VISIBLE);
                        binding.changeEmail.setVisibility(View.GONE);
                        binding.currentEmail.setText(UsersParams.EMAIL);
                    }
                    binding.loadingLayout.setVisibility(View.GONE);
                } else {
                    // On failure the loading overlay goes and isChangeEmail keeps its current
                    // value, false unless an earlier answer set it, so SaveNewData sends no email.
                    binding.loadingLayout.setVisibility(View.GONE);
                    LToast.show(this, "Ошибка запроса, попробуйте позже");
                }
            });
        };
        restFullApi.CanChangeEmail(checkIsSetEmail);
    }

    @Override
    public void restFullCallback(HashMap<String, String> result) {
        SettingsActivity.this.runOnUiThread(() -> {
            // Only the status key is checked. Any other value, including a missing key, shows the
            // error entry.
            if (Objects.equals(result.get("status"), "success")) {
                binding.loadingLayout.setVisibility(View.GONE);
                ExitSettings();
            } else {
                binding.loadingLayout.setVisibility(View.GONE);
                LToast.show(this, "ERROR : " + result.get("error"));
            }
        });
    }

    @Override
    public void restFullCallbackList(HashMap<String, String> result, List<HashMap<String, String>> list) {

    }

    @Override
    public void restFullCallbackHashMapList(HashMap<String, String> stringStringHashMap, HashMap<String, List<HashMap<String, String>>> stringListHashMap) {

    }

    @Override
    public void restFullCallbackObject(HashMap<String, String> result, List<Question> questionList) {

    }

    // Avatar setting
    private void ShowSelectGrabImage() {
        // Shows a full-screen popup with camera and gallery buttons. Each button dismisses the
        // popup before starting its own flow, and a tap on the popup's background just dismisses
        // it.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_avatar_layout, null);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;

        popupWindow = new PopupWindow(popupView, width, height);
        popupWindow.setOutsideTouchable(true);
        // A focusable popup takes key input, so Back closes the popup rather than the activity.
        popupWindow.setFocusable(true);

        getPhotoBtn = popupView.findViewById(R.id.cameraBtn);
        getGalleryBtn = popupView.findViewById(R.id.galleryBtn);

        getPhotoBtn.setOnClickListener(v -> {
            popupWindow.dismiss();
            CreateNewAvatarWithCamera();
        });

        getGalleryBtn.setOnClickListener(v -> {
            popupWindow.dismiss();
            OpenGallery();
        });

        popupView.setOnClickListener(v -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    private void CreateNewAvatarWithCamera() {
        // When the permission is missing it is requested, and onRequestPermissionsResult opens the
        // camera once it is granted.
        int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            OpenCamera();
        }
    }

    private void OpenGallery() {
        // Without access a request goes out instead, and OpenGallery is called again from
        // whichever result callback reports the grant.
        if (galleryPermission()) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, PICK_IMAGE_GALLARY_REQUEST);
        } else {
            requestGalleryPermission();
        }
    }

    /**
     * If no photo file could be created, no camera intent is started and nothing is shown to the
     * user.
     */
    private void OpenCamera() {
        Intent takeCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            FirebaseSupport.SendErrorToFirebase(e);
        }

        if (photoFile != null) {
            // The authority is the package name plus ".fileprovider", and it must match the
            // provider declared for the app. The camera app writes into the private file through
            // this URI.
            Uri photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", photoFile);
            takeCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takeCameraIntent, PICK_IMAGE_CAMERA_REQUEST);
        }
    }

    /**
     * Always reuses filesDir/photo/photo.jpeg: any earlier shot is deleted and an empty file is
     * created. currentPhotoPath is set only when that creation succeeds. An IOException from
     * createNewFile is logged, and null is returned.
     */
    private File createImageFile() throws IOException {
        File dir = new File(getFilesDir(), "photo");
        if (!dir.exists()) {
            dir.mkdir();
        }

        File image = new File(dir, "photo.jpeg");
        try {
            if (image.exists()) {
                image.delete();
            }

            if (image.createNewFile()) {
                currentPhotoPath = image.getAbsolutePath();
                return image;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("Lettore-LOG", "ERROR: " + e.getMessage());
        }
        return null;
    }

    private boolean galleryPermission() {
        boolean isAllow;
        // Android 11 and later check all-files access, and older versions check the
        // READ_EXTERNAL_STORAGE runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            isAllow = Environment.isExternalStorageManager();
        } else {
            isAllow = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return isAllow;
    }

    /**
     * On Android 11+ this opens the system page for all-files access for this package, whose
     * return lands in onActivityResult. Older versions show the runtime dialog, answered in
     * onRequestPermissionsResult.
     */
    private void requestGalleryPermission() {
        if (!galleryPermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse(String.format("package:%s", getPackageName())));
                startActivityForResult(intent, READEXTERNAL_PERMISSION_CODE);
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        READEXTERNAL_PERMISSION_CODE);
            }
        }
    }

    private void requestCameraPermission() {
        // When the system says a rationale should be shown, the explanation dialog comes first and
        // the request is made only on OK. Cancel ends the flow.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Требуется разрешение на использование камеры");
            builder.setMessage("Это приложение нуждается в доступе к камере для съемки фотографий.");
            builder.setPositiveButton("OK", (dialog, which) -> ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE));
            builder.setNegativeButton("Отмена", (dialog, which) -> dialog.dismiss());
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_CODE) {
            // An empty grantResults array counts as a denial. Android returns one when the request
            // is interrupted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                OpenCamera();
            } else {
                LToast.show(this, "Разрешение на использование камеры отклонено");
            }
        } else if (requestCode == READEXTERNAL_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                OpenGallery();
            } else {
                LToast.show(this, "Разрешение на использование хранилища отклонено");
            }
        }
    }

}
