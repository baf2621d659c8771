/*
 * Runs a print-output dialog with a page number, a zoom percent and X/Y offsets, passing each
 * committed value to Printer.PrintWnd. Typing in one edit field disables the other enabled
 * controls and records them in status. They stay disabled until Enter is pressed in that field,
 * which re-enables them and sends the field in mode 3. The lockupdate flag and the shared
 * Braromex.lockchangedialog keep some text changes from triggering that lock. lockupdate stays set
 * from view creation until the posted first fill by PrintWnd in mode 1.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class DlgOutPrint extends Fragment {

    /**
     * Shared handle for the dialog, created in the constructor and freed and nulled in onDetach.
     */
    static HWND hDlg;
    /**
     * IDOK comes first, then the four edit fields; the edit loop starts at index 1, and status
     * holds one flag per entry.
     */
    static final int[] idc = {R.id.IDOK, R.id.IDC_PageNum, R.id.IDC_ZoomPer, R.id.IDC_MoveX, R.id.IDC_MoveY};
    static final String[] pform = {"A4","A3","Native"};
    /**
     * Which controls were enabled when a field locked the rest, so that Enter re-enables only
     * those.
     */
    boolean[] status = new boolean[idc.length];
    /**
     * lockupdate blocks the disabling in onTextChanged; first makes the mode-1 fill run only once
     * per fragment instance.
     */
    boolean lockupdate, first = true;
    /**
     * Loop index kept as a field so each TextWatcher's initializer can read it and capture its own
     * control id.
     */
    int  currentIndex;

    public DlgOutPrint() {
        hDlg =  new HWND(); hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddOutPrint);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Set on stop and again on resume, so text changes arriving in those states do not disable
        // the other controls.
        lockupdate = true;
    }
    @Override
    public void onResume() {
        super.onResume();
        lockupdate = true;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // menulock and lockupdate are set before any listener exists; menulock is released in
        // onDetach and lockupdate by the posted fill.
        Braromex.menulock = true; lockupdate = true;
        final View view =  inflater.inflate(R.layout.fragment_outprint, container, false);
        if(!Braromex.tabletSize)
        {
            ViewGroup.LayoutParams l = view.getLayoutParams();
            if(l != null)
            {
                l.width = ViewGroup.LayoutParams.MATCH_PARENT; view.setLayoutParams(l);
            }
        }
        Braromex.standfragment(view);
        if(Braromex.noZeroDlg(hDlg, view))
        {
            hDlg.view = view;
           // подсказка при долгом нажатии на кнопки смещения
            int[]id = { R.id.IDC_MoveXL, R.id.IDC_MoveXR};
            for(int i = 0; i < id.length; i++)
            {
                ((ImageView)view.findViewById(id[i])).setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        qio.shortmes(R.string.MSTR887, true);
                        return true;
                    }
                });
            }
            id = new int[]{R.id.IDC_MoveYT, R.id.IDC_MoveYB};
            for(int i = 0; i < id.length; i++)
            {
                ((ImageView) view.findViewById(id[i])).setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        // Builds the Y hint from the X hint by replacing the character at the
                        // index Getparam.strchr returns for 'X'.
                        char[] chy = Braromex.mContext.getString(R.string.MSTR887).toCharArray();
                        chy[Getparam.strchr(chy, 'X')] = 'Y';
                        qio.shortmes(Getparam.StringOf(chy));
                        return true;
                    }
                });
            }
        // установить перехват  enter и обновление списка на вход в любое окно редактирования
            currentIndex = 1;
            while (currentIndex < idc.length)
            {
                // Set before each watcher is added; every onTextChanged call clears it, so one
                // change arriving while it is set is skipped.
                Braromex.lockchangedialog = true;
                final EditText w = view.findViewById(idc[currentIndex]);
                w.addTextChangedListener(new TextWatcher()
                {
                    // Evaluated when the watcher is created, which fixes this watcher's id to the
                    // field wired in the current loop pass.
                    final int            id = idc[currentIndex];
                    @Override
                    public void afterTextChanged(Editable s) {}
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                        // Only the first user edit locks: after disabling the others it sets
                        // lockupdate, so later keystrokes skip this block until Enter clears it.
                        if(!Braromex.lockchangedialog && !lockupdate)
                        {
                            for(int i = 0; i < idc.length; i++)
                            {
                                if(idc[i] != id)
                                {
                                    HWND hwnd = ContextMenu.GetDlgItem(hDlg, idc[i]);
                                    // Records each other control's enabled state before disabling
                                    // it; the edited field's own status entry is left as it was.
                                    status[i] = graf.SendMessage(hwnd, kedr.WS_GETENABLED, null, null);
                                    if(status[i]) ContextMenu.EnableWindow(hwnd, false);
                                }
                            }
                            lockupdate = true;
                        }
                        Braromex.lockchangedialog = false;
                    }
                });
                w.setOnKeyListener(new View.OnKeyListener()
                {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event)
                    {
                        int id;
                        // Only Enter on key down commits; other keys return false and reach the
                        // EditText.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
                        {
                            // скрыть клавиатуру
                            if (Braromex.mActivity.getCurrentFocus() != null)
                            {
                                InputMethodManager inputManager = (InputMethodManager) Braromex.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(Braromex.mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            if (v != null)
                            {
                                id = v.getId();
                                for(int i = 0; i < idc.length; i++)
                                {
                                    if(idc[i] != id)
                                    {
                                        // Re-enables exactly the controls that status recorded at
                                        // the last lock.
                                        if(status[i]) ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, idc[i]), true);
                                    }
                                }
                                // Unlocks editing, then mode 3 sends the committed field's id and
                                // handle to PrintWnd.
                                lockupdate = false;
                                Printer.PrintWnd(hDlg, 3, graf.MAKEWPARAM(id,0),   graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg,id)));
                                return true;
                            }
                        }
                        return false;
                    }
                });
                currentIndex++;
            }
            id = new int[] { R.id.IDCANCEL };
            // Posting on the Cancel button schedules the first fill after this creation pass
            // instead of running it inside onCreateView.
            ImageView w = view.findViewById(id[id.length - 1]);
            w.post(new Runnable()
            {
                public void run()
                {

                    // Mode 1 fills the fields only for the first view this instance builds;
                    // lockupdate is cleared afterwards either way, which enables the edit lock.
                    if(first) Printer.PrintWnd(hDlg, 1, null,  null);/* начальное заполнение диалога */
                    first = false; lockupdate = false;
                }
            });
          }
        return view;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Frees the shared handle and nulls it, then releases menulock.
        HWND.free(hDlg); hDlg = null;
        Braromex.menulock = false;
    }
}
