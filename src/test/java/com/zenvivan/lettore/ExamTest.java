/*
 * Exercises the pending-tests list and ExamActivity against the stub server's learning data: the
 * level test in three parts and a course test with its review. home() signs in a fresh account,
 * lets the test change it or the server's results through a callback, clears dialog and toast
 * shadows, and launches to MainActivity; courseTest() goes on from there to the "verbi" test's
 * info screen. Answers are clicked through view tags of the form answer_A_in_question_Q, so the
 * helpers depend on the app keeping that tag format. The user field holds the account of the
 * latest sign-in; examResults on the server, keyed by email, records what the app submitted.
 */
package com.zenvivan.lettore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Fragments.Exams.ListTestFragment;
import com.zenvivan.lettore.Fragments.MainActivity.PersonFragment;
import com.zenvivan.lettore.Models.ExamModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import stubserver.Store;

/** Jobs #52–#54: my pending tests, the level test in parts, a course test with its review. */
@Config(qualifiers = "w360dp-h900dp")
public class ExamTest extends AppTest {
    /** The level test's questions per part with their right answers (data/exams.json). */
    private static final int[][] LEVEL_PARTS = {{1, 11, 2, 21, 3, 31, 4, 41}, {5, 51, 6, 61, 7, 71, 8, 81}, {9, 91, 10, 101, 11, 111, 12, 121}};
    /**
     * Counter for unique emails across all tests; incremented both in home and directly in the
     * first test.
     */
    private static int users;
    /**
     * The account of the latest sign-in, set by home() or directly by a test, and read by later
     * assertions and the purgeAt changes.
     */
    private Store.User user;

    @Test
    public void myPendingTestsFromHomeAndFromTheTestsLink() {
        // Storing a result for test 2 removes its row: the list then holds only "verbi", while an
        // account with no results sees both course tests.
        Activity main = home(u -> server.learning.examResults.put(u.email, new java.util.HashMap<>(Map.of(2, new int[]{4, 0}))));
        main.findViewById(R.id.startTest).performClick();
        AppRun.until("my tests", () -> rows(main).size() > 0);
        assertEquals(List.of("verbi"), rows(main));

        // Without a level, the link shows the level test first; its row opens the level test.
        user = AppRun.signedIn(server, "exam" + (++users) + "@example.org");
        user.level = "";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://reader-host.example/tests"));
        Activity linked = AppRun.awaitStarted(Robolectric.buildActivity(AuthenticationActivity.class, link).setup().get(),
                MainActivity.class, "fragment_to_load");
        AppRun.until("the tests", () -> rows(linked).size() == 3);
        // With no level, the level test row comes first, ahead of the two course tests.
        assertEquals(List.of("Тест на уровень", "verbi", "articoli"), rows(linked));
        ((RecyclerView) linked.findViewById(R.id.rv)).getChildAt(0).performClick();
        Activity exam = AppRun.awaitStarted(linked, ExamActivity.class, null);
        ExamModel chosen = (ExamModel) exam.getIntent().getSerializableExtra("examModel");
        // The level test is passed to ExamActivity as an ExamModel whose id is -1.
        assertEquals(Integer.valueOf(-1), chosen.id);
        AppRun.until("the level test", () -> "Тест на уровень знания Итальянского языка".equals(AppRun.text(exam, R.id.nameTest)));
        assertTrue(exam.findViewById(R.id.rouleTv).isShown());
    }

    @Test
    public void noPendingTestShowsAMessageInsteadOfTheList() {
        // Results for both test 1 and test 2 leave nothing pending, so the message replaces the
        // list.
        Activity main = home(u -> server.learning.examResults.put(u.email, new java.util.HashMap<>(Map.of(1, new int[]{3, 1}, 2, new int[]{4, 0}))));
        main.findViewById(R.id.startTest).performClick();
        AppRun.until("the message", () -> main.findViewById(R.id.notTest) != null && main.findViewById(R.id.notTest).isShown());
        assertFalse(main.findViewById(R.id.rv).isShown());
        assertFalse(AppRun.text(main, R.id.notTest).isEmpty());
    }

