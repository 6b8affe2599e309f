/*
 * Runs a timed review session of known words as a stack of swipeable cards. onViewCreated reads
 * the session length from the "minute" argument, and loadDataApi asks the WordViewModel for words.
 * Each response is appended to words, and once at least ten have arrived, the cards of that
 * response are stacked and the countdown starts. Removing a card, by drag or by its own action,
 * calls checkCards, which fetches more words while fewer than four cards remain. When the
 * countdown ends, every card but the top one is dropped and isFinish is set, so the next removal
 * shows a random closing message instead of fetching.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.zenvivan.lettore.Interface.IFragmentMain;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Models.WordModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.Repository.WordRepository;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.ViewModel.WordViewModel;
import com.zenvivan.lettore.views.IntervalLearnedCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class IntervalRepeatedFragment extends Fragment implements IFragmentMain {

    private IMainActivityCallback mainActivityCallback;
    private NavController navController;
    private FrameLayout cardContainer;

    /**
     * Session length in minutes from the "minute" argument; it stays 0 when the argument is
     * absent, so the countdown would start at zero and end right away.
     */
    private int timerMinutes;

    // Data
    private List<WordModel> words = new ArrayList<>();
    /**
     * Created once by showCards and kept non-null after onStop cancels it, so onStart can tell
     * that a session exists.
     */
    private CountDownTimer countDownTimer = null;
    /** Time the session has left (-1 before the first tick), from which onStart restarts the timer. */
    private long millisLeft = -1;
    /**
     * Mirrors the children of cardContainer in the same order: index 0 is the bottom card and the
     * last entry is the top one the user sees.
     */
    private List<IntervalLearnedCardView> cardViews = new ArrayList<>();
    /**
     * Set when the countdown trims the stack; checkCards then shows the finish view instead of
     * asking for more words.
     */
    private boolean isFinish = false;

    // Repository
    private WordRepository wordRepository;
    private WordViewModel wordViewModel;

    // Views
    private TextView timerTv;
    private TextView emptyMessageTv;
    private TextView emptyTitleTv;

    private ConstraintLayout emptyWordView;
    private ConstraintLayout finishView;

    private TextView complitedTv;
    private Button backAction;

    /**
     * Host refresh requests have no effect on this screen.
     */
    @Override
    public void startHardUpdate() {
        // Do Nothing
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Only a host implementing IMainActivityCallback is kept; later calls use
        // mainActivityCallback without a null check, so this fragment expects such a host. The
        // loading view stays on until a response decides what to show.
        if (context instanceof IMainActivityCallback) {
            mainActivityCallback = (IMainActivityCallback) context;
            mainActivityCallback.SetActiveFragment(this);
            mainActivityCallback.SetEnabledSwipeRefresh(false);
            mainActivityCallback.SetEnabledLoadingView(true);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_interval_repeated, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        navController = Navigation.findNavController(view);

        // Initialize Views
        cardContainer = view.findViewById(R.id.card_container);

        timerTv = view.findViewById(R.id.timerTv);
        emptyMessageTv = view.findViewById(R.id.messageTv);
        emptyTitleTv = view.findViewById(R.id.textView11);

        emptyWordView = view.findViewById(R.id.emptyWordView);
        finishView = view.findViewById(R.id.finishView);

        backAction = view.findViewById(R.id.backAction);
        complitedTv = view.findViewById(R.id.textView13);

        backAction.setOnClickListener(v -> {
            navController.popBackStack();
        });

        // The value is read as a Serializable Integer; a null value leaves timerMinutes at 0.
        if (getArguments() != null && getArguments().containsKey("minute")) {
            Integer received = (Integer) getArguments().getSerializable("minute");
            if (received != null) {
                timerMinutes = received;
            }
        }

        // Must come after the views are bound, because the observer writes to them.
        loadData();
    }

    /**
     * Called only once the total word count has reached ten. The countdown starts on the first
     * such call; later responses only add cards, because the timer field is never reset to null.
     */
    private void showCards(List<WordModel> newWords) {
        setupCards(newWords);

        mainActivityCallback.SetEnabledLoadingView(false);
        if (countDownTimer == null) {
            startTimer();
        }
    }

    /**
     * Runs after each card removal. Example: with four cards, one swipe leaves three, which is
     * under four, so another batch is requested; its response goes through the observer and adds
     * cards beneath the rest.
     */
    private void checkCards() {

        if (isFinish) {
            showFinishView();
            return;
        }

        if (cardViews.size() < 4) {
            wordViewModel.getWordForIntervalRepetion();
        }
    }

    private void setupCards(List<WordModel> newWords) {
        // Only the latest response gets cards; the cards of earlier responses are still stacked.
        for (WordModel wordModel : newWords) {
            // Add card to the container
            IntervalLearnedCardView cardView = new IntervalLearnedCardView(requireContext(), wordModel);

            // 350 by 450 dp converted to pixels for this screen and centred, so stacked cards
            // overlap exactly.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(350), dpToPx(450));
            params.gravity = Gravity.CENTER;
            cardView.setLayoutParams(params);

            cardView.setElevation(10);

            // The card's own action makes it leave the same way as a right drag.
            cardView.setOnActionListener(action -> {
               swipe(cardView);
            });

            // Each new card goes to index 0 in both the container and cardViews, so it is drawn
            // beneath the cards already there; within a batch, the first word ends up above the
            // later ones.
            cardContainer.addView(cardView, 0);
            cardViews.add(0, cardView);

            Log.d("Lettore-LOG", cardViews.get(0).getWord().word);

            // Add touch listener for swiping
            cardView.setOnTouchListener(new SwipeTouchListener(cardView));
        }
    }

    private void showEmptyMessage() {

        if (!words.isEmpty()) {
            // The count still needed to reach ten; for example, with 7 words received the text
            // asks for 10 - 7 = 3 more.
            String text = "Отметьте ещё " + (10 - words.size()) + " слов, и мы сразу приступим к повторению!";
            emptyMessageTv.setText(text);
        } else {
            emptyTitleTv.setText("Тут пока пусто");
            String text = "Отметьте 10 слов, которые вы уже знаете, — и мы сразу начнём их повторять!";
            emptyMessageTv.setText(text);
        }

        emptyWordView.setVisibility(View.VISIBLE);
    }

    private void startTimer() {
        // Minutes to milliseconds. The 1000L makes the product a long, so 5 minutes gives 300000.
        // A timer started again after a stop runs for the time that was left.
        long millisInFuture = millisLeft >= 0 ? millisLeft : timerMinutes * 60 * 1000L;
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Saved on every tick so a restart from onStart resumes within a second of where
                // the timer stopped.
                millisLeft = millisUntilFinished;
                // Splits the remaining time into minutes and seconds: 125000 ms is 125 s, shown as
                // 2:05.
                String buffer = String.format(Locale.getDefault(), "%d:%02d", (int) (millisUntilFinished / 1000L) / 60, (int) (millisUntilFinished / 1000L) % 60);
                timerTv.setText(buffer);
            }

            @Override
            public void onFinish() {
                timerTv.setText("0:00");
                // Zero marks the session as over, so onStart will not start it again.
                millisLeft = 0;
                stopIntervalLearning();
            }
        }.start();
    }

    private void stopIntervalLearning() {
        clearStackExceptActive();
    }

    /**
     * Removes entries from the second-to-last down to index 0, so only the top card stays; walking
     * backwards keeps the indices still to be visited valid while entries are removed. With one
     * card or none, nothing is removed and isFinish keeps its value.
     */
    private void clearStackExceptActive() {
        if (cardViews.size() <= 1) return;

        for (int i = cardViews.size() - 2; i >= 0; i--) {
            IntervalLearnedCardView card = cardViews.get(i);
            cardContainer.removeView(card);
            cardViews.remove(i);
        }

        isFinish = true;
    }

    /**
     * Picks one of the thirteen messages uniformly at random and makes the finish view visible.
     */
    private void showFinishView() {
        String[] msgs = new String[]{
                "Твоя тренировка окончена. Отличная работа - шаг за шагом к цели!",                                  // 1
                "Ты справился! Отдыхай и… возвращайся - регулярность дает результат.",                              // 2
                "Ты завершил сессию. Горжусь твоим прогрессом!",                                                     // 3
                "Время истекло⌛️ Ты был молодцом! Жду тебя снова.",                                                    // 4
                "Тренировка окончена⌛️ Захочешь продолжить - я рядом.",                                                 // 5
                "Время пролетело незаметно. Возвращайся завтра или через час⌛️",                                        // 6
                "Пока хватит⌛️ Увидимся в следующий раз!",                                                              // 7
                "Сделано отлично! Отдохни и снова приходи - вместе мы сможем больше.",                             // 8
                "Бип-бип, время вышло⌛️ Ты был круче всех!",                                                            // 9
                "Таймер⏳ сказал «стоп!» Но твой итальянский стал лучше!",                                              //10
                "Все, хватит умничать - пора отдыхать! До встречи👋🏻",                                                    //11
                "Ты прокачался на сегодня! А теперь заслуженная pausa caffè☕️",                                        //12
                "Пора прерваться. Но не забывай - итальянский сам себя не выучит - возвращайся!",                  //13
        };

        Random random = new Random();

        int i = random.nextInt(msgs.length);
        complitedTv.setText(msgs[i]);
        finishView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A session stopped before its end goes on with the time it had left.
        if (countDownTimer != null && millisLeft != 0) {
            startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The field is not set back to null, so showCards will not start another timer for this
        // instance; onStart starts it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void loadData() {
        loadDataApi();
    }

    /**
     * The repository is built from the context, and the factory hands it to a new WordViewModel.
     * The provider is scoped to this fragment, so the factory runs only when no WordViewModel is
     * stored for it yet.
     */
    private void loadDataApi() {

        wordRepository = new WordRepository(requireContext());

        // ViewModel with repo
        wordViewModel = new ViewModelProvider(
                this,
                new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        return (T) new WordViewModel(wordRepository);
                    }
                }
        ).get(WordViewModel.class);

        // Subscribe for words
        wordViewModel.getWods().observe(getViewLifecycleOwner(), wordModels -> {
            // The observer is bound to the view lifecycle, so no response is delivered to views
            // after they are destroyed.
            getActivity().runOnUiThread(() -> {
                // A null or empty response shows a toast. The words list is left unchanged; on the
                // first response, with no words yet, the empty message replaces the loading view.
                if (wordModels == null || wordModels.isEmpty()) {
                    LToast.show(requireContext(), "Слова пустые");
                    if (words.isEmpty()) {
                        showEmptyMessage();
                        mainActivityCallback.SetEnabledLoadingView(false);
                    }
                    return;
                }

                words.addAll(wordModels);

                // words counts every word received so far, while only this response gets cards.
                // Example: a first batch of 6 shows the message asking for 4 more; a second batch
                // of 5 brings the total to 11 and stacks only those 5.
                if (words.size() > 9) {
                    showCards(wordModels);
                } else {
                    showEmptyMessage();
                    mainActivityCallback.SetEnabledLoadingView(false);
                }
            });
        });

        //Create call
        wordViewModel.getWordForIntervalRepetion();
    }

    /**
     * Drags a card with the finger and decides on release whether it leaves the stack. Offsets are
     * measured in raw screen coordinates from the ACTION_DOWN point, so the card follows the
     * finger even while its own position changes.
     */
    private class SwipeTouchListener implements View.OnTouchListener {
        private final View card;
        private float downX, downY;
        private float originalX, originalY;

        public SwipeTouchListener(View card) {
            this.card = card;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    originalX = card.getX();
                    originalY = card.getY();
                    // Returning true claims the gesture, so the following MOVE and UP events
                    // arrive here.
                    return true;

                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    // Tilt grows with horizontal drag: a drag of half the card width gives 10
                    // degrees.
                    card.setRotation((dx / card.getWidth()) * 20);
                    return true;

                case MotionEvent.ACTION_UP:
                    float finalDx = event.getRawX() - downX;

                    // The thresholds are 300 raw pixels, not dp, so the distance needed in dp
                    // depends on screen density; vertical movement does not count.
                    if (finalDx > 300) {
                        swipeRight(card);
                    } else if (finalDx < -300) {
                        swipeLeft(card);
                    } else {
                        // Возвращаем на место
                        card.animate()
                                .translationX(0)
                                .translationY(0)
                                .rotation(0)
                                .setDuration(200)
                                .start();
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Slides the card two container widths to the right while fading it out. Only when the 300 ms
     * animation ends is it removed from both the container and cardViews, before checkCards counts
     * what is left.
     */
    private void swipe(View card) {
        card.animate()
                .translationX(cardContainer.getWidth() * 2f)
                .alpha(0f)
                .setDuration(300)
                .withEndAction(() -> {
                    cardContainer.removeView(card);
                    cardViews.remove(card);
                    checkCards();
                })
                .start();
    }

    private void swipeRight(View card) {
        card.animate()
                .translationX(cardContainer.getWidth() * 2f)
                .alpha(0f)
                .setDuration(300)
                .withEndAction(() -> {
                    cardContainer.removeView(card);
                    cardViews.remove(card);
                    checkCards();
                })
                .start();
    }

    /**
     * Same removal as swipe, but the card moves left by one container width.
     */
    private void swipeLeft(View card) {
        card.animate()
                .translationX(-cardContainer.getWidth())
                .alpha(0f)
                .setDuration(300)
                .withEndAction(() -> {
                    cardContainer.removeView(card);
                    cardViews.remove(card);
                    checkCards();
                })
                .start();
    }

    /**
     * Scales by screen density and rounds to the nearest pixel; for example, at density 2.75, 350
     * dp gives 962.5, rounded to 963.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
