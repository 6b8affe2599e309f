/*
 * Sign-up step asking for the user's city, with suggestions from a remote search. Each edit
 * re-checks the text: three or more characters that are not all spaces enable Next, and three or
 * more characters start a Retrofit lookup whose reply replaces the dropdown's adapter. Next, from
 * the button or from the keyboard's next action, sends the text to the controller as the city
 * field. A city stored earlier is put back into the field and goes through the same checks and
 * lookup.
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenvivan.lettore.Interface.Encounter.IEncounterController;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.RetrofitApiClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EncounterCityFragment extends Fragment {
    private IEncounterController encounterController;
    private Button nextBtn;
    private AutoCompleteTextView autoCompleteCity;
    /**
     * Mirrors the next button's enabled state so the keyboard action follows the same rule as the
     * button.
     */
    private boolean isCityReady = false;
    private ArrayAdapter<String> adapter;

    public EncounterCityFragment() {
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
        return inflater.inflate(R.layout.fragment_encounter_city, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        autoCompleteCity = view.findViewById(R.id.autoCompleteCity);
        nextBtn = view.findViewById(R.id.nextBtn);
        // Disabled until the text passes the check in onTextChanged.
        nextBtn.setEnabled(false);

        autoCompleteCity.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (isCityReady) {
                    Next(autoCompleteCity.getText().toString());
                }
            }
            // Returning false lets the keyboard still run its default next action after Next has
            // been called.
            return false;
        });

        autoCompleteCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length counts spaces: "ab" (2) is not ready, "  a" (3, not blank) is ready, and
                // "   " (3, blank) is not.
                isCityReady = !s.toString().trim().isEmpty() && s.length() >= 3;
                nextBtn.setEnabled(isCityReady);
                // The lookup checks only the length, so "   " still sends a request while Next
                // stays disabled; each edit of three or more characters sends its own request.
                if (s.length() >= 3 ) {
                    fetchCities(s.toString());  // Fetch cities based on user input
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A value stored earlier under "city" is put back into the field, after the watcher is
        // attached, so that it is checked like a typed one.
        if(encounterController.getNewOldData("city") != null){
            autoCompleteCity.setText(encounterController.getNewOldData("city"));
        }

        // Set minimum characters threshold to show suggestions
        autoCompleteCity.setThreshold(3);

        nextBtn.setOnClickListener(view1 -> Next(autoCompleteCity.getText().toString()));
    }

    private void fetchCities(String query) {
        // Retrofit's enqueue runs the request off the main thread and, on Android, calls back on
        // the main thread, so the callbacks may touch views.
        Call<List<String>> call = RetrofitApiClient.getCityService().searchCities(query);
        call.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                // An error status or a null body leaves the current suggestions as they are. Only
                // network failures show a toast. A reply that comes after the user has left the
                // step is dropped.
                if (response.isSuccessful() && response.body() != null && getContext() != null) {
                    List<String> cities = response.body();
                    // Update the ArrayAdapter with the fetched cities
                    adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, cities);
                    autoCompleteCity.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                if (getContext() != null) LToast.show(getContext(), "Ошибка загрузки данных");
            }
        });
    }

    /**
     * Sends the text as typed, without trimming, under the city field.
     */
    private void Next(String city){
        encounterController.SetUserInfo(UserDataType.userDataType.city, city);
    }
}
