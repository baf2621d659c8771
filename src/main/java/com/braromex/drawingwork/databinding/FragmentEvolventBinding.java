/*
 * Holds typed references to the eighteen child views of the fragment_evolvent layout, whose root
 * is a TableLayout. Both inflate overloads build the view tree and pass its root to bind. bind
 * resolves each child id in a fixed order and constructs the holder only once every lookup has
 * succeeded. The first absent view ends the search with a NullPointerException that names its
 * resource. After construction every field is final and non-null, so callers can read the views
 * directly without further lookups or null checks.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class FragmentEvolventBinding implements ViewBinding {
  /**
   * Kept private, so callers reach the root only through getRoot, which returns it as its concrete
   * TableLayout type.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Spinner IDCAllList;

  @NonNull
  public final CheckBox IDCAllReplace;

  @NonNull
  public final EditText IDCComment;

  @NonNull
  public final Button IDCDelet;

  @NonNull
  public final Spinner IDCDinamic;

  @NonNull
  public final TextView IDCInfo;

  @NonNull
  public final TextView IDCInscrip1;

  @NonNull
  public final TextView IDCInscrip2;

  @NonNull
  public final EditText IDCPageNum;

  @NonNull
  public final Button IDCSchool;

  @NonNull
  public final CheckBox IDCShowOnPage;

  @NonNull
  public final TextView IDCStListPage;

  @NonNull
  public final TextView IDCStListView;

  @NonNull
  public final TextView IDCTitle;

  @NonNull
  public final EditText IDCViewNum;

  @NonNull
  public final CheckBox IDCYesReplace;

  @NonNull
  public final Button IDOK;

  /**
   * Private, so the only way to get an instance is through bind, which passes views it has already
   * checked for null; the arguments come in the same order as the lookups there.
   */
  private FragmentEvolventBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Spinner IDCAllList, @NonNull CheckBox IDCAllReplace, @NonNull EditText IDCComment,
      @NonNull Button IDCDelet, @NonNull Spinner IDCDinamic, @NonNull TextView IDCInfo,
      @NonNull TextView IDCInscrip1, @NonNull TextView IDCInscrip2, @NonNull EditText IDCPageNum,
      @NonNull Button IDCSchool, @NonNull CheckBox IDCShowOnPage, @NonNull TextView IDCStListPage,
      @NonNull TextView IDCStListView, @NonNull TextView IDCTitle, @NonNull EditText IDCViewNum,
      @NonNull CheckBox IDCYesReplace, @NonNull Button IDOK) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAllList = IDCAllList;
    this.IDCAllReplace = IDCAllReplace;
    this.IDCComment = IDCComment;
    this.IDCDelet = IDCDelet;
    this.IDCDinamic = IDCDinamic;
    this.IDCInfo = IDCInfo;
    this.IDCInscrip1 = IDCInscrip1;
    this.IDCInscrip2 = IDCInscrip2;
    this.IDCPageNum = IDCPageNum;
    this.IDCSchool = IDCSchool;
    this.IDCShowOnPage = IDCShowOnPage;
    this.IDCStListPage = IDCStListPage;
    this.IDCStListView = IDCStListView;
    this.IDCTitle = IDCTitle;
    this.IDCViewNum = IDCViewNum;
    this.IDCYesReplace = IDCYesReplace;
    this.IDOK = IDOK;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEvolventBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the returned root is
    // not part of any view hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEvolventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters that fit that
    // container. Attachment is always false here and done explicitly below, because inflating with
    // attachment would return the parent instead of the inflated root that bind expects.
    View root = inflater.inflate(R.layout.fragment_evolvent, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, because addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEvolventBinding bind(@NonNull View rootView) {
    // Declared without a value but assigned before every break, which lets it be read after the
    // labeled block; at that point it always holds the id of the lookup that failed.
    int id;
    // The label has the same name as the String declared after the block; Java keeps labels apart
    // from variables, so the two do not clash.
    missingId: {
      id = R.id.IDCANCEL;
      // findChildViewById returns null when no view with this id is found. Its generic result is
      // cast to the declared type, so a view of another class under this id raises
      // ClassCastException instead of taking the break.
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first miss. If both IDC_AllList and IDC_Info
      // were absent, the break here leaves id equal to R.id.IDC_AllList, and only that name
      // appears in the message.
      id = R.id.IDC_AllList;
      Spinner IDCAllList = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllList == null) {
        break missingId;
      }

      id = R.id.IDC_AllReplace;
      CheckBox IDCAllReplace = ViewBindings.findChildViewById(rootView, id);
      if (IDCAllReplace == null) {
        break missingId;
      }

      id = R.id.IDC_Comment;
      EditText IDCComment = ViewBindings.findChildViewById(rootView, id);
      if (IDCComment == null) {
        break missingId;
      }

      id = R.id.IDC_Delet;
      Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelet == null) {
        break missingId;
      }

      id = R.id.IDC_Dinamic;
      Spinner IDCDinamic = ViewBindings.findChildViewById(rootView, id);
      if (IDCDinamic == null) {
        break missingId;
      }

      id = R.id.IDC_Info;
      TextView IDCInfo = ViewBindings.findChildViewById(rootView, id);
      if (IDCInfo == null) {
        break missingId;
      }

      id = R.id.IDC_Inscrip1;
      TextView IDCInscrip1 = ViewBindings.findChildViewById(rootView, id);
      if (IDCInscrip1 == null) {
        break missingId;
      }

      id = R.id.IDC_Inscrip2;
      TextView IDCInscrip2 = ViewBindings.findChildViewById(rootView, id);
      if (IDCInscrip2 == null) {
        break missingId;
      }

      id = R.id.IDC_PageNum;
      EditText IDCPageNum = ViewBindings.findChildViewById(rootView, id);
      if (IDCPageNum == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      id = R.id.IDC_ShowOnPage;
      CheckBox IDCShowOnPage = ViewBindings.findChildViewById(rootView, id);
      if (IDCShowOnPage == null) {
        break missingId;
      }

      id = R.id.IDC_StListPage;
      TextView IDCStListPage = ViewBindings.findChildViewById(rootView, id);
      if (IDCStListPage == null) {
        break missingId;
      }

      id = R.id.IDC_StListView;
      TextView IDCStListView = ViewBindings.findChildViewById(rootView, id);
      if (IDCStListView == null) {
        break missingId;
      }

      id = R.id.IDC_Title;
      TextView IDCTitle = ViewBindings.findChildViewById(rootView, id);
      if (IDCTitle == null) {
        break missingId;
      }

      id = R.id.IDC_ViewNum;
      EditText IDCViewNum = ViewBindings.findChildViewById(rootView, id);
      if (IDCViewNum == null) {
        break missingId;
      }

      id = R.id.IDC_YesReplace;
      CheckBox IDCYesReplace = ViewBindings.findChildViewById(rootView, id);
      if (IDCYesReplace == null) {
        break missingId;
      }

      id = R.id.IDOK;
      Button IDOK = ViewBindings.findChildViewById(rootView, id);
      if (IDOK == null) {
        break missingId;
      }

      // The root is cast to TableLayout only after all children are found, so a root of another
      // type raises ClassCastException rather than the missing-view error.
      return new FragmentEvolventBinding((TableLayout) rootView, IDCANCEL, IDCAllList,
          IDCAllReplace, IDCComment, IDCDelet, IDCDinamic, IDCInfo, IDCInscrip1, IDCInscrip2,
          IDCPageNum, IDCSchool, IDCShowOnPage, IDCStListPage, IDCStListView, IDCTitle, IDCViewNum,
          IDCYesReplace, IDOK);
    }
    // The resource name, for example com.braromex.drawingwork:id/IDC_Comment, identifies the absent
    // view in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    // Only a break reaches this line; a successful bind always returns from inside the labeled
    // block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
