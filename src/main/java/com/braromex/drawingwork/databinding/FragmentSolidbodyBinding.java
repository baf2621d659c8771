/*
 * Binds the fragment_solidbody layout, a ConstraintLayout root with 27 required child views of
 * nine widget and layout classes, to typed public fields. The inflate overloads create the tree
 * from R.layout.fragment_solidbody and pass its root to bind. bind walks the 27 ids in a fixed
 * order and hands the results to the private constructor only after every one is found. As a
 * result a built instance never holds a null field, and getRoot returns the exact root bind
 * received. The class stores references only: it sets no listeners, values or adapters on the
 * views.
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentSolidbodyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final EditText IDCComment;

  @NonNull
  public final EditText IDCCornX;

  @NonNull
  public final EditText IDCCornY;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final EditText IDCDist;

  /**
   * The SeekBar IDC_Distance and the EditText IDC_Dist are separate fields; nothing in this class
   * keeps their values in step.
   */
  @NonNull
  public final SeekBar IDCDistance;

  @NonNull
  public final Button IDCFast;

  @NonNull
  public final Spinner IDCFragments;

  @NonNull
  public final CheckBox IDCInvisibleMbp;

  @NonNull
  public final EditText IDCPageNum;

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
  public final CheckBox IDCShowOnPage;

  @NonNull
  public final TextView IDCStListPage;

  @NonNull
  public final TextView IDCVisir;

  /**
   * Typed as RelativeLayout, so the view with id IDC_VisirPoint must be a RelativeLayout or a
   * subclass, or bind fails with ClassCastException at its lookup.
   */
  @NonNull
  public final RelativeLayout IDCVisirPoint;

  @NonNull
  public final Button IDCZerro;

  @NonNull
  public final Button IDOK;

  /**
   * Held apart from the six IDC_See* RadioButtons; this class does not link them, so whether those
   * buttons sit inside this group is decided by the layout alone.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView updateview;

  /**
   * Takes the root plus 27 views in the same order bind looks them up; because the parameters are
   * positional and many share a type, swapping two of the same type, such as IDCCornX and
   * IDCCornY, would still compile but bind the wrong view.
   */
  private FragmentSolidbodyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCComment, @NonNull EditText IDCCornX, @NonNull EditText IDCCornY,
      @NonNull Button IDCDelet, @NonNull EditText IDCDist, @NonNull SeekBar IDCDistance,
      @NonNull Button IDCFast, @NonNull Spinner IDCFragments,
      @NonNull CheckBox IDCInvisibleMbp, @NonNull EditText IDCPageNum,
      @NonNull Button IDCSchool, @NonNull RadioButton IDCSeeBack,
      @NonNull RadioButton IDCSeeBottom, @NonNull RadioButton IDCSeeFront,
      @NonNull RadioButton IDCSeeLeft, @NonNull RadioButton IDCSeeRight,
      @NonNull RadioButton IDCSeeTop, @NonNull CheckBox IDCShowOnPage,
      @NonNull TextView IDCStListPage, @NonNull TextView IDCVisir,
      @NonNull RelativeLayout IDCVisirPoint, @NonNull Button IDCZerro, @NonNull Button IDOK,
      @NonNull RadioGroup radioGroup, @NonNull TextView textView10, @NonNull TextView updateview) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCComment = IDCComment;
    this.IDCCornX = IDCCornX;
    this.IDCCornY = IDCCornY;
    this.IDCDelet = IDCDelet;
    this.IDCDist = IDCDist;
    this.IDCDistance = IDCDistance;
    this.IDCFast = IDCFast;
    this.IDCFragments = IDCFragments;
    this.IDCInvisibleMbp = IDCInvisibleMbp;
    this.IDCPageNum = IDCPageNum;
    this.IDCSchool = IDCSchool;
    this.IDCSeeBack = IDCSeeBack;
    this.IDCSeeBottom = IDCSeeBottom;
    this.IDCSeeFront = IDCSeeFront;
    this.IDCSeeLeft = IDCSeeLeft;
    this.IDCSeeRight = IDCSeeRight;
    this.IDCSeeTop = IDCSeeTop;
    this.IDCShowOnPage = IDCShowOnPage;
    this.IDCStListPage = IDCStListPage;
    this.IDCVisir = IDCVisir;
    this.IDCVisirPoint = IDCVisirPoint;
    this.IDCZerro = IDCZerro;
    this.IDOK = IDOK;
    this.radioGroup = radioGroup;
    this.textView10 = textView10;
    this.updateview = updateview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSolidbodyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSolidbodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the value returned here is the layout's own root,
    // which bind then casts to ConstraintLayout; with attachToRoot true the inflater would return
    // parent instead and that cast would fail.
    View root = inflater.inflate(R.layout.fragment_solidbody, parent, false);
    // Attachment happens before bind, so if bind then throws, the root has already been added to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSolidbodyBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // Every lookup must succeed before any field exists; the chain runs in declaration order, so
    // when several views are absent only the earliest in this order, such as IDC_Comment ahead of
    // IDC_Zerro, is named.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Comment;
      EditText IDCComment = ViewBindings.findChildViewById(rootView, id);
      if (IDCComment == null) {
        break missingId;
      }

      id = R.id.IDC_CornX;
      EditText IDCCornX = ViewBindings.findChildViewById(rootView, id);
      if (IDCCornX == null) {
        break missingId;
      }

      id = R.id.IDC_CornY;
      EditText IDCCornY = ViewBindings.findChildViewById(rootView, id);
      if (IDCCornY == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
        break missingId;
      }

      id = R.id.IDC_Dist;
      EditText IDCDist = ViewBindings.findChildViewById(rootView, id);
      if (IDCDist == null) {
        break missingId;
      }

      id = R.id.IDC_Distance;
      // findChildViewById is generic, so the cast to SeekBar happens at this assignment; a view of
      // another class under IDC_Distance throws ClassCastException rather than reaching the null
      // check.
      SeekBar IDCDistance = ViewBindings.findChildViewById(rootView, id);
      if (IDCDistance == null) {
        break missingId;
      }

      id = R.id.IDC_Fast;
      Button IDCFast = ViewBindings.findChildViewById(rootView, id);
      if (IDCFast == null) {
        break missingId;
      }

      id = R.id.IDC_Fragments;
      Spinner IDCFragments = ViewBindings.findChildViewById(rootView, id);
      if (IDCFragments == null) {
        break missingId;
      }

      id = R.id.IDC_InvisibleMbp;
      CheckBox IDCInvisibleMbp = ViewBindings.findChildViewById(rootView, id);
      if (IDCInvisibleMbp == null) {
        break missingId;
      }

      id = R.id.IDC_PageNum;
      EditText IDCPageNum = ViewBindings.findChildViewById(rootView, id);
      if (IDCPageNum == null) {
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

      id = R.id.IDC_ShowOnPage;
      CheckBox IDCShowOnPage = ViewBindings.findChildViewById(rootView, id);
      if (IDCShowOnPage == null) {
        break missingId;
      }

      id = R.id.IDC_StListPage;
      TextView IDCStListPage = ViewBindings.findChildViewById(rootView, id);
      if (IDCStListPage == null) {
        break missingId;
      }

      id = R.id.IDC_Visir;
      TextView IDCVisir = ViewBindings.findChildViewById(rootView, id);
      if (IDCVisir == null) {
        break missingId;
      }

      id = R.id.IDC_VisirPoint;
      RelativeLayout IDCVisirPoint = ViewBindings.findChildViewById(rootView, id);
      if (IDCVisirPoint == null) {
        break missingId;
      }

      id = R.id.IDC_Zerro;
      Button IDCZerro = ViewBindings.findChildViewById(rootView, id);
      if (IDCZerro == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.updateview;
      TextView updateview = ViewBindings.findChildViewById(rootView, id);
      if (updateview == null) {
        break missingId;
      }

      // Reached only after all 27 checks pass; rootView must be a ConstraintLayout for this cast
      // to succeed.
      return new FragmentSolidbodyBinding((ConstraintLayout) rootView, IDCANCEL, IDCComment,
          IDCCornX, IDCCornY, IDCDelet, IDCDist, IDCDistance, IDCFast, IDCFragments,
          IDCInvisibleMbp, IDCPageNum, IDCSchool, IDCSeeBack, IDCSeeBottom, IDCSeeFront, IDCSeeLeft,
          IDCSeeRight, IDCSeeTop, IDCShowOnPage, IDCStListPage, IDCVisir, IDCVisirPoint, IDCZerro,
          IDOK, radioGroup, textView10, updateview);
    }
    // id still holds the last id tried, so the message names that view; for example, a missing
    // updateview, after the 26 earlier lookups succeeded, yields
    // com.braromex.drawingwork:id/updateview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
