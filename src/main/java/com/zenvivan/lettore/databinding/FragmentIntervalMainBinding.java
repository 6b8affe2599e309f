/*
 * Binds the fragment_interval_main layout under a ConstraintLayout root: the allGroups check box,
 * the timeSpinner spinner, three buttons (howDoItButton, startIntervalLearnedButton,
 * startIntervalLearning) and two linear layouts (linearLayout8, stackCoursesView). Callers inflate
 * the layout through either inflate overload or pass an inflated root to bind. bind resolves all
 * seven ids in a fixed order and builds the immutable instance only if every one is found.
 * Otherwise it throws a NullPointerException naming the first id that is missing. The fields are
 * final, so a binding always refers to the tree it was built from.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentIntervalMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox allGroups;

  @NonNull
  public final Button howDoItButton;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final LinearLayout stackCoursesView;

  @NonNull
  public final Button startIntervalLearnedButton;

  @NonNull
  public final Button startIntervalLearning;

  @NonNull
  public final Spinner timeSpinner;

  /**
   * Arguments are positional, and neighbours share types: linearLayout8 and stackCoursesView are
   * both LinearLayout, and startIntervalLearnedButton and startIntervalLearning are both Button. A
   * swap here or in bind still compiles but binds the wrong views.
   */
  private FragmentIntervalMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox allGroups, @NonNull Button howDoItButton,
      @NonNull LinearLayout linearLayout8, @NonNull LinearLayout stackCoursesView,
      @NonNull Button startIntervalLearnedButton, @NonNull Button startIntervalLearning,
      @NonNull Spinner timeSpinner) {
    this.rootView = rootView;
    this.allGroups = allGroups;
    this.howDoItButton = howDoItButton;
    this.linearLayout8 = linearLayout8;
    this.stackCoursesView = stackCoursesView;
    this.startIntervalLearnedButton = startIntervalLearnedButton;
    this.startIntervalLearning = startIntervalLearning;
    this.timeSpinner = timeSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntervalMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntervalMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attachToRoot false so it returns the ConstraintLayout root that
    // bind casts, not parent. When attachToParent is true the root is added by hand, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_interval_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntervalMainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // The seven lookups run from allGroups to timeSpinner. If only timeSpinner is missing, the six
    // earlier lookups succeed, the break leaves id at R.id.timeSpinner, and the exception names
    // timeSpinner.
    missingId: {
      id = R.id.allGroups;
      CheckBox allGroups = ViewBindings.findChildViewById(rootView, id);
      if (allGroups == null) {
        break missingId;
      }

      id = R.id.howDoItButton;
      Button howDoItButton = ViewBindings.findChildViewById(rootView, id);
      if (howDoItButton == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.stackCoursesView;
      LinearLayout stackCoursesView = ViewBindings.findChildViewById(rootView, id);
      if (stackCoursesView == null) {
        break missingId;
      }

      id = R.id.startIntervalLearnedButton;
      Button startIntervalLearnedButton = ViewBindings.findChildViewById(rootView, id);
      if (startIntervalLearnedButton == null) {
        break missingId;
      }

      id = R.id.startIntervalLearning;
      Button startIntervalLearning = ViewBindings.findChildViewById(rootView, id);
      if (startIntervalLearning == null) {
        break missingId;
      }

      id = R.id.timeSpinner;
      Spinner timeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timeSpinner == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a ConstraintLayout, even
      // after every child has been found.
      return new FragmentIntervalMainBinding((ConstraintLayout) rootView, allGroups, howDoItButton,
          linearLayout8, stackCoursesView, startIntervalLearnedButton, startIntervalLearning,
          timeSpinner);
    }
    // Runs only after a break. Reading the name through rootView's resources gives the id's
    // resource name rather than its raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
