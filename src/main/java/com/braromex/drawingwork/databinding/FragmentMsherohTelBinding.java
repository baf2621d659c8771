/*
 * Holds typed references to the seventeen required views of the fragment_msheroh_tel layout, whose
 * root is a TableLayout. Both inflate overloads inflate that layout and pass the root to bind, and
 * bind can also be called directly on a root inflated elsewhere. bind looks up every id in a fixed
 * order and calls the private constructor only when all are found. After that the instance just
 * hands out the stored references and never searches the view tree again.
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

public final class FragmentMsherohTelBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to TableLayout after every lookup has
   * succeeded, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * Every public field is final and set once by the constructor, and bind never passes a null, so
   * the NonNull annotation holds for the life of the binding. Field names are the layout ids with
   * underscores dropped, for example R.id.IDC_Aspect becomes IDCAspect.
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
  public final Button IDCFonts;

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
   * Private, so bind is the only way to create an instance and the all-present check stays in one
   * place.
   */
  private FragmentMsherohTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Spinner IDCAspect, @NonNull Button IDCCopy, @NonNull Button IDCDelet,
      @NonNull Button IDCEnter, @NonNull EditText IDCExtent, @NonNull Button IDCFonts,
      @NonNull Spinner IDCIrreg, @NonNull ImageView IDCKontur, @NonNull Spinner IDCListVar,
      @NonNull EditText IDCParam, @NonNull Button IDCSchool, @NonNull ImageView IDCSherAll,
      @NonNull ImageView IDCSherLink, @NonNull Button IDCSymTab, @NonNull TextView IDDMasterSher,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAspect = IDCAspect;
    this.IDCCopy = IDCCopy;
    this.IDCDelet = IDCDelet;
    this.IDCEnter = IDCEnter;
    this.IDCExtent = IDCExtent;
    this.IDCFonts = IDCFonts;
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

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMsherohTelBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a view that is not placed in a container yet. With no parent, the inflater has
    // nothing to build the root's layout params from, so the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsherohTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params for the root, but attach is
    // kept false so inflate returns the layout root rather than the parent. bind needs that root
    // to cast and search.
    View root = inflater.inflate(R.layout.fragment_msheroh_tel, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly and
    // a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMsherohTelBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block and set before each lookup, so after a break it still
    // holds the id that was not found.
    int id;
    // Lookups run top to bottom and stop at the first missing view. Only that one is reported,
    // even when several are absent.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Aspect;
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
      EditText IDCExtent = ViewBindings.findChildViewById(rootView, id);
      if (IDCExtent == null) {
        break missingId;
      }

      id = R.id.IDC_Fonts;
      Button IDCFonts = ViewBindings.findChildViewById(rootView, id);
      if (IDCFonts == null) {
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

      // Reached only when all seventeen lookups returned a view.
      return new FragmentMsherohTelBinding((TableLayout) rootView, IDCANCEL, IDCAspect, IDCCopy,
          IDCDelet, IDCEnter, IDCExtent, IDCFonts, IDCIrreg, IDCKontur, IDCListVar, IDCParam,
          IDCSchool, IDCSherAll, IDCSherLink, IDCSymTab, IDDMasterSher, IDOK);
    }
    // Example: if the layout lacks IDC_Copy, the first two lookups succeed and id is R.id.IDC_Copy
    // when the block breaks. The message then reads Missing required view with ID:
    // com.braromex.drawingwork:id/IDC_Copy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
