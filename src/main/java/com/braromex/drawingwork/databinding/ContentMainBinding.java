/*
 * Binds the content_main layout, a ConstraintLayout root holding a TextView menuit. inflate parses
 * the layout, and bind looks up menuit and returns a binding that exposes it and the root.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  
  @NonNull
  public final TextView menuit;
  
  private ContentMainBinding(@NonNull ConstraintLayout rootView, @NonNull TextView menuit) {
    this.rootView = rootView;
    this.menuit = menuit;
  }
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to parent by hand, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    int id;
    // If menuit is absent, control breaks out of the labelled block. The exception message then
    // shows the resource name of the id rather than its number.
    missingId: {
      id = R.id.menuit;
      TextView menuit = ViewBindings.findChildViewById(rootView, id);
      if (menuit == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new ContentMainBinding((ConstraintLayout) rootView, menuit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
