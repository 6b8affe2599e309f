/*
 * Binds the fragment_word_details layout to ten typed final fields: three buttons, three linear
 * layouts, a scroll view, two text views and a nested ConstraintLayout. inflate creates the view
 * tree and passes it to bind. bind resolves each child by ID in a fixed order and builds the
 * instance through the private constructor only when none is missing. bind also accepts a tree
 * inflated elsewhere whose root is a ConstraintLayout.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentWordDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deleteWord;

  @NonNull
  public final Button editWord;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView transcriptionTv;

  @NonNull
  public final LinearLayout transcriptionView;

  @NonNull
  public final LinearLayout translateList;

  @NonNull
  public final TextView wordText;

  /**
   * Same type as the root but a separate view; bind finds it by R.id.wordView rather than taking
   * rootView.
   */
  @NonNull
  public final ConstraintLayout wordView;

  /**
   * Private: only bind calls it, after all ten views are found.
   */
  private FragmentWordDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button deleteWord, @NonNull Button editWord, @NonNull LinearLayout linearLayout5,
      @NonNull Button saveButton, @NonNull ScrollView scrollView2,
      @NonNull TextView transcriptionTv, @NonNull LinearLayout transcriptionView,
      @NonNull LinearLayout translateList, @NonNull TextView wordText,
      @NonNull ConstraintLayout wordView) {
    this.rootView = rootView;
    this.deleteWord = deleteWord;
    this.editWord = editWord;
    this.linearLayout5 = linearLayout5;
    this.saveButton = saveButton;
    this.scrollView2 = scrollView2;
    this.transcriptionTv = transcriptionTv;
    this.transcriptionView = transcriptionView;
    this.translateList = translateList;
    this.wordText = wordText;
    this.wordView = wordView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no container and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; attaching happens below only on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_word_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordDetailsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    missingId: {
      // Order matters only for the error: if deleteWord and wordText are both missing, id stays at
      // R.id.deleteWord and that ID is reported.
      id = R.id.deleteWord;
      Button deleteWord = ViewBindings.findChildViewById(rootView, id);
      if (deleteWord == null) {
        break missingId;
      }

      id = R.id.editWord;
      Button editWord = ViewBindings.findChildViewById(rootView, id);
      if (editWord == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.transcriptionTv;
      TextView transcriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (transcriptionTv == null) {
        break missingId;
      }

      // transcriptionView and transcriptionTv are separate IDs, checked separately; both must be
      // present.
      id = R.id.transcriptionView;
      LinearLayout transcriptionView = ViewBindings.findChildViewById(rootView, id);
      if (transcriptionView == null) {
        break missingId;
      }

      id = R.id.translateList;
      LinearLayout translateList = ViewBindings.findChildViewById(rootView, id);
      if (translateList == null) {
        break missingId;
      }

      id = R.id.wordText;
      TextView wordText = ViewBindings.findChildViewById(rootView, id);
      if (wordText == null) {
        break missingId;
      }

      id = R.id.wordView;
      ConstraintLayout wordView = ViewBindings.findChildViewById(rootView, id);
      if (wordView == null) {
        break missingId;
      }

      // All ten lookups passed; the root cast throws a ClassCastException if the layout's top view
      // is not a ConstraintLayout.
      return new FragmentWordDetailsBinding((ConstraintLayout) rootView, deleteWord, editWord,
          linearLayout5, saveButton, scrollView2, transcriptionTv, transcriptionView, translateList,
          wordText, wordView);
    }
    // Reached only by a break, with id set to the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the full resource name, not the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
