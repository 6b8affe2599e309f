/*
 * Runs a step-by-step profile setup inside a navigation host: name, city, avatar, then a test
 * screen. Unless the intent carries REGISTER set to 1, it first marks which fields UsersParams
 * already holds. Each screen sends one value through the IEncounterController methods; after a
 * success the field is marked filled and OpenNextFragment navigates to whatever GetDataNull still
 * reports as missing. For the avatar it takes an image from the camera or the gallery, handling
 * runtime and all-files permissions, crops it square with UCrop and hands the result to the
 * waiting IAvatarCallback. On the welcome screen, leaving the app takes a second Back press within
 * two seconds.
 */
package com.zenvivan.lettore;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Fragments.Encounter.UserDataType;
import com.zenvivan.lettore.Fragments.Encounter.WelcomeEncounterFragment;
import com.zenvivan.lettore.Interface.Encounter.IAvatarCallback;
import com.zenvivan.lettore.Interface.Encounter.IEncounterController;
import com.zenvivan.lettore.Services.FirebaseSupport;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.RESTFullApi;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

public class EncounterActivity extends BaseActivity implements IEncounterController{
    private final int CAMERA_PERMISSION_CODE = 100;
    /**
     * This code serves both as the runtime permission request code and, on Android 11 and later,
     * as the result code of the all-files settings screen. Both onRequestPermissionsResult and
     * onActivityResult therefore react to it.
     */
    private final int READEXTERNAL_PERMISSION_CODE = 200;
    /**
     * These two codes must differ from UCrop.REQUEST_CROP, because onActivityResult tells camera,
     * gallery and crop results apart by request code alone.
     */
    private final int PICK_IMAGE_CAMERA_REQUEST = 1;
    private final int PICK_IMAGE_GALLARY_REQUEST = 2;
    /**
     * Set by SetAvatar and used when the crop returns. It is null after the activity is recreated,
     * and onActivityResult then falls back to the current navigation fragment.
     */
    private IAvatarCallback avatarCallback;

    /**
     * Window in milliseconds for the double Back press. With the last press at 10 000, a press at
     * 11 500 exits because 12 000 > 11 500, while one at 12 500 only shows the toast again.
     */
    private final int EXIT_DELAY = 2000;

