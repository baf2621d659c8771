/*
 * Inflates the fragment_listinproc layout and resolves its three required child views by resource
 * ID, keeping them in final fields beside the TableLayout root. Both inflate overloads end in
 * bind, which checks the children in a fixed order and throws on the first one it cannot find, so
 * every instance has all fields non-null.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Раскадровка ListInProc
 */
public final class FragmentListinprocBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Иконка закрытие окна:
   */
  @NonNull
  public final ImageView IDCANCEL;

  /**
   * Список карт для загрузки
   */
  @NonNull
  public final ListView IDCListInProc;

  /**
   * Заголовок окна
   */
  @NonNull
  public final TextView IDDListInProc;

  private FragmentListinprocBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull ListView IDCListInProc, @NonNull TextView IDDListInProc) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCListInProc = IDCListInProc;
    this.IDDListInProc = IDDListInProc;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListinprocBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, with no layout params from a container; the caller
    // attaches it if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListinprocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only supplies layout params here, and the attaching is done by hand
    // below. So attachToParent true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_listinproc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListinprocBinding bind(@NonNull View rootView) {
    // On a missing view, 'id' holds its resource ID for the error message.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_ListInProc;
      ListView IDCListInProc = ViewBindings.findChildViewById(rootView, id);
      if (IDCListInProc == null) {
        break missingId;
      }

      id = R.id.IDD_ListInProc;
      TextView IDDListInProc = ViewBindings.findChildViewById(rootView, id);
      if (IDDListInProc == null) {
        break missingId;
      }

      return new FragmentListinprocBinding((TableLayout) rootView, IDCANCEL, IDCListInProc,
          IDDListInProc);
    }
    // getResourceName gives the full package:type/entry form, so a missing IDCANCEL is reported
    // with a name ending in id/IDCANCEL. Only the first missing view is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
