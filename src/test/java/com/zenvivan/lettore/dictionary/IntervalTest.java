/*
 * Exercises interval repetition: the menu of word groups, the stack for learning new words by
 * buttons or swipes, the timed review stack, and IntervalRepetitionActivity built on its own by
 * Robolectric. Each test makes a fresh account through home(inReview), which seeds the stub
 * server's word marks with mark 1 for course words 1 to inReview before the app launches. email()
 * and marks() then address that account's server state. The card helpers read the card container's
 * children with the top card last, and tests count cards before and after each answer so they can
 * wait for the stack to change. Server state such as marks and repetition progress is checked once
 * the screen flow is done.
 */
package com.zenvivan.lettore.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zenvivan.lettore.AppRun;
import com.zenvivan.lettore.AppTest;
import com.zenvivan.lettore.Fragments.MainActivity.IntervalLearningFragment;
import com.zenvivan.lettore.Fragments.MainActivity.IntervalMainFragment;
import com.zenvivan.lettore.Fragments.MainActivity.IntervalRepeatedFragment;
import com.zenvivan.lettore.IntervalRepetitionActivity;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.views.CoursesCheckBoxView;
import com.zenvivan.lettore.views.IntervalLearnedCardView;
import com.zenvivan.lettore.views.IntervalRepitedCardView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.LearningApi;
import stubserver.Store;

/** Interval repetition (jobs #49-#51) and IntervalRepetitionActivity, started directly. */
public class IntervalTest extends AppTest {
    /**
     * Counts accounts made by this class; home increments it first, so email() names the latest
     * account.
     */
    private static int users;

    @Test
    public void learnsNewWordsOfTheChosenGroupBySwiping() {
        Activity main = home(0);
        LearningApi.OwnWord own = new LearningApi.OwnWord();
        own.id = 99101;
        own.word = "sole";
        own.translations = new com.google.gson.JsonArray();
        // Seeds an own word before the menu opens, so the own-words group has something to offer.
        server.learning.ownWords.computeIfAbsent(email(), k -> new ArrayList<>()).add(own);
        open(main);
        List<String> groups = new ArrayList<>();
        for (CoursesCheckBoxView box : boxes(main)) groups.add(box.getText().toString());
        assertTrue(groups.containsAll(List.of("Мои слова", "Italiano A1 — gruppo serale", "Italiano A1 — Il viaggio in treno")));
        // The existing comment holds as long as the interval menu fragment stays current.
        AppRun.tap(AppRun.withText(main, "УЧИТЬ НОВЫЕ СЛОВА"));   // no group ticked: nothing happens
        AppRun.settle(300);
        assertTrue(AppRun.currentFragment(main) instanceof IntervalMainFragment);

        AppRun.tap(AppRun.withText(main, "Italiano A1 — Il viaggio in treno"));
        AppRun.tap(AppRun.withText(main, "УЧИТЬ НОВЫЕ СЛОВА"));
        // A learning stack starts with ten cards.
        AppRun.until("the cards", () -> AppRun.currentFragment(main) instanceof IntervalLearningFragment && cards(main).size() == 10);
        IntervalRepitedCardView first = (IntervalRepitedCardView) top(main);
        assertTrue(first.findViewById(R.id.scrollView).isShown());      // a new word shows its translations
        AppRun.tap(first.findViewById(R.id.positive_button));                 // "Знаю"
        AppRun.until("the next card", () -> cards(main).size() == 9);
        IntervalRepitedCardView second = (IntervalRepitedCardView) top(main);
        swipe(second, 400);                                              // to the right: "Не знаю"
        AppRun.until("the next card", () -> cards(main).size() == 8);
        // home(0) seeded no marks, so the map holds exactly the two answers: 1 for the known word,
        // 0 for the one swiped away.
        AppRun.until("the marks", () -> marks().size() == 2);
        assertEquals(Integer.valueOf(1), marks().get(first.getWord().id));
        assertEquals(Integer.valueOf(0), marks().get(second.getWord().id));

        // Next time the word not known is offered again, the known one is in review.
        main.onBackPressed();
        AppRun.until("the word groups", () -> AppRun.currentFragment(main) instanceof IntervalMainFragment && !boxes(main).isEmpty());
        AppRun.tap(AppRun.withText(main, "Italiano A1 — Il viaggio in treno"));
        AppRun.tap(AppRun.withText(main, "УЧИТЬ НОВЫЕ СЛОВА"));
        // Opening the same group again offers the word marked 0 but not the one marked 1.
        AppRun.until("the cards", () -> AppRun.currentFragment(main) instanceof IntervalLearningFragment && !cards(main).isEmpty());
        List<Integer> offered = new ArrayList<>();
        for (View card : cards(main)) offered.add(((IntervalRepitedCardView) card).getWord().id);
        assertTrue(offered.contains(second.getWord().id));
        assertFalse(offered.contains(first.getWord().id));
    }

