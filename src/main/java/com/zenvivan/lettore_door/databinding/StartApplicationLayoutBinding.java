/*
 * Holds typed references to the views of start_application_layout: the ConstraintLayout root, two
 * MotionLayouts, three guidelines and twelve image views. A caller either inflates the layout
 * through one of the inflate methods or passes an already inflated root to bind. Both paths end in
 * bind, which looks up each child by id and builds the object only when all of them are present.
 * The fields are final and set once in the private constructor, so a binding always refers to one
 * fixed view tree.
 */
package com.zenvivan.lettore_door.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore_door.R;

public final class StartApplicationLayoutBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot and typed as ConstraintLayout because bind casts the
     * root to that type.
     */
    private final ConstraintLayout rootView;

    public final ImageView bottomColumn;

    public final MotionLayout brandLayout;

    public final ImageView brandName;

    public final ImageView brandNameBoard;

    /**
     * Despite its name, this field holds a MotionLayout, matching the type looked up in bind.
     */
    public final MotionLayout constraintLayout;

    public final ImageView firstStep;

    public final Guideline guidelineForBottomColumn;

    public final Guideline guidelineForBottomDoors;

    public final Guideline guidelineForCenterVertical;

    public final ImageView imageView;

    public final ImageView italianFlagUnderBrandBoard;

    public final ImageView leftColumn;

    public final ImageView leftDoor;

    public final ImageView rightColumn;

    public final ImageView rightDoor;

    public final ImageView secondStep;

    public final ImageView topColumn;

    /**
     * Private, so every instance comes from bind after all seventeen child views have been found
     * non-null.
     */
    private StartApplicationLayoutBinding(ConstraintLayout rootView, ImageView bottomColumn,
            MotionLayout brandLayout, ImageView brandName, ImageView brandNameBoard,
            MotionLayout constraintLayout, ImageView firstStep, Guideline guidelineForBottomColumn,
            Guideline guidelineForBottomDoors, Guideline guidelineForCenterVertical,
            ImageView imageView, ImageView italianFlagUnderBrandBoard, ImageView leftColumn,
            ImageView leftDoor, ImageView rightColumn, ImageView rightDoor, ImageView secondStep,
            ImageView topColumn) {
        this.rootView = rootView;
        this.bottomColumn = bottomColumn;
        this.brandLayout = brandLayout;
        this.brandName = brandName;
        this.brandNameBoard = brandNameBoard;
        this.constraintLayout = constraintLayout;
        this.firstStep = firstStep;
        this.guidelineForBottomColumn = guidelineForBottomColumn;
        this.guidelineForBottomDoors = guidelineForBottomDoors;
        this.guidelineForCenterVertical = guidelineForCenterVertical;
        this.imageView = imageView;
        this.italianFlagUnderBrandBoard = italianFlagUnderBrandBoard;
        this.leftColumn = leftColumn;
        this.leftDoor = leftDoor;
        this.rightColumn = rightColumn;
        this.rightDoor = rightDoor;
        this.secondStep = secondStep;
        this.topColumn = topColumn;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    public static StartApplicationLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is used directly in
     * addView.
     */
    public static StartApplicationLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false still lets a non-null parent supply layout params for the root, while the
        // explicit add below decides whether the root joins the parent.
        View root = inflater.inflate(R.layout.start_application_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the attach, so a missing view throws when the root has already been
        // added to the parent.
        return bind(root);
    }

    /**
     * Also usable on a root inflated elsewhere; that root must be a ConstraintLayout, or the cast
     * before the constructor call fails.
     */
    public static StartApplicationLayoutBinding bind(View rootView) {
        // Looks up every required view; the first missing one breaks out with its id.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping the return and falling
        // through to the throw. The checks run in field order, so if left_door and right_door are
        // both absent, left_door is the one reported.
        missingId: {
            id = R.id.bottom_column;
            ImageView bottomColumn = ViewBindings.findChildViewById(rootView, id);
            if (bottomColumn == null) {
                break missingId;
            }

            id = R.id.brand_layout;
            MotionLayout brandLayout = ViewBindings.findChildViewById(rootView, id);
            if (brandLayout == null) {
                break missingId;
            }

            id = R.id.brand_name;
            ImageView brandName = ViewBindings.findChildViewById(rootView, id);
            if (brandName == null) {
                break missingId;
            }

            id = R.id.brand_name_board;
            ImageView brandNameBoard = ViewBindings.findChildViewById(rootView, id);
            if (brandNameBoard == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            MotionLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.first_step;
            ImageView firstStep = ViewBindings.findChildViewById(rootView, id);
            if (firstStep == null) {
                break missingId;
            }

            id = R.id.guideline_for_bottom_column;
            Guideline guidelineForBottomColumn = ViewBindings.findChildViewById(rootView, id);
            if (guidelineForBottomColumn == null) {
                break missingId;
            }

            id = R.id.guideline_for_bottom_doors;
            Guideline guidelineForBottomDoors = ViewBindings.findChildViewById(rootView, id);
            if (guidelineForBottomDoors == null) {
                break missingId;
            }

            id = R.id.guideline_for_center_vertical;
            Guideline guidelineForCenterVertical = ViewBindings.findChildViewById(rootView, id);
            if (guidelineForCenterVertical == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.italian_flag_under_brand_board;
            ImageView italianFlagUnderBrandBoard = ViewBindings.findChildViewById(rootView, id);
            if (italianFlagUnderBrandBoard == null) {
                break missingId;
            }

            id = R.id.left_column;
            ImageView leftColumn = ViewBindings.findChildViewById(rootView, id);
            if (leftColumn == null) {
                break missingId;
            }

            id = R.id.left_door;
            ImageView leftDoor = ViewBindings.findChildViewById(rootView, id);
            if (leftDoor == null) {
                break missingId;
            }

            id = R.id.right_column;
            ImageView rightColumn = ViewBindings.findChildViewById(rootView, id);
            if (rightColumn == null) {
                break missingId;
            }

            id = R.id.right_door;
            ImageView rightDoor = ViewBindings.findChildViewById(rootView, id);
            if (rightDoor == null) {
                break missingId;
            }

            id = R.id.second_step;
            ImageView secondStep = ViewBindings.findChildViewById(rootView, id);
            if (secondStep == null) {
                break missingId;
            }

            id = R.id.top_column;
            ImageView topColumn = ViewBindings.findChildViewById(rootView, id);
            if (topColumn == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded, so the constructor never receives a null
            // view.
            return new StartApplicationLayoutBinding((ConstraintLayout) rootView, bottomColumn,
                    brandLayout, brandName, brandNameBoard, constraintLayout, firstStep,
                    guidelineForBottomColumn, guidelineForBottomDoors, guidelineForCenterVertical,
                    imageView, italianFlagUnderBrandBoard, leftColumn, leftDoor, rightColumn,
                    rightDoor, secondStep, topColumn);
        }
        // id still holds the id that failed, and getResourceName turns it into a readable name
        // such as "com.zenvivan.lettore_door:id/left_door".
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as a NullPointerException, so a layout missing top_column fails with a message
        // ending in ":id/top_column".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
