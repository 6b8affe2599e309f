/*
 * Binds the fragment_encounter_welcome layout: nextBtn and textView3 are looked up as children,
 * while main is the ConstraintLayout root itself. bind is the single point where the views are
 * resolved; both inflate overloads feed into it. An instance exists only if both child lookups
 * succeed.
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

public final class FragmentEncounterWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView textView3;

  private FragmentEncounterWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull Button nextBtn, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.main = main;
    this.nextBtn = nextBtn;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEncounterWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEncounterWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned, then added to parent only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_encounter_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEncounterWelcomeBinding bind(@NonNull View rootView) {
    // The root layout itself is the "main" view.
    ConstraintLayout main = (ConstraintLayout) rootView;

    int id;
    // main comes from the cast rather than a lookup, so its presence is never checked and only a
    // ClassCastException can fail it. The error path below can therefore only name nextBtn or
    // textView3.
    missingId: {
      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // rootView is passed as both root and main, so getRoot() and main return the same object.
      return new FragmentEncounterWelcomeBinding((ConstraintLayout) rootView, main, nextBtn,
          textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
