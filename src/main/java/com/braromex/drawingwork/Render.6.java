package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Render {

    // Коррекция размера базы: подвижная точка базового ребра ставится на расстоянии sizebas от опорной
    static int corrsizebas(prostru pro, srfstru s) {
        // Returns 1 and moves nothing when the base edge or either of its points is missing;
        // returns 0 after moving one point.
        KOORD b1 = new KOORD();
        evlstru evbCur = null;
        evlstru evb_found = null;
        // ищем базовое ребро ---------
        do {
            evb_found = Setelem.getnextelem(qio.ltr, pro.apar(), evb_found, qio.bpar);
        } while (evb_found != null &&
                (evb_found.typ() != 11 || !evb_found.base()));
        if (evb_found == null) return 1;
        double old_corn = evb_found.corn();
        long[] base_pi = {evb_found.pi(0), evb_found.pi(1)};
        // подвижный конец - тот, что не связан с другими рёбрами этого типа
        int movingEnd = 0;
        while ((evbCur = Setelem.getnextelem(qio.ltr, pro.apar(), evbCur, qio.bpar)) != null) {
            if (evbCur.typ() != 11 || evbCur.base()) {
                continue;
            }
            // movingEnd becomes 1 only when end 0 of the base edge is shared by another non-base
            // type-11 edge; otherwise end 0 moves.
            for (int i = 0; i < 2; i++)
                if (base_pi[0] == evbCur.pi(i)) {
                    movingEnd = 1;
                }
        }

        // находим якорную точку фиксации длинны корпуса
        mbpstru anchorMbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), base_pi[movingEnd ^ 1], 0L, qio.bmbp);
        if (anchorMbp == null) return 1;
        b1.x = anchorMbp.xp();
        b1.y = anchorMbp.yp();

        // меняем стоящую точку корпуса
        mbpstru movingMbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), base_pi[movingEnd], 0L, qio.bmbp);
        if (movingMbp == null) return 1;

        // corn is used as the direction from end 0 toward end 1, so moving end 0 from end 1 needs
        // it turned by π. Example: corn 0, sizebas 10 and anchor (5,0) put a moving end 1 at
        // (15,0) and a moving end 0 at (−5,0).
        if (movingEnd == 0)
            old_corn -= 3.141592653589793;

        movingMbp.xp(movingMbp.x(b1.x + s.sizebas * Math.cos(old_corn)));
        movingMbp.yp(movingMbp.y(b1.y + s.sizebas * Math.sin(old_corn)));

        return 0;

    }

    // Автокоррекция контура корпуса
    static void autocorrevol(wndproec wd) {
        int_ iwr = new int_();
        long[] srfpnt = new long[2];
        double_ sdel = new double_();
        double_ sdel1 = new double_();
        double_ lambda = new double_();
        double_ lambda1 = new double_();
        KOORD b = new KOORD();
        KOORD c1 = new KOORD();
        if (wd.srf == null) return;
        prostru pro = Setelem.getpro(wd.ap);
        if (pro == null) return;
        // Удаляем подчинённые элементы и абрисы; после каждого удаления просмотр начинается заново
        polstru polCur = null;
        // Only elements with subo() == 0 and neither abris nor abrus are kept. The scan ends after
        // a full pass with no deletion.
        while ((polCur = Setelem.getnextelem(qio.ltr, pro.agrf(), polCur, qio.bgrf)) != null) {
            if (polCur.subo() == 0 && !polCur.abris() && !polCur.abrus())
                continue;
            Setelem.delelem(qio.ltr, pro, qio.bgrf.a + polCur.m, qio.bgrf);
            polCur = null;
        }

        int[] rib = new int[2];
        rib[0] = 0;
        srfstru s = wd.srf;
        restlnkevol(s, pro.apar());
        // rib[0] is the first rib and rib[1] the last, read after restlnkevol.
        rib[1] = s.nel - 1;
        eelstru line = null;
        eelstru sp = null;
        // break structError reports msg_errstruc and break finish skips it; both reach the buffer
        // frees.
        finish:
        {
            structError:
            {
                // ребро, по которому строится линия: 1, если столбцы образуют непрерывную цепочку
                int iline = 0;
                if (!s.three()) {
                    boolean chained = true;
                    int iw = -1;
                    columns:
                    for (int columnIndex = 0; columnIndex < s.ncr; columnIndex++) {
                        // Columns whose first-rib turn equals that of the previous base edge are
                        // skipped. Each later base edge must share an end with the open ends in
                        // srfpnt, which then shift to its other end. An edge that shares none
                        // breaks the chain.
                        if (s.tcr[columnIndex].xyt[0].turn() == iw) {
                            continue;
                        }
                        evlstru columnBase = getsrfevl(s, columnIndex, 0, null);
                        if (columnBase == null) {
                            break structError;
                        }
                        iw = columnBase.turn();
                        if (columnIndex != 0) {
                            for (int i = 0; i < 2; i++) {
                                for (int j = 0; j < 2; j++)
                                    if (srfpnt[j] == columnBase.pi(i)) {
                                        srfpnt[j] = columnBase.pi(i ^ 1);
                                        continue columns;
                                    }
                            }
                            chained = false;
                            break;
                        }
                        srfpnt[0] = columnBase.pi(0);
                        srfpnt[1] = columnBase.pi(1);
                    }
                    if (chained) {
                        iline = 1;
                    }
                }
                // One rib is the base (ibas) and the other the line (iline). A three() hull always
                // builds the line on rib 0.
                int ibas = iline ^ 1;
                standingrib(pro, s, 0, rib[ibas], lambda, sdel);
                if (qio.ie != 0) {
                    break finish;
                }
                // Only the last column's result is kept; eqcorn is the segment length for the
                // final line point. A nonzero qio.ie ends the run without the structure message.
                double eqcorn = standingrib(pro, s, s.ncr - 1, rib[ibas], lambda1, sdel1);
                if (qio.ie != 0) {
                    break finish;
                }
                int basnpr;
                boolean cirin;
                double ribLen;
                // With fewer than three columns no line or base curve is built, and the smoothing
                // and correction below are skipped.
                if (s.ncr >= 3) {
                    if (s.three()) {
                        // копируем 0-й столбец (формируем окончание корпуса)
                        sp = new eelstru(s.ncr);
                        sp.nel = (short) s.ncr;
                        basnpr = s.ncr;
                        evlstru bas = getsrfevl(s, 0, rib[ibas], iwr);
                        int itru = iwr.i;
                        if (bas == null) {
                            break structError;
                        }
                        // On the last rib the oriented edge is taken in reverse, so the other end
                        // is used.
                        int ibeg = rib[ibas] != 0 ? s.ori[itru].beg() ^ 1 : s.ori[itru].beg();
                        mbpstru b1mbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), bas.pi(ibeg), 0L, qio.bmbp);
                        if (b1mbp == null)
                            break structError;
                        for (int i = 0; i < sp.nel; i++) {
                            sp.xy[i].x = b1mbp.xp();
                            sp.xy[i].y = b1mbp.yp();
                        }
                        cirin = false;
                    } else {
                        sp = getlinesrf(wd, rib[ibas]);
                        if (sp == null)
                            break finish;
                        // basnpr is capped by both the curve and the column count, so sp.xy[bp]
                        // stays in range.
                        basnpr = Math.min(sp.nel, s.ncr);

                        cirin = incurvate(pro, s, rib[ibas], sp, sdel.a, sdel1.a);
                        if (qio.ie != 0) {
                            break structError;
                        }
                    }

                    evlstru action = getsrfevl(s, 0, rib[iline], iwr);
                    int itru1 = iwr.i;
                    if (action == null) {
                        break structError;
                    }
                    int ibeg1 = rib[iline] != 0 ? s.ori[itru1].beg() ^ 1 : s.ori[itru1].beg();

                    mbpstru acp = Setelem.getelemmbp(qio.ltr, pro.ambp(), action.pi(ibeg1), 0L, qio.bmbp);
                    if (acp == null) {
                        break structError;
                    }
                    c1.x = acp.xp();
                    c1.y = acp.yp();
                    evlstru anotherBas;
                    int itru2;
                    if (s.ncr > 2) {
                        anotherBas = getsrfevl(s, 1, rib[iline], iwr);
                        itru2 = iwr.i;
                        if (anotherBas == null) {
                            break structError;
                        }
                    } else {
                        int sideType = rib[iline] != 0 ? 3 : 2;
                        itru2 = 0;
                        while (itru2 < s.lor) {
                            if (s.ori[itru2].side() == sideType) {
                                break;
                            }
                            itru2++;
                        }
                        anotherBas = evlstru.evlstru_(Setelem.elem(qio.ltr, s.ori[itru2].ae(), qio.bpar));
                        if (anotherBas == null) {
                            break structError;
                        }
                    }

                    // совмещаем начальную точку соседнего ребра с точкой линии
                    if (acp.et() != anotherBas.pi(s.ori[itru2].beg())) {
                        acp = Setelem.getelemmbp(qio.ltr, pro.ambp(), anotherBas.pi(s.ori[itru2].beg()), 0L, qio.bmbp);
                        if (acp == null) {
                            break structError;
                        }
                        acp.xp(acp.x(c1.x));
                        acp.yp(acp.y(c1.y));
                    }
                    line = new eelstru(1);
                    line.xy[0].x = acp.xp();
                    line.xy[0].y = acp.yp();
                    line.nel = 1;

                    // For a three() hull, b becomes the front end of the side-2 edge and c1 is
                    // overwritten with its back end.
                    if (s.three()) {
                        // концы ребра стороны 2: передняя точка и точка отсчёта для первой линейки
                        int fleivnel = 0;
                        while (fleivnel < s.lor)
                            if (s.ori[fleivnel].side() == 2)
                                break;
                            else
                                fleivnel++;
                        evlstru fwd = evlstru.evlstru_(Setelem.elem(qio.ltr, s.ori[fleivnel].ae(), qio.bpar));
                        if (fwd == null) break structError;
                        mbpstru fwdMbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), fwd.pi(s.ori[fleivnel].beg()), 0L, qio.bmbp);
                        if (fwdMbp == null) break structError;
                        b.x = fwdMbp.xp();
                        b.y = fwdMbp.yp();
                        mbpstru backMbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), fwd.pi(s.ori[fleivnel].beg() ^ 1), 0L, qio.bmbp);
                        if (backMbp == null) break structError;
                        c1.x = backMbp.xp();
                        c1.y = backMbp.yp();
                    }

                    // вычисление опорных длинн-------------
                    ribLen = 0.0;
                    for (int kl = 1; kl < basnpr; kl++) {
                        ribLen += Analitic.long3F(s.tcr[kl - 1].xyt[rib[iline]].p, s.tcr[kl].xyt[rib[iline]].p);
                    }
                    // ------------ вычисление лямбда--------------
                    int bpFixed = 0;
                    short eelPos = 0;
                    boolean snap = false;
                    int bp = 1;
                    double lambdaLength = 0.0;
                    double sebbase = 0.0;
                    double prevLambdaLength = 0.0;
                    ribs:
                    while (bp < basnpr) {
                        int bpPrev = bp - 1;
                        lambdaLength += Analitic.long3F(s.tcr[bpPrev].xyt[rib[iline]].p, s.tcr[bp].xyt[rib[iline]].p);
                        // расширяем память под ЭИЛ
                        line.xy = KOORD.addalloc(line.xy, line.nel + 1);
                        int lastBp = basnpr - 1;
                        double seglen;
                        if (bp < lastBp) {
                            //ищем длинну дельта линейки
                            double delta = 0.0;
                            for (int kdel = 0; kdel < s.nel - 1; kdel++) {
                                delta += Analitic.long3F(s.tcr[bp].xyt[kdel].p, s.tcr[bp].xyt[kdel + 1].p);
                            }
                            // This is the target segment length: the full column length over all
                            // ribs times lambda. Lambda is interpolated between the first and last
                            // column by the share of the line rib covered so far. Example: lambda
                            // 0.8, lambda1 1.0, half the rib covered and column length 20 give
                            // 0.9·20 = 18.
                            seglen = delta * (lambda.a + (lambda1.a - lambda.a) * lambdaLength / ribLen) + 0.0;
                        } else
                            seglen = eqcorn;

                        // dbig is the plane distance from the last fixed line point to this
                        // column's base point. If bcmp rejects it, the loop exits to the error
                        // report.
                        double dbig = Analitic.radius(line.xy[eelPos], sp.xy[bp]);
                        if (Analitic.bcmp(dbig, 0.0)) {
                            // gyp is the 3D rib distance from the last column that received a
                            // point to this column.
                            double gyp = Analitic.long3F(s.tcr[bpFixed].xyt[rib[iline]].p, s.tcr[bp].xyt[rib[iline]].p);
                            fit:
                            while (true) {
                                // площадь треугольника по формуле Герона
                                double pps = (seglen + dbig + gyp) / 2.0;
                                // Heron's formula: meddis is the squared area of the triangle with
                                // sides seglen, dbig and gyp. After the root, sebbase is that
                                // triangle's height onto the seglen side. Example: seglen 5, dbig
                                // 3, gyp 4 give pps 6, meddis 1·6·3·2 = 36, area 6 and sebbase
                                // 2.4. sebbase keeps its previous value when meddis is not
                                // positive.
                                double meddis = (pps - seglen) * pps * (pps - dbig) * (pps - gyp);
                                if (Analitic.dcmp(meddis, 0.0) > 0) {
                                    meddis = Math.sqrt(meddis);
                                    sebbase = meddis * 2.0 / seglen;
                                }

                                if (Analitic.dcmp(meddis, 0.0) <= 0 && s.three())
                                    break fit;

                                advance:
                                {
                                    placed:
                                    {
                                        // When no triangle forms (meddis not positive), there are
                                        // two routes. Once three line points exist, the line is
                                        // extrapolated with its recent curvature and the base is
                                        // bent to fit. Otherwise gyp is widened and the triangle
                                        // is retried.
                                        if (Analitic.dcmp(meddis, 0.0) <= 0) {
                                            // Three points are needed because the extrapolation
                                            // reads line.xy[nel-1], [nel-2] and [nel-3]. There is
                                            // no extrapolation when line.nel equals lastBp.
                                            if (line.nel >= 3 && line.nel != lastBp) {
                                                // When the rib distance is shorter than the previous
                                                // step, this column gets no point yet. snap is set,
                                                // nel and bp still advance and bpFixed stays, so the
                                                // next gyp spans several columns.
                                                if (gyp < prevLambdaLength) {
                                                    snap = true;
                                                    break advance;
                                                }
                                                double[] wa = new double[2];
                                                KOORD[] fp = Analitic.KOORD_(4);
                                                // With a snap pending, the skipped columns are
                                                // dropped: bp restarts after bpFixed and the line is
                                                // cut back to one past eelPos.
                                                if (snap) {
                                                    bp = bpFixed + 1;
                                                    line.nel = (short) (eelPos + 1);
                                                    snap = false;
                                                }
                                                int pbp = bp - 1;
                                                double big = Analitic.radius(sp.xy[pbp], sp.xy[bp]);
                                                // продолжаем линию с прежней кривизной
                                                double wdn = Math.atan2(line.xy[line.nel - 1].y - line.xy[line.nel - 2].y,
                                                        line.xy[line.nel - 1].x - line.xy[line.nel - 2].x);
                                                // wdir repeats the last turn: the last direction
                                                // plus the angle between the last two segments. The
                                                // trial point lies gyp along it.
                                                double wdir = wdn + Analitic.normac(wdn - Math.atan2(line.xy[line.nel - 2].y - line.xy[line.nel - 3].y,
                                                        line.xy[line.nel - 2].x - line.xy[line.nel - 3].x));
                                                line.xy[line.nel].x = line.xy[line.nel - 1].x + Math.cos(wdir) * gyp;
                                                line.xy[line.nel].y = line.xy[line.nel - 1].y + Math.sin(wdir) * gyp;
                                                while (true) {
                                                    // This intersects a circle of radius big (the
                                                    // current base segment) around sp.xy[pbp] with a
                                                    // circle of radius seglen around the trial point. On
                                                    // a hit, base points from bp on are rotated about
                                                    // sp.xy[pbp] by the smaller angle r that brings
                                                    // sp.xy[bp] onto it. cirin is then set so the bent
                                                    // base is smoothed and corrected later.
                                                    int sols = Analitic.ciRciR(sp.xy[pbp], big, line.xy[line.nel], seglen, fp);
                                                    if (sols != 0) {
                                                        // поворачиваем остаток ребра вокруг предыдущей точки
                                                        double wrcc = Math.atan2(sp.xy[bp].y - sp.xy[pbp].y, sp.xy[bp].x - sp.xy[pbp].x);
                                                        double r;
                                                        if (sols == 1) {
                                                            r = Analitic.normac(Math.atan2(fp[0].y - sp.xy[pbp].y, fp[0].x - sp.xy[pbp].x) - wrcc);
                                                        } else {
                                                            for (int g = 0; g < 2; g++)
                                                                wa[g] = Analitic.normac(Math.atan2(fp[g].y - sp.xy[pbp].y, fp[g].x - sp.xy[pbp].x) - wrcc);
                                                            if (Analitic.dcmp(Analitic.fabs(wa[0]), Analitic.fabs(wa[1])) < 0)
                                                                r = wa[0];
                                                            else
                                                                r = wa[1];
                                                        }
                                                        double px = sp.xy[pbp].x;
                                                        double py = sp.xy[pbp].y;
                                                        // a and b are the columns of the rotation R by r,
                                                        // and c = p − R·p with p = sp.xy[pbp], so p itself
                                                        // stays in place.
                                                        matstru wmat = new matstru();
                                                        wmat.inv = false;
                                                        double wsp = Math.sin(r);
                                                        double wcp = Math.cos(r);
                                                        wmat.a[0] = wcp;
                                                        wmat.a[1] = wsp;
                                                        wmat.b[0] = -wsp;
                                                        wmat.b[1] = wcp;
                                                        wmat.c[0] = px - px * wcp + py * wsp;
                                                        wmat.c[1] = py - px * wsp - py * wcp;
                                                        for (int g = bp; g < sp.nel; g++)
                                                            Analitic.fmat(sp.xy[g], wmat, sp.xy[g]);
                                                        prevLambdaLength = gyp;
                                                        cirin = true;
                                                        break placed;
                                                    }
                                                    // не пересекается: увеличиваем радиус, пока не появится пересечение
                                                    double wlen = 2.0;
                                                    while (wlen > 1.0 && sols == 0) {
                                                        sols = Analitic.ciRciR(sp.xy[pbp], seglen + big / wlen, line.xy[line.nel - 1], gyp, fp);
                                                        wlen -= 0.1;
                                                    }
                                                    if (sols == 0)
                                                        break;
                                                    if (sols == 1) {
                                                        line.xy[line.nel].copy(fp[0]);
                                                        continue;
                                                    }
                                                    double wrcc = Math.atan2(line.xy[line.nel - 2].y - line.xy[line.nel - 1].y,
                                                            line.xy[line.nel - 2].x - line.xy[line.nel - 1].x);
                                                    for (int g = 0; g < 2; g++)
                                                        wa[g] = Analitic.normac(Math.atan2(fp[g].y - line.xy[line.nel - 1].y, fp[g].x - line.xy[line.nel - 1].x) - wrcc);
                                                    if (Analitic.dcmp(Analitic.fabs(wa[0]), Analitic.fabs(wa[1])) > 0)
                                                        line.xy[line.nel] = fp[0];
                                                    else
                                                        line.xy[line.nel].copy(fp[1]);
                                                }
                                                break fit;
                                            }
                                            // gyp is set just above |seglen − dbig|, so the sides
                                            // barely meet the triangle inequality. The next pass
                                            // then gives a thin triangle, with the new point
                                            // nearly on the line through sp.xy[bp] and the last
                                            // fixed point. Example: seglen 10 and dbig 4 give gyp
                                            // 6 plus Exactitude.
                                            gyp = Analitic.fabs(seglen - dbig) + Analitic.Exactitude;
                                        }
                                        // A negative squared area, never square-rooted here, sends
                                        // the widened gyp back through Heron's formula.
                                        if (meddis < 0.0) {
                                            continue fit;
                                        }

                                        // wwi points from this column's base point to the last
                                        // fixed line point. The new line point is placed seglen
                                        // away from sp.xy[bp], turned to one side of wwi by the
                                        // triangle angle.
                                        double wwi = Math.atan2(line.xy[eelPos].y - sp.xy[bp].y, line.xy[eelPos].x - sp.xy[bp].x);
                                        double diff_veksdiff;
                                        // The side is taken from a reference direction. The open
                                        // hull uses the previous base point, a three() hull uses
                                        // the front point b for later columns and the back point
                                        // c1 for its first column.
                                        if (!s.three()) {
                                            diff_veksdiff = Analitic.normac(Math.atan2(sp.xy[bpPrev].y - line.xy[eelPos].y,
                                                    sp.xy[bpPrev].x - line.xy[eelPos].x) - (wwi - 3.141592653589793));
                                        } else if (bp > 1) {
                                            // выращиваем от передней точки
                                            diff_veksdiff = Analitic.normac(Math.atan2(b.y - sp.xy[bp].y, b.x - sp.xy[bp].x)
                                                    - (wwi - 3.141592653589793));
                                        } else {
                                            diff_veksdiff = Analitic.normac(Math.atan2(c1.y - sp.xy[bp].y, c1.x - sp.xy[bp].x) - wwi);
                                        }
                                        // sebbase / dbig is the sine of the triangle's angle at
                                        // sp.xy[bp], between the direction to the last fixed line
                                        // point and the new segment. For the 5-4-3 example this is
                                        // asin(0.8). asin gives only 0..π/2; the sign comes from
                                        // diff_veksdiff.
                                        double diffThisIter = Math.asin(sebbase / dbig);
                                        if (Analitic.normac(diff_veksdiff) < 0.0)
                                            diffThisIter = -diffThisIter;
                                        double wdir = wwi + diffThisIter;
                                        line.xy[line.nel].x = sp.xy[bp].x + Math.cos(wdir) * seglen;
                                        line.xy[line.nel].y = sp.xy[bp].y + seglen * Math.sin(wdir);
                                        prevLambdaLength = gyp;
                                    }
                                    if (snap) {
                                        // пропущенные точки расставляем равномерно по прямой
                                        int yy;
                                        // The bp − bpFixed − 1 points skipped by snap are spread
                                        // evenly on the straight line between the last fixed point
                                        // and the new one. Example: bpFixed 2 and bp 5 give snapt
                                        // 3. The point just before the new one lies 1/3 of the way
                                        // back, and the one before that 2/3.
                                        int snapt = yy = bp - bpFixed;
                                        while (--yy > 0) {
                                            KOORD v1 = line.xy[line.nel - yy];
                                            v1.x = (line.xy[eelPos].x - line.xy[line.nel].x) * yy / (double) snapt
                                                    + line.xy[line.nel].x;
                                            line.xy[line.nel - yy].y = (line.xy[eelPos].y - line.xy[line.nel].y) * yy / (double) snapt
                                                    + line.xy[line.nel].y;
                                        }
                                    }
                                    eelPos = line.nel;
                                    bpFixed = bp;
                                    bp = bpFixed;
                                    snap = false;
                                }
                                line.nel++;
                                bp++;
                                continue ribs;
                            }
                        }
                        // This is reached when no point can be placed: bcmp rejects dbig, a
                        // three() hull gives no triangle, or no circle intersection exists. The
                        // project name goes to errmsg and qio.ie is set to 1. The structure
                        // message is skipped.
                        char[] sim = new char[1024];
                        Getparam.strnamepro(pro, sim);
                        Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(sim);
                        ComDgn.comdgn(R.string.MSTR1301);
                        qio.ie = 1;
                        break finish;
                    }
                } else {
                    basnpr = 0;
                    ribLen = 0.0;
                    cirin = false;
                }

                latstru lat;
                if (wd.later()) {
                    if (wd.fitlat()) {
                        fitlat(wd);
                    }
                    pro = Setelem.getpro(wd.ap);
                    lat = new latstru(Getparam.zero(ByteBuffer.allocate(86)), 0);
                    latstru latCur = null;
                    do {
                        latCur = Setelem.getnextelem(qio.ltr, pro.apar(), latCur, qio.bpar);
                    } while (latCur != null && latCur.typ() != 22);
                    // A stored template record is reused only when it is exactly 86 bytes. If its
                    // indices are at or past nel ribs or ncr columns, defaults come from
                    // setlatdef.
                    if (latCur != null && latCur.len() == 86) {
                        Getparam.memcpy(lat.b, latCur.b, latCur.m, latCur.len());
                        if (lat.i1() >= s.nel || lat.i2() >= s.nel
                                || lat.j1() >= s.ncr || lat.j2() >= s.ncr) {
                            lat.def(1);
                        }
                    } else {
                        lat.len(86);
                        lat.typ(22);
                        lat.def(1);
                    }
                    if (lat.def()) {
                        setlatdef(pro, lat);
                    }
                    int[] latRib = {lat.i1(), lat.i2()};
                    int[] latCol = {lat.j1(), lat.j2()};
                    if (s.ncr >= 3) {
                        for (int k = 0; k < 2; k++) {
                            double colLen = 0.0;
                            for (int kn = 1; kn < s.nel; kn++) {
                                colLen += Analitic.long3F(s.tcr[latCol[k]].xyt[kn].p,
                                        s.tcr[latCol[k]].xyt[kn - 1].p);
                            }
                            // Template points are placed on the straight segment between the base
                            // and line points of their column, scaled from the 3D column length.
                            // Example: column length 50 and plane distance 40 give scale 0.8. Then
                            // 20 along the column up to rib latRib[k] gives offset 16.
                            double scale = Analitic.radius(sp.xy[latCol[k]], line.xy[latCol[k]]) / colLen;
                            double partLen = 0.0;
                            for (int kn = 1; kn <= latRib[k]; kn++) {
                                partLen += Analitic.long3F(s.tcr[latCol[k]].xyt[kn].p,
                                        s.tcr[latCol[k]].xyt[kn - 1].p);
                            }
                            double offset = partLen * scale;
                            double ang = Math.atan2(line.xy[latCol[k]].y - sp.xy[latCol[k]].y,
                                    line.xy[latCol[k]].x - sp.xy[latCol[k]].x);
                            // The offset always starts at the rib-0 end. With iline 0 the line is
                            // rib 0, so it runs back from the line point; otherwise it runs from
                            // the base point.
                            if (iline == 0) {
                                double back = ang + 3.141592653589793;
                                lat.xyl(k).x(line.xy[latCol[k]].x + Math.cos(back) * offset);
                                lat.xyl(k).y(line.xy[latCol[k]].y + offset * Math.sin(back));
                            } else {
                                lat.xyl(k).x(sp.xy[latCol[k]].x + Math.cos(ang) * offset);
                                lat.xyl(k).y(sp.xy[latCol[k]].y + offset * Math.sin(ang));
                            }
                        }
                    }
                } else {
                    lat = null;
                }

                if (s.ncr >= 3) {
                    smootpol(line, ribLen, 0);
                    // The base curve is smoothed and corrected only when the fit bent it.
                    if (cirin) {
                        double basLen = 0.0;
                        for (int k = 1; k < basnpr; k++) {
                            basLen += Analitic.long3F(s.tcr[k - 1].xyt[rib[ibas]].p, s.tcr[k].xyt[rib[ibas]].p);
                        }
                        smootpol(sp, basLen, 0);
                    }
                    // A true result for the line ends the run without the structure message; the
                    // result for the base is not checked.
                    if (outrescorr(s, pro, rib[iline], line)) {
                        break finish;
                    }
                    if (cirin) {
                        outrescorr(s, pro, rib[ibas], sp);
                    }
                    // standingrib is rerun on the last column after the correction, with its
                    // outputs discarded.
                    standingrib(pro, s, s.ncr - 1, rib[ibas], null, null);
                    if (qio.ie != 0) {
                        break finish;
                    }
                }
                if (s.nobas()) {
                    corrsizebas(pro, s);
                }
                if (wd.later()) {
                    // поворачиваем чертёж вокруг первой точки лекала
                    double ang = Math.atan2(lat.xyl(1).x() - lat.xyl(0).x(), lat.xyl(1).y() - lat.xyl(0).y());
                    matstru rot = new matstru();
                    double rsin = Math.sin(ang);
                    double rcos = Math.cos(ang);
                    rot.a[0] = rcos;
                    rot.a[1] = rsin;
                    rot.b[0] = -rsin;
                    rot.b[1] = rcos;
                    double oneMinusCos = 1.0 - rcos;
                    rot.c[0] = lat.xyl(0).x() * oneMinusCos + lat.xyl(0).y() * rsin;
                    rot.c[1] = -lat.xyl(0).x() * rsin + lat.xyl(0).y() * oneMinusCos;
                    mbpstru mbpCur = null;
                    while ((mbpCur = Setelem.getnextelem(qio.ltr, pro.ambp(), mbpCur, qio.bmbp)) != null) {
                        b.x = mbpCur.xp();
                        b.y = mbpCur.yp();
                        Analitic.fmat(b, rot, b);
                        mbpCur.x(mbpCur.xp(b.x));
                        mbpCur.y(mbpCur.yp(b.y));
                    }
                    linstru linCur = null;
                    while ((linCur = Setelem.getnextelem(qio.ltr, pro.agrf(), linCur, qio.bgrf)) != null) {
                        short typg = linCur.typg();
                        if (typg == 1) {
                            for (int k = 0; k < 2; k++) {
                                Analitic.fmat(linCur.xy(k), rot, linCur.xy(k));
                            }
                        } else if (typg == 5) {
                            polstru poly = polstru.polstru_(linCur);
                            // All polyline vertices are rotated; xyt exists only for the np−1
                            // segments between them.
                            for (int k = 0; k < poly.np(); k++) {
                                Analitic.fmat(poly.t(k).xy(), rot, poly.t(k).xy());
                                if (k < poly.np() - 1) {
                                    Analitic.fmat(poly.t(k).xyt(), rot, poly.t(k).xyt());
                                }
                            }
                        }
                    }
                    // xyl(0) is the centre and stays. xyl(1) is rotated separately because the
                    // template record is not among the points and lines transformed above.
                    Analitic.fmat(lat.xyl(1), rot, lat.xyl(1));
                    // заменяем прежние записи лекала новой
                    latstru latCur = null;
                    // Every type-22 record is deleted, restarting the scan after each delete, so
                    // only the new record remains after setelem.
                    while ((latCur = Setelem.getnextelem(qio.ltr, pro.apar(), latCur, qio.bpar)) != null) {
                        if (latCur.typ() == 22) {
                            Setelem.delelem(qio.ltr, pro, qio.bpar.a + latCur.m, qio.bpar);
                            latCur = null;
                        }
                    }
                    Setelem.setelem(qio.ltr, pro, lat, qio.bpar);
                    restlnkevol(s, pro.apar());
                }
                break finish;
            }
            ComDgn.comdgn(R.string.msg_errstruc);
        }

        // Both buffers are freed on every path past the early returns.
        if (line != null) KOORD.free(line.xy);
        if (sp != null) KOORD.free(sp.xy);
    }

}
