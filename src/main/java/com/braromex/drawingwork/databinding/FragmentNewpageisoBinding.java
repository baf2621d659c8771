/*
 * Binds the fragment_newpageiso layout, a TableLayout root with ten required child views, to typed
 * final fields. Both inflate overloads create the layout and hand its root to bind, and bind also
 * accepts an already inflated root. bind checks the ids in a fixed order and returns a binding
 * only when every lookup succeeds. Otherwise it throws a NullPointerException that names the first
 * id it could not find.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentNewpageisoBinding implements ViewBinding {
  /**
   * Holds the root after bind casts it to TableLayout, and is exposed through getRoot.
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
   * Private, so instances exist only through bind, and each field is set exactly once here.
   */
  private FragmentNewpageisoBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Spinner IDCBasicUnit, @NonNull Button IDCDelet, @NonNull CheckBox IDCDesign3D,
      @NonNull Spinner IDCFiles, @NonNull EditText IDCM1, @NonNull EditText IDCM2,
      @NonNull EditText IDCNewName, @NonNull Button IDCSchool, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCBasicUnit = IDCBasicUnit;
    this.IDCDelet = IDCDelet;
    this.IDCDesign3D = IDCDesign3D;
    this.IDCFiles = IDCFiles;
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
  public static FragmentNewpageisoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false, so the new root is not
    // in any hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewpageisoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is required so the returned view is the layout root that bind searches, not the parent
    // it might be added to.
    View root = inflater.inflate(R.layout.fragment_newpageiso, parent, false);
    // attachToParent true with a null parent calls addView on null and throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewpageisoBinding bind(@NonNull View rootView) {
    // After a failed lookup this still holds the id of the view that was not found, and the
    // message below is built from it.
    int id;
    // Breaking out of this labeled block on the first null skips all remaining lookups and the
    // return, and jumps straight to the throw.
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

      // Reached only after all ten views have been found; the TableLayout cast throws
      // ClassCastException if the root has another type.
      return new FragmentNewpageisoBinding((TableLayout) rootView, IDCANCEL, IDCBasicUnit,
          IDCDelet, IDCDesign3D, IDCFiles, IDCM1, IDCM2, IDCNewName, IDCSchool, IDOK);
    }
    // For example, if every view except IDC_NewName exists, id equals R.id.IDC_NewName here and
    // the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
