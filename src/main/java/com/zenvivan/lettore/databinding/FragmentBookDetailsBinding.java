/*
 * Binds the two TextViews of the fragment_book_details layout, whose root is a LinearLayout.
 * inflate builds the tree and hands its root to bind. bind looks up both ids and throws naming the
 * first one it cannot find, so both fields are non-null on every instance.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentBookDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionBookTv;

  @NonNull
  public final TextView levelTv;

  private FragmentBookDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionBookTv, @NonNull TextView levelTv) {
    this.rootView = rootView;
    this.descriptionBookTv = descriptionBookTv;
    this.levelTv = levelTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, then added by hand only when attachToParent is true, which
    // requires a non-null parent. bind therefore always gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_book_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.descriptionBookTv;
      TextView descriptionBookTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBookTv == null) {
        break missingId;
      }

      id = R.id.levelTv;
      TextView levelTv = ViewBindings.findChildViewById(rootView, id);
      if (levelTv == null) {
        break missingId;
      }

      return new FragmentBookDetailsBinding((LinearLayout) rootView, descriptionBookTv, levelTv);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
