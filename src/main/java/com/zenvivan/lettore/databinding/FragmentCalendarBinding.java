/*
 * Binds the fragment_calendar layout, whose LinearLayout root holds a ViewPager2. bind looks up
 * only the pager by id, which makes it the one view that can be reported missing. The root is then
 * exposed both through getRoot and through the main field. Instances come from inflate, which
 * builds the tree and calls bind, or from bind directly.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvivan.lettore.R;

public final class FragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 calendarViewPage;

  /**
   * The same object that getRoot returns, since bind sets it from the root itself rather than from
   * a child lookup.
   */
  @NonNull
  public final LinearLayout main;

  private FragmentCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 calendarViewPage, @NonNull LinearLayout main) {
    this.rootView = rootView;
    this.calendarViewPage = calendarViewPage;
    this.main = main;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root was inflated detached and, if asked, added to parent by hand, so bind sees the
    // layout root; parent must be non-null when attachToParent is true.
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The only lookup in bind, so on a break id always holds calendarViewPage's id.
      id = R.id.calendarViewPage;
      ViewPager2 calendarViewPage = ViewBindings.findChildViewById(rootView, id);
      if (calendarViewPage == null) {
        break missingId;
      }

      // main is the root itself, so it needs no lookup and never triggers the missing-view error.
      // A root that is not a LinearLayout throws ClassCastException here instead.
      LinearLayout main = (LinearLayout) rootView;

      return new FragmentCalendarBinding((LinearLayout) rootView, calendarViewPage, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
