/*
 * Downloads a URL with Android's DownloadManager into Downloads/lettore/<pathName>/<fileName> and
 * mirrors its progress in the given ProgressBar and TextView. StartDownload prepares the folder,
 * removes any earlier file of that name, and enqueues the request. It then starts a background
 * thread that polls the download's row, posts progress to the UI thread, runs onReady on success,
 * and shows a toast through LToast when the download succeeds or fails.
 */
package com.zenvivan.lettore.SystemSupport;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

public class DownloadAssistant {
    private final ProgressBar progressBar;
    private final TextView progressTv;
    private final String downloadTitle;
    private final String downloadFileName;
    private final String uri;
    private final Context mContext;
    private final Runnable runnableCallback;
    private final Activity mActivity;

    public DownloadAssistant(Context context, String title, String fileName, String downloadUri, ProgressBar progressBar, TextView progressText, Runnable onReady) {
        this.progressBar = progressBar;
        this.progressTv = progressText;
        this.downloadTitle = title;
        this.downloadFileName = fileName;
        this.uri = downloadUri;
        this.mContext = context;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.mActivity = (Activity) mContext;
        this.runnableCallback = onReady;
    }

    public void StartDownload(String pathName) {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);

        // For example, pathName "books" gives the public Download directory followed by
        // /lettore/books.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/lettore/"+pathName;

        File lettore = new File(path);
        if(!lettore.exists()){
            lettore.mkdir();
        }
        File file = new File(lettore, downloadFileName);
        // Removes an earlier copy at the same target path before downloading again.
        if (file.exists()) {
            file.delete();
        }

        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uri))
                .setTitle(downloadTitle)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "lettore/"+pathName+"/"+downloadFileName);

        // The returned id is what the polling loop filters its queries by.
        long downloadId = downloadManager.enqueue(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean downloading = true;
                // Polls continuously until the status becomes SUCCESSFUL or FAILED, or the download
                // is gone.
                while (downloading) {
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(q);
                    // An empty cursor means the download was cancelled or removed: polling ends.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        break;
                    }

                    int bytes_downloaded = cursor.getInt(
                            cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                    );
                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        downloading = false;
                        // onReady runs on the polling thread, not the UI thread, and before the
                        // last progress update is posted.
                        runnableCallback.run();
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        // A failed download ends polling without running onReady.
                        downloading = false;
                    }

                    // The 100L factor makes the multiplication use long arithmetic so it cannot
                    // overflow int. For example, 512000 of 2048000 bytes gives 51200000 / 2048000
                    // = 25, shown as 25%.
                    final double dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress((int)dl_progress);
                            String text = "Скачивание... ";
                            progressTv.setText(text+(int)dl_progress+"%");
                        }
                    });
                    // Reads the status from this cursor, so it must run before the cursor is
                    // closed.
                    statusMessage(cursor);
                    cursor.close();
                }
            }
        }).start();
    }

    /**
     * Only a successful or failed status posts a toast. Success also hides the progress bar;
     * pending or running states show nothing.
     */
    private void statusMessage(Cursor c) {
        switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case DownloadManager.STATUS_SUCCESSFUL:
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LToast.show(mContext, "Успешно");
                        progressBar.setVisibility(View.GONE);
                    }
                });
                break;
            case DownloadManager.STATUS_FAILED:
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LToast.show(mContext, "ОШИБКА");
                    }
                });
                break;
        }
    }

}
