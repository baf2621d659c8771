/*
 * Binds the fragment_msherohiso layout, a TableLayout holding twenty-three required views: six
 * buttons, three edit texts, four spinners, five image views, a text view and four radio buttons.
 * The two inflate overloads inflate the layout and hand its root to bind, and bind can also be
 * called on a root that was inflated elsewhere. bind resolves each id in declaration order, stops
 * at the first one it cannot find and reports it by resource name. Otherwise it passes every view
 * to the private constructor, and from then on the object only returns the stored references.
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

public final class FragmentMsherohisoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object bind received, cast to
   * TableLayout once all lookups have succeeded.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * Public final references, assigned only by the constructor. bind checks each for null before
   * construction, so none of them is ever null on a built instance.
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

  /**
   * These four are typed as RadioButton rather than plain Button, so callers can read or set the
   * checked state without a cast.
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

  @NonNull
  public final ImageView IDCSherProf;

  @NonNull
  public final Button IDCSymTab;

  @NonNull
  public final TextView IDDMasterSher;

  @NonNull
  public final Button IDOK;

  /**
   * Private so that instances come only from bind, which has already proved every argument
   * non-null.
   */
  private FragmentMsherohisoBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCAllowance, @NonNull Spinner IDCAspect, @NonNull Button IDCCopy,
      @NonNull Button IDCDelet, @NonNull Button IDCEnter, @NonNull EditText IDCExtent,
      @NonNull RadioButton IDCFontAi, @NonNull RadioButton IDCFontAn,
      @NonNull RadioButton IDCFontBi, @NonNull RadioButton IDCFontBn, @NonNull Spinner IDCHRnt,
      @NonNull Spinner IDCIrreg, @NonNull ImageView IDCKontur, @NonNull Spinner IDCListVar,
      @NonNull EditText IDCParam, @NonNull Button IDCSchool, @NonNull ImageView IDCSherAll,
      @NonNull ImageView IDCSherLink, @NonNull ImageView IDCSherProf, @NonNull Button IDCSymTab,
      @NonNull TextView IDDMasterSher, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAllowance = IDCAllowance;
    this.IDCAspect = IDCAspect;
    this.IDCCopy = IDCCopy;
    this.IDCDelet = IDCDelet;
    this.IDCEnter = IDCEnter;
    this.IDCExtent = IDCExtent;
    this.IDCFontAi = IDCFontAi;
    this.IDCFontAn = IDCFontAn;
    this.IDCFontBi = IDCFontBi;
    this.IDCFontBn = IDCFontBn;
    this.IDCHRnt = IDCHRnt;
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
  public static FragmentMsherohisoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root stands alone, and the caller must add it to a
    // container before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsherohisoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the call returns the inflated
    // TableLayout and not the parent. The parent still lets the inflater build the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_msherohiso, parent, false);
    // Adding by hand keeps bind working on the layout root. A true flag with a null parent throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMsherohisoBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. The error path after the block reads it to name the
    // view that was missing.
    int id;
    // Breaking out of this label skips the return and falls through to the exception, so a single
    // throw site covers all twenty-three lookups.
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

      // findChildViewById returns whatever type the variable needs. If the view with this id
      // exists but is not a RadioButton, the assignment throws ClassCastException instead of
      // taking the missing-view path.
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

      // IDC_HRnt is a Spinner that is not looked up in the other two bindings of this document.
      id = R.id.IDC_HRnt;
      Spinner IDCHRnt = ViewBindings.findChildViewById(rootView, id);
      if (IDCHRnt == null) {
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

      // All twenty-three views were found. The root cast here is the only place its type is
      // checked.
      return new FragmentMsherohisoBinding((TableLayout) rootView, IDCANCEL, IDCAllowance,
          IDCAspect, IDCCopy, IDCDelet, IDCEnter, IDCExtent, IDCFontAi, IDCFontAn, IDCFontBi,
          IDCFontBn, IDCHRnt, IDCIrreg, IDCKontur, IDCListVar, IDCParam, IDCSchool, IDCSherAll,
          IDCSherLink, IDCSherProf, IDCSymTab, IDDMasterSher, IDOK);
    }
    // getResourceName turns the numeric id into package:type/entry form for the message. Example:
    // a missing IDC_FontBi yields Missing required view with ID:
    // com.braromex.drawingwork:id/IDC_FontBi.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
