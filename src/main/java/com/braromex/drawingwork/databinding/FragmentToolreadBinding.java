/*
 * Binds the fragment_toolread layout to an object with one final field per widget: an ImageView,
 * two Buttons, two TextViews and a ListView, all under a TableLayout root. Both inflate overloads
 * route to bind. bind finds the six children in a fixed order and throws with the name of the
 * first absent id. getRoot returns the root for use as the fragment's view.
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

public final class FragmentToolreadBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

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

  private FragmentToolreadBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCSchool, @NonNull TextView IDCSelect, @NonNull TextView IDCTitle,
      @NonNull Button IDOK, @NonNull ListView list) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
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
  public static FragmentToolreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind receives the layout root itself. When attachToParent is
    // set, the root is added to parent afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_toolread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolreadBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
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

      // The list uses the platform id android.R.id.list rather than an app id, so the layout must
      // declare it as @android:id/list. If it is absent, the message names it under the android
      // package.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Reached only when all six lookups found views. The TableLayout cast can still throw
      // ClassCastException if the layout root is of another class.
      return new FragmentToolreadBinding((TableLayout) rootView, IDCANCEL, IDCSchool, IDCSelect,
          IDCTitle, IDOK, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
