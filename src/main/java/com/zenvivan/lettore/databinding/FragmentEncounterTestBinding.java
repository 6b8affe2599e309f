/*
 * Binds the fragment_encounter_test layout: exitBtn, nextBtn and textView2, under a
 * ConstraintLayout root. Callers go through inflate or hand an inflated root to bind. bind
 * resolves the three ids one after another and fails with a NullPointerException naming the first
 * view it cannot find.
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

public final class FragmentEncounterTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button exitBtn;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView textView2;

  /**
   * exitBtn and nextBtn share a type, so swapping them here or at the call in bind would still
   * compile but would bind the wrong buttons.
   */
  private FragmentEncounterTestBinding(@NonNull ConstraintLayout rootView, @NonNull Button exitBtn,
      @NonNull Button nextBtn, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.exitBtn = exitBtn;
    this.nextBtn = nextBtn;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEncounterTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEncounterTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root, and only added to parent
    // afterwards if asked.
    View root = inflater.inflate(R.layout.fragment_encounter_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEncounterTestBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // exitBtn is checked first. If the layout has no exitBtn, id already holds R.id.exitBtn when
    // the break runs, and the nextBtn and textView3 lookups are skipped.
    missingId: {
      id = R.id.exitBtn;
      Button exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new FragmentEncounterTestBinding((ConstraintLayout) rootView, exitBtn, nextBtn,
          textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
