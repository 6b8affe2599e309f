/*
 * Lets the user edit a cached profile (name, city, phone, the e-mail when the server allows it,
 * and an avatar) and send the changes to the server and the local database. onCreate fills the
 * form from the static UsersParams cache and asks the server whether the e-mail may change.
 * Tapping the avatar opens a popup; camera or gallery, after their permission checks, feed
 * onActivityResult, which sends every image through a square uCrop step and then decodes the crop.
 * SaveNewData puts the changed fields into a map, rewrites the avatar file if its checksum
 * changed, and sends the map out. restFullCallback copies the new values into UsersParams on
 * success. The new* fields, isChangeEmail and currentPhotoPath carry state between these steps.
 */
package com.zenvivan.lettore;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Database.DbOpenHelperForUser;
import com.zenvivan.lettore.Interface.IRESTFullMessageCallback;
import com.zenvivan.lettore.Objects.Question;
import com.zenvivan.lettore.SystemSupport.CheckSumFile;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.RESTFullApi;
import com.zenvivan.lettore.databinding.ActivityUserSettingsBinding;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Of the four callback methods, only restFullCallback has a body; the list, object and
 * hash-map-list variants are empty.
 */
public class UserSettingsActivity extends BaseActivity implements IRESTFullMessageCallback {
    /**
     * Decoded from the finished crop. On save it is written over the stored avatar file and
     * becomes UsersParams.AVATAR, but only when the checksums differ.
     */
    private Bitmap            newAvatarBitmap            =  null;
    /**
     * Set only when a crop has been decoded, so null tells SaveNewData to skip the avatar step
     * entirely.
     */
    private File              newAvatarFile              =  null;
    /**
     * These are fields rather than locals because restFullCallback copies them into UsersParams
     * after the server reports success.
     */
    private String            newName                    =  null;
    private String            newPhoneNumber             =  null;
    private String            newEmail                   =  null;
    private String            newCity                    =  null;
    /**
     * Starts false and is set only from the server's answer. It decides which e-mail view is
     * visible, and whether the e-mail is read, sent and cached on save.
     */
    private boolean           isChangeEmail              =  false;

    private PopupWindow       popupWindow;
    private ImageButton       getPhotoBtn , getGalleryBtn;
    /**
     * Written by createImageFile and read back when the camera result arrives. It is kept in the
     * saved state because the activity can be recreated while the camera runs.
     */
    private String            currentPhotoPath;
    /**
     * onActivityResult tells results apart by request code alone, so these codes must stay
     * distinct from each other and from UCrop.REQUEST_CROP. Code 200 does double duty: it is the
     * runtime permission code and, on Android 11+, also the code for the all-files settings
     * screen.
     */
    private final int         PICK_IMAGE_GALLARY_REQUEST = 1 ;
    private final int         PICK_IMAGE_CAMERA_REQUEST  = 2 ;
    private final int         CAMERA_PERMISSION_CODE     = 100;
    private final int         READEXTERNAL_PERMISSION_CODE = 200;
    private ActivityUserSettingsBinding binding;
    /**
     * One instance serves both the e-mail check and the save request.
     */
    private RESTFullApi restFullApi;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserSettingsBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        // The camera may outlive this instance: the photo's path comes back with the saved state.
        if (savedInstanceState != null) currentPhotoPath = savedInstanceState.getString("currentPhotoPath");

        restFullApi = new RESTFullApi();

        // The overlay covers the screen until CanChangeEmail answers and chooses between the
        // read-only and the editable email field (read-only when it fails).
        binding.loadingLayout.setVisibility(View.VISIBLE);
        // The same cached values are the baseline that SaveNewData diffs against, so whatever is
        // shown here counts as unchanged.
        binding.avatar.setImageBitmap(UsersParams.AVATAR);
        binding.nameUser.setText(UsersParams.NAME);
        binding.currentEmail.setText(UsersParams.EMAIL);
        binding.city.setText(UsersParams.CITY);
        binding.phoneNumber.setText(UsersParams.PHONE_NUMBER);
        binding.telegramNick.setText(UsersParams.TELEGRAM_NICK);

        binding.avatar.setOnClickListener(v->{ ShowSelectGrabImage(); });
        binding.save.setOnClickListener(v->{ SaveNewData(); });

