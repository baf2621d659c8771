/*
 * Shows the print settings: a spinner of paper sizes writes a matching code into Printer.pformcod,
 * and on first layout portrait is checked and Printer.portrait set. The constructor replaces the
 * static hDlg with a new HWND of the print dialog's type, onCreateView locks the menu and attaches
 * its view to hDlg, and onDetach frees hDlg and unlocks the menu. Long presses on the portrait and
 * landscape images show their hint text.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

public class PrintDlg extends Fragment {
    static HWND hDlg;

    /**
     * pform and cod are parallel, so the spinner position picks the code: "A3" at position 1 sets
     * pformcod to 6.
     */
    static final String[]   pform   ={"A4","A3","A2","A1","A0","2A0","4A0"};
    static final int[]      cod     ={7,6,5,4,3,2,1};
    boolean first = true;
    int index;
    public PrintDlg(){
        super();
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddPrint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Braromex.menulock = true;
        View rootView = inflater.inflate(R.layout.fragment_printdlg, container, false);
        if (!Braromex.tabletSize) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rootView.setLayoutParams(lp);
            }
        }
        Braromex.standfragment(rootView);

        // If Braromex.noZeroDlg rejects hDlg, the bare view is returned without listeners or
        // spinner.
        if (!Braromex.noZeroDlg(PrintDlg.hDlg, rootView)) return rootView;
        PrintDlg.hDlg.view = rootView;

        ImageView imageView = rootView.findViewById(R.id.IDC_Portrait);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                qio.shortmes(R.string.IDC_Portrait,true);
                return true;
            }
        });
        imageView = rootView.findViewById(R.id.IDC_Landscape);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                qio.shortmes(R.string.IDC_Landscape,true);
                return true;
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Braromex.mContext, android.R.layout.simple_spinner_item, pform);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = rootView.findViewById(R.id.IDC_PrintFormat);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Printer.pformcod = cod[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Posted so it runs once the spinner is set up; first keeps a second view creation of the
        // same instance from resetting the orientation.
        spinner.post(new Runnable() {
            @Override
            public void run() {
                if (first){
                    graf.CheckDlgButton(hDlg,R.id.IDC_Portrait,true);
                    Printer.portrait = true;
                }
                first = false;
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // hDlg is static, so freeing it here ends the state the constructor created, and menulock
        // returns to false after onCreateView set it.
        HWND.free(hDlg);
        hDlg = null;
        Braromex.menulock = false;
    }
}
