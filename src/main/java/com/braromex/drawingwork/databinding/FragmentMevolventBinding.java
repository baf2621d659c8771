/*
 * Wraps an inflated fragment_mevolvent layout in an object whose final fields point straight at
 * its views, so callers reach each control without calling findViewById themselves. Callers either
 * use an inflate method, which inflates the layout and hands the root to bind, or call bind on a
 * view tree they already hold. bind looks up every required id in a fixed order and throws at the
 * first one it cannot find. Only when all 26 views are present does it build the instance through
 * the private constructor, and getRoot then returns the root those lookups ran against.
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
 * The constructor is private, so instances come only from bind, and each holds non-null references
 * to all 26 views plus the root, none of them reassigned afterwards.
 */
public final class FragmentMevolventBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the view it receives to that class before
   * constructing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field name is its layout id with underscores removed, so R.id.IDC_ALookAt3D
   * becomes IDCALookAt3D, while ids with no underscore such as IDCANCEL and IDOK keep their
   * spelling.
   */
  @NonNull
  public final RadioGroup IDCALookAt3D;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final RadioButton IDCBase;

  @NonNull
  public final EditText IDCCorn;

  @NonNull
  public final Button IDCCreate;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final Button IDCExecut;

  @NonNull
  public final Spinner IDCListEvol;

  @NonNull
  public final CheckBox IDCNoShow;

  @NonNull
  public final RadioGroup IDCPerformance;

  @NonNull
  public final Button IDCRevers;

  @NonNull
  public final RadioButton IDCRib;

  @NonNull
  public final Button IDCSchool;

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
   * Stores the arguments unchanged and checks nothing itself, relying on bind to pass only views
   * it found, in parameter order.
   */
  private FragmentMevolventBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup IDCALookAt3D, @NonNull ImageView IDCANCEL, @NonNull RadioButton IDCBase,
      @NonNull EditText IDCCorn, @NonNull Button IDCCreate, @NonNull Button IDCDelet,
      @NonNull Button IDCExecut, @NonNull Spinner IDCListEvol, @NonNull CheckBox IDCNoShow,
      @NonNull RadioGroup IDCPerformance, @NonNull Button IDCRevers, @NonNull RadioButton IDCRib,
      @NonNull Button IDCSchool, @NonNull RadioButton IDCSeeBack,
      @NonNull RadioButton IDCSeeBottom, @NonNull RadioButton IDCSeeFront,
      @NonNull RadioButton IDCSeeLeft, @NonNull RadioButton IDCSeeRight,
      @NonNull RadioButton IDCSeeTop, @NonNull Button IDCSurface, @NonNull Button IDOK,
      @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView13,
      @NonNull TextView textView14, @NonNull TextView updateview) {
    this.rootView = rootView;
    this.IDCALookAt3D = IDCALookAt3D;
    this.IDCANCEL = IDCANCEL;
    this.IDCBase = IDCBase;
    this.IDCCorn = IDCCorn;
    this.IDCCreate = IDCCreate;
    this.IDCDelet = IDCDelet;
    this.IDCExecut = IDCExecut;
    this.IDCListEvol = IDCListEvol;
    this.IDCNoShow = IDCNoShow;
    this.IDCPerformance = IDCPerformance;
    this.IDCRevers = IDCRevers;
    this.IDCRib = IDCRib;
    this.IDCSchool = IDCSchool;
    this.IDCSeeBack = IDCSeeBack;
    this.IDCSeeBottom = IDCSeeBottom;
    this.IDCSeeFront = IDCSeeFront;
    this.IDCSeeLeft = IDCSeeLeft;
    this.IDCSeeRight = IDCSeeRight;
    this.IDCSeeTop = IDCSeeTop;
    this.IDCSurface = IDCSurface;
    this.IDOK = IDOK;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.updateview = updateview;
  }

  /**
   * For a binding made by inflate this is the freshly inflated layout root; for one made by bind
   * it is the view passed in.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build the root's LayoutParams from, and
   * nothing is attached.
   */
  @NonNull
  public static FragmentMevolventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMevolventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout root rather than the parent, while a
    // non-null parent still supplies LayoutParams; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_mevolvent, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException; with
    // false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches the descendants of rootView
   * but not rootView itself. A view found under the right id but of an unrelated class fails the
   * implicit cast on assignment with ClassCastException.
   */
  @NonNull
  public static FragmentMevolventBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported.
    int id;
    // Every failed lookup breaks out with id still holding that view's id, and only the path where
    // all lookups succeed reaches the return. If IDC_Base and textView10 were both absent, lookups
    // stop at IDC_Base, the third, and textView10, the twenty-second, is never tried.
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

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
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

      // Argument order must match the constructor exactly, because many neighbours share a type,
      // such as the six IDC_See radio buttons, and a swap would still compile.
      return new FragmentMevolventBinding((ConstraintLayout) rootView, IDCALookAt3D, IDCANCEL,
          IDCBase, IDCCorn, IDCCreate, IDCDelet, IDCExecut, IDCListEvol, IDCNoShow, IDCPerformance,
          IDCRevers, IDCRib, IDCSchool, IDCSeeBack, IDCSeeBottom, IDCSeeFront, IDCSeeLeft,
          IDCSeeRight, IDCSeeTop, IDCSurface, IDOK, textView10, textView11, textView13, textView14,
          updateview);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry, so the
    // message names the missing view instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Both inflate methods return bind's result directly, so this exception also escapes from
    // them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
