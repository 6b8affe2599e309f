/*
 * Wraps the inflated activity_encounter layout in a typed holder for a fragment container, a
 * loading overlay and the root ConstraintLayout. Both inflate overloads pass the root to bind.
 * bind looks up the fragment container first and then the loading layout, and throws a
 * NullPointerException that names the first of them it can't find. The root is exposed both
 * through getRoot and through the main field.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class ActivityEncounterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentEncounterContainerView;

  /**
   * Found by id among the root's children, so it is a separate view from main and rootView even
   * though all three share the type.
   */
  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final ConstraintLayout main;

  private ActivityEncounterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentEncounterContainerView,
      @NonNull ConstraintLayout loadingLayout, @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.fragmentEncounterContainerView = fragmentEncounterContainerView;
    this.loadingLayout = loadingLayout;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEncounterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root has no parent LayoutParams
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEncounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root comes back. A true attachToParent then calls
    // addView by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_encounter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEncounterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fragmentEncounterContainerView;
      FragmentContainerView fragmentEncounterContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEncounterContainerView == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // main is the root, cast rather than looked up, so it always holds the same object that
      // getRoot returns. The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      return new ActivityEncounterBinding((ConstraintLayout) rootView,
          fragmentEncounterContainerView, loadingLayout, main);
    }
    // id holds whichever of the two ids failed, and getResourceName turns it into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
