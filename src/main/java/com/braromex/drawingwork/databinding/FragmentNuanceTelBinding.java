/*
 * Binds the fragment_nuance_tel layout, a TableLayout root with fifteen required child views, to
 * typed final fields. A caller can inflate, which builds the tree from that layout and then hands
 * it to bind. A caller can also call bind on a tree it already holds. bind looks up every child by
 * id in one fixed order. It either returns a binding with all fields filled or throws, so a
 * returned instance never holds a null view.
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
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Field names are the layout ids with underscores removed. For example, R.id.IDC_AllBirka fills
 * IDCAllBirka, while IDCANCEL and IDOK keep their ids unchanged.
 */
public final class FragmentNuanceTelBinding implements ViewBinding {
  /**
   * Typed as TableLayout because bind casts the root to it. That cast runs only after all fifteen
   * lookups succeed, so a root of another class throws ClassCastException only then.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCAllBirka;

  @NonNull
  public final Button IDCAppend;

  @NonNull
  public final CheckBox IDCBirka;

  @NonNull
  public final RadioButton IDCDelRnt;

  @NonNull
  public final Spinner IDCHRnt;

  @NonNull
  public final Button IDCHRntAll;

  @NonNull
  public final RadioButton IDCNoRnet;

  @NonNull
  public final RadioButton IDCNominal;

  @NonNull
  public final Button IDCPnearOFF;

  @NonNull
  public final Button IDCPnearON;

  @NonNull
  public final CheckBox IDCRound;

  @NonNull
  public final EditText IDCRoundNom;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final Button IDOK;

  private FragmentNuanceTelBinding(@NonNull TableLayout rootView,
      @NonNull ImageView IDCANCEL, @NonNull Button IDCAllBirka, @NonNull Button IDCAppend,
      @NonNull CheckBox IDCBirka, @NonNull RadioButton IDCDelRnt, @NonNull Spinner IDCHRnt,
      @NonNull Button IDCHRntAll, @NonNull RadioButton IDCNoRnet, @NonNull RadioButton IDCNominal,
      @NonNull Button IDCPnearOFF, @NonNull Button IDCPnearON, @NonNull CheckBox IDCRound,
      @NonNull EditText IDCRoundNom, @NonNull Button IDCSchool, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAllBirka = IDCAllBirka;
    this.IDCAppend = IDCAppend;
    this.IDCBirka = IDCBirka;
    this.IDCDelRnt = IDCDelRnt;
    this.IDCHRnt = IDCHRnt;
    this.IDCHRntAll = IDCHRntAll;
    this.IDCNoRnet = IDCNoRnet;
    this.IDCNominal = IDCNominal;
    this.IDCPnearOFF = IDCPnearOFF;
    this.IDCPnearON = IDCPnearON;
    this.IDCRound = IDCRound;
    this.IDCRoundNom = IDCRoundNom;
    this.IDCSchool = IDCSchool;
    this.IDOK = IDOK;
  }

  /**
   * Narrows ViewBinding's View return type to TableLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
     * Inflate fragment nuance tel binding.
     *
     * @param inflater The layout inflater.
     * @return The fragment nuance tel binding.
     */
  @NonNull
  public static FragmentNuanceTelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the XML root's layout attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  /**
     * Inflate fragment nuance tel binding.
     *
     * @param inflater The layout inflater.
     * @param parent The parent view group.
     * @param attachToParent Whether to attach to the parent view group.
     * @return The fragment nuance tel binding.
     */
  @NonNull
  public static FragmentNuanceTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the returned View is the layout root rather than
    // parent. bind needs that root, and parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_nuance_tel, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException after
    // inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
     * Bind fragment nuance tel binding.
     *
     * @param rootView The root view.
     * @return The fragment nuance tel binding.
     */
  @NonNull
  public static FragmentNuanceTelBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // Lookups run in case-sensitive ascending order of the id names. When several views are
    // missing, the one earliest in that order is the one reported.
    missingId: {
      id = R.id.IDCANCEL;
      // The local's type fixes the generic result. A view with this id but another class throws
      // ClassCastException here instead of breaking out.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_AllBirka;
      Button IDCAllBirka = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllBirka == null) {
        break missingId;
      }

      id = R.id.IDC_Append;
      Button IDCAppend = ViewBindings.findChildViewById(rootView, id);
      if (IDCAppend == null) {
        break missingId;
      }

      id = R.id.IDC_Birka;
      CheckBox IDCBirka = ViewBindings.findChildViewById(rootView, id);
      if (IDCBirka == null) {
        break missingId;
      }

      id = R.id.IDC_DelRnt;
      RadioButton IDCDelRnt = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelRnt == null) {
        break missingId;
      }

      id = R.id.IDC_HRnt;
      Spinner IDCHRnt = ViewBindings.findChildViewById(rootView, id);
      if (IDCHRnt == null) {
        break missingId;
      }

      id = R.id.IDC_HRntAll;
      Button IDCHRntAll = ViewBindings.findChildViewById(rootView, id);
      if (IDCHRntAll == null) {
        break missingId;
      }

      id = R.id.IDC_NoRnet;
      RadioButton IDCNoRnet = ViewBindings.findChildViewById(rootView, id);
      if (IDCNoRnet == null) {
        break missingId;
      }

      id = R.id.IDC_Nominal;
      RadioButton IDCNominal = ViewBindings.findChildViewById(rootView, id);
      if (IDCNominal == null) {
        break missingId;
      }

      id = R.id.IDC_PnearOFF;
      Button IDCPnearOFF = ViewBindings.findChildViewById(rootView, id);
      if (IDCPnearOFF == null) {
        break missingId;
      }

      id = R.id.IDC_PnearON;
      Button IDCPnearON = ViewBindings.findChildViewById(rootView, id);
      if (IDCPnearON == null) {
        break missingId;
      }

      id = R.id.IDC_Round;
      CheckBox IDCRound = ViewBindings.findChildViewById(rootView, id);
      if (IDCRound == null) {
        break missingId;
      }

      id = R.id.IDC_RoundNom;
      EditText IDCRoundNom = ViewBindings.findChildViewById(rootView, id);
      if (IDCRoundNom == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view.
      return new FragmentNuanceTelBinding((TableLayout) rootView, IDCANCEL, IDCAllBirka,
          IDCAppend, IDCBirka, IDCDelRnt, IDCHRnt, IDCHRntAll, IDCNoRnet, IDCNominal, IDCPnearOFF,
          IDCPnearON, IDCRound, IDCRoundNom, IDCSchool, IDOK);
    }
    // The message uses the full resource name, for example "com.braromex.drawingwork:id/IDOK", not
    // the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // Trace: with IDC_Birka absent, three lookups pass, the fourth breaks out, and id holds
    // R.id.IDC_Birka for the name lookup. The label and the local both named missingId coexist
    // because labels have their own namespace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
