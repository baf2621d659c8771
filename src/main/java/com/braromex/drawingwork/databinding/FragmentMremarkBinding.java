/*
 * Binds the fragment_mremark layout to twenty typed widget fields: spinners, edit fields, buttons,
 * four radio buttons and several text views. inflate builds the view tree and forwards it to bind,
 * which walks the ids in declaration order, keeps the current one in id, and returns an instance
 * only if every lookup finds a view. Any miss ends in a NullPointerException whose message names
 * the first missing id, so callers either get a binding whose public fields are all set or no
 * binding at all. The root view has to be a TableLayout, and getRoot returns it with that type.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Holds references only; it adds no listeners and keeps no state beyond the views handed to its
 * constructor.
 */
public final class FragmentMremarkBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Spinner IDCCSym;

  @NonNull
  public final TextView IDCCSymPromt;

  @NonNull
  public final Button IDCCopy;

  @NonNull
  public final Button IDCDelet;

  /**
   * The four radio buttons under IDC_FontAi, IDC_FontAn, IDC_FontBi and IDC_FontBn are bound as
   * separate fields; nothing here groups them or tracks which one is checked.
   */
  @NonNull
  public final RadioButton IDCFontAi;

  @NonNull
  public final RadioButton IDCFontAn;

  @NonNull
  public final RadioButton IDCFontBi;

  @NonNull
  public final RadioButton IDCFontBn;

  @NonNull
  public final Spinner IDCHRnt;

  @NonNull
  public final Spinner IDCHeadShape;

  @NonNull
  public final Spinner IDCListVar;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Spinner IDCSeam;

  @NonNull
  public final TextView IDCSeamPromt;

  @NonNull
  public final EditText IDCStrBnom;

  @NonNull
  public final EditText IDCStrBot;

  @NonNull
  public final Button IDCSymTab;

  /**
   * This id uses the IDD_ prefix rather than IDC_, and its field name drops the underscore in the
   * same way.
   */
  @NonNull
  public final TextView IDDMasterRemark;

  @NonNull
  public final Button IDOK;

  /**
   * Each argument lands in the final field of the same name; bind passes them in the same order it
   * looked them up.
   */
  private FragmentMremarkBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Spinner IDCCSym, @NonNull TextView IDCCSymPromt, @NonNull Button IDCCopy,
      @NonNull Button IDCDelet, @NonNull RadioButton IDCFontAi, @NonNull RadioButton IDCFontAn,
      @NonNull RadioButton IDCFontBi, @NonNull RadioButton IDCFontBn, @NonNull Spinner IDCHRnt,
      @NonNull Spinner IDCHeadShape, @NonNull Spinner IDCListVar, @NonNull Button IDCSchool,
      @NonNull Spinner IDCSeam, @NonNull TextView IDCSeamPromt, @NonNull EditText IDCStrBnom,
      @NonNull EditText IDCStrBot, @NonNull Button IDCSymTab, @NonNull TextView IDDMasterRemark,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCCSym = IDCCSym;
    this.IDCCSymPromt = IDCCSymPromt;
    this.IDCCopy = IDCCopy;
    this.IDCDelet = IDCDelet;
    this.IDCFontAi = IDCFontAi;
    this.IDCFontAn = IDCFontAn;
    this.IDCFontBi = IDCFontBi;
    this.IDCFontBn = IDCFontBn;
    this.IDCHRnt = IDCHRnt;
    this.IDCHeadShape = IDCHeadShape;
    this.IDCListVar = IDCListVar;
    this.IDCSchool = IDCSchool;
    this.IDCSeam = IDCSeam;
    this.IDCSeamPromt = IDCSeamPromt;
    this.IDCStrBnom = IDCStrBnom;
    this.IDCStrBot = IDCStrBot;
    this.IDCSymTab = IDCSymTab;
    this.IDDMasterRemark = IDDMasterRemark;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMremarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching; the returned root has no
    // parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMremarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps it from adding the view; the addView below does that
    // instead, and only when asked.
    View root = inflater.inflate(R.layout.fragment_mremark, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; the view joins the parent before
      // bind checks it, so a failed bind leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMremarkBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Order matters for error reporting: when several views are missing, the message names
      // whichever comes first in this sequence, IDCANCEL before IDC_CSym and so on.
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_CSym;
      Spinner IDCCSym = ViewBindings.findChildViewById(rootView, id);
      if (IDCCSym == null) {
        break missingId;
      }

      id = R.id.IDC_CSymPromt;
      TextView IDCCSymPromt = ViewBindings.findChildViewById(rootView, id);
      if (IDCCSymPromt == null) {
        break missingId;
      }

      id = R.id.IDC_Copy;
      Button IDCCopy = ViewBindings.findChildViewById(rootView, id);
      if (IDCCopy == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
        break missingId;
      }

      id = R.id.IDC_FontAi;
      RadioButton IDCFontAi = ViewBindings.findChildViewById(rootView, id);
      if (IDCFontAi == null) {
        break missingId;
      }

      id = R.id.IDC_FontAn;
      RadioButton IDCFontAn = ViewBindings.findChildViewById(rootView, id);
      if (IDCFontAn == null) {
        break missingId;
      }

      id = R.id.IDC_FontBi;
      RadioButton IDCFontBi = ViewBindings.findChildViewById(rootView, id);
      if (IDCFontBi == null) {
        break missingId;
      }

      id = R.id.IDC_FontBn;
      RadioButton IDCFontBn = ViewBindings.findChildViewById(rootView, id);
      if (IDCFontBn == null) {
        break missingId;
      }

      id = R.id.IDC_HRnt;
      Spinner IDCHRnt = ViewBindings.findChildViewById(rootView, id);
      if (IDCHRnt == null) {
        break missingId;
      }

      id = R.id.IDC_HeadShape;
      Spinner IDCHeadShape = ViewBindings.findChildViewById(rootView, id);
      if (IDCHeadShape == null) {
        break missingId;
      }

      id = R.id.IDC_ListVar;
      Spinner IDCListVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCListVar == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Seam;
      Spinner IDCSeam = ViewBindings.findChildViewById(rootView, id);
      if (IDCSeam == null) {
        break missingId;
      }

      id = R.id.IDC_SeamPromt;
      TextView IDCSeamPromt = ViewBindings.findChildViewById(rootView, id);
      if (IDCSeamPromt == null) {
        break missingId;
      }

      id = R.id.IDC_StrBnom;
      EditText IDCStrBnom = ViewBindings.findChildViewById(rootView, id);
      if (IDCStrBnom == null) {
        break missingId;
      }

      id = R.id.IDC_StrBot;
      EditText IDCStrBot = ViewBindings.findChildViewById(rootView, id);
      if (IDCStrBot == null) {
        break missingId;
      }

      id = R.id.IDC_SymTab;
      Button IDCSymTab = ViewBindings.findChildViewById(rootView, id);
      if (IDCSymTab == null) {
        break missingId;
      }

      id = R.id.IDD_MasterRemark;
      TextView IDDMasterRemark = ViewBindings.findChildViewById(rootView, id);
      if (IDDMasterRemark == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Casting to TableLayout needs the layout's root element to be that class; otherwise this
      // line throws ClassCastException after all twenty lookups have passed.
      return new FragmentMremarkBinding((TableLayout) rootView, IDCANCEL, IDCCSym, IDCCSymPromt,
          IDCCopy, IDCDelet, IDCFontAi, IDCFontAn, IDCFontBi, IDCFontBn, IDCHRnt, IDCHeadShape,
          IDCListVar, IDCSchool, IDCSeam, IDCSeamPromt, IDCStrBnom, IDCStrBot, IDCSymTab,
          IDDMasterRemark, IDOK);
    }
    // getResourceName turns the numeric id into its resource name, for instance
    // package:id/IDC_Seam when the first thirteen views exist and IDC_Seam does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
