/*
 * Wraps the views of the fragment_mcolor layout so callers reach them as typed, non-null fields
 * instead of looking them up by id. Callers either call inflate, which builds the layout and
 * passes its root to bind, or call bind on a root they already hold. bind looks up all 24 child
 * views in a fixed order and passes them, with the root, to the private constructor. A binding
 * therefore exists only when every view was found, and its fields never change afterwards. If any
 * id is absent, bind throws instead of returning a partial binding.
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

/**
 * Final with a private constructor, so the static bind, reached directly or through inflate, is
 * the only way to obtain an instance.
 */
public final class FragmentMcolorBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and handed out only through getRoot as the
   * ViewBinding contract requires.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  /**
   * IDCRed, IDCGreen and IDCBlue are plain EditText references; this class reads, parses and
   * validates none of their text.
   */
  @NonNull
  public final EditText IDCBlue;

  /**
   * IDCColor1 through IDCColor16 are sixteen TextViews, each bound to the layout id of the same
   * name with an underscore after IDC, for example IDCColor7 to R.id.IDC_Color7.
   */
  @NonNull
  public final TextView IDCColor1;

  @NonNull
  public final TextView IDCColor10;

  @NonNull
  public final TextView IDCColor11;

  @NonNull
  public final TextView IDCColor12;

  @NonNull
  public final TextView IDCColor13;

  @NonNull
  public final TextView IDCColor14;

  @NonNull
  public final TextView IDCColor15;

  @NonNull
  public final TextView IDCColor16;

  @NonNull
  public final TextView IDCColor2;

  @NonNull
  public final TextView IDCColor3;

  @NonNull
  public final TextView IDCColor4;

  @NonNull
  public final TextView IDCColor5;

  @NonNull
  public final TextView IDCColor6;

  @NonNull
  public final TextView IDCColor7;

  @NonNull
  public final TextView IDCColor8;

  @NonNull
  public final TextView IDCColor9;

  @NonNull
  public final EditText IDCGreen;

  @NonNull
  public final EditText IDCRed;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCShow1;

  @NonNull
  public final TextView IDCShow2;

  @NonNull
  public final Button IDOK;

  private FragmentMcolorBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull EditText IDCBlue, @NonNull TextView IDCColor1, @NonNull TextView IDCColor10,
      @NonNull TextView IDCColor11, @NonNull TextView IDCColor12, @NonNull TextView IDCColor13,
      @NonNull TextView IDCColor14, @NonNull TextView IDCColor15, @NonNull TextView IDCColor16,
      @NonNull TextView IDCColor2, @NonNull TextView IDCColor3, @NonNull TextView IDCColor4,
      @NonNull TextView IDCColor5, @NonNull TextView IDCColor6, @NonNull TextView IDCColor7,
      @NonNull TextView IDCColor8, @NonNull TextView IDCColor9, @NonNull EditText IDCGreen,
      @NonNull EditText IDCRed, @NonNull Button IDCSchool, @NonNull TextView IDCShow1,
      @NonNull TextView IDCShow2, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCBlue = IDCBlue;
    this.IDCColor1 = IDCColor1;
    this.IDCColor10 = IDCColor10;
    this.IDCColor11 = IDCColor11;
    this.IDCColor12 = IDCColor12;
    this.IDCColor13 = IDCColor13;
    this.IDCColor14 = IDCColor14;
    this.IDCColor15 = IDCColor15;
    this.IDCColor16 = IDCColor16;
    this.IDCColor2 = IDCColor2;
    this.IDCColor3 = IDCColor3;
    this.IDCColor4 = IDCColor4;
    this.IDCColor5 = IDCColor5;
    this.IDCColor6 = IDCColor6;
    this.IDCColor7 = IDCColor7;
    this.IDCColor8 = IDCColor8;
    this.IDCColor9 = IDCColor9;
    this.IDCGreen = IDCGreen;
    this.IDCRed = IDCRed;
    this.IDCSchool = IDCSchool;
    this.IDCShow1 = IDCShow1;
    this.IDCShow2 = IDCShow2;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMcolorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root is built without a parent's layout
    // parameters; use the three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMcolorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because passing true would make LayoutInflater return the
    // parent rather than the layout's root, and bind would then search the wrong view; the parent
    // still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_mcolor, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, but the root must itself be a
   * TableLayout or the cast before the constructor throws ClassCastException.
   */
  @NonNull
  public static FragmentMcolorBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id in id.
    int id;
    // Lookups follow the order of the constructor parameters, which sorts the names as text, so
    // IDC_Color10 through IDC_Color16 are checked before IDC_Color2; with both IDC_Color2 and
    // IDC_Color12 absent, the message names IDC_Color12.
    missingId: {
      id = R.id.IDCANCEL;
      // findChildViewById yields null when no view with this id is found under rootView; each null
      // jumps straight to the exception, so later ids are never looked up.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Blue;
      EditText IDCBlue = ViewBindings.findChildViewById(rootView, id);
      if (IDCBlue == null) {
        break missingId;
      }

      id = R.id.IDC_Color1;
      TextView IDCColor1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor1 == null) {
        break missingId;
      }

      id = R.id.IDC_Color10;
      TextView IDCColor10 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor10 == null) {
        break missingId;
      }

      id = R.id.IDC_Color11;
      TextView IDCColor11 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor11 == null) {
        break missingId;
      }

      id = R.id.IDC_Color12;
      TextView IDCColor12 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor12 == null) {
        break missingId;
      }

      id = R.id.IDC_Color13;
      TextView IDCColor13 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor13 == null) {
        break missingId;
      }

      id = R.id.IDC_Color14;
      TextView IDCColor14 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor14 == null) {
        break missingId;
      }

      id = R.id.IDC_Color15;
      TextView IDCColor15 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor15 == null) {
        break missingId;
      }

      id = R.id.IDC_Color16;
      TextView IDCColor16 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor16 == null) {
        break missingId;
      }

      id = R.id.IDC_Color2;
      TextView IDCColor2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor2 == null) {
        break missingId;
      }

      id = R.id.IDC_Color3;
      TextView IDCColor3 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor3 == null) {
        break missingId;
      }

      id = R.id.IDC_Color4;
      TextView IDCColor4 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor4 == null) {
        break missingId;
      }

      id = R.id.IDC_Color5;
      TextView IDCColor5 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor5 == null) {
        break missingId;
      }

      id = R.id.IDC_Color6;
      TextView IDCColor6 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor6 == null) {
        break missingId;
      }

      id = R.id.IDC_Color7;
      TextView IDCColor7 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor7 == null) {
        break missingId;
      }

      id = R.id.IDC_Color8;
      TextView IDCColor8 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor8 == null) {
        break missingId;
      }

      id = R.id.IDC_Color9;
      TextView IDCColor9 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor9 == null) {
        break missingId;
      }

      id = R.id.IDC_Green;
      EditText IDCGreen = ViewBindings.findChildViewById(rootView, id);
      if (IDCGreen == null) {
        break missingId;
      }

      id = R.id.IDC_Red;
      EditText IDCRed = ViewBindings.findChildViewById(rootView, id);
      if (IDCRed == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Show1;
      TextView IDCShow1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCShow1 == null) {
        break missingId;
      }

      id = R.id.IDC_Show2;
      TextView IDCShow2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCShow2 == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded.
      return new FragmentMcolorBinding((TableLayout) rootView, IDCANCEL, IDCBlue, IDCColor1,
          IDCColor10, IDCColor11, IDCColor12, IDCColor13, IDCColor14, IDCColor15, IDCColor16,
          IDCColor2, IDCColor3, IDCColor4, IDCColor5, IDCColor6, IDCColor7, IDCColor8, IDCColor9,
          IDCGreen, IDCRed, IDCSchool, IDCShow1, IDCShow2, IDOK);
    }
    // getResourceName returns the full package:type/entry form. For example, a missing IDC_Blue
    // gives "com.braromex.drawingwork:id/IDC_Blue", so the message names the layout id rather than
    // the Java field IDCBlue.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull return type of bind and both inflate
    // methods true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
