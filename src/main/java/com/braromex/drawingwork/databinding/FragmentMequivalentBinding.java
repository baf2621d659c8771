/*
 * Wraps the view tree of the fragment_mequivalent layout, whose root must be a TableLayout, and
 * exposes five required children as typed public fields. inflate builds the tree and passes it to
 * bind. bind looks each id up in order and either builds the binding or throws a
 * NullPointerException naming the first missing id.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Instances exist only through bind, so all five child fields are non-null.
 */
public final class FragmentMequivalentBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCContinue;

  @NonNull
  public final TextView IDCNameProec;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Button IDOK;

  private FragmentMequivalentBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCContinue, @NonNull TextView IDCNameProec, @NonNull Button IDCSchool,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCContinue = IDCContinue;
    this.IDCNameProec = IDCNameProec;
    this.IDCSchool = IDCSchool;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMequivalentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMequivalentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mequivalent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMequivalentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Continue;
      Button IDCContinue = ViewBindings.findChildViewById(rootView, id);
      if (IDCContinue == null) {
        break missingId;
      }

      // Example: if IDC_NameProec is missing, IDCANCEL and IDC_Continue are found, id is set to
      // R.id.IDC_NameProec, and the thrown message names that resource.
      id = R.id.IDC_NameProec;
      TextView IDCNameProec = ViewBindings.findChildViewById(rootView, id);
      if (IDCNameProec == null) {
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

      // Keep argument order matching the constructor; IDCContinue, IDCSchool and IDOK are all
      // Buttons, so a swap would compile.
      return new FragmentMequivalentBinding((TableLayout) rootView, IDCANCEL, IDCContinue,
          IDCNameProec, IDCSchool, IDOK);
    }
    // Runs only after a break; getResourceName throws Resources.NotFoundException for an unknown
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
