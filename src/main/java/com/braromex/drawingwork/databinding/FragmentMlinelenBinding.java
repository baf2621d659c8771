/*
 * Binds the nine child views of layout fragment_mlinelen, whose root is a TableLayout, to final
 * fields: an ImageView, two RadioButtons, two TextViews, an EditText, a CheckBox and two Buttons.
 * inflate builds the tree and hands it to bind, which looks each id up in order and throws a
 * NullPointerException naming the first missing one.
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
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentMlinelenBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final RadioButton IDCExtBeg;

  @NonNull
  public final RadioButton IDCExtEnd;

  @NonNull
  public final TextView IDCLineLen;

  /**
   * The only EditText in this binding; this class exposes the widget and reads nothing from it.
   */
  @NonNull
  public final EditText IDCNewLen;

  @NonNull
  public final CheckBox IDCReflectVar;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCTitle;

  @NonNull
  public final Button IDOK;

  /**
   * Same positional contract as the field list: the parameters, the assignments and the call in
   * bind must stay in one order.
   */
  private FragmentMlinelenBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull RadioButton IDCExtBeg, @NonNull RadioButton IDCExtEnd, @NonNull TextView IDCLineLen,
      @NonNull EditText IDCNewLen, @NonNull CheckBox IDCReflectVar, @NonNull Button IDCSchool,
      @NonNull TextView IDCTitle, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCExtBeg = IDCExtBeg;
    this.IDCExtEnd = IDCExtEnd;
    this.IDCLineLen = IDCLineLen;
    this.IDCNewLen = IDCNewLen;
    this.IDCReflectVar = IDCReflectVar;
    this.IDCSchool = IDCSchool;
    this.IDCTitle = IDCTitle;
    this.IDOK = IDOK;
  }

  /**
   * Returns the same TableLayout on every call; the binding never replaces it.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMlinelenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMlinelenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root rather than parent;
    // attachToParent true requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_mlinelen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMlinelenBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error below.
    int id;
    // Checks run with IDCANCEL first and IDOK last, so when both are absent only R.id.IDCANCEL is
    // reported.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_ExtBeg;
      RadioButton IDCExtBeg = ViewBindings.findChildViewById(rootView, id);
      if (IDCExtBeg == null) {
        break missingId;
      }

      id = R.id.IDC_ExtEnd;
      RadioButton IDCExtEnd = ViewBindings.findChildViewById(rootView, id);
      if (IDCExtEnd == null) {
        break missingId;
      }

      id = R.id.IDC_LineLen;
      TextView IDCLineLen = ViewBindings.findChildViewById(rootView, id);
      if (IDCLineLen == null) {
        break missingId;
      }

      // If the view with IDC_NewLen is a TextView but not an EditText, this lookup ends in
      // ClassCastException rather than the NullPointerException below.
      id = R.id.IDC_NewLen;
      EditText IDCNewLen = ViewBindings.findChildViewById(rootView, id);
      if (IDCNewLen == null) {
        break missingId;
      }

      id = R.id.IDC_ReflectVar;
      CheckBox IDCReflectVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCReflectVar == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Title;
      TextView IDCTitle = ViewBindings.findChildViewById(rootView, id);
      if (IDCTitle == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The TableLayout cast is checked last, after all nine views are found.
      return new FragmentMlinelenBinding((TableLayout) rootView, IDCANCEL, IDCExtBeg, IDCExtEnd,
          IDCLineLen, IDCNewLen, IDCReflectVar, IDCSchool, IDCTitle, IDOK);
    }
    // The name comes from the id that failed, for example "com.braromex.drawingwork:id/IDC_NewLen"
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
