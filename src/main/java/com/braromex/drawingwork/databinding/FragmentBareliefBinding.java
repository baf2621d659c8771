/*
 * Wraps the view tree inflated from R.layout.fragment_barelief, holding its root ConstraintLayout
 * and a typed reference to each looked-up child so callers avoid repeated findViewById calls and
 * casts. Callers can inflate through inflate, which creates the tree and then hands it to bind, or
 * they can pass an already-inflated tree straight to bind. bind searches for every child id in a
 * fixed order and builds the instance only when all are found; otherwise it throws, naming the
 * first absent id. The fields are final and set once, so an instance stays tied to the one tree it
 * was built from.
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
 * Instances come only from bind, since the constructor is private, so every public view field is
 * known to be non-null and belongs to the same tree as getRoot.
 */
public final class FragmentBareliefBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the passed view to ConstraintLayout after
   * all lookups succeed, so a layout whose top element is another type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the child found under the id whose name matches the field with
   * underscores removed, for example IDCCladding comes from R.id.IDC_Cladding and IDCANCEL from
   * R.id.IDCANCEL.
   */
  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final RadioButton IDCCladding;

  @NonNull
  public final RadioButton IDCCladding2;

  @NonNull
  public final RadioGroup IDCCladdingGroup;

  @NonNull
  public final TextView IDCCladdingType;

  @NonNull
  public final CheckBox IDCDarkColors;

  @NonNull
  public final TextView IDCGabarit;

  @NonNull
  public final Spinner IDCGradient;

  @NonNull
  public final TextView IDCGradientText;

  @NonNull
  public final RelativeLayout IDCImage;

  @NonNull
  public final CheckBox IDCKeep;

  @NonNull
  public final EditText IDCQuality;

  @NonNull
  public final TextView IDCQualityTxt;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCShift;

  @NonNull
  public final EditText IDCShiftX;

  @NonNull
  public final EditText IDCShiftY;

  @NonNull
  public final Button IDCShow;

  @NonNull
  public final TextView IDCSize;

  @NonNull
  public final TextView IDCSizeT;

  @NonNull
  public final EditText IDCSizeX;

  @NonNull
  public final EditText IDCSizeY;

  @NonNull
  public final EditText IDCThickness;

  @NonNull
  public final TextView IDCThicknessTxt;

  @NonNull
  public final TextView IDCX;

  @NonNull
  public final TextView IDCY;

  @NonNull
  public final Button IDOK;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView updateview;

  /**
   * Only stores the references; no lookups or checks happen here, so the non-null guarantee rests
   * entirely on bind having tested each argument.
   */
  private FragmentBareliefBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull RadioButton IDCCladding, @NonNull RadioButton IDCCladding2,
      @NonNull RadioGroup IDCCladdingGroup, @NonNull TextView IDCCladdingType,
      @NonNull CheckBox IDCDarkColors, @NonNull TextView IDCGabarit,
      @NonNull Spinner IDCGradient, @NonNull TextView IDCGradientText,
      @NonNull RelativeLayout IDCImage, @NonNull CheckBox IDCKeep,
      @NonNull EditText IDCQuality, @NonNull TextView IDCQualityTxt, @NonNull Button IDCSchool,
      @NonNull TextView IDCShift, @NonNull EditText IDCShiftX, @NonNull EditText IDCShiftY,
      @NonNull Button IDCShow, @NonNull TextView IDCSize, @NonNull TextView IDCSizeT,
      @NonNull EditText IDCSizeX, @NonNull EditText IDCSizeY, @NonNull EditText IDCThickness,
      @NonNull TextView IDCThicknessTxt, @NonNull TextView IDCX, @NonNull TextView IDCY,
      @NonNull Button IDOK, @NonNull TextView textView5, @NonNull TextView updateview) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCCladding = IDCCladding;
    this.IDCCladding2 = IDCCladding2;
    this.IDCCladdingGroup = IDCCladdingGroup;
    this.IDCCladdingType = IDCCladdingType;
    this.IDCDarkColors = IDCDarkColors;
    this.IDCGabarit = IDCGabarit;
    this.IDCGradient = IDCGradient;
    this.IDCGradientText = IDCGradientText;
    this.IDCImage = IDCImage;
    this.IDCKeep = IDCKeep;
    this.IDCQuality = IDCQuality;
    this.IDCQualityTxt = IDCQualityTxt;
    this.IDCSchool = IDCSchool;
    this.IDCShift = IDCShift;
    this.IDCShiftX = IDCShiftX;
    this.IDCShiftY = IDCShiftY;
    this.IDCShow = IDCShow;
    this.IDCSize = IDCSize;
    this.IDCSizeT = IDCSizeT;
    this.IDCSizeX = IDCSizeX;
    this.IDCSizeY = IDCSizeY;
    this.IDCThickness = IDCThickness;
    this.IDCThicknessTxt = IDCThicknessTxt;
    this.IDCX = IDCX;
    this.IDCY = IDCY;
    this.IDOK = IDOK;
    this.textView5 = textView5;
    this.updateview = updateview;
  }

  /**
   * Satisfies ViewBinding by returning the tree's top view, the same one that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching, so the root's layout
   * parameters are not resolved against any container.
   */
  @NonNull
  public static FragmentBareliefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true requires a non-null parent, because parent.addView is then
   * called directly.
   */
  @NonNull
  public static FragmentBareliefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent is used only to
    // build the root's layout parameters. With this flag, inflate returns the layout's own root
    // rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_barelief, parent, false);
    // Attaching is done here by hand after inflation, so the returned binding still wraps the
    // layout root whichever way the flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegates all lookups to bind, so a missing view surfaces here as the same
    // NullPointerException.
    return bind(root);
  }

  /**
   * Works on any view already holding this layout, such as one inflated elsewhere; it checks each
   * child in a fixed order and stops at the first one not found, so only that id is reported even
   * if several are absent.
   */
  @NonNull
  public static FragmentBareliefBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block lets each failed check jump past the constructor call to the shared error
    // code below with id still set. For example, if IDC_Keep is missing, the ten lookups before it
    // succeed, the eleventh sets id to R.id.IDC_Keep and breaks, and the message ends in that id's
    // resource name.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Cladding;
      RadioButton IDCCladding = ViewBindings.findChildViewById(rootView, id);
      if (IDCCladding == null) {
        break missingId;
      }

      id = R.id.IDC_Cladding2;
      RadioButton IDCCladding2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCCladding2 == null) {
        break missingId;
      }

      id = R.id.IDC_CladdingGroup;
      RadioGroup IDCCladdingGroup = ViewBindings.findChildViewById(rootView, id);
      if (IDCCladdingGroup == null) {
        break missingId;
      }

      id = R.id.IDC_CladdingType;
      TextView IDCCladdingType = ViewBindings.findChildViewById(rootView, id);
      if (IDCCladdingType == null) {
        break missingId;
      }

      id = R.id.IDC_DarkColors;
      CheckBox IDCDarkColors = ViewBindings.findChildViewById(rootView, id);
      if (IDCDarkColors == null) {
        break missingId;
      }

      id = R.id.IDC_Gabarit;
      TextView IDCGabarit = ViewBindings.findChildViewById(rootView, id);
      if (IDCGabarit == null) {
        break missingId;
      }

      id = R.id.IDC_Gradient;
      Spinner IDCGradient = ViewBindings.findChildViewById(rootView, id);
      if (IDCGradient == null) {
        break missingId;
      }

      id = R.id.IDC_GradientText;
      TextView IDCGradientText = ViewBindings.findChildViewById(rootView, id);
      if (IDCGradientText == null) {
        break missingId;
      }

      id = R.id.IDC_Image;
      RelativeLayout IDCImage = ViewBindings.findChildViewById(rootView, id);
      if (IDCImage == null) {
        break missingId;
      }

      id = R.id.IDC_Keep;
      CheckBox IDCKeep = ViewBindings.findChildViewById(rootView, id);
      if (IDCKeep == null) {
        break missingId;
      }

      id = R.id.IDC_Quality;
      EditText IDCQuality = ViewBindings.findChildViewById(rootView, id);
      if (IDCQuality == null) {
        break missingId;
      }

      id = R.id.IDC_QualityTxt;
      TextView IDCQualityTxt = ViewBindings.findChildViewById(rootView, id);
      if (IDCQualityTxt == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Shift;
      TextView IDCShift = ViewBindings.findChildViewById(rootView, id);
      if (IDCShift == null) {
        break missingId;
      }

      id = R.id.IDC_ShiftX;
      EditText IDCShiftX = ViewBindings.findChildViewById(rootView, id);
      if (IDCShiftX == null) {
        break missingId;
      }

      id = R.id.IDC_ShiftY;
      EditText IDCShiftY = ViewBindings.findChildViewById(rootView, id);
      if (IDCShiftY == null) {
        break missingId;
      }

      id = R.id.IDC_Show;
      Button IDCShow = ViewBindings.findChildViewById(rootView, id);
      if (IDCShow == null) {
        break missingId;
      }

      id = R.id.IDC_Size;
      TextView IDCSize = ViewBindings.findChildViewById(rootView, id);
      if (IDCSize == null) {
        break missingId;
      }

      id = R.id.IDC_SizeT;
      TextView IDCSizeT = ViewBindings.findChildViewById(rootView, id);
      if (IDCSizeT == null) {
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

      id = R.id.IDC_Thickness;
      EditText IDCThickness = ViewBindings.findChildViewById(rootView, id);
      if (IDCThickness == null) {
        break missingId;
      }

      id = R.id.IDC_ThicknessTxt;
      TextView IDCThicknessTxt = ViewBindings.findChildViewById(rootView, id);
      if (IDCThicknessTxt == null) {
        break missingId;
      }

      id = R.id.IDC_X;
      TextView IDCX = ViewBindings.findChildViewById(rootView, id);
      if (IDCX == null) {
        break missingId;
      }

      id = R.id.IDC_Y;
      TextView IDCY = ViewBindings.findChildViewById(rootView, id);
      if (IDCY == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.updateview;
      TextView updateview = ViewBindings.findChildViewById(rootView, id);
      if (updateview == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the cast to ConstraintLayout happens
      // last, so a wrong root type is detected only once all children are found.
      return new FragmentBareliefBinding((ConstraintLayout) rootView, IDCANCEL, IDCCladding,
          IDCCladding2, IDCCladdingGroup, IDCCladdingType, IDCDarkColors, IDCGabarit, IDCGradient,
          IDCGradientText, IDCImage, IDCKeep, IDCQuality, IDCQualityTxt, IDCSchool, IDCShift,
          IDCShiftX, IDCShiftY, IDCShow, IDCSize, IDCSizeT, IDCSizeX, IDCSizeY, IDCThickness,
          IDCThicknessTxt, IDCX, IDCY, IDOK, textView5, updateview);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example one
    // ending in id/IDC_Keep, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never receive a
    // partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
