/*
 * Binds the new_word_alert_dialog layout to nine typed child fields: the word, translation and
 * description inputs, the save and cancel buttons, the error and word text views, and the two
 * LinearLayout groups wordSpace and editWordSpace. Views come either from inflate, which inflates
 * the layout and passes its root to bind, or from bind called directly on a view built from the
 * same layout. bind looks up each child in a fixed order and either returns a fully filled holder
 * or throws, so a caller never gets a partly bound instance.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

@SuppressWarnings("ALL")
public final class NewWordAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText descriptionEditText;

  @NonNull
  public final LinearLayout editWordSpace;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final EditText translationEditText;

  @NonNull
  public final EditText wordEditText;

  @NonNull
  public final LinearLayout wordSpace;

  @NonNull
  public final TextView wordTv;

  /**
   * Private, so every instance comes through bind and holds only the non-null views found there.
   */
  private NewWordAlertDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull EditText descriptionEditText, @NonNull LinearLayout editWordSpace,
      @NonNull TextView errorTv, @NonNull Button saveButton, @NonNull EditText translationEditText,
      @NonNull EditText wordEditText, @NonNull LinearLayout wordSpace, @NonNull TextView wordTv) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.descriptionEditText = descriptionEditText;
    this.editWordSpace = editWordSpace;
    this.errorTv = errorTv;
    this.saveButton = saveButton;
    this.translationEditText = translationEditText;
    this.wordEditText = wordEditText;
    this.wordSpace = wordSpace;
    this.wordTv = wordTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewWordAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewWordAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the root rather than parent depends on passing false here. Attaching is done
    // separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.new_word_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewWordAlertDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A break out of this block skips the return and lands on the throw, with id still holding the
    // view that was not found. If both cancelButton and saveButton were absent, only cancelButton
    // would be named, since it is checked first.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.descriptionEditText;
      EditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.editWordSpace;
      LinearLayout editWordSpace = ViewBindings.findChildViewById(rootView, id);
      if (editWordSpace == null) {
        break missingId;
      }

      id = R.id.errorTv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.translationEditText;
      EditText translationEditText = ViewBindings.findChildViewById(rootView, id);
      if (translationEditText == null) {
        break missingId;
      }

      id = R.id.wordEditText;
      EditText wordEditText = ViewBindings.findChildViewById(rootView, id);
      if (wordEditText == null) {
        break missingId;
      }

      id = R.id.wordSpace;
      LinearLayout wordSpace = ViewBindings.findChildViewById(rootView, id);
      if (wordSpace == null) {
        break missingId;
      }

      id = R.id.wordTv;
      TextView wordTv = ViewBindings.findChildViewById(rootView, id);
      if (wordTv == null) {
        break missingId;
      }

      return new NewWordAlertDialogBinding((LinearLayout) rootView, cancelButton,
          descriptionEditText, editWordSpace, errorTv, saveButton, translationEditText,
          wordEditText, wordSpace, wordTv);
    }
    // getResourceName turns the int id back into a readable name, such as package:id/wordEditText,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
