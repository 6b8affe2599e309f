/*
 * Binds the fragment_new_word_details_fragmeny layout, exposing its ConstraintLayout root and
 * eleven children: TextViews, ProgressBars, Buttons, a ScrollView, EditTexts, LinearLayouts and a
 * nested ConstraintLayout. Callers get an instance from inflate, which inflates and then delegates
 * to bind, or from bind directly on an inflated root. bind resolves the children by ID from
 * addTranslateAction to wordView, and the first one it cannot find ends the method with a
 * NullPointerException naming that ID. Only a fully resolved set reaches the private constructor,
 * so no field of a returned binding is null.
 */
package com.zenvivan.lettore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivan.lettore.R;

public final class FragmentNewWordDetailsFragmenyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addTranslateAction;

  @NonNull
  public final ProgressBar loadingSave;

  @NonNull
  public final ProgressBar loadingYandexTranslate;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final EditText transcriptionEditText;

  @NonNull
  public final LinearLayout transcriptionView;

  @NonNull
  public final LinearLayout translateList;

  @NonNull
  public final Button translateWithYaTranslate;

  @NonNull
  public final EditText wordText;

  @NonNull
  public final ConstraintLayout wordView;

  /**
   * Reached only from bind, once all eleven lookups have succeeded. The argument order must match
   * the field order expected by that single call.
   */
  private FragmentNewWordDetailsFragmenyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addTranslateAction, @NonNull ProgressBar loadingSave,
      @NonNull ProgressBar loadingYandexTranslate, @NonNull Button saveButton,
      @NonNull ScrollView scrollView2, @NonNull EditText transcriptionEditText,
      @NonNull LinearLayout transcriptionView, @NonNull LinearLayout translateList,
      @NonNull Button translateWithYaTranslate, @NonNull EditText wordText,
      @NonNull ConstraintLayout wordView) {
    this.rootView = rootView;
    this.addTranslateAction = addTranslateAction;
    this.loadingSave = loadingSave;
    this.loadingYandexTranslate = loadingYandexTranslate;
    this.saveButton = saveButton;
    this.scrollView2 = scrollView2;
    this.transcriptionEditText = transcriptionEditText;
    this.transcriptionView = transcriptionView;
    this.translateList = translateList;
    this.translateWithYaTranslate = translateWithYaTranslate;
    this.wordText = wordText;
    this.wordView = wordView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewWordDetailsFragmenyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewWordDetailsFragmenyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent the inflater derives layout params from it. Attachment is still
    // deferred to the branch below.
    View root = inflater.inflate(R.layout.fragment_new_word_details_fragmeny, parent, false);
    if (attachToParent) {
      // Attaching by hand requires parent to be non-null. The one-argument overload never reaches
      // this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewWordDetailsFragmenyBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup in this block assigns id first, so a break always leaves id naming the view
    // that was not found.
    missingId: {
      id = R.id.addTranslateAction;
      TextView addTranslateAction = ViewBindings.findChildViewById(rootView, id);
      if (addTranslateAction == null) {
        break missingId;
      }

      id = R.id.loadingSave;
      ProgressBar loadingSave = ViewBindings.findChildViewById(rootView, id);
      if (loadingSave == null) {
        break missingId;
      }

      id = R.id.loadingYandexTranslate;
      ProgressBar loadingYandexTranslate = ViewBindings.findChildViewById(rootView, id);
      if (loadingYandexTranslate == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.transcriptionEditText;
      EditText transcriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (transcriptionEditText == null) {
        break missingId;
      }

      id = R.id.transcriptionView;
      LinearLayout transcriptionView = ViewBindings.findChildViewById(rootView, id);
      if (transcriptionView == null) {
        break missingId;
      }

      id = R.id.translateList;
      LinearLayout translateList = ViewBindings.findChildViewById(rootView, id);
      if (translateList == null) {
        break missingId;
      }

      id = R.id.translateWithYaTranslate;
      Button translateWithYaTranslate = ViewBindings.findChildViewById(rootView, id);
      if (translateWithYaTranslate == null) {
        break missingId;
      }

      id = R.id.wordText;
      EditText wordText = ViewBindings.findChildViewById(rootView, id);
      if (wordText == null) {
        break missingId;
      }

      // wordView is checked last among the children, so a layout missing only this view still runs
      // ten successful lookups before failing.
      id = R.id.wordView;
      ConstraintLayout wordView = ViewBindings.findChildViewById(rootView, id);
      if (wordView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here. A root of another type throws
      // ClassCastException after all eleven children were found.
      return new FragmentNewWordDetailsFragmenyBinding((ConstraintLayout) rootView,
          addTranslateAction, loadingSave, loadingYandexTranslate, saveButton, scrollView2,
          transcriptionEditText, transcriptionView, translateList, translateWithYaTranslate, wordText,
          wordView);
    }
    // The message is built from the resource name of the last ID tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
