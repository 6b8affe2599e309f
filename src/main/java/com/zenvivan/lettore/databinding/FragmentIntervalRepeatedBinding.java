/*
 * Wraps the views of the fragment_interval_repeated layout in typed, non-null fields, so callers
 * avoid repeated findViewById calls. Callers either pass a LayoutInflater to inflate, which builds
 * the tree and then delegates to bind, or pass an already inflated root straight to bind. bind
 * looks up each required child by ID in a fixed order and builds the binding only when every
 * lookup succeeds. The first missing ID aborts with a NullPointerException that names it.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentIntervalRepeatedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button backAction;

  /**
   * Not a child lookup: bind assigns the root view itself here, so this field, rootView and
   * getRoot() all refer to the same FrameLayout.
   */
  @NonNull
  public final FrameLayout cardContainer;

  @NonNull
  public final ConstraintLayout emptyWordView;

  @NonNull
  public final ConstraintLayout finishView;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView timerTv;

  private FragmentIntervalRepeatedBinding(@NonNull FrameLayout rootView,
      @NonNull Button backAction, @NonNull FrameLayout cardContainer,
      @NonNull ConstraintLayout emptyWordView, @NonNull ConstraintLayout finishView,
      @NonNull TextView messageTv, @NonNull TextView textView11, @NonNull TextView textView12,
      @NonNull TextView textView13, @NonNull TextView timerTv) {
    this.rootView = rootView;
    this.backAction = backAction;
    this.cardContainer = cardContainer;
    this.emptyWordView = emptyWordView;
    this.finishView = finishView;
    this.messageTv = messageTv;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.timerTv = timerTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntervalRepeatedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root's layout_ attributes have nothing to generate layout
    // params from and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntervalRepeatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Attaching is
    // done by hand below, so the inflate-then-bind path is the same either way.
    View root = inflater.inflate(R.layout.fragment_interval_repeated, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntervalRepeatedBinding bind(@NonNull View rootView) {
    // id always holds the most recent ID tried, so after a break it names exactly the view that
    // was absent.
    int id;
    missingId: {
      id = R.id.backAction;
      Button backAction = ViewBindings.findChildViewById(rootView, id);
      if (backAction == null) {
        break missingId;
      }

      // A cast rather than a lookup. If the root is not a FrameLayout, this throws
      // ClassCastException here, before the remaining children are checked.
      FrameLayout cardContainer = (FrameLayout) rootView;

      id = R.id.emptyWordView;
      ConstraintLayout emptyWordView = ViewBindings.findChildViewById(rootView, id);
      if (emptyWordView == null) {
        break missingId;
      }

      id = R.id.finishView;
      ConstraintLayout finishView = ViewBindings.findChildViewById(rootView, id);
      if (finishView == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.timerTv;
      TextView timerTv = ViewBindings.findChildViewById(rootView, id);
      if (timerTv == null) {
        break missingId;
      }

      return new FragmentIntervalRepeatedBinding((FrameLayout) rootView, backAction, cardContainer,
          emptyWordView, finishView, messageTv, textView11, textView12, textView13, timerTv);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a readable resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
