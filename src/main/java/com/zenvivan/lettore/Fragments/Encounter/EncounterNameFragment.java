/*
 * Sign-up step asking for the user's name. A text watcher enables Next once the text has three or
 * more characters and is not all spaces, and Next, from the button or the keyboard's next action,
 * sends the name to the controller as the name field. A name stored earlier is put back before the
 * watcher is attached, so that restored text does not run the check and isNameReady stays false
 * until the text is edited.
 */
package com.zenvivan.lettore.Fragments.Encounter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenvivan.lettore.Interface.Encounter.IEncounterController;
import com.zenvivan.lettore.R;

public class EncounterNameFragment extends Fragment {
    private IEncounterController encounterController;
    private Button nextBtn;
    /**
     * Mirrors the next button's enabled state so the keyboard action follows the same rule.
     */
    private boolean isNameReady = false;


    public EncounterNameFragment() {
        // Required empty public constructor
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof IEncounterController) {
            encounterController = (IEncounterController) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_encounter_name, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EditText nameEditText = view.findViewById(R.id.nameEditText);
        nextBtn = view.findViewById(R.id.nextBtn);

        if(encounterController.getNewOldData("name") != null){
            nameEditText.setText(encounterController.getNewOldData("name"));
        }

        nameEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (isNameReady) {
                    Next(nameEditText.getText().toString());
                }
            }
            // Returning false lets the keyboard still run its default next action.
            return false;
        });

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example "Al" (2) is not ready, "Ann" (3) is ready, and "  x" counts as 3 and
                // is ready, since spaces add to the length.
                isNameReady = !s.toString().trim().isEmpty() && s.length() >= 3;
                nextBtn.setEnabled(isNameReady);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nextBtn.setOnClickListener(view1 -> Next(nameEditText.getText().toString()));
    }

    /**
     * Sends the text as typed, without trimming.
     */
    private void Next(String name){
        encounterController.SetUserInfo(UserDataType.userDataType.name, name);
    }
}
