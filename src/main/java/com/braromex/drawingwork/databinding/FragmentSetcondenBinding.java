/*
 * Wraps the inflated fragment_setconden layout, a ConstraintLayout root with 32 descendant views,
 * so callers reach each view through a typed public final field instead of repeated lookups. Both
 * inflate overloads load the layout and pass its root to bind. bind looks up every view by
 * resource id in a fixed order and calls the private constructor only after all of them are found,
 * so any instance has all 32 fields set. If a view is absent, bind throws before any object
 * exists. The root is kept privately and returned by getRoot, already typed as ConstraintLayout.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * A view binding class for the layout <code>fragment_setconden</code>.
 */
@SuppressWarnings("ALL")
public final class FragmentSetcondenBinding implements ViewBinding {
  /**
   * Holds the same view that bind received. The cast in bind gives it the type ConstraintLayout,
   * so a root of another type fails there with ClassCastException instead of being stored.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names drop the underscore from the layout id, so R.id.IDC_Bright fills IDCBright.
   * IDCANCEL, IDOK, textView3 and updateview match their ids exactly.
   */
  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final ImageView IDCBright;

  @NonNull
  public final ImageView IDCColor;

  /**
   * IDCFasten to IDCFasten4 are each looked up from the root by id, not through IDCFastenGroup, so
   * each button field is filled whether or not the group field is used.
   */
  @NonNull
  public final RadioButton IDCFasten;

  @NonNull
  public final RadioButton IDCFasten2;

  @NonNull
  public final RadioButton IDCFasten3;

  @NonNull
  public final RadioButton IDCFasten4;

  @NonNull
  public final RadioGroup IDCFastenGroup;

  @NonNull
  public final TextView IDCFastenText;

  @NonNull
  public final EditText IDCHeight;

  @NonNull
  public final TextView IDCHeightText;

  @NonNull
  public final TextView IDCHeightText1;

  @NonNull
  public final RelativeLayout IDCImage;

  @NonNull
  public final TextView IDCInfo;

  @NonNull
  public final CheckBox IDCKeyColor;

  @NonNull
  public final EditText IDCName;

  @NonNull
  public final TextView IDCNameConDen;

  @NonNull
  public final Spinner IDCNum;

  @NonNull
  public final TextView IDCNumText;

  @NonNull
  public final EditText IDCRange;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCSizeT;

  @NonNull
  public final TextView IDCSizeText;

  @NonNull
  public final EditText IDCSizeX;

  @NonNull
  public final EditText IDCSizeY;

  @NonNull
  public final EditText IDCX;

  @NonNull
  public final TextView IDCXpix;

  @NonNull
  public final EditText IDCY;

  @NonNull
  public final TextView IDCYpix;

  @NonNull
  public final Button IDOK;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView updateview;

