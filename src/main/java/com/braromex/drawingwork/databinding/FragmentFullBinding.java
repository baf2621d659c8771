/*
 * Holds typed references to the views of the fragment_full layout, so callers need no findViewById
 * calls. The inflate overloads build that layout and hand its root to bind. bind looks up the
 * RelativeLayout and the TextView it needs and keeps them, with the ConstraintLayout root, in
 * final fields. The constructor is private, so every instance comes through bind and has all of
 * its fields set.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentFullBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout IDCVisirSolid;

  @NonNull
  public final TextView updateview;

  private FragmentFullBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout IDCVisirSolid, @NonNull TextView updateview) {
    this.rootView = rootView;
    this.IDCVisirSolid = IDCVisirSolid;
    this.updateview = updateview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, so the root only takes its layout params from
    // parent. The root is added by hand below, which means a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the error below.
    int id;
    missingId: {
      id = R.id.IDC_VisirSolid;
      RelativeLayout IDCVisirSolid = ViewBindings.findChildViewById(rootView, id);
      if (IDCVisirSolid == null) {
        break missingId;
      }

      id = R.id.updateview;
      TextView updateview = ViewBindings.findChildViewById(rootView, id);
      if (updateview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentFullBinding((ConstraintLayout) rootView, IDCVisirSolid, updateview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
