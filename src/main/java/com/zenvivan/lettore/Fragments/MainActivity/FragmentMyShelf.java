/*
 * Shows the shelf menu and sends each of its four buttons to a navigation destination. Two buttons
 * share libraryFragment and differ only in the "TYPE" argument that type builds ("favorite" or
 * "available"). The other two pass no arguments. open navigates through the NavController found
 * from the clicked view, with slide animations for both forward and back moves.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.databinding.FragmentMyShelfBinding;

/**
 * My shelf: reading now, the favourite and the available books, and the dictionary.
 */
public class FragmentMyShelf extends Fragment {

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host without IMainActivityCallback keeps its current title; nothing is raised.
        if (context instanceof IMainActivityCallback) {
            ((IMainActivityCallback) context).SetTitle(getString(R.string.my_shelf_fragment_title));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentMyShelfBinding binding = FragmentMyShelfBinding.inflate(inflater, container, false);
        binding.readNowButton.setOnClickListener(v -> open(v, R.id.readNowFragment, null));
        binding.myLibraryBook.setOnClickListener(v -> open(v, R.id.libraryFragment, type("favorite")));
        binding.haveReadingButton.setOnClickListener(v -> open(v, R.id.libraryFragment, type("available")));
        binding.dictionaryButton.setOnClickListener(v -> open(v, R.id.dictionaryFragment, null));
        return binding.getRoot();
    }

    /**
     * Builds the argument bundle for libraryFragment with one string under "TYPE"; for example,
     * type("favorite") gives {TYPE=favorite}.
     */
    private static Bundle type(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        return bundle;
    }

    /**
     * The clicked view must sit inside a NavHost for findNavController to succeed; args may be
     * null. Forward moves slide in from the right and out to the left, and popping back reverses
     * the direction.
     */
    private void open(View view, int destination, Bundle args) {
        Navigation.findNavController(view).navigate(destination, args, new NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left)
                .setPopEnterAnim(R.anim.slide_in_left)
                .setPopExitAnim(R.anim.slide_out_right)
                .build());
    }
}
