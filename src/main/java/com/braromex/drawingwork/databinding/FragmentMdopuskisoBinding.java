/*
 * Wraps the view tree of the fragment_mdopuskiso layout and exposes its required children as
 * typed, non-null public fields. Both inflate methods build the tree from the layout resource and
 * pass its root to bind. bind looks up each child by id in a fixed order and calls the private
 * constructor only when every lookup succeeds. On the first failed lookup it throws a
 * NullPointerException naming that id, so a half-filled binding is never returned. getRoot hands
 * back the ConstraintLayout that was bound, for the caller to place in its hierarchy.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Every field is final and set once by the private constructor, which only bind calls after all
 * lookups succeed, so callers can use any field without a null check.
 */
public final class FragmentMdopuskisoBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; typed ConstraintLayout because bind casts the bound
   * root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the child whose id is the field name with underscores restored, for
   * example IDCAuxBase comes from R.id.IDC_AuxBase, and its declared class must match the view's
   * class in the layout.
   */
  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final EditText IDCAuxBase;

  @NonNull
  public final Spinner IDCAuxSign;

  @NonNull
  public final Spinner IDCAuxillary;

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
  public final Button IDOK;

  /**
   * The plain TextViews and updateview are looked up like the controls, so they are just as
   * required: a layout without any one of them makes bind throw.
   */
  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView updateview;

  /**
   * Only stores references and checks nothing, so it relies on bind to pass views that all come
   * from rootView's tree.
   */
  private FragmentMdopuskisoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCAuxBase, @NonNull Spinner IDCAuxSign, @NonNull Spinner IDCAuxillary,
      @NonNull EditText IDCBase, @NonNull Button IDCCopy, @NonNull Spinner IDCDSign,
      @NonNull Button IDCDelet, @NonNull EditText IDCDopusk, @NonNull RadioButton IDCFontAi,
      @NonNull RadioButton IDCFontAn, @NonNull RadioButton IDCFontBi, @NonNull RadioButton IDCFontBn,
      @NonNull Spinner IDCHRnt, @NonNull Spinner IDCListVar, @NonNull Button IDCSchool,
      @NonNull RadioButton IDCSign1, @NonNull RadioButton IDCSign2, @NonNull RadioButton IDCSign3,
      @NonNull Button IDCSymTab, @NonNull Button IDOK, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull TextView updateview) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAuxBase = IDCAuxBase;
    this.IDCAuxSign = IDCAuxSign;
    this.IDCAuxillary = IDCAuxillary;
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
    this.IDOK = IDOK;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.updateview = updateview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMdopuskisoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMdopuskisoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mdopuskiso, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMdopuskisoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Each id is assigned before its lookup so that after a break it still holds the id that
      // failed; assigning it after the lookup would report the previous view instead.
      id = R.id.IDCANCEL;
      // findChildViewById is generic, so the result is cast to the declared local type at this
      // assignment; a view with this id but another class throws ClassCastException here rather
      // than breaking out with a readable message.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_AuxBase;
      EditText IDCAuxBase = ViewBindings.findChildViewById(rootView, id);
      if (IDCAuxBase == null) {
        break missingId;
      }

      id = R.id.IDC_AuxSign;
      Spinner IDCAuxSign = ViewBindings.findChildViewById(rootView, id);
      if (IDCAuxSign == null) {
        break missingId;
      }

      id = R.id.IDC_Auxillary;
      Spinner IDCAuxillary = ViewBindings.findChildViewById(rootView, id);
      if (IDCAuxillary == null) {
        break missingId;
      }

      // Example: if IDC_Base is absent, the four lookups above succeed, id becomes R.id.IDC_Base,
      // this lookup returns null, control leaves the block, and the message ends with the resource
      // name of IDC_Base.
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

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.updateview;
      TextView updateview = ViewBindings.findChildViewById(rootView, id);
      if (updateview == null) {
        break missingId;
      }

      // Reached only when all 29 lookups returned non-null. Arguments must stay in the
      // constructor's parameter order; neighbours such as IDCAuxSign and IDCAuxillary share a
      // type, so a swap would still compile but bind the wrong views.
      return new FragmentMdopuskisoBinding((ConstraintLayout) rootView, IDCANCEL, IDCAuxBase,
          IDCAuxSign, IDCAuxillary, IDCBase, IDCCopy, IDCDSign, IDCDelet, IDCDopusk, IDCFontAi,
          IDCFontAn, IDCFontBi, IDCFontBn, IDCHRnt, IDCListVar, IDCSchool, IDCSign1, IDCSign2,
          IDCSign3, IDCSymTab, IDOK, textView3, textView4, textView5, textView6, textView7,
          textView8, textView9, updateview);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full
    // package:type/entry name so the message is readable, and it throws
    // Resources.NotFoundException for an id that is not in the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
