/*
 * Binds the fragment_mtextrnt layout, whose root is a TableLayout, to typed references for its
 * twenty child views: four radio buttons, two spinners, five check boxes, three edit texts, three
 * buttons, two text views and one image view. Both inflate overloads end in bind, which callers
 * may also use directly on a view they already inflated. bind searches for each child by id in
 * declaration order and creates the binding only after every search has found its view, which
 * keeps every public field non-null. The first missing child stops the searches and raises an
 * exception naming its resource id.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentMtextrntBinding implements ViewBinding {
  /**
   * bind casts its argument to TableLayout, so this field can only be set when the layout root
   * really is a TableLayout; any other root type throws a ClassCastException.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  /**
   * The four radio buttons are held as separate fields; nothing in this class links their checked
   * states to one another.
   */
  @NonNull
  public final RadioButton IDCFontAi;

  @NonNull
  public final RadioButton IDCFontAn;

  @NonNull
  public final RadioButton IDCFontBi;

  @NonNull
  public final RadioButton IDCFontBn;

  @NonNull
  public final Spinner IDCHRnt;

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

  /**
   * Its id uses the IDD_ prefix rather than IDC_; as with the other fields, the name is the id
   * with the underscore removed.
   */
  @NonNull
  public final TextView IDDMasterTextRnt;

  @NonNull
  public final Button IDOK;

  /**
   * Private, so every instance comes from bind after each of the twenty views has been checked for
   * null; all fields are final.
   */
  private FragmentMtextrntBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull RadioButton IDCFontAi, @NonNull RadioButton IDCFontAn,
      @NonNull RadioButton IDCFontBi, @NonNull RadioButton IDCFontBn, @NonNull Spinner IDCHRnt,
      @NonNull Spinner IDCListVar, @NonNull CheckBox IDCMarkRnt, @NonNull CheckBox IDCNear,
      @NonNull CheckBox IDCNoShow, @NonNull CheckBox IDCNoShowNom, @NonNull CheckBox IDCRntDesign,
      @NonNull TextView IDCRntReal, @NonNull Button IDCSchool, @NonNull EditText IDCStrBnom,
      @NonNull EditText IDCStrBot, @NonNull EditText IDCStrEnom, @NonNull Button IDCSymTab,
      @NonNull TextView IDDMasterTextRnt, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCFontAi = IDCFontAi;
    this.IDCFontAn = IDCFontAn;
    this.IDCFontBi = IDCFontBi;
    this.IDCFontBn = IDCFontBn;
    this.IDCHRnt = IDCHRnt;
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

  /**
   * Returns the TableLayout that bind received, which is the view a host displays.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  @NonNull
  public static FragmentMtextrntBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMtextrntBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always done with attachToParent false; the optional attach happens through
    // addView afterwards, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mtextrnt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already attached, when requested, before bind runs, so a failing lookup leaves
    // it in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMtextrntBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Each failed search breaks out of this labeled block with id still holding the id that was
    // not found, skipping the constructor call and reaching the throw below.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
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

      // Checked second to last, so if this view and IDOK were both absent, only IDD_MasterTextRnt
      // would be reported.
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

      // Reached only when all twenty searches returned a view; the argument order must match the
      // constructor's parameter order, since several neighbouring parameters share a type and a
      // swap would still compile.
      return new FragmentMtextrntBinding((TableLayout) rootView, IDCANCEL, IDCFontAi, IDCFontAn,
          IDCFontBi, IDCFontBn, IDCHRnt, IDCListVar, IDCMarkRnt, IDCNear, IDCNoShow, IDCNoShowNom,
          IDCRntDesign, IDCRntReal, IDCSchool, IDCStrBnom, IDCStrBot, IDCStrEnom, IDCSymTab,
          IDDMasterTextRnt, IDOK);
    }
    // Converts the failing id into its full resource name for the message; only the first missing
    // view in search order is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
