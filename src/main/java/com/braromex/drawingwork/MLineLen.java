/*
 * Shows the dialog that works out the length of a sloping line from its projection. While the
 * dialog is shown it holds menulock, not blocknavigator. Editing the new length disables OK, and
 * ENTER enables it again; ENTER sends nothing on its own. After layout, a posted code-1 call lets
 * ToolGraf.MLineLen fill the dialog. If that call sets hDlg.enddial, the cancel button is clicked
 * at once. onDestroyView clears hDlg.view and onDetach releases the menu lock; the handle itself
 * is not freed here.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** Диалог спец. вычисления длины наклоной линии по проекции */

public class MLineLen extends Fragment {

    /**
     * Static handle; each constructor call replaces it.
     */
    static HWND hDlg;

    public MLineLen() {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddLineLen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Braromex.menulock = true;

        // Declared final so the posted runnable can look up the cancel button.
        final View dialogView = inflater.inflate(R.layout.fragment_mlinelen, container, false);
        Braromex.standfragment(dialogView);

        if (!Braromex.noZeroDlg(hDlg, dialogView)) return dialogView;
        hDlg.view = dialogView;

        EditText name = dialogView.findViewById(R.id.IDC_NewLen);
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This file never sets lockchangedialog before adding the watcher, so the value
                // left by other code decides whether the first change disables OK.
                if (!Braromex.lockchangedialog)
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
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
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // ENTER only enables OK again; reading the new length is left to whatever
                    // handles OK.
                    if (keyCode == KeyEvent.KEYCODE_ENTER)
                    {
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                        return true;
                    }
                }
                return false;
            }
        });

        TextView name2 = dialogView.findViewById(R.id.IDC_LineLen);
        // Posting delays the code-1 fill until the view is attached and laid out.
        name2.post(new Runnable() {
            @Override
            public void run() {
                // обновить
                ToolGraf.MLineLen(hDlg, 1, null, null);
                // enddial set by the fill closes the dialog at once through the cancel button's
                // click handler; a layout without IDCANCEL skips this.
                if (hDlg.enddial) {
                    ImageView cancel = dialogView.findViewById(R.id.IDCANCEL);
                    if (cancel != null)
                        cancel.performClick();
                }
            }
        });

        return dialogView;
    }

    /**
     * Drops the view reference so the handle no longer points at a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hDlg.view = null;
    }

    /**
     * Releases the menu lock taken in onCreateView.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Braromex.menulock = false;
    }
}
