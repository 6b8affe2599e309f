package com.zenvivan.lettore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Fragments.Authentication.LogInFragment;
import com.zenvivan.lettore.Fragments.MainActivity.PersonFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The launcher: splash, the door animation, then login, or home with a saved account. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void firstStartShowsLoginAtTheSavedAddress() {
        AppRun.pointAt(server);
        Activity auth = AppRun.launch(AuthenticationActivity.class);
        assertEquals(server.url(), LettoreConst.urlAddr);
        AppRun.until("the login screen", () -> AppRun.currentFragment(auth) instanceof LogInFragment);
        assertTrue(AppRun.visibleTexts(auth).contains("Войти"));
    }

    @Test
    public void savedAccountStartsAtHome() {
        AppRun.pointAt(server);
        AppRun.signedIn(server, "start@example.org");
        Activity main = AppRun.awaitNext(AppRun.launch(AuthenticationActivity.class));
        AppRun.until("the home screen", () -> AppRun.currentFragment(main) instanceof PersonFragment);
        AppRun.until("the profile", () -> AppRun.visibleTexts(main).contains("Maria"));
    }
}
