/*
 * Builds, in code, a vertical card for one TranslationModel: first the translation text, then an
 * optional titled block of meanings and one of synonyms. Each block starts with a thin gray
 * separator and lists one text row per entry. The constructor builds all views through drawView,
 * so the card's content is fixed once it is created.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivan.lettore.Models.TranslationModel;

public class TranslateCardView extends LinearLayout {

    /**
     * Used for both zone titles and zone blocks; drawView gives it a 50-pixel start margin before
     * any zone is added.
     */
    private final LinearLayout.LayoutParams paddingParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    );
    /**
     * Full-width strip 5 pixels high for the LineView separator.
     */
    private final ViewGroup.LayoutParams lineParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            5
    );
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    );
    private final TranslationModel translation;
    /**
     * These initializers call getContext(), which works because field initializers run after
     * super(context) in the constructor.
     */
    private final TextView translationTv = new TextView(getContext());
    private final LinearLayout meaningLayout = new LinearLayout(getContext());
    private final LinearLayout synonymLayout = new LinearLayout(getContext());




    public TranslateCardView(Context context, TranslationModel translation) {
        super(context);
        this.translation = translation;

        setOrientation(VERTICAL);

        drawView();
    }

    private void drawView() {
        paddingParams.setMarginStart(50);

        translationTv.setTextSize(17);
        translationTv.setTextColor(Color.BLACK);
        translationTv.setText(translation.text);
        addView(translationTv, params);

        // A zone, title included, is added only when its list has entries; meanings always come
        // before synonyms.
        if (!translation.meanings.isEmpty()) {createMeaningsZone();}
        if (!translation.synonyms.isEmpty()) {createSynonymsZone();}
    }

    private void createMeaningsZone() {createZone(TypeTranslate.meaning, meaningLayout);}
    private void createSynonymsZone() {createZone(TypeTranslate.synonyms, synonymLayout);}

    private void createZone(TypeTranslate typeTranslate, LinearLayout zone) {
        Context context = getContext();
        TextView zoneTitle = new TextView(context);
        zoneTitle.setText(typeTranslate == TypeTranslate.meaning ? "значения" : "синоним");
        zoneTitle.setTextColor(Color.rgb(68, 68, 68));
        zoneTitle.setTextSize(16);
        addView(zoneTitle, paddingParams);

        zone.setOrientation(VERTICAL);
        addView(zone, paddingParams);

        zone.addView(new LineView(context), lineParams);

        for (String item : typeTranslate == TypeTranslate.meaning ? translation.meanings : translation.synonyms) {
            addItem(zone, item);
        }
    }

    private void addItem(LinearLayout layout, String text) {
        TextView row = new TextView(getContext());
        row.setTextSize(17);
        row.setTextColor(Color.BLACK);
        row.setText(text);
        // ViewGroup.LayoutParams.MATCH_PARENT is -1 and fills addView's index parameter, so each
        // row is appended after the previous ones.
        layout.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, params);
    }

    /**
     * Plain view whose gray background forms the separator; its size comes from lineParams.
     */
    private static class LineView extends View {
        public LineView(Context context) {
            super(context);
            setBackgroundColor(Color.GRAY);
        }
    }
}
