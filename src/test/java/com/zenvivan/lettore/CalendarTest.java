/*
 * Drives the app under Robolectric from a signed-in home screen into the month calendar, the
 * special event screen and the course screen, and checks what they show and send against the stub
 * server. Each test first creates a fresh account through signIn, whose number stays in the static
 * users counter so that get can later query the server with that same account's token. Expected
 * titles and start times are read from the server's own JSON answers rather than written out, so
 * the checks follow whatever month the tests run in. Pager item 500 stands for the current month
 * and each month away adds or subtracts one, a rule that openDay and the swipe checks rely on.
 * Most steps poll with AppRun.until, because loading and layout finish asynchronously.
 */
package com.zenvivan.lettore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvivan.lettore.Fragments.MainActivity.CalendarFragment;
import com.zenvivan.lettore.Fragments.MainActivity.CourseFragment;
import com.zenvivan.lettore.Fragments.MainActivity.DictionaryFragment;
import com.zenvivan.lettore.Fragments.MainActivity.FragmentBook;
import com.zenvivan.lettore.Fragments.MainActivity.SpecialEventFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import stubserver.Store;

/** Jobs #35–#42: the month calendar, special events and courses, from a signed-in start. */
@Config(qualifiers = "w360dp-h900dp")
public class CalendarTest extends AppTest {
    /**
     * Course 7's lesson title as the day list shows it.
     */
    private static final String A1_COURSE = "Italiano A1 — Il viaggio in treno";
    /**
     * Static because JUnit builds a new instance for each test, so the count keeps rising across
     * tests and every account gets an e-mail not used before; get relies on it pointing at the
     * latest account.
     */
    private static int users;
    /**
     * The current test's account, set in signIn; tests read its request and subscription fields
     * after acting on the screen.
     */
    private Store.User user;

    // ---- #35 ----

    @Test
    public void monthCalendarShowsTheDaysLessonsSwipesAndReturnsToToday() {
        // A no-op setup leaves the account as AppRun.signedIn made it.
        Activity main = calendar(home(u -> {}));
        LocalDate today = LocalDate.now();
        assertEquals(monthName(today), AppRun.text(page(main), R.id.month_name));
        // The way back to today is hidden while the current month is shown.
        assertFalse(page(main).findViewById(R.id.reset_today).isShown());

        // firstLesson may take the lesson from next month if course 7 has none in this one;
        // openDay moves the pager to whichever month that is.
        ZonedDateTime lesson = start(firstLesson(7));
        openDay(main, lesson);
        List<String> shown = AppRun.visibleTexts(main);
        // The day header is the day number, a space, then the full month name and year in the
        // default locale.
        assertTrue(shown.contains(lesson.getDayOfMonth() + " " + lesson.format(DateTimeFormatter.ofPattern("MMMM yyyy"))));
        assertTrue(shown.contains(A1_COURSE));
        ZonedDateTime local = lesson.withZoneSameInstant(ZoneId.systemDefault());
        // The shown range is the local start to 90 minutes later, so a lesson starting at 18:30
        // must read "18:30 - 20:00".
        assertTrue(shown.contains(hhmm(local) + " - " + hhmm(local.plusMinutes(90))));
        // Every lesson on a day adds one child to that day's dot grid, so a tapped lesson day has
        // at least one.
        assertTrue(lessonDots(main, lesson) > 0);

        // A swipe to the left shows the next month, loaded from the server.
        ViewPager2 pager = main.findViewById(R.id.calendarViewPage);
        // Dragging left by 70% of the page width passes the halfway point, so the pager settles on
        // the next page and not back on this one.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        // Item 501 is one month after today's 500; the header must also change, which shows the
        // new page is bound.
        AppRun.until("the next month", () -> pager.getCurrentItem() == 501 && monthName(today.plusMonths(1)).equals(AppRun.text(page(main), R.id.month_name)));
        // Needs the server to have a course 7 lesson next month, otherwise lessonIn returns null
        // and start fails.
        ZonedDateTime next = start(lessonIn(today.plusMonths(1), 7));
        openDay(main, next);
        assertTrue(AppRun.visibleTexts(main).contains(A1_COURSE));

        // "Only mine" drops the lessons of a course the user has not joined, and stays on across
        // the reload and the way back to today.
        SwitchCompat onlyMine = page(main).findViewById(R.id.only_my);
        onlyMine.performClick();
        // Gives the filtered reload time to finish before leaving the month.
        AppRun.settle(500);
        page(main).findViewById(R.id.reset_today).performClick();
        // Returning to item 500 rebinds the page, so the check waits both for a page to exist and
        // for the reset button to hide.
        AppRun.until("today's month", () -> pager.getCurrentItem() == 500 && page(main) != null && !page(main).findViewById(R.id.reset_today).isShown());
        assertEquals(monthName(today), AppRun.text(page(main), R.id.month_name));
        assertTrue(((SwitchCompat) page(main).findViewById(R.id.only_my)).isChecked());
        // The default account has not joined course 7, so with the switch on, the day of its
        // lesson must lose every dot.
        AppRun.until("no dots of a course not joined", () -> page(main) != null && lessonDots(main, lesson) == 0);
    }

