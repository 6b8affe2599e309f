/*
 * Gives typed access to the views of the activity_event layout. The inflate overloads build the
 * view tree and pass its root to bind. bind looks up each required child by id in a fixed order
 * and hands them all to the private constructor. No binding is built unless every lookup succeeds,
 * so a binding only holds references into the one view tree it was bound against.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

/**
 * Every field is final and set once by the constructor, so a binding never switches to another
 * view tree.
 */
public final class ActivityEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionBtn;

  @NonNull
  public final TextView activityTitleNewsTv;

  @NonNull
  public final TextView bodyNewsTv;

  @NonNull
  public final ConstraintLayout loadingLayout;

  /**
   * main is not looked up by id: bind casts the root view itself, so main and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout newsLayout;

  @NonNull
  public final ImageView priorityIcon;

  @NonNull
  public final WebView webNews;

  private ActivityEventBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionBtn,
      @NonNull TextView activityTitleNewsTv, @NonNull TextView bodyNewsTv,
      @NonNull ConstraintLayout loadingLayout, @NonNull ConstraintLayout main,
      @NonNull LinearLayout newsLayout, @NonNull ImageView priorityIcon,
      @NonNull WebView webNews) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.activityTitleNewsTv = activityTitleNewsTv;
    this.bodyNewsTv = bodyNewsTv;
    this.loadingLayout = loadingLayout;
    this.main = main;
    this.newsLayout = newsLayout;
    this.priorityIcon = priorityIcon;
    this.webNews = webNews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the layout gets no parent layout params and stays detached; the caller must
    // attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false stops the
    // inflater from attaching, so it returns the layout's own root rather than parent, which is
    // what bind needs. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block with id still set to the id that failed; only
    // when every lookup succeeds is the return reached.
    missingId: {
      id = R.id.actionBtn;
      Button actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.activityTitleNewsTv;
      TextView activityTitleNewsTv = ViewBindings.findChildViewById(rootView, id);
      if (activityTitleNewsTv == null) {
        break missingId;
      }

      id = R.id.bodyNewsTv;
      TextView bodyNewsTv = ViewBindings.findChildViewById(rootView, id);
      if (bodyNewsTv == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the view handed to bind is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.newsLayout;
      LinearLayout newsLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsLayout == null) {
        break missingId;
      }

      id = R.id.priorityIcon;
      ImageView priorityIcon = ViewBindings.findChildViewById(rootView, id);
      if (priorityIcon == null) {
        break missingId;
      }

      id = R.id.webNews;
      WebView webNews = ViewBindings.findChildViewById(rootView, id);
      if (webNews == null) {
        break missingId;
      }

      return new ActivityEventBinding((ConstraintLayout) rootView, actionBtn, activityTitleNewsTv,
          bodyNewsTv, loadingLayout, main, newsLayout, priorityIcon, webNews);
    }
    // Lookups run in field order, so only the first missing view is named: if actionBtn is found
    // but activityTitleNewsTv is not, id still holds R.id.activityTitleNewsTv and that resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
