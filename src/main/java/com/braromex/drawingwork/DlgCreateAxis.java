/*
 * Shows the create-axis dialog: the constructor builds a static HWND handle, and onCreateView
 * binds it to the inflated layout and hands initialisation to ToolBsPu.MCrtAxis. The menu stays
 * locked until onDetach frees the handle.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class DlgCreateAxis extends Fragment {
    static HWND hDlg;
    View v;
    public DlgCreateAxis() {
        hDlg=new HWND();
        hDlg.typ=ContextMenu.GetTypDlg(ContextMenu.iddCreateAxis);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Braromex.menulock=true;
        v = inflater.inflate(R.layout.fragment_create_axis, container, false);
        Braromex.standfragment(v);if(!Braromex.noZeroDlg(hDlg,v)) return(v);
        hDlg.view=v;
        // The handle gets its view first, because MCrtAxis initialises the dialog through it.
        ToolBsPu.MCrtAxis(hDlg,kedr.WM_INITDIALOG,null,null);

        return v;
    }
    public void onDetach() {
        super.onDetach();
        // Checked for null because hDlg is static and may already have been freed.
        if(hDlg!=null) HWND.free(hDlg);
        hDlg=null;
        Braromex.menulock=false;
    }
}
