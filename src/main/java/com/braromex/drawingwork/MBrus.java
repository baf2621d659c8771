/*
 * Shows a dialog with the IDC_WidthBrus edit and the IDC_ListVar and IDC_TypeLine spinners, and
 * forwards each change to ToolGraf.MBrus with the static hDlg. DlgBrus stores the konstru and sets
 * addseam when one is given, which disables four endpoint controls. onCreateView wires the edit
 * and both spinners, then posts message 1 so it runs after the view is returned. OK stays disabled
 * while the width is being typed and comes back when Enter commits it. onDetach frees the handle
 * and releases Braromex.menulock.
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
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class MBrus extends Fragment {

    static HWND hDlg;
    static konstru konadd;
    static boolean addseam, onlybrusinfo;

    /**
     * Each construction replaces the static hDlg, so only the newest instance's handle is live.
     */
    public MBrus() {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddMBrus);
    }

    static int indexVar;
    static ArrayList<String> listVar;
    static ArrayList<Long> itemVar;

    /**
     * Create the fragment through this method, not the constructor, because it sets addseam and
     * konadd, which onCreateView reads. A null cur leaves the endpoint controls enabled.
     */
    public static MBrus DlgBrus(konstru cur) {
        MBrus f = new MBrus();
        addseam = (cur != null);
        konadd = cur;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // menulock is set here, before the noZeroDlg check, so it is set even when the method
        // returns early.
        Braromex.menulock = true;
        View v = inflater.inflate(R.layout.fragment_mbrus, container, false);
        if (!Braromex.tabletSize) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                v.setLayoutParams(params);
            }
        }
        Braromex.standfragment(v);
        if (!Braromex.noZeroDlg(hDlg, v)) {
            return v;
        }
        hDlg.view = v;

        if (addseam) {
            View vs = v.findViewById(R.id.IDC_MbpBeg);
            vs.setEnabled(false);
            vs = v.findViewById(R.id.IDC_MbpEnd);
            vs.setEnabled(false);
            vs = v.findViewById(R.id.IDC_ExtBeg);
            vs.setEnabled(false);
            vs = v.findViewById(R.id.IDC_ExtEnd);
            vs.setEnabled(false);
        }

        EditText edBrs = v.findViewById(R.id.IDC_WidthBrus);
        edBrs.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any typed change disables OK until Enter commits the value. A change made while
                // lockchangedialog is true keeps OK enabled. The flag is cleared after every
                // change, so it covers one change only.
                if (!Braromex.lockchangedialog)
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                Braromex.lockchangedialog = false;
            }
        });
        edBrs.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter sends message 3 for IDC_WidthBrus with the edit's handle, then enables OK
                // again.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ToolGraf.MBrus(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_WidthBrus, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_WidthBrus)));
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                    return true;
                }
                return false;
            }
        });

        // MasterAp.lvar is rebuilt from MasterAp.msglistvar each time the view is created. listV
        // is filled from it, so spinner positions match lvar's getdata indexes.
        MasterAp.lvar = Model.setlistvar(MasterAp.msglistvar);
        ArrayList<String> listV = new ArrayList<>();
        MasterAp.lvar.toarray(listV);
        final ArrayAdapter<String> adapterV = new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item, listV);
        adapterV.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spVar = v.findViewById(R.id.IDC_ListVar);
        spVar.setAdapter(adapterV);
        spVar.setSelection(0);
        spVar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is ignored, including the setSelection(0) above. Choosing position 0
                // after another entry does nothing either.
                if (i == 0) {
                    return;
                }
                HWND hwnd = ContextMenu.GetDlgItem(hDlg, R.id.IDC_WidthBrus);
                if (hwnd != null) {
                    // The chosen position is stored on the width edit's handle, and the entry's
                    // data in ToolRNet.nvar.i, before message 3 is sent with that handle.
                    hwnd.index = i;
                    ToolRNet.nvar.i = (int) MasterAp.lvar.getdata(i);
                    ToolGraf.MBrus(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_ListVar, 2), graf.MAKELPARAM(hwnd));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterview) {
            }
        });

        String[] va = new String[ToolGraf.typL.length];
        // The labels come from the string resource ids in ToolGraf.typL, so a position is an index
        // into that array.
        for (int i = 0; i < ToolGraf.typL.length; i++) va[i] = Braromex.mContext.getString(ToolGraf.typL[i]);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item, va);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner sp = v.findViewById(R.id.IDC_TypeLine);
        sp.setAdapter(adapter);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The line type index i travels in the lparam together with 0.0F.
                ToolGraf.MBrus(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_TypeLine, 0), graf.MAKELPARAM(i, 0.0F));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterview) {
            }
        });

        // Posted so message 1 reaches ToolGraf.MBrus after onCreateView has returned and both
        // spinners have their adapters.
        sp.post(new Runnable() {
            @Override
            public void run() {
                ToolGraf.MBrus(hDlg, 1, null, null);
            }
        });

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this the static hDlg is null, so listeners still holding the fragment would pass
        // null to ToolGraf.MBrus.
        HWND.free(hDlg);
        hDlg = null;
        Braromex.menulock = false;
    }
}
