/*
 * Binds the fragment_mshtrich layout, whose root is a TableLayout, to typed references for its
 * fourteen child views. Callers either use an inflate overload, which inflates the layout and
 * hands its root to bind, or call bind directly on a view they already inflated. bind looks up
 * each child by id in a fixed order and builds an instance only after every lookup has succeeded,
 * so each public field is non-null for the life of the object. A missing view ends the lookups and
 * throws instead of returning a partial binding.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentMshtrichBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it is given to TableLayout, so a root of any
   * other type fails there with a ClassCastException.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final TextView IDCArea;

  @NonNull
  public final Button IDCCopy;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final Spinner IDCFragments;

  @NonNull
  public final EditText IDCNamKont;

  @NonNull
  public final TextView IDCNamPr1;

  @NonNull
  public final TextView IDCNamPr2;

  @NonNull
  public final EditText IDCPr1;

  @NonNull
  public final EditText IDCPr2;

  @NonNull
  public final TextView IDCPromtFragments;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Spinner IDCShtrich;

  @NonNull
  public final Button IDOK;

  /**
   * Private so that instances come only from bind, which passes each view after checking it for
   * null; the fields are final and never reassigned.
   */
  private FragmentMshtrichBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull TextView IDCArea, @NonNull Button IDCCopy, @NonNull Button IDCDelet,
      @NonNull Spinner IDCFragments, @NonNull EditText IDCNamKont, @NonNull TextView IDCNamPr1,
      @NonNull TextView IDCNamPr2, @NonNull EditText IDCPr1, @NonNull EditText IDCPr2,
      @NonNull TextView IDCPromtFragments, @NonNull Button IDCSchool, @NonNull Spinner IDCShtrich,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCArea = IDCArea;
    this.IDCCopy = IDCCopy;
    this.IDCDelet = IDCDelet;
    this.IDCFragments = IDCFragments;
    this.IDCNamKont = IDCNamKont;
    this.IDCNamPr1 = IDCNamPr1;
    this.IDCNamPr2 = IDCNamPr2;
    this.IDCPr1 = IDCPr1;
    this.IDCPr2 = IDCPr2;
    this.IDCPromtFragments = IDCPromtFragments;
    this.IDCSchool = IDCSchool;
    this.IDCShtrich = IDCShtrich;
    this.IDOK = IDOK;
  }

  /**
   * Returns the view that bind received, which is the one a host should place on screen.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout params from XML are not resolved against any container.
   */
  @NonNull
  public static FragmentMshtrichBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMshtrichBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand afterwards, so parent
    // only supplies layout params during inflation; when attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_mshtrich, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMshtrichBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the id that
    // failed, skipping the constructor and falling through to the throw.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Area;
      TextView IDCArea = ViewBindings.findChildViewById(rootView, id);
      if (IDCArea == null) {
        break missingId;
      }

      id = R.id.IDC_Copy;
      Button IDCCopy = ViewBindings.findChildViewById(rootView, id);
      if (IDCCopy == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
        break missingId;
      }

      id = R.id.IDC_Fragments;
      Spinner IDCFragments = ViewBindings.findChildViewById(rootView, id);
      if (IDCFragments == null) {
        break missingId;
      }

      id = R.id.IDC_NamKont;
      EditText IDCNamKont = ViewBindings.findChildViewById(rootView, id);
      if (IDCNamKont == null) {
        break missingId;
      }

      id = R.id.IDC_NamPr1;
      TextView IDCNamPr1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCNamPr1 == null) {
        break missingId;
      }

      id = R.id.IDC_NamPr2;
      TextView IDCNamPr2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCNamPr2 == null) {
        break missingId;
      }

      id = R.id.IDC_Pr1;
      EditText IDCPr1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCPr1 == null) {
        break missingId;
      }

      id = R.id.IDC_Pr2;
      EditText IDCPr2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCPr2 == null) {
        break missingId;
      }

      id = R.id.IDC_PromtFragments;
      TextView IDCPromtFragments = ViewBindings.findChildViewById(rootView, id);
      if (IDCPromtFragments == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Shtrich;
      Spinner IDCShtrich = ViewBindings.findChildViewById(rootView, id);
      if (IDCShtrich == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view.
      return new FragmentMshtrichBinding((TableLayout) rootView, IDCANCEL, IDCArea, IDCCopy,
          IDCDelet, IDCFragments, IDCNamKont, IDCNamPr1, IDCNamPr2, IDCPr1, IDCPr2,
          IDCPromtFragments, IDCSchool, IDCShtrich, IDOK);
    }
    // Only the first null in lookup order is reported: if both IDC_Copy and IDOK were absent, the
    // message would name IDC_Copy, because it is checked before IDOK.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
