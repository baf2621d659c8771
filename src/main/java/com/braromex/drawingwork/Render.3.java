package com.braromex.drawingwork;

public class Render {

    /**
     * Returns true when the line or a node is not found, and false after the rebuilt line is
     * stored. Node evl.pi(k) is moved onto line end k.
     */
    static boolean outlin(prostru pro, evlstru evl, srfstru srf, int i,
                          int ori, eelstru eel) {
        linstru newlin = new linstru();
        linstru oldlin = Setelem.getelemlin(qio.ltr,
                pro.agrf(), evl.ed(), 0L, qio.bgrf);

        if (oldlin == null) return true;
        if (oldlin.typg() == 1) {
            /*-------- копирование записи типа LIN ---------*/
            Getparam.memcpy(newlin.b, oldlin.b, oldlin.m, 54);
        } else {
            /*--- генерация записи типа LIN ---*/
            newlin.len(54);
            newlin.ed(evl.ed());
            newlin.typl(oldlin.typl());
            newlin.kont(oldlin.kont());
            newlin.level(oldlin.level());
            newlin.brus(oldlin.brus());
            newlin.frag(oldlin.frag());
        }
        Setelem.delelem(qio.ltr, pro, qio.bgrf.a + oldlin.m, qio.bgrf);
        newlin.pi(0, evl.pi(0));
        newlin.pi(1, evl.pi(1));
        // The side's beg() decides which line end receives eel.xy[i-1]; the other end gets
        // eel.xy[i].
        newlin.xy(srf.ori[ori].beg()).xy(eel.xy[i - 1]);
        newlin.xy(srf.ori[ori].beg() ^ 1).xy(eel.xy[i]);

        for (int k = 0; k < 2; k++) {
            mbpstru oldmb = Setelem.getelemmbp(qio.ltr, pro.ambp(),
                    evl.pi(k), 0L, qio.bmbp);
            if (oldmb == null) return true;
            oldmb.x(oldmb.xp(newlin.xy(k).x()));
            oldmb.y(oldmb.yp(newlin.xy(k).y()));

        }
        Setelem.setelem(qio.ltr, pro, newlin, qio.bgrf);

        /*-- освобождение буфера записи -----*/
        newlin.b = null;
        return false;
    }

