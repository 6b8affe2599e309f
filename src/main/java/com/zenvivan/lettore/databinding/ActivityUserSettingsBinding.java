/*
 * Gives typed access to every view of the activity_user_settings layout: the profile edit fields,
 * their labels, the buttons, a switch and a loading overlay. inflate creates the layout and hands
 * the root to bind. bind resolves each child by id in sequence and builds the binding only if all
 * are found; otherwise it throws with the name of the first missing id. The root doubles as the
 * main field and must be a ConstraintLayout because bind casts it.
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
 * A view binding for the layout activity_user_settings.xml.
 * <p>
 * Provides direct access to all views in the layout. Null-safety is handled via @Nullable and
 * @NonNull annotations based on the layout configuration.
 */
public final class ActivityUserSettingsBinding implements ViewBinding {
  /**
   * This is the same object as main; getRoot returns it for setContentView or for adding to a
   * parent.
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
  public final Button exit;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final EditText nameUser;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final TextView phoneNumberTv;

  @NonNull
  public final Button save;

  /**
   * SwitchCompat comes from AppCompat, so the layout must declare that widget class for the cast
   * in bind to succeed.
   */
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
   * The constructor is private, so bind is the only way to build the object. The field order here
   * must follow the argument order bind passes, since many arguments share a type and a swap would
   * not fail to compile.
   */
  private ActivityUserSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull EditText changeEmail, @NonNull Button changePsw, @NonNull EditText city,
      @NonNull TextView cityTv, @NonNull TextView currentEmail, @NonNull Button exit,
      @NonNull ConstraintLayout loadingLayout, @NonNull ConstraintLayout main,
      @NonNull EditText nameUser, @NonNull EditText phoneNumber, @NonNull TextView phoneNumberTv,
      @NonNull Button save, @NonNull SwitchCompat shakeToException, @NonNull EditText telegramNick,
      @NonNull TextView telegramNickTv, @NonNull TextView textViewName, @NonNull TextView tvEmail) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.changeEmail = changeEmail;
    this.changePsw = changePsw;
    this.city = city;
    this.cityTv = cityTv;
    this.currentEmail = currentEmail;
    this.exit = exit;
    this.loadingLayout = loadingLayout;
    this.main = main;
    this.nameUser = nameUser;
    this.phoneNumber = phoneNumber;
    this.phoneNumberTv = phoneNumberTv;
    this.save = save;
    this.shakeToException = shakeToException;
    this.telegramNick = telegramNick;
    this.telegramNickTv = telegramNickTv;
    this.textViewName = textViewName;
    this.tvEmail = tvEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout parameters on the root's XML tag are ignored until
   * the root is added somewhere.
   */
  @NonNull
  public static ActivityUserSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false so the root can be added explicitly and still be
    // returned. Passing true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_user_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each id in turn while id tracks the current one, so a missing view is reported by the
   * name of the first id that fails.
   */
  @NonNull
  public static ActivityUserSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      // main is not looked up by id because it is the root itself; a root of another type throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.nameUser;
      EditText nameUser = ViewBindings.findChildViewById(rootView, id);
      if (nameUser == null) {
        break missingId;
      }

      // Snake-case ids such as phone_number become camel-case fields such as phoneNumber, so the
      // field name and the id differ here.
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

      // Same id-to-field renaming as for phone_number: telegram_nick becomes telegramNick.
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

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      return new ActivityUserSettingsBinding((ConstraintLayout) rootView, avatar, changeEmail,
          changePsw, city, cityTv, currentEmail, exit, loadingLayout, main, nameUser, phoneNumber,
          phoneNumberTv, save, shakeToException, telegramNick, telegramNickTv, textViewName,
          tvEmail);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
