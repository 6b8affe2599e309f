/*
 * Runs a spaced-repetition quiz: the user sees a word's description or translation and types the
 * word, and each correct answer raises that word's repetition count before the whole list is saved
 * to the server. Words come from the DictionaryViewModel's LiveData, and with fewer than five the
 * screen only offers to exit. One submit button drives everything through the TypeSubbmitButton
 * state, which the click handler, the text watcher, checkAnswer, switchDescription and pushData
 * all read or change. Words are drawn at random from wordsAnswerList and removed, so each appears
 * once per session, and when that list is empty the round ends and wordsList is pushed.
 */
package com.zenvivan.lettore;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvivan.lettore.Interface.IRESTFullMessageCallback;
import com.zenvivan.lettore.Models.DictionaryModel;
import com.zenvivan.lettore.Objects.Question;
import com.zenvivan.lettore.Repository.DictionaryRepository;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.RESTFullApi;
import com.zenvivan.lettore.ViewModel.DictionaryViewModel;
import com.zenvivan.lettore.databinding.ActivityIntervalRepetitionBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

@SuppressLint("SetTextI18n")
public class IntervalRepetitionActivity extends BaseActivity {

    private ActivityIntervalRepetitionBinding binding;
    private RESTFullApi restFullApi;
    private DictionaryViewModel dictionaryViewModel;
    /**
     * All loaded words; holds the counts that checkAnswer increments and pushData sends.
     */
    private List<DictionaryModel> wordsList;
    /**
     * Words not yet asked this session, copied from wordsList and shrunk by one per round in
     * getRandomWord.
     */
    private List<DictionaryModel> wordsAnswerList;
    /**
     * True when the current text is non-empty and passes isTextItalian; gates the keyboard's next
     * action.
     */
    private boolean answerCorrect;
    private DictionaryModel currentWord;
    private TypeSubbmitButton typeSubbmitButton = TypeSubbmitButton.startGame;
    private int rightAnswerCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityIntervalRepetitionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        restFullApi = new RESTFullApi();
        // Stays disabled until the dictionary data arrives, so startGame cannot run before
        // wordsAnswerList exists.
        binding.submit.setEnabled(false);

