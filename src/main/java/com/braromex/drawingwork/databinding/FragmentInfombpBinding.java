/*
 * Binds the fragment_infombp layout, the largest of these, to twenty-one typed fields under a
 * TableLayout root. Its fields cover every ID of FragmentInfombp3dBinding and
 * FragmentInfombpAffproBinding except IDC_OK, plus IDC_App, IDC_Dock, IDC_ip and IDC_Priory.
 * inflate produces the layout and hands its root to bind. bind resolves all twenty-one IDs in a
 * fixed order and throws on the first one it cannot find, so no instance exists with a missing
 * view.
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

public final class FragmentInfombpBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  /**
   * IDCApp, IDCDock and IDCPriory, like IDCIp below, have IDs that appear in no other binding
   * shown here.
   */
  @NonNull
  public final CheckBox IDCApp;

  @NonNull
  public final CheckBox IDCBase;

  @NonNull
  public final CheckBox IDCBirka;

  @NonNull
  public final RadioButton IDCCoordMbp;

  @NonNull
  public final EditText IDCCorn;

  @NonNull
  public final TextView IDCDimenVie;

  @NonNull
  public final CheckBox IDCDock;

  @NonNull
  public final TextView IDCInfo;

  @NonNull
  public final TextView IDCInfoEx;

  @NonNull
  public final CheckBox IDCInvers;

  /**
   * The field is IDCIp, but its ID is R.id.IDC_ip in lower case. The field name does not spell the
   * ID exactly, so search by the ID when editing the layout.
   */
  @NonNull
  public final EditText IDCIp;

  @NonNull
  public final RadioButton IDCLenRout;

  @NonNull
  public final CheckBox IDCNoMove;

  @NonNull
  public final CheckBox IDCParInsert;

  @NonNull
  public final CheckBox IDCPriory;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final EditText IDCZoomX;

  @NonNull
  public final EditText IDCZoomY;

  /**
   * This is a Spinner in this layout, while the same ID is a TextView in fragment_infombp_affpro,
   * so code that reads IDD_InfoMbp must know which binding it holds.
   */
  @NonNull
  public final Spinner IDDInfoMbp;

  @NonNull
  public final Button IDOK;

  private FragmentInfombpBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull CheckBox IDCApp, @NonNull CheckBox IDCBase, @NonNull CheckBox IDCBirka,
      @NonNull RadioButton IDCCoordMbp, @NonNull EditText IDCCorn,
      @NonNull TextView IDCDimenVie, @NonNull CheckBox IDCDock, @NonNull TextView IDCInfo,
      @NonNull TextView IDCInfoEx, @NonNull CheckBox IDCInvers, @NonNull EditText IDCIp,
      @NonNull RadioButton IDCLenRout, @NonNull CheckBox IDCNoMove,
      @NonNull CheckBox IDCParInsert, @NonNull CheckBox IDCPriory, @NonNull Button IDCSchool,
      @NonNull EditText IDCZoomX, @NonNull EditText IDCZoomY, @NonNull Spinner IDDInfoMbp,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCApp = IDCApp;
    this.IDCBase = IDCBase;
    this.IDCBirka = IDCBirka;
    this.IDCCoordMbp = IDCCoordMbp;
    this.IDCCorn = IDCCorn;
    this.IDCDimenVie = IDCDimenVie;
    this.IDCDock = IDCDock;
    this.IDCInfo = IDCInfo;
    this.IDCInfoEx = IDCInfoEx;
    this.IDCInvers = IDCInvers;
    this.IDCIp = IDCIp;
    this.IDCLenRout = IDCLenRout;
    this.IDCNoMove = IDCNoMove;
    this.IDCParInsert = IDCParInsert;
    this.IDCPriory = IDCPriory;
    this.IDCSchool = IDCSchool;
    this.IDCZoomX = IDCZoomX;
    this.IDCZoomY = IDCZoomY;
    this.IDDInfoMbp = IDDInfoMbp;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    // Returns the TableLayout root, the view to give a fragment or container; all of the child
    // fields sit beneath it.
    return rootView;
  }

  @NonNull
  public static FragmentInfombpBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not resolved and the root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfombpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. Attaching it by hand below
    // keeps that return value while still honouring attachToParent, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_infombp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfombpBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the error below.
    int id;
    // The labeled block lets every failed lookup jump straight to the error code after it.
    // Reaching the return inside the block is the only way out without throwing.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_App;
      CheckBox IDCApp = ViewBindings.findChildViewById(rootView, id);
      if (IDCApp == null) {
        break missingId;
      }

      id = R.id.IDC_Base;
      CheckBox IDCBase = ViewBindings.findChildViewById(rootView, id);
      if (IDCBase == null) {
        break missingId;
      }

      id = R.id.IDC_Birka;
      CheckBox IDCBirka = ViewBindings.findChildViewById(rootView, id);
      if (IDCBirka == null) {
        break missingId;
      }

      id = R.id.IDC_CoordMbp;
      RadioButton IDCCoordMbp = ViewBindings.findChildViewById(rootView, id);
      if (IDCCoordMbp == null) {
        break missingId;
      }

      id = R.id.IDC_Corn;
      EditText IDCCorn = ViewBindings.findChildViewById(rootView, id);
      if (IDCCorn == null) {
        break missingId;
      }

      id = R.id.IDC_DimenVie;
      TextView IDCDimenVie = ViewBindings.findChildViewById(rootView, id);
      if (IDCDimenVie == null) {
        break missingId;
      }

      id = R.id.IDC_Dock;
      CheckBox IDCDock = ViewBindings.findChildViewById(rootView, id);
      if (IDCDock == null) {
        break missingId;
      }

      id = R.id.IDC_Info;
      TextView IDCInfo = ViewBindings.findChildViewById(rootView, id);
      if (IDCInfo == null) {
        break missingId;
      }

      id = R.id.IDC_InfoEx;
      TextView IDCInfoEx = ViewBindings.findChildViewById(rootView, id);
      if (IDCInfoEx == null) {
        break missingId;
      }

      id = R.id.IDC_Invers;
      CheckBox IDCInvers = ViewBindings.findChildViewById(rootView, id);
      if (IDCInvers == null) {
        break missingId;
      }

      // Example: if only IDC_ip were missing, the eleven lookups before it succeed, id is left as
      // R.id.IDC_ip, and the thrown message names IDC_ip, not IDCIp.
      id = R.id.IDC_ip;
      EditText IDCIp = ViewBindings.findChildViewById(rootView, id);
      if (IDCIp == null) {
        break missingId;
      }

      id = R.id.IDC_LenRout;
      RadioButton IDCLenRout = ViewBindings.findChildViewById(rootView, id);
      if (IDCLenRout == null) {
        break missingId;
      }

      id = R.id.IDC_NoMove;
      CheckBox IDCNoMove = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoMove == null) {
        break missingId;
      }

      id = R.id.IDC_ParInsert;
      CheckBox IDCParInsert = ViewBindings.findChildViewById(rootView, id);
      if (IDCParInsert == null) {
        break missingId;
      }

      id = R.id.IDC_Priory;
      CheckBox IDCPriory = ViewBindings.findChildViewById(rootView, id);
      if (IDCPriory == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_ZoomX;
      EditText IDCZoomX = ViewBindings.findChildViewById(rootView, id);
      if (IDCZoomX == null) {
        break missingId;
      }

      id = R.id.IDC_ZoomY;
      EditText IDCZoomY = ViewBindings.findChildViewById(rootView, id);
      if (IDCZoomY == null) {
        break missingId;
      }

      id = R.id.IDD_InfoMbp;
      Spinner IDDInfoMbp = ViewBindings.findChildViewById(rootView, id);
      if (IDDInfoMbp == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The arguments must stay in the same order as the constructor's parameters. Several
      // neighbours share a type (eight CheckBoxes, four EditTexts), so a swap would compile and
      // bind the wrong view.
      return new FragmentInfombpBinding((TableLayout) rootView, IDCANCEL, IDCApp, IDCBase,
          IDCBirka, IDCCoordMbp, IDCCorn, IDCDimenVie, IDCDock, IDCInfo, IDCInfoEx, IDCInvers,
          IDCIp, IDCLenRout, IDCNoMove, IDCParInsert, IDCPriory, IDCSchool, IDCZoomX, IDCZoomY,
          IDDInfoMbp, IDOK);
    }
    // The message carries the resource name from getResourceName rather than the number, so the
    // failing view can be traced to its ID in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
