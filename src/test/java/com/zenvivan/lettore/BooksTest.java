/*
 * Robolectric tests that drive the app's book screens against the shared stub server: the level
 * shelves, a book's screen, downloads, reviews, my shelf and the reading-now pages. Each test
 * signs in with its own email address, so the favourites, reviews and courses the server keeps per
 * account start separate. The helpers chain together: home stores the MainActivity controller in a
 * static field, shelf and books navigate from it, and back replays that controller's lifecycle, so
 * back works only after home has run in the same test. The SystemDownloads shadow serves the whole
 * class, so a tapped download really fetches from the stub server into the Download folder that
 * the per-test setup places under external storage.
 */
package com.zenvivan.lettore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.os.Parcel;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Fragments.MainActivity.DictionaryFragment;
import com.zenvivan.lettore.Fragments.MainActivity.FragmentBook;
import com.zenvivan.lettore.Fragments.MainActivity.FragmentMyShelf;
import com.zenvivan.lettore.Fragments.MainActivity.LibraryFragment;
import com.zenvivan.lettore.Fragments.MainActivity.PersonFragment;
import com.zenvivan.lettore.Fragments.MainActivity.ReadNowFragment;
import com.zenvivan.lettore.Models.BookModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubserver.BooksApi;

/** The library, a book's screen (favourite, download, open, reviews), my shelf and reading now. */
@Config(shadows = BooksTest.SystemDownloads.class)
public class BooksTest extends AppTest {
    /**
     * The host's DownloadManager only records requests. Here it does what the system's download
     * service does: fetches the address into the destination (before enqueue returns), and its
     * cursor answers sizes through getInt too, as the framework's does.
     */
    @Implements(DownloadManager.class)
    public static class SystemDownloads extends ShadowDownloadManager {
        /**
         * The base shadow records the request first, which gives the id to return and raises the
         * request count that refusedDownloadLinkShowsTheFailure compares before and after a tap.
         */
        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            // The request's shadow holds the source URI and the destination file that the app set
            // on the request.
            ShadowRequest r = Shadow.extract(request);
            // The fetch runs on the calling thread, so by the time the app holds the id, the file
            // and the final status are already in place for its first query.
            try (InputStream in = new URL(r.getUri().toString()).openStream()) {
                byte[] data = in.readAllBytes();
                // The destination URI's path is used as a plain file path, and mkdirs creates
                // folders such as Download/lettore/book when they are absent.
                File file = new File(r.getDestination().getPath());
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), data);
                // Total and bytes-so-far are set equal, so any progress ratio the app derives from
                // them is 1; for example, 2048 of 2048 bytes gives the 100% the download test
                // reads.
                r.setTotalSize(data.length);
                r.setBytesSoFar(data.length);
                r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                // Any IOException while fetching or writing, including one for an address the
                // server answers with an error, marks the request as failed with an unknown size.
                r.setTotalSize(-1);
                r.setStatus(DownloadManager.STATUS_FAILED);
            }
            // The same id comes back in both branches, so the app queries a failed download just
            // as it would a successful one.
            return id;
        }

        /**
         * Rebuilds the base cursor as a MatrixCursor with only these four columns, whose getInt
         * and getLong both convert the stored Number values.
         */
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            Cursor c = super.query(query);
            String[] cols = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR};
            MatrixCursor m = new MatrixCursor(cols);
            while (c.moveToNext()) {
                Object[] row = new Object[cols.length];
                // Every column is read through getLong first, which puts the id and both sizes in
                // the row as longs.
                for (int i = 0; i < cols.length; i++) row[i] = c.getLong(c.getColumnIndex(cols[i]));
                // Index 1 is COLUMN_STATUS in cols, so this overwrites the status with its int
                // reading; reordering cols would break that link.
                row[1] = c.getInt(c.getColumnIndex(cols[1]));
                m.addRow(row);
            }
            // Only the copied rows are returned, so the source cursor can be closed here.
            c.close();
            return m;
        }
    }

    /** As on a device, the public Download folder lies in external storage (the FileProvider's root). */
    @Before
    public void publicFoldersInExternalStorage() {
        // Shadow state is reset for each test, so this mapping runs before every test. With it,
        // the public Downloads directory resolves to external storage plus Download, which matches
        // the external/Download path in the FileProvider URI asserted below.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    // ---- helpers ----

    /** The home screen's activity, kept to move it through its lifecycle as the system would. */
    private static ActivityController<MainActivity> homeScreen;

    /**
     * Adds the given course ids to the signed-in account on the server; with no courses the list
     * stays as the server had it.
     */
    private static Activity home(String email, Integer... courses) {
        AppRun.signedIn(server, email).myCourseIds.addAll(Arrays.asList(courses));
        Activity start = AppRun.launch(AuthenticationActivity.class);
        // peek only checks for the start without consuming it, and the next line then consumes
        // that intent to launch MainActivity with exactly what the sign-in screen started.
        AppRun.until("the home screen's start", () -> shadowOf(start).peekNextStartedActivity() != null);
        // setup takes the activity through create, start and resume, and keeping the controller
        // lets back later replay pause, stop, restart and resume.
        homeScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        Activity main = homeScreen.get();
        AppRun.until("the home screen", () -> AppRun.currentFragment(main) instanceof PersonFragment);
        return main;
    }

    /** From the home screen, the library button, then a level's shelf; waits for its books or its note. */
    private static RecyclerView shelf(Activity main, int levelButton) {
        main.findViewById(R.id.main_button).performClick();
        AppRun.until("the levels", () -> AppRun.currentFragment(main) instanceof FragmentBook);
        main.findViewById(levelButton).performClick();
        return books(main);
    }

    /**
     * Returns the recycler even when the empty note is what appeared, so callers check the item
     * count or the note themselves.
     */
    private static RecyclerView books(Activity main) {
        AppRun.until("the library", () -> AppRun.currentFragment(main) instanceof LibraryFragment);
        RecyclerView rv = (RecyclerView) AppRun.fragmentView(main, R.id.book_recycleView);
        View empty = AppRun.fragmentView(main, R.id.tv_empty_library);
        AppRun.until("the books", () -> empty.isShown() || rv.getAdapter() != null && rv.getChildCount() > 0);
        return rv;
    }

    /** Back from a screen that the main one started: it closes, and the system stops and resumes the main one. */
    private static void back(Activity screen) {
        // finish alone does not move the main activity, so the controller replays the lifecycle
        // the system would run when returning. This is how the shelf gets to react in the
        // favourite test.
        screen.finish();
        homeScreen.pause().stop().restart().resume();
        // Gives the main screen's resume work a short time to finish before the next tap.
        AppRun.settle(100);
    }

    /**
     * The same extra key is used where tests rebuild BookDetailActivity with a changed book.
     */
    private static BookModel book(Intent intent) {
        return intent.getParcelableExtra("EXTRA_BOOK_ITEM");
    }

    /** Signs in, opens a level's shelf and the book at the position; returns the book screen. */
    private static Activity openBook(String email, int levelButton, int position) {
        // Calls home with no course ids, so the account has only what the server already granted
        // it.
        Activity main = home(email);
        AppRun.tapRow(shelf(main, levelButton), position);
        Activity detail = AppRun.awaitNext(main);
        // Gives the detail screen time to fill in its views before callers read its texts.
        AppRun.settle(200);
        return detail;
    }

    /**
     * Tabs are selected by index; index 1 is the reviews tab, as the tab texts show ОПИСАНИЕ
     * before ОТЗЫВЫ.
     */
    private static void tab(Activity detail, int position) {
        ((TabLayout) detail.findViewById(R.id.bookTabLayout)).getTabAt(position).select();
        AppRun.settle(200);
    }

    /**
     * Reads the resource id that the ImageView's current drawable was created from, so it can be
     * compared with R.drawable constants. Callers that may see no drawable yet check for null
     * first.
     */
    private static int drawable(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Files are named after the book's title plus .pdf, for example "Primi passi.pdf" for book 1.
     */
    private static File downloaded(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "lettore/book/" + name);
    }

    // ---- #23, #24 ----

    @Test
    public void levelShelfListsItsBooksWithTheirCovers() {
        // Signs in with no extra courses and goes through the library button to the A1 shelf.
        Activity main = home("shelf@example.org");
        RecyclerView rv = shelf(main, R.id.books_a1);
        assertEquals("Библиотека", AppRun.text(main, R.id.nav_menu_tv));
        // The A1 level has two books on the stub server.
        assertEquals(2, rv.getAdapter().getItemCount());
        // one row of two: no shelf spacing below the last row, and a transition name per cover
        for (int i = 0; i < 2; i++) {
            View book = rv.getLayoutManager().findViewByPosition(i);
            // Zero bottom decoration on both items means both sit in the last row, so the two
            // books share one row.
            assertEquals(0, rv.getLayoutManager().getBottomDecorationHeight(book));
            assertEquals("transition_book_details_" + i, book.findViewById(R.id.bookImg).getTransitionName());
        }
        // Each book's screen is closed through back before the next tap, so the main screen goes
        // through the same lifecycle a user's return would cause.
        AppRun.tapRow(rv, 0);
        Activity first = AppRun.awaitNext(main);
        back(first);
        AppRun.tapRow(rv, 1);
        Activity second = AppRun.awaitNext(main);
        back(second);
        assertEquals("Una giornata a Roma", book(first.getIntent()).getNameBook());
        // The cover address is expected to be absolute, under the stub server's base URL.
        assertEquals(server.url() + "files/covers/2.png", book(first.getIntent()).getBitmapUrl());
        assertEquals("Il viaggio in treno", book(second.getIntent()).getNameBook());
        assertEquals(server.url() + "files/covers/5.png", book(second.getIntent()).getBitmapUrl());

        // no books of that level: the note
        main.findViewById(R.id.back_btn).performClick();
        AppRun.until("the levels", () -> AppRun.currentFragment(main) instanceof FragmentBook);
        main.findViewById(R.id.books_c1).performClick();
        books(main);
        assertTrue(AppRun.visibleTexts(main).contains("Здесь пока нет книг"));
    }

    // ---- #26 ----

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void bookScreenShowsCoverNameRatingLevelAndDescription() {
        // The fixed w360dp-h640dp screen gives the position check on the download button a
        // definite window height.
        Activity detail = openBook("details@example.org", R.id.books_principianti, 0);
        List<String> texts = AppRun.visibleTexts(detail);
        // The exact list and its order matter: title, both tabs, level, description, then СКАЧАТЬ,
        // because this book can be downloaded.
        assertEquals(Arrays.asList("Primi passi", "ОПИСАНИЕ", "ОТЗЫВЫ", "Уровень: principianti",
                "Brevi testi per chi comincia: saluti, numeri, la famiglia e la casa.", "СКАЧАТЬ"), texts);
        assertEquals(server.url() + "files/covers/1.png", book(detail.getIntent()).getBitmapUrl());
        // reviews 5 and 4: five stars
        assertTrue(detail.findViewById(R.id.star_rating).isShown());
        assertEquals(R.drawable.baseline_star_24, drawable(detail, R.id.star5));
        // the buttons are on the screen as it opens, not below its edge
        int[] at = new int[2];
        View download = detail.findViewById(R.id.downloadBtn);
        download.getLocationInWindow(at);
        // The button's top in the window plus its height must not pass the decor view's bottom.
        assertTrue(at[1] + download.getHeight() <= detail.getWindow().getDecorView().getHeight());

        // a cover that does not load: the error image
        Intent intent = new Intent(detail.getIntent());
        BookModel noCover = book(intent);
        noCover.setBitmapUrl(server.url() + "files/covers/none.png");
        Activity again = Robolectric.buildActivity(BookDetailActivity.class, intent.putExtra("EXTRA_BOOK_ITEM", noCover)).setup().get();
        // The drawable must be non-null before its resource id is read.
        AppRun.until("the error image", () -> ((ImageView) again.findViewById(R.id.coverImg)).getDrawable() != null
                && drawable(again, R.id.coverImg) == R.drawable.error);
    }

    @Test
    public void bookLevelsAreOnTheSevenStepScaleAndSurviveAParcel() {
        // The first book of the A1+ shelf carries the level between A1 and A2.
        Activity detail = openBook("levels@example.org", R.id.books_a1_plus, 0);
        assertTrue(AppRun.visibleTexts(detail).contains("Уровень: A1+"));
        // the system parcels the intent that starts the book screen
        Parcel parcel = Parcel.obtain();
        detail.getIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent parcelled = Intent.CREATOR.createFromParcel(parcel);
        // Without the extras class loader, the BookModel extra could not be rebuilt from the
        // parcel.
        parcelled.setExtrasClassLoader(BookModel.class.getClassLoader());
        // The rebuilt screen must show the same level text, so the level field survives the round
        // trip.
        Activity again = Robolectric.buildActivity(BookDetailActivity.class, parcelled).setup().get();
        AppRun.settle(200);
        assertTrue(AppRun.visibleTexts(again).contains("Уровень: A1+"));
    }

    // ---- #27 ----

    @Test
    public void favouriteIsAddedAndRemovedAndTheShelfHearsOfIt() {
        Activity main = home("fav@example.org");
        RecyclerView rv = shelf(main, R.id.books_principianti);
        AppRun.tapRow(rv, 0);
        Activity detail = AppRun.awaitNext(main);
        // The outline border icon means the book is not yet a favourite.
        assertEquals(R.drawable.outline_favorite_border_24, drawable(detail, R.id.favorite_btn));

        detail.findViewById(R.id.favorite_btn).performClick();
        AppRun.until("the favourite", () -> drawable(detail, R.id.favorite_btn) == R.drawable.outline_favorite_24);
        // Only book 1 is recorded on the server for this account.
        assertEquals(List.of(1), List.copyOf(server.books.favouritesOf("fav@example.org")));
        // the shelf's copy of the book heard of it: the book, opened again, is a favourite
        back(detail);
        assertEquals(1, rv.getItemDecorationCount());   // the shelf's spacing did not grow
        AppRun.tapRow(rv, 0);
        Activity again = AppRun.awaitNext(main);
        // The reopened screen shows the filled icon, so the shelf's copy of the book now carries
        // the favourite flag.
        assertEquals(R.drawable.outline_favorite_24, drawable(again, R.id.favorite_btn));

        again.findViewById(R.id.favorite_btn).performClick();
        AppRun.until("not a favourite", () -> drawable(again, R.id.favorite_btn) == R.drawable.outline_favorite_border_24);
        // After the second tap, the server holds no favourites for this account.
        assertTrue(server.books.favouritesOf("fav@example.org").isEmpty());
    }

    @Test
    public void bookNotAvailableOffersOnlyTheFavouriteAndNoReview() {
        // With no courses, the first A1 book is not available to this account, so its screen shows
        // the favourite button where the download button would be.
        Activity detail = openBook("closed@example.org", R.id.books_a1, 0);
        assertEquals(List.of("Una giornata a Roma", "ОПИСАНИЕ", "ОТЗЫВЫ", "Уровень: A1",
                "Marco passa una giornata a Roma: il caffè, il mercato, il Colosseo e una cena con gli amici.",
                "ДОБАВИТЬ В ЛЮБИМЫЕ"), AppRun.visibleTexts(detail));
        AppRun.withText(detail, "ДОБАВИТЬ В ЛЮБИМЫЕ").performClick();
        AppRun.until("the favourite", () -> AppRun.visibleTexts(detail).contains("УДАЛИТЬ ИЗ ЛЮБИМЫХ"));
        // Book 2 is the one on screen, as its title shows.
        assertTrue(server.books.favouritesOf("closed@example.org").contains(2));

        tab(detail, 1);
        AppRun.until("the reviews", () -> AppRun.visibleTexts(detail).contains("Pavel"));
        // Reviews from others still load, but the form for writing one stays hidden on an
        // unavailable book.
        assertFalse(detail.findViewById(R.id.send_feedback_layout).isShown());
    }

    // ---- #28, #29 ----

    @Test
    public void bookIsDownloadedIntoDownloadsLettoreBook() throws Exception {
        Activity detail = openBook("download@example.org", R.id.books_principianti, 0);
        // Book 1 is saved under its title.
        File file = downloaded("Primi passi.pdf");
        detail.findViewById(R.id.downloadBtn).performClick();
        AppRun.until("the open button", () -> detail.findViewById(R.id.openBtn).isShown());

        // The file's bytes must equal what the server stores for book 1.
        assertArrayEquals(server.store.dataBytes("books/1.pdf"), Files.readAllBytes(file.toPath()));
        assertEquals("Скачивание... 100%", AppRun.text(detail, R.id.downloadProgressTv));
        assertEquals("Успешно", AppRun.toastText());
        assertTrue(detail.findViewById(R.id.redownloadBtn).isShown());
        assertFalse(detail.findViewById(R.id.downloadBtn).isShown());

        // downloaded again: the old file goes, the new one comes
        detail.findViewById(R.id.redownloadBtn).performClick();
        AppRun.until("the book again", file::exists);
        AppRun.until("the open button again", () -> detail.findViewById(R.id.openBtn).isShown());
    }

    @Test
    public void downloadedBookIsFoundAgainAndOpensThroughTheFileProvider() throws Exception {
        Activity main = home("open@example.org");
        // The first B1 book is book 6, "La casa sul lago", as the file bytes and the URI below
        // show.
        RecyclerView rv = shelf(main, R.id.books_b1);
        AppRun.tapRow(rv, 0);
        Activity first = AppRun.awaitNext(main);
        first.findViewById(R.id.downloadBtn).performClick();
        AppRun.until("the download", () -> first.findViewById(R.id.openBtn).isShown());

        // the book's screen, opened again, finds the file where it was saved
        back(first);
        AppRun.tapRow(rv, 0);
        Activity detail = AppRun.awaitNext(main);
        assertTrue(detail.findViewById(R.id.openBtn).isShown());
        assertFalse(detail.findViewById(R.id.downloadBtn).isShown());

        detail.findViewById(R.id.openBtn).performClick();
        // Consumes the intent that the open button started.
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The provider's authority, then the root named external, then the path under it, with the
        // title's spaces encoded as %20.
        assertEquals("content://com.zenvivan.lettore.fileprovider/external/Download/lettore/book/La%20casa%20sul%20lago.pdf",
                view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver must return the downloaded file's bytes, so the
        // provider maps the URI back to that file.
        try (InputStream in = detail.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(server.store.dataBytes("books/6.pdf"), in.readAllBytes());
        }

        // no app for PDF files
        shadowOf(detail.getApplication()).checkActivities(true);
        detail.findViewById(R.id.openBtn).performClick();
        assertEquals("Нету приложения для открытия PDF файла", AppRun.toastText());
    }

    @Test
    public void refusedDownloadLinkShowsTheFailure() {
        // Course 3 gives the account the first A1 book, so its screen shows the download button.
        Activity main = home("refused@example.org", 3);
        AppRun.tapRow(shelf(main, R.id.books_a1), 0);
        Activity detail = AppRun.awaitNext(main);
        assertTrue(detail.findViewById(R.id.downloadBtn).isShown());
        // Dropping the course on the server after the screen has opened makes the server refuse
        // the download link.
        server.store.byEmail("refused@example.org").myCourseIds.clear();

        // The request count before the tap, read from this class's DownloadManager shadow.
        int requests = ((SystemDownloads) Shadow.extract(detail.getSystemService(DownloadManager.class))).getRequestCount();
        detail.findViewById(R.id.downloadBtn).performClick();
        AppRun.until("the failure", () -> "Не удалось загрузить книгу".equals(AppRun.toastText()));
        // An unchanged count shows the app never reached enqueue after the refusal.
        assertEquals(requests, ((SystemDownloads) Shadow.extract(detail.getSystemService(DownloadManager.class))).getRequestCount());
        assertTrue(detail.findViewById(R.id.downloadBtn).isShown());
        // After the failure, the screen is back to the download button with no progress shown.
        assertFalse(detail.findViewById(R.id.downloadProgressLayout).isShown());
    }

    // ---- #30, #31 ----

    @Test
    public void reviewsAreReadWithAuthorsDatesAndAnonymity() {
        Activity detail = openBook("reader@example.org", R.id.books_principianti, 0);
        tab(detail, 1);
        AppRun.until("the reviews", () -> AppRun.visibleTexts(detail).contains("Anna"));
        // Each review shows author, date and text in that order, and one without a shown author
        // reads Анонимно.
        assertEquals(List.of("Primi passi", "ОПИСАНИЕ", "ОТЗЫВЫ",
                "Anna", "12 January 2025", "Perfetto per iniziare, testi brevi e chiari.",
                "Анонимно", "03 February 2025", "Utile, ma vorrei più esercizi.",
                "НАПИСАТЬ ОТЗЫВ"), AppRun.visibleTexts(detail));
    }

    @Test
    public void ownReviewIsWrittenEditedAndDeleted() {
        String email = "critic@example.org";
        // Book 6 starts with no reviews on the server.
        Activity detail = openBook(email, R.id.books_b1, 0);
        tab(detail, 1);
        AppRun.until("no reviews", () -> AppRun.visibleTexts(detail).contains("Отзывов пока нет"));

        AppRun.withText(detail, "НАПИСАТЬ ОТЗЫВ").performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // Sending stays disabled until a star is chosen.
        assertFalse(form.findViewById(R.id.send_feedback_btn).isEnabled());
        form.findViewById(R.id.star4).performClick();
        ((EditText) form.findViewById(R.id.descriptionEditText)).setText("Bello e facile");
        form.findViewById(R.id.send_feedback_btn).performClick();
        AppRun.until("the review", () -> AppRun.visibleTexts(detail).contains("Bello e facile"));
        assertFalse(form.isShowing());
        // The account's first stored review must point at book 6 with four stars.
        BooksApi.Review mine = server.books.reviewsOf(email).get(0);
        assertEquals(6, mine.bookId);
        assertEquals(4, mine.rating);
        // The author shown is the account's name on the server, and the button label changes to
        // editing.
        assertTrue(AppRun.visibleTexts(detail).containsAll(List.of("Maria", "ИЗМЕНИТЬ ОТЗЫВ")));

        // an edit that the server refuses (the sign-in has expired) says why and changes nothing
        UsersParams.TOKEN = "expired";
        AppRun.withText(detail, "ИЗМЕНИТЬ ОТЗЫВ").performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        ((EditText) refused.findViewById(R.id.descriptionEditText)).setText("Mai salvato");
        refused.findViewById(R.id.send_feedback_btn).performClick();
        AppRun.until("the refusal", () -> "unauthorized".equals(AppRun.toastText()));
        // After the refusal, the loading overlay is hidden and the dialog stays open, so cancel
        // can close it.
        assertFalse(refused.findViewById(R.id.loadingLayout).isShown());
        refused.findViewById(R.id.cancelButton).performClick();
        // The token is restored from the server's record, so later requests in this test are
        // accepted again.
        UsersParams.TOKEN = server.store.byEmail(email).token;

        AppRun.withText(detail, "ИЗМЕНИТЬ ОТЗЫВ").performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit form opens with the stored text, and the refused edit changed nothing.
        assertEquals("Bello e facile", ((EditText) edit.findViewById(R.id.descriptionEditText)).getText().toString());
        edit.findViewById(R.id.star2).performClick();
        ((EditText) edit.findViewById(R.id.descriptionEditText)).setText("Troppo facile");
        edit.findViewById(R.id.send_feedback_btn).performClick();
        AppRun.until("the edit", () -> AppRun.visibleTexts(detail).contains("Troppo facile"));
        assertEquals(2, server.books.reviewsOf(email).get(0).rating);

        AppRun.withText(detail, "ИЗМЕНИТЬ ОТЗЫВ").performClick();
        // Delete asks for confirmation; the alert's positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.until("no reviews", () -> AppRun.visibleTexts(detail).contains("Отзывов пока нет"));
        assertTrue(server.books.reviewsOf(email).isEmpty());
    }

    // ---- #32, #25 ----

    @Test
    public void myShelfListsFavouriteAndAvailableBooks() {
        // Course 7 gives access to book 5.
        Activity main = home("myshelf@example.org", 7);
        // The favourite is placed on the server directly, after sign-in, so the favourites list
        // fetched later includes book 4.
        server.books.favourites.put("myshelf@example.org", new java.util.HashSet<>(List.of(4)));
        main.findViewById(R.id.my_shelf).performClick();
        AppRun.until("my shelf", () -> AppRun.currentFragment(main) instanceof FragmentMyShelf);

        // This button opens the favourites list.
        main.findViewById(R.id.myLibraryBook).performClick();
        RecyclerView favourites = books(main);
        assertEquals("Избранные книги", AppRun.text(main, R.id.nav_menu_tv));
        assertEquals(1, favourites.getAdapter().getItemCount());
        AppRun.tapRow(favourites, 0);
        Activity favourite = AppRun.awaitNext(main);
        // Favourite book 4 is "Lettere da Napoli".
        assertEquals("Lettere da Napoli", AppRun.text(favourite, R.id.book_name));
        back(favourite);

        main.findViewById(R.id.back_btn).performClick();
        AppRun.until("my shelf", () -> AppRun.currentFragment(main) instanceof FragmentMyShelf);
        // This button opens the list of books the account can read.
        main.findViewById(R.id.haveReadingButton).performClick();
        RecyclerView available = books(main);
        assertEquals("Доступные книги", AppRun.text(main, R.id.nav_menu_tv));
        // books 1 and 6, and 5 through course 7
        assertEquals(3, available.getAdapter().getItemCount());
        // Position 1 holds book 5, the book that comes with course 7.
        AppRun.tapRow(available, 1);
        Activity courseBook = AppRun.awaitNext(main);
        assertEquals("Il viaggio in treno", AppRun.text(courseBook, R.id.book_name));
        back(courseBook);

        main.findViewById(R.id.back_btn).performClick();
        AppRun.until("my shelf", () -> AppRun.currentFragment(main) instanceof FragmentMyShelf);
        main.findViewById(R.id.readNowButton).performClick();
        AppRun.until("reading now", () -> AppRun.currentFragment(main) instanceof ReadNowFragment);
    }

    // ---- #33, #34 ----

    private static Activity readingNow(String email, Integer... courses) {
        // Courses given here are added on the server before the screens load.
        Activity main = home(email, courses);
        main.findViewById(R.id.my_shelf).performClick();
        AppRun.until("my shelf", () -> AppRun.currentFragment(main) instanceof FragmentMyShelf);
        main.findViewById(R.id.readNowButton).performClick();
        AppRun.until("reading now", () -> AppRun.currentFragment(main) instanceof ReadNowFragment);
        return main;
    }

    private static View page(Activity main, int position) {
        // FragmentStateAdapter tags its fragments "f" plus the item id, which equals the position
        // unless getItemId is overridden; requireView needs that page to have been created.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    @Test
    public void readingNowPagesMyCoursesWithAMenu() throws Exception {
        Activity main = readingNow("pages@example.org");
        // With no courses, reading now shows only the note.
        AppRun.until("the note", () -> AppRun.visibleTexts(main).contains("Вы пока не записаны ни на один курс"));

        // after joining two courses
        server.store.byEmail("pages@example.org").myCourseIds.addAll(List.of(3, 7));
        main.findViewById(R.id.back_btn).performClick();
        AppRun.until("my shelf", () -> AppRun.currentFragment(main) instanceof FragmentMyShelf);
        main.findViewById(R.id.readNowButton).performClick();
        AppRun.until("reading now", () -> AppRun.currentFragment(main) instanceof ReadNowFragment);
        ViewPager2 pager = main.findViewById(R.id.viewPager);
        // One page per course.
        AppRun.until("the pages", () -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2);
        AppRun.until("the first page", () -> AppRun.visibleTexts(main).contains("Una giornata a Roma"));

        main.findViewById(R.id.readNowMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu items follow the pages: course 3's group first, then course 7.
        assertEquals("Italiano A1 — gruppo serale", menu.getMenu().getItem(0).getTitle().toString());
        MenuItem second = menu.getMenu().getItem(1);
        assertEquals("Italiano A1 — Il viaggio in treno", second.getTitle().toString());
        // invoke is not part of the MenuItem interface, so it is called by reflection; it
        // dispatches the item as a tap would.
        second.getClass().getMethod("invoke").invoke(second);   // the tap on the item
        // Gives the pager time to move to the chosen page.
        AppRun.settle(500);
        assertEquals(1, pager.getCurrentItem());
        // The page at position 1 is course 7's, showing its book.
        assertEquals("Il viaggio in treno", AppRun.text(page(main, 1), R.id.bookNameTv));
    }

    @Test
    public void coursePageOpensItsBookChatAndDictionary() {
        // The only course is 7, so page 0 is its page.
        Activity main = readingNow("page@example.org", 7);
        AppRun.until("the page", () -> AppRun.visibleTexts(main).contains("Il viaggio in treno"));
        View page = page(main, 0);

        page.findViewById(R.id.chatGroupButton).performClick();
        // The chat button starts a view intent for the course's chat address.
        assertEquals("https://chat.example/lettore-corso-7", AppRun.startedView(main).getDataString());

        page.findViewById(R.id.workBookButton).performClick();
        // The workbook button only shows a toast.
        assertEquals("Пока нету", AppRun.toastText());

        page.findViewById(R.id.myLibraryBook).performClick();
        Activity detail = AppRun.awaitNext(main);
        BookModel book = book(detail.getIntent());
        // The page opens book 5 as available, with its absolute cover address.
        assertEquals(5, (int) book.getIdBook());
        assertTrue(book.getIsAvailable());
        assertEquals(server.url() + "files/covers/5.png", book.getBitmapUrl());
        AppRun.settle(200);
        assertTrue(AppRun.visibleTexts(detail).containsAll(List.of("Il viaggio in treno", "СКАЧАТЬ")));
        // a second tap on the page opens the book's screen once more, and only once
        page.findViewById(R.id.myLibraryBook).performClick();
        // Waits long enough for any second start to appear.
        AppRun.settle(1000);
        int opened = 0;
        // Drains every intent the main screen has started and not yet consumed, counting those for
        // BookDetailActivity; exactly one means a single tap started a single screen.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            if (BookDetailActivity.class.getName().equals(i.getComponent().getClassName())) opened++;
        }
        assertEquals(1, opened);

        page.findViewById(R.id.wordsButton).performClick();
        // The words button opens the dictionary for this course, whose title appears above the
        // words.
        AppRun.until("the course dictionary", () -> AppRun.currentFragment(main) instanceof DictionaryFragment);
        AppRun.until("its words", () -> AppRun.visibleTexts(main).contains("viaggio"));
        assertTrue(AppRun.visibleTexts(main).contains("Italiano A1 — Il viaggio in treno"));
    }
}
