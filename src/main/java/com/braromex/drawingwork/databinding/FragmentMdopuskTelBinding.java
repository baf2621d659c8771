/*
 * Binds the fragment_mdopusk_tel layout, a TableLayout root with 15 required views. It uses the
 * same ids and view types as FragmentMdopuskBinding, except that a single Button IDCFonts stands
 * where that class has four font RadioButtons and the Spinner IDCHRnt. Code shared between the two
 * bindings can therefore use only the common fields without knowing which binding it holds.
 * inflate hands its root to bind, which either returns a full binding or throws naming the first
 * absent id.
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
 * Final with a private constructor; bind is the only way to get an instance.
 */
public final class FragmentMdopuskTelBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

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
   * IDCFonts is a Button, not a choice control, so unlike the font RadioButtons of
   * FragmentMdopuskBinding it has no checked state.
   */
  @NonNull
  public final Button IDCFonts;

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
   * Reached only from bind once all 15 lookups returned non-null.
   */
  private FragmentMdopuskTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCBase, @NonNull Button IDCCopy, @NonNull Spinner IDCDSign,
      @NonNull Button IDCDelet, @NonNull EditText IDCDopusk, @NonNull Button IDCFonts,
      @NonNull Spinner IDCListVar, @NonNull Button IDCSchool, @NonNull RadioButton IDCSign1,
      @NonNull RadioButton IDCSign2, @NonNull RadioButton IDCSign3, @NonNull Button IDCSymTab,
      @NonNull CheckBox IDCTower, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCBase = IDCBase;
    this.IDCCopy = IDCCopy;
    this.IDCDSign = IDCDSign;
    this.IDCDelet = IDCDelet;
    this.IDCDopusk = IDCDopusk;
    this.IDCFonts = IDCFonts;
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
  public static FragmentMdopuskTelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so nothing is attached and the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMdopuskTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind requires; true
    // would return the parent.
    View root = inflater.inflate(R.layout.fragment_mdopusk_tel, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a TableLayout, or the cast before the constructor throws ClassCastException.
   */
  @NonNull
  public static FragmentMdopuskTelBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id in id.
    int id;
    // Ids are checked in the listed order, with IDC_Fonts after IDC_Dopusk and before IDC_ListVar;
    // if both IDCANCEL and IDC_Fonts are absent, the message names IDCANCEL.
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

      // The cast relies on the root element of fragment_mdopusk_tel being a TableLayout.
      return new FragmentMdopuskTelBinding((TableLayout) rootView, IDCANCEL, IDCBase, IDCCopy,
          IDCDSign, IDCDelet, IDCDopusk, IDCFonts, IDCListVar, IDCSchool, IDCSign1, IDCSign2,
          IDCSign3, IDCSymTab, IDCTower, IDOK);
    }
    // Reports the id as package:type/entry, for example "com.braromex.drawingwork:id/IDC_Fonts".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull return type true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
