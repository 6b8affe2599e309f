/*
 * Wraps the inflated activity_book_detail layout in a typed holder with one final field per
 * required view: the collapsing toolbar and app bar, the title, cover and tabs, the download
 * controls and progress views, the feedback buttons, the five star images and their container, and
 * the toolbar. Either inflate overload inflates the layout and hands the root to bind. bind
 * resolves every child by id, one after another in a fixed order, and passes them all to the
 * private constructor. The first id that cannot be found ends the lookups and throws a
 * NullPointerException that names it, so a holder is only built when every view exists. The root
 * must be a CoordinatorLayout, and it is exposed both through getRoot and through the main field.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityBookDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The field has the same name as its type. Inside bind, the local of this name obscures the
   * class name in expression contexts, so static members of CollapsingToolbarLayout can't be
   * reached by their simple name after that local is declared.
   */
  @NonNull
  public final CollapsingToolbarLayout CollapsingToolbarLayout;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TabLayout bookTabLayout;

  @NonNull
  public final LinearLayout controllBookLayout;

  @NonNull
  public final ImageView coverImg;

  @NonNull
  public final Button downloadBtn;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final LinearLayout downloadProgressLayout;

  @NonNull
  public final TextView downloadProgressTv;

  @NonNull
  public final Button editFeedback;

  @NonNull
  public final ImageButton favoriteBtn;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than by an
   * id lookup.
   */
  @NonNull
  public final CoordinatorLayout main;

  @NonNull
  public final Button openBtn;

  @NonNull
  public final ImageButton redownloadBtn;

  @NonNull
  public final Button sendFeedback;

  @NonNull
  public final LinearLayout sendFeedbackLayout;

  @NonNull
  public final Button setFavoriteTvBtn;

  /**
   * The five stars are bound one by one as separate ImageViews, and the star_rating LinearLayout
   * is bound separately. Code that updates a rating has to handle each star field itself.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final LinearLayout starRating;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this constructor, and bind passes only views that passed their null check, so
   * every public field is non-null once the holder exists.
   */
  private ActivityBookDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout CollapsingToolbarLayout, @NonNull AppBarLayout appbar,
      @NonNull TextView bookName, @NonNull TabLayout bookTabLayout,
      @NonNull LinearLayout controllBookLayout, @NonNull ImageView coverImg,
      @NonNull Button downloadBtn, @NonNull ProgressBar downloadProgressBar,
      @NonNull LinearLayout downloadProgressLayout, @NonNull TextView downloadProgressTv,
      @NonNull Button editFeedback, @NonNull ImageButton favoriteBtn,
      @NonNull FrameLayout fragmentContainer, @NonNull CoordinatorLayout main,
      @NonNull Button openBtn, @NonNull ImageButton redownloadBtn, @NonNull Button sendFeedback,
      @NonNull LinearLayout sendFeedbackLayout, @NonNull Button setFavoriteTvBtn,
      @NonNull ImageView star1, @NonNull ImageView star2, @NonNull ImageView star3,
      @NonNull ImageView star4, @NonNull ImageView star5, @NonNull LinearLayout starRating,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.CollapsingToolbarLayout = CollapsingToolbarLayout;
    this.appbar = appbar;
    this.bookName = bookName;
    this.bookTabLayout = bookTabLayout;
    this.controllBookLayout = controllBookLayout;
    this.coverImg = coverImg;
    this.downloadBtn = downloadBtn;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadProgressLayout = downloadProgressLayout;
    this.downloadProgressTv = downloadProgressTv;
    this.editFeedback = editFeedback;
    this.favoriteBtn = favoriteBtn;
    this.fragmentContainer = fragmentContainer;
    this.main = main;
    this.openBtn = openBtn;
    this.redownloadBtn = redownloadBtn;
    this.sendFeedback = sendFeedback;
    this.sendFeedbackLayout = sendFeedbackLayout;
    this.setFavoriteTvBtn = setFavoriteTvBtn;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.starRating = starRating;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same object as main, typed as a CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the root gets no LayoutParams from a
    // parent until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself. Attaching to
    // the parent is done separately below, which means a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_book_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each check breaks out before any later lookup runs, so only the first missing view is
    // reported. For example, if both star3 and toolbar are missing, the lookups stop at star3 and
    // the message names only star3.
    missingId: {
      id = R.id.CollapsingToolbarLayout;
      // The lookup result is assigned straight to the declared view type; the match between that
      // type and the view in the layout is not checked here.
      CollapsingToolbarLayout CollapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (CollapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.bookTabLayout;
      TabLayout bookTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookTabLayout == null) {
        break missingId;
      }

      id = R.id.controll_book_layout;
      LinearLayout controllBookLayout = ViewBindings.findChildViewById(rootView, id);
      if (controllBookLayout == null) {
        break missingId;
      }

      id = R.id.coverImg;
      ImageView coverImg = ViewBindings.findChildViewById(rootView, id);
      if (coverImg == null) {
        break missingId;
      }

      id = R.id.downloadBtn;
      Button downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.downloadProgressBar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.downloadProgressLayout;
      LinearLayout downloadProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressLayout == null) {
        break missingId;
      }

      id = R.id.downloadProgressTv;
      TextView downloadProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressTv == null) {
        break missingId;
      }

      id = R.id.edit_feedback;
      Button editFeedback = ViewBindings.findChildViewById(rootView, id);
      if (editFeedback == null) {
        break missingId;
      }

      id = R.id.favorite_btn;
      ImageButton favoriteBtn = ViewBindings.findChildViewById(rootView, id);
      if (favoriteBtn == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so a root that is not a CoordinatorLayout throws
      // ClassCastException here, in the middle of the lookups and not at the end.
      CoordinatorLayout main = (CoordinatorLayout) rootView;

      id = R.id.openBtn;
      Button openBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.redownloadBtn;
      ImageButton redownloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (redownloadBtn == null) {
        break missingId;
      }

      id = R.id.send_feedback;
      Button sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      id = R.id.send_feedback_layout;
      LinearLayout sendFeedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedbackLayout == null) {
        break missingId;
      }

      id = R.id.setFavoriteTvBtn;
      Button setFavoriteTvBtn = ViewBindings.findChildViewById(rootView, id);
      if (setFavoriteTvBtn == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      ImageView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.star_rating;
      LinearLayout starRating = ViewBindings.findChildViewById(rootView, id);
      if (starRating == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Several of them share a type, for
      // example the Buttons and the ImageViews, so swapping two of them would still compile but
      // would bind the wrong view to a field.
      return new ActivityBookDetailBinding((CoordinatorLayout) rootView,
          CollapsingToolbarLayout, appbar, bookName, bookTabLayout, controllBookLayout, coverImg,
          downloadBtn, downloadProgressBar, downloadProgressLayout, downloadProgressTv, editFeedback,
          favoriteBtn, fragmentContainer, main, openBtn, redownloadBtn, sendFeedback,
          sendFeedbackLayout, setFavoriteTvBtn, star1, star2, star3, star4, star5, starRating,
          toolbar);
    }
    // id still holds the id whose lookup returned null, and getResourceName turns it into its full
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
