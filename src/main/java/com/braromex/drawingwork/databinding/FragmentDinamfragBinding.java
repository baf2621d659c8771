/*
 * Wraps the seven child views of the fragment_dinamfrag layout, whose root is a TableLayout, in
 * final typed fields. Inflating through either overload ends in bind, which looks up every child
 * by ID in a fixed order. If all are found, bind returns an instance whose fields are guaranteed
 * non-null; the first failed lookup ends the search and throws a NullPointerException naming that
 * view's resource.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentDinamfragBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final Spinner IDCAllList;

  @NonNull
  public final CheckBox IDCAllReplace;

  @NonNull
  public final Spinner IDCDinamic;

  @NonNull
  public final TextView IDCInscrip2;

  /**
   * Bound from R.id.IDC_OK, which is a different ID from the IDOK used by the other layouts'
   * bindings.
   */
  @NonNull
  public final Button IDCOK;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final CheckBox IDCYesReplace;

  /**
   * Private: instances come only from bind, after every argument has been checked against null.
   */
  private FragmentDinamfragBinding(@NonNull TableLayout rootView, @NonNull Spinner IDCAllList,
      @NonNull CheckBox IDCAllReplace, @NonNull Spinner IDCDinamic, @NonNull TextView IDCInscrip2,
      @NonNull Button IDCOK, @NonNull Button IDCSchool, @NonNull CheckBox IDCYesReplace) {
    this.rootView = rootView;
    this.IDCAllList = IDCAllList;
    this.IDCAllReplace = IDCAllReplace;
    this.IDCDinamic = IDCDinamic;
    this.IDCInscrip2 = IDCInscrip2;
    this.IDCOK = IDCOK;
    this.IDCSchool = IDCSchool;
    this.IDCYesReplace = IDCYesReplace;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDinamfragBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and false, so the view is not attached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDinamfragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root itself, so bind sees the TableLayout;
    // attaching, if requested, happens just below.
    View root = inflater.inflate(R.layout.fragment_dinamfrag, parent, false);
    // attachToParent set to true with a null parent would fail at addView, so the two arguments
    // must agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDinamfragBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the child that was not
    // found.
    missingId: {
      id = R.id.IDC_AllList;
      Spinner IDCAllList = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllList == null) {
        break missingId;
      }

      // IDC_AllReplace and IDC_YesReplace are separate CheckBoxes; if both are missing, only
      // IDC_AllReplace is reported, because it is checked first.
      id = R.id.IDC_AllReplace;
      CheckBox IDCAllReplace = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllReplace == null) {
        break missingId;
      }

      id = R.id.IDC_Dinamic;
      Spinner IDCDinamic = ViewBindings.findChildViewById(rootView, id);
      if (IDCDinamic == null) {
        break missingId;
      }

      id = R.id.IDC_Inscrip2;
      TextView IDCInscrip2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCInscrip2 == null) {
        break missingId;
      }

      id = R.id.IDC_OK;
      Button IDCOK = ViewBindings.findChildViewById(rootView, id);
      if (IDCOK == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_YesReplace;
      CheckBox IDCYesReplace = ViewBindings.findChildViewById(rootView, id);
      if (IDCYesReplace == null) {
        break missingId;
      }

      // The TableLayout cast requires the root of this layout; any other root type throws a
      // ClassCastException.
      return new FragmentDinamfragBinding((TableLayout) rootView, IDCAllList, IDCAllReplace,
          IDCDinamic, IDCInscrip2, IDCOK, IDCSchool, IDCYesReplace);
    }
    // Only reached by a break; the message shows the resource name, such as
    // package:id/IDC_Dinamic, rather than the integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
