/*
 * Binds the fragment_updatefrag layout: two TextViews, endupdatefrag and endupdatefragas, under a
 * FrameLayout root. Inflating passes the root to bind. bind looks up both ids in that order and
 * throws with the first missing one's name, or builds the instance. getRoot returns the
 * FrameLayout.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentUpdatefragBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView endupdatefrag;

  @NonNull
  public final TextView endupdatefragas;

  private FragmentUpdatefragBinding(@NonNull FrameLayout rootView,
      @NonNull TextView endupdatefrag, @NonNull TextView endupdatefragas) {
    this.rootView = rootView;
    this.endupdatefrag = endupdatefrag;
    this.endupdatefragas = endupdatefragas;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdatefragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdatefragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the FrameLayout itself. attachToParent then adds it
    // to parent, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_updatefrag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdatefragBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.endupdatefrag;
      TextView endupdatefrag = ViewBindings.findChildViewById(rootView, id);
      if (endupdatefrag == null) {
        break missingId;
      }

      // Checked second, so if both ids are missing, the message names only endupdatefrag.
      id = R.id.endupdatefragas;
      TextView endupdatefragas = ViewBindings.findChildViewById(rootView, id);
      if (endupdatefragas == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. Any other root class throws
      // ClassCastException here, after both lookups pass.
      return new FragmentUpdatefragBinding((FrameLayout) rootView, endupdatefrag, endupdatefragas);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
