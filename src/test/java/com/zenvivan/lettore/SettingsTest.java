/*
 * Drives the app under Robolectric from a signed-in start against the stub server, covering
 * profile editing, the shake and notification switches, log-out, password change, account deletion
 * with its survey, and the support mail screen. Each test chains the helpers: start signs in and
 * launches the authentication screen, next waits for the app to start a given activity class and
 * builds it, and settings, changePassword and deletionSurvey each build on the one before. State
 * shared across calls includes the static home controller, UsersParams.TOKEN (set to "expired" to
 * force a failure, then restored), server.account flags and the static path that Picker hands out.
 * Tests assert both what the screens show and what the stub server's store holds afterwards.
 */
package com.zenvivan.lettore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Fragments.Authentication.LogInFragment;
import com.zenvivan.lettore.Fragments.MailFragment;
import com.zenvivan.lettore.Services.ShakeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import stubserver.Store;
import stubserver.SupportApi;

/** Support mail and settings (jobs #56-#62) and UserSettingsActivity, from a signed-in start. */
public class SettingsTest extends AppTest {
    /**
     * Set by each call of start, which overwrites it. Tests pause and resume this controller to
     * make the home screen run its resume-time work again, such as subscribing to or dropping
     * notification topics.
     */
    private static ActivityController<MainActivity> home;

