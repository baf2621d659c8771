/*
 * Runs a symbol-table dialog whose state is kept in static fields, so it outlives the fragment
 * object. newInstance(true) starts fresh with a new HWND, register 0 and empty clip text, and
 * onCreate then makes the bitmaps; newInstance(false) keeps all of that. onCreateView restores the
 * register radio and the saved text, then calls Setup.SymTabDlg with 1 on a fresh start and 2
 * otherwise. On detach, a set run flag rebuilds the dialog with a new instance; otherwise the
 * bitmaps and HWND are released.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

public class DlgSymbolTable extends Fragment {

    public static HWND hDlg;
    /**
     * Index into reg of the checked register radio, 0 to 3.
     */
    public static int registr;
    public static Bitmap sb[];
    /**
     * When true at detach, the dialog is rebuilt instead of torn down; it is cleared after that.
     */
    public static boolean run = false;

    static final int[] reg = {R.id.IDC_Reg0, R.id.IDC_Reg1, R.id.IDC_Reg2, R.id.IDC_Reg3};

    /**
     * Set by newInstance before the new fragment's onCreate, so it describes the most recently
     * made instance.
     */
    static boolean first;
    /**
     * Text of IDC_SelSym saved on Enter and put back into the field on each new view.
     */
    static String clip;

    public DlgSymbolTable() {
        // Runs for every instance, including the one made in onDetach, so the menu stays locked
        // across a rebuild.
        Braromex.menulock = true;
    }

    public static DlgSymbolTable newInstance(boolean firs) {
        DlgSymbolTable obj = new DlgSymbolTable();
        first = firs;
        if (first) {
            hDlg = new HWND();
            ContextMenu.GetTypDlg(hDlg, ContextMenu.iddSymbolTable);
            registr = 0;
            clip = "";
        }
        return obj;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sixteen square bitmaps of 42 scaled by density, made only on a fresh start. The
        // product is truncated: 2.75 gives 115 px.
        if (first) {
            int height, width;
            width = (int) (42 * Braromex.mContext.getResources().getDisplayMetrics().density);
            height = (int) (42 * Braromex.mContext.getResources().getDisplayMetrics().density);
            sb = new Bitmap[16];
            for (int i = 0; i < sb.length; i++) {
                sb[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = Braromex.tabletSize ?
                inflater.inflate(R.layout.fragment_symboltable, container, false) :
                inflater.inflate(R.layout.fragment_symboltable_tel, container, false);
        Braromex.standfragment(view);
        if (Braromex.Main.noZeroDlg(hDlg, view)) {
            hDlg.view = view;
            // Outside ISO mode the fourth register radio is hidden but keeps its space in the
            // layout.
            if (!qio.isISO()) {
                RadioButton rad = view.findViewById(R.id.IDC_Reg3);
                if (rad != null)
                    rad.setVisibility(View.INVISIBLE); // - заблокировать
            }

            ImageView iv = view.findViewById(R.id.IDC_ScrollTabUp);
            iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    qio.shortmes(Braromex.mContext.getString(R.string.IDC_ScrollTabUp), true);
                    return true;
                }
            });
            iv = view.findViewById(R.id.IDC_ScrollTabDown);
            iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    qio.shortmes(Braromex.mContext.getString(R.string.IDC_ScrollTabDown), true);
                    return true;
                }
            });

            EditText ed = view.findViewById(R.id.IDC_SelSym);
            ed.setText(clip);
            ed.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        View view = Braromex.mActivity.getCurrentFocus();
                        if (view != null)
                            ((InputMethodManager) Braromex.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                                    hideSoftInputFromWindow(Braromex.mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // The text is saved only when the dialog and its view still exist;
                        // otherwise Enter is not consumed.
                        if (hDlg != null && hDlg.view != null) {
                            EditText ed = hDlg.view.findViewById(R.id.IDC_SelSym);
                            if (ed != null) {
                                DlgSymbolTable.clip = ed.getText().toString();
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

            // Restores the saved register, so registr must stay within 0 to 3.
            setReg(reg[registr]);
            Setup.SymTabDlg(hDlg, first ? 1 : 2, null, null);
        }
        return view;
    }

    /**
     * Checks the radio whose id matches and unchecks the rest, and records the match's index in
     * registr. If id is not in reg, every radio present is unchecked and registr keeps its old
     * value. Radios missing from the layout are skipped.
     */
    public void setReg(int id) {
        for (int i = 0; i < reg.length; i++) {
            RadioButton radio = hDlg.view.findViewById(reg[i]);
            if (radio != null) {
                if (reg[i] == id) {
                    radio.setChecked(true);
                    registr = i;
                } else
                    radio.setChecked(false);
            }
        }
    }

    /**
     * Reads the field's live text, whereas clip changes only on Enter; hDlg and its view must be
     * non-null.
     */
    public String gettext() {
        EditText ed = hDlg.view.findViewById(R.id.IDC_SelSym);
        return ed.getText().toString();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (!run) {
            // Entries are set to null but the array stays, so sb.length remains 16.
            for (int i = 0; i < sb.length; i++)
                sb[i] = null;
            HWND.free(hDlg);
            hDlg = null;
            Braromex.menulock = false;
        } else {
            // The false flag keeps hDlg, registr, clip and the bitmaps for the new instance, which
            // ftcommit then shows.
            Braromex.dlgSymbolTable = DlgSymbolTable.newInstance(false);
            Braromex.Main.ftcommit(Braromex.dlgSymbolTable);
            run = false;
        }
    }

}
