/*
 * Binds the fragment_nuanceadd layout, a TableLayout root with eighteen required child views, to
 * typed final fields. Fourteen of those views are CheckBoxes, three are Buttons and one is an
 * ImageView. inflate builds the view tree and passes it to bind. bind resolves each id in a fixed
 * order and builds the binding only if every view exists. Otherwise it throws at the first gap, so
 * callers either get a complete set of widgets or an exception, never a partial binding. getRoot
 * returns the same TableLayout that bind received.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Field names are the layout ids minus underscores. For example, R.id.IDC_CHANG_RNet fills
 * IDCCHANGRNet and R.id.IDC_VERY_FRAG fills IDCVERYFRAG.
 */
public final class FragmentNuanceaddBinding implements ViewBinding {
  /**
   * Held as TableLayout because bind casts to it. A different root class fails with
   * ClassCastException, but only after every child lookup has passed.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCAppend;

  /**
   * The first of fourteen CheckBox fields. Each has a checked state that callers read or set
   * directly on the widget.
   */
  @NonNull
  public final CheckBox IDCAssignRntGrf;

  @NonNull
  public final CheckBox IDCCHANGRNet;

  @NonNull
  public final CheckBox IDCChartCon;

  @NonNull
  public final CheckBox IDCChkVar;

  @NonNull
  public final CheckBox IDCMbpCor;

  @NonNull
  public final CheckBox IDCMbpEquival;

  @NonNull
  public final CheckBox IDCMbpGraf;

  @NonNull
  public final CheckBox IDCMbpRnt;

  @NonNull
  public final CheckBox IDCNoExpApplet;

  @NonNull
  public final CheckBox IDCNoToast;

  @NonNull
  public final CheckBox IDCReadyProec;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final CheckBox IDCSetVar;

  @NonNull
  public final CheckBox IDCShtFRAG;

  @NonNull
  public final CheckBox IDCVERYFRAG;

  @NonNull
  public final Button IDOK;

