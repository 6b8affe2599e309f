/*
 * Gives typed access to the six required children of R.layout.fragment_dictionary_page, whose root
 * is a FrameLayout. inflate produces the tree, optionally attaches it, and passes it to bind. bind
 * looks up each child by ID in a fixed order and either builds the binding through the private
 * constructor or throws a NullPointerException naming the first missing ID. A constructed binding
 * therefore never holds a null field, and getRoot hands back the FrameLayout that bind received.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentDictionaryPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addMyWordButton;

  @NonNull
  public final Button addNewWord;

  @NonNull
  public final ConstraintLayout emptyMyWord;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final TextView textView9;

  /**
   * Typed as RecyclerView; a view of another class under this ID makes bind fail with a
   * ClassCastException rather than with the missing-view exception.
   */
  @NonNull
  public final RecyclerView wordsRV;

  private FragmentDictionaryPageBinding(@NonNull FrameLayout rootView,
      @NonNull Button addMyWordButton, @NonNull Button addNewWord,
      @NonNull ConstraintLayout emptyMyWord, @NonNull Button selectButton,
      @NonNull TextView textView9, @NonNull RecyclerView wordsRV) {
    this.rootView = rootView;
    this.addMyWordButton = addMyWordButton;
    this.addNewWord = addNewWord;
    this.emptyMyWord = emptyMyWord;
    this.selectButton = selectButton;
    this.textView9 = textView9;
    this.wordsRV = wordsRV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDictionaryPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the layout_ attributes on the XML root
    // are ignored and the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDictionaryPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dictionary_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDictionaryPageBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups stop at the first miss, so if addNewWord and wordsRV were both absent, only
      // addNewWord's ID would be reported.
      id = R.id.addMyWordButton;
      Button addMyWordButton = ViewBindings.findChildViewById(rootView, id);
      if (addMyWordButton == null) {
        break missingId;
      }

      id = R.id.addNewWord;
      Button addNewWord = ViewBindings.findChildViewById(rootView, id);
      if (addNewWord == null) {
        break missingId;
      }

      id = R.id.emptyMyWord;
      ConstraintLayout emptyMyWord = ViewBindings.findChildViewById(rootView, id);
      if (emptyMyWord == null) {
        break missingId;
      }

      id = R.id.selectButton;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.wordsRV;
      RecyclerView wordsRV = ViewBindings.findChildViewById(rootView, id);
      if (wordsRV == null) {
        break missingId;
      }

      // Requires rootView to be a FrameLayout; any other root type passes the lookups and then
      // fails on this cast.
      return new FragmentDictionaryPageBinding((FrameLayout) rootView, addMyWordButton, addNewWord,
          emptyMyWord, selectButton, textView9, wordsRV);
    }
    // Rendered as package:type/entry, e.g. "com.zenvivan.lettore:id/wordsRV".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
