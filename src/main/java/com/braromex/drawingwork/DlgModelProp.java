/*
 * Builds the model-properties dialog as a fragment and passes its control events to
 * Model.ModelPropDlg as window-style messages. It sends WM_INITDIALOG once the view exists, and
 * WM_COMMAND on Enter in the precision field and on each pick in the IDC_ListProc spinner.
 * onCreate prepares the static handle hDlg and the variable list lvar, onCreateView wires the
 * widgets to them, and onDetach clears both lists and frees the handle. All of this state is
 * static, so a second live instance would share and overwrite it; the spinner positions stay -1
 * until a spinner reports a selection.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

//изменение свойств модели

public class DlgModelProp extends Fragment
{

    /**
     * Shared by the listeners and deletmodel; null before onCreate and after onDetach.
     */
    static HWND hDlg=null;
    /**
     * lvar stays null when the model has no variables; lpro is read in onCreateView but only
     * cleared and nulled in this class.
     */
    static LISTBOX lpro,lvar;
    static int poslistvar,poslistpro;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try {
        // stepbug records progress so crashdump can report how far onCreate got: 0 before the
        // variable list is built, 1 after it.
        Braromex.stepbug=0;
        hDlg=new HWND();
        hDlg.typ=ContextMenu.GetTypDlg(ContextMenu.iddModelProp);

        poslistvar=-1;
        poslistpro=-1;
        // Builds the variable list only when the header count avar is non-zero; otherwise lvar
        // stays null, and onCreateView shows a single placeholder entry and disables the three
        // variable controls.
        if(qio.ltr.head.avar!=0)
        {
            lvar=new LISTBOX();
            Model.setlistvar(lvar);

            Braromex.stepbug=1;
	
        }
        else lvar=null;

        }catch(Exception er){Braromex.crashdump(31, Braromex.stepbug, er);}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Navigation stays locked while the dialog is shown; onDetach releases it.
        Braromex.blocknavigator=true;
        View view=inflater.inflate((Braromex.tabletSize ? R.layout.fragment_modelprop :
                R.layout.fragment_modelprop_tel), container, false);
        Braromex.standfragment(view);

        // If Braromex.noZeroDlg rejects the handle, the bare inflated view is returned with no
        // listeners attached.
        if(!Braromex.noZeroDlg(hDlg,view))return view;

        hDlg.view=view;

        // Needs hDlg.view set on the line above, because the Model handler reaches the controls
        // through hDlg.
        Model.ModelPropDlg(hDlg,kedr.WM_INITDIALOG,null,null);

        String[] list;

        if(lvar==null)
        {
            list=new String[1];
            list[0]=Braromex.mContext.getString(R.string.MSTR203);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_AllPrec),false);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Select),false);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_PrecesVar),false);
        }
        else
        {
            list=lvar.toStrings();

            final EditText editptc=view.findViewById(R.id.IDC_PrecesVar);
            editptc.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after){}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // Any typed change disables OK until Enter commits the value. A setText made
                    // after lockchangedialog=true skips this once, and the flag is then reset.
                    if(!Braromex.lockchangedialog)ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),false);
                    Braromex.lockchangedialog=false;
                }

                @Override
                public void afterTextChanged(Editable s){}
            });
            editptc.setOnKeyListener(new View.OnKeyListener()
            {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    // Enter forwards the precision field to the Model handler as a WM_COMMAND from
                    // IDC_PrecesVar, then re-enables OK.
                    if(event.getAction() == KeyEvent.ACTION_DOWN &&(keyCode==KeyEvent.KEYCODE_ENTER))
                    {
                        // Perform action on key press
                        Model.ModelPropDlg(hDlg,kedr.WM_COMMAND,graf.MAKEWPARAM(R.id.IDC_PrecesVar,0),graf.MAKELPARAM(
                                ContextMenu.GetDlgItem(hDlg,R.id.IDC_PrecesVar)));
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),true);
                        return true;
                    }
                    return false;
                }
            });

        }

        // IDC_GenDimVar is disabled whether or not variables exist.
        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_GenDimVar),false);

        ArrayAdapter<String> adapter=new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item,list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner spinner=view.findViewById(R.id.IDC_GlobalVar);
        spinner.setAdapter(adapter);
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View itemSelected, int s,long id)
                {
                    // Only records the index; the Model handler is not told about variable
                    // selections.
                    poslistvar=s;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent
                   ){}
            });


        // lpro must already be non-null here, or this call throws.
        list=lpro.toStrings();

        ArrayAdapter<String> adpt=new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item,list);
        adpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner spc=view.findViewById(R.id.IDC_ListProc);
        spc.setAdapter(adpt);
        spc.setSelection(0);
        spc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
                @Override
                public void onItemSelected(AdapterView<?> parent, View itemSelected, int s,long id)
                {
                    poslistpro=s;
                    // Stores the index and passes it to the Model handler as the low part of
                    // lParam. Android normally also reports the initial selection 0 once the
                    // spinner is laid out.
                    Model.ModelPropDlg(hDlg,kedr.WM_COMMAND,graf.MAKEWPARAM(R.id.IDC_ListProc,0),graf.MAKELPARAM(s,0.0F));

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent
                ){}
        });


        return view;
    }

//удаление модели
    static void deletmodel(HWND hdlg)
    {
        // A one-by-one buffer holding a single zero char is saved as the model text, and the
        // cached DlgModel.txtmod is dropped.
        char[][] tb=new char[1][1];
        tb[0][0]=0;
        Model.savetxtmodel(tb);
         DlgModel.txtmod=null;

        // Closing goes through the OK button's own click handler, so the normal OK path runs;
        // hdlg.view must be non-null.
        Button btn=hdlg.view.findViewById(R.id.IDOK);//срабатывание кнопки ОК
        if(btn!=null)btn.performClick();

    }
	 
	
    @Override
    public void onDetach()
    {
        super.onDetach();
        Braromex.blocknavigator=false;

        // Resets every static field, so the next dialog starts from onCreate's fresh values.
        if(lpro!=null)lpro.clear();
        lpro=null;

        if(lvar!=null)lvar.clear();
        lvar=null;

        if(hDlg!=null)HWND.free(hDlg);
        hDlg=null;

    }

}
