/*
 * Gives typed access to the views of the fragment_model_tel layout. It follows the same steps as
 * the other bindings: inflate creates the tree, bind confirms that each required view is present,
 * and the private constructor stores them. It exposes the same set of field names and types as
 * FragmentModelBinding, so code written against one can be adapted to the other field by field.
 * The fields are final, and bind only creates an instance once every lookup has succeeded.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Instances come only from bind, either directly or through inflate. Each field holds a view found
 * under rootView.
 */
public final class FragmentModelTelBinding implements ViewBinding {
  /**
   * This is the layout root. Its static type is TableLayout because bind casts the given view to
   * it, and getRoot returns it unchanged.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCExec;

  @NonNull
  public final EditText IDCFind;

  @NonNull
  public final TextView IDCListing;

  @NonNull
  public final Button IDCModelOper;

  @NonNull
  public final Button IDCProper;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final ScrollView IDCScrollView;

  @NonNull
  public final ImageView IDCSearch;

  @NonNull
  public final ListView IDCTextEdit;

  @NonNull
  public final TextView IDDModel;

  @NonNull
  public final Button IDOK;

  @NonNull
  public final TextView updateview;

  /**
   * Keeping the constructor private means no caller can pass a null or foreign view into a field.
   */
  private FragmentModelTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCExec, @NonNull EditText IDCFind, @NonNull TextView IDCListing,
      @NonNull Button IDCModelOper, @NonNull Button IDCProper, @NonNull Button IDCSchool,
      @NonNull ScrollView IDCScrollView, @NonNull ImageView IDCSearch, @NonNull ListView IDCTextEdit,
      @NonNull TextView IDDModel, @NonNull Button IDOK, @NonNull TextView updateview) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCExec = IDCExec;
    this.IDCFind = IDCFind;
    this.IDCListing = IDCListing;
    this.IDCModelOper = IDCModelOper;
    this.IDCProper = IDCProper;
    this.IDCSchool = IDCSchool;
    this.IDCScrollView = IDCScrollView;
    this.IDCSearch = IDCSearch;
    this.IDCTextEdit = IDCTextEdit;
    this.IDDModel = IDDModel;
    this.IDOK = IDOK;
    this.updateview = updateview;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModelTelBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload returns a detached tree. Its root has no layout params from a parent, and the
    // caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModelTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops the inflater from attaching the root itself. The parent is still used
    // to size the root, and attaching, if requested, happens just below.
    View root = inflater.inflate(R.layout.fragment_model_tel, parent, false);
    // A true flag requires a real parent, since this branch calls addView on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required ids one after another against rootView's descendants and stops at the
   * first one that is missing. Any view whose class differs from its field's type fails with
   * ClassCastException.
   */
  @NonNull
  public static FragmentModelTelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so when control breaks out of this block, id identifies
    // the view that was not found. The code after the block relies on that.
    missingId: {
      id = R.id.IDCANCEL;
      // The lookup does not consider rootView itself, only the views inside it.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Exec;
      Button IDCExec = ViewBindings.findChildViewById(rootView, id);
      if (IDCExec == null) {
        break missingId;
      }

      id = R.id.IDC_Find;
      EditText IDCFind = ViewBindings.findChildViewById(rootView, id);
      if (IDCFind == null) {
        break missingId;
      }

      id = R.id.IDC_Listing;
      TextView IDCListing = ViewBindings.findChildViewById(rootView, id);
      if (IDCListing == null) {
        break missingId;
      }

      id = R.id.IDC_ModelOper;
      Button IDCModelOper = ViewBindings.findChildViewById(rootView, id);
      if (IDCModelOper == null) {
        break missingId;
      }

      id = R.id.IDC_Proper;
      Button IDCProper = ViewBindings.findChildViewById(rootView, id);
      if (IDCProper == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_ScrollView;
      ScrollView IDCScrollView = ViewBindings.findChildViewById(rootView, id);
      if (IDCScrollView == null) {
        break missingId;
      }

      id = R.id.IDC_Search;
      ImageView IDCSearch = ViewBindings.findChildViewById(rootView, id);
      if (IDCSearch == null) {
        break missingId;
      }

      id = R.id.IDC_TextEdit;
      ListView IDCTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (IDCTextEdit == null) {
        break missingId;
      }

      id = R.id.IDD_Model;
      TextView IDDModel = ViewBindings.findChildViewById(rootView, id);
      if (IDDModel == null) {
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

      // Execution gets here only when every lookup returned a view. The cast fails if the layout
      // root is not a TableLayout.
      return new FragmentModelTelBinding((TableLayout) rootView, IDCANCEL, IDCExec, IDCFind,
          IDCListing, IDCModelOper, IDCProper, IDCSchool, IDCScrollView, IDCSearch, IDCTextEdit,
          IDDModel, IDOK, updateview);
    }
    // getResourceName gives the entry name of the last id tried, which is the missing one, so the
    // exception message can name it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
