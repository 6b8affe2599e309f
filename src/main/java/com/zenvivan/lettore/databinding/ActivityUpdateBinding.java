/*
 * Holds typed references to the views of the activity_update layout so callers reach them without
 * their own lookups. inflate builds the layout and passes its root to bind, which finds each child
 * by id and creates the object, or throws naming the first id it could not find. The root must be
 * a ConstraintLayout, since bind casts it and exposes it both through getRoot and as main.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

/**
 * A view binding for the layout activity_update.xml.
 * <p>
 * Provides direct access to all views in the layout. Null-safety is handled via @Nullable and
 * @NonNull annotations based on the layout configuration.
 */
public final class ActivityUpdateBinding implements ViewBinding {
  /**
   * This is the same object as main; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionSoft;

  @NonNull
  public final Button downloadBtn;

  @NonNull
  public final ConstraintLayout downloadLayout;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView downloadProgressTv;

  /**
   * Exposed like the other views, although a Guideline only positions its neighbours and draws
   * nothing.
   */
  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final Button installBtn;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ScrollView scrollView3;

  @NonNull
  public final TextView textView4;

  /**
   * The constructor is private, so bind is the only way to create the object; it assigns each view
   * without checks because bind has already ensured none is null.
   */
  private ActivityUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionSoft, @NonNull Button downloadBtn,
      @NonNull ConstraintLayout downloadLayout, @NonNull ProgressBar downloadProgressBar,
      @NonNull TextView downloadProgressTv, @NonNull Guideline guideline12,
      @NonNull Button installBtn, @NonNull ConstraintLayout main, @NonNull ScrollView scrollView3,
      @NonNull TextView textView4) {
    this.rootView = rootView;
    this.descriptionSoft = descriptionSoft;
    this.downloadBtn = downloadBtn;
    this.downloadLayout = downloadLayout;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadProgressTv = downloadProgressTv;
    this.guideline12 = guideline12;
    this.installBtn = installBtn;
    this.main = main;
    this.scrollView3 = scrollView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout parameters on the root's XML tag are not resolved
   * against any container.
   */
  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false so the root can be added explicitly and still be
    // returned. Passing true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries the ids in a fixed order while id holds the one being tried, so the exception message
   * names the first view that is missing.
   */
  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.descriptionSoft;
      TextView descriptionSoft = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSoft == null) {
        break missingId;
      }

      id = R.id.downloadBtn;
      Button downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.downloadLayout;
      ConstraintLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.downloadProgressBar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.downloadProgressTv;
      TextView downloadProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressTv == null) {
        break missingId;
      }

      id = R.id.guideline12;
      Guideline guideline12 = ViewBindings.findChildViewById(rootView, id);
      if (guideline12 == null) {
        break missingId;
      }

      id = R.id.installBtn;
      Button installBtn = ViewBindings.findChildViewById(rootView, id);
      if (installBtn == null) {
        break missingId;
      }

      // main is not looked up by id because it is the root itself, cast like the first constructor
      // argument; a root of another type throws ClassCastException instead of the missing-view
      // error.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      return new ActivityUpdateBinding((ConstraintLayout) rootView, descriptionSoft, downloadBtn,
          downloadLayout, downloadProgressBar, downloadProgressTv, guideline12, installBtn, main,
          scrollView3, textView4);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
