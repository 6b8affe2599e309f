/*
 * Tests the tutor chat reached from the home screen tile. Before each test the static settings are
 * reset and the country lookup and assistant addresses point at the test server, with the country
 * set to IT and runs completing, so a premium user is let in and gets replies. Tests then change
 * premium, country, address, token or run status to drive the gate panels and the error paths.
 * Each test signs in a fresh premium account, opens home, taps the tile and sends text through the
 * message box, checking both the visible texts and the history the server stores per e-mail as
 * role and content maps.
 */
package com.zenvivan.lettore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Fragments.MainActivity.GptChatFragment;
import com.zenvivan.lettore.Fragments.MainActivity.PersonFragment;
import com.zenvivan.lettore.SystemSupport.ChatService;
import com.zenvivan.lettore.SystemSupport.ChatSupportSystem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** The GPT tutor from the home tile: premium and country gate, history, a message and its reply. */
public class ChatTest extends AppTest {
    /**
     * Static so the e-mail number keeps rising across tests and accounts never repeat.
     */
    private static int users;

    @Before
    public void pointTheChatHere() {
        // A static flag outlives a test, so it is cleared before each one.
        UsersParams.USER_DATA_LOADED = false;
        // the country lookup and the assistant API: the stub's stand-ins
        ChatSupportSystem.regionServiceAddr = server.url();
        ChatService.apiAddr = server.url();
        // IT and a completed run let the chat through and make replies arrive.
        server.store.country = "IT";
        server.chat.runStatus = "completed";
    }

    @Test
    public void premiumUserChatsWithTheTutor() {
        Store.User u = premiumUser();
        // Two earlier messages seeded before home loads, shown as the chat's history.
        server.chat.history.put(u.email, new ArrayList<>(Arrays.asList(msg("user", "Come stai?"), msg("assistant", "Sto bene, grazie!"))));
        MainActivity main = home();
        assertEquals(View.VISIBLE, main.findViewById(R.id.isPremium).getVisibility());
        openChat(main);
        AppRun.until("the history", () -> AppRun.visibleTexts(main).containsAll(Arrays.asList("Come stai?", "Sto bene, grazie!")));

        send(main, "Buongiorno, ho letto un libro");
        // The reply the server builds, quoting the sent text.
        String reply = "Ciao! Hai scritto: «Buongiorno, ho letto un libro». Bravo, continua a scrivere in italiano!";
        AppRun.until("the reply", () -> AppRun.visibleTexts(main).contains(reply));
        // Sending is enabled again once the reply is in.
        assertTrue(main.findViewById(R.id.btnSend).isEnabled());
        // Four entries: the two seeded ones, then the new message and its reply.
        AppRun.until("the saved reply", () -> server.chat.history.get(u.email).size() == 4);
        assertEquals(Arrays.asList(msg("user", "Buongiorno, ho letto un libro"), msg("assistant", reply)),
                server.chat.history.get(u.email).subList(2, 4));
    }

    @Test
    public void gateShowsNotPremiumAndNotSupportedPanels() {
        Store.User u = premiumUser();
        MainActivity main = home();
        // The chat re-checks premium on opening, so this change shows the not-premium panel.
        server.store.setPremium(u.email, false);   // premium ended since the home screen loaded
        openChat(main);
        AppRun.until("the not-premium panel", () -> main.findViewById(R.id.notPremium).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.chat).getVisibility());

