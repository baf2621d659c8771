/*
 * Binds the fragment_setfonts layout to typed fields. inflate builds the view tree and hands its
 * root to bind, which finds eight child views by id and passes them, with the root cast to
 * TableLayout, to the private constructor. Since only bind reaches that constructor, an instance
 * exists only when every lookup succeeded, so callers can use each public field without null
 * checks.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentSetfontsBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final RadioButton IDCFontAi;

  @NonNull
  public final RadioButton IDCFontAn;

  @NonNull
  public final RadioButton IDCFontBi;

  @NonNull
  public final RadioButton IDCFontBn;

  @NonNull
  public final Spinner IDCHRnt;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Button IDOK;

  /**
   * Private, so bind is the only way to build an instance; it just stores the references it is
   * given.
   */
  private FragmentSetfontsBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull RadioButton IDCFontAi, @NonNull RadioButton IDCFontAn,
      @NonNull RadioButton IDCFontBi, @NonNull RadioButton IDCFontBn, @NonNull Spinner IDCHRnt,
      @NonNull Button IDCSchool, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCFontAi = IDCFontAi;
    this.IDCFontAn = IDCFontAn;
    this.IDCFontBi = IDCFontBi;
    this.IDCFontBn = IDCFontBn;
    this.IDCHRnt = IDCHRnt;
    this.IDCSchool = IDCSchool;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetfontsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetfontsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: the inflater only uses parent to build layout params for
    // the root, and attaching, when asked, happens through addView before bind runs.
    View root = inflater.inflate(R.layout.fragment_setfonts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetfontsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried; for
    // example, if IDCANCEL and IDC_FontAi are found but IDC_FontAn is not, control jumps past the
    // return with id equal to R.id.IDC_FontAn.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_FontAi;
      RadioButton IDCFontAi = ViewBindings.findChildViewById(rootView, id);
      if (IDCFontAi == null) {
        break missingId;
      }

      id = R.id.IDC_FontAn;
      RadioButton IDCFontAn = ViewBindings.findChildViewById(rootView, id);
      if (IDCFontAn == null) {
        break missingId;
      }

      id = R.id.IDC_FontBi;
      RadioButton IDCFontBi = ViewBindings.findChildViewById(rootView, id);
      if (IDCFontBi == null) {
        break missingId;
      }

      id = R.id.IDC_FontBn;
      RadioButton IDCFontBn = ViewBindings.findChildViewById(rootView, id);
      if (IDCFontBn == null) {
        break missingId;
      }

      id = R.id.IDC_HRnt;
      Spinner IDCHRnt = ViewBindings.findChildViewById(rootView, id);
      if (IDCHRnt == null) {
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

      // Reached only when all eight lookups returned non-null; the cast requires the layout root
      // to be a TableLayout, or a ClassCastException is thrown here.
      return new FragmentSetfontsBinding((TableLayout) rootView, IDCANCEL, IDCFontAi, IDCFontAn,
          IDCFontBi, IDCFontBn, IDCHRnt, IDCSchool, IDOK);
    }
    // getResourceName gives the package:type/entry form, so the case above reports
    // com.braromex.drawingwork:id/IDC_FontAn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