        DictionaryRepository dictionaryRepository = new DictionaryRepository(this);
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DictionaryViewModel(dictionaryRepository);
            }
        };
        dictionaryViewModel = new ViewModelProvider(this, factory).get(DictionaryViewModel.class);
        dictionaryViewModel.getDictionarys().observe(this, new Observer<List<DictionaryModel>>() {
            @Override
            public void onChanged(List<DictionaryModel> dictionaryModels) {
                wordsList = dictionaryModels;
                // With four words or fewer the button switches to exit mode and wordsAnswerList is
                // left null; five or more start the quiz from a full copy.
                if(wordsList.size() < 5){
                    typeSubbmitButton = TypeSubbmitButton.exit;
                    binding.descriptionTv.setVisibility(View.INVISIBLE);
                    binding.message.setText("Что бы продолжить, необходимо создать " +
                            "как минимум 5 карточек со словами");
                    binding.message.setTextColor(Color.rgb(171, 62, 29));
                    binding.message.setVisibility(View.VISIBLE);
                    binding.submit.setText("Вернусь позже");
                }else{
                    wordsAnswerList = new ArrayList<>(wordsList);
                }
                binding.submit.setEnabled(true);
            }
        });
        dictionaryViewModel.getDictionaryData(true);

        binding.answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                if(typeSubbmitButton == TypeSubbmitButton.answer) {
                    // Empty text matches the pattern, so it hides the error but leaves
                    // answerCorrect false; for example città enables submit, while citta1 shows
                    // the error and disables it.
                    answerCorrect = text.length() > 0 && isTextItalian(text.toString());
                    binding.errorMessageTv.setVisibility(isTextItalian(text.toString())
                            ? View.GONE : View.VISIBLE);
                    binding.submit.setEnabled(answerCorrect);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        binding.answer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's next action submits like the button, but only with valid text in
                // answer mode; returning false lets the default action still run.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (answerCorrect && typeSubbmitButton == TypeSubbmitButton.answer) {
                        hideKeyboard();
                        checkAnswer();
                    }
                }
                return false;
            }
        });

        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (typeSubbmitButton){
                    case startGame:
                        // The first press reveals the input and calls switchDescription, which
                        // moves to answer mode and brings in the first word.
                        binding.answer.setVisibility(View.VISIBLE);
                        binding.submit.setEnabled(false);
                        switchDescription();
                        break;
                    case answer:
                        checkAnswer();
                        break;
                    case next:
                        // The state becomes answer before the field is cleared, so the watcher
                        // sees the empty text, hides the error and keeps submit disabled until a
                        // new answer is typed.
                        typeSubbmitButton = TypeSubbmitButton.answer;
                        binding.answer.setText(null);
                        binding.submit.setEnabled(false);
                        switchDescription();
                        break;
                    case returnToHome:
                        finish();
                        break;
                    // After a failed save, pressing again retries the upload.
                    case errorPush:
                        pushData();
                        break;
                    case exit:
                        finish();
                        break;
                }
            }
        });
    }

    private void checkAnswer() {
        // Next mode is set first, so the following press advances whether the answer was right or
        // wrong.
        typeSubbmitButton = TypeSubbmitButton.next;
        // The comparison ignores case and the spaces around the answer, but accents must match
        // exactly.
        String answer = binding.answer.getText().toString().trim().toLowerCase();
        if (currentWord.getWord().toLowerCase().equals(answer)) {
            binding.message.setTextColor(Color.rgb(101, 171, 29));
            binding.message.setText("Верно!");
            // Увеличение NumberOfRepetitions на 1 у currentWord в wordsList
            int currentRepetitions = wordsList.get(wordsList.indexOf(currentWord)).getNumberOfRepetitions();
            wordsList.get(wordsList.indexOf(currentWord)).setNumberOfRepetitions(currentRepetitions + 1);
            rightAnswerCount += 1;
        } else {
            binding.message.setTextColor(Color.rgb(171, 62, 29));
            String errorMesage = "Не верно\n" + currentWord.getWord();
            binding.message.setText(errorMesage);
        }

        // The result text fades in over 200 ms; switchDescription fades it out again on the next
        // press.
        ObjectAnimator messageAnimator = ObjectAnimator.ofFloat(binding.message, "alpha", 0f, 1f);
        messageAnimator.setDuration(200);
        messageAnimator.setInterpolator(new LinearInterpolator());
        messageAnimator.start();
    }

    /**
     * Slides the description off to the left, then in onAnimationEnd either brings the next random
     * word in from the right or, when no words are left, shows the summary and saves progress. The
     * exit slide runs alone on the first call and together with the result fade-out afterwards.
     */
    private void switchDescription(){
        // Скрываем текущее текстовое поле
        float descriptionTvXPosition = binding.descriptionTv.getX();
        // A negative width as the end translation moves the view fully past the left edge.
        float mirrorDescriptionTvXPosition = -binding.descriptionTv.getWidth();

        ObjectAnimator descriptionAnimator = ObjectAnimator.ofFloat(binding.descriptionTv, "translationX", descriptionTvXPosition, mirrorDescriptionTvXPosition);
        descriptionAnimator.setDuration(200);
        descriptionAnimator.setInterpolator(new LinearInterpolator());
        descriptionAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                // The emptiness check also keeps getRandomWord from calling nextInt with zero,
                // which would throw.
                if(!wordsAnswerList.isEmpty()) {
                    typeSubbmitButton = TypeSubbmitButton.answer;
                    // обновляем слово
                    currentWord = getRandomWord();
                    // Обновляем текст
                    if(!currentWord.getDescription().isEmpty() && !currentWord.getDescription().equals("null") && !Objects.equals(currentWord.getDescription(), "")){
                        binding.descriptionTv.setText(currentWord.getDescription());
                    }else{
                        binding.descriptionTv.setText(currentWord.getTranslate());
                    }

                    // Устанавливаем позицию появления текстового поля вне экрана
                    binding.descriptionTv.setTranslationX(getResources().getDisplayMetrics().widthPixels);
                    // Показываем текстовое поле
                    float mirrorDescriptionTvXPosition = getResources().getDisplayMetrics().widthPixels;
                    float descriptionTvXPosition = 0;
                    ObjectAnimator descriptionAnimator = ObjectAnimator.ofFloat(binding.descriptionTv, "translationX", mirrorDescriptionTvXPosition, descriptionTvXPosition);
                    descriptionAnimator.setDuration(200);
                    descriptionAnimator.setInterpolator(new LinearInterpolator());
                    descriptionAnimator.start();
                }else{
                    typeSubbmitButton = TypeSubbmitButton.returnToHome;
                    // Новое значение X для появления текста
                    binding.descriptionTv.setTranslationX(getResources().getDisplayMetrics().widthPixels);
                    // Показываем текстовое поле
                    float mirrorDescriptionTvXPosition = getResources().getDisplayMetrics().widthPixels;
                    float descriptionTvXPosition = 0;
                    ObjectAnimator descriptionAnimator = ObjectAnimator.ofFloat(binding.descriptionTv, "translationX", mirrorDescriptionTvXPosition, descriptionTvXPosition);
                    descriptionAnimator.setDuration(200);
                    descriptionAnimator.setInterpolator(new LinearInterpolator());
                    descriptionAnimator.start();

                    // For example three correct answers put the count three into the summary; with
                    // none only the end message appears.
                    if(rightAnswerCount > 0){
                        binding.descriptionTv.setText("Карточки закончились\nВы правильно перевили " + rightAnswerCount + " слов");
                    }else{
                        binding.descriptionTv.setText("Карточки закончились");
                    }

                    binding.answer.setVisibility(View.INVISIBLE);
                    // Saving starts as soon as the last card is done, without a further press.
                    pushData(); }
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // startGame has no result message to hide, so only the slide runs and the state becomes
        // answer at once, letting the watcher validate input typed during the slide.
        if(typeSubbmitButton != TypeSubbmitButton.startGame){
            // анимация для текста с правильностью ответа
            ObjectAnimator messageAnimator = ObjectAnimator.ofFloat(binding.message, "alpha", 1f, 0f);
            messageAnimator.setDuration(200);
            messageAnimator.setInterpolator(new LinearInterpolator());

            AnimatorSet animatorSet = new AnimatorSet();
            // cкрываем поле с ответом правильный - не правильный и анимацию переноса описания слова
            animatorSet.playTogether(descriptionAnimator, messageAnimator);
            animatorSet.start();
        }else {
            typeSubbmitButton = TypeSubbmitButton.answer;
            descriptionAnimator.start();
        }
    }

    /**
     * Shows a wait state and disables submit so the save cannot start twice, then sends all of
     * wordsList with its counts.
     */
    private void pushData(){
        binding.submit.setText("Подождите...");
        binding.loading.setVisibility(View.VISIBLE);
        binding.submit.setEnabled(false);
        restFullApi.setSaveIntervalProgress(wordsList, new IRESTFullMessageCallback() {
            @Override
            public void restFullCallback(HashMap<String, String> message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a status of ok counts as success; Objects.equals treats a missing
                        // status as failure without throwing.
                        if(Objects.equals(message.get("status"), "ok")){
                            typeSubbmitButton = TypeSubbmitButton.returnToHome;
                            binding.submit.setEnabled(true);
                            binding.loading.setVisibility(View.GONE);
                            binding.submit.setText("Вернутся домой");
                        }
                        else{
                            LToast.show(IntervalRepetitionActivity.this,"Что то пошло не так, " +
                                    "попробуйте снова");
                            // errorPush makes the next press call pushData again.
                            typeSubbmitButton = TypeSubbmitButton.errorPush;
                            binding.submit.setEnabled(true);
                            binding.loading.setVisibility(View.GONE);
                            binding.submit.setText("Сохранить результат");
                        }
                    }
                });
            }

            @Override
            public void restFullCallbackObject(HashMap<String, String> message, List<Question> question) {}

            @Override
            public void restFullCallbackList(HashMap<String, String> message, List<HashMap<String, String>> questionList) {}

            @Override
            public void restFullCallbackHashMapList(HashMap<String, String> message, HashMap<String, List<HashMap<String, String>>> questionsList) {}
        });
    }

    /**
     * Picks a uniform random index, removes that word and returns it; with five words the quiz
     * runs exactly five rounds.
     */
    private DictionaryModel getRandomWord() {
        int randomIndex = new Random().nextInt(wordsAnswerList.size());
        DictionaryModel randomWord = wordsAnswerList.get(randomIndex);
        wordsAnswerList.remove(randomIndex);

        return randomWord;
    }

    private boolean isTextItalian(String text) {
        // Проверяем, что в тексте только буквы и возможно пробелы
        return text.matches("^[a-zA-ZàèéìòùÀÈÉÌÒÙ\\s]*$");
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips when no view has focus, since the window token comes from the focused view.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Button states: startGame, then answer and next alternating per word, then returnToHome or
     * errorPush after the save; exit is used only when too few words exist.
     */
    private enum TypeSubbmitButton{
            startGame, answer, next, returnToHome, errorPush, exit
    }

}
