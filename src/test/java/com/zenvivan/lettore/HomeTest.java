/*
 * Covers the home screen MainActivity reached through the launcher: profile, news and their
 * actions, pull-to-refresh, tiles and toolbar, notification topics and deep links. Rather than
 * letting activities start themselves, next() drains the started-activity requests that
 * Robolectric's application shadow records and builds the matching one, and home() first drains
 * stale requests so an earlier screen's request is never picked. A @Before step resets static app
 * values, Firebase topics and the server's news so each test starts as a new process would.
 * pullDown drives SwipeRefreshLayout with synthetic touches and calls its listener by reflection.
 */
package com.zenvivan.lettore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Fragments.Exams.ListTestFragment;
import com.zenvivan.lettore.Fragments.MailFragment;
import com.zenvivan.lettore.Fragments.MainActivity.CalendarFragment;
import com.zenvivan.lettore.Fragments.MainActivity.CourseFragment;
import com.zenvivan.lettore.Fragments.MainActivity.DictionaryFragment;
import com.zenvivan.lettore.Fragments.MainActivity.FragmentBook;
import com.zenvivan.lettore.Fragments.MainActivity.FragmentMyShelf;
import com.zenvivan.lettore.Fragments.MainActivity.IntervalMainFragment;
import com.zenvivan.lettore.Fragments.MainActivity.PersonFragment;
import com.zenvivan.lettore.Fragments.MainActivity.SpecialEventFragment;
import com.zenvivan.lettore.SystemSupport.ErrorStaticPull;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Predicate;

import stubserver.Store;

/** The home screen after signing in: profile, news, refresh, tiles and toolbar, notifications, deep links. */
public class HomeTest extends AppTest {
    /**
     * Counter for unique emails, shared by all tests in the class.
     */
    private static int users;

    @Before
    public void freshProcess() {
        // what a new process would start with (these are static in the app and the stand-in)
        UsersParams.USER_DATA_LOADED = false;
        // Empty subscription arrays, so no course or event ids from an earlier test remain.
        UsersParams.SUBSCRYBE_COURSE_ID_NOTIFICATIONS = new int[0];
        UsersParams.SUBSCRYBE_SOLO_EVENT_ID_NOTIFICATIONS = new int[0];
        // Unsubscribing every topic lets the topic assertions compare against this test's
        // subscriptions only.
        for (String t : FirebaseMessaging.getInstance().getTopics()) FirebaseMessaging.getInstance().unsubscribeFromTopic(t);
        // With no news set, the server serves its news data file, which the list test expects to
        // hold three items.
        server.news.items = null;
    }

