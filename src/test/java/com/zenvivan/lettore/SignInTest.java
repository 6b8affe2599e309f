/*
 * Drives the authentication flows end to end through the real launcher activity, with a stub
 * backend whose store each test edits directly to set up accounts, tokens and refusals. Each test
 * seeds the store through the shared server, then acts on fragment views and polls with AppRun
 * until the expected fragment, activity, dialog, toast or text appears, because server replies
 * arrive asynchronously. Static state is shared across tests: the counter behind new addresses,
 * the server's account settings and LettoreConst.urlAddr. Tests that change these put them back so
 * later tests see the usual backend.
 */
package com.zenvivan.lettore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Fragments.Authentication.ErrorAuthFragment;
import com.zenvivan.lettore.Fragments.Authentication.LogInFragment;
import com.zenvivan.lettore.Fragments.Authentication.PoliticFragment;
import com.zenvivan.lettore.Fragments.Authentication.ResetPasswordFragment;
import com.zenvivan.lettore.Fragments.Authentication.SendMessageForResetPasswordSuccesFragment;
import com.zenvivan.lettore.Fragments.Authentication.SetNewPasswordFragment;
import com.zenvivan.lettore.Fragments.Authentication.SingUpFragment;
import com.zenvivan.lettore.Fragments.Encounter.WelcomeEncounterFragment;
import com.zenvivan.lettore.Interface.ISimpleDataCallback;
import com.zenvivan.lettore.SystemSupport.AuthenticationSystem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import stubserver.Store;

/** Sign-in jobs #1-#11, from the launcher against the stub server. */
public class SignInTest extends AppTest {
    /**
     * Static, so it keeps counting across every test in the class and each generated address stays
     * unique within one run.
     */
    private static int count;

    private static String newEmail() {
        // The pre-increment makes the first call use suffix 1, the next suffix 2, and so on.
        return "signin" + (++count) + "@example.org";
    }

    /** An account with a complete profile whose policy is accepted. */
    private static Store.User account(String email) {
        // The password set here is the one the login and sign-up tests type as the correct one.
        Store.User user = server.store.createUser(email, "secret123");
        user.name = "Luca";
        user.city = "Roma";
        // A stored demo avatar, a name and a city make the profile complete.
        user.avatar = server.store.dataBytes("avatars/demo.png");
        // With the policy accepted, signing in goes straight on instead of stopping at the policy
        // screen.
        user.policyAccepted = true;
        return user;
    }

