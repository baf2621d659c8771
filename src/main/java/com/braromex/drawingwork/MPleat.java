/*
 * Fragment for the curve-line parameters dialog: it creates the static handle, inflates its layout
 * and holds the menu lock while attached. Unlike the other dialogs, it does not pass the view
 * through noZeroDlg or store it in hDlg.view. The static list fields are public to the package and
 * not touched here.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/** Диалог параметров нанесния лекальной линии */

public class MPleat extends Fragment {

    static ArrayList<String> listVar;
    static int indexVar;
    static ArrayList<Long> itemVar;
    public static HWND hDlg;

    public MPleat() {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddPleat);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Braromex.menulock = true;

        return inflater.inflate(R.layout.fragment_mpleat, container, false);
    }

    /**
     * Frees the handle, sets it to null and releases the menu lock taken in onCreateView.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        HWND.free(hDlg);
        hDlg = null;
        Braromex.menulock = false;
    }
}