    /**
     * Returns false on success. On failure it shows msg_errstruc and returns true. A run spanning
     * more than two points becomes one polyline; otherwise the run is written as a line by outlin.
     */
    static boolean outrescorr(srfstru srf, prostru pro, int row, eelstru eel) {
        int_ ori = new int_();
        evlstru evl = null;

        polstru pol = null, pol1 = null, pol2;
        mbpstru mb;

        int jj, k, k1, fl, i, j;

        marker:
        {
            // Row 0 uses the side coded 2 and any other row uses side 3. outlin gets i=1, so the
            // line joins eel.xy[0] and eel.xy[1].
            if (srf.ncr < 3) {
                /*------- контур вырожден в одну линию -----*/
                ori.i = (row == 0) ? 2 : 3;
                for (k = 0; k < srf.lor; k++) {
                    if (srf.ori[k].side() == ori.i) break;
                }

                evl = evlstru.evlstru_(Setelem.elem(qio.ltr, srf.ori[k].ae(), qio.bpar));
                if (evl != null && !outlin(pro, evl, srf, 1, k, eel)) return false;
                break marker;
            }
            // Only the first row of each run with one turn is processed. Later rows of the run
            // match evl.turn() and were already written out with it.
            for (k = 1; k < srf.ncr - 1; k++) {
                if (evl == null ||
                        evl.turn() != srf.tcr[k].xyt[row].turn()) {
                    evl = getsrfevl(srf, k, row, ori);
                    if (evl == null) {
                        // pol may still refer to the polyline freed after an earlier run; nulling
                        // it keeps the error path from freeing that buffer a second time.
                        pol = null;
                        break marker;
                    }
                    j = 0;
                    while (k + j < srf.ncr && evl.turn() == srf.tcr[k + j].xyt[row].turn()) j++;

                    // This turns j from a count of rows into a count of points: a run of n rows
                    // spans n+1 points, and a run reaching the last row also takes the final
                    // point. E.g. ncr=6, k=1, rows 1..4 sharing one turn: j=4, then 5, and since
                    // 1+5==6 it becomes 6, covering eel.xy[0..5].
                    if (k + ++j == srf.ncr) j++;
                    if (j > 2) {
                        /*-- несколько коэвивалентных итераций .
                        все они заменяются на полилинию -----*/
                        pol = polstru.malloc(j);
                        pol.len(polstru.lenpol(j));
                        pol.ed(evl.ed());
                        pol.np(j);
                        pol.typg(5);
                        // When the side's direction and the element's begin flag differ, the
                        // points are stored in reverse.
                        if ((srf.ori[ori.i].beg() ^ evl.begin()) != 0) {
                            for (i = 0; i < j; i++) {
                                pol.t(j - i - 1).xy().xy(eel.xy[k + i - 1]);
                            }
                        } else {
                            for (i = 0; i < j; i++) {
                                pol.t(i).xy().xy(eel.xy[k + i - 1]);
                            }

                        }

                        polstru tmp = null;
                        for (fl = 0;
                             (tmp = Setelem.getnextelem(qio.ltr, pro.agrf(),
                                     tmp, qio.bgrf)) != null;
                            ) {
                            if (tmp.ed() == evl.ed()) {
                                pol.typl(tmp.typl());
                                pol.kont(tmp.kont());
                                pol.level(tmp.level());
                                pol.brus(tmp.brus());
                                pol.frag(tmp.frag());
                                if (fl == 0 && tmp.brus() &&
                                        tmp.typg() == 1 && evl.begin() != 0) {
                                    Creatkon.reversbrus(pro.apar(), evl.ed(), true);
                                }
                                Setelem.delelem(qio.ltr, pro,
                                        qio.bgrf.a + tmp.m, qio.bgrf);
                                // после удаления элемента просмотр начинается сначала
                                tmp = null;
                                fl = 1;
                            }
                        }
                        for (k1 = 0; k1 < 2; k1++) {
                            mb = Setelem.getelemmbp(qio.ltr, pro.ambp(),
                                    evl.pi(k1), 0L, qio.bmbp);
                            if (mb == null) break marker;
                            // The node for evl.pi(k1) gets the last polyline point when begin xor
                            // k1 is nonzero, otherwise the first, so each node stays on its own
                            // end.
                            if ((evl.begin() ^ (k1)) != 0) {
                                jj = pol.np() - 1;
                            } else {
                                jj = 0;
                            }
                            mb.x(mb.xp(pol.t(jj).xy().x()));
                            mb.y(mb.yp(pol.t(jj).xy().y()));
                        }
                        Analitic.buildpol(pol.t(), pol.np(), false, true);
                        pol.pred(true);
                        pol.frac(true);
                        // Each new polyline is merged with the result of earlier runs kept in
                        // pol1.
                        pol2 = Analitic.mergepolig(pro, pol, pol1);

                        polstru.free(pol);
                        pol1 = Analitic.mergepolig(pro, null, pol2);
                        continue;
                    }
                    if (outlin(pro, evl, srf, k, ori.i, eel)) {
                        pol = null;
                        break marker;
                    }
                    if (srf.ncr < 3) return false;
                }
            }


            return false;
        }

        ComDgn.comdgn(R.string.msg_errstruc);
        if (pol != null) {
            polstru.free(pol);
        }
        return true;
    }

