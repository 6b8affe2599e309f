/*
 * Builds a support-message screen where the user types text, attaches images or videos, and sends
 * everything with device details as one multipart POST to the upload endpoint. Picked content URIs
 * are resolved to file paths through the content resolver and kept in fileSend, the list that both
 * the horizontal ContentAdapter strip and the upload read. The host activity must implement
 * IMainActivityCallback, because onViewCreated and the upload call it to control swipe-refresh and
 * the loading view. Storage access is checked before the picker opens: on Android 11 and up
 * through the all-files settings screen, and below that through the runtime read permission.
 */
package com.zenvivan.lettore.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Mail.ContentAdapter;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.SystemSupport.LToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MailFragment extends Fragment implements ContentAdapter.OnItemClickListener, ContentAdapter.OnCloseButtonClickListener {

    /**
     * Stays null when the host does not implement the interface, yet onViewCreated and the upload
     * callbacks call it without a check, so every host must implement it.
     */
    private IMainActivityCallback mainActivityCallback;

    /**
     * Used for both the runtime permission request and the all-files settings screen, whose result
     * comes back through onActivityResult.
     */
    private final int READEXTERNAL_PERMISSION_CODE = 200;
    private final int PICK_IMAGE_GALLARY_REQUEST = 2;

    private ImageView addFiles;
    private Button sendMessage;
    private EditText message;
    private RecyclerView contentRv;
    private ContentAdapter adapter;
    private TextView linkTv;

    private OkHttpClient client = new OkHttpClient();

    /**
     * The same list object goes to ContentAdapter and to updateData; the picker appends to it, the
     * close button removes from it, and the upload sends its entries in order.
     */
    private List<File> fileSend = new ArrayList<>();

    public MailFragment(){
        // Required empty public constructor
    }

    @Override public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof IMainActivityCallback) {
            mainActivityCallback = (IMainActivityCallback) context;
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mail, container, false);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        addFiles = view.findViewById(R.id.addFiles);
        sendMessage = view.findViewById(R.id.sendMessage);
        message = view.findViewById(R.id.descriptionEditText);
        linkTv = view.findViewById(R.id.textView9);
        mainActivityCallback.SetEnabledSwipeRefresh(false);
        contentRv = view.findViewById(R.id.contentRv);
        contentRv.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        adapter = new ContentAdapter(getContext(), fileSend, this, this);
        contentRv.setAdapter(adapter);
        addFiles.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                OpenGallery();
            }
        });

        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                uploadFileToServer();
            }
        });

        message.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // After the first edit, Send is enabled only while the text is non-empty, and
                // attachments alone never enable it; its state before any typing comes from the
                // layout.
                sendMessage.setEnabled(charSequence.length() > 0);
            }
            @Override public void afterTextChanged(Editable editable) {}
        });

        createDocLink();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Makes one word of the hint sentence tappable. The span covers the word's first occurrence;
     * because the searched word is the same literal that appears in the sentence, indexOf cannot
     * return -1 here.
     */
    private void createDocLink() {
        String staticStringLinking = "Прежде чем написать вопрос по приложению, изучите Документацию. Возможно, вы найдете решение там";
        int startLink = staticStringLinking.indexOf("Документацию");
        int endLink = startLink + "Документацию".length();
        SpannableString spannableString = new SpannableString(staticStringLinking);
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the documentation page in whichever app handles ACTION_VIEW for that URL.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/wiki"));
                widget.getContext().startActivity(browserIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.BLUE);
            }
        };
        spannableString.setSpan(myClickableSpan, startLink, endLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkTv.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan; the
        // transparent highlight removes the color flash on tap.
        linkTv.setMovementMethod(LinkMovementMethod.getInstance());
        linkTv.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Opens a multi-select picker when storage access is granted and otherwise asks for access;
     * after a grant on Android 11 and up, onActivityResult calls this method again.
     */
    private void OpenGallery(){
        if(galleryPermission()) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*"); // Принимаем любые типы файлов
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            // EXTRA_MIME_TYPES narrows the wildcard type set above to images and videos in pickers
            // that honor it.
            String[] mimeTypes = {"image/*", "video/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            startActivityForResult(Intent.createChooser(intent, "Выберите файлы"), PICK_IMAGE_GALLARY_REQUEST);
        } else {
            requestGalleryPermission();
        }
    }

    /**
     * Returns a filesystem path for a picked URI, or null when the query finds no row.
     */
    private String getPathFromUri(Uri uri) {
        String path = null;
        if (DocumentsContract.isDocumentUri(getContext(), uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // A media document id has the form type:number, so "image:42" splits into "image",
            // which selects the images table, and "42", which becomes the _id argument of the
            // query.
            String[] split = docId.split(":");
            String type = split[0];
            Uri contentUri = null;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
            // A document of another provider (Downloads, for one) is asked for its own path.
            if (contentUri == null) return getDataColumn(getContext(), uri, null, null);
            String selection = "_id=?";
            String[] selectionArgs = new String[]{split[1]};
            path = getDataColumn(getContext(), contentUri, selection, selectionArgs);
        } else {
            path = getDataColumn(getContext(), uri, null, null);
        }
        return path;
    }

    /**
     * Reads the _data column from the first row returned by the query. It returns null when the
     * provider returns no cursor or no rows, and the cursor is closed in finally, including on the
     * early return from the loop. getColumnIndexOrThrow throws IllegalArgumentException if the
     * result has no such column.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Shows the loading view, then posts the message, device model, manufacturer, SDK level and OS
     * release, followed by each attached file as a files[] part. OkHttp runs the callbacks off the
     * main thread, so all UI work inside them is posted with runOnUiThread.
     */
    private void uploadFileToServer() {
        mainActivityCallback.SetEnabledLoadingView(true);
        String url = LettoreConst.urlAddr + "api/uploads";

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("message", message.getText().toString())
                .addFormDataPart("model", Build.MODEL)
                .addFormDataPart("manufacturer", Build.MANUFACTURER)
                .addFormDataPart("API", String.valueOf(Build.VERSION.SDK_INT))
                .addFormDataPart("OS", String.valueOf(Build.VERSION.RELEASE));

        for (int i = 0; i < fileSend.size(); i++){
            // A file whose type is not known is sent without one.
            String mimeType = getMimeType(fileSend.get(i).getPath());
            MediaType contentType = mimeType != null ? MediaType.parse(mimeType) : null;
            // The body reads the file only when the request is written, so a file that has
            // vanished by then fails the call and ends in onFailure.
            RequestBody fileBody = RequestBody.create(fileSend.get(i), contentType);
            multipartBodyBuilder.addFormDataPart("files[]", fileSend.get(i).getName(), fileBody);
        }

        MultipartBody requestBody = multipartBodyBuilder.build();

        // If TOKEN is null, string concatenation turns the header into "Bearer null".
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + UsersParams.TOKEN)
                .post(requestBody)
                .build();

        // The replies go to the activity the upload started on, which may outlive this screen.
        Activity activity = requireActivity();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivityCallback.SetEnabledLoadingView(false);
                        LToast.show(activity, "Произошла непредвиденная ошибка");
                    }
                });
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The loading view is hidden before the status is checked, so it also clears after
                // a server error.
                activity.runOnUiThread(() -> mainActivityCallback.SetEnabledLoadingView(false));
                if (response.isSuccessful()) {
                    // Reads the body in full and discards it; string() also closes the body.
                    response.body().string();
                    // Обработка успешного ответа от сервера
                    activity.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            LToast.show(activity, "Файл успешно загружен");
                            // A screen the user has left already is not popped again.
                            if (isAdded()) NavHostFragment.findNavController(MailFragment.this).popBackStack();
                        }
                    });

                } else {
                    // Обработка ошибки от сервера
                    activity.runOnUiThread(() -> LToast.show(
                            activity, "Ошибка на сервере: " + response.code()));
                }
            }
        });

    }

    /**
     * Maps the path's extension to a MIME type; for example, "photo.jpg" gives "jpg" and then
     * "image/jpeg". When no extension can be read, the lookup gets an empty string and returns
     * null, and the file is then sent without a type.
     */
    private String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    // Обработка выбранного фото
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The settings-screen return is handled only on Android 11 and up. On older versions this
        // branch is skipped even for this request code, so a granted runtime permission takes
        // effect on the user's next tap on add.
        if (requestCode == READEXTERNAL_PERMISSION_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                OpenGallery();
            } else {
                LToast.show(getContext(), "Разрешение на использование хранилища отклонено");
            }
        } else if (requestCode == PICK_IMAGE_GALLARY_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            // Several picks arrive as ClipData and a single pick arrives through getData(). URIs
            // that resolve to no path are dropped without notice, and new files are appended after
            // earlier ones, so repeated picks accumulate and can add the same file twice.
            if (data.getClipData() != null) { // Выбрано несколько файлов
                int count = data.getClipData().getItemCount();
                for (int i = 0; i < count; i++) {
                    Uri uri = data.getClipData().getItemAt(i).getUri();
                    String path = getPathFromUri(uri);
                    if (path != null) {
                        fileSend.add(new File(path));
                    }
                }
            } else if (data.getData() != null) { // Выбран один файл
                Uri uri = data.getData();
                String path = getPathFromUri(uri);
                if (path != null) {
                    fileSend.add(new File(path));
                }
            }
            // Обновление адаптера с новыми данными
            adapter.updateData(fileSend);
        }
    }

    /**
     * On Android 11 and up, access means all-files access via
     * Environment.isExternalStorageManager; below that, it means the READ_EXTERNAL_STORAGE runtime
     * permission.
     */
    private boolean galleryPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    private void requestGalleryPermission(){
        // Checks again so that nothing is asked for when access already exists.
        if(!galleryPermission()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Opens the all-files access screen for this package only; its result returns to
                // onActivityResult with READEXTERNAL_PERMISSION_CODE.
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                startActivityForResult(intent, READEXTERNAL_PERMISSION_CODE);
            }
            else {
                ActivityCompat.requestPermissions(this.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READEXTERNAL_PERMISSION_CODE);
            }
        }
    }

    @Override public void onCloseButtonClick(int position) {
        // Removing an item shifts every later file down by one index, so the adapter is refreshed
        // right away to keep its positions matching the list.
        fileSend.remove(position);
        adapter.updateData(fileSend);
    }

    @Override public void onItemClick(boolean isVideo, int position) {
        // A content URI from the app's FileProvider lets another app read the file. The authority
        // must match a provider declared for the app, and the file must lie in a path that
        // provider exposes; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(requireContext(), "com.zenvivan.lettore.fileprovider", fileSend.get(position));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(isVideo) {
            intent.setDataAndType(uri, "video/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        // Gives the chosen viewer app read access to this one URI only.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Open with"));
    }
}
