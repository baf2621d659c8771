/*
 * Shows, in a spinner, the names of the processes linked as inputs to the 3D process whose address
 * is taken from Newproec.apfr when the fragment is built. onCreateView walks that process's type-2
 * links and fills two parallel lists: display names and link ep values. setInputProc then binds
 * the names to the spinner, and each selection is forwarded to Newproec.ProjectDlg. menulock is
 * raised in the constructor and released in onDetach.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class DlgInputProc extends Fragment  {
    HWND hDlg;
    /**
     * Static, so every new instance overwrites the process address that all instances read.
     */
    static long ap3D;
    /**
     * Filled in step with InputProcData by onCreateView, so entry i names the process whose ep is
     * InputProcData entry i.
     */
    public ArrayList<String> InputProc;
    public ArrayList<Long> InputProcData;
    /**
     * Set only by the spinner listener, to the position last selected.
     */
    public int indexInProc;

    public DlgInputProc() {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddInputProc);
        ap3D = Newproec.apfr; Braromex.menulock = true;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)    {
        View view = inflater.inflate(R.layout.fragment_inputproc, container, false);
        Braromex.standfragment(view);
        // When noZeroDlg returns false, the view is returned before hDlg.view is set or any list
        // is built.
        if(!Braromex.noZeroDlg(hDlg, view)) return view;
        if(!Braromex.tabletSize){
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if(params != null){
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(params);}}
        hDlg.view = view;
        TextView tv = view.findViewById(R.id.IDC_Pro3D);
        if(tv != null){
            prostru pro = Setelem.getpro(ap3D);
            if(pro != null){
                // The title is filled only for a process whose typ() is 9.
                if(pro.typ() == 9){
                    tv.setText(Getparam.namepro(pro, null));}}}
        // One buffer is reused by namepro for every linked name; StringOf converts it before the
        // next call overwrites it.
        char mch[] = new char[ 780 ];
        long_ aproc = new long_();
        // restart the scan after a dangling link has been deleted
        outer:
        do{
            // Without the spinner the scan is skipped, and the lists may stay null, which
            // setInputProc handles by disabling the kill button.
            if(ContextMenu.GetDlgItem(hDlg, R.id.IDC_InputProc) == null) break;
            // Clearing at the top of each pass keeps a restart after a deletion from listing names
            // twice.
            if(InputProc != null){
                if(InputProc.size() > 0) InputProc.clear();
                if(InputProcData != null && InputProcData.size() > 0) InputProcData.clear();}
            else{
                InputProc = new ArrayList<>();
                InputProcData = new ArrayList<>();}
            prostru pro = Setelem.getpro(ap3D);
            // If the process no longer exists, the dialog closes itself through its cancel
            // control.
            if(pro == null) {
                hDlg.view.findViewById(R.id.IDCANCEL).performClick();
                return view;}
            // aproc.ax carries the process's link head; deletinpro3D may change it, and it is
            // written back after the scan.
            aproc.ax = pro.apar();
            // A nonzero test3D ends the scan with both lists still empty.
            if(Newproec.test3D(pro) != 0) break;
            iprstru link = null;
            while((link = Setelem.getnextelem(qio.ltr, aproc.ax, link, qio.bpar)) != null){
                if(link.typ() == 2){
                    pro = Setelem.getepro(link.ep());
                    if(pro == null) {
                        // Deleting a dangling link changes the chain being walked, so the whole
                        // scan restarts, re-reading the process and re-clearing the lists.
                        Newproec.deletinpro3D(aproc, link);
                        continue outer;}
                    Getparam.namepro(pro, mch);
                    InputProc.add(Getparam.StringOf(mch));
                    InputProcData.add(link.ep());}}
            // pro was reused for the linked processes, so the 3D process is fetched again to store
            // the possibly changed link head.
            pro = Setelem.getpro(ap3D);
            if(pro != null) pro.apar(aproc.ax);
            break;
        } while (true);
        setInputProc();
        return view;}

    /**
     * -1 leaves the spinner's selection unchanged.
     */
    public void setInputProc(){setInputProc(-1);}

    public void setInputProc(int ind) {
        if(InputProc == null){
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_KillProc), false);
            return;}
        Spinner Spin = hDlg.view.findViewById(R.id.IDC_InputProc);
        if(Spin == null) return;
        // An empty list gets one blank entry so the spinner still shows a row; InputProcData gets
        // no matching entry, and the kill button stays disabled.
        if(InputProc.size() == 0){
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_KillProc), false);
            InputProc.add("");}
        else ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_KillProc), true);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item, InputProc);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spin.setAdapter(adapter);
        if(ind >= 0) Spin.setSelection(ind);
        Spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                indexInProc = position;
                // The position is passed as lParam with message code 3, and wParam carries the
                // spinner's id.
                Newproec.ProjectDlg(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_InputProc, 0),
                        graf.MAKELPARAM(position, 0.0F)); }
            public void onNothingSelected(AdapterView<?> parentView) { }});}

    @Override
    public void onDetach() {
        super.onDetach();
        // Frees the dialog handle and empties both lists before the menus are unlocked.
        if(hDlg != null) HWND.free(hDlg);
        hDlg = null;
        if(InputProc != null && InputProc.size() > 0) InputProc.clear();
        if(InputProcData != null && InputProcData.size() > 0) InputProcData.clear();
        Braromex.menulock = false;}}
