/*
 * Binds the fragment_infombp3d layout to eleven typed fields under a TableLayout root: an
 * ImageView, three CheckBoxes, two RadioButtons, two TextViews, two Buttons and a Spinner. inflate
 * builds the layout and forwards its root to bind, and bind may also be called on a root the
 * caller already has. bind walks the eleven IDs in a fixed order, stops at the first one that is
 * not found and throws, so a returned object has every field filled.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class FragmentInfombp3dBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final CheckBox IDCBase;

  @NonNull
  public final CheckBox IDCBirka;

  /**
   * IDCCoordMbp and IDCLenRout are held as separate RadioButton references; nothing in this class
   * links them or tracks which one is checked.
   */
  @NonNull
  public final RadioButton IDCCoordMbp;

  @NonNull
  public final TextView IDCInfo;

  @NonNull
  public final TextView IDCInfoEx;

  @NonNull
  public final RadioButton IDCLenRout;

  @NonNull
  public final CheckBox IDCNoMove;

  @NonNull
  public final Button IDCSchool;

  /**
   * This is a Spinner here, while FragmentInfombpAffproBinding binds a TextView under the same
   * R.id.IDD_InfoMbp, so the view type depends on which layout was inflated.
   */
  @NonNull
  public final Spinner IDDInfoMbp;

  @NonNull
  public final Button IDOK;

  private FragmentInfombp3dBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull CheckBox IDCBase, @NonNull CheckBox IDCBirka, @NonNull RadioButton IDCCoordMbp,
      @NonNull TextView IDCInfo, @NonNull TextView IDCInfoEx, @NonNull RadioButton IDCLenRout,
      @NonNull CheckBox IDCNoMove, @NonNull Button IDCSchool, @NonNull Spinner IDDInfoMbp,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCBase = IDCBase;
    this.IDCBirka = IDCBirka;
    this.IDCCoordMbp = IDCCoordMbp;
    this.IDCInfo = IDCInfo;
    this.IDCInfoEx = IDCInfoEx;
    this.IDCLenRout = IDCLenRout;
    this.IDCNoMove = IDCNoMove;
    this.IDCSchool = IDCSchool;
    this.IDDInfoMbp = IDDInfoMbp;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfombp3dBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfombp3dBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, the parent only supplies layout params for the root during inflation. Attachment
    // happens below through addView, which calls into parent, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_infombp3d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfombp3dBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the error below.
    int id;
    // ViewBindings.findChildViewById searches the children of rootView and their descendants but
    // not rootView itself. It returns null if rootView is not a ViewGroup, in which case the first
    // lookup already fails and the message names IDCANCEL.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Base;
      CheckBox IDCBase = ViewBindings.findChildViewById(rootView, id);
      if (IDCBase == null) {
        break missingId;
      }

      id = R.id.IDC_Birka;
      CheckBox IDCBirka = ViewBindings.findChildViewById(rootView, id);
      if (IDCBirka == null) {
        break missingId;
      }

      id = R.id.IDC_CoordMbp;
      RadioButton IDCCoordMbp = ViewBindings.findChildViewById(rootView, id);
      if (IDCCoordMbp == null) {
        break missingId;
      }

      id = R.id.IDC_Info;
      TextView IDCInfo = ViewBindings.findChildViewById(rootView, id);
      if (IDCInfo == null) {
        break missingId;
      }

      id = R.id.IDC_InfoEx;
      TextView IDCInfoEx = ViewBindings.findChildViewById(rootView, id);
      if (IDCInfoEx == null) {
        break missingId;
      }

      id = R.id.IDC_LenRout;
      RadioButton IDCLenRout = ViewBindings.findChildViewById(rootView, id);
      if (IDCLenRout == null) {
        break missingId;
      }

      id = R.id.IDC_NoMove;
      CheckBox IDCNoMove = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoMove == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDD_InfoMbp;
      Spinner IDDInfoMbp = ViewBindings.findChildViewById(rootView, id);
      if (IDDInfoMbp == null) {
        break missingId;
      }

      // Example: with the first ten views present and IDOK missing, ten lookups succeed, id ends
      // as R.id.IDOK, and the exception message names that ID.
      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The TableLayout cast assumes the root matches this layout. Calling bind on another view
      // whose children share these IDs but whose own type differs throws ClassCastException here.
      return new FragmentInfombp3dBinding((TableLayout) rootView, IDCANCEL, IDCBase, IDCBirka,
          IDCCoordMbp, IDCInfo, IDCInfoEx, IDCLenRout, IDCNoMove, IDCSchool, IDDInfoMbp, IDOK);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
