/*
 * Wraps the view tree from R.layout.fragment_chart, holding its root TableLayout plus typed
 * references to five children. inflate builds the tree and passes it to bind, which looks up each
 * child id in order and constructs the binding only when all are present. If any is absent, bind
 * throws with the first missing id's name.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Every public field is non-null once constructed, because only bind calls the private constructor
 * and it checks each view first.
 */
public final class FragmentChartBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final CheckBox IDCContinue;

  @NonNull
  public final TextView IDCLIST;

  @NonNull
  public final ScrollView IDCScrollView;

  @NonNull
  public final Button IDCStartChart;

  private FragmentChartBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull CheckBox IDCContinue, @NonNull TextView IDCLIST, @NonNull ScrollView IDCScrollView,
      @NonNull Button IDCStartChart) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCContinue = IDCContinue;
    this.IDCLIST = IDCLIST;
    this.IDCScrollView = IDCScrollView;
    this.IDCStartChart = IDCStartChart;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; if attachToParent is set,
    // parent must be non-null because it is attached by hand on the next line.
    View root = inflater.inflate(R.layout.fragment_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChartBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order, so if both IDC_Continue and IDC_StartChart are absent, the block
    // breaks at IDC_Continue and only that name appears in the message.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Continue;
      CheckBox IDCContinue = ViewBindings.findChildViewById(rootView, id);
      if (IDCContinue == null) {
        break missingId;
      }

      id = R.id.IDC_LIST;
      TextView IDCLIST = ViewBindings.findChildViewById(rootView, id);
      if (IDCLIST == null) {
        break missingId;
      }

      id = R.id.IDC_ScrollView;
      ScrollView IDCScrollView = ViewBindings.findChildViewById(rootView, id);
      if (IDCScrollView == null) {
        break missingId;
      }

      id = R.id.IDC_StartChart;
      Button IDCStartChart = ViewBindings.findChildViewById(rootView, id);
      if (IDCStartChart == null) {
        break missingId;
      }

      // The TableLayout cast comes after all lookups, so a root of another type passes the checks
      // and then fails here with ClassCastException.
      return new FragmentChartBinding((TableLayout) rootView, IDCANCEL, IDCContinue, IDCLIST,
          IDCScrollView, IDCStartChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