    @Test
    public void levelTestInThreePartsShowsAndKeepsTheLevel() {
        Activity main = home(u -> u.level = "");
        main.findViewById(R.id.startTest).performClick();
        Activity exam = AppRun.awaitStarted(main, ExamActivity.class, null);
        // Waits until the level test's name is shown and its rules text starts with the three-part
        // description.
        AppRun.until("the level test", () -> exam.findViewById(R.id.nameTest).isShown() && AppRun.text(exam, R.id.rouleTv).startsWith("Тест состоит из трёх частей"));
        // Leaving asks first, even before the start; "no" stays.
        exam.onBackPressed();
        // The negative button keeps the activity open, so the start button below is still on
        // screen.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        exam.findViewById(R.id.startExam).performClick();

        // Parts 1 and 2 right, part 3 wrong: 8 of 12 gives level 4 (B1).
        for (int part = 0; part < 3; part++) {
            int[] qa = LEVEL_PARTS[part];
            // Each part is waited for by its first question's tag, since parts load one after
            // another.
            AppRun.until("part " + (part + 1), () -> tagged(exam, "question_" + qa[0]) != null);
            // Pairs are read two at a time as question and right answer; in the third part each
            // answer is one past the right one, e.g. question 9 gets 92 instead of 91.
            for (int i = 0; i < qa.length; i += 2) answer(exam, qa[i], part < 2 ? qa[i + 1] : qa[i + 1] + 1);
            exam.findViewById(R.id.ActionBtn).performClick();
        }
        AppRun.until("the result", () -> exam.findViewById(R.id.levelFinishExamTv).isShown());
        assertEquals("Тест завершён! Ваш уровень: B1", AppRun.text(exam, R.id.levelFinishExamTv));
        // The level is kept both in the static UsersParams and on the server's account.
        assertEquals("B1", UsersParams.LEVEL);
        assertEquals("B1", user.level);
        exam.findViewById(R.id.closeExam).performClick();
        Activity back = AppRun.awaitStarted(exam, MainActivity.class, "fragment_to_load");
        AppRun.awaitFragment(back, PersonFragment.class);
        AppRun.until("the level at home", () -> AppRun.visibleTexts(back).contains("B1"));
    }

    @Test
    public void courseTestReviewShowsTheRightAndWrongAnswers() {
        Activity exam = courseTest();
        exam.findViewById(R.id.startExam).performClick();
        AppRun.until("the questions", () -> tagged(exam, "question_204") != null);
        // Question 201 gets answer 1 and 202 to 204 get answer 2, one right and three wrong, which
        // the server stores as [1, 3] under test 1.
        answer(exam, 201, 1);
        for (int q = 202; q <= 204; q++) answer(exam, q, 2);
        exam.findViewById(R.id.ActionBtn).performClick();
        AppRun.until("the review", () -> exam.findViewById(R.id.scrollViewExamFinish).isShown());
        AppRun.until("the result on the server", () -> server.learning.examResults.containsKey(user.email));
        assertEquals("[1, 3]", java.util.Arrays.toString(server.learning.examResults.get(user.email).get(1)));

        ViewGroup review = exam.findViewById(R.id.questionsLinearLayoutFinish);
        // In the review the chosen right answer is green, the chosen wrong one red, and unchosen
        // answers have no colour background at all.
        assertEquals(Integer.valueOf(Color.GREEN), colour(review.findViewWithTag("answer_1_in_question_201")));
        assertEquals(Integer.valueOf(Color.RED), colour(review.findViewWithTag("answer_2_in_question_202")));
        assertNull(colour(review.findViewWithTag("answer_1_in_question_202")));
        assertNull(colour(review.findViewWithTag("answer_3_in_question_202")));
        exam.findViewById(R.id.closeExam).performClick();
        AppRun.awaitFragment(AppRun.awaitStarted(exam, MainActivity.class, "fragment_to_load"), PersonFragment.class);
    }

    @Test
    public void aTestNeedsEveryAnswerAndLeavingItAsksFirst() {
        Activity exam = courseTest();
        // Not started yet: back returns to the list at once.
        exam.onBackPressed();
        AppRun.awaitFragment(AppRun.awaitStarted(exam, MainActivity.class, "fragment_to_load"), ListTestFragment.class);
        assertNull(ShadowDialog.getLatestDialog());

        exam.findViewById(R.id.startExam).performClick();
        AppRun.until("the questions", () -> tagged(exam, "question_204") != null);
        answer(exam, 201, 1);
        // Only one of the four questions is answered, so submitting shows a toast and sends
        // nothing; the 300 ms settle gives a wrong request time to arrive before checking.
        exam.findViewById(R.id.ActionBtn).performClick();
        assertEquals("Пожалуйста, ответьте на все вопросы.", AppRun.toastText());
        AppRun.settle(300);
        assertFalse(server.learning.examResults.containsKey(user.email));
        assertTrue(exam.findViewById(R.id.examBodyView).isShown());

        // Once started, leaving asks for confirmation; confirming returns to the list and still
        // saves no result.
        exam.findViewById(R.id.back_btn).performClick();
        assertEquals("Ваш результат не будет сохранен. Вы действительно хотите завершить тестирование?",
                AppRun.dialogMessage(ShadowDialog.getLatestDialog()));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        AppRun.awaitFragment(AppRun.awaitStarted(exam, MainActivity.class, "fragment_to_load"), ListTestFragment.class);
        assertFalse(server.learning.examResults.containsKey(user.email));
    }

