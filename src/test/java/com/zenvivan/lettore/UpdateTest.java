/*
 * Starts the update screen directly, after the launcher, and follows it as far as the host allows:
 * showing the description from the backend and requesting the package download. The shadow
 * download manager only records requests, so the test reads the queued URI back and fetches it
 * itself to check that the stub server serves a non-empty file. A leftover file from an earlier
 * update is planted first, to check that starting the download deletes it.
 */
package com.zenvivan.lettore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** UpdateActivity, which nothing starts, started directly: up to the download the host allows. */
public class UpdateTest extends AppTest {
    @Test
    public void showsTheUpdateAndStartsItsDownload() throws Exception {
        // The launcher runs first, as in a normal start, before the update screen is built.
        AppRun.launch(AuthenticationActivity.class);
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // The description must match the one the stub server holds.
        AppRun.until("the description", () -> AppRun.visibleTexts(update).contains(server.account.updateDescription));

        // a copy from an earlier update makes way for the new one
        File old = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "lettore/update/lettore.apk");
        // The parent directories may not exist yet in the test's storage, so they are created
        // before writing.
        old.getParentFile().mkdirs();
        // One byte is enough to stand for an old download.
        Files.write(old.toPath(), new byte[] {1});

        update.findViewById(R.id.downloadBtn).performClick();
        DownloadManager dm = (DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(dm);
        // Waits for exactly one recorded request, so a second enqueue would make this fail.
        AppRun.until("the download", () -> downloads.getRequestCount() == 1);
        assertFalse(old.exists());
        // Once the download starts, the button gives way to the progress layout.
        assertEquals(View.GONE, update.findViewById(R.id.downloadBtn).getVisibility());
        assertEquals(View.VISIBLE, update.findViewById(R.id.downloadLayout).getVisibility());
        String uri;
        // An unfiltered query lists every recorded download, and the first row is the one enqueued
        // above.
        try (Cursor c = dm.query(new DownloadManager.Query())) {
            c.moveToFirst();
            uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
        }
        // The URI is passed as the failure message so a wrong host is visible.
        assertTrue(uri, uri.startsWith(server.url()));
        // Fetched directly because no real download takes place here.
        try (Response file = new OkHttpClient().newCall(new Request.Builder().url(uri).build()).execute()) {
            assertEquals(200, file.code());
            assertTrue(file.body().bytes().length > 0);
        }
    }
}