    @Test
    public void aRefreshWhoseLoadFailsStopsTheSpinner() {
        Activity main = calendar(home(u -> {}));
        SwipeRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // what a pull does once the server answered: the spinner, then the calendar's reload,
        // here with the network gone in between
        refresh.setRefreshing(true);
        // With no active network the app's connectivity check fails before any request is made.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((CalendarFragment) AppRun.currentFragment(main)).startHardUpdate();
        // The load's failure appears as this toast; only after it can the spinner be checked.
        AppRun.until("the error", () -> "Произошла ошибка: Нету интернета".equals(AppRun.toastText()));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void anotherMonthOpensWithNoDayChosen() {
        Activity main = calendar(home(u -> {}));
        openDay(main, start(firstLesson(7)));
        // the pages of the months after it, also those the chosen day's page is used for again
        ViewPager2 pager = main.findViewById(R.id.calendarViewPage);
        // Items 501 to 503 are the three months after today; the pager reuses page views, so a
        // view that showed the chosen day may come back for another month.
        for (int item = 501; item <= 503; item++) {
            pager.setCurrentItem(item, false);
            AppRun.settle(300);
            // The placeholder text means no day is chosen, and the day's list must stay hidden.
            assertEquals("Выберите день", AppRun.text(page(main), R.id.selectedDay));
            assertFalse(page(main).findViewById(R.id.adventuresRV).isShown());
        }
    }

    // ---- #36–#38 ----

    @Test
    public void specialEventFromTheCalendarShowsLocalAndMoscowTimesAndCover() {
        Activity main = calendar(home(u -> {}));
        // Event 101's start time comes from the server, so the expected times follow its data.
        ZonedDateTime start = start(event(101));
        openDay(main, start);
        // tap sends a real down/up pair at the text's centre, so the touch reaches whichever view
        // handles it there.
        tap(main, AppRun.withText(main, "Serata di conversazione"));
        AppRun.until("the event", () -> AppRun.currentFragment(main) instanceof SpecialEventFragment
                && AppRun.visibleTexts(main).contains("Serata di conversazione"));
        ZonedDateTime local = start.withZoneSameInstant(ZoneId.systemDefault());
        // Moscow times are checked beside local ones; with a system zone equal to Moscow both sets
        // match.
        ZonedDateTime msk = start.withZoneSameInstant(ZoneId.of("Europe/Moscow"));
        assertEquals(local.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), AppRun.text(main, R.id.dateStart));
        assertEquals(hhmm(local), AppRun.text(main, R.id.timeStart));
        assertEquals(hhmm(msk), AppRun.text(main, R.id.timeStartMsc));
        // The event's end is expected 90 minutes after its start.
        assertEquals(hhmm(msk.plusMinutes(90)), AppRun.text(main, R.id.timeEndMsc));
        // The cover loads after the text, so it is polled rather than asserted at once.
        AppRun.until("the cover", () -> main.findViewById(R.id.coverEvent).isShown());
    }

