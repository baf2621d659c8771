/*
 * Lets the user pick a sheet format from a list, using the ISO table when the drawing header's ISO
 * flag is set and the GOST table otherwise. The last entry of each table is a custom format whose
 * sizes are typed into the X and Y fields. A static dialog handle hDlg links the view to ToAssem,
 * which handles initialisation, list clicks and Enter in X or Y through message-style calls.
 * Choosing any format other than custom closes the dialog through its cancel button, while the
 * custom format stays open for size entry. onDetach frees the handle and unblocks navigation.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

public class MFormCust extends ListFragment {
    /**
     * Null until onCreateView, so list clicks that arrive earlier are ignored.
     */
    View vw;
    /**
     * Built when the class loads, so Braromex.mContext must be set before MFormCust is first
     * touched. GOST has 26 entries, so the last one (custom) is index 25.
     */
    static final String[] listGOST = {
            Braromex.mContext.getString(R.string.MSTR332),
            "A0  841x1189",
            "A1  594x841",
            "A2  420x594",
            "A3  297x420",
            "A4  210x297",
            "A4x3  297x630",
            "A4x4  297x841",
            "A4x5  297x1051",
            "A4x6  297x1261",
            "A4x7  297x1471",
            "A4x8  297x1682",
            "A4x9  297x1892",
            "A3x3  420x891",
            "A3x4  420x1189",
            "A3x5  420x1486",
            "A3x6  420x1783",
            "A3x7  420x2080",
            "A2x3  594x1261",
            "A2x4  594x1682",
            "A2x5  594x2102",
            "A1x3  841x1783",
            "A1x4  841x2378",
            "A0x2  1189x1682",
            "A0x3  1189x2523",
            Braromex.mContext.getString(R.string.MSTR1297) };

    /**
     * Fifteen entries, so the custom format is index 14; index 0 of both tables is the same
     * MSTR332 string.
     */
    static final String[] listISO = {
            Braromex.mContext.getString(R.string.MSTR332),
            "4A0  2378 x 1682",
            "2A0  1682 x 1189",
            "A0  1189 x 841",
            "A1  841 x 594",
            "A2  594 x 420",
            "A3  420 x 297",
            "A4  297 x 210",
            "A5  210 x 148",
            "A6  148 x 105",
            "A7  105 x 74",
            "A8  74 x 52",
            "A9  52 x 37",
            "A10  37 x 26",
            Braromex.mContext.getString(R.string.MSTR1297)  };

    /**
     * Static, so the listeners read whichever handle is current when an event fires; it is
     * replaced on construction and freed in onDetach.
     */
    static HWND hDlg;

    public MFormCust() {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddMFormCust);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays blocked until onDetach.
        Braromex.blocknavigator = true;
        setListAdapter(
                new ArrayAdapter<String>(
                        Braromex.mActivity,
                        android.R.layout.simple_list_item_1,
                        android.R.id.text1,
                        qio.ltr.head.ISO ? listISO : listGOST));

    }

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        vw = inflater.inflate(R.layout.fragment_mformcust, container, false);

        if (!Braromex.tabletSize) {
            ViewGroup.LayoutParams params = vw.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                vw.setLayoutParams(params);
            }
        }
        Braromex.standfragment(vw);

        // If this check fails, the view is returned with no listeners and no initialisation.
        if (!Braromex.noZeroDlg(hDlg, vw))
            return vw;

        hDlg.view = vw;

        Braromex.lockchangedialog = true;

        TextView dlgText =
                vw.findViewById(R.id.IDC_Format);

        // Guards against an index from the other table: GOST index 20 with the ISO flag set is
        // past the 15 ISO entries, so it resets to 0.
        if (qio.ltr.head.format >= (qio.ltr.head.ISO ? listISO.length : listGOST.length))
            qio.ltr.head.format = 0;

        dlgText.setText(
                qio.ltr.head.ISO ? listISO[qio.ltr.head.format] : listGOST[qio.ltr.head.format]);

        EditText editText = vw.findViewById(R.id.IDC_X);
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing X disables OK and Y until Enter commits X, so only one size is edited at
                // a time.
                if (!Braromex.lockchangedialog) {
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Y), false);
                }
                Braromex.lockchangedialog = false;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int key, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (key == KeyEvent.KEYCODE_ENTER)) {
                    // Passes the X field to ToAssem under message code 3, the same code the list
                    // click uses with IDC_Format.
                    ToAssem.MFormCust(
                            hDlg,
                            3,
                            graf.MAKEWPARAM(R.id.IDC_X, 0),
                            graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_X)));
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Y), true);
                    return true;
                }
                return false;
            }
        });

        // Re-armed because each watcher call clears the flag, so it can shield only one text
        // change.
        Braromex.lockchangedialog = true;

        editText = vw.findViewById(R.id.IDC_Y);
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!Braromex.lockchangedialog) {
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_X), false);
                }
                Braromex.lockchangedialog = false;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int key, KeyEvent event) {
                // Commits Y the same way, then re-enables OK and X.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (key == KeyEvent.KEYCODE_ENTER)) {
                    ToAssem.MFormCust(
                            hDlg,
                            3,
                            graf.MAKEWPARAM(R.id.IDC_Y, 0),
                            graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Y)));
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_X), true);
                    return true;
                }
                return false;
            }
        });

        // The custom format needs a second initialisation, which fills the size fields.
        ToAssem.ToolAssem(hDlg, kedr.WM_INITDIALOG, null, null);
        // The last list entry is the custom format
        if (qio.ltr.head.format ==
                (qio.ltr.head.ISO ? 14 : 25))
            ToAssem.MFormCust(hDlg, kedr.WM_INITDIALOG, null, null);
        return vw;
    }

    @Override
    public void onListItemClick(
            ListView l, View v, int position, long id) {

        // With a null list or view, the superclass call is skipped and only the selection below is
        // applied.
        if (l != null && v != null)
            super.onListItemClick(l, v, position, id);

        if (vw != null) {
            ToAssem.ToolAssem(
                    hDlg,
                    3,
                    graf.MAKEWPARAM(R.id.IDC_Format, 0),
                    graf.MAKELPARAM(position, 0.0F));
            // The format is read after ToolAssem applies the click, so any fixed format closes the
            // dialog and custom keeps it open.
            if (qio.ltr.head.format !=
                    (qio.ltr.head.ISO ? 14 : 25)) {
                ImageView btn = vw.findViewById(R.id.IDCANCEL);
                btn.performClick();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Frees the handle and clears the static, so no listener touches a released handle.
        HWND.free(hDlg);
        hDlg = null;
        Braromex.blocknavigator = false;
    }
}
