package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class ToolGraf {

    /**
     * Selection list kept by addseam kas 1 for use by kas 2.
     */
    static mlistru zgtsav;
    static long SelectMark = 0;

    /**
     * With kas 1, this builds the seam contour, or with ret removes every type-8 brush. With kas
     * 2, it applies contour MBrus.konadd to the type-8 brushes and joins line pairs with arcs.
     * Only kas 1 with a built contour returns non-null. Every other path returns null after
     * freeing pk and redrawing.
     */
    static konstru addseam(boolean ret, int kas) {
        int i = 0;
        int m;
        konstru pk = null;
        KOORD xy = new KOORD();
        // Picks the brush point for member slot m in bps.pi. Slots 1 and 4 are skipped where this
        // table is read. For example, m = 3 reads bps.pi(3) and m = 5 reads bps.pi(1).
        int[] physlen = {
            0, 0, 2, 3, 0, 1
        };
        prostru proc;
        wndproec pw;

        pw = ToolZoom.getwproactive();
        if (!(pw != null)) {
            return null;
        }
        qio.EnterCriticalSection(qio.CritEvent);
        if (kas == 1) {
            Ekran.zgt = null;
            proc = Setelem.getpro(pw.ap);
            if (proc != null && ret) {
                // remove every brush of type 8, restarting the scan after each removal
                brustru bps;
                do {
                    bps = null;
                    while ((bps = Setelem.getnextelem(qio.ltr,
                            proc.apar(), bps, qio.bpar)) != null) {
                        if (bps.typ() == 8) {
                            delbrus(proc, bps);
                            break;
                        }
                    }
                } while (bps != null);
            } else if (proc != null) {
                pk = Creatkon.createkontur(proc, ContextMenu.xyAddSeam, 1, true);
                ContextMenu.xyAddSeam = null;
                if (!(pk != null)) {
                    ComDgn.comdgn(R.string.MSTR733);
                } else {
                    pk.typk(1);
                    pk.ek(0L);
                    SelectMark = 0;
                    nomarkgraf(pw, false, false);
                    for (i = 0; i < pk.ne(); i++) {
                        linstru pel;
                        mlistru ml;
                        // Find the selection entry for this contour element. An element with no
                        // entry is skipped.
                        for (ml = Ekran.zgt; ml.ed != pk.ed(i); ) {
                            if ((ml = ml.next) == null) {
                                break;
                            }
                        }
                        if (ml == null) {
                            continue;
                        }
                        pel = Setelem.elem(qio.ltr, ml.ad, qio.bgrf);
                        if (pel == null) {
                            continue;
                        }
                        // Elements with nonzero evol, elements already marked and elements of line
                        // type 15 are left unmarked.
                        if (pel.evol() != 0 || pel.mark()) {
                            continue;
                        }
                        if (pel.typl() == 15) {
                            continue;
                        }
                        {
                            // Mark every graphic element sharing this ed, not just the one found.
                            long savenum = pel.ed();
                            pel = null;
                            while ((pel = Setelem.getnextelem(qio.ltr,
                                    proc.agrf(), pel, qio.bgrf)) != null) {
                                if (pel.ed() == savenum) {
                                    pel.mark(true);
                                }
                            }
                        }
                    }
                    // Phase 1 ends here. The selection list moves to zgtsav for kas 2, and pk is
                    // returned still allocated after the critical section is left. This path does
                    // not redraw the window.
                    zgtsav = Ekran.zgt;
                    Ekran.zgt = null;
                    qio.LeaveCriticalSection(qio.CritEvent);
                    return pk;
                }
            }
        } else if (kas == 2) {
            // pk comes from MBrus.konadd here and is freed at the common exit.
            pk = MBrus.konadd;
            if (pk == null) {
                ComDgn.comdgn(R.string.MSTR733);
            } else {
                if (Ekran.zgt != null) {
                    Ekran.clearzgt();
                }
                // Restore the selection list saved by kas 1.
                Ekran.zgt = zgtsav;
                qio.EnterCriticalSection(qio.CritEvent);
                proc = Setelem.getpro(pw.ap);
                if (proc != null) {
                    brustru bps;
                    Ekran.shtrichselect = true;
                    bps = null;
                    while ((bps = Setelem.getnextelem(qio.ltr, proc.apar(),
                            bps, qio.bpar)) != null) {
                        if (bps.typ() == 8) {
                            for (m = 0; m < 6; m++) {
                                linstru ipel;
                                ipel = null;
                                while ((ipel = Setelem.getnextelem(qio.ltr,
                                        proc.agrf(), ipel, qio.bgrf)) != null) {
                                    if (ipel.ed() != bps.mbr(m).ed()) {
                                        continue;
                                    }
                                    if (ipel.typl() == 0) {
                                        continue;
                                    }
                                    // This sets the test point for the element. A circle gives its
                                    // first point, an arc its midpoint and a line the midpoint of
                                    // its ends. Any other kind keeps the previous xy.
                                    switch (ipel.typg()) {
                                    case 2:
                                        xy = (cirstru.cirstru_(ipel)).xy(0).xy();
                                        break;
                                    case 3:
                                        Analitic.dugmid((dugstru.dugstru_(ipel)).xy(), xy);
                                        break;
                                    case 1:
                                        xy.x = (ipel.xy(0).x() + ipel.xy(1).x()) / 2.e0;
                                        xy.y = (ipel.xy(0).y() + ipel.xy(1).y()) / 2.e0;
                                        break;
                                    default:
                                        break;
                                    }
                                    // When Ekran.tos accepts the point against contour pk, the
                                    // member and every graphic element with the same ed get line
                                    // type 0.
                                    if (Ekran.tos(proc, xy, pk)) {
                                        bps.mbr(m).typl(0);
                                        {
                                            long ednum = bps.mbr(m).ed();
                                            ipel = null;
                                            while ((ipel = Setelem.getnextelem(qio.ltr,
                                                    proc.agrf(), ipel, qio.bgrf)) != null) {
                                                if (ipel.ed() == ednum) {
                                                    ipel.typl(0);
                                                }
                                            }
                                        }
                                        ipel = null;
                                    }
                                    // Slots 1 and 4 handle only the first element with a matching
                                    // ed and a nonzero line type. The other slots go through every
                                    // such element.
                                    if (m == 1 || m == 4) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    Ekran.clearzgt();
                    {
                        KOORTK koortk = new KOORTK();
                        {
                            dugstru dp;
                            // One zeroed 74-byte arc record is used for every arc written below.
                            // Its ed gets a fresh graphic number before each setelem.
                            dp = new dugstru(Getparam.zero(ByteBuffer.allocate(74)), 0);
                            dp.len(74);
                            dp.typg(3);
                            {
                                int icou = 0;

                                nomarkgraf(pw, false, false);
                                bps = null;
                                while ((bps = Setelem.getnextelem(qio.ltr,
                                        proc.apar(), bps, qio.bpar)) != null) {
                                    if (bps.typ() == 8) {
                                        linstru ipel;
                                        ipel = null;
                                        while ((ipel = Setelem.getnextelem(qio.ltr,
                                                proc.agrf(), ipel, qio.bgrf)) != null) {
                                            if (ipel.typg() != 1) {
                                                continue;
                                            }
                                            if (!ipel.abrus()) {
                                                continue;
                                            }
                                            if (ipel.typl() == 0) {
                                                continue;
                                            }
                                            if (ipel.mark()) {
                                                continue;
                                            }
                                            // Find the member slot this line belongs to. Slots 1
                                            // and 4 never match here, and m reaching 6 means no
                                            // slot matched.
                                            for (m = 0; m < 6; m++) {
                                                if (m == 1 || m == 4) {
                                                    continue;
                                                }
                                                if (ipel.ed() == bps.mbr(m).ed()) {
                                                    break;
                                                }
                                            }
                                            if (m >= 6) {
                                                continue;
                                            }
                                            ipel.mark(true);
                                            dp.typl(ipel.typl());
                                            ipel.typl(0);
                                            // ipel.typl() was set to 0 on the line above, so the
                                            // brush member's line type also becomes 0. The old
                                            // type survives only in dp.
                                            bps.mbr(m).typl(ipel.typl());
                                            koortk.add(icou);
                                            koortk.add(icou + 1);
                                            for (int i2 = 0; i2 < 2; i2++) {
                                                koortk.get(icou).et = bps.pi(physlen[m]);
                                                koortk.get(icou).eb = bps.ed();
                                                koortk.get(icou).xy = ipel.xy(i2).xy();
                                                icou++;
                                            }
                                            int i2;
                                            for (i2 = 0; i2 < 2; i2++) {
                                                // Search the earlier entries for one at this end
                                                // point that belongs to a different brush. Both
                                                // entries just added carry this brush in eb, so they
                                                // never match.
                                                for (i = 0; i < icou - 1; i++) {
                                                    if (!Analitic.pequ(ipel.xy(i2).xy(),
                                                            koortk.get(i).xy)) {
                                                        continue;
                                                    }
                                                    if (koortk.get(i).eb == koortk.get(icou - 1).eb) {
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (i < icou - 1) {
                                                    break;
                                                }
                                            }
                                            // With no shared end, the two new entries stay in
                                            // koortk for later lines to match. The element stays
                                            // marked with line type 0.
                                            if (!(i2 < 2)) {
                                                continue;
                                            }
                                            // switch to the other end of the matched pair
                                            int kol;
                                            // Entries come in pairs, one pair per line at 2k and
                                            // 2k+1, and this moves i to the other end of the
                                            // matched pair. For example, i = 5 gives kol = 4 and i
                                            // = 4, while i = 4 gives kol = 4 and i = 5.
                                            kol = i / 2;
                                            kol = kol * 2;
                                            if (kol == i) {
                                                i++;
                                            } else {
                                                i = kol;
                                            }
                                            dp.pi(2, ipel.pi(i2));
                                            // If the shared end has no point reference, it is
                                            // taken from a mbp point at the same coordinates that
                                            // is neither Bezier nor nobld. If no such point
                                            // exists, pi(2) stays 0.
                                            if (dp.pi(2) == 0) {
                                                mbpstru mbpb;
                                                mbpb = null;
                                                while ((mbpb = Setelem.getnextelem(qio.ltr,
                                                        proc.ambp(), mbpb, qio.bmbp)) != null) {
                                                    if (mbpb.bezie()) {
                                                        continue;
                                                    }
                                                    if (mbpb.nobld()) {
                                                        continue;
                                                    }
                                                    xy.x = mbpb.xp();
                                                    xy.y = mbpb.yp();
                                                    if (Analitic.pequ(xy, ipel.xy(i2).xy())) {
                                                        break;
                                                    }
                                                }
                                                if (mbpb != null) {
                                                    dp.pi(2, mbpb.et());
                                                }
                                            }
                                            dp.xy(2).xy(ipel.xy(i2).xy());
                                            {
                                                int other = i2;

                                                other = other ^ 1;
                                                // Points 0 and 1 are the far ends of the two joined
                                                // lines. They are written only when those ends
                                                // differ.
                                                if (!Analitic.pequ(koortk.get(i).xy,
                                                        ipel.xy(other).xy())) {
                                                    dp.pi(0, koortk.get(icou - 1).et);
                                                    dp.xy(0).xy(ipel.xy(other).xy());
                                                    dp.pi(1, koortk.get(i).et);
                                                    dp.xy(1).xy(koortk.get(i).xy);
                                                    // When corndug of this order exceeds pi, the two far
                                                    // ends are stored in the opposite order.
                                                    if (Analitic.corndug(dp.xy()) > 3.141592653589793) {
                                                        dp.pi(1, koortk.get(icou - 1).et);
                                                        dp.xy(1).xy(ipel.xy(other).xy());
                                                        dp.pi(0, koortk.get(i).et);
                                                        dp.xy(0).xy(koortk.get(i).xy);
                                                    }
                                                }
                                            }
                                            // The count drops by the four entries of both joined
                                            // pairs. koortk loses only the matched pair, and only
                                            // when kol is below the reduced icou.
                                            icou = icou - 4;
                                            if (icou - kol > 0) {
                                                koortk.del(kol + 1);
                                                koortk.del(kol);
                                            }
                                            dp.ed(Newmbp.getnumgrf());
                                            Setelem.setelem(qio.ltr, proc, dp, qio.bgrf);
                                            ipel = null;
                                        }
                                    }
                                }
                            }
                        }
                        koortk.free();
                    }
                    nomarkgraf(pw, false, false);
                }
            }
        } else {
            ComDgn.comdgn(R.string.MSTR733);
        }
        // Common exit, also reached after a failed contour, after ret removal and after kas 2.
        if (Ekran.zgt != null) {
            Ekran.clearzgt();
        }
        Ekran.shtrichselect = false;
        if (pk != null) {
            Ekran.freekon(pk);
        }
        Outproec.NoUpdateWndProc = false;
        qio.LeaveCriticalSection(qio.CritEvent);
        graf.InvalidateRect(pw.hwnd, null, true);
        return null;
    }

    static void getpointelem(prostru pro, long num, long[] Point,
            boolean Continue) {
        linstru el;
        long[] ptaddr = new long[5];

        // Saved so the final qio.ired gets the qio.bgrf address from before the lookup. The early
        // return on a missing element skips that call.
        long savelk = qio.bgrf.a;
        el = Setelem.getelemlin(qio.ltr, pro.agrf(), num, 0L, qio.bgrf);
        if (el == null) {
            Point[0] = 0;
            Point[1] = 0;
            return;
        }
        // For a non-polyline, Point takes the first two point numbers from getpunkteli. For a
        // polyline (typg 5), it takes the first and last point numbers, but only when Continue is
        // false. Otherwise Point is left unchanged.
        if (el.typg() != 5) {
            getpunkteli(el, ptaddr);
            Point[0] = ptaddr[0];
            Point[1] = ptaddr[1];
        } else if (!Continue) {
            polstru pl = polstru.polstru_(el);
            Point[0] = pl.t(0).et();
            Point[1] = pl.t(pl.np() - 1).et();
        }
        qio.codired = 566;
        qio.ired(qio.ltr, savelk, qio.bgrf);
    }

    /**
     * Returns true and sets nothing when pro or pk is null or pk has no elements. Otherwise ednum
     * and ednum2 receive the chain's end point numbers and it returns false. A single element
     * gives its own two ends.
     */
    static boolean extrempointpleat(final prostru pro, konstru pk, long_ ednum,
            long_ ednum2) {
        long[] extrem = new long[2];
        long[] tbl;

        if (pro == null) {
            return true;
        }
        if (pk == null) {
            return true;
        }
        if (pk.ne() == 0) {
            return true;
        }
        getpointelem(pro, pk.ed(0), extrem, false);
        ednum.ax = extrem[0];
        ednum2.ax = extrem[1];
        if (pk.ne() == 1) {
            return false;
        }
        // tbl holds the ed numbers still to join, and 0 marks one already used, so the first
        // element starts cleared.
        tbl = new long[pk.ne()];
        for (int i = 1; i < pk.ne(); i++) {
            tbl[i] = pk.ed(i);
        }
        tbl[0] = 0;
        boolean fl = true;
        while (fl) {
            fl = false;
            for (int i = 1; i < pk.ne(); i++) {
                if (tbl[i] == 0) {
                    continue;
                }
                getpointelem(pro, (tbl[i]), extrem, false);
                for (int j = 0; j < 2; j++) {
                    if (extrem[j] == ednum.ax) {
                        ednum.ax = extrem[(j ^ 1)];
                        tbl[i] = 0;
                    } else if (extrem[j] == ednum2.ax) {
                        ednum2.ax = extrem[(j ^ 1)];
                        tbl[i] = 0;
                    }
                }
                fl = true;
            }
        }
        return false;
    }

    /**
     * Clear all four buttons, then check one per end: false picks Right and true picks Left.
     */
    static void setcheckpleat(final HWND hwndDlg, boolean beg, boolean end) {
        int i;
        final int[] butn = {
            R.id.IDC_BegRight,
            R.id.IDC_BegLeft,
            R.id.IDC_EndRight,
            R.id.IDC_EndLeft};

        for (i = 0; i < 4; i++) {
            graf.CheckDlgButton(hwndDlg, butn[i], false);
        }
        if (!beg) {
            graf.CheckDlgButton(hwndDlg, R.id.IDC_BegRight, true);
        } else {
            graf.CheckDlgButton(hwndDlg, R.id.IDC_BegLeft, true);
        }
        if (!end) {
            graf.CheckDlgButton(hwndDlg, R.id.IDC_EndRight, true);
        } else {
            graf.CheckDlgButton(hwndDlg, R.id.IDC_EndLeft, true);
        }
    }
}
