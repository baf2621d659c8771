/*
 * Wraps the fragment_inputkey layout, a TableLayout root with six required children, in a binding
 * whose public fields give typed access to them. inflate builds the tree and calls bind; bind
 * resolves every ID, throws at the first missing view, and only then constructs the object.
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

public final class FragmentInputkeyBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final EditText IDCKey;

  @NonNull
  public final TextView IDCKeyInstall;

  @NonNull
  public final Button IDCLink;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Button IDOK;

  private FragmentInputkeyBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCKey, @NonNull TextView IDCKeyInstall, @NonNull Button IDCLink,
      @NonNull Button IDCSchool, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCKey = IDCKey;
    this.IDCKeyInstall = IDCKeyInstall;
    this.IDCLink = IDCLink;
    this.IDCSchool = IDCSchool;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputkeyBinding inflate(@NonNull LayoutInflater inflater) {
    // Root is inflated without a parent, so it is not attached and its layout_ attributes yield no
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputkeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so the inflater returns root itself. attachToParent true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_inputkey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view present under its ID but of a different widget class throws ClassCastException at its
   * assignment, not the named error.
   */
  @NonNull
  public static FragmentInputkeyBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Key;
      EditText IDCKey = ViewBindings.findChildViewById(rootView, id);
      if (IDCKey == null) {
        break missingId;
      }

      id = R.id.IDC_KeyInstall;
      TextView IDCKeyInstall = ViewBindings.findChildViewById(rootView, id);
      if (IDCKeyInstall == null) {
        break missingId;
      }

      id = R.id.IDC_Link;
      Button IDCLink = ViewBindings.findChildViewById(rootView, id);
      if (IDCLink == null) {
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

      // Only reached when all six children exist. The TableLayout cast can still throw
      // ClassCastException for another root type.
      return new FragmentInputkeyBinding((TableLayout) rootView, IDCANCEL, IDCKey, IDCKeyInstall,
          IDCLink, IDCSchool, IDOK);
    }
    // Reached only through a break, with id left at the lookup that failed. If only IDC_Link is
    // absent, id is R.id.IDC_Link, and IDC_School and IDOK are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
