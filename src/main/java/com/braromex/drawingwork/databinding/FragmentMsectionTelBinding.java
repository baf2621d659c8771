/*
 * Binds the views of the fragment_msection_tel layout, rooted in a TableLayout, to thirteen typed
 * public fields. The inflate overloads create the tree and pass its root to bind. bind checks the
 * ids one by one and builds an instance only when every view exists, throwing on the first gap. A
 * returned binding therefore holds a complete, fixed set of non-null references and no other
 * state.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentMsectionTelBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * None of these final fields can be null, since the private constructor is reached only after
   * bind has found every view.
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
  public final Button IDCFonts;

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
   * Only bind calls this, with arguments it has already checked, so no validation is repeated
   * here.
   */
  private FragmentMsectionTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull CheckBox IDCConstruction, @NonNull Button IDCDelLast, @NonNull Button IDCDelet,
      @NonNull Button IDCFonts, @NonNull EditText IDCLabel, @NonNull CheckBox IDCNoShow,
      @NonNull ImageView IDCPosL, @NonNull ImageView IDCPosR, @NonNull Button IDCSchool,
      @NonNull CheckBox IDCSnap, @NonNull TextView IDDMasterRemark, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCConstruction = IDCConstruction;
    this.IDCDelLast = IDCDelLast;
    this.IDCDelet = IDCDelet;
    this.IDCFonts = IDCFonts;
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
   * Returns the same TableLayout that bind received and cast.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root is neither attached nor given parent LayoutParams.
   */
  @NonNull
  public static FragmentMsectionTelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsectionTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed on purpose: the parent only shapes LayoutParams, and attaching manually
    // keeps the inflated root, not the parent, as the value passed to bind.
    View root = inflater.inflate(R.layout.fragment_msection_tel, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMsectionTelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The id is assigned before every lookup so that the code after the block can name whichever
      // lookup failed. Reordering these steps changes which id is reported when more than one is
      // missing.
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

      id = R.id.IDC_Fonts;
      // The lookup result is cast to Button. If a view with this id has another type, the failure
      // is a ClassCastException rather than the missing-view exception.
      Button IDCFonts = ViewBindings.findChildViewById(rootView, id);
      if (IDCFonts == null) {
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

      // All thirteen views were found by this point. A root that is not a TableLayout throws
      // ClassCastException at this cast.
      return new FragmentMsectionTelBinding((TableLayout) rootView, IDCANCEL, IDCConstruction,
          IDCDelLast, IDCDelet, IDCFonts, IDCLabel, IDCNoShow, IDCPosL, IDCPosR, IDCSchool, IDCSnap,
          IDDMasterRemark, IDOK);
    }
    // Example: if every view up to IDC_NoShow exists but IDC_PosL does not, id still holds
    // R.id.IDC_PosL. getResourceName turns it into a <package>:id/IDC_PosL style name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
