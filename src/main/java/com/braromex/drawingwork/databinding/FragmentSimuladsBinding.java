/*
 * Binds the fragment_simulads layout, whose root is a TableLayout holding four required child
 * views, to typed public fields. Inflation runs through the two inflate overloads into bind, which
 * looks the four views up by id in a fixed order. Only then does bind call the private
 * constructor, so no field of a built instance is null.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentSimuladsBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDOK;

  @NonNull
  public final TextView SimulAds1;

  @NonNull
  public final TextView SimulAds2;

  /**
   * Only bind calls this, after every argument has been checked against null.
   */
  private FragmentSimuladsBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDOK, @NonNull TextView SimulAds1, @NonNull TextView SimulAds2) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDOK = IDOK;
    this.SimulAds1 = SimulAds1;
    this.SimulAds2 = SimulAds2;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimuladsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimuladsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attachment is done separately with addView
    // when attachToParent is true, and bind then runs on the same root either way.
    View root = inflater.inflate(R.layout.fragment_simulads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimuladsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // A missing view breaks out with id left at that view's id; for example, if IDOK is absent,
    // SimulAds1 and SimulAds2 are never searched and the reported name ends in id/IDOK.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      id = R.id.SimulAds1;
      TextView SimulAds1 = ViewBindings.findChildViewById(rootView, id);
      if (SimulAds1 == null) {
        break missingId;
      }

      id = R.id.SimulAds2;
      TextView SimulAds2 = ViewBindings.findChildViewById(rootView, id);
      if (SimulAds2 == null) {
        break missingId;
      }

      return new FragmentSimuladsBinding((TableLayout) rootView, IDCANCEL, IDOK, SimulAds1,
          SimulAds2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
