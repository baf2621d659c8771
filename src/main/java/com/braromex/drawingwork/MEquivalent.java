/*
 * Shows a dialog fragment whose contents ToolGraf.MEquivalent fills once hDlg.view has been set,
 * then puts the static BasePro project name into IDC_NameProec. The menu stays locked from view
 * creation until onDetach, which frees the static handle.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class MEquivalent extends Fragment {
    /**
     * Set by other code before the dialog is shown; if it is null, the label keeps its layout
     * text.
     */
    public static String BasePro; // имя проекта
    public static HWND hDlg;

    public MEquivalent() {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg( ContextMenu.iddMEquivalent );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Inflate the layout for this fragment
        Braromex.menulock = true; // блокировка меню
        View rootView = inflater.inflate(R.layout.fragment_mequivalent, container, false);
        // On phones, the root view is stretched to the full screen width when the inflated view
        // has layout params.
        if( !Braromex.tabletSize ) { // если телефон, то во всю ширину экрана
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            if( params != null ) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rootView.setLayoutParams( params );
            }
        }
        Braromex.standfragment( rootView ); // стандартное определение родительского окна
        if( !Braromex.noZeroDlg( hDlg, rootView) ) return rootView; // проверка на "пустое" значение hDlg

        hDlg.view = rootView; // корневое окно диалога, используется например в GetDlgItem

        // Called with code 1 after view is set, so GetDlgItem lookups inside ToolGraf can find
        // widgets in this layout.
        ToolGraf.MEquivalent( hDlg, 1, null, null );
        if( BasePro != null )
        {
            TextView tx = rootView.findViewById(R.id.IDC_NameProec);
            if (tx != null) tx.setText(BasePro);
        }
        return rootView;
    }
    @Override
    public void onDetach() {
        super.onDetach( );
        // Frees the static handle before nulling it, then unlocks the menu locked in onCreateView.
        HWND.free( hDlg );
        hDlg = null;
        Braromex.menulock = false; // разблокировка меню
    }
}
