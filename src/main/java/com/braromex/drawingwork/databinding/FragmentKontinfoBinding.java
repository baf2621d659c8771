/*
 * Holds typed references to the fourteen required child views of the fragment_kontinfo layout,
 * whose root is a TableLayout. The inflate overloads build the tree and pass it to bind, and bind
 * can also wrap a tree inflated elsewhere. bind looks the children up by ID in a fixed order and
 * throws at the first that is missing. Otherwise it calls the private constructor, so that
 * constructor never receives a null view and an instance's fields are set once and stay fixed.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentKontinfoBinding implements ViewBinding {
  /**
   * The view given to bind, cast to TableLayout; getRoot returns it with that type.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final TextView IDCHeadText;

  @NonNull
  public final TextView IDCKontDisrupt;

  @NonNull
  public final TextView IDCKontInfo;

  @NonNull
  public final TextView IDCNamFrag;

  @NonNull
  public final EditText IDCNamKont;

  @NonNull
  public final TextView IDCNameTxt;

  @NonNull
  public final TextView IDCNumFrag;

  @NonNull
  public final TextView IDCParam;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final TextView IDCStrFrag1;

  @NonNull
  public final TextView IDCStrFrag2;

  @NonNull
  public final Spinner IDCTypeLine;

  @NonNull
  public final Button IDOK;

  /**
   * Private; bind is its only caller and passes views only after all fourteen lookups succeed.
   */
  private FragmentKontinfoBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull TextView IDCHeadText, @NonNull TextView IDCKontDisrupt, @NonNull TextView IDCKontInfo,
      @NonNull TextView IDCNamFrag, @NonNull EditText IDCNamKont, @NonNull TextView IDCNameTxt,
      @NonNull TextView IDCNumFrag, @NonNull TextView IDCParam, @NonNull Button IDCSchool,
      @NonNull TextView IDCStrFrag1, @NonNull TextView IDCStrFrag2, @NonNull Spinner IDCTypeLine,
      @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCHeadText = IDCHeadText;
    this.IDCKontDisrupt = IDCKontDisrupt;
    this.IDCKontInfo = IDCKontInfo;
    this.IDCNamFrag = IDCNamFrag;
    this.IDCNamKont = IDCNamKont;
    this.IDCNameTxt = IDCNameTxt;
    this.IDCNumFrag = IDCNumFrag;
    this.IDCParam = IDCParam;
    this.IDCSchool = IDCSchool;
    this.IDCStrFrag1 = IDCStrFrag1;
    this.IDCStrFrag2 = IDCStrFrag2;
    this.IDCTypeLine = IDCTypeLine;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKontinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached and gets no LayoutParams from its layout_ attributes, so
    // the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKontinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns root itself; with true the inflater would return parent, which
    // is not what bind expects. parent still decides the LayoutParams class.
    View root = inflater.inflate(R.layout.fragment_kontinfo, parent, false);
    // parent must be non-null here; a null parent with attachToParent true fails on addView. The
    // attach happens before bind, so a missing view throws with root already added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Several absent views produce one error naming the earliest in the sequence below. A view with
   * the right ID but the wrong widget class throws ClassCastException at its assignment instead.
   */
  @NonNull
  public static FragmentKontinfoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_HeadText;
      TextView IDCHeadText = ViewBindings.findChildViewById(rootView, id);
      if (IDCHeadText == null) {
        break missingId;
      }

      id = R.id.IDC_KontDisrupt;
      TextView IDCKontDisrupt = ViewBindings.findChildViewById(rootView, id);
      if (IDCKontDisrupt == null) {
        break missingId;
      }

      id = R.id.IDC_KontInfo;
      TextView IDCKontInfo = ViewBindings.findChildViewById(rootView, id);
      if (IDCKontInfo == null) {
        break missingId;
      }

      id = R.id.IDC_NamFrag;
      TextView IDCNamFrag = ViewBindings.findChildViewById(rootView, id);
      if (IDCNamFrag == null) {
        break missingId;
      }

      // IDC_NamKont is stored in IDCNamKont; each field takes its ID's name with underscores
      // removed.
      id = R.id.IDC_NamKont;
      EditText IDCNamKont = ViewBindings.findChildViewById(rootView, id);
      if (IDCNamKont == null) {
        break missingId;
      }

      id = R.id.IDC_NameTxt;
      TextView IDCNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (IDCNameTxt == null) {
        break missingId;
      }

      id = R.id.IDC_NumFrag;
      TextView IDCNumFrag = ViewBindings.findChildViewById(rootView, id);
      if (IDCNumFrag == null) {
        break missingId;
      }

      id = R.id.IDC_Param;
      TextView IDCParam = ViewBindings.findChildViewById(rootView, id);
      if (IDCParam == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_StrFrag1;
      TextView IDCStrFrag1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCStrFrag1 == null) {
        break missingId;
      }

      id = R.id.IDC_StrFrag2;
      TextView IDCStrFrag2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCStrFrag2 == null) {
        break missingId;
      }

      id = R.id.IDC_TypeLine;
      Spinner IDCTypeLine = ViewBindings.findChildViewById(rootView, id);
      if (IDCTypeLine == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The TableLayout cast runs only after all lookups pass, so a root of another type throws
      // ClassCastException rather than the named error.
      return new FragmentKontinfoBinding((TableLayout) rootView, IDCANCEL, IDCHeadText,
          IDCKontDisrupt, IDCKontInfo, IDCNamFrag, IDCNamKont, IDCNameTxt, IDCNumFrag, IDCParam,
          IDCSchool, IDCStrFrag1, IDCStrFrag2, IDCTypeLine, IDOK);
    }
    // Reached only by a break. Example: if the first nine views are found but IDC_School is not,
    // id holds R.id.IDC_School, the message names that ID, and the four lookups after it are
    // skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
