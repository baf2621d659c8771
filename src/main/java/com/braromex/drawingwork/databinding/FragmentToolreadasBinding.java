/*
 * Binds the fragment_toolreadas layout to an object with seven typed final fields: an ImageView,
 * three Buttons, two TextViews and a ListView, all under a TableLayout root. Inflating goes
 * through bind, which resolves each child by id in declaration order. bind returns an instance
 * only when none is missing, and otherwise throws with the first absent id's resource name.
 * getRoot returns the TableLayout so the caller can use it as the fragment's view.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentToolreadasBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCCreate;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCSelect;

  @NonNull
  public final TextView IDCTitle;

  @NonNull
  public final Button IDOK;

  @NonNull
  public final ListView list;

  /**
   * Private constructor, so instances come only from bind, and every reference it stores has
   * passed that method's null checks.
   */
  private FragmentToolreadasBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCCreate, @NonNull Button IDCSchool, @NonNull TextView IDCSelect,
      @NonNull TextView IDCTitle, @NonNull Button IDOK, @NonNull ListView list) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCCreate = IDCCreate;
    this.IDCSchool = IDCSchool;
    this.IDCSelect = IDCSelect;
    this.IDCTitle = IDCTitle;
    this.IDOK = IDOK;
    this.list = list;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolreadasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolreadasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only provides LayoutParams here. Adding to it happens in the next step,
    // so the returned binding always wraps the inflated root and not the container.
    View root = inflater.inflate(R.layout.fragment_toolreadas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolreadasBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      // IDC_Create is looked up second, so if it and a later id are both missing, it is the one
      // reported.
      id = R.id.IDC_Create;
      Button IDCCreate = ViewBindings.findChildViewById(rootView, id);
      if (IDCCreate == null) {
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

      id = R.id.IDC_Title;
      TextView IDCTitle = ViewBindings.findChildViewById(rootView, id);
      if (IDCTitle == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Platform id android.R.id.list, so the ListView must carry @android:id/list in the layout.
      // An app-defined id named list would not match.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentToolreadasBinding((TableLayout) rootView, IDCANCEL, IDCCreate, IDCSchool,
          IDCSelect, IDCTitle, IDOK, list);
    }
    // id still holds the lookup that returned null, because each assignment comes before its
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
