/*
 * Binds the fragment_read_now_page layout to sixteen typed final fields: six ConstraintLayout
 * containers, seven text views, one image view and two plain View references. inflate turns the
 * layout resource into a view tree and passes it to bind. bind resolves all sixteen children by ID
 * before the private constructor runs, so either every field is set or an exception is thrown. The
 * same bind path serves trees inflated elsewhere, as long as the root is a ConstraintLayout.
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

public final class FragmentReadNowPageBinding implements ViewBinding {
  /**
   * Kept private; callers reach it only through getRoot, whose return type is narrowed to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookNameTv;

  @NonNull
  public final ConstraintLayout chatGroupButton;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ConstraintLayout myLibraryBook;

  @NonNull
  public final ConstraintLayout onlyTvBook;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final ConstraintLayout tvBookAndName;

  /**
   * Typed only as View, so bind accepts a view of any type under this ID; view3 below is the same.
   */
  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final ConstraintLayout wordsButton;

  @NonNull
  public final ConstraintLayout workBookButton;

  /**
   * Private so that instances come only from bind, after every argument has been checked for null.
   */
  private FragmentReadNowPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookNameTv, @NonNull ConstraintLayout chatGroupButton,
      @NonNull ImageView imageView4, @NonNull ConstraintLayout myLibraryBook,
      @NonNull ConstraintLayout onlyTvBook, @NonNull TextView textView, @NonNull TextView textView1,
      @NonNull TextView textView19, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull ConstraintLayout tvBookAndName, @NonNull View view2,
      @NonNull View view3, @NonNull ConstraintLayout wordsButton,
      @NonNull ConstraintLayout workBookButton) {
    // Each field is assigned once here and is final, so a binding keeps pointing at the same view
    // objects for its lifetime; it holds references, not copies.
    this.rootView = rootView;
    this.bookNameTv = bookNameTv;
    this.chatGroupButton = chatGroupButton;
    this.imageView4 = imageView4;
    this.myLibraryBook = myLibraryBook;
    this.onlyTvBook = onlyTvBook;
    this.textView = textView;
    this.textView1 = textView1;
    this.textView19 = textView19;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.tvBookAndName = tvBookAndName;
    this.view2 = view2;
    this.view3 = view3;
    this.wordsButton = wordsButton;
    this.workBookButton = workBookButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadNowPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's XML layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadNowPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching manually keeps layout params generated for the parent's type;
    // with attachToParent true and parent null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_read_now_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadNowPageBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    missingId: {
      // Sixteen lookups follow in the order of the constructor's parameters, so the first ID
      // missing in this sequence is the one reported, even if later ones are missing too.
      id = R.id.bookNameTv;
      TextView bookNameTv = ViewBindings.findChildViewById(rootView, id);
      if (bookNameTv == null) {
        break missingId;
      }

      id = R.id.chatGroupButton;
      ConstraintLayout chatGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (chatGroupButton == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.myLibraryBook;
      ConstraintLayout myLibraryBook = ViewBindings.findChildViewById(rootView, id);
      if (myLibraryBook == null) {
        break missingId;
      }

      id = R.id.onlyTvBook;
      ConstraintLayout onlyTvBook = ViewBindings.findChildViewById(rootView, id);
      if (onlyTvBook == null) {
        break missingId;
      }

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

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.tvBookAndName;
      ConstraintLayout tvBookAndName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAndName == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.wordsButton;
      ConstraintLayout wordsButton = ViewBindings.findChildViewById(rootView, id);
      if (wordsButton == null) {
        break missingId;
      }

      id = R.id.workBookButton;
      ConstraintLayout workBookButton = ViewBindings.findChildViewById(rootView, id);
      if (workBookButton == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other type ends in a
      // ClassCastException here, after all lookups have passed.
      return new FragmentReadNowPageBinding((ConstraintLayout) rootView, bookNameTv,
          chatGroupButton, imageView4, myLibraryBook, onlyTvBook, textView, textView1, textView19,
          textView2, textView3, textView4, tvBookAndName, view2, view3, wordsButton, workBookButton);
    }
    // id still holds the value set just before the failing break, e.g. R.id.wordsButton if that
    // lookup returned null while all earlier ones succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
