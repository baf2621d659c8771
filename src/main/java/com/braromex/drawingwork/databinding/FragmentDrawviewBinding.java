/*
 * Gives typed access to five children of the fragment_drawview layout, whose root is a FrameLayout
 * rather than the TableLayout used by the other layouts' bindings. The inflate overloads inflate
 * the layout and pass the root to bind. bind returns an instance only when all five views are
 * found, and otherwise throws a NullPointerException naming the first missing ID.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentDrawviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView contextmenu;

  /**
   * The only container among the bound children; the other four are TextViews.
   */
  @NonNull
  public final RelativeLayout drawview;

  @NonNull
  public final TextView startCDBezier;

  @NonNull
  public final TextView startfrag;

  @NonNull
  public final TextView updateview;

  /**
   * Called only from bind once every lookup has succeeded, so each field is non-null.
   */
  private FragmentDrawviewBinding(@NonNull FrameLayout rootView, @NonNull TextView contextmenu,
      @NonNull RelativeLayout drawview, @NonNull TextView startCDBezier,
      @NonNull TextView startfrag, @NonNull TextView updateview) {
    this.rootView = rootView;
    this.contextmenu = contextmenu;
    this.drawview = drawview;
    this.startCDBezier = startCDBezier;
    this.startfrag = startfrag;
    this.updateview = updateview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrawviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is this layout's FrameLayout root, the type bind
    // casts to.
    View root = inflater.inflate(R.layout.fragment_drawview, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // The label lets a failed lookup skip the return; id then holds the ID of the missing view.
    missingId: {
      id = R.id.contextmenu;
      TextView contextmenu = ViewBindings.findChildViewById(rootView, id);
      if (contextmenu == null) {
        break missingId;
      }

      id = R.id.drawview;
      RelativeLayout drawview = ViewBindings.findChildViewById(rootView, id);
      if (drawview == null) {
        break missingId;
      }

      id = R.id.startCDBezier;
      TextView startCDBezier = ViewBindings.findChildViewById(rootView, id);
      if (startCDBezier == null) {
        break missingId;
      }

      id = R.id.startfrag;
      TextView startfrag = ViewBindings.findChildViewById(rootView, id);
      if (startfrag == null) {
        break missingId;
      }

      id = R.id.updateview;
      TextView updateview = ViewBindings.findChildViewById(rootView, id);
      if (updateview == null) {
        break missingId;
      }

      // Cast to FrameLayout; a root of another type throws a ClassCastException.
      return new FragmentDrawviewBinding((FrameLayout) rootView, contextmenu, drawview,
          startCDBezier, startfrag, updateview);
    }
    // For example, a missing startfrag gives a message ending in id/startfrag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
