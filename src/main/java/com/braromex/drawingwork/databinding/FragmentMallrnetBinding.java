/*
 * Inflates the fragment_mallrnet layout and binds six required child views into final fields
 * beside the TableLayout root: a spinner, a list, an image and three text views. The inflate
 * overloads feed bind, which resolves the views one by one in declaration order and throws a
 * NullPointerException naming the first absent ID. A returned instance therefore has every field
 * set, and the fields are never reassigned.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Раскадровка окна выбора RNd из справочника обозначений конструкторской документации
 */
public final class FragmentMallrnetBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Иконка закрытие окна:
   */
  @NonNull
  public final ImageView IDCANCEL;

  /**
   * Компонен для выбора списка поиска:
   */
  @NonNull
  public final Spinner IDCListProc;

  /**
   * Количиство
   */
  @NonNull
  public final TextView IDDAllRNet;

  /**
   * Заголовок окна
   */
  @NonNull
  public final TextView IDMRntDesign;

  /**
   * Список найденых RNet
   */
  @NonNull
  public final ListView list;

  /**
   * Информация по найденом в таблице
   */
  @NonNull
  public final TextView nornt;

  private FragmentMallrnetBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Spinner IDCListProc, @NonNull TextView IDDAllRNet, @NonNull TextView IDMRntDesign,
      @NonNull ListView list, @NonNull TextView nornt) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCListProc = IDCListProc;
    this.IDDAllRNet = IDDAllRNet;
    this.IDMRntDesign = IDMRntDesign;
    this.list = list;
    this.nornt = nornt;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMallrnetBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMallrnetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mallrnet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMallrnetBinding bind(@NonNull View rootView) {
    // On a missing view, 'id' holds its resource ID for the error message.
    int id;
    // The layout IDs keep underscores that the field names drop, so IDC_ListProc binds to
    // IDCListProc; renaming an ID in the layout means changing the constant used here.
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_ListProc;
      Spinner IDCListProc = ViewBindings.findChildViewById(rootView, id);
      if (IDCListProc == null) {
        break missingId;
      }

      id = R.id.IDD_AllRNet;
      TextView IDDAllRNet = ViewBindings.findChildViewById(rootView, id);
      if (IDDAllRNet == null) {
        break missingId;
      }

      id = R.id.IDM_RntDesign;
      TextView IDMRntDesign = ViewBindings.findChildViewById(rootView, id);
      if (IDMRntDesign == null) {
        break missingId;
      }

      // Found by the framework ID android.R.id.list, so the layout's ListView must use that ID,
      // not an app-defined one.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.nornt;
      TextView nornt = ViewBindings.findChildViewById(rootView, id);
      if (nornt == null) {
        break missingId;
      }

      // Arguments go positionally to the constructor, and three of them are TextViews. Swapping
      // IDDAllRNet, IDMRntDesign or nornt would compile yet bind the wrong view.
      return new FragmentMallrnetBinding((TableLayout) rootView, IDCANCEL, IDCListProc, IDDAllRNet,
          IDMRntDesign, list, nornt);
    }
    // Reached only through a break, with id holding the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
