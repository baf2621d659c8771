/*
 * Connects the activity_aspectsolid layout to code: inflate builds the view tree and passes it to
 * bind, which finds the FrameLayout frgmCont and wraps it with the root ConstraintLayout. Callers
 * then reach the container through frgmCont and the whole tree through getRoot.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class ActivityAspectsolidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  
  @NonNull
  public final FrameLayout frgmCont;
  
  private ActivityAspectsolidBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frgmCont) {
    this.rootView = rootView;
    this.frgmCont = frgmCont;
  }
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static ActivityAspectsolidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static ActivityAspectsolidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, and the view is added to parent by hand afterwards.
    // attachToParent true therefore needs a non-null parent, while the one-argument form passes
    // null and false.
    View root = inflater.inflate(R.layout.activity_aspectsolid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static ActivityAspectsolidBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labelled block leaves id holding the view that was not found. The
    // exception message then shows that view's resource name rather than the raw int.
    missingId: {
      id = R.id.frgmCont;
      FrameLayout frgmCont = ViewBindings.findChildViewById(rootView, id);
      if (frgmCont == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new ActivityAspectsolidBinding((ConstraintLayout) rootView, frgmCont);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
