/*
 * Binds the fragment_volume3d layout to nine typed final fields under a TableLayout root: an
 * ImageView, four RadioButtons, an EditText, two Buttons and a TextView. Both inflate overloads
 * inflate detached and hand the root to bind. bind resolves the ids in declaration order and
 * returns an instance only when every one is found; otherwise it throws with the first missing
 * id's resource name. The class only stores the views. It sets no listeners and no checked state.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentVolume3dBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  /**
   * IDCBase, IDCCenter, IDCVolArea and IDCVolume are held as separate references. Whether checking
   * one clears another depends on how the layout groups them, not on this class.
   */
  @NonNull
  public final RadioButton IDCBase;

  @NonNull
  public final RadioButton IDCCenter;

  @NonNull
  public final EditText IDCModul;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCSectionLines;

  @NonNull
  public final RadioButton IDCVolArea;

  @NonNull
  public final RadioButton IDCVolume;

  @NonNull
  public final Button IDOK;

  private FragmentVolume3dBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull RadioButton IDCBase, @NonNull RadioButton IDCCenter, @NonNull EditText IDCModul,
      @NonNull Button IDCSchool, @NonNull TextView IDCSectionLines,
      @NonNull RadioButton IDCVolArea, @NonNull RadioButton IDCVolume, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCBase = IDCBase;
    this.IDCCenter = IDCCenter;
    this.IDCModul = IDCModul;
    this.IDCSchool = IDCSchool;
    this.IDCSectionLines = IDCSectionLines;
    this.IDCVolArea = IDCVolArea;
    this.IDCVolume = IDCVolume;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVolume3dBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVolume3dBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. The following addView does the attaching, so the value
    // passed to bind is always the layout root.
    View root = inflater.inflate(R.layout.fragment_volume3d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVolume3dBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first null jumps past the return. If IDC_Modul and IDOK
    // are both absent, IDC_Modul is reported. A view found with a different class, such as a
    // CheckBox at IDC_Base, throws ClassCastException at its assignment instead.
    missingId: {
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

      id = R.id.IDC_Center;
      RadioButton IDCCenter = ViewBindings.findChildViewById(rootView, id);
      if (IDCCenter == null) {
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

      id = R.id.IDC_SectionLines;
      TextView IDCSectionLines = ViewBindings.findChildViewById(rootView, id);
      if (IDCSectionLines == null) {
        break missingId;
      }

      id = R.id.IDC_VolArea;
      RadioButton IDCVolArea = ViewBindings.findChildViewById(rootView, id);
      if (IDCVolArea == null) {
        break missingId;
      }

      id = R.id.IDC_Volume;
      RadioButton IDCVolume = ViewBindings.findChildViewById(rootView, id);
      if (IDCVolume == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Reached only after all nine views are found. The root must still be a TableLayout, or the
      // cast throws ClassCastException.
      return new FragmentVolume3dBinding((TableLayout) rootView, IDCANCEL, IDCBase, IDCCenter,
          IDCModul, IDCSchool, IDCSectionLines, IDCVolArea, IDCVolume, IDOK);
    }
    // id is the last value assigned before the break, that is, the missing one. getResourceName
    // turns it into the package:id/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
