package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class ToolGraf {
    /**
     * Zero means no pleat is selected; handlers that test it skip the lookup.
     */
    static long akoninfo;

    static int MPleat(HWND hdlg, int uMsg, WPARAM wParam, LPARAM lParam) {
        char[] lpstr = new char[260];
        int[] idwpl = {R.id.IDC_WidthBeg, R.id.IDC_WidthEnd};
        pltstru lppl;
        closeDialog:
        {
            // Running off the end of this block, or break unlock, leaves the critical section this
            // handler entered, then closes the dialog.
            unlock:
            {
                if (uMsg == 1) {
                    // dialog initialization
                    qio.EnterCriticalSection(qio.CritEvent);
                    if (akoninfo != 0L) lppl = pltstru.pltstru_(Setelem.elem(qio.ltr, akoninfo, qio.bkon));
                    else lppl = null;
                    if (lppl != null) {
                        prostru prpl = Setelem.getepro(Outproec.curpro);
                        if (prpl != null) {
                            if (lppl.ne() != 0) {
                                linstru linpl = Setelem.getelemlin(qio.ltr, prpl.agrf(), lppl.ed(0), 0L, qio.bgrf);
                                if (linpl != null) {
                                    // A pleat must consist of exactly one line of type 1; anything
                                    // else is reported and deleted. With no element or no line, it
                                    // is deleted without a message.
                                    if (lppl.ne() == 1 && linpl.typg() == 1) {
                                        long[] pl = new long[2];
                                        for (int i = 0; i < 2; i++) {
                                            pl[i] = linpl.pi(i);
                                        }
                                        long ed_pl = linpl.ed();
                                        long ek_pl = lppl.ek();
                                        // look for another pleat on the same line
                                        pltstru kn = null;
                                        // Another type-6 contour on the same first line with a
                                        // different ek means a second pleat on that line; it is
                                        // reported and this pleat is deleted.
                                        do {
                                            kn = Setelem.getnextelem(qio.ltr, prpl.akon(), kn, qio.bkon);
                                        } while (kn != null && (kn.typk() != 6 || kn.ek() == ek_pl || kn.ed(0) != ed_pl));
                                        if (kn != null) {
                                            ComDgn.comdgn(R.string.MSTR1509);
                                        } else {
                                            // a contour line touching the pleat line must not carry a pleat
                                            linstru linfind = null;
                                            while (true) {
                                                linfind = Setelem.getnextelem(qio.ltr, prpl.agrf(), linfind, qio.bgrf);
                                                if (linfind == null) break;
                                                if (linfind.typg() == 1 && linfind.ed() != ed_pl && linfind.kont()) {
                                                    for (int i = 0; i < 2; i++) {
                                                        nextEnd:
                                                        for (int l = 0; l < 2; l++) {
                                                            if (linfind.pi(i) == pl[l]) {
                                                                pltstru knfind = null;
                                                                do {
                                                                    knfind = Setelem.getnextelem(qio.ltr, prpl.akon(),
                                                                            knfind, qio.bkon);
                                                                    // No pleat sits on this touching line, so go on to
                                                                    // the next end.
                                                                    if (knfind == null) continue nextEnd;
                                                                } while (knfind.typk() != 6
                                                                        || knfind.ed(0) != linfind.ed());
                                                                ComDgn.comdgn(R.string.MSTR1508);
                                                                graf.PostMessage(hdlg, 3,
                                                                        graf.MAKEWPARAM(R.id.IDC_Delet, 0),
                                                                        graf.MAKELPARAM(ContextMenu.GetDlgItem(hdlg,
                                                                                R.id.IDC_Delet)));
                                                                return 1;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            MasterAp.setsizemaster(hdlg, 0);
                                            Sendstat.hitslip(1);
                                            // The pleat is looked up again after the two calls
                                            // above, and the handler returns if it is no longer
                                            // found.
                                            lppl = pltstru.pltstru_(Setelem.elem(qio.ltr, akoninfo, qio.bkon));
                                            if (lppl == null) {
                                                return 1;
                                            }
                                            // The contour name is six characters; position 6
                                            // terminates it.
                                            Getparam.memcpy(lpstr, lppl.nam(), 6);
                                            lpstr[6] = 0;
                                            graf.SetWindowText(ContextMenu.GetDlgItem(hdlg, R.id.IDC_NamKont), lpstr);
                                            lppl.beg(true);
                                            lppl.end(true);
                                            setcheckpleat(hdlg, lppl.side1(), lppl.side2());
                                            for (int i = 0; i < 3; i++) {
                                                HWND hwnd = ContextMenu.GetDlgItem(hdlg, idwpl[i]);
                                                Model.setlistvar(MPleat.listVar, MPleat.itemVar);
                                                lpstr[0] = 0;
                                                switch (i) {
                                                    case 0 -> {
                                                        Getparam.strfloat(lpstr, lppl.wid1());
                                                        Draftrnt.namevarcat(lppl.ev1(), lpstr);
                                                        if (lppl.beg()) graf.CheckDlgButton(hdlg, R.id.IDC_WidthBeg, true);
                                                        else if (lppl.deep()) {
                                                            ContextMenu.EnableWindow(hwnd, false);
                                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdlg,
                                                                    R.id.IDC_WidthBeg), false);
                                                        }
                                                    }
                                                    case 1 -> {
                                                        Getparam.strfloat(lpstr, lppl.wid2());
                                                        Draftrnt.namevarcat(lppl.ev2(), lpstr);
                                                        if (lppl.end()) graf.CheckDlgButton(hdlg, R.id.IDC_WidthEnd, true);
                                                        else if (lppl.deep()) {
                                                            ContextMenu.EnableWindow(hwnd, false);
                                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdlg,
                                                                    R.id.IDC_WidthBeg), false);
                                                        }
                                                    }
                                                    case 2 -> {
                                                        if (lppl.beg() && lppl.end()) ContextMenu.EnableWindow(hwnd, false);
                                                        else if (!lppl.beg()) {
                                                            Getparam.strfloat(lpstr, lppl.wid1());
                                                            Draftrnt.namevarcat(lppl.ev1(), lpstr);
                                                        } else if (!lppl.end()) {
                                                            Getparam.strfloat(lpstr, lppl.wid2());
                                                            Draftrnt.namevarcat(lppl.ev2(), lpstr);
                                                        }
                                                    }
                                                }
                                            }
                                            // Only scale values below 7 get a short label;
                                            // otherwise the field is left as it is.
                                            if (qio.ltr.head.scale < 7)
                                                graf.SetWindowText(ContextMenu.GetDlgItem(hdlg, R.id.IDC_Scale),
                                                        Getparam.tscalshot[qio.ltr.head.scale]);
                                            // When no extreme points are found for the pleat, the
                                            // dialog is closed instead of being shown.
                                            if (extrempointpleat(Setelem.getepro(Outproec.curpro),
                                                    new konstru(lppl.b, lppl.m), Newmbp.BegExtrem, Newmbp.EndExtrem))
                                                break unlock;
                                            wndproec lpwp = Setelem.getwprepro(Outproec.curpro);
                                            Outproec.NoUpdateWndProc = false;
                                            qio.LeaveCriticalSection(qio.CritEvent);
                                            if (lpwp != null) graf.InvalidateRect(lpwp.hwnd, null, true);
                                            return 1;
                                        }
                                    } else {
                                        ComDgn.comdgn(R.string.MSTR1507);
                                    }
                                }
                            }
                            // Every rejected pleat ends here: an IDC_Delet command is queued so
                            // deletion goes through the command path.
                            graf.PostMessage(hdlg, 3, graf.MAKEWPARAM(R.id.IDC_Delet, 0),
                                    graf.MAKELPARAM(ContextMenu.GetDlgItem(hdlg, R.id.IDC_Delet)));
                            return 1;
                        }
                    }
                } else if (uMsg == 3) {
                    // command from a dialog control
                    command:
                    switch (wParam.LOWORD) {
                        // Deep pleats close without the width checks.
                        case R.id.IDCANCEL, R.id.IDOK -> {
                            lppl = pltstru.pltstru_(Setelem.elem(qio.ltr, akoninfo, qio.bkon));
                            if (lppl != null && !lppl.deep()) {
                                long_[] extreme = new long_[2];
                                KOORD[] pl = new KOORD[2];
                                Analitic.KOORD_(pl);
                                // When neither width passes the bcmp check against 0.0, the
                                // message is shown and the dialog stays open.
                                if (!Analitic.bcmp(lppl.wid1(), 0.0) && !Analitic.bcmp(lppl.wid2(), 0.0)) {
                                    ComDgn.comdgn(R.string.MSTR1510);
                                    break command;
                                }
                                prostru prpl = Setelem.getepro(Outproec.curpro);
                                konstru kn = new konstru(lppl.b, lppl.m);
                                if (!extrempointpleat(prpl, kn, extreme[0], extreme[1])) {
                                    int i;
                                    for (i = 0; i < 2; i++) {
                                        mbpstru mbpinfo = Setelem.getelemmbp(qio.ltr, prpl.ambp(),
                                                extreme[i].ax, 0L, qio.bmbp);
                                        if (mbpinfo == null) break;
                                        pl[i].x = mbpinfo.xp();
                                        pl[i].y = mbpinfo.yp();
                                    }
                                    // Runs only if both extreme points were found. The ends must
                                    // be at least as far apart as the widths differ: with widths 5
                                    // and 2, a distance under 3 keeps the dialog open.
                                    if (i >= 2 && Analitic.radius(pl[0], pl[1])
                                            < Analitic.fabs(lppl.wid1() - lppl.wid2())) {
                                        ComDgn.comdgn(R.string.MSTR1505);
                                        break command;
                                    }
                                }
                            }
                            // OK and Cancel never entered the critical section, so this skips the
                            // LeaveCriticalSection at the end of the unlock block and goes
                            // straight to closing.
                            break closeDialog;
                        }
                        case R.id.IDC_BegLeft, R.id.IDC_BegRight, R.id.IDC_Delet, R.id.IDC_EndLeft,
                                R.id.IDC_EndRight, R.id.IDC_WidthBeg, R.id.IDC_WidthEnd -> {
                            // handled below under the critical section
                        }
                        case R.id.IDC_NamKont -> {
                            lpstr[0] = 0;
                            // Up to 8 characters are read, but only the first six are kept and
                            // then trimmed.
                            graf.GetWindowText(lParam.hwnd, lpstr, 8);
                            lpstr[6] = 0;
                            Getparam.delbel(6, lpstr);
                            // When getkontname accepts the typed name, the field is reset to the
                            // pleat's stored name.
                            if ((lpstr[0] != 0) && MasterAp.getkontname(lpstr, null, null) && akoninfo != 0L) {
                                lppl = pltstru.pltstru_(Setelem.elem(qio.ltr, akoninfo, qio.bkon));
                                if (lppl != null) {
                                    Getparam.memcpy(lpstr, lppl.nam(), 6);
                                    lpstr[6] = 0;
                                }
                            }
                            graf.SetWindowText(ContextMenu.GetDlgItem(hdlg, R.id.IDC_NamKont), lpstr);
                            return 1;
                        }
                        default -> {
                            return 0;
                        }
                    }
                    qio.EnterCriticalSection(qio.CritEvent);
                    if (akoninfo != 0L) lppl = pltstru.pltstru_(Setelem.elem(qio.ltr, akoninfo, qio.bkon));
                    else lppl = null;
                    if (lppl != null) {
                        switch (wParam.LOWORD) {
                            case R.id.IDC_BegLeft -> {
                                // Each Left/Right button pair drives a single flag: Left stores
                                // the button's reply, Right stores its negation.
                                lppl.side1(graf.SendMessage(lParam.hwnd, 22, null, null));
                                setcheckpleat(hdlg, lppl.side1(), lppl.side2());
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                            case R.id.IDC_BegRight -> {
                                lppl.side1(!graf.SendMessage(lParam.hwnd, 22, null, null));
                                setcheckpleat(hdlg, lppl.side1(), lppl.side2());
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                            case R.id.IDC_Delet -> {
                                // No return here: after deletion control leaves the switch and
                                // reaches the shared exit, which leaves the critical section and
                                // closes the dialog.
                                wndproec lpwp = Setelem.getwprepro(Outproec.curpro);
                                if (lpwp != null) delkontur(lpwp, new konstru(lppl.b, lppl.m), false);
                            }
                            case R.id.IDC_EndLeft -> {
                                lppl.side2(graf.SendMessage(lParam.hwnd, 22, null, null));
                                setcheckpleat(hdlg, lppl.side1(), lppl.side2());
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                            case R.id.IDC_EndRight -> {
                                lppl.side2(!graf.SendMessage(lParam.hwnd, 22, null, null));
                                setcheckpleat(hdlg, lppl.side1(), lppl.side2());
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                            case R.id.IDC_WidthBeg, R.id.IDC_WidthEnd -> {
                                graf.GetWindowText(lParam.hwnd, lpstr, 260);
                                double dl;
                                // Without a '{' after the first character, the variable index is
                                // reset to 0.
                                if (Getparam.strchr(lpstr, '{') <= 0) ToolRNet.nvar.i = 0;
                                // A blank field stores width 0. Otherwise the absolute nominal
                                // value is stored as a float, and the text is rebuilt with the
                                // variable name appended.
                                if (Getparam.delbel(Getparam.strlen(lpstr), lpstr) != 0) {
                                    dl = Analitic.fabs(Getparam.getnominal(lpstr, null));
                                    Getparam.creatnominal(lpstr, dl, 0, 0);
                                    Draftrnt.namevarcat(ToolRNet.nvar.i, lpstr);
                                } else {
                                    dl = 0.0;
                                }
                                switch (wParam.LOWORD) {
                                    case R.id.IDC_WidthBeg -> {
                                        lppl.ev1(ToolRNet.nvar.i);
                                        lppl.wid1((float) dl);
                                    }
                                    case R.id.IDC_WidthEnd -> {
                                        lppl.ev2(ToolRNet.nvar.i);
                                        lppl.wid2((float) dl);
                                    }
                                }
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                            default -> {
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                        }
                    }
                } else {
                    return 0;
                }
            }
            qio.LeaveCriticalSection(qio.CritEvent);
        }
        // hitslip(0) pairs with the hitslip(1) made during initialization, and both extreme points
        // are cleared before the redraw.
        Sendstat.hitslip(0);
        Braromex.EndDialog(hdlg, 0L);
        Newmbp.BegExtrem.ax = 0L;
        Newmbp.EndExtrem.ax = 0L;
        wndproec lpwp = Setelem.getwprepro(Outproec.curpro);
        if (lpwp != null) graf.InvalidateRect(lpwp.hwnd, null, true);
        return 1;
    }

    /**
     * Returns false when the 3D point of end pp was written to st, true otherwise. Type 1 lines
     * use their own ends; type 5 lines use the ends of the type-12 par element with the same ed.
     * Both exits pass the bpar position saved at entry back to ired with code 567.
     */
    static boolean getkoord3D(prostru prmt, linstru linmt, int pp, KOOR3D st) {
        boolean retcode = true;
        long[] pl = new long[2];
        long coder = qio.bpar.a;
        switch (linmt.typg()) {
            case 1 -> {
                pl[0] = linmt.pi(0);
                pl[1] = linmt.pi(1);
            }
            case 5 -> {
                pslstru pslinfo = null;
                do {
                    pslinfo = Setelem.getnextelem(qio.ltr, prmt.apar(), pslinfo, qio.bpar);
                    if (pslinfo == null) break;
                    if (pslinfo.typ() == 12)
                        if (pslinfo.ed() == linmt.ed()) {
                            pl[0] = pslinfo.pi(0);
                            pl[1] = pslinfo.pi(1);
                            break;
                        }
                } while (true);
            }
            default -> {
                qio.codired = 567;
                qio.ired(qio.ltr, coder, qio.bpar);
                return true;
            }
        }
        stpstru stinfo = Newproec.getstp(prmt.apar(), pl[pp]);
        if (stinfo != null) {
            st.x = stinfo.xyz().x();
            st.y = stinfo.xyz().y();
            st.z = stinfo.xyz().z();
            retcode = false;
        }
        qio.codired = 567;
        qio.ired(qio.ltr, coder, qio.bpar);
        return retcode;
    }

    /**
     * Returns a line other than those in exclude[0..n) with an end at a type-3 point matching st
     * within dcmp tolerance. For a type-1 line, pl_.i is left on the matching end index. Returns
     * null once every point has been tried.
     */
    static linstru getmating3D(prostru prmt, KOOR3D st, long[] exclude, int n, int_ pl_) {
        stpstru stpe = null;
        do {
            stpe = Setelem.getnextelem(qio.ltr, prmt.apar(), stpe, qio.bpar);
            if (stpe == null) return null;
            if (stpe.typ() != 3) continue;
            if (Analitic.dcmp(stpe.xyz().x(), st.x) != 0) continue;
            if (Analitic.dcmp(stpe.xyz().y(), st.y) != 0) continue;
            if (Analitic.dcmp(stpe.xyz().z(), st.z) != 0) continue;
            linstru linfind = null;
            do {
                linfind = Setelem.getnextelem(qio.ltr, prmt.agrf(), linfind, qio.bgrf);
                if (linfind == null) break;
                if (linfind.typg() != 1) continue;
                for (pl_.i = 0; pl_.i < 2; pl_.i++) {
                    if (linfind.pi(pl_.i) == stpe.en()) {
                        int i;
                        for (i = 0; i < n; i++) if (linfind.ed() == exclude[i]) break;
                        if (i >= n) return linfind;
                    }
                }
            } while (true);
            // The par scan below walks the same apar list through bpar as the outer point loop;
            // the position held before it is handed back to ired afterwards.
            long coder = qio.bpar.a;
            long pe = stpe.en();
            pslstru pslinfo = null;
            do {
                pslinfo = Setelem.getnextelem(qio.ltr, prmt.apar(), pslinfo, qio.bpar);
                if (pslinfo == null) break;
                if (pslinfo.typ() == 12) {
                    for (pl_.i = 0; pl_.i < 2; pl_.i++) {
                        if (pslinfo.pi(pl_.i) == pe) {
                            int i;
                            for (i = 0; i < n; i++) if (pslinfo.ed() == exclude[i]) break;
                            if (i >= n) {
                                linstru line = Setelem.getelemlin(qio.ltr, prmt.agrf(), pslinfo.ed(),
                                        0L, qio.bgrf);
                                return line;
                            }
                        }
                    }
                }
            } while (true);
            qio.codired = 568;
            qio.ired(qio.ltr, coder, qio.bpar);
        } while (true);
    }

    /**
     * Joins the marked lines of the active type-9 profile into one type-5 contour, following
     * shared 3D end points. Marks are cleared on every marked line, including any beyond the 490
     * collected.
     */
    static void curvemerg() {
        int_ pl_ = new int_(0);
        konstru kn = null;
        // Both lists hold at most 490 entries; the walk stops adding to bexclude at 489.
        long[] exclude = new long[490], bexclude = new long[490];
        KOOR3D st = new KOOR3D();
        // Window updates stay suppressed while the merge runs; they are re-enabled and the whole
        // view is invalidated once it is done.
        Outproec.NoUpdateWndProc = true;
        qio.EnterCriticalSection(qio.CritEvent);
        // The value from lowdcmp is written back to Analitic.Exactitude on every exit path, so the
        // tolerance used during the merge does not outlast it.
        double lendcmp = Analitic.lowdcmp();
        prostru prpl;
        wndproec wndprocedure = ToolZoom.getwproactive();
        if (wndprocedure != null) prpl = Setelem.getpro(wndprocedure.ap);
        else prpl = null;
        merge:
        if (prpl != null && prpl.typ() == 9) {
            int ncontour = 0;
            linstru linfind = null;
            do {
                linfind = Setelem.getnextelem(qio.ltr, prpl.agrf(), linfind, qio.bgrf);
                if (linfind == null) break;
                if (linfind.mark()) {
                    int i;
                    linfind.mark(false);
                    for (i = 0; i < ncontour; i++) if (exclude[i] == linfind.ed()) break;
                    if (i >= ncontour && ncontour < 490) exclude[ncontour++] = linfind.ed();
                }
            } while (true);
            if (ncontour != 0) {
                // Buffer size is an 82-byte header plus 4 bytes per line; for example, 3 marked
                // lines give 94 bytes, the same size len() is given when the contour is stored.
                kn = new konstru(Getparam.zero(ByteBuffer.allocate(ncontour * 4 + 82)), 0L);
                kn.typk(5);
                int curpos;
                int pp = 0;
                // look for a marked line with an end that no other marked line shares
                search:
                for (curpos = 0; curpos < ncontour; curpos++) {
                    for (pp = 0; pp < 2; pp++) {
                        linstru linmt = Setelem.getelemlin(qio.ltr, prpl.agrf(), exclude[curpos],
                                0L, qio.bgrf);
                        if (linmt == null) break merge;
                        if (getkoord3D(prpl, linmt, pp, st)) continue;
                        bexclude[0] = linmt.ed();
                        int nexclude = 1;
                        while (true) {
                            linstru linmate = getmating3D(prpl, st, bexclude, nexclude, pl_);
                            if (linmate == null) break search;
                            long ed2 = linmate.ed();
                            int i;
                            for (i = 0; i < ncontour; i++) if (exclude[i] == ed2) break;
                            if ((i < ncontour) || (nexclude >= 489)) break;
                            bexclude[nexclude++] = ed2;
                        }
                    }
                }
                // Every end led back to a marked line, as in a closed ring, so the chain starts at
                // the first collected line, end 0.
                if (curpos >= ncontour) {
                    long first = exclude[0];
                    curpos = 0;
                    pp = 0;
                }
                linstru linmt = Setelem.getelemlin(qio.ltr, prpl.agrf(), exclude[curpos], 0L, qio.bgrf);
                if (linmt != null) {
                    long ed = linmt.ed();
                    kn.begin(pp != 0);
                    do {
                        kn.ne(kn.ne() + 1);
                        kn.ed(kn.ne(), ed);
                        // Zeroing the slot takes this line out of exclude, so the mate walk below
                        // stops only on marked lines not yet in the chain.
                        exclude[curpos] = 0L;
                        bexclude[0] = ed;
                        // The chain ends only when getkoord3D finds no point for the far end (pp ^
                        // 1); a contour is stored only when it holds more than one line.
                        if (getkoord3D(prpl, linmt, pp ^ 1, st)) {
                            if (kn.ne() > 1) {
                                linfind = null;
                                do {
                                    linfind = Setelem.getnextelem(qio.ltr, prpl.agrf(), linfind, qio.bgrf);
                                    if (linfind == null) break;
                                    for (int i = 0; i < kn.ne(); i++)
                                        if (kn.ed(i) == linfind.ed()) {
                                            linfind.kont(true);
                                        }
                                } while (true);
                                kn.len(kn.ne() * 4 + 82);
                                // The header counter is raised first and its new value becomes
                                // this contour's number, from which its name is generated.
                                kn.ek(qio.ltr.head.nkon += 1L);
                                kn.level(prpl.level(Math.max(2, prpl.level())));
                                kn.nam(Getparam.genkontnam(kn.ek()));
                                Setelem.setkont(qio.ltr, prpl, kn);
                            }
                            break;
                        }
                        pl_.i = pp;
                        int nexclude = 1;
                        // Follow mates from the far end, stepping over unmarked lines through
                        // bexclude, until a still-unused marked line sets curpos or 489 entries
                        // fill bexclude.
                        while ((linmt = getmating3D(prpl, st, bexclude, nexclude, pl_)) != null) {
                            ed = linmt.ed();
                            for (curpos = 0; curpos < ncontour; curpos++) if (exclude[curpos] == ed)
                                break;
                            if ((curpos < ncontour) || (nexclude >= 489)) break;
                            bexclude[nexclude++] = ed;
                        }
                    } while (true);
                }
            }
        }
        Analitic.Exactitude = lendcmp;
        if (kn != null) konstru.free(kn);
        Outproec.NoUpdateWndProc = false;
        qio.LeaveCriticalSection(qio.CritEvent);
        graf.InvalidateRect(null, null, true);
    }

}
