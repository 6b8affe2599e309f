/*
 * Wraps the inflated dictionary-course layout (a FrameLayout root with a CheckBox and a
 * RecyclerView) in typed fields, so callers skip repeated view lookups. Both inflate overloads
 * build the view tree and pass its root to bind, which finds each child and fails fast if one is
 * absent. The instance holds only these three final references.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentDictionaryCourseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkBoxOldWord;

  @NonNull
  public final RecyclerView dictionaryRV;

  private FragmentDictionaryCourseBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox checkBoxOldWord, @NonNull RecyclerView dictionaryRV) {
    this.rootView = rootView;
    this.checkBoxOldWord = checkBoxOldWord;
    this.dictionaryRV = dictionaryRV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDictionaryCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDictionaryCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the parent still supplies layout params while bind
    // always gets the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_dictionary_course, parent, false);
    if (attachToParent) {
      // Callers must pass a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDictionaryCourseBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Views are checked in this order, so if both are absent the error names checkBoxOldWord.
      id = R.id.checkBoxOldWord;
      CheckBox checkBoxOldWord = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxOldWord == null) {
        break missingId;
      }

      id = R.id.dictionaryRV;
      RecyclerView dictionaryRV = ViewBindings.findChildViewById(rootView, id);
      if (dictionaryRV == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout.
      return new FragmentDictionaryCourseBinding((FrameLayout) rootView, checkBoxOldWord,
          dictionaryRV);
    }
    // getResourceName turns the numeric ID into its readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
