/*
 * Creates a new drawing: the user types or derives a file name, sets the scale as M1:M2, and picks
 * a basic unit and ISO or GOST, all kept in static fields. The name field, the spinner of existing
 * .kdr files in the drawings folder and the two scale fields react to Enter or a selection by
 * updating namefile, M1, M2 and scale. filexist checks a committed name against the folder,
 * enabling OK only for a free name and the delete button only for an existing one. Name and scale
 * survive between instances, while basicunit and iso are reset in the constructor; onDetach frees
 * the handle and releases the menu lock.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.io.File;

//создание нового чертежа
public class DlgNewPage extends Fragment
{
    /**
     * Index 0 holds a header or placeholder string, so file names start at index 1.
     */
    String[] dirlist;
    static HWND hDlg=null;

    /**
     * Static, so a name entered earlier is restored into the field the next time the dialog opens.
     */
    static String namefile;//имя файла создаваемого чертежа
    /**
     * M1 and M2 are whole numbers; basicunit is an index into Getparam.tscale and into the unit
     * spinner.
     */
    static int M1,M2,basicunit;//масштабирование 1 - вверху,2 - внизу
    /**
     * Equals M1/M2; 0 means not yet set, in which case onCreateView starts at 1:1.
     */
    static double scale;//масштаб
    static boolean iso;

    public DlgNewPage()
    {
        basicunit=0;
        // ISO is preselected for any language other than Russian, matching the layout choice in
        // onCreateView.
        iso=!qio.getlanguage().equalsIgnoreCase("ru");
        hDlg = new HWND();
        hDlg.typ=ContextMenu.GetTypDlg(ContextMenu.iddNewPage);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Braromex.menulock = true;
        int fr = qio.getlanguage().equalsIgnoreCase("ru") ? R.layout.fragment_newpage :
                R.layout.fragment_newpageiso;
        View view = inflater.inflate(fr, container, false);
        // On phones the dialog fills the parent's width.
        if(!Braromex.tabletSize){
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if(lp!=null) {  lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);}
        }
        Braromex.standfragment(view);

        if(!Braromex.noZeroDlg(hDlg,view))return view;

        hDlg.view=view;

        final EditText editname=view.findViewById(R.id.IDC_NewName);
        editname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Editing the name disables OK and both scale fields until Enter commits it, except
               // for a setText made after lockchangedialog=true. The first change consumes that
               // flag.
               if(!Braromex.lockchangedialog) {
                   ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                   ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_M1), false);
                   ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_M2), false);
               }
                Braromex.lockchangedialog=false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // setText fires the watcher, which disables OK, M1 and M2. The next two lines re-enable
        // the scale fields, and the filexist call below settles OK.
        if(namefile!=null){editname.setText(namefile);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_M1), true);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_M2), true);}

        editname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter commits the name. A non-empty name goes through Getparam.settypfile with
                // .kdr, is written back without tripping the watcher, and is checked by filexist.
                // An empty name leaves namefile as an empty string and skips the check.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_M1), true);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_M2), true);
                    if(hDlg!=null&&hDlg.view!=null){
                    EditText et=hDlg.view.findViewById(R.id.IDC_NewName);
                    if(et!=null)
                    {
                        namefile=et.getText().toString();
                        if(!namefile.equals("")){
                        namefile=Getparam.settypfile(namefile,".kdr");
                            Braromex.lockchangedialog=true;
                        et.setText(namefile);
                        filexist();
                    }}}
                    return true;
                }
                return false;
            }
        });
        filexist();//проверка существования файла

        // Lists drawings matching qio.typekdr; a null list yields only the no-files placeholder.
        File cd = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)), "/drawings");
        String[] list=qio.dirlist(cd,qio.typekdr);

        if(list==null)
        {
            dirlist=new String[1];
            dirlist[0]=Braromex.mContext.getString(R.string.no_such_files);
        }
        else
        {
            int i;
            dirlist=new String[list.length+1];
            dirlist[0]=Braromex.mContext.getString(R.string.list_of_files);
            for(i=0;i<list.length;i++)
                dirlist[i+1]=list[i];
        }

        ArrayAdapter<String> adapter=new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item,dirlist);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner spinner=view.findViewById(R.id.IDC_Files);
        spinner.setAdapter(adapter);
        spinner.setSelection(0);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int s,long id) {
              // Index 0 is the header, so only real file entries are handled.
              if(s>0){
                  if(hDlg!=null&&hDlg.view!=null){
                      EditText et=hDlg.view.findViewById(R.id.IDC_NewName);
                      if(et!=null)
                      {
                          //заполнение основы имени
                          File d = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)), "/drawings");
                          String n = dirlist[s];
                          // Derives an unused name from the picked file. For plan.kdr the base
                          // plan becomes plan_!; if plan_!.kdr already exists it becomes plan_!_!,
                          // and so on until no such file is found. The suffix is always added at
                          // least once.
                          n = n.substring(0, n.indexOf(".kdr"));

                          do {
                              n += "_!";
                          } while (new File(d, n + ".kdr").exists());
                          n += ".kdr";
                          // The lock stops the watcher from disabling OK for this setText. The
                          // loop has just confirmed the name is free, so OK is enabled and delete
                          // disabled without calling filexist.
                          Braromex.lockchangedialog=true;
                          et.setText(n);
                          namefile=n;
                          ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),true);
                          ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Delet),false);
                      }

                  }
              }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

       setRadio(iso);
        // The first opening starts at 1:1; later openings keep the static scale.
        if(scale==0){scale=1;M1=1;M2=1;}
        //заполнение размеров
       EditText M1t=hDlg.view.findViewById(R.id.IDC_M1);
       M1t.setText(Getparam.delnul(Getparam.strfloat(M1).toCharArray()));
       M1t.setOnKeyListener(new View.OnKeyListener()
       {
           @Override
           public boolean onKey(View v, int keyCode, KeyEvent event)
           {
               // Enter parses M1 with a default of 0; when Analitic.bcmp(M1,0) is false, M1
               // becomes 1, and M2 gets the same guard. scale is then recomputed as a double
               // quotient: M1=1 and M2=5 give 0.2, where int division would give 0.
               if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_ENTER
                       &&hDlg!=null&&hDlg.view!=null)
               {
                       EditText Mt=hDlg.view.findViewById(R.id.IDC_M1);
                       if(Mt!=null){

                   M1=(int)Getparam.getLong(Mt.getText().toString(),0);
                   if(!Analitic.bcmp(M1,0))M1=1;
                   Mt.setText(String.valueOf(M1));
                   if(!Analitic.bcmp(M2,0))M2=1;
                   scale=(double)M1/(double)M2;
                   return true;
                       }
               }
               return false;
           }
       });
       EditText M2t=hDlg.view.findViewById(R.id.IDC_M2);
       M2t.setText(Getparam.delnul(Getparam.strfloat(M2).toCharArray()));
       M2t.setOnKeyListener(new View.OnKeyListener()
       {
           @Override
           public boolean onKey(View v, int keyCode, KeyEvent event)
           {
               // Mirror of the M1 handler with the roles of M1 and M2 swapped.
               if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_ENTER
                       &&hDlg!=null&&hDlg.view!=null)
               {
                       EditText Mt=hDlg.view.findViewById(R.id.IDC_M2);
                       if(Mt!=null){

                   M2=(int)Getparam.getLong(Mt.getText().toString(),0);
                   if(!Analitic.bcmp(M2,0))M2=1;
                   Mt.setText(String.valueOf(M2));
                   if(!Analitic.bcmp(M1,0))M1=1;
                   scale=(double)M1/(double)M2;
                   return true;
                       }
               }
               return false;
           }
       });

       //базовая единица измерения
        String[] basu=new String[Getparam.tscale.length];
        int i;
        for(i = 0; i< Getparam.tscale.length; i++)
            basu[i]= Braromex.mContext.getString(Getparam.tscale[i]);
        adapter=new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item,basu);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

         spinner=view.findViewById(R.id.IDC_BasicUnit);
           spinner.setAdapter(adapter);

           spinner.setSelection(basicunit);

           spinner.setOnItemSelectedListener(
                   new AdapterView.OnItemSelectedListener() {
                       @Override
                       public void onItemSelected(AdapterView<?> parent, View itemSelected, int s,long id) {
                           basicunit=s;
                       }

                       @Override
                       public void onNothingSelected(AdapterView<?> parent) {

                       }
                   });
		   
         // Runs after onCreateView has returned, re-applying the unit selection and re-running
         // filexist once the views are in place.
         spinner.post(new Runnable() {
             @Override
             public void run() {
                 if(hDlg!=null&&hDlg.view!=null){
                 Spinner sp=hDlg.view.findViewById(R.id.IDC_BasicUnit);
                 if(sp!=null)sp.setSelection(basicunit);
          filexist();  }}
         });
         
        return view;
    }
	
    /**
     * Only a non-empty namefile is looked up in the drawings folder. An existing file shows a
     * short message, disables OK and enables delete; a free name does the reverse. Whenever a view
     * has focus, the soft keyboard is hidden as well.
     */
    void filexist()
    {
      String name=namefile;
      if(name==null)name="";
         if(!name.equals("")){
        File cd = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), "/drawings");
        File d = new File(cd, name);

        if (d.exists()) {
            qio.shortmes(Braromex.mContext.getString(R.string.MSG_FILE_EXISTS));

            //сделать неактивным напорвавление при заданном уже существующем файле
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Delet), true);
        } else//если нет разрешим
        {
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Delet), false);

        }}

        if (Braromex.mActivity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) Braromex.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(Braromex.mActivity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }//убрать википон
    }
	 
    /**
     * Keeps the two radio buttons mutually exclusive and stores the choice in iso. hDlg.view must
     * already be assigned, so this can only run after onCreateView has set it.
     */
    public static void setRadio(boolean isoo)
    {
        RadioButton rb;

        rb=hDlg.view.findViewById(R.id.IDC_ISO);
        if(rb!=null)rb.setChecked(isoo);
        rb=hDlg.view.findViewById(R.id.IDC_GOST);
        if(rb!=null)rb.setChecked(!isoo);
        iso=isoo;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Frees the shared handle and lifts the menu lock; namefile, M1, M2 and scale keep their
        // values for the next instance.
        if(hDlg!=null)
        {
            HWND.free(hDlg);
            hDlg=null;
        }
        Braromex.menulock = false;
    }
}
