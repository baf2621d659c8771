/*
 * Inflates the fragment_tiplist layout and binds its seven required views, rooted in a
 * TableLayout, to public final fields. inflate leads into bind, which looks each id up in a fixed
 * order. bind builds the instance through the private constructor only when all seven are found;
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

public final class FragmentTiplistBinding implements ViewBinding {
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
  public final ImageView image;

  /**
   * Bound from the platform id android.R.id.list, not from one of the app's own ids.
   */
  @NonNull
  public final ListView list;

  private FragmentTiplistBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCSchool, @NonNull TextView IDCSelect, @NonNull TextView IDCTitle,
      @NonNull Button IDOK, @NonNull ImageView image, @NonNull ListView list) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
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
  public static FragmentTiplistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTiplistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root for bind. Attaching is done by
    // hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tiplist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTiplistBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first one missing, breaks out with its id.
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

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The only lookup using a platform id, so the layout must declare this ListView as
      // @android:id/list; an app id named list would not match.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root given to bind is not a TableLayout, even when
      // all seven views were found.
      return new FragmentTiplistBinding((TableLayout) rootView, IDCANCEL, IDCSchool, IDCSelect,
          IDCTitle, IDOK, image, list);
    }
    // Reached only through a break. With IDC_Title absent, IDCANCEL, IDC_School and IDC_Select are
    // found first, and the message names IDC_Title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
