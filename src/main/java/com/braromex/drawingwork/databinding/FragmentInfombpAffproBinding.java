/*
 * Binds the fragment_infombp_affpro layout to ten typed fields under a TableLayout root: an
 * ImageView, three EditTexts, two TextViews, two CheckBoxes and two Buttons. The inflate overloads
 * create the layout and pass its root to bind, which resolves the children in the order of the IDs
 * below and builds the object only once all ten exist. Unlike the other two infombp bindings, this
 * one binds a Button from R.id.IDC_OK and none from R.id.IDOK, and its IDD_InfoMbp is a TextView
 * rather than a Spinner.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentInfombpAffproBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final EditText IDCCorn;

  @NonNull
  public final TextView IDCDimenVie;

  @NonNull
  public final CheckBox IDCInvers;

  /**
   * Bound from R.id.IDC_OK, an ID separate from the R.id.IDOK used by FragmentInfombpBinding and
   * FragmentInfombp3dBinding.
   */
  @NonNull
  public final Button IDCOK;

  @NonNull
  public final CheckBox IDCParInsert;

  @NonNull
  public final Button IDCSchool;

  /**
   * IDCZoomX and IDCZoomY are EditTexts, so their content is text; this class does no parsing of
   * it.
   */
  @NonNull
  public final EditText IDCZoomX;

  @NonNull
  public final EditText IDCZoomY;

  @NonNull
  public final TextView IDDInfoMbp;

  private FragmentInfombpAffproBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCCorn, @NonNull TextView IDCDimenVie, @NonNull CheckBox IDCInvers,
      @NonNull Button IDCOK, @NonNull CheckBox IDCParInsert, @NonNull Button IDCSchool,
      @NonNull EditText IDCZoomX, @NonNull EditText IDCZoomY, @NonNull TextView IDDInfoMbp) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCCorn = IDCCorn;
    this.IDCDimenVie = IDCDimenVie;
    this.IDCInvers = IDCInvers;
    this.IDCOK = IDCOK;
    this.IDCParInsert = IDCParInsert;
    this.IDCSchool = IDCSchool;
    this.IDCZoomX = IDCZoomX;
    this.IDCZoomY = IDCZoomY;
    this.IDDInfoMbp = IDDInfoMbp;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfombpAffproBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root gets no parent layout params and
    // stays unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfombpAffproBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_infombp_affpro, parent, false);
    // Adding the root here, instead of passing true to the inflater, keeps the return value the
    // layout root rather than parent. It also requires parent to be non-null when attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfombpAffproBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the error below.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Corn;
      EditText IDCCorn = ViewBindings.findChildViewById(rootView, id);
      if (IDCCorn == null) {
        break missingId;
      }

      id = R.id.IDC_DimenVie;
      TextView IDCDimenVie = ViewBindings.findChildViewById(rootView, id);
      if (IDCDimenVie == null) {
        break missingId;
      }

      id = R.id.IDC_Invers;
      CheckBox IDCInvers = ViewBindings.findChildViewById(rootView, id);
      if (IDCInvers == null) {
        break missingId;
      }

      // Example: if IDC_Corn, IDC_DimenVie and IDC_Invers are found but IDC_OK is not, id holds
      // R.id.IDC_OK when the break runs, and the thrown message names that ID. IDC_ParInsert and
      // the later IDs are never looked up.
      id = R.id.IDC_OK;
      Button IDCOK = ViewBindings.findChildViewById(rootView, id);
      if (IDCOK == null) {
        break missingId;
      }

      id = R.id.IDC_ParInsert;
      CheckBox IDCParInsert = ViewBindings.findChildViewById(rootView, id);
      if (IDCParInsert == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_ZoomX;
      EditText IDCZoomX = ViewBindings.findChildViewById(rootView, id);
      if (IDCZoomX == null) {
        break missingId;
      }

      id = R.id.IDC_ZoomY;
      EditText IDCZoomY = ViewBindings.findChildViewById(rootView, id);
      if (IDCZoomY == null) {
        break missingId;
      }

      id = R.id.IDD_InfoMbp;
      TextView IDDInfoMbp = ViewBindings.findChildViewById(rootView, id);
      if (IDDInfoMbp == null) {
        break missingId;
      }

      return new FragmentInfombpAffproBinding((TableLayout) rootView, IDCANCEL, IDCCorn, IDCDimenVie,
          IDCInvers, IDCOK, IDCParInsert, IDCSchool, IDCZoomX, IDCZoomY, IDDInfoMbp);
    }
    // id is definitely assigned here because the first statement of the block sets it before any
    // break. getResourceName turns it into package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
