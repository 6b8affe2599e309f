/*
 * Binds the fragment_read_now layout to typed final fields: two ConstraintLayout containers, two
 * text views and a ViewPager2. inflate produces the view tree and hands it to bind. bind finds
 * each required child by ID in declaration order and only then calls the private constructor, so a
 * returned binding never holds a null view. bind can also wrap a tree inflated elsewhere, provided
 * its root is a ConstraintLayout.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvivan.lettore.R;

public final class FragmentReadNowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout emptyCourses;

  @NonNull
  public final ConstraintLayout errorView;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentReadNowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyCourses, @NonNull ConstraintLayout errorView,
      @NonNull TextView textView18, @NonNull TextView tvError, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.emptyCourses = emptyCourses;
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
  public static FragmentReadNowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the returned root belongs to no container, and its XML
    // layout params are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView separately adds the root at most once;
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_read_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadNowBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    missingId: {
      // If emptyCourses and viewPager were both absent, the break here leaves id at
      // R.id.emptyCourses, so that is the ID reported.
      id = R.id.emptyCourses;
      ConstraintLayout emptyCourses = ViewBindings.findChildViewById(rootView, id);
      if (emptyCourses == null) {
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

      return new FragmentReadNowBinding((ConstraintLayout) rootView, emptyCourses, errorView,
          textView18, tvError, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The full resource name, not the raw integer, goes into the message so the missing view can
    // be read off the exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