    private static Activity loginScreen() {
        // Polls after launch because the login fragment is shown only once the launcher's start-up
        // sequence has finished; callers type into its views straight away.
        Activity auth = AppRun.launch(AuthenticationActivity.class);
        AppRun.until("the login screen", () -> AppRun.currentFragment(auth) instanceof LogInFragment);
        return auth;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) AppRun.fragmentView(a, id)).setText(text);
    }

    /**
     * Polls because texts such as server errors appear only after an asynchronous reply.
     */
    private static void waitForText(Activity a, String text) {
        AppRun.until("\"" + text + "\"", () -> AppRun.visibleTexts(a).contains(text));
    }

    private static Dialog awaitDialog() {
        // The latest dialog may be null, or an earlier one already dismissed, so the wait lasts
        // until the newest dialog is actually showing.
        AppRun.until("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    // #1
    @Test
    public void savedTokenAndEmailSignInAutomatically() {
        // A saved token and e-mail for a complete, accepted account should skip the login form
        // entirely.
        AppRun.signedIn(server, newEmail());
        assertTrue(AppRun.awaitNext(AppRun.launch(AuthenticationActivity.class)) instanceof MainActivity);

        // A policy the user has not accepted yet leads to the policy screen instead.
        Store.User unaccepted = AppRun.signedIn(server, newEmail());
        // The user is already signed in, so only the store's flag changes; the next launch reads
        // it from the server.
        unaccepted.policyAccepted = false;
        Activity auth = AppRun.launch(AuthenticationActivity.class);
        AppRun.awaitFragment(auth, PoliticFragment.class);

        // A token the server no longer knows leads to the login screen.
        AppRun.context().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("token", "stale").commit();
        Activity again = AppRun.launch(AuthenticationActivity.class);
        AppRun.awaitFragment(again, LogInFragment.class);
    }

    // #2
    @Test
    public void newerVersionShowsTheUpdateDialogWithoutBlocking() {
        // Any version higher than the app's own triggers the update notice.
        server.account.latestVersion = "1.8.0";
        try {
            Activity auth = loginScreen();
            Dialog dialog = awaitDialog();
            // The dialog's title is read through the AppCompat alert title id.
            assertEquals("Вышла новая версия приложения!",
                    ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Gives the click and the dismissal time to be processed before the dialog's state is
            // checked.
            AppRun.settle(100);
            assertFalse(dialog.isShowing());
            // The login fragment is still current after the dialog closes, which shows the notice
            // did not block the flow.
            assertTrue(AppRun.currentFragment(auth) instanceof LogInFragment);
        } finally {
            // Restored in finally so later tests sharing the server get no update dialog, even if
            // an assertion above fails.
            server.account.latestVersion = "1.7.1";
        }
    }

    // #3
    @Test
    public void logInWithEmailAndPassword() {
        String email = newEmail();
        account(email);
        Activity auth = loginScreen();
        View login = AppRun.fragmentView(auth, R.id.continueBtn);
        // An address without an at sign keeps the button disabled even with a valid password.
        type(auth, R.id.editTextEmail, "no-at-sign");
        type(auth, R.id.editTextPassword, "secret123");
        assertFalse(login.isEnabled());
        type(auth, R.id.editTextEmail, email);
        // A five-character password also keeps it disabled, while the fourteen-character wrong one
        // below enables it: the button checks form and length, and only the server checks the
        // password.
        type(auth, R.id.editTextPassword, "short");
        // These assertions come right after setText, so they rely on the screen reacting without a
        // wait.
        assertFalse(login.isEnabled());

        type(auth, R.id.editTextPassword, "wrong-password");
        assertTrue(login.isEnabled());
        login.performClick();
        // The server's refusal must show as text on the same screen.
        waitForText(auth, "Неверный email или пароль");

        type(auth, R.id.editTextPassword, "secret123");
        login.performClick();
        Activity main = AppRun.awaitNext(auth);
        assertTrue(main instanceof MainActivity);
        // The name seeded by account() appears once the main screen has loaded the profile from
        // the server.
        AppRun.until("the profile", () -> AppRun.visibleTexts(main).contains("Luca"));
        // A successful login stores the e-mail in the Settings preferences.
        assertEquals(email, AppRun.context().getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("email", null));
    }

    // #4
    @Test
    public void registerLeadsToOnboarding() {
        String email = newEmail();
        Activity auth = loginScreen();
        // The control is found by its visible label.
        AppRun.withText(auth, "Регистрация").performClick();
        AppRun.awaitFragment(auth, SingUpFragment.class);
        type(auth, R.id.editTextEmail, email);
        type(auth, R.id.editTextPassword, "secret123");
        type(auth, R.id.editTextConfirmPassword, "secret123");
        ((CheckBox) AppRun.fragmentView(auth, R.id.checkBoxPolitical)).setChecked(true);
        AppRun.fragmentView(auth, R.id.continueBtn).performClick();

        Activity encounter = AppRun.awaitNext(auth);
        assertTrue(encounter instanceof EncounterActivity);
        // The default of -1 tells a missing extra apart from the expected value 1.
        assertEquals(1, encounter.getIntent().getIntExtra("REGISTER", -1));
        AppRun.awaitFragment(encounter, WelcomeEncounterFragment.class);
        Store.User user = server.store.byEmail(email);
        assertNotNull(user);
        // The store keeps the password as sent, so this checks exactly what the sign-up form
        // submitted.
        assertEquals("secret123", user.password);
        // The token the server issued for the new user must be the one saved on the device.
        assertEquals(user.token, AppRun.context().getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("token", null));
    }

    // #4: the checks of the sign-up form, and the server's refusal
    @Test
    public void signUpFormChecksEachStep() {
        String taken = newEmail();
        // An account with this address already exists, so the final submit is refused by the
        // server and not by the form.
        account(taken);
        Activity auth = loginScreen();
        AppRun.withText(auth, "Регистрация").performClick();
        AppRun.awaitFragment(auth, SingUpFragment.class);
        View password = AppRun.fragmentView(auth, R.id.editTextPassword);
        View confirm = AppRun.fragmentView(auth, R.id.editTextConfirmPassword);
        View box = AppRun.fragmentView(auth, R.id.checkBoxPolitical);
        View go = AppRun.fragmentView(auth, R.id.continueBtn);

        // empty, then malformed e-mail: the password step stays hidden
        assertFalse(password.isShown());
        // The address has no dot after the at sign, and the password field stays hidden.
        type(auth, R.id.editTextEmail, "maria@example");
        assertFalse(password.isShown());
        assertFalse(go.isEnabled());

        type(auth, R.id.editTextEmail, taken);
        // Once the address is well-formed, the next step is revealed.
        assertTrue(password.isShown());
        type(auth, R.id.editTextPassword, "abc");
        // Three characters triggers the length message and keeps the confirmation field hidden.
        waitForText(auth, "Пароль должен быть длиннее 6 символов");
        assertFalse(confirm.isShown());

        type(auth, R.id.editTextPassword, "secret123");
        assertTrue(confirm.isShown());
        // The two values differ only in their last character, which is enough for the mismatch
        // message.
        type(auth, R.id.editTextConfirmPassword, "secret124");
        waitForText(auth, "Пароли не совпадают");
        assertFalse(box.isShown());

        type(auth, R.id.editTextConfirmPassword, "secret123");
        assertTrue(box.isShown());
        // All fields are valid here, so only the unticked policy box keeps the button disabled.
        assertFalse("the policy box is not ticked", go.isEnabled());
        ((CheckBox) box).setChecked(true);
        assertTrue(go.isEnabled());

        go.performClick();
        waitForText(auth, "Пользователь с таким email уже существует");
        // After the refusal the loading overlay has to be hidden again so the form can be used.
        assertFalse(AppRun.fragmentView(auth, R.id.loadingLayout).isShown());
    }

    // #5
    @Test
    public void askForAPasswordResetEmail() {
        String email = newEmail();
        account(email);
        Activity auth = loginScreen();
        AppRun.withText(auth, "Забыли пароль?").performClick();
        AppRun.awaitFragment(auth, ResetPasswordFragment.class);

        // An address unknown to the store is rejected by the server.
        type(auth, R.id.editTextEmail, "nobody@example.org");
        AppRun.fragmentView(auth, R.id.startResetBtn).performClick();
        waitForText(auth, "Пользователь с таким email не найден");

        type(auth, R.id.editTextEmail, email);
        AppRun.fragmentView(auth, R.id.startResetBtn).performClick();
        AppRun.awaitFragment(auth, SendMessageForResetPasswordSuccesFragment.class);
        // Only the newest entry is compared, because earlier tests may have added requests to the
        // same list.
        assertEquals(List.of(email), server.account.passwordResetRequests.subList(
                server.account.passwordResetRequests.size() - 1, server.account.passwordResetRequests.size()));
        // The success screen also offers a way to registration.
        AppRun.withText(auth, "Регистрация").performClick();
        AppRun.awaitFragment(auth, SingUpFragment.class);
    }

    // #6: reached only through its existing entry, AuthenticationSystem.CheckResetToken
    @Test
    public void setANewPasswordFromAResetToken() throws Exception {
        String email = newEmail();
        Store.User user = account(email);
        // Reset tokens are keyed by the account's e-mail.
        server.account.resetTokens.put(user.email, "token6");
        Activity auth = loginScreen();

        // The launcher activity is passed as the callback that receives the check's result.
        new AuthenticationSystem().CheckResetToken("wrong", email, (ISimpleDataCallback) auth);
        // A wrong token is reported as a toast, and the screen does not change.
        AppRun.until("the rejection", () -> "Ссылка для сброса пароля недействительна".equals(AppRun.toastText()));

        new AuthenticationSystem().CheckResetToken("token6", email, (ISimpleDataCallback) auth);
        AppRun.awaitFragment(auth, SetNewPasswordFragment.class);
        // The new-password screen applies the same length and match rules as sign-up.
        type(auth, R.id.editTextPassword, "abc");
        waitForText(auth, "Пароль должен быть длиннее 6 символов");
        type(auth, R.id.editTextPassword, "newpass1");
        type(auth, R.id.editTextConfirmPassword, "newpass2");
        waitForText(auth, "Пароли не совпадают");
        // The mismatch keeps the button disabled.
        assertFalse(AppRun.fragmentView(auth, R.id.continueBtn).isEnabled());
        type(auth, R.id.editTextConfirmPassword, "newpass1");

        // a proxy in front of the server answers twice with its error page (HTML): its status is shown
        MockWebServer proxy = new MockWebServer();
        // A non-JSON error page with status 502, served by MockWebServer in queue order; two
        // copies allow two proxied requests in this test.
        MockResponse page = new MockResponse().setResponseCode(502).setBody("<html>Bad Gateway</html>");
        proxy.enqueue(page);
        proxy.enqueue(page);
        String addr = LettoreConst.urlAddr;
        // LettoreConst.urlAddr is static, so swapping it sends the app's next requests to the
        // proxy until it is set back.
        LettoreConst.urlAddr = proxy.url("/").toString();
        AppRun.fragmentView(auth, R.id.continueBtn).performClick();
        // The HTTP status of the error page is shown as text.
        waitForText(auth, "502");
        LettoreConst.urlAddr = addr;

        // With the address restored, the same click reaches the stub server and saves the
        // password.
        AppRun.fragmentView(auth, R.id.continueBtn).performClick();
        AppRun.until("the success message", () -> "Пароль успешно восстановлен".equals(AppRun.toastText()));
        assertEquals("newpass1", user.password);

        LettoreConst.urlAddr = proxy.url("/").toString();
        new AuthenticationSystem().CheckResetToken("token6", email, (ISimpleDataCallback) auth);
        // The token check also reports the status of a non-JSON error reply, as a toast this time.
        AppRun.until("the proxy's status", () -> "502".equals(AppRun.toastText()));
        LettoreConst.urlAddr = addr;
        proxy.shutdown();
    }

    // #7
    @Test
    public void acceptThePrivacyPolicy() {
        Store.User user = AppRun.signedIn(server, newEmail());
        // The policy screen appears because this flag is false when the launch checks it.
        user.policyAccepted = false;
        Activity auth = AppRun.launch(AuthenticationActivity.class);
        AppRun.awaitFragment(auth, PoliticFragment.class);
        // The policy page is loaded from the backend's policy path, read back from the WebView's
        // shadow.
        assertEquals(server.url() + "policy", shadowOf((WebView) AppRun.fragmentView(auth, R.id.webView)).getLastLoadedUrl());
        View go = AppRun.fragmentView(auth, R.id.continueButton);
        // The continue button stays disabled until the box is ticked.
        assertFalse(go.isEnabled());
        CheckBox box = (CheckBox) AppRun.fragmentView(auth, R.id.checkBox);
        box.setChecked(true);
        assertTrue(go.isEnabled());

        // A purge time on the account makes the stub server refuse the acceptance.
        user.purgeAt = "2026-01-01T00:00:00+03:00";   // the server refuses: the account was deleted meanwhile
        go.performClick();
        AppRun.until("the server's refusal", () -> "401".equals(AppRun.toastText()));
        // After the refusal both controls stay enabled so the user can try again, and the store
        // shows no acceptance.
        assertTrue(box.isEnabled() && go.isEnabled());
        assertFalse(user.policyAccepted);

        user.purgeAt = null;
        go.performClick();
        // Without the purge time the same click is accepted and opens the main activity.
        assertTrue(AppRun.awaitNext(auth) instanceof MainActivity);
        assertTrue(user.policyAccepted);
    }

    // #8
    @Test
    public void unreachableBackendShowsTheErrorScreen() {
        // The saved backend address points at port 1, where the test expects no answer; it is
        // written before launch so the launcher reads it.
        AppRun.context().getSharedPreferences("url", Context.MODE_PRIVATE).edit().putString("url", "http://127.0.0.1:1/").commit();
        Activity auth = AppRun.launch(AuthenticationActivity.class);
        AppRun.awaitFragment(auth, ErrorAuthFragment.class);
        // The error text has three lines joined by newlines and must match exactly.
        assertEquals("Что то пошло не так\nНе удалось получить от сервера данные\nПопробуйте еще раз немного позднее",
                ((TextView) AppRun.fragmentView(auth, R.id.errorMessageTv)).getText().toString());

        // A failure that comes while the brand animation still runs shows once it ends.
        ActivityController<AuthenticationActivity> early = Robolectric.buildActivity(AuthenticationActivity.class).create();
        // The activity is only created, then three seconds pass so the failure arrives before
        // start and resume run.
        AppRun.settle(3000);
        // The remaining lifecycle steps run in order, and the error screen must still appear.
        AppRun.awaitFragment(early.start().postCreate(null).resume().visible().get(), ErrorAuthFragment.class);
    }

    // #9
    @Test
    public void helpOpensTheHelpSite() {
        Activity auth = loginScreen();
        AppRun.withText(auth, "Помощь").performClick();
        // The help control does not navigate inside the app; it starts an external view intent
        // that the shadow records.
        Intent browser = shadowOf(auth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The intent's data must be exactly the help site's URI.
        assertEquals(Uri.parse("https://help-portal.example/"), browser.getData());
    }

    // #10
    @Test
    public void deletedAccountShowsTheRestoreDeadline() {
        Intent intent = new Intent(AppRun.context(), AuthenticationActivity.class)
                .putExtra("deletedAccount", "31.01.2026 12:30 по МСК");
        // Built with the intent directly, since AppRun.launch takes no extras.
        Activity auth = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        Dialog dialog = awaitDialog();
        assertEquals("Если передумаете, восстановить аккаунт можно до: 31.01.2026 12:30 по МСК", AppRun.dialogMessage(dialog));
        // The login form still appears behind the dialog.
        AppRun.awaitFragment(auth, LogInFragment.class);
    }

    // #11
    @Test
    public void developerMenuSavesTheAddress() {
        Activity auth = loginScreen();
        View button = auth.findViewById(R.id.developSettingButton);
        // The button is gone from the layout, but performClick still runs its listener, so the
        // menu can be reached in the test.
        assertEquals(View.GONE, button.getVisibility());
        button.performClick();
        AlertDialog dialog = (AlertDialog) awaitDialog();
        // The address field is found by searching the dialog's view tree.
        EditText address = (EditText) findEditText(dialog.getWindow().getDecorView());
        // The field starts with the backend address currently in use.
        assertEquals(server.url(), address.getText().toString());
        // The same server under another host name, so later tests can still reach it.
        String other = server.url().replace("127.0.0.1", "localhost");
        address.setText(other);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        // Confirming writes the new address to the url preferences.
        assertEquals(other, AppRun.context().getSharedPreferences("url", Context.MODE_PRIVATE).getString("url", null));

        // A different static address before the next launch proves the saved value wins.
        LettoreConst.urlAddr = "http://192.168.0.12:3000/";
        loginScreen();
        // The launch has put the saved address back into urlAddr.
        assertEquals(other, LettoreConst.urlAddr);
    }

    /**
     * A depth-first search that returns the first EditText in child order, or null if the tree has
     * none.
     */
    private static View findEditText(View v) {
        if (v instanceof EditText) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findEditText(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
