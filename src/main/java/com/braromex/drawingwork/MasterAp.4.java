package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class MasterAp {
    static int hitxt;
    static boolean typf, ital;
    static txrstru stxr;
    static long atxr;
    static HWND hwndMSection = null;

    /**
     * Dialog procedure for a section element (typ 4) of the current drawing. Every path that
     * enters CritEvent saves NoUpdateWndProc first and restores it before leaving. Returns 1 for
     * the two handled messages and 0 for all others.
     */
    static int MSection(HWND hwnd, int message, WPARAM wParam, LPARAM lParam) {
        boolean MESSdone;
        int bytes = 0;
        char[] lab = new char[780];
        prostru[] pro = new prostru[1];
        int[] IDs = {R.id.IDC_PosL, R.id.IDC_PosR};
        secstru sec;
        KOORD[] gab = new KOORD[2];
        Analitic.KOORD_(gab);
        KOORD[] gabsec1 = new KOORD[2];
        Analitic.KOORD_(gabsec1);
        wndproec wndpro;
        switch (message) {
            case 1: // dialog initialisation
                setsizemaster(hwnd, 0);
                // Saved here and restored on every exit, so the caller's setting survives the
                // dialog.
                MESSdone = Outproec.NoUpdateWndProc;
                Outproec.NoUpdateWndProc = true;
                qio.EnterCriticalSection(qio.CritEvent);
                wndpro = Setelem.getwprepro(Outproec.curpro);
                if (wndpro != null &&
                        (sec = secstru.secstru_(getstartapp(wndpro, pro))) != null &&
                        sec.typ() == 4) {
                    getgabsec(gab, sec);
                    bytes = sec.len();
                    // keep a copy of the section so that Cancel can restore it
                    stxr = new txrstru(Getparam.zero(ByteBuffer.allocate(bytes)), 0);
                    Getparam.memcpy(stxr.b, sec.b, sec.m, bytes);
                    graf.CheckDlgButton(hwnd, IDs[sec.pos() ? 1 : 0], true);
                    setparamtxt(hwnd, sec.hitxt(), sec.typf(), sec.ital());
                    if (sec.cons())
                        graf.CheckDlgButton(hwnd, R.id.IDC_Construction, true);
                    if (sec.noshw())
                        graf.CheckDlgButton(hwnd, R.id.IDC_NoShow, true);
                    if (sec.snap())
                        graf.CheckDlgButton(hwnd, R.id.IDC_Snap, true);
                    Sendstat.hitslip(1);

                    Pak.dco(lab, lab.length, sec.label(), 4);
                    Braromex.lockchangedialog = true;
                    graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Label), lab);

                    // Set only when initialisation succeeds. Each closing path clears it again.
                    hwndMSection = hwnd;
                    Outproec.NoUpdateWndProc = MESSdone;
                    qio.LeaveCriticalSection(qio.CritEvent);
                    graf.InvalidateRect(wndpro.hwnd, null, true);
                    ToApplet.invalidgab(wndpro, gab);
                    return 1;
                }
                // There is no section under the current element, so release the lock and close
                // with result 0.
                Outproec.NoUpdateWndProc = MESSdone;
                qio.LeaveCriticalSection(qio.CritEvent);
                Braromex.EndDialog(hwnd, 0L);
                return 1;

            case 3: // dialog control command
                MESSdone = Outproec.NoUpdateWndProc;
                Outproec.NoUpdateWndProc = true;
                qio.EnterCriticalSection(qio.CritEvent);
                wndpro = Setelem.getwprepro(Outproec.curpro);
                if (wndpro != null &&
                        (sec = secstru.secstru_(getstartapp(wndpro, pro))) != null &&
                        sec.typ() == 4) {
                    // gab holds the bounds from before the change. The tail combines it with the
                    // new bounds in gabsec1 before invalidating.
                    getgabsec(gab, sec);
                    switch (graf.LOWORD(wParam)) {
                        case R.id.IDC_Delet:
                            Setelem.delelem(qio.ltr, pro[0], atxr, qio.bapp);
                            // There is no break. Deleting falls through to the IDOK path, which
                            // drops the saved copy, resets hitslip and closes the dialog.
                            graf.amarkapp = 0L;
                        case R.id.IDOK:
                            stxr.b = null;
                            stxr = null;
                            Sendstat.hitslip(0);
                            Outproec.NoUpdateWndProc = MESSdone;
                            qio.LeaveCriticalSection(qio.CritEvent);
                            hwndMSection = null;
                            ToApplet.invalidgab(wndpro, gab);
                            Braromex.EndDialog(hwnd, 0L);
                            return 1;

                        case R.id.IDCANCEL:
                            // Cancel swaps the edited element for the copy saved at
                            // initialisation. setelem returns the new address, so atxr and
                            // amarkapp are reassigned before the reread.
                            Setelem.delelem(qio.ltr, pro[0], atxr, qio.bapp);
                            graf.amarkapp = atxr = Setelem.setelem(qio.ltr, pro[0], stxr, qio.bapp);
                            stxr.b = null;
                            stxr = null;
                            qio.codired = 44;
                            bytes = qio.ired(qio.ltr, atxr, qio.bapp);
                            // On a read error this returns without closing the dialog or
                            // redrawing.
                            if (qio.ie != 0) {
                                Outproec.NoUpdateWndProc = MESSdone;
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                            sec = new secstru(qio.bapp.b, bytes);

                            hwndMSection = null;
                            getgabsec(gabsec1, sec);
                            Analitic.calcgab(gab, gabsec1);
                            Sendstat.hitslip(0);
                            Braromex.EndDialog(hwnd, 1L);
                            // Falls to the common tail, which recomputes coordinates from the
                            // restored section and repaints.
                            break;

                        case R.id.IDC_PosR:
                        case R.id.IDC_PosL:
                            if (wParam.LOWORD == R.id.IDC_PosR)
                                sec.pos(true);
                            else
                                sec.pos(false);
                            enablecheck(hwnd, IDs, 2, graf.LOWORD(wParam));
                            break;

                        case R.id.IDC_DelLast:
                            // A section keeps at least one node. With a single node the request is
                            // ignored and nothing is redrawn.
                            if (sec.node() == 1) {
                                Outproec.NoUpdateWndProc = MESSdone;
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            } else {
                                bytes = sec.len();
                                // The shortened section is built in a fresh buffer and stored as a
                                // new element. sec is then re-read from the new address.
                                secstru sec0 = new secstru(Getparam.zero(ByteBuffer.allocate(bytes)), 0);
                                Getparam.memcpy(sec0.b, sec.b, sec.m, bytes);
                                // drop the last node (8 bytes)
                                sec0.node(sec0.node() - 1);
                                sec0.len(sec0.len() - 8);
                                Setelem.delelem(qio.ltr, pro[0], atxr, qio.bapp);
                                graf.amarkapp = atxr = Setelem.setelem(qio.ltr, pro[0], sec0, qio.bapp);
                                sec0.b = null;
                                qio.codired = 43;
                                bytes = qio.ired(qio.ltr, atxr, qio.bapp);
                                // Unlike Cancel, a read failure here also closes the dialog.
                                if (qio.ie != 0) {
                                    Outproec.NoUpdateWndProc = MESSdone;
                                    qio.LeaveCriticalSection(qio.CritEvent);
                                    Braromex.EndDialog(hwnd, 0L);
                                    return 1;
                                }
                                sec = new secstru(qio.bapp.b, bytes);
                            }
                            break;

                        case R.id.IDC_HRnt:
                            sec.hitxt(lParam.LOWORD);
                            break;

                        case R.id.IDC_FontAi:
                            sec.ital(true);
                            sec.typf(false);
                            break;

                        case R.id.IDC_FontAn:
                            sec.ital(false);
                            sec.typf(false);
                            break;

                        case R.id.IDC_FontBi:
                            sec.ital(true);
                            sec.typf(true);
                            break;

                        case R.id.IDC_FontBn:
                            sec.ital(false);
                            sec.typf(true);
                            break;

                        case R.id.IDC_Fonts:
                            // Only copies the current text settings into the static fields. The
                            // section itself is unchanged.
                            hitxt = sec.hitxt();
                            typf = sec.typf();
                            ital = sec.ital();
                            break;

                        case R.id.IDC_Construction:
                            sec.cons(graf.SendMessage(lParam.hwnd, 22, null, null));
                            break;

                        case R.id.IDC_NoShow:
                            sec.noshw(graf.SendMessage(lParam.hwnd, 22, null, null));
                            break;

                        case R.id.IDC_Snap:
                            sec.snap(graf.SendMessage(lParam.hwnd, 22, null, null));
                            break;

                        case R.id.IDC_Label:
                            lab[0] = '\0';
                            graf.GetWindowText(lParam.hwnd, lab, lab.length);
                            Getparam.delbel(Getparam.strlen(lab), lab);
                            // The label is encoded into four ints, the same width that Pak.dco
                            // decodes at initialisation.
                            int[] labi = new int[4];
                            Pak.eco(lab, labi, 2);
                            sec.label(labi);
                            break;
                    }
                    // Common tail for every control that did not return: recompute the section
                    // coordinates, then repaint the area given by gab after calcgab.
                    Draftrnt.setkordsec(sec);
                    getgabsec(gabsec1, sec);
                    Analitic.calcgab(gab, gabsec1);
                    Outproec.NoUpdateWndProc = MESSdone;
                    qio.LeaveCriticalSection(qio.CritEvent);
                    ToApplet.invalidgab(wndpro, gab);
                    return 1;
                }
                Outproec.NoUpdateWndProc = MESSdone;
                qio.LeaveCriticalSection(qio.CritEvent);
                Braromex.EndDialog(hwnd, 0L);
                return 1;

        }
        return 0;
    }

    /**
     * Replaces text element txi with a copy holding txt. Returns the re-read element, or null if
     * txt is null, the encoded text is too large, or a store call sets qio.ie.
     */
    public static txistru settxi(prostru pro, txistru txi, char[] txt, int ltxt) {
        txistru txir;
        int offt, bytes;
        if (txt == null) {
            return null;
        }
        // Absolute address of txi in the application buffer, kept in atxr for delelem.
        atxr = qio.bapp.a + txi.m;
        int[] utxt = new int[ltxt];
        // encoded text follows a 66-byte header
        bytes = Pak.eco(txt, utxt, ltxt) + 66;
        // The limit applies to the whole element. For example, 1980 encoded bytes give 2046 and
        // are refused with a message, while 1978 give 2044 and pass.
        boolean check = bytes > 2044;
        if (check) {
            ComDgn.comdgn(Braromex.mContext.getString(R.string.MSTR653));
            return null;
        }
        txir = new txistru(Getparam.zero(ByteBuffer.allocate(bytes)), 0);
        Getparam.memcpy(txir, txi, 66);
        txir.len(bytes);
        txir.utxt(utxt);
        // ltxt is the character count of txt, not the encoded size held in len.
        txir.ltxt(Getparam.strlen(txt));
        Setelem.delelem(qio.ltr, pro, atxr, qio.bapp);
        if (qio.ie != 0) {
            return null;
        }
        // setelem stores the element at a new address, so atxr is reassigned before the reread.
        atxr = Setelem.setelem(qio.ltr, pro, txir, qio.bapp);
        if (qio.ie != 0) {
            return null;
        }
        qio.codired = 45;
        // The result views qio.bapp.b at the returned offset.
        offt = qio.ired(qio.ltr, atxr, qio.bapp);
        return new txistru(qio.bapp.b, offt);

    }

    /**
     * Narrows the horizontal gap around txi.x using the first LPRO points. Points left of txi.x
     * raise the left bound gabtxi[0].x, and points at or right of it lower the right bound
     * gabtxi[1].x. Example: txi.x = 5 with points 1, 3, 8, 10 gives bounds 3 and 8.
     */
    static void meshtxix(KOORD txi, KOORD[] gabtxi, int LPRO, KOORP[] pro) {
        for (int l = 0; l < LPRO; l++) {
            if (txi.x > pro[l].x) {
                gabtxi[0].x = Math.max(gabtxi[0].x, pro[l].x);
            } else {
                gabtxi[1].x = Math.min(gabtxi[1].x, pro[l].x);
            }
        }
    }

    /**
     * Same as meshtxix for y, with gabtxi[0].y below txi.y and gabtxi[1].y at or above it.
     */
    static void meshtxiy(KOORD txi, KOORD[] gabtxi, int LPRO, KOORD[] pro) {
        for (int l = 0; l < LPRO; l++) {
            if (txi.y > pro[l].y) {
                gabtxi[0].y = Math.max(gabtxi[0].y, pro[l].y);
            } else {
                gabtxi[1].y = Math.min(gabtxi[1].y, pro[l].y);
            }
        }
    }

    /**
     * When txi has thrust set, stretches the text box to the gap between the nearest lines around
     * the anchor along one axis and centres it along the other. Returns true only when txi was
     * changed.
     */
    static boolean thrustxi(prostru pro, txistru txi,
                            KOORD pt) {
        KOORD txir = new KOORD();
        linstru lin = null;
        // vertical segment through the anchor point across the whole drawing
        KOORD[] vert = new KOORD[2];
        Analitic.KOORD_(vert);
        KOORD[] hpro = new KOORD[4];
        Analitic.KOORD_(hpro);
        KOORP[] phpro = new KOORP[4];
        Ekran.KOORP_(phpro);
        KOORD[] gabtxi = new KOORD[2];
        Analitic.KOORD_(gabtxi);
        // These extreme start values mark a side where no line has been found yet.
        gabtxi[0].x = -Double.MAX_VALUE;
        gabtxi[0].y = -Double.MAX_VALUE;
        gabtxi[1].x = Double.MAX_VALUE;
        gabtxi[1].y = Double.MAX_VALUE;
        KOORD[] hv;
        KOORP[] hp;
        if (txi.thrust() != false) {
            // fit the text box between the nearest lines around the anchor point
            if (pt != null) {
                txir.x = pt.x;
                txir.y = pt.y;
            } else {
                // Without pt, the anchor takes x from corner 0 and y from corner 1 of the G box.
                txir.x = txi.xyG(0).x();
                txir.y = txi.xyG(1).y();
            }
            vert[0].x = vert[1].x = txir.x;
            // The segment runs 1 past the drawing bounds in y, so it reaches lines lying on the
            // border.
            vert[0].y = pro.gab(0).y() - 1.0;
            vert[1].y = pro.gab(1).y() + 1.0;
            while ((lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf)) != null) {
                // Skips ekrn elements, subo 2, outbox elements and typl 0.
                if (!lin.ekrn()) {
                    if (lin.subo() != 2 && lin.outbox() == false) {
                        if (lin.typl() != 0) {
                            switch (lin.typg()) {
                                case 1:
                                    meshtxiy(txir, gabtxi, Analitic.linlin(vert, lin.xy(), hpro), hpro);
                                    meshtxix(txir, gabtxi, Analitic.horlin(txir, lin.xy(), phpro), phpro);
                                    break;

                                case 2:
                                    cirstru cir = cirstru.cirstru_(lin);
                                    meshtxiy(txir, gabtxi, Analitic.lincir(vert, cir.xy(), hpro), hpro);
                                    meshtxix(txir, gabtxi, Analitic.horcir(txir, cir.xy(), phpro), phpro);
                                    break;

                                case 3:
                                case 4:
                                    dugstru dug = dugstru.dugstru_(lin);
                                    meshtxiy(txir, gabtxi, Analitic.lindug(vert, dug.xy(), dug.typg(), hpro), hpro);
                                    meshtxix(txir, gabtxi, Analitic.hordug(txir, dug.xy(), dug.typg(), phpro), phpro);
                                    break;

                                case 5:
                                    polstru poll = polstru.polstru_(lin);
                                    hv = Analitic.linpol(vert, poll.t(), poll.np());
                                    if (hv != null) {
                                        meshtxiy(txir, gabtxi, hv.length, hv);
                                        Analitic.KOORDfree(hv);
                                    }
                                    hp = Analitic.horpol(txir, poll.t(), poll.np());
                                    if (hp != null) {
                                        meshtxix(txir, gabtxi, hp.length, hp);
                                        Analitic.KOORPfree(hp);
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
            // The box fits only if a line bounds the anchor on all four sides.
            if (gabtxi[0].x != -Double.MAX_VALUE && gabtxi[0].y != -Double.MAX_VALUE &&
                    gabtxi[1].x != Double.MAX_VALUE && gabtxi[1].y != Double.MAX_VALUE) {
                // With corn 0 the box is stretched in x, otherwise in y.
                if (txi.corn() == 0.) {
                    double lcx = gabtxi[1].x - gabtxi[0].x;
                    double Dox = txi.xyR(1).x() - txi.xyG(1).x();
                    // The gap must exceed twice the left inset plus the right inset. Example:
                    // bounds 10 and 50 (lcx 40) with insets 2 and 2 need more than 6, giving R
                    // from 10 to 50 and G from 12 to 48.
                    if (Analitic.dcmp(lcx, Analitic.fabs(txi.xyR(0).x() - txi.xyG(0).x()) * 2.0 + Dox) > 0) {
                        txi.autox(true);
                        txi.autoy(false);
                        txi.xyR(0).x((float) gabtxi[0].x);
                        txi.xyG(0).x((float) (gabtxi[0].x + Dox));
                        txi.xyR(1).x(txi.xyR(0).x() + (float)lcx);
                        txi.xyG(1).x(txi.xyR(1).x() - (float)Dox);
                        txistru txr = TextFont.stirupbox(pro, txi);
                        // Dox and lcx are reused for the y inset and the half height of the box
                        // returned by stirupbox. That box is centred between the y bounds.
                        Dox = Analitic.fabs(txr.xyR(1).y() - txr.xyG(1).y());
                        lcx = Analitic.fabs(txr.xyR(1).y() - txr.xyR(0).y()) / 2.0;
                        txir.y = (gabtxi[0].y + gabtxi[1].y) / 2.0;
                        txr.xyR(0).y((float) (txir.y - lcx));
                        txr.xyG(0).y(txr.xyR(0).y() + (float)Dox);
                        txr.xyR(1).y((float) (txir.y + lcx));
                        txr.xyG(1).y(txr.xyR(1).y() - (float)Dox);
                        return true;
                    }
                } else {
                    // Same as the x case with the axes swapped.
                    double lcy = gabtxi[1].y - gabtxi[0].y;
                    double Doy = txi.xyR(1).y() - txi.xyG(1).y();
                    if (Analitic.dcmp(lcy, Analitic.fabs(txi.xyR(0).y() - txi.xyG(0).y()) * 2.0 + Doy) > 0) {
                        txi.autox(false);
                        txi.autoy(true);
                        txi.xyR(0).y((float) gabtxi[0].y);
                        txi.xyG(0).y((float) (gabtxi[0].y + Doy));
                        txi.xyR(1).y(txi.xyR(0).y() + (float)lcy);
                        txi.xyG(1).y(txi.xyR(1).y() - (float)Doy);
                        txistru txr = TextFont.stirupbox(pro, txi);
                        Doy = Analitic.fabs(txr.xyR(1).x() - txr.xyG(1).x());
                        lcy = Analitic.fabs(txr.xyR(1).x() - txr.xyR(0).x()) / 2.0;
                        txir.x = (gabtxi[0].x + gabtxi[1].x) / 2.0;
                        txr.xyR(0).x((float) (txir.x - lcy));
                        txr.xyG(0).x(txr.xyR(0).x() + (float)Doy);
                        txr.xyR(1).x((float) (txir.x + lcy));
                        txr.xyG(1).x(txr.xyR(1).x() - (float)Doy);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows the width and height of the R box where auto is set, otherwise the MSTR654 string.
     */
    static void setinfotxi(HWND hwnd, txistru txi) {
        float lcx, lcy;
        char[] pb = new char[2 * 32];
        if (txi.autox() == false) {
            Getparam.strcpy(pb, R.string.MSTR654);
        } else {
            lcx = txi.xyR(1).x() - txi.xyR(0).x();
            Getparam.strfloat(pb, lcx);
        }
        Braromex.lockchangedialog = true;
        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Cx), pb);
        if (txi.autoy() == false) {
            Getparam.strcpy(pb, R.string.MSTR654);
        } else {
            lcy = txi.xyR(1).y() - txi.xyR(0).y();
            Getparam.strfloat(pb, lcy);
        }
        Braromex.lockchangedialog = true;
        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Cy), pb);
    }
}
