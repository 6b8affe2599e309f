/*
 * Holds typed references to the three views of the fragment_encounter_city layout:
 * autoCompleteCity, nextBtn and textView3, inside a ConstraintLayout root. Both inflate overloads
 * end in bind, which looks up each view by id and builds the instance. Every field is final and
 * set once, so a binding stays tied to the one view tree it was built from.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentEncounterCityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteCity;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView textView3;

  /**
   * Private, so an instance only exists once bind has found every required view, which is what
   * keeps each public field non-null.
   */
  private FragmentEncounterCityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteCity, @NonNull Button nextBtn,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.autoCompleteCity = autoCompleteCity;
    this.nextBtn = nextBtn;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEncounterCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false so that it returns the layout's own root
   * rather than parent, which bind needs; parent still supplies the layout parameters. Passing
   * attachToParent true needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static FragmentEncounterCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_encounter_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEncounterCityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. For
    // example, if autoCompleteCity is found but nextBtn is not, the message names nextBtn and
    // textView3 is never searched.
    missingId: {
      id = R.id.autoCompleteCity;
      AutoCompleteTextView autoCompleteCity = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteCity == null) {
        break missingId;
      }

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

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentEncounterCityBinding((ConstraintLayout) rootView, autoCompleteCity,
          nextBtn, textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
