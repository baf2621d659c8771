/*
 * Binds the fragment_replevel layout: one image view, one edit text, one text view and two buttons
 * under a TableLayout root. Both inflate overloads inflate that layout and pass the root to bind.
 * bind finds the five required children in a fixed order and builds the binding only when all are
 * present; otherwise it throws with the name of the first missing id.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentReplevelBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final EditText IDCLevel;

  @NonNull
  public final TextView IDCPresent;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Button IDOK;

  /**
   * This is private, so an instance exists only after bind has found all five views. The fields
   * are therefore never null.
   */
  private FragmentReplevelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCLevel, @NonNull TextView IDCPresent, @NonNull Button IDCSchool,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCLevel = IDCLevel;
    this.IDCPresent = IDCPresent;
    this.IDCSchool = IDCSchool;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplevelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent only provides layout parameters, and the addView
    // below attaches the root when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_replevel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplevelBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id kept in "id".
    int id;
    // The lookup order decides which id is reported: if both IDC_Level and IDOK are absent,
    // IDC_Level is named. A found view of the wrong class fails with ClassCastException at its
    // typed assignment.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Level;
      EditText IDCLevel = ViewBindings.findChildViewById(rootView, id);
      if (IDCLevel == null) {
        break missingId;
      }

      id = R.id.IDC_Present;
      TextView IDCPresent = ViewBindings.findChildViewById(rootView, id);
      if (IDCPresent == null) {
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

      return new FragmentReplevelBinding((TableLayout) rootView, IDCANCEL, IDCLevel, IDCPresent,
          IDCSchool, IDOK);
    }
    // Resolves the id left from the failed lookup into its resource name, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
