/*
 * Binds the twenty-one required views of the fragment_msheroh layout, rooted in a TableLayout, to
 * public typed fields. inflate creates the view tree from the layout and, when asked, adds it to a
 * parent. It then always passes the layout root to bind. bind fetches each id in a fixed sequence
 * and builds the binding only when all of them exist. Otherwise it throws with the resource name
 * of the first id it could not find. The resulting object holds only these final references and
 * the root.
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

public final class FragmentMsherohBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * Each public field below is final and assigned once. Since bind constructs an instance only
   * after every lookup returned a view, all of them are non-null for the life of the binding.
   */
  @NonNull
  public final ImageView IDCANCEL;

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
  public final Button IDCSymTab;

  @NonNull
  public final TextView IDDMasterSher;

  @NonNull
  public final Button IDOK;

  /**
   * Private, so bind is the only way to create an instance, and it passes only views it has
   * already found.
   */
  private FragmentMsherohBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Spinner IDCAspect, @NonNull Button IDCCopy, @NonNull Button IDCDelet,
      @NonNull Button IDCEnter, @NonNull EditText IDCExtent, @NonNull RadioButton IDCFontAi,
      @NonNull RadioButton IDCFontAn, @NonNull RadioButton IDCFontBi,
      @NonNull RadioButton IDCFontBn, @NonNull Spinner IDCHRnt, @NonNull Spinner IDCIrreg,
      @NonNull ImageView IDCKontur, @NonNull Spinner IDCListVar, @NonNull EditText IDCParam,
      @NonNull Button IDCSchool, @NonNull ImageView IDCSherAll, @NonNull ImageView IDCSherLink,
      @NonNull Button IDCSymTab, @NonNull TextView IDDMasterSher, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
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
    this.IDCSymTab = IDCSymTab;
    this.IDDMasterSher = IDDMasterSher;
    this.IDOK = IDOK;
  }

  /**
   * Returns the TableLayout root, narrowing the ViewBinding.getRoot type.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent. The root gets no parent LayoutParams and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentMsherohBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsherohBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested. inflate with true would return the
    // parent instead of the layout root, which bind requires; the parent is still used to build
    // the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_msheroh, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a TableLayout containing all twenty-one ids, for example
   * one inflated elsewhere. Anything less ends in an exception, never a partial binding.
   */
  @NonNull
  public static FragmentMsherohBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup is what lets the code after the block report the failing id.
      // The order of these steps decides which id is named when several are missing.
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Aspect;
      // The result is cast to the declared Spinner type. A view with this id of another class
      // raises ClassCastException here instead of the missing-view error. The same holds for each
      // typed lookup below.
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
      // Stored as an EditText, so a plain TextView carrying this id would fail the cast.
      EditText IDCExtent = ViewBindings.findChildViewById(rootView, id);
      if (IDCExtent == null) {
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

      // Reached only after all twenty-one lookups returned views. The cast throws
      // ClassCastException if the root is not a TableLayout.
      return new FragmentMsherohBinding((TableLayout) rootView, IDCANCEL, IDCAspect, IDCCopy,
          IDCDelet, IDCEnter, IDCExtent, IDCFontAi, IDCFontAn, IDCFontBi, IDCFontBn, IDCHRnt,
          IDCIrreg, IDCKontur, IDCListVar, IDCParam, IDCSchool, IDCSherAll, IDCSherLink, IDCSymTab,
          IDDMasterSher, IDOK);
    }
    // Example: if every lookup up to IDC_Irreg succeeds but IDC_Kontur has no view, id is
    // R.id.IDC_Kontur. The exception message then ends with a name of the form
    // <package>:id/IDC_Kontur.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
