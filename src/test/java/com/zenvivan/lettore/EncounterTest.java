/*
 * Drives the onboarding screen EncounterActivity under Robolectric against the test server from
 * AppTest, through its name, city, avatar and level-test steps. A test either builds the activity
 * as it is started right after sign-up (afterSignUp) or reaches it through the launcher with one
 * profile field cleared (fromIncompleteProfile). It then uses next to leave the welcome step for
 * the step under test. Assertions check the screen (button state, current fragment, toasts) and
 * the account records in server.store that the app's requests change. The email counter and the
 * app's static UsersParams and LettoreConst values are shared by all tests, and several tests set
 * those values before the activity starts.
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
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Fragments.Encounter.EncounterAvatarFragment;
import com.zenvivan.lettore.Fragments.Encounter.EncounterCityFragment;
import com.zenvivan.lettore.Fragments.Encounter.EncounterNameFragment;
import com.zenvivan.lettore.Fragments.Encounter.EncounterTestFragment;
import com.zenvivan.lettore.Fragments.Encounter.WelcomeEncounterFragment;
import com.zenvivan.lettore.Fragments.MainActivity.PersonFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import stubserver.Store;

/** Onboarding jobs #12-#15: EncounterActivity after sign-up and from an incomplete profile. */
public class EncounterTest extends AppTest {
    /**
     * Static so the numbering runs across every test of the class: the first call yields suffix 1,
     * the next 2, and so on.
     */
    private static int count;

    /**
     * Pre-increment makes the first suffix 1, and since the counter never resets in a run, no two
     * tests create the same account.
     */
    private static String newEmail() {
        return "encounter" + (++count) + "@example.org";
    }

    /** As right after sign-up (#4): a new account signed in, EncounterActivity with REGISTER=1. */
    private static Activity afterSignUp(String email) {
        // Creates the account with its policy already accepted and signs it in with the same
        // password, then copies the token into the static UsersParams.TOKEN, as a finished sign-in
        // would leave it.
        server.store.createUser(email, "secret123").policyAccepted = true;
        UsersParams.TOKEN = server.store.signIn(email, "secret123").token;
        LettoreConst.urlAddr = server.url();   // as the launcher sets it from the saved address
        // REGISTER set to 1 matches the sign-up launch; setup() runs create, start and resume, so
        // the returned activity already shows its first fragment.
        Intent intent = new Intent(AppRun.context(), EncounterActivity.class).putExtra("REGISTER", 1);
        return Robolectric.buildActivity(EncounterActivity.class, intent).setup().get();
    }

    /** A signed-in start whose profile lacks something: the launcher, home, then onboarding. */
    private static Activity fromIncompleteProfile() {
        // Expects two hops: the launcher starts MainActivity, which in turn starts
        // EncounterActivity because the caller has cleared a profile field; either instanceof
        // check fails the test if the route changes.
        Activity main = AppRun.awaitNext(AppRun.launch(AuthenticationActivity.class));
        assertTrue(main instanceof MainActivity);
        Activity encounter = AppRun.awaitNext(main);
        assertTrue(encounter instanceof EncounterActivity);
        return encounter;
    }

    private static void next(Activity a, Class<?> fragment) {
        // Waiting for the welcome fragment first makes the tap hit the welcome step's nextBtn,
        // since later steps reuse the same id; the call then blocks until the expected step is
        // current.
        AppRun.awaitFragment(a, WelcomeEncounterFragment.class);
        AppRun.fragmentView(a, R.id.nextBtn).performClick();
        AppRun.awaitFragment(a, fragment);
    }

    /** Taps "choose a photo", then camera or gallery in the popup. */
    private static void choosePhoto(Activity a, int button) {
        AppRun.fragmentView(a, R.id.startCameraBtn).performClick();
        // The camera and gallery buttons sit in a PopupWindow, outside the activity's view tree,
        // so they are reached through the latest popup the shadow application recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
    }

