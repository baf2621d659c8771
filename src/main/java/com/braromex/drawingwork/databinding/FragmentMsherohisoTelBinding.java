/*
 * Binds the fragment_msherohiso_tel layout, a TableLayout holding nineteen required views: seven
 * buttons, three edit texts, three spinners, five image views and a text view. Either inflate
 * overload inflates the layout and passes the root to bind, or a caller passes an existing root to
 * bind directly. bind looks up each id in turn, throws at the first one that is absent, and
 * otherwise builds the binding through the private constructor. The finished object holds only
 * final references and does no further lookups.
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

public final class FragmentMsherohisoTelBinding implements ViewBinding {
  /**
   * Backing value for getRoot. bind casts it to TableLayout, so the layout's top element must be a
   * TableLayout.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * Each view field is final and set once by the constructor, and bind builds an instance only
   * after every lookup returned non-null.
   */
  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final EditText IDCAllowance;

  @NonNull
  public final Spinner IDCAspect;

  @NonNull
  public final Button IDCCopy;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final Button IDCEnter;

  @NonNull
  public final EditText IDCExtent;

  @NonNull
  public final Button IDCFonts;

  @NonNull
  public final Spinner IDCIrreg;

  @NonNull
  public final ImageView IDCKontur;

  @NonNull
  public final Spinner IDCListVar;

  @NonNull
  public final EditText IDCParam;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final ImageView IDCSherAll;

  @NonNull
  public final ImageView IDCSherLink;

  /**
   * IDC_SherProf is required here, so a layout variant without it makes bind throw.
   */
  @NonNull
  public final ImageView IDCSherProf;

  @NonNull
  public final Button IDCSymTab;

  @NonNull
  public final TextView IDDMasterSher;

  @NonNull
  public final Button IDOK;

  /**
   * Private constructor, reached only from bind once every view has been found.
   */
  private FragmentMsherohisoTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCAllowance, @NonNull Spinner IDCAspect, @NonNull Button IDCCopy,
      @NonNull Button IDCDelet, @NonNull Button IDCEnter, @NonNull EditText IDCExtent,
      @NonNull Button IDCFonts, @NonNull Spinner IDCIrreg, @NonNull ImageView IDCKontur,
      @NonNull Spinner IDCListVar, @NonNull EditText IDCParam, @NonNull Button IDCSchool,
      @NonNull ImageView IDCSherAll, @NonNull ImageView IDCSherLink,
      @NonNull ImageView IDCSherProf, @NonNull Button IDCSymTab,
      @NonNull TextView IDDMasterSher, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAllowance = IDCAllowance;
    this.IDCAspect = IDCAspect;
    this.IDCCopy = IDCCopy;
    this.IDCDelet = IDCDelet;
    this.IDCEnter = IDCEnter;
    this.IDCExtent = IDCExtent;
    this.IDCFonts = IDCFonts;
    this.IDCIrreg = IDCIrreg;
    this.IDCKontur = IDCKontur;
    this.IDCListVar = IDCListVar;
    this.IDCParam = IDCParam;
    this.IDCSchool = IDCSchool;
    this.IDCSherAll = IDCSherAll;
    this.IDCSherLink = IDCSherLink;
    this.IDCSherProf = IDCSherProf;
    this.IDCSymTab = IDCSymTab;
    this.IDDMasterSher = IDDMasterSher;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMsherohisoTelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller receives a detached root and must
    // place it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsherohisoTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create layout params for the root, while false keeps
    // the return value as the inflated root instead of the parent.
    View root = inflater.inflate(R.layout.fragment_msherohiso_tel, parent, false);
    // attachToParent true needs a non-null parent. A null parent here makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMsherohisoTelBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the failed id.
    int id;
    // The order of the blocks below decides which id is reported when more than one view is
    // missing: the earliest in this sequence wins.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Allowance;
      EditText IDCAllowance = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllowance == null) {
        break missingId;
      }

      id = R.id.IDC_Aspect;
      Spinner IDCAspect = ViewBindings.findChildViewById(rootView, id);
      if (IDCAspect == null) {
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

      id = R.id.IDC_Enter;
      Button IDCEnter = ViewBindings.findChildViewById(rootView, id);
      if (IDCEnter == null) {
        break missingId;
      }

      id = R.id.IDC_Extent;
      EditText IDCExtent = ViewBindings.findChildViewById(rootView, id);
      if (IDCExtent == null) {
        break missingId;
      }

      // Unlike the fragment_msherohiso binding, this layout has a single IDC_Fonts Button and no
      // radio buttons.
      id = R.id.IDC_Fonts;
      Button IDCFonts = ViewBindings.findChildViewById(rootView, id);
      if (IDCFonts == null) {
        break missingId;
      }

      id = R.id.IDC_Irreg;
      Spinner IDCIrreg = ViewBindings.findChildViewById(rootView, id);
      if (IDCIrreg == null) {
        break missingId;
      }

      id = R.id.IDC_Kontur;
      ImageView IDCKontur = ViewBindings.findChildViewById(rootView, id);
      if (IDCKontur == null) {
        break missingId;
      }

      id = R.id.IDC_ListVar;
      Spinner IDCListVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCListVar == null) {
        break missingId;
      }

      id = R.id.IDC_Param;
      EditText IDCParam = ViewBindings.findChildViewById(rootView, id);
      if (IDCParam == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_SherAll;
      ImageView IDCSherAll = ViewBindings.findChildViewById(rootView, id);
      if (IDCSherAll == null) {
        break missingId;
      }

      id = R.id.IDC_SherLink;
      ImageView IDCSherLink = ViewBindings.findChildViewById(rootView, id);
      if (IDCSherLink == null) {
        break missingId;
      }

      id = R.id.IDC_SherProf;
      ImageView IDCSherProf = ViewBindings.findChildViewById(rootView, id);
      if (IDCSherProf == null) {
        break missingId;
      }

      id = R.id.IDC_SymTab;
      Button IDCSymTab = ViewBindings.findChildViewById(rootView, id);
      if (IDCSymTab == null) {
        break missingId;
      }

      id = R.id.IDD_MasterSher;
      TextView IDDMasterSher = ViewBindings.findChildViewById(rootView, id);
      if (IDDMasterSher == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Only reached after all nineteen lookups succeeded.
      return new FragmentMsherohisoTelBinding((TableLayout) rootView, IDCANCEL, IDCAllowance,
          IDCAspect, IDCCopy, IDCDelet, IDCEnter, IDCExtent, IDCFonts, IDCIrreg, IDCKontur,
          IDCListVar, IDCParam, IDCSchool, IDCSherAll, IDCSherLink, IDCSherProf, IDCSymTab,
          IDDMasterSher, IDOK);
    }
    // Example: if IDC_Allowance is missing, the IDCANCEL lookup succeeds, id is R.id.IDC_Allowance
    // at the break, and the exception reads Missing required view with ID:
    // com.braromex.drawingwork:id/IDC_Allowance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
