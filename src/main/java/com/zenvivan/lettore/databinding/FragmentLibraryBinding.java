/*
 * Gives the fragment_library layout typed, non-null view references, built either by inflate,
 * which inflates and then binds, or by bind on an existing root. bind finds four children by ID in
 * order and fails fast with a NullPointerException naming the first one it cannot find. main is
 * not looked up but is the root cast to ConstraintLayout.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentLibraryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bookRecycleView;

  @NonNull
  public final ScrollView bookScrollView;

  @NonNull
  public final LinearLayout llLibrary;

  /**
   * Same object as rootView and getRoot(). bind fills it by casting the root, so it can never fail
   * a lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvEmptyLibrary;

  private FragmentLibraryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bookRecycleView, @NonNull ScrollView bookScrollView,
      @NonNull LinearLayout llLibrary, @NonNull ConstraintLayout main,
      @NonNull TextView tvEmptyLibrary) {
    this.rootView = rootView;
    this.bookRecycleView = bookRecycleView;
    this.bookScrollView = bookScrollView;
    this.llLibrary = llLibrary;
    this.main = main;
    this.tvEmptyLibrary = tvEmptyLibrary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the container without adding it yet.
    View root = inflater.inflate(R.layout.fragment_library, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. With the one-argument inflate this
      // branch is never taken.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the error reports the earliest
      // one, starting with book_recycleView.
      id = R.id.book_recycleView;
      RecyclerView bookRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (bookRecycleView == null) {
        break missingId;
      }

      id = R.id.bookScrollView;
      ScrollView bookScrollView = ViewBindings.findChildViewById(rootView, id);
      if (bookScrollView == null) {
        break missingId;
      }

      id = R.id.ll_library;
      LinearLayout llLibrary = ViewBindings.findChildViewById(rootView, id);
      if (llLibrary == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after the first three children were found.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tv_empty_library;
      TextView tvEmptyLibrary = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyLibrary == null) {
        break missingId;
      }

      return new FragmentLibraryBinding((ConstraintLayout) rootView, bookRecycleView, bookScrollView,
          llLibrary, main, tvEmptyLibrary);
    }
    // Example: if only tv_empty_library is missing, id still equals R.id.tv_empty_library at the
    // break, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
