/*
 * Wraps the views of the fragment_model layout so callers can reach them as typed fields instead
 * of looking each one up by id. Either inflate overload builds the view tree, attaches it to a
 * parent only when asked, and hands the root to bind. bind checks that every required view exists
 * under that root and then builds the object. An instance exists only once every field has been
 * filled. After that the fields never change.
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
 * Holds one finished lookup per layout view, and every field is final. Code that keeps an instance
 * therefore keeps the whole view tree reachable.
 */
public final class FragmentModelBinding implements ViewBinding {
  /**
   * getRoot returns this field typed as TableLayout, because bind casts the root it is given to
   * that class.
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
   * Private, so bind is the only way to get an instance. As a result, each field points at a view
   * found under this same root.
   */
  private FragmentModelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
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
  public static FragmentModelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params taken from a parent.
    // The caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root. Attaching is left
    // to the explicit addView below, which runs before bind.
    View root = inflater.inflate(R.layout.fragment_model, parent, false);
    // When attachToParent is true, the caller must supply a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id it cannot find. It throws
   * ClassCastException when the root is not a TableLayout or a found view has an unexpected class.
   */
  @NonNull
  public static FragmentModelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup, id is set to the id about to be searched, so a break leaves id holding
    // the missing one. For example, if both IDC_Find and IDOK are absent, the error names
    // IDC_Find, because it is checked first.
    missingId: {
      id = R.id.IDCANCEL;
      // findChildViewById searches the descendants of rootView and does not match rootView itself.
      // The assignment's declared type decides the cast.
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

      // The views list is complete at this point, so the root is cast and the binding is built in
      // one step.
      return new FragmentModelBinding((TableLayout) rootView, IDCANCEL, IDCExec, IDCFind,
          IDCListing, IDCModelOper, IDCProper, IDCSchool, IDCScrollView, IDCSearch, IDCTextEdit,
          IDDModel, IDOK, updateview);
    }
    // This line is reached only through a break. It turns the numeric id into its resource name so
    // the message shows a readable identifier rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
