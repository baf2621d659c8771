/*
 * Wraps the fragment_fraginfo layout, which has a TableLayout root, in an object with ten final
 * view fields: one ImageView, six TextViews, two Buttons and one CheckBox. The inflate methods
 * build that tree from the layout and hand its root to bind. bind is also the entry point for a
 * view that is already inflated. It looks up each child in a set order and either returns a fully
 * populated holder or throws, so no partly filled instance can exist.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentFraginfoBinding implements ViewBinding {
  /**
   * getRoot returns this field, so the binding always exposes the same root that bind was given.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final TextView IDCKontInfo;

  @NonNull
  public final TextView IDCNamFrag;

  @NonNull
  public final TextView IDCNumFrag;

  @NonNull
  public final TextView IDCParam;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCStrFrag1;

  @NonNull
  public final TextView IDCStrFrag2;

  @NonNull
  public final CheckBox IDCUnFrag;

  @NonNull
  public final Button IDOK;

  /**
   * All ten views and the root are stored as given; nothing is checked here because bind has
   * already rejected nulls.
   */
  private FragmentFraginfoBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull TextView IDCKontInfo, @NonNull TextView IDCNamFrag, @NonNull TextView IDCNumFrag,
      @NonNull TextView IDCParam, @NonNull Button IDCSchool, @NonNull TextView IDCStrFrag1,
      @NonNull TextView IDCStrFrag2, @NonNull CheckBox IDCUnFrag, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCKontInfo = IDCKontInfo;
    this.IDCNamFrag = IDCNamFrag;
    this.IDCNumFrag = IDCNumFrag;
    this.IDCParam = IDCParam;
    this.IDCSchool = IDCSchool;
    this.IDCStrFrag1 = IDCStrFrag1;
    this.IDCStrFrag2 = IDCStrFrag2;
    this.IDCUnFrag = IDCUnFrag;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFraginfoBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload leaves the root unattached and without container layout parameters;
    // the caller must add it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFraginfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fraginfo, parent, false);
    if (attachToParent) {
      // addView with no index appends the root as the last child of parent, so parent must not be
      // null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFraginfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      // A miss on this first lookup breaks at once, so the message names IDCANCEL even if later
      // views are also absent.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_KontInfo;
      TextView IDCKontInfo = ViewBindings.findChildViewById(rootView, id);
      if (IDCKontInfo == null) {
        break missingId;
      }

      id = R.id.IDC_NamFrag;
      TextView IDCNamFrag = ViewBindings.findChildViewById(rootView, id);
      if (IDCNamFrag == null) {
        break missingId;
      }

      id = R.id.IDC_NumFrag;
      TextView IDCNumFrag = ViewBindings.findChildViewById(rootView, id);
      if (IDCNumFrag == null) {
        break missingId;
      }

      id = R.id.IDC_Param;
      TextView IDCParam = ViewBindings.findChildViewById(rootView, id);
      if (IDCParam == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      // IDC_StrFrag1 and IDC_StrFrag2 are distinct ids, looked up separately, and each must be
      // present on its own for bind to succeed.
      id = R.id.IDC_StrFrag1;
      TextView IDCStrFrag1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCStrFrag1 == null) {
        break missingId;
      }

      id = R.id.IDC_StrFrag2;
      TextView IDCStrFrag2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCStrFrag2 == null) {
        break missingId;
      }

      id = R.id.IDC_UnFrag;
      CheckBox IDCUnFrag = ViewBindings.findChildViewById(rootView, id);
      if (IDCUnFrag == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      return new FragmentFraginfoBinding((TableLayout) rootView, IDCANCEL, IDCKontInfo, IDCNamFrag,
          IDCNumFrag, IDCParam, IDCSchool, IDCStrFrag1, IDCStrFrag2, IDCUnFrag, IDOK);
    }
    // The NullPointerException carries the resource name of the absent view, for instance
    // com.braromex.drawingwork:id/IDC_Param.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
