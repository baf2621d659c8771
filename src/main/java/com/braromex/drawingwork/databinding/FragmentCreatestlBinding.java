/*
 * Provides typed access to the seven children of the fragment_createstl layout, which has a
 * TableLayout root. The inflate overloads build the view and pass its root to bind, which looks up
 * each child by ID and builds an instance only if all seven are found. Otherwise bind stops at the
 * first missing child and throws a NullPointerException naming its resource.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentCreatestlBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final CheckBox IDCOnlyOne;

  @NonNull
  public final Button IDCSchool;

  /**
   * IDCSizeX, IDCSizeY and IDCSizeZ are three separate EditText fields, bound from R.id.IDC_SizeX,
   * R.id.IDC_SizeY and R.id.IDC_SizeZ respectively.
   */
  @NonNull
  public final EditText IDCSizeX;

  @NonNull
  public final EditText IDCSizeY;

  @NonNull
  public final EditText IDCSizeZ;

  @NonNull
  public final Button IDOK;

  /**
   * Reachable only through bind, which has already ensured that none of the arguments is null.
   */
  private FragmentCreatestlBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull CheckBox IDCOnlyOne, @NonNull Button IDCSchool, @NonNull EditText IDCSizeX,
      @NonNull EditText IDCSizeY, @NonNull EditText IDCSizeZ, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCOnlyOne = IDCOnlyOne;
    this.IDCSchool = IDCSchool;
    this.IDCSizeX = IDCSizeX;
    this.IDCSizeY = IDCSizeY;
    this.IDCSizeZ = IDCSizeZ;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatestlBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root has no layout params from a container and is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatestlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by inflate itself, so root is always this layout's root view,
    // which bind needs; parent only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_createstl, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatestlBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // id is overwritten before each lookup, so when a break leaves the block it identifies the
    // child that was missing.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_OnlyOne;
      CheckBox IDCOnlyOne = ViewBindings.findChildViewById(rootView, id);
      if (IDCOnlyOne == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      // The three size fields are checked in X, Y, Z order; if Y and Z are both missing, only
      // IDC_SizeY is reported.
      id = R.id.IDC_SizeX;
      EditText IDCSizeX = ViewBindings.findChildViewById(rootView, id);
      if (IDCSizeX == null) {
        break missingId;
      }

      id = R.id.IDC_SizeY;
      EditText IDCSizeY = ViewBindings.findChildViewById(rootView, id);
      if (IDCSizeY == null) {
        break missingId;
      }

      id = R.id.IDC_SizeZ;
      EditText IDCSizeZ = ViewBindings.findChildViewById(rootView, id);
      if (IDCSizeZ == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The cast to TableLayout fails with a ClassCastException if bind is given a root of another
      // type.
      return new FragmentCreatestlBinding((TableLayout) rootView, IDCANCEL, IDCOnlyOne, IDCSchool,
          IDCSizeX, IDCSizeY, IDCSizeZ, IDOK);
    }
    // Runs only after a break; the numeric ID becomes a name such as package:id/IDC_SizeZ for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
