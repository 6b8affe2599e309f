/*
 * Drives the app's dictionary screens under Robolectric against the stub server that AppTest
 * shares with every test. Each test signs in a fresh account through home, moves through the app
 * by taps and menu picks, and waits with AppRun.until for each fragment or view to appear. It then
 * checks both what is shown and what the server's learning store now holds. The static users
 * counter ties home to email and ownWords, so those two helpers read the account that home created
 * most recently in the same test. The page helpers reach the ViewPager2's current page through its
 * inner RecyclerView, and choosePage, openWord and awaitNewWord block until the move they start
 * has landed.
 */
package com.zenvivan.lettore.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.zenvivan.lettore.AppRun;
import com.zenvivan.lettore.AppTest;
import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Fragments.MainActivity.DictionaryFragment;
import com.zenvivan.lettore.Fragments.MainActivity.NewTranslateCardView;
import com.zenvivan.lettore.Fragments.MainActivity.NewWordDetailsFragment;
import com.zenvivan.lettore.Fragments.MainActivity.ReadNowFragment;
import com.zenvivan.lettore.Fragments.MainActivity.WordDetailsFragment;
import com.zenvivan.lettore.Models.DictionaryModel;
import com.zenvivan.lettore.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.LearningApi;
import stubserver.Store;
import stubserver.StubServer;

/** The dictionary (jobs #43-#48): browse, a word's details, own words, translation, copy, edit, delete. */
public class DictionaryTest extends AppTest {
    /**
     * Counts accounts made by this class; home increments it before building the address, so every
     * test gets a new email and email() can rebuild the latest one from it.
     */
    private static int users;

    @Test
    public void browsesAllWordsMyWordsAndEachCourseFromHome() throws Exception {
        // The account belongs to courses 3 and 7, so the first page, all available words, mixes
        // the words of both courses, while the course page picked later holds only its own words.
        Activity main = dictionary(3, 7);
        assertEquals("Все доступные слова", pageName(main));
        assertTrue(pageWords(main).contains("casa"));
        choosePage(main, "Мои слова");
        // A new account has no own words, so that page shows its empty view instead of rows.
        AppRun.until("the empty own-words page", () -> page(main).findViewById(R.id.emptyMyWord).isShown());
        choosePage(main, "Italiano A1 — Il viaggio in treno");
        assertTrue(pageWords(main).contains("viaggio"));
        assertFalse(pageWords(main).contains("casa"));
    }

    @Test
    public void theShownPageTakesAWordUpdate() {
        Activity main = dictionary(3);
        // The package is set on the intent so the broadcast is delivered inside the app, and it
        // carries a DictionaryModel for "casa" as the extra the receiver reads.
        main.sendBroadcast(new Intent("com.lettore.UPDATE_WORD_COURS").setPackage(main.getPackageName())
                .putExtra("UPDATE_WORD_COURS", new DictionaryModel(1, "casa", "дом", "", 0, false)));
        // Gives the receiver and the page's list time to run before the rows are read.
        AppRun.settle(200);
        assertTrue(pageWords(main).contains("casa"));
    }

    @Test
    public void opensTheCoursePageFromACourse() {
        Activity main = home(3, 7);
        main.findViewById(R.id.my_shelf).performClick();
        AppRun.until("my shelf", () -> main.findViewById(R.id.readNowButton) != null);
        AppRun.tap(main.findViewById(R.id.readNowButton));
        // Both conditions are needed because the course fragment can be current before its words
        // button is laid out and shown.
        AppRun.until("the course page", () -> AppRun.currentFragment(main) instanceof ReadNowFragment
                && main.findViewById(R.id.wordsButton) != null && main.findViewById(R.id.wordsButton).isShown());
        AppRun.tap(main.findViewById(R.id.wordsButton));
        // The dictionary must open on the page named after the course, and only that course's
        // words are listed, so "viaggio" from the other course is absent.
        AppRun.until("the course's words", () -> AppRun.currentFragment(main) instanceof DictionaryFragment
                && "Italiano A1 — gruppo serale".equals(pageName(main)));
        assertTrue(pageWords(main).contains("casa"));
        assertFalse(pageWords(main).contains("viaggio"));
    }

    @Test
    public void showsAWordsTranscriptionAndTranslations() {
        Activity main = dictionary(3);
        openWord(main, "casa");
        List<String> texts = AppRun.visibleTexts(main);
        // A course word shows its transcription and all its stored texts, and offers the copy
        // action but no delete action, which only own words get.
        assertTrue(texts.containsAll(List.of("casa", "ˈkaːza", "дом", "жилище", "abitazione", "ДОБАВИТЬ В МОИ СЛОВА")));
        assertFalse(texts.contains("УДАЛИТЬ"));
    }

