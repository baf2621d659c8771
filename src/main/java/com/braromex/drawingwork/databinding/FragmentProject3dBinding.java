/*
 * Gives typed access to the fragment_project3d layout, whose root is a ConstraintLayout holding 29
 * required child views of many widget types. inflate builds the view tree from the layout resource
 * and passes its root to bind. bind looks up each child by id in a fixed order and, only if all
 * are found, passes them with the root to the private constructor. The first missing id ends
 * binding with a NullPointerException naming that id, so a returned binding has no null field.
 * Callers read the public final fields directly, and getRoot returns the ConstraintLayout.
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

public final class FragmentProject3dBinding implements ViewBinding {
    /**
     * Top-level view; bind casts the root it receives to ConstraintLayout before storing it here.
     */
    @NonNull
    private final ConstraintLayout rootView;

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

    /**
     * IDCDistance is a SeekBar while IDCDist is an EditText. The two are separate lookups, and
     * nothing here ties their values together.
     */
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

    /**
     * The six IDCSee RadioButton fields and radioGroup are each found by their own id; this class
     * does not check that the buttons sit inside the group.
     */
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

    /**
     * Bound as a RelativeLayout; if the layout gives this id to another view type, the typed
     * assignment in bind throws ClassCastException.
     */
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
     * Takes the root plus 29 views positionally. Many share a type (six Button, six RadioButton,
     * five EditText, four TextView, three CheckBox), so two same-typed arguments in swapped order
     * would compile and silently bind the wrong views.
     */
    private FragmentProject3dBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView IDCANCEL,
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
     * Returns the same ConstraintLayout passed to the constructor, narrowed from the interface's
     * View return type.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent: the root gets no layout params from a container and is returned
     * unattached.
     */
    @NonNull
    public static FragmentProject3dBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates R.layout.fragment_project3d and binds it. Any missing required view surfaces here
     * as the NullPointerException from bind, after the root may already have been added to parent.
     */
    @NonNull
    public static FragmentProject3dBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps inflate's return value as the new root instead of parent, while
        // parent, if given, still supplies layout params. Attachment happens below by hand, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_project3d, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Public so a tree inflated by other means can be bound. It never inflates or attaches
     * anything, and it reports only the first of several missing views.
     */
    @NonNull
    public static FragmentProject3dBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // findChildViewById searches the subtrees of rootView's children, not rootView itself, and
        // returns null when rootView is not a ViewGroup. A non-ViewGroup root therefore fails on
        // the first lookup and is reported as IDCANCEL.
        missingId: {
            id = R.id.IDCANCEL;
            // Each result is assigned to a typed local, so a view of the wrong class under a
            // matching id throws ClassCastException here rather than the missing-view error.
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

            // A layout missing only this second CheckBox fails here after eleven successful
            // lookups.
            id = R.id.IDC_InvisibleMbp;
            CheckBox IDCInvisibleMbp = ViewBindings.findChildViewById(rootView, id);
            if (IDCInvisibleMbp == null) {
                break missingId;
            }

            // If two views share an id, the match in the earliest child's subtree is the one
            // bound; nothing here checks for duplicates.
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
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.textView10;
            TextView textView10 = ViewBindings.findChildViewById(rootView, id);
            if (textView10 == null) {
                break missingId;
            }

            // Lookups continue in declaration order to this last one. If updateview alone is
            // missing, all 28 earlier lookups run first, and their results are dropped when the
            // block breaks.
            id = R.id.updateview;
            TextView updateview = ViewBindings.findChildViewById(rootView, id);
            if (updateview == null) {
                break missingId;
            }

            // Reached only when all 29 lookups returned non-null; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new FragmentProject3dBinding((ConstraintLayout) rootView, IDCANCEL, IDCComment, IDCCornX, IDCCornY,
                    IDCDelet, IDCDist, IDCDistance, IDCFast, IDCFragments, IDCInputProcEx, IDCInvisible,
                    IDCInvisibleMbp, IDCPageNum, IDCSchool, IDCSeeBack, IDCSeeBottom, IDCSeeFront, IDCSeeLeft,
                    IDCSeeRight, IDCSeeTop, IDCShowOnPage, IDCStListPage, IDCVisir, IDCVisirPoint, IDCZerro, IDOK,
                    radioGroup, textView10, updateview);
        }
        // id still holds the lookup that failed, so getResourceName turns it into a
        // package:type/entry name, for example one ending in id/IDC_Zerro when that button is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
