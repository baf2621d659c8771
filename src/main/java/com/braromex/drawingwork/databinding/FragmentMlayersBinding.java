/*
 * Holds typed references to the views of the fragment_mlayers layout, whose root is a TableLayout.
 * Control runs from inflate(inflater) to inflate(inflater, parent, attachToParent), then to
 * bind(root), then to the private constructor. bind can also be called directly on a view that is
 * already inflated. bind resolves every required child id in a fixed order and either returns a
 * binding whose 53 view fields are all non-null or throws, naming the first id it could not find.
 * A binding never changes after construction, so inflating the layout again needs a new binding.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Callers read the public final fields directly instead of repeating findViewById lookups. The
 * field list, the constructor parameters, the assignments and the lookups in bind must stay in
 * step, so adding or removing a view in the layout means touching all four places in the same
 * order.
 */
public final class FragmentMlayersBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts whatever view it receives to TableLayout, so a layout
   * whose root has another type fails with a ClassCastException during binding, not later.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * Eight checkboxes bound from IDC_3DLayer1 to IDC_3DLayer8. Each field name is the resource id
   * with its underscore dropped, and the same pattern holds for every numbered group below.
   */
  @NonNull
  public final CheckBox IDC3DLayer1;

  @NonNull
  public final CheckBox IDC3DLayer2;

  @NonNull
  public final CheckBox IDC3DLayer3;

  @NonNull
  public final CheckBox IDC3DLayer4;

  @NonNull
  public final CheckBox IDC3DLayer5;

  @NonNull
  public final CheckBox IDC3DLayer6;

  @NonNull
  public final CheckBox IDC3DLayer7;

  @NonNull
  public final CheckBox IDC3DLayer8;

  /**
   * An ImageView rather than a Button, so any click handling must be attached by the caller; bind
   * only looks it up.
   */
  @NonNull
  public final ImageView IDCANCEL;

  /**
   * Eight TextViews bound from IDC_Color1 to IDC_Color8, numbered like the other groups of eight.
   */
  @NonNull
  public final TextView IDCColor1;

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
  public final TextView IDCInfo;

  /**
   * Eight RadioButtons bound from IDC_Layer1 to IDC_Layer8. The binding only holds references and
   * adds no checked-state logic between them.
   */
  @NonNull
  public final RadioButton IDCLayer1;

  @NonNull
  public final RadioButton IDCLayer2;

  @NonNull
  public final RadioButton IDCLayer3;

  @NonNull
  public final RadioButton IDCLayer4;

  @NonNull
  public final RadioButton IDCLayer5;

  @NonNull
  public final RadioButton IDCLayer6;

  @NonNull
  public final RadioButton IDCLayer7;

  @NonNull
  public final RadioButton IDCLayer8;

  @NonNull
  public final TextView IDCName;

  @NonNull
  public final Button IDCSchool;

  /**
   * Eight ImageButtons bound from IDC_Show1 to IDC_Show8.
   */
  @NonNull
  public final ImageButton IDCShow1;

  @NonNull
  public final ImageButton IDCShow2;

  @NonNull
  public final ImageButton IDCShow3;

  @NonNull
  public final ImageButton IDCShow4;

  @NonNull
  public final ImageButton IDCShow5;

  @NonNull
  public final ImageButton IDCShow6;

  @NonNull
  public final ImageButton IDCShow7;

  @NonNull
  public final ImageButton IDCShow8;

  /**
   * Eight checkboxes bound from IDC_Visio1 to IDC_Visio8, kept separate from the IDC_3DLayer group
   * of the same type.
   */
  @NonNull
  public final CheckBox IDCVisio1;

  @NonNull
  public final CheckBox IDCVisio2;

  @NonNull
  public final CheckBox IDCVisio3;

  @NonNull
  public final CheckBox IDCVisio4;

  @NonNull
  public final CheckBox IDCVisio5;

  @NonNull
  public final CheckBox IDCVisio6;

  @NonNull
  public final CheckBox IDCVisio7;

  @NonNull
  public final CheckBox IDCVisio8;

  /**
   * Eight TextViews bound from IDC_Yes1 to IDC_Yes8.
   */
  @NonNull
  public final TextView IDCYes1;

  @NonNull
  public final TextView IDCYes2;

  @NonNull
  public final TextView IDCYes3;

  @NonNull
  public final TextView IDCYes4;

  @NonNull
  public final TextView IDCYes5;

  @NonNull
  public final TextView IDCYes6;

  @NonNull
  public final TextView IDCYes7;

  @NonNull
  public final TextView IDCYes8;

  @NonNull
  public final Button IDOK;

  /**
   * Private, so the only way to get an instance is through bind. Every object therefore has passed
   * all 53 null checks, which is what makes the NonNull annotations on the fields hold. The
   * parameter order matches the order of the lookups in bind.
   */
  private FragmentMlayersBinding(@NonNull TableLayout rootView, @NonNull CheckBox IDC3DLayer1,
      @NonNull CheckBox IDC3DLayer2, @NonNull CheckBox IDC3DLayer3, @NonNull CheckBox IDC3DLayer4,
      @NonNull CheckBox IDC3DLayer5, @NonNull CheckBox IDC3DLayer6, @NonNull CheckBox IDC3DLayer7,
      @NonNull CheckBox IDC3DLayer8, @NonNull ImageView IDCANCEL, @NonNull TextView IDCColor1,
      @NonNull TextView IDCColor2, @NonNull TextView IDCColor3, @NonNull TextView IDCColor4,
      @NonNull TextView IDCColor5, @NonNull TextView IDCColor6, @NonNull TextView IDCColor7,
      @NonNull TextView IDCColor8, @NonNull TextView IDCInfo, @NonNull RadioButton IDCLayer1,
      @NonNull RadioButton IDCLayer2, @NonNull RadioButton IDCLayer3,
      @NonNull RadioButton IDCLayer4, @NonNull RadioButton IDCLayer5,
      @NonNull RadioButton IDCLayer6, @NonNull RadioButton IDCLayer7,
      @NonNull RadioButton IDCLayer8, @NonNull TextView IDCName, @NonNull Button IDCSchool,
      @NonNull ImageButton IDCShow1, @NonNull ImageButton IDCShow2,
      @NonNull ImageButton IDCShow3, @NonNull ImageButton IDCShow4, @NonNull ImageButton IDCShow5,
      @NonNull ImageButton IDCShow6, @NonNull ImageButton IDCShow7, @NonNull ImageButton IDCShow8,
      @NonNull CheckBox IDCVisio1, @NonNull CheckBox IDCVisio2, @NonNull CheckBox IDCVisio3,
      @NonNull CheckBox IDCVisio4, @NonNull CheckBox IDCVisio5, @NonNull CheckBox IDCVisio6,
      @NonNull CheckBox IDCVisio7, @NonNull CheckBox IDCVisio8, @NonNull TextView IDCYes1,
      @NonNull TextView IDCYes2, @NonNull TextView IDCYes3, @NonNull TextView IDCYes4,
      @NonNull TextView IDCYes5, @NonNull TextView IDCYes6, @NonNull TextView IDCYes7,
      @NonNull TextView IDCYes8, @NonNull Button IDOK) {
    // Plain reference assignments with no validation, because bind has already checked each value
    // for null.
    this.rootView = rootView;
    this.IDC3DLayer1 = IDC3DLayer1;
    this.IDC3DLayer2 = IDC3DLayer2;
    this.IDC3DLayer3 = IDC3DLayer3;
    this.IDC3DLayer4 = IDC3DLayer4;
    this.IDC3DLayer5 = IDC3DLayer5;
    this.IDC3DLayer6 = IDC3DLayer6;
    this.IDC3DLayer7 = IDC3DLayer7;
    this.IDC3DLayer8 = IDC3DLayer8;
    this.IDCANCEL = IDCANCEL;
    this.IDCColor1 = IDCColor1;
    this.IDCColor2 = IDCColor2;
    this.IDCColor3 = IDCColor3;
    this.IDCColor4 = IDCColor4;
    this.IDCColor5 = IDCColor5;
    this.IDCColor6 = IDCColor6;
    this.IDCColor7 = IDCColor7;
    this.IDCColor8 = IDCColor8;
    this.IDCInfo = IDCInfo;
    this.IDCLayer1 = IDCLayer1;
    this.IDCLayer2 = IDCLayer2;
    this.IDCLayer3 = IDCLayer3;
    this.IDCLayer4 = IDCLayer4;
    this.IDCLayer5 = IDCLayer5;
    this.IDCLayer6 = IDCLayer6;
    this.IDCLayer7 = IDCLayer7;
    this.IDCLayer8 = IDCLayer8;
    this.IDCName = IDCName;
    this.IDCSchool = IDCSchool;
    this.IDCShow1 = IDCShow1;
    this.IDCShow2 = IDCShow2;
    this.IDCShow3 = IDCShow3;
    this.IDCShow4 = IDCShow4;
    this.IDCShow5 = IDCShow5;
    this.IDCShow6 = IDCShow6;
    this.IDCShow7 = IDCShow7;
    this.IDCShow8 = IDCShow8;
    this.IDCVisio1 = IDCVisio1;
    this.IDCVisio2 = IDCVisio2;
    this.IDCVisio3 = IDCVisio3;
    this.IDCVisio4 = IDCVisio4;
    this.IDCVisio5 = IDCVisio5;
    this.IDCVisio6 = IDCVisio6;
    this.IDCVisio7 = IDCVisio7;
    this.IDCVisio8 = IDCVisio8;
    this.IDCYes1 = IDCYes1;
    this.IDCYes2 = IDCYes2;
    this.IDCYes3 = IDCYes3;
    this.IDCYes4 = IDCYes4;
    this.IDCYes5 = IDCYes5;
    this.IDCYes6 = IDCYes6;
    this.IDCYes7 = IDCYes7;
    this.IDCYes8 = IDCYes8;
    this.IDOK = IDOK;
  }

  /**
   * Satisfies ViewBinding, narrowing the return type to TableLayout so callers can use table
   * methods without a cast.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    // The same object that was passed to bind, which is the inflated layout root and not any
    // parent it was attached to.
    return rootView;
  }

  /**
   * Passes no parent and false for attaching. LayoutInflater then has no parent whose layout
   * params it can apply, so the root's layout_ attributes are not turned into params until the
   * view is added somewhere.
   */
  @NonNull
  public static FragmentMlayersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, lets LayoutInflater build layout params for the root from its XML
   * attributes. attachToParent true requires a non-null parent, because the parent is used
   * directly below.
   */
  @NonNull
  public static FragmentMlayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, even when attachToParent is true. Had true been passed,
    // LayoutInflater would return the parent instead of the layout root, and bind would then
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_mlayers, parent, false);
    // The manual attach takes the place of LayoutInflater's own attach step. With a null parent
    // and attachToParent true, the addView call throws a NullPointerException before any binding
    // happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, but the lookups only search inside root, so attaching first does not
    // change which views are found.
    return bind(root);
  }

  /**
   * Accepts a root from any source, including a view inflated elsewhere, provided it is a
   * TableLayout containing every required id.
   */
  @NonNull
  public static FragmentMlayersBinding bind(@NonNull View rootView) {
    // Look up every required child; the first missing one is reported by its resource name.
    int id;
    // A labeled block stands in for an early error path. Each failed check breaks out past the
    // return statement, leaving id holding the resource id that failed. For example, if IDC_Color3
    // is absent, the checks for IDC_3DLayer1 through IDC_Color2 pass, id equals R.id.IDC_Color3 at
    // the break, and none of the later lookups run.
    missingId: {
      // id is set before each lookup so that it always names the view currently being checked when
      // a break occurs.
      id = R.id.IDC_3DLayer1;
      // findChildViewById is generic in its return type, so assigning the result to a CheckBox
      // adds a cast. A view that has this id but a different class raises a ClassCastException
      // here rather than a missing-view error.
      CheckBox IDC3DLayer1 = ViewBindings.findChildViewById(rootView, id);
      if (IDC3DLayer1 == null) {
        break missingId;
      }

      id = R.id.IDC_3DLayer2;
      CheckBox IDC3DLayer2 = ViewBindings.findChildViewById(rootView, id);
      if (IDC3DLayer2 == null) {
        break missingId;
      }

      id = R.id.IDC_3DLayer3;
      CheckBox IDC3DLayer3 = ViewBindings.findChildViewById(rootView, id);
      if (IDC3DLayer3 == null) {
        break missingId;
      }

      id = R.id.IDC_3DLayer4;
      CheckBox IDC3DLayer4 = ViewBindings.findChildViewById(rootView, id);
      if (IDC3DLayer4 == null) {
        break missingId;
      }

      id = R.id.IDC_3DLayer5;
      CheckBox IDC3DLayer5 = ViewBindings.findChildViewById(rootView, id);
      if (IDC3DLayer5 == null) {
        break missingId;
      }

      id = R.id.IDC_3DLayer6;
      CheckBox IDC3DLayer6 = ViewBindings.findChildViewById(rootView, id);
      if (IDC3DLayer6 == null) {
        break missingId;
      }

      id = R.id.IDC_3DLayer7;
      CheckBox IDC3DLayer7 = ViewBindings.findChildViewById(rootView, id);
      if (IDC3DLayer7 == null) {
        break missingId;
      }

      id = R.id.IDC_3DLayer8;
      CheckBox IDC3DLayer8 = ViewBindings.findChildViewById(rootView, id);
      if (IDC3DLayer8 == null) {
        break missingId;
      }

      // The cancel control is resolved between the IDC_3DLayer and IDC_Color groups. This lookup
      // order, not the order of views in the layout, decides which missing id gets reported first.
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Color1;
      TextView IDCColor1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCColor1 == null) {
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

      // A single info TextView, checked like the numbered groups.
      id = R.id.IDC_Info;
      TextView IDCInfo = ViewBindings.findChildViewById(rootView, id);
      if (IDCInfo == null) {
        break missingId;
      }

      id = R.id.IDC_Layer1;
      RadioButton IDCLayer1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCLayer1 == null) {
        break missingId;
      }

      id = R.id.IDC_Layer2;
      RadioButton IDCLayer2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCLayer2 == null) {
        break missingId;
      }

      id = R.id.IDC_Layer3;
      RadioButton IDCLayer3 = ViewBindings.findChildViewById(rootView, id);
      if (IDCLayer3 == null) {
        break missingId;
      }

      id = R.id.IDC_Layer4;
      RadioButton IDCLayer4 = ViewBindings.findChildViewById(rootView, id);
      if (IDCLayer4 == null) {
        break missingId;
      }

      id = R.id.IDC_Layer5;
      RadioButton IDCLayer5 = ViewBindings.findChildViewById(rootView, id);
      if (IDCLayer5 == null) {
        break missingId;
      }

      id = R.id.IDC_Layer6;
      RadioButton IDCLayer6 = ViewBindings.findChildViewById(rootView, id);
      if (IDCLayer6 == null) {
        break missingId;
      }

      id = R.id.IDC_Layer7;
      RadioButton IDCLayer7 = ViewBindings.findChildViewById(rootView, id);
      if (IDCLayer7 == null) {
        break missingId;
      }

      id = R.id.IDC_Layer8;
      RadioButton IDCLayer8 = ViewBindings.findChildViewById(rootView, id);
      if (IDCLayer8 == null) {
        break missingId;
      }

      // A single name TextView; a missing one stops binding just as a missing numbered view does.
      id = R.id.IDC_Name;
      TextView IDCName = ViewBindings.findChildViewById(rootView, id);
      if (IDCName == null) {
        break missingId;
      }

      // Bound as a Button. A view with this id of another class fails with a ClassCastException at
      // this line.
      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_Show1;
      ImageButton IDCShow1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCShow1 == null) {
        break missingId;
      }

      id = R.id.IDC_Show2;
      ImageButton IDCShow2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCShow2 == null) {
        break missingId;
      }

      id = R.id.IDC_Show3;
      ImageButton IDCShow3 = ViewBindings.findChildViewById(rootView, id);
      if (IDCShow3 == null) {
        break missingId;
      }

      id = R.id.IDC_Show4;
      ImageButton IDCShow4 = ViewBindings.findChildViewById(rootView, id);
      if (IDCShow4 == null) {
        break missingId;
      }

      id = R.id.IDC_Show5;
      ImageButton IDCShow5 = ViewBindings.findChildViewById(rootView, id);
      if (IDCShow5 == null) {
        break missingId;
      }

      id = R.id.IDC_Show6;
      ImageButton IDCShow6 = ViewBindings.findChildViewById(rootView, id);
      if (IDCShow6 == null) {
        break missingId;
      }

      id = R.id.IDC_Show7;
      ImageButton IDCShow7 = ViewBindings.findChildViewById(rootView, id);
      if (IDCShow7 == null) {
        break missingId;
      }

      id = R.id.IDC_Show8;
      ImageButton IDCShow8 = ViewBindings.findChildViewById(rootView, id);
      if (IDCShow8 == null) {
        break missingId;
      }

      id = R.id.IDC_Visio1;
      CheckBox IDCVisio1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCVisio1 == null) {
        break missingId;
      }

      id = R.id.IDC_Visio2;
      CheckBox IDCVisio2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCVisio2 == null) {
        break missingId;
      }

      id = R.id.IDC_Visio3;
      CheckBox IDCVisio3 = ViewBindings.findChildViewById(rootView, id);
      if (IDCVisio3 == null) {
        break missingId;
      }

      id = R.id.IDC_Visio4;
      CheckBox IDCVisio4 = ViewBindings.findChildViewById(rootView, id);
      if (IDCVisio4 == null) {
        break missingId;
      }

      id = R.id.IDC_Visio5;
      CheckBox IDCVisio5 = ViewBindings.findChildViewById(rootView, id);
      if (IDCVisio5 == null) {
        break missingId;
      }

      id = R.id.IDC_Visio6;
      CheckBox IDCVisio6 = ViewBindings.findChildViewById(rootView, id);
      if (IDCVisio6 == null) {
        break missingId;
      }

      id = R.id.IDC_Visio7;
      CheckBox IDCVisio7 = ViewBindings.findChildViewById(rootView, id);
      if (IDCVisio7 == null) {
        break missingId;
      }

      id = R.id.IDC_Visio8;
      CheckBox IDCVisio8 = ViewBindings.findChildViewById(rootView, id);
      if (IDCVisio8 == null) {
        break missingId;
      }

      id = R.id.IDC_Yes1;
      TextView IDCYes1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCYes1 == null) {
        break missingId;
      }

      id = R.id.IDC_Yes2;
      TextView IDCYes2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCYes2 == null) {
        break missingId;
      }

      id = R.id.IDC_Yes3;
      TextView IDCYes3 = ViewBindings.findChildViewById(rootView, id);
      if (IDCYes3 == null) {
        break missingId;
      }

      id = R.id.IDC_Yes4;
      TextView IDCYes4 = ViewBindings.findChildViewById(rootView, id);
      if (IDCYes4 == null) {
        break missingId;
      }

      id = R.id.IDC_Yes5;
      TextView IDCYes5 = ViewBindings.findChildViewById(rootView, id);
      if (IDCYes5 == null) {
        break missingId;
      }

      id = R.id.IDC_Yes6;
      TextView IDCYes6 = ViewBindings.findChildViewById(rootView, id);
      if (IDCYes6 == null) {
        break missingId;
      }

      id = R.id.IDC_Yes7;
      TextView IDCYes7 = ViewBindings.findChildViewById(rootView, id);
      if (IDCYes7 == null) {
        break missingId;
      }

      id = R.id.IDC_Yes8;
      TextView IDCYes8 = ViewBindings.findChildViewById(rootView, id);
      if (IDCYes8 == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means all 53 children were found.
      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The root is cast only here, after every child check has passed, so a missing child is
      // reported before a wrong root type is.
      return new FragmentMlayersBinding((TableLayout) rootView, IDC3DLayer1, IDC3DLayer2,
          IDC3DLayer3, IDC3DLayer4, IDC3DLayer5, IDC3DLayer6, IDC3DLayer7, IDC3DLayer8, IDCANCEL,
          IDCColor1, IDCColor2, IDCColor3, IDCColor4, IDCColor5, IDCColor6, IDCColor7, IDCColor8,
          IDCInfo, IDCLayer1, IDCLayer2, IDCLayer3, IDCLayer4, IDCLayer5, IDCLayer6, IDCLayer7,
          IDCLayer8, IDCName, IDCSchool, IDCShow1, IDCShow2, IDCShow3, IDCShow4, IDCShow5,
          IDCShow6, IDCShow7, IDCShow8, IDCVisio1, IDCVisio2, IDCVisio3, IDCVisio4, IDCVisio5,
          IDCVisio6, IDCVisio7, IDCVisio8, IDCYes1, IDCYes2, IDCYes3, IDCYes4, IDCYes5, IDCYes6,
          IDCYes7, IDCYes8, IDOK);
    }
    // Turns the numeric id into its full resource name, such as the package, the id type and the
    // entry name, so the message identifies the view without needing the generated R values. The
    // id always comes from R, so the lookup has a matching resource to name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so no caller can ever hold a partly bound object. The
    // message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
