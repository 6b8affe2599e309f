/*
 * Wraps the inflated activity_auth layout in a typed holder, so callers reach its views through
 * fields instead of id lookups. Both inflate overloads inflate the layout and pass the root to
 * bind. bind looks up each required child by id in a fixed order, wraps the
 * start_application_layout view in that module's own binding through its bind, and then builds the
 * holder. The first id not found stops the lookups with a NullPointerException that names it. The
 * root must be a ConstraintLayout, and the same object is kept as rootView and as the public main
 * field.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;
import com.zenvivan.lettore_door.databinding.StartApplicationLayoutBinding;

public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView developSettingButton;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final ConstraintLayout main;

  /**
   * Holds a nested binding rather than a plain view, so callers go through its own fields to reach
   * views inside the included layout.
   */
  @NonNull
  public final StartApplicationLayoutBinding startApplicationLayout;

  private ActivityAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView developSettingButton,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull ConstraintLayout main,
      @NonNull StartApplicationLayoutBinding startApplicationLayout) {
    this.rootView = rootView;
    this.developSettingButton = developSettingButton;
    this.fragmentContainerView = fragmentContainerView;
    this.main = main;
    this.startApplicationLayout = startApplicationLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root, not the parent; the
    // parent only supplies layout params. Attaching happens by hand below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.developSettingButton;
      ImageView developSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (developSettingButton == null) {
        break missingId;
      }

      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      // main is never looked up: it is the root itself, so this cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.start_application_layout;
      View startApplicationLayout = ViewBindings.findChildViewById(rootView, id);
      if (startApplicationLayout == null) {
        break missingId;
      }
      // The included view is only passed on after the null check above, so the nested bind always
      // receives a non-null view.
      StartApplicationLayoutBinding binding_startApplicationLayout = StartApplicationLayoutBinding.bind(startApplicationLayout);

      return new ActivityAuthBinding((ConstraintLayout) rootView, developSettingButton,
          fragmentContainerView, main, binding_startApplicationLayout);
    }
    // id still holds the id that failed, and getResourceName turns it into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
