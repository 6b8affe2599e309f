/*
 * Binds the fragment_politic layout to typed final fields for its check box, continue button,
 * image view and web view. Both inflate overloads build the view tree and hand it to bind. bind
 * resolves each required child by ID and passes them to the private constructor. bind also works
 * on a tree inflated elsewhere, and a missing child makes it throw rather than return a partial
 * binding.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentPoliticBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final WebView webView;

  private FragmentPoliticBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull Button continueButton, @NonNull ImageView imageView5, @NonNull WebView webView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.continueButton = continueButton;
    this.imageView5 = imageView5;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPoliticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPoliticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand afterwards, while parent still supplies layout
    // params; with attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_politic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPoliticBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.checkBox;
      // Checked in a fixed order: if checkBox and webView are both missing, the error names
      // checkBox.
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Casts the root, so a layout whose top view is not a ConstraintLayout fails here with a
      // ClassCastException.
      return new FragmentPoliticBinding((ConstraintLayout) rootView, checkBox, continueButton,
          imageView5, webView);
    }
    // Reached only by a break, so id holds the first ID that did not resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