        server.store.setPremium(u.email, true);
        // Premium again, but the country is now one the chat refuses.
        server.store.country = "RU";
        main.findViewById(R.id.buttonBackNotPremium).performClick();
        AppRun.until("home with the tile", () -> AppRun.currentFragment(main) instanceof PersonFragment
                && main.findViewById(R.id.chatGpt).isShown());
        openChat(main);
        AppRun.until("the not-supported panel", () -> main.findViewById(R.id.notSupportCountry).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.notPremium).getVisibility());
    }

    @Test
    public void failedReplyIsShownInTheChat() {
        Store.User u = premiumUser();
        MainActivity main = home();
        openChat(main);
        AppRun.until("the chat", () -> main.findViewById(R.id.chat).isShown());
        // Port 1 on loopback is not expected to answer, so the request fails at once.
        ChatService.apiAddr = "http://127.0.0.1:1/";   // the assistant service cannot be reached
        send(main, "Ciao");
        AppRun.until("the error", () -> AppRun.visibleTexts(main).stream().anyMatch(t -> t.contains("127.0.0.1:1")));
        // The waiting placeholder must be gone once the error replaces it.
        assertTrue(!AppRun.visibleTexts(main).contains("..."));
        assertTrue(main.findViewById(R.id.btnSend).isEnabled());
        // The user's message is still stored even though no reply came.
        assertEquals(Arrays.asList(msg("user", "Ciao")), server.chat.history.get(u.email));

        ChatService.apiAddr = server.url();
        server.chat.runStatus = "failed";   // the assistant's run ends without a reply
        send(main, "Ciao ancora");
        AppRun.until("the failed run", () -> AppRun.visibleTexts(main).contains("Run failed"));
        assertTrue(main.findViewById(R.id.btnSend).isEnabled());
    }

    @Test
    public void staleTokenIsReportedInTheChat() {
        premiumUser();
        MainActivity main = home();
        openChat(main);
        AppRun.until("the chat", () -> main.findViewById(R.id.chat).isShown());
        // A wrong token makes the server answer 401.
        UsersParams.TOKEN = "stale";   // the server answers 401
        send(main, "Ciao");
        AppRun.until("the error", () -> AppRun.visibleTexts(main).contains("⚠️ 401"));
        assertTrue(main.findViewById(R.id.btnSend).isEnabled());

        // Leaving and reopening shows the error on the gate's error panel too.
        main.getOnBackPressedDispatcher().onBackPressed();
        AppRun.until("home", () -> AppRun.currentFragment(main) instanceof PersonFragment);
        openChat(main);
        AppRun.until("the error panel", () -> main.findViewById(R.id.otherError).isShown());
        assertEquals("401", AppRun.text(main, R.id.errorMessage));
    }

    @Test
    public void failedCountryLookupOnSendIsShownInTheChat() throws Exception {
        premiumUser();
        MainActivity main = home();
        openChat(main);
        AppRun.until("the chat", () -> main.findViewById(R.id.chat).isShown());
        // A server started on a free port and stopped at once leaves an address nothing listens
        // on.
        StubServer stopped = StubServer.start(0);   // the country lookup cannot be reached
        stopped.stop();
        ChatSupportSystem.regionServiceAddr = stopped.url();
        send(main, "Ciao");
        // Any error text starting with the warning sign is accepted.
        AppRun.until("the error", () -> AppRun.visibleTexts(main).stream().anyMatch(t -> t.startsWith("⚠️")));
        assertTrue(!AppRun.visibleTexts(main).contains("..."));
        assertTrue(main.findViewById(R.id.btnSend).isEnabled());
    }

    // ---- helpers ----

    private static Store.User premiumUser() {
        Store.User u = AppRun.signedIn(server, "chat" + (++users) + "@example.org");
        // Premium is set on the server before home loads, so the tile shows.
        server.store.setPremium(u.email, true);
        return u;
    }

    private static MainActivity home() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The loop above empties the application's record of started activities first, so earlier
        // tests' starts are not in it.
        MainActivity activity = AppRun.awaitStarted(AppRun.launch(AuthenticationActivity.class), MainActivity.class, null);
        AppRun.until("the profile", () -> AppRun.visibleTexts(activity).contains("Maria"));
        return activity;
    }

    private static void openChat(Activity main) {
        View tile = main.findViewById(R.id.chatGpt);
        // The tile must be visible, which needs the premium account.
        assertTrue(tile.isShown());
        tile.performClick();
        AppRun.until("the chat screen", () -> AppRun.currentFragment(main) instanceof GptChatFragment);
    }

    private static void send(Activity main, String text) {
        ((EditText) main.findViewById(R.id.etMessage)).setText(text);
        // The text is set directly, then the send button is clicked.
        main.findViewById(R.id.btnSend).performClick();
    }

    private static Map<String, String> msg(String role, String content) {
        // Compared with the server's stored entries, which are maps of role and content.
        Map<String, String> m = new LinkedHashMap<>();
        m.put("role", role);
        m.put("content", content);
        return m;
    }
}
