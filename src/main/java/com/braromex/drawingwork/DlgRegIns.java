/*
 * Hosts a dialog as a fragment with a zoom field and a corner field; pressing Enter in either
 * field hands its value to Insfragm.MRegIns. The static hDlg handle is created in the constructor
 * and bound to the inflated view in onCreateView. Every listener reads it at event time, and
 * onDetach frees and nulls it. Editing one field disables OK, Update and the other field until
 * Enter commits the edit, which re-enables them. Braromex.menulock stays true from view creation
 * until detach.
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

public class DlgRegIns  extends Fragment{



    /**
     * Static, so every listener below reaches whichever handle the latest constructor call made;
     * it is null again after onDetach.
     */
    public static HWND hDlg;

    public DlgRegIns(){

        hDlg = new HWND();
        // typ is filled from the dialog-type lookup for iddRegIns before onCreateView passes the
        // handle to noZeroDlg.
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddRegIns);

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stays true until onDetach clears it.
        Braromex.menulock = true;

        // Tablets get fragment_regins; every other device gets the _tel layout.
        int ll = Braromex.tabletSize ? R.layout.fragment_regins : R.layout.fragment_regins_tel;

        View fragmentInfoDlgPlan = inflater.inflate(ll, container, false);

        Braromex.standfragment(fragmentInfoDlgPlan);

        // The listeners are set up even when the dialog handle could not be bound
        if(Braromex.Main.noZeroDlg(hDlg, fragmentInfoDlgPlan))
            hDlg.view = fragmentInfoDlgPlan;


        EditText ed_zoom = fragmentInfoDlgPlan.findViewById(R.id.IDC_Zoom);

        // Any edit not flagged by lockchangedialog disables OK, Update and the corner field, so
        // the zoom value has to be committed with Enter before they work again.
        ed_zoom.addTextChangedListener(new TextWatcher() {

                                                    @Override
                                                    public void onTextChanged(CharSequence s, int start,
                                                                              int before, int count) {

                                                        if(!Braromex.lockchangedialog){

                                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Update), false);
                                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Corn), false);
                                                        }
                                                        // The flag is cleared on every change, so setting it
                                                        // just before a programmatic setText lets that one
                                                        // change skip the disabling.
                                                        Braromex.lockchangedialog = false;

                                                    }

                                                    @Override
                                                    public void beforeTextChanged(CharSequence s, int start,
                                                                                  int count, int after) {
                                                    }

                                                    @Override
                                                    public void afterTextChanged(Editable s) {


                                                    }
                                                });

        // Only the key-down of Enter is handled; other keys and the key-up return false and go on
        // to the EditText's own handling.
        ed_zoom.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    switch (keyCode){
                        case KeyEvent.KEYCODE_ENTER:
                            // MRegIns gets the zoom field's id packed by MAKEWPARAM with 0, and
                            // the field itself through MAKELPARAM; the call is skipped when the
                            // handle or its view is gone, but the buttons below are re-enabled
                            // either way.
                            if(hDlg != null && hDlg.view != null )Insfragm.MRegIns(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_Zoom, 0),
                                    graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Zoom)));


                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Update), true);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Corn), true);
                            // Returning true consumes Enter so the EditText does not also act on
                            // it.
                            return true;

                    }
                }

                return false;
            }
        });


        EditText ed_corn = fragmentInfoDlgPlan.findViewById(R.id.IDC_Corn);

        // Mirrors the zoom watcher: an unflagged edit here disables OK, Update and the zoom field.
        ed_corn.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if(!Braromex.lockchangedialog){

                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Update), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Zoom), false);
                }
                Braromex.lockchangedialog = false;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        ed_corn.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    switch (keyCode){
                        case KeyEvent.KEYCODE_ENTER:
                            // Same commit as for zoom, with IDC_Corn packed into the word
                            // parameter and passed as the control.
                            if(hDlg != null && hDlg.view != null )Insfragm.MRegIns(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_Corn, 0),
                                    graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Corn)));


                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Update), true);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Zoom), true);
                            return true;

                    }
                }

                return false;
            }
        });


        return fragmentInfoDlgPlan;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Frees the shared handle and nulls it, so listeners firing afterwards read null; the next
        // constructor makes a fresh one.
        HWND.free(hDlg);
        hDlg = null;



        // Releases the lock taken in onCreateView.
        Braromex.menulock = false;
    }

}
