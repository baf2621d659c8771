/*
 * Exposes the views of the fragment_modelprop_tel layout through typed fields. It carries the same
 * field names and types as FragmentModelpropBinding, so code handling one can be matched to the
 * other field by field. inflate creates the view tree, optionally adds it to a parent, and passes
 * it to bind. bind looks up each required id in turn and builds the object only when all of them
 * are found, so no field is ever null in a returned instance.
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

/**
 * The only route to an instance is bind, which fills every field or throws. There is no partly
 * built object.
 */
public final class FragmentModelpropTelBinding implements ViewBinding {
  /**
   * getRoot returns this TableLayout. Its class is enforced by the cast in bind, not checked
   * separately.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCAllPrec;

  @NonNull
  public final Button IDCDeletModel;

  @NonNull
  public final Button IDCFileExport;

  @NonNull
  public final Button IDCFileImport;

  @NonNull
  public final Button IDCGenDimVar;

  @NonNull
  public final Spinner IDCGlobalVar;

  @NonNull
  public final TextView IDCInfoMod;

  @NonNull
  public final Spinner IDCListProc;

  @NonNull
  public final EditText IDCPrecesVar;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Button IDCSelect;

  @NonNull
  public final Button IDOK;

  /**
   * The private constructor receives only views that bind has already found under rootView, one
   * per field.
   */
  private FragmentModelpropTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCAllPrec, @NonNull Button IDCDeletModel, @NonNull Button IDCFileExport,
      @NonNull Button IDCFileImport, @NonNull Button IDCGenDimVar, @NonNull Spinner IDCGlobalVar,
      @NonNull TextView IDCInfoMod, @NonNull Spinner IDCListProc, @NonNull EditText IDCPrecesVar,
      @NonNull Button IDCSchool, @NonNull Button IDCSelect, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAllPrec = IDCAllPrec;
    this.IDCDeletModel = IDCDeletModel;
    this.IDCFileExport = IDCFileExport;
    this.IDCFileImport = IDCFileImport;
    this.IDCGenDimVar = IDCGenDimVar;
    this.IDCGlobalVar = IDCGlobalVar;
    this.IDCInfoMod = IDCInfoMod;
    this.IDCListProc = IDCListProc;
    this.IDCPrecesVar = IDCPrecesVar;
    this.IDCSchool = IDCSchool;
    this.IDCSelect = IDCSelect;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModelpropTelBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root stays detached and gets no parent-derived layout params. The
    // caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModelpropTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only borrows the parent to build layout params.
    // Attaching is done by the addView call that follows, before bind runs.
    View root = inflater.inflate(R.layout.fragment_modelprop_tel, parent, false);
    // The caller needs a non-null parent whenever this flag is true, because addView is called on
    // it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's descendants for each required id in a fixed order. A missing id throws
   * NullPointerException with its resource name. A view of the wrong class, or a root that is not
   * a TableLayout, throws ClassCastException.
   */
  @NonNull
  public static FragmentModelpropTelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id just before each lookup lets a single failure path report the exact view that
    // failed. For instance, if IDC_FileExport and IDOK are both absent, the message names
    // IDC_FileExport, because it is checked earlier.
    missingId: {
      id = R.id.IDCANCEL;
      // This searches only inside rootView, not rootView itself. The variable's type sets the
      // class that the found view must have.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_AllPrec;
      Button IDCAllPrec = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllPrec == null) {
        break missingId;
      }

      id = R.id.IDC_DeletModel;
      Button IDCDeletModel = ViewBindings.findChildViewById(rootView, id);
      if (IDCDeletModel == null) {
        break missingId;
      }

      id = R.id.IDC_FileExport;
      Button IDCFileExport = ViewBindings.findChildViewById(rootView, id);
      if (IDCFileExport == null) {
        break missingId;
      }

      id = R.id.IDC_FileImport;
      Button IDCFileImport = ViewBindings.findChildViewById(rootView, id);
      if (IDCFileImport == null) {
        break missingId;
      }

      id = R.id.IDC_GenDimVar;
      Button IDCGenDimVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCGenDimVar == null) {
        break missingId;
      }

      id = R.id.IDC_GlobalVar;
      Spinner IDCGlobalVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCGlobalVar == null) {
        break missingId;
      }

      id = R.id.IDC_InfoMod;
      TextView IDCInfoMod = ViewBindings.findChildViewById(rootView, id);
      if (IDCInfoMod == null) {
        break missingId;
      }

      id = R.id.IDC_ListProc;
      // A Spinner is required here. A view with this id but a different class makes the cast fail
      // rather than yielding null.
      Spinner IDCListProc = ViewBindings.findChildViewById(rootView, id);
      if (IDCListProc == null) {
        break missingId;
      }

      id = R.id.IDC_PrecesVar;
      EditText IDCPrecesVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCPrecesVar == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Select;
      Button IDCSelect = ViewBindings.findChildViewById(rootView, id);
      if (IDCSelect == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // This is reached only after every lookup succeeded. The cast requires the layout root to be
      // a TableLayout.
      return new FragmentModelpropTelBinding((TableLayout) rootView, IDCANCEL, IDCAllPrec,
          IDCDeletModel, IDCFileExport, IDCFileImport, IDCGenDimVar, IDCGlobalVar, IDCInfoMod,
          IDCListProc, IDCPrecesVar, IDCSchool, IDCSelect, IDOK);
    }
    // This is reached only through a break. The last id tried is turned into its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
