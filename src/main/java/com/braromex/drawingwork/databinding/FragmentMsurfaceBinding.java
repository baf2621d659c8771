/*
 * Binds the fragment_msurface layout, whose root is a ConstraintLayout, to typed references for
 * seventeen child views: six check boxes, six buttons, four text views and one image view. The
 * inflate overloads inflate the layout and pass its root to bind; bind can also be called on a
 * view inflated elsewhere. bind resolves the children one by one in a fixed order and constructs
 * the binding only once all of them are found, so no field is ever null. The first absent view
 * aborts the lookups with an exception naming its resource id.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentMsurfaceBinding implements ViewBinding {
  /**
   * bind casts its argument to ConstraintLayout before storing it here, so a layout whose root has
   * another type fails with a ClassCastException after all child lookups have passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCAllNoCont;

  @NonNull
  public final Button IDCAllNoShow;

  @NonNull
  public final Button IDCAllShow;

  @NonNull
  public final CheckBox IDCAuto;

  @NonNull
  public final CheckBox IDCBack;

  @NonNull
  public final CheckBox IDCCreateSurface;

  @NonNull
  public final CheckBox IDCDubl;

  @NonNull
  public final CheckBox IDCLater;

  @NonNull
  public final CheckBox IDCNoContur;

  @NonNull
  public final Button IDCRefresh;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCSide1;

  @NonNull
  public final TextView IDCSide2;

  @NonNull
  public final TextView IDCSideTxt;

  @NonNull
  public final Button IDOK;

  /**
   * The only view here whose id carries no IDC or IDOK prefix; the field name matches the id
   * exactly.
   */
  @NonNull
  public final TextView updateview;

  /**
   * Private so that only bind creates instances, and only with views it has already checked for
   * null.
   */
  private FragmentMsurfaceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCAllNoCont, @NonNull Button IDCAllNoShow, @NonNull Button IDCAllShow,
      @NonNull CheckBox IDCAuto, @NonNull CheckBox IDCBack, @NonNull CheckBox IDCCreateSurface,
      @NonNull CheckBox IDCDubl, @NonNull CheckBox IDCLater, @NonNull CheckBox IDCNoContur,
      @NonNull Button IDCRefresh, @NonNull Button IDCSchool, @NonNull TextView IDCSide1,
      @NonNull TextView IDCSide2, @NonNull TextView IDCSideTxt, @NonNull Button IDOK,
      @NonNull TextView updateview) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAllNoCont = IDCAllNoCont;
    this.IDCAllNoShow = IDCAllNoShow;
    this.IDCAllShow = IDCAllShow;
    this.IDCAuto = IDCAuto;
    this.IDCBack = IDCBack;
    this.IDCCreateSurface = IDCCreateSurface;
    this.IDCDubl = IDCDubl;
    this.IDCLater = IDCLater;
    this.IDCNoContur = IDCNoContur;
    this.IDCRefresh = IDCRefresh;
    this.IDCSchool = IDCSchool;
    this.IDCSide1 = IDCSide1;
    this.IDCSide2 = IDCSide2;
    this.IDCSideTxt = IDCSideTxt;
    this.IDOK = IDOK;
    this.updateview = updateview;
  }

  /**
   * Returns the same view bind was given, narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, via the three-argument overload.
   */
  @NonNull
  public static FragmentMsurfaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsurfaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching is done by addView below, so a true attachToParent
    // with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_msurface, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already in parent, if attached, before bind runs, so a failing lookup still
    // leaves it attached.
    return bind(root);
  }

  @NonNull
  public static FragmentMsurfaceBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Lookups run in this order, and each one reassigns id before searching, so when a break
    // leaves the block id names the view that was not found.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_AllNoCont;
      Button IDCAllNoCont = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllNoCont == null) {
        break missingId;
      }

      id = R.id.IDC_AllNoShow;
      Button IDCAllNoShow = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllNoShow == null) {
        break missingId;
      }

      id = R.id.IDC_AllShow;
      Button IDCAllShow = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllShow == null) {
        break missingId;
      }

      id = R.id.IDC_Auto;
      CheckBox IDCAuto = ViewBindings.findChildViewById(rootView, id);
      if (IDCAuto == null) {
        break missingId;
      }

      id = R.id.IDC_Back;
      CheckBox IDCBack = ViewBindings.findChildViewById(rootView, id);
      if (IDCBack == null) {
        break missingId;
      }

      id = R.id.IDC_CreateSurface;
      CheckBox IDCCreateSurface = ViewBindings.findChildViewById(rootView, id);
      if (IDCCreateSurface == null) {
        break missingId;
      }

      id = R.id.IDC_Dubl;
      CheckBox IDCDubl = ViewBindings.findChildViewById(rootView, id);
      if (IDCDubl == null) {
        break missingId;
      }

      id = R.id.IDC_Later;
      CheckBox IDCLater = ViewBindings.findChildViewById(rootView, id);
      if (IDCLater == null) {
        break missingId;
      }

      id = R.id.IDC_NoContur;
      CheckBox IDCNoContur = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoContur == null) {
        break missingId;
      }

      id = R.id.IDC_Refresh;
      Button IDCRefresh = ViewBindings.findChildViewById(rootView, id);
      if (IDCRefresh == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Side1;
      TextView IDCSide1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSide1 == null) {
        break missingId;
      }

      id = R.id.IDC_Side2;
      TextView IDCSide2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSide2 == null) {
        break missingId;
      }

      id = R.id.IDC_SideTxt;
      TextView IDCSideTxt = ViewBindings.findChildViewById(rootView, id);
      if (IDCSideTxt == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The last lookup; reaching the constructor below needs all seventeen views present.
      id = R.id.updateview;
      TextView updateview = ViewBindings.findChildViewById(rootView, id);
      if (updateview == null) {
        break missingId;
      }

      // Returned from inside the labeled block, so the throw after it runs only when some break
      // was taken.
      return new FragmentMsurfaceBinding((ConstraintLayout) rootView, IDCANCEL, IDCAllNoCont,
          IDCAllNoShow, IDCAllShow, IDCAuto, IDCBack, IDCCreateSurface, IDCDubl, IDCLater,
          IDCNoContur, IDCRefresh, IDCSchool, IDCSide1, IDCSide2, IDCSideTxt, IDOK, updateview);
    }
    // Resolves the failing id to its resource name; for instance, if IDC_Auto and IDC_Later were
    // both absent, only IDC_Auto is named, since it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
