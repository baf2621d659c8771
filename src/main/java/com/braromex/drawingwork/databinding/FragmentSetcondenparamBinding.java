/*
 * Binds fragment_setcondenparam, a TableLayout root holding 15 views. Each view's id, field name
 * and widget type also appear in FragmentSetcondenBinding. Callers get an instance from inflate or
 * bind. bind looks up each id in turn and throws at the first absent one, so a returned binding
 * has all 15 fields set. Unlike the other two layouts, it has no IDCANCEL view, and IDOK is looked
 * up last.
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

/**
 * A view binding class for the layout <code>fragment_setcondenparam</code>.
 */
@SuppressWarnings("ALL")
public final class FragmentSetcondenparamBinding implements ViewBinding {
  /**
   * The root class must be TableLayout, or the cast in bind throws ClassCastException after the
   * child lookups.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCBright;

  @NonNull
  public final ImageView IDCColor;

  /**
   * No RadioGroup is bound for this layout, so these four buttons are the only fields for
   * IDC_Fasten to IDC_Fasten4; each is looked up from the root by its own id.
   */
  @NonNull
  public final RadioButton IDCFasten;

  @NonNull
  public final RadioButton IDCFasten2;

  @NonNull
  public final RadioButton IDCFasten3;

  @NonNull
  public final RadioButton IDCFasten4;

  @NonNull
  public final EditText IDCHeight;

  @NonNull
  public final CheckBox IDCKeyColor;

  @NonNull
  public final EditText IDCName;

  @NonNull
  public final TextView IDCNameConDen;

  @NonNull
  public final EditText IDCRange;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final EditText IDCSizeX;

  @NonNull
  public final EditText IDCSizeY;

  @NonNull
  public final Button IDOK;

  /**
   * Private; bind calls it only after each of the 15 lookups returned a view.
   */
  private FragmentSetcondenparamBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCBright,
      @NonNull ImageView IDCColor, @NonNull RadioButton IDCFasten, @NonNull RadioButton IDCFasten2,
      @NonNull RadioButton IDCFasten3, @NonNull RadioButton IDCFasten4,
      @NonNull EditText IDCHeight, @NonNull CheckBox IDCKeyColor, @NonNull EditText IDCName,
      @NonNull TextView IDCNameConDen, @NonNull EditText IDCRange, @NonNull Button IDCSchool,
      @NonNull EditText IDCSizeX, @NonNull EditText IDCSizeY, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCBright = IDCBright;
    this.IDCColor = IDCColor;
    this.IDCFasten = IDCFasten;
    this.IDCFasten2 = IDCFasten2;
    this.IDCFasten3 = IDCFasten3;
    this.IDCFasten4 = IDCFasten4;
    this.IDCHeight = IDCHeight;
    this.IDCKeyColor = IDCKeyColor;
    this.IDCName = IDCName;
    this.IDCNameConDen = IDCNameConDen;
    this.IDCRange = IDCRange;
    this.IDCSchool = IDCSchool;
    this.IDCSizeX = IDCSizeX;
    this.IDCSizeY = IDCSizeY;
    this.IDOK = IDOK;
  }

  /**
   * Returns the same TableLayout that bind cast, so callers need no further cast.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetcondenparamBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetcondenparamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching. The addView below attaches, so the return
    // value is the new root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_setcondenparam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a failed lookup leaves the root already added to parent.
    return bind(root);
  }

  /**
   * rootView must be a TableLayout containing all 15 ids; a tree with any of them missing gets no
   * binding, only an exception.
   */
  @NonNull
  public static FragmentSetcondenparamBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // The first lookup is IDC_Bright because this layout has no IDCANCEL, so a missing
      // IDC_Bright is reported before any other missing id.
      id = R.id.IDC_Bright;
      ImageView IDCBright = ViewBindings.findChildViewById(rootView, id);
      if (IDCBright == null) {
        break missingId;
      }

      id = R.id.IDC_Color;
      ImageView IDCColor = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor == null) {
        break missingId;
      }

      id = R.id.IDC_Fasten;
      RadioButton IDCFasten = ViewBindings.findChildViewById(rootView, id);
      if (IDCFasten == null) {
        break missingId;
      }

      id = R.id.IDC_Fasten2;
      RadioButton IDCFasten2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCFasten2 == null) {
        break missingId;
      }

      id = R.id.IDC_Fasten3;
      RadioButton IDCFasten3 = ViewBindings.findChildViewById(rootView, id);
      if (IDCFasten3 == null) {
        break missingId;
      }

      id = R.id.IDC_Fasten4;
      RadioButton IDCFasten4 = ViewBindings.findChildViewById(rootView, id);
      if (IDCFasten4 == null) {
        break missingId;
      }

      id = R.id.IDC_Height;
      EditText IDCHeight = ViewBindings.findChildViewById(rootView, id);
      if (IDCHeight == null) {
        break missingId;
      }

      id = R.id.IDC_KeyColor;
      CheckBox IDCKeyColor = ViewBindings.findChildViewById(rootView, id);
      if (IDCKeyColor == null) {
        break missingId;
      }

      id = R.id.IDC_Name;
      EditText IDCName = ViewBindings.findChildViewById(rootView, id);
      if (IDCName == null) {
        break missingId;
      }

      id = R.id.IDC_NameConDen;
      TextView IDCNameConDen = ViewBindings.findChildViewById(rootView, id);
      if (IDCNameConDen == null) {
        break missingId;
      }

      id = R.id.IDC_Range;
      EditText IDCRange = ViewBindings.findChildViewById(rootView, id);
      if (IDCRange == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_SizeX;
      EditText IDCSizeX = ViewBindings.findChildViewById(rootView, id);
      if (IDCSizeX == null) {
        break missingId;
      }

      id = R.id.IDC_SizeY;
      EditText IDCSizeY = ViewBindings.findChildViewById(rootView, id);
      if (IDCSizeY == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Runs only when none of the 15 lookups broke out of the block.
      return new FragmentSetcondenparamBinding((TableLayout) rootView, IDCBright, IDCColor,
          IDCFasten, IDCFasten2, IDCFasten3, IDCFasten4, IDCHeight, IDCKeyColor, IDCName,
          IDCNameConDen, IDCRange, IDCSchool, IDCSizeX, IDCSizeY, IDOK);
    }
    // If IDC_Range is missing, for example, the message ends in
    // com.braromex.drawingwork:id/IDC_Range.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception reaches callers of both inflate overloads unchanged, naming only the
    // first missing id in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
