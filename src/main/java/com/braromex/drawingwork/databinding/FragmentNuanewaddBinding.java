/*
 * Binds the five child views of the fragment_nuanewadd layout (a ListView, three Buttons and an
 * ImageView under a TableLayout root) to final fields. Both inflate methods end in bind, which
 * checks the ids in order and either builds the instance with all five views or throws a
 * NullPointerException naming the first missing id.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentNuanewaddBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCAppend;

  @NonNull
  public final ListView IDCList;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Button IDOK;

  private FragmentNuanewaddBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCAppend, @NonNull ListView IDCList, @NonNull Button IDCSchool,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAppend = IDCAppend;
    this.IDCList = IDCList;
    this.IDCSchool = IDCSchool;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNuanewaddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNuanewaddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and the view is added separately, so bind gets
    // the layout root; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_nuanewadd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNuanewaddBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With IDCANCEL and IDC_Append present but IDC_List absent, the block is left after the third
    // lookup with id equal to R.id.IDC_List, and IDC_School and IDOK are never looked up.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Append;
      Button IDCAppend = ViewBindings.findChildViewById(rootView, id);
      if (IDCAppend == null) {
        break missingId;
      }

      id = R.id.IDC_List;
      ListView IDCList = ViewBindings.findChildViewById(rootView, id);
      if (IDCList == null) {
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

      // All five references are non-null here; the cast requires rootView to be a TableLayout.
      return new FragmentNuanewaddBinding((TableLayout) rootView, IDCANCEL, IDCAppend, IDCList,
          IDCSchool, IDOK);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
