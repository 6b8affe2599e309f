/*
 * Binds the fragment_mail layout, exposing its ConstraintLayout root and seven children as public
 * final fields. Instances come from inflate, which inflates the layout and then calls bind, or
 * from bind on a root the caller already has. bind walks the IDs from addFiles to textView9 and
 * stops at the first absent view, throwing a NullPointerException whose message carries that
 * view's resource name. The private constructor runs only when all seven are present, and the root
 * is cast rather than looked up.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentMailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addFiles;

  @NonNull
  public final RecyclerView contentRv;

  @NonNull
  public final EditText descriptionEditText;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final Button sendMessage;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  /**
   * Private, so every instance comes from bind, which has already confirmed that none of these
   * views is null.
   */
  private FragmentMailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addFiles,
      @NonNull RecyclerView contentRv, @NonNull EditText descriptionEditText,
      @NonNull LinearLayout linearLayout3, @NonNull Button sendMessage, @NonNull TextView textView8,
      @NonNull TextView textView9) {
    this.rootView = rootView;
    this.addFiles = addFiles;
    this.contentRv = contentRv;
    this.descriptionEditText = descriptionEditText;
    this.linearLayout3 = linearLayout3;
    this.sendMessage = sendMessage;
    this.textView8 = textView8;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here. The view is attached below, and only on request.
    View root = inflater.inflate(R.layout.fragment_mail, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with NullPointerException
      // before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out past the return and lands on the throw below,
    // with id still set to the failing ID.
    missingId: {
      id = R.id.addFiles;
      ImageView addFiles = ViewBindings.findChildViewById(rootView, id);
      if (addFiles == null) {
        break missingId;
      }

      id = R.id.contentRv;
      RecyclerView contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      id = R.id.descriptionEditText;
      EditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.sendMessage;
      Button sendMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // The root type is checked only at this point. A root that is not a ConstraintLayout throws
      // ClassCastException even though every child was found.
      return new FragmentMailBinding((ConstraintLayout) rootView, addFiles, contentRv,
          descriptionEditText, linearLayout3, sendMessage, textView8, textView9);
    }
    // getResourceName itself throws Resources.NotFoundException if the ID is unknown to the root's
    // resources, in which case that exception replaces the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