    @Test
    public void addsAnOwnWordWithTranslationMeaningAndSynonym() {
        Activity main = newWord();
        ((EditText) main.findViewById(R.id.wordText)).setText("ciao");
        ((EditText) main.findViewById(R.id.transcriptionEditText)).setText("ˈtʃaːo");
        // Adding a translation inserts a new card whose first child is the translation field.
        AppRun.tap(AppRun.withText(main, "+ Добавить перевод"));
        ((EditText) newestCard(main).getChildAt(0)).setText("привет");
        type(main, "Добавить значение", "приветствие");
        type(main, "Добавить синоним", "salve");
        AppRun.tap(main.findViewById(R.id.saveButton));
        AppRun.until("the dictionary", () -> AppRun.currentFragment(main) instanceof DictionaryFragment
                && page(main) != null && pageWords(main).contains("ciao"));
        // Save stores the word on the server; get(0) works because the account had no own words
        // before, and each translation is a JSON object with text, meanings and synonyms.
        LearningApi.OwnWord w = ownWords().get(0);
        assertEquals("ˈtʃaːo", w.transcription);
        JsonObject t = w.translations.get(0).getAsJsonObject();
        assertEquals("привет", t.get("text").getAsString());
        assertEquals("приветствие", t.getAsJsonArray("meanings").get(0).getAsString());
        assertEquals("salve", t.getAsJsonArray("synonyms").get(0).getAsString());
    }

    @Test
    public void translatesTheWordThroughTheServer() {
        Activity main = newWord();
        ((EditText) main.findViewById(R.id.wordText)).setText("gatto");
        // The translate button asks the stub server, and the answer arrives asynchronously, so the
        // test waits for the first translation before checking the rest.
        AppRun.tap(main.findViewById(R.id.translateWithYaTranslate));
        AppRun.until("the translation", () -> AppRun.visibleTexts(main).contains("кот"));
        assertTrue(AppRun.visibleTexts(main).containsAll(List.of("ˈɡatto", "кошка", "micio")));
        AppRun.tap(main.findViewById(R.id.saveButton));
        AppRun.until("the dictionary", () -> AppRun.currentFragment(main) instanceof DictionaryFragment);
        JsonObject t = ownWords().get(0).translations.get(0).getAsJsonObject();
        assertEquals("кот", t.get("text").getAsString());
        assertEquals("micio", t.getAsJsonArray("synonyms").get(0).getAsString());
    }

