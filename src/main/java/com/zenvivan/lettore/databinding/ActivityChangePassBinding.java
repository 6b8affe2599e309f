/*
 * Wraps the inflated activity_change_pass layout in a typed holder for its three password fields,
 * the save and cancel buttons, a text view and a loading overlay. Both inflate overloads hand the
 * inflated root to bind. bind finds each child by id in order and throws a NullPointerException
 * that names the first id it can't find. Unlike some of the other holders here, this one has no
 * main field, so the root ConstraintLayout is reached only through getRoot.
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

import com.zenvivan.lettore.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityChangePassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancle;

  /**
   * A ConstraintLayout found by id among the children, so it is a separate view from the root even
   * though both have the same type.
   */
  @NonNull
  public final ConstraintLayout loadingLayout;

  /**
   * The three password inputs are separate TextInputEditText fields. Any comparison of new and
   * repeated passwords happens in caller code, not in this holder.
   */
  @NonNull
  public final TextInputEditText newPass;

  @NonNull
  public final TextInputEditText oldPass;

  @NonNull
  public final TextInputEditText repeatNewPass;

  @NonNull
  public final Button save;

  @NonNull
  public final TextView textView22;

  private ActivityChangePassBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancle,
      @NonNull ConstraintLayout loadingLayout, @NonNull TextInputEditText newPass,
      @NonNull TextInputEditText oldPass, @NonNull TextInputEditText repeatNewPass,
      @NonNull Button save, @NonNull TextView textView22) {
    this.rootView = rootView;
    this.cancle = cancle;
    this.loadingLayout = loadingLayout;
    this.newPass = newPass;
    this.oldPass = oldPass;
    this.repeatNewPass = repeatNewPass;
    this.save = save;
    this.textView22 = textView22;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePassBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the root, not the parent, comes back. A true attachToParent
    // then adds the root by hand, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePassBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups stop at the first null. If both oldPass and save are missing, only oldPass is
    // reported, because it is checked first.
    missingId: {
      id = R.id.cancle;
      Button cancle = ViewBindings.findChildViewById(rootView, id);
      if (cancle == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.newPass;
      TextInputEditText newPass = ViewBindings.findChildViewById(rootView, id);
      if (newPass == null) {
        break missingId;
      }

      id = R.id.oldPass;
      TextInputEditText oldPass = ViewBindings.findChildViewById(rootView, id);
      if (oldPass == null) {
        break missingId;
      }

      id = R.id.repeatNewPass;
      TextInputEditText repeatNewPass = ViewBindings.findChildViewById(rootView, id);
      if (repeatNewPass == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      // The root is cast here only after every lookup has succeeded, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new ActivityChangePassBinding((ConstraintLayout) rootView, cancle, loadingLayout,
          newPass, oldPass, repeatNewPass, save, textView22);
    }
    // id still holds the id that failed, which getResourceName turns into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
