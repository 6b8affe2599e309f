/*
 * Holds typed references to the three required children of the fragment_list_tests layout plus its
 * ConstraintLayout root. inflate creates the tree and hands it to bind. bind checks notTest, rv
 * and testsScrollView in that order and builds the binding only if all three exist. Otherwise it
 * throws a NullPointerException carrying the missing resource name.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentListTestsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notTest;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final ScrollView testsScrollView;

  private FragmentListTestsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView notTest,
      @NonNull RecyclerView rv, @NonNull ScrollView testsScrollView) {
    this.rootView = rootView;
    this.notTest = notTest;
    this.rv = rv;
    this.testsScrollView = testsScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListTestsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached shortcut: with a null parent, the root's layout_ attributes are not turned into
    // layout params, and nothing is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListTestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_tests, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent. Otherwise addView is invoked on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListTestsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.notTest;
      TextView notTest = ViewBindings.findChildViewById(rootView, id);
      if (notTest == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.testsScrollView;
      ScrollView testsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (testsScrollView == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a wrong root type surfaces as
      // ClassCastException rather than as the missing-ID error.
      return new FragmentListTestsBinding((ConstraintLayout) rootView, notTest, rv,
          testsScrollView);
    }
    // id is the ID of whichever check broke out, since each check sets it just before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
