/*
 * Provides typed access to the views in the fragment_modelprop layout, which include buttons, two
 * Spinner fields, an EditText and an info TextView. A caller either inflates the layout through
 * one of the inflate overloads or hands an existing root to bind. bind searches for each required
 * id and fails as soon as one is missing, so a returned instance always has every field set. The
 * fields are final and are assigned once in the private constructor.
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
 * Every field is final and set once. Holding an instance keeps the root and all its listed views
 * alive.
 */
public final class FragmentModelpropBinding implements ViewBinding {
  /**
   * The root is stored as a TableLayout because bind casts to that class. getRoot hands it back
   * unchanged.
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
   * Only bind calls this, after checking each argument for null, which is what makes the NonNull
   * annotations hold.
   */
  private FragmentModelpropBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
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
  public static FragmentModelpropBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent and does not attach. The root therefore gets no layout params
    // from a container, and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModelpropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater here. The parent only supplies layout params, and
    // the addView call below does the attaching when requested.
    View root = inflater.inflate(R.layout.fragment_modelprop, parent, false);
    // The parent must not be null when attachToParent is true, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every id below must resolve under rootView. The first one that fails ends the search with a
   * NullPointerException naming it. A view of the wrong class, or a root that is not a
   * TableLayout, raises ClassCastException instead.
   */
  @NonNull
  public static FragmentModelpropBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump to the error code with id still set to the id
    // that failed. For example, a layout lacking IDC_GlobalVar and IDC_Select is reported as
    // missing IDC_GlobalVar, because that id is searched earlier.
    missingId: {
      id = R.id.IDCANCEL;
      // The search covers only the views under rootView. The declared type on the left sets the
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
      // A Spinner is expected here. A view with this id of any other class fails the cast rather
      // than returning null.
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

      // All lookups succeeded by this point. Casting rootView ties the binding to layouts whose
      // root is a TableLayout.
      return new FragmentModelpropBinding((TableLayout) rootView, IDCANCEL, IDCAllPrec,
          IDCDeletModel, IDCFileExport, IDCFileImport, IDCGenDimVar, IDCGlobalVar, IDCInfoMod,
          IDCListProc, IDCPrecesVar, IDCSchool, IDCSelect, IDOK);
    }
    // This runs only after a break. The numeric id is resolved to its resource name so the error
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
