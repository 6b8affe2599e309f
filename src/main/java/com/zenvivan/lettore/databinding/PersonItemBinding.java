/*
 * Binds the person_item layout, rooted in a ConstraintLayout, to 25 typed child views: text views
 * such as nameTv, cityTv and level, images such as avatarImageView and isPremium, several
 * ConstraintLayout groups, one LinearLayout and the newsRv RecyclerView. inflate creates the tree
 * and hands its root to bind, and bind can also take a view built from the same layout elsewhere.
 * bind finds each child in a fixed order, reports the first absent id by name, and builds the
 * holder only after all are found, so every field of an instance is non-null.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

@SuppressWarnings("ALL")
public final class PersonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final ConstraintLayout chatGpt;

  @NonNull
  public final TextView chatGptFirstTv;

  @NonNull
  public final TextView chatGptSecondTv;

  @NonNull
  public final TextView cityTv;

  @NonNull
  public final ConstraintLayout interval;

  @NonNull
  public final ImageView isPremium;

  @NonNull
  public final TextView level;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final ConstraintLayout myDictionary;

  @NonNull
  public final ConstraintLayout myShelf;

  @NonNull
  public final TextView nameTv;

  /**
   * A RecyclerView shows rows only once it has an adapter and a layout manager, and this holder
   * supplies neither; it only finds the view.
   */
  @NonNull
  public final RecyclerView newsRv;

  @NonNull
  public final ConstraintLayout simpleWebGame;

  @NonNull
  public final ConstraintLayout startTest;

  @NonNull
  public final TextView startTestFirstTv;

  @NonNull
  public final TextView startTestSecondTv;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final ImageView vecto2;

  @NonNull
  public final ImageView vector1;

  /**
   * Takes the root first, then the 25 views in the same order that bind finds them. The call at
   * the end of bind must match this order argument for argument: many parameters share a type, so
   * a swap would still compile.
   */
  private PersonItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarImageView,
      @NonNull ConstraintLayout chatGpt, @NonNull TextView chatGptFirstTv,
      @NonNull TextView chatGptSecondTv, @NonNull TextView cityTv,
      @NonNull ConstraintLayout interval, @NonNull ImageView isPremium, @NonNull TextView level,
      @NonNull LinearLayout linearLayout3, @NonNull ConstraintLayout myDictionary,
      @NonNull ConstraintLayout myShelf, @NonNull TextView nameTv, @NonNull RecyclerView newsRv,
      @NonNull ConstraintLayout simpleWebGame, @NonNull ConstraintLayout startTest,
      @NonNull TextView startTestFirstTv, @NonNull TextView startTestSecondTv,
      @NonNull TextView textView17, @NonNull TextView textView20, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull TextView tv1, @NonNull TextView tv5,
      @NonNull ImageView vecto2, @NonNull ImageView vector1) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.chatGpt = chatGpt;
    this.chatGptFirstTv = chatGptFirstTv;
    this.chatGptSecondTv = chatGptSecondTv;
    this.cityTv = cityTv;
    this.interval = interval;
    this.isPremium = isPremium;
    this.level = level;
    this.linearLayout3 = linearLayout3;
    this.myDictionary = myDictionary;
    this.myShelf = myShelf;
    this.nameTv = nameTv;
    this.newsRv = newsRv;
    this.simpleWebGame = simpleWebGame;
    this.startTest = startTest;
    this.startTestFirstTv = startTestFirstTv;
    this.startTestSecondTv = startTestSecondTv;
    this.textView17 = textView17;
    this.textView20 = textView20;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.tv1 = tv1;
    this.tv5 = tv5;
    this.vecto2 = vecto2;
    this.vector1 = vector1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root, which is what bind must cast,
    // while parent still shapes the root's layout params. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.person_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A break from any check below skips construction and goes to the throw, with id holding that
    // view's id. Views checked before it have been found, and later ones have not yet been tried.
    missingId: {
      id = R.id.avatarImageView;
      // Each lookup only tests for presence. A view with this id whose type is not ImageView
      // passes the null check and then fails with ClassCastException on this assignment.
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.chatGpt;
      ConstraintLayout chatGpt = ViewBindings.findChildViewById(rootView, id);
      if (chatGpt == null) {
        break missingId;
      }

      id = R.id.chatGptFirstTv;
      TextView chatGptFirstTv = ViewBindings.findChildViewById(rootView, id);
      if (chatGptFirstTv == null) {
        break missingId;
      }

      id = R.id.chatGptSecondTv;
      TextView chatGptSecondTv = ViewBindings.findChildViewById(rootView, id);
      if (chatGptSecondTv == null) {
        break missingId;
      }

      id = R.id.cityTv;
      TextView cityTv = ViewBindings.findChildViewById(rootView, id);
      if (cityTv == null) {
        break missingId;
      }

      id = R.id.interval;
      ConstraintLayout interval = ViewBindings.findChildViewById(rootView, id);
      if (interval == null) {
        break missingId;
      }

      id = R.id.isPremium;
      ImageView isPremium = ViewBindings.findChildViewById(rootView, id);
      if (isPremium == null) {
        break missingId;
      }

      id = R.id.level;
      TextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // The lookup uses the snake_case id, while the local and the field use camelCase. The same
      // holds for my_shelf and simple_web_game, so search by the id form when tracing these in the
      // layout.
      id = R.id.my_dictionary;
      ConstraintLayout myDictionary = ViewBindings.findChildViewById(rootView, id);
      if (myDictionary == null) {
        break missingId;
      }

      id = R.id.my_shelf;
      ConstraintLayout myShelf = ViewBindings.findChildViewById(rootView, id);
      if (myShelf == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.newsRv;
      RecyclerView newsRv = ViewBindings.findChildViewById(rootView, id);
      if (newsRv == null) {
        break missingId;
      }

      id = R.id.simple_web_game;
      ConstraintLayout simpleWebGame = ViewBindings.findChildViewById(rootView, id);
      if (simpleWebGame == null) {
        break missingId;
      }

      id = R.id.startTest;
      ConstraintLayout startTest = ViewBindings.findChildViewById(rootView, id);
      if (startTest == null) {
        break missingId;
      }

      id = R.id.startTestFirstTv;
      TextView startTestFirstTv = ViewBindings.findChildViewById(rootView, id);
      if (startTestFirstTv == null) {
        break missingId;
      }

      id = R.id.startTestSecondTv;
      TextView startTestSecondTv = ViewBindings.findChildViewById(rootView, id);
      if (startTestSecondTv == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.vecto2;
      ImageView vecto2 = ViewBindings.findChildViewById(rootView, id);
      if (vecto2 == null) {
        break missingId;
      }

      id = R.id.vector1;
      ImageView vector1 = ViewBindings.findChildViewById(rootView, id);
      if (vector1 == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded. The cast requires the layout's root to be a
      // ConstraintLayout.
      return new PersonItemBinding((ConstraintLayout) rootView, avatarImageView, chatGpt,
          chatGptFirstTv, chatGptSecondTv, cityTv, interval, isPremium, level, linearLayout3,
          myDictionary, myShelf, nameTv, newsRv, simpleWebGame, startTest, startTestFirstTv,
          startTestSecondTv, textView17, textView20, textView5, textView6, tv1, tv5, vecto2,
          vector1);
    }
    // Converts the failed id into its resource name, such as package:id/newsRv when the
    // RecyclerView is absent, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
