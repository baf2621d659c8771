package com.braromex.drawingwork;

import java.nio.ByteBuffer;

/**
 * Static state shared by the assignment routines; setassignort reads the Ass* options and rewrites
 * curdim, currnt, curarnt, nominal, comment, badge and typR for each net it makes.
 */
public class ToolRNet {
    static boolean AssComment; // авто комментирование точек
    static boolean AssGenVar;
    static boolean AssNoShow = true;
    static boolean AssRntDesign;
    // 0 - от ближайших прямых через точку, 1 - от прямой через указанный порт,
    // 2 - от первой точки на пересечении X или Y
    static int AssTBegin;
    static long curarnt;
    static int curdim;
    static long currnt;
    /**
     * Selects the comparison in setassignort: 0 and 2 compare X, while 1, 3 and 4 compare Y. 2, 3
     * and 4 first map points through the rotation matrix, and 4 also skips the ownelemort checks
     * on the Y side.
     */
    static int dimcurs;
    static gpistru grpi;
    static long mtos1;
    static long mtos2;
    static boolean noshow;
    static long numrnt;
    static boolean wal = true;
    static char[] nominal = new char[50 + 200 + 12];
    static sxystru sxy = null;
    static int typR = 0;
    static char badge = '\0';
    static boolean design = false;
    static char[] comment = new char[262];

