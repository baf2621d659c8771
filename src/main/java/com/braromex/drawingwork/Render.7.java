package com.braromex.drawingwork;

public class Render {
    static void pointflat(fltstru flat, KOORD point) {
        KOORD[] xyKrug1 = Analitic.KOORD_(4);
        KOORD[] xyKrug = Analitic.KOORD_(4);
        KOORD[] xyKrug2 = Analitic.KOORD_(2);
        KOORD xybs = new KOORD();
        indexflat[] idx = flat.t;
        int ind = 0, mins = 0, mgpl2p = 0;
        for (int i = 0; i < flat.n; i++) {
            // The first two sides pair with the next side and every later side pairs with side 0,
            // so three sides give the pairs 0-1, 1-2 and 2-0.
            int isoc = (i < 2) ? (i + 1) : 0;
            int isoc1 = Analitic.ciRciR(flat.grd[idx[i].j].tie[idx[i].i].xy, flat.grd[idx[i].jr].tie[idx[i].ir].run[idx[i].r],
                    flat.grd[idx[isoc].j].tie[idx[isoc].i].xy, flat.grd[idx[isoc].jr].tie[idx[isoc].ir].run[idx[isoc].r],
                    xyKrug1);
            if (isoc1 != 0) {
                if (isoc1 > 1) {
                    // With two intersections the sign of side i picks one: if the first point
                    // gives that sign the second is kept, if only the second does the first is
                    // kept, and if neither does this pair adds nothing.
                    if (idx[i].sign == cursflat(flat, i, xyKrug1[0]))
                        isoc1 = 1;
                    else if (idx[i].sign == cursflat(flat, i, xyKrug1[1]))
                        isoc1 = 0;
                    else
                        continue;
                } else
                    isoc1 = 0;
                xyKrug[ind++].copy(xyKrug1[isoc1]);
            }
        }
        if (ind == 0) {
            for (int i1 = 0; i1 < flat.n; i1++) {
                int i2 = (i1 < 2) ? (i1 + 1) : 0;
                // Runs only when no two circles intersected, and skips pairs whose centres are
                // closer than the sum of their radii.
                if (Analitic.dcmp(
                        Analitic.radius(
                                flat.grd[idx[i1].j].tie[idx[i1].i].xy,
                                flat.grd[idx[i2].j].tie[idx[i2].i].xy),
                        flat.grd[idx[i1].jr].tie[idx[i1].ir].run[idx[i1].r] +
                                flat.grd[idx[i2].jr].tie[idx[i2].ir].run[idx[i2].r]) < 0)
                    continue;
                double r = Math.atan2(flat.grd[idx[i2].j].tie[idx[i2].i].xy.y - flat.grd[idx[i1].j].tie[idx[i1].i].xy.y,
                        flat.grd[idx[i2].j].tie[idx[i2].i].xy.x - flat.grd[idx[i1].j].tie[idx[i1].i].xy.x);
                Analitic.linQcirR(
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy,
                        r,
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy,
                        flat.grd[idx[i1].jr].tie[idx[i1].ir].run[idx[i1].r],
                        xyKrug1);
                Analitic.linQcirR(
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy,
                        r,
                        flat.grd[idx[i2].j].tie[idx[i2].i].xy,
                        flat.grd[idx[i2].jr].tie[idx[i2].ir].run[idx[i2].r],
                        xyKrug2);
                Getparam.memcpy(xyKrug1, 2, xyKrug2, 2);
                if (Analitic.bcmp(
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy.x,
                        flat.grd[idx[i2].j].tie[idx[i2].i].xy.x)) {
                    double d2 = Double.MAX_VALUE;
                    // Finds the closest pair between slots 0-1 and slots 2-3, measured along one
                    // axis only.
                    for (int k = 2; k < 4; k++) {
                        for (int m = 0; m < 2; m++) {
                            double d1 = Analitic.fabs(xyKrug1[m].x - xyKrug1[k].x);
                            if (d1 < d2) {
                                d2 = d1;
                                mins = m;
                                mgpl2p = k;
                            }
                        }
                    }
                } else {
                    double d2 = Double.MAX_VALUE;
                    for (int k = 2; k < 4; k++) {
                        for (int m = 0; m < 2; m++) {
                            double d1 = Analitic.fabs(xyKrug1[m].y - xyKrug1[k].y);
                            if (d1 < d2) {
                                mgpl2p = k;
                                mins = m;
                                d2 = d1;
                            }
                        }
                    }
                }
                double d1 = flat.grd[idx[i1].jr].tie[idx[i1].ir].run[idx[i1].r];
                // The point divides the gap between the two nearest circle points in the ratio of
                // the radii. Radii 2 and 6 give 2/(2+6)=0.25, a quarter of the way from circle
                // i1's point.
                double d2 = d1 / (flat.grd[idx[i2].jr].tie[idx[i2].ir].run[idx[i2].r] + d1);
                xyKrug[ind].x = xyKrug1[mins].x + (xyKrug1[mgpl2p].x - xyKrug1[mins].x) * d2;
                xyKrug[ind].y = xyKrug1[mins].y + (xyKrug1[mgpl2p].y - xyKrug1[mins].y) * d2;
                ind++;
                if (ind == 1 && flat.n > 1) {
                    /* pulls the point onto the smallest circle; reuses the outer index, so the outer loop ends here */
                    r = Double.MAX_VALUE;
                    for (i1 = 0; i1 < flat.n; i1++) {
                        if (flat.grd[idx[i1].jr].tie[idx[i1].ir].run[idx[i1].r] < r) {
                            r = flat.grd[idx[i1].jr].tie[idx[i1].ir].run[idx[i1].r];
                            i2 = i1;
                        }
                    }
                    xybs.copy(flat.grd[idx[i2].j].tie[idx[i2].i].xy);
                    r = Analitic.radius(xyKrug[0], xybs);
                    d2 = flat.grd[idx[i2].jr].tie[idx[i2].ir].run[idx[i2].r];
                    // Scales the offset from the smallest circle's centre to that circle's radius.
                    // Centre (0,0), radius 1 and point (3,4) at distance 5 give (0.6,0.8).
                    xyKrug[0].x = (xyKrug[0].x - xybs.x) * d2 / r + xybs.x;
                    xyKrug[0].y = (xyKrug[0].y - xybs.y) * d2 / r + xybs.y;
                }
            }
        }
        /* ---kontr za ochen tonkie*/
        if (ind == 0) {
            // Same construction, but without the separation test and without the pull onto the
            // smallest circle, so every pair adds a point.
            for (int i1 = 0; i1 < flat.n; i1++) {
                int i2 = (i1 < 2) ? (i1 + 1) : 0;
                double r = Math.atan2(flat.grd[idx[i2].j].tie[idx[i2].i].xy.y - flat.grd[idx[i1].j].tie[idx[i1].i].xy.y,
                        flat.grd[idx[i2].j].tie[idx[i2].i].xy.x - flat.grd[idx[i1].j].tie[idx[i1].i].xy.x);
                Analitic.linQcirR(
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy,
                        r,
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy,
                        flat.grd[idx[i1].jr].tie[idx[i1].ir].run[idx[i1].r],
                        xyKrug1);
                Analitic.linQcirR(
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy,
                        r,
                        flat.grd[idx[i2].j].tie[idx[i2].i].xy,
                        flat.grd[idx[i2].jr].tie[idx[i2].ir].run[idx[i2].r],
                        xyKrug2);
                Getparam.memcpy(xyKrug1, 2, xyKrug2, 2);
                if (Analitic.bcmp(
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy.x,
                        flat.grd[idx[i2].j].tie[idx[i2].i].xy.x)) {
                    double d2 = Double.MAX_VALUE;
                    for (int k = 2; k < 4; k++)
                        for (int m = 0; m < 2; m++) {
                            double d1 = Analitic.fabs(xyKrug1[m].x - xyKrug1[k].x);
                            if (d1 < d2) {
                                mgpl2p = k;
                                mins = m;
                                d2 = d1;
                            }
                        }
                } else {
                    double d2 = Double.MAX_VALUE;
                    for (int k = 2; k < 4; k++)
                        for (int m = 0; m < 2; m++) {
                            double d1 = Analitic.fabs(xyKrug1[m].y - xyKrug1[k].y);
                            if (d1 < d2) {
                                mgpl2p = k;
                                mins = m;
                                d2 = d1;
                            }
                        }
                }
                double d1 = flat.grd[idx[i1].jr].tie[idx[i1].ir].run[idx[i1].r];
                double d2 = d1 / (flat.grd[idx[i2].jr].tie[idx[i2].ir].run[idx[i2].r] + d1);
                xyKrug[ind].x = xyKrug1[mins].x + (xyKrug1[mgpl2p].x - xyKrug1[mins].x) * d2;
                xyKrug[ind].y = xyKrug1[mins].y + (xyKrug1[mgpl2p].y - xyKrug1[mins].y) * d2;
                ind++;
            }
        }
        if (ind != 0) {
            /* keeps the points that match no other side's sign */
            int kept = 0;
            for (int i = 0; i < ind; i++) {
                int k = 0;
                // The point's own side is skipped by matching the point index against the side
                // index.
                while (k < flat.n && (i == k || idx[k].sign != cursflat(flat, k, xyKrug[i])))
                    k++;
                if (k >= flat.n)
                    xyKrug1[kept++].copy(xyKrug[i]);
            }
            // If every point is rejected, ind becomes 0, the averaging is skipped and point
            // receives the first candidate unfiltered.
            ind = kept;
        }
        if (ind != 0) {
            for (int i = 0; i < ind; i++) {
                if (i == 0)
                    xyKrug[0].copy(xyKrug1[i]);
                else {
                    xyKrug[0].x += xyKrug1[i].x;
                    xyKrug[0].y += xyKrug1[i].y;
                }
            }
            // The average of the kept points, so (0,0) and (2,4) give (1,2).
            double d1 = ind;
            xyKrug[0].x /= d1;
            xyKrug[0].y /= d1;
        }
        // With no candidate at all, point receives xyKrug[0] as Analitic.KOORD_ left it.
        point.copy(xyKrug[0]);
    }

