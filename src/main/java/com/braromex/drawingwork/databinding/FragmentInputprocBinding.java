/*
 * Gives typed access to the six required child views of the fragment_inputproc layout, whose root
 * is a TableLayout. inflate creates the tree and forwards it to bind, which looks each child up by
 * ID. bind either throws naming the first absent one or builds the binding, so an instance never
 * holds a null field.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentInputprocBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCAddProc;

  @NonNull
  public final Spinner IDCInputProc;

  @NonNull
  public final Button IDCKillProc;

  @NonNull
  public final TextView IDCPro3D;

  @NonNull
  public final Button IDCSchool;

  private FragmentInputprocBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCAddProc, @NonNull Spinner IDCInputProc, @NonNull Button IDCKillProc,
      @NonNull TextView IDCPro3D, @NonNull Button IDCSchool) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAddProc = IDCAddProc;
    this.IDCInputProc = IDCInputProc;
    this.IDCKillProc = IDCKillProc;
    this.IDCPro3D = IDCPro3D;
    this.IDCSchool = IDCSchool;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputprocBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the caller must add getRoot() to its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputprocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as root so bind gets the TableLayout. The manual addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_inputproc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The sequence is fixed, so with both IDC_InputProc and IDC_Pro3D absent the error names
   * IDC_InputProc, the earlier of the two.
   */
  @NonNull
  public static FragmentInputprocBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_AddProc;
      Button IDCAddProc = ViewBindings.findChildViewById(rootView, id);
      if (IDCAddProc == null) {
        break missingId;
      }

      id = R.id.IDC_InputProc;
      Spinner IDCInputProc = ViewBindings.findChildViewById(rootView, id);
      if (IDCInputProc == null) {
        break missingId;
      }

      id = R.id.IDC_KillProc;
      Button IDCKillProc = ViewBindings.findChildViewById(rootView, id);
      if (IDCKillProc == null) {
        break missingId;
      }

      id = R.id.IDC_Pro3D;
      TextView IDCPro3D = ViewBindings.findChildViewById(rootView, id);
      if (IDCPro3D == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      // A non-TableLayout root throws ClassCastException here, after the six lookups rather than
      // before them.
      return new FragmentInputprocBinding((TableLayout) rootView, IDCANCEL, IDCAddProc,
          IDCInputProc, IDCKillProc, IDCPro3D, IDCSchool);
    }
    // Only a break reaches this line, leaving id at the ID whose lookup returned null.
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
