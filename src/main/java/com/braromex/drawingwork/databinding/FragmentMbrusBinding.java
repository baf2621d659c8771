/*
 * Inflates the fragment_mbrus layout and binds thirteen required child views into final fields
 * beside the TableLayout root: four check boxes, three buttons, two spinners, two text views, an
 * edit text and an image. Both inflate overloads pass through bind, which resolves the views in a
 * fixed order and throws on the first missing ID, so an instance always holds all thirteen. Fields
 * are set once by the private constructor and never change.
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

/**
 * Раскадровка окна изменения линии
 */
public final class FragmentMbrusBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Иконка закрытие окна:
   */
  @NonNull
  public final ImageView IDCANCEL;

  /**
   * Bound from R.id.IDC_Delet; like every view here, it must exist in the layout or bind throws.
   */
  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final CheckBox IDCExtBeg;

  @NonNull
  public final CheckBox IDCExtEnd;

  /**
   * Список видимых типов линий
   */
  @NonNull
  public final Spinner IDCListVar;

  /**
   * Стрелки начала размерной линии
   */
  @NonNull
  public final CheckBox IDCMbpBeg;

  /**
   * Стрелки Конец размерной линии
   */
  @NonNull
  public final CheckBox IDCMbpEnd;

  @NonNull
  public final TextView IDCScale;

  /**
   * Bound from IDC_School, an ID the fragment_massign layout also uses; the lookup stays within
   * this layout's root.
   */
  @NonNull
  public final Button IDCSchool;

  /**
   * Тип линины
   */
  @NonNull
  public final Spinner IDCTypeLine;

  /**
   * Толщина кисти:
   */
  @NonNull
  public final EditText IDCWidthBrus;

  /**
   * Перо PEN
   */
  @NonNull
  public final TextView IDDMBrus;

  /**
   * Кнока Применить
   */
  @NonNull
  public final Button IDOK;

  /**
   * Parameter order must follow the argument order in bind, since several parameters share a type
   * and a swap would still compile.
   */
  private FragmentMbrusBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCDelet, @NonNull CheckBox IDCExtBeg, @NonNull CheckBox IDCExtEnd,
      @NonNull Spinner IDCListVar, @NonNull CheckBox IDCMbpBeg, @NonNull CheckBox IDCMbpEnd,
      @NonNull TextView IDCScale, @NonNull Button IDCSchool, @NonNull Spinner IDCTypeLine,
      @NonNull EditText IDCWidthBrus, @NonNull TextView IDDMBrus, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCDelet = IDCDelet;
    this.IDCExtBeg = IDCExtBeg;
    this.IDCExtEnd = IDCExtEnd;
    this.IDCListVar = IDCListVar;
    this.IDCMbpBeg = IDCMbpBeg;
    this.IDCMbpEnd = IDCMbpEnd;
    this.IDCScale = IDCScale;
    this.IDCSchool = IDCSchool;
    this.IDCTypeLine = IDCTypeLine;
    this.IDCWidthBrus = IDCWidthBrus;
    this.IDDMBrus = IDDMBrus;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMbrusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMbrusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, so a non-null parent only supplies layout params and
    // addView below attaches the root. Passing true with a null parent therefore throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_mbrus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMbrusBinding bind(@NonNull View rootView) {
    // On a missing view, 'id' holds its resource ID for the error message.
    int id;
    // Lookups run in the listed order and stop at the first null, so a layout missing several
    // views reports them one per failed bind.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
        break missingId;
      }

      id = R.id.IDC_ExtBeg;
      CheckBox IDCExtBeg = ViewBindings.findChildViewById(rootView, id);
      if (IDCExtBeg == null) {
        break missingId;
      }

      id = R.id.IDC_ExtEnd;
      CheckBox IDCExtEnd = ViewBindings.findChildViewById(rootView, id);
      if (IDCExtEnd == null) {
        break missingId;
      }

      id = R.id.IDC_ListVar;
      Spinner IDCListVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCListVar == null) {
        break missingId;
      }

      // A view set to gone still counts as present here; only a view absent from the layout makes
      // the lookup fail.
      id = R.id.IDC_MbpBeg;
      CheckBox IDCMbpBeg = ViewBindings.findChildViewById(rootView, id);
      if (IDCMbpBeg == null) {
        break missingId;
      }

      id = R.id.IDC_MbpEnd;
      CheckBox IDCMbpEnd = ViewBindings.findChildViewById(rootView, id);
      if (IDCMbpEnd == null) {
        break missingId;
      }

      id = R.id.IDC_Scale;
      TextView IDCScale = ViewBindings.findChildViewById(rootView, id);
      if (IDCScale == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_TypeLine;
      Spinner IDCTypeLine = ViewBindings.findChildViewById(rootView, id);
      if (IDCTypeLine == null) {
        break missingId;
      }

      // Bound as EditText; a different widget type under IDC_WidthBrus gives a ClassCastException
      // here, not the missing-view error.
      id = R.id.IDC_WidthBrus;
      EditText IDCWidthBrus = ViewBindings.findChildViewById(rootView, id);
      if (IDCWidthBrus == null) {
        break missingId;
      }

      id = R.id.IDD_MBrus;
      TextView IDDMBrus = ViewBindings.findChildViewById(rootView, id);
      if (IDDMBrus == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Four check boxes, three buttons and two each of spinners and text views share types, so a
      // swapped argument compiles but binds the wrong widget.
      return new FragmentMbrusBinding((TableLayout) rootView, IDCANCEL, IDCDelet, IDCExtBeg,
          IDCExtEnd, IDCListVar, IDCMbpBeg, IDCMbpEnd, IDCScale, IDCSchool, IDCTypeLine,
          IDCWidthBrus, IDDMBrus, IDOK);
    }
    // Reached only by a break, so id names the first failed lookup, e.g. a missing IDOK gives a
    // name ending in id/IDOK.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
