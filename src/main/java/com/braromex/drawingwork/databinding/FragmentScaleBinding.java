/*
 * Binds the fragment_scale layout: two edit texts, a spinner, two buttons and an image view under
 * a TableLayout root. A caller inflates through either inflate overload, which calls bind, or
 * calls bind on a root it already has. bind checks the six required children in a fixed order and
 * returns a binding only when every one is found. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentScaleBinding implements ViewBinding {
  /**
   * This is the root that bind casts to TableLayout. A root of any other type fails with
   * ClassCastException before an instance is made.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final EditText IDCM1;

  @NonNull
  public final EditText IDCM2;

  @NonNull
  public final Spinner IDCScale;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Button IDOK;

  /**
   * Only bind calls this, and only after all six lookups have succeeded, so no field is ever null.
   */
  private FragmentScaleBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCM1, @NonNull EditText IDCM2, @NonNull Spinner IDCScale,
      @NonNull Button IDCSchool, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCM1 = IDCM1;
    this.IDCM2 = IDCM2;
    this.IDCScale = IDCScale;
    this.IDCSchool = IDCSchool;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. The root is attached solely by the addView
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScaleBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id kept in "id".
    int id;
    // Lookups stop at the first view not found, so if IDC_M2 and IDC_Scale are both missing, only
    // IDC_M2 is reported. Each typed assignment throws ClassCastException if a view with the right
    // id has the wrong class, for example a non-Spinner at IDC_Scale.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_M1;
      EditText IDCM1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCM1 == null) {
        break missingId;
      }

      id = R.id.IDC_M2;
      EditText IDCM2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCM2 == null) {
        break missingId;
      }

      id = R.id.IDC_Scale;
      Spinner IDCScale = ViewBindings.findChildViewById(rootView, id);
      if (IDCScale == null) {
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

      // Reached only when all six views were found, so the constructor receives no null argument.
      return new FragmentScaleBinding((TableLayout) rootView, IDCANCEL, IDCM1, IDCM2, IDCScale,
          IDCSchool, IDOK);
    }
    // Converts the remembered numeric id into its full resource name so that the exception message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
