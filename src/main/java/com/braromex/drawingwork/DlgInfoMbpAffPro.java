/*
 * Dialog that shows text and insert parameters: it finds the current process through Setelem and
 * passes its data to DlgInfoMbp.setparinsert.
 */
package com.braromex.drawingwork;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import static com.braromex.drawingwork.ContextMenu.GetTypDlg;
import static com.braromex.drawingwork.ContextMenu.iddInfoMbpAffPro;
import static com.braromex.drawingwork.Braromex.noZeroDlg;
import static com.braromex.drawingwork.Braromex.standfragment;

/**
 * Info dialog showing Braromex.dlgInfoMbp.title and the insert parameters of the current process.
 */
@SuppressWarnings({"CanBeFinal", "MismatchedReadAndWriteOfArray", "unused"})
@SuppressLint("ValidFragment")
    public class DlgInfoMbpAffPro extends Fragment {

      @SuppressWarnings("NonConstantFieldWithUpperCaseName")
      public static HWND hDlg;

      // Each instance replaces the static hDlg, which onDetach frees and sets to null.
      public DlgInfoMbpAffPro() {
        hDlg = new HWND();
        hDlg.typ = GetTypDlg( iddInfoMbpAffPro );
      }

      @Override
      public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      }

      @Override
      public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                               final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_infombp_affpro, container, false);
        standfragment( rootView );
        // When noZeroDlg rejects the handle and view, the view is returned without text or
        // parameters.
        if( noZeroDlg(hDlg, rootView) ) {
          hDlg.view = rootView;
          TextView info_mbp = rootView.findViewById(R.id.IDD_InfoMbp);
          info_mbp.setText(Braromex.dlgInfoMbp.title);

          // When no process matches Outproec.curpro, tempro stays null.
          wndproec curProec = Setelem.getwprepro(Outproec.curpro); // текущий процесс
          prostru tempro = null;
          if( curProec != null ) tempro = Setelem.getpro(curProec.ap);

          // Receives tempro even when it is null.
          DlgInfoMbp.setparinsert(hDlg, tempro, rootView);
        }
        return rootView;
      }

      // Frees and drops the static handle, so it is not valid after this dialog detaches.
      @Override
      public void onDetach (){
        super.onDetach();
        HWND.free(hDlg); hDlg = null;
      }

    }
