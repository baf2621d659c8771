/*
 * Gives typed access to the 22 widgets of the fragment_project_tel layout and works the same way
 * as FragmentProjectBinding: inflate builds the tree, and bind finds each child by ID, in a fixed
 * order, before calling the private constructor. Compared with that class it has no AllList,
 * AllReplace, Dinamic, Inscrip1, Inscrip2 or YesReplace fields and has IDCYesReplaceTel instead. A
 * missing ID makes bind throw a NullPointerException naming the first one absent, and no object is
 * built.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Many fields share names and IDs with FragmentProjectBinding, but the two classes share no type,
 * so code that works with either layout must handle each class separately.
 */
public final class FragmentProjectTelBinding implements ViewBinding {
  /**
   * The root must be a TableLayout, because bind casts the view it receives to that type.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final EditText IDCComment;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final Spinner IDCFragments;

  @NonNull
  public final TextView IDCInfo;

  @NonNull
  public final CheckBox IDCLumin;

  @NonNull
  public final EditText IDCMashtab;

  @NonNull
  public final TextView IDCName;

  @NonNull
  public final CheckBox IDCNoChart;

  @NonNull
  public final CheckBox IDCNoRotat;

  @NonNull
  public final CheckBox IDCNoSketch;

  @NonNull
  public final EditText IDCPageNum;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Button IDCSelectOpenFile;

  @NonNull
  public final CheckBox IDCShowOnPage;

  @NonNull
  public final CheckBox IDCSketchOff;

  @NonNull
  public final TextView IDCStListPage;

  @NonNull
  public final TextView IDCStListView;

  @NonNull
  public final Spinner IDCTypProec;

  @NonNull
  public final EditText IDCViewNum;

  /**
   * Bound from R.id.IDC_YesReplaceTel; this layout has no IDC_YesReplace, so code written against
   * FragmentProjectBinding.IDCYesReplace must use this field here.
   */
  @NonNull
  public final CheckBox IDCYesReplaceTel;

  @NonNull
  public final Button IDOK;

