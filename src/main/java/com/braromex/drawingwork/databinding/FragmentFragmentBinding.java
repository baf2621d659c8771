/*
 * Gives typed, final access to the seventeen child views of the fragment_fragment layout under its
 * TableLayout root. Inflation always ends in bind. bind checks the children one by one in a fixed
 * order and either builds the holder or throws a NullPointerException naming the first missing id.
 * Many of its ids match those in FragmentEvolventBinding, but every lookup is made against this
 * layout's own root.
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

public final class FragmentFragmentBinding implements ViewBinding {
  /**
   * Stored apart from the public view fields and exposed only through getRoot.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Spinner IDCAllList;

  @NonNull
  public final CheckBox IDCAllReplace;

  @NonNull
  public final EditText IDCComment;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final Spinner IDCDinamic;

  @NonNull
  public final Spinner IDCFragments;

  @NonNull
  public final TextView IDCInfo;

  @NonNull
  public final TextView IDCInscrip1;

  @NonNull
  public final TextView IDCInscrip2;

  @NonNull
  public final EditText IDCMashtab;

  @NonNull
  public final TextView IDCName;

  @NonNull
  public final CheckBox IDCNoChart;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Spinner IDCTypProec;

  @NonNull
  public final CheckBox IDCYesReplace;

  @NonNull
  public final Button IDOK;

  /**
   * The parameter order mirrors the lookups in bind. Several parameters share a type, such as four
   * Spinners and three CheckBoxes, so swapping two of them in the call would still compile but
   * wire views to the wrong fields.
   */
  private FragmentFragmentBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Spinner IDCAllList, @NonNull CheckBox IDCAllReplace, @NonNull EditText IDCComment,
      @NonNull Button IDCDelet, @NonNull Spinner IDCDinamic, @NonNull Spinner IDCFragments,
      @NonNull TextView IDCInfo, @NonNull TextView IDCInscrip1, @NonNull TextView IDCInscrip2,
      @NonNull EditText IDCMashtab, @NonNull TextView IDCName, @NonNull CheckBox IDCNoChart,
      @NonNull Button IDCSchool, @NonNull Spinner IDCTypProec, @NonNull CheckBox IDCYesReplace,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAllList = IDCAllList;
    this.IDCAllReplace = IDCAllReplace;
    this.IDCComment = IDCComment;
    this.IDCDelet = IDCDelet;
    this.IDCDinamic = IDCDinamic;
    this.IDCFragments = IDCFragments;
    this.IDCInfo = IDCInfo;
    this.IDCInscrip1 = IDCInscrip1;
    this.IDCInscrip2 = IDCInscrip2;
    this.IDCMashtab = IDCMashtab;
    this.IDCName = IDCName;
    this.IDCNoChart = IDCNoChart;
    this.IDCSchool = IDCSchool;
    this.IDCTypProec = IDCTypProec;
    this.IDCYesReplace = IDCYesReplace;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the layout root rather than the parent, which
    // is what bind needs to cast to TableLayout.
    View root = inflater.inflate(R.layout.fragment_fragment, parent, false);
    if (attachToParent) {
      // This path calls addView on parent directly, so a true flag with a null parent fails here
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both id and the local view are set before the null test, so after any break id names
      // exactly the view just sought.
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_AllList;
      Spinner IDCAllList = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllList == null) {
        break missingId;
      }

      id = R.id.IDC_AllReplace;
      CheckBox IDCAllReplace = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllReplace == null) {
        break missingId;
      }

      id = R.id.IDC_Comment;
      EditText IDCComment = ViewBindings.findChildViewById(rootView, id);
      if (IDCComment == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
        break missingId;
      }

      id = R.id.IDC_Dinamic;
      Spinner IDCDinamic = ViewBindings.findChildViewById(rootView, id);
      if (IDCDinamic == null) {
        break missingId;
      }

      // IDC_Fragments is looked up right after IDC_Dinamic; if both are missing, only IDC_Dinamic
      // is reported because its break comes first.
      id = R.id.IDC_Fragments;
      Spinner IDCFragments = ViewBindings.findChildViewById(rootView, id);
      if (IDCFragments == null) {
        break missingId;
      }

      id = R.id.IDC_Info;
      TextView IDCInfo = ViewBindings.findChildViewById(rootView, id);
      if (IDCInfo == null) {
        break missingId;
      }

      id = R.id.IDC_Inscrip1;
      TextView IDCInscrip1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCInscrip1 == null) {
        break missingId;
      }

      id = R.id.IDC_Inscrip2;
      TextView IDCInscrip2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCInscrip2 == null) {
        break missingId;
      }

      // The lookup result is cast to the declared EditText type. A view of an unrelated class
      // under this id would raise ClassCastException instead of reaching the null check.
      id = R.id.IDC_Mashtab;
      EditText IDCMashtab = ViewBindings.findChildViewById(rootView, id);
      if (IDCMashtab == null) {
        break missingId;
      }

      id = R.id.IDC_Name;
      TextView IDCName = ViewBindings.findChildViewById(rootView, id);
      if (IDCName == null) {
        break missingId;
      }

      id = R.id.IDC_NoChart;
      CheckBox IDCNoChart = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoChart == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_TypProec;
      Spinner IDCTypProec = ViewBindings.findChildViewById(rootView, id);
      if (IDCTypProec == null) {
        break missingId;
      }

      id = R.id.IDC_YesReplace;
      CheckBox IDCYesReplace = ViewBindings.findChildViewById(rootView, id);
      if (IDCYesReplace == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned views; the root cast is the last step
      // that can still fail.
      return new FragmentFragmentBinding((TableLayout) rootView, IDCANCEL, IDCAllList, IDCAllReplace,
          IDCComment, IDCDelet, IDCDinamic, IDCFragments, IDCInfo, IDCInscrip1, IDCInscrip2,
          IDCMashtab, IDCName, IDCNoChart, IDCSchool, IDCTypProec, IDCYesReplace, IDOK);
    }
    // The resource id left by the failing lookup is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
