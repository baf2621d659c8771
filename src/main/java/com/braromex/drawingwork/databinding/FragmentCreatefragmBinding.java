/*
 * Holds typed references to the children of the fragment_createfragm layout, whose root is a
 * TableLayout. Both inflate overloads end in bind, and bind can also be called directly on a view
 * that is already inflated. bind looks up ten child views by ID and either returns an instance
 * whose fields are all non-null, or throws a NullPointerException naming the first ID it could not
 * find. An instance never changes after it is built.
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
 * Every public field is final and is set once by the private constructor, so each field refers to
 * the same view for as long as the instance lives.
 */
public final class FragmentCreatefragmBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final EditText IDCComment;

  @NonNull
  public final Spinner IDCFragments;

  @NonNull
  public final CheckBox IDCNoSketch;

  @NonNull
  public final TextView IDCOpenFile;

  @NonNull
  public final Spinner IDCProfile;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Button IDCSelectOpenFile;

  @NonNull
  public final TextView IDCTypProfile;

  @NonNull
  public final Button IDOK;

  /**
   * Private, so bind is the only way to get an instance, and bind has already checked that every
   * argument is non-null.
   */
  private FragmentCreatefragmBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCComment, @NonNull Spinner IDCFragments, @NonNull CheckBox IDCNoSketch,
      @NonNull TextView IDCOpenFile, @NonNull Spinner IDCProfile, @NonNull Button IDCSchool,
      @NonNull Button IDCSelectOpenFile, @NonNull TextView IDCTypProfile, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCComment = IDCComment;
    this.IDCFragments = IDCFragments;
    this.IDCNoSketch = IDCNoSketch;
    this.IDCOpenFile = IDCOpenFile;
    this.IDCProfile = IDCProfile;
    this.IDCSchool = IDCSchool;
    this.IDCSelectOpenFile = IDCSelectOpenFile;
    this.IDCTypProfile = IDCTypProfile;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatefragmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatefragmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, so inflate returns the layout root itself
    // rather than the parent; parent is still passed so the root gets layout params that fit it.
    View root = inflater.inflate(R.layout.fragment_createfragm, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatefragmBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // id is reassigned before each lookup, so after a break it holds the ID of the view that was
    // not found; the labeled block lets that break skip the return.
    missingId: {
      id = R.id.IDCANCEL;
      // The lookup order decides which ID gets reported: if both IDC_Comment and IDOK are absent,
      // only IDC_Comment is named, because its check comes first.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Comment;
      EditText IDCComment = ViewBindings.findChildViewById(rootView, id);
      if (IDCComment == null) {
        break missingId;
      }

      id = R.id.IDC_Fragments;
      Spinner IDCFragments = ViewBindings.findChildViewById(rootView, id);
      if (IDCFragments == null) {
        break missingId;
      }

      id = R.id.IDC_NoSketch;
      CheckBox IDCNoSketch = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoSketch == null) {
        break missingId;
      }

      id = R.id.IDC_OpenFile;
      TextView IDCOpenFile = ViewBindings.findChildViewById(rootView, id);
      if (IDCOpenFile == null) {
        break missingId;
      }

      id = R.id.IDC_Profile;
      Spinner IDCProfile = ViewBindings.findChildViewById(rootView, id);
      if (IDCProfile == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_SelectOpenFile;
      Button IDCSelectOpenFile = ViewBindings.findChildViewById(rootView, id);
      if (IDCSelectOpenFile == null) {
        break missingId;
      }

      id = R.id.IDC_TypProfile;
      TextView IDCTypProfile = ViewBindings.findChildViewById(rootView, id);
      if (IDCTypProfile == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The cast assumes the layout root is a TableLayout; any other kind of view that holds all
      // ten IDs fails here with a ClassCastException.
      return new FragmentCreatefragmBinding((TableLayout) rootView, IDCANCEL, IDCComment,
          IDCFragments, IDCNoSketch, IDCOpenFile, IDCProfile, IDCSchool, IDCSelectOpenFile,
          IDCTypProfile, IDOK);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable name of
    // the form package:id/entry, such as one ending in id/IDC_Profile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
