/*
 * Gives typed access to the views of the fragment_regins layout, so callers can reach its check
 * boxes, text fields, buttons and image without looking up ids themselves. A caller either
 * inflates the layout with one of the two inflate methods or passes an already inflated root to
 * bind. Both paths end in bind, which finds each required child by id. Only when all eighteen
 * children are present does bind build an instance through the private constructor. A missing
 * child makes bind throw, so no caller ever gets a partly filled binding.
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

public final class FragmentReginsBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to TableLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final CheckBox IDCCorNom;

  @NonNull
  public final EditText IDCCorn;

  @NonNull
  public final CheckBox IDCDinamIns;

  @NonNull
  public final CheckBox IDCInvers;

  @NonNull
  public final CheckBox IDCMarkOnly;

  @NonNull
  public final CheckBox IDCMultIns;

  @NonNull
  public final CheckBox IDCNoFix;

  @NonNull
  public final CheckBox IDCNoRnet;

  @NonNull
  public final CheckBox IDCNoShow;

  @NonNull
  public final CheckBox IDCParInsert;

  @NonNull
  public final CheckBox IDCReInsert;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCStCorn;

  @NonNull
  public final TextView IDCStZoom;

  @NonNull
  public final Button IDCUpdate;

  @NonNull
  public final EditText IDCZoom;

  @NonNull
  public final Button IDOK;

  /**
   * The constructor is private, so every instance comes from bind, which passes a non-null view
   * for each argument. The final fields then keep these same references for the life of the
   * binding.
   */
  private FragmentReginsBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull CheckBox IDCCorNom, @NonNull EditText IDCCorn, @NonNull CheckBox IDCDinamIns,
      @NonNull CheckBox IDCInvers, @NonNull CheckBox IDCMarkOnly, @NonNull CheckBox IDCMultIns,
      @NonNull CheckBox IDCNoFix, @NonNull CheckBox IDCNoRnet, @NonNull CheckBox IDCNoShow,
      @NonNull CheckBox IDCParInsert, @NonNull CheckBox IDCReInsert, @NonNull Button IDCSchool,
      @NonNull TextView IDCStCorn, @NonNull TextView IDCStZoom, @NonNull Button IDCUpdate,
      @NonNull EditText IDCZoom, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCCorNom = IDCCorNom;
    this.IDCCorn = IDCCorn;
    this.IDCDinamIns = IDCDinamIns;
    this.IDCInvers = IDCInvers;
    this.IDCMarkOnly = IDCMarkOnly;
    this.IDCMultIns = IDCMultIns;
    this.IDCNoFix = IDCNoFix;
    this.IDCNoRnet = IDCNoRnet;
    this.IDCNoShow = IDCNoShow;
    this.IDCParInsert = IDCParInsert;
    this.IDCReInsert = IDCReInsert;
    this.IDCSchool = IDCSchool;
    this.IDCStCorn = IDCStCorn;
    this.IDCStZoom = IDCStZoom;
    this.IDCUpdate = IDCUpdate;
    this.IDCZoom = IDCZoom;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    // Returns the exact view that bind received, so changes made through it show up in the
    // displayed layout.
    return rootView;
  }

  @NonNull
  public static FragmentReginsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a parent and stays unattached, so
    // the caller must add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReginsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root. The
    // attach flag given to inflate is always false; attaching happens in the addView call below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_regins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so freshly inflated roots go through the same required-view
    // check as roots supplied from outside.
    return bind(root);
  }

  @NonNull
  public static FragmentReginsBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id kept in "id".
    int id;
    // The lookups run in a fixed order, and the block is left at the first failure. If several
    // views are missing, only the earliest is reported: with IDC_Corn and IDOK both absent, the
    // error names IDC_Corn. Each lookup result is assigned to a variable of a concrete widget
    // type, so a view with the right id but the wrong class fails with ClassCastException instead
    // of reaching a break.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_CorNom;
      CheckBox IDCCorNom = ViewBindings.findChildViewById(rootView, id);
      if (IDCCorNom == null) {
        break missingId;
      }

      id = R.id.IDC_Corn;
      EditText IDCCorn = ViewBindings.findChildViewById(rootView, id);
      if (IDCCorn == null) {
        break missingId;
      }

      id = R.id.IDC_DinamIns;
      CheckBox IDCDinamIns = ViewBindings.findChildViewById(rootView, id);
      if (IDCDinamIns == null) {
        break missingId;
      }

      id = R.id.IDC_Invers;
      CheckBox IDCInvers = ViewBindings.findChildViewById(rootView, id);
      if (IDCInvers == null) {
        break missingId;
      }

      id = R.id.IDC_MarkOnly;
      CheckBox IDCMarkOnly = ViewBindings.findChildViewById(rootView, id);
      if (IDCMarkOnly == null) {
        break missingId;
      }

      id = R.id.IDC_MultIns;
      CheckBox IDCMultIns = ViewBindings.findChildViewById(rootView, id);
      if (IDCMultIns == null) {
        break missingId;
      }

      id = R.id.IDC_NoFix;
      CheckBox IDCNoFix = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoFix == null) {
        break missingId;
      }

      id = R.id.IDC_NoRnet;
      CheckBox IDCNoRnet = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoRnet == null) {
        break missingId;
      }

      id = R.id.IDC_NoShow;
      CheckBox IDCNoShow = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoShow == null) {
        break missingId;
      }

      id = R.id.IDC_ParInsert;
      CheckBox IDCParInsert = ViewBindings.findChildViewById(rootView, id);
      if (IDCParInsert == null) {
        break missingId;
      }

      id = R.id.IDC_ReInsert;
      CheckBox IDCReInsert = ViewBindings.findChildViewById(rootView, id);
      if (IDCReInsert == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_StCorn;
      TextView IDCStCorn = ViewBindings.findChildViewById(rootView, id);
      if (IDCStCorn == null) {
        break missingId;
      }

      id = R.id.IDC_StZoom;
      TextView IDCStZoom = ViewBindings.findChildViewById(rootView, id);
      if (IDCStZoom == null) {
        break missingId;
      }

      id = R.id.IDC_Update;
      Button IDCUpdate = ViewBindings.findChildViewById(rootView, id);
      if (IDCUpdate == null) {
        break missingId;
      }

      id = R.id.IDC_Zoom;
      EditText IDCZoom = ViewBindings.findChildViewById(rootView, id);
      if (IDCZoom == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // This line runs only when all eighteen lookups have found a view, which is why every
      // constructor argument is non-null.
      return new FragmentReginsBinding((TableLayout) rootView, IDCANCEL, IDCCorNom, IDCCorn,
          IDCDinamIns, IDCInvers, IDCMarkOnly, IDCMultIns, IDCNoFix, IDCNoRnet, IDCNoShow,
          IDCParInsert, IDCReInsert, IDCSchool, IDCStCorn, IDCStZoom, IDCUpdate, IDCZoom, IDOK);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so the
    // message identifies the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
