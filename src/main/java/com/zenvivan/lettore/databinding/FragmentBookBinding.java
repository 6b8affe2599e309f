/*
 * Gives typed access to the seven ImageButtons of the fragment_book layout, each found under its
 * own id. Callers get an instance from inflate, which builds the tree and passes its root to bind,
 * or from bind on a tree they already hold. bind checks the ids one at a time in declaration order
 * and throws for the first one absent, so an instance exists only when all seven buttons are
 * present.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton booksA1;

  @NonNull
  public final ImageButton booksA1Plus;

  @NonNull
  public final ImageButton booksA2;

  @NonNull
  public final ImageButton booksB1;

  @NonNull
  public final ImageButton booksB2;

  @NonNull
  public final ImageButton booksC1;

  @NonNull
  public final ImageButton booksPrincipianti;

  /**
   * Private, so every instance passes through bind's checks; the constructor only stores
   * references.
   */
  private FragmentBookBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton booksA1,
      @NonNull ImageButton booksA1Plus, @NonNull ImageButton booksA2,
      @NonNull ImageButton booksB1, @NonNull ImageButton booksB2, @NonNull ImageButton booksC1,
      @NonNull ImageButton booksPrincipianti) {
    this.rootView = rootView;
    this.booksA1 = booksA1;
    this.booksA1Plus = booksA1Plus;
    this.booksA2 = booksA2;
    this.booksB1 = booksB1;
    this.booksB2 = booksB2;
    this.booksC1 = booksC1;
    this.booksPrincipianti = booksPrincipianti;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to parent only on request, so bind always receives
    // the layout root rather than the container. parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order decides what is reported. If both books_a1 and books_a1_plus are missing, only
      // books_a1 appears in the message, because the break happens at the first failure.
      id = R.id.books_a1;
      ImageButton booksA1 = ViewBindings.findChildViewById(rootView, id);
      if (booksA1 == null) {
        break missingId;
      }

      id = R.id.books_a1_plus;
      ImageButton booksA1Plus = ViewBindings.findChildViewById(rootView, id);
      if (booksA1Plus == null) {
        break missingId;
      }

      id = R.id.books_a2;
      ImageButton booksA2 = ViewBindings.findChildViewById(rootView, id);
      if (booksA2 == null) {
        break missingId;
      }

      id = R.id.books_b1;
      ImageButton booksB1 = ViewBindings.findChildViewById(rootView, id);
      if (booksB1 == null) {
        break missingId;
      }

      id = R.id.books_b2;
      ImageButton booksB2 = ViewBindings.findChildViewById(rootView, id);
      if (booksB2 == null) {
        break missingId;
      }

      id = R.id.books_c1;
      ImageButton booksC1 = ViewBindings.findChildViewById(rootView, id);
      if (booksC1 == null) {
        break missingId;
      }

      id = R.id.books_principianti;
      ImageButton booksPrincipianti = ViewBindings.findChildViewById(rootView, id);
      if (booksPrincipianti == null) {
        break missingId;
      }

      // Reached only when all seven buttons were found.
      return new FragmentBookBinding((ConstraintLayout) rootView, booksA1, booksA1Plus, booksA2,
          booksB1, booksB2, booksC1, booksPrincipianti);
    }
    // Converts the id that failed into its resource name, so the message reads as a layout entry
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
