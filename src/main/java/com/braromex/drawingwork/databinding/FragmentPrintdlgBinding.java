/*
 * Gives typed access to the fragment_printdlg layout. inflate builds the view tree from the layout
 * resource and passes its root to bind, which finds eight required children by id and wraps them
 * with the TableLayout root. Instances come only from bind, which throws on the first child it
 * cannot find, so no field of a returned binding is null.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentPrintdlgBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and exposed through getRoot.
     */
    @NonNull
    private final TableLayout rootView;

    @NonNull
    public final ImageView IDCANCEL;

    @NonNull
    public final ImageView IDCLandscape;

    @NonNull
    public final ImageView IDCPortrait;

    @NonNull
    public final Spinner IDCPrintFormat;

    @NonNull
    public final Button IDCSchool;

    @NonNull
    public final TextView IDCTextLandscape;

    @NonNull
    public final TextView IDCTextPortrait;

    @NonNull
    public final Button IDOK;

    /**
     * All eight views are positional and several share a type, such as IDCLandscape and
     * IDCPortrait, both ImageView, so a swapped pair would still compile and bind the wrong views.
     */
    private FragmentPrintdlgBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
            @NonNull ImageView IDCLandscape, @NonNull ImageView IDCPortrait, @NonNull Spinner IDCPrintFormat,
            @NonNull Button IDCSchool, @NonNull TextView IDCTextLandscape, @NonNull TextView IDCTextPortrait,
            @NonNull Button IDOK) {
        this.rootView = rootView;
        this.IDCANCEL = IDCANCEL;
        this.IDCLandscape = IDCLandscape;
        this.IDCPortrait = IDCPortrait;
        this.IDCPrintFormat = IDCPrintFormat;
        this.IDCSchool = IDCSchool;
        this.IDCTextLandscape = IDCTextLandscape;
        this.IDCTextPortrait = IDCTextPortrait;
        this.IDOK = IDOK;
    }

    @Override
    @NonNull
    public TableLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPrintdlgBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPrintdlgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when attaching, so that inflate returns the new root and not
        // parent. parent still supplies layout params, and addView below attaches the root, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_printdlg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPrintdlgBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Each null lookup breaks to the throw below with id still holding the failing id, so only
        // the first missing view in this order is named. If just IDOK is absent, seven lookups
        // succeed before it.
        missingId: {
            id = R.id.IDCANCEL;
            ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
            if (IDCANCEL == null) {
                break missingId;
            }

            id = R.id.IDC_Landscape;
            ImageView IDCLandscape = ViewBindings.findChildViewById(rootView, id);
            if (IDCLandscape == null) {
                break missingId;
            }

            id = R.id.IDC_Portrait;
            ImageView IDCPortrait = ViewBindings.findChildViewById(rootView, id);
            if (IDCPortrait == null) {
                break missingId;
            }

            id = R.id.IDC_PrintFormat;
            Spinner IDCPrintFormat = ViewBindings.findChildViewById(rootView, id);
            if (IDCPrintFormat == null) {
                break missingId;
            }

            id = R.id.IDC_School;
            Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
            if (IDCSchool == null) {
                break missingId;
            }

            id = R.id.IDC_TextLandscape;
            TextView IDCTextLandscape = ViewBindings.findChildViewById(rootView, id);
            if (IDCTextLandscape == null) {
                break missingId;
            }

            id = R.id.IDC_TextPortrait;
            TextView IDCTextPortrait = ViewBindings.findChildViewById(rootView, id);
            if (IDCTextPortrait == null) {
                break missingId;
            }

            id = R.id.IDOK;
            Button IDOK = ViewBindings.findChildViewById(rootView, id);
            if (IDOK == null) {
                break missingId;
            }

            // The cast assumes a TableLayout root; any other root type throws ClassCastException
            // instead of the missing-view error.
            return new FragmentPrintdlgBinding((TableLayout) rootView, IDCANCEL, IDCLandscape, IDCPortrait,
                    IDCPrintFormat, IDCSchool, IDCTextLandscape, IDCTextPortrait, IDOK);
        }
        // The message uses the resource's full package:type/entry name, ending in id/IDOK when
        // that button is the one missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
