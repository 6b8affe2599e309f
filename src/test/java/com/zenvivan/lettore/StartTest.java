/*
 * Checks the launcher's two outcomes: without a saved account it ends on the login form using the
 * configured backend address, and with one it goes on to the main screen. Both tests poll, because
 * the screens appear only after the start-up sequence and the server replies.
 */
package com.zenvivan.lettore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Fragments.Authentication.LogInFragment;

import org.junit.Test;

/** The launcher: splash, the door animation, then login, or home with a saved account. */
public class StartTest extends AppTest {
    @Test
    public void firstStartShowsLoginAtTheSavedAddress() {
        Activity auth = AppRun.launch(AuthenticationActivity.class);
        // By the time launch returns, urlAddr already holds the stub server's address.
        assertEquals(server.url(), LettoreConst.urlAddr);
        AppRun.until("the login screen", () -> AppRun.currentFragment(auth) instanceof LogInFragment);
        assertTrue(AppRun.visibleTexts(auth).contains("Войти"));
    }

    @Test
    public void savedAccountStartsAtHome() {
        AppRun.signedIn(server, "start@example.org");
        Activity main = AppRun.launchToHome();
        // Polls because the profile name appears only after the main screen has loaded it.
        AppRun.until("the profile", () -> AppRun.visibleTexts(main).contains("Maria"));
    }
}