    /**
     * Creates dimension nets from s0 to the other points of first in two passes (i = 0 and 1).
     * Every error message returns before any net is made.
     */
    static void setassignort(prostru pro, mbpstru s0, mxtstru first) {
        char[] sATmp = null, sBTmp = null;
        long_ cRnet = new long_();
        KOORD f0 = new KOORD(), f1 = new KOORD(), f2 = new KOORD();
        KOORD[] fi = new KOORD[2];
        Analitic.KOORD_(fi);
        // Zeroed 48-byte scratch records handed to every Newmbp.genmbp call below.
        mbpstru s10 = new mbpstru(Getparam.zero(ByteBuffer.allocate(48)), 0L);
        mbpstru s20 = new mbpstru(Getparam.zero(ByteBuffer.allocate(48)), 0L);
        gpistru[] arg = new gpistru[2];
        matstru mt = new matstru();
        mbpstru s1;
        mxtstru ims;
        gpistru g1;
        double kos;
        int iuzv;
        switch (AssTBegin) {

            case 0:
                // ближайшие прямые через точку: первая для i=0, вторая для i=1
                s1 = null;
                for (int i = 0; i < 2; i++) {
                    arg[i] = null;
                    g1 = grpi;
                    double smx, smn = Double.MAX_VALUE;
                    while (g1 != null) {
                        if ((g1.typg == 1 && g1.typl == 4)
                                && ((i == 0) || (i == 1 && arg[0] != g1))) {
                            iuzv = 0;
                            for (int j = 0; j < 2; j++) {
                                s1 = findmbpmxt(first, g1.pi[j]);
                                if (s1 == null) {
                                    ComDgn.comdgn(R.string.MSTR531);
                                    return;
                                }
                                if (s1.et() == s0.et()) {
                                    iuzv = 1;
                                }
                                fi[j].x = s1.xp();
                                fi[j].y = s1.yp();
                            }
                            // Only lines with an end at s0 compete; i = 0 keeps the smallest |Δy|,
                            // i = 1 the smallest |Δx|.
                            if (iuzv != 0) {
                                if (i == 0) {
                                    smx = fi[0].y;
                                    smx -= fi[1].y;
                                    smx = Analitic.fabs(smx);
                                } else {
                                    smx = fi[0].x;
                                    smx -= fi[1].x;
                                    smx = Analitic.fabs(smx);
                                }
                                if (smx < smn) {
                                    arg[i] = g1;
                                    smn = smx;
                                }
                            }
                        }
                        g1 = g1.next;
                    }
                    if (arg[i] == null) { // не нашли ни одной прямой
                        ComDgn.comdgn(R.string.MSTR532);
                        return;
                    }
                }
                break;

            case 1:
                // принимается прямая через указанный port
                s1 = null;
                g1 = grpi;
                while (g1 != null) {
                    if (g1.typg == 1 && g1.typl == 4) {
                        for (int i = 0; i < g1.np; i++) {
                            if (g1.pi[i] == s0.et()) {
                                // The port must lie on exactly one straight line; a second match
                                // aborts with MSTR530.
                                if (s1 != null) {
                                    ComDgn.comdgn(R.string.MSTR530);
                                    return;
                                }
                                // i ^ 1 picks the other end of the line: 0 gives 1, 1 gives 0.
                                s1 = findmbpmxt(first, g1.pi[i ^ 1]);
                                arg[0] = g1;
                                break;
                            }
                        }
                    }
                    g1 = g1.next;
                }
                if (s1 == null) {
                    ComDgn.comdgn(R.string.MSTR531);
                    return;
                }
                if (arg[0].pi[0] != s0.et()) {
                    long tmpl = arg[0].pi[0];
                    // The swap is made in the element itself inside grpi, so after return pi[0]
                    // stays the end at s0.
                    arg[0].pi[0] = arg[0].pi[1];
                    arg[0].pi[1] = tmpl;
                }
                break;

            case 2:
                // первая точка на одной X или Y с s0, иначе любая другая
                dimcurs = 2;
                s1 = null;
                ims = first;
                while (ims != null) {
                    s1 = new mbpstru(Getparam.wrap(ByteBuffer.wrap(ims.mem)), 0L);
                    if (s1.et() != s0.et() && (Analitic.dcmp(s1.xp(), s0.xp()) == 0
                            || Analitic.dcmp(s1.yp(), s0.yp()) == 0)) {
                        break;
                    }
                    ims = ims.next;
                }
                // If no point shares X or Y with s0, the first other point is taken.
                if (ims == null) {
                    ims = first;
                    while (ims != null) {
                        s1 = new mbpstru(Getparam.wrap(ByteBuffer.wrap(ims.mem)), 0L);
                        if (s1.et() != s0.et()) {
                            break;
                        }
                        ims = ims.next;
                    }
                }
                break;

            default:
                s1 = null;
                break;
        }
        long et0 = 0L, et1 = 0L;
        for (int i = 0; i < 2; i++) {
            if (AssTBegin == 0) {
                // Each pass uses the line found for the other index: pass 0 takes the line with
                // the smallest X spread, pass 1 the one with the smallest Y spread. s0 is replaced
                // by that line's first end, so the caller's s0 only serves to pick the lines.
                s0 = findmbpmxt(first, arg[i ^ 1].pi[0]);
                s1 = findmbpmxt(first, arg[i ^ 1].pi[1]);
            }
            if (s0 != null && s1 != null) {
                // Modes 1 and 2 keep the same s0-s1 pair in both passes, so the matrix and et0/et1
                // are set once; mode 0 changes the line for each pass.
                if (i == 0 || (i == 1 && AssTBegin == 0)) {
                    et0 = s0.et();
                    et1 = s1.et();
                    // матрица поворота прямой s0-s1 на ось X вокруг s0
                    kos = -Math.atan2(s1.yp() - s0.yp(), s1.xp() - s0.xp());
                    double cosKos = Math.cos(kos);
                    double sinKos = Math.sin(kos);
                    mt.a[0] = cosKos;
                    mt.a[1] = sinKos;
                    mt.b[0] = -sinKos;
                    mt.b[1] = cosKos;
                    // c[] keeps s0 fixed when the matrix is applied as x' = a0·x + b0·y + c0, y' =
                    // a1·x + b1·y + c1. Example: s0 = (0,0), s1 = (1,1) gives kos = -π/4, cos ≈
                    // 0.707, sin ≈ -0.707, and s1 maps to (1.414, 0).
                    mt.c[0] = s0.xp() * (1.0 - cosKos) + s0.yp() * sinKos;
                    mt.c[1] = -s0.xp() * sinKos + s0.yp() * (1.0 - cosKos);
                    mt.inv = false;
                }
                ims = first;
                while (ims != null) {
                    // Every point's cbug is reset to 0 before each pass; points joined to a net
                    // are set to 1.
                    new mbpstru(Getparam.wrap(ByteBuffer.wrap(ims.mem)), 0L).cbug(0);
                    ims = ims.next;
                }
                while ((s1 = getnextassmbp(first, s0, arg, i)) != null) {
                    s1.cbug(1);
                    long e0 = s1.et();
                    if (AssComment) {
                        sATmp = Getparam.addstrint(sATmp, s0.et()).toCharArray();
                        sBTmp = Getparam.addstrint(sBTmp, e0).toCharArray();
                    }
                    f0.x = s0.xp();
                    f0.y = s0.yp();
                    f1.x = s1.xp();
                    f1.y = s1.yp();
                    // Leaving this block drops only the current s1; the while loop goes on with
                    // the next point.
                    skip: {
                        if (dimcurs != 0 && dimcurs != 1) {
                            // пара, задающая матрицу, не связывается
                            if (AssTBegin != 2 && (s0.et() == et0 || s0.et() == et1)
                                    && (s1.et() == et0 || s1.et() == et1)) {
                                break skip;
                            }
                            mtos1 = et0;
                            mtos2 = et1;
                            Analitic.fmat(f0, mt, f0);
                            Analitic.fmat(f1, mt, f1);
                        } else {
                            mtos1 = 0L;
                            mtos2 = 0L;
                        }
                        switch (dimcurs) {
                            case 1:
                            case 3:
                            case 4:
                                // fix is 0 for a free point, 1 after pass 0 and 2 after pass 1.
                                // Pass 0 skips any fixed point; pass 1 skips only points fixed in
                                // pass 1.
                                if (i == 0 ? s1.fix() != 0 : s1.fix() == 2) {
                                    break skip;
                                }
                                // A point level with s0 gives no direction and is dropped, as is
                                // one rejected by ifassoptim.
                                if (dimcurs != 1 && (Analitic.dcmp(f1.y, f0.y) == 0
                                        || !ifassoptim(1, Newmbp.genmbp(s10, s0.et(), f0),
                                        Newmbp.genmbp(s20, s1.et(), f1)))) {
                                    break skip;
                                }
                                if (Analitic.dcmp(f1.y, f0.y) > 0) {
                                    curdim = 1;
                                } else {
                                    curdim = 2;
                                }
                                break;
                            case 0:
                            case 2:
                                if (s1.fix() != 0) {
                                    break skip;
                                }
                                if (dimcurs != 0 && (Analitic.dcmp(f1.x, f0.x) == 0
                                        || !ifassoptim(0, Newmbp.genmbp(s10, s0.et(), f0),
                                        Newmbp.genmbp(s20, s1.et(), f1)))) {
                                    break skip;
                                }
                                if (Analitic.dcmp(f1.x, f0.x) < 0) {
                                    curdim = 1;
                                } else {
                                    curdim = 2;
                                }
                                break;
                            default:
                                break;
                        }

                        // The shared counter in qio.ltr.head is incremented first, so each net
                        // takes the next number.
                        numrnt = qio.ltr.head.nrnt += 1L;
                        design = AssRntDesign;
                        rntstru rnet1 = setrnet(pro, cRnet);
                        curarnt = cRnet.ax;
                        currnt = numrnt;
                        rnet1.arr1(true);
                        rnet1.arr2(true);

                        // s0 привязывается с противоположным направлением размера
                        int tmpi = curdim;
                        // curdim is 1 or 2 here, so 2 / curdim swaps it (1 gives 2, 2 gives 1). s0
                        // gets the opposite direction, and the saved value is put back before s1
                        // is added.
                        curdim = 2 / curdim;
                        defclick(pro, rnet1, s0.et());
                        s0.cbug(1);
                        // A fix of 2 is never lowered back to 1.
                        if (s0.fix() != 2) {
                            if (i == 0) {
                                s0.fix(1);
                            } else {
                                s0.fix(2);
                            }
                        }
                        curdim = tmpi;

                        defclick(pro, rnet1, s1.et());
                        if (s1.fix() != 2) {
                            if (i == 0) {
                                s1.fix(1);
                            } else {
                                s1.fix(2);
                            }
                        }
                        firstnominal(pro, rnet1, false, false);
                        // перебираем остальные точки и присоединяем их к одной из сторон
                        for (ims = first; ims != null; ims = ims.next) {
                            mbpstru s2 = new mbpstru(Getparam.wrap(ByteBuffer.wrap(ims.mem)), 0L);
                            if (s2.et() != s0.et() && s2.et() != e0) {
                                f2.x = s2.xp();
                                f2.y = s2.yp();
                                switch (dimcurs) {
                                    case 3:
                                    case 4:
                                        Analitic.fmat(f2, mt, f2);
                                        // далее как для dimcurs 1
                                    case 1:
                                        if (i == 0 ? s2.fix() != 0 : s2.fix() == 2) {
                                            continue;
                                        }
                                        // A point level with s0, or one rejected by ifassoptim
                                        // against s0, goes to s0's side.
                                        if (Analitic.dcmp(f2.y, f0.y) == 0 || !ifassoptim(1,
                                                Newmbp.genmbp(s10, s0.et(), f0), Newmbp.genmbp(s20, s2.et(), f2))) {
                                            if (dimcurs != 4 && ownelemort(arg, i, s2, first, null)) {
                                                continue;
                                            }
                                            int tmpii = curdim;
                                            curdim = 2 / curdim;
                                            defclick(pro, rnet1, s2.et());
                                            curdim = tmpii;
                                            s2.cbug(1);
                                            if (s2.fix() != 2) {
                                                if (i == 0) {
                                                    s2.fix(1);
                                                } else {
                                                    s2.fix(2);
                                                }
                                            }
                                            if (AssComment) {
                                                sATmp = Getparam.addstrint(sATmp, s2.et()).toCharArray();
                                            }
                                            continue;
                                        }
                                        // A point not level with s1 that passes ifassoptim against
                                        // s1 stays out of this net.
                                        if (Analitic.dcmp(f2.y, f1.y) != 0 && ifassoptim(1,
                                                Newmbp.genmbp(s10, s2.et(), f2), Newmbp.genmbp(s20, e0, f1))) {
                                            continue;
                                        }
                                        if (dimcurs != 4 && ownelemort(arg, i, s2, first, null)) {
                                            continue;
                                        }
                                        break;
                                    case 2:
                                        Analitic.fmat(f2, mt, f2);
                                        // далее как для dimcurs 0
                                    case 0:
                                        if (s2.fix() != 0) {
                                            continue;
                                        }
                                        if (Analitic.dcmp(f2.x, f0.x) == 0 || !ifassoptim(0,
                                                Newmbp.genmbp(s10, s0.et(), f0), Newmbp.genmbp(s20, s2.et(), f2))) {
                                            if (!ownelemort(arg, i, s2, first, null)) {
                                                int tmpii = curdim;
                                                curdim = 2 / curdim;
                                                defclick(pro, rnet1, s2.et());
                                                curdim = tmpii;
                                                s2.cbug(1);
                                                if (s2.fix() != 2) {
                                                    if (i == 0) {
                                                        s2.fix(1);
                                                    } else {
                                                        s2.fix(2);
                                                    }
                                                }
                                                if (AssComment) {
                                                    sATmp = Getparam.addstrint(sATmp, s2.et()).toCharArray();
                                                }
                                            }
                                            continue;
                                        }
                                        if (Analitic.dcmp(f2.x, f1.x) != 0 && ifassoptim(0,
                                                Newmbp.genmbp(s10, s2.et(), f2), Newmbp.genmbp(s20, e0, f1))) {
                                            continue;
                                        }
                                        if (ownelemort(arg, i, s2, first, null)) {
                                            continue;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // на сторону s1
                                if (AssComment) {
                                    sBTmp = Getparam.addstrint(sBTmp, s2.et()).toCharArray();
                                }
                                defclick(pro, rnet1, s2.et());
                                s2.cbug(1);
                                if (s2.fix() != 2) {
                                    if (i == 0) {
                                        s2.fix(1);
                                    } else {
                                        s2.fix(2);
                                    }
                                }
                            }
                        }

                        spdstru lwtstru = Setelem.creatspd(qio.ltr, pro.aclk(), 26, 1, cRnet, qio.bclk);
                        fixcorn(pro, rnet1, sxy, lwtstru, false); // вывод Rnt
                        if (AssComment) {
                            sprtcomment(sATmp, sBTmp, i);
                            // Cleared so the next net's comment lists only its own points.
                            sATmp = sBTmp = null;
                        }
                        if (AssGenVar)
                            Model.assgenvar(s0.et(), e0, i);
                        rntok(Braromex.hwndTool);
                        // Per-net settings return to their defaults after rntok; noshow is taken
                        // again from AssNoShow.
                        nominal[0] = '\0';
                        comment[0] = '\0';
                        noshow = AssNoShow;
                        badge = '\0';
                        typR = 0;
                    }
                }
                // In mode 2 dimcurs is 2 for pass 0 (X comparison after rotation) and 3 for pass 1
                // (Y comparison after rotation).
                if (AssTBegin == 2) {
                    dimcurs = 3;
                }
            }
        }
    }

    /**
     * Sets typR, badge, noshow and wal from the element, linked at pi[2] to pgpi.pi[1], whose two
     * points are closest in distance to pgpi's first two.
     */
    static void statcirscrew(gpistru pgpi, mxtstru first) {
        KOORD[] f = new KOORD[2];
        Analitic.KOORD_(f);
        mbpstru s1;
        double grad, gradn = Double.MAX_VALUE;
        for (int i = 0; i < 2; i++) {
            s1 = findmbpmxt(first, pgpi.pi[i]);
            // A missing point returns without touching typR, badge, noshow or wal.
            if (s1 == null)
                return;
            f[i].x = s1.xp();
            f[i].y = s1.yp();
        }
        double rads12 = Analitic.radius(f[0], f[1]);
        gpistru g1 = grpi;
        gpistru gbest = null;
        double g0 = 0.0;
        // ближайший по радиусу элемент, связанный с pgpi
        while (g1 != null) {
            // && binds before ||, so an element with typl 9 is accepted with any typg.
            if ((g1.typg == 3 && g1.typl == 7 || g1.typl == 9) && g1.pi[2] == pgpi.pi[1]) {
                for (int i = 1; i < 3; i++) {
                    s1 = findmbpmxt(first, g1.pi[i]);
                    if (s1 == null)
                        return;
                    f[i - 1].x = s1.xp();
                    f[i - 1].y = s1.yp();
                }
                // grad > 0 when pgpi's points are farther apart than the candidate's. Example:
                // rads12 = 10 and a candidate distance of 8 give grad = 2 and badge 'M'.
                grad = rads12 - Analitic.radius(f[0], f[1]);
                if (Analitic.fabs(grad) < gradn) {
                    gradn = Analitic.fabs(grad);
                    gbest = g1;
                    g0 = grad;
                }
            }
            g1 = g1.next;
        }
        // No match or g0 ≤ 0 gives '#', and only g0 > 0 gives 'M'. Equal distances count as g0 = 0
        // and force noshow.
        if (gbest == null) {
            typR = 2;
            badge = '#';
            noshow = AssNoShow;
            wal = true;
        } else if (g0 > 0.0) {
            typR = 2;
            badge = 'M';
            noshow = AssNoShow;
            wal = true;
        } else {
            typR = 2;
            badge = '#';
            noshow = true;
            wal = false;
        }
    }

    /**
     * Measures the distance between pgpi.pi[1] and pi[2] and compares it with elements of typg 2,
     * typl 1 whose pi[1] equals pgpi.pi[2].
     */
    static void statscrewcir(gpistru pgpi, mxtstru first) {
        KOORD[] f = new KOORD[2];
        Analitic.KOORD_(f);
        mbpstru s1;
        double grad, gradn = Double.MAX_VALUE;
        for (int i = 1; i <= 2; i++) {
            s1 = findmbpmxt(first, pgpi.pi[i]);
            if (s1 == null)
                return;
            f[i - 1].x = s1.xp();
            f[i - 1].y = s1.yp();
        }
        double rads12 = Analitic.radius(f[0], f[1]);
        gpistru g1 = grpi;
        gpistru gbest = null;
        double g0 = 0.0;
        while (g1 != null) {
            if (g1.typg == 2 && g1.typl == 1) {
                if (g1.pi[1] == pgpi.pi[2]) {
                    /* цепляем обе точки к кругу */
                    for (int i = 0; i < 2; i++) {
                        s1 = findmbpmxt(first, g1.pi[i]);
                        if (s1 == null)
                            return;
                        f[i].x = s1.xp();
                        f[i].y = s1.yp();
                    }
                    grad = rads12 - Analitic.radius(f[0], f[1]);
                    if (Analitic.fabs(grad) < gradn) {
                        gradn = Analitic.fabs(grad);
                        g0 = grad;
                        gbest = g1;
                    }
                }
            }
            g1 = g1.next;
        }
        // Without a match typR is 1 with badge 'R'. Otherwise the sign rule of statcirscrew
        // applies, with the wal values the other way round.
        if (gbest == null) {
            typR = 1;
            badge = 'R';
            noshow = AssNoShow;
            wal = true;
        } else if (g0 > 0.0) {
            typR = 2;
            badge = 'M';
            noshow = AssNoShow;
            wal = false;
        } else {
            typR = 2;
            badge = '#';
            noshow = true;
            wal = true;
        }
    }
}
