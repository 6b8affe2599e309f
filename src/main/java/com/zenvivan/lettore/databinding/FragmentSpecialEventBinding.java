/*
 * Binds the fragment_special_event layout, whose root is a FrameLayout, to fifteen typed final
 * fields: three buttons, one image view, ten text views and one plain View. inflate builds the
 * view tree from the layout resource and hands it to bind. bind looks up every child by ID and
 * calls the private constructor only once all are found. bind may also wrap a tree inflated
 * elsewhere if its root is a FrameLayout.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentSpecialEventBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button connectToEvent;

  @NonNull
  public final ImageView coverEvent;

  @NonNull
  public final TextView dateEnd;

  @NonNull
  public final TextView dateEndMsc;

  @NonNull
  public final TextView dateStart;

  @NonNull
  public final TextView dateStartMsc;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button subscribe;

  @NonNull
  public final TextView timeEnd;

  @NonNull
  public final TextView timeEndMsc;

  @NonNull
  public final TextView timeStart;

  @NonNull
  public final TextView timeStartMsc;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button unsubscribe;

  @NonNull
  public final View view4;

  /**
   * Private, so instances come only from bind, after all fifteen views are non-null.
   */
  private FragmentSpecialEventBinding(@NonNull FrameLayout rootView,
      @NonNull Button connectToEvent, @NonNull ImageView coverEvent, @NonNull TextView dateEnd,
      @NonNull TextView dateEndMsc, @NonNull TextView dateStart, @NonNull TextView dateStartMsc,
      @NonNull TextView description, @NonNull Button subscribe, @NonNull TextView timeEnd,
      @NonNull TextView timeEndMsc, @NonNull TextView timeStart, @NonNull TextView timeStartMsc,
      @NonNull TextView title, @NonNull Button unsubscribe, @NonNull View view4) {
    this.rootView = rootView;
    this.connectToEvent = connectToEvent;
    this.coverEvent = coverEvent;
    this.dateEnd = dateEnd;
    this.dateEndMsc = dateEndMsc;
    this.dateStart = dateStart;
    this.dateStartMsc = dateStartMsc;
    this.description = description;
    this.subscribe = subscribe;
    this.timeEnd = timeEnd;
    this.timeEndMsc = timeEndMsc;
    this.timeStart = timeStart;
    this.timeStartMsc = timeStartMsc;
    this.title = title;
    this.unsubscribe = unsubscribe;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecialEventBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent, and its XML layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecialEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added afterwards only when
    // asked, and parent must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_special_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpecialEventBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    missingId: {
      // The field name and the resource ID are spelled differently here: the field is
      // connectToEvent and the ID is connect_to_event, so a search for one will not find the
      // other.
      id = R.id.connect_to_event;
      Button connectToEvent = ViewBindings.findChildViewById(rootView, id);
      if (connectToEvent == null) {
        break missingId;
      }

      id = R.id.coverEvent;
      ImageView coverEvent = ViewBindings.findChildViewById(rootView, id);
      if (coverEvent == null) {
        break missingId;
      }

      id = R.id.dateEnd;
      TextView dateEnd = ViewBindings.findChildViewById(rootView, id);
      if (dateEnd == null) {
        break missingId;
      }

      id = R.id.dateEndMsc;
      TextView dateEndMsc = ViewBindings.findChildViewById(rootView, id);
      if (dateEndMsc == null) {
        break missingId;
      }

      id = R.id.dateStart;
      TextView dateStart = ViewBindings.findChildViewById(rootView, id);
      if (dateStart == null) {
        break missingId;
      }

      id = R.id.dateStartMsc;
      TextView dateStartMsc = ViewBindings.findChildViewById(rootView, id);
      if (dateStartMsc == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.subscribe;
      Button subscribe = ViewBindings.findChildViewById(rootView, id);
      if (subscribe == null) {
        break missingId;
      }

      // Lookups run in this fixed sequence; if timeEnd and view4 both fail, id is left at
      // R.id.timeEnd and that name is reported.
      id = R.id.timeEnd;
      TextView timeEnd = ViewBindings.findChildViewById(rootView, id);
      if (timeEnd == null) {
        break missingId;
      }

      id = R.id.timeEndMsc;
      TextView timeEndMsc = ViewBindings.findChildViewById(rootView, id);
      if (timeEndMsc == null) {
        break missingId;
      }

      id = R.id.timeStart;
      TextView timeStart = ViewBindings.findChildViewById(rootView, id);
      if (timeStart == null) {
        break missingId;
      }

      id = R.id.timeStartMsc;
      TextView timeStartMsc = ViewBindings.findChildViewById(rootView, id);
      if (timeStartMsc == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unsubscribe;
      Button unsubscribe = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribe == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the FrameLayout cast fails with a
      // ClassCastException if the layout's top view has another type.
      return new FragmentSpecialEventBinding((FrameLayout) rootView, connectToEvent, coverEvent,
          dateEnd, dateEndMsc, dateStart, dateStartMsc, description, subscribe, timeEnd, timeEndMsc,
          timeStart, timeStartMsc, title, unsubscribe, view4);
    }
    // getResourceName turns the integer ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning a binding with a null field, so
    // callers may use every field without checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
