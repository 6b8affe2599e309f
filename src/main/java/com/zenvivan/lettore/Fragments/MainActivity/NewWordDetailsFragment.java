/*
 * Screen for creating or editing a word. The user enters the word and its transcription, builds
 * translation cards, can pull translations from a server endpoint, and saves everything with an
 * authenticated POST. Cards live both as children of translateList and in translateViews, and
 * saving reads each one through getTranslate. Server calls go through OkHttpBridge, whose
 * callbacks run off the main thread, so UI changes are posted with runOnUiThread and skipped once
 * the fragment has no activity.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Interface.IFragmentMain;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Models.TranslationModel;
import com.zenvivan.lettore.Models.WordModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opened with an optional Parcelable WordModel under the argument key "word". Without it the
 * screen starts empty.
 */
public class NewWordDetailsFragment extends Fragment implements IFragmentMain {

    private Button yaTranslateButton;
    private Button saveButton;
    private ProgressBar loadingTranslate;
    private ProgressBar loadingSave;
    private TextView addTranslate;
    private EditText wordEditText;
    private EditText transcriptionEditText;
    private LinearLayout translateList;
    private NavController navController;
    private IMainActivityCallback mainActivity;
    /**
     * Set by the first added model whose transcription is non-null. Once it is set, later cards no
     * longer overwrite the transcription field.
     */
    private String transcription = null;
    /**
     * Holds the same cards, in insertion order, as were added to translateList. saveWord and
     * removeAllTranslations rely on the two staying in step.
     */
    private ArrayList<NewTranslateCardView> translateViews = new ArrayList<>();
    private WordModel wordModel = null;
    private LinearLayout.LayoutParams paddingParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    );

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onViewCreated calls mainActivity directly, so the host is expected to implement
        // IMainActivityCallback.
        if (context instanceof IMainActivityCallback) {

            mainActivity = (IMainActivityCallback) context;
            mainActivity.SetActiveFragment(this);

        }
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_word_details_fragmeny, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        yaTranslateButton = view.findViewById(R.id.translateWithYaTranslate);
        saveButton = view.findViewById(R.id.saveButton);
        loadingTranslate = view.findViewById(R.id.loadingYandexTranslate);
        loadingSave = view.findViewById(R.id.loadingSave);

        addTranslate = view.findViewById(R.id.addTranslateAction);
        wordEditText = view.findViewById(R.id.wordText);
        transcriptionEditText = view.findViewById(R.id.transcriptionEditText);
        translateList = view.findViewById(R.id.translateList);
        navController = NavHostFragment.findNavController(this);

        // Pull-to-refresh is turned off while this screen is active.
        mainActivity.SetEnabledSwipeRefresh(false);

        // Registered before drawWordModel runs, so prefilling the word with setText also fires
        // this watcher and enables both buttons for an existing word.
        wordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                NewWordDetailsFragment.this.saveButton.setEnabled(isNotWordEmpty());
                NewWordDetailsFragment.this.yaTranslateButton.setEnabled(isNotWordEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Bundle arguments = getArguments();
        if (arguments != null){
            if (arguments.containsKey("word")) {
                this.wordModel = getArguments().getParcelable("word");
                if (this.wordModel != null){
                    drawWordModel();
                }
            }
        }

        setActions();
    }

    private void setActions() {
        addTranslate.setOnClickListener((view)->{
            addTranslation();
        });
        yaTranslateButton.setOnClickListener((view)->{
            if (isNotWordEmpty()) {
                checkForTranslateWithYandex();
            }
        });
        saveButton.setOnClickListener((view)->{
            saveWord();
        });
    }

    /**
     * Fills the transcription field from the first translation with a non-empty transcription,
     * then adds one card per translation; addTranslation may also set the field. For example,
     * transcriptions "" then "abc" end as "abc": the first card sets the field to "", and the
     * second overrides it through the local check.
     */
    private void drawWordModel(){
        wordEditText.setText(this.wordModel.word);
        String transcription = null;
        for (TranslationModel translation : this.wordModel.translates){
            if(transcription == null){
                if (translation.transcription != null && !translation.transcription.isEmpty()){
                    transcription = translation.transcription;
                    transcriptionEditText.setText(transcription);
                }
            }
            addTranslation(translation);
        }
    }

    private void addTranslation(){
        addTranslation(null);
    }

    /**
     * Each card is inserted at index 1, so translateList must already hold a child. That child
     * stays first and newer cards appear above older ones. For example, adding A then B shows
     * [child0, B, A], while translateViews stays [A, B].
     */
    private void addTranslation(TranslationModel model){
        NewTranslateCardView newTranslateCardView = new NewTranslateCardView(getContext(),model);
        if(this.transcription == null){
            // A null model, as from the add label, never changes the transcription.
            if (model != null){
                this.transcription = model.transcription;
                transcriptionEditText.setText(this.transcription);
            }
        }
        translateList.addView(newTranslateCardView,1,paddingParams);
        this.translateViews.add(newTranslateCardView);
    }

    /**
     * Adds results in list order, each at index 1, so the last result ends up at the top.
     */
    private void drawTranslates(List<TranslationModel> models){
        models.forEach(this::addTranslation);
    }
    /**
     * With no cards the fetch starts at once. Otherwise a dialog lets the user replace or keep the
     * existing cards.
     */
    private void checkForTranslateWithYandex(){
        if(translateViews.isEmpty()){
            translateWithYandex();
        }else{
            buildAlertDialog();
        }

    }
    private void buildAlertDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle("Внимание !!!")
                .setMessage("У Вас уже есть записанные переводы слов. Вы можете удалить свои переводы и загрузть из Яндекс Словарь или добавить результат к своим")
                .setNegativeButton("Удалить мои переводы", (dialog, id) -> {
                    // Removal runs before the request so new results are not mixed with the
                    // discarded cards.
                    removeAllTranslations();
                    translateWithYandex();
                })
                .setPositiveButton("Добавить перевод",  (dialog, id) -> translateWithYandex())
                .setNeutralButton("Отмена",  (dialog, id) -> dialog.cancel());
        alert.create().show();
    }
    /**
     * Removes from translateList only the cards tracked in translateViews, leaving the layout's
     * other children in place. It then clears the list so the two stay matched.
     */
    private void removeAllTranslations(){
        translateViews.forEach((view)->{
            translateList.removeView(view);
        });
        translateViews.clear();
    }

    /**
     * The button stays disabled until the callback runs, which prevents overlapping requests. The
     * callback arrives on an OkHttp thread, so UI work is posted to the main thread; after the
     * user left the screen it is dropped.
     */
    private void translateWithYandex(){
        loadingTranslate.setVisibility(View.VISIBLE);
        yaTranslateButton.setEnabled(false);
        translateWithYaAPI(wordEditText.getText().toString(),(success, translations, message) -> {
            Activity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(() -> {
                loadingTranslate.setVisibility(View.GONE);
                yaTranslateButton.setEnabled(true);
                if (success){
                    // Results are added next to any existing cards; if the user chose removal, the
                    // dialog has already done it.
                    drawTranslates(translations);
                }else{
                    LToast.show(getContext(),message);
                }
            });
        });
    }

    /**
     * Cards whose main translation is empty return null and are left out. The body is {"_json":
     * [...]}, holding four single-key maps in fixed order: empty, word, transcription,
     * translations. The word and transcription are trimmed.
     */
    private void saveWord(){
        List<Map<String,Object>> translates = new ArrayList<>();
        for (NewTranslateCardView newCardView : translateViews){
            Map<String,Object> translate = newCardView.getTranslate();
            if (translate != null){
                translates.add(translate);
            }
        }
        List<Map<String,Object>> _json = new ArrayList<>();
        Map<String , Object> empty = new HashMap<>();
        empty.put("empty","");

        _json.add(empty);

        Map<String , Object> word = new HashMap<>();
        word.put("word", wordEditText.getText().toString().trim());
        _json.add(word);

        Map<String , Object>  transcription = new HashMap<>();
        transcription.put("transcription", transcriptionEditText.getText().toString().trim());
        _json.add(transcription);

        Map<String , Object>  translations = new HashMap<>();
        translations.put("translations",translates);
        _json.add(translations);

        Map<String , Object>  _jsonM = new HashMap<>();
        _jsonM.put("_json",_json);

        OkHttpBridge bridge = new OkHttpBridge();
        String[][] headersQuery = {{"Authorization", "Bearer " + UsersParams.TOKEN}};
        // A network failure is ignored and nothing changes on screen. Only a successful response
        // whose status is "created" closes the screen, by popping the back stack on the main
        // thread.
        bridge.send(LettoreConst.urlAddr+LettoreConst.createWordByUser,"POST",headersQuery,_jsonM,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    String responseBody = response.body().string();
                    // getActivity() is null once the fragment is detached, and then the pop is
                    // skipped.
                    Activity activity = getActivity();
                    if("created".equals(parseJsonSaveRequest(responseBody)) && activity != null){
                        activity.runOnUiThread(() -> {
                            navController.popBackStack();
                        });
                    }
                }
            }
        });
    }
    /**
     * Returns the top-level "status" string, or null when the key is missing or the body is not a
     * JSON object.
     */
    private String parseJsonSaveRequest(String json) {
        try {
            JSONObject root = new JSONObject(json);

            if (root.has("status")) {
                return root.getString("status");
            }

        } catch (Exception e) {
            Log.d("Lettore-LOG", e.getMessage());
        }
        return null;
    }

    private boolean isNotWordEmpty(){
        return !wordEditText.getText().toString().isEmpty();
    }

    /**
     * models is filled only when success is true; otherwise messageError carries a user-facing
     * message.
     */
    private interface ITranslateYaApiCallback{
        void callback(boolean success, List<TranslationModel> models,String messageError);
    }
    /**
     * An empty word sends nothing and calls no callback. Every unsuccessful outcome (network
     * failure, non-2xx status, empty body) reports the same message. A non-empty body goes to
     * parseYaJsonResponse, which makes the final callback call.
     */
    private void translateWithYaAPI(String word,ITranslateYaApiCallback callback){
        if(!word.isEmpty()){
            OkHttpBridge bridge = new OkHttpBridge();
            String[][] headersQuery = {{"Authorization", "Bearer " + UsersParams.TOKEN}};
            String[][] bodyQuery = {{"word", word}};
            bridge.send(LettoreConst.urlAddr+LettoreConst.getTranslateWithYa,"GET",headersQuery,bodyQuery,new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.callback(false,null,"Не наши перевод");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()){
                        String responseBody = response.body().string();
                        if(!responseBody.isEmpty()){
                            parseYaJsonResponse(responseBody,callback);
                        }else{
                            callback.callback(false,null,"Не наши перевод");
                        }
                    }else{
                        callback.callback(false,null,"Не наши перевод");
                    }
                }
            });
        }

    }
    /**
     * Expects a JSON array whose first element has a "translations" array. Each entry of that
     * array holds an inner "translations" array, and every inner item becomes one
     * TranslationModel. For example,
     * [{"translations":[{"transcription":"t","translations":[{"text":"a"},{"text":"b"}]}]}] yields
     * two models, a and b, both with transcription t.
     */
    private void parseYaJsonResponse(String json,ITranslateYaApiCallback callback) {
        try {
            JSONArray root = new JSONArray(json);
            if (root.length() == 0) {
                callback.callback(false,null,"Пустой ответ");
                return;
            }
            JSONObject firstObject = root.getJSONObject(0);
            JSONArray translations = firstObject.optJSONArray("translations");
            if (translations == null) {
                callback.callback(false,null,"Пустой ответ");
                return;
            }
            List<TranslationModel> results = new ArrayList<>();
            // The transcription of the first entry is applied to every model. If the array is
            // empty, optJSONObject(0) returns null, and the resulting exception is reported
            // through the catch block as a failure.
            String transcription = translations.optJSONObject(0).optString("transcription", null);
            for (int i = 0; i < translations.length(); i++) {
                JSONObject translation = translations.getJSONObject(i);
                JSONArray innerTranslations = translation.optJSONArray("translations");
                // Entries without an inner array add nothing, so success can come with an empty
                // list.
                if (innerTranslations != null ) {
                    for (int j = 0; j < innerTranslations.length(); j++) {
                        JSONObject item = innerTranslations.getJSONObject(j);
                        String pos = item.optString("pos", null);
                        String text = item.optString("text", null);
                        String gender = item.optString("gender", null);
                        List<String> synonyms = jsonArrayToStringList(item.optJSONArray("synonyms"));
                        List<String> meanings = jsonArrayToStringList(item.optJSONArray("meanings"));
                        results.add(new TranslationModel(pos,text,gender,meanings,synonyms,transcription));
                    }
                }
            }
            callback.callback(true,results,null);
        } catch (Exception e) {
            Log.d("Lettore-LOG",e.getMessage());
            // Any parse error is passed back as a failure carrying the exception message.
            callback.callback(false,null,e.getMessage());
        }
    }
    /**
     * A missing array gives an empty list, so models never carry null lists for
     * NewTranslateCardView to iterate.
     */
    private List<String> jsonArrayToStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /**
     * Does nothing for this screen.
     */
    @Override
    public void startHardUpdate() {

    }
}
