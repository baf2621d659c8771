/*
 * Shows the level-replacement dialog as a fragment and drives it through ToolGraf.MRepLevel. Once
 * the view is bound to the static hDlg, an init call with kedr.WM_INITDIALOG is posted to run
 * later. Pressing Enter in the level field sends kedr.WM_COMMAND with that field packed into the
 * parameters. Typing in the field disables OK until Enter commits it, and onDetach frees the
 * handle and releases Braromex.menulock.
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

public class DlgRepLevel  extends Fragment{


    static HWND hDlg;

    static int levnew;
    static int levold;


    public DlgRepLevel() {


        hDlg = new HWND();
        // typ is taken from the dialog-type lookup for iddRepLevel before the view is bound.
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddRepLevel);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Braromex.menulock = true;

        // Inflate the layout for this fragment
        View fragmentReplLevel = inflater.inflate(R.layout.fragment_replevel, container, false);


        // On phones the root is stretched to the container's full width; when inflate had no
        // container, getLayoutParams returns null and nothing changes.
        if(!Braromex.tabletSize){
            ViewGroup.LayoutParams params = fragmentReplLevel.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                fragmentReplLevel.setLayoutParams(params);
            }
        }

        Braromex.standfragment(fragmentReplLevel);

        // When noZeroDlg fails, the bare view is returned with no listeners and no init call, and
        // hDlg.view stays unset.
        if(Braromex.Main.noZeroDlg(hDlg, fragmentReplLevel) == false)return fragmentReplLevel;
        hDlg.view = fragmentReplLevel;


        EditText ed_level = fragmentReplLevel.findViewById(R.id.IDC_Level);

        ed_level.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


                // An edit not flagged by lockchangedialog disables OK until Enter commits the
                // value; the flag is then cleared on every change.
                if(!Braromex.lockchangedialog)
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK ), false);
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

        ed_level.setOnKeyListener(
                new View.OnKeyListener(){
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        if (event.getAction() == KeyEvent.ACTION_DOWN){
                            switch (keyCode){
                                case KeyEvent.KEYCODE_ENTER:
                                    // The level field's id goes into the word parameter via
                                    // MAKEWPARAM with 0, and the field itself via MAKELPARAM.
                                    ToolGraf.MRepLevel(hDlg , kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Level, 0),
                                            graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Level)));


                                    // Re-enables OK, which the watcher disabled on the first edit.
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                                    return true;

                            }
                        }

                        return false;
                    }
                }
        );




        // post defers the init call to a later turn of the main thread's queue, after onCreateView
        // has returned the view, so MRepLevel runs with the handle already bound.
        ed_level.post(new Runnable() {
            @Override
            public void run() {
                ToolGraf.MRepLevel(hDlg , kedr.WM_INITDIALOG, null, null );
            }
        });


        return fragmentReplLevel;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Nulls the shared handle so the next instance starts from a fresh one made by its
        // constructor.
        HWND.free(hDlg);
        hDlg = null;



        Braromex.menulock = false;
    }
}
