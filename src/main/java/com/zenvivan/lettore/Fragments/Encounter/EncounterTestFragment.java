/*
 * Builds the last onboarding screen from its view binding and wires two buttons. Next launches
 * ExamActivity with an intent that carries no extras. Exit asks the host activity, through the
 * IEncounterController captured in onAttach, to open the main screen.
 */
package com.zenvivan.lettore.Fragments.Encounter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenvivan.lettore.ExamActivity;
import com.zenvivan.lettore.Interface.Encounter.IEncounterController;
import com.zenvivan.lettore.databinding.FragmentEncounterTestBinding;

/**
 * Last onboarding step. Next starts the level test (ExamActivity with no exam: its encounter
 * mode); exit skips it and opens the main screen.
 */
public class EncounterTestFragment extends Fragment {

    /**
     * Set only in onAttach, and only when the host activity implements IEncounterController. The
     * exit listener calls it directly, so the host must implement that interface.
     */
    private IEncounterController encounterInfo;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof IEncounterController) {
            encounterInfo = (IEncounterController) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding stays local: after this method, only the two listeners set below use it, and
        // its root becomes the fragment's view.
        FragmentEncounterTestBinding binding = FragmentEncounterTestBinding.inflate(inflater, container, false);
        binding.nextBtn.setOnClickListener(v -> startActivity(new Intent(requireContext(), ExamActivity.class)));
        binding.exitBtn.setOnClickListener(v -> encounterInfo.GoToMainActivity());
        return binding.getRoot();
    }
}
