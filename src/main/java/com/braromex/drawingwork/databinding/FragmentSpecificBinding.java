/*
 * Binds the views of the fragment_specific layout to typed public fields, so callers reach each
 * widget without repeated id lookups. Both inflate overloads build the view tree from the layout
 * resource and hand its root to bind. bind looks up each required child by id in a fixed order. It
 * then either returns a binding holding all of them or throws an exception naming the first id it
 * could not find. The fields are final and set once by the private constructor, so a binding
 * always reflects the tree it was created from.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Holds the layout root plus one field per required child view, and offers no way to rebind or
 * replace them after construction.
 */
public final class FragmentSpecificBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as TableLayout because bind casts the root it receives to that
   * class.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * Each public child field is non-null for any binding that exists, because bind reaches the
   * constructor only after every lookup has returned a view.
   */
  @NonNull
  public final TextView IDCAddString;

  @NonNull
  public final Button IDCAddTabl;

  @NonNull
  public final TextView IDCCopyColum;

  @NonNull
  public final TextView IDCCopyString;

  @NonNull
  public final Button IDCCreateGrid;

  @NonNull
  public final Button IDCCreatePage;

  @NonNull
  public final TextView IDCDeletColum;

  @NonNull
  public final TextView IDCDeletSpec;

  @NonNull
  public final TextView IDCDeletString;

  @NonNull
  public final TextView IDCEditUnit;

  @NonNull
  public final TextView IDCEnableSort;

  @NonNull
  public final TextView IDCHead;

  @NonNull
  public final TextView IDCInsertColum;

  @NonNull
  public final TextView IDCInsertString;

  @NonNull
  public final Button IDCModel;

  @NonNull
  public final Spinner IDCNameTabl;

  @NonNull
  public final Button IDCProper;

  @NonNull
  public final ImageView IDCReUndo;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final ImageView IDCShowVar;

  @NonNull
  public final SeekBar IDCSlider;

  @NonNull
  public final TextView IDCSort;

  @NonNull
  public final ImageView IDCUndo;

  @NonNull
  public final TextView IDMSpecific;

  @NonNull
  public final Button IDOK;

  @NonNull
  public final ListView listView;

  /**
   * Private so that bind, which has already checked every argument for null, is the only way to
   * build an instance.
   */
  private FragmentSpecificBinding(@NonNull TableLayout rootView, @NonNull TextView IDCAddString,
      @NonNull Button IDCAddTabl, @NonNull TextView IDCCopyColum, @NonNull TextView IDCCopyString,
      @NonNull Button IDCCreateGrid, @NonNull Button IDCCreatePage, @NonNull TextView IDCDeletColum,
      @NonNull TextView IDCDeletSpec, @NonNull TextView IDCDeletString,
      @NonNull TextView IDCEditUnit, @NonNull TextView IDCEnableSort, @NonNull TextView IDCHead,
      @NonNull TextView IDCInsertColum, @NonNull TextView IDCInsertString,
      @NonNull Button IDCModel, @NonNull Spinner IDCNameTabl, @NonNull Button IDCProper,
      @NonNull ImageView IDCReUndo, @NonNull Button IDCSchool, @NonNull ImageView IDCShowVar,
      @NonNull SeekBar IDCSlider, @NonNull TextView IDCSort, @NonNull ImageView IDCUndo,
      @NonNull TextView IDMSpecific, @NonNull Button IDOK, @NonNull ListView listView) {
    this.rootView = rootView;
    this.IDCAddString = IDCAddString;
    this.IDCAddTabl = IDCAddTabl;
    this.IDCCopyColum = IDCCopyColum;
    this.IDCCopyString = IDCCopyString;
    this.IDCCreateGrid = IDCCreateGrid;
    this.IDCCreatePage = IDCCreatePage;
    this.IDCDeletColum = IDCDeletColum;
    this.IDCDeletSpec = IDCDeletSpec;
    this.IDCDeletString = IDCDeletString;
    this.IDCEditUnit = IDCEditUnit;
    this.IDCEnableSort = IDCEnableSort;
    this.IDCHead = IDCHead;
    this.IDCInsertColum = IDCInsertColum;
    this.IDCInsertString = IDCInsertString;
    this.IDCModel = IDCModel;
    this.IDCNameTabl = IDCNameTabl;
    this.IDCProper = IDCProper;
    this.IDCReUndo = IDCReUndo;
    this.IDCSchool = IDCSchool;
    this.IDCShowVar = IDCShowVar;
    this.IDCSlider = IDCSlider;
    this.IDCSort = IDCSort;
    this.IDCUndo = IDCUndo;
    this.IDMSpecific = IDMSpecific;
    this.IDOK = IDOK;
    this.listView = listView;
  }

  /**
   * Gives the caller the same TableLayout passed to bind, for example to return it as a fragment's
   * content view.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root is inflated without layout parameters
   * derived from any container.
   */
  @NonNull
  public static FragmentSpecificBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecificBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because with true LayoutInflater returns the parent
    // rather than the new root, and bind needs the root; attaching is done separately below. A
    // true attachToParent therefore needs a non-null parent, since parent is dereferenced here.
    View root = inflater.inflate(R.layout.fragment_specific, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so a lookup failure in bind leaves the inflated root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSpecificBinding bind(@NonNull View rootView) {
    // Holds the id most recently tried, so that after a break it still names the view that was
    // missing.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below with id still set, and
    // only a full pass reaches the return inside. For example, if IDC_CopyColum is absent, the
    // first two lookups succeed, id becomes R.id.IDC_CopyColum, and the break skips every later
    // lookup.
    missingId: {
      id = R.id.IDC_AddString;
      // findChildViewById searches the descendants of rootView. The generic result is cast to the
      // variable's type on assignment, so a view of a different class under this id fails with a
      // ClassCastException instead of returning null.
      TextView IDCAddString = ViewBindings.findChildViewById(rootView, id);
      if (IDCAddString == null) {
        break missingId;
      }

      // Lookups run in the same order as the fields, so when several views are missing only the
      // first one in this order is reported.
      id = R.id.IDC_AddTabl;
      Button IDCAddTabl = ViewBindings.findChildViewById(rootView, id);
      if (IDCAddTabl == null) {
        break missingId;
      }

      id = R.id.IDC_CopyColum;
      TextView IDCCopyColum = ViewBindings.findChildViewById(rootView, id);
      if (IDCCopyColum == null) {
        break missingId;
      }

      id = R.id.IDC_CopyString;
      TextView IDCCopyString = ViewBindings.findChildViewById(rootView, id);
      if (IDCCopyString == null) {
        break missingId;
      }

      id = R.id.IDC_CreateGrid;
      Button IDCCreateGrid = ViewBindings.findChildViewById(rootView, id);
      if (IDCCreateGrid == null) {
        break missingId;
      }

      id = R.id.IDC_CreatePage;
      Button IDCCreatePage = ViewBindings.findChildViewById(rootView, id);
      if (IDCCreatePage == null) {
        break missingId;
      }

      id = R.id.IDC_DeletColum;
      TextView IDCDeletColum = ViewBindings.findChildViewById(rootView, id);
      if (IDCDeletColum == null) {
        break missingId;
      }

      id = R.id.IDC_DeletSpec;
      TextView IDCDeletSpec = ViewBindings.findChildViewById(rootView, id);
      if (IDCDeletSpec == null) {
        break missingId;
      }

      id = R.id.IDC_DeletString;
      TextView IDCDeletString = ViewBindings.findChildViewById(rootView, id);
      if (IDCDeletString == null) {
        break missingId;
      }

      id = R.id.IDC_EditUnit;
      TextView IDCEditUnit = ViewBindings.findChildViewById(rootView, id);
      if (IDCEditUnit == null) {
        break missingId;
      }

      id = R.id.IDC_EnableSort;
      TextView IDCEnableSort = ViewBindings.findChildViewById(rootView, id);
      if (IDCEnableSort == null) {
        break missingId;
      }

      id = R.id.IDC_Head;
      TextView IDCHead = ViewBindings.findChildViewById(rootView, id);
      if (IDCHead == null) {
        break missingId;
      }

      id = R.id.IDC_InsertColum;
      TextView IDCInsertColum = ViewBindings.findChildViewById(rootView, id);
      if (IDCInsertColum == null) {
        break missingId;
      }

      id = R.id.IDC_InsertString;
      TextView IDCInsertString = ViewBindings.findChildViewById(rootView, id);
      if (IDCInsertString == null) {
        break missingId;
      }

      id = R.id.IDC_Model;
      Button IDCModel = ViewBindings.findChildViewById(rootView, id);
      if (IDCModel == null) {
        break missingId;
      }

      id = R.id.IDC_NameTabl;
      Spinner IDCNameTabl = ViewBindings.findChildViewById(rootView, id);
      if (IDCNameTabl == null) {
        break missingId;
      }

      id = R.id.IDC_Proper;
      Button IDCProper = ViewBindings.findChildViewById(rootView, id);
      if (IDCProper == null) {
        break missingId;
      }

      id = R.id.IDC_ReUndo;
      ImageView IDCReUndo = ViewBindings.findChildViewById(rootView, id);
      if (IDCReUndo == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_ShowVar;
      ImageView IDCShowVar = ViewBindings.findChildViewById(rootView, id);
      if (IDCShowVar == null) {
        break missingId;
      }

      id = R.id.IDC_Slider;
      SeekBar IDCSlider = ViewBindings.findChildViewById(rootView, id);
      if (IDCSlider == null) {
        break missingId;
      }

      id = R.id.IDC_Sort;
      TextView IDCSort = ViewBindings.findChildViewById(rootView, id);
      if (IDCSort == null) {
        break missingId;
      }

      id = R.id.IDC_Undo;
      ImageView IDCUndo = ViewBindings.findChildViewById(rootView, id);
      if (IDCUndo == null) {
        break missingId;
      }

      id = R.id.IDM_Specific;
      TextView IDMSpecific = ViewBindings.findChildViewById(rootView, id);
      if (IDMSpecific == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Last required child; only once it is found does control reach the constructor call.
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a TableLayout; any other root class
      // causes a ClassCastException here even when all children are present.
      return new FragmentSpecificBinding((TableLayout) rootView, IDCAddString, IDCAddTabl,
          IDCCopyColum, IDCCopyString, IDCCreateGrid, IDCCreatePage, IDCDeletColum, IDCDeletSpec,
          IDCDeletString, IDCEditUnit, IDCEnableSort, IDCHead, IDCInsertColum, IDCInsertString,
          IDCModel, IDCNameTabl, IDCProper, IDCReUndo, IDCSchool, IDCShowVar, IDCSlider, IDCSort,
          IDCUndo, IDMSpecific, IDOK, listView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so the message identifies the view by name rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view as a NullPointerException carrying that name, rather than returning
    // a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
