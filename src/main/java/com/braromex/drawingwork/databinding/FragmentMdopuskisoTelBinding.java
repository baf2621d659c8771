/*
 * Wraps the view tree of the fragment_mdopuskiso_tel layout and exposes its required children as
 * typed, non-null public fields. It binds most of the same ids as FragmentMdopuskisoBinding, but
 * has a single IDC_Fonts button in place of the four IDC_Font radio buttons, no IDC_HRnt spinner
 * and no text views. Its root must be a TableLayout. The flow is the same: inflate builds the
 * tree, bind checks every id in order, and the first missing id ends in a NullPointerException
 * that names it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * All fields are final and filled only through bind, so a returned instance always has every one
 * of its 17 child views.
 */
public final class FragmentMdopuskisoTelBinding implements ViewBinding {
  /**
   * TableLayout because bind casts the bound root to it; a layout with another root class fails
   * there even when all ids exist.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final EditText IDCAuxBase;

  @NonNull
  public final Spinner IDCAuxSign;

  @NonNull
  public final Spinner IDCAuxillary;

  @NonNull
  public final EditText IDCBase;

  @NonNull
  public final Button IDCCopy;

  @NonNull
  public final Spinner IDCDSign;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final EditText IDCDopusk;

  /**
   * One Button where the other layout binds four font radio buttons; code shared between the two
   * bindings cannot treat this field as a RadioButton.
   */
  @NonNull
  public final Button IDCFonts;

  @NonNull
  public final Spinner IDCListVar;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final RadioButton IDCSign1;

  @NonNull
  public final RadioButton IDCSign2;

  @NonNull
  public final RadioButton IDCSign3;

  @NonNull
  public final Button IDCSymTab;

  @NonNull
  public final Button IDOK;

  /**
   * Only stores references; bind is its sole caller and passes views found under rootView.
   */
  private FragmentMdopuskisoTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCAuxBase, @NonNull Spinner IDCAuxSign, @NonNull Spinner IDCAuxillary,
      @NonNull EditText IDCBase, @NonNull Button IDCCopy, @NonNull Spinner IDCDSign,
      @NonNull Button IDCDelet, @NonNull EditText IDCDopusk, @NonNull Button IDCFonts,
      @NonNull Spinner IDCListVar, @NonNull Button IDCSchool, @NonNull RadioButton IDCSign1,
      @NonNull RadioButton IDCSign2, @NonNull RadioButton IDCSign3, @NonNull Button IDCSymTab,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAuxBase = IDCAuxBase;
    this.IDCAuxSign = IDCAuxSign;
    this.IDCAuxillary = IDCAuxillary;
    this.IDCBase = IDCBase;
    this.IDCCopy = IDCCopy;
    this.IDCDSign = IDCDSign;
    this.IDCDelet = IDCDelet;
    this.IDCDopusk = IDCDopusk;
    this.IDCFonts = IDCFonts;
    this.IDCListVar = IDCListVar;
    this.IDCSchool = IDCSchool;
    this.IDCSign1 = IDCSign1;
    this.IDCSign2 = IDCSign2;
    this.IDCSign3 = IDCSign3;
    this.IDCSymTab = IDCSymTab;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMdopuskisoTelBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attachment; the caller adds getRoot()
    // to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMdopuskisoTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mdopuskiso_tel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMdopuskisoTelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Setting id before each lookup is what lets the exception name the failing view; a
      // wrong-class view with this id throws ClassCastException at the assignment instead.
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_AuxBase;
      EditText IDCAuxBase = ViewBindings.findChildViewById(rootView, id);
      if (IDCAuxBase == null) {
        break missingId;
      }

      id = R.id.IDC_AuxSign;
      Spinner IDCAuxSign = ViewBindings.findChildViewById(rootView, id);
      if (IDCAuxSign == null) {
        break missingId;
      }

      id = R.id.IDC_Auxillary;
      Spinner IDCAuxillary = ViewBindings.findChildViewById(rootView, id);
      if (IDCAuxillary == null) {
        break missingId;
      }

      id = R.id.IDC_Base;
      EditText IDCBase = ViewBindings.findChildViewById(rootView, id);
      if (IDCBase == null) {
        break missingId;
      }

      id = R.id.IDC_Copy;
      Button IDCCopy = ViewBindings.findChildViewById(rootView, id);
      if (IDCCopy == null) {
        break missingId;
      }

      id = R.id.IDC_DSign;
      Spinner IDCDSign = ViewBindings.findChildViewById(rootView, id);
      if (IDCDSign == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
        break missingId;
      }

      id = R.id.IDC_Dopusk;
      EditText IDCDopusk = ViewBindings.findChildViewById(rootView, id);
      if (IDCDopusk == null) {
        break missingId;
      }

      // Example: a layout holding IDC_FontAi but not IDC_Fonts gets through the nine lookups
      // above, then breaks here with id set to R.id.IDC_Fonts.
      id = R.id.IDC_Fonts;
      Button IDCFonts = ViewBindings.findChildViewById(rootView, id);
      if (IDCFonts == null) {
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

      id = R.id.IDC_Sign1;
      RadioButton IDCSign1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSign1 == null) {
        break missingId;
      }

      id = R.id.IDC_Sign2;
      RadioButton IDCSign2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSign2 == null) {
        break missingId;
      }

      id = R.id.IDC_Sign3;
      RadioButton IDCSign3 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSign3 == null) {
        break missingId;
      }

      id = R.id.IDC_SymTab;
      Button IDCSymTab = ViewBindings.findChildViewById(rootView, id);
      if (IDCSymTab == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Reached only when all 17 lookups succeeded; keep the argument order in step with the
      // constructor, since many neighbours share a type and a swap would compile.
      return new FragmentMdopuskisoTelBinding((TableLayout) rootView, IDCANCEL, IDCAuxBase,
          IDCAuxSign, IDCAuxillary, IDCBase, IDCCopy, IDCDSign, IDCDelet, IDCDopusk, IDCFonts,
          IDCListVar, IDCSchool, IDCSign1, IDCSign2, IDCSign3, IDCSymTab, IDOK);
    }
    // getResourceName gives the full resource name for the message and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
