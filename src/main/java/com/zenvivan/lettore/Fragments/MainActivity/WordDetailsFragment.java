/*
 * Shows one word passed in the "word" argument, with a card for each translation and the first
 * non-empty transcription, and lets the user open it in the word editor or delete it from their
 * dictionary. onViewCreated reads the model, then showWord fills the views and setActions wires
 * the buttons; both run only when the model is present. Deletion goes through a confirmation
 * dialog and then an authenticated DELETE request. A response whose JSON status is "deleted" pops
 * this screen off the navigation stack on the UI thread. On attach the fragment registers itself
 * with the host activity as the active fragment and turns off swipe-to-refresh.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Interface.IFragmentMain;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Models.TranslationModel;
import com.zenvivan.lettore.Models.WordModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class WordDetailsFragment extends Fragment implements IFragmentMain {

    private Button saveWord, editWord, deleteWord;
    private LinearLayout transcriptionView, translateList;
    private TextView wordText, transcriptionTv;
    private WordModel wordModel;

    private NavController navController;

    /**
     * Slide animations shared by the navigations from this screen: moving forward slides in from
     * the right, and going back plays the reverse.
     */
    private final NavOptions options = new NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_right)
            .setExitAnim(R.anim.slide_out_left)
            .setPopEnterAnim(R.anim.slide_in_left)
            .setPopExitAnim(R.anim.slide_out_right)
            .build();

    private IMainActivityCallback mainActivity;

    /**
     * Layout for each translation card, full width with its height wrapping the content; this one
     * instance is reused for every card added.
     */
    private LinearLayout.LayoutParams paddingParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registration happens only when the host implements IMainActivityCallback; otherwise
        // mainActivity stays null, and nothing else in this class reads it.
        if (context instanceof IMainActivityCallback) {
            mainActivity = (IMainActivityCallback) context;
            mainActivity.SetActiveFragment(this);
            mainActivity.SetEnabledSwipeRefresh(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_word_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        saveWord = view.findViewById(R.id.saveButton);
        editWord = view.findViewById(R.id.editWord);
        deleteWord = view.findViewById(R.id.deleteWord);

        wordText = view.findViewById(R.id.wordText);
        transcriptionView = view.findViewById(R.id.transcriptionView);
        transcriptionTv = view.findViewById(R.id.transcriptionTv);
        translateList = view.findViewById(R.id.translateList);

        navController = NavHostFragment.findNavController(this);

        // getArguments() must be non-null here, so the fragment has to be opened with a bundle. A
        // missing "word" entry leaves the views unfilled and the buttons without listeners.
        wordModel = getArguments().getParcelable("word");

        if (wordModel != null) {
            showWord();
            setActions();
        }

    }

    /**
     * Walks the translations once, adding a card for each and keeping the first non-empty
     * transcription. For example, transcriptions null, "" and "x" yield "x". With no usable
     * transcription the whole transcription row is hidden, and a null translation list adds no
     * cards.
     */
    private void showWord() {
        wordText.setText(wordModel.word);

        String transcription = null;
        if (wordModel.translates != null) {
            for (TranslationModel t : wordModel.translates) {
                if (transcription == null) {
                    if (t.transcription != null && !t.transcription.isEmpty()) {
                        transcription = t.transcription;
                    }
                }
                addTranslation(t);
            }
        }

        if (transcription == null) {
            transcriptionView.setVisibility(View.GONE);
        } else {
            transcriptionTv.setText(transcription);
        }

        // Words the user added themselves swap the save button for edit and delete; other words
        // keep the visibility the layout gives these buttons.
        if (wordModel.customAddedWord) {
            saveWord.setVisibility(View.GONE);
            editWord.setVisibility(View.VISIBLE);
            deleteWord.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Save and edit do the same thing: both hand the current model to the new-word details screen
     * under the "word" key. Delete asks for confirmation first.
     */
    private void setActions() {
        saveWord.setOnClickListener(view -> {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("word", wordModel);
            navController.navigate(R.id.newWordDetailsFragment,
                    bundle, options);
        });

        editWord.setOnClickListener(view -> {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("word", wordModel);
            navController.navigate(R.id.newWordDetailsFragment,
                    bundle, options);
        });

        deleteWord.setOnClickListener(view -> {

            // The negative button is the one that calls deleteThis, and the positive button only
            // dismisses, so swapping the two listeners would change which choice deletes.
            final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setTitle("Внимание")
                    .setMessage("Вы действительно хотите удалить это слово из своего словаря ?")
                    .setPositiveButton("Нет", (dialog, which) -> dialog.dismiss())
                    .setNegativeButton("Да", (dialog, which) -> deleteThis())
                    .create();
            alertDialog.show();

        });
    }

    /**
     * Sends the word's id as the "id" parameter with a bearer token from UsersParams.TOKEN. The
     * request is asynchronous, so this returns before the server answers.
     */
    private void deleteThis() {

        OkHttpBridge bridge = new OkHttpBridge();
        String[][] headers = new String[][]{
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };

        String[][] params = new String[][]{
                {"id", String.valueOf(wordModel.id)},
        };

        bridge.send(LettoreConst.urlAddr + LettoreConst.deleteWordByUser,
                "DELETE", headers, params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A response that is not successful is ignored, and the screen stays open.
                        if (response.isSuccessful()) {

                            String responseString = response.body().string();

                            // A body that is not JSON or has no "status" yields null, which never
                            // equals "deleted", so the screen is not popped.
                            String status = parseJsonSaveRequest(responseString);

                            Activity activity = getActivity();
                            if ("deleted".equals(status) && activity != null) {
                                // OkHttp delivers callbacks off the main thread, so navigation is
                                // posted back to the UI thread. After the user left the screen
                                // there is nothing to pop.
                                activity.runOnUiThread(() -> navController.popBackStack());
                            }

                        }
                    }
                });

    }

    /**
     * Returns the "status" string of a JSON object, or null when the key is absent or parsing
     * fails; a failure is only logged under the "Lettore-LOG" tag.
     */
    private String parseJsonSaveRequest(String json) {

        String status = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("status")) {
                status = jsonObject.getString("status");
            }
        } catch (Exception ex) {
            Log.d("Lettore-LOG", ex.getMessage());
        }
        return status;
    }

    /**
     * Cards are appended in call order, so the list follows the order of wordModel.translates.
     */
    private void addTranslation(TranslationModel t) {
        TranslateCardView translateCardView = new TranslateCardView(getContext(), t);
        translateList.addView(translateCardView, paddingParams);
    }

    /**
     * Declared by IFragmentMain; this screen does nothing on a hard update.
     */
    @Override
    public void startHardUpdate() {

    }

}
