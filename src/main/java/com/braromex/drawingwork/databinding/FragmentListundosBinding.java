/*
 * Inflates the fragment_listundos layout and binds its three required child views into final
 * fields beside the TableLayout root. Both inflate overloads pass through bind, which looks the
 * views up in a fixed order and throws on the first absent one, so no instance exists with a null
 * field.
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
 * Раскадровка окна выбора UNDO REDO
 */
public final class FragmentListundosBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Иконка закрытие окна:
   */
  @NonNull
  public final ImageView IDCANCEL;

  /**
   * Заголовок окна
   */
  @NonNull
  public final TextView IDCTitle;

  /**
   * Список UNDO OR REDO
   */
  @NonNull
  public final ListView list;

  private FragmentListundosBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull TextView IDCTitle, @NonNull ListView list) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCTitle = IDCTitle;
    this.list = list;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListundosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListundosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater, so a non-null parent only provides layout
    // params. The root is attached below when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_listundos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListundosBinding bind(@NonNull View rootView) {
    // On a missing view, 'id' holds its resource ID for the error message.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_Title;
      TextView IDCTitle = ViewBindings.findChildViewById(rootView, id);
      if (IDCTitle == null) {
        break missingId;
      }

      // The list is matched by the platform ID android.R.id.list, not an app ID, so the layout's
      // ListView must carry that framework ID.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast presumes the layout's root element is a TableLayout; any other root type ends in
      // a ClassCastException here rather than the missing-view error.
      return new FragmentListundosBinding((TableLayout) rootView, IDCANCEL, IDCTitle, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
