/*
 * Binds the fragment_nuanceold layout, a TableLayout root with sixteen required child views, to
 * typed final fields. The views are three Spinners, four Buttons, five CheckBoxes, two
 * RadioButtons, one EditText and one ImageView. inflate creates the tree and delegates to bind.
 * bind looks up each id in a fixed order and returns a binding only when all views are present.
 * Otherwise it throws for the first missing one, so every returned binding has all fields set.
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

/**
 * Field names strip underscores from the layout ids. For example, R.id.IDC_ARRdef fills IDCARRdef
 * and R.id.IDC_TimUndo fills IDCTimUndo.
 */
public final class FragmentNuanceoldBinding implements ViewBinding {
  /**
   * Stored as TableLayout because bind casts the root to it, after all child lookups. A root of
   * another class fails there with ClassCastException.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  /**
   * One of three Spinners here. Its entries and selection are managed on the widget by the caller;
   * this class only holds the reference.
   */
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
   * Private, so bind alone creates instances, passing views already checked for null.
   */
  private FragmentNuanceoldBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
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

  /**
   * Narrows the ViewBinding return to TableLayout so callers need no cast.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
     * Inflate fragment nuanceold binding.
     *
     * @param inflater The layout inflater.
     * @return The fragment nuanceold binding.
     */
  @NonNull
  public static FragmentNuanceoldBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's XML layout attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  /**
     * Inflate fragment nuanceold binding.
     *
     * @param inflater The layout inflater.
     * @param parent The parent view group.
     * @param attachToParent Whether to attach to the parent view group.
     * @return The fragment nuanceold binding.
     */
  @NonNull
  public static FragmentNuanceoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so inflate returns the layout root that bind needs instead of
    // parent. parent only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_nuanceold, parent, false);
    // Attach is done by hand. attachToParent true with a null parent makes addView throw
    // NullPointerException once inflation is done.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
     * Bind fragment nuanceold binding.
     *
     * @param rootView The root view.
     * @return The fragment nuanceold binding.
     */
  @NonNull
  public static FragmentNuanceoldBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // Ids are checked in case-sensitive ascending order of their names. Uppercase sorts first, so
    // IDC_ARRdef is looked up before IDC_Append.
    missingId: {
      id = R.id.IDCANCEL;
      // The local's declared type drives the generic result. A view with this id but another class
      // throws ClassCastException rather than counting as missing.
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

      // Trace: if IDC_TimUndo is absent, the first fourteen lookups pass and this fifteenth one
      // breaks out with id set to R.id.IDC_TimUndo.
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

      // Reached only when all sixteen lookups succeeded.
      return new FragmentNuanceoldBinding((TableLayout) rootView, IDCANCEL, IDCARRdef, IDCAppend,
          IDCArrFirst, IDCArrSec, IDCAssignRNET, IDCDevia, IDCExecArr, IDCMethFirst, IDCMethThrid,
          IDCNoCent, IDCOverl, IDCPurCent, IDCSchool, IDCTimUndo, IDOK);
    }
    // The id becomes a name such as "com.braromex.drawingwork:id/IDOK", so the message points at
    // the XML id.
    String missingId = rootView.getResources().getResourceName(id);
    // The label and the String both named missingId coexist because Java keeps labels in their own
    // namespace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
