/*
 * Binds the item_message_bot layout, rooted in a LinearLayout, to two typed final fields: an image
 * view and a text view. inflate builds the tree and passes it to bind, which finds both by ID and
 * throws if either is missing.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class ItemMessageBotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBotIcon;

  @NonNull
  public final TextView tvMessage;

  private ItemMessageBotBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBotIcon,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.ivBotIcon = ivBotIcon;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBotBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating; parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.item_message_bot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBotBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.ivBotIcon;
      // If both views are absent, only ivBotIcon is reported, because it is checked first.
      ImageView ivBotIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBotIcon == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout; any other top-level type raises a
      // ClassCastException.
      return new ItemMessageBotBinding((LinearLayout) rootView, ivBotIcon, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
