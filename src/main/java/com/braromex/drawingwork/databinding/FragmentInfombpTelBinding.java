/*
 * Turns the fragment_infombp_tel layout, rooted at a TableLayout, into one object with a typed
 * reference to each of its sixteen required child views. Both inflate overloads build the view
 * tree and pass it to bind, and bind can also wrap a tree built elsewhere. bind looks each child
 * up by ID in a fixed order and throws at the first one it cannot find. Otherwise it hands all of
 * them to the private constructor, so every instance has all fields set and they never change.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentInfombpTelBinding implements ViewBinding {
  /**
   * The exact view passed to bind, cast to TableLayout. Every public field below refers to a view
   * found beneath it.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final CheckBox IDCApp;

  @NonNull
  public final CheckBox IDCBase;

  @NonNull
  public final CheckBox IDCBirka;

  @NonNull
  public final RadioButton IDCCoordMbp;

  @NonNull
  public final CheckBox IDCDock;

  @NonNull
  public final TextView IDCInfo;

  @NonNull
  public final TextView IDCInfoEx;

  @NonNull
  public final EditText IDCIp;

  @NonNull
  public final RadioButton IDCLenRout;

  @NonNull
  public final CheckBox IDCNoMove;

  @NonNull
  public final CheckBox IDCPriory;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Spinner IDDInfoMbp;

  @NonNull
  public final Button IDOK;

  @NonNull
  public final Button IDTParInsert;

  private FragmentInfombpTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull CheckBox IDCApp, @NonNull CheckBox IDCBase, @NonNull CheckBox IDCBirka,
      @NonNull RadioButton IDCCoordMbp, @NonNull CheckBox IDCDock, @NonNull TextView IDCInfo,
      @NonNull TextView IDCInfoEx, @NonNull EditText IDCIp, @NonNull RadioButton IDCLenRout,
      @NonNull CheckBox IDCNoMove, @NonNull CheckBox IDCPriory, @NonNull Button IDCSchool,
      @NonNull Spinner IDDInfoMbp, @NonNull Button IDOK, @NonNull Button IDTParInsert) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCApp = IDCApp;
    this.IDCBase = IDCBase;
    this.IDCBirka = IDCBirka;
    this.IDCCoordMbp = IDCCoordMbp;
    this.IDCDock = IDCDock;
    this.IDCInfo = IDCInfo;
    this.IDCInfoEx = IDCInfoEx;
    this.IDCIp = IDCIp;
    this.IDCLenRout = IDCLenRout;
    this.IDCNoMove = IDCNoMove;
    this.IDCPriory = IDCPriory;
    this.IDCSchool = IDCSchool;
    this.IDDInfoMbp = IDDInfoMbp;
    this.IDOK = IDOK;
    this.IDTParInsert = IDTParInsert;
  }

  /**
   * Narrows ViewBinding's View return type to TableLayout, so callers can use table methods
   * without a cast.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater builds no LayoutParams for the root and its layout_
   * attributes are dropped. The caller must attach getRoot() to a container itself.
   */
  @NonNull
  public static FragmentInfombpTelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static FragmentInfombpTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create LayoutParams suited to parent without
    // attaching. With true it would return parent instead of root, and bind would receive the
    // container rather than the TableLayout.
    View root = inflater.inflate(R.layout.fragment_infombp_tel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown with root already
    // attached to parent.
    return bind(root);
  }

  /**
   * Lookups follow field order and stop at the first gap, so when several views are absent only
   * the first is named. A view found under an ID but of another widget type fails with
   * ClassCastException at its assignment, not with the message below.
   */
  @NonNull
  public static FragmentInfombpTelBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      // Field names drop the underscores of the IDs, so IDC_App lands in IDCApp and IDC_ip in
      // IDCIp.
      id = R.id.IDC_App;
      CheckBox IDCApp = ViewBindings.findChildViewById(rootView, id);
      if (IDCApp == null) {
        break missingId;
      }

      id = R.id.IDC_Base;
      CheckBox IDCBase = ViewBindings.findChildViewById(rootView, id);
      if (IDCBase == null) {
        break missingId;
      }

      id = R.id.IDC_Birka;
      CheckBox IDCBirka = ViewBindings.findChildViewById(rootView, id);
      if (IDCBirka == null) {
        break missingId;
      }

      id = R.id.IDC_CoordMbp;
      RadioButton IDCCoordMbp = ViewBindings.findChildViewById(rootView, id);
      if (IDCCoordMbp == null) {
        break missingId;
      }

      id = R.id.IDC_Dock;
      CheckBox IDCDock = ViewBindings.findChildViewById(rootView, id);
      if (IDCDock == null) {
        break missingId;
      }

      id = R.id.IDC_Info;
      TextView IDCInfo = ViewBindings.findChildViewById(rootView, id);
      if (IDCInfo == null) {
        break missingId;
      }

      id = R.id.IDC_InfoEx;
      TextView IDCInfoEx = ViewBindings.findChildViewById(rootView, id);
      if (IDCInfoEx == null) {
        break missingId;
      }

      id = R.id.IDC_ip;
      EditText IDCIp = ViewBindings.findChildViewById(rootView, id);
      if (IDCIp == null) {
        break missingId;
      }

      id = R.id.IDC_LenRout;
      RadioButton IDCLenRout = ViewBindings.findChildViewById(rootView, id);
      if (IDCLenRout == null) {
        break missingId;
      }

      id = R.id.IDC_NoMove;
      CheckBox IDCNoMove = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoMove == null) {
        break missingId;
      }

      id = R.id.IDC_Priory;
      CheckBox IDCPriory = ViewBindings.findChildViewById(rootView, id);
      if (IDCPriory == null) {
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

      id = R.id.IDT_ParInsert;
      Button IDTParInsert = ViewBindings.findChildViewById(rootView, id);
      if (IDTParInsert == null) {
        break missingId;
      }

      // The TableLayout cast runs only after all sixteen lookups succeed. A root of another type
      // then throws ClassCastException instead of the missing-view error.
      return new FragmentInfombpTelBinding((TableLayout) rootView, IDCANCEL, IDCApp, IDCBase,
          IDCBirka, IDCCoordMbp, IDCDock, IDCInfo, IDCInfoEx, IDCIp, IDCLenRout, IDCNoMove,
          IDCPriory, IDCSchool, IDDInfoMbp, IDOK, IDTParInsert);
    }
    // Reached only through a break. Turns the numeric ID into a name such as
    // "com.braromex.drawingwork:id/IDC_ip" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Worked case: with IDCANCEL and IDC_App found and IDC_Base absent, the third check breaks
    // with id set to R.id.IDC_Base. The message names IDC_Base, and the later thirteen views are
    // never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
