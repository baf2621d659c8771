/*
 * Binds the views of the fragment_project3d_tel layout to typed fields so callers reach them
 * without their own findViewById calls. Either inflate overload builds the view hierarchy and
 * hands its root to bind. bind finds all 29 child views by resource ID and passes them, with the
 * root cast to ConstraintLayout, to the private constructor. The resulting object is immutable:
 * every field is final and set once, so each newly inflated hierarchy needs a fresh binding. A
 * layout lacking any required ID makes bind throw instead of returning a partly filled object.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

/**
 * Instances come only from the static inflate and bind factories, because the constructor is
 * private; getRoot satisfies the ViewBinding interface.
 */
public final class FragmentProject3dTelBinding implements ViewBinding {
    /**
     * Root of the bound hierarchy, kept private and exposed through getRoot; bind casts the view
     * it receives to ConstraintLayout, so a layout whose top element is another type fails there
     * with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view field below is non-null because bind throws before construction if any
     * lookup returns null; the fields refer to the views inside the root hierarchy themselves.
     */
    @NonNull
    public final ImageView IDCANCEL;

    @NonNull
    public final EditText IDCComment;

    @NonNull
    public final EditText IDCCornX;

    @NonNull
    public final EditText IDCCornY;

    @NonNull
    public final Button IDCDelet;

    @NonNull
    public final EditText IDCDist;

    @NonNull
    public final SeekBar IDCDistance;

    @NonNull
    public final Button IDCFast;

    @NonNull
    public final Spinner IDCFragments;

    @NonNull
    public final Button IDCInputProcEx;

    @NonNull
    public final CheckBox IDCInvisible;

    @NonNull
    public final CheckBox IDCInvisibleMbp;

    @NonNull
    public final EditText IDCPageNum;

    @NonNull
    public final Button IDCSchool;

    @NonNull
    public final RadioButton IDCSeeBack;

    @NonNull
    public final RadioButton IDCSeeBottom;

    @NonNull
    public final RadioButton IDCSeeFront;

    @NonNull
    public final RadioButton IDCSeeLeft;

    @NonNull
    public final RadioButton IDCSeeRight;

    @NonNull
    public final RadioButton IDCSeeTop;

    @NonNull
    public final CheckBox IDCShowOnPage;

    @NonNull
    public final TextView IDCStListPage;

    @NonNull
    public final TextView IDCVisir;

    @NonNull
    public final RelativeLayout IDCVisirPoint;

    @NonNull
    public final Button IDCZerro;

    @NonNull
    public final Button IDOK;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final TextView textView10;

    @NonNull
    public final TextView updateview;

