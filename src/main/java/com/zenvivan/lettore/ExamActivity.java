/*
 * Runs an exam screen: it takes an ExamModel from the intent, or fetches the registration level
 * test from the server, and shows its name and rules. Starting the test either fetches the
 * questions by id first (notResultBall exams) or draws them straight from the model. Each question
 * becomes a TextView followed by a RadioGroup of shuffled answers, and on finish the selections
 * are read back from that layout into JSON and sent through RESTFullApi. For scored exams the
 * reply either names a next exam part, which is fetched and started again, or ends the exam with a
 * level stored in UsersParams.LEVEL. For notResultBall exams the questions are redrawn with the
 * user's picks coloured right or wrong. The isExamNow and isEncounter flags decide whether leaving
 * needs a confirmation dialog and where it returns to.
 */
package com.zenvivan.lettore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Models.ExamModel;
import com.zenvivan.lettore.Models.QuestionModel;
import com.zenvivan.lettore.Services.FirebaseSupport;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.RESTFullApi;
import com.zenvivan.lettore.databinding.ActivityExamBinding;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamActivity extends BaseActivity {
    /**
     * Grade of one answer button on the review screen: none when it was not the user's pick or
     * lookup failed, success when picked and correct, failed when picked and wrong.
     */
    private enum answerType{
        none,
        success,
        failed
    }

    private RESTFullApi restFullApi;
    private ExamModel examModel;
    /**
     * True from startTest until a finish screen appears; while set, back and close ask for
     * confirmation.
     */
    private boolean isExamNow = false;
    /**
     * Set when no ExamModel arrived in the intent; it is never cleared here, so leaving always
     * asks first and a confirmed exit returns to the main screen rather than the test list.
     */
    private boolean isEncounter = false;
    /**
     * Only changes the title shown by showInfo.
     */
    private boolean isExamLevelTest = false;
    private ActivityExamBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityExamBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyStatusBarPadding(binding.getRoot());

        restFullApi = new RESTFullApi();
        binding.loadingLayout.setVisibility(View.VISIBLE);

        // With neither flag set the user goes straight back to the test list; otherwise ShowAlert
        // asks first.
        final OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!isEncounter && !isExamNow){
                    openList();
                    return;
                }
                ShowAlert();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        binding.backBtn.setOnClickListener(view -> {
            if (!isEncounter && !isExamNow){
                openList();
                return;
            }
            ShowAlert();
        });

        Intent intent = getIntent();
        // examModel stays null if the extra is missing or of another type, which selects the
        // encounter branch below.
        if (intent != null && intent.hasExtra("examModel")) {
            Serializable serializableExtra = intent.getSerializableExtra("examModel");
            if (serializableExtra instanceof ExamModel) {
                examModel = (ExamModel) serializableExtra;
            }
        }

        if (examModel != null){
            // Id -1 together with this name marks the level test; the passed model is replaced by
            // a fresh copy loaded from the server.
            if (examModel.id == -1 && Objects.equals(examModel.name, "FIRST_TEST_AFTER_REGISTRATION")){
                isExamLevelTest = true;
                loadLevelTest();
            } else {
                showInfo();
            }

        } else {
            // Both flags are set before the load starts, so backing out while loading already asks
            // for confirmation.
            isEncounter = true;
            isExamNow = true;
            loadLevelTest();
        }

        // Clicks are ignored until a model exists, for example while loadLevelTest is still
        // pending.
        binding.startExam.setOnClickListener(view -> {
            if (examModel != null){
                startTest();
            }
        });
    }

    private void showInfo(){
        binding.loadingLayout.setVisibility(View.GONE);
        if (isExamLevelTest){
            binding.nameTest.setText("Тест на уровень знания Итальянского языка");
        } else {
            binding.nameTest.setText(examModel.name);
        }

        // The rules panel is shown only for non-empty rule text and otherwise keeps its layout
        // default.
        if (examModel.roule != null && !examModel.roule.isEmpty()){
            binding.rouleScrollView.setVisibility(View.VISIBLE);
            binding.rouleTv.setText(examModel.roule);
        }
    }

    private void startTest(){
        isExamNow = true;
        // notResultBall exams fetch their questions first, then draw; other exams already hold
        // their questions in the model.
        if (examModel.notResultBall){
            loadQuestion();
        } else {
            drawTest();
        }
    }

    private void drawTest(){
        binding.loadingLayout.setVisibility(View.GONE);
        binding.testInfoView.setVisibility(View.GONE);
        binding.examBodyView.setVisibility(View.VISIBLE);
        binding.navMenu.setVisibility(View.GONE);
        setExamNameInExamBody();
        drawQuestions();

        // The listener is replaced on each drawTest call, so a reloaded next part still has
        // exactly one handler.
        binding.ActionBtn.setOnClickListener(view -> {
            if (allAnswersSelected()) {
                finishTest();
            } else {
                LToast.show(ExamActivity.this, "Пожалуйста, ответьте на все вопросы.");
            }
        });
    }

    private void finishTest(){
        binding.loadingLayout.setVisibility(View.VISIBLE);
        try {
            // Answers are read from the views before the loading overlay hides them.
            JSONObject json = generateJsonResult();
            HashMap<String, String> args = new HashMap<>();
            args.put("examID", String.valueOf(examModel.id));
            args.put("examName", examModel.name);
            if (examModel.nextPartString != null){
                args.put("next_part", examModel.nextPartString);
            }
            if (examModel.notResultBall){
                // The callback draws the finish screen on the UI thread and only logs an error the
                // server reports; the screen is also drawn right after sending, without waiting
                // for the reply.
                RESTFullApi.ISendTest iSendTest = (status, message) -> runOnUiThread(() -> {
                    runOnUiThread(() -> {
                        showFinishInfoForNoResults(json);
                    });
                    if (status) {
                        if (message.containsKey("error")) {
                            Log.e("Lettore-LOG", message.get("error"));
                        }
                    }
                });
                restFullApi.sendTestForId(args, json.toString(), iSendTest);
                showFinishInfoForNoResults(json);
            } else {
                RESTFullApi.ISendTest iSendTest = (status, message) -> runOnUiThread(() -> {
                    checkFinishStatus(status, message);
                });
                restFullApi.sendTest(args, json.toString(), iSendTest);
            }
        } catch (JSONException e) {
            // A JSON build failure is reported through FirebaseSupport and nothing is sent.
            FirebaseSupport.SendErrorToFirebase(e);
        }
    }

    private void checkFinishStatus(boolean status, HashMap<String, String> message) {
        if (status){
            // An "exam" key means the exam goes on: the named exam is fetched with next_part and
            // restarted, which redraws the questions for the new part.
            if (message.containsKey("exam")){
                RESTFullApi.IGetTestCallback examCallback = (status1, message1, exam) -> runOnUiThread(() -> {
                    if (status1) {
                        examModel = exam;
                        startTest();
                    }
                });
                restFullApi.getTest(message.get("exam"), message.get("next_part"), examCallback);
            } else {
                // Status "end" finishes the exam with a level; any other successful reply without
                // "exam" changes nothing on screen.
                if (Objects.equals(message.get("status"), "end")){
                    showFinishInfo(message);
                }
            }
        } else {
            FirebaseSupport.SendErrorToFirebase(message.get("error"));
        }
    }

    private void drawQuestions() {
        // The container holds question TextViews and answer RadioGroups in alternating order;
        // generateJsonResult relies on each group directly following its question.
        binding.questionsLinearLayout.removeAllViews();

        for (QuestionModel question: examModel.questionModels) {
            TextView questionTextView = new TextView(this);
            questionTextView.setText(question.name);
            questionTextView.setTextSize(20);
            questionTextView.setTag("question_"+question.questionId);

            RadioGroup answersRadioGroup = new RadioGroup(this);
            answersRadioGroup.setOrientation(LinearLayout.VERTICAL);

            List<String[]> answers = question.answers;
            // Shuffling works in place on the model's list, so the model's answer order changes
            // too; each answer is an array of id then text.
            Collections.shuffle(answers);
            for (int i = 0; i < answers.size(); i++) {
                String[] answer = answers.get(i);
                RadioButton radioButton = new RadioButton(this);
                // Tag format answer_<id>_in_question_<qid>; splitting on underscores gives the id
                // at index 1, so answer_7_in_question_3 yields 7.
                radioButton.setTag("answer_" + answer[0] + "_in_question_"+question.questionId);
                radioButton.setText(answer[1]);
                // The radio circle is removed, so the selector background alone shows which answer
                // is checked.
                radioButton.setButtonDrawable(null);
                radioButton.setBackgroundResource(R.drawable.radio_button_selector);
                radioButton.setTextColor(getResources().getColorStateList(R.color.radio_button_text_selector, getTheme()));

                int paddingInDp = 8;
                // Dip values scale with screen density: at density 2.0, 8dp becomes 16px and
                // 37.333dp becomes 74px after truncating 74.67.
                int paddingInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingInDp, getResources().getDisplayMetrics());
                radioButton.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);

                float textSizeInSp = 14;
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeInSp);

                float tittlePadding = 37.333f;
                int tittlePaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tittlePadding, getResources().getDisplayMetrics());
                int miniPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first answer gets the large gap below the question and the last one the
                // large gap after the group; a single answer hits only the first branch, so it has
                // no bottom gap.
                if (i == 0) {
                    layoutParams.setMargins(0, tittlePaddingPx, 0, 0);
                } else if (i == answers.size() - 1) {
                    layoutParams.setMargins(0, miniPaddingPx, 0, tittlePaddingPx);
                } else {
                    layoutParams.setMargins(0, miniPaddingPx, 0, 0);
                }

                answersRadioGroup.addView(radioButton, layoutParams);
                answersRadioGroup.setGravity(Gravity.CENTER);
            }

            binding.questionsLinearLayout.addView(questionTextView, getLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            binding.questionsLinearLayout.addView(answersRadioGroup, getLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Review rendering: it builds the same layout as drawQuestions in the finish container, but
     * colours each button by the user's recorded answer; answers are shuffled again, so their
     * order may differ from the exam.
     */
    private void drawQuestionsInFinishExamNoResults(JSONObject answers) {
        binding.questionsLinearLayoutFinish.removeAllViews();


        for (QuestionModel question: examModel.questionModels) {
            TextView questionTextView = new TextView(this);
            questionTextView.setText(question.name);
            questionTextView.setTextSize(20);
            questionTextView.setTag("question_"+question.questionId);

            RadioGroup answersRadioGroup = new RadioGroup(this);
            answersRadioGroup.setOrientation(LinearLayout.VERTICAL);

            List<String[]> questionAnswers = question.answers;
            Collections.shuffle(questionAnswers);
            for (int i = 0; i < questionAnswers.size(); i++) {
                String[] answer = questionAnswers.get(i);
                RadioButton radioButton = new RadioButton(this);
                radioButton.setTag("answer_" + answer[0] + "_in_question_"+question.questionId);
                radioButton.setText(answer[1]);
                radioButton.setButtonDrawable(null);
                radioButton.setBackgroundResource(R.drawable.radio_button_selector);
                radioButton.setTextColor(getResources().getColorStateList(R.color.radio_button_text_selector, getTheme()));

                // Precondition: answer ids must be numeric, or parseInt throws; setting a colour
                // replaces the selector background, so only the user's picks lose it.
                switch (isSelectedUseredAnswer(Integer.parseInt(answer[0]), question.questionId, answers)){
                    case failed:
                        radioButton.setBackgroundColor(Color.RED);
                        break;
                    case success:
                        radioButton.setBackgroundColor(Color.GREEN);
                        break;
                    case none:
                        break;
                }

                int paddingInDp = 8;
                int paddingInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingInDp, getResources().getDisplayMetrics());
                radioButton.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);

                float textSizeInSp = 14;
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeInSp);

                float tittlePadding = 37.333f;
                int tittlePaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tittlePadding, getResources().getDisplayMetrics());
                int miniPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    layoutParams.setMargins(0, tittlePaddingPx, 0, 0);
                } else if (i == questionAnswers.size() - 1) {
                    layoutParams.setMargins(0, miniPaddingPx, 0, tittlePaddingPx);
                } else {
                    layoutParams.setMargins(0, miniPaddingPx, 0, 0);
                }

                answersRadioGroup.addView(radioButton, layoutParams);
                answersRadioGroup.setGravity(Gravity.CENTER);
            }

            binding.questionsLinearLayoutFinish.addView(questionTextView, getLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            binding.questionsLinearLayoutFinish.addView(answersRadioGroup, getLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void setExamNameInExamBody(){
        // Precondition: a non-empty name, since substring(0, 1) throws on an empty one; "Grammar"
        // becomes "G" and "RAMMAR" for separate styling.
        String examName = examModel.name.toUpperCase();
        binding.uppercaseLetterNameExamTv.setText(examName.substring(0, 1));

        binding.restTextNameExamTv.setText(examName.substring(1));
    }
    private void showFinishInfo(HashMap<String, String> message){
        // The "level" entry must be present and numeric; requireNonNull or parseInt throws
        // otherwise.
        UsersParams.LEVEL = LettoreConst.getLevelByInt(Integer.parseInt(Objects.requireNonNull(message.get("level"))));
        isExamNow = false;
        binding.loadingLayout.setVisibility(View.GONE);
        binding.examBodyView.setVisibility(View.GONE);
        binding.finishExamLayout.setVisibility(View.VISIBLE);
        // The level is appended to the label's current text rather than replacing it.
        binding.levelFinishExamTv.setText(binding.levelFinishExamTv.getText()+" "+UsersParams.LEVEL);
        binding.levelFinishExamTv.setVisibility(View.VISIBLE);
        binding.closeExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });
    }

    private void showFinishInfoForNoResults(JSONObject answers){
        isExamNow = false;
        binding.loadingLayout.setVisibility(View.GONE);
        binding.examBodyView.setVisibility(View.GONE);
        binding.finishExamLayout.setVisibility(View.VISIBLE);
        drawQuestionsInFinishExamNoResults(answers);
        binding.scrollViewExamFinish.setVisibility(View.VISIBLE);
        binding.closeExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });
    }

    // Tells whether the given answer was the user's choice and, if so, whether it was correct
    private answerType isSelectedUseredAnswer(Integer answerId, Integer questionId, JSONObject answers){
        // Finds the model question by id, skipping questions without an id.
        QuestionModel questionSelect = null;
        for (QuestionModel questionModel: examModel.questionModels){
            if (questionModel.questionId == null){
                continue;
            }
            if (questionModel.questionId.equals(questionId)){
                questionSelect = questionModel;
                break;
            }
        }

        JSONObject selectedAnswer = null;

        try {
            // The JSON has the shape built by generateJsonResult, with ids stored as strings.
            JSONArray questionsArray = answers.getJSONArray("questions");

            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject question = questionsArray.getJSONObject(i);
                if (question.has("questionId")) {
                    int idQuestion = Integer.parseInt(question.getString("questionId"));
                    // questionId is unboxed here, so a null id would throw and land in the catch
                    // below.
                    if (idQuestion == questionId) {
                        selectedAnswer = question;
                        break;
                    }
                }
            }

            // A question missing from either the model or the submitted answers leaves every
            // button ungraded.
            if (selectedAnswer == null || questionSelect == null) return answerType.none;

            Integer idAnswerUserId = Integer.parseInt(selectedAnswer.getString("answerId"));

            // Only the button matching the user's pick is graded: with pick 7 and correct answer
            // 7, button 7 returns success and button 5 returns none.
            if (idAnswerUserId.equals(answerId)){
                if (idAnswerUserId.equals(questionSelect.correctAnswer)){
                    return answerType.success;
                } else {
                    return answerType.failed;
                }
            }

        } catch (Exception e) {
            // Any JSON or number-format error is logged and the button is treated as none.
            Log.e("Lettore-LOG", "isSelectedUseredAnswer ERROR: "+e.getMessage());
        }
        return answerType.none;
    }

    private void loadLevelTest(){
        // On success the loaded exam replaces examModel and its info is shown; on failure the
        // error is only logged.
        RESTFullApi.IGetTestCallback examCallback = (status, message, exam) -> runOnUiThread(() -> {
            if (status) {
                examModel = exam;
                showInfo();
            } else {
                Log.e("Lettore-LOG", "LoadLevel: " + message);
            }
        });

        // The level test is requested by its fixed name with no next part.
        restFullApi.getTest("FIRST_TEST_AFTER_REGISTRATION", null, examCallback);
    }
    private void loadQuestion(){
        // Only the question list of the current model is replaced; its name, id and flags are kept
        // for finishTest.
        RESTFullApi.IGetTestForIdCallback examCallback = (status, message, exam) -> runOnUiThread(() -> {
            if (status) {
                examModel.questionModels = exam;
                runOnUiThread(this::drawTest);
            } else {
                LToast.show(ExamActivity.this, "Произошла ошибка при загрузке теста: "+message);
                Log.e("Lettore-LOG", "LoadQuestion: " + message);
            }
        });
        restFullApi.getTestForId(examModel, examCallback);
    }
    private void ShowAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = "Ваш результат не будет сохранен. Вы действительно хотите завершить тестирование?";

        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton("Да", (dialog, id) -> {
                    if (isEncounter){
                        openMainActivity();
                    } else {
                        openList();
                    }

                })
                .setNegativeButton("Нет", (dialog, id) -> dialog.cancel());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void openMainActivity(){
        Intent intent = new Intent(ExamActivity.this, MainActivity.class);
        intent.putExtra("fragment_to_load", "personFragment");
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front, dropping screens
        // above it, and delivers the fragment_to_load extra to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_right);
    }

    private void openList(){
        Intent intent = new Intent(ExamActivity.this, MainActivity.class);
        intent.putExtra("fragment_to_load", "listTestFragment");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_right);
    }

    /**
     * Precondition: call only after allAnswersSelected returned true, because an unchecked group
     * has no checked button and reading its tag would fail. It produces {"questions":[{questionId,
     * question, answerId, answer}, ...]} in the displayed question order.
     */
    private JSONObject generateJsonResult() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < binding.questionsLinearLayout.getChildCount(); i++) {
            View viewQ = binding.questionsLinearLayout.getChildAt(i);
            if (viewQ.getTag() == null) continue;
            if (viewQ.getTag().toString().startsWith("question_")){
                JSONObject jsonObject = new JSONObject();
                TextView textView = (TextView) viewQ;
                // The tag question_12 splits into question and 12, so index 1 is the id.
                jsonObject.put("questionId", viewQ.getTag().toString().split("_")[1]);
                jsonObject.put("question", textView.getText().toString());

                // The RadioGroup is assumed to be the child right after its question TextView.
                RadioGroup radioGroup = (RadioGroup) binding.questionsLinearLayout.getChildAt(i+1);
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                RadioButton checkedRadioButton = radioGroup.findViewById(checkedRadioButtonId);

                jsonObject.put("answerId", checkedRadioButton.getTag().toString().split("_")[1]);
                jsonObject.put("answer", checkedRadioButton.getText().toString());

                jsonArray.put(jsonObject);
            }
        }

        json.put("questions", jsonArray);

        return json;
    }

    private boolean allAnswersSelected() {
        for (int i = 0; i < binding.questionsLinearLayout.getChildCount(); i++) {
            View view = binding.questionsLinearLayout.getChildAt(i);
            if (view instanceof RadioGroup) {
                RadioGroup radioGroup = (RadioGroup) view;
                if (radioGroup.getCheckedRadioButtonId() == View.NO_ID) {
                    // This centres the first unanswered group in the scroll view: with a group top
                    // of 1200, a view height of 800 and a group height of 200, it scrolls to 1200
                    // - 400 + 100 = 900.
                    int targetScrollY = radioGroup.getTop() - binding.scrollViewExam.getHeight() / 2 + radioGroup.getHeight() / 2;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.scrollViewExam.smoothScrollTo(0, targetScrollY);
                        }
                    });

                    // The search stops at the first unanswered group, so only that one is scrolled
                    // to.
                    return false;
                }
            }
        }

        return true;
    }

    private ViewGroup.LayoutParams getLayoutParams(int width, int height) {
        return new ViewGroup.LayoutParams(width, height);
    }
}