  /**
   * Only bind calls this, after confirming that every argument is non-null; the constructor itself
   * validates nothing.
   */
  private FragmentProjectTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCComment, @NonNull Button IDCDelet, @NonNull Spinner IDCFragments,
      @NonNull TextView IDCInfo, @NonNull CheckBox IDCLumin, @NonNull EditText IDCMashtab,
      @NonNull TextView IDCName, @NonNull CheckBox IDCNoChart, @NonNull CheckBox IDCNoRotat,
      @NonNull CheckBox IDCNoSketch, @NonNull EditText IDCPageNum, @NonNull Button IDCSchool,
      @NonNull Button IDCSelectOpenFile, @NonNull CheckBox IDCShowOnPage,
      @NonNull CheckBox IDCSketchOff, @NonNull TextView IDCStListPage,
      @NonNull TextView IDCStListView, @NonNull Spinner IDCTypProec, @NonNull EditText IDCViewNum,
      @NonNull CheckBox IDCYesReplaceTel, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCComment = IDCComment;
    this.IDCDelet = IDCDelet;
    this.IDCFragments = IDCFragments;
    this.IDCInfo = IDCInfo;
    this.IDCLumin = IDCLumin;
    this.IDCMashtab = IDCMashtab;
    this.IDCName = IDCName;
    this.IDCNoChart = IDCNoChart;
    this.IDCNoRotat = IDCNoRotat;
    this.IDCNoSketch = IDCNoSketch;
    this.IDCPageNum = IDCPageNum;
    this.IDCSchool = IDCSchool;
    this.IDCSelectOpenFile = IDCSelectOpenFile;
    this.IDCShowOnPage = IDCShowOnPage;
    this.IDCSketchOff = IDCSketchOff;
    this.IDCStListPage = IDCStListPage;
    this.IDCStListView = IDCStListView;
    this.IDCTypProec = IDCTypProec;
    this.IDCViewNum = IDCViewNum;
    this.IDCYesReplaceTel = IDCYesReplaceTel;
    this.IDOK = IDOK;
  }

  /**
   * Returns the view given to bind; all widget fields were found under it.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters and stays detached until the caller adds it
   * somewhere.
   */
  @NonNull
  public static FragmentProjectTelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at parent.addView, so a parent is required
   * whenever attaching is requested.
   */
  @NonNull
  public static FragmentProjectTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, because with attaching LayoutInflater would return parent
    // instead of this layout's TableLayout root; parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_project_tel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run after any addView, so if an ID is missing, the root stays attached to parent
    // when the exception propagates.
    return bind(root);
  }

  /**
   * Either every one of the 22 lookups succeeds and an instance is returned, or a
   * NullPointerException is thrown and nothing is built.
   */
  @NonNull
  public static FragmentProjectTelBinding bind(@NonNull View rootView) {
    // Keeps the ID currently being looked up, so after a break it still holds the ID that failed.
    int id;
    // Any failed lookup breaks out of this block, skipping the constructor call and reaching the
    // throw. Because the order is fixed, with IDC_Info and IDC_Name both missing, the message
    // names IDC_Info, which is looked up first.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Comment;
      EditText IDCComment = ViewBindings.findChildViewById(rootView, id);
      if (IDCComment == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
        break missingId;
      }

      id = R.id.IDC_Fragments;
      Spinner IDCFragments = ViewBindings.findChildViewById(rootView, id);
      if (IDCFragments == null) {
        break missingId;
      }

      id = R.id.IDC_Info;
      TextView IDCInfo = ViewBindings.findChildViewById(rootView, id);
      if (IDCInfo == null) {
        break missingId;
      }

      id = R.id.IDC_Lumin;
      CheckBox IDCLumin = ViewBindings.findChildViewById(rootView, id);
      if (IDCLumin == null) {
        break missingId;
      }

      id = R.id.IDC_Mashtab;
      EditText IDCMashtab = ViewBindings.findChildViewById(rootView, id);
      if (IDCMashtab == null) {
        break missingId;
      }

      id = R.id.IDC_Name;
      TextView IDCName = ViewBindings.findChildViewById(rootView, id);
      if (IDCName == null) {
        break missingId;
      }

      id = R.id.IDC_NoChart;
      CheckBox IDCNoChart = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoChart == null) {
        break missingId;
      }

      id = R.id.IDC_NoRotat;
      CheckBox IDCNoRotat = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoRotat == null) {
        break missingId;
      }

      id = R.id.IDC_NoSketch;
      CheckBox IDCNoSketch = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoSketch == null) {
        break missingId;
      }

      id = R.id.IDC_PageNum;
      EditText IDCPageNum = ViewBindings.findChildViewById(rootView, id);
      if (IDCPageNum == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_SelectOpenFile;
      Button IDCSelectOpenFile = ViewBindings.findChildViewById(rootView, id);
      if (IDCSelectOpenFile == null) {
        break missingId;
      }

      id = R.id.IDC_ShowOnPage;
      CheckBox IDCShowOnPage = ViewBindings.findChildViewById(rootView, id);
      if (IDCShowOnPage == null) {
        break missingId;
      }

      id = R.id.IDC_SketchOff;
      CheckBox IDCSketchOff = ViewBindings.findChildViewById(rootView, id);
      if (IDCSketchOff == null) {
        break missingId;
      }

      id = R.id.IDC_StListPage;
      TextView IDCStListPage = ViewBindings.findChildViewById(rootView, id);
      if (IDCStListPage == null) {
        break missingId;
      }

      id = R.id.IDC_StListView;
      TextView IDCStListView = ViewBindings.findChildViewById(rootView, id);
      if (IDCStListView == null) {
        break missingId;
      }

      id = R.id.IDC_TypProec;
      Spinner IDCTypProec = ViewBindings.findChildViewById(rootView, id);
      if (IDCTypProec == null) {
        break missingId;
      }

      id = R.id.IDC_ViewNum;
      EditText IDCViewNum = ViewBindings.findChildViewById(rootView, id);
      if (IDCViewNum == null) {
        break missingId;
      }

      // A view of a different class under this ID fails here with a ClassCastException, since the
      // result type of findChildViewById is taken from the variable.
      id = R.id.IDC_YesReplaceTel;
      CheckBox IDCYesReplaceTel = ViewBindings.findChildViewById(rootView, id);
      if (IDCYesReplaceTel == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The TableLayout cast runs only after all lookups pass, so a root of the wrong type with
      // every ID present throws a ClassCastException here.
      return new FragmentProjectTelBinding((TableLayout) rootView, IDCANCEL, IDCComment, IDCDelet,
          IDCFragments, IDCInfo, IDCLumin, IDCMashtab, IDCName, IDCNoChart, IDCNoRotat, IDCNoSketch,
          IDCPageNum, IDCSchool, IDCSelectOpenFile, IDCShowOnPage, IDCSketchOff, IDCStListPage,
          IDCStListView, IDCTypProec, IDCViewNum, IDCYesReplaceTel, IDOK);
    }
    // Converts the failing ID into its full resource name so that the message identifies the view;
    // getResourceName can itself throw if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so a caller catching that type around inflate or bind
    // also catches a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
