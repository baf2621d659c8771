/*
 * Inflates the fragment_tool_zoom layout, or wraps an existing view of it, and keeps one typed,
 * final reference for each of its eleven widgets. Both inflate overloads end in bind. bind looks
 * up every child by id in a fixed order and builds the object only when all eleven are found.
 * Otherwise it throws, naming the first id that is absent. The root must be a TableLayout, and
 * getRoot hands it back so the caller can place it or return it as the fragment's view.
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

public final class FragmentToolZoomBinding implements ViewBinding {
  /**
   * The top view of the tree. bind casts the passed view to TableLayout after all lookups succeed,
   * so a layout whose root is another class fails there with ClassCastException.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final CheckBox IDCAllWnd;

  @NonNull
  public final CheckBox IDCFixZoom;

  @NonNull
  public final TextView IDCLupaMinus;

  @NonNull
  public final TextView IDCLupaPlus;

  @NonNull
  public final TextView IDCLupaPunkt;

  @NonNull
  public final Button IDCSave;

  @NonNull
  public final Button IDCScaleSave;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final EditText IDCZoom;

  @NonNull
  public final Button IDCZoomWnd;

  /**
   * Private, so bind is the only way to get an instance. Every argument has already been checked
   * for null there.
   */
  private FragmentToolZoomBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull CheckBox IDCAllWnd, @NonNull CheckBox IDCFixZoom, @NonNull TextView IDCLupaMinus,
      @NonNull TextView IDCLupaPlus, @NonNull TextView IDCLupaPunkt, @NonNull Button IDCSave,
      @NonNull Button IDCScaleSave, @NonNull Button IDCSchool, @NonNull EditText IDCZoom,
      @NonNull Button IDCZoomWnd) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAllWnd = IDCAllWnd;
    this.IDCFixZoom = IDCFixZoom;
    this.IDCLupaMinus = IDCLupaMinus;
    this.IDCLupaPlus = IDCLupaPlus;
    this.IDCLupaPunkt = IDCLupaPunkt;
    this.IDCSave = IDCSave;
    this.IDCScaleSave = IDCScaleSave;
    this.IDCSchool = IDCSchool;
    this.IDCZoom = IDCZoom;
    this.IDCZoomWnd = IDCZoomWnd;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the layout's root cannot be turned into LayoutParams
   * and are not applied. Use the three-argument overload when the container is known.
   */
  @NonNull
  public static FragmentToolZoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies LayoutParams. Passing true would
    // make inflate return the parent instead of the layout root, and bind would then receive the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_tool_zoom, parent, false);
    // attachToParent set to true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in field order, and the first null ends the search. If both IDC_Zoom and
   * IDC_ZoomWnd are absent, only IDC_Zoom is named. A view that exists but has another class
   * throws ClassCastException at its assignment instead, because the generic lookup result is cast
   * to the declared type.
   */
  @NonNull
  public static FragmentToolZoomBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_AllWnd;
      CheckBox IDCAllWnd = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllWnd == null) {
        break missingId;
      }

      id = R.id.IDC_FixZoom;
      CheckBox IDCFixZoom = ViewBindings.findChildViewById(rootView, id);
      if (IDCFixZoom == null) {
        break missingId;
      }

      id = R.id.IDC_LupaMinus;
      TextView IDCLupaMinus = ViewBindings.findChildViewById(rootView, id);
      if (IDCLupaMinus == null) {
        break missingId;
      }

      id = R.id.IDC_LupaPlus;
      TextView IDCLupaPlus = ViewBindings.findChildViewById(rootView, id);
      if (IDCLupaPlus == null) {
        break missingId;
      }

      id = R.id.IDC_LupaPunkt;
      TextView IDCLupaPunkt = ViewBindings.findChildViewById(rootView, id);
      if (IDCLupaPunkt == null) {
        break missingId;
      }

      id = R.id.IDC_Save;
      Button IDCSave = ViewBindings.findChildViewById(rootView, id);
      if (IDCSave == null) {
        break missingId;
      }

      id = R.id.IDC_ScaleSave;
      Button IDCScaleSave = ViewBindings.findChildViewById(rootView, id);
      if (IDCScaleSave == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Zoom;
      EditText IDCZoom = ViewBindings.findChildViewById(rootView, id);
      if (IDCZoom == null) {
        break missingId;
      }

      id = R.id.IDC_ZoomWnd;
      Button IDCZoomWnd = ViewBindings.findChildViewById(rootView, id);
      if (IDCZoomWnd == null) {
        break missingId;
      }

      return new FragmentToolZoomBinding((TableLayout) rootView, IDCANCEL, IDCAllWnd, IDCFixZoom,
          IDCLupaMinus, IDCLupaPlus, IDCLupaPunkt, IDCSave, IDCScaleSave, IDCSchool, IDCZoom,
          IDCZoomWnd);
    }
    // getResourceName gives the full package:id/entry form, for example one ending in id/IDC_Zoom,
    // and that name is used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
