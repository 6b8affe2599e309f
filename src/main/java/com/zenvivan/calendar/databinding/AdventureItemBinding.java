/*
 * Holds typed references to the views of the adventure_item layout so callers can skip repeated
 * lookups. Each inflate method builds the view tree from that layout and hands it to bind. bind
 * finds each required child by ID and passes them to the private constructor. getRoot then returns
 * the outer LinearLayout, and no field changes after construction.
 */
package com.zenvivan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.calendar.R;

public final class AdventureItemBinding implements ViewBinding {
    /**
     * The layout's outermost view, returned by getRoot; bind casts the inflated root to
     * LinearLayout, so a root of another type fails there with ClassCastException.
     */
    private final LinearLayout rootView;
    public final LinearLayout adventureInfo;
    public final TextView iconAdventure;
    public final ConstraintLayout infoBoard;
    public final TextView nameAdventure;
    public final TextView timeAdventure;

    private AdventureItemBinding(LinearLayout rootView,
                                 LinearLayout adventureInfo,
                                 TextView iconAdventure,
                                 ConstraintLayout infoBoard,
                                 TextView nameAdventure,
                                 TextView timeAdventure) {
        this.rootView = rootView;
        this.adventureInfo = adventureInfo;
        this.iconAdventure = iconAdventure;
        this.infoBoard = infoBoard;
        this.nameAdventure = nameAdventure;
        this.timeAdventure = timeAdventure;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is not attached and gets no layout params from a
     * container.
     */
    public static AdventureItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it.
     */
    public static AdventureItemBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent,
                                               boolean attachToParent) {
        // Passing false and adding the view afterwards lets the inflater use parent to build
        // layout params while attachment stays under this method's control.
        View root = inflater.inflate(R.layout.adventure_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the five children in a fixed order and stops at the first one not found; id always
     * holds the ID of the last lookup, so the error names the missing view. For example, if
     * iconAdventure is absent, id is R.id.iconAdventure when the labeled block is left, and the
     * NullPointerException message carries that resource name.
     */
    public static AdventureItemBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.adventureInfo;
            LinearLayout adventureInfo = ViewBindings.findChildViewById(rootView, id);
            if (adventureInfo != null) {
                id = R.id.iconAdventure;
                TextView iconAdventure = ViewBindings.findChildViewById(rootView, id);
                if (iconAdventure != null) {
                    id = R.id.infoBoard;
                    ConstraintLayout infoBoard = ViewBindings.findChildViewById(rootView, id);
                    if (infoBoard != null) {
                        id = R.id.nameAdventure;
                        TextView nameAdventure = ViewBindings.findChildViewById(rootView, id);
                        if (nameAdventure != null) {
                            id = R.id.timeAdventure;
                            TextView timeAdventure = ViewBindings.findChildViewById(rootView, id);
                            if (timeAdventure != null) {
                                return new AdventureItemBinding((LinearLayout) rootView, adventureInfo,
                                        iconAdventure, infoBoard, nameAdventure, timeAdventure);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