    /**
     * Stores each argument unchanged; the arguments arrive in the same order as the lookups in
     * bind, so adding a view to the layout means extending the field list, this parameter list and
     * that call together.
     */
    private FragmentProject3dTelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView IDCANCEL,
            @NonNull EditText IDCComment, @NonNull EditText IDCCornX, @NonNull EditText IDCCornY,
            @NonNull Button IDCDelet, @NonNull EditText IDCDist, @NonNull SeekBar IDCDistance,
            @NonNull Button IDCFast, @NonNull Spinner IDCFragments, @NonNull Button IDCInputProcEx,
            @NonNull CheckBox IDCInvisible, @NonNull CheckBox IDCInvisibleMbp, @NonNull EditText IDCPageNum,
            @NonNull Button IDCSchool, @NonNull RadioButton IDCSeeBack, @NonNull RadioButton IDCSeeBottom,
            @NonNull RadioButton IDCSeeFront, @NonNull RadioButton IDCSeeLeft, @NonNull RadioButton IDCSeeRight,
            @NonNull RadioButton IDCSeeTop, @NonNull CheckBox IDCShowOnPage, @NonNull TextView IDCStListPage,
            @NonNull TextView IDCVisir, @NonNull RelativeLayout IDCVisirPoint, @NonNull Button IDCZerro,
            @NonNull Button IDOK, @NonNull RadioGroup radioGroup, @NonNull TextView textView10,
            @NonNull TextView updateview) {
        this.rootView = rootView;
        this.IDCANCEL = IDCANCEL;
        this.IDCComment = IDCComment;
        this.IDCCornX = IDCCornX;
        this.IDCCornY = IDCCornY;
        this.IDCDelet = IDCDelet;
        this.IDCDist = IDCDist;
        this.IDCDistance = IDCDistance;
        this.IDCFast = IDCFast;
        this.IDCFragments = IDCFragments;
        this.IDCInputProcEx = IDCInputProcEx;
        this.IDCInvisible = IDCInvisible;
        this.IDCInvisibleMbp = IDCInvisibleMbp;
        this.IDCPageNum = IDCPageNum;
        this.IDCSchool = IDCSchool;
        this.IDCSeeBack = IDCSeeBack;
        this.IDCSeeBottom = IDCSeeBottom;
        this.IDCSeeFront = IDCSeeFront;
        this.IDCSeeLeft = IDCSeeLeft;
        this.IDCSeeRight = IDCSeeRight;
        this.IDCSeeTop = IDCSeeTop;
        this.IDCShowOnPage = IDCShowOnPage;
        this.IDCStListPage = IDCStListPage;
        this.IDCVisir = IDCVisir;
        this.IDCVisirPoint = IDCVisirPoint;
        this.IDCZerro = IDCZerro;
        this.IDOK = IDOK;
        this.radioGroup = radioGroup;
        this.textView10 = textView10;
        this.updateview = updateview;
    }

    /**
     * Returns the same view that bind received, typed as ConstraintLayout by the cast in bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root is not attached anywhere and takes no layout
     * parameters from a container; the caller must add getRoot to a hierarchy itself.
     */
    @NonNull
    public static FragmentProject3dTelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, since the true branch calls addView on
     * it directly.
     */
    @NonNull
    public static FragmentProject3dTelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than parent, while
        // a non-null parent still supplies layout parameters for it; attachment is done separately
        // below, so bind always receives the layout root.
        View root = inflater.inflate(R.layout.fragment_project3d_tel, parent, false);
        if (attachToParent) {
            // Adding the view after inflation gives the same end result as attaching during
            // inflation, but keeps the returned root equal to the layout's top element.
            parent.addView(root);
        }
        // A missing child ID shows up here as the exception from bind, after the view may already
        // have been added to parent.
        return bind(root);
    }

    /**
     * Can also be called on a hierarchy inflated elsewhere, as long as it has these IDs and view
     * types; each lookup result is assigned to a typed local, so a view whose class does not match
     * its field type fails with a ClassCastException, not a missing-ID error.
     */
    @NonNull
    public static FragmentProject3dTelBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first one missing is reported by its ID.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path after it; id
        // always holds the ID of the failed lookup, because it is reassigned just before each
        // search.
        missingId: {
            // Lookups run in a fixed order, so when several views are missing only the earliest in
            // this sequence is reported; for example, with both IDC_CornY and IDOK absent, the
            // exception names IDC_CornY.
            id = R.id.IDCANCEL;
            // findChildViewById returns null instead of throwing when the ID is not found, and the
            // null checks that follow rely on that.
            ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
            if (IDCANCEL == null) {
                break missingId;
            }

            id = R.id.IDC_Comment;
            EditText IDCComment = ViewBindings.findChildViewById(rootView, id);
            if (IDCComment == null) {
                break missingId;
            }

            id = R.id.IDC_CornX;
            EditText IDCCornX = ViewBindings.findChildViewById(rootView, id);
            if (IDCCornX == null) {
                break missingId;
            }

            id = R.id.IDC_CornY;
            EditText IDCCornY = ViewBindings.findChildViewById(rootView, id);
            if (IDCCornY == null) {
                break missingId;
            }

            id = R.id.IDC_Delet;
            Button IDCDelet = ViewBindings.findChildViewById(rootView, id);
            if (IDCDelet == null) {
                break missingId;
            }

            id = R.id.IDC_Dist;
            EditText IDCDist = ViewBindings.findChildViewById(rootView, id);
            if (IDCDist == null) {
                break missingId;
            }

            id = R.id.IDC_Distance;
            SeekBar IDCDistance = ViewBindings.findChildViewById(rootView, id);
            if (IDCDistance == null) {
                break missingId;
            }

            id = R.id.IDC_Fast;
            Button IDCFast = ViewBindings.findChildViewById(rootView, id);
            if (IDCFast == null) {
                break missingId;
            }

            id = R.id.IDC_Fragments;
            Spinner IDCFragments = ViewBindings.findChildViewById(rootView, id);
            if (IDCFragments == null) {
                break missingId;
            }

            id = R.id.IDC_InputProcEx;
            Button IDCInputProcEx = ViewBindings.findChildViewById(rootView, id);
            if (IDCInputProcEx == null) {
                break missingId;
            }

            id = R.id.IDC_Invisible;
            CheckBox IDCInvisible = ViewBindings.findChildViewById(rootView, id);
            if (IDCInvisible == null) {
                break missingId;
            }

            id = R.id.IDC_InvisibleMbp;
            CheckBox IDCInvisibleMbp = ViewBindings.findChildViewById(rootView, id);
            if (IDCInvisibleMbp == null) {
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

            id = R.id.IDC_SeeBack;
            RadioButton IDCSeeBack = ViewBindings.findChildViewById(rootView, id);
            if (IDCSeeBack == null) {
                break missingId;
            }

            id = R.id.IDC_SeeBottom;
            RadioButton IDCSeeBottom = ViewBindings.findChildViewById(rootView, id);
            if (IDCSeeBottom == null) {
                break missingId;
            }

            id = R.id.IDC_SeeFront;
            RadioButton IDCSeeFront = ViewBindings.findChildViewById(rootView, id);
            if (IDCSeeFront == null) {
                break missingId;
            }

            id = R.id.IDC_SeeLeft;
            RadioButton IDCSeeLeft = ViewBindings.findChildViewById(rootView, id);
            if (IDCSeeLeft == null) {
                break missingId;
            }

            id = R.id.IDC_SeeRight;
            RadioButton IDCSeeRight = ViewBindings.findChildViewById(rootView, id);
            if (IDCSeeRight == null) {
                break missingId;
            }

            id = R.id.IDC_SeeTop;
            RadioButton IDCSeeTop = ViewBindings.findChildViewById(rootView, id);
            if (IDCSeeTop == null) {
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

            id = R.id.IDC_Visir;
            TextView IDCVisir = ViewBindings.findChildViewById(rootView, id);
            if (IDCVisir == null) {
                break missingId;
            }

            id = R.id.IDC_VisirPoint;
            RelativeLayout IDCVisirPoint = ViewBindings.findChildViewById(rootView, id);
            if (IDCVisirPoint == null) {
                break missingId;
            }

            id = R.id.IDC_Zerro;
            Button IDCZerro = ViewBindings.findChildViewById(rootView, id);
            if (IDCZerro == null) {
                break missingId;
            }

            id = R.id.IDOK;
            Button IDOK = ViewBindings.findChildViewById(rootView, id);
            if (IDOK == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            // radioGroup is looked up on rootView like every other view, so finding it does not
            // depend on the IDC_See radio buttons found earlier, and they do not depend on it.
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.textView10;
            TextView textView10 = ViewBindings.findChildViewById(rootView, id);
            if (textView10 == null) {
                break missingId;
            }

            id = R.id.updateview;
            TextView updateview = ViewBindings.findChildViewById(rootView, id);
            if (updateview == null) {
                break missingId;
            }

            // Reached only when all 29 lookups succeed; the root cast happens here, after the
            // child searches, so a wrong root type is reported only when every child ID is
            // present.
            return new FragmentProject3dTelBinding((ConstraintLayout) rootView, IDCANCEL, IDCComment, IDCCornX,
                    IDCCornY, IDCDelet, IDCDist, IDCDistance, IDCFast, IDCFragments, IDCInputProcEx, IDCInvisible,
                    IDCInvisibleMbp, IDCPageNum, IDCSchool, IDCSeeBack, IDCSeeBottom, IDCSeeFront, IDCSeeLeft,
                    IDCSeeRight, IDCSeeTop, IDCShowOnPage, IDCStListPage, IDCVisir, IDCVisirPoint, IDCZerro, IDOK,
                    radioGroup, textView10, updateview);
        }
        // getResourceName turns the numeric ID into its full resource name of the form
        // package:id/entry, so a failed IDC_Dist lookup is reported by that name instead of a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null keeps the non-null contract of bind and of every
        // field for any caller.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
