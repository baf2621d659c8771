/*
 * A Fragment that hosts the project settings dialog and turns its widget events into messages for
 * Newproec.ProjectDlg. The static factories newInstance and getProect read the active or given
 * project window and leave their findings in static flags (ap, evol, typ, v3D, solid).
 * onCreateView then reads those flags to pick a layout, so a factory must run before the view is
 * created. On the first creation onCreateView sends WM_INITDIALOG, then wires spinners, Enter
 * keys, a seek bar and a preview view so each action reaches ProjectDlg with the control id in the
 * WPARAM and a position or control in the LPARAM. The dialog handle is static and shared, so one
 * live instance is assumed; onDetach frees it and empties the lists.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class DlgProject extends Fragment {
    /**
     * Layout resource chosen in onCreateView; later checks compare against it to decide which
     * lists and spinners to set up. It stays 0 until the view is created.
     */
    public int idd;
    /**
     * Static handle shared with ProjectDlg, the static isEnabled/getCheck helpers and the preview
     * view. The constructor creates it, onCreateView attaches the inflated view, and onDetach
     * frees it and sets it to null.
     */
    public static HWND hDlg;
    /**
     * Stays true until the first onCreateView has created the lists and sent WM_INITDIALOG. A
     * later re-creation of the view reuses the same lists and skips the init message.
     */
    boolean first;
    static LPARAM lp;
    static WPARAM wp;
    /**
     * Project handle taken from the project window; the factories set it to 0 when no window
     * exists or, in newInstance, when the project kind does not match the request.
     */
    static long ap;
    /**
     * Last type-spinner position forwarded. It starts at -1 so the first selection report,
     * including the one a Spinner makes after it is laid out, always gets through.
     */
    int typepos;
    /**
     * Backing list of the IDC_TypProec spinner. It is created only for fragment_project,
     * fragment_project_tel and fragment_fragment, and stays null for the other layouts.
     */
    public ArrayList<String> TypProec;
    public ArrayList<Integer> TypProecData;
    /**
     * Backing list of the IDC_Fragments spinner. The ArrayAdapter holds this same list object, so
     * entries the dialog handler adds here are what the spinner shows.
     */
    public ArrayList<String> Fragments;
    public ArrayList<Long> FragmentsData;
    /**
     * Not created in this class; setDinamic binds it and AllList to their spinners only when they
     * are non-null.
     */
    public ArrayList<String> Dinamic;
    public ArrayList<Long> DinamicData;
    public ArrayList<String> AllList;
    public ArrayList<Long> AllListData;
    /**
     * Last fragment-spinner position forwarded; the -1 start works the same way as typepos.
     */
    int fragpos;
    /**
     * Selected fragment index. It is reset to 0 on the first creation, updated by the fragment
     * spinner, and re-applied to the spinner in the posted task in onCreateView.
     */
    public int ifragments;

    /**
     * The factories fill these four static flags and onCreateView reads them: evol comes from the
     * project, typ means a type-8 project, v3D means type 9 or 11, and solid means type 11.
     */
    static boolean evol;
    static boolean typ;
    static boolean v3D;
    static boolean solid;
    /**
     * Assigned by the DrawImage constructor, so each new preview view replaces the detector held
     * here.
     */
    private GestureDetector detector;
    public long et1;
    public long et2;
    public long ep2;
    public static boolean outdial;
    static boolean protel;
    /**
     * Never changed here, so dividing tap coordinates by it leaves them unchanged.
     */
    private float mScaleFactor = 1.f;

    /**
     * Each construction locks the menu, replaces the static hDlg with a fresh handle typed for the
     * project dialog, and resets the selection guards to -1.
     */
    public DlgProject() {
        Braromex.menulock = true;
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddProjectDlg);
        first = true;
        typepos = -1;
        fragpos = -1;
        outdial = false;
        protel = false;
    }
    /**
     * Picks the active project window. The project is kept only when "is type 8" equals typem: typ
     * 8 with typem true keeps ap with v3D false, typ 11 with typem false gives v3D and solid true,
     * and typ 8 with typem false sets ap to 0. When the window exists but has no project, ap keeps
     * wnd.ap and evol keeps its earlier static value.
     */
    public static DlgProject newInstance(boolean typem) {
        DlgProject fragment = new DlgProject();

        // Reset before the checks so that a 2D or mismatched project never inherits the 3D flags
        // of an earlier dialog.
        v3D = false;
        solid = false;
        wndproec wnd = ToolZoom.getwproactive();
        if (wnd != null) {
            ap = wnd.ap;
            prostru pro = Setelem.getpro(wnd.ap);
            if (pro != null) {
                evol = pro.evol();
                if ((pro.typ() == 8) == typem) {
                    if (pro.typ() == 9 ||
                            pro.typ() == 11) {
                        v3D = true;
                        solid = pro.typ() == 11;
                    }
                }
                else {
                    ap = 0l;
                }
            }
        }
        else {
            ap = 0l;
        }

        // Recorded even when ap was set to 0, so onCreateView still picks the layout for the
        // requested kind.
        typ = typem;
        return fragment;
    }
    /**
     * Opens the dialog for a given project handle instead of the active window. It returns null
     * when Newproec.getprotip reports a negative type or when no window is found for the handle.
     * The constructor has already run by then, so the static handle has been replaced either way.
     */
    public static DlgProject getProect(long proect) {
        DlgProject fragment = new DlgProject();

        v3D = false;

        // Both typ and Newproec.typeP start false and become true only for a type-8 project, so a
        // window without a project record opens the plain project layout.
        typ = false;
        Newproec.typeP = false;
        wndproec wnd = Setelem.getwprepro(proect);
        int typp = Newproec.getprotip(wnd);
        if (typp < 0) {
            return null;
        }
        if (wnd != null) {
            ap = wnd.ap;
            Outproec.curpro = proect;   // ProjectDlg edits the view curpro names
            prostru pro = Setelem.getpro(wnd.ap);
            if (pro != null) {
                evol = pro.evol();
                // solid is assigned only in this branch; for other types it keeps its old value,
                // but onCreateView reads it only when v3D is true.
                if (pro.typ() == 9 ||
                    pro.typ() == 11) {
                    v3D = true;
                    solid = pro.typ() == 11;
                }

                typ = pro.typ() == 8;
                Newproec.typeP = pro.typ() == 8;
            }
        }
        else {
            return null;
        }

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Braromex.menulock = true;
        idd = 0;
        if (!v3D) {
            if (!typ) {
                if (!evol) {
                    idd = Braromex.tabletSize ? R.layout.fragment_project
                            : R.layout.fragment_project_tel;
                }
                else {
                    idd = R.layout.fragment_evolvent;
                }
            }
            else {
                idd = R.layout.fragment_fragment;
            }
        }
        else {
            // When Braromex.netap is 4 or more, the 3D layout is used for both solid and non-solid
            // projects.
            if (Braromex.netap < 4) {
                if (!solid) {
                    idd = Braromex.tabletSize ? R.layout.fragment_project3d
                            : R.layout.fragment_project3d_tel;
                }
                else {
                    idd = R.layout.fragment_solidbody;
                }
            }
            else {
                idd = R.layout.fragment_project3dapp;
            }
        }

        // Inflated without attaching, so the container's layout params apply while the fragment
        // manager adds the view.
        View v = inflater.inflate(idd, container, false);
        // Получение параметров макета
        if (idd == R.layout.fragment_fragment ||
                idd == R.layout.fragment_project3d_tel ||
                idd == R.layout.fragment_evolvent) {
            // On phones these three layouts are stretched to the full parent width.
            if (!Braromex.tabletSize) {
                ViewGroup.LayoutParams ub = v.getLayoutParams();
                if (ub != null) {
                    // Настройка ширины макета
                    ub.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Применение измененных параметров к макету
                    v.setLayoutParams(ub);
                }
            }
        }

        Braromex.standfragment(v);
        // When this check fails, the inflated view is returned with no listeners and hDlg.view is
        // left unset.
        if (Braromex.Main.noZeroDlg(hDlg, v)) {
            hDlg.view = v;
            // Runs only on the first creation: the lists must exist before WM_INITDIALOG so the
            // handler can fill them, and the adapters built below wrap the same lists.
            if (first) {
                first = false;
                ifragments = 0;
                // Every project layout has the IDC_Fragments list, whose adapter below wraps these.
                Fragments = new ArrayList<>();
                FragmentsData = new ArrayList<>();
                // Uses the same three-layout test as the type-spinner wiring below, so that
                // adapter is never given a null list.
                if (idd == R.layout.fragment_project ||
                    idd == R.layout.fragment_project_tel ||
                    idd == R.layout.fragment_fragment) {
                    TypProec = new ArrayList<>();
                    TypProecData = new ArrayList<>();
                }
                // The init message carries null WPARAM and LPARAM.
                Newproec.ProjectDlg(hDlg, kedr.WM_INITDIALOG, null, null);
            }

            // Only these layouts carry the project-type spinner. Its view lookup is not
            // null-checked, so each of them must contain IDC_TypProec.
            if (idd == R.layout.fragment_project ||
                    idd == R.layout.fragment_project_tel ||
                    idd == R.layout.fragment_fragment) {
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item, TypProec);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Spinner sp = v.findViewById(R.id.IDC_TypProec);
                sp.setAdapter(dataAdapter);
                sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Re-selecting the current item is not forwarded to the handler.
                        if (typepos != position) {
                            typepos = position;
                            // The control id goes in the WPARAM and the chosen position in the
                            // LPARAM, like a command notification from that control.
                            WPARAM wpt = graf.MAKEWPARAM(R.id.IDC_TypProec, 0);
                            LPARAM lpt = graf.MAKELPARAM(position, 0.0F);
                            Newproec.ProjectDlg(hDlg, kedr.WM_COMMAND, wpt, lpt);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            // This spinner is optional, so its wiring and the posted selection below run only when
            // the layout has it.
            Spinner sp1 = v.findViewById(R.id.IDC_Fragments);
            if (sp1 != null) {
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item, Fragments);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp1.setAdapter(dataAdapter);
                sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (fragpos != position) {
                            fragpos = position;
                            // ifragments is kept in step with the spinner so the posted
                            // setSelection and any later re-creation of the view restore the same
                            // fragment.
                            ifragments = position;
                            WPARAM wpt = graf.MAKEWPARAM(R.id.IDC_Fragments, 0);
                            LPARAM lpt = graf.MAKELPARAM(position, 0.0F);
                            Newproec.ProjectDlg(hDlg, kedr.WM_COMMAND, wpt, lpt);
                            // A fragment change affects the drawing, so the main view is redrawn
                            // right after the handler runs.
                            Braromex.Main.UpdateView(null);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            // Not null-checked, so every layout that reaches this point must contain IDC_Comment.
            EditText ct = hDlg.view.findViewById(R.id.IDC_Comment);
            ct.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only an Enter press is consumed and forwarded; other keys and key-up events
                    // return false so normal text editing goes on.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode)
                        {
                            case KeyEvent.KEYCODE_ENTER:
                                WPARAM wpt = graf.MAKEWPARAM(R.id.IDC_Comment, 0);
                                // The LPARAM carries the control found through GetDlgItem rather
                                // than its text.
                                LPARAM lpt = graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Comment));
                                Newproec.ProjectDlg(hDlg, kedr.WM_COMMAND, wpt, lpt);
                                return true;
                            default:
                                break;
                        }
                    }
                    return false;
                }
            });

            // The scale field hands its value on with Enter, as the other fields do.
            EditText ctm = hDlg.view.findViewById(R.id.IDC_Mashtab);
            if (ctm != null) {
                ctm.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Same Enter-only rule as the comment field, written as a single early
                        // return.
                        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER) return false;
                        Newproec.ProjectDlg(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Mashtab, 0),
                                graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Mashtab)));
                        return true;
                    }
                });
            }

            // Page and view number fields are optional and use the same Enter-to-forward pattern
            // as the comment field, without a redraw.
            EditText ct13 = hDlg.view.findViewById(R.id.IDC_PageNum);
            if (ct13 != null) {
                ct13.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode)
                            {
                                case KeyEvent.KEYCODE_ENTER:
                                    WPARAM wpt = graf.MAKEWPARAM(R.id.IDC_PageNum, 0);
                                    LPARAM lpt = graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_PageNum));
                                    Newproec.ProjectDlg(hDlg, kedr.WM_COMMAND, wpt, lpt);
                                    return true;
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            EditText ct131 = hDlg.view.findViewById(R.id.IDC_ViewNum);
            if (ct131 != null) {
                ct131.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode)
                            {
                                case KeyEvent.KEYCODE_ENTER:
                                    WPARAM wpt = graf.MAKEWPARAM(R.id.IDC_ViewNum, 0);
                                    LPARAM lpt = graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_ViewNum));
                                    Newproec.ProjectDlg(hDlg, kedr.WM_COMMAND, wpt, lpt);
                                    return true;
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            // The distance seek bar forwards every progress change through seekBarChangeListener;
            // a long press shows a hint message instead.
            SeekBar seekBar = v.findViewById(R.id.IDC_Distance);
            if (seekBar != null) {
                seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
                seekBar.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Обработка длительного нажатия на SeekBar
                        qio.shortmes(R.string.MSTR716, true);
                        return true; // Вернуть true, чтобы обработать событие
                    }
                });
            }

            // The X and Y corner fields forward their value on Enter and then redraw the main
            // view, because the value changes the drawing; a long press on each shows its own
            // hint.
            EditText ct2 = hDlg.view.findViewById(R.id.IDC_CornX);
            if (ct2 != null) {
                ct2.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode)
                            {
                                case KeyEvent.KEYCODE_ENTER:
                                    WPARAM wpt = graf.MAKEWPARAM(R.id.IDC_CornX, 0);
                                    LPARAM lpt = graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_CornX));
                                    Newproec.ProjectDlg(hDlg, kedr.WM_COMMAND, wpt, lpt);
                                    Braromex.Main.UpdateView(null);
                                    return true;
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                });
                ct2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        qio.shortmes(R.string.MSTR717, true);
                        return true; // Вернуть true, чтобы обработать событие
                    }
                });
            }

            EditText ct3 = hDlg.view.findViewById(R.id.IDC_CornY);
            if (ct3 != null) {
                ct3.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode)
                            {
                                case KeyEvent.KEYCODE_ENTER:
                                    WPARAM wpt = graf.MAKEWPARAM(R.id.IDC_CornY, 0);
                                    LPARAM lpt = graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_CornY));
                                    Newproec.ProjectDlg(hDlg, kedr.WM_COMMAND, wpt, lpt);
                                    Braromex.Main.UpdateView(null);
                                    return true;
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                });
                ct3.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        qio.shortmes(R.string.MSTR718, true);
                        return true; // Вернуть true, чтобы обработать событие
                    }
                });
            }

            // Shares its long-press hint string with the distance seek bar.
            EditText ctt3 = hDlg.view.findViewById(R.id.IDC_Dist);
            if (ctt3 != null) {
                ctt3.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode)
                            {
                                case KeyEvent.KEYCODE_ENTER:
                                    WPARAM wpt = graf.MAKEWPARAM(R.id.IDC_Dist, 0);
                                    LPARAM lpt = graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Dist));
                                    Newproec.ProjectDlg(hDlg, kedr.WM_COMMAND, wpt, lpt);
                                    Braromex.Main.UpdateView(null);
                                    return true;
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                });
                ctt3.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        qio.shortmes(R.string.MSTR716, true);
                        return true; // Вернуть true, чтобы обработать событие
                    }
                });
            }

            // Only the long-press hint is attached here; the button's click handling is not set in
            // this class.
            Button bt2 = hDlg.view.findViewById(R.id.IDC_Zerro);
            if (bt2 != null) {
                bt2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        qio.shortmes(R.string.MSTR1344, true);
                        return true; // Вернуть true, чтобы обработать событие
                    }
                });
            }

            // For these three layouts the two extra lists are bound only when the layout has the
            // IDC_YesReplace checkbox and it is enabled.
            if (idd == R.layout.fragment_project ||
                idd == R.layout.fragment_fragment ||
                idd == R.layout.fragment_evolvent) {
                CheckBox chbt2 = v.findViewById(R.id.IDC_YesReplace);
                if (chbt2 != null) {
                    if (chbt2.isEnabled()) {
                        setDinamic(v);
                    }
                }
            }

            if (sp1 != null) {
                // Posted so that the fragment selection and the preview setup run from the message
                // queue after this method has returned the view.
                sp1.post(new Runnable() {
                    @Override
                    public void run() {
                        sp1.setSelection(ifragments);
                        // The preview is built only when Newproec.wpv exists and the layout has
                        // the IDC_VisirPoint container.
                        if (Newproec.wpv != null) {
                            RelativeLayout cani = v.findViewById(R.id.IDC_VisirPoint);
                            if (cani != null) {
                                cani.addView(new DrawImage(Braromex.mActivity));
                                RECT nullrect = new RECT();
                                // The handle wraps the container, not the DrawImage child; its
                                // paint is what ProjectDlg gets through wpv.hwnd when it draws.
                                Newproec.wpv.hwnd = ContextMenu.GetDlgItem(DlgProject.hDlg, R.id.IDC_VisirPoint);
                                if (Newproec.wpv.hwnd != null) {
                                    Newproec.wpv.hwnd.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                    Newproec.wpv.hwnd.paint.setStrokeWidth(1.0f);
                                    Newproec.wpv.hwnd.paint.setColor(Color.BLACK);
                                    // Text size is 14 on tablets and 24 on phones.
                                    float tsni = Braromex.tabletSize ? 14f : 24f;
                                    Newproec.wpv.hwnd.paint.setTextSize(tsni);
                                }
                                graf.GetClientRect(Newproec.wpv.hwnd, nullrect);
                                // cxy holds the client width and height, for example right 300 and
                                // left 0 give cxy[0] = 300.
                                Newproec.wpv.cxy[0] = nullrect.right - nullrect.left;
                                Newproec.wpv.cxy[1] = nullrect.bottom - nullrect.top;
                            }
                        }
                    }
                });
            }
        }

        return v;
    }

    /**
     * Binds Dinamic to IDC_Dinamic and AllList to IDC_AllList when each list exists. It returns
     * the last spinner bound: the AllList spinner, else the Dinamic spinner, else null.
     */
    public Spinner setDinamic(View rview) {
        Spinner dns = null;
        if (Dinamic != null) {
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item, Dinamic);
            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            dns = rview.findViewById(R.id.IDC_Dinamic);
            dns.setAdapter(dataAdapter1);
            // Unlike the type and fragment spinners there is no position guard, so every selection
            // report, including the initial one after layout, reaches the handler.
            dns.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    WPARAM wpt = graf.MAKEWPARAM(R.id.IDC_Dinamic, 0);
                    LPARAM lpt = graf.MAKELPARAM(position, 0.0F);
                    Newproec.ProjectDlg(hDlg, kedr.WM_COMMAND, wpt, lpt);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        if (AllList != null) {
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item, AllList);
            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            dns = rview.findViewById(R.id.IDC_AllList);
            dns.setAdapter(dataAdapter1);
            dns.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    WPARAM wpt = graf.MAKEWPARAM(R.id.IDC_AllList, 0);
                    LPARAM lpt = graf.MAKELPARAM(position, 0.0F);
                    Newproec.ProjectDlg(hDlg, kedr.WM_COMMAND, wpt, lpt);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        return dns;
    }
    /**
     * Static helpers for code that has only the control id. Both return false when no dialog is
     * open; otherwise the id must exist in the current view, as the lookup result is not checked.
     */
    public static boolean isEnabled(int idrc) {
        if (hDlg != null) {
            View uil = hDlg.view.findViewById(idrc);
            return uil.isEnabled();
        }
        return false;
    }
    public static boolean getCheck(int idrc) {
        if (hDlg != null) {
            CheckBox chbt2 = hDlg.view.findViewById(idrc);
            return chbt2.isChecked();
        }
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (hDlg != null) {
            HWND.free(hDlg);
        }
        hDlg = null;
        if (TypProec != null && TypProec.size() > 0) {
            TypProec.clear();
        }
        if (TypProecData != null && TypProecData.size() > 0) {
            TypProecData.clear();
        }
        if (Fragments != null && Fragments.size() > 0) {
            Fragments.clear();
        }
        if (FragmentsData != null && FragmentsData.size() > 0) {
            FragmentsData.clear();
        }
        if (Dinamic != null && Dinamic.size() > 0) {
            Dinamic.clear();
        }
        if (DinamicData != null && DinamicData.size() > 0) {
            DinamicData.clear();
        }
        if (AllList != null && AllList.size() > 0) {
            AllList.clear();
        }
        if (AllListData != null && AllListData.size() > 0) {
            AllListData.clear();
        }
        Braromex.menulock = false;
    }

    /**
     * Every progress change is forwarded, whether from the user or from code, because fromUser is
     * not checked. The message code here is the literal 9, not a kedr constant, and the progress
     * value goes in the LPARAM. The main view is then redrawn.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Newproec.ProjectDlg(hDlg, 9, graf.MAKEWPARAM(R.id.IDC_Distance, 0), graf.MAKELPARAM(progress, 0.0F));
            Braromex.Main.UpdateView(null);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Preview surface placed inside IDC_VisirPoint. Drawing is delegated to ProjectDlg through
     * WM_PAINT, taps become WM_LBUTTONDOWN, and scroll distances are gathered into dx and dy.
     */
    private class DrawImage extends View {
        int x;
        int y;
        float dx;
        float dy;
        float scale;
        int upPI = 0;
        int downPI = 0;
        long downtimecd = 0;
        boolean inTouch = false;
        boolean isScale = false;
        boolean isScroll = false;
        public DrawImage(Context context) {
            super(context);
            detector = new GestureDetector(context, new MyGestureListener());
            // The listener returns false, so each event still reaches onTouchEvent and the gesture
            // detector. It only tracks touch state and pointer indices, and clears dx, dy and
            // scale at the start of each gesture.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    int act = event.getActionIndex();
                    switch (action) {
                        case MotionEvent.ACTION_POINTER_UP:
                            inTouch = false;
                            upPI = act;
                            break;
                        case MotionEvent.ACTION_UP:
                            inTouch = false;
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            downPI = act;
                            break;
                        case MotionEvent.ACTION_DOWN:
                            inTouch = true;
                            dx = 0f;
                            dy = 0f;
                            scale = 1f;
                            isScale = false;
                            isScroll = false;
                            break;
                    }
                    return false;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Always returns true so that this view keeps getting the rest of the gesture after
            // ACTION_DOWN.
            detector.onTouchEvent(ev);
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            // The preview is drawn by the project dialog handler onto this canvas
            if (Newproec.wpv != null) {
                if (Newproec.wpv.hwnd != null) {
                    // The canvas is stored before WM_PAINT is sent, so the handler can draw only
                    // while onDraw is running.
                    Newproec.wpv.hwnd.canvas = canvas;
                    Newproec.ProjectDlg(hDlg, kedr.WM_PAINT, null, null);
                }
            }
        }

        private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolling is ignored while isScale is set; nothing in this class sets it.
                if (isScale) {
                    return true;
                }
                isScroll = true;
                // Keeps twice the largest step seen in each axis, sign included. For example, X
                // steps of 3, -5 and 4 set dx to 6, then -10, and dx stays -10.
                if (Analitic.fabs(distanceX) > Analitic.fabs(dx)) {
                    dx = 2 * distanceX;
                }
                if (Analitic.fabs(distanceY) > Analitic.fabs(dy)) {
                    dy = 2 * distanceY;
                }
                return true;
            }
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // The view scroll offset is added and the result divided by the scale and
                // truncated. A tap at (40.7, 12.2) with no scroll gives (40, 12).
                x = (int) ((event.getX() + getScrollX()) / mScaleFactor);
                y = (int) ((event.getY() + getScrollY()) / mScaleFactor);
                // The static wp and lp are overwritten on each tap; the WPARAM is empty and the
                // LPARAM carries the point, then the main view is redrawn.
                wp = new WPARAM();
                lp = graf.MAKELPARAM(x, y);
                Newproec.ProjectDlg(hDlg, kedr.WM_LBUTTONDOWN, wp, lp);
                Braromex.Main.UpdateView(null);
                return true;
            }

        }

    }

}
