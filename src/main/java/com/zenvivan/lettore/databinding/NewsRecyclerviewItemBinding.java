/*
 * Binds the news_recyclerview_item layout to a holder that exposes its root LinearLayout twice, as
 * getRoot and as newsRvItem, plus the priorityIcon image and the titleNewsTv text. inflate builds
 * the view tree and hands its root to bind, which checks the two children and throws if either is
 * absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

@SuppressWarnings("ALL")
public final class NewsRecyclerviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, set by casting the root in bind.
   */
  @NonNull
  public final LinearLayout newsRvItem;

  @NonNull
  public final ImageView priorityIcon;

  @NonNull
  public final TextView titleNewsTv;

  private NewsRecyclerviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout newsRvItem, @NonNull ImageView priorityIcon,
      @NonNull TextView titleNewsTv) {
    this.rootView = rootView;
    this.newsRvItem = newsRvItem;
    this.priorityIcon = priorityIcon;
    this.titleNewsTv = titleNewsTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsRecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsRecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_recyclerview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsRecyclerviewItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // The root itself is used as newsRvItem, so it is taken by cast instead of a lookup and can
      // never be reported missing. A root that is not a LinearLayout throws ClassCastException
      // here.
      LinearLayout newsRvItem = (LinearLayout) rootView;

      id = R.id.priorityIcon;
      ImageView priorityIcon = ViewBindings.findChildViewById(rootView, id);
      if (priorityIcon == null) {
        break missingId;
      }

      id = R.id.titleNewsTv;
      TextView titleNewsTv = ViewBindings.findChildViewById(rootView, id);
      if (titleNewsTv == null) {
        break missingId;
      }

      return new NewsRecyclerviewItemBinding((LinearLayout) rootView, newsRvItem, priorityIcon,
          titleNewsTv);
    }
    // id is the last one tried, so titleNewsTv is named only when priorityIcon was found and
    // titleNewsTv was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
