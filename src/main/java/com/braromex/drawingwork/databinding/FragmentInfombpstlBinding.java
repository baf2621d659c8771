/*
 * Binds the fragment_infombpstl layout, rooted at a TableLayout, to one object with a typed field
 * for each of its eleven required child views. The inflate overloads create the tree and delegate
 * to bind, which can also wrap a tree inflated elsewhere. bind resolves each ID in turn and throws
 * at the first miss. It passes the views to the private constructor only when all are found, so no
 * field of an instance is ever null.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentInfombpstlBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCAppend;

  @NonNull
  public final Button IDCBangle;

  @NonNull
  public final EditText IDCHang;

  @NonNull
  public final TextView IDCInfo;

  @NonNull
  public final TextView IDCInfoHang;

  @NonNull
  public final CheckBox IDCNext;

  @NonNull
  public final CheckBox IDCNoMap;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Spinner IDDInfoMbp;

  @NonNull
  public final Button IDOK;

  private FragmentInfombpstlBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCAppend, @NonNull Button IDCBangle, @NonNull EditText IDCHang,
      @NonNull TextView IDCInfo, @NonNull TextView IDCInfoHang, @NonNull CheckBox IDCNext,
      @NonNull CheckBox IDCNoMap, @NonNull Button IDCSchool, @NonNull Spinner IDDInfoMbp,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAppend = IDCAppend;
    this.IDCBangle = IDCBangle;
    this.IDCHang = IDCHang;
    this.IDCInfo = IDCInfo;
    this.IDCInfoHang = IDCInfoHang;
    this.IDCNext = IDCNext;
    this.IDCNoMap = IDCNoMap;
    this.IDCSchool = IDCSchool;
    this.IDDInfoMbp = IDDInfoMbp;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes get no LayoutParams and the caller must
   * place getRoot() in a container.
   */
  @NonNull
  public static FragmentInfombpstlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfombpstlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand below keeps root, not parent, as the view bind
    // receives, while parent still shapes the root's LayoutParams. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_infombpstl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order matters only for the error: the first absent ID in the sequence below is the one
   * reported.
   */
  @NonNull
  public static FragmentInfombpstlBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      // IDC_Append is stored in IDCAppend; every field name is its ID with the underscores
      // removed.
      id = R.id.IDC_Append;
      Button IDCAppend = ViewBindings.findChildViewById(rootView, id);
      if (IDCAppend == null) {
        break missingId;
      }

      id = R.id.IDC_Bangle;
      Button IDCBangle = ViewBindings.findChildViewById(rootView, id);
      if (IDCBangle == null) {
        break missingId;
      }

      id = R.id.IDC_Hang;
      EditText IDCHang = ViewBindings.findChildViewById(rootView, id);
      if (IDCHang == null) {
        break missingId;
      }

      id = R.id.IDC_Info;
      TextView IDCInfo = ViewBindings.findChildViewById(rootView, id);
      if (IDCInfo == null) {
        break missingId;
      }

      id = R.id.IDC_InfoHang;
      TextView IDCInfoHang = ViewBindings.findChildViewById(rootView, id);
      if (IDCInfoHang == null) {
        break missingId;
      }

      id = R.id.IDC_Next;
      CheckBox IDCNext = ViewBindings.findChildViewById(rootView, id);
      if (IDCNext == null) {
        break missingId;
      }

      id = R.id.IDC_NoMap;
      CheckBox IDCNoMap = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoMap == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDD_InfoMbp;
      Spinner IDDInfoMbp = ViewBindings.findChildViewById(rootView, id);
      if (IDDInfoMbp == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Casting here means a root that is not a TableLayout throws ClassCastException, but only
      // once all eleven children were found.
      return new FragmentInfombpstlBinding((TableLayout) rootView, IDCANCEL, IDCAppend, IDCBangle,
          IDCHang, IDCInfo, IDCInfoHang, IDCNext, IDCNoMap, IDCSchool, IDDInfoMbp, IDOK);
    }
    // Reached only through a break. If IDCANCEL, IDC_Append and IDC_Bangle are found but IDC_Hang
    // is not, id still holds R.id.IDC_Hang. The name resolved here is that ID's, and the remaining
    // seven lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
