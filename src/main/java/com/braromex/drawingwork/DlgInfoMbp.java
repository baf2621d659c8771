/*
 * Shows and edits the properties of a point picked in the current project window, inside an
 * Android fragment. onCreateView locks CritEvent, finds the element named by ideninfombp, picks a
 * layout, fills the shared ToolBsPu.sxyi through getcoin and builds a spinner with one entry per
 * sxyi element. Each spinner choice runs setChekBox, which copies the chosen point's flags and
 * dock address into the controls and stores its index in select. getCheckBox handles one control
 * change, mostly by writing the new state into that point. outexec applies the typed scale, angle
 * and mirror to the element when ParInsert is checked; sxyi and menulock are released in onDetach.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.nio.ByteBuffer;
import java.util.Locale;

import static com.braromex.drawingwork.Analitic.KOOR3F_;
import static com.braromex.drawingwork.ComDgn.comdgn;
import static com.braromex.drawingwork.ContextMenu.EnableWindow;
import static com.braromex.drawingwork.ContextMenu.GetDlgItem;
import static com.braromex.drawingwork.ContextMenu.GetTypDlg;
import static com.braromex.drawingwork.ContextMenu.iddInfoMbp;
import static com.braromex.drawingwork.Getparam.Scale;
import static com.braromex.drawingwork.Getparam.StringOf;
import static com.braromex.drawingwork.Getparam.atol;
import static com.braromex.drawingwork.Getparam.getDouble;
import static com.braromex.drawingwork.Getparam.memcpy;
import static com.braromex.drawingwork.Getparam.strfloat;
import static com.braromex.drawingwork.Getparam.trim;
import static com.braromex.drawingwork.Getparam.tscalshot;
import static com.braromex.drawingwork.Getparam.littleEndian;
import static com.braromex.drawingwork.Braromex.errmsg;
import static com.braromex.drawingwork.Braromex.mContext;
import static com.braromex.drawingwork.Braromex.menulock;
import static com.braromex.drawingwork.Braromex.msgInfo;
import static com.braromex.drawingwork.Braromex.msgInfoEx;
import static com.braromex.drawingwork.Braromex.noZeroDlg;
import static com.braromex.drawingwork.Braromex.standfragment;
import static com.braromex.drawingwork.Braromex.tabletSize;
import static com.braromex.drawingwork.Outproec.curpro;
import static com.braromex.drawingwork.Pak.pakr;
import static com.braromex.drawingwork.Pak.pakrun;
import static com.braromex.drawingwork.Render.findPSTL;
import static com.braromex.drawingwork.Setelem.delelem;
import static com.braromex.drawingwork.Setelem.getelem;
import static com.braromex.drawingwork.Setelem.getelemmbp;
import static com.braromex.drawingwork.Setelem.getnextelem;
import static com.braromex.drawingwork.Setelem.getpro;
import static com.braromex.drawingwork.Setelem.getwprepro;
import static com.braromex.drawingwork.Setelem.setelem;
import static com.braromex.drawingwork.Setprnt.invalidatembp;
import static com.braromex.drawingwork.ToolBsPu.InfoMbpKind;
import static com.braromex.drawingwork.ToolBsPu.Mx;
import static com.braromex.drawingwork.ToolBsPu.My;
import static com.braromex.drawingwork.ToolBsPu.NextSetMbp;
import static com.braromex.drawingwork.ToolBsPu.ideninfombp;
import static com.braromex.drawingwork.ToolBsPu.infombpkontout;
import static com.braromex.drawingwork.ToolBsPu.mbpinfx;
import static com.braromex.drawingwork.ToolBsPu.mbpinfy;
import static com.braromex.drawingwork.ToolBsPu.printinfombp;
import static com.braromex.drawingwork.ToolBsPu.transformpro;
import static com.braromex.drawingwork.ToolGraf.setcoordgraf;
import static com.braromex.drawingwork.graf.GetWindowText;
import static com.braromex.drawingwork.graf.SetWindowText;
import static com.braromex.drawingwork.graf.UpdateWnd;
import static com.braromex.drawingwork.qio.CritEvent;
import static com.braromex.drawingwork.qio.EnterCriticalSection;
import static com.braromex.drawingwork.qio.LeaveCriticalSection;
import static com.braromex.drawingwork.qio.bmbp;
import static com.braromex.drawingwork.qio.bpar;
import static com.braromex.drawingwork.qio.bpro;
import static com.braromex.drawingwork.qio.ie;
import static com.braromex.drawingwork.qio.ired;
import static com.braromex.drawingwork.qio.ltr;
import static com.braromex.drawingwork.qio.shortmes;

public class DlgInfoMbp extends Fragment {
    /**
     * Text unpacked from the project's type 42 parameter record by setChekBox; it is only set when
     * a point is shown, so the dock check in getCheckBox compares against the value from the last
     * shown point.
     */
    static String modul;
    /**
     * Set true by every constructor call and false in onDetach.
     */
    static boolean run;
    public String title;
    /**
     * The STL layout is chosen by onCreateView only while this is true; GetNextSTL clears it right
     * after construction.
     */
    static boolean first;
    /**
     * Dialog handle whose view is set once the inflated layout passes noZeroDlg; the enable, text
     * and check helpers below are given this handle.
     */
    public HWND hDlg = new HWND();
    public View vw;
    /**
     * Index into ToolBsPu.sxyi.mxy of the spinner entry last shown by setChekBox; getCheckBox uses
     * it to find which point to change.
     */
    public int select;

    /**
     * Resets the shared flags, so creating any instance turns first back on.
     */
    public DlgInfoMbp() {
        super();
        run = true;
        first = true;
        hDlg.typ = GetTypDlg(iddInfoMbp);
    }

    /**
     * Builds a dialog that skips the STL layout: the constructor sets first to true, and clearing
     * it afterwards makes onCreateView fall through to the other layouts.
     */
    public static DlgInfoMbp GetNextSTL() {
        DlgInfoMbp hDlg;
        hDlg = new DlgInfoMbp();
        first = false;
        return hDlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view only when a project window, its project, the identified point and the sxyi
     * entries are all found; otherwise it cleans up and may close the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prostru spro = null;
        wndproec wpro = null;
        mbpstru mbpMbp;
        int lay;

        // Returns before taking the lock, so a null inflater leaves menulock and CritEvent
        // untouched.
        if (inflater == null) return null;
        // Stays true until onDetach clears it.
        menulock = true;
        EnterCriticalSection(CritEvent);
        // Only a window with a live hwnd counts; otherwise spro stays null and the cleanup path
        // below runs.
        if ((wpro = getwprepro(curpro)) != null && wpro.hwnd != null) {
            spro = getpro(wpro.ap);
        }
        if (spro != null) {
            ToolBsPu.infombp(wpro, mbpinfx, mbpinfy);
            // Looks up the element whose identifier is ideninfombp in the project's ambp list; a
            // null result skips straight to the cleanup.
            mbpMbp = getelemmbp(ltr, spro.ambp(), ideninfombp, 0, bmbp);
            if (mbpMbp != null) {
                // Layout choice, e.g. a type 9 project always gets the 3D layout; another sketch
                // STL project gets the STL layout only when the point is neither fixSTP nor bezie
                // and first is true; everything else uses the tablet or phone layout by
                // tabletSize.
                if (spro.typ() == 9) {
                    lay = R.layout.fragment_infombp3d;
                } else {
                    if (spro.sketstl() && mbpMbp.fixSTP() == false && mbpMbp.bezie() == false && first) {
                        lay = R.layout.fragment_infombpstl;
                    } else if (tabletSize) {
                        lay = R.layout.fragment_infombp;
                    } else lay = R.layout.fragment_infombp_tel;
                }
                vw = inflater.inflate(lay, container, false);
                // On phones the root is stretched to the full parent width.
                if (!tabletSize) {
                    ViewGroup.LayoutParams lp = vw.getLayoutParams();
                    if (lp != null) {
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        vw.setLayoutParams(lp);
                    }
                }
                standfragment(vw);
                if (noZeroDlg(hDlg, vw)) {
                    hDlg.view = vw;
                    ((TextView) vw.findViewById(R.id.IDC_Info)).setText(msgInfo);
                    // When getcoin returns null, the view built so far is still returned after the
                    // cleanup below.
                    if ((ToolBsPu.sxyi = Newmbp.getcoin(wpro, spro, ideninfombp)) != null) {
                        // The success path releases the lock here and returns early, so the shared
                        // release below runs only on failure; each path leaves CritEvent exactly
                        // once.
                        LeaveCriticalSection(CritEvent);
                        // Only the tablet layout gets setparinsert here.
                        if (lay == R.layout.fragment_infombp) setparinsert(hDlg, spro, vw);
                        String[] items = new String[ToolBsPu.sxyi.nel];
                        // Labels are numbered only when there are several entries, e.g. with nel 3
                        // each label gets MSTR1335 formatted with (1,3), (2,3) and (3,3); a single
                        // entry shows the bare MSTR1334 label.
                        for (int i = 0; i < ToolBsPu.sxyi.nel; i++) {
                            items[i] = getString(R.string.MSTR1334);
                            if (ToolBsPu.sxyi.nel > 1) {
                                items[i] += String.format(Locale.getDefault(), getString(R.string.MSTR1335), i + 1, ToolBsPu.sxyi.nel);
                            }
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(Braromex.mContext,
                                android.R.layout.simple_spinner_item, items);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner spinner = vw.findViewById(R.id.IDD_InfoMbp);
                        spinner.setAdapter(adapter);
                        // The per-point controls are filled by the listener through setChekBox,
                        // not by onCreateView itself.
                        spinner.setSelection(0);
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                title = items[position];
                                setChekBox(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        return vw;
                    }
                }
            }
        }
        // Failure path: sxyi is released and, if no view was ever inflated, the fragment is
        // closed.
        LeaveCriticalSection(CritEvent);
        Newmbp.free(ToolBsPu.sxyi);
        if (vw == null) Braromex.Main.CloseFragment();   // no point chosen: nothing to show, the menus are freed on detach
        return vw;
    }

    /**
     * Reads the point at sxyi.mxy[cb].at into bmbp through ired, then mirrors it into the
     * controls; each findViewById is null-checked because a control may be absent from the chosen
     * layout.
     */
    void setChekBox(int cb) {
        wndproec wpro = null;
        prostru spro = null;
        long elem;
        mbpstru mbpMbp;
        ipdstru newIpd;
        TextView tView;

        wpro = getwprepro(curpro);
        EnterCriticalSection(CritEvent);
        if (wpro != null) spro = getpro(wpro.ap);
        if (spro != null) {
            elem = ired(ltr, ToolBsPu.sxyi.mxy[cb].at, bmbp);
            // ie is the status left by ired; any nonzero value skips all updates, but the lock is
            // still released at the end.
            if (ie == 0) {
                select = cb;
                // ired's return is used directly as the offset into bmbp.b, unlike outexec, which
                // subtracts bmbp.a from getelem's result.
                mbpMbp = new mbpstru(bmbp.b, (int) (elem));
                printinfombp(spro, mbpMbp);
                // Labels take msgInfo and msgInfoEx as they stand after printinfombp has run.
                if ((tView = vw.findViewById(R.id.IDC_Info)) != null) {
                    tView.setText(msgInfo);
                }
                if ((tView = vw.findViewById(R.id.IDC_InfoEx)) != null) {
                    tView.setText(msgInfoEx);
                }
                // Priority is editable only when getcoin found more than one entry.
                EnableWindow(GetDlgItem(hDlg, R.id.IDC_Priory), ToolBsPu.sxyi.nel > 1);
                if (ToolBsPu.sxyi.nel > 1) graf.CheckDlgButton(hDlg, R.id.IDC_Priory, mbpMbp.priory());
                CheckBox cBox;
                if ((cBox = vw.findViewById(R.id.IDC_Birka)) != null) cBox.setChecked(mbpMbp.birka());

                // App shows as checked only when app is set and nobld is not.
                if ((cBox = vw.findViewById(R.id.IDC_App)) != null) cBox.setChecked(
                        mbpMbp.app() && !mbpMbp.nobld());
                if ((cBox = vw.findViewById(R.id.IDC_Base)) != null) cBox.setChecked(mbpMbp.base());
                if ((cBox = vw.findViewById(R.id.IDC_NoMove)) != null) cBox.setChecked(mbpMbp.nomove());
                if ((cBox = vw.findViewById(R.id.IDC_Priory)) != null) cBox.setChecked(mbpMbp.priory());

                EditText ip;
                if ((cBox = vw.findViewById(R.id.IDC_Dock)) != null) {
                    ip = vw.findViewById(R.id.IDC_ip);
                    // Dock address: first the project's type 42 record is unpacked into modul,
                    // then the type 40 record whose et matches this point is unpacked into the ip
                    // box; both scans start from elem 0, and if no type 40 record matches, the box
                    // keeps its earlier text.
                    if (mbpMbp.bezie() == false) {
                        cBox.setChecked(mbpMbp.dock());
                        newIpd = new ipdstru(bpar.b, 0);
                        elem = 0;
                        while ((elem = getnextelem(ltr, spro.apar(), elem, bpar)) != 0) {
                            // newIpd is re-pointed at each element by its offset from bpar.a
                            // rather than allocated anew.
                            newIpd.m = (int) (elem - bpar.a);
                            if (newIpd.typ() == 42) {
                                char[] sz;
                                // sz holds three chars per record byte for pakrun's output.
                                pakrun(newIpd.len() - 8, newIpd.ip(), sz = new char[newIpd.len() * 3],
                                        sz.length, 1);
                                modul = Getparam.trim(StringOf(sz));
                                break;
                            }
                        }
                        elem = 0;
                        while ((elem = getnextelem(ltr, spro.apar(), elem, bpar)) != 0) {
                            newIpd.m = (int) (elem - bpar.a);
                            if (newIpd.typ() == 40 && newIpd.et() == mbpMbp.et()) break;
                        }
                        if (elem != 0) {
                            char[] sz;
                            pakrun(newIpd.len() - 8, newIpd.ip(), sz = new char[newIpd.len() * 3],
                                    sz.length, 1);
                            ip.setText(Getparam.trim(StringOf(sz)));
                        }
                    } else {
                        // Bezie points cannot be docked, so both controls are disabled.
                        cBox.setEnabled(false);
                        ip.setEnabled(false);
                    }
                }
                RadioButton radioButton;
                if ((radioButton = vw.findViewById(R.id.IDC_LenRout)) != null) {
                    // Route length is offered only when the project has an akon contour and nobld
                    // is set; otherwise the shared InfoMbpKind is forced back to coordinate mode.
                    if (spro.akon() == 0 || spro.nobld() == false) {
                        InfoMbpKind = false;
                        radioButton.setEnabled(false);
                    } else radioButton.setEnabled(true);
                }
                if ((radioButton = vw.findViewById(R.id.IDC_CoordMbp)) != null) {
                    // The two radios are set together from InfoMbpKind; in route mode
                    // infombpkontout recomputes the info for this point.
                    if (InfoMbpKind == false) {
                        radioButton.setChecked(true);
                        radioButton = vw.findViewById(R.id.IDC_LenRout);
                        radioButton.setChecked(false);
                    } else {
                        radioButton.setChecked(false);
                        radioButton = vw.findViewById(R.id.IDC_LenRout);
                        radioButton.setChecked(true);
                        infombpkontout(spro, mbpMbp);
                    }
                }

                // For bezie points base and nomove are locked and InfoEx is replaced with
                // MSTR1333, overriding the text set above.
                if ((cBox = vw.findViewById(R.id.IDC_Base)) != null) {
                    if (mbpMbp.bezie()) {
                        cBox.setEnabled(false);
                        cBox = vw.findViewById(R.id.IDC_NoMove);
                        cBox.setEnabled(false);
                        tView=vw.findViewById(R.id.IDC_InfoEx);
                        tView.setText(R.string.MSTR1333);
                    }
                }
                // On tablets the transform controls start disabled until ParInsert is checked in
                // getCheckBox.
                if (tabletSize) {
                    for (int i = 0; i < trans.length; i++) {
                        EnableWindow(GetDlgItem(hDlg, trans[i]), false);
                    }
                }
                if(mbpMbp.bezie())
                {
                    EnableWindow(GetDlgItem(hDlg, R.id.IDC_Hang), false);
                    EnableWindow(GetDlgItem(hDlg, R.id.IDC_Bangle), false);
                    SetWindowText(GetDlgItem(hDlg, R.id.IDC_InfoHang), R.string.MSTR1333);
                }else {
                    // Hang and bangle controls are filled only for sketch STL projects; with
                    // bangle set the stored hang is formatted by strfloat, otherwise 0 is shown.
                    if (spro.nosketch() == false && spro.sketstl()) {
                        if (mbpMbp.bangle()) {
                            char[] str = new char[32];
                            strfloat(str, mbpMbp.hang());
                            SetWindowText(GetDlgItem(hDlg, R.id.IDC_Hang), str);
                            SetWindowText(GetDlgItem(hDlg, R.id.IDC_Bangle), R.string.MSTR1322);
                            SetWindowText(GetDlgItem(hDlg, R.id.IDC_InfoHang), R.string.MSTR1329);
                            if (mbpMbp.nomap()) graf.CheckDlgButton(hDlg, R.id.IDC_NoMap, true);
                        } else {
                            SetWindowText(GetDlgItem(hDlg, R.id.IDC_Hang), "0");
                            SetWindowText(GetDlgItem(hDlg, R.id.IDC_Bangle), R.string.MSTR1323);
                            SetWindowText(GetDlgItem(hDlg, R.id.IDC_InfoHang), R.string.MSTR1328);
                        }
                    }
                }
                // Showing another point drops any settings captured through IDC_Next.
                NextSetMbp = null;
            }
        }
        LeaveCriticalSection(CritEvent);
    }

    /**
     * Resets the insert controls to an identity transform (scale 1 by 1, angle 0°) and shows the
     * project size, e.g. cxyG values 200 and 100 with a Scale entry of 0.5 give 100 and 50,
     * followed by the unit name for ltr.head.scale. The transform controls are disabled at the end
     * even when spro is null.
     */
    static void setparinsert(HWND hDlg, prostru spro, View vw) {
        CheckBox cBox;
        EditText tBox;
        if (spro != null) {
            cBox = vw.findViewById(R.id.IDC_ParInsert);
            cBox.setEnabled(true);
            tBox=vw.findViewById(R.id.IDC_ZoomX);
            tBox.setText("1");
            tBox=vw.findViewById(R.id.IDC_ZoomY);
            tBox.setText("1");
            tBox=vw.findViewById(R.id.IDC_Corn);
            tBox.setText("0°");
            TextView tv;
            if ((tv = vw.findViewById(R.id.IDC_DimenVie)) != null) {
                tv.setText( mContext.getString(R.string.IDC_DimenVie)+"\n"+strfloat(spro.cxyG(0)
                        *Scale[ltr.head.scale])+" x "+strfloat(spro.cxyG(1)
                        *Scale[ltr.head.scale])+" "+ mContext.getString(tscalshot[ltr.head.scale]));
            }
        }
        for (int i = 0; i < trans.length; i++) {
            EnableWindow(GetDlgItem(hDlg, trans[i]), false);
        }
    }

    /**
     * Controls of the insert transform; they are enabled only while ParInsert is checked.
     */
    static final int[] trans = {
            R.id.IDC_ZoomX, R.id.IDC_ZoomY, R.id.IDC_Corn, R.id.IDC_Invers,
    };


    /**
     * Applies the control cb, a view id, to the shown point; nothing happens when no project
     * window or no identified element is active.
     */
    public void getCheckBox(int cb) {
        prostru spro = null;
        wndproec wpro = null;
        long elem;
        mbpstru mbpMbp, mbpl;
        CheckBox cBox = null;
        EditText tBox;
        View vx = null;
        int t;

        if (curpro == 0) return;
        if (ideninfombp == 0) return;
        EnterCriticalSection(CritEvent);
        if (cb != R.id.IDC_ParInsert) {
            // Bangle is a toggle driven by the stored flag, so its control is not read; for the
            // others ch is the control's new checked state.
            boolean ch = false;
            if (cb == R.id.IDC_Bangle) {
            } else {
                if (cb == R.id.IDC_CoordMbp || cb == R.id.IDC_LenRout) {
                    RadioButton rad;
                    rad = vw.findViewById(cb);
                    ch = rad.isChecked();
                } else {
                    cBox = vw.findViewById(cb);
                    ch = cBox.isChecked();
                }
            }
            // The point is found by walking the ambp list until its et equals that of the spinner
            // entry; if the list runs out, mbpMbp stays null and no case runs.
            if ((wpro = getwprepro(curpro)) != null && (spro = getpro(wpro.ap)) != null) {
                mbpl = null;
                mbpMbp = null;
                do {
                    if ((mbpMbp = getnextelem(ltr, spro.ambp(), mbpl, bmbp)) == null) break;
                    mbpl = mbpMbp;
                } while (ToolBsPu.sxyi.mxy[select].et != mbpMbp.et());

                if (mbpMbp != null) {
                    actions:
                    switch (cb) {
                        case R.id.IDC_Base:
                            mbpMbp.base(ch);
                            break;
                        // While IDC_Next is on, changes to birka, nomove, bangle, hang and nomap
                        // are also copied into NextSetMbp.
                        case R.id.IDC_Birka:
                            mbpMbp.birka(ch);
                            if (NextSetMbp != null) NextSetMbp.birka = mbpMbp.birka();
                            break;
                        case R.id.IDC_App:
                            mbpMbp.app(ch);
                            break;
                        case R.id.IDC_NoMove:
                            mbpMbp.nomove(ch);
                            if (NextSetMbp != null) NextSetMbp.nomove = mbpMbp.nomove();
                            break;
                        case R.id.IDC_Next:
                            // Checking Next snapshots this point's flags and hang into NextSetMbp;
                            // unchecking discards them.
                            if (ch) {
                                if (NextSetMbp == null) NextSetMbp = new nextsetmbp();
                                NextSetMbp.birka = mbpMbp.birka();
                                NextSetMbp.app = mbpMbp.app();
                                NextSetMbp.nomove = mbpMbp.nomove();
                                NextSetMbp.bangle = mbpMbp.bangle();
                                NextSetMbp.nomap = mbpMbp.nomap();
                                NextSetMbp.hang = mbpMbp.hang();
                            } else NextSetMbp = null;
                            break;
                        case R.id.IDC_Priory:
                            mbpMbp.priory(ch);
                            break;
                        case R.id.IDC_Bangle: {
                            // An undo step is saved and the project and window are marked changed
                            // before the flag flips.
                            Newpage.saveundon(true, R.string.PSTR1579, mbpMbp.et());
                            wndproec wPro;
                            if ((wPro = getwprepro(curpro)) == null) break;
                            prostru sPro;
                            if ((sPro = getpro(wPro.ap)) == null) break;
                            sPro.chang(true);
                            wPro.chang = true;
                            mbpMbp.bangle(!mbpMbp.bangle());
                            if (NextSetMbp != null) NextSetMbp.bangle = mbpMbp.bangle();
                            // Turning bangle on takes hang from the Hang box via atol and enables
                            // NoMap; turning it off also clears nomap and disables NoMap.
                            if (mbpMbp.bangle()) {
                                char[] sz = new char[32];
                                GetWindowText(GetDlgItem(hDlg, R.id.IDC_Hang), sz, sz.length);
                                mbpMbp.hang(atol(sz));
                                if (NextSetMbp != null) NextSetMbp.hang = mbpMbp.hang();
                                SetWindowText(GetDlgItem(hDlg, cb), R.string.MSTR1322);
                                SetWindowText(GetDlgItem(hDlg, R.id.IDC_InfoHang), R.string.MSTR1329);
                                EnableWindow(GetDlgItem(hDlg, R.id.IDC_NoMap), true);
                                if (mbpMbp.nomap()) graf.CheckDlgButton(hDlg, R.id.IDC_NoMap, true);
                            } else {
                                SetWindowText(GetDlgItem(hDlg, cb), R.string.MSTR1323);
                                SetWindowText(GetDlgItem(hDlg, R.id.IDC_InfoHang), R.string.MSTR1328);
                                graf.CheckDlgButton(hDlg, R.id.IDC_NoMap, false);
                                EnableWindow(GetDlgItem(hDlg, R.id.IDC_NoMap), false);
                                mbpMbp.nomap(false);
                            }
                            // With bangle on, a vertical segment from z 0 to z -1 through the
                            // point's xp, yp is passed to findPSTL; on success the old position is
                            // invalidated, the point moves to the x, y found in coor[1] and is
                            // marked border, and its nominal, info and coordinate graph are
                            // refreshed.
                            if (mbpMbp.bangle()) {
                                KOOR3F[] coor = KOOR3F_(2);
                                stdstru stdStru = new stdstru(littleEndian(ByteBuffer.allocate(stdstru.size)), 0);
                                coor[0].x = coor[1].x = (float) mbpMbp.xp();
                                coor[0].y = coor[1].y = (float) mbpMbp.yp();
                                coor[0].z = 0;
                                coor[1].z = -1.0F;
                                if (findPSTL(wPro, stdStru, mbpMbp, coor)) {
                                    EnterCriticalSection(CritEvent);
                                    invalidatembp(wPro, mbpMbp);
                                    mbpMbp.x(mbpMbp.xp(coor[1].x));
                                    mbpMbp.y(mbpMbp.yp(coor[1].y));
                                    mbpMbp.border(true);
                                    ToolRNet.setnewnominal(sPro, mbpMbp.et(), false, true);
                                    printinfombp(sPro, mbpMbp);
                                    printinfombp(sPro, mbpMbp);
                                    setcoordgraf(sPro, false);
                                    LeaveCriticalSection(CritEvent);
                                }
                            }
                            // Runs on every toggle, whether bangle ended on or off.
                            Menuexec.setmenugray(R.id.IDM_Chart);
                        }
                        break;
                        case R.id.IDC_Dock: {
                            EditText ip = vw.findViewById(R.id.IDC_ip);
                            mbpMbp.dock(ch);
                            // An empty ip box cannot be docked: MSG_ip is shown and both flag and
                            // box are reset, so the save below takes the undock branch.
                            if (ch && ip != null) {
                                if (ip.getText().toString().isEmpty()) {
                                    shortmes(R.string.MSG_ip);
                                    mbpMbp.dock(false);
                                    cBox.setChecked(false);
                                }
                            }
                            if (mbpMbp.dock()) {
                                char sz[] = new char[34];

                                // The address is compared and stored trimmed and in lower case.
                                String str = Getparam.trim(StringOf(ip != null ? ip.getText().toString().toCharArray() : null)).toLowerCase();
                                ipdstru newIpd = new ipdstru(bpar.b, 0);
                                prostru ppro = null;
                                // Every project except types 7, 9 and 11 is checked for a
                                // duplicate address; another type 40 record holding the same text
                                // fails the dock with MSTR988 and leaves the switch through break
                                // actions, so nothing is saved and the dock count is not updated.
                                while ((ppro = getnextelem(ltr, ltr.head.pro, ppro, bpro)) != null) {
                                    if (ppro.typ() != 7 && ppro.typ() != 9 && ppro.typ() != 11) {
                                        elem = 0;
                                        while ((elem = getnextelem(ltr, ppro.apar(), elem, bpar)) != 0) {
                                            newIpd.m = (int) (elem - bpar.a);
                                            // Breaking on a type 42 record with a different module
                                            // text leaves elem nonzero, which makes the continue
                                            // below skip the project; a project with no type 42
                                            // record is still checked.
                                            if (newIpd.typ() == 42) {
                                                pakrun(newIpd.len() - 8, newIpd.ip(), sz, 32, 1);
                                                if (trim(StringOf(sz)).equals(modul) == false) break;
                                            }
                                        }
                                        // a project of another module is not checked
                                        if (elem != 0) continue;
                                        // elem is 0 here, so the scan restarts at the first
                                        // record.
                                        while ((elem = getnextelem(ltr, ppro.apar(), elem, bpar)) != 0) {
                                            newIpd.m = (int) (elem - bpar.a);
                                            if (newIpd.typ() == 40) {
                                                // Records with the same et as this point are not
                                                // counted as duplicates.
                                                if (newIpd.et() == mbpMbp.et()) continue;
                                                // pakrun's return marks the end of the text; sz has
                                                // two spare chars beyond the 32 allowed.
                                                sz[pakrun(newIpd.len() - 8, newIpd.ip(), sz, 32, 1)] = '\0';
                                                String mstr = trim(StringOf(sz)).toLowerCase();
                                                if (str.equals(mstr)) {
                                                    errmsg.str[errmsg.ns++] = mstr;
                                                    comdgn(R.string.MSTR988);
                                                    mbpMbp.dock(false);
                                                    break actions;
                                                }
                                            }
                                        }
                                    }
                                }

                                // Saving replaces the point's type 40 record: an existing one is
                                // copied into a 40-byte buffer and deleted, otherwise a new one is
                                // started with this et and type 40; the packed address is then set
                                // and the record is written back with setelem.
                                if ((spro = getpro(wpro.ap)) != null) {
                                    elem = 0;
                                    newIpd = new ipdstru(bpar.b, 0);
                                    while ((elem = getnextelem(ltr, spro.apar(), elem, bpar)) != 0) {
                                        newIpd.m = (int) (elem - bpar.a);
                                        if (newIpd.typ() == 40 && newIpd.et() == mbpMbp.et()) break;
                                    }
                                    ipdstru ipdS = new ipdstru(littleEndian(ByteBuffer.allocate(40)), 0);
                                    if (elem != 0) {
                                        memcpy(ipdS.b, newIpd.b, newIpd.m, newIpd.len());
                                        delelem(ltr, spro, elem, bpar);
                                    } else {
                                        ipdS.et(mbpMbp.et());
                                        ipdS.typ(40);
                                    }
                                    int[] sztd = new int[32];
                                    // pakr packs the address into sztd; the length stored in the
                                    // record is the value returned by ip(sztd).
                                    pakr(str.length(), str.toCharArray(), sztd, sztd.length, 1);
                                    ipdS.len(ipdS.ip(sztd));
                                    setelem(ltr, spro, ipdS, bpar);
                                } else break;
                            } else {
                                // Undocking removes the first type 40 record matching this point's
                                // et.
                                ipdstru newIpd = new ipdstru(bpar.b, 0);
                                elem = 0;
                                while ((elem = getnextelem(ltr, spro.apar(), elem, bpar)) != 0) {
                                    newIpd.m = (int) (elem - bpar.a);
                                    if (newIpd.typ() == 40 && newIpd.et() == mbpMbp.et()) {
                                        delelem(ltr, spro, elem, bpar);
                                        break;
                                    }
                                }
                            }
                            // The project counts as docked only with more than two docked points,
                            // e.g. 3 docked points set it, 2 clear it.
                            int ne = 0;
                            mbpl = null;
                            while ((mbpl = getnextelem(ltr, spro.ambp(), mbpl, bmbp)) != null) if (mbpl.dock()) ne++;

                            spro.dock(ne>2);
                        }
                        break;
                        // Coordinate mode recomputes the window's info before printing.
                        case R.id.IDC_CoordMbp:
                            InfoMbpKind = false;
                            ToolBsPu.infombp(getwprepro(curpro), mbpinfx, mbpinfy);
                            printinfombp(spro, mbpMbp);
                            break;
                        case R.id.IDC_LenRout:
                            InfoMbpKind = true;
                            infombpkontout(spro, mbpMbp);
                            break;
                        // setmapfixSTP and the NextSetMbp copy are skipped only when bangle and
                        // nomap are both set after the change.
                        case R.id.IDC_NoMap:
                            mbpMbp.nomap(ch);
                            if (!mbpMbp.bangle() || !mbpMbp.nomap()) {
                                ToolBsPu.setmapfixSTP(mbpMbp.et());
                                if (NextSetMbp != null) NextSetMbp.nomap = mbpMbp.nomap();
                            }
                            break;
                    }
                }
            }
        }
        else //cb==IDC_ParInsert
        {
            // ParInsert: on tablets the checkbox and transform controls are in this view;
            // otherwise they belong to DlgInfoMbpAffPro's dialog, and nothing is done if it is not
            // open.
            if (tabletSize) {
                cBox = vw.findViewById(cb);
                if (cBox.isChecked()) vx = vw;
                for (t = 0; t < trans.length; t++) {
                    EnableWindow(GetDlgItem(hDlg, trans[t]), cBox.isChecked());
                }
            } else {
                if (DlgInfoMbpAffPro.hDlg != null) {
                    cBox = DlgInfoMbpAffPro.hDlg.view.findViewById(cb);
                    if (cBox.isChecked()) vx = DlgInfoMbpAffPro.hDlg.view;
                    for (t = 0; t < trans.length; t++) {
                        EnableWindow(GetDlgItem(DlgInfoMbpAffPro.hDlg, trans[t]), cBox.isChecked());
                    }
                }
            }
            // Checking the box resets the transform fields to identity; unchecking leaves the
            // typed values.
            if (vx != null) {
                tBox = vx.findViewById(R.id.IDC_ZoomX);
                tBox.setText("1");
                tBox = vx.findViewById(R.id.IDC_ZoomY);
                tBox.setText("1");
                tBox = vx.findViewById(R.id.IDC_Corn);
                tBox.setText("0°");
            }
        }
        LeaveCriticalSection(CritEvent);
    }

    /**
     * Applies the typed transform to the point named by ideninfombp, only when ParInsert is
     * checked in the given dialog.
     */
    public void outexec(HWND hDlg) {
        prostru spro = null;
        wndproec wpro = null;
        long elem;
        CheckBox checkBox;
        EditText tb;

        if (hDlg == null || hDlg.view == null) return;
        if ((checkBox = hDlg.view.findViewById(R.id.IDC_ParInsert)) == null || checkBox.isChecked() == false) return;
        EnterCriticalSection(CritEvent);
        if ((wpro = getwprepro(curpro)) != null) {
            spro = getpro(wpro.ap);
        }
        if (spro != null) {
            elem = getelem(ltr, spro.ambp(), ideninfombp, 0, bmbp);
            if (elem != 0) {
                // getelem's result is turned into an offset by subtracting bmbp.a.
                mbpstru mbpMbp = new mbpstru(bmbp.b, (int) (elem - bmbp.a));
                tb=hDlg.view.findViewById(R.id.IDC_ZoomX);
                // Mx and My are written to shared ToolBsPu fields, not locals; getDouble is given
                // 0 as its default.
                Mx = getDouble(tb.getText().toString(), 0);
                tb=hDlg.view.findViewById(R.id.IDC_ZoomY);
                My = getDouble(tb.getText().toString(), 0);
                tb=hDlg.view.findViewById(R.id.IDC_Corn);
                double alfa = getDouble(tb.getText().toString(),0);
                checkBox=hDlg.view.findViewById(R.id.IDC_Invers);
                // Invers passes -1.0 as the last factor, otherwise +1.0.
                transformpro(spro, mbpMbp, Mx, My, alfa, checkBox.isChecked() ? -1.0 : +1.0);
            }
        }
        LeaveCriticalSection(CritEvent);
        // Redraw happens after the lock is released and whenever a window was found, even if no
        // element was transformed.
        if (wpro != null) {
            graf.InvalidateRect(wpro.hwnd, null, true);
            UpdateWnd(wpro.hwnd);
        }
    }

    /**
     * Undoes onCreateView's setup: frees sxyi, unlocks the menus and clears run.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Newmbp.free(ToolBsPu.sxyi);
        menulock = false;
        run = false;
    }
}
