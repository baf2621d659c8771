/*
 * Builds a dialog whose edits and picks go to MasterAp.MSherohExec, together with the static
 * sherall flag. The Param and Extent fields, plus Allowance in ISO mode, share one pattern: typing
 * greys OK and the other fields, and Enter sends the value and turns them back on. The spinners
 * forward their picked position only after the posted init has run. State is kept in static
 * fields, so when run is set at detach, a replacement instance reuses the same handle, flag and
 * profile.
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

import java.util.ArrayList;

public class MSheroh extends Fragment {

   /**
    * Static, so they outlive an instance. run decides in onDetach whether the dialog is reopened,
    * sherall is passed to every MSherohExec call, and profile picks the irregular icon list.
    */
   static boolean run, sherall, profile;
   /**
    * yesinit turns true only in the posted init, and spinner picks are dropped until then. While
    * lockupdate is true, the text watchers ignore edits.
    */
   boolean yesinit, lockupdate;
   View rootView;
   static HWND hDlg;

   /**
    * The spinners send positions rather than drawable ids, so the order in each array fixes the
    * values MSherohExec receives.
    */
   final static Integer[] IL_Aspect = new Integer[]{
           R.drawable.idb_aspa, R.drawable.idb_aspb, R.drawable.idb_aspc, };
   final static Integer[] IL_Irreg = new Integer[]{
           R.drawable.idb_irreg0, R.drawable.idb_irreg1, R.drawable.idb_irreg2, R.drawable.idb_irreg3, R.drawable.idb_irreg4,
                R.drawable.idb_irreg5, R.drawable.idb_irreg6, R.drawable.idb_irreg7};

   /**
    * Used instead of IL_Irreg when profile is true. It has five entries against eight, so only
    * positions 0 to 4 can be sent, and both lists start with idb_irreg0.
    */
   final static Integer[] IL_IrregProf = new Integer[]{
           R.drawable.idb_irreg0, R.drawable.idb_irreg_1, R.drawable.idb_irreg_2, R.drawable.idb_irreg_3, R.drawable.idb_irreg_4};

   ArrayList<String> var;
   
   public MSheroh(boolean sherall) {

      // Setup runs only while no handle exists. When onDetach commits a replacement with run set,
      // hDlg is still allocated, so this block is skipped and the earlier sherall and profile stay
      // in force.
      if (hDlg == null) {
          hDlg = new HWND();
          hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddMSheroh);

          MSheroh.sherall = sherall;
          if (sherall) {  // all section (all same)
              // profile is set only in the all-sections case and only when an element is found.
              // Otherwise it keeps its prior value, which onDetach resets to false when the dialog
              // closes.
              shestru She = Setelem.getelemshe(qio.ltr, qio.ltr.head.ains, 0xffff, 0L, qio.bbin);
              if (She != null)
                  profile = She.profile();
          }
      }
   }
   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
   }
   @Override
   public void onStart() {
       super.onStart();
       // Each lifecycle step sets lockupdate again. The posted init clears it, and onResume clears
       // it once init has run.
       lockupdate=true;
   }
   @Override
   public void onStop() {
       super.onStop();
       lockupdate=true;
   }
   @Override
   public void onResume() {
       super.onResume();
       lockupdate=!yesinit;
   }
   @Override
   public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       // Cleared for each new view, so selections arriving while the adapters below are set up are
       // not forwarded before init.
       yesinit=false;

       Braromex.blocknavigator=true;

       // Read once here to choose the layout and decide whether Allowance is wired. The watchers
       // read qio.ltr.head.ISO again on each event.
       final boolean ISO = qio.ltr.head.ISO;
       
       // Four layouts: ISO or not, each in a tablet and a phone form. The default covers the
       // non-ISO tablet case.
       int resID = R.layout.fragment_msheroh;
       if (ISO) {
          if (Braromex.tabletSize)
             resID = R.layout.fragment_msherohiso;
          else
             resID = R.layout.fragment_msherohiso_tel;
       } else
          if (!Braromex.tabletSize)
             resID = R.layout.fragment_msheroh_tel;


       rootView = inflater.inflate(resID,container,false);
       hDlg.view = rootView;
       Braromex.standfragment(rootView);

       lockupdate=true;
       // lockchangedialog is a single shared flag, so arming it before each watcher amounts to one
       // skip. The first text change from any of these watchers is ignored, and that watcher
       // clears the flag.
       Braromex.lockchangedialog=true;
       EditText EditText = rootView.findViewById(R.id.IDC_Param);
       EditText.addTextChangedListener(new TextWatcher() {

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
              // An edit makes this field the pending one. OK and the other value fields are
              // disabled until Enter is pressed here.
              if (!Braromex.lockchangedialog && (!lockupdate)) {
                 ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),false);
                 ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Extent),false);
                 if (qio.ltr.head.ISO) {
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Allowance), false);
                 }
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
                 // Sends code 3 with this field's id and edit control, then re-enables what the
                 // watcher disabled. The Extent and Allowance pairs repeat this with their own
                 // ids.
                 MasterAp.MSherohExec(hDlg,3,graf.MAKEWPARAM(R.id.IDC_Param,0),
                         graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Param)),sherall);
                 ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),true);
                 ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Extent),true);
                 if (qio.ltr.head.ISO) {
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Allowance), true);
                 }
                 return true;
              }
              return false;
          }});

       Braromex.lockchangedialog=true;
       EditText EditText1 = rootView.findViewById(R.id.IDC_Extent);
       EditText1.addTextChangedListener(new TextWatcher() {

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
              if (!Braromex.lockchangedialog&&(!lockupdate)) {
                 ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),false);
                 ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Param),false);
                 if (qio.ltr.head.ISO) {
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Allowance), false);
                 }
              }
              Braromex.lockchangedialog=false;
              return;
          }
          @Override
          public void afterTextChanged(Editable s) { }
       });
       EditText1.setOnKeyListener(new View.OnKeyListener() {
          @Override
          public boolean onKey(View v, int keyCode, KeyEvent event) {
              if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                      (keyCode == KeyEvent.KEYCODE_ENTER)) {
                 MasterAp.MSherohExec(hDlg,3,graf.MAKEWPARAM(R.id.IDC_Extent,0),
                         graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Extent)),sherall);
                 ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),true);
                 ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Param),true);
                 if (qio.ltr.head.ISO) {
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Allowance), true);
                 }
                 return true;
             }
             return false;
       }});

       // Wired only when ISO was set at build time.
       if (ISO) {
          Braromex.lockchangedialog=true;
          EditText Allowance = rootView.findViewById(R.id.IDC_Allowance);
          Allowance.addTextChangedListener(new TextWatcher() {

              @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {
                  if (!Braromex.lockchangedialog && (!lockupdate)) {
                      ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                      ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Param), false);
                      ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Extent), false);
                  }
                  Braromex.lockchangedialog = false;
                  return;
              }

              @Override
              public void afterTextChanged(Editable s) {
              }
          });
          Allowance.setOnKeyListener(new View.OnKeyListener() {
              @Override
              public boolean onKey(View v, int keyCode, KeyEvent event) {
                  if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                          (keyCode == KeyEvent.KEYCODE_ENTER)) {
                      MasterAp.MSherohExec(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_Allowance, 0),
                              graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Allowance)), sherall);
                      ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                      ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Param), true);
                      ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Extent), true);
                      return true;
                  }
                  return false;
              }
          });
       }

       Spinner Spinner = rootView.findViewById(R.id.IDC_Aspect);
       Spinner.setAdapter(new AdapterIcon(Braromex.mActivity, R.layout.row_image, IL_Aspect));
       Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
           public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
              // Any selection event that arrives before the posted init sets yesinit is dropped.
              if (yesinit)
                 MasterAp.MSherohExec(hDlg,3,graf.MAKEWPARAM(R.id.IDC_Aspect,0),
                                             graf.MAKELPARAM(position,0.0f),sherall);
           }
           @Override
           public void onNothingSelected(AdapterView<?> arg0) {
           }});
       Spinner.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {
              qio.shortmes(R.string.IDC_Aspect,true);
              return true;
           }
       });
       
       Spinner SpinnerIrreg = rootView.findViewById(R.id.IDC_Irreg);
       // Chosen from the current profile. Because profile is static, a replacement instance
       // committed in onDetach gets the same list.
       SpinnerIrreg.setAdapter(new AdapterIcon(Braromex.mActivity, R.layout.row_image, profile?IL_IrregProf:IL_Irreg));
       SpinnerIrreg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
           public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
              if (yesinit)
                 MasterAp.MSherohExec(hDlg,3,graf.MAKEWPARAM(R.id.IDC_Irreg,0),
                                             graf.MAKELPARAM(position,0.0f),sherall);
           }
           @Override
           public void onNothingSelected(AdapterView<?> arg0) {
           }});
       SpinnerIrreg.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {
              qio.shortmes(R.string.IDC_Irreg,true);
              return true;
           }
       });
       
       // The variable list is rebuilt on each view creation and copied into var, which the adapter
       // shows.
       MasterAp.lvar = Model.setlistvar(MasterAp.msglistvar);
       var = new ArrayList<String>();
       MasterAp.lvar.toarray(var);

       ArrayAdapter<String> listvarAdapter = new ArrayAdapter<String>(Braromex.mContext,
               android.R.layout.simple_spinner_item,var);
       listvarAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
              
       Spinner SpinnerListVar = rootView.findViewById(R.id.IDC_ListVar);
       SpinnerListVar.setAdapter(listvarAdapter);
       SpinnerListVar.setSelection(0);
       SpinnerListVar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
              // Position 0 is never forwarded, so the entry set by setSelection(0) is a resting
              // choice and picking it sends nothing.
              if (position==0)
                 return;
              if (yesinit)
                 MasterAp.MSherohExec(hDlg,3,graf.MAKEWPARAM(R.id.IDC_ListVar,0),
                                             graf.MAKELPARAM(position,0.0f),sherall);
          }
          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }});
       
       ImageView ImageView = rootView.findViewById(R.id.IDC_SherProf);
       // Null-checked, so this hint is added only when the inflated layout contains IDC_SherProf.
       // The other views here are used without a check.
       if (ImageView != null)
       ImageView.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {
              qio.shortmes(R.string.IDC_SherProf,true);
              return true;
       }});

       ImageView ImageView1 = rootView.findViewById(R.id.IDC_SherLink);
       ImageView1.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {
              qio.shortmes(R.string.IDC_SherLink,true);
              return true;
       }});

       ImageView ImageView2 = rootView.findViewById(R.id.IDC_Kontur);
       ImageView2.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {
              qio.shortmes(R.string.IDC_Kontur,true);
              return true;
       }});

       ImageView ImageView3 = rootView.findViewById(R.id.IDC_SherAll);
       ImageView3.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {
              qio.shortmes(R.string.IDC_SherAll,true);
              return true;
       }});

       Button SymTab = rootView.findViewById(R.id.IDC_SymTab);
       SymTab.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {
              qio.shortmes(R.string.MSTR1138,true);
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
                 if (yesinit)
                    MasterAp.MSherohExec(hDlg,3,graf.MAKEWPARAM(R.id.IDC_HRnt,0),
                                                graf.MAKELPARAM(position,0.0f),sherall);
              }
              @Override
              public void onNothingSelected(AdapterView<?> arg0) {
              }});
       }

       // Runs after onCreateView returns. lockupdate stays true across the code 1 call, so text
       // changes raised during it do not trip the watchers. yesinit is set first, so spinner picks
       // from then on are forwarded.
       SymTab.post(new Runnable() {
          @Override
          public void run() {

             lockupdate=true;
             yesinit = true;
             MasterAp.MSherohExec(hDlg,1,null,null,sherall);
             lockupdate=false;
       }});
       
       return rootView;
   }

   @Override
   public void onDetach() {
      super.onDetach();

      // var is rebuilt from MasterAp.lvar on the next onCreateView.
      if (var!=null)
        var.clear();
      var=null;

      // When run is false, the dialog closes: the handle is freed, profile is reset and the
      // navigator is released. Otherwise ftcommit installs a new instance while hDlg stays
      // allocated, so its constructor skips setup and blocknavigator stays set. run is cleared so
      // the next detach closes the dialog.
      if (run==false) {
          HWND.free(hDlg);
          hDlg=null;
          profile=false;
          Braromex.blocknavigator=false;
      } else {
          Braromex.Main.ftcommit(new MSheroh(sherall));
          run=false;
      }
   }
}
