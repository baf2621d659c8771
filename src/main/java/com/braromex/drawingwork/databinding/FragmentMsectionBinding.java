/*
 * Binds the views of the fragment_msection layout, whose root is a TableLayout, to typed fields.
 * Either inflate overload builds the view tree and passes its root to bind. bind looks up
 * seventeen required child ids in a fixed order and calls the private constructor only after all
 * of them are found. A missing id makes bind throw rather than return a partial object, so every
 * field of a returned instance refers to a view in that one tree.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class FragmentMsectionBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * The public view fields are final and are set once by the constructor. Because only bind calls
   * the constructor, after a successful lookup for each of them, none of them is ever null.
   */
  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final CheckBox IDCConstruction;

  @NonNull
  public final Button IDCDelLast;

  @NonNull
  public final Button IDCDelet;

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
  public final EditText IDCLabel;

  @NonNull
  public final CheckBox IDCNoShow;

  @NonNull
  public final ImageView IDCPosL;

  @NonNull
  public final ImageView IDCPosR;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final CheckBox IDCSnap;

  @NonNull
  public final TextView IDDMasterRemark;

  @NonNull
  public final Button IDOK;

  /**
   * Private so that instances come only from bind, which has already checked each argument; the
   * references are stored without further checks.
   */
  private FragmentMsectionBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull CheckBox IDCConstruction, @NonNull Button IDCDelLast, @NonNull Button IDCDelet,
      @NonNull RadioButton IDCFontAi, @NonNull RadioButton IDCFontAn, @NonNull RadioButton IDCFontBi,
      @NonNull RadioButton IDCFontBn, @NonNull Spinner IDCHRnt, @NonNull EditText IDCLabel,
      @NonNull CheckBox IDCNoShow, @NonNull ImageView IDCPosL, @NonNull ImageView IDCPosR,
      @NonNull Button IDCSchool, @NonNull CheckBox IDCSnap, @NonNull TextView IDDMasterRemark,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCConstruction = IDCConstruction;
    this.IDCDelLast = IDCDelLast;
    this.IDCDelet = IDCDelet;
    this.IDCFontAi = IDCFontAi;
    this.IDCFontAn = IDCFontAn;
    this.IDCFontBi = IDCFontBi;
    this.IDCFontBn = IDCFontBn;
    this.IDCHRnt = IDCHRnt;
    this.IDCLabel = IDCLabel;
    this.IDCNoShow = IDCNoShow;
    this.IDCPosL = IDCPosL;
    this.IDCPosR = IDCPosR;
    this.IDCSchool = IDCSchool;
    this.IDCSnap = IDCSnap;
    this.IDDMasterRemark = IDDMasterRemark;
    this.IDOK = IDOK;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to TableLayout, the type that bind casts the
   * root to.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from the XML get no parent
   * LayoutParams, and nothing is attached; the caller places the root itself.
   */
  @NonNull
  public static FragmentMsectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false: the parent, if given, only supplies the root's LayoutParams. With true,
    // inflate would return the parent, and bind needs the layout root, so attaching is done below
    // by hand.
    View root = inflater.inflate(R.layout.fragment_msection, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMsectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each step stores the id before its lookup so that a break reports exactly that id. Because
      // the lookups run in this order, only the first missing view in the sequence is named when
      // several are absent.
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Construction;
      CheckBox IDCConstruction = ViewBindings.findChildViewById(rootView, id);
      if (IDCConstruction == null) {
        break missingId;
      }

      id = R.id.IDC_DelLast;
      Button IDCDelLast = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelLast == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
        break missingId;
      }

      id = R.id.IDC_FontAi;
      // findChildViewById casts to the declared type. A view with this id that is not a
      // RadioButton therefore fails with ClassCastException here, not with the missing-id error.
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

      id = R.id.IDC_Label;
      EditText IDCLabel = ViewBindings.findChildViewById(rootView, id);
      if (IDCLabel == null) {
        break missingId;
      }

      id = R.id.IDC_NoShow;
      CheckBox IDCNoShow = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoShow == null) {
        break missingId;
      }

      id = R.id.IDC_PosL;
      ImageView IDCPosL = ViewBindings.findChildViewById(rootView, id);
      if (IDCPosL == null) {
        break missingId;
      }

      id = R.id.IDC_PosR;
      ImageView IDCPosR = ViewBindings.findChildViewById(rootView, id);
      if (IDCPosR == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Snap;
      CheckBox IDCSnap = ViewBindings.findChildViewById(rootView, id);
      if (IDCSnap == null) {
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

      // Reached only when all seventeen lookups succeeded. The cast throws ClassCastException if
      // the root is not a TableLayout.
      return new FragmentMsectionBinding((TableLayout) rootView, IDCANCEL, IDCConstruction,
          IDCDelLast, IDCDelet, IDCFontAi, IDCFontAn, IDCFontBi, IDCFontBn, IDCHRnt, IDCLabel,
          IDCNoShow, IDCPosL, IDCPosR, IDCSchool, IDCSnap, IDDMasterRemark, IDOK);
    }
    // Example: if IDCANCEL is found but IDC_Construction is not, id holds R.id.IDC_Construction,
    // and the message ends with a name of the form <package>:id/IDC_Construction.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
