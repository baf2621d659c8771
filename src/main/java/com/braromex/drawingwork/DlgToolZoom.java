/*
 * Hosts the zoom tool dialog as a fragment bound to the static hDlg handle, which
 * ToolZoom.ToolZoom first receives with WM_INITDIALOG. Editing the zoom field disables the Save
 * control unless the edit was flagged as made by code. Pressing Enter enables Save and stores the
 * field's absolute value as Braromex.zoom. It then forwards a WM_COMMAND for the field and closes
 * the dialog through the cancel image. The static save and fixzoom values outlive instances and
 * prefill the save button text and the fix checkbox. getCheck copies the all-windows checkbox into
 * ToolZoom.allzwnd while the dialog is attached.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

public class DlgToolZoom extends Fragment {
    /**
     * Zoom shown on the scale-save button; 0 means unset, and the next onCreateView replaces it
     * with the current zoom.
     */
    static double save;
    /**
     * Initial state of the fix-zoom checkbox; only read in this class.
     */
    static boolean fixzoom;

    static HWND hDlg;

    public DlgToolZoom ()
    {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddZoom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Braromex.blocknavigator = true;
        View v = inflater.inflate(R.layout.fragment_tool_zoom, container, false);

        // The dialog setup below runs only when noZeroDlg accepts the handle; the checkbox and
        // save button further down are set in either case.
        if (Braromex.noZeroDlg(hDlg, v)) {

            if (!Braromex.tabletSize) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (lp != null) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    v.setLayoutParams(lp);
                }
            }

            Braromex.standfragment(v);

            hDlg.view = v;

            ToolZoom.ToolZoom(hDlg, kedr.WM_INITDIALOG, null, null);

            final EditText zoom = v.findViewById(R.id.IDC_Zoom);
            if (zoom != null) {

                zoom.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                        // lockchangedialog marks a change made by code. It suppresses disabling
                        // Save once and is then cleared, so the next edit by the user disables
                        // Save.
                        if (!Braromex.lockchangedialog)
                            ContextMenu.EnableWindow(
                                    ContextMenu.GetDlgItem(hDlg, R.id.IDC_Save), false);
                        Braromex.lockchangedialog = false;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                zoom.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                (keyCode == KeyEvent.KEYCODE_ENTER)) {

                            // The handle may already have been freed by onDetach when a key event
                            // arrives.
                            if (hDlg == null || hDlg.view == null) return true;

                            EditText zoom = hDlg.view.findViewById(R.id.IDC_Zoom);
                            if (zoom != null) {
                                ContextMenu.EnableWindow(
                                        ContextMenu.GetDlgItem(hDlg, R.id.IDC_Save), true);
                                // Negative input is stored as its magnitude, so -2.5 becomes 2.5.
                                Braromex.zoom = Analitic.fabs(Getparam.getfloat(zoom.getText().toString().toCharArray()));
                                ToolZoom.ToolZoom(hDlg, kedr.WM_COMMAND,
                                        graf.MAKEWPARAM(R.id.IDC_Zoom, 0),
                                        graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Zoom)));

                                // Clicking the cancel image closes the dialog after the new zoom
                                // has been applied.
                                View status_text = hDlg.view.findViewById(R.id.IDCANCEL);
                                ((ImageView) status_text).performClick();
                            }

                            // Returning true consumes Enter so the field does not handle it as
                            // well.
                            return true;
                        }
                        return false;
                    }
                });
            }
        }

        CheckBox fix = v.findViewById(R.id.IDC_FixZoom);
        if (fix != null) fix.setChecked(fixzoom);

        // For example, a first opening at zoom 1.5 sets save to 1.5, and later openings keep 1.5
        // even after the zoom changes.
        if (save == 0) save = Braromex.zoom;
        Button save_button = v.findViewById(R.id.IDC_ScaleSave);
        if (save_button != null) save_button.setText(String.format(Locale.getDefault(),
                Braromex.mContext.getString(R.string.MSTR085_), Getparam.strfloat(save)));
        return v;
    }

    public static void getCheck ()
    {
        // Does nothing when the dialog is not shown.
        if (hDlg == null || hDlg.view == null) return;

        CheckBox fix = hDlg.view.findViewById(R.id.IDC_AllWnd);
        ToolZoom.allzwnd = fix.isChecked();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        HWND.free(hDlg);
        hDlg = null;
    }
}
