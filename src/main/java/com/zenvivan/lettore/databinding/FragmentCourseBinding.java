/*
 * Gives typed access to the views of R.layout.fragment_course: a LinearLayout root plus
 * thirty-five children, each held in its own public final field so callers need no ID lookups of
 * their own. Control runs inflate → bind → private constructor. inflate builds the tree,
 * optionally attaches it to a parent, and hands the root to bind. bind finds each required child
 * by ID in a fixed order and either calls the constructor or throws a NullPointerException naming
 * the first ID it could not find. Because the constructor runs only after every lookup succeeds,
 * every field of a constructed binding is non-null, and the object holds no state beyond these
 * references.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentCourseBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows ViewBinding's View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor from the matching lookup in
   * bind, so callers can read these references but never reassign them.
   */
  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final Button cancleRequest;

  @NonNull
  public final ConstraintLayout chatBook;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout courseWords;

  @NonNull
  public final TextView dateEnd;

  @NonNull
  public final TextView dateEndMsc;

  @NonNull
  public final TextView dateStart;

  @NonNull
  public final TextView dateStartMsc;

  @NonNull
  public final TextView descriptionBookTv;

  @NonNull
  public final TextView infoRequset;

  @NonNull
  public final TextView levelTv;

  @NonNull
  public final TextView nameBook;

  @NonNull
  public final TextView noFeedbacksLabel;

  @NonNull
  public final ConstraintLayout panelControll;

  @NonNull
  public final LinearLayout requestControllerLayout;

  @NonNull
  public final Button sendRequest;

  @NonNull
  public final LinearLayout sendRequestLayout;

  /**
   * star1 through star5 are five separate ImageView fields, each bound by its own ID rather than
   * gathered into an array, so code that treats them as a set must name all five.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final LinearLayout starRating;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView timeEnd;

  @NonNull
  public final TextView timeEndMsc;

  @NonNull
  public final LinearLayout timeInfo;

  @NonNull
  public final TextView timeStart;

  @NonNull
  public final TextView timeStartMSC;

  /**
   * Typed as plain View, so bind accepts a view of any class under this ID, and callers get only
   * View methods unless they cast.
   */
  @NonNull
  public final View view4;

  @NonNull
  public final ConstraintLayout workCopybook;

  /**
   * Parameter order must match the argument list in bind's return statement exactly; many
   * parameters share a type, such as the TextViews, so a swap between them would still compile and
   * would bind fields to the wrong views.
   */
  private FragmentCourseBinding(@NonNull LinearLayout rootView, @NonNull ImageView bookCover,
      @NonNull Button cancleRequest, @NonNull ConstraintLayout chatBook,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout courseWords,
      @NonNull TextView dateEnd, @NonNull TextView dateEndMsc, @NonNull TextView dateStart,
      @NonNull TextView dateStartMsc, @NonNull TextView descriptionBookTv,
      @NonNull TextView infoRequset, @NonNull TextView levelTv, @NonNull TextView nameBook,
      @NonNull TextView noFeedbacksLabel, @NonNull ConstraintLayout panelControll,
      @NonNull LinearLayout requestControllerLayout, @NonNull Button sendRequest,
      @NonNull LinearLayout sendRequestLayout, @NonNull ImageView star1, @NonNull ImageView star2,
      @NonNull ImageView star3, @NonNull ImageView star4, @NonNull ImageView star5,
      @NonNull LinearLayout starRating, @NonNull TextView textView, @NonNull TextView textView1,
      @NonNull TextView textView10, @NonNull TextView textView4, @NonNull TextView timeEnd,
      @NonNull TextView timeEndMsc, @NonNull LinearLayout timeInfo, @NonNull TextView timeStart,
      @NonNull TextView timeStartMSC, @NonNull View view4,
      @NonNull ConstraintLayout workCopybook) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.cancleRequest = cancleRequest;
    this.chatBook = chatBook;
    this.constraintLayout2 = constraintLayout2;
    this.courseWords = courseWords;
    this.dateEnd = dateEnd;
    this.dateEndMsc = dateEndMsc;
    this.dateStart = dateStart;
    this.dateStartMsc = dateStartMsc;
    this.descriptionBookTv = descriptionBookTv;
    this.infoRequset = infoRequset;
    this.levelTv = levelTv;
    this.nameBook = nameBook;
    this.noFeedbacksLabel = noFeedbacksLabel;
    this.panelControll = panelControll;
    this.requestControllerLayout = requestControllerLayout;
    this.sendRequest = sendRequest;
    this.sendRequestLayout = sendRequestLayout;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.starRating = starRating;
    this.textView = textView;
    this.textView1 = textView1;
    this.textView10 = textView10;
    this.textView4 = textView4;
    this.timeEnd = timeEnd;
    this.timeEndMsc = timeEndMsc;
    this.timeInfo = timeInfo;
    this.timeStart = timeStart;
    this.timeStartMSC = timeStartMSC;
    this.view4 = view4;
    this.workCopybook = workCopybook;
  }

  /**
   * Returns the object passed to bind, already cast to LinearLayout there; no lookup happens here.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the XML root have no parent to be
   * resolved against, and the returned root stays detached until a caller adds it somewhere.
   */
  @NonNull
  public static FragmentCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to LayoutInflater only so it can build layout params for the root from
   * the XML's layout attributes; attachToRoot is always false there, and any attaching happens
   * through addView. Passing attachToParent as true needs a non-null parent, because addView is
   * called on it directly.
   */
  @NonNull
  public static FragmentCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach and searches only beneath root, so the parent's other children
    // can never satisfy a lookup.
    return bind(root);
  }

  /**
   * Can also wrap a tree inflated elsewhere, as long as its root is a LinearLayout; any other root
   * type passes every lookup and then fails on the cast in the return with a ClassCastException.
   */
  @NonNull
  public static FragmentCourseBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // break missingId leaves this block with id still holding the ID just tried and skips the
    // return; the code after the block can only be reached through such a break.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss: if both star3 and timeEnd were
      // absent, star3 is checked first, so only its ID appears in the exception.
      id = R.id.book_cover;
      // findChildViewById searches the views beneath rootView, and its result is cast to the
      // declared local type on assignment, so a view with this ID but of another class fails with
      // a ClassCastException rather than yielding null.
      ImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.cancle_request;
      Button cancleRequest = ViewBindings.findChildViewById(rootView, id);
      if (cancleRequest == null) {
        break missingId;
      }

      id = R.id.chat_book;
      ConstraintLayout chatBook = ViewBindings.findChildViewById(rootView, id);
      if (chatBook == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.course_words;
      ConstraintLayout courseWords = ViewBindings.findChildViewById(rootView, id);
      if (courseWords == null) {
        break missingId;
      }

      id = R.id.dateEnd;
      TextView dateEnd = ViewBindings.findChildViewById(rootView, id);
      if (dateEnd == null) {
        break missingId;
      }

      id = R.id.dateEndMsc;
      TextView dateEndMsc = ViewBindings.findChildViewById(rootView, id);
      if (dateEndMsc == null) {
        break missingId;
      }

      id = R.id.dateStart;
      TextView dateStart = ViewBindings.findChildViewById(rootView, id);
      if (dateStart == null) {
        break missingId;
      }

      id = R.id.dateStartMsc;
      TextView dateStartMsc = ViewBindings.findChildViewById(rootView, id);
      if (dateStartMsc == null) {
        break missingId;
      }

      id = R.id.descriptionBookTv;
      TextView descriptionBookTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBookTv == null) {
        break missingId;
      }

      id = R.id.info_requset;
      TextView infoRequset = ViewBindings.findChildViewById(rootView, id);
      if (infoRequset == null) {
        break missingId;
      }

      id = R.id.levelTv;
      TextView levelTv = ViewBindings.findChildViewById(rootView, id);
      if (levelTv == null) {
        break missingId;
      }

      id = R.id.nameBook;
      TextView nameBook = ViewBindings.findChildViewById(rootView, id);
      if (nameBook == null) {
        break missingId;
      }

      id = R.id.noFeedbacksLabel;
      TextView noFeedbacksLabel = ViewBindings.findChildViewById(rootView, id);
      if (noFeedbacksLabel == null) {
        break missingId;
      }

      id = R.id.panel_controll;
      ConstraintLayout panelControll = ViewBindings.findChildViewById(rootView, id);
      if (panelControll == null) {
        break missingId;
      }

      id = R.id.request_controller_layout;
      LinearLayout requestControllerLayout = ViewBindings.findChildViewById(rootView, id);
      if (requestControllerLayout == null) {
        break missingId;
      }

      id = R.id.send_request;
      Button sendRequest = ViewBindings.findChildViewById(rootView, id);
      if (sendRequest == null) {
        break missingId;
      }

      id = R.id.send_request_layout;
      LinearLayout sendRequestLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendRequestLayout == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      ImageView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.star_rating;
      LinearLayout starRating = ViewBindings.findChildViewById(rootView, id);
      if (starRating == null) {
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

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.timeEnd;
      TextView timeEnd = ViewBindings.findChildViewById(rootView, id);
      if (timeEnd == null) {
        break missingId;
      }

      id = R.id.timeEndMsc;
      TextView timeEndMsc = ViewBindings.findChildViewById(rootView, id);
      if (timeEndMsc == null) {
        break missingId;
      }

      id = R.id.timeInfo;
      LinearLayout timeInfo = ViewBindings.findChildViewById(rootView, id);
      if (timeInfo == null) {
        break missingId;
      }

      id = R.id.timeStart;
      TextView timeStart = ViewBindings.findChildViewById(rootView, id);
      if (timeStart == null) {
        break missingId;
      }

      id = R.id.timeStartMSC;
      TextView timeStartMSC = ViewBindings.findChildViewById(rootView, id);
      if (timeStartMSC == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.work_copybook;
      ConstraintLayout workCopybook = ViewBindings.findChildViewById(rootView, id);
      if (workCopybook == null) {
        break missingId;
      }

      // Reached only when all thirty-five lookups returned non-null; the cast of rootView is the
      // one unchecked step left.
      return new FragmentCourseBinding((LinearLayout) rootView, bookCover, cancleRequest, chatBook,
          constraintLayout2, courseWords, dateEnd, dateEndMsc, dateStart, dateStartMsc,
          descriptionBookTv, infoRequset, levelTv, nameBook, noFeedbacksLabel, panelControll,
          requestControllerLayout, sendRequest, sendRequestLayout, star1, star2, star3, star4,
          star5, starRating, textView, textView1, textView10, textView4, timeEnd, timeEndMsc,
          timeInfo, timeStart, timeStartMSC, view4, workCopybook);
    }
    // getResourceName gives the package:type/entry form, e.g. "com.zenvivan.lettore:id/book_cover"
    // when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // The absent view is reported as a NullPointerException even though nothing was dereferenced,
    // so callers that want to handle a failed bind must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