    @Test
    public void copiesACourseWordToMyWordsThenEditsIt() throws Exception {
        Activity main = dictionary(3);
        openWord(main, "casa");
        // Copying opens the editor already filled from the course word, and saving returns to the
        // details of that word and creates exactly one own word.
        AppRun.tap(AppRun.withText(main, "ДОБАВИТЬ В МОИ СЛОВА"));
        awaitNewWord(main);
        assertEquals("casa", ((EditText) main.findViewById(R.id.wordText)).getText().toString());
        AppRun.tap(main.findViewById(R.id.saveButton));
        AppRun.until("the word again", () -> AppRun.currentFragment(main) instanceof WordDetailsFragment);
        assertEquals(1, ownWords().size());

        main.onBackPressed();
        AppRun.until("the dictionary", () -> AppRun.currentFragment(main) instanceof DictionaryFragment && page(main) != null);
        // After the copy the own-words page lists "casa", and its details now offer edit and
        // delete in place of the copy action.
        choosePage(main, "Мои слова");
        openWord(main, "casa");
        assertTrue(AppRun.visibleTexts(main).containsAll(List.of("ИЗМЕНИТЬ", "УДАЛИТЬ")));
        assertFalse(AppRun.visibleTexts(main).contains("ДОБАВИТЬ В МОИ СЛОВА"));
        AppRun.tap(AppRun.withText(main, "ИЗМЕНИТЬ"));
        awaitNewWord(main);
        ((EditText) AppRun.withText(main, "дом")).setText("домик");
        AppRun.tap(main.findViewById(R.id.saveButton));
        AppRun.until("the word again", () -> AppRun.currentFragment(main) instanceof WordDetailsFragment);
        // Still one own word: saving from the editor updates the existing word rather than adding
        // a second.
        assertEquals(1, ownWords().size());
        assertEquals("домик", ownWords().get(0).translations.get(0).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void deletesAnOwnWordAfterConfirmation() throws Exception {
        Activity main = home();
        LearningApi.OwnWord w = new LearningApi.OwnWord();
        w.id = 99001;
        w.word = "sole";
        w.transcription = "";
        w.translations = new com.google.gson.JsonArray();
        // Seeds the own word straight into the stub store under this account before the dictionary
        // opens, so its first load includes it; computeIfAbsent creates the account's list when it
        // has none.
        server.learning.ownWords.computeIfAbsent(email(), k -> new java.util.ArrayList<>()).add(w);
        main.findViewById(R.id.my_dictionary).performClick();
        AppRun.until("the dictionary", () -> page(main) != null);
        choosePage(main, "Мои слова");
        openWord(main, "sole");
        AppRun.tap(AppRun.withText(main, "УДАЛИТЬ"));
        // This answer keeps the word, so after settling the server still holds one own word.
        dialogButton(AlertDialog.BUTTON_POSITIVE);   // "Нет"
        AppRun.settle(300);
        assertEquals(1, ownWords().size());
        AppRun.tap(AppRun.withText(main, "УДАЛИТЬ"));
        dialogButton(AlertDialog.BUTTON_NEGATIVE);   // "Да"
        // The other answer deletes the word and returns to the dictionary, which then shows its
        // empty view because this account has no courses and no other words.
        AppRun.until("the dictionary", () -> AppRun.currentFragment(main) instanceof DictionaryFragment);
        assertTrue(ownWords().isEmpty());
        AppRun.until("the empty dictionary", () -> main.findViewById(R.id.emptyWords).isShown());
    }

    @Test
    public void emptyWordEmptyTranslationAndUnknownWord() {
        Activity main = newWord();
        EditText word = main.findViewById(R.id.wordText);
        // An empty word can neither be translated nor saved; a blank one is trimmed and refused.
        assertFalse(main.findViewById(R.id.saveButton).isEnabled());
        assertFalse(main.findViewById(R.id.translateWithYaTranslate).isEnabled());
        word.setText("   ");
        AppRun.tap(main.findViewById(R.id.saveButton));
        AppRun.settle(500);
        // Whitespace alone enables the tap, but the editor stays current and nothing reaches the
        // server.
        assertTrue(AppRun.currentFragment(main) instanceof NewWordDetailsFragment);
        assertTrue(ownWords().isEmpty());

        // A word the server does not know: a message, and no translation card.
        word.setText("qwzx");
        AppRun.tap(main.findViewById(R.id.translateWithYaTranslate));
        AppRun.until("the message", () -> "Пустой ответ".equals(AppRun.toastText()));
        // Only the add action remains in the list, so no card was added for the unknown word.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.translateList)).getChildCount());

        // A card left without a translation is not saved.
        AppRun.tap(AppRun.withText(main, "+ Добавить перевод"));
        ((EditText) newestCard(main).getChildAt(0)).setText("мост");
        // The second tap leaves an empty card that save must skip, so exactly one translation is
        // stored.
        AppRun.tap(AppRun.withText(main, "+ Добавить перевод"));
        word.setText("ponte");
        AppRun.tap(main.findViewById(R.id.saveButton));
        AppRun.until("the dictionary", () -> AppRun.currentFragment(main) instanceof DictionaryFragment);
        assertEquals(1, ownWords().get(0).translations.size());
        assertEquals("мост", ownWords().get(0).translations.get(0).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void failedTranslationSaysSoAndFreesTheButton() throws Exception {
        Activity main = newWord();
        ((EditText) main.findViewById(R.id.wordText)).setText("gatto");
        View button = main.findViewById(R.id.translateWithYaTranslate);
        // The token and server address are static and shared by all tests, so their values are
        // kept here and restored in the finally block whatever happens.
        String token = UsersParams.TOKEN, addr = LettoreConst.urlAddr;
        // Port 0 lets the system pick a free port; stopping the server at once leaves an address
        // with nothing listening, which makes the request fail to connect.
        StubServer stopped = StubServer.start(0);
        stopped.stop();
        try {
            UsersParams.TOKEN = "expired";                   // the server answers 401
            AppRun.tap(button);
            // Waiting for both the message and the enabled button checks that the failure path
            // hands the button back.
            AppRun.until("the message", () -> "Не наши перевод".equals(AppRun.toastText()) && button.isEnabled());
            assertFalse(main.findViewById(R.id.loadingYandexTranslate).isShown());
            // Clears the recorded toasts so the second wait cannot pass on the first message.
            ShadowToast.reset();
            LettoreConst.urlAddr = stopped.url();            // the server cannot be reached
            AppRun.tap(button);
            AppRun.until("the message", () -> "Не наши перевод".equals(AppRun.toastText()) && button.isEnabled());
        } finally {
            UsersParams.TOKEN = token;
            LettoreConst.urlAddr = addr;
        }
    }

    // ---- helpers ----

    /** A signed-in start at home for a new account that is a member of the given courses. */
    private static Activity home(Integer... courses) {
        // Pre-increment so the address matches the one email() rebuilds.
        Store.User user = AppRun.signedIn(server, "dictionary" + (++users) + "@example.org");
        // Course membership is set before the app launches, so its first load already sees it.
        user.myCourseIds.addAll(List.of(courses));
        return AppRun.launchToHome();
    }

    /** Home, then the dictionary tile. */
    private static Activity dictionary(Integer... courses) {
        Activity main = home(courses);
        main.findViewById(R.id.my_dictionary).performClick();
        // A page or the empty view ends the wait, since an account with no courses and no own
        // words shows no pages at all.
        AppRun.until("the dictionary", () -> AppRun.currentFragment(main) instanceof DictionaryFragment
                && (page(main) != null || main.findViewById(R.id.emptyWords).isShown()));
        return main;
    }

    /** The dictionary of a new account, empty, then its add button: the word editor. */
    private static Activity newWord() {
        Activity main = dictionary();
        AppRun.until("the empty dictionary", () -> main.findViewById(R.id.emptyWords).isShown());
        AppRun.tap(main.findViewById(R.id.addWordButton));
        awaitNewWord(main);
        return main;
    }

    private static String email() {
        return "dictionary" + users + "@example.org";
    }

    private static List<LearningApi.OwnWord> ownWords() {
        // A fresh list is returned when the account has saved nothing, so size checks read 0
        // instead of failing; that list is not stored on the server.
        return server.learning.ownWords.getOrDefault(email(), new java.util.ArrayList<>());
    }

    /** The view of the pager's current page, or null. */
    private static View page(Activity main) {
        ViewPager2 pager = main.findViewById(R.id.viewPager);
        if (pager == null || pager.getAdapter() == null) return null;
        // The ViewPager2's first child is its internal RecyclerView, and the current item's view
        // is found by adapter position, e.g. item 2 at position 2.
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        View holder = list.getLayoutManager().findViewByPosition(pager.getCurrentItem());
        // Null until the page view exists and has children, so waits can poll this until the page
        // is laid out.
        return holder == null || ((ViewGroup) holder).getChildCount() == 0 ? null : holder;
    }

    private static String pageName(Activity main) {
        View page = page(main);
        // The page's name is the text of its select button, the same button that opens the page
        // menu.
        return page == null ? null : AppRun.text(page, R.id.selectButton);
    }

    private static List<String> pageWords(Activity main) {
        List<String> words = new java.util.ArrayList<>();
        RecyclerView list = page(main).findViewById(R.id.wordsRV);
        // Only rows currently attached are read, so words scrolled out of the list are not
        // included.
        for (int i = 0; i < list.getChildCount(); i++) words.add(AppRun.text(list.getChildAt(i), R.id.word));
        return words;
    }

    /** Opens the page menu and picks the page of this name. */
    private static void choosePage(Activity main, String name) throws Exception {
        AppRun.tap(page(main).findViewById(R.id.selectButton));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            // The title is a CharSequence, hence contentEquals; the item's public no-argument
            // invoke method is called by reflection because MenuItem does not declare it, and it
            // selects the item as a tap would.
            if (name.contentEquals(item.getTitle())) item.getClass().getMethod("invoke").invoke(item);
        }
        // Returns only once the pager shows the chosen page.
        AppRun.until("the page " + name, () -> name.equals(pageName(main)));
    }

    private static void openWord(Activity main, String word) {
        RecyclerView list = page(main).findViewById(R.id.wordsRV);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Taps every row whose word matches, so the caller must pick a word shown on the
            // current page.
            if (AppRun.text(list.getChildAt(i), R.id.word).equals(word)) AppRun.tap(list.getChildAt(i));
        }
        AppRun.until("the word " + word, () -> AppRun.currentFragment(main) instanceof WordDetailsFragment
                && AppRun.visibleTexts(main).contains(word));
    }

    private static void awaitNewWord(Activity main) {
        // The fragment can be current before its view exists, so the word field is required too.
        AppRun.until("the word editor", () -> AppRun.currentFragment(main) instanceof NewWordDetailsFragment
                && main.findViewById(R.id.wordText) instanceof EditText);
    }

    /** The translation card added last (cards go in after the "add" action). */
    private static NewTranslateCardView newestCard(Activity main) {
        // Child 0 of the list is the add action and each new card is inserted right after it, so
        // index 1 always holds the newest card.
        return (NewTranslateCardView) ((ViewGroup) main.findViewById(R.id.translateList)).getChildAt(1);
    }

    /** Taps an add action of the newest card and types into the field it adds. */
    private static void type(Activity main, String action, String text) {
        View add = AppRun.withText(main, action);
        AppRun.tap(add);
        ViewGroup zone = (ViewGroup) add.getParent();
        ((EditText) zone.getChildAt(zone.getChildCount() - 1)).setText(text);
    }

    private static void dialogButton(int which) {
        // Presses a button of the most recently shown dialog, chosen by AlertDialog's button
        // constant.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
    }
}
