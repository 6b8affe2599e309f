/*
 * A quiz card for one word. The card first shows the word's translations; the user types the word
 * and taps check, and a correct answer flashes the border green and relabels the next button,
 * while a wrong one flashes it red. The show button gives up and reveals the word itself. init
 * wires every click once, during construction, and each translation also adds a TranslateCardView
 * to the scrollable stack. The next button only hands the card to the listener set through
 * setOnActionListener, so the caller decides what moving on means.
 */
package com.zenvivan.lettore.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvivan.lettore.Fragments.MainActivity.TranslateCardView;
import com.zenvivan.lettore.Models.TranslationModel;
import com.zenvivan.lettore.Models.WordModel;
import com.zenvivan.lettore.R;

public class IntervalLearnedCardView extends FrameLayout {
    /**
     * The callback receives the card itself, so one listener can serve several cards and read
     * getWord from the one that was tapped.
     */
    public interface OnActionListenerLearned {
        void onNextAction(IntervalLearnedCardView view); // когда нажали "дальше'
    }

    /**
     * Stays null until setOnActionListener is called; taps on the next button are ignored until
     * then.
     */
    private IntervalLearnedCardView.OnActionListenerLearned actionListener;
    private ConstraintLayout wordView;
    private ConstraintLayout userTranslateView;
    private LinearLayout translationStack;
    private TextView wordLabel;
    private ScrollView scrollView;
    private WordModel word;
    /**
     * One LayoutParams object, full width and content height, reused for every translation card
     * added to the stack.
     */
    private  LinearLayout.LayoutParams paddingParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
    );
    private  ImageButton showButton;
    private FrameLayout nextWordButton;
    private Button checkButton;
    private TextView nextWordTv;
    private EditText userTranslate;

    public IntervalLearnedCardView(Context context, WordModel word) {
        super(context);
        this.word = word;
        // The layout must be inflated into this frame before init runs, because init looks up its
        // child views by id.
        inflate(context, R.layout.view_interval_learned_card, this);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.card_background);

        wordLabel = findViewById(R.id.word_label);
        wordView = findViewById(R.id.wordView);
        userTranslateView = findViewById(R.id.userTranslateView);
        TextView transcriptionTv = findViewById(R.id.transcriptionTv);
        translationStack = findViewById(R.id.translation_stack);
        scrollView = findViewById(R.id.scrollView);
        showButton = findViewById(R.id.show_button);
        nextWordButton = findViewById(R.id.next_word);
        nextWordTv = findViewById(R.id.nextWordTv);
        userTranslate = findViewById(R.id.userTranslate);
        checkButton = findViewById(R.id.checkButton);

        nextWordButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onNextAction(this);
            }
        });
        // Revealing hides the typing area and swaps the label from the joined translations to the
        // word itself; repeated taps give the same result.
        showButton.setOnClickListener(v -> {
            userTranslateView.setVisibility(GONE);
            wordView.setVisibility(VISIBLE);
            wordLabel.setText(word.word);
        });

        checkButton.setOnClickListener(v -> {
            // Empty input is ignored: no blink and no change of text.
            if (!userTranslate.getText().toString().isEmpty()) {
                // Only the input is lowercased, and it must equal the stored word exactly, so "
                // cat" with a leading space does not match "cat".
                if (userTranslate.getText().toString().toLowerCase().equals(word.word)) {
                    applyWord();
                } else {
                        wrongWord();
                }
            }
        });

        // One pass over the translations picks the first non-empty transcription, joins all
        // translation texts with newlines (texts a and b give "a\nb"), and adds one card per
        // translation.
        String transcription = null;
        StringBuilder translatesTex = null;
        if (word.translates != null) {
            for (TranslationModel translate : word.translates) {
                if (translate.transcription != null && !translate.transcription.isEmpty() && transcription == null) {
                    transcription = translate.transcription;
                }
                if (translatesTex == null) {
                    translatesTex = new StringBuilder(translate.text);
                } else {
                    translatesTex.append('\n').append(translate.text);
                }
                addTranslation(translate);
            }
        }
        // Before the answer is revealed, the label shows the joined translations rather than the
        // word.
        wordLabel.setText(translatesTex);

        // With no transcription in any translation, the line is removed from the layout with GONE
        // instead of being left blank.
        if (transcription == null) {
            transcriptionTv.setVisibility(GONE);
        } else {
            // Adding the char brackets to the String gives text such as "[abc]".
            transcriptionTv.setText('[' + transcription + ']');
        }
    }

    private void addTranslation(TranslationModel translationModel) {
        TranslateCardView translateCardView = new TranslateCardView(getContext(), translationModel);
        translationStack.addView(translateCardView, paddingParams);
    }

    private void applyWord() {
        nextWordTv.setText("Дальше");
        blincBorder(IntervalLearnedCardView.this, Color.GREEN, 2);
    }
    private void wrongWord() {
        blincBorder(IntervalLearnedCardView.this, Color.RED, 2);
    }

    /**
     * Flashes the stroke of the view's background blincCount times; a view whose background is not
     * a GradientDrawable is left untouched.
     */
    private void blincBorder(View view, int color, int blincCount) {
        Drawable background = view.getBackground();
        if (!(background instanceof GradientDrawable)) return;
        // mutate gives this view its own drawable state, so the stroke change does not appear on
        // other views drawn from the same card_background resource.
        GradientDrawable shape = (GradientDrawable) background.mutate();

        // 3 dp converted to pixels for the screen density, e.g. 6 px at density 2.0.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, view.getResources().getDisplayMetrics());
        ValueAnimator animator = ValueAnimator.ofArgb(Color.TRANSPARENT, color);
        animator.setDuration(150L); // Длительность одного хода анимации 150 мс
        animator.setRepeatMode(ValueAnimator.REVERSE); // Плавное затухание до нуля перед повтором
        // With blincCount 2 the repeat count is 3, so there are four 150 ms passes (transparent to
        // color, back, to color, back): two blinks in 600 ms that end transparent.
        animator.setRepeatCount(2 * blincCount - 1); // Каждое мигание — прямой и обратный ход
        // Each frame resets the stroke at a fixed width with the interpolated ARGB color.
        animator.addUpdateListener(animation ->
                shape.setStroke(strokeWidth, (int) animation.getAnimatedValue())
        );
        animator.start();
    }

    public WordModel getWord() {
        return word;
    }

    public void setOnActionListener(IntervalLearnedCardView.OnActionListenerLearned listener) {
        this.actionListener = listener;
    }
}
