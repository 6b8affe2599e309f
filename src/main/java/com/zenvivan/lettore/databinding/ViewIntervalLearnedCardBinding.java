/*
 * Wraps an inflated interval-learned card layout and holds typed references to its root and
 * sixteen public child views, so callers skip repeated id lookups. Callers either inflate the
 * layout through one of the two inflate overloads, both of which end in bind, or pass an already
 * inflated view straight to bind. bind checks each required child in a fixed order and fails on
 * the first absent one, so a constructed binding never holds a null reference. The root is
 * reachable both through getRoot and through cardRoot, which refer to the same ConstraintLayout
 * object.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class ViewIntervalLearnedCardBinding implements ViewBinding {
  /**
   * Private and handed out only through getRoot, which returns it typed as ConstraintLayout rather
   * than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionZone;

  /**
   * Same object as rootView: bind takes it from a cast of the root, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout cardRoot;

  @NonNull
  public final Button checkButton;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final FrameLayout nextWord;

  @NonNull
  public final TextView nextWordTv;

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
  public final EditText userTranslate;

  @NonNull
  public final ConstraintLayout userTranslateView;

  @NonNull
  public final View view;

  @NonNull
  public final TextView wordLabel;

  @NonNull
  public final ConstraintLayout wordView;

  /**
   * Private, so the only way to get an instance is bind, which has already checked that every
   * argument is non-null.
   */
  private ViewIntervalLearnedCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionZone, @NonNull ConstraintLayout cardRoot,
      @NonNull Button checkButton, @NonNull LinearLayout linearLayout2,
      @NonNull FrameLayout nextWord, @NonNull TextView nextWordTv, @NonNull ScrollView scrollView,
      @NonNull ImageButton showButton, @NonNull TextView transcriptionLabel,
      @NonNull TextView transcriptionTv, @NonNull LinearLayout translationStack,
      @NonNull EditText userTranslate, @NonNull ConstraintLayout userTranslateView,
      @NonNull View view, @NonNull TextView wordLabel, @NonNull ConstraintLayout wordView) {
    this.rootView = rootView;
    this.actionZone = actionZone;
    this.cardRoot = cardRoot;
    this.checkButton = checkButton;
    this.linearLayout2 = linearLayout2;
    this.nextWord = nextWord;
    this.nextWordTv = nextWordTv;
    this.scrollView = scrollView;
    this.showButton = showButton;
    this.transcriptionLabel = transcriptionLabel;
    this.transcriptionTv = transcriptionTv;
    this.translationStack = translationStack;
    this.userTranslate = userTranslate;
    this.userTranslateView = userTranslateView;
    this.view = view;
    this.wordLabel = wordLabel;
    this.wordView = wordView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntervalLearnedCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no LayoutParams from a parent;
    // whoever later adds the root to a container supplies those params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntervalLearnedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false and addView is called below instead, so here parent only
    // shapes the root's LayoutParams. When attachToParent is true, parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_interval_learned_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntervalLearnedCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every lookup stores its id in id before searching, so when a check breaks out, id names
    // exactly the view that failed; if checkButton is absent, id holds R.id.checkButton when the
    // exception is built.
    missingId: {
      id = R.id.action_zone;
      // findChildViewById searches only the root's descendants, never the root itself, and returns
      // null for a root that is not a ViewGroup, in which case this first check already fails.
      LinearLayout actionZone = ViewBindings.findChildViewById(rootView, id);
      if (actionZone == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; it is reached only after
      // action_zone has been found.
      ConstraintLayout cardRoot = (ConstraintLayout) rootView;

      id = R.id.checkButton;
      Button checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.next_word;
      FrameLayout nextWord = ViewBindings.findChildViewById(rootView, id);
      if (nextWord == null) {
        break missingId;
      }

      id = R.id.nextWordTv;
      TextView nextWordTv = ViewBindings.findChildViewById(rootView, id);
      if (nextWordTv == null) {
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

      id = R.id.userTranslate;
      EditText userTranslate = ViewBindings.findChildViewById(rootView, id);
      if (userTranslate == null) {
        break missingId;
      }

      id = R.id.userTranslateView;
      ConstraintLayout userTranslateView = ViewBindings.findChildViewById(rootView, id);
      if (userTranslateView == null) {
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

      id = R.id.wordView;
      ConstraintLayout wordView = ViewBindings.findChildViewById(rootView, id);
      if (wordView == null) {
        break missingId;
      }

      // The cast repeats the one used for cardRoot, so rootView and cardRoot end up as the same
      // object.
      return new ViewIntervalLearnedCardBinding((ConstraintLayout) rootView, actionZone, cardRoot,
          checkButton, linearLayout2, nextWord, nextWordTv, scrollView, showButton,
          transcriptionLabel, transcriptionTv, translationStack, userTranslate, userTranslateView,
          view, wordLabel, wordView);
    }
    // getResourceName gives a full name of the form package:id/entry, so the message names the
    // failing view by its layout id, for example one ending in id/checkButton.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
