/*
 * Binds the views of the fragment_minscript_tel layout, whose root is a TableLayout, into typed
 * final fields, so callers reach each button, image, text field, spinner and checkbox without
 * repeated lookups. Callers either inflate the layout through one of the inflate overloads, which
 * both end in bind, or pass an already inflated root straight to bind. bind looks up each required
 * child id in a fixed order and builds an instance only when every one is found. The first absent
 * id aborts the binding with an exception naming that resource. The fields are set once in the
 * private constructor and never change afterwards.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Immutable holder for one inflated view tree; a new tree needs a new binding, since the fields
 * cannot be pointed at other views.
 */
public final class FragmentMinscriptTelBinding implements ViewBinding {
  /**
   * The layout's root, cast from the View passed to bind and handed back by getRoot.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * Each public field below holds the child whose layout id is the field name with its underscores
   * put back, for example R.id.IDC_AligC backs IDCAligC. All are non-null once an instance exists,
   * because bind checks each one before constructing.
   */
  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final ImageView IDCAligC;

  @NonNull
  public final ImageView IDCAligL;

  @NonNull
  public final ImageView IDCAligR;

  @NonNull
  public final ImageView IDCAligVC;

  @NonNull
  public final ImageView IDCAligVL;

  @NonNull
  public final ImageView IDCAligVR;

  @NonNull
  public final ImageView IDCBedgeS;

  @NonNull
  public final ImageView IDCBedgeT;

  @NonNull
  public final Button IDCCopy;

  @NonNull
  public final EditText IDCCx;

  @NonNull
  public final EditText IDCCy;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final Button IDCEnter;

  @NonNull
  public final Button IDCFonts;

  @NonNull
  public final ImageView IDCLedgeS;

  @NonNull
  public final ImageView IDCLedgeT;

  @NonNull
  public final Spinner IDCListVar;

  @NonNull
  public final ImageView IDCRedgeS;

  @NonNull
  public final ImageView IDCRedgeT;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Button IDCSymTab;

  @NonNull
  public final ImageView IDCTedgeS;

  @NonNull
  public final ImageView IDCTedgeT;

  @NonNull
  public final EditText IDCText;

  @NonNull
  public final CheckBox IDCThrust;

  @NonNull
  public final Button IDOK;