    private static void writeImage(OutputStream out, int width, int height) throws IOException {
        // A solid opaque bitmap of the requested size, written as PNG at full quality; the stream
        // is closed here, so callers pass a fresh stream each time.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    // #12
    @Test
    public void enterName() {
        String email = newEmail();
        Activity encounter = afterSignUp(email);
        next(encounter, EncounterNameFragment.class);
        TextView name = (TextView) AppRun.fragmentView(encounter, R.id.nameEditText);
        View go = AppRun.fragmentView(encounter, R.id.nextBtn);
        name.setText("Al");
        // "Al" has two characters, one short of the minimum, so the button stays disabled;
        // "Alessia" then enables it.
        assertFalse("a name needs three characters", go.isEnabled());
        name.setText("Alessia");
        assertTrue(go.isEnabled());
        go.performClick();
        AppRun.awaitFragment(encounter, EncounterCityFragment.class);
        // The name must have reached the server's store by the time the city step shows.
        assertEquals("Alessia", server.store.byEmail(email).name);
    }

    // #13
    @Test
    public void enterCityWithSuggestions() {
        Store.User user = AppRun.signedIn(server, newEmail());
        // A missing city makes the profile incomplete, so the launcher routes to onboarding and
        // the welcome step leads straight to the city step.
        user.city = null;
        Activity encounter = fromIncompleteProfile();
        next(encounter, EncounterCityFragment.class);
        AutoCompleteTextView city = (AutoCompleteTextView) AppRun.fragmentView(encounter, R.id.autoCompleteCity);
        View go = AppRun.fragmentView(encounter, R.id.nextBtn);
        assertFalse("an empty city", go.isEnabled());
        city.setText("Fir");
        // Suggestions load asynchronously, so the test polls until the adapter exists and holds at
        // least one entry before reading it.
        AppRun.until("suggestions", () -> city.getAdapter() != null && city.getAdapter().getCount() > 0);
        ListAdapter suggestions = city.getAdapter();
        // The prefix "Fir" must put "Firenze" first among the server's suggestions.
        assertEquals("Firenze", suggestions.getItem(0));
        city.setText((String) suggestions.getItem(0));
        go.performClick();
        AppRun.awaitFragment(encounter, EncounterTestFragment.class);
        // The same Store.User object the test holds is updated when the step is sent.
        assertEquals("Firenze", user.city);
    }

    // #13, with the city the account already has; the user leaves while suggestions load
    @Test
    public void keptCityMayBeSentAsItIsAndALateLookupIsDropped() {
        String email = newEmail();
        server.store.createUser(email, "secret123").policyAccepted = true;
        UsersParams.TOKEN = server.store.signIn(email, "secret123").token;
        LettoreConst.urlAddr = server.url();   // as the launcher sets it from the saved address
        // as the launcher starts it after a sign-in whose reply holds the city
        Intent intent = new Intent(AppRun.context(), EncounterActivity.class).putExtra("REGISTER", 1)
                .putExtra("user_data", true).putExtra("city", "Roma");
        // The extras mimic a launch after a sign-in whose reply already held a city, so the city
        // step should be prefilled with "Roma" and its button enabled without typing.
        ActivityController<EncounterActivity> controller = Robolectric.buildActivity(EncounterActivity.class, intent).setup();
        Activity encounter = controller.get();
        next(encounter, EncounterNameFragment.class);
        ((TextView) AppRun.fragmentView(encounter, R.id.nameEditText)).setText("Alessia");
        AppRun.fragmentView(encounter, R.id.nextBtn).performClick();
        AppRun.awaitFragment(encounter, EncounterCityFragment.class);
        assertEquals("Roma", AppRun.text(encounter, R.id.autoCompleteCity));
        assertTrue(AppRun.fragmentView(encounter, R.id.nextBtn).isEnabled());

        ((TextView) AppRun.fragmentView(encounter, R.id.autoCompleteCity)).setText("Fir");
        // Typing "Fir" starts a lookup, and the activity is destroyed before it answers; settling
        // 500 ms lets the late reply arrive, and the test fails only if handling it after
        // destruction throws.
        controller.pause().stop().destroy();
        AppRun.settle(500);
    }

    // #14
    @Test
    public void pickAvatarFromGallery() throws Exception {
        Store.User user = AppRun.signedIn(server, newEmail());
        // With no avatar the profile is incomplete, and the welcome step leads to the avatar step.
        user.avatar = null;
        Activity encounter = fromIncompleteProfile();
        next(encounter, EncounterAvatarFragment.class);
        // Android 11+: the first pick asks for all-files access on the settings screen.
        ShadowEnvironment.addExternalDir("sdcard");
        AppOpsManager ops = AppRun.context().getSystemService(AppOpsManager.class);
        int uid = AppRun.context().getApplicationInfo().uid;
        // Denying all-files access for this app's uid makes the first gallery pick open the
        // settings screen for that permission.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, AppRun.context().getPackageName(), AppOpsManager.MODE_ERRORED);
        choosePhoto(encounter, R.id.galleryBtn);
        Intent settings = shadowOf(encounter).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, AppRun.context().getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Access is granted before the settings screen returns CANCELED, so the pick that follows
        // depends on the permission's new state rather than on the result code.
        shadowOf(encounter).receiveResult(settings, Activity.RESULT_CANCELED, null);

        Intent pick = shadowOf(encounter).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(AppRun.context().getCacheDir(), "picked.png");
        writeImage(new FileOutputStream(picked), 60, 40);
        // Returns a 60 by 40 PNG from the cache dir as the picked image's file Uri, then runs the
        // crop step.
        shadowOf(encounter).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppRun.crop(encounter);

        View go = AppRun.fragmentView(encounter, R.id.nextBtn);
        assertTrue(go.isShown());
        go.performClick();
        AppRun.awaitFragment(encounter, EncounterTestFragment.class);
        assertNotNull(user.avatar);
        Bitmap uploaded = BitmapFactory.decodeByteArray(user.avatar, 0, user.avatar.length);
        // The upload is 40 by 40: the 60 by 40 source cut to a square on its shorter side.
        assertEquals(40, uploaded.getWidth());
        assertEquals(40, uploaded.getHeight());
    }

    // #14: a photo from the camera whose upload fails, then succeeds with every field known
    @Test
    public void failedUploadStaysOnTheAvatarStep() throws Exception {
        Store.User user = AppRun.signedIn(server, newEmail());
        user.avatar = null;
        // A level is set so that the avatar is the only field missing, and the later success runs
        // with every field known.
        user.level = "principianti";
        Activity encounter = fromIncompleteProfile();
        next(encounter, EncounterAvatarFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        choosePhoto(encounter, R.id.cameraBtn);

        Intent camera = shadowOf(encounter).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app passes the camera app an output Uri; the test writes a 30 by 50 PNG there itself
        // and returns RESULT_OK with no data, as camera apps do when given an output Uri.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(AppRun.context().getContentResolver().openOutputStream(photo), 30, 50);
        shadowOf(encounter).receiveResult(camera, Activity.RESULT_OK, null);
        AppRun.crop(encounter);

        user.purgeAt = "2026-01-01T00:00:00+03:00";   // the account was deleted meanwhile
        AppRun.fragmentView(encounter, R.id.nextBtn).performClick();
        // Waits for the generic error toast the failed upload should show.
        AppRun.until("the error", () -> "Что то пошло не так".equals(AppRun.toastText()));
        // After the failure the screen must stay on the avatar step with the loading overlay
        // hidden and nothing stored on the server.
        assertTrue(AppRun.currentFragment(encounter) instanceof EncounterAvatarFragment);
        assertFalse(encounter.findViewById(R.id.loadingLayout).isShown());
        assertNull(user.avatar);

        // Clearing purgeAt lets the same tap retry with the photo already cropped, and this time
        // the flow moves on.
        user.purgeAt = null;
        AppRun.fragmentView(encounter, R.id.nextBtn).performClick();
        AppRun.awaitFragment(encounter, EncounterTestFragment.class);
        assertNotNull(user.avatar);
    }

    // #14: the screen is recreated while the camera app is open
    @Test
    public void cameraPhotoReachesARecreatedScreen() throws Exception {
        Store.User user = AppRun.signedIn(server, newEmail());
        user.avatar = null;
        // Built without the launcher or extras, so the static values the app would otherwise have
        // set are filled here; AVATAR null leaves only the avatar missing.
        LettoreConst.urlAddr = server.url();   // as the launcher sets it
        UsersParams.NAME = user.name;
        UsersParams.CITY = user.city;
        UsersParams.AVATAR = null;
        ActivityController<EncounterActivity> screen = Robolectric.buildActivity(EncounterActivity.class).setup();
        next(screen.get(), EncounterAvatarFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        choosePhoto(screen.get(), R.id.cameraBtn);
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        writeImage(AppRun.context().getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 30, 50);

        // recreate() destroys the screen and builds a new instance from its saved state; the
        // camera result arrives at that new instance with no data, so the upload depends on what
        // the recreated screen kept.
        Activity again = screen.recreate().get();
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
        AppRun.crop(again);
        AppRun.fragmentView(again, R.id.nextBtn).performClick();
        AppRun.until("the upload", () -> user.avatar != null);
    }

    // #15
    @Test
    public void levelTestStepThenHome() {
        Store.User user = AppRun.signedIn(server, newEmail());
        // Only the name is missing, so after the name step the flow skips city and avatar and goes
        // to the level-test step.
        user.name = null;
        Activity encounter = fromIncompleteProfile();
        next(encounter, EncounterNameFragment.class);
        ((TextView) AppRun.fragmentView(encounter, R.id.nameEditText)).setText("Giulia");
        AppRun.fragmentView(encounter, R.id.nextBtn).performClick();
        AppRun.awaitFragment(encounter, EncounterTestFragment.class);

        AppRun.fragmentView(encounter, R.id.nextBtn).performClick();
        // The level-test step's button starts ExamActivity with no extras at all.
        Intent exam = shadowOf(encounter).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertNull(exam.getExtras());

        // The exit button ends onboarding; home must then show the profile with the name just
        // entered.
        AppRun.fragmentView(encounter, R.id.exitBtn).performClick();
        Activity main = AppRun.awaitNext(encounter);
        assertTrue(main instanceof MainActivity);
        AppRun.until("the home screen", () -> AppRun.currentFragment(main) instanceof PersonFragment);
        AppRun.until("the profile", () -> AppRun.visibleTexts(main).contains("Giulia"));
    }
}
