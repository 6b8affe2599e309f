/*
 * Binds the fragment_person layout, whose RelativeLayout root holds a LinearLayout personView and
 * a ShimmerFrameLayout shimmerPersonView from the Shimmer library. inflate builds the tree and
 * binds it in one step. bind requires both children, checks personView first, and throws a
 * NullPointerException naming whichever ID is missing.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class FragmentPersonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout personView;

  @NonNull
  public final ShimmerFrameLayout shimmerPersonView;

  private FragmentPersonBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout personView,
      @NonNull ShimmerFrameLayout shimmerPersonView) {
    this.rootView = rootView;
    this.personView = personView;
    this.shimmerPersonView = shimmerPersonView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params. Attachment depends on attachToParent
    // below.
    View root = inflater.inflate(R.layout.fragment_person, parent, false);
    if (attachToParent) {
      // A non-null parent is needed here. Otherwise addView throws before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.personView;
      LinearLayout personView = ViewBindings.findChildViewById(rootView, id);
      if (personView == null) {
        break missingId;
      }

      id = R.id.shimmerPersonView;
      ShimmerFrameLayout shimmerPersonView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerPersonView == null) {
        break missingId;
      }

      // Casting the root last means a root that is not a RelativeLayout fails with
      // ClassCastException only after both children are found.
      return new FragmentPersonBinding((RelativeLayout) rootView, personView, shimmerPersonView);
    }
    // id still holds the ID of the lookup that returned null, either personView or
    // shimmerPersonView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
