/*
 * Gives typed access to the widgets of the fragment_project layout, so callers need no
 * findViewById calls of their own. Either inflate overload builds the view tree and hands its root
 * to bind. bind looks up all 27 child views by resource ID in a fixed order and only then calls
 * the private constructor, so a returned object never holds a null widget field. If any ID is
 * absent, bind stops at the first one in that order and throws a NullPointerException naming it.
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
 * Each public field maps one widget ID to a field of the matching widget class, for example
 * R.id.IDC_Name to IDCName as a TextView; the underscore after IDC in the ID is dropped from the
 * field name.
 */
public final class FragmentProjectBinding implements ViewBinding {
  /**
   * bind casts the view it receives to TableLayout, so the layout's top element must be a
   * TableLayout.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Spinner IDCAllList;

  @NonNull
  public final CheckBox IDCAllReplace;

  @NonNull
  public final EditText IDCComment;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final Spinner IDCDinamic;

  @NonNull
  public final Spinner IDCFragments;

  @NonNull
  public final TextView IDCInfo;

  @NonNull
  public final TextView IDCInscrip1;

  @NonNull
  public final TextView IDCInscrip2;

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

  @NonNull
  public final CheckBox IDCYesReplace;

  @NonNull
  public final Button IDOK;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null;
   * the constructor itself only copies references and checks nothing.
   */
  private FragmentProjectBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Spinner IDCAllList, @NonNull CheckBox IDCAllReplace, @NonNull EditText IDCComment,
      @NonNull Button IDCDelet, @NonNull Spinner IDCDinamic, @NonNull Spinner IDCFragments,
      @NonNull TextView IDCInfo, @NonNull TextView IDCInscrip1, @NonNull TextView IDCInscrip2,
      @NonNull CheckBox IDCLumin, @NonNull EditText IDCMashtab, @NonNull TextView IDCName,
      @NonNull CheckBox IDCNoChart, @NonNull CheckBox IDCNoRotat, @NonNull CheckBox IDCNoSketch,
      @NonNull EditText IDCPageNum, @NonNull Button IDCSchool, @NonNull Button IDCSelectOpenFile,
      @NonNull CheckBox IDCShowOnPage, @NonNull CheckBox IDCSketchOff,
      @NonNull TextView IDCStListPage, @NonNull TextView IDCStListView, @NonNull Spinner IDCTypProec,
      @NonNull EditText IDCViewNum, @NonNull CheckBox IDCYesReplace, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAllList = IDCAllList;
    this.IDCAllReplace = IDCAllReplace;
    this.IDCComment = IDCComment;
    this.IDCDelet = IDCDelet;
    this.IDCDinamic = IDCDinamic;
    this.IDCFragments = IDCFragments;
    this.IDCInfo = IDCInfo;
    this.IDCInscrip1 = IDCInscrip1;
    this.IDCInscrip2 = IDCInscrip2;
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
    this.IDCYesReplace = IDCYesReplace;
    this.IDOK = IDOK;
  }

  /**
   * Returns the view bind received, typed as TableLayout; every widget field refers to a view
   * found under this one.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller must add it to a view tree itself.
   */
  @NonNull
  public static FragmentProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is called on it
   * directly; a null parent with false is passed straight to the inflater.
   */
  @NonNull
  public static FragmentProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false rather than attachToParent: with true, LayoutInflater returns the parent
    // instead of the inflated view, and bind needs the layout's own root to cast it to
    // TableLayout. Passing parent still lets the inflater build layout parameters for the root
    // from it.
    View root = inflater.inflate(R.layout.fragment_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so an exception for a missing ID leaves the root already
    // attached to parent.
    return bind(root);
  }

  /**
   * Returns a complete object or nothing: every required widget must be found, otherwise a
   * NullPointerException is thrown and no instance is created.
   */
  @NonNull
  public static FragmentProjectBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; it stays set after a break, so the code after the
    // block can name exactly the widget that was not found.
    int id;
    // Labeled block used as the single exit for every failed lookup: each break skips the
    // construction at its end and falls through to the throw. Lookups run in a fixed order, so if
    // both IDC_Comment and IDOK are missing, only IDC_Comment is reported.
    missingId: {
      id = R.id.IDCANCEL;
      // findChildViewById searches the children of rootView, not rootView itself, and its result
      // type is inferred from the variable, so a view of another class under this ID fails here
      // with a ClassCastException instead of reaching the null check.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_AllList;
      Spinner IDCAllList = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllList == null) {
        break missingId;
      }

      id = R.id.IDC_AllReplace;
      CheckBox IDCAllReplace = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllReplace == null) {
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

      id = R.id.IDC_Dinamic;
      Spinner IDCDinamic = ViewBindings.findChildViewById(rootView, id);
      if (IDCDinamic == null) {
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

      id = R.id.IDC_Inscrip1;
      TextView IDCInscrip1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCInscrip1 == null) {
        break missingId;
      }

      id = R.id.IDC_Inscrip2;
      TextView IDCInscrip2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCInscrip2 == null) {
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

      id = R.id.IDC_YesReplace;
      CheckBox IDCYesReplace = ViewBindings.findChildViewById(rootView, id);
      if (IDCYesReplace == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Reached only when all 27 lookups succeeded. The TableLayout cast comes after the lookups,
      // so a root of another type with every ID present fails here with a ClassCastException, not
      // with the exception below.
      return new FragmentProjectBinding((TableLayout) rootView, IDCANCEL, IDCAllList, IDCAllReplace,
          IDCComment, IDCDelet, IDCDinamic, IDCFragments, IDCInfo, IDCInscrip1, IDCInscrip2,
          IDCLumin, IDCMashtab, IDCName, IDCNoChart, IDCNoRotat, IDCNoSketch, IDCPageNum, IDCSchool,
          IDCSelectOpenFile, IDCShowOnPage, IDCSketchOff, IDCStListPage, IDCStListView, IDCTypProec,
          IDCViewNum, IDCYesReplace, IDOK);
    }
    // The name comes back in package:type/entry form, for example
    // "com.braromex.drawingwork:id/IDC_Name".
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name; callers that catch
    // NullPointerException around inflate or bind also catch this missing-view case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
