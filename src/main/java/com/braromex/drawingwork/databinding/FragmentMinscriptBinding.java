/*
 * Binds the 31 child views of the fragment_minscript layout, rooted at a TableLayout, to typed
 * final fields. Both inflate overloads inflate that layout and pass its root to bind. bind
 * resolves each view by id in a fixed sequence and calls the private constructor only when every
 * lookup has succeeded, so no field of a returned instance is null. The first failed lookup stops
 * the sequence and ends in an exception naming that id. All fields are final and set once, so a
 * binding stays tied to the one inflated view tree it was built from.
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

public final class FragmentMinscriptBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  /**
   * IDCAligC through IDCAligVR are six ImageViews looked up under R.id.IDC_AligC, IDC_AligL,
   * IDC_AligR, IDC_AligVC, IDC_AligVL and IDC_AligVR. Each field name is its id with the
   * underscore removed.
   */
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

  /**
   * The edge fields come in S and T pairs for the letters B, L, R and T, eight ImageViews in all.
   * They are declared in alphabetical order, so each pair is separated from its neighbours by
   * unrelated fields.
   */
  @NonNull
  public final ImageView IDCBedgeS;

  @NonNull
  public final ImageView IDCBedgeT;

  @NonNull
  public final Button IDCCopy;

  /**
   * IDCCx, IDCCy and IDCText are the three EditText fields of this binding.
   */
  @NonNull
  public final EditText IDCCx;

  @NonNull
  public final EditText IDCCy;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final Button IDCEnter;

  /**
   * IDCFontAi, IDCFontAn, IDCFontBi and IDCFontBn are the four RadioButton fields. Which of them
   * can be checked together is decided by the layout, not by this class.
   */
  @NonNull
  public final RadioButton IDCFontAi;

  @NonNull
  public final RadioButton IDCFontAn;

  @NonNull
  public final RadioButton IDCFontBi;

  @NonNull
  public final RadioButton IDCFontBn;

  /**
   * IDCHRnt and IDCListVar are the only Spinner fields, so any adapter or selection handling for
   * them lives outside this binding.
   */
  @NonNull
  public final Spinner IDCHRnt;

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

  /**
   * IDCThrust is the single CheckBox in this binding.
   */
  @NonNull
  public final CheckBox IDCThrust;

  @NonNull
  public final Button IDOK;

  /**
   * There are 32 positional parameters: the root, then 15 ImageViews, 6 Buttons, 4 RadioButtons, 3
   * EditTexts, 2 Spinners and 1 CheckBox. Many neighbours share a type, so swapping two in bind's
   * call would compile and silently bind the wrong view. The order here must match the order of
   * the arguments in bind.
   */
  private FragmentMinscriptBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull ImageView IDCAligC, @NonNull ImageView IDCAligL, @NonNull ImageView IDCAligR,
      @NonNull ImageView IDCAligVC, @NonNull ImageView IDCAligVL, @NonNull ImageView IDCAligVR,
      @NonNull ImageView IDCBedgeS, @NonNull ImageView IDCBedgeT, @NonNull Button IDCCopy,
      @NonNull EditText IDCCx, @NonNull EditText IDCCy, @NonNull Button IDCDelet,
      @NonNull Button IDCEnter, @NonNull RadioButton IDCFontAi, @NonNull RadioButton IDCFontAn,
      @NonNull RadioButton IDCFontBi, @NonNull RadioButton IDCFontBn, @NonNull Spinner IDCHRnt,
      @NonNull ImageView IDCLedgeS, @NonNull ImageView IDCLedgeT, @NonNull Spinner IDCListVar,
      @NonNull ImageView IDCRedgeS, @NonNull ImageView IDCRedgeT, @NonNull Button IDCSchool,
      @NonNull Button IDCSymTab, @NonNull ImageView IDCTedgeS, @NonNull ImageView IDCTedgeT,
      @NonNull EditText IDCText, @NonNull CheckBox IDCThrust, @NonNull Button IDOK) {
    // Each assignment copies one parameter into the field of the same name. The constructor makes
    // no further checks, relying on bind to have rejected null views.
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
    this.IDCFontAi = IDCFontAi;
    this.IDCFontAn = IDCFontAn;
    this.IDCFontBi = IDCFontBi;
    this.IDCFontBn = IDCFontBn;
    this.IDCHRnt = IDCHRnt;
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

  @Override
  @NonNull
  public TableLayout getRoot() {
    // Returns the TableLayout passed to bind. Its static type is narrower than the View the
    // interface declares, so callers can use table methods without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentMinscriptBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes have no container to produce layout
    // params, so they are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMinscriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout's own root, which bind must receive. A
    // non-null parent still provides layout params, and attaching is done below with addView.
    View root = inflater.inflate(R.layout.fragment_minscript, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every required view is checked inside bind, so both inflate paths and a direct bind on an
    // existing view fail in the same way.
    return bind(root);
  }

  @NonNull
  public static FragmentMinscriptBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block with its id.
    int id;
    // Each of the 31 lookups sets id before searching, so a break leaves id holding the failing
    // view's id. For example, if the first ten views resolve but R.id.IDC_Cx does not, the break
    // at that check reaches the throw with id equal to R.id.IDC_Cx.
    missingId: {
      // Lookups run in field order, which fixes which id is reported when several views are
      // missing: IDCANCEL is checked first and IDOK last.
      id = R.id.IDCANCEL;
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

      id = R.id.IDC_FontAi;
      RadioButton IDCFontAi = ViewBindings.findChildViewById(rootView, id);
      if (IDCFontAi == null) {
        break missingId;
      }

      id = R.id.IDC_FontAn;
      RadioButton IDCFontAn = ViewBindings.findChildViewById(rootView, id);
      if (IDCFontAn == null) {
        break missingId;
      }

      id = R.id.IDC_FontBi;
      RadioButton IDCFontBi = ViewBindings.findChildViewById(rootView, id);
      if (IDCFontBi == null) {
        break missingId;
      }

      id = R.id.IDC_FontBn;
      RadioButton IDCFontBn = ViewBindings.findChildViewById(rootView, id);
      if (IDCFontBn == null) {
        break missingId;
      }

      // The Spinner IDCHRnt sits between the font radio buttons and the edge ImageViews in the
      // lookup order, since the ids are checked alphabetically rather than grouped by type.
      id = R.id.IDC_HRnt;
      Spinner IDCHRnt = ViewBindings.findChildViewById(rootView, id);
      if (IDCHRnt == null) {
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

      // IDOK is the last check, so reaching the constructor below means all 31 views were found.
      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a TableLayout, even
      // when every child view was found.
      return new FragmentMinscriptBinding((TableLayout) rootView, IDCANCEL, IDCAligC, IDCAligL,
          IDCAligR, IDCAligVC, IDCAligVL, IDCAligVR, IDCBedgeS, IDCBedgeT, IDCCopy, IDCCx, IDCCy,
          IDCDelet, IDCEnter, IDCFontAi, IDCFontAn, IDCFontBi, IDCFontBn, IDCHRnt, IDCLedgeS,
          IDCLedgeT, IDCListVar, IDCRedgeS, IDCRedgeT, IDCSchool, IDCSymTab, IDCTedgeS, IDCTedgeT,
          IDCText, IDCThrust, IDOK);
    }
    // getResourceName gives the id in package:id/entry form, so a failure at IDC_Cx produces a
    // message ending in id/IDC_Cx. Only that first failure is reported, even if later ids are also
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
