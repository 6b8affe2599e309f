/*
 * Card screen for interval repetition that reads course ids from the fragment arguments, asks
 * WordViewModel for words and stacks one swipeable card per word in a FrameLayout. Dragging a card
 * past a threshold, or pressing one of its action buttons, flies it off screen, removes it and
 * POSTs a 0 or 1 status for that word with the user token. When fewer than four cards remain, it
 * asks for more words, and the observer adds new cards beneath the ones still showing. A null or
 * empty word list shows a toast and leaves the screen.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Interface.IFragmentMain;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Models.CoursesIdModel;
import com.zenvivan.lettore.Models.WordModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.Repository.WordRepository;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;
import com.zenvivan.lettore.ViewModel.WordViewModel;
import com.zenvivan.lettore.views.IntervalRepitedCardView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class IntervalLearningFragment extends Fragment implements IFragmentMain {
    /**
     * Current batch from the view model; it is cleared on each non-empty emission and reversed in
     * place by showCards.
     */
    private List<WordModel> words = new ArrayList<>();
    /**
     * Cards still on screen; entries are removed when their fly-out animation ends, and checkCards
     * counts them.
     */
    private List<IntervalRepitedCardView> cardViews = new ArrayList<>();
    private FrameLayout cardContainer;
    private IMainActivityCallback mainActivityCallback;
    private WordRepository wordRepository;
    private WordViewModel wordViewModel;
    private NavController navController;
    /**
     * Stays null when no ids argument is given or its list is empty; it is passed as-is to
     * getWordForInterval.
     */
    private int[] coursesId = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if(context instanceof IMainActivityCallback){
            mainActivityCallback = (IMainActivityCallback) context;
            mainActivityCallback.SetActiveFragment(this);
            mainActivityCallback.SetEnabledSwipeRefresh(false);
            mainActivityCallback.SetEnabledLoadingView(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interval_learning, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardContainer = view.findViewById(R.id.card_container);
        navController = Navigation.findNavController(view);

        Bundle args = getArguments();
        if (args != null && args.containsKey("ids")) {
            CoursesIdModel receivedObject = getArguments().getParcelable("ids");

            if(!(receivedObject.getCoursesId().isEmpty())){
                List<Integer> coursesIdList = receivedObject.getCoursesId();
                // Unboxes the list for the view model call, for example [3, 7] becomes int[]{3,
                // 7}.
                int[] coursesIdInt = new int[coursesIdList.size()];
                for (int i = 0; i < coursesIdList.size(); i++) {
                    coursesIdInt[i] = coursesIdList.get(i);
                }

                coursesId = coursesIdInt;
            }
        }

        loadData();
    }

    private void loadData(){
        wordRepository = new WordRepository(requireContext());
        // Ignores modelClass and always builds a WordViewModel over this fragment's repository,
        // which matches the only class requested below.
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new WordViewModel(wordRepository);
            }
        };
        ViewModelProvider provider = new ViewModelProvider(this, factory);
        wordViewModel = provider.get(WordViewModel.class);

        // Observed with the view lifecycle, so emissions stop when the view is destroyed. Every
        // non-empty emission builds another set of cards.
        wordViewModel.getWods().observe(getViewLifecycleOwner(), wordModelList -> {
            getActivity().runOnUiThread(() -> {
                if(wordModelList != null && !wordModelList.isEmpty()){
                    words.clear();
                    words.addAll(wordModelList);
                    showCards();
                    mainActivityCallback.SetEnabledLoadingView(false);
                }else{
                    LToast.show(requireContext(), "Слова пустые");
                    mainActivityCallback.SetEnabledLoadingView(false);
                    navController.popBackStack();
                }
            });
        });

        // Starts the first fetch; the words arrive through the observer above.
        wordViewModel.getWordForInterval(coursesId);
    }

    /**
     * Reversing and then inserting each card at index 0 makes the child order match the original
     * list. For words [A, B, C], the children become [A, B, C], and C, drawn last, is on top. New
     * batches go under any cards still showing.
     */
    private void showCards() {
        Collections.reverse(words);

        for (WordModel item: words) {
            IntervalRepitedCardView cardView = new IntervalRepitedCardView(requireContext(), item);
            // The card size is fixed at 350 by 450 dp, converted to pixels for the current screen
            // density.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(350), dpToPx(450));
            params.gravity = Gravity.CENTER;
            cardView.setLayoutParams(params);
            cardView.setElevation(10);
            // The card's positive action sends it left with status 1, and the negative action
            // sends it right with status 0.
            cardView.setOnActionListener(new IntervalRepitedCardView.OnActionListener() {
                @Override
                public void onPositiveAction(IntervalRepitedCardView view) {
                    swipeLeft(view);
                }

                @Override
                public void onNegativeAction(IntervalRepitedCardView view) {
                    swipeRight(view);
                }
            });

            cardContainer.addView(cardView, 0);
            cardViews.add(cardView);

            cardView.setOnTouchListener(new SwipeTouchListener(cardView));
        }
    }

    /**
     * The card slides right by twice the container width and fades out over 300 ms. It is removed
     * only when the animation ends, while the status 0 request is sent at once.
     */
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

        if(card instanceof IntervalRepitedCardView){
            setIntervalRepition(false, (IntervalRepitedCardView) card);
        }
    }

    /**
     * Same as swipeRight, but the card moves one container width to the left and the word is sent
     * with status 1.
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

        if(card instanceof IntervalRepitedCardView){
            setIntervalRepition(true, (IntervalRepitedCardView) card);
        }
    }

    /**
     * POSTs the word id, course id, a 1/0 custom-word flag and the 1/0 status, sending the stored
     * token as a Bearer header. Each call creates a new OkHttpBridge.
     */
    private void setIntervalRepition(boolean status, IntervalRepitedCardView card){
        OkHttpBridge bridge = new OkHttpBridge();
        WordModel currentWord = card.getWord();
        String[][] headers = new String[][] {
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };
        String[][] params = new String[][]{
                {"word_id", String.valueOf(currentWord.id)},
                {"customAddedWord", currentWord.customAddedWord ? "1" : "0"},
                {"status", !status ? "0" : "1"},
                {"course_id", String.valueOf(currentWord.idCourse)}
        };

        bridge.send(LettoreConst.urlAddr + LettoreConst.setIncludeOnIntervalRepetition_word, "POST", headers, params, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

            }
        });
    }

    /**
     * Runs after each removal. For example, when 4 cards drop to 3, a fetch starts, and every
     * later removal below four starts another one.
     */
    private void checkCards() {
        if (cardViews.size() < 4) {
            wordViewModel.getWordForInterval(coursesId);
        }
    }

    /**
     * Rounds dp times density, for example 350 dp at density 2.625 gives 918.75, which rounds to
     * 919 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public void startHardUpdate() {

    }

    /**
     * Lets the user drag a card with a finger. Release decides between fly-out and snap-back by
     * horizontal distance alone.
     */
    private class SwipeTouchListener implements View.OnTouchListener {
        private float originalX, originalY, downX, downY;
        private final View card;

        public SwipeTouchListener(View card) {
            this.card = card;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used, so the offset does not change as the card
                    // moves under the finger.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    originalX = this.card.getX();
                    originalY = this.card.getY();
                    return true;

                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    this.card.setTranslationX(dx);
                    this.card.setTranslationY(dy);
                    // The tilt is proportional to horizontal drag: a drag of half the card width
                    // tilts it 10 degrees, and a full width tilts it 20.
                    this.card.setRotation(dx / this.card.getWidth() * 20);
                    return true;

                case MotionEvent.ACTION_UP:
                    float finalDx = event.getRawX() - downX;
                    // The threshold is 300 raw pixels, not dp. Farther right flies the card right,
                    // farther left flies it left, and anything in between animates it back to the
                    // center over 200 ms.
                    if (finalDx > 300) {
                        swipeRight(this.card);
                    } else if (finalDx < -300) {
                        swipeLeft(this.card);
                    } else {
                        this.card.animate()
                                .translationX(0)
                                .translationY(0)
                                .rotation(0)
                                .setDuration(200)
                                .start();
                    }
                    return true;

                default:
                    // Other actions, such as cancel, are not consumed here.
                    return false;
            }
        }
    }
}
