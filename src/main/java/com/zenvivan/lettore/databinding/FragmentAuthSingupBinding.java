/*
 * Gives typed access to the views of the fragment_auth_singup layout, so callers can use them
 * without looking up ids themselves. A caller gets an instance in one of two ways: from inflate,
 * which builds the view tree from the layout and hands its root to bind, or from bind on a tree it
 * already has. bind resolves the fourteen child ids in a fixed order. It either builds the object
 * with all of them or throws naming the first one absent, so every public field is non-null once
 * an instance exists.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAuthSingupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBoxPolitical;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final TextInputEditText editTextConfirmPassword;

  @NonNull
  public final TextInputEditText editTextEmail;

  @NonNull
  public final TextInputEditText editTextPassword;

  @NonNull
  public final TextView errorMessageTv;

  @NonNull
  public final TextView goToLoginTv;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final TextInputLayout linearLayout4;

  /**
   * A nested ConstraintLayout reached by its own id; it is a different object from rootView even
   * though both have the same type.
   */
  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputLayout passwordRepeatLayout;

  @NonNull
  public final TextView politicalTv;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor itself checks nothing and only stores the references.
   */
  private FragmentAuthSingupBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBoxPolitical, @NonNull Button continueBtn,
      @NonNull TextInputEditText editTextConfirmPassword, @NonNull TextInputEditText editTextEmail,
      @NonNull TextInputEditText editTextPassword, @NonNull TextView errorMessageTv,
      @NonNull TextView goToLoginTv, @NonNull Guideline guideline4, @NonNull Guideline guideline5,
      @NonNull TextInputLayout linearLayout4, @NonNull ConstraintLayout loadingLayout,
      @NonNull TextInputLayout passwordLayout, @NonNull TextInputLayout passwordRepeatLayout,
      @NonNull TextView politicalTv) {
    this.rootView = rootView;
    this.checkBoxPolitical = checkBoxPolitical;
    this.continueBtn = continueBtn;
    this.editTextConfirmPassword = editTextConfirmPassword;
    this.editTextEmail = editTextEmail;
    this.editTextPassword = editTextPassword;
    this.errorMessageTv = errorMessageTv;
    this.goToLoginTv = goToLoginTv;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.linearLayout4 = linearLayout4;
    this.loadingLayout = loadingLayout;
    this.passwordLayout = passwordLayout;
    this.passwordRepeatLayout = passwordRepeatLayout;
    this.politicalTv = politicalTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthSingupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container and stays detached;
    // this is the same as calling the three-argument form with attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthSingupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, and the root is added by hand when asked. That keeps
    // the view passed to bind as the layout's own root, because inflating attached would return
    // the parent instead. When attachToParent is true, parent must be non-null, since addView is
    // then called on it.
    View root = inflater.inflate(R.layout.fragment_auth_singup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthSingupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so it still holds the failing id after a break. For example,
      // if the check box is found but continueBtn is not, the message names continueBtn and no
      // later id is tried.
      id = R.id.checkBoxPolitical;
      CheckBox checkBoxPolitical = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxPolitical == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      Button continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.editTextConfirmPassword;
      TextInputEditText editTextConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextConfirmPassword == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      TextInputEditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      TextInputEditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.errorMessageTv;
      TextView errorMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTv == null) {
        break missingId;
      }

      id = R.id.go_to_login_tv;
      TextView goToLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (goToLoginTv == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      TextInputLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.password_repeat_layout;
      TextInputLayout passwordRepeatLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatLayout == null) {
        break missingId;
      }

      id = R.id.politicalTv;
      TextView politicalTv = ViewBindings.findChildViewById(rootView, id);
      if (politicalTv == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view.
      return new FragmentAuthSingupBinding((ConstraintLayout) rootView, checkBoxPolitical,
          continueBtn, editTextConfirmPassword, editTextEmail, editTextPassword, errorMessageTv,
          goToLoginTv, guideline4, guideline5, linearLayout4, loadingLayout, passwordLayout,
          passwordRepeatLayout, politicalTv);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
