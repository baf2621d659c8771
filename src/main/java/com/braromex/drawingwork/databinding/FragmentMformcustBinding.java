/*
 * Binds the views of the fragment_mformcust layout, which has a TableLayout root, to typed final
 * fields. Both inflate overloads inflate that layout and pass its root to bind. bind resolves nine
 * child views in a fixed order and builds the binding only once all are found, so no field is ever
 * null. On the first lookup that fails, it throws with that view's resource name instead of
 * returning.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class FragmentMformcustBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final TextView IDCFormat;

  @NonNull
  public final CheckBox IDCGridRef;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCTitle;

  @NonNull
  public final EditText IDCX;

  @NonNull
  public final EditText IDCY;

  @NonNull
  public final Button IDOK;

  /**
   * This field is bound to the platform id android.R.id.list, not to an id declared in the app's
   * own R class.
   */
  @NonNull
  public final ListView list;

  /**
   * The constructor is private and reached only from bind. Its arguments must keep this order,
   * since the two EditTexts IDCX and IDCY share a type and a swap would still compile.
   */
  private FragmentMformcustBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull TextView IDCFormat, @NonNull CheckBox IDCGridRef, @NonNull Button IDCSchool,
      @NonNull TextView IDCTitle, @NonNull EditText IDCX, @NonNull EditText IDCY,
      @NonNull Button IDOK, @NonNull ListView list) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCFormat = IDCFormat;
    this.IDCGridRef = IDCGridRef;
    this.IDCSchool = IDCSchool;
    this.IDCTitle = IDCTitle;
    this.IDCX = IDCX;
    this.IDCY = IDCY;
    this.IDOK = IDOK;
    this.list = list;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    // Hands back the TableLayout captured by bind, typed narrower than the View the interface
    // declares.
    return rootView;
  }

  @NonNull
  public static FragmentMformcustBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes cannot be turned into layout params and are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMformcustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root that bind expects. The parent, if
    // any, only supplies layout params here, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_mformcust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The check on every required view happens inside bind, so both inflate paths fail the same
    // way when the layout lacks one.
    return bind(root);
  }

  @NonNull
  public static FragmentMformcustBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block with its id.
    int id;
    // A null lookup breaks out of this block, skipping the return, and id then names the view that
    // was not found. For example, if the first four views are found but IDC_Title is not, id
    // equals R.id.IDC_Title at the throw.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Format;
      TextView IDCFormat = ViewBindings.findChildViewById(rootView, id);
      if (IDCFormat == null) {
        break missingId;
      }

      id = R.id.IDC_GridRef;
      CheckBox IDCGridRef = ViewBindings.findChildViewById(rootView, id);
      if (IDCGridRef == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Title;
      TextView IDCTitle = ViewBindings.findChildViewById(rootView, id);
      if (IDCTitle == null) {
        break missingId;
      }

      id = R.id.IDC_X;
      EditText IDCX = ViewBindings.findChildViewById(rootView, id);
      if (IDCX == null) {
        break missingId;
      }

      id = R.id.IDC_Y;
      EditText IDCY = ViewBindings.findChildViewById(rootView, id);
      if (IDCY == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // android.R.id.list is checked last, so it is reported only when all eight app ids before it
      // were found.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is handed a root that is not a TableLayout.
      return new FragmentMformcustBinding((TableLayout) rootView, IDCANCEL, IDCFormat, IDCGridRef,
          IDCSchool, IDCTitle, IDCX, IDCY, IDOK, list);
    }
    // The failing id is turned into its package:id/entry name, so a missing list view is reported
    // under the android package rather than the app's. Only the first missing id appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
