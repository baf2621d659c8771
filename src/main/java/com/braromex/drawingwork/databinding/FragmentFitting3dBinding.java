/*
 * Connects the fragment_fitting3d layout to nine typed fields: one ImageView, five TextViews, one
 * EditText and two Buttons. Either inflate overload produces the TableLayout tree and passes its
 * root to bind. bind resolves the nine child ids in a fixed order and returns a holder only when
 * all of them exist; otherwise it throws a NullPointerException naming the first id not found. The
 * holder keeps no other state, and each field is assigned once in the private constructor.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentFitting3dBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final TextView IDCIp;

  @NonNull
  public final TextView IDCMod;

  @NonNull
  public final EditText IDCModul;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCX;

  @NonNull
  public final TextView IDCY;

  @NonNull
  public final TextView IDCZ;

  @NonNull
  public final Button IDOK;

  private FragmentFitting3dBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull TextView IDCIp, @NonNull TextView IDCMod, @NonNull EditText IDCModul,
      @NonNull Button IDCSchool, @NonNull TextView IDCX, @NonNull TextView IDCY,
      @NonNull TextView IDCZ, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCIp = IDCIp;
    this.IDCMod = IDCMod;
    this.IDCModul = IDCModul;
    this.IDCSchool = IDCSchool;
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
  public static FragmentFitting3dBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFitting3dBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout parameters for that
    // container while still giving back the inflated root for bind.
    View root = inflater.inflate(R.layout.fragment_fitting3d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a layout missing a child fails here after
    // addView has already placed the root in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFitting3dBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDCANCEL, IDC_School and IDOK are ids that other bindings also look up. Each lookup is
      // confined to this rootView, so the same id in another layout does not interfere.
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_ip;
      TextView IDCIp = ViewBindings.findChildViewById(rootView, id);
      if (IDCIp == null) {
        break missingId;
      }

      id = R.id.IDC_Mod;
      TextView IDCMod = ViewBindings.findChildViewById(rootView, id);
      if (IDCMod == null) {
        break missingId;
      }

      id = R.id.IDC_Modul;
      EditText IDCModul = ViewBindings.findChildViewById(rootView, id);
      if (IDCModul == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      // If IDC_X is absent, id stays R.id.IDC_X, and IDC_Y and IDC_Z are never searched.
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

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The cast succeeds only when the layout root is a TableLayout. It is checked after the
      // children, so a wrong root type shows up as ClassCastException.
      return new FragmentFitting3dBinding((TableLayout) rootView, IDCANCEL, IDCIp, IDCMod, IDCModul,
          IDCSchool, IDCX, IDCY, IDCZ, IDOK);
    }
    // getResourceName yields a name such as com.braromex.drawingwork:id/IDC_Mod for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
