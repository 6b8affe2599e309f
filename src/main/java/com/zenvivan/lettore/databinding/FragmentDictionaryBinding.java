/*
 * Gives typed access to the six required children of R.layout.fragment_dictionary under a
 * ConstraintLayout root. inflate creates the tree, may attach it to a parent, and then hands it to
 * bind. bind finds each child by ID and either constructs the binding or throws a
 * NullPointerException naming the first ID it could not find. Because the constructor is private
 * and runs only after every lookup succeeds, every field of a constructed binding is non-null.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvivan.lettore.R;

public final class FragmentDictionaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addWordButton;

  @NonNull
  public final ConstraintLayout emptyWords;

  @NonNull
  public final ConstraintLayout errorView;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView tvError;

  /**
   * Typed as ViewPager2, so the view found under this ID must be of that class or a subclass, or
   * the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private FragmentDictionaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addWordButton, @NonNull ConstraintLayout emptyWords,
      @NonNull ConstraintLayout errorView, @NonNull TextView textView18, @NonNull TextView tvError,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.addWordButton = addWordButton;
    this.emptyWords = emptyWords;
    this.errorView = errorView;
    this.textView18 = textView18;
    this.tvError = tvError;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDictionaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets the inflater build the root's layout params from
   * the parent, while the attach itself is left to addView; passing attachToParent as true with a
   * null parent fails at that addView call.
   */
  @NonNull
  public static FragmentDictionaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dictionary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDictionaryBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Order decides what is reported: with emptyWords and tvError both absent, emptyWords is
      // checked first and is the ID named in the exception.
      id = R.id.addWordButton;
      Button addWordButton = ViewBindings.findChildViewById(rootView, id);
      if (addWordButton == null) {
        break missingId;
      }

      id = R.id.emptyWords;
      ConstraintLayout emptyWords = ViewBindings.findChildViewById(rootView, id);
      if (emptyWords == null) {
        break missingId;
      }

      id = R.id.errorView;
      ConstraintLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a tree with another root
      // type passes every lookup and then fails here.
      return new FragmentDictionaryBinding((ConstraintLayout) rootView, addWordButton, emptyWords,
          errorView, textView18, tvError, viewPager);
    }
    // id is the one whose lookup failed, rendered as package:type/entry, e.g.
    // "com.zenvivan.lettore:id/viewPager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