    @Test
    public void refillsTheStackBelowFourCardsWithNewWordsOnly() {
        Activity main = intervals(0);
        AppRun.tap(AppRun.withText(main, "Italiano A1 — gruppo serale"));
        AppRun.tap(AppRun.withText(main, "УЧИТЬ НОВЫЕ СЛОВА"));
        AppRun.until("the cards", () -> cards(main).size() == 10);
        List<String> answered = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            IntervalRepitedCardView card = (IntervalRepitedCardView) top(main);
            answered.add(card.getWord().word);
            int before = cards(main).size();
            AppRun.tap(card.findViewById(R.id.positive_button));
            // Cards leave the stack asynchronously, so each answer waits for the count to change
            // before the next top card is read.
            AppRun.until("the next card", () -> cards(main).size() != before);
        }
        // Seven answers bring ten cards down to three, which is below four and triggers the
        // refill.
        AppRun.until("the refill", () -> cards(main).size() == 5);     // 3 left + the 2 words not sent yet
        // A refilled card must never repeat a word already answered in this round.
        for (View card : cards(main)) assertFalse(answered.contains(((IntervalRepitedCardView) card).getWord().word));
    }

    @Test
    public void reviewsForTheChosenMinutesByTypingTheWord() {
        // Ten words in review is enough for a review to start.
        Activity main = intervals(10);
        Spinner minutes = main.findViewById(R.id.timeSpinner);
        minutes.setSelection(1);                                         // "10"
        AppRun.settle(200);
        AppRun.tap(AppRun.withText(main, "ПОВТОРЯТЬ"));
        AppRun.until("the cards", () -> AppRun.currentFragment(main) instanceof IntervalRepeatedFragment && cards(main).size() == 10);
        // The timer starts from the chosen ten minutes, so it soon reads 9:5x.
        AppRun.until("the timer", () -> AppRun.text(main, R.id.timerTv).startsWith("9:5"));
        IntervalLearnedCardView card = (IntervalLearnedCardView) top(main);
        // The card asks with the first translation and the user types the word.
        assertEquals(card.getWord().translates.get(0).text, AppRun.text(card, R.id.word_label).split("\n")[0]);
        ((EditText) card.findViewById(R.id.userTranslate)).setText(card.getWord().word.toUpperCase());
        AppRun.tap(card.findViewById(R.id.checkButton));
        assertEquals("Дальше", AppRun.text(card, R.id.nextWordTv));
        AppRun.tap(card.findViewById(R.id.next_word));
        AppRun.until("the next card", () -> cards(main).size() == 9);
        // The app goes to the background and comes back: the time goes on.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Runs the pause, stop, restart, start and resume calls in order, as when the app goes to
        // the background and comes back, so the timer must keep counting and not restart.
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        system.callActivityOnRestart(main);
        system.callActivityOnStart(main);
        system.callActivityOnResume(main);

        // Advances the main looper's clock by ten minutes, which runs the timer out and leaves one
        // card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        AppRun.until("the end of time", () -> "0:00".equals(AppRun.text(main, R.id.timerTv)) && cards(main).size() == 1);
        AppRun.tap(top(main).findViewById(R.id.next_word));
        // Answering the last card after time is up shows the finish view.
        AppRun.until("the finish", () -> main.findViewById(R.id.finishView).isShown());
        assertTrue(AppRun.visibleTexts(main).contains("Время вышло"));
        AppRun.tap(AppRun.withText(main, "НАЗАД"));
        AppRun.until("the interval menu", () -> AppRun.currentFragment(main) instanceof IntervalMainFragment);
    }

    @Test
    public void aWrongAnswerBlinksAndTheReviewRefillsBelowFourCards() {
        Activity main = intervals(10);
        AppRun.tap(AppRun.withText(main, "ПОВТОРЯТЬ"));
        AppRun.until("the cards", () -> cards(main).size() == 10);
        IntervalLearnedCardView card = (IntervalLearnedCardView) top(main);
        ((EditText) card.findViewById(R.id.userTranslate)).setText("sbagliato");
        AppRun.tap(card.findViewById(R.id.checkButton));
        assertEquals("Пропустить", AppRun.text(card, R.id.nextWordTv));
        // A wrong answer marks the card: the label asks to skip, and the card's drawable gets a
        // stroke of positive width.
        assertTrue(shadowOf((GradientDrawable) card.getBackground()).getStrokeWidth() > 0);
        AppRun.tap(card.findViewById(R.id.show_button));                          // reveal the word
        assertEquals(card.getWord().word, AppRun.text(card, R.id.word_label));

        for (int i = 0; i < 7; i++) {
            int before = cards(main).size();
            AppRun.tap(top(main).findViewById(R.id.next_word));
            AppRun.until("the next card", () -> cards(main).size() != before);
        }
        // Seven taps bring ten cards down to three, below four, and the refill adds ten more,
        // giving 13.
        AppRun.until("the refill", () -> cards(main).size() == 13);
    }

    @Test
    public void fewerThanTenWordsAskForMore() {
        Activity main = intervals(9);
        AppRun.tap(AppRun.withText(main, "ПОВТОРЯТЬ"));
        AppRun.until("the note", () -> main.findViewById(R.id.emptyWordView) != null && main.findViewById(R.id.emptyWordView).isShown());
        // Nine words in review against the ten needed leaves 10 - 9 = 1 still to mark.
        assertEquals("Отметьте ещё 1 слов, и мы сразу приступим к повторению!", AppRun.text(main, R.id.messageTv));
        assertTrue(cards(main).isEmpty());
    }

    @Test
    public void noKnownWordsShowTheEmptyNote() {
        Activity main = intervals(0);
        AppRun.tap(AppRun.withText(main, "ПОВТОРЯТЬ"));
        AppRun.until("the note", () -> main.findViewById(R.id.emptyWordView) != null && main.findViewById(R.id.emptyWordView).isShown());
        assertEquals("Тут пока пусто", AppRun.text(main, R.id.textView11));
        // With no words at all the empty note shows and the loading view is hidden.
        assertFalse(main.findViewById(R.id.loadingLayout).isShown());
    }

    @Test
    public void howItWorksOpensTheGuide() {
        Activity main = intervals(0);
        AppRun.tap(AppRun.withText(main, "КАК ЭТО РАБОТАЕТ?"));
        // The guide opens as an ACTION_VIEW intent, read from the starts that Robolectric records
        // for the activity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("docs.example", intent.getData().getHost());
    }

    @Test
    public void repetitionActivityQuizzesTheReviewWordsAndSavesProgress() {
        home(5);                                                           // words 1-5 in review
        // Maps each prompt the quiz shows to its expected answer, for the five words marked in
        // review.
        Map<String, String> words = Map.of("жилище", "casa", "книга", "libro", "вода", "acqua", "хлеб", "pane", "кошка", "gatto");
        // setup() takes the activity through create, start and resume.
        Activity quiz = Robolectric.buildActivity(IntervalRepetitionActivity.class).setup().get();
        AppRun.until("the words", () -> quiz.findViewById(R.id.submit).isEnabled());
        AppRun.tap(quiz.findViewById(R.id.submit));                              // "НАЧАТЬ"
        EditText answer = quiz.findViewById(R.id.answer);
        String wrong = null, shown = null;
        for (int i = 0; i < 5; i++) {
            String previous = shown;
            AppRun.until("a card", () -> words.containsKey(AppRun.text(quiz, R.id.descriptionTv))
                    && !AppRun.text(quiz, R.id.descriptionTv).equals(previous));
            shown = AppRun.text(quiz, R.id.descriptionTv);
            String word = words.get(shown);
            answer.setText("l'" + word);                                  // not only Italian letters
            // An answer holding a character other than Italian letters shows the error and
            // disables submit.
            assertTrue(quiz.findViewById(R.id.errorMessageTv).isShown());
            assertFalse(quiz.findViewById(R.id.submit).isEnabled());
            if (i == 2) wrong = word;
            // The third round answers wrong, the first adds a trailing space that must still count
            // as right, and the rest answer plainly.
            answer.setText(i == 2 ? "sbagliato" : i == 0 ? word + " " : word);   // the keyboard's space after a word
            AppRun.tap(quiz.findViewById(R.id.submit));
            assertEquals(i == 2 ? "Не верно\n" + word : "Верно!", AppRun.text(quiz, R.id.message));
            AppRun.tap(quiz.findViewById(R.id.submit));                          // next
        }
        AppRun.until("the result", () -> "Вернутся домой".equals(AppRun.text(quiz, R.id.submit)));
        // Four of the five rounds were answered right.
        assertEquals("Карточки закончились\nВы правильно перевили 4 слов", AppRun.text(quiz, R.id.descriptionTv));
        Map<Integer, int[]> progress = server.learning.repetitionProgress.get(email());
        assertEquals(0, progress.get(id(wrong))[0]);
        // The first progress value is 0 for the wrongly answered word and 1 for a right one;
        // "libro" is checked when "casa" was the wrong one, so the word checked was always
        // answered right.
        assertEquals(1, progress.get(id("casa".equals(wrong) ? "libro" : "casa"))[0]);
        AppRun.tap(quiz.findViewById(R.id.submit));
        // The last submit finishes the activity.
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void repetitionActivityNeedsFiveWords() {
        home(4);
        Activity quiz = Robolectric.buildActivity(IntervalRepetitionActivity.class).setup().get();
        AppRun.until("the words", () -> quiz.findViewById(R.id.submit).isEnabled());
        // Four words fall below the five the quiz needs, so the button offers to come back later
        // and finishes the activity.
        assertEquals("Вернусь позже", AppRun.text(quiz, R.id.submit));
        assertTrue(quiz.findViewById(R.id.message).isShown());
        AppRun.tap(quiz.findViewById(R.id.submit));
        assertTrue(quiz.isFinishing());
    }

    // ---- helpers ----

    private static String email() {
        return "interval" + users + "@example.org";
    }

    /** A signed-in start at home, a member of courses 3 and 7, with course words 1..inReview in review. */
    private static Activity home(int inReview) {
        // Incremented first so email() and the server entries refer to the new account.
        users++;
        Store.User user = AppRun.signedIn(server, email());
        user.myCourseIds.addAll(List.of(3, 7));
        Map<Integer, Integer> marks = new LinkedHashMap<>();
        // Marks course words 1 to inReview with 1, e.g. inReview 3 gives {1=1, 2=1, 3=1} and 0
        // gives an empty map; they are stored before launch so the first load sees them.
        for (int id = 1; id <= inReview; id++) marks.put(id, 1);
        server.learning.wordMarks.put(email(), marks);
        return AppRun.launchToHome();
    }

    /** Home, then the interval tile, until the word groups are listed. */
    private static Activity intervals(int inReview) {
        return open(home(inReview));
    }

    private static Activity open(Activity main) {
        main.findViewById(R.id.interval).performClick();
        // Returns once at least one group box is listed.
        AppRun.until("the word groups", () -> AppRun.currentFragment(main) instanceof IntervalMainFragment && !boxes(main).isEmpty());
        return main;
    }

    private static Map<Integer, Integer> marks() {
        return server.learning.wordMarks.get(email());
    }

    /** The seed id of a course word. */
    private static int id(String word) {
        // Position in the seed list plus one: "casa" gives 1, "gatto" 5, and a word not in the
        // list gives 0.
        return List.of("casa", "libro", "acqua", "pane", "gatto").indexOf(word) + 1;
    }

    private static List<CoursesCheckBoxView> boxes(Activity main) {
        List<CoursesCheckBoxView> out = new ArrayList<>();
        ViewGroup stack = main.findViewById(R.id.stackCoursesView);
        // A missing view yields an empty list rather than a failure.
        for (int i = 0; stack != null && i < stack.getChildCount(); i++) {
            if (stack.getChildAt(i) instanceof CoursesCheckBoxView) out.add((CoursesCheckBoxView) stack.getChildAt(i));
        }
        return out;
    }

    /** The word cards of the stack, bottom first. */
    private static List<View> cards(Activity main) {
        List<View> out = new ArrayList<>();
        ViewGroup stack = main.findViewById(R.id.card_container);
        for (int i = 0; stack != null && i < stack.getChildCount(); i++) {
            View v = stack.getChildAt(i);
            // Other children of the container are skipped, so only word cards are counted.
            if (v instanceof IntervalRepitedCardView || v instanceof IntervalLearnedCardView) out.add(v);
        }
        return out;
    }

    private static View top(Activity main) {
        List<View> cards = cards(main);
        // The last child is drawn above the others, so it is the top card; an empty stack throws
        // here.
        return cards.get(cards.size() - 1);
    }

    /** Drags a card sideways by dx pixels with the finger, from a corner with nothing else under it. */
    private static void swipe(View card, float dx) {
        long t = SystemClock.uptimeMillis();
        // The card gets down, move and up events at 0, 50 and 100 ms; for dx 400 the finger goes
        // from x 4 to 204 to 404 at a constant y of 4.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 4, 4, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 4 + dx / 2, 4, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 4 + dx, 4, 0));
    }
}
