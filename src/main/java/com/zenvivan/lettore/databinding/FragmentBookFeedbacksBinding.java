/*
 * Binds the RecyclerView and the TextView of the fragment_book_feedbacks layout under a
 * LinearLayout root. A caller inflates through inflate, or binds an existing tree through bind.
 * bind looks up feedbackRV first and then not_feedback, and it throws for the first one absent, so
 * both fields are non-null on any instance.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentBookFeedbacksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView feedbackRV;

  @NonNull
  public final TextView notFeedback;

  private FragmentBookFeedbacksBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView feedbackRV, @NonNull TextView notFeedback) {
    // Stores the references as given; bind has already confirmed each one is present.
    this.rootView = rootView;
    this.feedbackRV = feedbackRV;
    this.notFeedback = notFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookFeedbacksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookFeedbacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached on purpose so the returned view is the layout root and not parent. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_book_feedbacks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookFeedbacksBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If feedbackRV is missing, the message names feedbackRV and not_feedback is never looked
      // up.
      id = R.id.feedbackRV;
      RecyclerView feedbackRV = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRV == null) {
        break missingId;
      }

      id = R.id.not_feedback;
      TextView notFeedback = ViewBindings.findChildViewById(rootView, id);
      if (notFeedback == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed; any other root type
      // throws ClassCastException here.
      return new FragmentBookFeedbacksBinding((LinearLayout) rootView, feedbackRV, notFeedback);
    }
    // getResourceName gives the entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
