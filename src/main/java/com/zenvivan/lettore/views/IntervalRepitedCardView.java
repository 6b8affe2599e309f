/*
 * A review card for a word. It shows the word, its transcription and a stack of TranslateCardView
 * translations, and it has two buttons whose taps reach the listener as positive and negative
 * actions, each carrying the card itself. For words flagged includedInIntervalRepetition, the
 * transcription and translations start hidden behind a show button; other words show everything at
 * once. All setup happens in init during construction, and the caller decides what each action
 * means.
 */
package com.zenvivan.lettore.views;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvivan.lettore.Fragments.MainActivity.TranslateCardView;
import com.zenvivan.lettore.Models.TranslationModel;
import com.zenvivan.lettore.Models.WordModel;
import com.zenvivan.lettore.R;

public class IntervalRepitedCardView extends FrameLayout {
    /**
     * Both callbacks receive the card, so the handler can read getWord from it.
     */
    public interface OnActionListener {
        void onPositiveAction(IntervalRepitedCardView view); // Позитивное действие
        void onNegativeAction(IntervalRepitedCardView view); // Негативное действие
    }

    /**
     * Stays null until setOnActionListener is called; button taps are ignored until then.
     */
    private OnActionListener actionListener;
    private LinearLayout translationStack;
    private ScrollView scrollView;
    private WordModel word;
    private  LinearLayout.LayoutParams paddingParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
    );
    private  FrameLayout positiveButton;
    private  FrameLayout negativeButton;
    private  ImageButton showButton;

    public IntervalRepitedCardView(Context context, WordModel word) {
        super(context);
        this.word = word;
        inflate(context, R.layout.view_interval_repited_card, this);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.card_background);

        TextView wordLabel = findViewById(R.id.word_label);
        TextView transcriptionTv = findViewById(R.id.transcriptionTv);
        translationStack = findViewById(R.id.translation_stack);
        scrollView = findViewById(R.id.scrollView);
        positiveButton = findViewById(R.id.positive_button);
        negativeButton = findViewById(R.id.negative_button);
        showButton = findViewById(R.id.show_button);

        positiveButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onPositiveAction(this);
            }
        });

        negativeButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onNegativeAction(this);
            }
        });

        // The show button hides itself after one tap, so the answer is revealed once per card.
        showButton.setOnClickListener(v -> {
            showButton.setVisibility(GONE);
            transcriptionTv.setVisibility(VISIBLE);
            scrollView.setVisibility(VISIBLE);
        });

        wordLabel.setText(word.word);

        // This branch only sets the starting visibility; the transcription check below may still
        // hide the transcription line.
        if (word.includedInIntervalRepetition) {
            showButton.setVisibility(VISIBLE);
            transcriptionTv.setVisibility(GONE);
            scrollView.setVisibility(GONE);
        } else {
            showButton.setVisibility(GONE);
            transcriptionTv.setVisibility(VISIBLE);
            scrollView.setVisibility(VISIBLE);
        }

        // Only the first translation with a non-empty transcription supplies it; later ones are
        // skipped for this purpose, but every translation still adds a card.
        String transcription = null;
        if (word.translates != null) {
            for (TranslationModel translate : word.translates) {
                if (translate.transcription != null && !translate.transcription.isEmpty() && transcription == null) {
                    transcription = translate.transcription;
                }
                addTranslation(translate);
            }
        }

        // This runs after the visibility branch, so with no transcription the line starts hidden
        // in both modes.
        if (transcription == null) {
            transcriptionTv.setVisibility(GONE);
        } else {
            transcriptionTv.setText('[' + transcription + ']');
        }
    }

    /**
     * Cards are appended to the bottom of the stack in the order of word.translates, all sharing
     * one full-width params object.
     */
    private void addTranslation(TranslationModel translationModel) {
        TranslateCardView translateCardView = new TranslateCardView(getContext(), translationModel);
        translationStack.addView(translateCardView, paddingParams);
    }

    public WordModel getWord() {
        return word;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }
}
