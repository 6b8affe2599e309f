/*
 * Binds the person_item_placeholder layout to four TextView fields whose names match fields of
 * PersonItemBinding: avatarImageView, cityTv, level and nameTv. Here every one, avatarImageView
 * included, is a TextView, so code that treats PersonItemBinding.avatarImageView as an ImageView
 * cannot use this holder in its place. inflate builds the tree and passes the root to bind, which
 * finds all four or throws.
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

import com.zenvivan.lettore.R;

@SuppressWarnings("ALL")
public final class PersonItemPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Because the field and the lookup in bind are both typed TextView, the view with this id in the
   * layout must be a TextView, or bind fails with ClassCastException.
   */
  @NonNull
  public final TextView avatarImageView;

  @NonNull
  public final TextView cityTv;

  @NonNull
  public final TextView level;

  @NonNull
  public final TextView nameTv;

  private PersonItemPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView avatarImageView, @NonNull TextView cityTv, @NonNull TextView level,
      @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.cityTv = cityTv;
    this.level = level;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonItemPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonItemPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false returns the root itself for bind. Attaching afterwards
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.person_item_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonItemPlaceholderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.avatarImageView;
      TextView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.cityTv;
      TextView cityTv = ViewBindings.findChildViewById(rootView, id);
      if (cityTv == null) {
        break missingId;
      }

      id = R.id.level;
      TextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new PersonItemPlaceholderBinding((ConstraintLayout) rootView, avatarImageView, cityTv,
          level, nameTv);
    }
    // If all four views are missing, only avatarImageView is named, since it is checked first and
    // the block exits at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
