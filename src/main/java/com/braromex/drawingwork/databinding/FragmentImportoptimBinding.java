/*
 * Binds the fragment_importoptim layout, whose root is a TableLayout, to seven typed fields: an
 * ImageView, a CheckBox, two TextViews, two Buttons and an EditText. Callers either use one of the
 * inflate overloads, which inflate the layout and pass its root to bind, or call bind directly on
 * a view inflated elsewhere. bind checks the children in a fixed order and constructs the object
 * only when all seven are found, so the public fields are never null.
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

public final class FragmentImportoptimBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Field names drop the underscores of their IDs, so IDCANCEL comes from R.id.IDCANCEL while
   * IDCNoChart comes from R.id.IDC_NoChart.
   */
  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final CheckBox IDCNoChart;

  @NonNull
  public final TextView IDCSLine;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final EditText IDCThick;

  @NonNull
  public final TextView IDDImportOptim;

  @NonNull
  public final Button IDOK;

  private FragmentImportoptimBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull CheckBox IDCNoChart, @NonNull TextView IDCSLine, @NonNull Button IDCSchool,
      @NonNull EditText IDCThick, @NonNull TextView IDDImportOptim, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCNoChart = IDCNoChart;
    this.IDCSLine = IDCSLine;
    this.IDCSchool = IDCSchool;
    this.IDCThick = IDCThick;
    this.IDDImportOptim = IDDImportOptim;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportoptimBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so the layout_
    // attributes on the root tag are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportoptimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_importoptim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportoptimBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the error below.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      // Example: if IDC_NoChart is absent, the first lookup succeeds and id is then set to
      // R.id.IDC_NoChart. The null result breaks out here, and the message after the block reports
      // that ID; the later IDs are not checked.
      id = R.id.IDC_NoChart;
      CheckBox IDCNoChart = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoChart == null) {
        break missingId;
      }

      id = R.id.IDC_SLine;
      TextView IDCSLine = ViewBindings.findChildViewById(rootView, id);
      if (IDCSLine == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Thick;
      EditText IDCThick = ViewBindings.findChildViewById(rootView, id);
      if (IDCThick == null) {
        break missingId;
      }

      id = R.id.IDD_ImportOptim;
      TextView IDDImportOptim = ViewBindings.findChildViewById(rootView, id);
      if (IDDImportOptim == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      return new FragmentImportoptimBinding((TableLayout) rootView, IDCANCEL, IDCNoChart, IDCSLine,
          IDCSchool, IDCThick, IDDImportOptim, IDOK);
    }
    // getResourceName gives the ID in package:type/entry form, so the message names the ID rather
    // than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
