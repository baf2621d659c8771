/*
 * Binds layout fragment_mlistpage, whose root is a TableLayout, to five typed child views: an
 * ImageView, three Buttons and a ListView. inflate builds the tree and passes it to bind, which
 * checks the ids in order. bind throws a NullPointerException naming the first missing one, or
 * otherwise builds the binding through the private constructor.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentMlistpageBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView IDCANCEL;

  @NonNull
  public final Button IDCAddPage;

  @NonNull
  public final Button IDCDelPage;

  @NonNull
  public final Button IDCSchool;

  /**
   * Unlike the other fields, this one takes its id from the platform's android.R.id.list, so its
   * name has no IDC prefix.
   */
  @NonNull
  public final ListView list;

  private FragmentMlistpageBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
      @NonNull Button IDCAddPage, @NonNull Button IDCDelPage, @NonNull Button IDCSchool,
      @NonNull ListView list) {
    this.rootView = rootView;
    this.IDCANCEL = IDCANCEL;
    this.IDCAddPage = IDCAddPage;
    this.IDCDelPage = IDCDelPage;
    this.IDCSchool = IDCSchool;
    this.list = list;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMlistpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMlistpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root comes back; attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mlistpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMlistpageBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.IDCANCEL;
      ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (IDCANCEL == null) {
        break missingId;
      }

      id = R.id.IDC_AddPage;
      Button IDCAddPage = ViewBindings.findChildViewById(rootView, id);
      if (IDCAddPage == null) {
        break missingId;
      }

      id = R.id.IDC_DelPage;
      Button IDCDelPage = ViewBindings.findChildViewById(rootView, id);
      if (IDCDelPage == null) {
        break missingId;
      }

      id = R.id.IDC_School;
      Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
      if (IDCSchool == null) {
        break missingId;
      }

      // The only lookup here that uses a framework id rather than one from the app's R class, so
      // the layout must declare it as @android:id/list.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentMlistpageBinding((TableLayout) rootView, IDCANCEL, IDCAddPage, IDCDelPage,
          IDCSchool, list);
    }
    // For a framework id the resource name carries the android package, so a missing list gives
    // "android:id/list" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
