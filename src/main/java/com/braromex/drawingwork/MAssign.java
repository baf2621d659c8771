/*
 * Shows a dialog with an axial choice and an ortho percent edit, and passes each user action to
 * ToolRNet.MAssign as a message together with hDlg. The constructor creates and registers the
 * handle, and onCreate sets Braromex.menulock. onCreateView sends WM_INITDIALOG and wires the
 * spinner and the edit. onDetach clears the lock and the registration.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

public class MAssign extends Fragment {

    public static HWND hDlg;

    /**
     * Every construction replaces the static hDlg and registers it as Braromex.hwndTool. Only the
     * newest instance's handle is live.
     */
    public MAssign() {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddAssign);
        Braromex.hwndTool = hDlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Braromex.menulock = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_massign, container, false);
        if (!Braromex.tabletSize) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                v.setLayoutParams(params);
            }
        }
        Braromex.standfragment(v);
        // If noZeroDlg returns false, the view is returned with no WM_INITDIALOG sent and no
        // listeners attached.
        if (!Braromex.noZeroDlg(hDlg, v)) {
            return v;
        }
        // The view is attached before WM_INITDIALOG so the handler can reach the dialog's controls
        // through hDlg.
        hDlg.view = v;

        ToolRNet.MAssign(hDlg, kedr.WM_INITDIALOG, null, null);

        // The labels come from the four string resource ids in ToolRNet.PAxial, so a spinner
        // position is the same index that ToolRNet.AssAxial holds.
        String[] AX = new String[4];
        for (int i = 0; i < 4; i++)
            AX[i] = Braromex.mContext.getString(ToolRNet.PAxial[i]);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item, AX);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner sp = v.findViewById(R.id.IDC_Axial);
        sp.setAdapter(adapter);
        sp.setSelection(ToolRNet.AssAxial);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The index is stored before the message is sent, so ToolRNet.AssAxial already
                // holds it when ToolRNet.MAssign runs.
                ToolRNet.AssAxial = i;
                ToolRNet.MAssign(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Axial, 0), null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterview) {
            }
        });

        EditText edOrtocent = v.findViewById(R.id.IDC_OrtoPercent);
        edOrtocent.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter commits the value, with the edit's own handle in the
                // lparam. Other keys and the key-up return false and get normal handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ToolRNet.MAssign(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_OrtoPercent, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_OrtoPercent)));
                    return true;
                }
                return false;
            }
        });
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // hwndTool is cleared here, but the static hDlg still refers to the handle.
        Braromex.menulock = false;
        Braromex.hwndTool = null;
    }
}
