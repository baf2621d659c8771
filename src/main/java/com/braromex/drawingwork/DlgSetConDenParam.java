/*
 * Shows a parameter dialog whose values live in Braromex.scd, bound through a static HWND that
 * noZeroDlg ties to each inflated view. onCreateView restores checks and enabled states when the
 * view is rebuilt, adds long-press hints, and adds text and key listeners to the edit fields
 * listed in DlgSetConDen.idc. The first edit in one of these fields disables the other enabled
 * fields. Pressing Enter re-enables them and sends a WM_COMMAND for that field to
 * ToolGraf.SetConDen. On detach, hDlg is released and the OK button of Braromex.scd.hDlg is
 * enabled only when scd.yesall is set.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class DlgSetConDenParam extends Fragment {
    /**
     * Static, so the listeners below read whichever HWND the most recent constructor stored, not
     * one captured per instance; onDetach sets it to null.
     */
    static HWND hDlg;
    /**
     * True until the first onCreateView finishes, so only views built after that take the restore
     * branch.
     */
    boolean first;
    /**
     * A field rather than a local loop variable because the anonymous TextWatcher reads it in a
     * field initializer, and Java lets an inner class read only effectively final locals.
     */
    int idcIndex;
    /**
     * Shared by every field's listeners in this instance: set by the first edit, cleared by Enter,
     * so the disabling pass runs once per Enter cycle.
     */
    boolean lockupdate;

    /**
     * Each new instance replaces the static hDlg. first starts true, so the first onCreateView
     * skips restoring values from Braromex.scd.
     */
    public DlgSetConDenParam() {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddSetConDenParam);
        first = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setcondenparam, container, false);
        Braromex.standfragment(view);
        // Setup runs only when noZeroDlg accepts the pair; otherwise the bare view is returned,
        // though first still becomes false.
        if (Braromex.Main.noZeroDlg(hDlg, view)) {
            hDlg.view = view;

            // When the view is recreated, checks, enabled states and the bitmap size are restored
            // from Braromex.scd.
            if (!first) {
                graf.CheckDlgButton(hDlg, R.id.IDC_KeyColor, Braromex.scd.KeyColor);
                if (Braromex.scd.KeyColor) {
                    // Bright is checked exactly when color is false, so the two checks are always
                    // opposite.
                    graf.CheckDlgButton(hDlg, R.id.IDC_Bright, Braromex.scd.color == false);
                    graf.CheckDlgButton(hDlg, R.id.IDC_Color, Braromex.scd.color);
                }
                // status2 is indexed like DlgSetConDen.idc and must be at least as long.
                for (int i = 0; i < DlgSetConDen.idc.length; i++)
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, DlgSetConDen.idc[i]), Braromex.scd.status2[i]);

                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                if (Braromex.scd.hBitmap != null) {
                    graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_SizeX), String.valueOf(Braromex.scd.hBitmap.getWidth()));
                    graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_SizeY), String.valueOf(Braromex.scd.hBitmap.getHeight()));
                }
            }
            ImageView but = view.findViewById(R.id.IDC_Bright);
            but.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    qio.shortmes(R.string.MSTR1561, true);
                    return true;
                }
            });
            but = view.findViewById(R.id.IDC_Color);
            but.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    qio.shortmes(R.string.MSTR1562, true);
                    return true;
                }
            });
            // Starts at index 2, so idc[0] and idc[1] get no listeners; isItem skips ids this
            // dialog does not contain.
            for (idcIndex = 2; idcIndex < DlgSetConDen.idc.length; idcIndex++)
                if (ContextMenu.isItem(hDlg, DlgSetConDen.idc[idcIndex])) {
                        // Raised before the listener is attached, so the next text change in any
                        // of these fields skips the disabling block; onTextChanged clears the flag
                        // afterwards.
                        Braromex.lockchangedialog = true;
                        EditText ed = view.findViewById(DlgSetConDen.idc[idcIndex]);
                        ed.addTextChangedListener(new TextWatcher() {
                            // Evaluated when the watcher is built inside the loop, so each watcher
                            // keeps its own field's id.
                            final int id = DlgSetConDen.idc[idcIndex];

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // On the first edit, every other field from index 1 is sent
                                // WS_GETENABLED. Fields that answer true are disabled, and the answer
                                // is kept in status[i]. lockupdate then stops later edits from
                                // repeating this until Enter is pressed.
                                if (Braromex.lockchangedialog == false && lockupdate == false) {
                                    // Starts at 1, so idc[1] can be disabled even though it has no
                                    // listener of its own.
                                    for (int i = 1; i < DlgSetConDen.idc.length; i++)
                                        if (DlgSetConDen.idc[i] != id) {
                                            HWND hwnd = ContextMenu.GetDlgItem(hDlg, DlgSetConDen.idc[i]);
                                            Braromex.scd.status[i] = graf.SendMessage(hwnd, kedr.WS_GETENABLED, null, null);
                                            if (Braromex.scd.status[i])
                                                ContextMenu.EnableWindow(hwnd, false);
                                        }
                                    lockupdate = true;
                                }
                                Braromex.lockchangedialog = false;
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                    ed.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                // Only the key-down of Enter acts; key-up and all other keys
                                // return false and pass on.
                                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                    View view = Braromex.mActivity.getCurrentFocus();
                                    if (view != null)
                                        ((InputMethodManager) Braromex.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Braromex.mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                    if (v != null) {
                                        int id = v.getId();
                                        // Re-enables only fields whose status is true, which are
                                        // the ones the edit disabled. The edited field is never
                                        // touched.
                                        for (int i = 1; i < DlgSetConDen.idc.length; i++)
                                            if (DlgSetConDen.idc[i] != id && Braromex.scd.status[i] != false)
                                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, DlgSetConDen.idc[i]), true);
                                        // Cleared before the command is sent, so the next edit
                                        // disables the other fields again.
                                        lockupdate = false;
                                        ToolGraf.SetConDen(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(id, 0),
                                                graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, id)));
                                        return true;
                                    }
                                }
                                return false;
                            }
                        });
                }
            // Posted so it runs after the view is attached, when the controls can be filled from
            // Braromex.scd.
            Button but0 = view.findViewById(R.id.IDOK);
            if (but0 != null)
                but0.post(new Runnable() {
                    @Override
                    public void run() {
                        // Buffer that strfloat2 fills with the text of ToolGraf.heightConDen.
                        char str[] = new char[64];
                        graf.CheckDlgButton(hDlg, R.id.IDC_KeyColor, Braromex.scd.yesKeyColor);
                        final HWND hit = ContextMenu.GetDlgItem(hDlg, R.id.IDC_Range);
                        ContextMenu.EnableWindow(hit, Braromex.scd.yesKeyColor);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Color), Braromex.scd.yesKeyColor);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Bright), Braromex.scd.yesKeyColor);
                        if (Braromex.scd.yesKeyColor) {
                            graf.SetWindowText(hit, String.valueOf(Braromex.scd.range));
                            // Only one of Color or Bright is checked, chosen by scd.color.
                            graf.CheckDlgButton(hDlg, Braromex.scd.color ? R.id.IDC_Color : R.id.IDC_Bright, true);
                        }
                        // np is 1-based, and 0 selects no radio; for example, np 2 selects
                        // ToolGraf.idcfast[1].
                        if (Braromex.scd.np > 0)
                            Getparam.setRadio(hDlg, ToolGraf.idcfast, ToolGraf.idcfast[Braromex.scd.np - 1]);
                        if (Braromex.scd.hBitmap != null) {
                            graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_SizeX), String.valueOf(Braromex.scd.hBitmap.getWidth()));
                            graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_SizeY), String.valueOf(Braromex.scd.hBitmap.getHeight()));
                            Getparam.strfloat2(str, ToolGraf.heightConDen);
                            graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Height), str);
                        }
                        graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Name), Braromex.scd.name);
                    }
                });
        }
        first = false;
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the shared HWND, so any listener of this dialog that fires later sees null.
        HWND.free(hDlg);
        hDlg = null;
        if (Braromex.scd.startthread)
            Braromex.scd.UpdateView();
        // The parent dialog's OK button follows scd.yesall; when it is not set, a not-ready
        // message is also sent.
        if (Braromex.scd.yesall)
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDOK), true);
        else {
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDOK), false);
            Sendstat.sendexecut(R.string.MSG_NoReady);
        }
    }
}
