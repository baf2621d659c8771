/*
 * Gives typed access to the views of the fragment_prefab3d layout. inflate builds the view tree
 * and hands its root to bind, which finds nine required children by id and stores them, with the
 * TableLayout root, in an immutable holder. bind also works alone on a tree inflated elsewhere. If
 * any lookup comes back null it throws, so a returned instance has every field set.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentPrefab3dBinding implements ViewBinding {
    /**
     * Top-level view returned by getRoot; bind casts whatever root it is given to TableLayout
     * before it is stored here.
     */
    @NonNull
    private final TableLayout rootView;

    @NonNull
    public final ImageView IDCANCEL;

    @NonNull
    public final Button IDCAdd;

    @NonNull
    public final Button IDCFind;

    @NonNull
    public final Button IDCNew;

    @NonNull
    public final TextView IDCPoint;

    @NonNull
    public final TextView IDCPrefab3D;

    @NonNull
    public final Button IDCSaveXML;

    @NonNull
    public final Button IDCSchool;

    /**
     * Looked up by the framework id android.R.id.list rather than an app id, so the layout's
     * ListView must carry that id.
     */
    @NonNull
    public final ListView list;

    /**
     * Private: bind is the only caller, and it calls this only after all nine lookups have
     * succeeded.
     */
    private FragmentPrefab3dBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
            @NonNull Button IDCAdd, @NonNull Button IDCFind, @NonNull Button IDCNew, @NonNull TextView IDCPoint,
            @NonNull TextView IDCPrefab3D, @NonNull Button IDCSaveXML, @NonNull Button IDCSchool,
            @NonNull ListView list) {
        this.rootView = rootView;
        this.IDCANCEL = IDCANCEL;
        this.IDCAdd = IDCAdd;
        this.IDCFind = IDCFind;
        this.IDCNew = IDCNew;
        this.IDCPoint = IDCPoint;
        this.IDCPrefab3D = IDCPrefab3D;
        this.IDCSaveXML = IDCSaveXML;
        this.IDCSchool = IDCSchool;
        this.list = list;
    }

    @Override
    @NonNull
    public TableLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPrefab3dBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation is told not to attach, so the inflater returns the new root rather than parent,
     * while a non-null parent still supplies its layout params. Attaching is then done by hand,
     * which needs parent to be non-null.
     */
    @NonNull
    public static FragmentPrefab3dBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_prefab3d, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPrefab3dBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Lookups run in this fixed order and the first null breaks out, leaving id on that
        // lookup. With IDC_Add and IDC_Find both absent, only IDC_Add is reported.
        missingId: {
            id = R.id.IDCANCEL;
            ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
            if (IDCANCEL == null) {
                break missingId;
            }

            id = R.id.IDC_Add;
            Button IDCAdd = ViewBindings.findChildViewById(rootView, id);
            if (IDCAdd == null) {
                break missingId;
            }

            id = R.id.IDC_Find;
            Button IDCFind = ViewBindings.findChildViewById(rootView, id);
            if (IDCFind == null) {
                break missingId;
            }

            id = R.id.IDC_New;
            Button IDCNew = ViewBindings.findChildViewById(rootView, id);
            if (IDCNew == null) {
                break missingId;
            }

            id = R.id.IDC_Point;
            TextView IDCPoint = ViewBindings.findChildViewById(rootView, id);
            if (IDCPoint == null) {
                break missingId;
            }

            id = R.id.IDC_Prefab3D;
            TextView IDCPrefab3D = ViewBindings.findChildViewById(rootView, id);
            if (IDCPrefab3D == null) {
                break missingId;
            }

            id = R.id.IDC_SaveXML;
            Button IDCSaveXML = ViewBindings.findChildViewById(rootView, id);
            if (IDCSaveXML == null) {
                break missingId;
            }

            id = R.id.IDC_School;
            Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
            if (IDCSchool == null) {
                break missingId;
            }

            id = android.R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // A root that is not a TableLayout fails here with ClassCastException, after all
            // lookups have passed.
            return new FragmentPrefab3dBinding((TableLayout) rootView, IDCANCEL, IDCAdd, IDCFind, IDCNew, IDCPoint,
                    IDCPrefab3D, IDCSaveXML, IDCSchool, list);
        }
        // getResourceName yields the package:type/entry form, so a missing list view gives
        // "Missing required view with ID: android:id/list".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
