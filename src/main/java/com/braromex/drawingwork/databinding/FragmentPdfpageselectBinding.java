/*
 * Binds the five child views of the fragment_pdfpageselect layout (a ListView, an EditText, two
 * Buttons and an ImageView under a TableLayout root) to final fields. The inflate methods create
 * the views and pass the root to bind, which checks each id in order and either builds the
 * instance or throws a NullPointerException naming the first missing id.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentPdfpageselectBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final ListView IDCList;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final EditText IDCSelect;

  @NonNull
  public final Button IDOK;

  private FragmentPdfpageselectBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull ListView IDCList, @NonNull Button IDCSchool, @NonNull EditText IDCSelect,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCList = IDCList;
    this.IDCSchool = IDCSchool;
    this.IDCSelect = IDCSelect;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdfpageselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdfpageselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation; attaching happens separately so bind
    // receives the layout root, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pdfpageselect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdfpageselectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With IDC_Select absent and the three ids before it present, id equals R.id.IDC_Select at the
    // break and IDOK is not looked up.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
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

      id = R.id.IDC_Select;
      EditText IDCSelect = ViewBindings.findChildViewById(rootView, id);
      if (IDCSelect == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Every reference is non-null here, and the cast requires rootView to be a TableLayout.
      return new FragmentPdfpageselectBinding((TableLayout) rootView, IDCANCEL, IDCList, IDCSchool,
          IDCSelect, IDOK);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
