/*
 * Binds the fragment_encounter_name layout to typed fields: the nameEditText input, nextBtn and
 * textView3, under a ConstraintLayout root. Inflation and binding of an existing view both end in
 * bind, which checks the three ids in a fixed order. The instance is only created once all three
 * are found.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentEncounterNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView textView3;

  /**
   * Reachable only from bind, after every lookup has returned non-null.
   */
  private FragmentEncounterNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText nameEditText, @NonNull Button nextBtn, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.nameEditText = nameEditText;
    this.nextBtn = nextBtn;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEncounterNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is called without attaching so that it returns the layout root itself. The view
   * is then added by hand when attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static FragmentEncounterNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_encounter_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEncounterNameBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Lookups run in the order nameEditText, nextBtn, textView3. The first null breaks out with id
    // still holding that view's id, so if only textView3 is missing the message names textView3.
    missingId: {
      id = R.id.nameEditText;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      return new FragmentEncounterNameBinding((ConstraintLayout) rootView, nameEditText, nextBtn,
          textView3);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
