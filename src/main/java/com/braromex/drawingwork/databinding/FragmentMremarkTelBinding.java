/*
 * Binds the fragment_mremark_tel layout to sixteen typed widget fields. The widget set matches the
 * fragment_mremark binding, except that a single Button under IDC_Fonts stands where that binding
 * requires four RadioButtons, and no IDC_HRnt spinner is looked up. inflate produces the view and
 * hands it to bind, which checks each id in turn and constructs the binding only when all of them
 * resolve; otherwise it throws NullPointerException naming the first id it could not find. The
 * root has to be a TableLayout.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FragmentMremarkTelBinding implements ViewBinding {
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
   * A plain Button under IDC_Fonts; the field type fixes the class the lookup must return, so a
   * different widget there fails the cast at bind time.
   */
  @NonNull
  public final Button IDCFonts;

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

  @NonNull
  public final TextView IDDMasterRemark;

  @NonNull
  public final Button IDOK;

  /**
   * Assigns every view to its final field; there is no validation here because bind returns before
   * construction whenever a lookup comes back null.
   */
  private FragmentMremarkTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Spinner IDCCSym, @NonNull TextView IDCCSymPromt, @NonNull Button IDCCopy,
      @NonNull Button IDCDelet, @NonNull Button IDCFonts, @NonNull Spinner IDCHeadShape,
      @NonNull Spinner IDCListVar, @NonNull Button IDCSchool, @NonNull Spinner IDCSeam,
      @NonNull TextView IDCSeamPromt, @NonNull EditText IDCStrBnom, @NonNull EditText IDCStrBot,
      @NonNull Button IDCSymTab, @NonNull TextView IDDMasterRemark, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCCSym = IDCCSym;
    this.IDCCSymPromt = IDCCSymPromt;
    this.IDCCopy = IDCCopy;
    this.IDCDelet = IDCDelet;
    this.IDCFonts = IDCFonts;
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
    // Returns the very view given to bind, typed as TableLayout because bind cast it so.
    return rootView;
  }

  @NonNull
  public static FragmentMremarkTelBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent for layout parameters and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMremarkTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root, but false
    // leaves attaching to the check below.
    View root = inflater.inflate(R.layout.fragment_mremark_tel, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this call throws NullPointerException; the
      // attach also happens before bind checks any id.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMremarkTelBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Each step overwrites id before the lookup, so at a break id still names the view that just
      // came back null.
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

      // Here the sequence differs from the fragment_mremark binding: after IDC_Delet comes
      // IDC_Fonts and then IDC_HeadShape, with no radio buttons or IDC_HRnt in between.
      id = R.id.IDC_Fonts;
      Button IDCFonts = ViewBindings.findChildViewById(rootView, id);
      if (IDCFonts == null) {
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

      // The cast fails with ClassCastException unless the inflated root is a TableLayout, even
      // after all sixteen lookups above succeed.
      return new FragmentMremarkTelBinding((TableLayout) rootView, IDCANCEL, IDCCSym, IDCCSymPromt,
          IDCCopy, IDCDelet, IDCFonts, IDCHeadShape, IDCListVar, IDCSchool, IDCSeam, IDCSeamPromt,
          IDCStrBnom, IDCStrBot, IDCSymTab, IDDMasterRemark, IDOK);
    }
    // If, say, only IDD_MasterRemark and IDOK are absent, id stops at R.id.IDD_MasterRemark and
    // only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
