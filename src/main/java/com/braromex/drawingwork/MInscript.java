/*
 * Builds the text and variable placement dialog and connects its controls to MasterAp.MInscript
 * through the static handle hDlg. The three edit fields share one scheme. Typing in a field
 * disables OK and the other two fields. Pressing ENTER sends that field to MasterAp.MInscript with
 * code 3 and enables them again. The variable spinner and the font spinner (tablets only) send
 * their positions with code 3 as well. A posted code-1 call fills the controls once layout is
 * done. Until then, lockupdate keeps the text watchers from disabling anything. onDetach frees the
 * handle and releases the navigator lock.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/** Диалог расстановки текст/переменные */

public class MInscript extends Fragment {

    /**
     * Inflated root view, which is also stored in hDlg.view once noZeroDlg accepts it.
     */
    View dialogView;
    /**
     * Static so the listeners and MasterAp work with one handle; each new instance's constructor
     * replaces the previous handle.
     */
    static HWND hDlg;
    /**
     * Backing list for the IDC_ListVar spinner, copied from MasterAp.lvar; it is cleared and
     * dropped in onDetach.
     */
    ArrayList<String> variables;
    /**
     * True from the start of onCreateView until the posted code-1 fill has run; while it is true,
     * the text watchers leave the controls enabled.
     */
    boolean lockupdate;

    /**
     * Creates a fresh handle and sets its type from the iddMInscript table before any view exists.
     */
    public MInscript() {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddMInscript);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set first so that text the code-1 fill writes into the fields does not look like user
        // edits.
        lockupdate = true;
        // Three horizontal-alignment icons, three vertical-alignment icons, and four edge icons in
        // each of two groups; each group gets its own long-press hint below.
        int[] idcAligVert = {R.id.IDC_AligL, R.id.IDC_AligC, R.id.IDC_AligR};
        int[] idcAligSrez = {R.id.IDC_AligVL, R.id.IDC_AligVC, R.id.IDC_AligVR};
        int[] idcEdgeS = {R.id.IDC_LedgeS, R.id.IDC_BedgeS, R.id.IDC_TedgeS, R.id.IDC_RedgeS};
        int[] idcEdgeT = {R.id.IDC_LedgeT, R.id.IDC_BedgeT, R.id.IDC_TedgeT, R.id.IDC_RedgeT};

        // Blocks the navigator while the dialog is shown; onDetach clears it.
        Braromex.blocknavigator = true;

        // Only the tablet branch later wires the IDC_HRnt font spinner.
        if (Braromex.tabletSize) dialogView = inflater.inflate(R.layout.fragment_minscript, container, false);
        else dialogView = inflater.inflate(R.layout.fragment_minscript_tel, container, false);
        Braromex.standfragment(dialogView);

        // If noZeroDlg rejects the handle, the bare view is returned with no listeners and no
        // code-1 fill.
        if (!Braromex.noZeroDlg(hDlg, dialogView)) return dialogView;
        hDlg.view = dialogView;