    private final NavOptions options = new NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_right)
            .setExitAnim(R.anim.slide_out_left)
            .build();
    /**
     * Starting at 0 means the first press always just shows the toast, since 0 + 2000 is far below
     * the current time.
     */
    private long lastBackPressedTime = 0;

    /**
     * Records which profile fields are already filled; GetDataNull, and through it
     * OpenNextFragment, read it to choose the next screen.
     */
    private final UserDataType userData = new UserDataType();

    private NavHostFragment navHostFragment;
    private NavController navController;
    private ConstraintLayout loadingLayout;
    private RESTFullApi restFullApi;


    /**
     * Filled only when the intent's "user_data" flag is true. Otherwise it stays null, and
     * getNewOldData returns before touching it.
     */
    private HashMap<String, String> new_old_user;
    private boolean isOldNewUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encounter);
        applyStatusBarPadding(findViewById(R.id.main));
        // The camera may outlive this instance: the photo's path comes back with the saved state.
        if (savedInstanceState != null) currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        // The extra defaults to -1, so any launch without REGISTER set to 1 seeds the field states
        // from the current UsersParams values. A registration launch leaves them at whatever
        // UserDataType starts with.
        if (getIntent().getIntExtra("REGISTER",-1) != 1){
            userData.setState(UserDataType.userDataType.name, UsersParams.NAME != null);
            userData.setState(UserDataType.userDataType.city, UsersParams.CITY != null);
            userData.setState(UserDataType.userDataType.avatarPath, UsersParams.AVATAR != null);
            userData.setState(UserDataType.userDataType.level, Objects.equals(UsersParams.LEVEL, LettoreConst.getLevelByInt(0)));
        }

        checkIsOldNewUser();

        navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragmentEncounterContainerView);
        navController = navHostFragment.getNavController();
        loadingLayout = findViewById(R.id.loadingLayout);
        restFullApi = new RESTFullApi();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The first fragment in the nav host's child manager is taken as the current
                // screen. Only the welcome screen gets the double-press exit.
                Fragment fr = navHostFragment.getChildFragmentManager().getFragments().get(0);
                if (fr instanceof WelcomeEncounterFragment) {
                    if (lastBackPressedTime + EXIT_DELAY > System.currentTimeMillis()) {
                        finishAffinity();
                    } else {
                        LToast.show(EncounterActivity.this, "Нажмите еще раз что бы выйти. Прогресс не сохранится");
                    }
                    lastBackPressedTime = System.currentTimeMillis();
                } else {
                    // Disabling this callback before onBackPressed lets the dispatcher fall
                    // through to the default handling instead of calling this method again.
                    // Re-enabling it keeps the callback in place for the next press.
                    setEnabled(false);
                    onBackPressed();
                    setEnabled(true);
                }
            }
        });
    }

    private void checkIsOldNewUser(){
        isOldNewUser = getIntent().getBooleanExtra("user_data",false);
        if(isOldNewUser){
            new_old_user = new HashMap<>();
            isOldNewUser = true;
            if(getIntent().getStringExtra("name") != null)
                new_old_user.put("name",getIntent().getStringExtra("name"));
            if(getIntent().getStringExtra("phone_number") != null)
                new_old_user.put("phone_number",getIntent().getStringExtra("phone_number"));
            if(getIntent().getStringExtra("city") != null)
                new_old_user.put("city",getIntent().getStringExtra("city"));
            if(getIntent().getStringExtra("level") != null)
                new_old_user.put("level",getIntent().getStringExtra("level"));
        }
    }



    @Override
    public UserDataType.userDataType GetDataNull() {
        return userData.getNullData();
    }

    @Override
    public void SetUserInfo(UserDataType.userDataType userDataType, String info) {
        // The overlay stays visible until one of the callbacks below hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        restFullApi.setSpecificDataUser(info, userDataType, new RESTFullApi.ISetSpecificDataUser() {
            @Override
            public void isSuccess(UserDataType.userDataType userDataType) {
                // Only name and city results are acted on. The state is recorded before the UI
                // update is posted, so OpenNextFragment already sees the field as filled and moves
                // past it.
                switch (userDataType){
                    case name:
                        userData.setState(UserDataType.userDataType.name,true);
                        runOnUiThread(()-> {
                            loadingLayout.setVisibility(View.GONE);
                            OpenNextFragment();
                        });

                        break;
                    case city:
                        userData.setState(UserDataType.userDataType.city,true);
                        runOnUiThread(()-> {
                            loadingLayout.setVisibility(View.GONE);
                            OpenNextFragment();
                        });

                }

            }

            @Override
            public void isError(String errorMessage) {
                loadingLayout.setVisibility(View.GONE);

                if (errorMessage != null && !errorMessage.isEmpty()){
                    LToast.show(EncounterActivity.this,errorMessage);
                } else LToast.show(EncounterActivity.this,"Что то пошло не так");

            }
        });

    }

    @Override
    public void SetAvatarInfo(Bitmap avatar, String avatarPath) {
        loadingLayout.setVisibility(View.VISIBLE);
        // The bitmap and path are stored in UsersParams before the upload, and the upload reads
        // the path back from there. They remain set whether or not the upload succeeds.
        UsersParams.AVATAR = avatar;
        UsersParams.AVATAR_PATH = avatarPath;

        restFullApi.setAvatar(UsersParams.AVATAR_PATH, new RESTFullApi.ISetAvatar() {
            @Override
            public void isSuccess() {
                runOnUiThread(()->{
                    userData.setState(UserDataType.userDataType.avatarPath,true);
                    loadingLayout.setVisibility(View.GONE);
                    OpenNextFragment();
                });
            }

            @Override
            public void isError(String errorMessage) {
                runOnUiThread(()->{
                    loadingLayout.setVisibility(View.GONE);
                    LToast.show(EncounterActivity.this,"Что то пошло не так");
                });
            }
        });
    }

    private void OpenNextFragment(){
        UserDataType.userDataType missing = GetDataNull();
        // A null from GetDataNull means nothing is missing. It is mapped to level so the switch
        // does not dereference null, and it reaches the default branch, which opens the test
        // screen just like level or any unlisted value.
        switch (missing == null ? UserDataType.userDataType.level : missing){
            case name:
                navController.navigate(R.id.encounterNameFragment,null,options);
                break;
            case city:
                navController.navigate(R.id.encounterCityFragment,null,options);
                break;
            case avatarPath:
                navController.navigate(R.id.encounterAvatarFragment,null,options);
                break;
            default:
                navController.navigate(R.id.encounterTestFragment,null,options);
        }
    }

    @Override
    public void SetAvatar(IAvatarCallback callback, boolean isCamera) {
        // The callback is kept so the cropped image can be delivered to the screen that asked for
        // it once the camera or gallery and the crop have returned.
        avatarCallback = callback;
        if(isCamera){
            StartCamera();
        }else OpenGallery();
    }

    @Override
    public void GoToMainActivity() {
        Intent intent = new Intent(EncounterActivity.this, MainActivity.class);
        // No finish or clear flags are used, so this activity stays on the back stack beneath
        // MainActivity.
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_down);
    }

    /**
     * Set by createImageFile and read when the camera result returns; kept in the saved state.
     */
    private String currentPhotoPath;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate, so a camera result that arrives after recreation still finds the
        // photo's file.
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public String getNewOldData(String field) {
        // Returns null both for a launch without "user_data" and for a field whose extra was
        // absent, for example a missing "city".
        if(!isOldNewUser)
            return null;
        else return new_old_user.get(field);

    }

    private void OpenGallery(){
        if (galleryPermission()) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, PICK_IMAGE_GALLARY_REQUEST);
        } else {
            requestGalleryPermission();
        }
    }

    private void StartCamera(){
        // Only the camera permission is checked here; the photo is written to the app's own files
        // directory and exposed through a FileProvider.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            OpenCamera();
        } else {
            requestCameraPermission();
        }
    }

    private void OpenCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            FirebaseSupport.SendErrorToFirebase(ex);
        }
        if (photoFile != null) {
            // The camera app receives a content Uri whose authority is the package name plus
            // ".fileprovider". When createImageFile gives null, the camera is not started at all.
            Uri photoUri = FileProvider.getUriForFile(this,getApplicationContext().getPackageName() + ".fileprovider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, PICK_IMAGE_CAMERA_REQUEST);
        }
    }

    private File createImageFile() throws IOException {

        // Every capture uses the same file, files/photo/photo.jpeg. An earlier photo is deleted
        // first so createNewFile can succeed, and currentPhotoPath is set only when it does;
        // otherwise null is returned.
        File storageDir = new File(getFilesDir(), "photo");

        if (!storageDir.exists()) {
            boolean mkdir = storageDir.mkdir();
        }

        File image = new File(storageDir, "photo.jpeg");

        try {
            if(image.exists()){
                boolean delete = image.delete();
            }
            boolean newFile = image.createNewFile();

            if(newFile){
                currentPhotoPath = image.getAbsolutePath();
                return image;
            }
        }catch (IOException e){
            e.printStackTrace();
            Log.d("Lettore-LOG","ERROR: " + e.getMessage());
        }
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On Android 11 and later this request code is the return from the all-files settings
        // screen. Its resultCode is ignored and access is checked again directly.
        if(requestCode == READEXTERNAL_PERMISSION_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if(Environment.isExternalStorageManager()){
                OpenGallery();
            }else {
                LToast.show(EncounterActivity.this,"Разрешение на использование хранилища отклонено");
            }
        }else{

            // Cancelled or failed results are dropped without a message.
            if (resultCode == RESULT_OK){
                File filesDir = getFilesDir();
                Uri imageUri = null;
                // Every crop writes to files/av.jpeg, replacing the previous cropped avatar.
                final Uri resultUri = Uri.fromFile(new File(filesDir, "av.jpeg"));
                switch (requestCode){
                    case UCrop.REQUEST_CROP:
                        // UCrop.getOutput reads the cropped image's Uri from the result data.
                        Uri croppedUri = UCrop.getOutput(data);
                        File imgFile = new  File(filesDir, "photo.jpeg");
                        if(imgFile.exists()) {
                            boolean delete = imgFile.delete();
                        }
                        // A recreated activity has lost the callback; the avatar screen it shows is it.
                        if (avatarCallback == null)
                            avatarCallback = (IAvatarCallback) navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
                        avatarCallback.SendBitmap(croppedUri);
                        break;
                    case PICK_IMAGE_CAMERA_REQUEST:
                        // The path comes from createImageFile, or from the saved state if the
                        // activity was recreated while the camera was open.
                        imageUri = Uri.fromFile(new File(currentPhotoPath));
                        break;
                    case PICK_IMAGE_GALLARY_REQUEST:
                        if(data != null){
                            imageUri = data.getData();
                        }
                        break;
                }
                // Camera and gallery results both go through the crop step, whose output comes
                // back here under UCrop.REQUEST_CROP.
                if(requestCode != UCrop.REQUEST_CROP)
                    OpenCropImage(imageUri,resultUri);
            }
        }

    }

    private void OpenCropImage(Uri sourceUri, Uri destinationUri) {
        // A 1:1 aspect ratio makes the avatar square, and start delivers the result to this
        // activity's onActivityResult.
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1f,1f)
                .start(EncounterActivity.this);
    }

    private boolean galleryPermission() {
        // From Android 11 the gallery path requires all-files access; earlier versions only need
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else
            return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestGalleryPermission() {
        // On Android 11 and later this opens the settings page for this package, and the answer
        // arrives in onActivityResult. Earlier versions show the runtime dialog, answered in
        // onRequestPermissionsResult.
        if (!galleryPermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent getPermission = new Intent();
                getPermission.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                getPermission.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(getPermission, READEXTERNAL_PERMISSION_CODE);

            } else
                ActivityCompat.requestPermissions(EncounterActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READEXTERNAL_PERMISSION_CODE);
        }
    }


    private void requestCameraPermission() {
        // This is true when the user has denied the camera before, so an explanation dialog comes
        // first; Cancel simply closes it without asking again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // Если пользователь ранее отклонил запрос, показываем диалоговое окно с объяснением
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Требуется разрешение на использование камеры");
            builder.setMessage("Это приложение нуждается в доступе к камере для съемки фотографий.");
            builder.setPositiveButton("OK", (dialog, which) -> {
                // Запрашиваем разрешение снова
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
            });
            builder.setNegativeButton("Отмена", (dialog, which) -> {
                dialog.dismiss();
            });
            builder.create().show();
        } else {
            // Запрашиваем разрешение напрямую
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_CODE) {
            // An empty result array is treated as a denial, just like an explicit refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                OpenCamera();
            } else {
                LToast.show(EncounterActivity.this,"Разрешение на использование камеры отклонено");
            }
        }else if(requestCode == READEXTERNAL_PERMISSION_CODE){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                OpenGallery();
            }else
                LToast.show(EncounterActivity.this,"Разрешение на использование хранилища отклонено");
        }
    }
}
