/*
 * Binds the popup_avatar_layout layout, a LinearLayout holding the cameraBtn and galleryBtn image
 * buttons, to a holder with one field per button. Both inflate overloads build the tree and end in
 * bind, which looks up the two buttons in order and throws, naming the first one that is missing.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

@SuppressWarnings("ALL")
public final class PopupAvatarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cameraBtn;

  @NonNull
  public final ImageButton galleryBtn;

  private PopupAvatarLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageButton cameraBtn,
      @NonNull ImageButton galleryBtn) {
    this.rootView = rootView;
    this.cameraBtn = cameraBtn;
    this.galleryBtn = galleryBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and its layout params are left for whoever
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_avatar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAvatarLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cameraBtn;
      ImageButton cameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraBtn == null) {
        break missingId;
      }

      id = R.id.galleryBtn;
      ImageButton galleryBtn = ViewBindings.findChildViewById(rootView, id);
      if (galleryBtn == null) {
        break missingId;
      }

      // Reached only after both buttons were found. The root cast requires the layout to be rooted
      // in a LinearLayout.
      return new PopupAvatarLayoutBinding((LinearLayout) rootView, cameraBtn, galleryBtn);
    }
    // If cameraBtn is present but galleryBtn is absent, id holds the galleryBtn id, and its name,
    // such as package:id/galleryBtn, ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
