/*
 * Inflates the fragment_massign layout and binds fourteen required child views into final fields
 * beside the TableLayout root: six check boxes, three text views, two buttons, a spinner, an edit
 * text and an image. Both inflate overloads end in bind, which resolves the views in a fixed order
 * and throws on the first ID it cannot find, so any instance carries every view. The fields are
 * set once, in the private constructor that only bind calls.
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
 * Раскадровка окна добавления обозначения
 */
public final class FragmentMassignBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Иконка закрытие окна:
   */
  @NonNull
  public final ImageView IDCANCEL;

  /**
   * Добавить комментарий
   */
  @NonNull
  public final CheckBox IDCAddComment;

  /**
   * Назначить RNet
   */
  @NonNull
  public final CheckBox IDCAssignRNET;

  /**
   * Определить буквенный шифр стрежня арматуры
   */
  @NonNull
  public final Spinner IDCAxial;

  /**
   * Bound from R.id.IDC_NoShow like the other check boxes; bind fails if the layout lacks it.
   */
  @NonNull
  public final CheckBox IDCNoShow;

  /**
   * Распилить LPolyline
   */
  @NonNull
  public final CheckBox IDCOptim;

  /**
   * Ортогональность стержня
   */
  @NonNull
  public final EditText IDCOrtoPercent;

  /**
   * Назначать RNet то информация выбирается с панели
   */
  @NonNull
  public final CheckBox IDCRntDesign;

  /**
   * Диаметр окружности скоса
   */
  @NonNull
  public final TextView IDCSTATIC1;

  /**
   * Текст внутри окружности скоса
   */
  @NonNull
  public final TextView IDCSTATIC2;

  /**
   * Поиск позици в буквенных выносках
   */
  @NonNull
  public final Button IDCSchool;

  /**
   * Текст в заголовке
   */
  @NonNull
  public final TextView IDCTBegin;

  /**
   * Местоположение RNet
   */
  @NonNull
  public final CheckBox IDCTwoPoint;

  /**
   * Кнопка Добавления шифра:
   */
  @NonNull
  public final Button IDOK;

  /**
   * Parameter order must match the argument order in bind's return statement. Types repeat here,
   * so the compiler cannot catch a swap.
   */
  private FragmentMassignBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull CheckBox IDCAddComment, @NonNull CheckBox IDCAssignRNET, @NonNull Spinner IDCAxial,
      @NonNull CheckBox IDCNoShow, @NonNull CheckBox IDCOptim, @NonNull EditText IDCOrtoPercent,
      @NonNull CheckBox IDCRntDesign, @NonNull TextView IDCSTATIC1, @NonNull TextView IDCSTATIC2,
      @NonNull Button IDCSchool, @NonNull TextView IDCTBegin, @NonNull CheckBox IDCTwoPoint,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAddComment = IDCAddComment;
    this.IDCAssignRNET = IDCAssignRNET;
    this.IDCAxial = IDCAxial;
    this.IDCNoShow = IDCNoShow;
    this.IDCOptim = IDCOptim;
    this.IDCOrtoPercent = IDCOrtoPercent;
    this.IDCRntDesign = IDCRntDesign;
    this.IDCSTATIC1 = IDCSTATIC1;
    this.IDCSTATIC2 = IDCSTATIC2;
    this.IDCSchool = IDCSchool;
    this.IDCTBegin = IDCTBegin;
    this.IDCTwoPoint = IDCTwoPoint;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMassignBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root with no parent layout params; the caller attaches it later if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMassignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so a non-null parent only supplies layout params.
    // addView below does the attaching, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_massign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMassignBinding bind(@NonNull View rootView) {
    // On a missing view, 'id' holds its resource ID for the error message.
    int id;
    // Checks run in the order listed, and only the first missing ID is reported. A layout lacking
    // several views reveals them one per failed bind.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_AddComment;
      CheckBox IDCAddComment = ViewBindings.findChildViewById(rootView, id);
      if (IDCAddComment == null) {
        break missingId;
      }

      id = R.id.IDC_AssignRNET;
      CheckBox IDCAssignRNET = ViewBindings.findChildViewById(rootView, id);
      if (IDCAssignRNET == null) {
        break missingId;
      }

      id = R.id.IDC_Axial;
      Spinner IDCAxial = ViewBindings.findChildViewById(rootView, id);
      if (IDCAxial == null) {
        break missingId;
      }

      id = R.id.IDC_NoShow;
      CheckBox IDCNoShow = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoShow == null) {
        break missingId;
      }

      id = R.id.IDC_Optim;
      CheckBox IDCOptim = ViewBindings.findChildViewById(rootView, id);
      if (IDCOptim == null) {
        break missingId;
      }

      // Bound as EditText; if the layout declares a different widget under IDC_OrtoPercent, the
      // assignment fails with a ClassCastException rather than the missing-view error.
      id = R.id.IDC_OrtoPercent;
      EditText IDCOrtoPercent = ViewBindings.findChildViewById(rootView, id);
      if (IDCOrtoPercent == null) {
        break missingId;
      }

      id = R.id.IDC_RntDesign;
      CheckBox IDCRntDesign = ViewBindings.findChildViewById(rootView, id);
      if (IDCRntDesign == null) {
        break missingId;
      }

      id = R.id.IDC_STATIC1;
      TextView IDCSTATIC1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSTATIC1 == null) {
        break missingId;
      }

      id = R.id.IDC_STATIC2;
      TextView IDCSTATIC2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCSTATIC2 == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_TBegin;
      TextView IDCTBegin = ViewBindings.findChildViewById(rootView, id);
      if (IDCTBegin == null) {
        break missingId;
      }

      id = R.id.IDC_TwoPoint;
      CheckBox IDCTwoPoint = ViewBindings.findChildViewById(rootView, id);
      if (IDCTwoPoint == null) {
        break missingId;
      }

      // IDOK is an ID that fragment_mbrus also uses. The lookup only searches below rootView, so
      // only this layout's button is found.
      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Six check boxes, three text views and two buttons share types, so a swapped argument here
      // would compile and bind the wrong widget to a field.
      return new FragmentMassignBinding((TableLayout) rootView, IDCANCEL, IDCAddComment,
          IDCAssignRNET, IDCAxial, IDCNoShow, IDCOptim, IDCOrtoPercent, IDCRntDesign, IDCSTATIC1,
          IDCSTATIC2, IDCSchool, IDCTBegin, IDCTwoPoint, IDOK);
    }
    // getResourceName gives the full package:type/entry name, e.g. a missing IDOK is reported with
    // a name ending in id/IDOK.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
