/*
 * Wraps the fragment_symboltable_tel layout: it inflates the layout, finds each required child
 * view by id and keeps typed references to them in public final fields, with a TableLayout as the
 * root. Calls flow from inflate(LayoutInflater) to the three-argument inflate, then to bind. bind
 * runs every lookup and only then calls the private constructor, so a finished instance never
 * holds a null field. The fields are written once in that constructor, and no other state is
 * shared. If any id is absent, bind throws a NullPointerException naming the first missing id
 * instead of returning a partial binding.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Holds 45 child view references plus the root; getRoot is the one ViewBinding method it
 * implements.
 */
public final class FragmentSymboltableTelBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to TableLayout; it is private and reachable only through
   * getRoot, while every child reference is public.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * Bound as an ImageView, while IDOK is a Button, so click handling on the two goes through
   * different widget types.
   */
  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final TextView IDCNextTab;

  @NonNull
  public final TextView IDCPrevTab;

  /**
   * IDCReg0 to IDCReg3 are four separate RadioButton fields; the binding itself keeps no relation
   * between them and sets no checked state.
   */
  @NonNull
  public final RadioButton IDCReg0;

  @NonNull
  public final RadioButton IDCReg1;

  @NonNull
  public final RadioButton IDCReg2;

  @NonNull
  public final RadioButton IDCReg3;

  /**
   * IDCS01 through IDCS16 are sixteen Buttons bound one by one, not as an array, so code that
   * walks them by number has to name each field.
   */
  @NonNull
  public final Button IDCS01;

  @NonNull
  public final Button IDCS02;

  @NonNull
  public final Button IDCS03;

  @NonNull
  public final Button IDCS04;

  @NonNull
  public final Button IDCS05;

  @NonNull
  public final Button IDCS06;

  @NonNull
  public final Button IDCS07;

  @NonNull
  public final Button IDCS08;

  @NonNull
  public final Button IDCS09;

  @NonNull
  public final Button IDCS10;

  @NonNull
  public final Button IDCS11;

  @NonNull
  public final Button IDCS12;

  @NonNull
  public final Button IDCS13;

  @NonNull
  public final Button IDCS14;

  @NonNull
  public final Button IDCS15;

  @NonNull
  public final Button IDCS16;

  @NonNull
  public final Button IDCSchool;

  /**
   * The three IDC_ScrollTab ImageViews are bound like the rest, and the binding attaches no
   * listeners to them.
   */
  @NonNull
  public final ImageView IDCScrollTab;

  @NonNull
  public final ImageView IDCScrollTabDown;

  @NonNull
  public final ImageView IDCScrollTabUp;

  /**
   * The only EditText in this binding; it is looked up with no initial text or listener set here.
   */
  @NonNull
  public final EditText IDCSelSym;

  /**
   * IDCSp01 through IDCSp16 are sixteen ImageViews, the same count as the IDCS buttons, but the
   * binding does not pair them; any pairing by number is up to calling code.
   */
  @NonNull
  public final ImageView IDCSp01;

  @NonNull
  public final ImageView IDCSp02;

  @NonNull
  public final ImageView IDCSp03;

  @NonNull
  public final ImageView IDCSp04;

  @NonNull
  public final ImageView IDCSp05;

  @NonNull
  public final ImageView IDCSp06;

  @NonNull
  public final ImageView IDCSp07;

  @NonNull
  public final ImageView IDCSp08;

  @NonNull
  public final ImageView IDCSp09;

  @NonNull
  public final ImageView IDCSp10;

  @NonNull
  public final ImageView IDCSp11;

  @NonNull
  public final ImageView IDCSp12;

  @NonNull
  public final ImageView IDCSp13;

  @NonNull
  public final ImageView IDCSp14;

  @NonNull
  public final ImageView IDCSp15;

  @NonNull
  public final ImageView IDCSp16;

  @NonNull
  public final Button IDOK;

  /**
   * Private, so the only way to get an instance is bind, which passes each view after its lookup
   * succeeded. The argument order must match the fields exactly: many neighbours share a type, so
   * a swap would still compile and silently assign the wrong view.
   */
  private FragmentSymboltableTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull TextView IDCNextTab, @NonNull TextView IDCPrevTab, @NonNull RadioButton IDCReg0,
      @NonNull RadioButton IDCReg1, @NonNull RadioButton IDCReg2, @NonNull RadioButton IDCReg3,
      @NonNull Button IDCS01, @NonNull Button IDCS02, @NonNull Button IDCS03,
      @NonNull Button IDCS04, @NonNull Button IDCS05, @NonNull Button IDCS06,
      @NonNull Button IDCS07, @NonNull Button IDCS08, @NonNull Button IDCS09,
      @NonNull Button IDCS10, @NonNull Button IDCS11, @NonNull Button IDCS12,
      @NonNull Button IDCS13, @NonNull Button IDCS14, @NonNull Button IDCS15,
      @NonNull Button IDCS16, @NonNull Button IDCSchool, @NonNull ImageView IDCScrollTab,
      @NonNull ImageView IDCScrollTabDown, @NonNull ImageView IDCScrollTabUp,
      @NonNull EditText IDCSelSym, @NonNull ImageView IDCSp01, @NonNull ImageView IDCSp02,
      @NonNull ImageView IDCSp03, @NonNull ImageView IDCSp04, @NonNull ImageView IDCSp05,
      @NonNull ImageView IDCSp06, @NonNull ImageView IDCSp07, @NonNull ImageView IDCSp08,
      @NonNull ImageView IDCSp09, @NonNull ImageView IDCSp10, @NonNull ImageView IDCSp11,
      @NonNull ImageView IDCSp12, @NonNull ImageView IDCSp13, @NonNull ImageView IDCSp14,
      @NonNull ImageView IDCSp15, @NonNull ImageView IDCSp16, @NonNull Button IDOK) {
    // Plain assignments with no checks; the non-null guarantee rests entirely on bind having
    // rejected any missing view.
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCNextTab = IDCNextTab;
    this.IDCPrevTab = IDCPrevTab;
    this.IDCReg0 = IDCReg0;
    this.IDCReg1 = IDCReg1;
    this.IDCReg2 = IDCReg2;
    this.IDCReg3 = IDCReg3;
    this.IDCS01 = IDCS01;
    this.IDCS02 = IDCS02;
    this.IDCS03 = IDCS03;
    this.IDCS04 = IDCS04;
    this.IDCS05 = IDCS05;
    this.IDCS06 = IDCS06;
    this.IDCS07 = IDCS07;
    this.IDCS08 = IDCS08;
    this.IDCS09 = IDCS09;
    this.IDCS10 = IDCS10;
    this.IDCS11 = IDCS11;
    this.IDCS12 = IDCS12;
    this.IDCS13 = IDCS13;
    this.IDCS14 = IDCS14;
    this.IDCS15 = IDCS15;
    this.IDCS16 = IDCS16;
    this.IDCSchool = IDCSchool;
    this.IDCScrollTab = IDCScrollTab;
    this.IDCScrollTabDown = IDCScrollTabDown;
    this.IDCScrollTabUp = IDCScrollTabUp;
    this.IDCSelSym = IDCSelSym;
    this.IDCSp01 = IDCSp01;
    this.IDCSp02 = IDCSp02;
    this.IDCSp03 = IDCSp03;
    this.IDCSp04 = IDCSp04;
    this.IDCSp05 = IDCSp05;
    this.IDCSp06 = IDCSp06;
    this.IDCSp07 = IDCSp07;
    this.IDCSp08 = IDCSp08;
    this.IDCSp09 = IDCSp09;
    this.IDCSp10 = IDCSp10;
    this.IDCSp11 = IDCSp11;
    this.IDCSp12 = IDCSp12;
    this.IDCSp13 = IDCSp13;
    this.IDCSp14 = IDCSp14;
    this.IDCSp15 = IDCSp15;
    this.IDCSp16 = IDCSp16;
    this.IDOK = IDOK;
  }

  /**
   * Returns the same TableLayout given to bind; after inflate with attachToParent true, it is
   * already a child of that parent.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so LayoutInflater ignores the root's layout_ attributes and
   * the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static FragmentSymboltableTelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static FragmentSymboltableTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, because LayoutInflater would
    // otherwise return the parent rather than the new root, and bind needs the root. parent is
    // still passed so the root gets layout params built for that parent.
    View root = inflater.inflate(R.layout.fragment_symboltable_tel, parent, false);
    if (attachToParent) {
      // Attaching by hand adds the root as the parent's last child.
      parent.addView(root);
    }
    // The lookups run after any attach, so if a view is missing the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  /**
   * Accepts any View, so it can wrap a root inflated elsewhere. That root must be this layout's
   * TableLayout, or the cast at the end throws ClassCastException after all lookups pass.
   */
  @NonNull
  public static FragmentSymboltableTelBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      // Each step sets id before its lookup, and this sequence is the order checked. If IDC_Reg2
      // and IDC_S05 are both absent, the break happens at IDC_Reg2 and the message names only that
      // id.
      id = R.id.IDCANCEL;
      // findChildViewById searches below rootView and returns a generic type. If a view with this
      // id exists but is not an ImageView, the assignment throws ClassCastException instead of
      // breaking out.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_NextTab;
      TextView IDCNextTab = ViewBindings.findChildViewById(rootView, id);
      if (IDCNextTab == null) {
        break missingId;
      }

      id = R.id.IDC_PrevTab;
      TextView IDCPrevTab = ViewBindings.findChildViewById(rootView, id);
      if (IDCPrevTab == null) {
        break missingId;
      }

      id = R.id.IDC_Reg0;
      RadioButton IDCReg0 = ViewBindings.findChildViewById(rootView, id);
      if (IDCReg0 == null) {
        break missingId;
      }

      id = R.id.IDC_Reg1;
      RadioButton IDCReg1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCReg1 == null) {
        break missingId;
      }

      id = R.id.IDC_Reg2;
      RadioButton IDCReg2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCReg2 == null) {
        break missingId;
      }

      id = R.id.IDC_Reg3;
      RadioButton IDCReg3 = ViewBindings.findChildViewById(rootView, id);
      if (IDCReg3 == null) {
        break missingId;
      }

      id = R.id.IDC_S01;
      Button IDCS01 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS01 == null) {
        break missingId;
      }

      id = R.id.IDC_S02;
      Button IDCS02 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS02 == null) {
        break missingId;
      }

      id = R.id.IDC_S03;
      Button IDCS03 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS03 == null) {
        break missingId;
      }

      id = R.id.IDC_S04;
      Button IDCS04 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS04 == null) {
        break missingId;
      }

      id = R.id.IDC_S05;
      Button IDCS05 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS05 == null) {
        break missingId;
      }

      id = R.id.IDC_S06;
      Button IDCS06 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS06 == null) {
        break missingId;
      }

      id = R.id.IDC_S07;
      Button IDCS07 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS07 == null) {
        break missingId;
      }

      id = R.id.IDC_S08;
      Button IDCS08 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS08 == null) {
        break missingId;
      }

      id = R.id.IDC_S09;
      Button IDCS09 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS09 == null) {
        break missingId;
      }

      id = R.id.IDC_S10;
      Button IDCS10 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS10 == null) {
        break missingId;
      }

      id = R.id.IDC_S11;
      Button IDCS11 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS11 == null) {
        break missingId;
      }

      id = R.id.IDC_S12;
      Button IDCS12 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS12 == null) {
        break missingId;
      }

      id = R.id.IDC_S13;
      Button IDCS13 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS13 == null) {
        break missingId;
      }

      id = R.id.IDC_S14;
      Button IDCS14 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS14 == null) {
        break missingId;
      }

      id = R.id.IDC_S15;
      Button IDCS15 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS15 == null) {
        break missingId;
      }

      id = R.id.IDC_S16;
      Button IDCS16 = ViewBindings.findChildViewById(rootView, id);
      if (IDCS16 == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_ScrollTab;
      ImageView IDCScrollTab = ViewBindings.findChildViewById(rootView, id);
      if (IDCScrollTab == null) {
        break missingId;
      }

      id = R.id.IDC_ScrollTabDown;
      ImageView IDCScrollTabDown = ViewBindings.findChildViewById(rootView, id);
      if (IDCScrollTabDown == null) {
        break missingId;
      }

      id = R.id.IDC_ScrollTabUp;
      ImageView IDCScrollTabUp = ViewBindings.findChildViewById(rootView, id);
      if (IDCScrollTabUp == null) {
        break missingId;
      }

      // The only lookup typed as EditText; a plain TextView carrying this id would fail the cast
      // here.
      id = R.id.IDC_SelSym;
      EditText IDCSelSym = ViewBindings.findChildViewById(rootView, id);
      if (IDCSelSym == null) {
        break missingId;
      }

      id = R.id.IDC_Sp01;
      ImageView IDCSp01 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp01 == null) {
        break missingId;
      }

      id = R.id.IDC_Sp02;
      ImageView IDCSp02 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp02 == null) {
        break missingId;
      }

      id = R.id.IDC_Sp03;
      ImageView IDCSp03 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp03 == null) {
        break missingId;
      }

      id = R.id.IDC_Sp04;
      ImageView IDCSp04 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp04 == null) {
        break missingId;
      }

      id = R.id.IDC_Sp05;
      ImageView IDCSp05 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp05 == null) {
        break missingId;
      }

      id = R.id.IDC_Sp06;
      ImageView IDCSp06 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp06 == null) {
        break missingId;
      }

      id = R.id.IDC_Sp07;
      ImageView IDCSp07 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp07 == null) {
        break missingId;
      }

      id = R.id.IDC_Sp08;
      ImageView IDCSp08 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp08 == null) {
        break missingId;
      }

      id = R.id.IDC_Sp09;
      ImageView IDCSp09 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp09 == null) {
        break missingId;
      }

      id = R.id.IDC_Sp10;
      ImageView IDCSp10 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp10 == null) {
        break missingId;
      }

      id = R.id.IDC_Sp11;
      ImageView IDCSp11 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp11 == null) {
        break missingId;
      }

      id = R.id.IDC_Sp12;
      ImageView IDCSp12 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp12 == null) {
        break missingId;
      }

      id = R.id.IDC_Sp13;
      ImageView IDCSp13 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp13 == null) {
        break missingId;
      }

      id = R.id.IDC_Sp14;
      ImageView IDCSp14 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp14 == null) {
        break missingId;
      }

      id = R.id.IDC_Sp15;
      ImageView IDCSp15 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp15 == null) {
        break missingId;
      }

      id = R.id.IDC_Sp16;
      ImageView IDCSp16 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSp16 == null) {
        break missingId;
      }

      // The last lookup, so getting past it means all 45 views were found.
      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the cast to TableLayout is the one check left.
      return new FragmentSymboltableTelBinding((TableLayout) rootView, IDCANCEL, IDCNextTab,
          IDCPrevTab, IDCReg0, IDCReg1, IDCReg2, IDCReg3, IDCS01, IDCS02, IDCS03, IDCS04, IDCS05,
          IDCS06, IDCS07, IDCS08, IDCS09, IDCS10, IDCS11, IDCS12, IDCS13, IDCS14, IDCS15, IDCS16,
          IDCSchool, IDCScrollTab, IDCScrollTabDown, IDCScrollTabUp, IDCSelSym, IDCSp01, IDCSp02,
          IDCSp03, IDCSp04, IDCSp05, IDCSp06, IDCSp07, IDCSp08, IDCSp09, IDCSp10, IDCSp11, IDCSp12,
          IDCSp13, IDCSp14, IDCSp15, IDCSp16, IDOK);
    }
    // Reached only through a break, so id holds the first missing view; getResourceName turns it
    // into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, rather than returning null, keeps callers from ever receiving a binding with
    // absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
