/*
 * Binds an inflated interval-repeated card layout to typed fields: its ConstraintLayout root plus
 * thirteen public views, among them three FrameLayout answer buttons and the show button. inflate
 * reads the layout and delegates to bind, and bind can also take a view inflated elsewhere. bind
 * looks up each child by id in a fixed order and throws on the first one that is absent, so any
 * binding it returns has every field set.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class ViewIntervalRepitedCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; cardRoot refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionZone;

  /**
   * Not looked up by id; bind sets it from the root itself.
   */
  @NonNull
  public final ConstraintLayout cardRoot;

  @NonNull
  public final FrameLayout forgottenButton;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final FrameLayout negativeButton;

  @NonNull
  public final FrameLayout positiveButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageButton showButton;

  @NonNull
  public final TextView transcriptionLabel;

  @NonNull
  public final TextView transcriptionTv;

  @NonNull
  public final LinearLayout translationStack;

  @NonNull
  public final View view;

  @NonNull
  public final TextView wordLabel;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ViewIntervalRepitedCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionZone, @NonNull ConstraintLayout cardRoot,
      @NonNull FrameLayout forgottenButton, @NonNull LinearLayout linearLayout2,
      @NonNull FrameLayout negativeButton, @NonNull FrameLayout positiveButton,
      @NonNull ScrollView scrollView, @NonNull ImageButton showButton,
      @NonNull TextView transcriptionLabel, @NonNull TextView transcriptionTv,
      @NonNull LinearLayout translationStack, @NonNull View view, @NonNull TextView wordLabel) {
    this.rootView = rootView;
    this.actionZone = actionZone;
    this.cardRoot = cardRoot;
    this.forgottenButton = forgottenButton;
    this.linearLayout2 = linearLayout2;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.scrollView = scrollView;
    this.showButton = showButton;
    this.transcriptionLabel = transcriptionLabel;
    this.transcriptionTv = transcriptionTv;
    this.translationStack = translationStack;
    this.view = view;
    this.wordLabel = wordLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntervalRepitedCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root has no LayoutParams taken from a parent until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntervalRepitedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the root by hand keeps the parent's
    // LayoutParams and still hands the root to bind. A true attachToParent with a null parent
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.view_interval_repited_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntervalRepitedCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is overwritten before each search, so at a break it still holds the id of the view that
    // was not found, e.g. R.id.negative_button when only that one is missing.
    missingId: {
      id = R.id.action_zone;
      // Searches below the root only, so a root that carries action_zone itself would still fail
      // this check.
      LinearLayout actionZone = ViewBindings.findChildViewById(rootView, id);
      if (actionZone == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, not with the
      // missing-view message.
      ConstraintLayout cardRoot = (ConstraintLayout) rootView;

      id = R.id.forgotten_button;
      FrameLayout forgottenButton = ViewBindings.findChildViewById(rootView, id);
      if (forgottenButton == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.negative_button;
      FrameLayout negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      FrameLayout positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.show_button;
      ImageButton showButton = ViewBindings.findChildViewById(rootView, id);
      if (showButton == null) {
        break missingId;
      }

      id = R.id.transcription_label;
      TextView transcriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (transcriptionLabel == null) {
        break missingId;
      }

      id = R.id.transcriptionTv;
      TextView transcriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (transcriptionTv == null) {
        break missingId;
      }

      id = R.id.translation_stack;
      LinearLayout translationStack = ViewBindings.findChildViewById(rootView, id);
      if (translationStack == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.word_label;
      TextView wordLabel = ViewBindings.findChildViewById(rootView, id);
      if (wordLabel == null) {
        break missingId;
      }

      return new ViewIntervalRepitedCardBinding((ConstraintLayout) rootView, actionZone, cardRoot,
          forgottenButton, linearLayout2, negativeButton, positiveButton, scrollView, showButton,
          transcriptionLabel, transcriptionTv, translationStack, view, wordLabel);
    }
    // Turns the saved numeric id into its resource name so the message says which view in the
    // layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
