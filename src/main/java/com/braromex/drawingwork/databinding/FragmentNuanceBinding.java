/*
 * Gives typed access to the 15 views of the fragment_nuance layout. The inflate overloads inflate
 * the layout and hand its root to bind. bind looks up each id in turn and builds the binding
 * through the private constructor, or throws a NullPointerException naming the first id it could
 * not find. Some ids are shared with the nominal layouts, but IDC_Nominal is bound here as a
 * RadioButton, not an EditText, because each binding follows its own layout.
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
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braromex.drawingwork.R;

public final class FragmentNuanceBinding implements ViewBinding {

    /**
     * The view given to bind, cast to TableLayout. The layout's top element must be of that type
     * for bind to succeed.
     */
    private final TableLayout rootView;

    /**
     * Fields are assigned only in the constructor with views bind has found, so none is null.
     * Names drop the id's underscore: IDCRoundNom holds R.id.IDC_RoundNom.
     */
    public final ImageView IDCANCEL;

    public final Button IDCAllBirka;

    public final Button IDCAppend;

    public final CheckBox IDCBirka;

    public final RadioButton IDCDelRnt;

    public final Spinner IDCHRnt;

    public final Button IDCHRntAll;

    public final RadioButton IDCNoRnet;

    public final RadioButton IDCNominal;

    public final Button IDCPnearOFF;

    public final Button IDCPnearON;

    public final CheckBox IDCRound;

    public final EditText IDCRoundNom;

    public final Button IDCSchool;

    public final Button IDOK;

    /**
     * Called only from bind. Many parameters share the Button type, so a reordering here must be
     * mirrored in bind's constructor call or views will land in the wrong fields without a compile
     * error.
     */
    private FragmentNuanceBinding(@NonNull TableLayout rootView, @NonNull ImageView IDCANCEL,
        @NonNull Button IDCAllBirka, @NonNull Button IDCAppend, @NonNull CheckBox IDCBirka,
        @NonNull RadioButton IDCDelRnt, @NonNull Spinner IDCHRnt, @NonNull Button IDCHRntAll,
        @NonNull RadioButton IDCNoRnet, @NonNull RadioButton IDCNominal,
        @NonNull Button IDCPnearOFF, @NonNull Button IDCPnearON, @NonNull CheckBox IDCRound,
        @NonNull EditText IDCRoundNom, @NonNull Button IDCSchool, @NonNull Button IDOK) {
        this.rootView = rootView;
        this.IDCANCEL = IDCANCEL;
        this.IDCAllBirka = IDCAllBirka;
        this.IDCAppend = IDCAppend;
        this.IDCBirka = IDCBirka;
        this.IDCDelRnt = IDCDelRnt;
        this.IDCHRnt = IDCHRnt;
        this.IDCHRntAll = IDCHRntAll;
        this.IDCNoRnet = IDCNoRnet;
        this.IDCNominal = IDCNominal;
        this.IDCPnearOFF = IDCPnearOFF;
        this.IDCPnearON = IDCPnearON;
        this.IDCRound = IDCRound;
        this.IDCRoundNom = IDCRoundNom;
        this.IDCSchool = IDCSchool;
        this.IDOK = IDOK;
    }

    @Override
    @NonNull
    public TableLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNuanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must not be null, because the method calls parent.addView
     * on it.
     */
    @NonNull
    public static FragmentNuanceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the new root rather than the parent.
        // Attachment, when asked for, is done on the next lines.
        View root = inflater.inflate(R.layout.fragment_nuance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Either all 15 lookups succeed and a binding is returned, or an exception is thrown; null is
     * never returned.
     */
    @NonNull
    public static FragmentNuanceBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block and is reported by its id.
        int id;
        // On a failed lookup, the break skips the return, and id holds the resource id that was
        // not found.
        missingId: {
            id = R.id.IDCANCEL;
            ImageView IDCANCEL = ViewBindings.findChildViewById(rootView, id);
            if (IDCANCEL == null) {
                break missingId;
            }

            id = R.id.IDC_AllBirka;
            Button IDCAllBirka = ViewBindings.findChildViewById(rootView, id);
            if (IDCAllBirka == null) {
                break missingId;
            }

            id = R.id.IDC_Append;
            Button IDCAppend = ViewBindings.findChildViewById(rootView, id);
            if (IDCAppend == null) {
                break missingId;
            }

            id = R.id.IDC_Birka;
            CheckBox IDCBirka = ViewBindings.findChildViewById(rootView, id);
            if (IDCBirka == null) {
                break missingId;
            }

            id = R.id.IDC_DelRnt;
            RadioButton IDCDelRnt = ViewBindings.findChildViewById(rootView, id);
            if (IDCDelRnt == null) {
                break missingId;
            }

            id = R.id.IDC_HRnt;
            Spinner IDCHRnt = ViewBindings.findChildViewById(rootView, id);
            if (IDCHRnt == null) {
                break missingId;
            }

            id = R.id.IDC_HRntAll;
            Button IDCHRntAll = ViewBindings.findChildViewById(rootView, id);
            if (IDCHRntAll == null) {
                break missingId;
            }

            id = R.id.IDC_NoRnet;
            RadioButton IDCNoRnet = ViewBindings.findChildViewById(rootView, id);
            if (IDCNoRnet == null) {
                break missingId;
            }

            // The lookup result is cast to RadioButton on assignment, so any other widget under
            // IDC_Nominal in this layout throws ClassCastException instead of the missing-view
            // message.
            id = R.id.IDC_Nominal;
            RadioButton IDCNominal = ViewBindings.findChildViewById(rootView, id);
            if (IDCNominal == null) {
                break missingId;
            }

            id = R.id.IDC_PnearOFF;
            Button IDCPnearOFF = ViewBindings.findChildViewById(rootView, id);
            if (IDCPnearOFF == null) {
                break missingId;
            }

            id = R.id.IDC_PnearON;
            Button IDCPnearON = ViewBindings.findChildViewById(rootView, id);
            if (IDCPnearON == null) {
                break missingId;
            }

            id = R.id.IDC_Round;
            CheckBox IDCRound = ViewBindings.findChildViewById(rootView, id);
            if (IDCRound == null) {
                break missingId;
            }

            id = R.id.IDC_RoundNom;
            EditText IDCRoundNom = ViewBindings.findChildViewById(rootView, id);
            if (IDCRoundNom == null) {
                break missingId;
            }

            id = R.id.IDC_School;
            Button IDCSchool = ViewBindings.findChildViewById(rootView, id);
            if (IDCSchool == null) {
                break missingId;
            }

            id = R.id.IDOK;
            Button IDOK = ViewBindings.findChildViewById(rootView, id);
            if (IDOK == null) {
                break missingId;
            }

            // The root is cast to TableLayout only after every lookup has passed, so a wrong root
            // type fails here, not earlier.
            return new FragmentNuanceBinding((TableLayout) rootView, IDCANCEL, IDCAllBirka,
                IDCAppend, IDCBirka, IDCDelRnt, IDCHRnt, IDCHRntAll, IDCNoRnet, IDCNominal,
                IDCPnearOFF, IDCPnearON, IDCRound, IDCRoundNom, IDCSchool, IDOK);
        }
        // id is the last value assigned before the break. For example, if IDC_HRnt is missing,
        // this yields that id's package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
