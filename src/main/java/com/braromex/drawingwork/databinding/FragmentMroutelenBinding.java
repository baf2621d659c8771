/*
 * Binds the fragment_mroutelen layout to seven typed widgets: an ImageView, an EditText, a
 * CheckBox, two TextViews and two Buttons. inflate creates the view and passes it to bind, which
 * returns a binding only after every one of the seven ids resolves, and otherwise throws
 * NullPointerException with the first missing id's name. The root must be a TableLayout.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentMroutelenBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final EditText IDCNewLen;

  @NonNull
  public final CheckBox IDCReflectVar;

  @NonNull
  public final TextView IDCRouteLen;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCTitle;

  @NonNull
  public final Button IDOK;

  /**
   * Stores the seven views and the root; only bind calls it, after all lookups have passed.
   */
  private FragmentMroutelenBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCNewLen, @NonNull CheckBox IDCReflectVar, @NonNull TextView IDCRouteLen,
      @NonNull Button IDCSchool, @NonNull TextView IDCTitle, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCNewLen = IDCNewLen;
    this.IDCReflectVar = IDCReflectVar;
    this.IDCRouteLen = IDCRouteLen;
    this.IDCSchool = IDCSchool;
    this.IDCTitle = IDCTitle;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMroutelenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root comes back detached and without layout parameters derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMroutelenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mroutelen, parent, false);
    // A true attachToParent requires a non-null parent; the root is added before bind, so a bind
    // failure leaves it in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMroutelenBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      // A view under IDC_NewLen that is not an EditText makes this assignment throw
      // ClassCastException rather than break.
      id = R.id.IDC_NewLen;
      EditText IDCNewLen = ViewBindings.findChildViewById(rootView, id);
      if (IDCNewLen == null) {
        break missingId;
      }

      id = R.id.IDC_ReflectVar;
      CheckBox IDCReflectVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCReflectVar == null) {
        break missingId;
      }

      id = R.id.IDC_RouteLen;
      TextView IDCRouteLen = ViewBindings.findChildViewById(rootView, id);
      if (IDCRouteLen == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Title;
      TextView IDCTitle = ViewBindings.findChildViewById(rootView, id);
      if (IDCTitle == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The root cast needs a TableLayout; another root class throws ClassCastException here.
      return new FragmentMroutelenBinding((TableLayout) rootView, IDCANCEL, IDCNewLen,
          IDCReflectVar, IDCRouteLen, IDCSchool, IDCTitle, IDOK);
    }
    // With IDCANCEL present and IDC_NewLen missing, id holds R.id.IDC_NewLen and the message ends
    // with a name of the form package:id/IDC_NewLen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
