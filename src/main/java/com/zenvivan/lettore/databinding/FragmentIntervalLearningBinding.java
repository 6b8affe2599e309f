/*
 * Wraps the fragment_interval_learning layout, whose FrameLayout root is also exposed as
 * cardContainer. bind does no child lookups, so it cannot fail with a missing-id message; it fails
 * only on a null root or a root that is not a FrameLayout.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvivan.lettore.R;

public final class FragmentIntervalLearningBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cardContainer;

  private FragmentIntervalLearningBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cardContainer) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntervalLearningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntervalLearningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the FrameLayout root itself. It is added to
    // parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_interval_learning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntervalLearningBinding bind(@NonNull View rootView) {
    // Checked before the cast so that a null root fails with a NullPointerException naming
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout cardContainer = (FrameLayout) rootView;

    // rootView and cardContainer are the same object, so getRoot() and cardContainer are
    // interchangeable.
    return new FragmentIntervalLearningBinding((FrameLayout) rootView, cardContainer);
  }
}
