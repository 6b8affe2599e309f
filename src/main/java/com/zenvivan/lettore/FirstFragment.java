/*
 * Shows a screen with one button that uses the Navigation component to move to the second fragment
 * through the action defined in the navigation graph. The view binding is created in onCreateView,
 * used in onViewCreated and released in onDestroyView.
 */
package com.zenvivan.lettore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.zenvivan.lettore.databinding.FragmentFirstBinding;

public class FirstFragment extends Fragment {

    private FragmentFirstBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentFirstBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.buttonFirst.setOnClickListener(view1 -> NavHostFragment.findNavController(FirstFragment.this)
                .navigate(R.id.action_FirstFragment_to_SecondFragment));

    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is destroyed while the fragment object may live on, so the binding is dropped
        // to stop holding the old view hierarchy.
        binding = null;
    }

}
