package com.braromex.drawingwork;

import java.nio.ByteBuffer;

// This file holds one section of the ToolGraf class: the dialog message handler for
// the brush settings window, with its shared state flags and control handling.
// Members used here but declared in other parts of the class:
//   static void delbrus(prostru prostru1, brustru brustru1)
//   static int getnumbrus(prostru prostru1)
//   static boolean veribrusmbp(prostru prostru1, linstru linstru1)
//   static void getparamvar(int index, HWND hwnd, double_ double_1)
public class ToolGraf {
    /**
     * Maps a list position to a line type. Position 7 holds type 15, and type 8 does not appear.
     */
    static final int[] lstypL = {0, 1, 2, 3, 4, 5, 6, 15, 7, 9};

    /**
     * These static flags keep their values between dialogs. Initialisation resets them: both
     * endpoint flags on, both extension flags off.
     */
    static boolean mbpbeg = false, mbpend = false, extbeg = false, extend = false;
    static int typinfo;

    /**
     * Starts at 20. Initialisation overwrites it with the width of the last brush record matched
     * to a marked line.
     */
    static double wbrus = 20;

    /**
     * Message handler for the brush settings dialog. It returns 1 when message 1 (initialisation)
     * or message 3 (control command) is handled, and 0 for anything else. Every path that edits
     * the document holds qio.CritEvent.
     */
    static int MBrus(HWND hwnd, int message, WPARAM wParam, LPARAM lParam) {
        int[] j = new int[1];
        prostru ProstruW;
        linstru grs;
        brustru bs;
        wndproec WndProcW;
        char[] ss = new char[260];
        double_ wnf = new double_();
        switch (message) {
            case 1: // dialog initialisation
                qio.EnterCriticalSection(qio.CritEvent);
                WndProcW = Setelem.getwprepro(Outproec.curpro);
                if (WndProcW == null) {
                    Outproec.NoUpdateWndProc = false;
                    qio.LeaveCriticalSection(qio.CritEvent);
                    return 1;
                }
                ProstruW = Setelem.getpro(WndProcW.ap);
                if (ProstruW == null) {
                    Outproec.NoUpdateWndProc = false;
                    qio.LeaveCriticalSection(qio.CritEvent);
                    return 1;
                }
                mbpbeg = true;
                mbpend = true;
                graf.CheckDlgButton(hwnd, R.id.IDC_MbpBeg, true);
                graf.CheckDlgButton(hwnd, R.id.IDC_MbpEnd, true);
                extbeg = false;
                extend = false;
                MBrus.onlybrusinfo = false;

                grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), null, qio.bgrf);
                while (grs != null) {
                    if (!grs.mark()) {
                        grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), grs, qio.bgrf);
                        continue;
                    }
                    // The scan stops at the first marked line that has neither brush flag. Such a
                    // line keeps the controls enabled below.
                    if (!grs.brus() && !grs.abrus()) break;
                    if (grs.brus()) {
                        bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), null, qio.bpar);
                        while (bs != null) {
                            if (bs.typ() == 8 && bs.ed() == grs.ed()) break;
                            bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs, qio.bpar);
                        }
                        if (bs != null) wbrus = bs.wbrus();
                    }
                    if (grs.abrus()) {
                        MBrus.onlybrusinfo = true;
                        bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), null, qio.bpar);
                        find:
                        while (bs != null) {
                            // A line with the abrus flag is matched against the ed of any of the
                            // six mbr slots of a type 8 record, not against the record's own ed.
                            if (bs.typ() == 8) {
                                for (int i = 0; i < 6; i++) {
                                    if (bs.mbr(i).ed() == grs.ed()) break find;
                                }
                            }
                            bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs, qio.bpar);
                        }
                        if (bs != null) wbrus = bs.wbrus();
                    }
                    grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), grs, qio.bgrf);
                }
                // grs is null here only when every marked line already has a brush flag. The
                // dialog then only shows information and its controls are disabled.
                if (grs != null) {
                    graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_TypeLine), 26, graf.MAKEWPARAM(Getparam.getindx(lstypL, 1), 0), null);
                } else {
                    if (!MBrus.onlybrusinfo) graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDD_MBrus), R.string.MSTR400);
                    else graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDD_MBrus), R.string.MSTR401);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_WidthBrus), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_TypeLine), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_MbpBeg), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_MbpEnd), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ExtBeg), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ExtEnd), false);
                }
                // Reset to 0 here, and later stored in each new record as ev.
                ToolRNet.nvar.i = 0;
                Getparam.strfloat(ss, wbrus);
                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_WidthBrus), ss);
                // tscalshot is only read for scale values below 7.
                if (qio.ltr.head.scale < 7)
                    graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Scale), Getparam.tscalshot[qio.ltr.head.scale]);
                // Matches the type 1 entry selected in the list during initialisation.
                typinfo = 1;
                Outproec.NoUpdateWndProc = false;
                qio.LeaveCriticalSection(qio.CritEvent);
                return 1;

            case 3: // command from a dialog control
                switch (wParam.LOWORD) {
                    case R.id.IDC_TypeLine:
                        j[0] = lParam.LOWORD;
                        // The list position from lParam indexes lstypL directly, so it must be 0
                        // to 9.
                        typinfo = lstypL[j[0]];
                        return 1;
                    case R.id.IDC_MbpBeg:
                        // The result of message 22 becomes the checkbox state.
                        mbpbeg = graf.SendMessage(lParam.hwnd, 22, null, null);
                        return 1;
                    case R.id.IDC_MbpEnd:
                        mbpend = graf.SendMessage(lParam.hwnd, 22, null, null);
                        return 1;
                    case R.id.IDC_ExtBeg:
                        extbeg = graf.SendMessage(lParam.hwnd, 22, null, null);
                        return 1;
                    case R.id.IDC_ExtEnd:
                        extend = graf.SendMessage(lParam.hwnd, 22, null, null);
                        return 1;
                    case R.id.IDC_ListVar:
                    case R.id.IDC_WidthBrus:
                        // The high word of wParam is passed as the index, and the width read back
                        // is kept in wbrus.
                        getparamvar(graf.HIWORD(wParam), lParam.hwnd, wnf);
                        wbrus = wnf.a;
                        return 1;
                    case R.id.IDC_Delet:
                        qio.EnterCriticalSection(qio.CritEvent);
                        Newpage.saveundo(true, R.string.PSTR1384);
                        WndProcW = Setelem.getwprepro(Outproec.curpro);
                        if (WndProcW == null) return 1;
                        ProstruW = Setelem.getpro(WndProcW.ap);
                        if (ProstruW == null) {
                            Outproec.NoUpdateWndProc = false;
                            qio.LeaveCriticalSection(qio.CritEvent);
                            return 1;
                        }
                        // Each pass rescans from the first line and deletes the record of one
                        // marked brushed line. The loop exits only when a pass finds no marked
                        // line with the brush flag.
                        for (; ; ) {
                            grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), null, qio.bgrf);
                            while (grs != null) {
                                if (grs.mark()) {
                                    grs.mark(graf.mark);
                                    if (grs.brus()) break;
                                }
                                grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), grs, qio.bgrf);
                            }
                            if (grs == null) {
                                Outproec.NoUpdateWndProc = false;
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                            bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), null, qio.bpar);
                            while (bs != null) {
                                if (bs.typ() == 8 && bs.ed() == grs.ed()) break;
                                bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs, qio.bpar);
                            }
                            delbrus(ProstruW, bs);
                        }
                    case R.id.IDOK:
                        // The flag is set before the lock is taken and cleared before the lock is
                        // released on the normal exit.
                        Outproec.NoUpdateWndProc = true;
                        qio.EnterCriticalSection(qio.CritEvent);
                        Newpage.saveundo(true, R.string.PSTR1384);
                        WndProcW = Setelem.getwprepro(Outproec.curpro);
                        if (WndProcW == null) return 1;
                        ProstruW = Setelem.getpro(WndProcW.ap);
                        if (ProstruW == null) {
                            Outproec.NoUpdateWndProc = false;
                            qio.LeaveCriticalSection(qio.CritEvent);
                            return 1;
                        }

                        grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), null, qio.bgrf);
                        while (grs != null) {
                            if (grs.mark()) break;
                            grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), grs, qio.bgrf);
                        }
                        if (grs == null) {
                            Outproec.NoUpdateWndProc = false;
                            qio.LeaveCriticalSection(qio.CritEvent);
                            return 1;
                        }

                        bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), null, qio.bpar);
                        while (bs != null) {
                            // Clearing ready on every type 8 record first means only records found
                            // for marked lines below are flagged.
                            if (bs.typ() == 8) bs.ready(false);
                            bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs, qio.bpar);
                        }
                        linstru grs1 = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), null, qio.bgrf);
                        // Integer.MAX_VALUE means no marked brushed line has a type 8 record yet.
                        // If one is found, nb keeps the number of the last record matched.
                        int nb = Integer.MAX_VALUE;
                        while (grs1 != null) {
                            if (grs1.mark() && grs1.brus()) {
                                bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), null, qio.bpar);
                                while (bs != null) {
                                    if (bs.typ() == 8 && bs.ed() == grs1.ed()) {
                                        nb = bs.nbrus();
                                        bs.ready(true);
                                    }
                                    bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs, qio.bpar);
                                }
                            }
                            grs1 = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), grs1, qio.bgrf);
                        }

                        // Renumber every brush group touched by the marked lines to one new number
                        if (nb < Integer.MAX_VALUE) {
                            // The number gathered above only signals that existing groups were
                            // found. All flagged records take a fresh number from getnumbrus, so
                            // the groups they belonged to merge into one.
                            nb = getnumbrus(ProstruW);
                            bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), null, qio.bpar);
                            while (bs != null) {
                                if (bs.typ() == 8 && bs.ready()) {
                                    bs.ready(false);
                                    if (bs.nbrus() == nb) {
                                        bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs, qio.bpar);
                                        continue;
                                    }
                                    short oldnb = bs.nbrus();
                                    bs.nbrus(nb);
                                    brustru bs1 = Setelem.getnextelem(qio.ltr, ProstruW.apar(), null, qio.bpar);
                                    while (bs1 != null) {
                                        // Other records that shared the old number are flagged as
                                        // well. The whole former group then follows the record
                                        // into the new number.
                                        if (bs1.typ() == 8 && bs1.nbrus() == oldnb) bs1.ready(true);
                                        bs1 = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs1, qio.bpar);
                                    }
                                    // The scan restarts from the head because records before this
                                    // one may have just been flagged. It stops once no flagged
                                    // record remains, since each one is cleared as it is visited.
                                    bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), null, qio.bpar);
                                    continue;
                                }
                                bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs, qio.bpar);
                            }
                        }

                        // No marked line belonged to a group, so the records created below get a
                        // new number of their own.
                        if (nb == Integer.MAX_VALUE) nb = getnumbrus(ProstruW);
                        grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), null, qio.bgrf);
                        while (grs != null) {
                            if (grs.mark()) {
                                grs.mark(graf.mark);
                                // Only lines with subo 0, neither brush flag set and typg 1 to 5
                                // get a record, and only when veribrusmbp returns false for them.
                                if ((grs.subo() == 0) && !grs.brus() && !grs.abrus() &&
                                        ((grs.typg() == 1) || (grs.typg() == 2) || (grs.typg() == 3) || (grs.typg() == 4) || (grs.typg() == 5))
                                        && (!veribrusmbp(ProstruW, grs))) {
                                    grs.brus(true);
                                    long end = grs.ed();
                                    if (grs.abris()) {
                                        // The address is taken from grs.m before the search below
                                        // moves on to other elements. The ired call then works on
                                        // this line's address.
                                        final long ab = qio.bgrf.a + grs.m;
                                        arcstru gr1 = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), null, qio.bgrf);
                                        while (gr1 != null) {
                                            if ((gr1.typg() == 9 || gr1.typg() == 10 || gr1.typg() == 6 || gr1.typg() == 12) && (gr1.ed() == end))
                                                break;
                                            gr1 = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), gr1, qio.bgrf);
                                        }
                                        if (gr1 != null) gr1.brus(true);
                                        qio.codired = 0x235;
                                        qio.ired(qio.ltr, ab, qio.bgrf);
                                    }
                                    int nte;
                                    // The record is 88 bytes when either endpoint flag is set and
                                    // 72 otherwise.
                                    if ((mbpbeg) || (mbpend)) nte = 88;
                                    else nte = 72;
                                    bs = new brustru(Getparam.zero(ByteBuffer.allocate(nte)), 0L);
                                    bs.len(nte);
                                    bs.ed(end);
                                    bs.typ(8);
                                    bs.nbrus(nb);
                                    bs.typl(typinfo);
                                    bs.mbpbeg(mbpbeg);
                                    bs.mbpend(mbpend);
                                    bs.extbeg(extbeg);
                                    bs.extend(extend);
                                    bs.ev(ToolRNet.nvar.i);
                                    bs.wbrus(wbrus);
                                    // The fragment counter may not pass 65535. Records already
                                    // inserted for earlier lines in this pass stay, and buildbrus
                                    // is not run.
                                    if (ProstruW.frag() + 1 > 65535) {
                                        ComDgn.comdgn(Insfragm.msg_counfrag);
                                        Outproec.NoUpdateWndProc = false;
                                        qio.LeaveCriticalSection(qio.CritEvent);
                                        return 1;
                                    }
                                    ProstruW.frag(ProstruW.frag() + 1);
                                    bs.frag(ProstruW.frag());
                                    // Each of the six sub-entries gets its own number from
                                    // Newmbp.getnumgrf and the chosen line type.
                                    for (int i = 0; i < 6; i++) {
                                        bs.mbr(i).ed(Newmbp.getnumgrf());
                                        bs.mbr(i).typl(typinfo);
                                    }
                                    Setelem.setelem(qio.ltr, ProstruW, bs, qio.bpar);
                                }
                            }
                            grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), grs, qio.bgrf);
                        }
                        Braromex.setcursorHOUR(Braromex.hWndKedr);
                        Creatkon.buildbrus(ProstruW);
                        if (ProstruW.akon() != 0) Ekran.ekran(ProstruW);
                        Outproec.NoUpdateWndProc = false;
                        qio.LeaveCriticalSection(qio.CritEvent);
                        // Runs after the lock is released, and so does the repaint.
                        Sendstat.hitslip(0);
                        WndProcW = Setelem.getwprepro(Outproec.curpro);
                        if (WndProcW != null) graf.InvalidateRect(WndProcW.hwnd, null, true);
                        // OK closes with 0, while IDCANCEL closes with 1 and changes nothing.
                        Braromex.EndDialog(hwnd, 0L);
                        return 1;
                    case R.id.IDCANCEL:
                        Sendstat.hitslip(0);
                        WndProcW = Setelem.getwprepro(Outproec.curpro);
                        if (WndProcW != null) graf.InvalidateRect(WndProcW.hwnd, null, true);
                        Braromex.EndDialog(hwnd, 1L);
                        return 1;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }
}
