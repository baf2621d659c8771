/*
 * Fragment dialog that edits the IDC_Corn, IDC_Zoom and IDC_Quality fields and passes each
 * confirmed value to Savepage.AspectSolid as a WM_COMMAND message. The constructor sets run and
 * Braromex.menulock and creates hDlg, and onDetach releases all three. While a field is being
 * typed into, the other fields and IDOK are disabled. Pressing Enter sends the value and
 * re-enables them. After layout, a posted task sends WM_INITDIALOG once and adds a DrawSolid view,
 * whose onDraw routes its canvas to the same handler as WM_PAINT.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

public class IDD_AspectSol extends Fragment {
    public static boolean run;
    /**
     * Controls wired up in onCreateView; a control is skipped when ContextMenu.isItem reports it
     * is not in hDlg.
     */
    static final int[] idc = {R.id.IDC_Corn,R.id.IDC_Zoom,R.id.IDC_Quality};
    int index;
    View vw;
    static WPARAM wp;
    static LPARAM lp;
    /**
     * Static so the anonymous listeners and the nested DrawSolid can reach the dialog handle; it
     * is null after onDetach.
     */
    static HWND hDlg;
    /**
     * True from inflation until the posted init task ends, so text written while the dialog is
     * being filled cannot disable other controls.
     */
    boolean lockupdate;

    /**
     * Sets run and Braromex.menulock and creates hDlg; onDetach undoes all three.
     */
    public IDD_AspectSol() {
        super();
        run = true;
        Braromex.menulock=true;
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddAspectSol);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        lockupdate=true;
        vw = inflater.inflate(R.layout.fragment_aspectsol, container, false);
        if (!Braromex.tabletSize) {
            //если телефон растянуть фрагмент
            ViewGroup.LayoutParams params = vw.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                vw.setLayoutParams(params);
            }
        }
        Braromex.standfragment(vw);
        // When noZeroDlg rejects the dialog, the inflated view is returned with no listeners and
        // no init task.
        if(!Braromex.noZeroDlg(hDlg,vw)) return vw;
        hDlg.view = vw;
        for(index=0; index<idc.length; index++) {
            if (ContextMenu.isItem(hDlg, idc[index])) {
                // Set before each watcher is attached; the next onTextChanged on any field only
                // clears it, so one change that arrives before user input is ignored.
                Braromex.lockchangedialog = true;
                EditText ed = vw.findViewById(idc[index]);
                ed.addTextChangedListener(new TextWatcher() {
                    // Copied when the watcher is created because index is a field the loop leaves
                    // at idc.length; reading idc[index] later would go out of bounds.
                    final int id = idc[index];

                    @Override
                    public void afterTextChanged(Editable arg0) {}

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start,int before, int count) {
                        if (!Braromex.lockchangedialog) {
                            if(!lockupdate) {
                                for (int i = 0; i < idc.length; i++) {
                                    if (idc[i] != id) {
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, idc[i]), false);
                                        // Entry 0 is IDC_Corn, so the six rotate buttons are
                                        // disabled together with it, which happens only when the
                                        // edited field is IDC_Zoom or IDC_Quality.
                                        if(i==0) {
                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_RotatX),false);
                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatXm), false);
                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_RotatY),false);
                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatYm), false);
                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_RotatZ),false);
                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatZm), false);
                                        }
                                    }
                                }
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                            }
                        }
                        // Cleared on every change, so each lock skips exactly one notification.
                        Braromex.lockchangedialog = false;
                    }
                });
                ed.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only key-down is handled; the matching key-up falls through and returns
                        // false.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                if (Braromex.mActivity.getCurrentFocus() != null) {
                                    InputMethodManager imm = (InputMethodManager) Braromex.mActivity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(Braromex.mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                // Everything the text watcher disabled is re-enabled before the
                                // value is sent, and returning true consumes the Enter key.
                                if (v != null) {
                                    for (int i = 0; i < idc.length; i++)
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, idc[i]), true);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatX), true);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatXm), true);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatY), true);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatYm), true);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatZ), true);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatZm), true);
                                    int item = v.getId();
                                    // The control id goes in the low word of wParam with a zero
                                    // high word, and lParam carries the control's handle.
                                    Savepage.AspectSolid(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(item, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, item)));
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
            }
        }
        // The gabarit text is filled only when SavepageAS.wpv and its gab3D both exist.
        if(SavepageAS.wpv!=null && SavepageAS.wpv.gab3D!=null)  graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Gabarit), Getparam.strgabarit3F(SavepageAS.wpv.gab3D));
        View view = vw.findViewById(R.id.IDC_VisirSolid);
        if (view != null) {
            // Posted so it runs after layout; first is per fragment instance, so a recreated view
            // skips WM_INITDIALOG but still clears lockupdate and adds a new DrawSolid.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if(first) Savepage.AspectSolid(hDlg,kedr.WM_INITDIALOG,null,null);
                    first = false;
                    lockupdate = false;
                    //визуализация
                    RelativeLayout v = vw.findViewById(R.id.IDC_VisirSolid);
                    v.addView(new DrawSolid(Braromex.mActivity));
                }
            });
        }
        return vw;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // free unlinks hDlg from the Braromex.hWndCli list and clears its references before the
        // static is dropped and the menu lock is released.
        HWND.free(hDlg); hDlg=null; Braromex.menulock = false;
        run = false;
    }

    private static class DrawSolid extends View {
        public  DrawSolid(Context context) { super(context); }
        @Override
        protected void onDraw(Canvas canvas) {
            // The canvas is stored on the shared window so the WM_PAINT handler can draw onto it
            // during this onDraw call.
            if(SavepageAS.wpv.hwnd!=null) {
                SavepageAS.wpv.hwnd.canvas=canvas;
                Savepage.AspectSolid(hDlg,kedr.WM_PAINT,null,null);
            }
        }
    }
    boolean first = true;
}
