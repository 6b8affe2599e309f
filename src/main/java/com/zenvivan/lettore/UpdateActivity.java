/*
 * Screen that drives self-update: on creation it asks the REST layer for update info and deletes
 * any old lettore.apk from Downloads/lettore/update. Replies arrive through restFullCallback: a
 * "description" key fills the text view, and a "path" key (after the download button is tapped)
 * builds a link and starts DownloadAssistant. When that download completes, the progress layout is
 * swapped for the install button. Installing needs the unknown-sources permission, which may send
 * the user to settings and resume through onActivityResult. The APK must then carry this app's
 * package name and signatures before it goes to the system installer.
 */
package com.zenvivan.lettore;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.FileProvider;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Interface.IRESTFullMessageCallback;
import com.zenvivan.lettore.Objects.Question;
import com.zenvivan.lettore.SystemSupport.DownloadAssistant;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.RESTFullApi;
import com.zenvivan.lettore.databinding.ActivityUpdateBinding;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class UpdateActivity extends BaseActivity implements IRESTFullMessageCallback {
    private ActivityUpdateBinding binding;
    private DownloadAssistant downloadAssistant;
    private RESTFullApi restFullApi;

    /**
     * Zero until the first back press, so 0 + 2000 is far below the current time and the first
     * press always only shows the toast.
     */
    private long lastBackPressedTime = 0;
    private static final int EXIT_DELAY = 2000; // 2 секунды для подтверждения выхода

    /**
     * Ties the settings request in CheckInstallPermission to its handling in onActivityResult.
     */
    private final int INSTALL_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUpdateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        restFullApi = new RESTFullApi();
        // The reply is handled asynchronously in restFullCallback.
        restFullApi.getInfoUpdate(this);

        // Removes a leftover APK from an earlier run before this session downloads a new one.
        checkAndDeleteFile();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Проверка времени последнего нажатия
                if (lastBackPressedTime + EXIT_DELAY > System.currentTimeMillis()) {
                    // Example: presses at 10000 ms and 11500 ms give 12000 > 11500, so the app
                    // exits. The time is stored after every press, so a late second press opens a
                    // new two-second window.
                    finishAffinity(); // Закрыть все активити (полный выход)
                } else {
                    LToast.show(UpdateActivity.this, "Нажмите еще раз что бы выйти");
                }
                // Сберегаем время последнего нажатия
                lastBackPressedTime = System.currentTimeMillis();
            }
        });

        binding.downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartDownloadFile();
            }
        });

        binding.installBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstallApp();
            }
        });

    }

    private void checkAndDeleteFile() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "lettore/update");
        File file = new File(directory, "lettore.apk");
        if (file.exists()) {
            file.delete(); // Удаление файла
        }
    }


    /**
     * Hiding the button stops repeated taps while the progress layout is visible.
     */
    private void StartDownloadFile() {
        binding.downloadBtn.setVisibility(View.GONE);
        binding.downloadLayout.setVisibility(View.VISIBLE);

        // Deletes every regular file here and leaves subfolders. Failures are only logged and do
        // not stop the request below.
        File directory = new File(Environment.getExternalStorageDirectory(), "Download/lettore/update");
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isFile()) {
                        boolean deleted = file.delete();
                        if (deleted) {Log.d("Lettore-LOG", "Deleted file: " + file.getAbsolutePath());} else {Log.e("Lettore-LOG", "Failed to delete file: " + file.getAbsolutePath());}
                    }
                }
            } else {Log.d("Lettore-LOG", "No files found in directory: " + directory.getAbsolutePath());}
        } else {Log.e("Lettore-LOG", "Directory does not exist: " + directory.getAbsolutePath());}

        RESTFullApi restFullApi = new RESTFullApi();
        // restFullCallback starts the download when the reply contains "path".
        restFullApi.getDownloadSoftLink(this);
    }

    private void InstallApp() {
        // Without permission nothing is installed now. onActivityResult calls this method again
        // once the user returns from settings.
        if (CheckInstallPermission()) {
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "lettore/update");
            File file = new File(directory, "lettore.apk");

            // A missing file, a foreign package name or different signers all stop the install
            // here.
            if (!file.isFile() || !isSignedAsThisApp(file)) {
                LToast.show(this, "Файл обновления не прошёл проверку подписи");
                return;
            }

            // Генерация Uri через FileProvider
            Uri apkUri = FileProvider.getUriForFile(this, "com.zenvivan.lettore.fileprovider", file);
            Intent installIntent = new Intent(Intent.ACTION_VIEW, apkUri);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // The installer reads the APK through this app's FileProvider content Uri, so it needs
            // the read grant.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(installIntent);
        }
    }

    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = getPackageManager();
        try {
            // Returns null when the file cannot be parsed as a package, which the check below
            // treats as a failure.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Comparing sets ignores order and duplicates. An APK signed by exactly the installed
            // app's certificates passes, while one with an extra or missing signer fails.
            return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean CheckInstallPermission() {
            if (!getPackageManager().canRequestPackageInstalls()) {
                // Запрашиваем разрешение на установку приложений из неизвестных источников
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intent.setData(Uri.parse(String.format("package:%s", getPackageName())));
                // The method returns false right away. The outcome is only known in
                // onActivityResult.
                startActivityForResult(intent, INSTALL_REQUEST_CODE);
                return false;
            }
        return true;
    }


    // region Интерфейсы и разрешения
    @Override
    public void restFullCallback(HashMap<String, String> message) {
            // The body changes views, so it is posted to the main thread whichever thread delivers
            // the reply.
            runOnUiThread(new Runnable() {
                public void run() {
                    Log.d("Lettore-LOG", message.toString());
                    // "path" is checked first, so a reply holding both keys starts the download
                    // and leaves the description unchanged.
                    if (message.containsKey("path")) {
                        String link = LettoreConst.urlAddr + message.get("path");
                        Log.d("Lettore-LOG", link);
                        // Only the first "path" reply creates and starts an assistant. Later ones
                        // are ignored while this activity lives.
                        if (downloadAssistant == null) {
                            // The completion runnable reveals the install button. The progress bar
                            // and text view are handed over for the assistant to update.
                            downloadAssistant = new DownloadAssistant(UpdateActivity.this, "Update Lettore", "lettore.apk", link, binding.downloadProgressBar, binding.downloadProgressTv, new Runnable() {
                                @Override
                                public void run() {
                                    ShowInstallBtn();
                                }
                            });
                            downloadAssistant.StartDownload("update");
                        }
                    } else if (message.containsKey("description")) {
                        binding.descriptionSoft.setText(message.get("description"));
                    }
                }
            });
    }

    private void ShowInstallBtn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posting to the main thread lets the completion runnable be called from any
                // thread.
                binding.downloadLayout.setVisibility(View.GONE);
                binding.installBtn.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void restFullCallbackList(HashMap<String, String> message, List<HashMap<String, String>> messageList) {

    }
    @Override
    public void restFullCallbackHashMapList(HashMap<String, String> message, HashMap<String, List<HashMap<String, String>>> messageHashMapList) {

    }
    @Override
    public void restFullCallbackObject(HashMap<String, String> message, List<Question> messageObjects) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The permission is checked again because the user may leave settings without enabling it.
        if (requestCode == INSTALL_REQUEST_CODE) {
            // Проверяем, получено ли разрешение
            if (getPackageManager().canRequestPackageInstalls()) {
                // Разрешение получено, теперь можно устанавливать APK
                InstallApp();
            } else {
                LToast.show(this, "Необходимо разрешение");
            }
        }
    }
    // endregion
}
