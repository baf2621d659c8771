/*
 * Binds the fragment_newpage layout, a TableLayout root with twelve required child views: two
 * spinners, three edit texts, two radio buttons, a check box, three buttons and an image view. The
 * inflate overloads create the views and pass the root to bind. bind can also be called directly
 * on an existing root. It resolves the ids one at a time and constructs the binding only after
 * every lookup succeeds. The first id that cannot be found stops the process with an exception
 * naming that id.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentNewpageBinding implements ViewBinding {
  /**
   * The same object bind received, cast to TableLayout; getRoot hands it back unchanged.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Spinner IDCBasicUnit;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final CheckBox IDCDesign3D;

  @NonNull
  public final Spinner IDCFiles;

  @NonNull
  public final RadioButton IDCGOST;

  @NonNull
  public final RadioButton IDCISO;

  @NonNull
  public final EditText IDCM1;

  @NonNull
  public final EditText IDCM2;

  @NonNull
  public final EditText IDCNewName;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Button IDOK;

  /**
   * Reachable only from bind, after every view has been found, so none of the stored references
   * can be null.
   */
  private FragmentNewpageBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Spinner IDCBasicUnit, @NonNull Button IDCDelet, @NonNull CheckBox IDCDesign3D,
      @NonNull Spinner IDCFiles, @NonNull RadioButton IDCGOST, @NonNull RadioButton IDCISO,
      @NonNull EditText IDCM1, @NonNull EditText IDCM2, @NonNull EditText IDCNewName,
      @NonNull Button IDCSchool, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCBasicUnit = IDCBasicUnit;
    this.IDCDelet = IDCDelet;
    this.IDCDesign3D = IDCDesign3D;
    this.IDCFiles = IDCFiles;
    this.IDCGOST = IDCGOST;
    this.IDCISO = IDCISO;
    this.IDCM1 = IDCM1;
    this.IDCM2 = IDCM2;
    this.IDCNewName = IDCNewName;
    this.IDCSchool = IDCSchool;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewpageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates detached and without a parent; the returned root still has to be
    // attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root instead of parent, and parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_newpage, parent, false);
    // parent is nullable in the signature but must be non-null whenever attachToParent is true, or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewpageBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, if the lookup fails, it still holds the id that failed.
    int id;
    // Each null lookup exits this block early, so the constructor call at its end runs only when
    // all twelve views were found.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_BasicUnit;
      Spinner IDCBasicUnit = ViewBindings.findChildViewById(rootView, id);
      if (IDCBasicUnit == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
        break missingId;
      }

      id = R.id.IDC_Design3D;
      CheckBox IDCDesign3D = ViewBindings.findChildViewById(rootView, id);
      if (IDCDesign3D == null) {
        break missingId;
      }

      id = R.id.IDC_Files;
      Spinner IDCFiles = ViewBindings.findChildViewById(rootView, id);
      if (IDCFiles == null) {
        break missingId;
      }

      id = R.id.IDC_GOST;
      RadioButton IDCGOST = ViewBindings.findChildViewById(rootView, id);
      if (IDCGOST == null) {
        break missingId;
      }

      id = R.id.IDC_ISO;
      RadioButton IDCISO = ViewBindings.findChildViewById(rootView, id);
      if (IDCISO == null) {
        break missingId;
      }

      id = R.id.IDC_M1;
      EditText IDCM1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCM1 == null) {
        break missingId;
      }

      id = R.id.IDC_M2;
      EditText IDCM2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCM2 == null) {
        break missingId;
      }

      id = R.id.IDC_NewName;
      EditText IDCNewName = ViewBindings.findChildViewById(rootView, id);
      if (IDCNewName == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Casting here means a root that is not a TableLayout throws a ClassCastException, but only
      // after all twelve ids have resolved.
      return new FragmentNewpageBinding((TableLayout) rootView, IDCANCEL, IDCBasicUnit, IDCDelet,
          IDCDesign3D, IDCFiles, IDCGOST, IDCISO, IDCM1, IDCM2, IDCNewName, IDCSchool, IDOK);
    }
    // If, say, IDC_GOST is absent, the earlier lookups pass, id is left at R.id.IDC_GOST, and its
    // resource name is what the exception message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