  /**
   * Private, so bind is the sole way to build an instance, and only with views it has checked are
   * non-null.
   */
  private FragmentNuanceaddBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCAppend, @NonNull CheckBox IDCAssignRntGrf,
      @NonNull CheckBox IDCCHANGRNet, @NonNull CheckBox IDCChartCon, @NonNull CheckBox IDCChkVar,
      @NonNull CheckBox IDCMbpCor, @NonNull CheckBox IDCMbpEquival, @NonNull CheckBox IDCMbpGraf,
      @NonNull CheckBox IDCMbpRnt, @NonNull CheckBox IDCNoExpApplet,
      @NonNull CheckBox IDCNoToast, @NonNull CheckBox IDCReadyProec, @NonNull Button IDCSchool,
      @NonNull CheckBox IDCSetVar, @NonNull CheckBox IDCShtFRAG, @NonNull CheckBox IDCVERYFRAG,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAppend = IDCAppend;
    this.IDCAssignRntGrf = IDCAssignRntGrf;
    this.IDCCHANGRNet = IDCCHANGRNet;
    this.IDCChartCon = IDCChartCon;
    this.IDCChkVar = IDCChkVar;
    this.IDCMbpCor = IDCMbpCor;
    this.IDCMbpEquival = IDCMbpEquival;
    this.IDCMbpGraf = IDCMbpGraf;
    this.IDCMbpRnt = IDCMbpRnt;
    this.IDCNoExpApplet = IDCNoExpApplet;
    this.IDCNoToast = IDCNoToast;
    this.IDCReadyProec = IDCReadyProec;
    this.IDCSchool = IDCSchool;
    this.IDCSetVar = IDCSetVar;
    this.IDCShtFRAG = IDCShtFRAG;
    this.IDCVERYFRAG = IDCVERYFRAG;
    this.IDOK = IDOK;
  }

  /**
   * Returns TableLayout, a narrower type than ViewBinding's View, so callers avoid a cast.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
     * Inflate fragment nuanceadd binding.
     *
     * @param inflater The layout inflater.
     * @return The fragment nuanceadd binding.
     */
  @NonNull
  public static FragmentNuanceaddBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach. The root's layout attributes from the XML are then not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  /**
     * Inflate fragment nuanceadd binding.
     *
     * @param inflater The layout inflater.
     * @param parent The parent view group.
     * @param attachToParent Whether to attach to the parent view group.
     * @return The fragment nuanceadd binding.
     */
  @NonNull
  public static FragmentNuanceaddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned View is the layout root that bind expects
    // rather than parent. parent, when given, still shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_nuanceadd, parent, false);
    // Attaching happens manually. If attachToParent is true but parent is null, addView throws
    // NullPointerException after the tree has been built.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
     * Bind fragment nuanceadd binding.
     *
     * @param rootView The root view.
     * @return The fragment nuanceadd binding.
     */
  @NonNull
  public static FragmentNuanceaddBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // Checks go in case-sensitive ascending order of id names. If both IDC_Append and IDC_ChartCon
    // are missing, only IDC_Append is reported because it comes first.
    missingId: {
      id = R.id.IDCANCEL;
      // The target type comes from the local. A view with the right id but a wrong class throws
      // ClassCastException here rather than being treated as missing.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Append;
      Button IDCAppend = ViewBindings.findChildViewById(rootView, id);
      if (IDCAppend == null) {
        break missingId;
      }

      id = R.id.IDC_AssignRntGrf;
      CheckBox IDCAssignRntGrf = ViewBindings.findChildViewById(rootView, id);
      if (IDCAssignRntGrf == null) {
        break missingId;
      }

      id = R.id.IDC_CHANG_RNet;
      CheckBox IDCCHANGRNet = ViewBindings.findChildViewById(rootView, id);
      if (IDCCHANGRNet == null) {
        break missingId;
      }

      id = R.id.IDC_ChartCon;
      CheckBox IDCChartCon = ViewBindings.findChildViewById(rootView, id);
      if (IDCChartCon == null) {
        break missingId;
      }

      id = R.id.IDC_ChkVar;
      CheckBox IDCChkVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCChkVar == null) {
        break missingId;
      }

      id = R.id.IDC_MbpCor;
      CheckBox IDCMbpCor = ViewBindings.findChildViewById(rootView, id);
      if (IDCMbpCor == null) {
        break missingId;
      }

      id = R.id.IDC_MbpEquival;
      CheckBox IDCMbpEquival = ViewBindings.findChildViewById(rootView, id);
      if (IDCMbpEquival == null) {
        break missingId;
      }

      id = R.id.IDC_MbpGraf;
      CheckBox IDCMbpGraf = ViewBindings.findChildViewById(rootView, id);
      if (IDCMbpGraf == null) {
        break missingId;
      }

      id = R.id.IDC_MbpRnt;
      CheckBox IDCMbpRnt = ViewBindings.findChildViewById(rootView, id);
      if (IDCMbpRnt == null) {
        break missingId;
      }

      id = R.id.IDC_NoExpApplet;
      CheckBox IDCNoExpApplet = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoExpApplet == null) {
        break missingId;
      }

      id = R.id.IDC_NoToast;
      CheckBox IDCNoToast = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoToast == null) {
        break missingId;
      }

      id = R.id.IDC_ReadyProec;
      CheckBox IDCReadyProec = ViewBindings.findChildViewById(rootView, id);
      if (IDCReadyProec == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_SetVar;
      CheckBox IDCSetVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCSetVar == null) {
        break missingId;
      }

      // Trace: if IDC_Sht_FRAG is absent, fifteen lookups succeed, and this sixteenth one breaks
      // out with id set to R.id.IDC_Sht_FRAG.
      id = R.id.IDC_Sht_FRAG;
      CheckBox IDCShtFRAG = ViewBindings.findChildViewById(rootView, id);
      if (IDCShtFRAG == null) {
        break missingId;
      }

      id = R.id.IDC_VERY_FRAG;
      CheckBox IDCVERYFRAG = ViewBindings.findChildViewById(rootView, id);
      if (IDCVERYFRAG == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups found a view.
      return new FragmentNuanceaddBinding((TableLayout) rootView, IDCANCEL, IDCAppend,
          IDCAssignRntGrf, IDCCHANGRNet, IDCChartCon, IDCChkVar, IDCMbpCor, IDCMbpEquival,
          IDCMbpGraf, IDCMbpRnt, IDCNoExpApplet, IDCNoToast, IDCReadyProec, IDCSchool, IDCSetVar,
          IDCShtFRAG, IDCVERYFRAG, IDOK);
    }
    // getResourceName turns the id into the form "com.braromex.drawingwork:id/IDOK", so the message
    // names the view by its XML id.
    String missingId = rootView.getResources().getResourceName(id);
    // The label missingId and the String of the same name do not clash, since labels live in a
    // separate namespace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
