/*
 * Builds the section dialog in a tablet or phone layout and forwards label and font changes to
 * MasterAp.MSection through the static handle hDlg. onCreate allocates that handle, and onDetach
 * frees it and releases blocknavigator, which onCreateView set. Once the controls are wired, a
 * posted call sends code 1. After that, label edits confirmed with Enter and tablet font picks
 * each send code 3 with the control's id. If Main.noZeroDlg fails, the view is returned with no
 * listeners.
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
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

public class MSection extends Fragment {
   
   int i;
   /**
    * Static, so it is shared by all instances. Each onCreate replaces it, and onDetach frees it
    * and sets it to null.
    */
   static HWND hDlg;
   View rootView;

   public MSection() {  }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       hDlg = new HWND();
       hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddMSection);
   }
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       
       // Parallel arrays: the image at ip[k] shows the hint isds[k] on a long press.
       final int[] ip={R.id.IDC_PosL,R.id.IDC_PosR}, isds={R.string.MSTR649,R.string.MSTR650};

       Braromex.blocknavigator=true;

       if (Braromex.tabletSize)
          rootView = inflater.inflate(R.layout.fragment_msection,container,false);
       else
          rootView = inflater.inflate(R.layout.fragment_msection_tel,container,false);

       Braromex.standfragment(rootView);

       Braromex Main = Braromex.Main;
       // Returning here skips all wiring and leaves hDlg.view unset.
       if (!Main.noZeroDlg(hDlg,rootView))
          return rootView;
       hDlg.view = rootView;

       // Armed just before the watcher is added, so the first text change is ignored instead of
       // disabling OK. The watcher clears the flag after every call.
       Braromex.lockchangedialog=true;
       EditText EditText = rootView.findViewById(R.id.IDC_Label);
       EditText.addTextChangedListener(new TextWatcher() {

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
              if (!Braromex.lockchangedialog) {
                 ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),false);
              }
              Braromex.lockchangedialog=false;
              return;
          }
          @Override
          public void afterTextChanged(Editable s) { }
       });
       EditText.setOnKeyListener(new View.OnKeyListener() {
          @Override
          public boolean onKey(View v, int keyCode, KeyEvent event) {
              if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                 (keyCode == KeyEvent.KEYCODE_ENTER)) {
                 // Sends code 3 with the label's id packed by MAKEWPARAM and the edit control's
                 // handle as lparam. It then re-enables OK, which an earlier edit disabled.
                 MasterAp.MSection(hDlg,3,graf.MAKEWPARAM(R.id.IDC_Label,0),
                                          graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Label)));
                 ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),true);
                 return true;
             }
             return false;
       }});

       for (i=0; i<2; i++) {
           // each hint keeps the index of its own image
           final int index = i;
           rootView.findViewById(ip[i]).setOnLongClickListener(new ImageView.OnLongClickListener() {
              public boolean onLongClick(View v) {
                 qio.shortmes(isds[index],true);
                 return true;
       }});
       }

       Button Button = rootView.findViewById(R.id.IDC_DelLast);
       Button.setOnLongClickListener(new View.OnLongClickListener() {
          public boolean onLongClick(View v) {
             qio.shortmes(R.string.MSTR651,true);
             return true;
       }});

       if (Braromex.tabletSize)
       {
           ArrayAdapter<String> hFontsAdapter = new ArrayAdapter<String> (Braromex.mContext,
              android.R.layout.simple_spinner_item, TextFont.hfonts);
           hFontsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

           Spinner SpinnerHRnt = rootView.findViewById(R.id.IDC_HRnt);
           SpinnerHRnt.setAdapter(hFontsAdapter);

           SpinnerHRnt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 // Sends the picked font's position in TextFont.hfonts. There is no init guard
                 // here, so every selection event the spinner raises is forwarded.
                 MasterAp.MSection(hDlg,3,graf.MAKEWPARAM(R.id.IDC_HRnt,0), graf.MAKELPARAM(position,0.0f));
           }
           @Override
           public void onNothingSelected(AdapterView<?> arg0) {
           }});
       }

       // post runs the code 1 call after onCreateView returns, when hDlg.view and all listeners
       // are already set.
       Button.post(new Runnable() {
         @Override
         public void run() {
            MasterAp.MSection(hDlg,1,null,null);
       }});
       
       return rootView;
   }
   @Override
   public void onDetach() {
      super.onDetach();
      HWND.free(hDlg);
      hDlg = null;
      Braromex.blocknavigator=false;
   }

}
