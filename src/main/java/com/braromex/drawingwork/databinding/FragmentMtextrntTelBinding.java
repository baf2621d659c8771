/*
 * Gives typed access to the views of the fragment_mtextrnt_tel layout, whose root is a TableLayout
 * holding sixteen required child views. Callers either use one of the two inflate overloads, which
 * both end in bind, or pass an already inflated root straight to bind. bind looks up every id in a
 * fixed order and builds an instance only after all sixteen are found; otherwise it throws. A
 * constructed binding therefore never holds a null view, and callers can use its fields without
 * null checks.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class FragmentMtextrntTelBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts whatever view it receives to TableLayout, so a root of any
   * other type fails with a ClassCastException before an instance exists.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * Every public view field is final and assigned once in the constructor, so each one keeps
   * referring to the view found during bind for the life of the binding.
   */
  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCFonts;

  @NonNull
  public final Spinner IDCListVar;

  @NonNull
  public final CheckBox IDCMarkRnt;

  @NonNull
  public final CheckBox IDCNear;

  @NonNull
  public final CheckBox IDCNoShow;

  @NonNull
  public final CheckBox IDCNoShowNom;

  @NonNull
  public final CheckBox IDCRntDesign;

  @NonNull
  public final TextView IDCRntReal;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final EditText IDCStrBnom;

  @NonNull
  public final EditText IDCStrBot;

  @NonNull
  public final EditText IDCStrEnom;

  @NonNull
  public final Button IDCSymTab;

  @NonNull
  public final TextView IDDMasterTextRnt;

  @NonNull
  public final Button IDOK;

  /**
   * Private so that bind is the only path to an instance, which means every argument has already
   * passed its null check by the time it is stored.
   */
  private FragmentMtextrntTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCFonts, @NonNull Spinner IDCListVar, @NonNull CheckBox IDCMarkRnt,
      @NonNull CheckBox IDCNear, @NonNull CheckBox IDCNoShow, @NonNull CheckBox IDCNoShowNom,
      @NonNull CheckBox IDCRntDesign, @NonNull TextView IDCRntReal, @NonNull Button IDCSchool,
      @NonNull EditText IDCStrBnom, @NonNull EditText IDCStrBot, @NonNull EditText IDCStrEnom,
      @NonNull Button IDCSymTab, @NonNull TextView IDDMasterTextRnt, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCFonts = IDCFonts;
    this.IDCListVar = IDCListVar;
    this.IDCMarkRnt = IDCMarkRnt;
    this.IDCNear = IDCNear;
    this.IDCNoShow = IDCNoShow;
    this.IDCNoShowNom = IDCNoShowNom;
    this.IDCRntDesign = IDCRntDesign;
    this.IDCRntReal = IDCRntReal;
    this.IDCSchool = IDCSchool;
    this.IDCStrBnom = IDCStrBnom;
    this.IDCStrBot = IDCStrBot;
    this.IDCStrEnom = IDCStrEnom;
    this.IDCSymTab = IDCSymTab;
    this.IDDMasterTextRnt = IDDMasterTextRnt;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMtextrntTelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root receives no layout params from a container and stays
    // detached; the caller has to add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMtextrntTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the layout root itself rather than the parent,
    // which is the view bind must search and cast.
    View root = inflater.inflate(R.layout.fragment_mtextrnt_tel, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it
    // and a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMtextrntTelBinding bind(@NonNull View rootView) {
    // Holds the last resource id tried, so after a break it identifies exactly the view that could
    // not be found.
    int id;
    // A null result from any lookup breaks out of this labeled block, which skips the return and
    // falls through to the throw below; only a full pass through all sixteen lookups reaches the
    // constructor.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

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

      id = R.id.IDC_MarkRnt;
      CheckBox IDCMarkRnt = ViewBindings.findChildViewById(rootView, id);
      if (IDCMarkRnt == null) {
        break missingId;
      }

      id = R.id.IDC_Near;
      CheckBox IDCNear = ViewBindings.findChildViewById(rootView, id);
      if (IDCNear == null) {
        break missingId;
      }

      id = R.id.IDC_NoShow;
      CheckBox IDCNoShow = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoShow == null) {
        break missingId;
      }

      id = R.id.IDC_NoShowNom;
      CheckBox IDCNoShowNom = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoShowNom == null) {
        break missingId;
      }

      id = R.id.IDC_RntDesign;
      CheckBox IDCRntDesign = ViewBindings.findChildViewById(rootView, id);
      if (IDCRntDesign == null) {
        break missingId;
      }

      id = R.id.IDC_RntReal;
      TextView IDCRntReal = ViewBindings.findChildViewById(rootView, id);
      if (IDCRntReal == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_StrBnom;
      EditText IDCStrBnom = ViewBindings.findChildViewById(rootView, id);
      if (IDCStrBnom == null) {
        break missingId;
      }

      id = R.id.IDC_StrBot;
      EditText IDCStrBot = ViewBindings.findChildViewById(rootView, id);
      if (IDCStrBot == null) {
        break missingId;
      }

      id = R.id.IDC_StrEnom;
      EditText IDCStrEnom = ViewBindings.findChildViewById(rootView, id);
      if (IDCStrEnom == null) {
        break missingId;
      }

      id = R.id.IDC_SymTab;
      Button IDCSymTab = ViewBindings.findChildViewById(rootView, id);
      if (IDCSymTab == null) {
        break missingId;
      }

      id = R.id.IDD_MasterTextRnt;
      TextView IDDMasterTextRnt = ViewBindings.findChildViewById(rootView, id);
      if (IDDMasterTextRnt == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The cast sits after all the lookups, so a missing child view is reported before a wrong
      // root type is.
      return new FragmentMtextrntTelBinding((TableLayout) rootView, IDCANCEL, IDCFonts, IDCListVar,
          IDCMarkRnt, IDCNear, IDCNoShow, IDCNoShowNom, IDCRntDesign, IDCRntReal, IDCSchool,
          IDCStrBnom, IDCStrBot, IDCStrEnom, IDCSymTab, IDDMasterTextRnt, IDOK);
    }
    // For example, if IDCANCEL is found but IDC_Fonts is not, id still equals R.id.IDC_Fonts here,
    // and the message ends with that id's full resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers never get a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
