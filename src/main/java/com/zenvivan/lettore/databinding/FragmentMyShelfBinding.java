/*
 * Binds the fragment_my_shelf layout, whose ConstraintLayout root holds four ConstraintLayout
 * children, an ImageView and four TextViews. inflate inflates the layout and always passes the
 * result to bind, while bind can also be used alone on an existing root. bind checks the nine IDs
 * in declaration order and constructs the binding only if all are found. A missing view stops the
 * sequence at once with a NullPointerException naming its resource. The fields are final, so a
 * binding always points at the tree it was created from.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentMyShelfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dictionaryButton;

  @NonNull
  public final ConstraintLayout haveReadingButton;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ConstraintLayout myLibraryBook;

  @NonNull
  public final ConstraintLayout readNowButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView7;

  private FragmentMyShelfBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dictionaryButton, @NonNull ConstraintLayout haveReadingButton,
      @NonNull ImageView imageView3, @NonNull ConstraintLayout myLibraryBook,
      @NonNull ConstraintLayout readNowButton, @NonNull TextView textView,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.dictionaryButton = dictionaryButton;
    this.haveReadingButton = haveReadingButton;
    this.imageView3 = imageView3;
    this.myLibraryBook = myLibraryBook;
    this.readNowButton = readNowButton;
    this.textView = textView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it, so attaching stays
    // under the control of attachToParent.
    View root = inflater.inflate(R.layout.fragment_my_shelf, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent. The single-argument inflate always passes
      // false and null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyShelfBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor call and falls through to the exception code,
    // with id recording the failed lookup.
    missingId: {
      id = R.id.dictionaryButton;
      ConstraintLayout dictionaryButton = ViewBindings.findChildViewById(rootView, id);
      if (dictionaryButton == null) {
        break missingId;
      }

      id = R.id.haveReadingButton;
      ConstraintLayout haveReadingButton = ViewBindings.findChildViewById(rootView, id);
      if (haveReadingButton == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.myLibraryBook;
      ConstraintLayout myLibraryBook = ViewBindings.findChildViewById(rootView, id);
      if (myLibraryBook == null) {
        break missingId;
      }

      id = R.id.readNowButton;
      ConstraintLayout readNowButton = ViewBindings.findChildViewById(rootView, id);
      if (readNowButton == null) {
        break missingId;
      }

      // Example: if textView is present but textView1 is absent, the method breaks with id equal
      // to R.id.textView1, so the message names textView1 rather than textView.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the final check. A root of another type gives
      // ClassCastException, not the missing-view error.
      return new FragmentMyShelfBinding((ConstraintLayout) rootView, dictionaryButton,
          haveReadingButton, imageView3, myLibraryBook, readNowButton, textView, textView1, textView2,
          textView7);
    }
    // Builds the message from the resource name of id, which at this point is the first ID whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
