/*
 * Binds the views of the fragment_project3dapp layout, whose root is a TableLayout, to typed final
 * fields. The inflate overloads create the hierarchy and pass its root to bind, which finds the 11
 * child views by ID and builds the object through the private constructor. bind throws a
 * NullPointerException naming the first absent ID instead of returning a binding with gaps, so
 * every public field is non-null once an instance exists.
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

public final class FragmentProject3dappBinding implements ViewBinding {
    /**
     * Private root exposed by getRoot; bind casts its argument to TableLayout, so a root of
     * another type causes a ClassCastException.
     */
    @NonNull
    private final TableLayout rootView;

    @NonNull
    public final ImageView IDCANCEL;

    @NonNull
    public final EditText IDCComment;

    @NonNull
    public final Button IDCDelet;

    @NonNull
    public final Spinner IDCFragments;

    @NonNull
    public final TextView IDCInfo;

    @NonNull
    public final TextView IDCName;

    @NonNull
    public final CheckBox IDCNoShow;

    @NonNull
    public final EditText IDCPageNum;

    @NonNull
    public final Button IDCSchool;

    @NonNull
    public final TextView IDCStListPage;

    @NonNull
    public final Button IDOK;

    /**
     * Parameter order mirrors the lookup order in bind; both must change together when the layout
     * gains or loses a view.
     */
    private FragmentProject3dappBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
            @NonNull EditText IDCComment, @NonNull Button IDCDelet, @NonNull Spinner IDCFragments,
            @NonNull TextView IDCInfo, @NonNull TextView IDCName, @NonNull CheckBox IDCNoShow,
            @NonNull EditText IDCPageNum, @NonNull Button IDCSchool, @NonNull TextView IDCStListPage,
            @NonNull Button IDOK) {
        this.rootView = rootView;
        this.IDCANCEL = IDCANCEL;
        this.IDCComment = IDCComment;
        this.IDCDelet = IDCDelet;
        this.IDCFragments = IDCFragments;
        this.IDCInfo = IDCInfo;
        this.IDCName = IDCName;
        this.IDCNoShow = IDCNoShow;
        this.IDCPageNum = IDCPageNum;
        this.IDCSchool = IDCSchool;
        this.IDCStListPage = IDCStListPage;
        this.IDOK = IDOK;
    }

    @Override
    @NonNull
    public TableLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProject3dappBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent is accepted only with attachToParent false, because the true branch calls
     * addView on it.
     */
    @NonNull
    public static FragmentProject3dappBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so the returned view is the layout root itself; a
        // non-null parent still provides its layout parameters, and attachment follows explicitly.
        View root = inflater.inflate(R.layout.fragment_project3dapp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view hierarchy with these IDs and matching view classes; a view of the wrong
     * class under a required ID throws ClassCastException at its typed local instead of the
     * missing-ID error.
     */
    @NonNull
    public static FragmentProject3dappBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first one missing is reported by its ID.
        int id;
        // id is reassigned before each lookup, so on a break it names the view that was not found;
        // with IDC_Name and IDOK both missing, only IDC_Name is reported because it is searched
        // first.
        missingId: {
            id = R.id.IDCANCEL;
            ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
            if (IDCANCEL == null) {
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

            id = R.id.IDC_Fragments;
            Spinner IDCFragments = ViewBindings.findChildViewById(rootView, id);
            if (IDCFragments == null) {
                break missingId;
            }

            id = R.id.IDC_Info;
            TextView IDCInfo = ViewBindings.findChildViewById(rootView, id);
            if (IDCInfo == null) {
                break missingId;
            }

            id = R.id.IDC_Name;
            TextView IDCName = ViewBindings.findChildViewById(rootView, id);
            if (IDCName == null) {
                break missingId;
            }

            id = R.id.IDC_NoShow;
            CheckBox IDCNoShow = ViewBindings.findChildViewById(rootView, id);
            if (IDCNoShow == null) {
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

            id = R.id.IDC_StListPage;
            TextView IDCStListPage = ViewBindings.findChildViewById(rootView, id);
            if (IDCStListPage == null) {
                break missingId;
            }

            id = R.id.IDOK;
            Button IDOK = ViewBindings.findChildViewById(rootView, id);
            if (IDOK == null) {
                break missingId;
            }

            // Reached only after all 11 lookups succeed; the root cast comes last, so a wrong root
            // type shows up only when every child ID is present.
            return new FragmentProject3dappBinding((TableLayout) rootView, IDCANCEL, IDCComment, IDCDelet,
                    IDCFragments, IDCInfo, IDCName, IDCNoShow, IDCPageNum, IDCSchool, IDCStListPage, IDOK);
        }
        // The numeric ID is turned back into its resource name so the exception message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
