/*
 * Gives typed access to the views of the fragment_nominal_tel layout. It looks up the same 24 ids
 * as the fragment_nominal binding, in the same order and with the same widget types, so this
 * layout must also define all of them. The inflate overloads inflate the layout and pass the root
 * to bind. bind checks each id in turn and either returns a binding built by the private
 * constructor or throws a NullPointerException naming the first id not found. The fields are set
 * once and stay fixed for the life of the object.
 */
package com.braromex.drawingwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentNominalTelBinding implements ViewBinding {

    /**
     * Holds the view given to bind, cast to TableLayout. A layout whose top element is some other
     * type cannot be bound.
     */
    private final TableLayout rootView;

    /**
     * All public fields are filled only by the constructor with views bind has confirmed exist, so
     * each is non-null. A field is named after its id without the underscore: IDCTypeR holds
     * R.id.IDC_TypeR.
     */
    public final ImageView IDCANCEL;

    public final ImageView IDCArrow1;

    public final ImageView IDCArrow2;

    public final Spinner IDCBadges;

    public final ImageView IDCCenter;

    public final ImageButton IDCDeletRnt;

    public final ImageView IDCKeepNominal;

    public final Spinner IDCListVar;

    public final CheckBox IDCNoShow;

    public final ImageButton IDCNoShowAll;

    public final EditText IDCNominal;

    public final RadioButton IDCOrtOs;

    public final RadioButton IDCOtver;

    public final RadioButton IDCParOs;

    public final CheckBox IDCRntDesign;

    public final Button IDCRntOK;

    public final Button IDCSchool;

    public final RadioButton IDCSymOs;

    public final Spinner IDCTypeR;

    public final RadioButton IDCWal;

    public final RadioButton IDCX;

    public final RadioButton IDCY;

    public final Button IDOK;

    public final TextView updateview;

    /**
     * Reachable only through bind. Arguments are matched by position, and most neighbours share a
     * type, so the order here and in bind's constructor call must change together.
     */
    private FragmentNominalTelBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
        @NonNull ImageView IDCArrow1, @NonNull ImageView IDCArrow2, @NonNull Spinner IDCBadges,
        @NonNull ImageView IDCCenter, @NonNull ImageButton IDCDeletRnt,
        @NonNull ImageView IDCKeepNominal, @NonNull Spinner IDCListVar,
        @NonNull CheckBox IDCNoShow, @NonNull ImageButton IDCNoShowAll,
        @NonNull EditText IDCNominal, @NonNull RadioButton IDCOrtOs, @NonNull RadioButton IDCOtver,
        @NonNull RadioButton IDCParOs, @NonNull CheckBox IDCRntDesign, @NonNull Button IDCRntOK,
        @NonNull Button IDCSchool, @NonNull RadioButton IDCSymOs, @NonNull Spinner IDCTypeR,
        @NonNull RadioButton IDCWal, @NonNull RadioButton IDCX, @NonNull RadioButton IDCY,
        @NonNull Button IDOK, @NonNull TextView updateview) {
        this.rootView = rootView;
        this.IDCANCEL = IDCANCEL;
        this.IDCArrow1 = IDCArrow1;
        this.IDCArrow2 = IDCArrow2;
        this.IDCBadges = IDCBadges;
        this.IDCCenter = IDCCenter;
        this.IDCDeletRnt = IDCDeletRnt;
        this.IDCKeepNominal = IDCKeepNominal;
        this.IDCListVar = IDCListVar;
        this.IDCNoShow = IDCNoShow;
        this.IDCNoShowAll = IDCNoShowAll;
        this.IDCNominal = IDCNominal;
        this.IDCOrtOs = IDCOrtOs;
        this.IDCOtver = IDCOtver;
        this.IDCParOs = IDCParOs;
        this.IDCRntDesign = IDCRntDesign;
        this.IDCRntOK = IDCRntOK;
        this.IDCSchool = IDCSchool;
        this.IDCSymOs = IDCSymOs;
        this.IDCTypeR = IDCTypeR;
        this.IDCWal = IDCWal;
        this.IDCX = IDCX;
        this.IDCY = IDCY;
        this.IDOK = IDOK;
        this.updateview = updateview;
    }

    /**
     * Returns the view passed to bind, typed as TableLayout.
     */
    @Override
    @NonNull
    public TableLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attachment, leaving the caller to place the returned
     * root in a container.
     */
    @NonNull
    public static FragmentNominalTelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent with a null parent fails at parent.addView, so callers that attach
     * must supply the parent.
     */
    @NonNull
    public static FragmentNominalTelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the inflated root itself, which is what bind
        // needs to search and cast. The parent only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_nominal_tel, parent, false);
        // Adding the view here, after inflation, attaches the root while root keeps referring to
        // the inflated layout.
        if (attachToParent) {
            parent.addView(root);
        }
        // The lookups search beneath root, so the binding is the same whether or not root was
        // attached just above.
        return bind(root);
    }

    /**
     * Accepts a root inflated from this layout by any route. The result is never null, because a
     * failed lookup throws.
     */
    @NonNull
    public static FragmentNominalTelBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block and is reported by its id.
        int id;
        // Breaking out of this labeled block skips the return and reaches the error code below. id
        // then still holds the resource id whose lookup returned null.
        missingId: {
            // Each step sets id first and then looks the view up. Example: if IDC_Badges is the
            // first id not found, the break happens with id equal to R.id.IDC_Badges, and
            // IDC_Center and the later ids are never searched.
            id = R.id.IDCANCEL;
            ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
            if (IDCANCEL == null) {
                break missingId;
            }

            id = R.id.IDC_Arrow1;
            ImageView IDCArrow1 = ViewBindings.findChildViewById(rootView, id);
            if (IDCArrow1 == null) {
                break missingId;
            }

            id = R.id.IDC_Arrow2;
            ImageView IDCArrow2 = ViewBindings.findChildViewById(rootView, id);
            if (IDCArrow2 == null) {
                break missingId;
            }

            id = R.id.IDC_Badges;
            Spinner IDCBadges = ViewBindings.findChildViewById(rootView, id);
            if (IDCBadges == null) {
                break missingId;
            }

            id = R.id.IDC_Center;
            ImageView IDCCenter = ViewBindings.findChildViewById(rootView, id);
            if (IDCCenter == null) {
                break missingId;
            }

            id = R.id.IDC_DeletRnt;
            ImageButton IDCDeletRnt = ViewBindings.findChildViewById(rootView, id);
            if (IDCDeletRnt == null) {
                break missingId;
            }

            id = R.id.IDC_KeepNominal;
            ImageView IDCKeepNominal = ViewBindings.findChildViewById(rootView, id);
            if (IDCKeepNominal == null) {
                break missingId;
            }

            id = R.id.IDC_ListVar;
            Spinner IDCListVar = ViewBindings.findChildViewById(rootView, id);
            if (IDCListVar == null) {
                break missingId;
            }

            id = R.id.IDC_NoShow;
            CheckBox IDCNoShow = ViewBindings.findChildViewById(rootView, id);
            if (IDCNoShow == null) {
                break missingId;
            }

            id = R.id.IDC_NoShowAll;
            ImageButton IDCNoShowAll = ViewBindings.findChildViewById(rootView, id);
            if (IDCNoShowAll == null) {
                break missingId;
            }

            id = R.id.IDC_Nominal;
            // The result of the generic lookup is cast to EditText when assigned. A different
            // widget under IDC_Nominal in this layout throws ClassCastException rather than the
            // missing-view message.
            EditText IDCNominal = ViewBindings.findChildViewById(rootView, id);
            if (IDCNominal == null) {
                break missingId;
            }

            id = R.id.IDC_OrtOs;
            RadioButton IDCOrtOs = ViewBindings.findChildViewById(rootView, id);
            if (IDCOrtOs == null) {
                break missingId;
            }

            id = R.id.IDC_Otver;
            RadioButton IDCOtver = ViewBindings.findChildViewById(rootView, id);
            if (IDCOtver == null) {
                break missingId;
            }

            id = R.id.IDC_ParOs;
            RadioButton IDCParOs = ViewBindings.findChildViewById(rootView, id);
            if (IDCParOs == null) {
                break missingId;
            }

            id = R.id.IDC_RntDesign;
            CheckBox IDCRntDesign = ViewBindings.findChildViewById(rootView, id);
            if (IDCRntDesign == null) {
                break missingId;
            }

            id = R.id.IDC_RntOK;
            Button IDCRntOK = ViewBindings.findChildViewById(rootView, id);
            if (IDCRntOK == null) {
                break missingId;
            }

            id = R.id.IDC_School;
            Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
            if (IDCSchool == null) {
                break missingId;
            }

            id = R.id.IDC_SymOs;
            RadioButton IDCSymOs = ViewBindings.findChildViewById(rootView, id);
            if (IDCSymOs == null) {
                break missingId;
            }

            id = R.id.IDC_TypeR;
            Spinner IDCTypeR = ViewBindings.findChildViewById(rootView, id);
            if (IDCTypeR == null) {
                break missingId;
            }

            id = R.id.IDC_Wal;
            RadioButton IDCWal = ViewBindings.findChildViewById(rootView, id);
            if (IDCWal == null) {
                break missingId;
            }

            id = R.id.IDC_X;
            RadioButton IDCX = ViewBindings.findChildViewById(rootView, id);
            if (IDCX == null) {
                break missingId;
            }

            id = R.id.IDC_Y;
            RadioButton IDCY = ViewBindings.findChildViewById(rootView, id);
            if (IDCY == null) {
                break missingId;
            }

            // This id has no IDC_ prefix, so its field keeps the id's name unchanged as IDOK.
            id = R.id.IDOK;
            Button IDOK = ViewBindings.findChildViewById(rootView, id);
            if (IDOK == null) {
                break missingId;
            }

            // Final lookup. Passing it is the only way to reach the constructor call.
            id = R.id.updateview;
            TextView updateview = ViewBindings.findChildViewById(rootView, id);
            if (updateview == null) {
                break missingId;
            }

            // The root is cast only after every child is found. A root that is not a TableLayout
            // throws ClassCastException at this point.
            return new FragmentNominalTelBinding((TableLayout) rootView, IDCANCEL, IDCArrow1,
                IDCArrow2, IDCBadges, IDCCenter, IDCDeletRnt, IDCKeepNominal, IDCListVar,
                IDCNoShow, IDCNoShowAll, IDCNominal, IDCOrtOs, IDCOtver, IDCParOs, IDCRntDesign,
                IDCRntOK, IDCSchool, IDCSymOs, IDCTypeR, IDCWal, IDCX, IDCY, IDOK, updateview);
        }
        // Converts the failing numeric id into its full package:type/entry resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding is returned on failure. The exception text is the fixed prefix followed by
        // the resource name of the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
