package com.zenvivan.lettore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** What the test classes share: one stub server per class, which the app talks to in each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        AppRun.pointAt(server);
    }

    /** Lets the replies still in flight reach this test's screens rather than the next test's. */
    @After
    public void letRepliesArrive() {
        AppRun.settle(500);
    }
}
