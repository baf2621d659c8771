/*
 * Binds the fragment_mpleat layout to typed fields so callers reach its fourteen widgets without
 * looking them up. Both inflate overloads inflate the layout and pass the view to bind, and a
 * caller that already holds an inflated view can call bind directly. bind looks the ids up in a
 * fixed order and builds an instance only once every view is found, so no instance exists with a
 * missing widget. The first id that yields no view ends the lookup with a NullPointerException
 * naming that resource.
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

public final class FragmentMpleatBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Field names are the layout ids with underscores dropped, so R.id.IDC_BegLeft becomes
   * IDCBegLeft, while IDCANCEL and IDOK keep their id names unchanged.
   */
  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final CheckBox IDCBegLeft;

  @NonNull
  public final CheckBox IDCBegRight;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final CheckBox IDCEndLeft;

  @NonNull
  public final CheckBox IDCEndRight;

  @NonNull
  public final EditText IDCNamKont;

  @NonNull
  public final TextView IDCScale;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final EditText IDCWidthBeg;

  @NonNull
  public final Spinner IDCWidthBegVar;

  @NonNull
  public final EditText IDCWidthEnd;

  @NonNull
  public final Spinner IDCWidthEndVar;

  @NonNull
  public final Button IDOK;

  /**
   * Private, so bind is the only way to get an instance; it stores the views unchecked and relies
   * on bind having already ruled out every null.
   */
  private FragmentMpleatBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull CheckBox IDCBegLeft, @NonNull CheckBox IDCBegRight, @NonNull Button IDCDelet,
      @NonNull CheckBox IDCEndLeft, @NonNull CheckBox IDCEndRight, @NonNull EditText IDCNamKont,
      @NonNull TextView IDCScale, @NonNull Button IDCSchool, @NonNull EditText IDCWidthBeg,
      @NonNull Spinner IDCWidthBegVar, @NonNull EditText IDCWidthEnd,
      @NonNull Spinner IDCWidthEndVar, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCBegLeft = IDCBegLeft;
    this.IDCBegRight = IDCBegRight;
    this.IDCDelet = IDCDelet;
    this.IDCEndLeft = IDCEndLeft;
    this.IDCEndRight = IDCEndRight;
    this.IDCNamKont = IDCNamKont;
    this.IDCScale = IDCScale;
    this.IDCSchool = IDCSchool;
    this.IDCWidthBeg = IDCWidthBeg;
    this.IDCWidthBegVar = IDCWidthBegVar;
    this.IDCWidthEnd = IDCWidthEnd;
    this.IDCWidthEndVar = IDCWidthEndVar;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    // ViewBinding declares a View return; narrowing it to TableLayout holds because bind cast the
    // root to that type.
    return rootView;
  }

  @NonNull
  public static FragmentMpleatBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to take the root's layout parameters from, and
    // the returned root is in no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMpleatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mpleat, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it; the view is
    // added before bind runs, so if bind throws the root is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMpleatBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // A view of another class under an id fails with ClassCastException at its assignment
      // instead of reaching the NullPointerException below.
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_BegLeft;
      CheckBox IDCBegLeft = ViewBindings.findChildViewById(rootView, id);
      if (IDCBegLeft == null) {
        break missingId;
      }

      id = R.id.IDC_BegRight;
      CheckBox IDCBegRight = ViewBindings.findChildViewById(rootView, id);
      if (IDCBegRight == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
        break missingId;
      }

      id = R.id.IDC_EndLeft;
      CheckBox IDCEndLeft = ViewBindings.findChildViewById(rootView, id);
      if (IDCEndLeft == null) {
        break missingId;
      }

      id = R.id.IDC_EndRight;
      CheckBox IDCEndRight = ViewBindings.findChildViewById(rootView, id);
      if (IDCEndRight == null) {
        break missingId;
      }

      id = R.id.IDC_NamKont;
      EditText IDCNamKont = ViewBindings.findChildViewById(rootView, id);
      if (IDCNamKont == null) {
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

      id = R.id.IDC_WidthBeg;
      EditText IDCWidthBeg = ViewBindings.findChildViewById(rootView, id);
      if (IDCWidthBeg == null) {
        break missingId;
      }

      id = R.id.IDC_WidthBegVar;
      Spinner IDCWidthBegVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCWidthBegVar == null) {
        break missingId;
      }

      id = R.id.IDC_WidthEnd;
      EditText IDCWidthEnd = ViewBindings.findChildViewById(rootView, id);
      if (IDCWidthEnd == null) {
        break missingId;
      }

      id = R.id.IDC_WidthEndVar;
      Spinner IDCWidthEndVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCWidthEndVar == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The layout's root must be a TableLayout; any other root throws ClassCastException here
      // even after all fourteen lookups succeed.
      return new FragmentMpleatBinding((TableLayout) rootView, IDCANCEL, IDCBegLeft, IDCBegRight,
          IDCDelet, IDCEndLeft, IDCEndRight, IDCNamKont, IDCScale, IDCSchool, IDCWidthBeg,
          IDCWidthBegVar, IDCWidthEnd, IDCWidthEndVar, IDOK);
    }
    // For a layout that holds IDCANCEL but lacks IDC_BegLeft, id ends as R.id.IDC_BegLeft and the
    // message carries a name of the form package:id/IDC_BegLeft.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
