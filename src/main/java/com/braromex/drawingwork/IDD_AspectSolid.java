/*
 * Fragment dialog that edits the IDC_Corn and IDC_SectionDepth fields, offers rotate and mirror
 * buttons, and lets the user tap the drawn model, sending each event to SavepageAS.AspectSolidDlg
 * as a window message. Static fields hold the dialog handle and the values shown in it (gabarit,
 * SectionLines, noCloseCut, point). The constructor resets them for each new dialog, and a
 * recreated view restores them. The two edit fields disable each other and IDOK while being typed
 * into, and Enter sends the value and re-enables them. A task posted after layout sends
 * WM_INITDIALOG once, syncs SecZone and adds the DrawSolid view.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class IDD_AspectSolid extends Fragment {
    public static boolean run;
    View v;
    /**
     * Buttons that get a long-press tip taken from their content description.
     */
    static final int[] idc = {R.id.IDC_Full,R.id.IDC_RotatX,R.id.IDC_RotatXm,R.id.IDC_RotatY,R.id.IDC_RotatYm,R.id.IDC_RotatZ,R.id.IDC_RotatZm,R.id.IDC_Mirror};
    /**
     * Set by each DrawSolid constructor and fed that view's touch events.
     */
    private GestureDetector detector;
    static HWND hDlg=null;
    boolean lockupdate;
    public IDD_AspectSolid() {
        super();
        run = true;
        AspectSolid.menulock = true;
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddAspectSolid);
        // The statics outlive the fragment, so each new dialog wipes the previous values and frees
        // the old revers chain here.
        gabarit=SectionLines=""; noCloseCut=false;
        base=new KOOR3D();
        mark=point=null;
        if(revers!=null) {
            revstru.free(revers); revers=null;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Strips the extension from nameSTL by walking back from the end and zeroing each
        // character until a dot, then zeroing the dot too. For "part.stl" indexes 7 to 5 are
        // zeroed, the loop stops at 4, and index 4 is zeroed, leaving "part" followed by zero
        // chars. A name without a dot stops at index 0 and ends fully zeroed.
        char[] nametxt=SavepageAS.nameSTL.toCharArray();
        int i=nametxt.length-1;
        while(i>0) {
            if(nametxt[i]=='.') break;
            nametxt[i]=0;
            i--;
        }
        nametxt[i]=0;
        MVolume3D.namemodul = Getparam.StringOf(nametxt);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        AspectSolid.MainAS.curfrag=2;
            // Held until the posted init task ends, so values written during setup cannot disable
            // controls.
            lockupdate=true;
            v = inflater.inflate(R.layout.fragment_aspectsolid, container, false);
        if (!Braromex.tabletSize) {
            //если телефон растянуть фрагмент
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                v.setLayoutParams(params);
            }
        }
        if(!Braromex.noZeroDlg(hDlg,v)) return v;
        hDlg.view=v;
        TextView tv=v.findViewById(R.id.IDC_Gabarit);
        // Restores texts kept in the statics, so a recreated view shows the last values.
        if(tv!=null) tv.setText(gabarit);
        tv=v.findViewById(R.id.IDC_SectionLines);
        if(tv!=null) tv.setText(SectionLines);
            // Causes the first text change after the watcher is attached to be ignored;
            // onTextChanged clears the flag whether or not it acted.
            Braromex.lockchangedialog = true;
            EditText ed = v.findViewById(R.id.IDC_Corn);
            ed.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start,int before, int count) {
                    if (!Braromex.lockchangedialog) {
                        if(!lockupdate) {
                            // While IDC_Corn is being edited, IDOK, the depth field and all six
                            // rotate buttons stay disabled until Enter.
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_SectionDepth), false);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatX), false);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatXm), false);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatY), false);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatYm), false);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatZ), false);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatZm), false);
                        }
                    }
                    Braromex.lockchangedialog = false;
                }
            });
            ed.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            // The value is sent to the handler first and the disabled controls are
                            // re-enabled afterwards; returning true consumes the Enter key.
                            SavepageAS.AspectSolidDlg(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Corn, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Corn)));
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_SectionDepth), true);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatX), true);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatXm), true);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatY), true);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatYm), true);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatZ), true);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RotatZm), true);
                            return true;
                        }
                    }
                    return false;
                }
            });
        Braromex.lockchangedialog = true;
        ed = v.findViewById(R.id.IDC_SectionDepth);
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count) {
                if (!Braromex.lockchangedialog) {
                    if(!lockupdate) {
                        // Editing the depth disables only IDOK and IDC_Corn.
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Corn), false);
                    }
                }
                Braromex.lockchangedialog = false;
            }
        });
        ed.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        SavepageAS.AspectSolidDlg(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_SectionDepth, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_SectionDepth)));
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Corn), true);
                        return true;
                    }
                }
                return false;
            }
        });
        for(int i=0; i<idc.length; i++) {
            ImageButton im = v.findViewById(idc[i]);
            if(im!=null) {
                im.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The view's content description serves as the tip text.
                        qio.shortmes(view.getContentDescription().toString(),4);
                        return true;
                    }
                });
            }
        }
        ImageView im = v.findViewById(R.id.IDC_SecZone);
        if(im!=null) {
            im.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    qio.shortmes(view.getContentDescription().toString(),4);
                    return true;
                }
            });
        }
        if(SavepageAS.wpv!=null) {
            CheckBox ch=v.findViewById(R.id.IDC_NoCloseCut);
            if(ch!=null) {
                // The checkbox is enabled only when wpv.mkcut() is true, and its saved state is
                // restored only in that case; without wpv it stays disabled.
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_NoCloseCut),SavepageAS.wpv.mkcut());
                if(SavepageAS.wpv.mkcut()) ch.setChecked(noCloseCut);
            }
        } else {
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_NoCloseCut),false);
        }
        // A point stored from an earlier view is shown again in the coordinate fields.
        if(point!=null) {
            tv=v.findViewById(R.id.IDC_X);
            if(tv!=null) tv.setText(Getparam.strfloat(point.x));
            tv=v.findViewById(R.id.IDC_Y);
            if(tv!=null) tv.setText(Getparam.strfloat(point.y));
            tv=v.findViewById(R.id.IDC_Z);
            if(tv!=null) tv.setText(Getparam.strfloat(point.z));
        }

        View view = v.findViewById(R.id.IDC_VisirSolid);
        if (view != null) {
            // Runs after layout. The first run sends WM_INITDIALOG, while a run on a recreated
            // view only rewrites the depth text from SavepageAS.SectionDepth. SecZone is synced on
            // every run. Inside, IDD_AspectSolid.this.v is needed because the local v hides the
            // field.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if(first) SavepageAS.AspectSolidDlg(hDlg,kedr.WM_INITDIALOG,null,null);
                    else graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_SectionDepth), Getparam.strfloat(SavepageAS.SectionDepth));//показать
                    graf.CheckDlgButton(hDlg,R.id.IDC_SecZone,SavepageAS.seczone);
                    first=false;
                    // lockupdate is still true while the depth text is written above, so that
                    // write cannot disable controls.
                    lockupdate=false;//снять после проекции
                    //визуализация
                    RelativeLayout v = IDD_AspectSolid.this.v.findViewById(R.id.IDC_VisirSolid);
                    v.addView(new DrawSolid(AspectSolid.mActivityAS));
                }
            });
        }
        return v;
    }
    /**
     * Triggers whatever click listener is set on the updateview TextView, if the layout contains
     * that view.
     */
    private void UpdateView() {
        TextView tv=v.findViewById(R.id.updateview);
        if(tv!=null) tv.performClick();
    }
    /**
     * Dialog values kept static so they survive view recreation; the constructor resets them.
     */
    static String gabarit = "";
    static String SectionLines = "";
    static boolean noCloseCut;
    static revstru revers = null;
    static KOOR3D base;
    static KOOR3D mark=null;
    static KOOR3D point=null;
    static thing thin=null;

    /**
     * Per instance, so WM_INITDIALOG is sent only for the first view of this fragment.
     */
    boolean first = true;
    private class DrawSolid extends View {
        public DrawSolid(final Context context) {
            super(context);
            // Overwrites the outer detector, so touches on any DrawSolid feed the detector of the
            // most recently created one.
            detector=new GestureDetector(context,new MyGestureListener());
        }
            @Override
            public boolean onTouchEvent(MotionEvent event){
                // Returning true for every event, including ACTION_DOWN, keeps the rest of each
                // gesture arriving here, which the detector needs in order to recognise taps.
                detector.onTouchEvent(event);
                return true;
            }
        @Override
        protected void onDraw(Canvas canvas) {
            // This frame's canvas is handed to the shared window so the WM_PAINT handler draws
            // straight into it.
            if(SavepageAS.wpv!=null && SavepageAS.wpv.hwnd!=null) {
                SavepageAS.wpv.hwnd.canvas=canvas;
                SavepageAS.AspectSolidDlg(hDlg,kedr.WM_PAINT,null,null);
            }
        }

        private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Touch coordinates are shifted by the view's scroll into content coordinates and
                // packed into lParam; for example, a tap at 40,25 with scroll 0,100 sends 40,125.
                int x=(int)(e.getX()+getScrollX()),  y=(int)(e.getY()+getScrollY());
                SavepageAS.AspectSolidDlg(hDlg,kedr.WM_LBUTTONDOWN,null,graf.MAKELPARAM(x,y));
                UpdateView();
                return true;
            }
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Unlinks and clears hDlg, then releases AspectSolid's menu lock and drops toolDial.
        HWND.free(hDlg);
        hDlg = null;
        AspectSolid.menulock = false;
        AspectSolid.toolDial=null;
        run = false;
    }
}
