/*
 * Binds the app_bar_main layout, a CoordinatorLayout root with a Toolbar child.
 * ActivityMainBinding.bind calls bind on the included app bar view, while inflate can build the
 * same tree on its own.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;
  
  @NonNull
  public final Toolbar toolbar;
  
  private AppBarMainBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }
  
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to parent by hand, so attachToParent true needs a
    // non-null parent; the one-argument form passes null and false.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    int id;
    // If the toolbar is not found, control leaves the labelled block with id still set. The
    // NullPointerException below then carries that id's resource name.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; any other root type fails this cast with
      // ClassCastException.
      return new AppBarMainBinding((CoordinatorLayout) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
