/*
 * Wraps the inflated activity_connection_test layout in a typed holder for its single btnGetTest
 * button and its LinearLayout root. bind throws a NullPointerException that names btnGetTest if
 * that button is absent. The root is exposed both through getRoot and as main.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class ActivityConnectionTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGetTest;

  @NonNull
  public final LinearLayout main;

  private ActivityConnectionTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnGetTest,
      @NonNull LinearLayout main) {
    this.rootView = rootView;
    this.btnGetTest = btnGetTest;
    this.main = main;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectionTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectionTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. Attaching happens by hand,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_connection_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectionTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Only one id is looked up here, so reaching the exception below always means btnGetTest was
    // missing.
    missingId: {
      id = R.id.btnGetTest;
      Button btnGetTest = ViewBindings.findChildViewById(rootView, id);
      if (btnGetTest == null) {
        break missingId;
      }

      // main is the root itself, cast rather than looked up, so a root that is not a LinearLayout
      // throws ClassCastException.
      LinearLayout main = (LinearLayout) rootView;

      return new ActivityConnectionTestBinding((LinearLayout) rootView, btnGetTest, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
