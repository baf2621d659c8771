/*
 * Binds the activity_main layout: a DrawerLayout root holding an included app bar, a
 * FragmentContainerView frgmCont and a NavigationView nav_view. inflate parses the layout and
 * passes the tree to bind, which finds each child in turn and builds the binding. The included app
 * bar gets its own AppBarMainBinding, so its toolbar is reached as appBarMain.toolbar. rootView
 * and drawerLayout both refer to the same root view.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.braromex.drawingwork.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;
  
  @NonNull
  public final AppBarMainBinding appBarMain;
  
  @NonNull
  public final DrawerLayout drawerLayout;
  
  @NonNull
  public final FragmentContainerView frgmCont;
  
  @NonNull
  public final NavigationView navView;
  
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarMainBinding appBarMain,
      @NonNull DrawerLayout drawerLayout, @NonNull FragmentContainerView frgmCont,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.appBarMain = appBarMain;
    this.drawerLayout = drawerLayout;
    this.frgmCont = frgmCont;
    this.navView = navView;
  }
  
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added to parent by hand, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup. If a lookup breaks out, the error names the first
    // missing view, checked in the order app_bar_main, frgmCont, nav_view.
    missingId: {
      id = R.id.app_bar_main;
      View appBarMain = ViewBindings.findChildViewById(rootView, id);
      if (appBarMain == null) {
        break missingId;
      }
      // The nested bind checks the app bar's own toolbar first. If the toolbar is missing it
      // throws its own NullPointerException before frgmCont or nav_view are looked at.
      AppBarMainBinding binding_appBarMain = AppBarMainBinding.bind(appBarMain);

      // The root itself serves as drawerLayout, so no lookup is needed. A root of another type
      // fails this cast with ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.frgmCont;
      FragmentContainerView frgmCont = ViewBindings.findChildViewById(rootView, id);
      if (frgmCont == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, binding_appBarMain, drawerLayout,
          frgmCont, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
