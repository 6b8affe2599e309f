/*
 * Gives typed access to the views of the activity_feedback_after_destroy_account layout: thirteen
 * CheckBox fields, one EditText, one Button and the ConstraintLayout root. inflate builds the view
 * tree and passes its root to bind. bind looks up each child by id in a fixed order and throws on
 * the first one not found; otherwise it hands them all to the private constructor. The binding
 * reads no checked states or text itself; those are read through these fields by whoever holds the
 * binding.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

/**
 * All references are final and non-null once constructed, because bind checks each lookup before
 * calling the constructor.
 */
public final class ActivityFeedbackAfterDestroyAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field name matches the R.id of the same name that bind looks up, so a rename must change
   * the layout id, the field and the lookup together.
   */
  @NonNull
  public final CheckBox accauntDublicateCheckbox;

  @NonNull
  public final CheckBox changeWorkMailRegionCheckbox;

  @NonNull
  public final CheckBox contentIsNotPolezniyCheckbox;

  @NonNull
  public final CheckBox dontUseServiceCheckbox;

  @NonNull
  public final CheckBox hightPriceCheckbox;

  @NonNull
  public final CheckBox lichniyeObstoyatelstvaCheckbox;

  /**
   * bind does not look this up by id: it is the root view cast to ConstraintLayout, the same
   * object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final CheckBox migrateOtherServiceCheckbox;

  @NonNull
  public final CheckBox notHaveNeededFunctionsCheckbox;

  @NonNull
  public final CheckBox otherCheckbox;

  @NonNull
  public final EditText otherMessageEditText;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final CheckBox tooHardUseServiceCheckbox;

  @NonNull
  public final CheckBox tooMoreNotificationsCheckbox;

  @NonNull
  public final CheckBox trubelsWithLogInOrPaymentCheckbox;

  @NonNull
  public final CheckBox veryMoreBugsCheckbox;

  /**
   * Thirteen of the parameters are CheckBox, so their order must match the argument list in bind
   * exactly; swapping two would compile and bind each field to the other box.
   */
  private ActivityFeedbackAfterDestroyAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox accauntDublicateCheckbox, @NonNull CheckBox changeWorkMailRegionCheckbox,
      @NonNull CheckBox contentIsNotPolezniyCheckbox, @NonNull CheckBox dontUseServiceCheckbox,
      @NonNull CheckBox hightPriceCheckbox, @NonNull CheckBox lichniyeObstoyatelstvaCheckbox,
      @NonNull ConstraintLayout main, @NonNull CheckBox migrateOtherServiceCheckbox,
      @NonNull CheckBox notHaveNeededFunctionsCheckbox, @NonNull CheckBox otherCheckbox,
      @NonNull EditText otherMessageEditText, @NonNull Button sendButton,
      @NonNull CheckBox tooHardUseServiceCheckbox, @NonNull CheckBox tooMoreNotificationsCheckbox,
      @NonNull CheckBox trubelsWithLogInOrPaymentCheckbox, @NonNull CheckBox veryMoreBugsCheckbox) {
    this.rootView = rootView;
    this.accauntDublicateCheckbox = accauntDublicateCheckbox;
    this.changeWorkMailRegionCheckbox = changeWorkMailRegionCheckbox;
    this.contentIsNotPolezniyCheckbox = contentIsNotPolezniyCheckbox;
    this.dontUseServiceCheckbox = dontUseServiceCheckbox;
    this.hightPriceCheckbox = hightPriceCheckbox;
    this.lichniyeObstoyatelstvaCheckbox = lichniyeObstoyatelstvaCheckbox;
    this.main = main;
    this.migrateOtherServiceCheckbox = migrateOtherServiceCheckbox;
    this.notHaveNeededFunctionsCheckbox = notHaveNeededFunctionsCheckbox;
    this.otherCheckbox = otherCheckbox;
    this.otherMessageEditText = otherMessageEditText;
    this.sendButton = sendButton;
    this.tooHardUseServiceCheckbox = tooHardUseServiceCheckbox;
    this.tooMoreNotificationsCheckbox = tooMoreNotificationsCheckbox;
    this.trubelsWithLogInOrPaymentCheckbox = trubelsWithLogInOrPaymentCheckbox;
    this.veryMoreBugsCheckbox = veryMoreBugsCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackAfterDestroyAccountBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent layout params; the caller must attach getRoot() to the
    // window or a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackAfterDestroyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; inflating with false returns the layout's own root,
    // which bind requires, and the optional addView attaches it afterwards. attachToParent true
    // with a null parent cannot reach addView safely, so callers pass a parent whenever they ask
    // for attaching.
    View root = inflater.inflate(R.layout.activity_feedback_after_destroy_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackAfterDestroyAccountBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks to the throw after this labeled block, leaving id set to that
    // lookup's id; the return is reached only when all fifteen children were found.
    missingId: {
      id = R.id.accauntDublicateCheckbox;
      CheckBox accauntDublicateCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (accauntDublicateCheckbox == null) {
        break missingId;
      }

      id = R.id.changeWorkMailRegionCheckbox;
      CheckBox changeWorkMailRegionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (changeWorkMailRegionCheckbox == null) {
        break missingId;
      }

      id = R.id.contentIsNotPolezniyCheckbox;
      CheckBox contentIsNotPolezniyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (contentIsNotPolezniyCheckbox == null) {
        break missingId;
      }

      id = R.id.dontUseServiceCheckbox;
      CheckBox dontUseServiceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (dontUseServiceCheckbox == null) {
        break missingId;
      }

      id = R.id.hightPriceCheckbox;
      CheckBox hightPriceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (hightPriceCheckbox == null) {
        break missingId;
      }

      id = R.id.lichniyeObstoyatelstvaCheckbox;
      CheckBox lichniyeObstoyatelstvaCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (lichniyeObstoyatelstvaCheckbox == null) {
        break missingId;
      }

      // The root itself becomes main; if the layout's root is not a ConstraintLayout this cast
      // throws ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.migrateOtherServiceCheckbox;
      CheckBox migrateOtherServiceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (migrateOtherServiceCheckbox == null) {
        break missingId;
      }

      id = R.id.notHaveNeededFunctionsCheckbox;
      CheckBox notHaveNeededFunctionsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (notHaveNeededFunctionsCheckbox == null) {
        break missingId;
      }

      id = R.id.otherCheckbox;
      CheckBox otherCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (otherCheckbox == null) {
        break missingId;
      }

      // If the view with this id is not an EditText or a subclass, the assignment throws
      // ClassCastException instead of taking the missing-view path below.
      id = R.id.otherMessageEditText;
      EditText otherMessageEditText = ViewBindings.findChildViewById(rootView, id);
      if (otherMessageEditText == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.tooHardUseServiceCheckbox;
      CheckBox tooHardUseServiceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tooHardUseServiceCheckbox == null) {
        break missingId;
      }

      id = R.id.tooMoreNotificationsCheckbox;
      CheckBox tooMoreNotificationsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tooMoreNotificationsCheckbox == null) {
        break missingId;
      }

      id = R.id.trubelsWithLogInOrPaymentCheckbox;
      CheckBox trubelsWithLogInOrPaymentCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (trubelsWithLogInOrPaymentCheckbox == null) {
        break missingId;
      }

      id = R.id.veryMoreBugsCheckbox;
      CheckBox veryMoreBugsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (veryMoreBugsCheckbox == null) {
        break missingId;
      }

      // The argument order mirrors the constructor's parameter list, with main placed between
      // lichniyeObstoyatelstvaCheckbox and migrateOtherServiceCheckbox; adding a view means
      // updating the field, constructor and this call together.
      return new ActivityFeedbackAfterDestroyAccountBinding((ConstraintLayout) rootView,
          accauntDublicateCheckbox, changeWorkMailRegionCheckbox, contentIsNotPolezniyCheckbox,
          dontUseServiceCheckbox, hightPriceCheckbox, lichniyeObstoyatelstvaCheckbox, main,
          migrateOtherServiceCheckbox, notHaveNeededFunctionsCheckbox, otherCheckbox,
          otherMessageEditText, sendButton, tooHardUseServiceCheckbox, tooMoreNotificationsCheckbox,
          trubelsWithLogInOrPaymentCheckbox, veryMoreBugsCheckbox);
    }
    // The message names only the first id that failed. For example, if otherCheckbox and
    // sendButton are both absent, the lookup stops at otherCheckbox and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
