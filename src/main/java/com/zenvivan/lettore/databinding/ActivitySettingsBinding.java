/*
 * Inflates activity_settings and gives typed access to its views: twenty-one are looked up by id
 * under the root, and the root is also exposed as main. inflate builds the view tree and passes it
 * to bind. bind performs the lookups in a fixed sequence and either returns a binding with every
 * field non-null or throws a NullPointerException naming the first id it did not find. The binding
 * keeps no state beyond these view references.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

/**
 * Holds the views of activity_settings.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it, and main refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final EditText changeEmail;

  @NonNull
  public final Button changePsw;

  @NonNull
  public final EditText city;

  @NonNull
  public final TextView cityTv;

  @NonNull
  public final TextView currentEmail;

  @NonNull
  public final Button destroyAccount;

  @NonNull
  public final Button exit;

  @NonNull
  public final ConstraintLayout loadingLayout;

  /**
   * Not looked up: bind assigns the root here, because ViewBindings.findChildViewById searches
   * only the root's descendants, not the root.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final EditText nameUser;

  /**
   * The SwitchCompat fields need the views under these ids to be SwitchCompat instances; a plain
   * Switch at one of these ids would fail the typed lookup with a ClassCastException.
   */
  @NonNull
  public final SwitchCompat notificationNewNews;

  @NonNull
  public final SwitchCompat notificationStartLearn;

  @NonNull
  public final SwitchCompat notificationStartSpecialEvent;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final TextView phoneNumberTv;

  @NonNull
  public final Button save;

  @NonNull
  public final SwitchCompat shakeToException;

  @NonNull
  public final EditText telegramNick;

  @NonNull
  public final TextView telegramNickTv;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView tvEmail;

  /**
   * Private: instances come only from bind, which passes every argument only after it has been
   * found.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar, @NonNull EditText changeEmail, @NonNull Button changePsw, @NonNull EditText city, @NonNull TextView cityTv, @NonNull TextView currentEmail, @NonNull Button destroyAccount, @NonNull Button exit, @NonNull ConstraintLayout loadingLayout, @NonNull ConstraintLayout main, @NonNull EditText nameUser, @NonNull SwitchCompat notificationNewNews, @NonNull SwitchCompat notificationStartLearn, @NonNull SwitchCompat notificationStartSpecialEvent, @NonNull EditText phoneNumber, @NonNull TextView phoneNumberTv, @NonNull Button save, @NonNull SwitchCompat shakeToException, @NonNull EditText telegramNick, @NonNull TextView telegramNickTv, @NonNull TextView textViewName, @NonNull TextView tvEmail) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.changeEmail = changeEmail;
    this.changePsw = changePsw;
    this.city = city;
    this.cityTv = cityTv;
    this.currentEmail = currentEmail;
    this.destroyAccount = destroyAccount;
    this.exit = exit;
    this.loadingLayout = loadingLayout;
    this.main = main;
    this.nameUser = nameUser;
    this.notificationNewNews = notificationNewNews;
    this.notificationStartLearn = notificationStartLearn;
    this.notificationStartSpecialEvent = notificationStartSpecialEvent;
    this.phoneNumber = phoneNumber;
    this.phoneNumberTv = phoneNumberTv;
    this.save = save;
    this.shakeToException = shakeToException;
    this.telegramNick = telegramNick;
    this.telegramNickTv = telegramNickTv;
    this.textViewName = textViewName;
    this.tvEmail = tvEmail;
  }

  /**
   * Returns the same ConstraintLayout held in main.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: the root receives no layout parameters from a parent and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; attaching is done by hand
    // next, so the binding wraps the same view in both cases.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any failed lookup breaks out with id still holding that lookup's id,
    // skipping the return.
    missingId: {
      // Lookups run in this fixed order, so with several views missing only the first in this
      // order is reported; for example, with both avatar and save absent, the message names
      // avatar.
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.changeEmail;
      EditText changeEmail = ViewBindings.findChildViewById(rootView, id);
      if (changeEmail == null) {
        break missingId;
      }

      id = R.id.changePsw;
      Button changePsw = ViewBindings.findChildViewById(rootView, id);
      if (changePsw == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.cityTv;
      TextView cityTv = ViewBindings.findChildViewById(rootView, id);
      if (cityTv == null) {
        break missingId;
      }

      id = R.id.currentEmail;
      TextView currentEmail = ViewBindings.findChildViewById(rootView, id);
      if (currentEmail == null) {
        break missingId;
      }

      id = R.id.destroy_account;
      Button destroyAccount = ViewBindings.findChildViewById(rootView, id);
      if (destroyAccount == null) {
        break missingId;
      }

      id = R.id.exit;
      Button exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.nameUser;
      EditText nameUser = ViewBindings.findChildViewById(rootView, id);
      if (nameUser == null) {
        break missingId;
      }

      id = R.id.notificationNewNews;
      SwitchCompat notificationNewNews = ViewBindings.findChildViewById(rootView, id);
      if (notificationNewNews == null) {
        break missingId;
      }

      id = R.id.notificationStartLearn;
      SwitchCompat notificationStartLearn = ViewBindings.findChildViewById(rootView, id);
      if (notificationStartLearn == null) {
        break missingId;
      }

      id = R.id.notificationStartSpecialEvent;
      SwitchCompat notificationStartSpecialEvent = ViewBindings.findChildViewById(rootView, id);
      if (notificationStartSpecialEvent == null) {
        break missingId;
      }

      // The id is R.id.phone_number though the field is phoneNumber; the lookup depends on the id
      // constant alone.
      id = R.id.phone_number;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_number_tv;
      TextView phoneNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTv == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.shakeToException;
      SwitchCompat shakeToException = ViewBindings.findChildViewById(rootView, id);
      if (shakeToException == null) {
        break missingId;
      }

      id = R.id.telegram_nick;
      EditText telegramNick = ViewBindings.findChildViewById(rootView, id);
      if (telegramNick == null) {
        break missingId;
      }

      id = R.id.telegram_nick_tv;
      TextView telegramNickTv = ViewBindings.findChildViewById(rootView, id);
      if (telegramNickTv == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // Final lookup; reaching the return below means all twenty-one views exist.
      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top element is not a
      // ConstraintLayout; it is cast once for main and again for rootView, both the same object.
      ConstraintLayout main = (ConstraintLayout) rootView;
      return new ActivitySettingsBinding((ConstraintLayout) rootView, avatar, changeEmail, changePsw, city, cityTv, currentEmail, destroyAccount, exit, loadingLayout, main, nameUser, notificationNewNews, notificationStartLearn, notificationStartSpecialEvent, phoneNumber, phoneNumberTv, save, shakeToException, telegramNick, telegramNickTv, textViewName, tvEmail);
    }
    // The message carries the resource name of id, which is the first missing view, in the form
    // package:id/entry, for example ending in avatar when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