    @Test
    public void serverErrorsLeaveTheTestUnfinished() {
        // The account is gone (deleted elsewhere) when the questions are asked for.
        Activity course = courseTest();
        // Marking the account deleted after the info screen shows makes the request for questions
        // fail, and the toast carries the server's message.
        user.purgeAt = "2030-01-01T00:00:00Z";
        course.findViewById(R.id.startExam).performClick();
        AppRun.until("the error", () -> ShadowToast.getLatestToast() != null && AppRun.toastText().startsWith("Произошла ошибка при загрузке теста: "));
        assertEquals("Произошла ошибка при загрузке теста: unauthorized", AppRun.toastText());
        assertFalse(course.findViewById(R.id.examBodyView).isShown());

        // ... or when a part of the level test is sent.
        Activity main = home(u -> u.level = "");
        main.findViewById(R.id.startTest).performClick();
        Activity exam = AppRun.awaitStarted(main, ExamActivity.class, null);
        AppRun.until("the level test", () -> exam.findViewById(R.id.startExam).isShown() && AppRun.text(exam, R.id.rouleTv).length() > 0);
        exam.findViewById(R.id.startExam).performClick();
        for (int i = 0; i < LEVEL_PARTS[0].length; i += 2) answer(exam, LEVEL_PARTS[0][i], LEVEL_PARTS[0][i + 1]);
        // Part one is answered correctly before the account is marked deleted, so only the sending
        // of that part fails.
        user.purgeAt = "2030-01-01T00:00:00Z";
        // Remembers how many errors were recorded so far, so only errors from this submission
        // count.
        int recorded = FirebaseCrashlytics.getInstance().getRecorded().size();
        exam.findViewById(R.id.ActionBtn).performClick();
        AppRun.until("the recorded error", () -> FirebaseCrashlytics.getInstance().getRecorded().size() > recorded);
        assertEquals("unauthorized", FirebaseCrashlytics.getInstance().getRecorded().get(recorded).getMessage());
        assertFalse(exam.findViewById(R.id.finishExamLayout).isShown());
        // A failed part must leave the account's level unchanged, still empty.
        assertEquals("", user.level);
    }

    // ---- helpers ----

    private Activity home(Consumer<Store.User> setup) {
        // Each call signs in a new account, so the callback and later assertions never touch an
        // earlier test's data.
        user = AppRun.signedIn(server, "exam" + (++users) + "@example.org");
        setup.accept(user);
        // Clears the dialog and toast shadows so checks on the latest dialog or toast see only
        // this test's.
        ShadowDialog.reset();
        ShadowToast.reset();
        Activity main = AppRun.awaitStarted(AppRun.launch(AuthenticationActivity.class), MainActivity.class, null);
        // Blocks until the profile shows "Maria", so the home data has loaded before the caller
        // acts.
        AppRun.until("the profile", () -> AppRun.visibleTexts(main).contains("Maria"));
        return main;
    }

    /** Home, "my tests", then the "verbi" test's row: its info screen. */
    private Activity courseTest() {
        Activity main = home(u -> {});
        main.findViewById(R.id.startTest).performClick();
        AppRun.until("my tests", () -> rows(main).contains("verbi"));
        RecyclerView list = main.findViewById(R.id.rv);
        // The row is picked by the position of "verbi" among the laid-out rows, which is also its
        // child index.
        list.getChildAt(rows(main).indexOf("verbi")).performClick();
        Activity exam = AppRun.awaitStarted(main, ExamActivity.class, null);
        AppRun.until("the test's info", () -> "verbi".equals(AppRun.text(exam, R.id.nameTest)));
        return exam;
    }

    /** The names in the tests list, top to bottom. */
    private static List<String> rows(Activity main) {
        List<String> out = new ArrayList<>();
        // Returns an empty list while the tests fragment is not current, so polling on the rows
        // keeps waiting instead of failing.
        if (!(AppRun.currentFragment(main) instanceof ListTestFragment)) return out;
        RecyclerView list = main.findViewById(R.id.rv);
        // Reads only the rows the RecyclerView has laid out as children, top to bottom.
        for (int i = 0; i < list.getChildCount(); i++) out.add(AppRun.text(list.getChildAt(i), R.id.tvName));
        return out;
    }

    private static View tagged(Activity activity, String tag) {
        // Searches the whole window from the decor view, so a question is found wherever the
        // current layout puts it.
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static void answer(Activity exam, int question, int answer) {
        // Looks only inside the questions container; a tag that is not there gives null, and the
        // cast and click then fail the test.
        ViewGroup questions = exam.findViewById(R.id.questionsLinearLayout);
        ((RadioButton) questions.findViewWithTag("answer_" + answer + "_in_question_" + question)).performClick();
    }

    private static Integer colour(View view) {
        // Null when the view's background is not a plain colour, which the review uses for
        // unchosen answers.
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : null;
    }

    private static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        AppRun.settle(100);
    }
}
