/*
 * Drives a dialog whose events go to Setup.NuanceDlg as window-style messages. WM_INITDIALOG is
 * posted once the view exists, WM_COMMAND is sent for each pick in the ten-entry IDC_HRnt list,
 * and WM_COMMAND is sent for IDC_Round and IDC_Birka whenever getParam is called. The constructor
 * creates the static handle, takes the menu lock and resets Setup.nuance. The IDC_RoundNom field
 * checks its own value on Enter without calling the handler.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.Locale;

//радиусы закруглений
public class DlgNuance extends Fragment
{
    static HWND hDlg=null;

    public DlgNuance()
    {
        Braromex.menulock=true;
        hDlg=new HWND();
        hDlg.typ=ContextMenu.GetTypDlg(ContextMenu.iddNuance);
        Setup.nuance =0;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate((Braromex.tabletSize ? R.layout.fragment_nuance :
                R.layout.fragment_nuance_tel), container, false);
        Braromex.standfragment(view);

        if(!Braromex.noZeroDlg(hDlg,view))return view;

        hDlg.view=view;

        // Ten entries from TextFont.hfontser, formatted to one decimal in the default locale; 2.5
        // shows as " 2.5", or as " 2,5" where a comma is the decimal separator.
        String[] list=new String[10];
        int i;
        for(i=0;i<10;i++)
            list[i]=String.format(Locale.getDefault(),"%4.1f",TextFont.hfontser[i]);

        ArrayAdapter<String> adapter=new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item,list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner spinner=view.findViewById(R.id.IDC_HRnt);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View itemSelected, int s,long id) {
                        // Sends the chosen index as the low part of lParam.
                        Setup.NuanceDlg(hDlg,kedr.WM_COMMAND,graf.MAKEWPARAM(R.id.IDC_HRnt, 0), graf.MAKELPARAM(s, 0.0F));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // Initialisation is posted so it runs after onCreateView returns and the view is attached.
        spinner.post(new Runnable() {
            @Override
            public void run() {
                    Setup.NuanceDlg(hDlg,kedr.WM_INITDIALOG, null,null);
            }
        });


        //обработка Enter в IDC_RoundNom
        EditText editround=hDlg.view.findViewById(R.id.IDC_RoundNom);
        editround.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if(event.getAction()==KeyEvent.ACTION_DOWN&&
                        (keyCode==KeyEvent.KEYCODE_ENTER))
                {
                    EditText edroundnom=hDlg.view.findViewById(R.id.IDC_RoundNom);
                    String s=edroundnom.getText().toString();
                    // The parsed value is cut to a short, so 40000 becomes -25536. Any result at
                    // or below zero is replaced by the header's roundnom, and the field then shows
                    // the final value.
                    short l=(short)Getparam.atol(s.toCharArray());
                    short nom=qio.ltr.head.roundnom;

                    if(l<=0)l=nom;
                    graf.SetWindowText(ContextMenu.GetDlgItem(hDlg,R.id.IDC_RoundNom),String.valueOf(l));
                    return true;
                }//if(KeyEvent...
                return false;
            }
        });

        return view;
    }

    //установка радио группы
    public void setRadio(int i)
    {
        RadioButton rb;

        // Checks the button whose id equals i and clears the other two; an unrelated id clears all
        // three.
        rb=hDlg.view.findViewById(R.id.IDC_NoRnet);
        if(rb!=null)rb.setChecked(i==R.id.IDC_NoRnet);
        rb=hDlg.view.findViewById(R.id.IDC_Nominal);
        if(rb!=null)rb.setChecked(i==R.id.IDC_Nominal);
        rb=hDlg.view.findViewById(R.id.IDC_DelRnt);
        if(rb!=null)rb.setChecked(i==R.id.IDC_DelRnt);
    }

    //вернуть установки
    public void getParam()
    {
        int m,i;
        int tg[]={R.id.IDC_Round,R.id.IDC_Birka};

        // Reports IDC_Round first, then IDC_Birka, each with lParam built from its control handle.
        for(i=0;i<2;i++)
        {
            m=tg[i];
            Setup.NuanceDlg(hDlg,kedr.WM_COMMAND,graf.MAKEWPARAM(m,0),
                    graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg,m)));
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Clears the global reference Braromex.dlgNuance.
        Braromex.dlgNuance=null;
    }
}
