/*
 * Binds the views of the fragment_mfildtitleblock layout, whose root is a TableLayout, to typed
 * final fields. Both inflate overloads inflate the layout and pass its root to bind. bind looks up
 * nine child views by id in a fixed order and calls the private constructor only after every
 * lookup succeeds, so a returned instance never holds a null view. If any lookup fails, bind
 * throws and names the first id it could not find.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentMfildtitleblockBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final EditText Fild;

  @NonNull
  public final ImageView IDCANCEL;

  /**
   * Field names drop the underscore from their ids, so IDCOutFldGen is looked up under
   * R.id.IDC_OutFldGen, while Fild keeps R.id.Fild unchanged.
   */
  @NonNull
  public final RadioButton IDCOutFldGen;

  @NonNull
  public final RadioButton IDCOutFldTies;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Button IDCSymTab;

  @NonNull
  public final Button IDOK;

  @NonNull
  public final TextView NumFild;

  @NonNull
  public final TextView NumSheet;

  /**
   * The constructor is private, so bind is the only caller, and it passes each view already
   * checked non-null in this parameter order.
   */
  private FragmentMfildtitleblockBinding(@NonNull TableLayout rootView, @NonNull EditText Fild,
      @NonNull ImageView IDCANCEL, @NonNull RadioButton IDCOutFldGen,
      @NonNull RadioButton IDCOutFldTies, @NonNull Button IDCSchool, @NonNull Button IDCSymTab,
      @NonNull Button IDOK, @NonNull TextView NumFild, @NonNull TextView NumSheet) {
    this.rootView = rootView;
    this.Fild = Fild;
    this.IDCANCEL = IDCANCEL;
    this.IDCOutFldGen = IDCOutFldGen;
    this.IDCOutFldTies = IDCOutFldTies;
    this.IDCSchool = IDCSchool;
    this.IDCSymTab = IDCSymTab;
    this.IDOK = IDOK;
    this.NumFild = NumFild;
    this.NumSheet = NumSheet;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    // Returns the same TableLayout that bind received, typed narrower than the View the interface
    // declares, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentMfildtitleblockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's own
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMfildtitleblockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root rather than the parent, which bind
    // needs. A given parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_mfildtitleblock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMfildtitleblockBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block with its id.
    int id;
    // Any failed lookup jumps past the return to the throw, with id still holding the failing id.
    // For example, if Fild is found but IDCANCEL is not, id equals R.id.IDCANCEL at the throw.
    missingId: {
      id = R.id.Fild;
      EditText Fild = ViewBindings.findChildViewById(rootView, id);
      if (Fild == null) {
        break missingId;
      }

      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_OutFldGen;
      RadioButton IDCOutFldGen = ViewBindings.findChildViewById(rootView, id);
      if (IDCOutFldGen == null) {
        break missingId;
      }

      id = R.id.IDC_OutFldTies;
      RadioButton IDCOutFldTies = ViewBindings.findChildViewById(rootView, id);
      if (IDCOutFldTies == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_SymTab;
      Button IDCSymTab = ViewBindings.findChildViewById(rootView, id);
      if (IDCSymTab == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      id = R.id.NumFild;
      TextView NumFild = ViewBindings.findChildViewById(rootView, id);
      if (NumFild == null) {
        break missingId;
      }

      id = R.id.NumSheet;
      TextView NumSheet = ViewBindings.findChildViewById(rootView, id);
      if (NumSheet == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a TableLayout.
      return new FragmentMfildtitleblockBinding((TableLayout) rootView, Fild, IDCANCEL,
          IDCOutFldGen, IDCOutFldTies, IDCSchool, IDCSymTab, IDOK, NumFild, NumSheet);
    }
    // getResourceName turns the id into its package:id/entry form for the message, so an absent
    // IDCANCEL yields a name ending in id/IDCANCEL. Only the first absent id is reported, even
    // when several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