    @Test
    public void profileShowsNameCityLevelAndAvatar() {
        user(x -> x.level = "B1");
        MainActivity main = home(null);
        assertTrue(AppRun.visibleTexts(main).containsAll(Arrays.asList("Главная", "Maria", "Roma", "B1", "ои тесты")));
        ImageView avatar = main.findViewById(R.id.avatarImageView);
        // The avatar must be decoded into the image view and also written to av.jpeg in the app's
        // files dir.
        assertNotNull(((BitmapDrawable) avatar.getDrawable()).getBitmap());
        assertTrue(new File(main.getFilesDir(), "av.jpeg").length() > 0);
        // The premium badge and chat entry are GONE for this account.
        assertEquals(View.GONE, main.findViewById(R.id.isPremium).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.chatGpt).getVisibility());
    }

    @Test
    public void incompleteProfileOpensOnboarding() {
        user(x -> x.avatar = null);
        AppRun.launch(AuthenticationActivity.class);
        // Without an avatar the launcher reaches MainActivity, which then starts onboarding.
        next(MainActivity.class);
        next(EncounterActivity.class);
    }

    @Test
    public void newsNewestFirstOpensInEventActivity() {
        user(x -> {});
        MainActivity main = home(null);
        RecyclerView rv = main.findViewById(R.id.newsRv);
        // Polls until all three items are bound, since the news loads after the profile.
        AppRun.until("the news", () -> rv.getAdapter().getItemCount() == 3);
        // data/news.json holds them oldest first
        assertEquals(Arrays.asList("Serata di conversazione", "Nuovo corso serale A1", "Benvenuti in Lettore!"),
                Arrays.asList(title(rv, 0), title(rv, 1), title(rv, 2)));
        // Taps the second row, "Nuovo corso serale A1", which opens EventActivity with its
        // priority icon, body and action button.
        tapItem(rv, 1);
        EventActivity event = next(EventActivity.class);
        assertTrue(AppRun.visibleTexts(event).contains("Nuovo corso serale A1"));
        assertEquals(View.VISIBLE, event.findViewById(R.id.priorityIcon).getVisibility());
        WebView web = event.findViewById(R.id.webNews);
        // The body is loaded into the WebView through loadDataWithBaseURL, whose data the shadow
        // records.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Si apre un nuovo gruppo serale A1"));
        assertEquals(View.VISIBLE, event.findViewById(R.id.actionBtn).getVisibility());
    }

    @Test
    public void emptyNewsLeavesTheListEmpty() {
        // An empty array instead of null: the server returns no news at all.
        server.news.items = new JsonArray();
        user(x -> {});
        MainActivity main = home(null);
        AppRun.settle(500);
        RecyclerView rv = main.findViewById(R.id.newsRv);
        assertEquals(0, rv.getAdapter().getItemCount());
        // An empty reply is not an error, so no toast may appear after the 500 ms settle.
        assertTrue(AppRun.toastText() == null);
    }

    @Test
    public void offlineHomeKeepsThePlaceholderAndSaysWhy() {
        user(x -> {});
        // No active network info makes the app see itself offline.
        shadowOf((ConnectivityManager) AppRun.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRun.launch(AuthenticationActivity.class);
        MainActivity main = next(MainActivity.class);
        // the profile's, the news' and the start refresh's messages, in turn
        AppRun.until("the messages", () -> ShadowToast.shownToastCount() == 3);
        assertEquals("Нету подключения к инернету", AppRun.toastText());
        // Without data the shimmer placeholder stays and the name never appears.
        assertEquals(View.VISIBLE, main.findViewById(R.id.shimmerPersonView).getVisibility());
        assertFalse(AppRun.visibleTexts(main).contains("Maria"));
    }

    @Test
    public void newsActionSendsItsRequestOrOpensTheEvent() {
        // (after an item opens, the list keeps its rows: the host never ends the shared-element transition)
        server.news.items = news("{'id':5,'title':'Con azione','body':'a','priority':0,'created_at':'2025-02-05T10:00:00+03:00','link':'api/news/5/action'},"
                + "{'id':-2,'title':'Con evento','body':'b','priority':2,'created_at':'2025-02-04T10:00:00+03:00','link':'101'}");
        Store.User u = user(x -> {});
        MainActivity main = home(null);
        RecyclerView rv = main.findViewById(R.id.newsRv);
        AppRun.until("the news", () -> rv.getAdapter().getItemCount() == 2);

        tapItem(rv, 0);
        EventActivity event = next(EventActivity.class);
        event.findViewById(R.id.actionBtn).performClick();
        // Sending the action closes the event screen, so the test waits until it is finishing.
        AppRun.until("the action sent", event::isFinishing);
        assertEquals("Сообщение отправленно", AppRun.toastText());
        assertEquals(1, server.news.actions.size());
        assertEquals(u.email, server.news.actions.get(0).get("email"));
        // The server records one action with the account's email and the news id as the string
        // "5".
        assertEquals("5", server.news.actions.get(0).get("newsId"));

        tapItem(rv, 1);
        event = next(EventActivity.class);
        TextView btn = event.findViewById(R.id.actionBtn);
        assertEquals("Подробнее", btn.getText().toString());
        btn.performClick();
        MainActivity again = next(MainActivity.class);
        AppRun.until("the special event", () -> AppRun.currentFragment(again) instanceof SpecialEventFragment);
        // The link's number reaches the special-event fragment as its COURSE_ID argument.
        assertEquals(101, AppRun.currentFragment(again).requireArguments().getInt("COURSE_ID"));
    }

    @Test
    public void newsActionFailureKeepsTheItemOpen() {
        // Item 6's link leads to an error reply, as the toast check expects; item 7 has no link at
        // all.
        server.news.items = news("{'id':6,'title':'Azione rotta','body':'c','priority':0,'created_at':'2025-02-03T10:00:00+03:00','link':'api/news/none'},"
                + "{'id':7,'title':'Senza azione','body':'d','priority':0,'created_at':'2025-02-02T10:00:00+03:00'}");
        user(x -> {});
        MainActivity main = home(null);
        RecyclerView rv = main.findViewById(R.id.newsRv);
        AppRun.until("the news", () -> rv.getAdapter().getItemCount() == 2);
        tapItem(rv, 0);
        EventActivity event = next(EventActivity.class);
        event.findViewById(R.id.actionBtn).performClick();
        AppRun.until("the error", () -> "Произошла ошибка, попробуйте позже".equals(AppRun.toastText()));
        // After the failure the event stays open and the loading overlay is hidden again.
        assertFalse(event.isFinishing());
        assertEquals(View.GONE, event.findViewById(R.id.loadingLayout).getVisibility());

        tapItem(rv, 1);
        event = next(EventActivity.class);
        // An item without a link shows no action button.
        assertEquals(View.GONE, event.findViewById(R.id.actionBtn).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsOrSaysWhatIsMissing() {
        Store.User u = user(x -> {});
        MainActivity main = home(null);
        SwipeRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // Changes the server's data after the first load, so only a real reload can show "Giulia"
        // and the new headline.
        u.name = "Giulia";
        server.news.items = news("{'id':9,'title':'Ultima notizia','body':'','priority':0,'created_at':'2025-03-01T10:00:00+03:00'}");
        pullDown(refresh);
        AppRun.until("the refreshed home", () -> AppRun.visibleTexts(main).containsAll(Arrays.asList("Giulia", "Ultima notizia")));
        AppRun.until("the spinner stops", () -> !refresh.isRefreshing());

        String addr = LettoreConst.urlAddr;
        // Port 1 on loopback refuses connections, giving the server-unreachable message; the
        // finally block restores the address so later steps and tests reach the server again.
        LettoreConst.urlAddr = "http://127.0.0.1:1/";
        try {
            pullDown(refresh);
            AppRun.until("the server message", () -> "Отсутствует подключение к серверу, попробуйте позже".equals(AppRun.toastText()));
            assertFalse(refresh.isRefreshing());
        } finally {
            LettoreConst.urlAddr = addr;
        }

        // Offline, the refresh must give the network message and stop its spinner.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pullDown(refresh);
        AppRun.until("the network message", () -> "Нету подключения к инернету".equals(AppRun.toastText()));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void refreshWithAStaleTokenSaysSo() {
        user(x -> {});
        MainActivity main = home(null);
        // Baseline toast count, so the wait below counts only the two toasts this refresh
        // produces.
        int shown = ShadowToast.shownToastCount();
        UsersParams.TOKEN = "stale";   // the server answers 401
        pullDown(main.findViewById(R.id.refreshLayout));
        // the profile's and the news' messages, in either order (one toast shows both in turn)
        AppRun.until("the messages", () -> ShadowToast.shownToastCount() == shown + 2);
        // Either message may be the last shown, so both are accepted.
        assertTrue(Arrays.asList("Проблема с соединением, попробуйте позже", "Произошла ошибка: 401").contains(AppRun.toastText()));
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    @Test
    public void errorMessageSetAfterAnEmptyReadIsKept() {
        // The first read and the 2.5 s settle clear what earlier tests left; the next read happens
        // on empty state, and a message set after it must still be there after the same wait.
        ErrorStaticPull.getMessage();
        AppRun.settle(2500);   // what earlier screens left is cleared
        ErrorStaticPull.getMessage();
        ErrorStaticPull.setMessage("401");
        AppRun.settle(2500);
        assertEquals("401", ErrorStaticPull.getMessage());
    }

    @Test
    public void tilesAndToolbarReachTheirScreens() {
        user(x -> x.level = "");
        MainActivity main = home(null);
        // With no level, the home tile offers getting a level and opens ExamActivity.
        assertTrue(AppRun.visibleTexts(main).contains("олучить уровень"));
        main.findViewById(R.id.startTest).performClick();
        assertEquals(ExamActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The same main_button leads from home to FragmentBook and from there to the calendar, so
        // the order of these taps matters.
        click(main, R.id.main_button, FragmentBook.class);
        click(main, R.id.main_button, CalendarFragment.class);
        // From the inner screens support_btn returns home; on home itself it opens
        // SettingsActivity.
        click(main, R.id.support_btn, PersonFragment.class);
        click(main, R.id.mailBtn, MailFragment.class);
        click(main, R.id.back_btn, PersonFragment.class);
        click(main, R.id.interval, IntervalMainFragment.class);
        main.getOnBackPressedDispatcher().onBackPressed();
        AppRun.until("home", () -> AppRun.currentFragment(main) instanceof PersonFragment);
        click(main, R.id.my_dictionary, DictionaryFragment.class);
        click(main, R.id.support_btn, PersonFragment.class);
        click(main, R.id.my_shelf, FragmentMyShelf.class);
        click(main, R.id.back_btn, PersonFragment.class);

        main.findViewById(R.id.support_btn).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.getOnBackPressedDispatcher().onBackPressed();
        // The first back on home only shows a toast; the second finishes the activity.
        assertEquals("Нажмите еще раз что бы выйти", AppRun.toastText());
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationTopicsFollowTheServerAndSettings() {
        Store.User u = user(x -> {
            x.myCourseIds.addAll(Arrays.asList(3, 7));
            x.myAdventureIds.add(5);
        });
        home(null);
        // Topics are course_ plus each course id, event_ plus each event id, and news; the device
        // token must be registered on the server for the account.
        AppRun.until("the topics", () -> topics("course_3", "course_7", "event_5", "news").equals(FirebaseMessaging.getInstance().getTopics()));
        assertEquals(Arrays.asList(FirebaseMessaging.getInstance().getToken().getResult()), server.account.deviceTokens.get(u.email));

        u.myCourseIds.remove(Integer.valueOf(3));
        u.myCourseIds.add(12);
        u.myAdventureIds.clear();
        u.myAdventureIds.add(9);
        // Turns off news notifications in the Settings preferences before the next start, so the
        // news topic must go.
        AppRun.context().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("ENABLED_NOTIFICATION_NEW_NEWS", false).commit();
        home(null);
        // After the server changes, course_3 and event_5 are dropped, course_12 and event_9 added,
        // and the course ids are saved as "7,12" in the list's order after the edits.
        AppRun.until("the new topics", () -> topics("course_12", "course_7", "event_9").equals(FirebaseMessaging.getInstance().getTopics()));
        assertEquals("7,12", AppRun.context().getSharedPreferences("notificationParams", Context.MODE_PRIVATE).getString("SUBSCRYBE_COURSE_ID_NOTIFICATIONS", null));
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        user(x -> {});
        // A deep link passed as an extra opens news 2 through MainActivity's openNewsId extra and
        // then EventActivity.
        Intent news = new Intent(AppRun.context(), AuthenticationActivity.class).putExtra("deep_link", "lettore://event/2");
        home(news, "openNewsId");
        EventActivity event = next(EventActivity.class);
        assertTrue(AppRun.visibleTexts(event).contains("Nuovo corso serale A1"));

        // Each link must reach MainActivity carrying its own extra: openCourseId with the course
        // id, fragment_to_load for the tests list.
        MainActivity course = home(link("https://reader-host.example/learn/3"), "openCourseId");
        AppRun.until("the course", () -> AppRun.currentFragment(course) instanceof CourseFragment);
        assertEquals(3, AppRun.currentFragment(course).requireArguments().getInt("COURSE_ID"));

        MainActivity tests = home(link("https://reader-host.example/tests"), "fragment_to_load");
        AppRun.until("the tests", () -> AppRun.currentFragment(tests) instanceof ListTestFragment);

        // an event link whose id is not a number
        home(link("https://reader-host.example/events/abc"), "openEventId");
        assertEquals("Не удалось открыть событие", AppRun.toastText());
    }

    // ---- helpers ----

    private static Store.User user(Consumer<Store.User> setup) {
        // Signs in a new account and lets the caller change it before the app starts.
        Store.User u = AppRun.signedIn(server, "home" + (++users) + "@example.org");
        setup.accept(u);
        return u;
    }

    /**
     * Launches the app (optionally with a link) and starts the MainActivity it asks for (the one
     * carrying the link's extra, if given); without a link, waits for the profile.
     */
    private static MainActivity home(Intent launch, String extra) {
        while (started() != null) ;   // forget what earlier screens asked for
        // With no link the launcher starts as usual; with a link it is built from that intent.
        if (launch == null) AppRun.launch(AuthenticationActivity.class);
        else Robolectric.buildActivity(AuthenticationActivity.class, launch).setup();
        // The extra filter picks the MainActivity meant for this link, skipping others the
        // launcher may have asked for.
        MainActivity main = next(MainActivity.class, i -> extra == null || i.hasExtra(extra));
        // UsersParams.NAME is the static name held once the profile loads; waiting for it ensures
        // the home data is in.
        if (launch == null) AppRun.until("the profile", () -> AppRun.visibleTexts(main).contains(UsersParams.NAME));
        return main;
    }

    private static MainActivity home(Intent launch) {
        // Plain launch with no link and no extra filter.
        return home(launch, null);
    }

    /**
     * Starts the activity of this type that the app asked for last (and that matches), as the
     * system would; other requests (permission dialogs) are dropped. Started activities are one
     * application-wide stack here.
     */
    private static <T extends Activity> T next(Class<T> type, Predicate<Intent> match) {
        // One-slot array so the polling lambda can store the match.
        Intent[] found = new Intent[1];
        AppRun.until(type.getSimpleName(), () -> {
            // Each poll drains every recorded request, keeping only the first that matches type
            // and filter; the rest are discarded.
            for (Intent i; (i = started()) != null; ) {
                if (found[0] == null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()) && match.test(i)) found[0] = i;
            }
            return found[0] != null;
        });
        // Built from the found intent, so its extras and data reach the new activity.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    private static Intent started() {
        // Null once no started-activity request is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T next(Class<T> type) {
        return next(type, i -> true);
    }

    private static Intent link(String uri) {
        // The explicit class sends the view intent to the launcher without any resolution.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(AppRun.context(), AuthenticationActivity.class);
    }

    private static void click(MainActivity main, int id, Class<?> destination) {
        // Taps the view, then blocks until the given fragment is current.
        main.findViewById(id).performClick();
        AppRun.awaitFragment(main, destination);
    }

    private static String title(RecyclerView rv, int position) {
        // Rows off screen have no view, so the list is scrolled and the test waits for the row to
        // be laid out before reading its title.
        rv.scrollToPosition(position);
        AppRun.until("row " + position, () -> rv.getLayoutManager().findViewByPosition(position) != null);
        return AppRun.text(rv.getLayoutManager().findViewByPosition(position), R.id.titleNewsTv);
    }

    private static void tapItem(RecyclerView rv, int position) {
        // After scrolling it settles 400 ms and waits for pending updates and animations to end,
        // so the tap lands on a stable row.
        rv.scrollToPosition(position);
        AppRun.settle(400);
        AppRun.until("row " + position, () -> rv.getLayoutManager().findViewByPosition(position) != null
                && !rv.hasPendingAdapterUpdates() && !rv.isAnimating());
        AppRun.tapRow(rv, position);
    }

    /**
     * A finger dragged from the top of the screen downwards. The layout then shows its spinner and
     * calls its listener when the spinner's animation ends; Robolectric draws no frames, so that
     * last step is done here.
     */
    private static void pullDown(SwipeRefreshLayout layout) {
        // Drags from y 5 down in ten moves of 60 px to y 605, far enough to start a refresh.
        float x = layout.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 5 + i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 605, 0));
        // Fails early if the gesture did not put the layout into refreshing.
        assertTrue(layout.isRefreshing());
        try {
            // mListener is a private field of SwipeRefreshLayout; if it is renamed, the lookup
            // throws and the test fails with an AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonArray news(String items) {
        // Wraps the items in brackets; JsonParser.parseString parses leniently, so the
        // single-quoted items are accepted.
        return JsonParser.parseString("[" + items + "]").getAsJsonArray();
    }

    private static Set<String> topics(String... names) {
        // A sorted set compares equal to any set with the same names, so topic order does not
        // matter.
        return new TreeSet<>(Arrays.asList(names));
    }
}
