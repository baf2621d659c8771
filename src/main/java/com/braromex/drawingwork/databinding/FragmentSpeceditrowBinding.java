/*
 * Binds the fragment_speceditrow layout, a TableLayout root with eight required child views
 * including a ListView and a Spinner, to typed public fields. inflate creates the tree and calls
 * bind, which checks the views one by one in a fixed order. bind builds the instance only when all
 * eight are present, so each field is non-null and getRoot returns the same root bind was given.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentSpeceditrowBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCBefore;

  @NonNull
  public final Button IDCBehind;

  @NonNull
  public final Spinner IDCListVar;

  @NonNull
  public final Button IDCReplace;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDDEditRow;

  /**
   * Only the reference is stored; no adapter or listener is set on it by this class.
   */
  @NonNull
  public final ListView listView;

  /**
   * Parameter order matches bind's lookup order; IDCBefore, IDCBehind, IDCReplace and IDCSchool
   * are all Buttons, so a misordered call would compile and bind the wrong button.
   */
  private FragmentSpeceditrowBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCBefore, @NonNull Button IDCBehind, @NonNull Spinner IDCListVar,
      @NonNull Button IDCReplace, @NonNull Button IDCSchool, @NonNull TextView IDDEditRow,
      @NonNull ListView listView) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCBefore = IDCBefore;
    this.IDCBehind = IDCBehind;
    this.IDCListVar = IDCListVar;
    this.IDCReplace = IDCReplace;
    this.IDCSchool = IDCSchool;
    this.IDDEditRow = IDDEditRow;
    this.listView = listView;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeceditrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no container: the root is neither attached nor given layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeceditrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind casts this root to TableLayout, so the layout file's root element must be a
    // TableLayout.
    View root = inflater.inflate(R.layout.fragment_speceditrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeceditrowBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // With IDCANCEL and IDC_Before present but IDC_Behind missing, control leaves here with id
    // equal to R.id.IDC_Behind, and the five later lookups never run.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Before;
      Button IDCBefore = ViewBindings.findChildViewById(rootView, id);
      if (IDCBefore == null) {
        break missingId;
      }

      id = R.id.IDC_Behind;
      Button IDCBehind = ViewBindings.findChildViewById(rootView, id);
      if (IDCBehind == null) {
        break missingId;
      }

      id = R.id.IDC_ListVar;
      Spinner IDCListVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCListVar == null) {
        break missingId;
      }

      id = R.id.IDC_Replace;
      Button IDCReplace = ViewBindings.findChildViewById(rootView, id);
      if (IDCReplace == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDD_EditRow;
      TextView IDDEditRow = ViewBindings.findChildViewById(rootView, id);
      if (IDDEditRow == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new FragmentSpeceditrowBinding((TableLayout) rootView, IDCANCEL, IDCBefore, IDCBehind,
          IDCListVar, IDCReplace, IDCSchool, IDDEditRow, listView);
    }
    // The thrown NullPointerException's message ends with the resource name, for example
    // com.braromex.drawingwork:id/IDC_Behind for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
