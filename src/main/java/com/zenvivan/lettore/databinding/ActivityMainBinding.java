/*
 * Inflates activity_main and binds its views: ten are found by id beneath the root, and the root
 * itself is exposed both through getRoot and as mainConstraintLayout. inflate creates the tree and
 * hands it to bind. bind checks the ids in a fixed order and throws on the first one absent, so a
 * returned binding has every field non-null.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;
import com.zenvivan.lettore.SystemSupport.CustomSwipeRefreshLayout;

/**
 * Holds the views of activity_main.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final ImageView mailBtn;

  @NonNull
  public final ImageView mainButton;

  /**
   * Same object as rootView; bind takes it from the root rather than searching, since
   * ViewBindings.findChildViewById only looks inside the root's children.
   */
  @NonNull
  public final ConstraintLayout mainConstraintLayout;

  @NonNull
  public final TextView navMenuTv;

  @NonNull
  public final LinearLayout readNowMenu;

  @NonNull
  public final TextView readNowMenuTv;

  /**
   * Typed as the app's CustomSwipeRefreshLayout, so the view at R.id.refreshLayout must be of that
   * class or the typed lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  @NonNull
  public final ImageView supportBtn;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn, @NonNull FragmentContainerView fragmentContainerView, @NonNull ConstraintLayout loadingLayout, @NonNull ImageView mailBtn, @NonNull ImageView mainButton, @NonNull ConstraintLayout mainConstraintLayout, @NonNull TextView navMenuTv, @NonNull LinearLayout readNowMenu, @NonNull TextView readNowMenuTv, @NonNull CustomSwipeRefreshLayout refreshLayout, @NonNull ImageView supportBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.fragmentContainerView = fragmentContainerView;
    this.loadingLayout = loadingLayout;
    this.mailBtn = mailBtn;
    this.mainButton = mainButton;
    this.mainConstraintLayout = mainConstraintLayout;
    this.navMenuTv = navMenuTv;
    this.readNowMenu = readNowMenu;
    this.readNowMenuTv = readNowMenuTv;
    this.refreshLayout = refreshLayout;
    this.supportBtn = supportBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the layout's root gets no parent-derived layout parameters and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the inflated root; when attachToParent is true the
    // root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that, after a break, it holds the first missing view's id;
    // views found earlier are discarded.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.mailBtn;
      ImageView mailBtn = ViewBindings.findChildViewById(rootView, id);
      if (mailBtn == null) {
        break missingId;
      }

      id = R.id.main_button;
      ImageView mainButton = ViewBindings.findChildViewById(rootView, id);
      if (mainButton == null) {
        break missingId;
      }

      id = R.id.nav_menu_tv;
      TextView navMenuTv = ViewBindings.findChildViewById(rootView, id);
      if (navMenuTv == null) {
        break missingId;
      }

      id = R.id.readNowMenu;
      LinearLayout readNowMenu = ViewBindings.findChildViewById(rootView, id);
      if (readNowMenu == null) {
        break missingId;
      }

      id = R.id.readNowMenu_tv;
      TextView readNowMenuTv = ViewBindings.findChildViewById(rootView, id);
      if (readNowMenuTv == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      CustomSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Last lookup: if support_btn were absent, the nine views already found would be dropped and
      // the exception would name support_btn.
      id = R.id.support_btn;
      ImageView supportBtn = ViewBindings.findChildViewById(rootView, id);
      if (supportBtn == null) {
        break missingId;
      }

      // The root is cast twice, once for mainConstraintLayout and once for rootView; a root of
      // another type throws ClassCastException here.
      ConstraintLayout mainConstraintLayout = (ConstraintLayout) rootView;
      return new ActivityMainBinding((ConstraintLayout) rootView, backBtn, fragmentContainerView, loadingLayout, mailBtn, mainButton, mainConstraintLayout, navMenuTv, readNowMenu, readNowMenuTv, refreshLayout, supportBtn);
    }
    // getResourceName turns the numeric id into its resource name for the message; the
    // NullPointerException signals a layout that lacks a view this binding requires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
