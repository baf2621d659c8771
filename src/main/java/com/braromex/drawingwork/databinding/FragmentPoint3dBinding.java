/*
 * Holds typed references to the nine child views of the fragment_point3d layout: four EditTexts,
 * three Buttons and two ImageViews under a TableLayout root. Both inflate methods inflate the
 * layout and pass the root to bind, and bind can also be called on a root that is already
 * inflated. bind looks up each id in order and calls the private constructor only when all nine
 * are found. Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Callers read the public final fields directly; none of them can be null, because bind throws
 * before construction when a lookup fails.
 */
public final class FragmentPoint3dBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final EditText IDCIp;

  @NonNull
  public final ImageView IDCMark;

  @NonNull
  public final Button IDCNew;

  @NonNull
  public final EditText IDCX;

  @NonNull
  public final EditText IDCY;

  @NonNull
  public final EditText IDCZ;

  @NonNull
  public final Button IDOK;

  private FragmentPoint3dBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCDelet, @NonNull EditText IDCIp, @NonNull ImageView IDCMark,
      @NonNull Button IDCNew, @NonNull EditText IDCX, @NonNull EditText IDCY, @NonNull EditText IDCZ,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCDelet = IDCDelet;
    this.IDCIp = IDCIp;
    this.IDCMark = IDCMark;
    this.IDCNew = IDCNew;
    this.IDCX = IDCX;
    this.IDCY = IDCY;
    this.IDCZ = IDCZ;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPoint3dBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPoint3dBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params while attachToRoot stays false, so the
    // returned view is the layout root; a requested attach adds it afterwards and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_point3d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPoint3dBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in the order below: if IDC_X is absent but the five earlier ids are found,
    // id is R.id.IDC_X when the block is left, and IDC_Y, IDC_Z and IDOK are never checked.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
        break missingId;
      }

      // The resource id here is written in lower case, IDC_ip, while the field is IDCIp, so a
      // search for the field name does not find this id.
      id = R.id.IDC_ip;
      EditText IDCIp = ViewBindings.findChildViewById(rootView, id);
      if (IDCIp == null) {
        break missingId;
      }

      id = R.id.IDC_Mark;
      ImageView IDCMark = ViewBindings.findChildViewById(rootView, id);
      if (IDCMark == null) {
        break missingId;
      }

      id = R.id.IDC_New;
      Button IDCNew = ViewBindings.findChildViewById(rootView, id);
      if (IDCNew == null) {
        break missingId;
      }

      id = R.id.IDC_X;
      EditText IDCX = ViewBindings.findChildViewById(rootView, id);
      if (IDCX == null) {
        break missingId;
      }

      id = R.id.IDC_Y;
      EditText IDCY = ViewBindings.findChildViewById(rootView, id);
      if (IDCY == null) {
        break missingId;
      }

      id = R.id.IDC_Z;
      EditText IDCZ = ViewBindings.findChildViewById(rootView, id);
      if (IDCZ == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // All nine views were found; the cast needs rootView to be a TableLayout, or it throws
      // ClassCastException.
      return new FragmentPoint3dBinding((TableLayout) rootView, IDCANCEL, IDCDelet, IDCIp, IDCMark,
          IDCNew, IDCX, IDCY, IDCZ, IDOK);
    }
    // The message gives the full resource name of the first missing id, taken from the id value
    // that was current when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
