/*
 * Gives typed, final access to the views of the fragment_mevolvent_old layout, so calling code
 * works with fields instead of repeated id lookups. The path runs from an inflate method, which
 * inflates the layout and passes its root on, or from a direct call with an existing tree, into
 * bind. bind resolves 34 required ids one after another and throws naming the first absent one.
 * Only when every lookup succeeds does it pass the views to the private constructor. After that
 * the object never changes, and getRoot exposes the same root the lookups searched.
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
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Only bind can create an instance, since the constructor is private, so every instance carries
 * all 34 views plus its root, each non-null and fixed for the object's lifetime.
 */
public final class FragmentMevolventOldBinding implements ViewBinding {
  /**
   * Held as ConstraintLayout because bind casts its argument to that class, so a layout whose root
   * is another class fails with ClassCastException when bind constructs the binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names drop the underscores of their ids, so R.id.IDC_EdgeTypes is read through
   * IDCEdgeTypes and R.id.IDC_DelTuck through IDCDelTuck.
   */
  @NonNull
  public final RadioGroup IDCALookAt3D;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final RadioButton IDCBase;

  @NonNull
  public final RadioButton IDCBend;

  @NonNull
  public final RadioButton IDCChord;

  @NonNull
  public final EditText IDCCorn;

  @NonNull
  public final Button IDCCreate;

  /**
   * Declared TextView, so bind accepts any view of that class or a subclass under IDC_DelTuck, a
   * Button included, since Button extends TextView.
   */
  @NonNull
  public final TextView IDCDelTuck;

  @NonNull
  public final Button IDCDelet;

  /**
   * A RadioGroup reference gives the group as a whole, for reading its checked id; the separate
   * RadioButton fields reach individual options.
   */
  @NonNull
  public final RadioGroup IDCEdgeTypes;

  @NonNull
  public final EditText IDCEffect;

  @NonNull
  public final Button IDCExecut;

  @NonNull
  public final Spinner IDCListEvol;

  @NonNull
  public final CheckBox IDCNoShow;

  @NonNull
  public final RadioGroup IDCPerformance;

  @NonNull
  public final RadioButton IDCRelief;

  @NonNull
  public final Button IDCRevers;

  @NonNull
  public final RadioButton IDCRib;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final RadioButton IDCSeam;

  @NonNull
  public final RadioButton IDCSeeBack;

  @NonNull
  public final RadioButton IDCSeeBottom;

  @NonNull
  public final RadioButton IDCSeeFront;

  @NonNull
  public final RadioButton IDCSeeLeft;

  @NonNull
  public final RadioButton IDCSeeRight;

  @NonNull
  public final RadioButton IDCSeeTop;

  @NonNull
  public final Button IDCSurface;

  @NonNull
  public final RadioButton IDCTuck;

  @NonNull
  public final Button IDOK;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView updateview;

