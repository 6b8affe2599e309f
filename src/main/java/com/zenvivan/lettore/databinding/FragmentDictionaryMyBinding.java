/*
 * Wraps the inflated personal-dictionary layout (a LinearLayout root with an addNew Button and a
 * RecyclerView) in typed fields. The inflate overloads create the view tree and pass its root to
 * bind, which looks up both children and throws a NullPointerException naming the first one that
 * is absent. Nothing else is stored beyond the three final references.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentDictionaryMyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addNew;

  @NonNull
  public final RecyclerView dictionaryRV;

  private FragmentDictionaryMyBinding(@NonNull LinearLayout rootView, @NonNull Button addNew,
      @NonNull RecyclerView dictionaryRV) {
    this.rootView = rootView;
    this.addNew = addNew;
    this.dictionaryRV = dictionaryRV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDictionaryMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDictionaryMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view manually means bind receives the layout root
    // itself, not the parent.
    View root = inflater.inflate(R.layout.fragment_dictionary_my, parent, false);
    if (attachToParent) {
      // parent has to be non-null here, since attachToParent true adds the root to it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDictionaryMyBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // addNew is checked before dictionaryRV, so it is the one reported when both are absent.
      id = R.id.addNew;
      Button addNew = ViewBindings.findChildViewById(rootView, id);
      if (addNew == null) {
        break missingId;
      }

      id = R.id.dictionaryRV;
      RecyclerView dictionaryRV = ViewBindings.findChildViewById(rootView, id);
      if (dictionaryRV == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new FragmentDictionaryMyBinding((LinearLayout) rootView, addNew, dictionaryRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
