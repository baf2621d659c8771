/*
 * Builds the dialog for creating a project or, when the static typ flag is true, a fragment, and
 * routes each control change to Newproec.CreateProec as message code 3 with the control id.
 * Callers use newInstance, which sets the static typ, mode and namefile; typ then picks which pair
 * of lists onCreate allocates and which layout onCreateView inflates. Most state is static and
 * shared with other code: hDlg, update and profile. Setup runs inside a try block in which stepbug
 * records the stage reached, and onDetach empties the lists and releases menulock.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import static com.braromex.drawingwork.ContextMenu.EnableWindow;
import static com.braromex.drawingwork.ContextMenu.GetDlgItem;
import static com.braromex.drawingwork.ContextMenu.GetTypDlg;
import static com.braromex.drawingwork.ContextMenu.iddCreateProect;
import static com.braromex.drawingwork.Braromex.crashdump;
import static com.braromex.drawingwork.Braromex.mContext;
import static com.braromex.drawingwork.Braromex.menulock;
import static com.braromex.drawingwork.Braromex.noZeroDlg;
import static com.braromex.drawingwork.Braromex.standfragment;
import static com.braromex.drawingwork.Braromex.stepbug;
import static com.braromex.drawingwork.Braromex.tabletSize;
import static com.braromex.drawingwork.graf.MAKELPARAM;
import static com.braromex.drawingwork.graf.MAKEWPARAM;

    @SuppressWarnings({"CanBeFinal", "ClassWithTooManyMethods", "FieldCanBeLocal"})
    public
    class DlgCreateProect extends Fragment {

      @SuppressWarnings("NonConstantFieldWithUpperCaseName")
      public static HWND hDlg;

      // Caption string ids for the profile spinner, index-aligned with image: entry i labels
      // drawable i, five entries each.
      final int[] limage = { R.string.IDC_Profile00,
                             R.string.IDC_Profile01,
                             R.string.IDC_Profile02,
                             R.string.IDC_Profile03,
                             R.string.IDC_Profile04};

      static final int[] idc = {
              R.id.IDC_TxtSketch,
              R.id.IDC_OpenFile,
              R.id.IDC_SelectOpenFile,
              R.id.IDC_GetPhoto,
              R.id.IDC_Lumin,
              R.id.IDC_NoSketch,
              R.id.IDC_TypProfile,
              R.id.IDC_Profile
      };

      // Drawables for the profile spinner, in the same order as limage.
      public static final int[] image ={
              R.drawable.idb_profile00,
              R.drawable.idb_profile01,
              R.drawable.idb_profile02,
              R.drawable.idb_profile03,
              R.drawable.idb_profile04};

      // File name to show in IDC_OpenFile; newInstance resets it to an empty string, and
      // onCreateView pushes it into the view only when it differs from the text already there.
      static public String namefile;
      // False selects the project layout and the TypProec lists, true selects the fragment layout
      // and the Fragments lists.
      static boolean typ;
      public static int mode;
      public static boolean update;
      // Position chosen in the profile spinner, 0 to 4; reset to 0 by each constructor call.
      public static int profile;
      public ArrayList<String> TypProec;
      public ArrayList<Integer> TypProecData;
      public ArrayList<String> Fragments;
      public ArrayList<Long> FragmentsData;
      public int itypproec;
      public int idd;
      public int ifragments;

      // Each instance replaces the static hDlg and clears update, so the next onCreateView runs
      // the initialising CreateProec call again.
      public DlgCreateProect() {
        hDlg = new HWND();
        hDlg.typ = GetTypDlg( iddCreateProect );
        update = false;
        profile = 0;
      }

      // The instance is constructed before the statics are set, so the constructor's reset of
      // update and profile happens first and typ, mode and namefile keep the values passed here.
      public static DlgCreateProect newInstance(boolean Typ, int MODE) {
        DlgCreateProect f = new DlgCreateProect();
        typ = Typ;
        mode = MODE;
        namefile = "";
        return f;
      }
      // Only one list pair is allocated; the other stays null, which is why onDetach null-checks
      // all four lists.
      @Override
      public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if( !typ ) {
          TypProec     = new ArrayList<>();
          TypProecData = new ArrayList<>();
        } else {
          Fragments     = new ArrayList<>();
          FragmentsData = new ArrayList<>();
        }
      }

      // Menus stay locked from here until onDetach. A recreated view skips initialisation because
      // update is already true, but controls and listeners are rebuilt each time.
      @Override
      public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                               final Bundle savedInstanceState) {
        Braromex.menulock = true;
        idd = 0;
        if( !typ ) idd = R.layout.fragment_createproect;
        else       idd = R.layout.fragment_createfragm;
        View rootView = inflater.inflate(idd, container, false);
        // On non-tablet screens the dialog root is widened to the parent's full width.
        if( !tabletSize ) {
          ViewGroup.LayoutParams params = rootView.getLayoutParams();
          if (params != null) {
            params.width = ViewGroup.LayoutParams.FILL_PARENT;
            rootView.setLayoutParams(params);
          }
        }
        standfragment(rootView);
        // When noZeroDlg rejects the handle and view, the view is returned with no controls set
        // up.
        if( noZeroDlg(hDlg, rootView) ) {
          hDlg.view = rootView;
          ifragments = 0;
          try {
            // Stage marker passed to crashdump, so a logged exception shows how far setup got: 1
            // before initialisation, 2 after it, then 3, 5, 6 and 7.
            stepbug = 1;
            // CreateProec code 1 runs only while update is false, which happens once per
            // constructed instance.
            if( !update ) {                        // инициализация
              Newproec.CreateProec (hDlg, 1, null, null); // основной диалог
            }
            stepbug = 2;
            update = true;                         // диалог создан только 1 раз
            if ( !typ ) {
              // типы комплектации (массив адаптер)
              ArrayAdapter<String> AdapterTypProec = new ArrayAdapter<>( mContext, android.R.layout.simple_spinner_item,TypProec );
              AdapterTypProec.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item );
              Spinner spinner = rootView.findViewById(R.id.IDC_TypProec );
              // The adapter is bound to the TypProec list itself, so the spinner shows whatever
              // that list holds when it is drawn.
              spinner.setAdapter(AdapterTypProec);
              spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                  // The selected position goes to CreateProec as code 3 with IDC_TypProec;
                  // position 1, for example, is the second list entry.
                  Newproec.CreateProec(hDlg, 3, MAKEWPARAM(R.id.IDC_TypProec, 0), MAKELPARAM(position, 0.0f));
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
              });
              // начальный выбор, после того как спинер создан
              spinner.post(new Runnable() {
                @Override
                public void run() {
                  // The runnable runs later, so the static handle and its view are checked again
                  // first.
                  if( hDlg != null && hDlg.view != null ) {
                    final Spinner spinner = hDlg.view.findViewById(R.id.IDC_TypProec);
                    // Index 1 is the initial choice; the selection listener forwards it to
                    // CreateProec like a user pick.
                    if (spinner != null) spinner.setSelection(1);
                  }
                }
              });

            } else {
              // на время загрузки блокируем кнопку OK
              EnableWindow( GetDlgItem( hDlg, R.id.IDOK ), false);
              // массив протеля
              ArrayAdapter<String> AdapterProtel = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item,Fragments);
              AdapterProtel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
              Spinner spinner = rootView.findViewById(R.id.IDC_Fragments);
              spinner.setAdapter(AdapterProtel);
              // ifragments was zeroed above, so the fragment spinner always starts at its first
              // entry.
              spinner.setSelection(ifragments);
              spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                  // Same code 3 message as the project branch, but with IDC_Fragments as the
                  // control id.
                  Newproec.CreateProec(hDlg, 3, MAKEWPARAM(R.id.IDC_Fragments,0), MAKELPARAM(position,0.0f));
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
              });
            }
            stepbug = 3;
            // сброс и управление назначения галереи изображений рукоятки фиксации
            Spinner spinner = rootView.findViewById(R.id.IDC_Profile);
            // Rows pair image[i] with limage[i]; the third argument is null.
            spinner.setAdapter(new AdapterTwoRow(image, limage, null));
            spinner.setSelection(0);
            spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> parent, View view,
                                         int position, long id) {
                // Only the static profile is updated here; no message is sent to CreateProec.
                profile = position;
              }

              @Override
              public void onNothingSelected(AdapterView<?> parent) {
              }
            });
            // In fragment mode the profile spinner is enabled only while NoSketch is checked; the
            // check is posted so it runs after the view is attached.
            if( typ ) {
              spinner.post(new Runnable() {
                @Override
                public void run() {
                  CheckBox noSketch = hDlg.view.findViewById(R.id.IDC_NoSketch);
                  if (noSketch.isChecked())
                    EnableWindow(GetDlgItem(hDlg, R.id.IDC_Profile), true);
                  else
                    EnableWindow(GetDlgItem(hDlg, R.id.IDC_Profile), false);
                }
              });
            }

            stepbug = 5;

            // обработка комманд эдитов
            EditText editText;
            editText = rootView.findViewById(R.id.IDC_Comment );
            editText.setOnKeyListener(new View.OnKeyListener() {
              @Override
              public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key code 66 is KeyEvent.KEYCODE_ENTER; the comment text is sent to CreateProec
                // on key down.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == 66 )) {
                  Newproec.CreateProec(hDlg, 3, MAKEWPARAM(R.id.IDC_Comment, 0), MAKELPARAM(GetDlgItem(hDlg,R.id.IDC_Comment)));
                  // In fragment mode this is where OK, disabled during loading, becomes enabled
                  // again.
                  if( typ ) EnableWindow( GetDlgItem( hDlg, R.id.IDOK ), true);
                  // Returning true consumes Enter, so the EditText does not receive that key.
                  return true;
                }
                return false;
              }
            });

            stepbug = 6;

            // обработка для открытия файла
            TextView openFile = hDlg.view.findViewById(R.id.IDC_OpenFile);
            // With namefile "" and an empty IDC_OpenFile nothing changes; with a non-empty
            // namefile that differs, the text is replaced and CreateProec receives code 3 for
            // IDC_OpenFile.
            if( namefile != null && !namefile.equals(openFile.getText().toString()) ) {
              openFile.setText( namefile );
              Newproec.CreateProec( hDlg, 3, MAKEWPARAM( R.id.IDC_OpenFile, 0 ), MAKELPARAM( GetDlgItem( hDlg, R.id.IDC_OpenFile ) ) );
              stepbug = 7;
            }

          } catch ( Exception er ) {
            // Category 2 plus stepbug identify the setup stage; the exception is not rethrown and
            // the view is still returned.
            crashdump(2, stepbug, er);
          }
        } // здесь не трогать длговое окно, оно не открылось
        return rootView;
      }

      // Clears list contents rather than dropping the lists, and clears Newproec's reference to
      // this dialog and the menu lock set in onCreateView.
      @Override
      public void onDetach (){
        super.onDetach();
        if( TypProec != null && TypProec.size() > 0 )  TypProec.clear();
        if( TypProecData != null && TypProecData.size() > 0 )  TypProecData.clear();
        if( Fragments != null && Fragments.size() > 0 ) Fragments.clear();
        if( FragmentsData != null && FragmentsData.size() > 0 ) FragmentsData.clear();
        Newproec.dlgCreateProect = null;
        menulock = false;
      }
    }