    /** Waits for the app to start an activity of this type and starts it as the system would. */
    private static <T extends Activity> ActivityController<T> next(Class<T> type) {
        // A one-element array, because the lambda below cannot assign a local variable; the
        // predicate stores the matching intent here for the build after the wait.
        Intent[] found = new Intent[1];
        AppRun.until(type.getSimpleName(), () -> {
            Intent i;
            // Each getNextStartedActivity call removes an intent from the queue, so intents for
            // other classes met on the way are dropped and a later next call will not see them.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Intents with no component, such as the implicit pick or chooser requests, are
                // skipped rather than matched.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The activity is built with the intent the app sent, so its extras reach it, and setup
        // takes it through create, start and resume.
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    /** Signed-in start up to the home screen (kept in {@link #home}). */
    private static MainActivity start(String email) {
        AppRun.signedIn(server, email);
        AppRun.launch(AuthenticationActivity.class);
        home = next(MainActivity.class);
        MainActivity main = home.get();
        // The profile name shows only once the home screen has loaded the account from the stub
        // server, so callers get a fully loaded home screen.
        AppRun.until("the profile", () -> AppRun.visibleTexts(main).contains("Maria"));
        return main;
    }

    /** Home, then the toolbar's settings button. */
    private static SettingsActivity settings(String email) {
        start(email).findViewById(R.id.support_btn).performClick();
        SettingsActivity settings = next(SettingsActivity.class).get();
        // Settings fills its fields asynchronously, so reading them before the loading layout is
        // hidden would see them empty.
        AppRun.until("settings loaded", () -> settings.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        return settings;
    }

    /** Settings, "change password", then the form filled in (with the right old password) and sent. */
    private static ChangePassActivity changePassword(String email, String newPass, String repeatNewPass) {
        settings(email).findViewById(R.id.changePsw).performClick();
        ChangePassActivity c = next(ChangePassActivity.class).get();
        // The test accounts are expected to sign in with this password;
        // changedPasswordSignsOutAndIsTheNewOne and passwordChecks assert against the same value.
        type(c, R.id.oldPass, "secret123");
        type(c, R.id.newPass, newPass);
        type(c, R.id.repeatNewPass, repeatNewPass);
        c.findViewById(R.id.save).performClick();
        return c;
    }

    /** Settings, "delete account", continue, then "delete" in the dialog: the survey screen. */
    private static FeedbackAfterDestroyAccountActivity deletionSurvey(String email) {
        settings(email).findViewById(R.id.destroy_account).performClick();
        StartDestroyAccountActivity d = next(StartDestroyAccountActivity.class).get();
        d.findViewById(R.id.continue_button).performClick();
        // In this confirmation dialog the negative button is the one that goes on with the
        // deletion and leads to the survey screen.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return next(FeedbackAfterDestroyAccountActivity.class).get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static AlertDialog dialog() {
        // Casts to the androidx AlertDialog, so a dialog the app built with another dialog class
        // would make this cast fail.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The person has given the app access to all files. */
    private static void allowStorage() {
        // Both the external directory and the all-files permission are set up, so the app's
        // storage checks pass before any file is picked.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /** An image a person picks, as a file the picker hands over. */
    private static Uri picture(String name, int width, int height) throws Exception {
        // The bitmap is a solid fill saved as PNG in the cache directory, and its size is what the
        // tests check after cropping. For example, 120 by 80 comes back as an 80 by 80 avatar.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(AppRun.context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file: URI is what the gallery pick result carries to the app as its data.
        return Uri.fromFile(file);
    }

    /** Answers the activity's pending request with the result of the activity it started. */
    private static void answer(Activity from, String action, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request;
        // Pops started-for-result requests until one has the wanted action, so requests the app
        // made earlier with other actions are passed over.
        do request = shadowOf(from).getNextStartedActivityForResult();
        while (!action.equals(request.intent.getAction()));
        // Delivers the result through the activity's result handling, paired with the request's
        // own intent.
        shadowOf(from).receiveResult(request.intent, resultCode, data);
    }

    /** Picks the image in the gallery, lets the crop screen run and hands its result back. */
    private static void pickAvatar(Activity screen, Uri image) {
        screen.findViewById(R.id.avatar).performClick();
        // Tapping the avatar opens a popup whose content holds the gallery and camera buttons, and
        // the latest popup is taken to be that one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.galleryBtn).performClick();
        answer(screen, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(image));
        // The crop step runs only after the pick answer, because the screen starts cropping in
        // response to the picked image.
        AppRun.crop(screen);
    }

    @Test
    public void editedProfileShowsOnTheNextProfileLoad() throws Exception {
        // Storage access has to be in place before the pick, since the avatar is read from a file.
        allowStorage();
        SettingsActivity s = settings("edit@example.org");
        // The e-mail field starts out with the address the account signed in with.
        assertEquals("edit@example.org", ((EditText) s.findViewById(R.id.changeEmail)).getText().toString());
        type(s, R.id.nameUser, "Giulia");
        type(s, R.id.city, "Milano");
        type(s, R.id.phone_number, "3331234567");
        type(s, R.id.telegram_nick, "@giulia");
        type(s, R.id.changeEmail, "giulia@example.org");
        // A 120 by 80 picture should end up as the 80 by 80 avatar asserted below, the side of the
        // square being the shorter of the two.
        pickAvatar(s, picture("pick.png", 120, 80));
        s.findViewById(R.id.save).performClick();

        // A successful save returns to the home screen, which then shows the new name and city.
        MainActivity main = next(MainActivity.class).get();
        AppRun.until("the new profile", () -> AppRun.visibleTexts(main).containsAll(Arrays.asList("Giulia", "Milano")));
        // The account is now found only under the new address, and the lookup by the old address
        // below returns null, so the save changed the existing account rather than adding another.
        Store.User u = server.store.byEmail("giulia@example.org");
        assertEquals("3331234567", u.phone);
        assertEquals("@giulia", u.telegramNick);
        Bitmap avatar = BitmapFactory.decodeByteArray(u.avatar, 0, u.avatar.length);
        assertEquals(80, avatar.getWidth());
        assertEquals(80, avatar.getHeight());
        assertNull(server.store.byEmail("edit@example.org"));

        // the next start of the app shows the new e-mail in the settings
        AppRun.launch(AuthenticationActivity.class);
        MainActivity again = next(MainActivity.class).get();
        AppRun.until("the profile", () -> AppRun.visibleTexts(again).contains("Giulia"));
        again.findViewById(R.id.support_btn).performClick();
        SettingsActivity s2 = next(SettingsActivity.class).get();
        AppRun.until("settings loaded", () -> s2.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        assertEquals("giulia@example.org", ((EditText) s2.findViewById(R.id.changeEmail)).getText().toString());
        assertEquals("3331234567", ((EditText) s2.findViewById(R.id.phone_number)).getText().toString());
        assertEquals("@giulia", ((EditText) s2.findViewById(R.id.telegram_nick)).getText().toString());
    }

    /** With an expired token the screen opens and its save fails; with the token back, the same tap saves. */
    private static void saveTwice(Activity screen, String token) {
        View loading = screen.findViewById(R.id.loadingLayout);
        // With the expired token the screen's own loading must still end, or the first tap would
        // act on a screen that is still loading.
        AppRun.until("the screen", () -> loading.getVisibility() == View.GONE);
        screen.findViewById(R.id.save).performClick();
        // The loading layout hides again once the refused request has been answered.
        AppRun.until("the failure", () -> loading.getVisibility() == View.GONE);
        UsersParams.TOKEN = token;
        screen.findViewById(R.id.save).performClick();
        // A return to the home screen is what marks the second save as successful.
        next(MainActivity.class);
    }

    @Test
    public void failedSaveIsSentAgain() {
        MainActivity main = start("again@example.org");
        // The real token is kept here so saveTwice can restore it after each forced failure.
        String token = UsersParams.TOKEN;
        UsersParams.TOKEN = "expired";
        main.findViewById(R.id.support_btn).performClick();
        SettingsActivity s = next(SettingsActivity.class).get();
        type(s, R.id.city, "Napoli");
        saveTwice(s, token);
        UsersParams.TOKEN = "expired";
        // Built without any intent extras, so the screen has to load the profile by itself.
        UserSettingsActivity u = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        type(u, R.id.nameUser, "Anna");
        saveTwice(u, token);
        // Both edits reached the store even though the first save of each screen failed.
        assertEquals("Napoli", server.store.byEmail("again@example.org").city);
        assertEquals("Anna", server.store.byEmail("again@example.org").name);
    }

    /** A camera photo for the screen's avatar, while the system recreates the screen; the width the avatar then shows. */
    private static int photoAcrossRecreation(ActivityController<? extends Activity> screen) throws Exception {
        // Camera permission is granted before the tap so the app goes on to start the camera
        // instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.get().findViewById(R.id.avatar).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cameraBtn).performClick();
        // The camera request carries EXTRA_OUTPUT, the URI the app chose for the photo; the test
        // writes a 90 by 60 PNG there, as a camera app would.
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        try (OutputStream out = AppRun.context().getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(Paths.get(picture("camera.png", 90, 60).getPath()), out);
        }
        // The result reaches a recreated instance, so the photo is found only if the screen still
        // has the output URI its previous instance chose.
        Activity again = screen.recreate().get();
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
        AppRun.crop(again);
        // For the 90 by 60 photo the cropped avatar is expected to be 60 pixels wide, the shorter
        // side.
        return ((ImageView) again.findViewById(R.id.avatar)).getDrawable().getIntrinsicWidth();
    }

    @Test
    public void cameraPhotoReachesARecreatedScreen() throws Exception {
        start("camera@example.org").findViewById(R.id.support_btn).performClick();
        assertEquals(60, photoAcrossRecreation(next(SettingsActivity.class)));
        // The same recreation check is run on both screens that edit the avatar.
        assertEquals(60, photoAcrossRecreation(Robolectric.buildActivity(UserSettingsActivity.class).setup()));
    }

    @Test
    public void emailThatMayNotChangeIsShownAndNotSent() {
        // Turned back on in the finally block, so it is reset even when an assertion fails.
        server.account.canChangeEmail = false;
        try {
            SettingsActivity s = settings("fixed@example.org");
            // The e-mail edit field is hidden but the address still shows as text; a value typed
            // into the hidden field must not be sent with the save.
            assertEquals(View.GONE, s.findViewById(R.id.changeEmail).getVisibility());
            assertTrue(AppRun.visibleTexts(s).contains("fixed@example.org"));
            type(s, R.id.changeEmail, "other@example.org");
            type(s, R.id.city, "Napoli");
            s.findViewById(R.id.save).performClick();
            next(MainActivity.class);
            assertEquals("Napoli", server.store.byEmail("fixed@example.org").city);
            assertNull(server.store.byEmail("other@example.org"));
        } finally {
            server.account.canChangeEmail = true;
        }
    }

    @Test
    public void shakeSwitchStopsAndStartsTheShakeService() {
        SettingsActivity s = settings("shake@example.org");
        // The switch starts checked, so the first click turns shake reporting off.
        CompoundButton shake = s.findViewById(R.id.shakeToException);
        assertTrue(shake.isChecked());
        shake.performClick();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(ShakeService.class.getName(), stopped.getComponent().getClassName());
        // The default passed is true, so a false result proves the app wrote false under this key.
        assertFalse(s.getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("shakeException", true));
        // Clearing the started services makes the next lookup return the service started by the
        // second click, not any started earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        shake.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ShakeService.class.getName(), started.getComponent().getClassName());
        assertTrue(s.getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("shakeException", false));
    }

    @Test
    public void notificationSwitchesUnsubscribeOnReturnHome() {
        MainActivity main = start("notify@example.org");
        Store.User me = server.store.byEmail("notify@example.org");
        // The stub user is given a course and an event id; pausing and resuming home makes it
        // fetch them again and subscribe to the topics built from them, course_41 and event_42.
        me.myCourseIds.add(41);
        me.myAdventureIds.add(42);
        home.pause().resume();
        AppRun.until("subscribed", () -> FirebaseMessaging.getInstance().getTopics().containsAll(Arrays.asList("news", "course_41", "event_42")));
        main.findViewById(R.id.support_btn).performClick();
        SettingsActivity s = next(SettingsActivity.class).get();
        // All three notification switches start on, and one click turns each off.
        for (int id : new int[]{R.id.notificationNewNews, R.id.notificationStartLearn, R.id.notificationStartSpecialEvent}) {
            CompoundButton sw = s.findViewById(id);
            assertTrue(sw.isChecked());
            sw.performClick();
        }
        // The preference keys must match the app's exactly, spelling included.
        Map<String, ?> prefs = s.getSharedPreferences("Settings", Context.MODE_PRIVATE).getAll();
        assertEquals(false, prefs.get("ENABLED_NOTIFICATION_NEW_NEWS"));
        assertEquals(false, prefs.get("ENABLED_NOTIFICATION_START_LEARN"));
        assertEquals(false, prefs.get("ENABLED_NOTIFICATION_START_SPCIAL_EVENT"));
        s.finish();
        // The topics are checked only after going back home, because the unsubscribing is done by
        // the home screen when it resumes.
        home.pause().resume();
        AppRun.until("unsubscribed", () -> {
            Set<String> t = FirebaseMessaging.getInstance().getTopics();
            return !t.contains("news") && !t.contains("course_41") && !t.contains("event_42");
        });
    }

    @Test
    public void logOutReturnsToLogin() {
        SettingsActivity s = settings("bye@example.org");
        s.findViewById(R.id.exit).performClick();
        // The positive button confirms leaving, after which the stored token must be gone.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AuthenticationActivity auth = next(AuthenticationActivity.class).get();
        AppRun.until("the login screen", () -> AppRun.currentFragment(auth) instanceof LogInFragment);
        assertNull(auth.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void changedPasswordSignsOutAndIsTheNewOne() {
        changePassword("pass@example.org", "nuova456", "nuova456");
        AuthenticationActivity auth = next(AuthenticationActivity.class).get();
        // A toast confirms the change, and the app signs out to the login screen.
        assertEquals("Пароль успешно изменен", AppRun.toastText());
        AppRun.until("the login screen", () -> AppRun.currentFragment(auth) instanceof LogInFragment);
        // The old password no longer signs in, and the new one does.
        assertNull(server.store.signIn("pass@example.org", "secret123"));
        assertNotNull(server.store.signIn("pass@example.org", "nuova456"));
    }

    @Test
    public void passwordChecks() {
        // The repeat differs from the new password by one character, so the app refuses the form
        // itself and must not leave the loading layout shown.
        ChangePassActivity c = changePassword("check@example.org", "nuova456", "nuova457");
        assertEquals("Пароли не совпадают", AppRun.toastText());
        assertEquals(View.GONE, c.findViewById(R.id.loadingLayout).getVisibility());

        // The new passwords now match but the old one is wrong, so the server's refusal is what
        // this step tests; the stored password stays unchanged.
        type(c, R.id.oldPass, "sbagliata");
        type(c, R.id.repeatNewPass, "nuova456");
        c.findViewById(R.id.save).performClick();
        AppRun.until("the answer", () -> c.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        assertEquals("Неверный текущий пароль", AppRun.toastText());
        assertEquals("secret123", server.store.byEmail("check@example.org").password);
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) assertNull(i.getComponent());
    }

    @Test
    public void deletedAccountLeavesSurveyShowsDeadlineAndCannotSignIn() {
        FeedbackAfterDestroyAccountActivity f = deletionSurvey("gone@example.org");
        // The restore deadline arrives as the "lastData" extra. The pattern expects day, month,
        // year, hour and minute with dots, a space and a colon, then a fixed suffix.
        String date = f.getIntent().getStringExtra("lastData");
        assertTrue(date, date.matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d по МСК"));
        ((CompoundButton) f.findViewById(R.id.hightPriceCheckbox)).performClick();
        assertEquals(View.GONE, f.findViewById(R.id.otherMessageEditText).getVisibility());
        ((CompoundButton) f.findViewById(R.id.otherCheckbox)).performClick();
        assertEquals(View.VISIBLE, f.findViewById(R.id.otherMessageEditText).getVisibility());
        type(f, R.id.otherMessageEditText, "troppo caro");
        f.findViewById(R.id.sendButton).performClick();

        AuthenticationActivity auth = next(AuthenticationActivity.class).get();
        Map<String, String> survey = server.account.feedbackAfterDelete.get(server.account.feedbackAfterDelete.size() - 1);
        assertEquals("gone@example.org", survey.get("email"));
        assertEquals("Maria", survey.get("name"));
        assertEquals(date, survey.get("date"));
        // The result joins the ticked reasons with semicolons and then appends the free text,
        // giving hightPrice;other;troppo caro.
        assertEquals("hightPrice;other;troppo caro", survey.get("result"));
        // The closing dialog repeats the same deadline that went into the survey.
        assertEquals("Если передумаете, восстановить аккаунт можно до: " + date, AppRun.dialogMessage(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppRun.until("the login screen", () -> AppRun.currentFragment(auth) instanceof LogInFragment);
        // Signing in with the old credentials after deletion must be refused with an error text on
        // the login screen.
        type(auth, R.id.editTextEmail, "gone@example.org");
        type(auth, R.id.editTextPassword, "secret123");
        auth.findViewById(R.id.continueBtn).performClick();
        AppRun.until("the refusal", () -> AppRun.visibleTexts(auth).contains("Неверный email или пароль"));
    }

    @Test
    public void refusedDeletionShowsTheFailure() {
        settings("keep@example.org").findViewById(R.id.destroy_account).performClick();
        StartDestroyAccountActivity d = next(StartDestroyAccountActivity.class).get();
        View loading = d.findViewById(R.id.loadingLayout);
        d.findViewById(R.id.continue_button).performClick();
        // Cancelling the question must not leave the loading layout shown; the settle gives any
        // async work time to run first.
        dialog().cancel();   // back, or a tap outside the question
        AppRun.settle(100);
        assertEquals(View.GONE, loading.getVisibility());

        // With an expired token the deletion is refused with 401, the toast shows that code, and
        // purgeAt stays null, so the account is not scheduled for removal.
        UsersParams.TOKEN = "expired";
        d.findViewById(R.id.continue_button).performClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.until("the failure", () -> loading.getVisibility() == View.GONE);
        assertEquals("Что то пошло не по плану: 401", AppRun.toastText());
        assertNull(server.store.byEmail("keep@example.org").purgeAt);
    }

    @Test
    public void surveyOtherWithoutText() {
        FeedbackAfterDestroyAccountActivity f = deletionSurvey("gone2@example.org");
        ((CompoundButton) f.findViewById(R.id.otherCheckbox)).performClick();
        f.findViewById(R.id.sendButton).performClick();
        next(AuthenticationActivity.class);
        Map<String, String> survey = server.account.feedbackAfterDelete.get(server.account.feedbackAfterDelete.size() - 1);
        assertEquals("gone2@example.org", survey.get("email"));
        // With "other" ticked and no text, the result is just "other", with no separator after it.
        assertEquals("other", survey.get("result"));
    }

    /** The system's picker: hands over the file it shows as the "_data" column. */
    public static class Picker extends ContentProvider {
        /**
         * Set by each test before a pick, and static so that the instance Robolectric creates
         * reads it.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI and projection and returns one row with the path under "_data", so
         * however the app resolves the picked content URI, it gets that file.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        /**
         * Reports image/png for every URI, whatever file the path names.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * The write operations do nothing; the app only reads from the picker.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void supportMailSendsMessageFilesAndDevice() throws Exception {
        allowStorage();
        // Registers Picker under the authority used in the content URIs the tests hand back.
        Robolectric.setupContentProvider(Picker.class, "picker.test");
        Picker.path = picture("screen.png", 10, 10).getPath();
        MainActivity main = start("mail@example.org");
        main.findViewById(R.id.mailBtn).performClick();
        AppRun.until("the mail screen", () -> AppRun.currentFragment(main) instanceof MailFragment);
        main.findViewById(R.id.addFiles).performClick();
        // The attach button starts a chooser for a result, which is answered with a content URI
        // that Picker resolves.
        answer(main, Intent.ACTION_CHOOSER, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker.test/1")));
        type(main, R.id.descriptionEditText, "Il libro non si apre");
        main.findViewById(R.id.sendMessage).performClick();
        // Leaving the mail fragment is taken as the sign that the send finished.
        AppRun.until("the mail sent", () -> !(AppRun.currentFragment(main) instanceof MailFragment));
        assertEquals("Файл успешно загружен", AppRun.toastText());
        SupportApi.Upload up = server.support.uploads.get(server.support.uploads.size() - 1);
        assertEquals("mail@example.org", up.email);
        assertEquals("Il libro non si apre", up.fields.get("message"));
        // Besides the message, the upload carries the device model and the SDK level as text
        // fields.
        assertEquals(android.os.Build.MODEL, up.fields.get("model"));
        assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), up.fields.get("API"));
        assertEquals(Arrays.asList("screen.png"), up.fileNames);
        // The uploaded bytes match the picked file's length, so the whole file was sent.
        assertEquals(new File(Picker.path).length(), up.files.get(0).length);
        // home is back as it was: no back button, and the settings button opens the settings
        assertFalse(main.findViewById(R.id.back_btn).isShown());
        main.findViewById(R.id.support_btn).performClick();
        AppRun.awaitStarted(main, SettingsActivity.class, null);
    }

    @Test
    public void supportMailDropsTheFileWhoseCloseIsTappedAndSendsAFileOfAnyType() throws Exception {
        allowStorage();
        Robolectric.setupContentProvider(Picker.class, "picker.test");
        MainActivity main = start("files@example.org");
        main.findViewById(R.id.mailBtn).performClick();
        AppRun.until("the mail screen", () -> AppRun.currentFragment(main) instanceof MailFragment);
        // a video whose name has a space, an image, a file of a type the system does not know
        for (String name : Arrays.asList("clip uno.mp4", "screen.png", "notes.qqq")) {
            File file = new File(AppRun.context().getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes());
            Picker.path = file.getPath();
            main.findViewById(R.id.addFiles).performClick();
            answer(main, Intent.ACTION_CHOOSER, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker.test/" + name)));
            AppRun.settle(200);
        }
        RecyclerView files = main.findViewById(R.id.contentRv);
        // The first item, the video with a space in its name, shows the video view.
        assertTrue(files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video).isShown());
        // the video's close, then the image's, which that moved to the front
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.closeBtn).performClick();
        // The pause lets the list rebind before the next view-holder lookup.
        AppRun.settle(500);
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.closeBtn).performClick();
        AppRun.settle(500);
        type(main, R.id.descriptionEditText, "Le note del corso");
        main.findViewById(R.id.sendMessage).performClick();
        AppRun.until("the mail sent", () -> !(AppRun.currentFragment(main) instanceof MailFragment));
        assertEquals(Arrays.asList("notes.qqq"), server.support.uploads.get(server.support.uploads.size() - 1).fileNames);
    }

    @Test
    public void userSettingsStartedDirectlySaves() {
        // Signing in first gives the screen a token, even though it is started directly rather
        // than from settings.
        start("old@example.org");
        UserSettingsActivity u = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        AppRun.until("loaded", () -> u.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        // The name field is filled from the account once loading ends.
        assertEquals("Maria", ((EditText) u.findViewById(R.id.nameUser)).getText().toString());
        type(u, R.id.nameUser, "Anna");
        u.findViewById(R.id.save).performClick();
        next(MainActivity.class);
        assertEquals("Anna", server.store.byEmail("old@example.org").name);
    }
}