    /**
     * Turns the points of eel about pivot points by corrections built from bet, bet1 and the
     * corner angles at the first and last cross rows. It then drags the end nodes and the linked
     * elements along. Returns false both when both corrections are zero and on a lookup failure;
     * only the failure sets qio.ie to 1.
     */
    static boolean incurvate(prostru pro, srfstru srf, int ei,
                             eelstru eel, double bet, double bet1) {
        int_ ori = new int_();
        matstru mat = new matstru();
        // Cleared so that a false return with qio.ie == 0 means nothing needed turning.
        qio.ie = 0;

        /*--- угол отклонения начальной точки ----*/
        bet = Analitic.normac(bet - Math.atan2(
                eel.xy[1].y - eel.xy[0].y,
                eel.xy[1].x - eel.xy[0].x));
        /*--- угол отклонения конечной точки ----*/
        bet1 = Analitic.normac(bet1 - Math.atan2(
                eel.xy[eel.nel - 2].y - eel.xy[eel.nel - 1].y,
                eel.xy[eel.nel - 2].x - eel.xy[eel.nel - 1].x));

        /*--------------------------------------------------*/
        int jj = (ei == 0) ? 1 : ei - 1;
        double rot = Analitic.cornvtx(srf.tcr[1].xyt[ei].p,
                srf.tcr[0].xyt[ei].p,
                srf.tcr[0].xyt[jj].p) - Analitic.fabs(bet);
        double rot1 = Analitic.cornvtx(srf.tcr[srf.ncr - 2].xyt[ei].p,
                srf.tcr[srf.ncr - 1].xyt[ei].p,
                srf.tcr[srf.ncr - 1].xyt[jj].p) - Analitic.fabs(bet1);
        if (Analitic.fcmp(rot, 0.0) == 0 && Analitic.fcmp(rot1, 0.0) == 0) {
            return false;
        }
        if (Analitic.sign(bet)) {
            rot = -rot;
        }
        if (Analitic.sign(bet1)) {
            rot1 = -rot1;
        }

        // work(1) marks the first row of each run whose element is a LIN. Rows left at 0 serve as
        // pivots, and row 0 copies the mark of row 1.
        for (int k = 1; k < srf.ncr; k++) {
            srf.tcr[k].xyt[ei].work(0);
        }
        int turn = -1;
        for (int k = 1; k < srf.ncr - 1; k++) {
            if (srf.tcr[k].xyt[ei].turn() == turn) continue;
            evlstru srev = getsrfevl(srf, k, 0, null);
            if (srev == null) {
                qio.ie = 1;
                return false;
            }
            turn = srev.turn();
            linstru lin = Setelem.getelemlin(qio.ltr, pro.agrf(), srev.ed(), 0L, qio.bgrf);
            if (qio.ie != 0) {
                qio.ie = 1;
                return false;
            }
            if (lin.typg() == 1) {
                srf.tcr[k].xyt[ei].work(1);

            }
        }
        if (srf.tcr[1].xyt[ei].work()) {
            srf.tcr[0].xyt[ei].work(1);
        }

        mat.inv = false;
        int nm = 0;
        for (int k = 0; k < srf.ncr - 2; k++) {
            if (!srf.tcr[k].xyt[ei].work())
                nm++;
        }
        // The first pivot turns by the full rot, and every later pivot turns by -rot/nm, spreading
        // the opposite correction over the nm unmarked rows. E.g. rot=0.3, nm=3: 0.3 at the first
        // pivot, then -0.1 at each further one.
        double bpq = -rot / nm;

        /*--- поворот вокруг точек от начала ----*/
        int min = Math.min(eel.nel, srf.ncr);
        for (int k = 0; k < min - 2; k++) {
            if (k == 0 || !srf.tcr[k].xyt[ei].work()) {
                double x = eel.xy[k].x;
                double y = eel.xy[k].y;
                double sin = Math.sin(rot);
                double cos = Math.cos(rot);
                mat.a[0] = cos;
                mat.a[1] = sin;
                mat.b[0] = -sin;
                mat.b[1] = cos;
                // c is built from the pivot so the turn is about eel.xy[k], not the origin. Each
                // pivot turns all points after it.
                mat.c[0] = x - x * cos + y * sin;
                mat.c[1] = y - x * sin - y * cos;
                for (int m = k + 1; m < eel.nel; m++) {
                    Analitic.fmat(eel.xy[m], mat, eel.xy[m]);
                }
                if (k == 0) rot = bpq;
            }
        }

        /*--- поворот вокруг точек от конца ----*/
        double bpq1 = -rot1 / nm;
        int last = min - 1;
        // This mirrors the pass above. Pivots run from the last point down to index 2 and turn all
        // points before them: the last pivot by rot1, the others by -rot1/nm.
        for (int k = last; k > 1; k--) {
            if (k >= last || !srf.tcr[k].xyt[ei].work()) {
                double x = eel.xy[k].x;
                double y = eel.xy[k].y;
                double sin = Math.sin(rot1);
                double cos = Math.cos(rot1);
                mat.a[0] = cos;
                mat.a[1] = sin;
                mat.b[0] = -sin;
                mat.b[1] = cos;
                mat.c[0] = x - x * cos + y * sin;
                mat.c[1] = y - sin * x - y * cos;
                for (jj = k - 1; jj >= 0; jj--) {
                    Analitic.fmat(eel.xy[jj], mat, eel.xy[jj]);
                }
                if (k == last) rot1 = bpq1;
            }
        }
        // cbug marks nodes already shifted. All marks are cleared first, so a node shared by
        // several elements moves only once.
        mbpstru tmp = null;
        while (((tmp = Setelem.getnextelem(qio.ltr, pro.ambp(),
                tmp, qio.bmbp)) != null))
            tmp.cbug(0);

        /*--- сдвиг концевых точек и связанных с ними элементов ----*/
        for (int k = 0; k < 2; k++) {
            int pt;
            if (k == 0) {
                pt = 0;
                jj = 1;
            } else {
                pt = eel.nel - 1;
                jj = eel.nel - 2;
            }
            evlstru l2l1 = getsrfevl(srf, jj, ei, ori);
            if (qio.ie != 0) {
                qio.ie = 1;
                return false;
            }
            mbpstru mb = Setelem.getelemmbp(qio.ltr, pro.ambp(),
                    l2l1.pi(srf.ori[ori.i].beg() ^ k), 0L, qio.bmbp);
            if (qio.ie != 0) {
                qio.ie = 1;
                return false;
            }
            // The offset is taken before the node moves. The same dx, dy then moves every element
            // on side k and its unmarked nodes.
            double dx = eel.xy[pt].x - mb.x();
            double dy = eel.xy[pt].y - mb.y();
            mb.x(mb.xp(eel.xy[pt].x));
            mb.y(mb.yp(eel.xy[pt].y));
            mb.cbug(1);
            for (int m = 0; m < srf.lor; m++) {
                if (srf.ori[m].side() != k) continue;
                l2l1 = evlstru.evlstru_(Setelem.elem(qio.ltr, srf.ori[m].ae(),
                        qio.bpar));
                if (qio.ie != 0) {
                    qio.ie = 1;
                    return false;
                }
                for (int n = 0; n < 2; n++) {
                    mb = Setelem.getelemmbp(qio.ltr, pro.ambp(),
                            l2l1.pi(n), 0L, qio.bmbp);
                    if (qio.ie != 0) {
                        qio.ie = 1;
                        return false;
                    }
                    if (mb.cbug() == 0) {
                        mb.x(mb.xp(mb.x() + dx));
                        mb.y(mb.yp(mb.y() + dy));
                        mb.cbug(1);
                    }
                }
                linstru lin = null;
                while (((lin = Setelem.getnextelem(qio.ltr, pro.agrf(),
                        lin, qio.bgrf)) != null)) {
                    if (lin.ed() != l2l1.ed()) continue;
                    switch (lin.typg()) {
                        case 1:
                            for (int n = 0; n < 2; n++) {
                                lin.xy(n).x(lin.xy(n).x() + dx);
                                lin.xy(n).y(lin.xy(n).y() + dy);
                            }
                            break;
                        case 5:
                            polstru pol = polstru.polstru_(lin);
                            for (int n = 0; n < pol.np(); n++) {
                                pol.t(n).xy().x(pol.t(n).xy().x() + dx);
                                pol.t(n).xy().y(pol.t(n).xy().y() + dy);
                            }
                            // The polyline's t(0).xyt() point moves along with its vertices.
                            pol.t(0).xyt().x(pol.t(0).xyt().x() + dx);
                            pol.t(0).xyt().y(pol.t(0).xyt().y() + dy);
                            break;
                    }
                }
            }
        }
        // Cleared again so that no node stays marked after return.
        mbpstru tmp1 = null;
        while (((tmp1 = Setelem.getnextelem(qio.ltr, pro.ambp(),
                tmp1, qio.bmbp)) != null))
            tmp1.cbug(0);
        return true;
    }

