/*
 * Shows a dialog fragment for picking an evolvent from a list and entering an angle, handing each
 * action to ToolGraf.MEvolvent with the static hDlg. The spinner adapter is built around ListEvol
 * after ToolGraf.MEvolvent has been called with code 1, so anything that call puts into the list
 * is shown. The static curcelect picks the starting entry. Each list choice and each angle
 * committed with Enter is sent with code 3, and after a list choice the 3D-view radio button is
 * set again from look3D.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class MEvolvent extends Fragment {
    int type;
    /**
     * Index into ToolGraf.LookAt3D; after each list selection it picks the radio button to check
     * again.
     */
    int look3D; // радиокнопка
    public ArrayList<String> ListEvol;
    public ArrayList< Long > ListEvolData;
    public boolean autok;
    public double corn;
    /**
     * Static starting spinner position; it must lie within ListEvol once the list has been filled.
     */
    public static int curcelect;
    public static
    long ep3D;
    public static HWND hDlg;
    public static int effect;

    /**
     * Both lists start empty; only the hDlg type is set here, and its view is attached in
     * onCreateView.
     */
    public MEvolvent(int type) {
        hDlg = new HWND( );
        hDlg.typ = ContextMenu.GetTypDlg( ContextMenu.iddMEvolvent );
        ListEvol = new ArrayList<String>( );
        ListEvolData = new ArrayList<Long>( );
        this.type = type;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Inflate the layout for this fragment
        Braromex.menulock = true; // блокировка меню
        View rootView = inflater.inflate(R.layout.fragment_mevolvent, container, false);
        if( !Braromex.tabletSize ) { // если телефон, то во всю ширину экрана
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            if( params != null ) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rootView.setLayoutParams( params );
            }
        }
        Braromex.standfragment( rootView ); // стандартное определение родительского окна
        if( !Braromex.noZeroDlg( hDlg, rootView) )
            return rootView; // проверка на "пустое" значение hDlg
        hDlg.view = rootView; // корневое окно диалога, используется например в GetDlgItem
        // Runs before the adapter is created, so the spinner starts with ListEvol as this call
        // leaves it.
        ToolGraf.MEvolvent( hDlg, 1, null, null );

        // спинер списка эвольвент
        ArrayAdapter<String> adapter = new ArrayAdapter<String>( Braromex.mContext, android.R.layout.simple_spinner_item, ListEvol );
        adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        Spinner spinner = rootView.findViewById( R.id.IDC_ListEvol );
        spinner.setAdapter( adapter );
        // Selecting an entry here also makes the spinner report it once it is laid out, which
        // sends code 3 for that entry.
        spinner.setSelection( curcelect );
        spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> adapter, View view, int position, long id ) {

                // wParam packs the list id with 2 and lParam the chosen position. The radio call
                // after it checks LookAt3D[look3D] again after the selection has been handled.
                ToolGraf.MEvolvent( hDlg, 3, graf.MAKEWPARAM(R.id.IDC_ListEvol,2), graf.MAKELPARAM( position ) );
                Getparam.setRadio( hDlg, ToolGraf.LookAt3D, ToolGraf.LookAt3D[look3D] );
            }

            @Override
            public void onNothingSelected( AdapterView<?> adapterView ) {
                return;
            }
        } );

        // Ввод угла с передачей значения по Enter
        EditText et1 = rootView.findViewById( R.id.IDC_Corn );
        et1.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey( View v,int code,KeyEvent e ) {
                if( e.getAction() == KeyEvent.ACTION_DOWN && code == KeyEvent.KEYCODE_ENTER ) {
                    // The keyboard is hidden only when some view has focus, because the window
                    // token comes from that focused view.
                    if (Braromex.mActivity.getCurrentFocus() != null) { // скрытие клавиатуры
                        InputMethodManager imm = (InputMethodManager) Braromex.mActivity.getSystemService(Braromex.mActivity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(Braromex.mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Hands the EditText itself to ToolGraf.MEvolvent, which reads the angle text
                    // from it; the event is consumed so Enter adds no new line.
                    ToolGraf.MEvolvent( hDlg, 3, graf.MAKEWPARAM(R.id.IDC_Corn,0), graf.MAKELPARAM( ContextMenu.GetDlgItem( hDlg, R.id.IDC_Corn ) ) );
                    return true;
                }
                return false;
            }
        } );

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach( );
        // Drops the static handle and unlocks the menu locked in onCreateView.
        hDlg = null;
        Braromex.menulock = false; // разблокировка меню
    }
}
