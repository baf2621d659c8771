/*
 * Shows the scale dialog as a fragment: the scale is entered as two integers, M1 and M2, and a
 * base unit is picked from a spinner. Static fields hold the result. Enter in either field parses
 * it, stores the integer, recomputes scale as M1/M2 and sets yes, while basicunit follows the
 * spinner. The static hDlg is created in the constructor, bound in onCreateView, read by every
 * listener and freed in onDetach. Setup.ScaleDlg is posted to run after the view has been
 * returned.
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

public class DlgScale  extends Fragment{

    /**
     * True from construction until onDetach.
     */
    static boolean run;


    static HWND hDlg;

    /**
     * Quotient M1/M2 as a double, recomputed on each Enter in either field; for example M1 = 1 and
     * M2 = 50 give 0.02.
     */
    static double scale;
    /**
     * Index of the selected spinner entry, in the order of Getparam.tscale.
     */
    static int basicunit;

    static int M1;
    static int M2;

    /**
     * False for each new dialog; it becomes true once either field has been committed with Enter.
     */
    static boolean yes;




    public DlgScale(){

        run = true;

        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddScale);

        yes = false;


      }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        Braromex.menulock = true;

              // Inflate the layout for this fragment
        View fragmentScaleDlg = inflater.inflate(R.layout.fragment_scale, container, false);

        Braromex.standfragment(fragmentScaleDlg);

        // If noZeroDlg fails, the view is returned bare: no field is filled and no listener or
        // init call is set.
        if(Braromex.Main.noZeroDlg(hDlg, fragmentScaleDlg) == false)return fragmentScaleDlg;
        hDlg.view = fragmentScaleDlg;


        EditText ed_M1 = hDlg.view.findViewById(R.id.IDC_M1);

        // M1 is written before its watcher is attached, so this initial fill does not disable any
        // control.
        ed_M1.setText( Getparam.delnul(Getparam.strfloat(M1).toCharArray()));

        // An unflagged edit disables OK and the M2 field, so only one factor can be changed at a
        // time and it must be committed with Enter.
        ed_M1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


                if(!Braromex.lockchangedialog){
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_M2), false);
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


        ed_M1.setOnKeyListener(
                new  View.OnKeyListener(){
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        if (event.getAction() == KeyEvent.ACTION_DOWN){
                            switch (keyCode){
                                case KeyEvent.KEYCODE_ENTER:
                                {

                                    if(hDlg != null && hDlg.view != null ){

                                        EditText pEdit = hDlg.view.findViewById(R.id.IDC_M1);

                                        if(pEdit != null ){

                                            long bp;

                                            // The text is parsed with Getparam.getLong, second
                                            // argument 0, then narrowed to int, so a value outside
                                            // int range wraps.
                                            bp = Getparam.getLong(pEdit.getText().toString(),0);

                                            M1 = (int) bp;

                                            // When Analitic.bcmp(M1, 0.0) returns false, M1 is
                                            // replaced by 1; otherwise the parsed value is kept.
                                            if(Analitic.bcmp(M1,0.0))
                                            { }
                                            else M1 =1;

                                            // Set before the normalized value is written back, so
                                            // the watcher skips disabling on this change and
                                            // clears the flag itself.
                                            Braromex.lockchangedialog = true;

                                            pEdit.setText(
                                                    String.valueOf(M1));

                                            // Casting M1 first makes this a floating division: M1
                                            // = 1 and M2 = 4 give 0.25 rather than the integer
                                            // result 0.
                                            scale = (double) M1/M2;

                                            yes = true;

                                            // Re-enables the controls the watcher disabled.
                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_M2), true);
                                        }
                                    }

                                }
                                // Enter is consumed even when the handle or the field is missing.
                                return true;

                            }
                        }

                        return false;
                    }
                }
        );




        EditText ed_M2 = hDlg.view.findViewById(R.id.IDC_M2);

        // Filled before its watcher is attached, like M1.
        ed_M2.setText( Getparam.delnul(Getparam.strfloat(M2).toCharArray()));

        // Mirrors the M1 watcher: an unflagged edit disables OK and the M1 field.
        ed_M2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


                if(!Braromex.lockchangedialog){
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_M1), false);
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


        ed_M2.setOnKeyListener(
                new  View.OnKeyListener(){
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        if (event.getAction() == KeyEvent.ACTION_DOWN){
                            switch (keyCode){
                                case KeyEvent.KEYCODE_ENTER:
                                {

                                    if(hDlg != null && hDlg.view != null ){

                                        EditText pEdit = hDlg.view.findViewById(R.id.IDC_M2);

                                        if(pEdit != null ){
                                            long bp;
                                            bp = Getparam.getLong(pEdit.getText().toString(),0);

                                            // Same parse, normalization to 1 and flagged
                                            // write-back as for M1, here for the divisor.
                                            M2 = (int) bp;

                                            if(Analitic.bcmp(M2,0.0))
                                            { }
                                            else M2 =1;

                                            Braromex.lockchangedialog = true;


                                            pEdit.setText(
                                                    String.valueOf(M2));

                                            scale = (double) M1/M2;

                                            // Marks that a committed value now exists, whichever
                                            // field was entered.
                                            yes = true;

                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_M1), true);
                                        }
                                    }

                                }
                                return true;

                            }
                        }

                        return false;
                    }
                }
        );




        // One label per entry of Getparam.tscale, each element being a string resource id resolved
        // through the app context.
        String[] spinnerItems = new String[Getparam.tscale.length];
        for(int t = 0; t < Getparam.tscale.length; t++)
            spinnerItems[t] = Braromex.mContext.getString(Getparam.tscale[t]);


        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                (Braromex.mContext,
                        android.R.layout.simple_spinner_item, spinnerItems);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner spinnerScale = fragmentScaleDlg.findViewById(R.id.IDC_Scale);
        spinnerScale.setAdapter(spinnerArrayAdapter);

        spinnerScale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Stores the chosen position; onNothingSelected leaves the last value in place.
                basicunit = pos;
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Calls Setup.ScaleDlg with 1 and two null parameters later on the main thread, after
        // onCreateView has returned with the handle already bound.
        spinnerScale.post(new Runnable() {
            @Override
            public void run() {
                Setup.ScaleDlg(hDlg, 1, null, null);
            }
        });


        return fragmentScaleDlg;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Frees and nulls the shared handle, so listeners still attached afterwards read null.
        HWND.free(hDlg);
        hDlg = null;



        // M1, M2, scale and basicunit are reset neither here nor in the constructor, so the next
        // dialog starts from the last values; only run and yes are reset.
        Braromex.menulock = false;
        run = false;
    }
}