    /**
     * Smooths eel in sliding windows of four points, forward when op is 0 and backward otherwise.
     * It then rescales eel to total length r unless r is 0. Fewer than four points are left
     * untouched.
     */
    static void smootpol(eelstru eel, double r,
                         int op) {

        KOORD curs = new KOORD(), kors = new KOORD();

        KOORD[] kr = Analitic.KOORD_(4);
        if (eel.nel < 4) {
            /* меньше 4 точек сглаживать нельзя ------*/
            return;
        }
        for (int k = 3; k < eel.nel; k++) {
            int m;
            if (op == 0) {
                kr[0].copy(eel.xy[k - 3]);
                kr[1].copy(eel.xy[k - 2]);
                kr[2].copy(eel.xy[k - 1]);
                kr[3].copy(eel.xy[k]);
                m = k;
            } else {
                // Backward window: with m = nel-k the window is xy[m+2] down to xy[m-1], and after
                // m-- the write-back indices m+3..m hit the same points. E.g. nel=5, k=3: xy[4],
                // xy[3], xy[2], xy[1].
                m = eel.nel - k;
                kr[0].copy(eel.xy[m + 2]);
                kr[1].copy(eel.xy[m + 1]);
                kr[2].copy(eel.xy[m]);
                kr[3].copy(eel.xy[m - 1]);
                m--;
            }
            final int NOT = 3;


            double angle = Math.atan2(kr[0].y - kr[NOT].y, kr[0].x - kr[NOT].x);

            double a1, a2;
            a1 = Analitic.normac( Math.atan2(kr[1].y - kr[NOT].y, kr[1].x -
                    kr[NOT].x) - angle );

            a2 = Analitic.normac( Math.atan2(kr[2].y - kr[NOT].y, kr[2].x -
                    kr[NOT].x) - angle );

            if (Analitic.sign(a1) != Analitic.sign(a2)) { // Если точки лежат по разные стороны от линии
                Analitic.flatten(kr, NOT);
            } else if (a1 - a2 > Math.min(a1, a2)) { // Если углы сильно отличаются
                Analitic.flatten(kr, NOT);
            }
            if (op == 0) {
                eel.xy[m - 3].copy(kr[0]);
                eel.xy[m - 2].copy(kr[1]);
                eel.xy[m - 1].copy(kr[2]);
                eel.xy[m].copy(kr[3]);
            } else {
                eel.xy[m + 3].copy(kr[0]);
                eel.xy[m + 2].copy(kr[1]);
                eel.xy[m + 1].copy(kr[2]);
                eel.xy[m].copy(kr[3]);
            }
        }
        /*--- масштабирование ломаной до длины r ----*/
        double bpq = 0.0;
        if (r == 0.0) return;
        int k = 1;
        do {
            bpq += Analitic.radius(eel.xy[k - 1], eel.xy[k]);
        } while (++k < eel.nel);
        bpq = r / bpq;
        if (!Analitic.bcmp(bpq, 1.0)) return;
        curs.copy(eel.xy[0]);
        for (int j = 1; j < eel.nel; j++) {
            kors.copy(eel.xy[j]);
            // Each segment vector is scaled by bpq and attached to the already moved previous
            // point. curs holds that point's unmoved position, and xy[0] stays fixed. E.g.
            // segments 3 and 1 with r=8 give bpq=2, so they become 6 and 2.
            eel.xy[j].x = (eel.xy[j].x - curs.x) * bpq + eel.xy[j - 1].x;
            eel.xy[j].y = (eel.xy[j].y - curs.y) * bpq + eel.xy[j - 1].y;
            curs.copy(kors);

        }
    }

