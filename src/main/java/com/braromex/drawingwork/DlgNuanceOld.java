/*
 * Lets the user pick the default, first and second arrow styles from icon spinners and edit the
 * undo count, forwarding each choice to Setup.NuanceDlg as a WM_COMMAND. Two code tables exist,
 * chosen by qio.ltr.head.ISO: idd with the arrdef icons, or idd_ISO with arrdef_ISO. A spinner row
 * indexes both the icon shown and the arrow code sent. The constructor claims the shared
 * DlgNuance.hDlg and sets Setup.nuance to 2. Spinner choices are sent as soon as they change,
 * while getParam sends the other six controls in one pass.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

public class DlgNuanceOld extends Fragment
{
    /**
     * Arrow code sent for each non-ISO spinner row; entry i pairs with icon arrdef[i], so both
     * arrays must keep the same length and order.
     */
    final static int[] idd = { /* 1 */ 0, /*2 */2, /*3 */3, /*4 */7 };
    final static Integer[] arrdef= {R.drawable.idb_arrintr, R.drawable.idb_arrslch, R.drawable.idb_arrpunk, R.drawable.idb_arrlevintr};
    /**
     * ISO counterpart of idd, paired index by index with arrdef_ISO; it has six codes, so ISO
     * spinners show six rows against four otherwise.
     */
    final static int[] idd_ISO = { /* 1 */ 0, /*2 */ 1, /*3 */2, /*4 */3,/*5 */25 , /*6 */26 };
    final static Integer[] arrdef_ISO = { R.drawable.idb_tipclosefillintr, R.drawable.idb_tipcloseintr, R.drawable.idb_tipopenintr, R.drawable.idb_arrlevintr, R.drawable.idb_arrslch, R.drawable.idb_tipdoubleslch};
    final static int[] method = { R.id.IDC_MethFirst , R.id. IDC_MethThrid };

    /**
     * Spinner row of the default arrow, looked up from the current ARRdef code and updated on each
     * selection.
     */
    int position;

    public DlgNuanceOld() {
        DlgNuance.hDlg = new HWND(); DlgNuance.hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddNuanceOld); Setup.nuance = 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( Braromex.tabletSize ? R.layout.fragment_nuanceold : R.layout.fragment_nuanceold_tel, container, false);
        Braromex.standfragment(view);
        if(Braromex.noZeroDlg(DlgNuance.hDlg, view))
        {
            DlgNuance.hDlg.view = view;
            // Converts the stored arrow code into a spinner row by looking it up in the table for
            // the current mode.
            if(!qio.ltr.head.ISO) position = Getparam.getindx(idd, ToApplet.ARRdef);
            else position = Getparam.getindx(idd_ISO, ToApplet.ARRdef_ISO);

// загрузить данные о типе стрелки по умолчанию
            final Spinner spinner = view.findViewById(R.id.IDC_ARRdef);
            spinner.setAdapter(new AdapterIcon(Braromex.mActivity, R.layout.row_image, qio.ltr.head.ISO ? arrdef_ISO : arrdef));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                public void onItemSelected(AdapterView<?> parent, View view, int position,long id)
                {
                    DlgNuanceOld.this.position = position;
                    // Sends the code, not the row: in non-ISO mode row 3 sends 7, and in ISO mode
                    // row 4 sends 25.
                    Setup.NuanceDlg(DlgNuance.hDlg, kedr.WM_COMMAND,   graf.MAKEWPARAM(R.id.IDC_ARRdef,0),  graf.MAKELPARAM(qio.ltr.head.ISO ? idd_ISO[position] : idd[position], 0.0F));
                }
                public void onNothingSelected(AdapterView<?> parent){}
            });
            // The selection is posted so it runs after this creation pass, when the adapter is
            // already in place.
            spinner.post(new Runnable()
            {
                public void run()
                {
                    spinner.setSelection(position);
                }
            });
            //первая (ближняя стрелка к объекту) стрелка
            final Spinner spinner1 = view.findViewById(R.id.IDC_ArrFirst);
            spinner1.setAdapter(new AdapterIcon(Braromex.mActivity, R.layout.row_image, qio.ltr.head.ISO ? arrdef_ISO : arrdef));
            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                public void onItemSelected(AdapterView<?> parent, View view, int position,long id)
                {
                    Setup.NuanceDlg(DlgNuance.hDlg, kedr.WM_COMMAND,   graf.MAKEWPARAM(R.id.IDC_ArrFirst,0),  graf.MAKELPARAM(qio.ltr.head.ISO ? idd_ISO[position] : idd[position], 0.0F));
                }
                public void onNothingSelected(AdapterView<?> parent){}
            });
            spinner1.post(new Runnable()
            {
                public void run()
                {
                    // The first arrow's row comes from Setup.arrfrst or Setup.arrfrst_ISO,
                    // matching the table the adapter was built from.
                    spinner1.setSelection(qio.ltr.head.ISO ? Getparam.getindx(idd_ISO, Setup.arrfrst_ISO) : Getparam.getindx(idd, Setup.arrfrst));
                }
            });
