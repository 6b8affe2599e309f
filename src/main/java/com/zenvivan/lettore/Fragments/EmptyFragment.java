/*
 * Placeholder fragment with no layout of its own: it neither overrides onCreateView nor passes a
 * layout id, so it shows no view.
 */
package com.zenvivan.lettore.Fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Фрагмент-заглушка
 */

public class EmptyFragment extends Fragment {

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