    /**
     * Finds the run of border points with turn vtx and returns its point count, or 0 if there is
     * none. pnt1 is the start column and pnt2 the start row. side is 1 for a run down a column and
     * 0 for a run along a row. lines receives the summed length.
     */
    static int lensidesrf(srfstru srf, int vtx,
                          int_ pnt1, int_ pnt2, int_ side,
                          double_ lines) {
        int i, j;
        /*--- поиск вершины в первом и последнем ряду ----*/
        for (i = j = 0; i < srf.nel; i += srf.nel - 1) {
            for (j = 1; j < srf.ncr - 1; j++) {
                if (srf.tcr[j].xyt[i].turn() == vtx) break;
            }
            if (j < srf.ncr - 1) break;
        }
        double r = 0.0;
        int nelem;
        if (i > srf.nel) {
            for (j = 0; j < srf.ncr; j += srf.ncr - 1) {
                for (i = 0; i < srf.nel; i++) {
                    if (srf.tcr[j].xyt[i].turn() == vtx) break;
                }
                if (i < srf.nel) break;
            }
            if (i >= srf.nel) {
                /*--- не найдена опорная точка на данной границе ----*/
                if (srf.ncr != 2) return 0;

                /* поиск стороны в массиве ori ---*/
                for (j = 0; j < srf.lor; j++) {
                    if (srf.ori[j].turn() == vtx) break;
                }
                if (j >= srf.lor) return 0;
                if (srf.ori[j].side() == 2) {
                    pnt1.i = 0;
                } else if (srf.ori[j].side() == 3) {
                    pnt1.i = srf.nel - 1;
                }
                pnt2.i = 0;
                side.i = 1;
                if (lines != null) {
                    lines.a = Analitic.long3F(srf.tcr[0].xyt[pnt1.i].p,
                            srf.tcr[1].xyt[pnt1.i].p);
                }
                return 2;
            }
            // Column 0 becomes 1 so the index i+nelem-2 is not negative. The later decrement
            // brings pnt1 back to the run's start.
            if (i == 0) {
                i++;
            }
            for (nelem = 0; ; ) {
                nelem++;
                r += Analitic.long3F(srf.tcr[j].xyt[i + nelem - 1].p,
                        srf.tcr[j].xyt[i + nelem - 2].p);
                if (i + nelem < srf.nel) {
                    if (srf.tcr[j].xyt[nelem + i].turn() != vtx)
                        break;
                } else {
                    break;
                }
            }

        } else {
            for (nelem = 0; ; ) {
                nelem++;
                r += Analitic.long3F(srf.tcr[j + nelem - 1].xyt[i].p,
                        srf.tcr[j + nelem - 2].xyt[i].p);
                // When j+nelem == ncr-1, neither branch breaks, so the segment to the last row is
                // always added. E.g. vtx on rows 2 and 3 of column 0 with ncr=6: two segments are
                // summed, j becomes 1 and 3 points are reported.
                if (j + nelem < srf.ncr - 1) {
                    if (srf.tcr[nelem + j].xyt[i].turn() != vtx)
                        break;
                } else if (j + nelem >= srf.ncr) {
                    break;
                }
            }
        }
        if (j != 0 && j != srf.ncr - 1) {
            if (side != null) side.i = 1;
            --j;
        } else {
            if (side != null) side.i = 0;
            if (i != 0) --i;
        }
        // nelem counts segments; one more gives the count of points.
        nelem++;
        if (pnt1 != null) pnt1.i = i;
        if (pnt2 != null) pnt2.i = j;
        if (lines != null) lines.a = r;
        return nelem;
    }

}