        // Arms a one-shot skip: the watcher ignores the next text change and then always clears
        // the flag.
        Braromex.lockchangedialog = true;
        EditText name = dialogView.findViewById(R.id.IDC_Text);
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Disabling OK and the other two fields makes the user confirm this field with
                // ENTER before doing anything else.
                if (!Braromex.lockchangedialog && !lockupdate) {
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Cx), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Cy), false);
                }
                // Cleared on every call, so the lock covers a single change at most.
                Braromex.lockchangedialog = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // слушаем ввод ENTER с аппаратной клавиатуры
        name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one ENTER press sends one code-3 call and not two.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Sends the field's id and the control itself to MasterAp.MInscript with
                        // code 3, then enables the controls disabled by the watcher again.
                        MasterAp.MInscript(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_Text, 0),
                                graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Text)));
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Cx), true);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Cy), true);
                        // Consuming ENTER stops further handling of that key.
                        return true;
                    }
                }
                // Every other key, and every ENTER key-up, passes through to normal editing.
                return false;
            }
        });

        // Re-arms the one-shot skip for the Cx field's watcher.
        Braromex.lockchangedialog = true;
        EditText cx = dialogView.findViewById(R.id.IDC_Cx);
        cx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same scheme as the text field: an edit to Cx locks OK, Text and Cy until ENTER.
                if (!Braromex.lockchangedialog && !lockupdate) {
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Text), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Cy), false);
                }
                Braromex.lockchangedialog = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // слушаем ввод ENTER с аппаратной клавиатуры
        cx.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        MasterAp.MInscript(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_Cx, 0),
                                graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Cx)));
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Text), true);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Cy), true);
                        return true;
                    }
                }
                return false;
            }
        });

        // Re-arms the one-shot skip for the Cy field's watcher.
        Braromex.lockchangedialog = true;
        EditText cy = dialogView.findViewById(R.id.IDC_Cy);
        cy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit to Cy locks OK, Text and Cx until ENTER.
                if (!Braromex.lockchangedialog && !lockupdate) {
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Text), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Cx), false);
                }
                Braromex.lockchangedialog = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // слушаем ввод ENTER с аппаратной клавиатуры
        cy.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        MasterAp.MInscript(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_Cy, 0),
                                graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Cy)));
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Text), true);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Cx), true);
                        return true;
                    }
                }
                return false;
            }
        });

        // Rebuilds the variable list from MasterAp.msglistvar on every view creation, then copies
        // it into the spinner's list.
        MasterAp.lvar = Model.setlistvar(MasterAp.msglistvar);
        variables = new ArrayList<>();
        MasterAp.lvar.toarray(variables);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item, variables);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spin = dialogView.findViewById(R.id.IDC_ListVar);
        spin.setAdapter(adapter);
        // Starts on entry 0, which the listener ignores, so the selection callback fired at setup
        // sends nothing.
        spin.setSelection(0);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 never inserts anything; choosing entry 3, for example, sends 3 with
                // code 3.
                if (position == 0) return;
                MasterAp.MInscript(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_ListVar, 0), graf.MAKELPARAM(position, 0.0F));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The loop index is not used inside the listener, so every icon in a group shows the same
        // hint.
        for (int i = 0; i < 3; i++) {
            ImageView tex = dialogView.findViewById(idcAligVert[i]);
            tex.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    qio.shortmes(R.string.MSTR660, true);
                    return true;
                }
            });
        }
        for (int i = 0; i < 3; i++) {
            ImageView tex = dialogView.findViewById(idcAligSrez[i]);
            tex.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    qio.shortmes(R.string.MSTR661, true);
                    return true;
                }
            });
        }
        for (int i = 0; i < 4; i++) {
            ImageView tex = dialogView.findViewById(idcEdgeS[i]);
            tex.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    qio.shortmes(R.string.MSTR662, true);
                    return true;
                }
            });
        }
        for (int i = 0; i < 4; i++) {
            ImageView tex = dialogView.findViewById(idcEdgeT[i]);
            tex.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    qio.shortmes(R.string.MSTR663, true);
                    return true;
                }
            });
        }
        Button tex = dialogView.findViewById(R.id.IDC_SymTab);
        tex.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                qio.shortmes(R.string.MSTR1138, true);
                return true;
            }
        });

        // Every font position, including 0, is forwarded, so the initial selection callback sends
        // code 3 too.
        if (Braromex.tabletSize) {
            ArrayAdapter<String> adapter2 = new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item, TextFont.hfonts);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin = dialogView.findViewById(R.id.IDC_HRnt);
            spin.setAdapter(adapter2);
            spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    MasterAp.MInscript(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_HRnt, 0), graf.MAKELPARAM(position, 0.0F));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // spin is the font spinner on tablets and the variable spinner otherwise; posting runs the
        // code-1 fill after onCreateView has returned, and only then turns the watchers on.
        spin.post(new Runnable() {
            @Override
            public void run() {
                MasterAp.MInscript(hDlg, 1, null, null);
                lockupdate = false;
            }
        });

        return dialogView;
    }

    /**
     * Frees the shared handle and sets it to null, empties the variable list and unblocks the
     * navigator.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        HWND.free(hDlg);
        hDlg = null;
        if (variables != null) variables.clear();
        variables = null;
        Braromex.blocknavigator = false;
    }
}
