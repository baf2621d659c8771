/*
 * Binds the fragment_export layout, a TableLayout root holding a TextView, a Button and a
 * ProgressBar, to final fields. inflate creates the tree and hands it to bind, which looks up the
 * three children in turn and constructs the holder only when none is missing.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentExportBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView ExpInfo;

  @NonNull
  public final Button IDOK;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentExportBinding(@NonNull TableLayout rootView, @NonNull TextView ExpInfo,
      @NonNull Button IDOK, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.ExpInfo = ExpInfo;
    this.IDOK = IDOK;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the explicit addView below, so the value handed to bind is always the
    // inflated TableLayout and never the parent.
    View root = inflater.inflate(R.layout.fragment_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each failed lookup breaks out with id still set to that view. ExpInfo is checked first, so
      // it is the one reported when it is absent, even if the others are missing too.
      id = R.id.ExpInfo;
      TextView ExpInfo = ViewBindings.findChildViewById(rootView, id);
      if (ExpInfo == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentExportBinding((TableLayout) rootView, ExpInfo, IDOK, progressBar);
    }
    // id names the first missing child in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
