/*
 * Builds the editor dialog for form-and-position tolerances as a fragment. Each widget forwards
 * user actions as WM_COMMAND messages to MasterAp.MDopusk, which does the actual handling. The
 * static hDlg is created in the constructor with the dialog type and gets the inflated root view
 * so GetDlgItem can find widgets; onDetach frees it. The layout and the sign tables depend on
 * qio.isISO() and on tablet size, and ISO adds an auxiliary-base field and two spinners.
 * WM_INITDIALOG is posted to run after the view is built, and lockupdate keeps the text watchers
 * from disabling fields until it has run.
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
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

// Диалог редактора допусков формы и расположения поверхностей
public class MDopusk extends Fragment {
    /**
     * Rebuilt from MasterAp.lvar on every onCreateView and cleared in onDetach; the IDC_ListVar
     * spinner adapter wraps this list directly.
     */
    ArrayList<String> varList; // список переменных для спинера IDC_ListVar
    View rootView;
    /**
     * Static so the anonymous listeners and outside code reach the one open dialog; each
     * construction replaces it, and onDetach frees and nulls it.
     */
    static HWND hDlg;
    /**
     * onCreateView uses it to check MasterAp.iDSig[signline]; because onCreate runs before
     * onCreateView, the first sign radio is the one checked unless other code changes this value
     * in between.
     */
    static int signline; // индекс выбранной радиокнопки знака, сбрасывается в onCreate()
    /**
     * Set true before the text watchers are installed and cleared only in the posted WM_INITDIALOG
     * runnable, so text filled in during initialization does not disable the other fields or the
     * OK button.
     */
    boolean lockupdate; // блокировка реакции на изменение текста до инициализации диалога

    // Строка таблицы знаков допуска
    static final int[] IL_DSign = { R.drawable.idb_csymno, R.drawable.idb_dsign01,  R.drawable.idb_dsign02, R.drawable.idb_dsign03,
            R.drawable.idb_dsign04, R.drawable.idb_dsign05, R.drawable.idb_dsign06, R.drawable.idb_dsign07, R.drawable.idb_dsign08,
            R.drawable.idb_dsign09, R.drawable.idb_dsign10, R.drawable.idb_dsign11, R.drawable.idb_dsign12, R.drawable.idb_dsign13,
            R.drawable.idb_dsign14, R.drawable.idb_dsign15, R.drawable.idb_dsign16,};
    /**
     * Parallel to IL_DSign: both hold 17 entries, and index i gives the icon and caption of the
     * same sign. The spinner position sent to MasterAp.MDopusk indexes both, so the order of the
     * two arrays must stay in step.
     */
    static final int[] sds = {R.string.idb_, R.string.idb_dsign01,  R.string.idb_dsign02, R.string.idb_dsign03,
            R.string.idb_dsign04, R.string.idb_dsign05, R.string.idb_dsign06, R.string.idb_dsign07, R.string.idb_dsign08,
            R.string.idb_dsign09,  R.string.idb_dsign10, R.string.idb_dsign11, R.string.idb_dsign12, R.string.idb_dsign13,
            R.string.idb_dsign14, R.string.idb_dsign15,  R.string.idb_dsign16,};

    // Строка таблицы знаков допуска, если открыта книга ISO
    static final int[] IL_DSignISO = { R.drawable.idb_csymno, R.drawable.idb_dsign01,  R.drawable.idb_dsign02, R.drawable.idb_dsign03,
            R.drawable.idb_dsign04, R.drawable.idb_dsign06, R.drawable.idb_dsign07, R.drawable.idb_dsign08,
            R.drawable.idb_dsign09, R.drawable.idb_dsign10, R.drawable.idb_dsign11, R.drawable.idb_dsign13,
            R.drawable.idb_dsign14, R.drawable.idb_dsign15, R.drawable.idb_dsign16,};
    /**
     * ISO variant parallel to IL_DSignISO, with 15 entries because signs 05 and 12 are left out;
     * from position 5 on, the spinner position is no longer the sign number (position 5 shows
     * dsign06, position 11 shows dsign13).
     */
    static final int[] sdsISO = {R.string.idb_, R.string.idb_dsign01,  R.string.idb_dsign02, R.string.idb_dsign03,
            R.string.idb_dsign04, R.string.idb_dsign06, R.string.idb_dsign07, R.string.idb_dsign08,
            R.string.idb_dsign09,  R.string.idb_dsign10, R.string.idb_dsign11,
            R.string.idb_dsign13, R.string.idb_dsign14, R.string.idb_dsign15,  R.string.idb_dsign16,};

    // Строка таблицы знаков вспомогательной базы, если открыта книга ISO
    static final int[] IL_DAux = { R.drawable.idb_csymno, R.drawable.idb_daux01,  R.drawable.idb_daux02, R.drawable.idb_daux03,
            R.drawable.idb_daux04,};
    /**
     * Caption list for IL_DAux, 5 entries in the same order; position 0 is the "no auxiliary base"
     * choice with the empty-symbol icon.
     */
    static final int[] sda = {R.string.idb_noaux, R.string.idb_daux01,  R.string.idb_daux02, R.string.idb_daux03,
            R.string.idb_daux04,};

    /**
     * Runs before any view exists, so hDlg gets only its type here; view is assigned in
     * onCreateView after inflation.
     */
    public MDopusk() {
        hDlg = new HWND( );
        hDlg.typ = ContextMenu.GetTypDlg( ContextMenu.iddMDopusk );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Reset on each fragment creation, so a new dialog starts from the first sign radio
        // button.
        signline = 0;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Inflate the layout for this fragment
        Braromex.blocknavigator = true; // блокировка навигатора на время работы диалога

        // Chooses one of four layouts: ISO or standard, each in a tablet or phone version; the ISO
        // layouts contain the auxiliary-base widgets configured further down.
        rootView = inflater.inflate( qio.isISO() ? (Braromex.tabletSize ? R.layout.fragment_mdopuskiso : R.layout.fragment_mdopuskiso_tel)
                : ( Braromex.tabletSize ? R.layout.fragment_mdopusk : R.layout.fragment_mdopusk_tel ), container, false );
        Braromex.standfragment( rootView ); // стандартное определение родительского окна
        // On failure the bare view is returned with no listeners attached and no WM_INITDIALOG
        // posted.
        if( !Braromex.noZeroDlg( hDlg, rootView) ) return rootView; // проверка на "пустое" значение hDlg

        // корневое окно диалога, используется например в GetDlgItem
        hDlg.view = rootView;

        ( (RadioButton) rootView.findViewById( R.id.IDC_Sign1 ) ).setOnLongClickListener( new View.OnLongClickListener( ) {
            @Override
            public boolean onLongClick( View v ) {
                // A long press shows the button's hint text through qio.shortmes and consumes the
                // event, so no ordinary click follows.
                qio.shortmes( R.string.IDC_Sign1, true );
                return true;
            }
        } );
        ( (RadioButton) rootView.findViewById( R.id.IDC_Sign2 ) ).setOnLongClickListener( new View.OnLongClickListener( ) {
            @Override
            public boolean onLongClick( View v ) {
                qio.shortmes( R.string.IDC_Sign2, true );
                return true;
            }
        } );
        ( (RadioButton) rootView.findViewById( R.id.IDC_Sign3 ) ).setOnLongClickListener( new View.OnLongClickListener( ) {
            @Override
            public boolean onLongClick( View v ) {
                qio.shortmes( R.string.IDC_Sign3, true );
                return true;
            }
        } );

        // Спинер знаков допуска
        Spinner sp = rootView.findViewById( R.id.IDC_DSign );
        // Uses the same ISO test as the layout choice, so the icon and caption arrays match the
        // layout; AdapterTwoRow pairs each icon with its caption.
        sp.setAdapter( new AdapterTwoRow( qio.isISO() ? IL_DSignISO : IL_DSign, qio.isISO() ? sdsISO : sds, null ) );
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener( ) { // Сенсорное обновление спинера
            @Override
            public void onItemSelected( AdapterView<?> adapter, View view, int position, long id ) {
                // The control id goes in wParam and the selected position in lParam;
                // MasterAp.MDopusk decides what the position means for the current table.
                MasterAp.MDopusk( hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM( R.id.IDC_DSign, 0), graf.MAKELPARAM( position, 0.0F) );
            }

            @Override
            public void onNothingSelected( AdapterView<?> adapterView ) {
            }
        } );
        // Both flags start true here: lockupdate covers the whole period until initialization, and
        // lockchangedialog swallows just one onTextChanged call.
        lockupdate = true; // до инициализации диалога изменения текста не блокируют поля
        // Shared static flag: whichever watcher fires first clears it, which skips one change
        // notification.
        Braromex.lockchangedialog = true ; // пропуск первого срабатывания onTextChanged()

        // EditText значения допуска: при редактировании остальные поля блокируются до нажатия Enter, проверка делается в MasterAp.MDopusk()
        EditText et = rootView.findViewById( R.id.IDC_Dopusk );
        et.addTextChangedListener( new TextWatcher() {
            public void afterTextChanged(Editable e){}

            public void beforeTextChanged( CharSequence s,int start,int count,int after ){}

            // Typing into the tolerance field disables OK and both base fields, so only this value
            // can be edited until Enter commits it; both locks must be off for this to happen.
            public void onTextChanged( CharSequence s,int start,int before,int count ) {
                if( !Braromex.lockchangedialog && !lockupdate ) {
                    ContextMenu.EnableWindow( ContextMenu.GetDlgItem( hDlg, R.id.IDOK ), false );
                    ContextMenu.EnableWindow( ContextMenu.GetDlgItem( hDlg, R.id.IDC_Base ), false );
                    ContextMenu.EnableWindow( ContextMenu.GetDlgItem( hDlg, R.id.IDC_AuxBase ), false );
                }
                // Cleared on every call, so only the first notification after it is set is
                // skipped; later edits always go through the disable branch.
                Braromex.lockchangedialog = false;
            }
        } );
        et.setOnKeyListener(new View.OnKeyListener() { // по Enter передаёт значение и разблокирует поля
            public boolean onKey( View v,int code,KeyEvent e ) {
                // Only the ACTION_DOWN of Enter is handled; the matching key-up and all other keys
                // return false and go on to the EditText as usual.
                if( e.getAction() == KeyEvent.ACTION_DOWN && code == KeyEvent.KEYCODE_ENTER ) {
                    // Passes the EditText itself in lParam, and MasterAp.MDopusk reads and checks
                    // the text. The three fields are then re-enabled whatever that check returns.
                    MasterAp.MDopusk( hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Dopusk,0), graf.MAKELPARAM( ContextMenu.GetDlgItem( hDlg, R.id.IDC_Dopusk ) ) );
                    ContextMenu.EnableWindow( ContextMenu.GetDlgItem( hDlg, R.id.IDOK ), true );
                    ContextMenu.EnableWindow( ContextMenu.GetDlgItem( hDlg, R.id.IDC_Base ), true );
                    ContextMenu.EnableWindow( ContextMenu.GetDlgItem( hDlg, R.id.IDC_AuxBase ), true );
                    return true;
                }
                return false;
            }
        } );

        // Set again because the tolerance field's watcher may already have cleared it; it covers
        // the first notification of the base field.
        Braromex.lockchangedialog = true ; // пропуск первого срабатывания onTextChanged()
        // EditText основной базы: при редактировании остальные поля блокируются до нажатия Enter, проверка делается в MasterAp.MDopusk()
        EditText et1 = rootView.findViewById( R.id.IDC_Base );
        et1.addTextChangedListener( new TextWatcher() {
            public void afterTextChanged(Editable e){}

            public void beforeTextChanged( CharSequence s,int start,int count,int after ){}

            public void onTextChanged( CharSequence s,int start,int before,int count ) {
                // Same locking as for the tolerance field, but here the tolerance and
                // auxiliary-base fields are the ones disabled along with OK.
                if( !Braromex.lockchangedialog && !lockupdate ) {
                    ContextMenu.EnableWindow( ContextMenu.GetDlgItem( hDlg, R.id.IDOK ), false );
                    ContextMenu.EnableWindow( ContextMenu.GetDlgItem( hDlg, R.id.IDC_Dopusk ), false );
                    ContextMenu.EnableWindow( ContextMenu.GetDlgItem( hDlg, R.id.IDC_AuxBase ), false );
                }
                Braromex.lockchangedialog = false;
            }
        } );
        et1.setOnKeyListener(new View.OnKeyListener() { // по Enter передаёт значение и разблокирует поля
            public boolean onKey( View v,int code,KeyEvent e ) {
                if( e.getAction() == KeyEvent.ACTION_DOWN && code == KeyEvent.KEYCODE_ENTER ) {
                    // Commits the main base text to MasterAp.MDopusk and then re-enables the
                    // fields locked by the watcher above.
                    MasterAp.MDopusk( hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Base,0), graf.MAKELPARAM( ContextMenu.GetDlgItem( hDlg, R.id.IDC_Base ) ) );
                    ContextMenu.EnableWindow( ContextMenu.GetDlgItem( hDlg, R.id.IDOK ), true );
                    ContextMenu.EnableWindow( ContextMenu.GetDlgItem( hDlg, R.id.IDC_Dopusk ), true );
                    ContextMenu.EnableWindow( ContextMenu.GetDlgItem( hDlg, R.id.IDC_AuxBase  ), true );
                    return true;
                }
                return false;
            }
        } );

        // Only the ISO layouts hold the auxiliary-base spinner, its sign spinner and its EditText,
        // so they are set up only in this branch.
        if( qio.isISO() ) { // Дополнительные настройки диалога для разметки ISO
            // Спинер таблицы знаков вспомогательной базы
            sp = rootView.findViewById( R.id.IDC_Auxillary );
            sp.setAdapter(new AdapterTwoRow( IL_DAux, sda, null ) );
            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener( ) { // Сенсорное обновление спинера
                @Override
                public void onItemSelected( AdapterView<?> adapter, View view, int position, long id ) {
                    // The position indexes IL_DAux and sda, where position 0 means no auxiliary
                    // base.
                    MasterAp.MDopusk( hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM( R.id.IDC_Auxillary, 0), graf.MAKELPARAM( position, 0.0F) );
                }

                @Override
                public void onNothingSelected( AdapterView<?> adapterView ) {
                }
            } );

            // Спинер знаков допуска вспомогательной базы
            sp = rootView.findViewById( R.id.IDC_AuxSign );
            // Always uses the ISO sign tables because this code runs only when qio.isISO() is
            // true.
            sp.setAdapter(new AdapterTwoRow( IL_DSignISO, sdsISO, null ) );
            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener( ) { // Сенсорное обновление спинера
                @Override
                public void onItemSelected( AdapterView<?> adapter, View view, int position, long id ) {
                    MasterAp.MDopusk( hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM( R.id.IDC_AuxSign, 0), graf.MAKELPARAM( position, 0.0F) );
                }

                @Override
                public void onNothingSelected( AdapterView<?> adapterView ) {
                }
            } );

            // EditText вспомогательной базы: при редактировании остальные поля блокируются до нажатия Enter, проверка делается в MasterAp.MDopusk()
            et1 = rootView.findViewById( R.id.IDC_AuxBase );
            et1.addTextChangedListener( new TextWatcher() {
                public void afterTextChanged(Editable e){}

                public void beforeTextChanged( CharSequence s,int start,int count,int after ){}

                public void onTextChanged( CharSequence s,int start,int before,int count ) {
                    // The auxiliary-base field follows the same rule as the other two: editing it
                    // disables OK, the tolerance field and the main base field.
                    if( !Braromex.lockchangedialog && !lockupdate ) {
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Dopusk), false);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Base), false);
                    }
                    Braromex.lockchangedialog = false;
                }
            } );
            et1.setOnKeyListener(new View.OnKeyListener() { // по Enter передаёт значение и разблокирует поля
                public boolean onKey( View v,int code,KeyEvent e ) {
                    if( e.getAction() == KeyEvent.ACTION_DOWN && code == KeyEvent.KEYCODE_ENTER ) {
                        // Enter commits the auxiliary-base text and re-enables the three fields
                        // locked while it was edited.
                        MasterAp.MDopusk( hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_AuxBase,0), graf.MAKELPARAM( ContextMenu.GetDlgItem( hDlg, R.id.IDC_AuxBase ) ) );
                        ContextMenu.EnableWindow( ContextMenu.GetDlgItem( hDlg, R.id.IDOK ), true );
                        ContextMenu.EnableWindow( ContextMenu.GetDlgItem( hDlg, R.id.IDC_Dopusk ), true );
                        ContextMenu.EnableWindow( ContextMenu.GetDlgItem( hDlg, R.id.IDC_Base ), true );
                        return true;
                    }
                    return false;
                }
            } );
        }

        // Спинер переменных
        MasterAp.lvar = Model.setlistvar( MasterAp.msglistvar );
        // The adapter's contents are the strings copied here from MasterAp.lvar, which
        // Model.setlistvar has just rebuilt.
        varList = new ArrayList<String>( );
        MasterAp.lvar.toarray( varList );
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>( Braromex.mContext, android.R.layout.simple_spinner_item, varList );
        adapter1.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        // var spinner
        Spinner spinner = rootView.findViewById( R.id.IDC_ListVar );
        spinner.setAdapter( adapter1 );
        // Position 0 is the starting selection; a spinner reports its first selection once it is
        // laid out, and the guard below keeps that from sending a command.
        spinner.setSelection( 0 ); // текущая позиция в списке
        spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener( ) {
            @Override
            public void onItemSelected( AdapterView<?> adapter, View view, int position, long id ) {
                // Entry 0 never reaches MasterAp.MDopusk; only entries 1 and up insert a variable.
                if( position == 0 ) return;
                MasterAp.MDopusk( hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM( R.id.IDC_ListVar, 0 ), graf.MAKELPARAM( position, 0.0F ) );
            }

            @Override
            public void onNothingSelected( AdapterView<?> adapterView ) {
            }
        } );
        // Only a long-press hint is attached to the symbol-table button here.
        Button b = rootView.findViewById( R.id.IDC_SymTab );
        b.setOnLongClickListener( new View.OnLongClickListener( ) { // подсказка по долгому нажатию
            @Override
            public boolean onLongClick( View v ) {
                qio.shortmes( R.string.MSTR1138, true );
                return true;
            }
        } );

        // На планшете дополнительно спинер шрифтов
        if( Braromex.tabletSize ) {
            // The font spinner exists only in the tablet layouts; its entries come from
            // TextFont.hfonts, and the position sent is an index into that array.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(Braromex.mContext, android.R.layout.simple_spinner_item, TextFont.hfonts);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // font spinner
            spinner = rootView.findViewById(R.id.IDC_HRnt);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                    MasterAp.MDopusk(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_HRnt, 0), graf.MAKELPARAM(position, 0.0F));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            } );
        }
        // инициализация диалога после построения разметки, затем снятие блокировки
        spinner.post(new Runnable() {
            // Posted to the last spinner set up, IDC_HRnt on a tablet and IDC_ListVar on a phone.
            // It runs on the UI thread after onCreateView returns, so WM_INITDIALOG finds the
            // whole view tree.
            @Override
            public void run() {
                MasterAp.MDopusk( hDlg, kedr.WM_INITDIALOG, null, null );
                // Cleared only after initialization has filled the fields, so later user edits
                // trigger the field locking.
                lockupdate = false;
            }
        } );

        // установка радиокнопки знака
        Getparam.setRadio( hDlg, MasterAp.iDSig, MasterAp.iDSig[signline] );

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach( );
        // Frees and nulls the static handle so listeners and other code cannot reach a detached
        // view, then drops the variable list and unblocks the navigator.
        HWND.free( hDlg );
        hDlg = null;
        if( varList != null ) varList.clear();
        varList = null;
        Braromex.blocknavigator = false; // снятие блокировки навигатора
    }
}
