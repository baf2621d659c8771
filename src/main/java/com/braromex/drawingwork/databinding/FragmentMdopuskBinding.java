/*
 * Binds the fragment_mdopusk layout: a TableLayout root and 19 required views, namely two
 * EditTexts, three Spinners, seven RadioButtons, one CheckBox, five Buttons and one ImageView.
 * Control runs inflate, then bind, then the private constructor, exactly as in
 * FragmentMcolorBinding, and bind either returns a binding holding every view or throws naming the
 * first absent id. The ids IDCANCEL, IDC_School and IDOK also appear in FragmentMcolorBinding, yet
 * the views never mix, because each bind searches only under the root it is given.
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
 * Holds nothing but view references: no listeners, adapters or selection state are set up here.
 */
public final class FragmentMdopuskBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Every public view field is final and assigned once in the constructor, never null for a
   * returned binding.
   */
  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final EditText IDCBase;

  @NonNull
  public final Button IDCCopy;

  @NonNull
  public final Spinner IDCDSign;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final EditText IDCDopusk;

  /**
   * The four font RadioButtons and the three sign RadioButtons are bound as separate fields; this
   * class does not link them into groups, so any exclusive checking comes from the layout or the
   * caller.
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
   * IDCHRnt, IDCListVar and IDCDSign are bound as plain Spinner references, and this class
   * attaches no adapter or listener to them.
   */
  @NonNull
  public final Spinner IDCHRnt;

  @NonNull
  public final Spinner IDCListVar;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final RadioButton IDCSign1;

  @NonNull
  public final RadioButton IDCSign2;

  @NonNull
  public final RadioButton IDCSign3;

  @NonNull
  public final Button IDCSymTab;

  @NonNull
  public final CheckBox IDCTower;

  @NonNull
  public final Button IDOK;

  /**
   * Only bind calls this, after all 19 lookups succeeded.
   */
  private FragmentMdopuskBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCBase, @NonNull Button IDCCopy, @NonNull Spinner IDCDSign,
      @NonNull Button IDCDelet, @NonNull EditText IDCDopusk, @NonNull RadioButton IDCFontAi,
      @NonNull RadioButton IDCFontAn, @NonNull RadioButton IDCFontBi, @NonNull RadioButton IDCFontBn,
      @NonNull Spinner IDCHRnt, @NonNull Spinner IDCListVar, @NonNull Button IDCSchool,
      @NonNull RadioButton IDCSign1, @NonNull RadioButton IDCSign2, @NonNull RadioButton IDCSign3,
      @NonNull Button IDCSymTab, @NonNull CheckBox IDCTower, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCBase = IDCBase;
    this.IDCCopy = IDCCopy;
    this.IDCDSign = IDCDSign;
    this.IDCDelet = IDCDelet;
    this.IDCDopusk = IDCDopusk;
    this.IDCFontAi = IDCFontAi;
    this.IDCFontAn = IDCFontAn;
    this.IDCFontBi = IDCFontBi;
    this.IDCFontBn = IDCFontBn;
    this.IDCHRnt = IDCHRnt;
    this.IDCListVar = IDCListVar;
    this.IDCSchool = IDCSchool;
    this.IDCSign1 = IDCSign1;
    this.IDCSign2 = IDCSign2;
    this.IDCSign3 = IDCSign3;
    this.IDCSymTab = IDCSymTab;
    this.IDCTower = IDCTower;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMdopuskBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent and attaches nothing; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMdopuskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root, which bind
    // needs; passing true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_mdopusk, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a TableLayout, or the cast before the constructor throws ClassCastException
   * even when every id is found.
   */
  @NonNull
  public static FragmentMdopuskBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id in id.
    int id;
    // Ids are checked in the listed order, so with both IDC_Copy and IDC_Tower absent the message
    // names IDC_Copy and IDC_Tower is never looked up.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Base;
      EditText IDCBase = ViewBindings.findChildViewById(rootView, id);
      if (IDCBase == null) {
        break missingId;
      }

      id = R.id.IDC_Copy;
      Button IDCCopy = ViewBindings.findChildViewById(rootView, id);
      if (IDCCopy == null) {
        break missingId;
      }

      id = R.id.IDC_DSign;
      Spinner IDCDSign = ViewBindings.findChildViewById(rootView, id);
      if (IDCDSign == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
        break missingId;
      }

      id = R.id.IDC_Dopusk;
      EditText IDCDopusk = ViewBindings.findChildViewById(rootView, id);
      if (IDCDopusk == null) {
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

      id = R.id.IDC_HRnt;
      Spinner IDCHRnt = ViewBindings.findChildViewById(rootView, id);
      if (IDCHRnt == null) {
        break missingId;
      }

      id = R.id.IDC_ListVar;
      Spinner IDCListVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCListVar == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Sign1;
      RadioButton IDCSign1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSign1 == null) {
        break missingId;
      }

      id = R.id.IDC_Sign2;
      RadioButton IDCSign2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSign2 == null) {
        break missingId;
      }

      id = R.id.IDC_Sign3;
      RadioButton IDCSign3 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSign3 == null) {
        break missingId;
      }

      id = R.id.IDC_SymTab;
      Button IDCSymTab = ViewBindings.findChildViewById(rootView, id);
      if (IDCSymTab == null) {
        break missingId;
      }

      id = R.id.IDC_Tower;
      CheckBox IDCTower = ViewBindings.findChildViewById(rootView, id);
      if (IDCTower == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The cast trusts the root element of fragment_mdopusk to be a TableLayout.
      return new FragmentMdopuskBinding((TableLayout) rootView, IDCANCEL, IDCBase, IDCCopy,
          IDCDSign, IDCDelet, IDCDopusk, IDCFontAi, IDCFontAn, IDCFontBi, IDCFontBn, IDCHRnt,
          IDCListVar, IDCSchool, IDCSign1, IDCSign2, IDCSign3, IDCSymTab, IDCTower, IDOK);
    }
    // The message carries the resource name in package:type/entry form, such as
    // "com.braromex.drawingwork:id/IDC_Base", not the field name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise of bind and both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