  /**
   * Private so that only bind creates instances, which keeps the non-null promise on every field.
   */
  private FragmentMinscriptTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull ImageView IDCAligC, @NonNull ImageView IDCAligL, @NonNull ImageView IDCAligR,
      @NonNull ImageView IDCAligVC, @NonNull ImageView IDCAligVL, @NonNull ImageView IDCAligVR,
      @NonNull ImageView IDCBedgeS, @NonNull ImageView IDCBedgeT, @NonNull Button IDCCopy,
      @NonNull EditText IDCCx, @NonNull EditText IDCCy, @NonNull Button IDCDelet,
      @NonNull Button IDCEnter, @NonNull Button IDCFonts, @NonNull ImageView IDCLedgeS,
      @NonNull ImageView IDCLedgeT, @NonNull Spinner IDCListVar, @NonNull ImageView IDCRedgeS,
      @NonNull ImageView IDCRedgeT, @NonNull Button IDCSchool, @NonNull Button IDCSymTab,
      @NonNull ImageView IDCTedgeS, @NonNull ImageView IDCTedgeT, @NonNull EditText IDCText,
      @NonNull CheckBox IDCThrust, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAligC = IDCAligC;
    this.IDCAligL = IDCAligL;
    this.IDCAligR = IDCAligR;
    this.IDCAligVC = IDCAligVC;
    this.IDCAligVL = IDCAligVL;
    this.IDCAligVR = IDCAligVR;
    this.IDCBedgeS = IDCBedgeS;
    this.IDCBedgeT = IDCBedgeT;
    this.IDCCopy = IDCCopy;
    this.IDCCx = IDCCx;
    this.IDCCy = IDCCy;
    this.IDCDelet = IDCDelet;
    this.IDCEnter = IDCEnter;
    this.IDCFonts = IDCFonts;
    this.IDCLedgeS = IDCLedgeS;
    this.IDCLedgeT = IDCLedgeT;
    this.IDCListVar = IDCListVar;
    this.IDCRedgeS = IDCRedgeS;
    this.IDCRedgeT = IDCRedgeT;
    this.IDCSchool = IDCSchool;
    this.IDCSymTab = IDCSymTab;
    this.IDCTedgeS = IDCTedgeS;
    this.IDCTedgeT = IDCTedgeT;
    this.IDCText = IDCText;
    this.IDCThrust = IDCThrust;
    this.IDOK = IDOK;
  }

  /**
   * Narrows the ViewBinding return type to TableLayout, so callers get the concrete root without
   * casting.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root is left detached and the caller must
   * add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentMinscriptTelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMinscriptTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because inflate with attachment returns the
    // parent rather than the layout root, and bind must receive the root. Passing the parent still
    // lets the inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.fragment_minscript_tel, parent, false);
    // Attaching is done by hand here instead, so a true attachToParent requires a non-null parent
    // or addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMinscriptTelBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the error path can name
    // exactly the view that was absent.
    int id;
    // Labeled block: any break skips straight past the return to the error path below, and normal
    // completion always leaves through the return, so the throw runs only on a missing view.
    missingId: {
      id = R.id.IDCANCEL;
      // findChildViewById searches the views below rootView, not rootView itself, and yields null
      // when no child has the id.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_AligC;
      ImageView IDCAligC = ViewBindings.findChildViewById(rootView, id);
      if (IDCAligC == null) {
        break missingId;
      }

      id = R.id.IDC_AligL;
      ImageView IDCAligL = ViewBindings.findChildViewById(rootView, id);
      if (IDCAligL == null) {
        break missingId;
      }

      id = R.id.IDC_AligR;
      ImageView IDCAligR = ViewBindings.findChildViewById(rootView, id);
      if (IDCAligR == null) {
        break missingId;
      }

      id = R.id.IDC_AligVC;
      ImageView IDCAligVC = ViewBindings.findChildViewById(rootView, id);
      if (IDCAligVC == null) {
        break missingId;
      }

      id = R.id.IDC_AligVL;
      ImageView IDCAligVL = ViewBindings.findChildViewById(rootView, id);
      if (IDCAligVL == null) {
        break missingId;
      }

      id = R.id.IDC_AligVR;
      ImageView IDCAligVR = ViewBindings.findChildViewById(rootView, id);
      if (IDCAligVR == null) {
        break missingId;
      }

      id = R.id.IDC_BedgeS;
      ImageView IDCBedgeS = ViewBindings.findChildViewById(rootView, id);
      if (IDCBedgeS == null) {
        break missingId;
      }

      id = R.id.IDC_BedgeT;
      ImageView IDCBedgeT = ViewBindings.findChildViewById(rootView, id);
      if (IDCBedgeT == null) {
        break missingId;
      }

      id = R.id.IDC_Copy;
      Button IDCCopy = ViewBindings.findChildViewById(rootView, id);
      if (IDCCopy == null) {
        break missingId;
      }

      id = R.id.IDC_Cx;
      EditText IDCCx = ViewBindings.findChildViewById(rootView, id);
      if (IDCCx == null) {
        break missingId;
      }

      id = R.id.IDC_Cy;
      EditText IDCCy = ViewBindings.findChildViewById(rootView, id);
      if (IDCCy == null) {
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

      id = R.id.IDC_Fonts;
      Button IDCFonts = ViewBindings.findChildViewById(rootView, id);
      if (IDCFonts == null) {
        break missingId;
      }

      id = R.id.IDC_LedgeS;
      ImageView IDCLedgeS = ViewBindings.findChildViewById(rootView, id);
      if (IDCLedgeS == null) {
        break missingId;
      }

      id = R.id.IDC_LedgeT;
      ImageView IDCLedgeT = ViewBindings.findChildViewById(rootView, id);
      if (IDCLedgeT == null) {
        break missingId;
      }

      id = R.id.IDC_ListVar;
      Spinner IDCListVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCListVar == null) {
        break missingId;
      }

      id = R.id.IDC_RedgeS;
      ImageView IDCRedgeS = ViewBindings.findChildViewById(rootView, id);
      if (IDCRedgeS == null) {
        break missingId;
      }

      id = R.id.IDC_RedgeT;
      ImageView IDCRedgeT = ViewBindings.findChildViewById(rootView, id);
      if (IDCRedgeT == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_SymTab;
      Button IDCSymTab = ViewBindings.findChildViewById(rootView, id);
      if (IDCSymTab == null) {
        break missingId;
      }

      id = R.id.IDC_TedgeS;
      ImageView IDCTedgeS = ViewBindings.findChildViewById(rootView, id);
      if (IDCTedgeS == null) {
        break missingId;
      }

      id = R.id.IDC_TedgeT;
      ImageView IDCTedgeT = ViewBindings.findChildViewById(rootView, id);
      if (IDCTedgeT == null) {
        break missingId;
      }

      id = R.id.IDC_Text;
      EditText IDCText = ViewBindings.findChildViewById(rootView, id);
      if (IDCText == null) {
        break missingId;
      }

      id = R.id.IDC_Thrust;
      CheckBox IDCThrust = ViewBindings.findChildViewById(rootView, id);
      if (IDCThrust == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The cast assumes rootView is this layout's root; binding some other view type fails here
      // with a ClassCastException, after all child lookups succeeded.
      return new FragmentMinscriptTelBinding((TableLayout) rootView, IDCANCEL, IDCAligC, IDCAligL,
          IDCAligR, IDCAligVC, IDCAligVL, IDCAligVR, IDCBedgeS, IDCBedgeT, IDCCopy, IDCCx, IDCCy,
          IDCDelet, IDCEnter, IDCFonts, IDCLedgeS, IDCLedgeT, IDCListVar, IDCRedgeS, IDCRedgeT,
          IDCSchool, IDCSymTab, IDCTedgeS, IDCTedgeT, IDCText, IDCThrust, IDOK);
    }
    // Turns the numeric id into its full resource name, so a missing IDC_Cx, say, is reported by a
    // name ending in id/IDC_Cx rather than by an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, even if several are absent. Callers
    // that want to handle a layout mismatch must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
