/*
 * Intro screen of the sign-up flow. Its next button asks the host activity's IEncounterController
 * for the first missing profile field and navigates to the matching step, which slides in from the
 * right while this screen slides out to the left.
 */
package com.zenvivan.lettore.Fragments.Encounter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.zenvivan.lettore.Interface.Encounter.IEncounterController;
import com.zenvivan.lettore.R;

public class WelcomeEncounterFragment extends Fragment {

    private final NavOptions options = new NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_right)
            .setExitAnim(R.anim.slide_out_left)
            .build();
    /**
     * Set in onAttach only if the host activity implements IEncounterController; the click handler
     * relies on that.
     */
    private IEncounterController encounterInfo;
    public WelcomeEncounterFragment() {
        // Required empty public constructor
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof IEncounterController) {
            encounterInfo = (IEncounterController) context;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_encounter_welcome, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.nextBtn).setOnClickListener(view1 -> {
            int idNextFragment = 0;
            // The four cases match the fields UserDataType tracks, and level leads to the test
            // step; for any other value, idNextFragment keeps its starting 0.
            switch (encounterInfo.GetDataNull()){
                case name: idNextFragment = R.id.encounterNameFragment;
                    break;
                case city: idNextFragment = R.id.encounterCityFragment;
                    break;
                case avatarPath: idNextFragment  = R.id.encounterAvatarFragment;
                    break;
                case level: idNextFragment  = R.id.encounterTestFragment;
                    break;
            }
            Navigation.findNavController(view1).navigate(idNextFragment, null, options);
        });
    }
}
