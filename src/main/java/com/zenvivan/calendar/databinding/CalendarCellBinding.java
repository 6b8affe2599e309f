/*
 * Binds the calendar_cell layout to typed fields for its adventure grid, day label, cover image
 * and special-event image. inflate creates the view tree and passes it to bind. bind checks each
 * required child by ID before calling the private constructor, and getRoot returns the outer
 * ConstraintLayout.
 */
package com.zenvivan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.calendar.R;

public final class CalendarCellBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final GridLayout adventureGridLayout;
    public final TextView cellDayTv;
    public final ImageView cover;
    /**
     * Refers to the same object as rootView, because bind passes the cast root here instead of
     * searching for a child view.
     */
    public final ConstraintLayout layout_2;
    public final ImageView specialEvent;

    private CalendarCellBinding(ConstraintLayout rootView,
                                GridLayout adventureGridLayout,
                                TextView cellDayTv,
                                ImageView cover,
                                ConstraintLayout layout,
                                ImageView specialEvent) {
        this.rootView = rootView;
        this.adventureGridLayout = adventureGridLayout;
        this.cellDayTv = cellDayTv;
        this.cover = cover;
        this.layout_2 = layout;
        this.specialEvent = specialEvent;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CalendarCellBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise addView is called on it.
     */
    public static CalendarCellBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent,
                                              boolean attachToParent) {
        View root = inflater.inflate(R.layout.calendar_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root itself is taken as layout with no lookup or null check, so only four children can
     * be missing. If, say, cover is absent, id is R.id.cover when the labeled block is left, and
     * the exception message names it.
     */
    public static CalendarCellBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.adventureGridLayout;
            GridLayout adventureGridLayout = ViewBindings.findChildViewById(rootView, id);
            if (adventureGridLayout != null) {
                id = R.id.cellDayTv;
                TextView cellDayTv = ViewBindings.findChildViewById(rootView, id);
                if (cellDayTv != null) {
                    id = R.id.cover;
                    ImageView cover = ViewBindings.findChildViewById(rootView, id);
                    if (cover != null) {
                        // This cast throws ClassCastException if the inflated root is not a
                        // ConstraintLayout, and it runs before specialEvent is checked.
                        ConstraintLayout layout = (ConstraintLayout) rootView;
                        id = R.id.specialEvent;
                        ImageView specialEvent = ViewBindings.findChildViewById(rootView, id);
                        if (specialEvent != null) {
                            return new CalendarCellBinding((ConstraintLayout) rootView, adventureGridLayout,
                                    cellDayTv, cover, layout, specialEvent);
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
