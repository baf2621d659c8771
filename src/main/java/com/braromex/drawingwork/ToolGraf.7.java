package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class ToolGraf {
    static boolean iecirc;
    static int ieec;

    /**
     * Offsets element line by sxem into pcr, on the side chosen by dir and lor. Types other than
     * 1, 3, 4 and 5 return true with pcr left unchanged.
     */
    static boolean changel(linstru line, double angle, double dir, int lor, double sxem, KOORD[] pcr) {
        KOORD[] dug = new KOORD[3];
        Analitic.KOORD_(dug);
        short typg = line.typg();
        double dfi = 0.0;
        straight: {
            if (typg != 1) {
                short n;
                if (typg != 3) {
                    if (typg != 4) {
                        if (typg != 5) {
                            return true;
                        }
                        lor = poltodug(line, dug, lor);
                    } else {
                        Getparam.memcpy(dug, dugstru.dugstru_(line).xy(), 3);
                    }
                    n = Analitic.cd(dug, dug[2]);
                    if (n == 0) {
                        // no side found: offset the points like a straight segment
                        break straight;
                    }
                } else {
                    Getparam.memcpy(dug, dugstru.dugstru_(line).xy(), 3);
                    n = -1;
                }
                double r = Analitic.radius(dug[0], dug[2]);
                // The result fails with ieec = 1 when the radius is not larger than sxem, since
                // the offset arc would vanish or turn inside out.
                if (Analitic.dcmp(r, sxem) <= 0) {
                    ieec = 1;
                    return false;
                }
                // dfi is only set when lor is 0 or 1. For any other lor it stays 0, and both
                // points collapse onto the centre.
                if ((n < 0 && lor == 0) || (n > 0 && lor == 1)) {
                    if (Analitic.crncmp(dir, 0.0) < 0) {
                        dfi = r - sxem;
                    } else {
                        dfi = r + sxem;
                    }
                } else if ((n < 0 && lor == 1) || (n > 0 && lor == 0)) {
                    if (Analitic.crncmp(dir, 0.0) > 0) {
                        dfi = r - sxem;
                    } else {
                        dfi = r + sxem;
                    }
                }
                int dd = n > 0 ? 1 : 0;
                // Moves each end point along its ray from the centre dug[2] to radius dfi.
                // Example: centre (0,0), dug[0] = (10,0), r = 10 and sxem = 2 give dfi = 8, so the
                // point becomes (8,0). When n > 0 the ends go into pcr in reversed order.
                pcr[dd].x = dfi * (dug[0].x - dug[2].x) / r + dug[2].x;
                pcr[dd].y = dfi * (dug[0].y - dug[2].y) / r + dug[2].y;
                int other = dd ^ 1;
                pcr[other].x = dfi * (dug[1].x - dug[2].x) / r + dug[2].x;
                pcr[other].y = dfi * (dug[1].y - dug[2].y) / r + dug[2].y;
                pcr[2].x = dug[2].x;
                pcr[2].y = dug[2].y;
                return true;
            }
            Getparam.memcpy(dug, line.xy(), 2);
        }
        double len = Analitic.radius(dug[0], dug[1]);
        // A straight segment shorter than sxem also sets ieec = 1 and returns false.
        if (Analitic.dcmp(len, sxem) >= 0) {
            double fi = len;
            if (dir < 0.0) {
                fi = angle - Math.PI / 2;
            }
            if (dir > 0.0) {
                fi = angle + Math.PI / 2;
            }
            // Shifts both ends by sxem along the normal at angle ± π/2. pcr[1] always comes from
            // end lor and pcr[0] from the other end. Example: angle 0, dir > 0 and sxem 2 raise
            // both y values by 2.
            pcr[1].x = dug[lor].x + Math.cos(fi) * sxem;
            pcr[1].y = dug[lor].y + Math.sin(fi) * sxem;
            int other = lor ^ 1;
            pcr[0].x = dug[other].x + Math.cos(fi) * sxem;
            pcr[0].y = dug[other].y + sxem * Math.sin(fi);
            return true;
        }
        ieec = 1;
        return false;
    }

    /**
     * Gives -1 or +1 by the same side rule as changel. It gives 0 for types other than 3, 4 and 5,
     * and when cd finds no side. Type 3 is always treated as n = -1.
     */
    static double nullcorn(linstru line, int lor) {
        double k = 0;
        short n;
        KOORD dug[] = new KOORD[3];
        Analitic.KOORD_(dug);
        short typg = line.typg();
        if (typg != 3) {
            if (typg != 4) {
                if (typg != 5) {
                    return 0.0;
                }
                lor = poltodug(line, dug, lor);
            } else {
                Getparam.memcpy(dug, dugstru.dugstru_(line).xy(), 3);
            }
            n = Analitic.cd(dug, dug[2]);
            if (n == 0) {
                return 0.0;
            }
        } else {
            n = -1;
        }
        if ((n < 0 && lor == 0) || (n > 0 && lor == 1)) {
            k = -1;
        } else if ((n < 0 && lor == 1) || (n > 0 && lor == 0)) {
            k = 1;
        }
        return k;
    }

    /**
     * After this call k2[0] is the candidate nearer to k1. On a tie the order is kept.
     */
    static void selectcirc(KOORD k1, KOORD k2[]) {
        if (Analitic.radius(k1, k2[0]) > Analitic.radius(k1, k2[1])) {
            Getparam.memswp(k2[0], k2[1]);
        }
    }

    /**
     * Recomputes dug[2] as the midpoint between dug[0] and dug[1]. For k == 0 it is a plain
     * midpoint; otherwise it lies on the circle through line[0] around line[2].
     */
    static void circdugt(KOORD dug[], KOORD line[], int k) {
        if (k == 0) {
            dug[2].x = (dug[1].x + dug[0].x) * 0.5;
            dug[2].y = (dug[1].y + dug[0].y) * 0.5;
        } else {
            double a1 = Math.atan2(dug[0].y - line[2].y, dug[0].x - line[2].x);
            double a2 = Math.atan2(dug[1].y - line[2].y, dug[1].x - line[2].x);
            a2 -= a1;
            // The sign of k sets the sweep direction: negative angles for k < 0, positive ones
            // otherwise. This keeps the midpoint on the arc that is actually drawn, not on the
            // other part of the circle.
            if (k < 0) {
                if (a1 > 0) {
                    a1 -= 2 * Math.PI;
                }
                if (a2 > 0) {
                    a2 -= 2 * Math.PI;
                }
            } else {
                if (a1 < 0) {
                    a1 += 2 * Math.PI;
                }
                if (a2 < 0) {
                    a2 += 2 * Math.PI;
                }
            }
            // a2 already holds the sweep, so this gives a1 + sweep/2, the mid-angle of the arc.
            // Example: a1 = 0, a2 = π/2 with k > 0 gives π/4.
            a2 = (a2 + a1 + a1) * .5;
            double r = Analitic.radius(line[0], line[2]);
            dug[2].x = line[2].x + r * Math.cos(a2);
            dug[2].y = line[2].y + r * Math.sin(a2);
        }
    }

    /**
     * Projects koord[0] onto the element into koord[1] and writes it into point nkoord. For arcs
     * the stored middle point is then recomputed. For other types koord[1] is left as passed in,
     * but it is still used as the end of the guide line.
     */
    static void setcircpoint(linstru line, int nkoord, KOORD koord[], prostru proc, mbpstru mbp) {
        KOORD line_[] = Analitic.KOORD_(3);
        KOORD dug_[] = Analitic.KOORD_(3);
        dugstru.dugstru_(line);
        line.change(true);
        short typg = line.typg();
        int kind = 0;
        short curve;
        projected: {
            straight: {
                if (typg != 1) {
                    if (typg != 3) {
                        if (typg != 4) {
                            if (typg != 5) {
                                curve = 0;
                                break projected;
                            }
                            poltodug(line, line_, nkoord);
                        } else {
                            Getparam.memcpy(line_, dugstru.dugstru_(line).xy(), 3);
                        }
                        curve = Analitic.cd(line_, line_[2]);
                        if (curve == 0) {
                            break straight;
                        }
                    } else {
                        Getparam.memcpy(line_, dugstru.dugstru_(line).xy(), 3);
                        curve = -1;
                    }
                    // move the point radially onto the arc
                    double r = Analitic.radius(line_[0], line_[2]);
                    double ang = Math.atan2(koord[0].y - line_[2].y, koord[0].x - line_[2].x);
                    koord[1].x = line_[2].x + r * Math.cos(ang);
                    koord[1].y = line_[2].y + r * Math.sin(ang);
                    kind = 3;
                    break projected;
                }
                Getparam.memcpy(line_, line.xy(), 2);
                curve = 0;
            }
            // foot of the perpendicular from the point to the line
            if (Analitic.dcmp(line_[0].x, line_[1].x) != 0) {
                double k = (line_[1].y - line_[0].y) / (line_[1].x - line_[0].x);
                if (Analitic.dcmp(k, 0.0) != 0) {
                    double b = line_[0].y - k * line_[0].x;
                    // b_ is the intercept of the perpendicular through koord[0], whose slope is
                    // -1/k. This is why k == 0 needs its own branch.
                    double b_ = koord[0].y + koord[0].x / k;
                    // Closed-form foot of the perpendicular. Example: the line y = x (k = 1, b =
                    // 0) and the point (2, 0) give b_ = 2, so x = 2·1/2 = 1 and y = 1, which is
                    // the point (1, 1).
                    koord[1].x = (b_ - b) * k / (k * k + 1.0);
                    koord[1].y = k * koord[1].x + b;
                } else {
                    koord[1].x = koord[0].x;
                    koord[1].y = line_[0].y;
                }
            } else {
                koord[1].x = line_[0].x;
                koord[1].y = koord[0].y;
            }
            kind = 1;
        }
        switch (line.typg()) {
            case 1:
                line.xy(nkoord).x(koord[1].x);
                line.xy(nkoord).y(koord[1].y);
                break;
            case 3: {
                dugstru dug = dugstru.dugstru_(line);
                dug.xy(nkoord).x(koord[1].x);
                dug.xy(nkoord).y(koord[1].y);
                break;
            }
            case 4: {
                dugstru dug = dugstru.dugstru_(line);
                dug.xy(nkoord).x(koord[1].x);
                dug.xy(nkoord).y(koord[1].y);
                Getparam.memcpy(dug_, dug.xy(), 3);
                circdugt(dug_, line_, curve);
                dug.xy(2).x(dug_[2].x);
                dug.xy(2).y(dug_[2].y);
                break;
            }
            case 5: {
                polstru pol = polstru.polstru_(line);
                pol.t(nkoord).xy().x(koord[1].x);
                pol.t(nkoord).xy().y(koord[1].y);
                if (nkoord == 0) {
                    Getparam.memcpy(dug_[0], pol.t(nkoord).xy());
                    Getparam.memcpy(dug_[1], pol.t(nkoord + 1).xy());
                    Getparam.memcpy(dug_[2], pol.t(nkoord).xyt());
                    circdugt(dug_, line_, curve);
                    pol.t(nkoord).xyt().x(dug_[2].x);
                    pol.t(nkoord).xyt().y(dug_[2].y);
                } else {
                    Getparam.memcpy(dug_[0], pol.t(nkoord - 1).xy());
                    Getparam.memcpy(dug_[1], pol.t(nkoord).xy());
                    Getparam.memcpy(dug_[2], pol.t(nkoord - 1).xyt());
                    circdugt(dug_, line_, curve);
                    pol.t(nkoord - 1).xyt().x(dug_[2].x);
                    pol.t(nkoord - 1).xyt().y(dug_[2].y);
                }
                break;
            }
        }
        if (mbp.other() && !qio.ltr.head.NoCent) {
            // The ends and nkoord are swapped together, so nkoord still names the same point.
            if (kind == 3 && curve > 0) {
                Getparam.memswp(line_[0], line_[1]);
                if (nkoord == 0) {
                    nkoord = 1;
                } else {
                    nkoord = 0;
                }
            }
            line_[nkoord ^ 1].x = koord[1].x;
            line_[nkoord ^ 1].y = koord[1].y;
            int opposite;
            int current;
            if (nkoord == 0) {
                opposite = 1;
                current = 0;
            } else {
                opposite = 0;
                current = 1;
            }
            Draftrnt.setprotrnt(kind, opposite, current, line_, dug_, Gost.GOST_horn);
            if (kind == 1) {
                // The zeroed buffer leaves every field that is not set here at zero.
                linstru lin = new linstru(Getparam.zero(ByteBuffer.allocate(54)), 0L);
                lin.len(54);
                lin.typl(2);
                lin.nornt(true);
                lin.rigger(true);
                lin.level(line.level());
                lin.typg(kind);
                for (int i = 0; i < 2; i++) {
                    lin.xy(i).x(dug_[i].x);
                    lin.xy(i).y(dug_[i].y);
                }
                Setelem.setelem(qio.ltr, proc, lin, qio.bgrf);
            } else if (kind == 3) {
                dugstru arc = new dugstru(Getparam.zero(ByteBuffer.allocate(74)), 0);
                arc.len(74);
                arc.typl(2);
                arc.nornt(true);
                arc.rigger(true);
                arc.level(line.level());
                arc.typg(kind);
                for (int i = 0; i < 3; i++) {
                    arc.xy(i).x(dug_[i].x);
                    arc.xy(i).y(dug_[i].y);
                }
                Setelem.setelem(qio.ltr, proc, arc, qio.bgrf);
            }
        }
        linstru guide = new linstru(Getparam.zero(ByteBuffer.allocate(54)), 0L);
        guide.len(54);
        guide.typl(0);
        guide.nornt(true);
        guide.rigger(true);
        guide.typg(1);
        guide.pi(0, mbp.et());
        guide.xy(0).x(mbp.x());
        guide.xy(0).y(mbp.y());
        guide.xy(1).x(koord[1].x);
        guide.xy(1).y(koord[1].y);
        Setelem.setelem(qio.ltr, proc, guide, qio.bgrf);
    }

    /**
     * For every click it joins the two elements at that point with an arc of radius scalernt,
     * trims both elements to the arc ends and adds guide lines.
     */
    static void circrnt(prostru pro, rntstru rnt) {
        int_ ir1 = new int_();
        int_ ir2 = new int_();
        int_ ir3 = new int_();
        int_ ir4 = new int_();
        long_ lr1 = new long_();
        long_ lr2 = new long_();
        double corn1 = 0.0, corn2 = 0.0;
        linstru lb = null;
        linstru la = null;
        clkstru clk;
        boolean built = false;
        KOORD pc[] = new KOORD[3];
        Analitic.KOORD_(pc);
        KOORD kcir[] = new KOORD[3];
        Analitic.KOORD_(kcir);
        KOORD pcr[] = new KOORD[2];
        Analitic.KOORD_(pcr);
        KOORD K[] = new KOORD[2];
        Analitic.KOORD_(K);
        mbpstru mb = new mbpstru(qio.bmbp.b, 0L);
        ieec = 0;
        clk = null;
        clicks:
        while (true) {
            clk = Newmbp.getnextclick(pro, clk, rnt.er(), 1);
            if (clk == null)
                break;
            if (clk.arr() == 3)
                continue;
            long offset = Setelem.getelem(qio.ltr, pro.ambp(), clk.et(), 0L, qio.bmbp);
            if (qio.ie != 0)
                return;
            if (offset == 0L) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20340";
                ComDgn.comdgnstruc(qio.ltr);
                return;
            }
            mb.m = (int)(offset - qio.bmbp.a);
            K[0].x = mb.x();
            K[0].y = mb.y();
            lr2.ax = 0L;
            // pick the two suitable elements attached to the clicked point
            for (int i = 0; i < 2; i++) {
                do {
                    lb = getgrafet(pro, mb.et(), lr2, ir2);
                    if (lb == null)
                        continue clicks;
                } while ((lb.typg() != 1 && lb.typg() != 4 && lb.typg() != 3 && lb.typg() != 5) || ir2.i == 2 || (lb.typg() == 5 && ir2.i != 0 && polstru.polstru_(lb).np() - 1 != ir2.i));
                corn2 = corngraf(lb, ir2.i, ir4);
                if (i == 0) {
                    // la gets its own copy of the bytes, so it does not depend on the buffer lb is
                    // read into.
                    la = new linstru(Getparam.zero(ByteBuffer.allocate(lb.len())), 0L);
                    Getparam.memcpy(la.b, lb.b, lb.m, lb.len());
                    lr1.ax = lr2.ax;
                    ir1.i = ir2.i;
                    ir3.i = ir4.i;
                    corn1 = corn2;
                }
            }
            // Brings the turn into (-π, π]. Example: corn1 = 0.1 and corn2 = 6.2 give 6.1 - 2π ≈
            // -0.18.
            double dcorn = corn2 - corn1;
            if (dcorn > Math.PI) dcorn -= 2 * Math.PI;
            if (dcorn <= -Math.PI) dcorn += 2 * Math.PI;
            // Elements that run straight on (a turn of π) get no arc.
            if (Analitic.crncmp(dcorn, Math.PI) != 0) {
                // A zero turn with a straight first element is only kept when the second element
                // is of kind 3 and nullcorn gives a side.
                if (Analitic.crncmp(dcorn, 0.0) == 0 && ir3.i == 1) {
                    if (ir4.i != 3) {
                        continue;
                    }
                    dcorn = nullcorn(lb, ir2.i);
                    if (Analitic.crncmp(dcorn, 0.0) == 0) {
                        continue;
                    }
                }
                if (changel(la, corn1, dcorn, ir1.i, Getparam.scalernt(pro, rnt.nom(), rnt.typ()), pc)) {
                    double dcorn2 = corn1 - corn2;
                    // The reverse turn is brought into [-π, π]. The bound differs from the one
                    // above.
                    if (dcorn2 > Math.PI) dcorn2 -= 2 * Math.PI;
                    if (dcorn2 < -Math.PI) dcorn2 += 2 * Math.PI;
                    if (Analitic.crncmp(dcorn2, 0.0) == 0 && ir4.i == 1) {
                        if (ir3.i != 3) {
                            continue;
                        }
                        dcorn2 = nullcorn(la, ir1.i);
                        if (Analitic.crncmp(dcorn2, 0.0) == 0) {
                            continue;
                        }
                    }
                    if (changel(lb, corn2, dcorn2, ir2.i, Getparam.scalernt(pro, rnt.nom(), rnt.typ()), kcir)) {
                        int n = 0;
                        // Intersects the two offset elements. For mixed pairs the element of kind
                        // 1 is always passed to lindug first.
                        switch (ir3.i) {
                            case 1:
                                switch (ir4.i) {
                                    case 1:
                                        n = Analitic.linlin(pc, kcir, pcr);
                                        break;
                                    case 3:
                                        n = Analitic.lindug(pc, kcir, 3, pcr);
                                        break;
                                }
                                break;
                            case 3:
                                switch (ir4.i) {
                                    case 1:
                                        n = Analitic.lindug(kcir, pc, 3, pcr);
                                        break;
                                    case 3:
                                        n = Analitic.dugdug(pc, 3, kcir, 3, pcr);
                                        break;
                                }
                                break;
                        }
                        if (n != 0) {
                            // Of two intersections, the one nearer the clicked point is used.
                            if (n == 2)
                                selectcirc(K[0], pcr);
                            Getparam.memcpy(kcir[0], pcr[0]);
                            setcircpoint(lb, ir2.i, kcir, pro, mb);
                            qio.codired = 135;
                            // The first element is read again at lr1.ax, so setcircpoint works on
                            // the stored record and not on the copy la.
                            int code = qio.ired(qio.ltr, lr1.ax, qio.bgrf);
                            if (qio.ie != 0)
                                return;
                            lb = new linstru(qio.bgrf.b, code);
                            Getparam.memcpy(pc[0], pcr[0]);
                            setcircpoint(lb, ir1.i, pc, pro, mb);
                            Getparam.memcpy(K[1], pcr[0]);
                            Getparam.memcpy(pc[2], pcr[0]);
                            Getparam.memcpy(pc[0], kcir[1]);
                            if (Analitic.lincir(K, pc, 1, pcr) != 0) {
                                Getparam.memcpy(pc[2], pcr[0]);
                                // A zero side means no arc can be formed. A positive side swaps
                                // the ends so that every arc is stored in the same direction.
                                short side = Analitic.cd(pc, pc[2]);
                                if (side != 0) {
                                    if (side > 0) Getparam.memswp(pc[0], pc[1]);
                                    qio.codired = 136;
                                    int code1 = qio.ired(qio.ltr, lr1.ax, qio.bgrf);
                                    if (qio.ie != 0)
                                        return;
                                    lb = new linstru(qio.bgrf.b, code1);
                                    dugstru arc = new dugstru(Getparam.zero(ByteBuffer.allocate(74)), 0);
                                    arc.len(74);
                                    arc.ed(lb.ed());
                                    arc.typl(lb.typl());
                                    arc.nornt(true);
                                    arc.kont(lb.kont());
                                    arc.level(lb.level());
                                    arc.frag(lb.frag());
                                    arc.typg(3);
                                    for (int j = 0; j < 3; j++) {
                                        arc.pi(j, mb.et());
                                        arc.xy(j).x(pc[j].x);
                                        arc.xy(j).y(pc[j].y);
                                    }
                                    Setelem.setelem(qio.ltr, pro, arc, qio.bgrf);
                                    arc.b = null;
                                    if (qio.ie != 0)
                                        break;
                                    built = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // ieec is also set when no click produced an arc. The flag is then passed on to iecirc and
        // to the rnt.
        if (!built) {
            ieec = 1;
        }
        if (ieec != 0) {
            iecirc = true;
            rnt.nosh(true);
            rnt.mark(true);
        }
    }

    static void clrcross(wndproec wnd) {
        for (crsstru crs = wnd.cross; crs != null; crs = crs.next) {}
        wnd.cross = null;
    }

    static void shapingcross(prostru prostru) {
        wndproec wnd = Setelem.getwprepro(prostru.ep());
        if (wnd == null)
            return;
        clrcross(wnd);
        rntstru rnt = null;
        while (true) {
            rnt = Setelem.getnextelem(qio.ltr, prostru.arnt(), rnt, qio.brnt);
            if (rnt == null)
                return;
            if (rnt.typ() == 2 && rnt.centr()) {
                // Each cross stroke is r long on each side of xyr(2). Example: centre (10,5) with
                // r = 2 gives a horizontal stroke from x 8 to 12 at y = 5 and a vertical one from
                // y 3 to 7 at x = 10.
                double r = Getparam.scalernt(prostru, rnt.nom(), rnt.typ()) * 0.5;
                // horizontal and vertical stroke of the centre cross
                crsstru crs1 = new crsstru();
                crsstru crs2 = new crsstru();
                crs1.next = crs2;
                // The two strokes are put at the front of the window's list.
                crs2.next = wnd.cross;
                wnd.cross = crs1;
                crs1.xy[0].x = rnt.xyr(2).x() - r;
                crs2.xy[0].y = rnt.xyr(2).y() - r;
                crs1.xy[1].x = rnt.xyr(2).x() + r;
                crs2.xy[1].y = rnt.xyr(2).y() + r;
                crs2.xy[0].x = crs2.xy[1].x = rnt.xyr(2).x();
                crs1.xy[0].y = crs1.xy[1].y = rnt.xyr(2).y();
            }
        }
    }

    static void delallbrus(prostru prostru) {
        // The loop ends only when a full pass finds no element with abrus set.
        while (true) {
            // after each deletion the search starts again from the first element
            linstru linBrus = null;
            while (true) {
                linBrus = Setelem.getnextelem(qio.ltr, prostru.agrf(), linBrus, qio.bgrf);
                if (linBrus == null)
                    return;
                if (linBrus.abrus()) {
                    // This is the element's absolute offset: the buffer base plus its position in
                    // the buffer.
                    long offset = qio.bgrf.a + linBrus.m;
                    Setelem.delelem(qio.ltr, prostru, offset, qio.bgrf);
                    break;
                }
            }
        }
    }

}
