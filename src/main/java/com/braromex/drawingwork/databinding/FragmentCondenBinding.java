/*
 * Wraps the view tree from R.layout.fragment_conden, holding its root TableLayout and typed
 * references to its looked-up children, among them a ListView, several buttons, a check box and
 * two image views. Creation runs from inflate to bind to the private constructor. bind checks each
 * child id in turn and either returns a fully populated binding or throws a NullPointerException
 * naming the first id not found. The fields are final and set once.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Each bind call creates a new instance; holding one keeps references to the whole view tree for
 * as long as whatever stores it.
 */
public final class FragmentCondenBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCAddConDen;

  @NonNull
  public final Button IDCDelet;

  /**
   * IDCList is typed ListView, so callers fill it through an adapter; the binding itself sets no
   * adapter or content on any view.
   */
  @NonNull
  public final ListView IDCList;

  @NonNull
  public final TextView IDCName;

  @NonNull
  public final CheckBox IDCOrder;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCSelect;

  @NonNull
  public final Button IDCShow;

  @NonNull
  public final Button IDOK;

  /**
   * The only field whose name has no IDC prefix, matching R.id.image exactly.
   */
  @NonNull
  public final ImageView image;

  private FragmentCondenBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCAddConDen, @NonNull Button IDCDelet, @NonNull ListView IDCList,
      @NonNull TextView IDCName, @NonNull CheckBox IDCOrder, @NonNull Button IDCSchool,
      @NonNull TextView IDCSelect, @NonNull Button IDCShow, @NonNull Button IDOK,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAddConDen = IDCAddConDen;
    this.IDCDelet = IDCDelet;
    this.IDCList = IDCList;
    this.IDCName = IDCName;
    this.IDCOrder = IDCOrder;
    this.IDCSchool = IDCSchool;
    this.IDCSelect = IDCSelect;
    this.IDCShow = IDCShow;
    this.IDOK = IDOK;
    this.image = image;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCondenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so no addView call can be reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCondenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the root's layout parameters here; attaching happens
    // below so that inflate still returns the layout root.
    View root = inflater.inflate(R.layout.fragment_conden, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCondenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Eleven checks run in field order; for example, a missing IDC_Order breaks out after five
    // successful lookups with id equal to R.id.IDC_Order.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_AddConDen;
      Button IDCAddConDen = ViewBindings.findChildViewById(rootView, id);
      if (IDCAddConDen == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
        break missingId;
      }

      id = R.id.IDC_List;
      ListView IDCList = ViewBindings.findChildViewById(rootView, id);
      if (IDCList == null) {
        break missingId;
      }

      id = R.id.IDC_Name;
      TextView IDCName = ViewBindings.findChildViewById(rootView, id);
      if (IDCName == null) {
        break missingId;
      }

      id = R.id.IDC_Order;
      CheckBox IDCOrder = ViewBindings.findChildViewById(rootView, id);
      if (IDCOrder == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Select;
      TextView IDCSelect = ViewBindings.findChildViewById(rootView, id);
      if (IDCSelect == null) {
        break missingId;
      }

      id = R.id.IDC_Show;
      Button IDCShow = ViewBindings.findChildViewById(rootView, id);
      if (IDCShow == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new FragmentCondenBinding((TableLayout) rootView, IDCANCEL, IDCAddConDen, IDCDelet,
          IDCList, IDCName, IDCOrder, IDCSchool, IDCSelect, IDCShow, IDOK, image);
    }
    // Reached only through a break, so id always holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
