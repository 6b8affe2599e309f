/*
 * Exposes the four required children of R.layout.fragment_encounter_avatar, an image view, a text
 * view and two buttons, together with the ConstraintLayout root. inflate builds the tree,
 * optionally attaches it, and then calls bind. bind resolves each child by ID in order and
 * constructs the binding only when all four were found; otherwise it throws a NullPointerException
 * naming the first missing ID. The private constructor leaves bind as the only way to obtain an
 * instance.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentEncounterAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarIV;

  @NonNull
  public final TextView infoTv;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final Button startCameraBtn;

  private FragmentEncounterAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarIV, @NonNull TextView infoTv, @NonNull Button nextBtn,
      @NonNull Button startCameraBtn) {
    this.rootView = rootView;
    this.avatarIV = avatarIV;
    this.infoTv = infoTv;
    this.nextBtn = nextBtn;
    this.startCameraBtn = startCameraBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEncounterAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true needs a non-null parent for addView; otherwise the parent is
   * used only to derive layout params for the root.
   */
  @NonNull
  public static FragmentEncounterAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_encounter_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEncounterAvatarBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // If avatarIV and infoTv are present but nextBtn and startCameraBtn are not, the lookups
      // stop at nextBtn and only that ID is reported.
      id = R.id.avatarIV;
      ImageView avatarIV = ViewBindings.findChildViewById(rootView, id);
      if (avatarIV == null) {
        break missingId;
      }

      id = R.id.infoTv;
      TextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.startCameraBtn;
      Button startCameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (startCameraBtn == null) {
        break missingId;
      }

      return new FragmentEncounterAvatarBinding((ConstraintLayout) rootView, avatarIV, infoTv,
          nextBtn, startCameraBtn);
    }
    // Turns the failing ID into its resource name, e.g. "com.zenvivan.lettore:id/nextBtn", for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
