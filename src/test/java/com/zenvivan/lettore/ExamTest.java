package com.zenvivan.lettore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Fragments.Exams.ListTestFragment;
import com.zenvivan.lettore.Fragments.MainActivity.PersonFragment;
import com.zenvivan.lettore.Models.ExamModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import stubserver.Store;
import stubserver.StubServer;

/** Jobs #52–#54: my pending tests, the level test in parts, a course test with its review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ExamTest {
    /** The level test's questions per part with their right answers (data/exams.json). */
    private static final int[][] LEVEL_PARTS = {{1, 11, 2, 21, 3, 31, 4, 41}, {5, 51, 6, 61, 7, 71, 8, 81}, {9, 91, 10, 101, 11, 111, 12, 121}};
    private static StubServer server;
    private static int users;
    private Store.User user;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void myPendingTestsFromHomeAndFromTheTestsLink() {
        Activity main = home(u -> server.learning.examResults.put(u.email, new java.util.HashMap<>(Map.of(2, new int[]{4, 0}))));
        main.findViewById(R.id.startTest).performClick();
        AppRun.until("my tests", () -> rows(main).size() > 0);
        assertEquals(List.of("verbi"), rows(main));

        // Without a level, the link shows the level test first; its row opens the level test.
        AppRun.pointAt(server);
        user = AppRun.signedIn(server, "exam" + (++users) + "@example.org");
        user.level = "";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://reader-host.example/tests"));
        Activity linked = next(Robolectric.buildActivity(AuthenticationActivity.class, link).setup().get(), MainActivity.class, "fragment_to_load");
        AppRun.until("the tests", () -> rows(linked).size() == 3);
        assertEquals(List.of("Тест на уровень", "verbi", "articoli"), rows(linked));
        ((RecyclerView) linked.findViewById(R.id.rv)).getChildAt(0).performClick();
        Activity exam = next(linked, ExamActivity.class, null);
        ExamModel chosen = (ExamModel) exam.getIntent().getSerializableExtra("examModel");
        assertEquals(Integer.valueOf(-1), chosen.id);
        AppRun.until("the level test", () -> "Тест на уровень знания Итальянского языка".equals(text(exam, R.id.nameTest)));
        assertTrue(exam.findViewById(R.id.rouleTv).isShown());
    }

    @Test
    public void levelTestInThreePartsShowsAndKeepsTheLevel() {
        Activity main = home(u -> u.level = "");
        main.findViewById(R.id.startTest).performClick();
        Activity exam = next(main, ExamActivity.class, null);
        AppRun.until("the level test", () -> exam.findViewById(R.id.nameTest).isShown() && text(exam, R.id.rouleTv).startsWith("Тест состоит из трёх частей"));
        // Leaving asks first, even before the start; "no" stays.
        exam.onBackPressed();
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        exam.findViewById(R.id.startExam).performClick();

        // Parts 1 and 2 right, part 3 wrong: 8 of 12 gives level 4 (B1).
        for (int part = 0; part < 3; part++) {
            int[] qa = LEVEL_PARTS[part];
            AppRun.until("part " + (part + 1), () -> tagged(exam, "question_" + qa[0]) != null);
            for (int i = 0; i < qa.length; i += 2) answer(exam, qa[i], part < 2 ? qa[i + 1] : qa[i + 1] + 1);
            exam.findViewById(R.id.ActionBtn).performClick();
        }
        AppRun.until("the result", () -> exam.findViewById(R.id.levelFinishExamTv).isShown());
        assertEquals("Тест завершён! Ваш уровень: B1", text(exam, R.id.levelFinishExamTv));
        assertEquals("B1", UsersParams.LEVEL);
        assertEquals("B1", user.level);
        exam.findViewById(R.id.closeExam).performClick();
        Activity back = next(exam, MainActivity.class, "fragment_to_load");
        shows(back, PersonFragment.class);
        AppRun.until("the level at home", () -> AppRun.visibleTexts(back).contains("B1"));
    }

    @Test
    public void courseTestReviewShowsTheRightAndWrongAnswers() {
        Activity exam = courseTest();
        exam.findViewById(R.id.startExam).performClick();
        AppRun.until("the questions", () -> tagged(exam, "question_204") != null);
        answer(exam, 201, 1);
        for (int q = 202; q <= 204; q++) answer(exam, q, 2);
        exam.findViewById(R.id.ActionBtn).performClick();
        AppRun.until("the review", () -> exam.findViewById(R.id.scrollViewExamFinish).isShown());
        AppRun.until("the result on the server", () -> server.learning.examResults.containsKey(user.email));
        assertEquals("[1, 3]", java.util.Arrays.toString(server.learning.examResults.get(user.email).get(1)));

        ViewGroup review = exam.findViewById(R.id.questionsLinearLayoutFinish);
        assertEquals(Integer.valueOf(Color.GREEN), colour(review.findViewWithTag("answer_1_in_question_201")));
        assertEquals(Integer.valueOf(Color.RED), colour(review.findViewWithTag("answer_2_in_question_202")));
        assertNull(colour(review.findViewWithTag("answer_1_in_question_202")));
        assertNull(colour(review.findViewWithTag("answer_3_in_question_202")));
        exam.findViewById(R.id.closeExam).performClick();
        shows(next(exam, MainActivity.class, "fragment_to_load"), PersonFragment.class);
    }

    @Test
    public void aTestNeedsEveryAnswerAndLeavingItAsksFirst() {
        Activity exam = courseTest();
        // Not started yet: back returns to the list at once.
        exam.onBackPressed();
        shows(next(exam, MainActivity.class, "fragment_to_load"), ListTestFragment.class);
        assertNull(ShadowDialog.getLatestDialog());

        exam.findViewById(R.id.startExam).performClick();
        AppRun.until("the questions", () -> tagged(exam, "question_204") != null);
        answer(exam, 201, 1);
        exam.findViewById(R.id.ActionBtn).performClick();
        assertEquals("Пожалуйста, ответьте на все вопросы.", toast());
        AppRun.settle(300);
        assertFalse(server.learning.examResults.containsKey(user.email));
        assertTrue(exam.findViewById(R.id.examBodyView).isShown());

        exam.findViewById(R.id.back_btn).performClick();
        assertEquals("Ваш результат не будет сохранен. Вы действительно хотите завершить тестирование?", dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        shows(next(exam, MainActivity.class, "fragment_to_load"), ListTestFragment.class);
        assertFalse(server.learning.examResults.containsKey(user.email));
    }

    @Test
    public void serverErrorsLeaveTheTestUnfinished() {
        // The account is gone (deleted elsewhere) when the questions are asked for.
        Activity course = courseTest();
        user.purgeAt = "2030-01-01T00:00:00Z";
        course.findViewById(R.id.startExam).performClick();
        AppRun.until("the error", () -> ShadowToast.getLatestToast() != null && toast().startsWith("Произошла ошибка при загрузке теста: "));
        assertEquals("Произошла ошибка при загрузке теста: unauthorized", toast());
        assertFalse(course.findViewById(R.id.examBodyView).isShown());

        // ... or when a part of the level test is sent.
        Activity main = home(u -> u.level = "");
        main.findViewById(R.id.startTest).performClick();
        Activity exam = next(main, ExamActivity.class, null);
        AppRun.until("the level test", () -> exam.findViewById(R.id.startExam).isShown() && text(exam, R.id.rouleTv).length() > 0);
        exam.findViewById(R.id.startExam).performClick();
        for (int i = 0; i < LEVEL_PARTS[0].length; i += 2) answer(exam, LEVEL_PARTS[0][i], LEVEL_PARTS[0][i + 1]);
        user.purgeAt = "2030-01-01T00:00:00Z";
        int recorded = FirebaseCrashlytics.getInstance().getRecorded().size();
        exam.findViewById(R.id.ActionBtn).performClick();
        AppRun.until("the recorded error", () -> FirebaseCrashlytics.getInstance().getRecorded().size() > recorded);
        assertEquals("unauthorized", FirebaseCrashlytics.getInstance().getRecorded().get(recorded).getMessage());
        assertFalse(exam.findViewById(R.id.finishExamLayout).isShown());
        assertEquals("", user.level);
    }

    // ---- helpers ----

    private Activity home(Consumer<Store.User> setup) {
        AppRun.pointAt(server);
        user = AppRun.signedIn(server, "exam" + (++users) + "@example.org");
        setup.accept(user);
        ShadowDialog.reset();
        ShadowToast.reset();
        Activity main = next(AppRun.launch(AuthenticationActivity.class), MainActivity.class, null);
        AppRun.until("the profile", () -> AppRun.visibleTexts(main).contains("Maria"));
        return main;
    }

    /** Home, "my tests", then the "verbi" test's row: its info screen. */
    private Activity courseTest() {
        Activity main = home(u -> {});
        main.findViewById(R.id.startTest).performClick();
        AppRun.until("my tests", () -> rows(main).contains("verbi"));
        RecyclerView list = main.findViewById(R.id.rv);
        list.getChildAt(rows(main).indexOf("verbi")).performClick();
        Activity exam = next(main, ExamActivity.class, null);
        AppRun.until("the test's info", () -> "verbi".equals(text(exam, R.id.nameTest)));
        return exam;
    }

    /** The activity of the given type that the other one started (the one with the extra, if named). */
    private static Activity next(Activity from, Class<? extends Activity> type, String extra) {
        Intent[] next = {null};
        AppRun.until(type.getSimpleName(), () -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())
                        && (extra == null || i.hasExtra(extra))) next[0] = i;
            }
            return next[0] != null;
        });
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static void shows(Activity main, Class<?> fragment) {
        AppRun.until(fragment.getSimpleName(), () -> fragment.isInstance(AppRun.currentFragment(main)));
    }

    /** The names in the tests list, top to bottom. */
    private static List<String> rows(Activity main) {
        List<String> out = new ArrayList<>();
        if (!(AppRun.currentFragment(main) instanceof ListTestFragment)) return out;
        RecyclerView list = main.findViewById(R.id.rv);
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), R.id.tvName));
        return out;
    }

    private static View tagged(Activity activity, String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static void answer(Activity exam, int question, int answer) {
        ViewGroup questions = exam.findViewById(R.id.questionsLinearLayout);
        ((RadioButton) questions.findViewWithTag("answer_" + answer + "_in_question_" + question)).performClick();
    }

    private static Integer colour(View view) {
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        AppRun.settle(100);
    }
}
