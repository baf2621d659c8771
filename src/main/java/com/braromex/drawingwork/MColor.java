/*
 * Shows three edits for the red, green and blue values and forwards each committed value to
 * ToolGraf.MColor with the static hDlg. newInstance records ep, ac, index and rgb in static fields
 * before the view exists. onCreateView sends WM_INITDIALOG once the view is attached. While one
 * channel is being typed, OK and the other two channels are disabled. Enter sends WM_COMMAND for
 * that channel and enables them again, so only one channel is pending at a time. onDetach frees
 * the handle and releases Braromex.menulock.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class MColor extends Fragment {
    static HWND hDlg;
    /**
     * ep is taken from the prostru, and ac is 0 when no lacstru is given.
     */
    static long ep, ac;
    static int index;
    static int rgb;

    public MColor() {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddMColor);
    }

    /**
     * p must not be null, since p.ep() is called on it unconditionally; item may be null. If
     * qio.bpar.a is 100 and item.m is 5, ac becomes 105.
     */
    public static MColor newInstance(prostru p, lacstru item, int rgbindex, int rgbcurcolor) {
        MColor f = new MColor();
        ep = p.ep();
        if (item == null) {
            ac = 0;
        } else {
            ac = qio.bpar.a + item.m;
        }
        // rgbindex and rgbcurcolor are kept in static fields, so a second newInstance call
        // overwrites them for every instance.
        index = rgbindex;
        rgb = rgbcurcolor;

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // menulock is set before the noZeroDlg check, so it is set even when the method returns
        // early.
        Braromex.menulock = true;
        View v = inflater.inflate(R.layout.fragment_mcolor, container, false);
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
        // The view is attached before WM_INITDIALOG so the handler can fill the edits through
        // hDlg.
        hDlg.view = v;

        ToolGraf.MColor(hDlg, kedr.WM_INITDIALOG, null, null);

        EditText edR = v.findViewById(R.id.IDC_Red);
        edR.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing red disables OK, green and blue, so no other channel can change until
                // red is committed. A change made while lockchangedialog is true is passed over,
                // and the flag is cleared after it.
                if (!Braromex.lockchangedialog) {
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Green), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Blue), false);
                }
                Braromex.lockchangedialog = false;
            }
        });
        edR.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter commits red: the message carries IDC_Red and the edit's handle, and only
                // afterwards are OK, green and blue enabled again.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ToolGraf.MColor(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Red, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Red)));
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Green), true);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Blue), true);
                    return true;
                }
                return false;
            }
        });

        EditText edG = v.findViewById(R.id.IDC_Green);
        edG.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same locking as for red, with red and blue as the other channels.
                if (!Braromex.lockchangedialog) {
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Red), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Blue), false);
                }
                Braromex.lockchangedialog = false;
            }
        });
        edG.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Commits green with the edit's handle, then enables OK, red and blue again.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ToolGraf.MColor(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Green, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Green)));
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Red), true);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Blue), true);
                    return true;
                }
                return false;
            }
        });

        EditText edB = v.findViewById(R.id.IDC_Blue);
        edB.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same locking as for red, with green and red as the other channels.
                if (!Braromex.lockchangedialog) {
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Green), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Red), false);
                }
                Braromex.lockchangedialog = false;
            }
        });
        edB.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Commits blue with the edit's handle, then enables OK, green and red again.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ToolGraf.MColor(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Blue, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Blue)));
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Green), true);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Red), true);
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
        // Frees the handle and nulls the static field, so any listener that fires later passes
        // null to ToolGraf.MColor. menulock is released last.
        HWND.free(hDlg);
        hDlg = null;
        Braromex.menulock = false;
    }
}
