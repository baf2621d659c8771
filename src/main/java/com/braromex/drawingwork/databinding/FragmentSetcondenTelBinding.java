/*
 * Binds the fragment_setconden_tel layout, whose root is a TableLayout, to nine typed fields. It
 * uses the same path as the other bindings here: inflate loads the layout, and bind resolves every
 * id before calling the private constructor. Compared with fragment_setconden, it adds an
 * IDC_Param button and has none of the IDC_Fasten, IDC_Size or IDC_Height views.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * A view binding class for the layout <code>fragment_setconden_tel</code>.
 */
@SuppressWarnings("ALL")
public final class FragmentSetcondenTelBinding implements ViewBinding {
  /**
   * Typed TableLayout, not ConstraintLayout as in FragmentSetcondenBinding; bind's cast fails for
   * any other root class.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final RelativeLayout IDCImage;

  @NonNull
  public final Spinner IDCNum;

  @NonNull
  public final Button IDCParam;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final EditText IDCX;

  @NonNull
  public final EditText IDCY;

  @NonNull
  public final Button IDOK;

  @NonNull
  public final TextView updateview;

  /**
   * Reached only from bind, after all nine lookups returned non-null views.
   */
  private FragmentSetcondenTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull RelativeLayout IDCImage, @NonNull Spinner IDCNum, @NonNull Button IDCParam,
      @NonNull Button IDCSchool, @NonNull EditText IDCX, @NonNull EditText IDCY,
      @NonNull Button IDOK, @NonNull TextView updateview) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCImage = IDCImage;
    this.IDCNum = IDCNum;
    this.IDCParam = IDCParam;
    this.IDCSchool = IDCSchool;
    this.IDCX = IDCX;
    this.IDCY = IDCY;
    this.IDOK = IDOK;
    this.updateview = updateview;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetcondenTelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetcondenTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the new root, not parent, can be returned; a null parent
    // together with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_setconden_tel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * IDC_Param is looked up between IDC_Num and IDC_School, so it is named first only when
   * IDCANCEL, IDC_Image and IDC_Num are all present.
   */
  @NonNull
  public static FragmentSetcondenTelBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Image;
      RelativeLayout IDCImage = ViewBindings.findChildViewById(rootView, id);
      if (IDCImage == null) {
        break missingId;
      }

      id = R.id.IDC_Num;
      Spinner IDCNum = ViewBindings.findChildViewById(rootView, id);
      if (IDCNum == null) {
        break missingId;
      }

      id = R.id.IDC_Param;
      Button IDCParam = ViewBindings.findChildViewById(rootView, id);
      if (IDCParam == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_X;
      EditText IDCX = ViewBindings.findChildViewById(rootView, id);
      if (IDCX == null) {
        break missingId;
      }

      id = R.id.IDC_Y;
      EditText IDCY = ViewBindings.findChildViewById(rootView, id);
      if (IDCY == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      id = R.id.updateview;
      TextView updateview = ViewBindings.findChildViewById(rootView, id);
      if (updateview == null) {
        break missingId;
      }

      // All nine views were found; a rootView that is not a TableLayout still throws
      // ClassCastException here.
      return new FragmentSetcondenTelBinding((TableLayout) rootView, IDCANCEL, IDCImage, IDCNum,
          IDCParam, IDCSchool, IDCX, IDCY, IDOK, updateview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first id in lookup order that was not found, for example
    // com.braromex.drawingwork:id/IDC_Param.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