    @Test
    public void applyForAnEventAndWithdraw() {
        // Opens event 101 through a link with a no-op setup, so the user has not applied yet.
        Activity main = eventLink(101, u -> {});
        AppRun.until("the apply button", () -> AppRun.visibleTexts(main).contains("Подать заявку на участие"));
        assertFalse(main.findViewById(R.id.unsubscribe).isShown());

        AppRun.withText(main, "Подать заявку на участие").performClick();
        AppRun.until("the subscription", () -> AppRun.visibleTexts(main).contains("Вы уже подписаны на событие"));
        // The server's record of the user must hold the event after the apply.
        assertTrue(user.myAdventureIds.contains(101));
        // Applying also subscribes to a messaging topic named "event_" plus the event id, and
        // withdrawing removes it.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("event_101"));
        // The apply button stays on screen but disabled while subscribed.
        assertFalse(main.findViewById(R.id.subscribe).isEnabled());

        main.findViewById(R.id.unsubscribe).performClick();
        AppRun.until("the withdrawal", () -> AppRun.visibleTexts(main).contains("Подать заявку на участие"));
        assertFalse(user.myAdventureIds.contains(101));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("event_101"));
        assertFalse(main.findViewById(R.id.unsubscribe).isShown());
    }

    @Test
    public void joinARunningEventByItsLink() {
        // Event 103 is running, and adding it to the user's events marks the user as applied,
        // which with a link shows the join button.
        Activity main = eventLink(103, u -> u.myAdventureIds.add(103));
        AppRun.until("the join button", () -> main.findViewById(R.id.connect_to_event).isShown());
        assertFalse(main.findViewById(R.id.subscribe).isShown());
        main.findViewById(R.id.connect_to_event).performClick();
        // Joining opens a view intent carrying the event's meeting link.
        assertEquals(Uri.parse("https://meet.example/lettore-grammatica"), AppRun.startedView(main).getData());
    }

    @Test
    public void eventButtonsFollowTimeLinkAndSubscription() {
        // Running but not applied for: no way in.
        Activity running = eventLink(103, u -> {});
        // Each case waits for the title, then settles, so that buttons which appear late would
        // show before the checks that they are hidden.
        AppRun.until("the event", () -> AppRun.visibleTexts(running).contains("Lezione aperta di grammatica"));
        AppRun.settle(300);
        assertNoEventButtons(running);
        // Over, though applied for and with a link.
        Activity past = eventLink(102, u -> u.myAdventureIds.add(102));
        AppRun.until("the event", () -> AppRun.visibleTexts(past).contains("Cinema italiano: discussione"));
        AppRun.settle(300);
        assertNoEventButtons(past);
        // In the future, but without a link (held in person).
        Activity noLink = eventLink(104, u -> {});
        AppRun.until("the event", () -> AppRun.visibleTexts(noLink).contains("Festa della lingua italiana"));
        AppRun.settle(300);
        assertNoEventButtons(noLink);
    }

    // ---- #39–#42 ----

    @Test
    public void courseFromTheCalendarShowsBookScheduleAndLevel() {
        // Opens course 7 through its first lesson in the calendar.
        Activity main = course(u -> {}, 7);
        AppRun.until("the book", () -> "Il viaggio in treno".equals(AppRun.text(main, R.id.nameBook)));
        assertEquals("Уровень:\nA1", AppRun.text(main, R.id.levelTv));
        ZonedDateTime lesson = start(firstLesson(7));
        assertEquals(hhmm(lesson.withZoneSameInstant(ZoneId.systemDefault())), AppRun.text(main, R.id.timeStart));
        // Course 7's lessons on the server start at 18:30 and end at 20:00 Moscow time, while the
        // local start is derived from the server's data.
        assertEquals("18:30", AppRun.text(main, R.id.timeStartMSC));
        assertEquals("20:00", AppRun.text(main, R.id.timeEndMsc));
        // A user who has not joined sees the request button and not the member panel.
        assertTrue(main.findViewById(R.id.send_request).isShown());
        assertFalse(main.findViewById(R.id.panel_controll).isShown());
    }

    @Test
    public void applyToJoinACourse() {
        // Setting a nick avoids the nick dialog, so the request goes straight to the server.
        Activity main = course(u -> u.telegramNick = "@maria", 7);
        AppRun.until("the book", () -> "Il viaggio in treno".equals(AppRun.text(main, R.id.nameBook)));
        main.findViewById(R.id.send_request).performClick();
        AppRun.until("the request status", () -> main.findViewById(R.id.info_requset).isShown());
        // Requests are kept per e-mail as course id to status; status 1 is the pending one, as the
        // text checked next shows.
        assertEquals(Map.of(7, 1), server.learning.courseRequests.get(user.email));
        assertEquals("Ваша заявка сейчас находится на рассмотрении", AppRun.text(main, R.id.info_requset));
        assertFalse(main.findViewById(R.id.send_request).isShown());
    }

    @Test
    public void cancelACourseRequest() {
        // Seeds an approved request (status 2) for course 7 before the screen loads.
        Activity main = course(u -> request(u, 7, 2), 7);
        AppRun.until("the request status", () -> main.findViewById(R.id.info_requset).isShown());
        assertTrue(AppRun.text(main, R.id.info_requset).startsWith("Ваша заявка успешно одобрена"));
        main.findViewById(R.id.cancle_request).performClick();
        // signIn cleared the dialog record, so the latest dialog is this confirmation and none
        // from an earlier test.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Вы уверены, что хотите отказаться от своей заявки?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirmation's click handler run before polling.
        AppRun.settle(100);
        AppRun.until("the request button", () -> main.findViewById(R.id.send_request).isShown());
        // The user's entry stays but is empty after the cancel.
        assertTrue(server.learning.courseRequests.get(user.email).isEmpty());
        assertFalse(main.findViewById(R.id.info_requset).isShown());
    }

    @Test
    public void memberPanelOpensTheChatAndTheCourseDictionary() {
        // Being listed in the course ids makes the user a member, so the panel replaces the
        // request form.
        Activity main = course(u -> u.myCourseIds.add(7), 7);
        AppRun.until("the member panel", () -> main.findViewById(R.id.panel_controll).isShown());
        assertFalse(main.findViewById(R.id.send_request_layout).isShown());
        main.findViewById(R.id.chat_book).performClick();
        assertEquals(Uri.parse("https://chat.example/lettore-corso-7"), AppRun.startedView(main).getData());
        main.findViewById(R.id.work_copybook).performClick();
        // The workbook button only shows a toast.
        assertEquals("Пока нету", AppRun.toastText());
        main.findViewById(R.id.course_words).performClick();
        AppRun.until("the course dictionary", () -> AppRun.currentFragment(main) instanceof DictionaryFragment);
        // The dictionary is opened for this course, passed as the "courseId" argument.
        assertEquals(7, AppRun.currentFragment(main).getArguments().getSerializable("courseId"));
    }

    @Test
    public void requestNeedsALevelTheBooksLevelAndATelegramNick() {
        // No level yet: the level test is offered instead.
        Activity noLevel = course(u -> u.level = "", 7);
        AppRun.until("the book", () -> "Il viaggio in treno".equals(AppRun.text(noLevel, R.id.nameBook)));
        noLevel.findViewById(R.id.send_request).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Чтобы подать заявку, нужно пройти тест. Хотите попробовать?", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        // started drains the started intents until it finds the level test.
        assertNotNull(started(noLevel, ExamActivity.class));

        // Level A1 and no Telegram nick: the B2 course is refused, the A1 one asks for the nick.
        Activity main = course(u -> {}, 12);
        AppRun.until("the book", () -> "Storie di Venezia".equals(AppRun.text(main, R.id.nameBook)));
        main.findViewById(R.id.send_request).performClick();
        assertEquals("Уровень книги выше, чем ваш.\nОтправить заявку невозможно", AppRun.toastText());
        // Back returns to the calendar in the same activity, where course 7 is opened next.
        main.findViewById(R.id.back_btn).performClick();
        AppRun.until("the calendar", () -> AppRun.currentFragment(main) instanceof CalendarFragment);
        openCourse(main, 7);
        AppRun.until("the book", () -> "Il viaggio in treno".equals(AppRun.text(main, R.id.nameBook)));
        main.findViewById(R.id.send_request).performClick();
        AlertDialog nick = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(nick).getMessage().toString().contains("ваш ник в этом мессенджере"));
        nick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        // The nick dialog's positive button leads to settings.
        assertNotNull(started(main, SettingsActivity.class));
        // No request was ever stored, so the user has no entry at all.
        assertNull(server.learning.courseRequests.get(user.email));
    }

    @Test
    public void anExistingRequestIsListedInsteadOfSendingAnother() {
        Activity main = requestWithAnotherOneSent();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists the course already asked for, by name.
        assertEquals("Вы уже подавали заявки в следующие группы:\n- Italiano A1 — gruppo serale;\n",
                shadowOf(list).getMessage().toString());
        // Only the seeded course 3 request exists until the user picks a button.
        assertEquals(Map.of(3, 1), server.learning.courseRequests.get(user.email));
        // Its entry leads to that course, which shows the request's status.
        android.widget.ListView entries = (android.widget.ListView) shadowOf(list).getView();
        entries.performItemClick(null, 0, 0);
        AppRun.until("the requested course", () -> main.findViewById(R.id.info_requset) != null
                && main.findViewById(R.id.info_requset).isShown());
        // Course 3's seeded status is 1, so its screen shows the pending text.
        assertEquals("Ваша заявка сейчас находится на рассмотрении", AppRun.text(main, R.id.info_requset));
    }

    @Test
    public void applyAnywaySendsTheRequestBesideTheExistingOne() {
        Activity main = requestWithAnotherOneSent();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.until("the request status", () -> main.findViewById(R.id.info_requset).isShown());
        // Applying anyway adds course 7 as pending beside course 3.
        assertEquals(Map.of(3, 1, 7, 1), server.learning.courseRequests.get(user.email));
    }

    @Test
    public void aCourseAtTheUsersOwnLevelMayBeJoined() {
        // a B2 user and the B2 course: the same step of the seven-step scale
        Activity main = course(u -> {
            u.level = "B2";
            u.telegramNick = "@maria";
        }, 12);
        AppRun.until("the book", () -> "Storie di Venezia".equals(AppRun.text(main, R.id.nameBook)));
        main.findViewById(R.id.send_request).performClick();
        AppRun.until("the request status", () -> main.findViewById(R.id.info_requset).isShown());
        assertEquals(Map.of(12, 1), server.learning.courseRequests.get(user.email));
    }

    // ---- helpers ----

    /** A new signed-in account, prepared on the server by setup. */
    private void signIn(Consumer<Store.User> setup) {
        // The counter is raised before building the e-mail, so the first account is number 1.
        user = AppRun.signedIn(server, "calendar" + (++users) + "@example.org");
        setup.accept(user);
        // Clears the dialogs shown so far, so getLatestAlertDialog sees only this test's ones.
        ShadowAlertDialog.reset();
    }

    private Activity home(Consumer<Store.User> setup) {
        signIn(setup);
        // The signed-in account makes the sign-in screen go on to the main screen, which is
        // awaited without an extra key.
        Activity main = AppRun.awaitStarted(AppRun.launch(AuthenticationActivity.class), MainActivity.class, null);
        // The profile name appears once the home screen has loaded the account.
        AppRun.until("the profile", () -> AppRun.visibleTexts(main).contains("Maria"));
        return main;
    }

    /** Home, then the main button twice: the library, then the calendar. */
    private static Activity calendar(Activity main) {
        main.findViewById(R.id.main_button).performClick();
        AppRun.until("the library", () -> AppRun.currentFragment(main) instanceof FragmentBook);
        main.findViewById(R.id.main_button).performClick();
        // The check for a page also makes sure the pager has bound its first month.
        AppRun.until("the calendar", () -> AppRun.currentFragment(main) instanceof CalendarFragment && page(main) != null);
        return main;
    }

    /** The course's first lesson of this month tapped in the calendar. */
    private Activity course(Consumer<Store.User> setup, int courseId) {
        Activity main = calendar(home(setup));
        openCourse(main, courseId);
        return main;
    }

    private static void openCourse(Activity main, int courseId) {
        // The lesson's title is tapped in the day list, so it must be the title the list shows.
        JsonObject lesson = firstLesson(courseId);
        openDay(main, start(lesson));
        tap(main, AppRun.withText(main, lesson.get("title").getAsString()));
        AppRun.until("the course", () -> AppRun.currentFragment(main) instanceof CourseFragment);
    }

    /** A link to the event opened from outside the app by a signed-in user. */
    private Activity eventLink(int id, Consumer<Store.User> setup) {
        signIn(setup);
        // A view intent for the event's path, as a link from outside the app would send.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://reader-host.example/events/" + id));
        // A warm start may also start the main screen once more without the link (the same
        // single-top instance in the system); the one carrying the link is the one that counts.
        Activity main = AppRun.awaitStarted(Robolectric.buildActivity(AuthenticationActivity.class, link).setup().get(),
                MainActivity.class, "openEventId");
        // The screen opened by the link must be the event.
        AppRun.until("the event", () -> AppRun.currentFragment(main) instanceof SpecialEventFragment);
        return main;
    }

    /** Course 7's request button, tapped by a user who has asked for course 3: it lists that request. */
    private Activity requestWithAnotherOneSent() {
        Activity main = course(u -> {
            u.telegramNick = "@maria";
            // Seeds a pending request for course 3.
            request(u, 3, 1);
        }, 7);
        AppRun.until("the book", () -> "Il viaggio in treno".equals(AppRun.text(main, R.id.nameBook)));
        main.findViewById(R.id.send_request).performClick();
        // Waits until the dialog listing earlier requests is on screen.
        AppRun.until("the list of requests", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return main;
    }

    private static void request(Store.User u, int courseId, int status) {
        // One map per e-mail, created on first use; a second call for the same course overwrites
        // its status.
        server.learning.courseRequests.computeIfAbsent(u.email, k -> new java.util.LinkedHashMap<>()).put(courseId, status);
    }

    /** Moves the pager to the month of the moment (as the server dates it) and taps its day. */
    private static void openDay(Activity main, ZonedDateTime when) {
        ViewPager2 pager = main.findViewById(R.id.calendarViewPage);
        // Month offset from today's page: a moment two months ahead gives 502, one month back
        // gives 499.
        int item = 500 + (int) ChronoUnit.MONTHS.between(YearMonth.now(), YearMonth.from(when));
        // Moves without animation and only if needed, so an already shown month is not rebound.
        if (pager.getCurrentItem() != item) pager.setCurrentItem(item, false);
        String day = String.valueOf(when.getDayOfMonth());
        // A one-element array, because the lambda below must update it between polls.
        String[] shownDay = {null};
        // On an early poll it taps the day and returns false; it succeeds only on a later poll,
        // once the list for that tapped day is shown, filled and laid out.
        AppRun.until("the events of " + when.toLocalDate(), () -> {
            View page = page(main);
            if (page == null || pager.getCurrentItem() != item) return false;
            RecyclerView list = page.findViewById(R.id.adventuresRV);
            // shownDay guards against a list left visible from another day counting as success
            // before the tap.
            if (list.isShown() && list.getChildCount() > 0 && !list.isLayoutRequested() && day.equals(shownDay[0])) return true;
            // The cell is missing while the page is still binding, so polling simply goes on.
            View cell = AppRun.find(page.findViewById(R.id.calendarRV), day);
            if (cell == null) return false;
            ((View) cell.getParent()).performClick();
            shownDay[0] = day;
            return false;
        });
    }

    /** The shown page of the month pager. */
    private static View page(Activity main) {
        ViewPager2 pager = main.findViewById(R.id.calendarViewPage);
        if (pager == null) return null;
        // ViewPager2's first child is its internal RecyclerView; the holder for the current item
        // is null until that page is bound.
        RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
        return holder == null ? null : holder.itemView;
    }

    private static int lessonDots(Activity main, ZonedDateTime when) {
        // Looks up the day cell by its number text in the current page; its parent holds the dot
        // grid.
        View day = AppRun.find(page(main).findViewById(R.id.calendarRV), String.valueOf(when.getDayOfMonth()));
        // The grid id belongs to the calendar module's resources, not the app's.
        return ((ViewGroup) ((View) day.getParent()).findViewById(com.zenvivan.calendar.R.id.adventureGridLayout)).getChildCount();
    }

    /** A finger's tap on the middle of the view. */
    private static void tap(Activity activity, View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // The view's centre in window coordinates, where the touch is aimed.
        float x = xy[0] + view.getWidth() / 2f, y = xy[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down then up at the same point 50 ms apart makes a short tap.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Intent started(Activity activity, Class<?> type) {
        // Reads started intents in order and drops those that do not match, so a later call will
        // not see them.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) return i;
        }
        // Null when no started intent names the class.
        return null;
    }

    private static void assertNoEventButtons(Activity main) {
        assertFalse(main.findViewById(R.id.subscribe).isShown());
        assertFalse(main.findViewById(R.id.unsubscribe).isShown());
        assertFalse(main.findViewById(R.id.connect_to_event).isShown());
    }

    private static String monthName(LocalDate date) {
        // The year is added only outside the current year, so next year's months read as the
        // standalone Russian month name plus the year.
        String pattern = date.getYear() == LocalDate.now().getYear() ? "LLLL" : "LLLL yyyy";
        return date.format(DateTimeFormatter.ofPattern(pattern, new Locale("ru")));
    }

    private static String hhmm(ZonedDateTime t) {
        return t.format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    private static ZonedDateTime start(JsonObject adventure) {
        // The start time must carry its own offset or zone, or parsing fails.
        return ZonedDateTime.parse(adventure.get("start_time").getAsString());
    }

    /** The course's first lesson in the month the calendar opens on (or the next one). */
    private static JsonObject firstLesson(int courseId) {
        JsonObject lesson = lessonIn(LocalDate.now(), courseId);
        // Falls back to next month, and may still return null if the course has no lesson there
        // either.
        return lesson != null ? lesson : lessonIn(LocalDate.now().plusMonths(1), courseId);
    }

    private static JsonObject lessonIn(LocalDate month, int courseId) {
        // Asks the server for all adventures of the month, as the calendar does.
        JsonObject reply = get("api/adventures/get_all_adventures?month=" + month.getMonthValue() + "&year=" + month.getYear());
        for (JsonElement e : reply.getAsJsonArray("adventures")) {
            JsonObject a = e.getAsJsonObject();
            // Adventures without a course id (special events) are skipped; the first lesson of the
            // course is returned.
            if (a.has("course_id") && a.get("course_id").getAsInt() == courseId) return a;
        }
        return null;
    }

    private static JsonObject event(int id) {
        // The event as its own screen loads it.
        return get("api/adventures/get_current_adventures?id=" + id).getAsJsonObject("adventure");
    }

    /** What the stub server answers the signed-in user. */
    private static JsonObject get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            // Uses the token of the latest account, whose number the users counter still holds.
            c.setRequestProperty("Authorization", "Bearer " + server.store.byEmail("calendar" + users + "@example.org").token);
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            // Any I/O failure fails the test.
            throw new AssertionError(e);
        }
    }
}