  /**
   * Private, so bind is the only way to build an instance. The arguments are stored without
   * checks, because bind has already stopped at any view that was not found.
   */
  private FragmentSetcondenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull ImageView IDCBright, @NonNull ImageView IDCColor, @NonNull RadioButton IDCFasten,
      @NonNull RadioButton IDCFasten2, @NonNull RadioButton IDCFasten3,
      @NonNull RadioButton IDCFasten4, @NonNull RadioGroup IDCFastenGroup,
      @NonNull TextView IDCFastenText, @NonNull EditText IDCHeight, @NonNull TextView IDCHeightText,
      @NonNull TextView IDCHeightText1, @NonNull RelativeLayout IDCImage,
      @NonNull TextView IDCInfo, @NonNull CheckBox IDCKeyColor, @NonNull EditText IDCName,
      @NonNull TextView IDCNameConDen, @NonNull Spinner IDCNum, @NonNull TextView IDCNumText,
      @NonNull EditText IDCRange, @NonNull Button IDCSchool, @NonNull TextView IDCSizeT,
      @NonNull TextView IDCSizeText, @NonNull EditText IDCSizeX, @NonNull EditText IDCSizeY,
      @NonNull EditText IDCX, @NonNull TextView IDCXpix, @NonNull EditText IDCY,
      @NonNull TextView IDCYpix, @NonNull Button IDOK, @NonNull TextView textView3,
      @NonNull TextView updateview) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCBright = IDCBright;
    this.IDCColor = IDCColor;
    this.IDCFasten = IDCFasten;
    this.IDCFasten2 = IDCFasten2;
    this.IDCFasten3 = IDCFasten3;
    this.IDCFasten4 = IDCFasten4;
    this.IDCFastenGroup = IDCFastenGroup;
    this.IDCFastenText = IDCFastenText;
    this.IDCHeight = IDCHeight;
    this.IDCHeightText = IDCHeightText;
    this.IDCHeightText1 = IDCHeightText1;
    this.IDCImage = IDCImage;
    this.IDCInfo = IDCInfo;
    this.IDCKeyColor = IDCKeyColor;
    this.IDCName = IDCName;
    this.IDCNameConDen = IDCNameConDen;
    this.IDCNum = IDCNum;
    this.IDCNumText = IDCNumText;
    this.IDCRange = IDCRange;
    this.IDCSchool = IDCSchool;
    this.IDCSizeT = IDCSizeT;
    this.IDCSizeText = IDCSizeText;
    this.IDCSizeX = IDCSizeX;
    this.IDCSizeY = IDCSizeY;
    this.IDCX = IDCX;
    this.IDCXpix = IDCXpix;
    this.IDCY = IDCY;
    this.IDCYpix = IDCYpix;
    this.IDOK = IDOK;
    this.textView3 = textView3;
    this.updateview = updateview;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use layout-specific
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no layout params from a
   * container and is not attached anywhere.
   */
  @NonNull
  public static FragmentSetcondenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is then added with
   * parent.addView.
   */
  @NonNull
  public static FragmentSetcondenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. Passing parent still lets
    // LayoutInflater build the root's layout params from it. The addView below does the attaching,
    // so this method can return the new root; with attachToRoot true, LayoutInflater would return
    // parent instead.
    View root = inflater.inflate(R.layout.fragment_setconden, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Also binds a view tree that was inflated elsewhere. rootView must be the layout's
   * ConstraintLayout root with all 32 ids beneath it; otherwise an exception is thrown and nothing
   * is returned.
   */
  @NonNull
  public static FragmentSetcondenBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the message names only
      // the earliest one. For example, a missing IDCANCEL is reported even if IDOK is also gone.
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Bright;
      ImageView IDCBright = ViewBindings.findChildViewById(rootView, id);
      if (IDCBright == null) {
        break missingId;
      }

      id = R.id.IDC_Color;
      ImageView IDCColor = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor == null) {
        break missingId;
      }

      id = R.id.IDC_Fasten;
      RadioButton IDCFasten = ViewBindings.findChildViewById(rootView, id);
      if (IDCFasten == null) {
        break missingId;
      }

      id = R.id.IDC_Fasten2;
      RadioButton IDCFasten2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCFasten2 == null) {
        break missingId;
      }

      id = R.id.IDC_Fasten3;
      RadioButton IDCFasten3 = ViewBindings.findChildViewById(rootView, id);
      if (IDCFasten3 == null) {
        break missingId;
      }

      id = R.id.IDC_Fasten4;
      RadioButton IDCFasten4 = ViewBindings.findChildViewById(rootView, id);
      if (IDCFasten4 == null) {
        break missingId;
      }

      id = R.id.IDC_FastenGroup;
      RadioGroup IDCFastenGroup = ViewBindings.findChildViewById(rootView, id);
      if (IDCFastenGroup == null) {
        break missingId;
      }

      id = R.id.IDC_FastenText;
      TextView IDCFastenText = ViewBindings.findChildViewById(rootView, id);
      if (IDCFastenText == null) {
        break missingId;
      }

      id = R.id.IDC_Height;
      EditText IDCHeight = ViewBindings.findChildViewById(rootView, id);
      if (IDCHeight == null) {
        break missingId;
      }

      id = R.id.IDC_HeightText;
      TextView IDCHeightText = ViewBindings.findChildViewById(rootView, id);
      if (IDCHeightText == null) {
        break missingId;
      }

      id = R.id.IDC_HeightText1;
      TextView IDCHeightText1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCHeightText1 == null) {
        break missingId;
      }

      id = R.id.IDC_Image;
      RelativeLayout IDCImage = ViewBindings.findChildViewById(rootView, id);
      if (IDCImage == null) {
        break missingId;
      }

      id = R.id.IDC_Info;
      TextView IDCInfo = ViewBindings.findChildViewById(rootView, id);
      if (IDCInfo == null) {
        break missingId;
      }

      id = R.id.IDC_KeyColor;
      CheckBox IDCKeyColor = ViewBindings.findChildViewById(rootView, id);
      if (IDCKeyColor == null) {
        break missingId;
      }

      id = R.id.IDC_Name;
      EditText IDCName = ViewBindings.findChildViewById(rootView, id);
      if (IDCName == null) {
        break missingId;
      }

      id = R.id.IDC_NameConDen;
      TextView IDCNameConDen = ViewBindings.findChildViewById(rootView, id);
      if (IDCNameConDen == null) {
        break missingId;
      }

      id = R.id.IDC_Num;
      Spinner IDCNum = ViewBindings.findChildViewById(rootView, id);
      if (IDCNum == null) {
        break missingId;
      }

      id = R.id.IDC_NumText;
      TextView IDCNumText = ViewBindings.findChildViewById(rootView, id);
      if (IDCNumText == null) {
        break missingId;
      }

      id = R.id.IDC_Range;
      EditText IDCRange = ViewBindings.findChildViewById(rootView, id);
      if (IDCRange == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_SizeT;
      TextView IDCSizeT = ViewBindings.findChildViewById(rootView, id);
      if (IDCSizeT == null) {
        break missingId;
      }

      id = R.id.IDC_SizeText;
      TextView IDCSizeText = ViewBindings.findChildViewById(rootView, id);
      if (IDCSizeText == null) {
        break missingId;
      }

      id = R.id.IDC_SizeX;
      EditText IDCSizeX = ViewBindings.findChildViewById(rootView, id);
      if (IDCSizeX == null) {
        break missingId;
      }

      id = R.id.IDC_SizeY;
      EditText IDCSizeY = ViewBindings.findChildViewById(rootView, id);
      if (IDCSizeY == null) {
        break missingId;
      }

      id = R.id.IDC_X;
      EditText IDCX = ViewBindings.findChildViewById(rootView, id);
      if (IDCX == null) {
        break missingId;
      }

      id = R.id.IDC_Xpix;
      TextView IDCXpix = ViewBindings.findChildViewById(rootView, id);
      if (IDCXpix == null) {
        break missingId;
      }

      id = R.id.IDC_Y;
      EditText IDCY = ViewBindings.findChildViewById(rootView, id);
      if (IDCY == null) {
        break missingId;
      }

      id = R.id.IDC_Ypix;
      TextView IDCYpix = ViewBindings.findChildViewById(rootView, id);
      if (IDCYpix == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.updateview;
      TextView updateview = ViewBindings.findChildViewById(rootView, id);
      if (updateview == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeeded. The cast comes last, so a wrong root type
      // shows up as ClassCastException only after every child was found.
      return new FragmentSetcondenBinding((ConstraintLayout) rootView, IDCANCEL, IDCBright,
          IDCColor, IDCFasten, IDCFasten2, IDCFasten3, IDCFasten4, IDCFastenGroup, IDCFastenText,
          IDCHeight, IDCHeightText, IDCHeightText1, IDCImage, IDCInfo, IDCKeyColor, IDCName,
          IDCNameConDen, IDCNum, IDCNumText, IDCRange, IDCSchool, IDCSizeT, IDCSizeText, IDCSizeX,
          IDCSizeY, IDCX, IDCXpix, IDCY, IDCYpix, IDOK, textView3, updateview);
    }
    // getResourceName gives package:type/entry, so a missing IDC_Bright yields "Missing required
    // view with ID: com.braromex.drawingwork:id/IDC_Bright".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so it passes out of bind and both inflate overloads
    // without being declared in their signatures.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
