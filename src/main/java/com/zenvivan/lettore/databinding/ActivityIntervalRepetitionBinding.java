/*
 * Inflates activity_interval_repetition and looks up its six required child views by id, keeping
 * them in final fields so callers reach them without findViewById. inflate builds the tree and
 * passes it to bind. bind checks each id in order and either returns a binding whose fields are
 * all non-null or throws, naming the first id it could not find. The root itself must be a
 * ConstraintLayout, or the cast in bind fails.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

/**
 * Holds the views of activity_interval_repetition.
 */
public final class ActivityIntervalRepetitionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText answer;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final TextView errorMessageTv;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button submit;

  private ActivityIntervalRepetitionBinding(@NonNull ConstraintLayout rootView, @NonNull EditText answer, @NonNull TextView descriptionTv, @NonNull TextView errorMessageTv, @NonNull ProgressBar loading, @NonNull TextView message, @NonNull Button submit) {
    this.rootView = rootView;
    this.answer = answer;
    this.descriptionTv = descriptionTv;
    this.errorMessageTv = errorMessageTv;
    this.loading = loading;
    this.message = message;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntervalRepetitionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no parent-derived layout parameters and nothing is
    // added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntervalRepetitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root, not parent,
    // and then adds it by hand; parent must be non-null when attachToParent is true, or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_interval_repetition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntervalRepetitionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out of this block leaves id set to the view
    // that was missing, which the exception below names.
    missingId: {
      id = R.id.answer;
      EditText answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.descriptionTv;
      TextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.errorMessageTv;
      TextView errorMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTv == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      return new ActivityIntervalRepetitionBinding((ConstraintLayout) rootView, answer, descriptionTv, errorMessageTv, loading, message, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
