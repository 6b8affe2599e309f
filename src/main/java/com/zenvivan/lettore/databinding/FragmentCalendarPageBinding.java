/*
 * Gives typed access to the nine views of the fragment_calendar_page layout, including two
 * RecyclerViews, a SwitchCompat, a Button and several TextViews and nested LinearLayouts, under a
 * LinearLayout root. inflate builds the tree and hands its root to bind, or a caller binds an
 * existing tree directly. bind resolves the ids in a fixed order and throws naming the first
 * missing one, so every public field is non-null on any instance.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentCalendarPageBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView adventuresRV;

  @NonNull
  public final RecyclerView calendarRV;

  @NonNull
  public final TextView eventsNoExsistTv;

  @NonNull
  public final LinearLayout listAdentures;

  @NonNull
  public final LinearLayout listEventsEmpty;

  @NonNull
  public final TextView monthName;

  @NonNull
  public final SwitchCompat onlyMy;

  @NonNull
  public final Button resetToday;

  @NonNull
  public final TextView selectedDay;

  /**
   * Private, so each instance comes from bind after all nine views were found; it only stores the
   * references.
   */
  private FragmentCalendarPageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView adventuresRV, @NonNull RecyclerView calendarRV,
      @NonNull TextView eventsNoExsistTv, @NonNull LinearLayout listAdentures,
      @NonNull LinearLayout listEventsEmpty, @NonNull TextView monthName,
      @NonNull SwitchCompat onlyMy, @NonNull Button resetToday, @NonNull TextView selectedDay) {
    this.rootView = rootView;
    this.adventuresRV = adventuresRV;
    this.calendarRV = calendarRV;
    this.eventsNoExsistTv = eventsNoExsistTv;
    this.listAdentures = listAdentures;
    this.listEventsEmpty = listEventsEmpty;
    this.monthName = monthName;
    this.onlyMy = onlyMy;
    this.resetToday = resetToday;
    this.selectedDay = selectedDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached and added to parent only when attachToParent is true. The view
    // given to bind is therefore the layout root, never the container. parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.fragment_calendar_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first failure. For example, if only only_my is
      // absent, the first six views are found, id becomes only_my's id, the break follows, and
      // reset_today and selectedDay are never checked.
      id = R.id.adventuresRV;
      RecyclerView adventuresRV = ViewBindings.findChildViewById(rootView, id);
      if (adventuresRV == null) {
        break missingId;
      }

      id = R.id.calendarRV;
      RecyclerView calendarRV = ViewBindings.findChildViewById(rootView, id);
      if (calendarRV == null) {
        break missingId;
      }

      id = R.id.eventsNoExsistTv;
      TextView eventsNoExsistTv = ViewBindings.findChildViewById(rootView, id);
      if (eventsNoExsistTv == null) {
        break missingId;
      }

      id = R.id.listAdentures;
      LinearLayout listAdentures = ViewBindings.findChildViewById(rootView, id);
      if (listAdentures == null) {
        break missingId;
      }

      id = R.id.listEventsEmpty;
      LinearLayout listEventsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (listEventsEmpty == null) {
        break missingId;
      }

      id = R.id.month_name;
      TextView monthName = ViewBindings.findChildViewById(rootView, id);
      if (monthName == null) {
        break missingId;
      }

      id = R.id.only_my;
      SwitchCompat onlyMy = ViewBindings.findChildViewById(rootView, id);
      if (onlyMy == null) {
        break missingId;
      }

      id = R.id.reset_today;
      Button resetToday = ViewBindings.findChildViewById(rootView, id);
      if (resetToday == null) {
        break missingId;
      }

      id = R.id.selectedDay;
      TextView selectedDay = ViewBindings.findChildViewById(rootView, id);
      if (selectedDay == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view.
      return new FragmentCalendarPageBinding((LinearLayout) rootView, adventuresRV, calendarRV,
          eventsNoExsistTv, listAdentures, listEventsEmpty, monthName, onlyMy, resetToday,
          selectedDay);
    }
    // Turns the id left by the break into its package:type/entry name. getResourceName throws
    // Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
