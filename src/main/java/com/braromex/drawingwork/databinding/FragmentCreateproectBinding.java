/*
 * Binds the thirteen child views of the fragment_createproect layout to public final fields, with
 * a TableLayout as the root. The layout can be inflated through either inflate overload, and each
 * of them hands the new root to bind, or an existing root can be passed to bind directly. bind
 * checks every child in a fixed order and returns an instance only when all thirteen are present,
 * so code holding an instance can use any field without a null check. A missing child causes a
 * NullPointerException whose message names that child's resource.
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
 * Immutable after construction: the public fields are final and the constructor is private.
 */
public final class FragmentCreateproectBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final EditText IDCComment;

  @NonNull
  public final Button IDCGetPhoto;

  @NonNull
  public final CheckBox IDCLumin;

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
  public final TextView IDCTxtSketch;

  /**
   * IDCTypProec and IDCTypProfile are different views of different types, a Spinner and a
   * TextView, bound from R.id.IDC_TypProec and R.id.IDC_TypProfile.
   */
  @NonNull
  public final Spinner IDCTypProec;

  @NonNull
  public final TextView IDCTypProfile;

  @NonNull
  public final Button IDOK;

  /**
   * The parameter order matches the order of the lookups in bind, and the new call in bind passes
   * them in that same order.
   */
  private FragmentCreateproectBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCComment, @NonNull Button IDCGetPhoto, @NonNull CheckBox IDCLumin,
      @NonNull CheckBox IDCNoSketch, @NonNull TextView IDCOpenFile, @NonNull Spinner IDCProfile,
      @NonNull Button IDCSchool, @NonNull Button IDCSelectOpenFile, @NonNull TextView IDCTxtSketch,
      @NonNull Spinner IDCTypProec, @NonNull TextView IDCTypProfile, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCComment = IDCComment;
    this.IDCGetPhoto = IDCGetPhoto;
    this.IDCLumin = IDCLumin;
    this.IDCNoSketch = IDCNoSketch;
    this.IDCOpenFile = IDCOpenFile;
    this.IDCProfile = IDCProfile;
    this.IDCSchool = IDCSchool;
    this.IDCSelectOpenFile = IDCSelectOpenFile;
    this.IDCTxtSketch = IDCTxtSketch;
    this.IDCTypProec = IDCTypProec;
    this.IDCTypProfile = IDCTypProfile;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateproectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateproectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns this layout's root, which bind expects; parent only
    // supplies layout params at this point.
    View root = inflater.inflate(R.layout.fragment_createproect, parent, false);
    // Attaching needs a non-null parent, because parent.addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateproectBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // The label marks the block that a failed lookup leaves; id keeps the value assigned just
    // before that lookup.
    missingId: {
      id = R.id.IDCANCEL;
      // Lookups run top to bottom, so with several views missing the message names the first one
      // checked; for example, if IDC_Lumin and IDC_TxtSketch are both absent, only IDC_Lumin is
      // reported.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Comment;
      EditText IDCComment = ViewBindings.findChildViewById(rootView, id);
      if (IDCComment == null) {
        break missingId;
      }

      id = R.id.IDC_GetPhoto;
      Button IDCGetPhoto = ViewBindings.findChildViewById(rootView, id);
      if (IDCGetPhoto == null) {
        break missingId;
      }

      id = R.id.IDC_Lumin;
      CheckBox IDCLumin = ViewBindings.findChildViewById(rootView, id);
      if (IDCLumin == null) {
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

      // Field names drop the underscore: R.id.IDC_TxtSketch is stored in IDCTxtSketch.
      id = R.id.IDC_TxtSketch;
      TextView IDCTxtSketch = ViewBindings.findChildViewById(rootView, id);
      if (IDCTxtSketch == null) {
        break missingId;
      }

      id = R.id.IDC_TypProec;
      Spinner IDCTypProec = ViewBindings.findChildViewById(rootView, id);
      if (IDCTypProec == null) {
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

      // Reached only when all thirteen lookups succeeded; the cast requires the root to be a
      // TableLayout, and any other view type throws a ClassCastException.
      return new FragmentCreateproectBinding((TableLayout) rootView, IDCANCEL, IDCComment,
          IDCGetPhoto, IDCLumin, IDCNoSketch, IDCOpenFile, IDCProfile, IDCSchool, IDCSelectOpenFile,
          IDCTxtSketch, IDCTypProec, IDCTypProfile, IDOK);
    }
    // getResourceName converts the numeric ID into a package:id/entry name, so the message names
    // the resource rather than giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
