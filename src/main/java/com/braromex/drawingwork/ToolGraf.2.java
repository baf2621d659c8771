package com.braromex.drawingwork;
import java.nio.ByteBuffer;

/**
 * Графтоолы - графические примитивы (линия, круг, дуга ...).
 */
public class ToolGraf {

    /**
     * Inserts a new point into the element under the cursor cross and splits the element there.
     * Returns true only when the point is stored; every exit after the undo save clears
     * BlockSaveUndo.
     */
    static boolean testaddmbpgraf(wndproec wndproec, prostru pwg, linstru elem) {
        int_ TeTa = new int_();
        int_ TeTp = new int_();
        int x;
        int y;
        KOORD t1 = new KOORD();
        KOORD[] z = new KOORD[2];
        KOORD[] z2 = new KOORD[2];
        KOORD[] t = new KOORD[4];
        KOORD[] lin2 = new KOORD[3];
        KOORD[][] spl = new KOORD[2][4];
        boolean rc = false;
        long ux;
        short cm;
        mbpstru mbp;
        linstru lin;
        clkstru clk;
        cirstru cir;
        dugstru dug;
        polstru pol;
        long et = 0;
        long er = 0;
        long not_et;
        long ed;
        long goff;
        long clkoff = 0;
        short arr;
        int dn;
        // как был разрезан элемент: 1 - отрезок, 3 - дуга (или окружность), 4 - дуга типа 4, 0 - полилиния
        int mode = 0;
        boolean dla;

        Analitic.KOORD_(z);
        Analitic.KOORD_(z2);
        Analitic.KOORD_(t);
        Analitic.KOORD_(lin2);

        if (Braromex.netap != 1) return (false);
        if (ToolBsPu.modeBsPu != R.id.IDM_AddMbp) return (false);
        if (!testmarkgraf(wndproec, 1)) return (false);

        if (elem.abrus()) return (false);

        // Undo is saved before any change. BlockSaveUndo stops nested saves until the method ends.
        Newpage.saveundo(true, R.string.PSTR1375);
        Newpage.BlockSaveUndo = true;

        // For such an element the work is done on the type 12 element with the same ed.
        if (elem.abris()) {
            ed = elem.ed();
            elem = null;
            do {
                elem = Setelem.getnextelem(qio.ltr, pwg.agrf(), elem, qio.bgrf);
                if (elem != null && elem.ed() == ed && elem.typg() == 12) break;
            } while (elem != null);
            if (elem == null) {
                graf.InvalidateRect(wndproec.hwnd, null, false);
                Newpage.BlockSaveUndo = false;
                return (rc);
            }
        }

        getmarkgraf(TeTa, TeTp);
        x = TeTa.i;
        y = TeTp.i;

        // These are two diagonals of the cursor pixel ±1, each stretched by the line width in
        // model units, forming an X. A hit on either one counts.
        Analitic.kordWM(wndproec, x - 1, y - 1, z[0]);
        Analitic.kordWM(wndproec, x + 1, y + 1, z[1]);
        z[0].x -= Gost.regau(kedr.GOST_Sline);
        z[0].y -= Gost.regau(kedr.GOST_Sline);
        z[1].x += Gost.regau(kedr.GOST_Sline);
        z[1].y += Gost.regau(kedr.GOST_Sline);

        Analitic.kordWM(wndproec, x + 1, y - 1, z2[0]);
        Analitic.kordWM(wndproec, x - 1, y + 1, z2[1]);
        z2[0].x += Gost.regau(kedr.GOST_Sline);
        z2[0].y -= Gost.regau(kedr.GOST_Sline);
        z2[1].x -= Gost.regau(kedr.GOST_Sline);
        z2[1].y += Gost.regau(kedr.GOST_Sline);

        // This is the fallback point. Every hit overwrites it with the first intersection t[0].
        Analitic.kordWM(wndproec, x, y, t1);

        // A sub-part is replaced by the main element with the same ed that has ekrn set. If none
        // exists, nothing is changed.
        if (elem.subo() != 0) {
            ed = elem.ed();
            elem = null;
            do {
                elem = Setelem.getnextelem(qio.ltr, pwg.agrf(), elem, qio.bgrf);
                if (elem != null && elem.ed() == ed && elem.subo() == 0
                        && elem.ekrn())
                    break;
            } while (elem != null);
        }

        if (elem == null) {

            graf.InvalidateRect(wndproec.hwnd, null, false);
            Newpage.BlockSaveUndo = false;
            return (rc);
        }

        // ux is reserved here. Failure paths release it through delnummbp.
        ux = Newmbp.getnummbp();
        cm = elem.typg();

        // "break fail" and a plain "break" both leave the switch and reach the cleanup that
        // releases ux. "break split" goes on to the click search. "break done" skips it.
        done:
        {
            split:
            {
                fail:
                switch (cm) {
                    case 1:

                        if (Analitic.linlin(z, elem.xy(), t) != 0 ||
                                Analitic.linlin(z2, elem.xy(), t) != 0) {

                            t1.x = t[0].x;
                            t1.y = t[0].y;

                            // The check compares screen pixels, so a cut onto an end pixel is
                            // refused and no zero-length piece is made.
                            for (dn = 0; dn < 2; dn++) {
                                if (Analitic.kordx(wndproec, elem.xy(dn).x()) == Analitic.kordx(wndproec, t1.x) &&
                                        Analitic.kordy(wndproec, elem.xy(dn).y()) == Analitic.kordy(wndproec, t1.y)) {
                                    break fail;
                                }
                            }
                            // The original keeps its start and now ends at the cut. The copy gets
                            // a new ed and starts at the cut.
                            lin = new linstru(Getparam.zero(ByteBuffer.allocate(54)), 0L);
                            Getparam.memcpy(lin.b, elem.b, elem.m, elem.len());
                            lin.brus(false);
                            ed = elem.ed();
                            er = elem.pi(0);
                            et = elem.pi(1);
                            elem.pi(1, ux);
                            elem.xy(1).x(t1.x);
                            elem.xy(1).y(t1.y);
                            lin.ed(Newmbp.getnumgrf());
                            lin.pi(0, ux);
                            lin.xy(0).x(t1.x);
                            lin.xy(0).y(t1.y);
                            Setelem.setelem(qio.ltr, pwg, lin, qio.bgrf);
                            if (lin.kont()) addelkonts(pwg, ed, lin.ed());
                            lin.b = null;
                            mode = 1;
                            break split;
                        }

                        break;
                    case 2:

                        cir = cirstru.cirstru_(elem);

                        if (Analitic.lincir(z, cir.xy(), t) != 0 ||
                                Analitic.lincir(z2, cir.xy(), t) != 0) {

                            t1.x = t[0].x;
                            t1.y = t[0].y;

                            if (Analitic.kordx(wndproec, cir.xy(0).x()) ==
                                    Analitic.kordx(wndproec, t1.x) &&
                                    Analitic.kordy(wndproec, cir.xy(0).y()) ==
                                            Analitic.kordy(wndproec, t1.y))
                                break;

                            // окружность заменяется дугой, которая дальше режется как дуга
                            dug = new dugstru(Getparam.zero(ByteBuffer.allocate(74)), 0);
                            // The circle is deleted and the arc stored in its place. It is then
                            // re-read (code 130) so elem refers to stored data; a read error
                            // fails.
                            Ekran.cirtodug(cir, dug);
                            dug.ekrn(cir.ekrn());

                            Setelem.delelem(qio.ltr, pwg, qio.bgrf.a + cir.m, qio.bgrf);
                            goff = Setelem.setelem(qio.ltr, pwg, dug, qio.bgrf);
                            dug.b = null;
                            qio.codired = 130;
                            dn = qio.ired(qio.ltr, goff, qio.bgrf);
                            if (qio.ie != 0) break;

                            elem = new linstru(qio.bgrf.b, dn);
                        } else break;

                    // Case 2 falls through to here with elem pointing at the re-read arc, so the
                    // circle is split like an arc.
                    case 3:

                        dug = dugstru.dugstru_(elem);

                        if (Analitic.lindug(z, dug.xy(), 3, t) == 0 &&
                                Analitic.lindug(z2, dug.xy(), 3, t) == 0) break;

                        // er and et keep the old end point numbers for the click search below.
                        er = dug.pi(0);
                        et = dug.pi(2);
                        t1.x = t[0].x;
                        t1.y = t[0].y;

                        for (dn = 0; dn < 2; dn++) {
                            if (Analitic.kordx(wndproec, dug.xy(dn).x()) == Analitic.kordx(wndproec, t1.x) &&
                                    Analitic.kordy(wndproec, dug.xy(dn).y()) == Analitic.kordy(wndproec, t1.y)) {
                                break fail;
                            }
                        }

                        ed = dug.ed();
                        lin = new linstru(Getparam.zero(ByteBuffer.allocate(74)), 0L);
                        Getparam.memcpy(lin.b, dug.b, dug.m, dug.len());
                        lin.brus(false);

                        // The original arc now ends at the cut, which gets ux. The copy taken
                        // before this change becomes the second half.
                        dug.pi(1, ux);
                        dug.xy(1).x(t1.x);
                        dug.xy(1).y(t1.y);

                        dug = dugstru.dugstru_(lin);
                        dug.ed(Newmbp.getnumgrf());
                        dug.pi(0, ux);
                        dug.xy(0).x(t1.x);
                        dug.xy(0).y(t1.y);

                        Setelem.setelem(qio.ltr, pwg, lin, qio.bgrf);
                        if (lin.kont()) addelkonts(pwg, ed, lin.ed());

                        lin.b = null;
                        mode = 3;
                        break split;
                    case 4:

                        dug = dugstru.dugstru_(elem);

                        if (Analitic.lindug(z, dug.xy(), 4, t) == 0 &&
                                Analitic.lindug(z2, dug.xy(), 4, t) == 0) break;

                        er = dug.pi(0);
                        et = dug.pi(2);
                        t1.x = t[0].x;
                        t1.y = t[0].y;

                        // Arcs of type 4 also refuse a cut on the third point xy(2).
                        for (dn = 0; dn < 3; dn++) {
                            if (Analitic.kordx(wndproec, dug.xy(dn).x()) == Analitic.kordx(wndproec, t1.x) &&
                                    Analitic.kordy(wndproec, dug.xy(dn).y()) == Analitic.kordy(wndproec, t1.y)) {
                                break fail;
                            }
                        }

                        ed = dug.ed();
                        // cm is reused here for the sign from Analitic.cd. A positive sign
                        // reverses the end order put into lin2.
                        cm = Analitic.cd(dug.xy(), lin2[2]);

                        lin = new linstru(Getparam.zero(ByteBuffer.allocate(74)), 0L);
                        Getparam.memcpy(lin.b, dug.b, dug.m, 74);
                        lin.brus(false);

                        dug.pi(1, ux);
                        dug.xy(1).x(t1.x);
                        dug.xy(1).y(t1.y);

                        if (cm != 0) {
                            if (cm > 0) {
                                Getparam.memcpy(lin2[0], dug.xy(1));
                                Getparam.memcpy(lin2[1], dug.xy(0));
                            } else
                                Getparam.memcpy(lin2, dug.xy(), 2);

                            t[0].x = dug.xy(2).x();
                            t[0].y = dug.xy(2).y();

                            dla = Analitic.ugol(lin2, t, 1) != 0;
                        } else if (((Analitic.dcmp(dug.xy(2).x(), dug.xy(0).x()) > 0 &&
                                Analitic.dcmp(dug.xy(2).x(), dug.xy(1).x()) > 0) ||
                                (Analitic.dcmp(dug.xy(2).x(), dug.xy(0).x()) < 0 &&
                                        Analitic.dcmp(dug.xy(2).x(), dug.xy(1).x()) < 0) ||
                                (Analitic.dcmp(dug.xy(2).y(), dug.xy(0).y()) > 0 &&
                                        Analitic.dcmp(dug.xy(2).y(), dug.xy(1).y()) > 0) ||
                                (Analitic.dcmp(dug.xy(2).y(), dug.xy(0).y()) < 0 &&
                                        Analitic.dcmp(dug.xy(2).y(), dug.xy(1).y()) < 0)))
                            dla = false;
                        else
                            dla = true;
                        // Only one half is passed to addmbpdugat. When dla is false it is the
                        // first half, while the original still holds it; otherwise it is the
                        // second half further down.
                        if (!dla)
                            addmbpdugat(wndproec, pwg, lin2, dug, cm);

                        dug = dugstru.dugstru_(lin);
                        dug.ed(Newmbp.getnumgrf());
                        dug.pi(0, ux);
                        dug.xy(0).x(t1.x);
                        dug.xy(0).y(t1.y);

                        if (cm > 0) {
                            Getparam.memcpy(lin2[0], dug.xy(1));
                            Getparam.memcpy(lin2[1], dug.xy(0));
                        } else
                            Getparam.memcpy(lin2, dug.xy(), 2);

                        if (dla != false)
                            addmbpdugat(wndproec, pwg, lin2, dug, cm);

                        Setelem.setelem(qio.ltr, pwg, lin, qio.bgrf);
                        if (lin.kont()) addelkonts(pwg, ed, lin.ed());

                        lin.b = null;
                        mode = 4;
                        break split;
                    case 5:

                        // A cursor pixel equal to any vertex pixel refuses the insert.
                        pol = Analitic.getpart(pwg, elem.ed(), null, false);
                        for (dn = 0; dn < pol.np(); dn++) {
                            x = (int) Analitic.kordx(wndproec, pol.t(dn).xy().x());
                            y = (int) Analitic.kordy(wndproec, pol.t(dn).xy().y());
                            if (TeTa.i == x && TeTp.i == y) break fail;
                        }

                        for (dn = 0; dn < (pol.np() - 1); dn++) {
                            lin2[0].x = pol.t(dn).xy().x();
                            lin2[0].y = pol.t(dn).xy().y();
                            lin2[1].x = pol.t(dn + 1).xy().x();
                            lin2[1].y = pol.t(dn + 1).xy().y();
                            lin2[2].x = pol.t(dn).xyt().x();
                            lin2[2].y = pol.t(dn).xyt().y();
                            // Each segment is tested as a three-point arc of type 4, with xyt as
                            // its third point.
                            if (Analitic.lindug(z, lin2, 4, t) != 0 ||
                                    Analitic.lindug(z2, lin2, 4, t) != 0) {
                                t1.x = t[0].x;
                                t1.y = t[0].y;
                                for (int j = 0; j < 2; j++) {
                                    if (Analitic.kordx(wndproec, lin2[j].x) == Analitic.kordx(wndproec, t1.x) &&
                                            Analitic.kordy(wndproec, lin2[j].y) == Analitic.kordy(wndproec, t1.y)) {
                                        break fail;
                                    }
                                }
                                // This leaves only the segment loop, with dn on the hit segment.
                                break;
                            }
                        }

                        // Early exit before any change. pol is freed only when chkgrf reports it
                        // as a separate copy.
                        if (pol.abris()) {
                            Newmbp.delnummbp(ux);
                            if (Setelem.chkgrf(pol))
                                polstru.free(pol);
                            graf.InvalidateRect(wndproec.hwnd, null, false);
                            Newpage.BlockSaveUndo = false;
                            return (rc);
                        }

                        // dn reaching np()-1 means no segment was hit.
                        if (dn >= (pol.np() - 1))
                            break;

                        // копия полилинии с новой вершиной после сегмента dn
                        lin = new linstru(Getparam.zero(ByteBuffer.allocate(pol.len() + 72)), 0L);
                        // The source is pol, not npol, so shifting vertices up by one cannot
                        // overwrite ones not yet copied.
                        polstru npol = polstru.polstru_(lin);
                        Getparam.memcpy(lin.b, pol.b, pol.m, pol.len());
                        t1.x = t[0].x;
                        t1.y = t[0].y;
                        npol.t(dn + 1).et(ux);
                        npol.t(dn + 1).xy().x(t1.x);
                        npol.t(dn + 1).xy().y(t1.y);

                        // Vertices after the cut move up one slot. For example, with np()=4 and
                        // dn=1, old vertices 2 and 3 go to 3 and 4, and the new one is 2.
                        for (int i = dn + 1, j = dn + 2; i < pol.np(); i++, j++) {
                            Getparam.memcpy(npol.t(j), pol.t(i));
                        }
                        npol.np(npol.np() + 1);
                        npol.len(polstru.lenpol(npol.np()));

                        // The inserted vertex keeps the other fields of the old vertex dn+1, so
                        // the polyline is rebuilt from its vertices.
                        Analitic.buildpol(npol.t(), npol.np(), npol.pred(), npol.frac());

                        if (Setelem.chkgrf(pol)) polstru.free(pol);

                        // удаляем из чертежа все старые части этой полилинии
                        polstru cur = new polstru(qio.bgrf.b, 0);
                        // Scanning restarts from the start after each delete. It ends only when a
                        // full pass finds no part with this ed.
                        do {
                            goff = 0;
                            do {
                                goff = Setelem.getnextelem(qio.ltr, pwg.agrf(), goff, qio.bgrf);
                                if (goff == 0) break;
                                cur.m = (int) (goff - qio.bgrf.a);
                                if (cur.typg() == 5 && cur.ed() == npol.ed()) {
                                    Setelem.delelem(qio.ltr, pwg, goff, qio.bgrf);
                                    break;
                                }
                            } while (true);
                        } while (goff != 0);

                        Setelem.setelem(qio.ltr, pwg, npol, qio.bgrf);
                        polstru.free(npol);
                        // er = 0 skips the click search, so polyline points are never fixed here.
                        et = 0;
                        er = 0;
                        mode = 0;
                        break split;
                    case 12: {
                        ed = elem.ed();
                        KOORD[] seg = new KOORD[2];
                        Analitic.KOORD_(seg);
                        Analitic.KOORD_(spl[0]);
                        Analitic.KOORD_(spl[1]);

                        lin = null;
                        do {
                            lin = Setelem.getnextelem(qio.ltr, pwg.agrf(), lin, qio.bgrf);
                        } while (lin != null && (lin.ed() != ed || lin.typg() != 12));
                        if (lin == null) break;

                        splstru spl1 = splstru.splstru_(lin);
                        Getparam.memcpy(seg[0], spl1.xy(0));
                        // The curve is walked as a chord chain with step 0.02. The split uses the
                        // d at the end of the chord that was hit, not the exact crossing point.
                        double d = 0.02;
                        int hit = 0;
                        // идём по кривой Безье ломаной и ищем пересечение с крестом курсора
                        for (; d < 1.0; d += 0.02) {
                            double s = 1.0 - d;
                            double s2 = s * s;
                            double s3 = s2 * s;
                            double d3 = 3.0 * d;
                            double b1 = s2 * d3;
                            double b2 = d3 * d * s;
                            double dd = d * d * d;
                            // The control order is xy(0) start, xy(2) and xy(3) as handles, and
                            // xy(1) end. At d = 0.5 the weights are 0.125, 0.375, 0.375 and 0.125.
                            seg[1].x = spl1.xy(0).x() * s3 + spl1.xy(2).x() * b1
                                    + spl1.xy(3).x() * b2 + spl1.xy(1).x() * dd;
                            seg[1].y = s3 * spl1.xy(0).y() + b1 * spl1.xy(2).y()
                                    + b2 * spl1.xy(3).y() + dd * spl1.xy(1).y();
                            hit = Analitic.linlin(z, seg, t);
                            if (hit != 0) break;
                            hit = Analitic.linlin(z2, seg, t);
                            if (hit != 0) break;
                            Getparam.memcpy(seg[0], seg[1]);
                        }
                        if (hit == 0) break;

                        // This offset is taken before the point updates and is used to re-read the
                        // graphics buffer after them.
                        long grfBase = qio.bgrf.a;
                        Analitic.partspline(spl1.xy(), d, spl[0], spl[1]);
                        // сдвигаем существующие управляющие точки сплайна
                        for (int i = 0; i < 2; i++) {
                            // j = i + 2 moves the first half's handle pi(2) to spl[0][2] and the
                            // old pi(3) handle to spl[1][3].
                            int j = i + 2;
                            long moff = Setelem.getelem(qio.ltr, pwg.ambp(), spl1.pi(j), 0L, qio.bmbp);
                            if (moff != 0L) {
                                mbp = new mbpstru(qio.bmbp.b, moff - qio.bmbp.a);
                                mbp.xp(spl[i][j].x);
                                mbp.x(mbp.xp());
                                mbp.yp(spl[i][j].y);
                                mbp.y(mbp.yp());
                                // A moved handle that has a click either drops its net or gets a
                                // new nominal, depending on delrnt.
                                if (Newmbp.getnextclick(pwg, null, mbp.et(), 2) != null) {
                                    if (qio.ltr.head.delrnt) {
                                        Sendstat.sendnotice(20,
                                                Braromex.mContext.getString(R.string.ASK_MBP_FIXRNET));
                                        Newmbp.mbpdelrnt(pwg, mbp.et());
                                    } else {
                                        ToolRNet.setnewnominal(pwg, mbp.et(), false, true);
                                    }
                                }
                            }
                        }
                        qio.codired = 543;
                        qio.ired(qio.ltr, grfBase, qio.bgrf);

                        splstru spl2 = new splstru(Getparam.zero(ByteBuffer.allocate(94)), 0);
                        Getparam.memcpy(spl2.b, spl1.b, spl1.m, spl1.len());
                        spl2.ed(Newmbp.getnumgrf());
                        spl2.brus(false);
                        // The second half keeps the original end point and far handle. Its start,
                        // and the first half's end, become ux.
                        spl2.pi(1, spl1.pi(1));
                        spl2.pi(3, spl1.pi(3));
                        spl2.pi(0, ux);
                        spl1.pi(1, ux);
                        spl1.xy(spl[0]);
                        spl2.xy(spl[1]);
                        // The new point goes on the curve end of the first half, not on the cross
                        // intersection.
                        t1.x = spl[0][1].x;
                        t1.y = spl[0][1].y;

                        // новые управляющие точки у места разреза
                        mbp = new mbpstru(Getparam.zero(ByteBuffer.allocate(44)), 0L);
                        mbp.len(44);
                        mbp.birka(qio.ltr.head.birka);
                        for (int i = 0; i < 2; i++) {
                            mbp.et(Newmbp.getnummbp());
                            if (i == 0) {
                                spl1.pi(3, mbp.et());
                            } else {
                                spl2.pi(2, mbp.et());
                            }
                            mbp.bezie(true);
                            // i = 0 adds the first half's new handle at spl[0][3], and i = 1 adds
                            // the second half's at spl[1][2].
                            int j = 3 - i;
                            mbp.xp(spl[i][j].x);
                            mbp.yp(spl[i][j].y);
                            mbp.x(mbp.xp());
                            mbp.y(mbp.yp());
                            Setelem.setelem(qio.ltr, pwg, mbp, qio.bmbp);
                            Analitic.addgabnewmbp(pwg, mbp);
                        }
                        Analitic.setspline(pwg, qio.bgrf.a + spl1.m, true);
                        Analitic.setspline(pwg,
                                Setelem.setelem(qio.ltr, pwg, spl2, qio.bgrf), false);
                        if (spl2.kont()) addelkonts(pwg, ed, spl2.ed());
                        // Spline splits skip the click search, so clkoff stays 0 and the new point
                        // is not fixed.
                        break done;
                    }
                    default:
                        Sendstat.sendexecut(R.string.MSTR359);
                        graf.InvalidateRect(wndproec.hwnd, null, false);
                        Newpage.BlockSaveUndo = false;
                        return (rc);
                }

                Newmbp.delnummbp(ux);
                graf.InvalidateRect(wndproec.hwnd, null, false);
                Newpage.BlockSaveUndo = false;
                return (rc);
            }
            // ищем пару привязок к концам разрезанного элемента и добавляем привязку к новой точке
            clkstru clkcp = new clkstru(qio.bclk.b, 0);
            clkstru clk1 = new clkstru(qio.bclk.b, 0);

            // er is non-zero only after a line or arc split.
            if (er != 0) {
                long not_poff = 0;

                scan:
                while (true) {
                    not_poff = Setelem.getnextelem(qio.ltr, pwg.aclk(), not_poff, qio.bclk);
                    if (not_poff == 0) break;

                    clkcp.m = (int) (not_poff - qio.bclk.a);
                    clkoff = not_poff;
                    arr = 0;
                    long clkEr = 0;
                    not_et = 0;
                    while (true) {
                        clk1.m = (int) (clkoff - qio.bclk.a);
                        next:
                        {
                            // A click counts if it sits on either old end (er or et), matches the
                            // first click's er and, in mode 1, its arr, and is not on the end
                            // already matched. In mode 3 a click on et counts only when its arr is
                            // 3.
                            if ((clk1.et() == er || clk1.et() == et)
                                    && (mode != 3 || clk1.et() != et || clk1.arr() == 3)
                                    && (clkEr == 0 || clk1.er() == clkEr)
                                    && (arr == 0 || clk1.arr() == arr)
                                    && clk1.et() != not_et) {
                                // The second click of the pair is found, and clkoff points at it.
                                if (not_et != 0) break next;
                                clkEr = clk1.er();
                                not_et = clk1.et();
                                if (mode == 1) arr = clk1.arr();
                                clkoff = clk1.m + qio.bclk.a;
                                clkcp = clk1;
                            }
                            clkoff = Setelem.getnextelem(qio.ltr, pwg.aclk(), clkoff, qio.bclk);
                            if (clkoff != 0) continue;
                        }
                        // A pair was found. The new click on ux copies er, corn and arr from the
                        // second click, so the new point joins the same link as both old ends.
                        if (clkoff != 0) {
                            clk1.m = (int) (clkoff - qio.bclk.a);

                            clk = new clkstru(Getparam.zero(ByteBuffer.allocate(26)), 0);
                            clk.len(26);
                            // Each new click takes the next number from the header counter.
                            long new_nclk = ++qio.ltr.head.nclk;
                            clk.ec(new_nclk);
                            clk.et(ux);
                            clk.er(clk1.er());
                            clk.corn(clk1.corn());
                            clk.arr(clk1.arr());

                            Setelem.setelem(qio.ltr, pwg, clk, qio.bclk);
                            break;
                        }
                        // The scan reached the end without a pair, so the next pass starts from
                        // the following click.
                        qio.codired = 544;
                        qio.ired(qio.ltr, clkoff, qio.bclk);
                        continue scan;
                    }
                    break;
                }
            }
        }


        mbp = new mbpstru(Getparam.zero(ByteBuffer.allocate(44)), 0L);
        mbp.len(44);

        mbp.et(ux);
        // The new point is fixed only when a click pair was found.
        if (clkoff != 0) mbp.fix(1);
        mbp.xp(t1.x);
        mbp.yp(t1.y);
        mbp.x(mbp.xp());
        mbp.y(mbp.yp());
        mbp.birka(qio.ltr.head.birka);

        // This runs before the point is stored.
        Newmbp.stlnextsetmbp(wndproec, pwg, mbp);
        Setelem.setelem(qio.ltr, pwg, mbp, qio.bmbp);
        Analitic.addgabnewmbp(pwg, mbp);
        rc = true;

        Sendstat.sendexecut(R.string.MSTR360);

        if (qio.ltr.head.assrntg && pwg.akon() != 0) Ekran.ekran(pwg);

        Newpage.BlockSaveUndo = false;
        graf.InvalidateRect(wndproec.hwnd, null, false);

        return (rc);
    }


}