    /**
     * Returns the stored tuck point when the tie's tuck matches a fragment in the list and turn
     * equals turn1 or turn2, otherwise the tie's own xy. The stored object itself is returned, so
     * callers copy it before changing anything.
     */
    static KOORD getxytuck(fltstru flat, int j, int i, int turn) {
        if (flat.grd[j].tie[i].tuck != 0) {
            memtuck mtuck = flat.mtuck;
            /* zapominayutsya tolko dva*/
            while (mtuck.frag != flat.grd[j].tie[i].tuck) {
                if ((mtuck = mtuck.next) == null)
                    break;
            }
            if (mtuck != null) {
                if (mtuck.turn1 == turn)
                    return mtuck.xy1;
                if (mtuck.turn2 == turn)
                    return mtuck.xy2;
            }
        }
        return flat.grd[j].tie[i].xy;
    }

    /**
     * For each orientation of surf on the given side, writes its run of grid points into the
     * graph. Three or more points become a polygon, and two become a line. Returns 1 after
     * reporting a structure error, otherwise 0.
     */
    static int outflat(prostru pro, srfstru surf, fltstru flat, int side) {
        int_ firstIdx = new int_();
        int_ ncrHolder = new int_();
        int_ turnHolder = new int_();
        KOORD pntPl1 = new KOORD();
        polstru polpll = null;
        polstru polsm = null;

        for (int sui = 0; sui < surf.lor; sui++) {
            if (surf.ori[sui].side() != side)
                continue;
            evlstru rec = evlstru.evlstru_(Setelem.elem(qio.ltr, surf.ori[sui].ae(), qio.bpar));
            // Leaving this block by break, or with no record or no source line, falls through to
            // the error report below.
            failed:
            {
                if (rec != null) {
                    int nregs = lensidesrf(surf, rec.turn(), firstIdx, ncrHolder, turnHolder, null);
                    int i = firstIdx.i;
                    int j = ncrHolder.i;
                    int ll = 0;
                    // A nonzero turn makes the run step along j with i fixed. Otherwise it steps
                    // along i within row j.
                    if (turnHolder.i != 0)
                        ll = 1;
                    if (nregs == 0)
                        continue;
                    if (nregs > 2) {/*---polygon---*/
                        eelstru polPoly = new eelstru(nregs);
                        polPoly.nel = (short) nregs;
                        polPoly.typg = 5;
                        // The order is reversed when the orientation's start and the record's
                        // start differ.
                        int reverse = surf.ori[sui].beg() ^ rec.begin();
                        for (int arun = 0; arun < nregs; arun++) {
                            if (ll == 0)
                                pntPl1.copy(getxytuck(flat, j, i + arun, surf.ori[sui].turn()));
                            else
                                pntPl1.copy(getxytuck(flat, j + arun, i, surf.ori[sui].turn()));
                            if (reverse != 0)
                                polPoly.xy[nregs - arun - 1].copy(pntPl1);
                            else
                                polPoly.xy[arun].copy(pntPl1);
                        }
                        if (rec.epborder() == 0L) {
                            for (int arun = 0; arun < 4; arun++)
                                smootpol(polPoly, 0., arun & 1);
                            // Only interior points are written back to the grid, and the two end
                            // points keep their positions.
                            for (int arun = 1; arun < nregs - 1; arun++) {
                                if (ll == 0)
                                    flat.grd[j].tie[i + arun].xy.copy(polPoly.xy[(reverse == 0 ? (arun) : (nregs - arun - 1))]);
                                else
                                    flat.grd[j + arun].tie[i].xy.copy(polPoly.xy[(reverse == 0 ? (arun) : (nregs - arun - 1))]);
                            }
                        }
                        polsm = polstru.malloc(nregs);
                        polsm.len(polstru.lenpol(nregs));
                        polsm.ed(rec.ed());
                        polsm.np(nregs);
                        polsm.typg(5);
                        for (int arun = 0; arun < polsm.np(); arun++) {
                            polsm.t(arun).xy().xy(polPoly.xy[arun]);
                        }
                        eelstru.free(polPoly);

                        boolean found = false;
                        for (polstru pol = null; ((pol = Setelem.getnextelem(qio.ltr, pro.agrf(), pol, qio.bgrf)) != null); ) {
                            if (pol.ed() == rec.ed()) {
                                polsm.typl(pol.typl());
                                polsm.kont(pol.kont());
                                polsm.level(pol.level());
                                polsm.brus(pol.brus());
                                polsm.frag(pol.frag());
                                polsm.color(pol.color());
                                // The brush is reversed at most once, for the first matching
                                // element only.
                                if (!found && pol.brus() && pol.typg() == 1 && rec.begin() != 0)
                                    Creatkon.reversbrus(pro.apar(), rec.ed(), true);
                                Setelem.delelem(qio.ltr, pro, qio.bgrf.a + pol.m, qio.bgrf);
                                /* search again from the start after a deletion */
                                pol = null;
                                found = true;
                            }
                        }
                        /*---ZALGIVANIE TOCHECH---*/
                        for (int arun = 0; arun < 2; arun++) {
                            mbpstru mbpstru1 = Setelem.getelemmbp(qio.ltr, pro.ambp(), rec.pi(arun), 0L, qio.bmbp);
                            if (mbpstru1 == null)
                                break failed;
                            if (mbpstru1.cbug() == 0) {
                                int end;
                                // The polygon's last point is used when begin^arun is nonzero,
                                // otherwise its first.
                                if ((rec.begin() ^ arun) != 0)
                                    end = polsm.np() - 1;
                                else
                                    end = 0;
                                mbpstru1.x(mbpstru1.xp(polsm.t(end).xy().x()));
                                mbpstru1.y(mbpstru1.yp(polsm.t(end).xy().y()));
                                // Setting cbug marks the point as placed, so later orientations
                                // that reach the same point leave it where it is.
                                mbpstru1.cbug(1);
                            }
                        }

                        Analitic.buildpol(polsm.t(), polsm.np(), false, true);
                        polsm.pred(true);
                        polsm.frac(true);
                        polstru pln = Analitic.mergepolig(pro, polsm, polpll); /* na plskosti*/
                        polstru.free(polsm);
                        polpll = Analitic.mergepolig(pro, null, pln);/*vklyuchaet v graf*/
                        polsm = null;
                        continue;
                    }
                    /* kontr dve ramki*/
                    linstru lin = new linstru();
                    linstru src = Setelem.getelemlin(qio.ltr, pro.agrf(), rec.ed(), 0L, qio.bgrf);
                    if (src != null) {
                        if (src.typg() == 1) {
                            Getparam.memcpy(lin.b, src.b, src.m, 54);
                        } else {
                            lin.len(54);
                            lin.ed(rec.ed());
                            lin.typl(src.typl());
                            lin.kont(src.kont());
                            lin.level(src.level());
                            lin.brus(src.brus());
                            lin.frag(src.frag());
                            lin.color(src.color());
                        }

                        Setelem.delelemnum(qio.ltr, pro, rec.ed(), qio.bgrf);
                        lin.pi(0, rec.pi(0));
                        lin.pi(1, rec.pi(1));
                        // beg chooses which end of the line takes the first grid point.
                        int beg = surf.ori[sui].beg();
                        if (ll == 0) {
                            lin.xy(beg).xy(getxytuck(flat, j, i, surf.ori[sui].turn()));
                            lin.xy(beg ^ 1).xy(getxytuck(flat, j, i + 1, surf.ori[sui].turn()));
                        } else {
                            lin.xy(beg).xy(getxytuck(flat, j, i, surf.ori[sui].turn()));
                            lin.xy(beg ^ 1).xy(getxytuck(flat, j + 1, i, surf.ori[sui].turn()));
                        }
                        /*---ЗАЛГИВАНИЕ ТОЧЕК---*/
                        for (int arun = 0; arun < 2; arun++) {
                            mbpstru mbpstru1 = Setelem.getelemmbp(qio.ltr, pro.ambp(), rec.pi(arun), 0L, qio.bmbp);
                            if (mbpstru1 == null)
                                break failed;
                            if (mbpstru1.cbug() == 0) {
                                mbpstru1.x(mbpstru1.xp(lin.xy(arun).x()));
                                mbpstru1.y(mbpstru1.yp(lin.xy(arun).y()));
                                mbpstru1.cbug(1);
                            }
                        }
                        Setelem.setelem(qio.ltr, pro, lin, qio.bgrf);
                        // With fewer than three ncr, the first line written ends the whole pass
                        // and returns success.
                        if (surf.ncr < 3)
                            return (0);
                        continue;
                    }
                }
            }
            char[] str = new char[1024];
            // Reports the structure error with the name of pro, then sets qio.ie and returns 1.
            Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR1301);
            Getparam.strnamepro(pro, str);
            Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(str);
            ComDgn.comdgn(R.string.msg_errstruc);
            qio.ie = 1;
            if (polsm != null)
                polstru.free(polsm);
            return (1);
        }

        return (0);
    }

    /**
     * Gives lin the number and attributes of the first graph line with subo 0, the same frag and
     * evol 1 (subo 0) or 2 (otherwise), and deletes that line from the graph. With no match, lin
     * gets a new number and the matching evol.
     */
    static void getparamtuck(prostru pro, linstru lin, int subo) {/*ищет линию с нужным нпп в том же нпп*/
        linstru dest2 = null;
        do {
            if ((dest2 = Setelem.getnextelem(qio.ltr, pro.agrf(), dest2, qio.bgrf)) == null)
                break;
            if (dest2.subo() != 0 || dest2.frag() != lin.frag() || (subo == 0 ? dest2.evol() != 1 : dest2.evol() != 2))
                continue;
            break;
        } while (true);
        if (dest2 != null) {
            lin.ed(dest2.ed());
            lin.typl(dest2.typl());
            lin.brus(dest2.brus());
            lin.kont(dest2.kont());
            lin.evol(dest2.evol());
            Setelem.delelemnum(qio.ltr, pro, lin.ed(), qio.bgrf);
        } else {
            lin.ed(Newmbp.getnumgrf());
            lin.evol((subo != 0 ? 2 : 1));
        }
    }

}