// вторая (дальняя стрелка или "перечеркнутая") стрелка
            final Spinner spinner2 = view.findViewById(R.id.IDC_ArrSec);
            spinner2.setAdapter(new AdapterIcon(Braromex.mActivity, R.layout.row_image, qio.ltr.head.ISO ? arrdef_ISO : arrdef));
            spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                public void onItemSelected(AdapterView<?> parent, View view, int position,long id)
                {
                    Setup.NuanceDlg(DlgNuance.hDlg, kedr.WM_COMMAND,   graf.MAKEWPARAM(R.id.IDC_ArrSec,0),  graf.MAKELPARAM(qio.ltr.head.ISO ? idd_ISO[position] : idd[position], 0.0F));
                }
                public void onNothingSelected(AdapterView<?> parent){}
            });
            spinner2.post(new Runnable()
            {
                public void run()
                {
                    // WM_INITDIALOG is sent from this last of the three posted runnables, just
                    // before the second arrow's row is set.
                    Setup.NuanceDlg(DlgNuance.hDlg, kedr.WM_INITDIALOG, null, null);
                    spinner2.setSelection(qio.ltr.head.ISO ? Getparam.getindx(idd_ISO, Setup.arrsec_ISO) : Getparam.getindx(idd, Setup.arrsec));
                }
            });
// TimundoTime
            ((EditText)DlgNuance.hDlg.view.findViewById(R.id.IDC_TimUndo)).setOnKeyListener(new View.OnKeyListener(){
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Reacts only to Enter on key down; other keys return false so the EditText
                    // still handles them.
                    if ( (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) )
                    {
                        int timundoNew = (int)Getparam.atol(((EditText)DlgNuance.hDlg.view.findViewById(R.id.IDC_TimUndo)).getText().toString().toCharArray());
                        // Values above 256 are replaced by the current head.timundo; smaller ones
                        // are decremented so that the +1 below writes them back unchanged. Typing
                        // 300 with timundo 9 shows 10; typing 50 shows 50.
                        if(timundoNew > 256) timundoNew = qio.ltr.head.timundo;
                        else timundoNew--;
                        graf.SetWindowText(ContextMenu.GetDlgItem(DlgNuance.hDlg, R.id.IDC_TimUndo),String.valueOf(timundoNew + 1));
                        // Consumes the Enter so it does not reach the EditText.
                        return true;
                    }
                    return false;
                }
            });
        }
        return view;
    }
    public void getParam()
    {
// остальные видимые элементы диалога
        final int[] controls =
                {
                        R.id.IDC_PurCent,  //PurCent
                        R.id.IDC_AssignRNET,
                        R.id.IDC_NoCent,
                        R.id.IDC_Overl,
                        R.id.IDC_Devia,
                        R.id.IDC_TimUndo
                };
        // The spinners are left out here because their values are sent on each selection. Each
        // control goes with its id in the low word of wparam and its handle in lparam.
        for(int i = 0; i < controls.length ; i++)
        {
            Setup.NuanceDlg(DlgNuance.hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(controls[i],0),  graf.MAKELPARAM(ContextMenu.GetDlgItem(DlgNuance.hDlg, controls[i])));
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the activity's reference to this dialog on detach.
        Braromex.dlgNuanceOld = null;
    }
}
