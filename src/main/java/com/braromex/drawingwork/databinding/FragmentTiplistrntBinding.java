/*
 * Inflates the fragment_tiplistrnt layout and binds its eleven required views, under a TableLayout
 * root, to public final fields. Its views are those of fragment_tiplist plus four ImageViews,
 * IDCIndicat0 to IDCIndicat3, which are looked up right after IDCANCEL. inflate leads into bind,
 * which checks every id in order and calls the private constructor only when all are found;
 * otherwise it throws a NullPointerException naming the first missing id.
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

public final class FragmentTiplistrntBinding implements ViewBinding {
  /**
   * Private and returned unchanged by getRoot; it is the same object that bind received, after the
   * cast.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  /**
   * IDCIndicat0 to IDCIndicat3 are four separate ImageView fields with no shared array, so code
   * that updates them by number has to pick the field itself.
   */
  @NonNull
  public final ImageView IDCIndicat0;

  @NonNull
  public final ImageView IDCIndicat1;

  @NonNull
  public final ImageView IDCIndicat2;

  @NonNull
  public final ImageView IDCIndicat3;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCSelect;

  @NonNull
  public final TextView IDCTitle;

  @NonNull
  public final Button IDOK;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ListView list;

  /**
   * Private, so only bind creates instances. Neighbouring ImageView parameters (IDCANCEL, the four
   * IDCIndicat views) share a type, so reordering them here or in bind would compile and silently
   * swap views.
   */
  private FragmentTiplistrntBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull ImageView IDCIndicat0, @NonNull ImageView IDCIndicat1,
      @NonNull ImageView IDCIndicat2, @NonNull ImageView IDCIndicat3, @NonNull Button IDCSchool,
      @NonNull TextView IDCSelect, @NonNull TextView IDCTitle, @NonNull Button IDOK,
      @NonNull ImageView image, @NonNull ListView list) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCIndicat0 = IDCIndicat0;
    this.IDCIndicat1 = IDCIndicat1;
    this.IDCIndicat2 = IDCIndicat2;
    this.IDCIndicat3 = IDCIndicat3;
    this.IDCSchool = IDCSchool;
    this.IDCSelect = IDCSelect;
    this.IDCTitle = IDCTitle;
    this.IDOK = IDOK;
    this.image = image;
    this.list = list;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTiplistrntBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTiplistrntBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the new root, not the parent, reaches bind; a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_tiplistrnt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTiplistrntBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      // id is assigned before each lookup, so a break leaves it pointing at the view that failed.
      // With IDC_Indicat1 absent, the error names IDC_Indicat1 even if later views are also
      // missing.
      id = R.id.IDC_Indicat0;
      ImageView IDCIndicat0 = ViewBindings.findChildViewById(rootView, id);
      if (IDCIndicat0 == null) {
        break missingId;
      }

      id = R.id.IDC_Indicat1;
      ImageView IDCIndicat1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCIndicat1 == null) {
        break missingId;
      }

      id = R.id.IDC_Indicat2;
      ImageView IDCIndicat2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCIndicat2 == null) {
        break missingId;
      }

      id = R.id.IDC_Indicat3;
      ImageView IDCIndicat3 = ViewBindings.findChildViewById(rootView, id);
      if (IDCIndicat3 == null) {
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

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Uses the platform id, so the layout's ListView must carry @android:id/list rather than an
      // app-defined id.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast to TableLayout is the last check; a different root type throws ClassCastException
      // here, after all eleven lookups succeed.
      return new FragmentTiplistrntBinding((TableLayout) rootView, IDCANCEL, IDCIndicat0,
          IDCIndicat1, IDCIndicat2, IDCIndicat3, IDCSchool, IDCSelect, IDCTitle, IDOK, image, list);
    }
    // getResourceName gives the full package:type/entry name of the first missing id for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
