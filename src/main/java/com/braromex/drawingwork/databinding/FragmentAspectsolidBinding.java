/*
 * Wraps one inflated fragment_aspectsolid layout and holds typed references to its 33 views. Both
 * inflate overloads pass through bind, which finds every view by id under the given root and
 * throws on the first one that is missing. It follows the same construction path as the sibling
 * binding for fragment_aspectsol. Many ids, such as IDC_Corn, IDC_Gabarit and the six rotation
 * buttons, appear in both layouts, but each class checks only its own layout. A view missing from
 * one layout does not affect binding the other.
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

public final class FragmentAspectsolidBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. Its declared type is ConstraintLayout, which the
   * cast in bind makes sure of.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public final references set once by the constructor. They are non-null on every instance,
   * because bind never calls the constructor while a lookup result is null.
   */
  @NonNull
  public final ImageView IDCANCEL;

  /**
   * Although several fields share names with the other binding, they refer to views in this
   * class's own tree. A reference from one binding is never the same view as one from the other,
   * unless both bind the same root.
   */
  @NonNull
  public final EditText IDCCorn;

  @NonNull
  public final ImageButton IDCFull;

  @NonNull
  public final TextView IDCGabarit;

  @NonNull
  public final CheckBox IDCLumin;

  @NonNull
  public final CheckBox IDCMesh;

  @NonNull
  public final ImageButton IDCMirror;

  @NonNull
  public final CheckBox IDCNoCloseCut;

  @NonNull
  public final Button IDCNoRotat;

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
  public final ImageView IDCSecZone;

  @NonNull
  public final EditText IDCSectionDepth;

  @NonNull
  public final RelativeLayout IDCVisirSolid;

  @NonNull
  public final TextView IDCX;

  @NonNull
  public final TextView IDCY;

  @NonNull
  public final TextView IDCZ;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView2;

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
  public final TextView textViewX;

  @NonNull
  public final TextView textViewY;

  @NonNull
  public final TextView updateview;

  /**
   * Private, so instances come only from bind, and only with views already found under rootView.
   */
  private FragmentAspectsolidBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView IDCANCEL, @NonNull EditText IDCCorn, @NonNull ImageButton IDCFull,
      @NonNull TextView IDCGabarit, @NonNull CheckBox IDCLumin, @NonNull CheckBox IDCMesh,
      @NonNull ImageButton IDCMirror, @NonNull CheckBox IDCNoCloseCut, @NonNull Button IDCNoRotat,
      @NonNull ImageButton IDCRotatX, @NonNull ImageButton IDCRotatXm,
      @NonNull ImageButton IDCRotatY, @NonNull ImageButton IDCRotatYm,
      @NonNull ImageButton IDCRotatZ, @NonNull ImageButton IDCRotatZm, @NonNull Button IDCSchool,
      @NonNull ImageView IDCSecZone, @NonNull EditText IDCSectionDepth,
      @NonNull RelativeLayout IDCVisirSolid, @NonNull TextView IDCX, @NonNull TextView IDCY,
      @NonNull TextView IDCZ, @NonNull TextView textView1, @NonNull TextView textView11,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull TextView textViewX, @NonNull TextView textViewY, @NonNull TextView updateview) {
    // The assignments mirror the parameter list, and the parameter list mirrors the argument order
    // in bind. With 33 views of similar types, such as the many TextViews, a swap in any of these
    // three places would compile and silently point a field at the wrong view.
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCCorn = IDCCorn;
    this.IDCFull = IDCFull;
    this.IDCGabarit = IDCGabarit;
    this.IDCLumin = IDCLumin;
    this.IDCMesh = IDCMesh;
    this.IDCMirror = IDCMirror;
    this.IDCNoCloseCut = IDCNoCloseCut;
    this.IDCNoRotat = IDCNoRotat;
    this.IDCRotatX = IDCRotatX;
    this.IDCRotatXm = IDCRotatXm;
    this.IDCRotatY = IDCRotatY;
    this.IDCRotatYm = IDCRotatYm;
    this.IDCRotatZ = IDCRotatZ;
    this.IDCRotatZm = IDCRotatZm;
    this.IDCSchool = IDCSchool;
    this.IDCSecZone = IDCSecZone;
    this.IDCSectionDepth = IDCSectionDepth;
    this.IDCVisirSolid = IDCVisirSolid;
    this.IDCX = IDCX;
    this.IDCY = IDCY;
    this.IDCZ = IDCZ;
    this.textView1 = textView1;
    this.textView11 = textView11;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textViewX = textViewX;
    this.textViewY = textViewY;
    this.updateview = updateview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that was passed to bind, with its type narrowed to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentAspectsolidBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The root then has no layout parameters from a
    // parent until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAspectsolidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always declined here, even when attachToParent is true. This is so that parent,
    // when non-null, still gives the root its layout parameters, while the adding is done by
    // addView below.
    View root = inflater.inflate(R.layout.fragment_aspectsolid, parent, false);
    // A true flag with a null parent fails at addView. If bind later throws, the root is already
    // added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached. Its lookups search only inside the
    // root, so the parent's other children are never matched.
    return bind(root);
  }

  @NonNull
  public static FragmentAspectsolidBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this labeled block, so control skips the return and reaches
    // the throw with id set to the failing id. The sequence stops at the first gap, so at most one
    // missing view is reported per call.
    missingId: {
      id = R.id.IDCANCEL;
      // The generic result is cast to ImageView when it is assigned. A view with this id but of
      // another class would throw a ClassCastException here, not the missing-view error.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Corn;
      EditText IDCCorn = ViewBindings.findChildViewById(rootView, id);
      if (IDCCorn == null) {
        break missingId;
      }

      id = R.id.IDC_Full;
      ImageButton IDCFull = ViewBindings.findChildViewById(rootView, id);
      if (IDCFull == null) {
        break missingId;
      }

      id = R.id.IDC_Gabarit;
      TextView IDCGabarit = ViewBindings.findChildViewById(rootView, id);
      if (IDCGabarit == null) {
        break missingId;
      }

      id = R.id.IDC_Lumin;
      CheckBox IDCLumin = ViewBindings.findChildViewById(rootView, id);
      if (IDCLumin == null) {
        break missingId;
      }

      id = R.id.IDC_Mesh;
      CheckBox IDCMesh = ViewBindings.findChildViewById(rootView, id);
      if (IDCMesh == null) {
        break missingId;
      }

      id = R.id.IDC_Mirror;
      ImageButton IDCMirror = ViewBindings.findChildViewById(rootView, id);
      if (IDCMirror == null) {
        break missingId;
      }

      id = R.id.IDC_NoCloseCut;
      CheckBox IDCNoCloseCut = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoCloseCut == null) {
        break missingId;
      }

      id = R.id.IDC_NoRotat;
      Button IDCNoRotat = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoRotat == null) {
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

      // The order decides what gets reported. For example, if IDC_SecZone and textView1 are both
      // absent, the search stops at IDC_SecZone and never reaches textView1, so only IDC_SecZone
      // appears in the message.
      id = R.id.IDC_SecZone;
      ImageView IDCSecZone = ViewBindings.findChildViewById(rootView, id);
      if (IDCSecZone == null) {
        break missingId;
      }

      id = R.id.IDC_SectionDepth;
      EditText IDCSectionDepth = ViewBindings.findChildViewById(rootView, id);
      if (IDCSectionDepth == null) {
        break missingId;
      }

      id = R.id.IDC_VisirSolid;
      RelativeLayout IDCVisirSolid = ViewBindings.findChildViewById(rootView, id);
      if (IDCVisirSolid == null) {
        break missingId;
      }

      id = R.id.IDC_X;
      TextView IDCX = ViewBindings.findChildViewById(rootView, id);
      if (IDCX == null) {
        break missingId;
      }

      id = R.id.IDC_Y;
      TextView IDCY = ViewBindings.findChildViewById(rootView, id);
      if (IDCY == null) {
        break missingId;
      }

      id = R.id.IDC_Z;
      TextView IDCZ = ViewBindings.findChildViewById(rootView, id);
      if (IDCZ == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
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

      id = R.id.textViewX;
      TextView textViewX = ViewBindings.findChildViewById(rootView, id);
      if (textViewX == null) {
        break missingId;
      }

      id = R.id.textViewY;
      TextView textViewY = ViewBindings.findChildViewById(rootView, id);
      if (textViewY == null) {
        break missingId;
      }

      id = R.id.updateview;
      TextView updateview = ViewBindings.findChildViewById(rootView, id);
      if (updateview == null) {
        break missingId;
      }

      // This is reached only after all 33 lookups succeeded. The cast fails with a
      // ClassCastException if the root passed to bind is not a ConstraintLayout, even when every
      // child was found.
      return new FragmentAspectsolidBinding((ConstraintLayout) rootView, IDCANCEL, IDCCorn, IDCFull,
          IDCGabarit, IDCLumin, IDCMesh, IDCMirror, IDCNoCloseCut, IDCNoRotat, IDCRotatX,
          IDCRotatXm, IDCRotatY, IDCRotatYm, IDCRotatZ, IDCRotatZm, IDCSchool, IDCSecZone,
          IDCSectionDepth, IDCVisirSolid, IDCX, IDCY, IDCZ, textView1, textView11, textView2,
          textView3, textView4, textView5, textView6, textView7, textViewX, textViewY, updateview);
    }
    // For example, a missing section-depth field gives
    // com.braromex.drawingwork:id/IDC_SectionDepth.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException carrying the resource name that was built
    // above. If id has no resource entry, getResourceName throws first, with its own not-found
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
