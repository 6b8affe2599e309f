/*
 * Gives typed access to the views of the activity_exam layout. inflate builds the view tree and
 * delegates to bind. bind resolves twenty-six child views by id in a fixed order and uses the
 * ConstraintLayout root for both getRoot() and main. The binding is created only when every child
 * is present; otherwise bind throws a NullPointerException naming the first id it could not find.
 * The class only holds references: showing, hiding or filling these views is left to the code that
 * uses the fields.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

/**
 * Fields are final and assigned only by the private constructor, which bind calls after all
 * lookups have succeeded, so no field is ever null.
 */
public final class ActivityExamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The capitalised field name matches the id R.id.ActionBtn used in bind, so renaming one side
   * means renaming the other.
   */
  @NonNull
  public final Button ActionBtn;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button closeExam;

  @NonNull
  public final ConstraintLayout examBodyView;

  @NonNull
  public final ConstraintLayout finishExamLayout;

  /**
   * A Guideline is a View inside the ConstraintLayout, so bind finds it by id like any other
   * child. It is just as strictly required: a layout without guideline9 cannot be bound.
   */
  @NonNull
  public final Guideline guideline9;

  @NonNull
  public final TextView levelFinishExamTv;

  @NonNull
  public final ConstraintLayout loadingLayout;

  /**
   * Not a separate child: bind sets main to the root view, so main and getRoot() refer to one
   * object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView nameTest;

  @NonNull
  public final LinearLayout navMenu;

  @NonNull
  public final TextView navMenuTv;

  @NonNull
  public final LinearLayout questionsLinearLayout;

  @NonNull
  public final LinearLayout questionsLinearLayoutFinish;

  @NonNull
  public final TextView restTextNameExamTv;

  @NonNull
  public final ScrollView rouleScrollView;

  @NonNull
  public final TextView rouleTv;

  @NonNull
  public final ScrollView scrollViewExam;

  @NonNull
  public final ScrollView scrollViewExamFinish;

  @NonNull
  public final Button startExam;

  @NonNull
  public final ConstraintLayout testInfoView;

  @NonNull
  public final TextView uppercaseLetterNameExamTv;

  @NonNull
  public final ImageView vector;

  @NonNull
  public final ImageView vectorFinishBottom;

  @NonNull
  public final ImageView vectorFinishTop;

  @NonNull
  public final ImageView vectorWelcomeBottom;

  @NonNull
  public final ImageView vectorWelcomeTop;

  /**
   * Private, so the only way to get a binding is through bind, directly or via inflate, and that
   * path checks every argument for null first.
   */
  private ActivityExamBinding(@NonNull ConstraintLayout rootView, @NonNull Button ActionBtn,
      @NonNull ImageView backBtn, @NonNull Button closeExam, @NonNull ConstraintLayout examBodyView,
      @NonNull ConstraintLayout finishExamLayout, @NonNull Guideline guideline9,
      @NonNull TextView levelFinishExamTv, @NonNull ConstraintLayout loadingLayout,
      @NonNull ConstraintLayout main, @NonNull TextView nameTest, @NonNull LinearLayout navMenu,
      @NonNull TextView navMenuTv, @NonNull LinearLayout questionsLinearLayout,
      @NonNull LinearLayout questionsLinearLayoutFinish, @NonNull TextView restTextNameExamTv,
      @NonNull ScrollView rouleScrollView, @NonNull TextView rouleTv,
      @NonNull ScrollView scrollViewExam, @NonNull ScrollView scrollViewExamFinish,
      @NonNull Button startExam, @NonNull ConstraintLayout testInfoView,
      @NonNull TextView uppercaseLetterNameExamTv, @NonNull ImageView vector,
      @NonNull ImageView vectorFinishBottom, @NonNull ImageView vectorFinishTop,
      @NonNull ImageView vectorWelcomeBottom, @NonNull ImageView vectorWelcomeTop) {
    this.rootView = rootView;
    this.ActionBtn = ActionBtn;
    this.backBtn = backBtn;
    this.closeExam = closeExam;
    this.examBodyView = examBodyView;
    this.finishExamLayout = finishExamLayout;
    this.guideline9 = guideline9;
    this.levelFinishExamTv = levelFinishExamTv;
    this.loadingLayout = loadingLayout;
    this.main = main;
    this.nameTest = nameTest;
    this.navMenu = navMenu;
    this.navMenuTv = navMenuTv;
    this.questionsLinearLayout = questionsLinearLayout;
    this.questionsLinearLayoutFinish = questionsLinearLayoutFinish;
    this.restTextNameExamTv = restTextNameExamTv;
    this.rouleScrollView = rouleScrollView;
    this.rouleTv = rouleTv;
    this.scrollViewExam = scrollViewExam;
    this.scrollViewExamFinish = scrollViewExamFinish;
    this.startExam = startExam;
    this.testInfoView = testInfoView;
    this.uppercaseLetterNameExamTv = uppercaseLetterNameExamTv;
    this.vector = vector;
    this.vectorFinishBottom = vectorFinishBottom;
    this.vectorFinishTop = vectorFinishTop;
    this.vectorWelcomeBottom = vectorWelcomeBottom;
    this.vectorWelcomeTop = vectorWelcomeTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the layout gets no parent layout params
    // and the caller must attach getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it; false keeps the
    // result as the layout's root instead of parent. Attaching is then done manually, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below, with id holding the
    // id that failed. Falling through to the return means all lookups succeeded.
    missingId: {
      id = R.id.ActionBtn;
      Button ActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (ActionBtn == null) {
        break missingId;
      }

      // Ids written with underscores, such as back_btn, nav_menu, nav_menu_tv,
      // rest_text_name_exam_tv and uppercase_letter_name_exam_tv, are stored in camel-case fields.
      // A rename in the layout must change both the R.id reference and the matching variable here.
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.closeExam;
      Button closeExam = ViewBindings.findChildViewById(rootView, id);
      if (closeExam == null) {
        break missingId;
      }

      id = R.id.examBodyView;
      ConstraintLayout examBodyView = ViewBindings.findChildViewById(rootView, id);
      if (examBodyView == null) {
        break missingId;
      }

      id = R.id.finishExamLayout;
      ConstraintLayout finishExamLayout = ViewBindings.findChildViewById(rootView, id);
      if (finishExamLayout == null) {
        break missingId;
      }

      id = R.id.guideline9;
      Guideline guideline9 = ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
        break missingId;
      }

      id = R.id.levelFinishExamTv;
      TextView levelFinishExamTv = ViewBindings.findChildViewById(rootView, id);
      if (levelFinishExamTv == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout fails here
      // with ClassCastException, not with the missing-view message.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.nameTest;
      TextView nameTest = ViewBindings.findChildViewById(rootView, id);
      if (nameTest == null) {
        break missingId;
      }

      id = R.id.nav_menu;
      LinearLayout navMenu = ViewBindings.findChildViewById(rootView, id);
      if (navMenu == null) {
        break missingId;
      }

      id = R.id.nav_menu_tv;
      TextView navMenuTv = ViewBindings.findChildViewById(rootView, id);
      if (navMenuTv == null) {
        break missingId;
      }

      id = R.id.questionsLinearLayout;
      LinearLayout questionsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionsLinearLayout == null) {
        break missingId;
      }

      id = R.id.questionsLinearLayoutFinish;
      LinearLayout questionsLinearLayoutFinish = ViewBindings.findChildViewById(rootView, id);
      if (questionsLinearLayoutFinish == null) {
        break missingId;
      }

      id = R.id.rest_text_name_exam_tv;
      TextView restTextNameExamTv = ViewBindings.findChildViewById(rootView, id);
      if (restTextNameExamTv == null) {
        break missingId;
      }

      // The lookup type only needs to match at assignment: if this id belongs to a view that is
      // not a ScrollView, the assignment throws ClassCastException rather than returning null.
      id = R.id.rouleScrollView;
      ScrollView rouleScrollView = ViewBindings.findChildViewById(rootView, id);
      if (rouleScrollView == null) {
        break missingId;
      }

      id = R.id.rouleTv;
      TextView rouleTv = ViewBindings.findChildViewById(rootView, id);
      if (rouleTv == null) {
        break missingId;
      }

      id = R.id.scrollViewExam;
      ScrollView scrollViewExam = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewExam == null) {
        break missingId;
      }

      id = R.id.scrollViewExamFinish;
      ScrollView scrollViewExamFinish = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewExamFinish == null) {
        break missingId;
      }

      id = R.id.startExam;
      Button startExam = ViewBindings.findChildViewById(rootView, id);
      if (startExam == null) {
        break missingId;
      }

      id = R.id.testInfoView;
      ConstraintLayout testInfoView = ViewBindings.findChildViewById(rootView, id);
      if (testInfoView == null) {
        break missingId;
      }

      id = R.id.uppercase_letter_name_exam_tv;
      TextView uppercaseLetterNameExamTv = ViewBindings.findChildViewById(rootView, id);
      if (uppercaseLetterNameExamTv == null) {
        break missingId;
      }

      // Every image in this sequence is required like the other children; removing any of them
      // from the layout makes bind throw.
      id = R.id.vector;
      ImageView vector = ViewBindings.findChildViewById(rootView, id);
      if (vector == null) {
        break missingId;
      }

      id = R.id.vectorFinishBottom;
      ImageView vectorFinishBottom = ViewBindings.findChildViewById(rootView, id);
      if (vectorFinishBottom == null) {
        break missingId;
      }

      id = R.id.vectorFinishTop;
      ImageView vectorFinishTop = ViewBindings.findChildViewById(rootView, id);
      if (vectorFinishTop == null) {
        break missingId;
      }

      id = R.id.vectorWelcomeBottom;
      ImageView vectorWelcomeBottom = ViewBindings.findChildViewById(rootView, id);
      if (vectorWelcomeBottom == null) {
        break missingId;
      }

      id = R.id.vectorWelcomeTop;
      ImageView vectorWelcomeTop = ViewBindings.findChildViewById(rootView, id);
      if (vectorWelcomeTop == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Several share a type,
      // such as examBodyView, finishExamLayout, loadingLayout and main, all ConstraintLayout, so a
      // swap would still compile but wire the wrong view to a field.
      return new ActivityExamBinding((ConstraintLayout) rootView, ActionBtn, backBtn, closeExam,
          examBodyView, finishExamLayout, guideline9, levelFinishExamTv, loadingLayout, main,
          nameTest, navMenu, navMenuTv, questionsLinearLayout, questionsLinearLayoutFinish,
          restTextNameExamTv, rouleScrollView, rouleTv, scrollViewExam, scrollViewExamFinish,
          startExam, testInfoView, uppercaseLetterNameExamTv, vector, vectorFinishBottom,
          vectorFinishTop, vectorWelcomeBottom, vectorWelcomeTop);
    }
    // Only the first missing id is reported. For example, if backBtn and closeExam are both
    // absent, the lookup stops at back_btn, so the message names back_btn and closeExam goes
    // unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
