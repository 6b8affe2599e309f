/*
 * Starts the app against a local stub backend by hand, for looking at the result instead of
 * asserting on it. The server's address is set in the app's settings and in the static addresses
 * of the chat classes, and a signed-in account is seeded when one is asked for. Then a loop,
 * bounded by wall-clock time, repeatedly settles the looper and follows any newly started
 * activity, so the final screen may be several activities past the launcher. Afterwards it prints
 * the activity, fragment, texts, toast and messaging topics, saves a screenshot and stops the
 * server.
 */
package com.zenvivan.lettore;

import android.app.Activity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvivan.lettore.SystemSupport.ChatService;
import com.zenvivan.lettore.SystemSupport.ChatSupportSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * Not a test: the README's start command. It serves the stub backend on 127.0.0.1, launches the
 * app's launcher under Robolectric, lets it settle, prints what the screen shows and writes
 * target/screen.png. -Dstart.email=... starts signed in as that (new) account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    /**
     * Run as a JUnit test so the Robolectric runner supplies the Android environment.
     */
    @Test
    public void start() throws Exception {
        // The port comes from the start.port system property and defaults to 3000 when it is
        // absent.
        StubServer server = StubServer.start(Integer.getInteger("start.port", 3000));
        System.out.println("Stub backend: " + server.url());
        AppRun.pointAt(server);
        // Both chat classes keep their own static addresses, so they are pointed at the stub as
        // well.
        ChatSupportSystem.regionServiceAddr = server.url();
        ChatService.apiAddr = server.url();
        String email = System.getProperty("start.email");
        if (email != null) AppRun.signedIn(server, email);
        Activity screen = AppRun.launch(AuthenticationActivity.class);
        // Eight seconds of real time, in 200-millisecond settles; each time follow returns a newer
        // activity, the loop continues with that one.
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; ) {
            AppRun.settle(200);
            Activity next = AppRun.follow(screen);
            if (next != null) screen = next;
        }
        System.out.println("Activity: " + screen.getClass().getName());
        Object fragment = AppRun.currentFragment(screen);
        System.out.println("Fragment: " + (fragment == null ? "-" : fragment.getClass().getName()));
        System.out.println("Texts:    " + AppRun.visibleTexts(screen));
        System.out.println("Toast:    " + AppRun.toastText());
        System.out.println("Topics:   " + FirebaseMessaging.getInstance().getTopics());
        File png = new File("target/screen.png");
        AppRun.screenshot(screen, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // The server is stopped only after the screenshot has been written.
        server.stop();
    }
}
