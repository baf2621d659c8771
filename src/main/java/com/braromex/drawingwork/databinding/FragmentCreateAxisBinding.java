/*
 * Wraps the view tree from R.layout.fragment_create_axis, holding its root TableLayout and typed
 * references to three radio buttons, a check box, two buttons and an image view. inflate creates
 * the tree and hands it to bind. bind checks each child id in a fixed order and returns a binding
 * only when every one is found; otherwise it throws with the name of the first missing id.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentCreateAxisBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  /**
   * The three RadioButton fields are looked up individually; the binding holds no RadioGroup and
   * does not relate their checked states.
   */
  @NonNull
  public final RadioButton IDCAxisX;

  @NonNull
  public final RadioButton IDCAxisXY;

  @NonNull
  public final RadioButton IDCAxisY;

  @NonNull
  public final CheckBox IDCFixRNet;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Button IDOK;

  private FragmentCreateAxisBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull RadioButton IDCAxisX, @NonNull RadioButton IDCAxisXY, @NonNull RadioButton IDCAxisY,
      @NonNull CheckBox IDCFixRNet, @NonNull Button IDCSchool, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAxisX = IDCAxisX;
    this.IDCAxisXY = IDCAxisXY;
    this.IDCAxisY = IDCAxisY;
    this.IDCFixRNet = IDCFixRNet;
    this.IDCSchool = IDCSchool;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateAxisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateAxisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than the parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.fragment_create_axis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateAxisBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // For example, when only IDC_FixRNet is absent, four lookups succeed, the fifth breaks with id
    // set to R.id.IDC_FixRNet, and the constructor is never called.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_AxisX;
      RadioButton IDCAxisX = ViewBindings.findChildViewById(rootView, id);
      if (IDCAxisX == null) {
        break missingId;
      }

      id = R.id.IDC_AxisXY;
      RadioButton IDCAxisXY = ViewBindings.findChildViewById(rootView, id);
      if (IDCAxisXY == null) {
        break missingId;
      }

      id = R.id.IDC_AxisY;
      RadioButton IDCAxisY = ViewBindings.findChildViewById(rootView, id);
      if (IDCAxisY == null) {
        break missingId;
      }

      id = R.id.IDC_FixRNet;
      CheckBox IDCFixRNet = ViewBindings.findChildViewById(rootView, id);
      if (IDCFixRNet == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Runs only if all seven views were found; the TableLayout cast is the last check and throws
      // ClassCastException for a root of another type.
      return new FragmentCreateAxisBinding((TableLayout) rootView, IDCANCEL, IDCAxisX, IDCAxisXY,
          IDCAxisY, IDCFixRNet, IDCSchool, IDOK);
    }
    // The numeric id is turned into its resource name so the message shows the entry name rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
