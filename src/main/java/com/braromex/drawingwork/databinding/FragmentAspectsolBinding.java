/*
 * Wraps one inflated fragment_aspectsol layout and holds typed references to its 24 views. Both
 * inflate overloads end in bind, which is the only place an instance is built. bind looks up every
 * view by id inside the given root, and it stops at the first id it cannot find. After a binding
 * is returned, its fields stay pointed at that single view tree, so the code that uses them needs
 * nothing beyond this object and getRoot.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentAspectsolBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, so callers get back the exact
   * ConstraintLayout that bind was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and is set only by the constructor. bind calls the constructor only
   * after every lookup has returned a non-null view, so none of these fields can be null on an
   * instance that exists.
   */
  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final CheckBox IDCBack;

  @NonNull
  public final EditText IDCCorn;

  @NonNull
  public final TextView IDCGabarit;

  @NonNull
  public final Button IDCNoRotat;

  @NonNull
  public final EditText IDCQuality;

  @NonNull
  public final ImageButton IDCRotatX;

  @NonNull
  public final ImageButton IDCRotatXm;

  @NonNull
  public final ImageButton IDCRotatY;

  @NonNull
  public final ImageButton IDCRotatYm;

  @NonNull
  public final ImageButton IDCRotatZ;

  @NonNull
  public final ImageButton IDCRotatZm;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final RelativeLayout IDCVisirSolid;

  @NonNull
  public final EditText IDCZoom;

  @NonNull
  public final Button IDOK;

  @NonNull
  public final TextView textView10;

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
   * Private, so bind is the only way to get an instance. Fields are therefore filled only from
   * views that were actually found under the same root.
   */
  private FragmentAspectsolBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull CheckBox IDCBack, @NonNull EditText IDCCorn, @NonNull TextView IDCGabarit,
      @NonNull Button IDCNoRotat, @NonNull EditText IDCQuality, @NonNull ImageButton IDCRotatX,
      @NonNull ImageButton IDCRotatXm, @NonNull ImageButton IDCRotatY,
      @NonNull ImageButton IDCRotatYm, @NonNull ImageButton IDCRotatZ,
      @NonNull ImageButton IDCRotatZm, @NonNull Button IDCSchool,
      @NonNull RelativeLayout IDCVisirSolid, @NonNull EditText IDCZoom, @NonNull Button IDOK,
      @NonNull TextView textView10, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull TextView textView9, @NonNull TextView updateview) {
    // The fields are assigned from parameters in the same order as the argument list in bind. If a
    // view is added or renamed, the field, the parameter, this assignment and the lookup in bind
    // all have to change together.
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCBack = IDCBack;
    this.IDCCorn = IDCCorn;
    this.IDCGabarit = IDCGabarit;
    this.IDCNoRotat = IDCNoRotat;
    this.IDCQuality = IDCQuality;
    this.IDCRotatX = IDCRotatX;
    this.IDCRotatXm = IDCRotatXm;
    this.IDCRotatY = IDCRotatY;
    this.IDCRotatYm = IDCRotatYm;
    this.IDCRotatZ = IDCRotatZ;
    this.IDCRotatZm = IDCRotatZm;
    this.IDCSchool = IDCSchool;
    this.IDCVisirSolid = IDCVisirSolid;
    this.IDCZoom = IDCZoom;
    this.IDOK = IDOK;
    this.textView10 = textView10;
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
    // The return type is narrowed from View to ConstraintLayout. This holds because bind casts the
    // root before calling the constructor.
    return rootView;
  }

  @NonNull
  public static FragmentAspectsolBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout parameters from a parent. The
    // caller must add it to a hierarchy somewhere else.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAspectsolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, even when attachToParent is true. This still lets a
    // non-null parent supply the layout parameters for the root, and the attaching is then done
    // below by hand.
    View root = inflater.inflate(R.layout.fragment_aspectsol, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails. The view is attached
    // before bind runs, so a lookup failure in bind leaves the view already added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAspectsolBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // A break from anywhere in this block skips the final return and lands on the throw below. At
    // that point id still holds the id whose lookup just failed.
    missingId: {
      id = R.id.IDCANCEL;
      // The search runs over the views inside rootView and returns null when the id is absent. The
      // result is cast to the declared local type, so a view of a different class under this id
      // would fail with a ClassCastException.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      // The order of lookups decides which id gets reported. For example, if both IDC_Back and
      // textView9 are missing, only IDC_Back is named, because its lookup comes first and ends the
      // search.
      id = R.id.IDC_Back;
      CheckBox IDCBack = ViewBindings.findChildViewById(rootView, id);
      if (IDCBack == null) {
        break missingId;
      }

      id = R.id.IDC_Corn;
      EditText IDCCorn = ViewBindings.findChildViewById(rootView, id);
      if (IDCCorn == null) {
        break missingId;
      }

      id = R.id.IDC_Gabarit;
      TextView IDCGabarit = ViewBindings.findChildViewById(rootView, id);
      if (IDCGabarit == null) {
        break missingId;
      }

      id = R.id.IDC_NoRotat;
      Button IDCNoRotat = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoRotat == null) {
        break missingId;
      }

      id = R.id.IDC_Quality;
      EditText IDCQuality = ViewBindings.findChildViewById(rootView, id);
      if (IDCQuality == null) {
        break missingId;
      }

      id = R.id.IDC_RotatX;
      ImageButton IDCRotatX = ViewBindings.findChildViewById(rootView, id);
      if (IDCRotatX == null) {
        break missingId;
      }

      id = R.id.IDC_RotatXm;
      ImageButton IDCRotatXm = ViewBindings.findChildViewById(rootView, id);
      if (IDCRotatXm == null) {
        break missingId;
      }

      id = R.id.IDC_RotatY;
      ImageButton IDCRotatY = ViewBindings.findChildViewById(rootView, id);
      if (IDCRotatY == null) {
        break missingId;
      }

      id = R.id.IDC_RotatYm;
      ImageButton IDCRotatYm = ViewBindings.findChildViewById(rootView, id);
      if (IDCRotatYm == null) {
        break missingId;
      }

      id = R.id.IDC_RotatZ;
      ImageButton IDCRotatZ = ViewBindings.findChildViewById(rootView, id);
      if (IDCRotatZ == null) {
        break missingId;
      }

      id = R.id.IDC_RotatZm;
      ImageButton IDCRotatZm = ViewBindings.findChildViewById(rootView, id);
      if (IDCRotatZm == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_VisirSolid;
      RelativeLayout IDCVisirSolid = ViewBindings.findChildViewById(rootView, id);
      if (IDCVisirSolid == null) {
        break missingId;
      }

      id = R.id.IDC_Zoom;
      EditText IDCZoom = ViewBindings.findChildViewById(rootView, id);
      if (IDCZoom == null) {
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

      // This is reached only when all 24 lookups succeeded. The cast requires the root to be a
      // ConstraintLayout, and any other root type throws a ClassCastException here instead of the
      // missing-view error.
      return new FragmentAspectsolBinding((ConstraintLayout) rootView, IDCANCEL, IDCBack, IDCCorn,
          IDCGabarit, IDCNoRotat, IDCQuality, IDCRotatX, IDCRotatXm, IDCRotatY, IDCRotatYm,
          IDCRotatZ, IDCRotatZm, IDCSchool, IDCVisirSolid, IDCZoom, IDOK, textView10, textView4,
          textView5, textView6, textView7, textView8, textView9, updateview);
    }
    // The name has the form package:type/entry, for example com.braromex.drawingwork:id/IDC_Back.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, with the text "Missing required view with ID: " followed
    // by the full resource name. getResourceName throws its own not-found exception if the id has
    // no entry in the resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
