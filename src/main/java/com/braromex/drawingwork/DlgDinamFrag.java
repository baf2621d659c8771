/*
 * Shows the fragment_dinamfrag dialog, whose contents are filled in by
 * Newproec.dlgProject.setDinamic. DlgProject.protel is true from onCreate until onDetach. When
 * setDinamic returns a spinner, the IDC_YesReplace checkbox is checked once the view is laid out.
 */
package com.braromex.drawingwork;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import static com.braromex.drawingwork.ContextMenu.GetTypDlg;
import static com.braromex.drawingwork.ContextMenu.iddDinamFrag;
import static com.braromex.drawingwork.Braromex.noZeroDlg;
import static com.braromex.drawingwork.Braromex.standfragment;

    @SuppressWarnings({"StaticVariableMayNotBeInitialized", "StaticVariableMayNotBeInitialized"})
    @SuppressLint("ValidFragment")
    public class DlgDinamFrag extends Fragment {

      @SuppressWarnings({"StaticVariableMayNotBeInitialized", "NonConstantFieldWithUpperCaseName"})
      static HWND hDlg;

      // Each instance replaces the static hDlg that the posted runnable reads.
      public DlgDinamFrag() {
        hDlg = new HWND();
        hDlg.typ = GetTypDlg( iddDinamFrag );
      }

      // Raises the flag that onDetach lowers, marking that this dialog is active.
      @Override
      public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DlgProject.protel = true;
      }

      @Override
      public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                               final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dinamfrag, container, false);

        standfragment(rootView);
        if( noZeroDlg(hDlg, rootView) ) {
          hDlg.view = rootView;
          // Depends on Newproec.dlgProject being set before this view is created.
          Spinner spinner = Newproec.dlgProject.setDinamic( rootView );
          if( spinner != null ) {
            // Posting on the returned spinner defers the checkbox change until the view has been
            // attached; the checkbox is found again in case the layout lacks it.
            spinner.post( new Runnable() {
              @Override
              public void run() {
                CheckBox replace = hDlg.view.findViewById( R.id.IDC_YesReplace );
                if( replace != null ) replace.setChecked( true );
              }
            } );
          }
        }

        return rootView;
      }

      // Lowers the flag set in onCreate.
      @Override
      public void onDetach (){
        super.onDetach();
        DlgProject.protel = false;
      }
    }
