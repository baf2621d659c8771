package com.braromex.drawingwork;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import static com.braromex.drawingwork.ContextMenu.EnableWindow;
import static com.braromex.drawingwork.ContextMenu.GetDlgItem;
import static com.braromex.drawingwork.ContextMenu.GetTypDlg;
import static com.braromex.drawingwork.ContextMenu.iddImportOptim;
import static com.braromex.drawingwork.Braromex.lockchangedialog;
import static com.braromex.drawingwork.Braromex.menulock;
import static com.braromex.drawingwork.Braromex.standfragment;
import static com.braromex.drawingwork.graf.MAKELPARAM;
import static com.braromex.drawingwork.graf.MAKEWPARAM;

/**
 * Thickness input dialog. Savepage.ImportOptim is called with code 1 at setup and code 3 on Enter.
 */
@SuppressLint("ValidFragment")
    public class DlgImportOptim extends Fragment {

      @SuppressWarnings({"StaticVariableMayNotBeInitialized", "NonConstantFieldWithUpperCaseName"})
      static HWND hDlg;

      public DlgImportOptim() {
        hDlg = new HWND();
        hDlg.typ = GetTypDlg( iddImportOptim );
      }

      @Override
      public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                               final Bundle savedInstanceState) {
        // menulock stays set until onDetach.
        menulock = true;
        View rootView = inflater.inflate(R.layout.fragment_importoptim, container, false);

        standfragment(rootView);
        hDlg.view = rootView;
        Savepage.ImportOptim(hDlg, 1, null, null);

        // Every typed change disables OK until Enter. The flag, a shared static in Braromex, is
        // cleared so a value left by another dialog lets no typed change through. While it is
        // true, one change passes and clears it; graf.SetWindowText sets it around its own
        // setText, so the value written back on Enter does not disable OK.
        lockchangedialog = false;
        EditText thickfile = rootView.findViewById( R.id.IDC_Thick );
        thickfile.addTextChangedListener(new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // правка пользователем блокирует OK до подтверждения вводом
            if( !lockchangedialog ) EnableWindow( GetDlgItem( hDlg, R.id.IDOK ), false);
            lockchangedialog = false;
          }
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }
          @Override
          public void afterTextChanged(Editable s) {
          }
        });
        thickfile.setOnKeyListener(new View.OnKeyListener() {
          @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            // 66 is KeyEvent.KEYCODE_ENTER. The value is sent and OK is enabled. Returning false
            // lets the EditText handle the key as well.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == 66 )) {
              Savepage.ImportOptim(hDlg, 3, MAKEWPARAM(R.id.IDC_Thick, 0), MAKELPARAM(GetDlgItem(hDlg,R.id.IDC_Thick)));
              EnableWindow( GetDlgItem( hDlg, R.id.IDOK ), true);
            }
            return false;
          }
        });


        return rootView;
      }

      @Override
      public void onDetach (){
        super.onDetach();
        // hDlg is freed and set to null, so nothing may use it after detach.
        HWND.free(hDlg); hDlg = null;
        menulock = false;
      }

    }
