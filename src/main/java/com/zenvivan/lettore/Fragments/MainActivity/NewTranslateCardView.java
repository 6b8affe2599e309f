/*
 * Builds one editable translation card: a main translation field, then a meanings zone and a
 * synonyms zone. Each zone is a vertical list of text fields, and the user can add fields by
 * tapping an add label. The constructor lays everything out once and prefills it from a
 * TranslationModel when one is given. getTranslate later reads the values back by walking the
 * children of the two zone layouts, so the views themselves are the only store of what was
 * entered.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivan.lettore.Models.TranslationModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTranslateCardView extends LinearLayout {
    /**
     * This one params object is shared by every zone title and zone layout. The 50-pixel start
     * margin is set in drawView before any of them is added.
     */
    private final LinearLayout.LayoutParams paddingParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    );

    /**
     * A height of 5 pixels for the gray separator placed at the top of each zone.
     */
    private final ViewGroup.LayoutParams lineParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            5
    );

    private LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    );

    /**
     * Field initializers run after the LinearLayout constructor has stored the context, so
     * getContext() already returns it here.
     */
    private final EditText newTranslationEditText = new EditText(getContext());

    private final LinearLayout meaningLayout = new LinearLayout(getContext());
    private final LinearLayout synonymLayout = new LinearLayout(getContext());

    /**
     * May be null, in which case the card starts empty.
     */
    private final TranslationModel translation;

    public NewTranslateCardView(Context context,TranslationModel translation){
        super(context);
        this.translation = translation;
        setOrientation(VERTICAL);
        drawView();
    }

    /**
     * Returns null when the main translation is empty, so such a card is dropped whatever its
     * meanings and synonyms hold. Otherwise pos and gender are always empty strings.
     */
    public Map<String,Object> getTranslate(){
        Map<String,Object> data = new HashMap<>();
        if(!this.newTranslationEditText.getText().toString().isEmpty()){
            data.put("text",this.newTranslationEditText.getText().toString());
            String[] meaningsArray = dataInZone(TypeTranslate.meaning);
            data.put("synonyms",Arrays.asList(dataInZone(TypeTranslate.synonyms)));
            data.put("meanings",Arrays.asList(meaningsArray));
            data.put("pos","");
            data.put("gender","");
            return  data;
        }
        return null;
    }

    private void drawView(){
        paddingParams.setMarginStart(50);

        newTranslationEditText.setTextSize(17);
        newTranslationEditText.setTextColor(Color.BLACK);
        newTranslationEditText.setHint("перевод");
        addView(newTranslationEditText,params);

        if(this.translation != null){
            this.newTranslationEditText.setText(this.translation.text);
        }

        // Meanings are created first, so they sit above synonyms in the card.
        createMeaningsZone(this.translation);
        createSynonymsZone(this.translation);

    }
    private void createMeaningsZone(TranslationModel model){
        createZone(TypeTranslate.meaning,model,this.meaningLayout);
    }
    private void createSynonymsZone(TranslationModel model){
        createZone(TypeTranslate.synonyms,model,this.synonymLayout);
    }

    /**
     * Adds a title and the zone layout to the card, then fills the zone in order: the separator
     * line, the add label, then one prefilled field per stored value. Fields added later by
     * tapping the label are appended after these. Only EditText children are read back, so the
     * line and the label never reach the results.
     */
    private void createZone(TypeTranslate type,TranslationModel model,LinearLayout layout){
        Context context = getContext();
        TextView zoneTitle = new TextView(context);
        switch (type){
            case meaning -> zoneTitle.setText("значения");
            case synonyms -> zoneTitle.setText("синоним");
        }
        zoneTitle.setTextColor(Color.rgb(68, 68, 68));
        zoneTitle.setTextSize(16);

        addView(zoneTitle,paddingParams);

        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout,paddingParams);

        layout.addView(new LineView(context),lineParams);

        TextView addMeaningAction = new TextView(context);
        addMeaningAction.setTextSize(17);
        switch (type){
            case meaning -> addMeaningAction.setText("Добавить значение");
            case synonyms -> addMeaningAction.setText("Добавить синоним");
        }
        addMeaningAction.setTextColor(Color.parseColor("#529DB2"));

        addMeaningAction.setOnClickListener((v)->{
            addAction(type,layout);
        });
        layout.addView(addMeaningAction,params);
        if (model != null){
            // The model's list is picked by zone type, and each entry becomes a field in stored
            // order.
            List<String> data = type == TypeTranslate.meaning ? model.meanings : model.synonyms;
            for(String value : data){
                addAction(type,layout,value);
            }
        }
    }

    private void addAction(TypeTranslate type,LinearLayout layout){
        addAction(type,layout,null);
    }

    private void addAction(TypeTranslate type,LinearLayout layout,String text){
        EditText editText = new EditText(getContext());
        editText.setTextSize(17);
        editText.setTextColor(Color.BLACK);
        switch (type){
            case meaning -> editText.setHint("значение");
            case synonyms -> editText.setHint("синоним");
        }
        if (text != null){
            editText.setText(text);
        }
        // MATCH_PARENT is -1 here, which addView takes as the index for appending at the end, so
        // each new field goes below the existing ones.
        layout.addView(editText,ViewGroup.LayoutParams.MATCH_PARENT,params);
    }

    private String[] dataInZone(TypeTranslate type){
        ArrayList<String>  result = new ArrayList<>();
        switch (type){
            case meaning -> result = corotuneData(meaningLayout);
            case synonyms -> result = corotuneData(synonymLayout);
        }

        return result.toArray(new String[0]);
    }

    /**
     * Collects the text of every EditText child in child order and skips empty ones, so cleared
     * fields vanish from the saved data. For example, fields "a", "", "b" give [a, b].
     */
    private ArrayList<String> corotuneData(LinearLayout layoutFrom){
        ArrayList<String>  result = new ArrayList<>();
        for(int i = 0;i<layoutFrom.getChildCount();i++){
            View view = layoutFrom.getChildAt(i);
            if (view instanceof EditText editText){
                String text = editText.getText().toString();
                if (!text.isEmpty()){
                    result.add(text);
                }
            }
        }

        return result;
    }

    private static class LineView extends View {
        public LineView(Context context) {
            super(context);
            setBackgroundColor(Color.GRAY);
        }
    }
}