  /**
   * Assigns each argument to the field of the same name without checks, trusting bind to pass
   * every reference in this exact order.
   */
  private FragmentMevolventOldBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup IDCALookAt3D, @NonNull ImageView IDCANCEL, @NonNull RadioButton IDCBase,
      @NonNull RadioButton IDCBend, @NonNull RadioButton IDCChord, @NonNull EditText IDCCorn,
      @NonNull Button IDCCreate, @NonNull TextView IDCDelTuck, @NonNull Button IDCDelet,
      @NonNull RadioGroup IDCEdgeTypes, @NonNull EditText IDCEffect, @NonNull Button IDCExecut,
      @NonNull Spinner IDCListEvol, @NonNull CheckBox IDCNoShow, @NonNull RadioGroup IDCPerformance,
      @NonNull RadioButton IDCRelief, @NonNull Button IDCRevers, @NonNull RadioButton IDCRib,
      @NonNull Button IDCSchool, @NonNull RadioButton IDCSeam, @NonNull RadioButton IDCSeeBack,
      @NonNull RadioButton IDCSeeBottom, @NonNull RadioButton IDCSeeFront,
      @NonNull RadioButton IDCSeeLeft, @NonNull RadioButton IDCSeeRight,
      @NonNull RadioButton IDCSeeTop, @NonNull Button IDCSurface, @NonNull RadioButton IDCTuck,
      @NonNull Button IDOK, @NonNull TextView textView10, @NonNull TextView textView11,
      @NonNull TextView textView13, @NonNull TextView textView14, @NonNull TextView updateview) {
    this.rootView = rootView;
    this.IDCALookAt3D = IDCALookAt3D;
    this.IDCANCEL = IDCANCEL;
    this.IDCBase = IDCBase;
    this.IDCBend = IDCBend;
    this.IDCChord = IDCChord;
    this.IDCCorn = IDCCorn;
    this.IDCCreate = IDCCreate;
    this.IDCDelTuck = IDCDelTuck;
    this.IDCDelet = IDCDelet;
    this.IDCEdgeTypes = IDCEdgeTypes;
    this.IDCEffect = IDCEffect;
    this.IDCExecut = IDCExecut;
    this.IDCListEvol = IDCListEvol;
    this.IDCNoShow = IDCNoShow;
    this.IDCPerformance = IDCPerformance;
    this.IDCRelief = IDCRelief;
    this.IDCRevers = IDCRevers;
    this.IDCRib = IDCRib;
    this.IDCSchool = IDCSchool;
    this.IDCSeam = IDCSeam;
    this.IDCSeeBack = IDCSeeBack;
    this.IDCSeeBottom = IDCSeeBottom;
    this.IDCSeeFront = IDCSeeFront;
    this.IDCSeeLeft = IDCSeeLeft;
    this.IDCSeeRight = IDCSeeRight;
    this.IDCSeeTop = IDCSeeTop;
    this.IDCSurface = IDCSurface;
    this.IDCTuck = IDCTuck;
    this.IDOK = IDOK;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.updateview = updateview;
  }

  /**
   * Returns the root kept since construction: the newly inflated layout root after inflate, or the
   * caller's own view after a direct bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates without a parent container, so the root's layout_ attributes
   * get no parent to build LayoutParams from, and nothing is attached.
   */
  @NonNull
  public static FragmentMevolventOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMevolventOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the inflated root and not the parent;
    // parent, when given, is still used to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_mevolvent_old, parent, false);
    // Adding the view here rather than through the inflater keeps the return value the layout
    // root; passing true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views strictly in the order written, using ViewBindings.findChildViewById, which
   * searches below rootView and skips rootView itself. Each result is assigned to a variable of a
   * concrete widget class, so a view of an unrelated class under one of these ids fails with
   * ClassCastException instead of a missing-view error.
   */
  @NonNull
  public static FragmentMevolventOldBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported.
    int id;
    // Any failed lookup jumps past the return to the code after this block, carrying the id of the
    // view that was absent. With IDC_Bend and IDC_Tuck both missing, bind stops at IDC_Bend, the
    // fourth lookup, and never reaches IDC_Tuck, the twenty-eighth.
    missingId: {
      id = R.id.IDC_ALookAt3D;
      RadioGroup IDCALookAt3D = ViewBindings.findChildViewById(rootView, id);
      if (IDCALookAt3D == null) {
        break missingId;
      }

      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Base;
      RadioButton IDCBase = ViewBindings.findChildViewById(rootView, id);
      if (IDCBase == null) {
        break missingId;
      }

      id = R.id.IDC_Bend;
      RadioButton IDCBend = ViewBindings.findChildViewById(rootView, id);
      if (IDCBend == null) {
        break missingId;
      }

      id = R.id.IDC_Chord;
      RadioButton IDCChord = ViewBindings.findChildViewById(rootView, id);
      if (IDCChord == null) {
        break missingId;
      }

      id = R.id.IDC_Corn;
      EditText IDCCorn = ViewBindings.findChildViewById(rootView, id);
      if (IDCCorn == null) {
        break missingId;
      }

      id = R.id.IDC_Create;
      Button IDCCreate = ViewBindings.findChildViewById(rootView, id);
      if (IDCCreate == null) {
        break missingId;
      }

      id = R.id.IDC_DelTuck;
      // Looked up as a TextView, matching the field type; see the field for what classes that
      // admits.
      TextView IDCDelTuck = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelTuck == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
        break missingId;
      }

      id = R.id.IDC_EdgeTypes;
      RadioGroup IDCEdgeTypes = ViewBindings.findChildViewById(rootView, id);
      if (IDCEdgeTypes == null) {
        break missingId;
      }

      id = R.id.IDC_Effect;
      EditText IDCEffect = ViewBindings.findChildViewById(rootView, id);
      if (IDCEffect == null) {
        break missingId;
      }

      id = R.id.IDC_Execut;
      Button IDCExecut = ViewBindings.findChildViewById(rootView, id);
      if (IDCExecut == null) {
        break missingId;
      }

      id = R.id.IDC_ListEvol;
      Spinner IDCListEvol = ViewBindings.findChildViewById(rootView, id);
      if (IDCListEvol == null) {
        break missingId;
      }

      id = R.id.IDC_NoShow;
      CheckBox IDCNoShow = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoShow == null) {
        break missingId;
      }

      id = R.id.IDC_Performance;
      RadioGroup IDCPerformance = ViewBindings.findChildViewById(rootView, id);
      if (IDCPerformance == null) {
        break missingId;
      }

      id = R.id.IDC_Relief;
      RadioButton IDCRelief = ViewBindings.findChildViewById(rootView, id);
      if (IDCRelief == null) {
        break missingId;
      }

      id = R.id.IDC_Revers;
      Button IDCRevers = ViewBindings.findChildViewById(rootView, id);
      if (IDCRevers == null) {
        break missingId;
      }

      id = R.id.IDC_Rib;
      RadioButton IDCRib = ViewBindings.findChildViewById(rootView, id);
      if (IDCRib == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Seam;
      RadioButton IDCSeam = ViewBindings.findChildViewById(rootView, id);
      if (IDCSeam == null) {
        break missingId;
      }

      id = R.id.IDC_SeeBack;
      RadioButton IDCSeeBack = ViewBindings.findChildViewById(rootView, id);
      if (IDCSeeBack == null) {
        break missingId;
      }

      id = R.id.IDC_SeeBottom;
      RadioButton IDCSeeBottom = ViewBindings.findChildViewById(rootView, id);
      if (IDCSeeBottom == null) {
        break missingId;
      }

      id = R.id.IDC_SeeFront;
      RadioButton IDCSeeFront = ViewBindings.findChildViewById(rootView, id);
      if (IDCSeeFront == null) {
        break missingId;
      }

      id = R.id.IDC_SeeLeft;
      RadioButton IDCSeeLeft = ViewBindings.findChildViewById(rootView, id);
      if (IDCSeeLeft == null) {
        break missingId;
      }

      id = R.id.IDC_SeeRight;
      RadioButton IDCSeeRight = ViewBindings.findChildViewById(rootView, id);
      if (IDCSeeRight == null) {
        break missingId;
      }

      id = R.id.IDC_SeeTop;
      RadioButton IDCSeeTop = ViewBindings.findChildViewById(rootView, id);
      if (IDCSeeTop == null) {
        break missingId;
      }

      id = R.id.IDC_Surface;
      Button IDCSurface = ViewBindings.findChildViewById(rootView, id);
      if (IDCSurface == null) {
        break missingId;
      }

      id = R.id.IDC_Tuck;
      RadioButton IDCTuck = ViewBindings.findChildViewById(rootView, id);
      if (IDCTuck == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.updateview;
      TextView updateview = ViewBindings.findChildViewById(rootView, id);
      if (updateview == null) {
        break missingId;
      }

      // Runs only once all 34 lookups have returned non-null. The arguments must line up with the
      // constructor's parameters one for one, because long runs of the same type, such as the
      // RadioButton fields, would still compile if two were swapped.
      return new FragmentMevolventOldBinding((ConstraintLayout) rootView, IDCALookAt3D, IDCANCEL,
          IDCBase, IDCBend, IDCChord, IDCCorn, IDCCreate, IDCDelTuck, IDCDelet, IDCEdgeTypes,
          IDCEffect, IDCExecut, IDCListEvol, IDCNoShow, IDCPerformance, IDCRelief, IDCRevers, IDCRib,
          IDCSchool, IDCSeam, IDCSeeBack, IDCSeeBottom, IDCSeeFront, IDCSeeLeft, IDCSeeRight,
          IDCSeeTop, IDCSurface, IDCTuck, IDOK, textView10, textView11, textView13, textView14,
          updateview);
    }
    // Converts the numeric id left by the failed lookup into its package:type/entry name, so the
    // error text identifies the layout id that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException from bind and from both inflate methods, which
    // return bind's result without catching anything.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
