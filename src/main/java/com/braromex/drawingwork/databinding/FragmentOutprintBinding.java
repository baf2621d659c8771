/*
 * Gives typed access to the eighteen child views of the fragment_outprint layout, whose root is a
 * TableLayout: five CheckBoxes, four EditTexts, five ImageViews, two Buttons, a Spinner and a
 * TextView. The inflate methods turn the layout into views and hand the root to bind; bind can
 * also be called directly on a root that is already inflated. bind looks up each id in a fixed
 * order and builds the instance only when all of them are found. Otherwise it throws a
 * NullPointerException that names the first id it could not find.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentOutprintBinding implements ViewBinding {
  /**
   * The TableLayout that bind cast the root to; getRoot returns it unchanged.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * The view fields are final and filled only by the constructor with views that bind already
   * checked, so callers can use them without null checks.
   */
  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final CheckBox IDCAllPage;

  @NonNull
  public final CheckBox IDCIgnorePage;

  @NonNull
  public final CheckBox IDCIncludeFormat;

  @NonNull
  public final Spinner IDCListReper;

  @NonNull
  public final CheckBox IDCMiniForm;

  @NonNull
  public final EditText IDCMoveX;

  @NonNull
  public final ImageView IDCMoveXL;

  @NonNull
  public final ImageView IDCMoveXR;

  @NonNull
  public final EditText IDCMoveY;

  @NonNull
  public final ImageView IDCMoveYB;

  @NonNull
  public final ImageView IDCMoveYT;

  @NonNull
  public final CheckBox IDCNoApplic;

  @NonNull
  public final EditText IDCPageNum;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCTitCoord;

  @NonNull
  public final EditText IDCZoomPer;

  @NonNull
  public final Button IDOK;

  /**
   * Stores the references exactly as bind passes them and validates nothing itself; it is private,
   * so bind is the only caller.
   */
  private FragmentOutprintBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull CheckBox IDCAllPage, @NonNull CheckBox IDCIgnorePage,
      @NonNull CheckBox IDCIncludeFormat, @NonNull Spinner IDCListReper,
      @NonNull CheckBox IDCMiniForm, @NonNull EditText IDCMoveX, @NonNull ImageView IDCMoveXL,
      @NonNull ImageView IDCMoveXR, @NonNull EditText IDCMoveY, @NonNull ImageView IDCMoveYB,
      @NonNull ImageView IDCMoveYT, @NonNull CheckBox IDCNoApplic, @NonNull EditText IDCPageNum,
      @NonNull Button IDCSchool, @NonNull TextView IDCTitCoord, @NonNull EditText IDCZoomPer,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAllPage = IDCAllPage;
    this.IDCIgnorePage = IDCIgnorePage;
    this.IDCIncludeFormat = IDCIncludeFormat;
    this.IDCListReper = IDCListReper;
    this.IDCMiniForm = IDCMiniForm;
    this.IDCMoveX = IDCMoveX;
    this.IDCMoveXL = IDCMoveXL;
    this.IDCMoveXR = IDCMoveXR;
    this.IDCMoveY = IDCMoveY;
    this.IDCMoveYB = IDCMoveYB;
    this.IDCMoveYT = IDCMoveYT;
    this.IDCNoApplic = IDCNoApplic;
    this.IDCPageNum = IDCPageNum;
    this.IDCSchool = IDCSchool;
    this.IDCTitCoord = IDCTitCoord;
    this.IDCZoomPer = IDCZoomPer;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static FragmentOutprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOutprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root even when a
    // parent is given; the parent only supplies layout params, and the view is attached afterwards
    // if requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_outprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that contains these eighteen ids, provided the root itself is a TableLayout.
   */
  @NonNull
  public static FragmentOutprintBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The first failing lookup ends the block: if only IDC_MoveY is absent, the nine lookups
    // before it succeed, id holds R.id.IDC_MoveY, and the eight after it never run.
    missingId: {
      id = R.id.IDCANCEL;
      // The generic lookup casts to the type of the local it is assigned to, so a view of another
      // class under an id fails with ClassCastException at that assignment rather than with the
      // missing-id message.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_AllPage;
      CheckBox IDCAllPage = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllPage == null) {
        break missingId;
      }

      id = R.id.IDC_IgnorePage;
      CheckBox IDCIgnorePage = ViewBindings.findChildViewById(rootView, id);
      if (IDCIgnorePage == null) {
        break missingId;
      }

      id = R.id.IDC_IncludeFormat;
      CheckBox IDCIncludeFormat = ViewBindings.findChildViewById(rootView, id);
      if (IDCIncludeFormat == null) {
        break missingId;
      }

      id = R.id.IDC_ListReper;
      Spinner IDCListReper = ViewBindings.findChildViewById(rootView, id);
      if (IDCListReper == null) {
        break missingId;
      }

      id = R.id.IDC_MiniForm;
      CheckBox IDCMiniForm = ViewBindings.findChildViewById(rootView, id);
      if (IDCMiniForm == null) {
        break missingId;
      }

      id = R.id.IDC_MoveX;
      EditText IDCMoveX = ViewBindings.findChildViewById(rootView, id);
      if (IDCMoveX == null) {
        break missingId;
      }

      id = R.id.IDC_MoveXL;
      ImageView IDCMoveXL = ViewBindings.findChildViewById(rootView, id);
      if (IDCMoveXL == null) {
        break missingId;
      }

      id = R.id.IDC_MoveXR;
      ImageView IDCMoveXR = ViewBindings.findChildViewById(rootView, id);
      if (IDCMoveXR == null) {
        break missingId;
      }

      id = R.id.IDC_MoveY;
      EditText IDCMoveY = ViewBindings.findChildViewById(rootView, id);
      if (IDCMoveY == null) {
        break missingId;
      }

      id = R.id.IDC_MoveYB;
      ImageView IDCMoveYB = ViewBindings.findChildViewById(rootView, id);
      if (IDCMoveYB == null) {
        break missingId;
      }

      id = R.id.IDC_MoveYT;
      ImageView IDCMoveYT = ViewBindings.findChildViewById(rootView, id);
      if (IDCMoveYT == null) {
        break missingId;
      }

      id = R.id.IDC_NoApplic;
      CheckBox IDCNoApplic = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoApplic == null) {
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

      id = R.id.IDC_TitCoord;
      TextView IDCTitCoord = ViewBindings.findChildViewById(rootView, id);
      if (IDCTitCoord == null) {
        break missingId;
      }

      id = R.id.IDC_ZoomPer;
      EditText IDCZoomPer = ViewBindings.findChildViewById(rootView, id);
      if (IDCZoomPer == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups returned non-null views; the root is cast here, so
      // a root that is not a TableLayout fails with ClassCastException.
      return new FragmentOutprintBinding((TableLayout) rootView, IDCANCEL, IDCAllPage,
          IDCIgnorePage, IDCIncludeFormat, IDCListReper, IDCMiniForm, IDCMoveX, IDCMoveXL, IDCMoveXR,
          IDCMoveY, IDCMoveYB, IDCMoveYT, IDCNoApplic, IDCPageNum, IDCSchool, IDCTitCoord,
          IDCZoomPer, IDOK);
    }
    // id still holds the value set just before the failing lookup, so the message names that
    // view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
