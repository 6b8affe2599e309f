/*
 * Binds the fragment_gpt_chat layout to sixteen typed fields under a LinearLayout root: a chat
 * list (rvChat) with its etMessage input and btnSend button, the chat, loadingLayout, notPremium,
 * notSupportCountry and otherError containers, three back buttons, errorMessage and four numbered
 * text views. The inflate overloads produce the view tree and pass it to bind. bind requires every
 * one of the sixteen ids and builds the immutable instance only if all are present. This class
 * sets no visibility on any of the containers; it only holds the references, all at once, for as
 * long as the tree lives.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentGptChatBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the layout root to that class; a different root type
   * makes bind throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnSend;

  @NonNull
  public final Button buttonBackError;

  @NonNull
  public final Button buttonBackNotPremium;

  @NonNull
  public final Button buttonBackNotSupportCountry;

  /**
   * The chat container and the four ConstraintLayout panels are separate fields found by separate
   * lookups, so each must exist in the layout even if only one is shown at a time.
   */
  @NonNull
  public final LinearLayout chat;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final ConstraintLayout notPremium;

  @NonNull
  public final ConstraintLayout notSupportCountry;

  @NonNull
  public final ConstraintLayout otherError;

  @NonNull
  public final RecyclerView rvChat;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  /**
   * All sixteen arguments are positional, and several share a type: three Buttons, four
   * ConstraintLayouts and five TextViews. Swapping two of the same type here or in the call in
   * bind compiles but binds the wrong views, so the two orders must be kept in step.
   */
  private FragmentGptChatBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnSend,
      @NonNull Button buttonBackError, @NonNull Button buttonBackNotPremium,
      @NonNull Button buttonBackNotSupportCountry, @NonNull LinearLayout chat,
      @NonNull TextView errorMessage, @NonNull EditText etMessage,
      @NonNull ConstraintLayout loadingLayout, @NonNull ConstraintLayout notPremium,
      @NonNull ConstraintLayout notSupportCountry, @NonNull ConstraintLayout otherError,
      @NonNull RecyclerView rvChat, @NonNull TextView textView14, @NonNull TextView textView15,
      @NonNull TextView textView16, @NonNull TextView textView17) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.buttonBackError = buttonBackError;
    this.buttonBackNotPremium = buttonBackNotPremium;
    this.buttonBackNotSupportCountry = buttonBackNotSupportCountry;
    this.chat = chat;
    this.errorMessage = errorMessage;
    this.etMessage = etMessage;
    this.loadingLayout = loadingLayout;
    this.notPremium = notPremium;
    this.notSupportCountry = notSupportCountry;
    this.otherError = otherError;
    this.rvChat = rvChat;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGptChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGptChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's LinearLayout root rather than
    // parent. The manual addView afterwards needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_gpt_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGptChatBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Lookups run in field order and stop at the first null. For example, if loadingLayout is
    // missing, the seven views before it are found, the eight after it (notPremium through
    // textView17) are never searched, and the message names loadingLayout.
    missingId: {
      id = R.id.btnSend;
      ImageButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.buttonBackError;
      Button buttonBackError = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackError == null) {
        break missingId;
      }

      id = R.id.buttonBackNotPremium;
      Button buttonBackNotPremium = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackNotPremium == null) {
        break missingId;
      }

      id = R.id.buttonBackNotSupportCountry;
      Button buttonBackNotSupportCountry = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackNotSupportCountry == null) {
        break missingId;
      }

      id = R.id.chat;
      LinearLayout chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.etMessage;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.notPremium;
      ConstraintLayout notPremium = ViewBindings.findChildViewById(rootView, id);
      if (notPremium == null) {
        break missingId;
      }

      id = R.id.notSupportCountry;
      ConstraintLayout notSupportCountry = ViewBindings.findChildViewById(rootView, id);
      if (notSupportCountry == null) {
        break missingId;
      }

      id = R.id.otherError;
      ConstraintLayout otherError = ViewBindings.findChildViewById(rootView, id);
      if (otherError == null) {
        break missingId;
      }

      id = R.id.rvChat;
      RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
      if (rvChat == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null, which is what makes the @NonNull
      // fields hold.
      return new FragmentGptChatBinding((LinearLayout) rootView, btnSend, buttonBackError,
          buttonBackNotPremium, buttonBackNotSupportCountry, chat, errorMessage, etMessage,
          loadingLayout, notPremium, notSupportCountry, otherError, rvChat, textView14, textView15,
          textView16, textView17);
    }
    // id holds the id of the lookup that failed, and getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
