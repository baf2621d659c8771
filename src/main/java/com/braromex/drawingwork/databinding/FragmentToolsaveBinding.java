/*
 * Binds the fragment_toolsave layout to seven typed final fields under a TableLayout root: an
 * ImageView, three Buttons, an EditText, a TextView and a ListView. Both inflate overloads pass
 * the inflated root to bind. bind resolves the children by id in a fixed order and stops at the
 * first one missing, throwing with its resource name. A complete set yields an instance whose
 * getRoot returns the TableLayout.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentToolsaveBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final Button IDCSchool;

  /**
   * Declared as EditText, so the view at IDC_Select must be an EditText or a subclass. A plain
   * TextView there makes bind throw ClassCastException, not the missing-view error.
   */
  @NonNull
  public final EditText IDCSelect;

  @NonNull
  public final TextView IDCTitle;

  @NonNull
  public final Button IDOK;

  @NonNull
  public final ListView list;

  private FragmentToolsaveBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCDelet, @NonNull Button IDCSchool, @NonNull EditText IDCSelect,
      @NonNull TextView IDCTitle, @NonNull Button IDOK, @NonNull ListView list) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCDelet = IDCDelet;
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
  public static FragmentToolsaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolsaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind always sees the layout root. attachToParent then adds it to
    // parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_toolsave, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolsaveBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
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

      // Looked up by the platform id android.R.id.list, so the layout must give the ListView
      // @android:id/list.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentToolsaveBinding((TableLayout) rootView, IDCANCEL, IDCDelet, IDCSchool,
          IDCSelect, IDCTitle, IDOK, list);
    }
    // id holds the first lookup that failed. Given the fixed order, if IDC_Delet and IDC_Title are
    // both absent, the message names IDC_Delet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