        // runOnUiThread lets the callback touch views whichever thread it arrives on; both
        // branches hide the overlay and set the two e-mail views to opposite visibilities.
        RESTFullApi.ICanChangeEmail changeEmailCallback = (success, canChangeEmail, error) -> {
            Log.d("Lettore-LOG", "isSuccess: " + success + "; canChangeEmail: " + canChangeEmail + "; Email: " + UsersParams.EMAIL);
            this.runOnUiThread(()->{
                if(success) {
                    if (canChangeEmail) {
                        isChangeEmail = true;
                        binding.loadingLayout.setVisibility(View.GONE);
                        binding.currentEmail.setVisibility(View.INVISIBLE);
                        binding.changeEmail.setVisibility(View.VISIBLE);
                        binding.changeEmail.setText(UsersParams.EMAIL);
                    }
                    else {
                        isChangeEmail = false;
                        binding.loadingLayout.setVisibility(View.GONE);
                        binding.currentEmail.setVisibility(View.VISIBLE);
                        binding.changeEmail.setVisibility(View.INVISIBLE);
                        binding.currentEmail.setText(UsersParams.EMAIL);
                    }
                } else {
                    binding.loadingLayout.setVisibility(View.GONE);
                    if (error != null && !error.isEmpty())
                        LToast.show(this, "Error: " + error);
                    else
                        LToast.show(this, "Error: Неизвестная ошибка");
                }
            });
        };
        // Called after the listeners are set, so the form is fully wired while the overlay waits
        // for this answer.
        restFullApi.CanChangeEmail(changeEmailCallback);

    }

    /**
     * A new full-screen PopupWindow is built on every avatar tap. Tapping the backdrop closes it,
     * and each button dismisses it before starting its own flow, so the popup never stays over the
     * camera or picker.
     */
    private void ShowSelectGrabImage() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_avatar_layout, null);
        popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setOutsideTouchable(true);
        // Being focusable lets the popup take key events such as back, which also dismisses it.
        popupWindow.setFocusable(true);

        getPhotoBtn   = popupView.findViewById(R.id.cameraBtn );
        getGalleryBtn = popupView.findViewById(R.id.galleryBtn);

        popupView.setOnClickListener(view->{
            if(popupWindow.isShowing()) popupWindow.dismiss();
        });
        getPhotoBtn.setOnClickListener(view->{
            popupWindow.dismiss();
            CreateNewAvatarWithCamera();
        });
        getGalleryBtn.setOnClickListener(view-> {
            popupWindow.dismiss();
            OpenGallery();
        });

        popupWindow.showAtLocation(popupView,Gravity.CENTER,0,0);
    }
    /**
     * Without access it only requests it. Once granted, OpenGallery is called again from
     * onRequestPermissionsResult (before Android 11) or from onActivityResult (Android 11+).
     */
    private void OpenGallery() {
        if(galleryPermission()) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE_GALLARY_REQUEST);
        } else {
            requestGalleryPermission();
        }
    }
    /**
     * The camera writes to the file through a FileProvider content URI whose authority is the
     * package name plus ".fileprovider". If no file could be made, nothing starts and the user
     * gets no message.
     */
    private void OpenCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Camera", "Error occurred while creating the file", ex);
        }
        if (photoFile != null) {
            Uri photoURI = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".fileprovider",
                    photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(intent, PICK_IMAGE_CAMERA_REQUEST);
        }
    }
    /**
     * Always uses the single path photo/photo.jpeg under the internal files directory, deleting
     * any earlier capture first. It returns null when createNewFile reports false or throws,
     * because the IOException is handled here.
     */
    private File createImageFile() throws IOException {
        File photoDir = new File(this.getFilesDir(), "photo");
        if (!photoDir.exists()) photoDir.mkdir();
        File imageFile = new File(photoDir, "photo.jpeg");
        try {
            if (imageFile.exists()) imageFile.delete();
            if (imageFile.createNewFile()) {
                // The path is recorded only once the file really exists, so a failed attempt
                // leaves the earlier path in place.
                currentPhotoPath = imageFile.getAbsolutePath();
                return imageFile;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            Log.d("Lettore-LOG", "ERROR: " + e.getMessage());
        }
        return null;
    }

    private void SaveNewData() {
        HashMap<String, String> dataForServer = new HashMap<>();

        newName        = binding.nameUser.getText().toString();
        newCity        = binding.city.getText().toString();
        newPhoneNumber = binding.phoneNumber.getText().toString();
        // When the e-mail is read-only, newEmail stays as it was and is used nowhere below.
        if (isChangeEmail)
            newEmail     = binding.changeEmail.getText().toString();

        // Only fields that differ from the cached values go into the map. The cached UsersParams
        // are updated when the server reports success, so a failed save is sent again.
        if(UsersParams.NAME  == null || !UsersParams.NAME.equals(newName)) {
            Log.d("Lettore-LOG", "NAME => " + UsersParams.NAME +" != " + newName);
            dataForServer.put("name", newName);
        }
        if(isChangeEmail) {
            if(UsersParams.EMAIL == null || !UsersParams.EMAIL.equals(newEmail)) {
                Log.d("Lettore-LOG", "EMAIL => " + UsersParams.EMAIL +" != " + newEmail);
                dataForServer.put("email", newEmail);
            }
        }
        if(UsersParams.CITY == null || !UsersParams.CITY.equals(newCity)) {
            Log.d("Lettore-LOG", "CITY => " + UsersParams.CITY+" != " + newCity);
            dataForServer.put("city", newCity );
        }
        if(UsersParams.PHONE_NUMBER == null ||  !UsersParams.PHONE_NUMBER.equals(newPhoneNumber)) {
            Log.d("Lettore-LOG", "PHONE_NUMBER => " + UsersParams.PHONE_NUMBER +" != " + newPhoneNumber);
            dataForServer.put("phone_number", newPhoneNumber);
        }

        // The avatar is considered only if a crop finished during this screen's lifetime.
        if (newAvatarFile != null) {
            CheckSumFile checkSumFile = new CheckSumFile();
            // The cropped file is compared with the stored avatar at UsersParams.AVATAR_PATH;
            // identical checksums mean the same bytes, so no rewrite and no "avatarPath" entry.
            File oldAvatarFile = new File(UsersParams.AVATAR_PATH);
            String oldAvatarChkSum = checkSumFile.getCheckSum(this, oldAvatarFile);
            String newAvatarChkSum = checkSumFile.getCheckSum(this, newAvatarFile);
            Log.d("Lettore-LOG", "oldAvatarChkSum => " + oldAvatarChkSum );
            Log.d("Lettore-LOG", "newAvatarChkSum => " + newAvatarChkSum );

            if(oldAvatarChkSum.equals(newAvatarChkSum) == false) {

                // Overwrite the stored avatar with the new bitmap
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(oldAvatarFile);
                    // JPEG at quality 100 re-encodes the bitmap over the existing file. The path
                    // stays the same, so the map carries only that path, not the image data.
                    newAvatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                } catch (IOException e) {
                   FirebaseCrashlytics.getInstance().recordException(e);
                    Log.d("Lettore-LOG", "ERROR writing bitmap");
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }
                }
                // Unlike the text fields, the cached bitmap is replaced here, before the server
                // answers.
                UsersParams.AVATAR = newAvatarBitmap;
                dataForServer.put("avatarPath", UsersParams.AVATAR_PATH);
            }
        }

        DbOpenHelperForUser db = new DbOpenHelperForUser(this);
        // Sign-in keeps the e-mail in preferences only, so the local row is made (or given the
        // current e-mail) here; setSpecificDataUser finds the row by it.
        db.setEmail(UsersParams.EMAIL);
        // The map can be empty when nothing changed; it is still passed both to the database and
        // to the server.
        db.setSpecificDataUser(dataForServer);

        // The overlay blocks the form until restFullCallback hides it, on success or on error.
        binding.loadingLayout.setVisibility(View.VISIBLE);
        // The reply arrives in restFullCallback with type "setSpecificDataUser" or "setAvatar".
        restFullApi.setSpecificDataUser(dataForServer, null, this);
    }

    /**
     * On Android 11+ this checks all-files access; below it checks the READ_EXTERNAL_STORAGE
     * runtime permission.
     */
    private boolean galleryPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            return Environment.isExternalStorageManager();
        else
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * On Android 11+ it opens the system settings screen, whose return comes to onActivityResult.
     * On older versions it shows the runtime dialog, whose answer comes to
     * onRequestPermissionsResult.
     */
    private void requestGalleryPermission() {
        if (!galleryPermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                startActivityForResult(intent, READEXTERNAL_PERMISSION_CODE);
            } else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READEXTERNAL_PERMISSION_CODE);
        }
    }
    /**
     * If the permission is missing, the camera opens only after a later grant, through
     * onRequestPermissionsResult.
     */
    private void CreateNewAvatarWithCamera() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            OpenCamera();
        }
    }

    /**
     * The explanation dialog appears only when the system says a rationale should be shown. OK
     * re-requests the permission; Cancel closes the dialog without opening the camera.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Требуется разрешение на использование камеры");
            builder.setMessage("Это приложение нуждается в доступе к камере для съемки фотографий.");
            builder.setPositiveButton("OK", (dialog, which) -> {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        CAMERA_PERMISSION_CODE);
            });
            builder.setNegativeButton("Отмена", (dialog, which) -> {
                dialog.dismiss();
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                OpenCamera();
            } else {
                LToast.show(this,"Разрешение на использование камеры отклонено");
            }
        } else if (requestCode == READEXTERNAL_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                OpenGallery();
            else
                LToast.show(this,"Разрешение на использование хранилища отклонено");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri sourceUri = null;

        // Checked before resultCode because the settings screen's return code says nothing about
        // the grant; the access state is read directly instead.
        if (requestCode == READEXTERNAL_PERMISSION_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager())
                OpenGallery();
            else
                LToast.show(this,"Разрешение на использование хранилища отклонено");
        }
        else if(resultCode == Activity.RESULT_OK) {
            // Every crop writes to the same NEWav.jpeg, overwriting the previous one, so only the
            // latest crop survives.
            Uri destinationUri = Uri.fromFile(new File(this.getFilesDir(), "NEWav.jpeg"));
            switch (requestCode) {
                case PICK_IMAGE_GALLARY_REQUEST:
                    sourceUri = data != null ? data.getData() : null;
                    break;

                case PICK_IMAGE_CAMERA_REQUEST:
                    // The camera puts no URI in the result, so the source comes from the path
                    // saved when the capture file was created.
                    sourceUri = Uri.fromFile(new File(currentPhotoPath));
                    break;

                case UCrop.REQUEST_CROP:
                    // The cropped image has been written to destinationUri
                    final Uri resultUri = UCrop.getOutput(data);
                    File photoFile = new File(this.getFilesDir(), "photo.jpeg");
                    if (photoFile.exists()) photoFile.delete();
                    try {
                        // resultUri names the same file as destinationUri, since that is the
                        // output set in OpenCropImage; the bitmap is decoded from one and the file
                        // is taken from the other.
                        InputStream inputStream = getContentResolver().openInputStream(destinationUri);
                        newAvatarBitmap = BitmapFactory.decodeStream(inputStream);
                        if (inputStream != null) inputStream.close();

                        newAvatarFile = new File(resultUri.getPath());
                        binding.avatar.setImageBitmap(newAvatarBitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }

            // Every successful pick or capture goes on to the crop screen; only the crop result
            // ends the chain.
            if (requestCode != UCrop.REQUEST_CROP)
                OpenCropImage(sourceUri, destinationUri);
        }
    }

    /**
     * The aspect ratio is fixed at 1:1, and the result returns to this activity under
     * UCrop.REQUEST_CROP.
     */
    private void OpenCropImage(Uri sourceUri, Uri destinationUri) {
        UCrop.of(sourceUri, destinationUri)
                    .withAspectRatio(1, 1)
                    .start(UserSettingsActivity.this);
    }

    @Override
    public void restFullCallback(HashMap<String, String> result) {
        Log.d("Lettore-LOG", "USER_SETTINGS_ACTOVOTY_REST_FULL_CALLBACK => " +result);
        this.runOnUiThread(()->{
            switch (Objects.requireNonNull(result.get("type"))) {
                // On success the cache becomes what was sent, so the next save diffs against it.
                // For example, after changing the city to "Rome", a second save with no edits
                // sends no "city" entry.
                case "setSpecificDataUser":
                case "setAvatar":
                    if(Objects.equals(result.get("status"), "success")) {
                        UsersParams.NAME = newName;
                        UsersParams.CITY = newCity;
                        UsersParams.PHONE_NUMBER = newPhoneNumber;
                        if (isChangeEmail) UsersParams.EMAIL = newEmail;
                        binding.loadingLayout.setVisibility(View.GONE);
                        ExitSettings();
                    } else {
                        binding.loadingLayout.setVisibility(View.GONE);
                        LToast.show(this,"ERROR : " + result.get("error"));
                    }
                    break;
                // Repeats the onCreate lambda's two branches, keyed on the string "true". Any
                // other status, or a missing one, leaves the e-mail read-only.
                case "can_change_email":
                    if (result.containsKey("status") && Objects.equals(result.get("status"), "true")) {
                        isChangeEmail = true;
                        binding.loadingLayout.setVisibility(View.GONE);
                        binding.currentEmail.setVisibility(View.INVISIBLE);
                        binding.changeEmail.setVisibility(View.VISIBLE);
                        binding.changeEmail.setText(UsersParams.EMAIL);
                    }
                    else  {
                        isChangeEmail = false;
                        binding.loadingLayout.setVisibility(View.GONE);
                        binding.currentEmail.setVisibility(View.VISIBLE);
                        binding.changeEmail.setVisibility(View.INVISIBLE);
                        binding.currentEmail.setText(UsersParams.EMAIL);
                    }

                break;
            }
        });
    }

    @Override
    public void restFullCallbackList(HashMap<String, String> result, List<HashMap<String, String>> Data) {

    }

    @Override
    public void restFullCallbackObject(HashMap<String, String> result, List<Question> Data) {

    }

    @Override
    public void restFullCallbackHashMapList(HashMap<String, String> result, HashMap<String, List<HashMap<String, String>>> Data) {

    }

    /**
     * Called only after a successful save; it starts MainActivity with a slide-in animation.
     */
    void ExitSettings() {
        startActivity(new Intent(this, MainActivity.class));
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
