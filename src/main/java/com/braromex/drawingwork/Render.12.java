package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class Render {
    static int rgbovert(int colorUp, int colorDn) {
        int rDn = Color.blue(colorDn);
        int rUp = Color.blue(colorUp);
        int zDn = Color.green(colorDn);
        int zUp = Color.green(colorUp);
        // Each channel is the integer mean of both colours, and alpha is forced opaque. Example:
        // red 255 over 0 gives 127.
        int red = (Color.red(colorDn) + Color.red(colorUp)) / 2;
        int green = (zDn + zUp) / 2;
        int blue = (rDn + rUp) / 2;
        return Color.argb(0xff, red, green, blue);
    }

    /*
     *	При пересечении линии секущей реберной линией определяем точку пересечения линий секущей,
     *	а из расчетов определяем координаты точки.
     *	По правилу "пробежки" определяем Sign. Устанавливаем результат в линию сечения с учетом расстояния от оси
     */
    static COORT[] segsec3D(COORT[] pcoort, int_ count, int newsign, int np, KOORD[] xy) {
        int cmp = 0;
        for (int k = 0; k < np; k++) {
            double r_ = Analitic.radius(pcoort[0].xy, xy[k]);
            float rr = (float) r_;
            int r;
            for (r = 0; r < count.i; r++) {
                cmp = Analitic.cmpf(pcoort[r].d, rr);
                if (cmp >= 0)        /* больше или равно */
                    break;
            }
            if (cmp >= 0) {
                if (cmp == 0) {
                    // A point at the same distance as an existing one is not inserted twice. Only
                    // an np == 2 crossing re-marks it with sign 2.
                    if (np == 2) pcoort[r].sign = np;
                } else {
                    COORT[] pcoortTemp = new COORT[count.i + 1];
                    // pcoort.length equals count.i on entry, because every insertion allocates
                    // exactly count.i + 1 slots and then increments count.i. So this copy fills
                    // slots 0..count.i-1, and the shift below opens slot r.
                    for (int j = 0; j < pcoort.length; j++) pcoortTemp[j] = pcoort[j];
                    for (int j = count.i; j > r; j--) pcoortTemp[j] = pcoortTemp[j - 1];
                    // the shifted point keeps its own object; the inserted one gets a new one
                    pcoortTemp[r] = new COORT();
                    pcoortTemp[r].d = rr;
                    // Two consecutive sign-2 points are not kept. The second becomes sign 0, so
                    // the pairing loop in segmentcut3D starts a segment there.
                    if (newsign == 2 && pcoortTemp[r - 1].sign == 2)
                        pcoortTemp[r].sign = 0;
                    else pcoortTemp[r].sign = newsign;
                    pcoortTemp[r].xy.copy(xy[k]);
                    count.i++;
                    pcoort = pcoortTemp;
                }
            }
        }
        // Callers must take the returned array, since an insertion replaces pcoort with a longer
        // one. A point farther than every entry finds no cmp >= 0 and is dropped.
        return pcoort;
    }

    /*
     *	Трансформируем линии в сечения.
     *	Создаем список линий сечений.
     */
    static void segmentcut3D(wndproec pwin, aff3Dstru p_aff) {
        int np, n;
        int_ count = new int_();
        KOORD[] wmin = Analitic.KOORD_(2);
        KOORD[] xy = Analitic.KOORD_(4);
        KOORD[] w = Analitic.KOORD_(3);
        KOORD p4 = new KOORD();
        KOOR3D sxyz = new KOOR3D(), exyz = new KOOR3D();
        KOOR3F oldcoord = new KOOR3F();
        COORT[] pcoort;
        linstru pLin;
        if (pwin.cut == null) return;
        cutstru pcutCurr = pwin.cut;
        do {
            pcutCurr.seg = null;
            pcutCurr.ns = 0;
            // continue inside do-while jumps to the while test, so it still advances to the next
            // cut. This test reads the head cut's mxt for every cut.
            if (pwin.cut.mxt == null) continue;
            if (pcutCurr.axis > 2) continue;
            int plane = pcutCurr.axis + 1;
            for (int s = 0; s < 2; s++) {
                Analitic.xyz3D(pcutCurr.lsec[s], sxyz);
                Newproec.intransform3D(exyz, p_aff, sxyz);
                oldcoord.x = (float) exyz.x;
                oldcoord.y = (float) exyz.y;
                oldcoord.z = (float) exyz.z;
                ToolGraf.get2Dof3D(plane, wmin[s], oldcoord);
            }
            wndproec pworary = Setelem.getwprepro(pcutCurr.ep);
            if (pworary == null)
                continue;
            double d1 = Analitic.fabs(wmin[1].x - wmin[0].x), d2 = Analitic.fabs(wmin[1].y - wmin[0].y);
            // The line is interpolated along its longer axis, so the divisor is never the smaller
            // span. Endpoints are first ordered so wmin[0] has the lower coordinate.
            if (d1 > d2) {      //	Ищем по оси ОХ
                if (wmin[0].x > wmin[1].x) {
                    p4.copy(wmin[0]);                  //	начало
                    wmin[0].copy(wmin[1]);              //	должны  быть левее
                    wmin[1].copy(p4);
                }
                for (int i = 0; i < 2; i++) {
                    // y is computed before x is overwritten, because the formula reads the old
                    // wmin x values. After i = 0, wmin[0] is already the extended point, but it
                    // lies on the same line, so i = 1 still interpolates correctly. Example:
                    // (0,0)-(10,5) with grf x from 2 to 8 becomes (1,0.5)-(9,4.5).
                    wmin[i].y = (pworary.grf[i].x + (i != 0 ? 1.0 : -1.0) - wmin[0].x)
                            * (wmin[1].y - wmin[0].y) / (wmin[1].x - wmin[0].x) + wmin[0].y;
                    wmin[i].x = pworary.grf[i].x + (i != 0 ? 1.0 : -1.0);
                }
            } else {            //	Ищем по оси OY
                if (wmin[0].y > wmin[1].y) {
                    p4.copy(wmin[0]);                        //	начало
                    wmin[0].copy(wmin[1]);                    //	должны располоагеъся ниже
                    wmin[1].copy(p4);
                }
                for (int i = 0; i < 2; i++) {
                    wmin[i].x = (pworary.grf[i].y + (i != 0 ? 1.0 : -1.0) - wmin[0].y)
                            * (wmin[1].x - wmin[0].x) / (wmin[1].y - wmin[0].y) + wmin[0].x;
                    wmin[i].y = pworary.grf[i].y + (i != 0 ? 1.0 : -1.0);
                }
            }
            // The cut line starts as its two window endpoints. d is the distance from the first,
            // so entries stay sorted by d from 0 upward.
            pcoort = new COORT[2];
            for (int i = 0; i < 2; i++) {
                (pcoort[i] = new COORT()).xy.copy(wmin[i]);
                double r__ = Analitic.radius(wmin[i], wmin[0]);
                pcoort[i].d = (float) r__;
            }
            mxtstru temp = pcutCurr.mxt;
            np = 2;
            do {
                pLin = new linstru(Getparam.zero(ByteBuffer.wrap(temp.mem)), 0L);
                if (pLin.subo() == 2 || pLin.typl() == 0) continue;
                short typg = pLin.typg();
                if (typg == 1) {
                    if ((n = Analitic.linlin(pLin.xy(), wmin, xy)) != 0) {
                        count.i = np;
                        pcoort = segsec3D(pcoort, count, n, n, xy);
                        np = count.i;
                    }
                } else if (typg == 5) {
                    polstru pPol = polstru.polstru_(pLin);
                    for (int p = 0; p < pPol.np() - 1; p++) {
                        w[0].x = pPol.t(p).xy().x();
                        w[0].y = pPol.t(p).xy().y();
                        w[2].x = pPol.t(p).xyt().x();
                        w[2].y = pPol.t(p).xyt().y();
                        w[1].x = pPol.t(p + 1).xy().x();
                        w[1].y = pPol.t(p + 1).xy().y();
                        n = Analitic.lindug(wmin, w, 4, xy);
                        if (n != 0) {
                            count.i = np;
                            // The crossing count is passed as the sign only when Analitic.lind is
                            // set; otherwise the sign is 1.
                            pcoort = segsec3D(pcoort, count, Analitic.lind ? n : 1, n, xy);
                            np = count.i;
                        }
                    }
                }
            } while ((temp = temp.next) != null);
            // np still 2 means nothing crossed the cut line, so seg stays null and ns stays 0.
            if (np == 2) continue;
            pcutCurr.seg = Analitic.KOORD_(np * 2);
            pcutCurr.ns = 0;
            // Only the interior points 1..np-2 are paired; the two window endpoints are skipped. A
            // point whose sign is not 2 opens a segment, and ++j consumes the next point as its
            // end. The array is sized np * 2, which is more than ns pairs ever need.
            for (int j = 1; j < np - 1; j++) {
                if (pcoort[j].sign != 2) {
                    int ns = pcutCurr.ns * 2;
                    pcutCurr.ns++;
                    pcutCurr.seg[ns  ].copy(pcoort[j ].xy);
                    pcutCurr.seg[ns+1].copy(pcoort[++j].xy);
                }
            }
            /*
             *	Получаем z в центре
             */
            Analitic.xyz3D(pcutCurr.kw[0], exyz);
            for (int i = 0; i < pcutCurr.ns; i++) {
                for (int k = 0; k < 2; k++) {
                    ToolGraf.get3Dof2D(pcutCurr.axis,
                            pcutCurr.seg[i * 2 + k],
                            exyz,
                            pcutCurr.t3D
                            );
                    Newproec.transform3D(pcutCurr.seg[i * 2 + k], p_aff, exyz);
                }
            }
        } while ((pcutCurr = pcutCurr.next) != null);
    }

    static sec3Dstru createsec3D(wndproec pWin, int from, KOOR3D koor3D, double_ zetOut) {
        return null;
    }

    static void buildpleat(wndproec pwin) {
    }

    /*
     *	Прверяем не попадает ли данное значение в какое-либо отверстие
	 */
    static boolean holecut3D(cutstru pcut, double xwin, double ywin) {
        // Returns false when the point falls inside any cut segment, bounds included. With no cut
        // or no segments it always returns true.
        if (pcut == null) return true;
        if (pcut.seg == null) return true;
        // When the cut line runs along x, segments are tested by x; otherwise they are tested by
        // y.
        int horiz = Analitic.dcmp(pcut.lsec[1].x, pcut.lsec[0].x);
        for (int i = 0; i < pcut.ns; i++) {
            if (horiz != 0) {
                if ((Analitic.dcmp(Math.min(pcut.seg[i * 2].x, pcut.seg[i * 2 + 1].x), xwin) <= 0) &&
                        (Analitic.dcmp(Math.max(pcut.seg[i * 2].x, pcut.seg[i * 2 + 1].x), xwin) >= 0))
                    return false;
            } else {
                if ((Analitic.dcmp(Math.min(pcut.seg[i * 2].y, pcut.seg[i * 2 + 1].y), ywin) <= 0) &&
                        (Analitic.dcmp(Math.max(pcut.seg[i * 2].y, pcut.seg[i * 2 + 1].y), ywin) >= 0))
                    return false;
            }
        }
        return true;
    }

    static void ThreadRender(wndproec pwin) {
        float[] xym = new float[2];
        KOORD w = new KOORD();
        KOORF[] wmin = Analitic.KOORF_(2);
        KOOR3F[] vse = Analitic.KOOR3F_(6);
        mKOOR3F zvydrf = new mKOOR3F(Getparam.zero(ByteBuffer.allocate(12)), 0);
        aff3Dstru p_aff = new aff3Dstru();
        byte[] buffer = new byte[140];
        DIBPARAM dibParam = new DIBPARAM();
        float deltax;
        float[] rwWin = new float[2];
        prostru ppro;
        pprstru pSet;
        double vs0;
        RandomAccessFile fi;

        // The previous render's bitmap is freed before a new one is built.
        if (pwin.hBitSTL != null) {
            pwin.hBitSTL.recycle();
            pwin.hBitSTL = null;
        }
        if (pwin.fst == null) return;
        try {
            fi = new RandomAccessFile(pwin.fst, "rw");
        } catch (IOException e) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = pwin.fst.toString();
            ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
            return;
        }
        Braromex.stepbug = 200;
        // Heights are stored as integer steps of the z range divided by 65537. Example: a z range
        // of 65.537 gives vs0 = 0.001, so z 10 becomes 10000.
        vs0 = (pwin.gab3D[1].z - pwin.gab3D[0].z) / 65537.;
        for (int i = 0; i < 2; i++) {
            wmin[i].x = pwin.gab3D[i].x;
            wmin[i].y = pwin.gab3D[i].y;
        }

        ppro = Setelem.getepro(pwin.ep);
        if (ppro != null) {
            if (ppro.sketstl()) {
                deltax = (float) (wmin[1].y - wmin[0].y);
                ppro.distan(deltax);
                ppro.dismap(deltax);
            }
        }
        // +1 so both edge columns or rows of the extent get a pixel.
        pwin.cxyMI[0] = (int) Analitic.xMW(pwin, wmin[1].x - wmin[0].x) + 1;
        pwin.cxyMI[1] = (int) Analitic.yMW(pwin, wmin[1].y - wmin[0].y) + 1;

        deltax = (float) (wmin[1].x - wmin[0].x);
        rwWin[0] = deltax;
        deltax = (float) (wmin[1].y - wmin[0].y);
        rwWin[1] = deltax;
        for (int i = 0; i < 2; i++) {
            pwin.cxyM[i] = rwWin[i];
            // cxyG only grows, never shrinks.
            if (rwWin[i] + Analitic.fabs(pwin.xy0[i]) > pwin.cxyG[i])
                pwin.cxyG[i] = rwWin[i] + Analitic.fabs(pwin.xy0[i]);
        }
        pwin.zimage = pwin.cxyM[0] / pwin.cxyMI[0];
        float initial = (float) (1.0 / pwin.zmx);  /* Шажок в z для выявления плоских */

        // Heap still obtainable is max minus total plus free.
        long size = Runtime.getRuntime().maxMemory() -
                Runtime.getRuntime().totalMemory() +
                Runtime.getRuntime().freeMemory();
        render:
        {
            // 16 bytes per pixel is the budget. The long cast comes first so the product cannot
            // overflow int, for example 20000 * 20000 * 16. break render skips straight to closing
            // the file.
            if (((long) pwin.cxyMI[0] * pwin.cxyMI[1] * 16 > size)) {
                Sendstat.sendexecut(R.string.msg_memory);    /* mem не хватит */
                ComDgn.comdgn(R.string.MSTR1293);
                break render;
            }
            // The wait phrase is spoken for models over 500 facets, at most once every 60000 ms.
            if (pwin.numstl > 500 && Getparam.time(null) - phrases.lastspeak > 60000) {
                phrases.lastspeak = phrases.speak(R.raw.have_to_wait);    /* Придется подождать */
            }
            dibParam.Width = pwin.cxyMI[0];
            dibParam.Height = pwin.cxyMI[1];
            dibParam.pixels = new int[dibParam.Width * dibParam.Height];

            /**
             * Заполним плоскости пустым цветом, а проекцию нулевым значением
             */
            int rgb;
            if (pwin.nosketch) rgb = pwin.typ == 11 ? kedr.Palet[3] : kedr.Palet[16];/* Выбираем поле или проекцию */
            else {
                rgb = kedr.Palet[7];
                for (int i = 0; i < 2; i++) {     /* Координаты окна под чертеж */
                    xym[i] = pwin.xyW[i];
                    pwin.xyW[i] = 0;
                }
            }
            dibParam.rgb = rgb;
            dibParam.k1 = 1;
            dibParam.k2 = 1;
            Braromex.stepbug = 201;
            // Every exit from this block leaves the critical section before breaking out.
            if (pwin.layer != 0 || pwin.mkcut()) {
                qio.EnterCriticalSection(qio.CritEvent);
                if ((ppro = Setelem.getpro(pwin.ap)) == null) {
                    qio.LeaveCriticalSection(qio.CritEvent);
                    ComDgn.comdgn(R.string.MSTR1293);
                    break render;
                }
                pSet = null;
                // Scans for the first element of type 1; its parameters set up the transform.
                do {
                    if ((pSet = Setelem.getnextelem(qio.ltr, ppro.apar(), pSet, qio.bpar)) == null) break;
                    if (pSet.typ() == 1) break;
                } while (true);
                if (pSet == null) {
                    qio.LeaveCriticalSection(qio.CritEvent);
                    ComDgn.comdgn(R.string.MSTR1293);
                    break render;
                }
                Newproec.createaff(p_aff, pSet);
                qio.LeaveCriticalSection(qio.CritEvent);
            }
            KOOR3F vseO = new KOOR3F(), vseU = new KOOR3F();
            long t0 = Getparam.time(null);
            long namevtuo = 0;
            // STL records are read in sequence from byte offset namevtuo; null ends the file.
            do {
                stdstru p_std = Setelem.getstl(fi, buffer, namevtuo); /* Читаем с указанной позиции */
                if (p_std == null) break;
                Braromex.stepbug = 202;
                namevtuo += p_std.len();
                t0 = phrases.speakstd(p_std.num(), pwin.numstl, t0);
                // The facet's row span is widened by one pixel each side, clamped to [0, Height),
                // and kept at least one row.
                int k = (int) Analitic.yMW(pwin, p_std.mxy(0).y() - wmin[0].y) - 1;
                if (k < 0) k = 0;                    //	Перестраховка
                int k1 = (int) Analitic.yMW(pwin, p_std.mxy(1).y() - wmin[0].y) + 1;
                if (k >= k1) k1 = k + 1;
                if (k1 >= dibParam.Height) k1 = dibParam.Height;
                for (; k < k1; k++) {
                    float re = Analitic.yWM(pwin, k);  //	OY
                    zvydrf.y(re + wmin[0].y);
                    int nv = 0;
                    // Edges (0,1), (1,2) and (2,0) are cut by the scanline. Each call appends its
                    // hits to vse from index nv.
                    for (int i = 0; i < 3; i++) {
                        int j = i == 2 ? 0 : i + 1;
                        nv += Analitic.linY3D(p_std.vtx(i), p_std.vtx(j), re + wmin[0].y, vse, nv);
                    }
                    // A single hit, the scanline touching a vertex, is stretched by the step
                    // initial in x so it still draws.
                    if (nv == 1) {      /* точечный пересекли, нужно рисовать вектор */
                        vse[1].x = vse[0].x + initial;
                        vse[1].y = vse[0].y;
                        vse[1].z = vse[0].z;
                        nv = 2;
                    }
                    if (nv != 0) {
                        re = vse[0].x;
                        int nomVr1 = 0;               /* Находим левую X */
                        for (int i = 1; i < nv; i++) {
                            if (re > vse[i].x) {
                                re = vse[i].x;
                                nomVr1 = i;
                            }
                        }
                        re = vse[0].x;
                        int nomVr2 = 0;               /* Находим правую X */
                        for (int i = 1; i < nv; i++) {
                            if (re < vse[i].x) {
                                re = vse[i].x;
                                nomVr2 = i;
                            }
                        }
                        vseO.x = vse[nomVr1].x - wmin[0].x;
                        vseO.y = vse[nomVr1].y - wmin[0].y;
                        vseO.z = vse[nomVr1].z - pwin.gab3D[0].z;

                        vseU.x = vse[nomVr2].x - wmin[0].x;
                        vseU.y = vse[nomVr2].y - wmin[0].y;
                        vseU.z = vse[nomVr2].z - pwin.gab3D[0].z;

                        int k2x = (int) Analitic.xMW(pwin, vseO.x) - 1;
                        if (k2x < 0) k2x = 0;
                        int km2 = (int) Analitic.xMW(pwin, vseU.x) + 1;
                        if (k2x >= km2) km2 = k2x + 1;
                        if (km2 >= dibParam.Width) km2 = dibParam.Width;
                        Braromex.stepbug = 203;
                        for (; k2x < km2; k2x++) {
                            w.x = Analitic.xWM(pwin, k2x);
                            w.y = Analitic.yWM(pwin, k);
                            // vse[0] is reused here as the output of the interpolated point.
                            if (Analitic.linX3D(vseO, vseU, (float) w.x, vse[0]) == 0) continue;
                            rgb = Draftrnt.GetPixel(dibParam, k2x, k);
                            int zvyd = (int) (vse[0].z / vs0);    //	deltaZ - высота от основания
                            // Depth test: a pixel is rewritten only by a higher facet, so the
                            // topmost surface wins whatever the file order.
                            if (Draftrnt.getheight(rgb) < zvyd) {
                                int altitude = Draftrnt.setheight(rgb, zvyd);
                                zvydrf.x(vse[0].x + wmin[0].x);
                                zvydrf.z(vse[0].z + pwin.gab3D[0].z);
                                Draftrnt.SetPixel(dibParam, k2x, k, Draftrnt.genparam(altitude, p_std, zvydrf));
                            }
                        }
                    }
                }
            } while (true);
            cutstru pcut = null;
            for (int y = 0; y < dibParam.Height; y++) {
                Braromex.stepbug = 204;
                // Bitmap row 0 is the top, so rows map to world y in reverse.
                final float coordinateY = Analitic.yWM(pwin, (dibParam.Height - y - 1))
                        + wmin[0].y;
                if (pwin.mkcut() && pwin.cut != null) {
                    cutstru pcutCurr = pwin.cut;
                    do {
                        float d1 = pcutCurr.kw[1].y - pcutCurr.kw[0].y;
                        if (d1 < 0.0F) d1 = -d1;
                        float d2 = pcutCurr.kw[2].y - pcutCurr.kw[0].y;
                        if (d2 < 0.0F) d2 = -d2;
                        // kw holds four corners. Edges (0,1) and (2,3) are used when kw[1] differs
                        // more in y than kw[2]; otherwise (0,2) and (1,3). Each gives one lsec end
                        // at this scanline.
                        if (d1 > d2) {
                            for (int xi = 0; xi < 2; xi += 1) {
                                int xj = xi * 2;
                                pcutCurr.lsec[xi].x = (coordinateY - pcutCurr.kw[xj].y) *
                                        (pcutCurr.kw[xj + 1].x - pcutCurr.kw[xj].x) /
                                        (pcutCurr.kw[xj + 1].y - pcutCurr.kw[xj].y) +
                                        pcutCurr.kw[xj].x;
                                pcutCurr.lsec[xi].y = coordinateY;
                                pcutCurr.lsec[xi].z = (coordinateY - pcutCurr.kw[xj].y) *
                                        (pcutCurr.kw[xj + 1].z - pcutCurr.kw[xj].z) /
                                        (pcutCurr.kw[xj + 1].y - pcutCurr.kw[xj].y) +
                                        pcutCurr.kw[xj].z;
                            }
                        } else {
                            for (int xi = 0; xi < 2; xi += 1) {
                                pcutCurr.lsec[xi].x = (coordinateY - pcutCurr.kw[xi].y) *
                                        (pcutCurr.kw[xi + 2].x - pcutCurr.kw[xi].x) /
                                        (pcutCurr.kw[xi + 2].y - pcutCurr.kw[xi].y) +
                                        pcutCurr.kw[xi].x;
                                pcutCurr.lsec[xi].y = coordinateY;
                                pcutCurr.lsec[xi].z = (coordinateY - pcutCurr.kw[xi].y) *
                                        (pcutCurr.kw[xi + 2].z - pcutCurr.kw[xi].z) /
                                        (pcutCurr.kw[xi + 2].y - pcutCurr.kw[xi].y) +
                                        pcutCurr.kw[xi].z;
                            }
                        }
                    } while ((pcutCurr = pcutCurr.next) != null);
                    // Cut segments depend on the scanline, so they are rebuilt for every row.
                    segmentcut3D(pwin, p_aff);
                    Braromex.stepbug = 204;
                }
                for (int xj = 0; xj < dibParam.Width; xj++) {
                    Braromex.stepbug = 205;
                    if ((rgb = Draftrnt.GetPixel(dibParam, xj, y)) == 0)
                        continue;        /* Не будем расставлять точки где пусто */
                    if (pwin.mkcut() && pwin.cut != null) {
                        float zv, coordinateX = Analitic.xWM(pwin, xj) + wmin[0].x;
                        cutstru pcutCurr = pwin.cut;
                        // re tracks the highest cut z at this x. A break leaves pcutCurr non-null,
                        // and the pixel then gets its normal colour.
                        float re = -Float.MAX_VALUE;
                        do {
                            // z of the cut line at this x, by linear interpolation between the
                            // lsec ends.
                            zv = (coordinateX - pcutCurr.lsec[0].x)
                                    * (pcutCurr.lsec[1].z - pcutCurr.lsec[0].z)
                                    / (pcutCurr.lsec[1].x - pcutCurr.lsec[0].x)
                                    + pcutCurr.lsec[0].z;
                            if ((Analitic.cmpf(vse[0].z, zv) < 0) && holecut3D(pcutCurr, coordinateX, coordinateY))
                                break;
                            if (re < zv) {
                                pcut = pcutCurr;
                                re = zv;
                            }
                        } while ((pcutCurr = pcutCurr.next) != null);
                        // every cut passed: paint with the colour of the highest one
                        if (pcutCurr == null && !holecut3D(pcut, coordinateX, coordinateY)) {
                            Draftrnt.SetPixel(dibParam, xj, y, pcut.rgb);
                            continue;
                        }
                    }
                    Draftrnt.SetPixel(dibParam, xj, y, Draftrnt.gencolorstl(rgb));
                    Braromex.stepbug = 206;
                }
            }
            Braromex.stepbug = 207;
            Bitmap bmp = Bitmap.createBitmap(dibParam.pixels, dibParam.Width, dibParam.Height, Bitmap.Config.ARGB_8888);
            // The pixel array is released once the bitmap is made, to return the memory early.
            dibParam.pixels = null;
            Braromex.stepbug = 208;
            Braromex.stepbug = 209;
            if (pwin.nosketch || pwin.typ == 11) graf.InvalidateRect(pwin.hwnd, null, false);
            else Savepage.savefilebmp(pwin, bmp);
            Braromex.stepbug = 210;
            pwin.hBitSTL = bmp;
        }
        // The file is closed both after a full render and after any break render.
        try {
            fi.close();
        } catch (IOException ignored) {
        }
        // xym holds the saved origin only on the sketch path; otherwise it is still zero, so xyW
        // becomes zero.
        for (int i = 0; i < 2; i++) pwin.xyW[i] = xym[i];
        if (!pwin.mesh()) ToolZoom.setzoomwnd(pwin.ep);
    }
}
