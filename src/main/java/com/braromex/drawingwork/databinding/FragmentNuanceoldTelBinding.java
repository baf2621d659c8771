/*
 * Holds typed references to the sixteen child views of the fragment_nuanceold_tel layout, whose
 * root is a TableLayout. Callers either inflate the layout through one of the two inflate methods
 * or pass an already inflated root to bind. Both paths end in bind, which looks up every child id
 * in a fixed order and only then calls the private constructor. If any lookup returns null, no
 * instance is created and a NullPointerException naming the missing id is thrown instead, so the
 * view fields of an instance are never null.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentNuanceoldTelBinding implements ViewBinding {
  /**
   * Root of the layout, cast to TableLayout in bind and returned unchanged by getRoot.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * Each public view field is assigned once in the constructor and read directly by callers; a
   * field's name is its resource id without the underscore, so R.id.IDC_ARRdef fills IDCARRdef.
   */
  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Spinner IDCARRdef;

  @NonNull
  public final Button IDCAppend;

  @NonNull
  public final Spinner IDCArrFirst;

  @NonNull
  public final Spinner IDCArrSec;

  @NonNull
  public final CheckBox IDCAssignRNET;

  @NonNull
  public final CheckBox IDCDevia;

  @NonNull
  public final Button IDCExecArr;

  @NonNull
  public final RadioButton IDCMethFirst;

  @NonNull
  public final RadioButton IDCMethThrid;

  @NonNull
  public final CheckBox IDCNoCent;

  @NonNull
  public final CheckBox IDCOverl;

  @NonNull
  public final CheckBox IDCPurCent;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final EditText IDCTimUndo;

  @NonNull
  public final Button IDOK;

  /**
   * Private, so bind is the only way to get an instance, and bind passes every view only after
   * checking that it is not null.
   */
  private FragmentNuanceoldTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Spinner IDCARRdef, @NonNull Button IDCAppend, @NonNull Spinner IDCArrFirst,
      @NonNull Spinner IDCArrSec, @NonNull CheckBox IDCAssignRNET, @NonNull CheckBox IDCDevia,
      @NonNull Button IDCExecArr, @NonNull RadioButton IDCMethFirst,
      @NonNull RadioButton IDCMethThrid, @NonNull CheckBox IDCNoCent, @NonNull CheckBox IDCOverl,
      @NonNull CheckBox IDCPurCent, @NonNull Button IDCSchool, @NonNull EditText IDCTimUndo,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCARRdef = IDCARRdef;
    this.IDCAppend = IDCAppend;
    this.IDCArrFirst = IDCArrFirst;
    this.IDCArrSec = IDCArrSec;
    this.IDCAssignRNET = IDCAssignRNET;
    this.IDCDevia = IDCDevia;
    this.IDCExecArr = IDCExecArr;
    this.IDCMethFirst = IDCMethFirst;
    this.IDCMethThrid = IDCMethThrid;
    this.IDCNoCent = IDCNoCent;
    this.IDCOverl = IDCOverl;
    this.IDCPurCent = IDCPurCent;
    this.IDCSchool = IDCSchool;
    this.IDCTimUndo = IDCTimUndo;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the inflater has no parent
   * from which to build the root's layout params.
   */
  @NonNull
  public static FragmentNuanceoldTelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNuanceoldTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, because the parent is used only to build
    // fitting layout params; with true the inflater would return the parent, and bind would then
    // get the wrong root.
    View root = inflater.inflate(R.layout.fragment_nuanceold_tel, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a TableLayout that contains all sixteen ids below; otherwise the cast or the
   * missing-id check fails.
   */
  @NonNull
  public static FragmentNuanceoldTelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order, so when several views are missing only the first in that order
    // is reported: if IDC_ARRdef and IDOK are both absent, id still holds R.id.IDC_ARRdef at the
    // break, and the later lookups are skipped.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_ARRdef;
      Spinner IDCARRdef = ViewBindings.findChildViewById(rootView, id);
      if (IDCARRdef == null) {
        break missingId;
      }

      id = R.id.IDC_Append;
      Button IDCAppend = ViewBindings.findChildViewById(rootView, id);
      if (IDCAppend == null) {
        break missingId;
      }

      id = R.id.IDC_ArrFirst;
      Spinner IDCArrFirst = ViewBindings.findChildViewById(rootView, id);
      if (IDCArrFirst == null) {
        break missingId;
      }

      id = R.id.IDC_ArrSec;
      Spinner IDCArrSec = ViewBindings.findChildViewById(rootView, id);
      if (IDCArrSec == null) {
        break missingId;
      }

      id = R.id.IDC_AssignRNET;
      CheckBox IDCAssignRNET = ViewBindings.findChildViewById(rootView, id);
      if (IDCAssignRNET == null) {
        break missingId;
      }

      id = R.id.IDC_Devia;
      CheckBox IDCDevia = ViewBindings.findChildViewById(rootView, id);
      if (IDCDevia == null) {
        break missingId;
      }

      id = R.id.IDC_ExecArr;
      Button IDCExecArr = ViewBindings.findChildViewById(rootView, id);
      if (IDCExecArr == null) {
        break missingId;
      }

      id = R.id.IDC_MethFirst;
      RadioButton IDCMethFirst = ViewBindings.findChildViewById(rootView, id);
      if (IDCMethFirst == null) {
        break missingId;
      }

      id = R.id.IDC_MethThrid;
      RadioButton IDCMethThrid = ViewBindings.findChildViewById(rootView, id);
      if (IDCMethThrid == null) {
        break missingId;
      }

      id = R.id.IDC_NoCent;
      CheckBox IDCNoCent = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoCent == null) {
        break missingId;
      }

      id = R.id.IDC_Overl;
      CheckBox IDCOverl = ViewBindings.findChildViewById(rootView, id);
      if (IDCOverl == null) {
        break missingId;
      }

      id = R.id.IDC_PurCent;
      CheckBox IDCPurCent = ViewBindings.findChildViewById(rootView, id);
      if (IDCPurCent == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_TimUndo;
      EditText IDCTimUndo = ViewBindings.findChildViewById(rootView, id);
      if (IDCTimUndo == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException if the
      // root view is not a TableLayout.
      return new FragmentNuanceoldTelBinding((TableLayout) rootView, IDCANCEL, IDCARRdef, IDCAppend,
          IDCArrFirst, IDCArrSec, IDCAssignRNET, IDCDevia, IDCExecArr, IDCMethFirst, IDCMethThrid,
          IDCNoCent, IDCOverl, IDCPurCent, IDCSchool, IDCTimUndo, IDOK);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message,
    // so a missing IDC_TimUndo is reported by a name that ends in id/IDC_TimUndo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
