/*
 * Shows a font-choice spinner filled from TextFont.hfonts and bound to a static HWND. Each
 * selection is sent as a WM_COMMAND for IDC_HRnt to the MasterAp handler chosen by
 * MasterAp.TypMasterAp. A runnable posted after the view is created applies MasterAp's current
 * height, type and italic settings to the dialog.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

public class DlgSetFonts extends Fragment {
    /**
     * Replaced by each constructor and never cleared here; the spinner listener reads it at
     * selection time.
     */
    static HWND hDlg;

    public DlgSetFonts() {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddSetFonts);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setfonts, container, false);
        Braromex.standfragment(view);
        if (Braromex.Main.noZeroDlg(hDlg, view)) {
            hDlg.view = view;

            // Spinner positions match hfonts indices, because the adapter lists that array in
            // order.
            ArrayAdapter<String> adapter = new ArrayAdapter(Braromex.mContext, android.R.layout.simple_spinner_item, TextFont.hfonts);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinner = view.findViewById(R.id.IDC_HRnt);
            spinner.setAdapter(adapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    WPARAM wParam = graf.MAKEWPARAM(R.id.IDC_HRnt, 0);
                    // The list position travels in lParam; picking the third font sends 2.
                    LPARAM lParam = graf.MAKELPARAM(pos, 0.0F);

                    // Only values 1 to 7 are handled, and any other value silently drops the
                    // selection. Case 6 also passes MSheroh.sherall.
                    switch (MasterAp.TypMasterAp) {
                        case 1:    //MasterAp.MTextRnt
                            MasterAp.MTextRnt(hDlg, kedr.WM_COMMAND, wParam, lParam);
                            break;
                        case 2:    //MasterAp.MRemark
                            MasterAp.MRemark(hDlg, kedr.WM_COMMAND, wParam, lParam);
                            break;
                        case 3:    //MasterAp.MShtrich
                            MasterAp.MShtrich(hDlg, kedr.WM_COMMAND, wParam, lParam);
                            break;
                        case 4:    //MasterAp.MInscript
                            MasterAp.MInscript(hDlg, kedr.WM_COMMAND, wParam, lParam);
                            break;
                        case 5:
                            MasterAp.MSection(hDlg, kedr.WM_COMMAND, wParam, lParam);
                            break;
                        case 6:    //MasterAp.MSheroh
                            MasterAp.MSherohExec(hDlg, kedr.WM_COMMAND, wParam, lParam, MSheroh.sherall);
                            break;
                        case 7:    //MasterAp.MDopusk
                            MasterAp.MDopusk(hDlg, kedr.WM_COMMAND, wParam, lParam);
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            spinner.post(new Runnable() {
                @Override
                public void run() {
                    // Posted to the spinner so it runs after onCreateView returns and the view is
                    // attached.
                    MasterAp.setparamtxt(hDlg, MasterAp.hitxt, MasterAp.typf, MasterAp.ital);
                }
            });
        }
        return view;
    }

}
