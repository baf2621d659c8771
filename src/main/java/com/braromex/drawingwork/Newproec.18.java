package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class Newproec {

    /**
     * Returns the first index after index, wrapping past the end, at which the summed sizes passed
     * reach what is left of total once those and index's own size are removed. Example: four sizes
     * of 1, total 4, index 0: at j 2 traversed is 2 and remaining 1, so 2 is returned.
     */
    static int opposit(srmstru srm, float total, int index) {
        Braromex.stepbug = 30;
        // For index 0 the last element is left out of the forward pass.
        int window = (index == 0) ? (srm.ncr - 1) : srm.ncr;
        int first = index + 1;
        float traversed = 0.0f;
        int step = 0;
        for (int j = first; j < window; j++) {
            traversed += srm.tcr[j].size;
            float remaining = (total - traversed) - srm.tcr[index].size;
            // j > first means a forward hit counts only after at least two elements.
            if (Analitic.dcmp(traversed, remaining) >= 0 && j > first) return j;
            step = j;
        }
        // When index is the last element the wrapped pass starts at 1, skipping element 0.
        int wrapStart = (first == srm.ncr) ? 1 : 0;
        int k = wrapStart;
        // The wrapped pass stops two short of index. If nothing qualifies, the last visited index,
        // or 0, is returned.
        while (k < index - 1) {
            traversed += srm.tcr[k].size;
            float remaining = (total - traversed) - srm.tcr[index].size;
            step = k;
            if (Analitic.dcmp(traversed, remaining) >= 0) {
                break;
            }
            k++;
        }
        Braromex.stepbug = 31;
        return step;
    }

    /**
     * Moves endPoint along the line from endPoint - 1 so that its distance from that point becomes
     * targetLen. endPoint must be at least 1 and the two points must differ, or ratio is infinite
     * or NaN.
     */
    static void chkpointsurfacedge(tKOOR3P pts, int endPoint, double targetLen) {
        Braromex.stepbug = 28;
        if (!pts.xyt[endPoint].alt()) {
            addpointsurfacedge(pts, 1, endPoint);
        }
        // Example: previous point (0,0,0), endPoint (2,0,0), targetLen 3 gives ratio 1.5 and
        // endPoint (3,0,0).
        float ratio = (float) (targetLen / Analitic.long3F(pts.xyt[endPoint].p, pts.xyt[endPoint - 1].p));
        pts.xyt[endPoint].p.x = (pts.xyt[endPoint].p.x - pts.xyt[endPoint - 1].p.x) * ratio + pts.xyt[endPoint - 1].p.x;
        pts.xyt[endPoint].p.y = (pts.xyt[endPoint].p.y - pts.xyt[endPoint - 1].p.y) * ratio + pts.xyt[endPoint - 1].p.y;
        pts.xyt[endPoint].p.z = (pts.xyt[endPoint].p.z - pts.xyt[endPoint - 1].p.z) * ratio + pts.xyt[endPoint - 1].p.z;
        Braromex.stepbug = 29;
    }

    /**
     * Collects one trnelem record for each distinct turn of the points.
     * On failure the collected records are released and the final type check is skipped.
     */
    static void getelemsrf(tKOOR3P points, trnstru trns, oristru[] ori, int numOri) {
        long[] ep1 = new long[2];
        long[] ep2 = new long[2];
        // 25 marks entry, 26 the normal end and 27 the failure exit.
        Braromex.stepbug = 25;
        int currentTurn = 10000;
        long surf = 0;
        turns:
        for (int i = 0; i < points.nel; i++) {
            // 10000 only makes the first point open a record. A new record starts whenever the
            // turn differs from the previous point, so a turn that comes back after another gets a
            // second record.
            if (currentTurn == points.xyt[i].turn()) continue;
            currentTurn = points.xyt[i].turn();
            int k = 0;
            while (k < numOri && ori[k].turn() != currentTurn) k++;
            fail:
            {
                // Every break out of this block lands on the release below, so one turn that
                // cannot be resolved, including one with no matching ipr element, discards the
                // records of all turns.
                if (k == numOri) break fail; // turn not found
                linstru lp = Setelem.elem(qio.ltr, ori[k].ae(), qio.bpar);
                evlstru labstru = new evlstru(lp.b, lp.m);
                // The surface comes from the first resolved turn and is reused for every later
                // turn.
                if (surf == 0) {
                    prostru pro = Setelem.getepro(labstru.ep());
                    if (pro == null) break fail;
                    surf = pro.apar();
                    trns.apar3D = Getparam.ulong(surf);
                    trns.ap3D = Getparam.ulong(qio.bpro.a + pro.m);
                }
                long e = labstru.e3D();
                long[] p = new long[] { labstru.pn(0), labstru.pn(1) };
                pslstru psl = null;
                do {
                    psl = Setelem.getnextelem(qio.ltr, surf, psl, qio.bpar);
                } while (psl != null && !(psl.typ() == 12 && psl.ed() == e));

                if (trns.trn == null) {
                    trns.nel = 1;
                    trns.trn = trnelem.trnelem_(1);
                } else {
                    trns.nel++;
                    trns.trn = trnstru.realloc(trns.trn, trns.nel);
                }
                int ti = trns.nel - 1;
                trns.trn[ti].indx = 0;
                trns.trn[ti].typ(0);
                trns.trn[ti].aipr = 0;
                trns.trn[ti].turn(currentTurn);
                // Without such an element both ends are looked up separately. They must report the
                // same ep pair in the same order, otherwise the record is marked 7 and kept
                // without ed or aipr.
                if (psl == null) {
                    for (int t = 0; t < 2; t++) {
                        stpstru stp = getstp(surf, p[t]);
                        if (stp == null) break fail;
                        if (t == 0) {
                            trns.trn[ti].ep[0] = Getparam.ulong(stp.ep1());
                            trns.trn[ti].ep[1] = Getparam.ulong(stp.ep2());
                            ep1[0] = stp.et1();
                            ep1[1] = stp.et2();
                        } else if (trns.trn[ti].ep[0] == stp.ep1() && trns.trn[ti].ep[1] == stp.ep2()) {
                            ep2[0] = stp.et1();
                            ep2[1] = stp.et2();
                        } else {
                            trns.trn[ti].typ(7);
                            continue turns;
                        }
                    }
                    for (int t = 0; t < 2; t++) {
                        prostru pro = Setelem.getepro(trns.trn[ti].ep[t]);
                        if (pro == null) break fail;
                        linstru gr = null;
                        do {
                            // A typl 1 element joining the two et values in either order gives
                            // this side's ed. If there is none, the record is marked 7.
                            gr = Setelem.getnextelem(qio.ltr, pro.agrf(), gr, qio.bgrf);
                        } while (gr != null && !(gr.typl() == 1 &&
                                ((gr.pi(0) == ep1[t] && gr.pi(1) == ep2[t]) ||
                                 (gr.pi(0) == ep2[t] && gr.pi(1) == ep1[t]))));
                        if (gr == null) {
                            trns.trn[ti].typ(7);
                            continue turns;
                        }
                        trns.trn[ti].ed[t] = Getparam.ulong(gr.ed());
                    }
                } else {
                    // A set k flag swaps the ep pair. The ed pair keeps its order.
                    trns.trn[ti].ep[0] = Getparam.ulong(psl.k() ? psl.ep2() : psl.ep1());
                    trns.trn[ti].ep[1] = Getparam.ulong(psl.k() ? psl.ep1() : psl.ep2());
                    trns.trn[ti].ed[0] = Getparam.ulong(psl.ed1());
                    trns.trn[ti].ed[1] = Getparam.ulong(psl.ed2());
                }
                iprstru ipr = null;
                while ((ipr = Setelem.getnextelem(qio.ltr, surf, ipr, qio.bpar)) != null) {
                    if (ipr.typ() == 2) {
                        int k2 = 0;
                        // Accepts a typ 2 element whose ep pair equals this record's pair in
                        // either order.
                        while (k2 < 2 && !(ipr.ep1() == trns.trn[ti].ep[k2] &&
                                ipr.ep2() == trns.trn[ti].ep[k2 ^ 1])) k2++;
                        if (k2 < 2) break;
                    }
                }
                if (ipr != null) {
                    trns.trn[ti].aipr = Getparam.ulong(qio.bpar.a + ipr.m);
                    continue;
                }
            }
            if (trns.trn != null) trnstru.free(trns.trn);
            Braromex.stepbug = 27;
            return;
        }
        for (int i = 0; i < trns.nel; i++) {
            // Type 0 records lacking either ed value are demoted to 7 so matching skips them.
            if (trns.trn[i].typ() == 0 && (trns.trn[i].ed[0] == 0 || trns.trn[i].ed[1] == 0))
                trns.trn[i].typ(7);
        }
        Braromex.stepbug = 26;
    }

    /**
     * Finds common surface elements of two point lists: a shared edge, collinear segments
     * or arcs with a common centre.
     */
    static boolean lstelemsrf(tKOOR3P points1, tKOOR3P points2, trnstru_ trns1, trnstru_ trns2, oristru[] ori, int numOri) {
        KOORD[] k1 = Analitic.KOORD_(3);
        KOORD[] k2 = Analitic.KOORD_(3);
        Braromex.stepbug = 23;
        {
            trnstru t1 = new trnstru(); t1.nel=0; t1.trn=null;
            getelemsrf(points1, t1, ori, numOri);
            if (t1.trn == null) return false;
            // trns1 is set before the second list is collected, so a false return for the second
            // list leaves trns1 holding the first.
            trns1.trn = t1;
            trnstru t2 = new trnstru(); t2.nel=0; t2.trn=null;
            getelemsrf(points2, t2, ori, numOri);
            if (t2.trn == null) return false;
            trns2.trn = t2;

            linstru lin = null;
            elems:
            for (int k = 0; k < t1.nel; k++) {
                if (t1.trn[k].typ() != 0) continue;
                for (int i = 0; i < t2.nel; i++) {
                    if (t2.trn[i].typ() != 0) continue;
                    int b;
                    for (b = 0; b < 2; b++) {
                        // pr records which side of the t2 record holds the shared edge.
                        if (t1.trn[k].ed[b] == t2.trn[i].ed[b]) {
                            t2.trn[i].pr(b);
                            break;
                        }
                        if (t1.trn[k].ed[b] == t2.trn[i].ed[b ^ 1]) {
                            t2.trn[i].pr(b ^ 1);
                            break;
                        }
                    }
                    // If the shared edge also appears in a later t2 record, this t1 record is
                    // given up without trying the collinear or arc match.
                    if (b < 2) {
                        // the shared edge must not occur again further on
                        for (int m = i + 1; m < t2.nel; m++) {
                            if (t1.trn[k].ed[b] == t2.trn[m].ed[0] || t1.trn[k].ed[b] == t2.trn[m].ed[1]) continue elems;
                        }
                        t1.trn[k].typ(1);
                        t1.trn[k].indx = (short) i;
                        t1.trn[k].pr(b);
                        t2.trn[i].typ(1);
                        t2.trn[i].indx = (short) k;
                        continue elems;
                    }
                }
                ends:
                for (int b = 0; b < 2; b++) {
                    prostru pro = Setelem.getepro(t1.trn[k].ep[b]);
                    if (pro == null) continue;
                    linstru found = null;
                    do {
                        found = Setelem.getnextelem(qio.ltr, pro.agrf(), found, qio.bgrf);
                    } while (found != null && (found.subo() != 0 || found.abris() || found.ed() != t1.trn[k].ed[b]));
                    if (found == null) continue;
                    lin = new linstru(Getparam.zero(ByteBuffer.allocate(found.len())), 0L);
                    Getparam.memcpy(lin.b, found.b, found.m, found.len());
                    linstru line = null;
                    while ((line = Setelem.getnextelem(qio.ltr, pro.agrf(), line, qio.bgrf)) != null) {
                        if (line.subo() != 0 || line.abris()) continue;
                        int iein = 0;
                        while (iein < t2.nel && ((t2.trn[iein].typ() != 0) || (line.ed() != t2.trn[iein].ed[0] && line.ed() != t2.trn[iein].ed[1]))) iein++;
                        if (iein >= t2.nel || line.typg() != lin.typg()) continue;
                        int m;
                        // The edge must appear in no later t2 record, whatever that record's type.
                        for (m = iein + 1; m < t2.nel && line.ed() != t2.trn[m].ed[0] && line.ed() != t2.trn[m].ed[1]; m++) ;
                        if (m < t2.nel) continue;
                        short d = line.typg();
                        if (d == 1) {
                            int typp1 = Analitic.lcmp(line.xy(0).x(), line.xy(1).x());
                            int typp2 = Analitic.lcmp(lin.xy(0).x(), lin.xy(1).x());
                            if ((typp1 == 0) && (typp2 == 0)) {
                                // both vertical: they must share an end ordinate
                                int e;
                                for (e = 0; e < 2; e++) {
                                    if (Analitic.lcmp(line.xy(e).y(), lin.xy(e).y()) == 0
                                            || Analitic.lcmp(line.xy(e).y(), lin.xy(e ^ 1).y()) == 0) break;
                                }
                                if (e >= 2) continue;
                            } else {
                                // A vertical segment never pairs with a non-vertical one.
                                if ((typp1 == 0) || (typp2 == 0)) continue;
                                double k3 = (line.xy(1).y() - line.xy(0).y()) / (line.xy(1).x() - line.xy(0).x());
                                double k4 = (lin.xy(1).y() - lin.xy(0).y()) / (lin.xy(1).x() - lin.xy(0).x());
                                if (Analitic.lcmp(k3, k4) != 0) continue;
                                // rotate and shift so that the copied segment lies on the x axis from the origin
                                double arg = -Math.atan2(lin.xy(1).y() - lin.xy(0).y(), lin.xy(1).x() - lin.xy(0).x());
                                double sin = Math.sin(arg), cos = Math.cos(arg);
                                matstru mat = new matstru();
                                mat.a[0] = cos; mat.a[1] = sin; mat.b[0] = -sin; mat.b[1] = cos;
                                mat.c[0] = sin * lin.xy(0).y() - lin.xy(0).x() * cos;
                                mat.c[1] = (-sin) * lin.xy(0).x() - cos * lin.xy(0).y();
                                int ptr = 0;
                                while (ptr < 2) {
                                    Analitic.fmat(k1[ptr], mat, lin.xy()[ptr]);
                                    Analitic.fmat(k2[ptr], mat, line.xy()[ptr]);
                                    ptr++;
                                }
                                // After the transform lin runs from x 0 to k1[1].x. Line needs one
                                // end at x 0 and one at k1[1].x, and only x is compared.
                                if (Analitic.lcmp(k2[0].x, 0.0) != 0 && Analitic.lcmp(k2[1].x, 0.0) != 0) continue;
                                ptr = 0;
                                while (ptr < 2 && (Analitic.lcmp(k1[1].x, k2[ptr].x) != 0)) ptr++;
                                if (ptr >= 2) continue;
                            }
                            t1.trn[k].typ(2);
                            t1.trn[k].indx = (short) iein;
                            t1.trn[k].pr(b);
                            t2.trn[iein].typ(2);
                            t2.trn[iein].indx = (short) k;
                            if (line.ed() == t2.trn[iein].ed[0]) { t2.trn[iein].pr(0); }
                            else if (line.ed() == t2.trn[iein].ed[1]) { t2.trn[iein].pr(1); }
                            break ends;
                        }
                        // Only typg 3 and 4 reach the arc test.
                        if ((d != 3) && (d != 4)) continue;
                        Getparam.memcpy(k1, dugstru.dugstru_(lin).xy(), 3);
                        Getparam.memcpy(k2, dugstru.dugstru_(line).xy(), 3);
                        if (line.typg() == 4) {
                            d = Analitic.cd(k1, k1[2]);
                            // A zero cd rejects the pair.
                            if (d == 0) continue;
                            if (d > 0) Getparam.memswp(k1[0], k1[1]);
                            d = Analitic.cd(k2, k2[2]);
                            if (d == 0) continue;
                            if (d < 0) Getparam.memswp(k2[0], k2[1]);
                        }
                        // Arcs pair when their third points coincide.
                        if (Analitic.lcmp(k1[2].x, k2[2].x) != 0) continue;
                        if (Analitic.lcmp(k1[2].y, k2[2].y) != 0) continue;
                        t1.trn[k].typ(3);
                        t1.trn[k].indx = (short) iein;
                        t1.trn[k].pr(b);
                        t2.trn[iein].typ(3);
                        t2.trn[iein].indx = (short) k;
                        if (line.ed() == t2.trn[iein].ed[0]) { t2.trn[iein].pr(0); }
                        else if (line.ed() == t2.trn[iein].ed[1]) { t2.trn[iein].pr(1); }
                        break ends;
                    }
                }
            }
            if (lin != null) lin.b = null;

            int i = 0;
            for (int m = 0; m < t1.nel; m++) {
                // Type 7 only excludes records from matching and is reset to 0 before a successful
                // return.
                if (t1.trn[m].typ() == 7) t1.trn[m].typ(0);
                if (t1.trn[m].typ() != 0) i = 1;
            }
            // If no t1 record was paired, both lists are released and the call fails. t2 is not
            // consulted for this.
            if (!(i != 0)) {
                if (t1.trn != null) trnstru.free(t1.trn);
                trns1.trn = null;
                if (t2.trn != null) trnstru.free(t2.trn);
                trns2.trn = null;
                return false;
            }
            for (int m = 0; m < t2.nel; m++) {
                if (t2.trn[m].typ() == 7) t2.trn[m].typ(0);
            }
        }
        Braromex.stepbug = 24;
        return true;
    }
}
