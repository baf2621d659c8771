/*
 * Gives typed access to the seven children of the fragment_createmark layout, which has a
 * TableLayout root. The inflate overloads inflate the layout and pass it to bind, which resolves
 * every child by ID in a fixed order. bind returns a fully populated instance only if every lookup
 * succeeds; otherwise it throws a NullPointerException naming the missing resource. Field names
 * drop the underscore of their resource IDs, so IDCBlur is bound from R.id.IDC_Blur.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentCreatemarkBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final CheckBox IDCBlur;

  /**
   * A RelativeLayout container rather than a single widget, so callers can add child views to it.
   */
  @NonNull
  public final RelativeLayout IDCImage;

  @NonNull
  public final EditText IDCMarking;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Spinner IDCTrueType;

  @NonNull
  public final Button IDOK;

  @NonNull
  public final TextView updateview;

  /**
   * Only bind calls this, after checking each reference, which is why every parameter can be
   * marked NonNull.
   */
  private FragmentCreatemarkBinding(@NonNull TableLayout rootView, @NonNull CheckBox IDCBlur,
      @NonNull RelativeLayout IDCImage, @NonNull EditText IDCMarking, @NonNull Button IDCSchool,
      @NonNull Spinner IDCTrueType, @NonNull Button IDOK, @NonNull TextView updateview) {
    this.rootView = rootView;
    this.IDCBlur = IDCBlur;
    this.IDCImage = IDCImage;
    this.IDCMarking = IDCMarking;
    this.IDCSchool = IDCSchool;
    this.IDCTrueType = IDCTrueType;
    this.IDOK = IDOK;
    this.updateview = updateview;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatemarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view is built without parent layout params
    // and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by addView below, so the returned root
    // stays the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.fragment_createmark, parent, false);
    // If attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatemarkBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // Each failed lookup breaks out of this block, leaving id set to the view that could not be
    // found.
    missingId: {
      id = R.id.IDC_Blur;
      CheckBox IDCBlur = ViewBindings.findChildViewById(rootView, id);
      if (IDCBlur == null) {
        break missingId;
      }

      id = R.id.IDC_Image;
      RelativeLayout IDCImage = ViewBindings.findChildViewById(rootView, id);
      if (IDCImage == null) {
        break missingId;
      }

      id = R.id.IDC_Marking;
      EditText IDCMarking = ViewBindings.findChildViewById(rootView, id);
      if (IDCMarking == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_TrueType;
      Spinner IDCTrueType = ViewBindings.findChildViewById(rootView, id);
      if (IDCTrueType == null) {
        break missingId;
      }

      // IDOK has no underscore in its resource name, so the field and the ID are spelled the same.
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

      // Casting to TableLayout means bind must receive this layout's own root; a view of another
      // type throws a ClassCastException.
      return new FragmentCreatemarkBinding((TableLayout) rootView, IDCBlur, IDCImage, IDCMarking,
          IDCSchool, IDCTrueType, IDOK, updateview);
    }
    // Reached only after a break; the resource name, not the number, goes into the message, for
    // example package:id/IDC_Marking.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
