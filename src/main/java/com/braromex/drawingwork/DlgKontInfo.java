/*
 * Shows information about the marked contour of the current process, choosing the layout by
 * whether ToolGraf.getmarkon finds a contour. With a contour, a line-type spinner is filled from
 * the ToolGraf.typL string resources, and each selection goes to ToolGraf.KontInfo with code 3 and
 * the position. Both layouts are initialised by KontInfo with code 1. hDlg is static so the
 * listener and posted task reach the current handle.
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

public class DlgKontInfo extends Fragment {
    /**
     * Replaced by each constructor and set to null in onDetach.
     */
    static HWND hDlg;

    public DlgKontInfo(){
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddKontInfo);}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Menus stay locked from here until onDetach.
        Braromex.menulock = true;
        konstru mk;
        wndproec wmk = Setelem.getwprepro(Outproec.curpro);
        // With no window for the current process, mk stays null and the plain info layout is used.
        if(wmk != null) mk = ToolGraf.getmarkon(wmk);
        else mk = null;
        View view = null;
        if(mk != null) view = inflater.inflate(R.layout.fragment_kontinfo, container, false);
        else view = inflater.inflate(R.layout.fragment_fraginfo, container, false);
        Braromex.standfragment(view);
        if(!Braromex.noZeroDlg(hDlg, view)) return view;
        hDlg.view = view;
        if(mk != null) {
            // One label per typL entry in the same order, so spinner position i stands for
            // typL[i].
            String ar[] = new String[ToolGraf.typL.length];
            for( int i = 0; i < ToolGraf.typL.length; i++ ) ar[i] = Braromex.mContext.getString(ToolGraf.typL[i]);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item, ar);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner Spin = view.findViewById(R.id.IDC_TypeLine);
            Spin.setAdapter(adapter);
            Spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    ToolGraf.KontInfo(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_TypeLine, 0), graf.MAKELPARAM(position, 0.0F)); }
                public void onNothingSelected(AdapterView<?> parentView) { }});
            // Queued on the UI thread so initialisation runs after onCreateView returns and the
            // spinner is attached; the other layout is initialised at once.
            Spin.post(new Runnable() {public void run() {ToolGraf.KontInfo(hDlg, 1, null, null);}});}
        else ToolGraf.KontInfo(hDlg, 1, null, null);
        return view;}

    @Override
    public void onDetach() {
        super.onDetach();
        HWND.free(hDlg);
        hDlg = null;
        Braromex.menulock = false;}}
