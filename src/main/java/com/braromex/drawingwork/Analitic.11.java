package com.braromex.drawingwork;

/*
  Модуль: рутины вычислительной геометрии
*/
public class Analitic {

    // ======== Площадь/центр масс ========

    public static double areaelem(KOORD[] a, short tip, KOORD[] ap, centrmass cm)
    {
        KOORD cent = new KOORD();
        KOORD[] beg = new KOORD[6];
        Analitic.KOORD_(beg);
        KOORD[] b = new KOORD[3];
        Analitic.KOORD_(b);
        KOORP[] HK = Ekran.KOORP_(4);
        double ds = 0.0;
        double s = 0.0;
        int_ ind = new int_();

        if (tip == 4)
        {
            // A zero result from cd handles the element as a plain segment. A positive one swaps
            // the ends inside the caller's array.
            int sen = Analitic.cd(a, a[2]);
            if (sen == 0) tip = 1;               // просто отрезок
            else if (sen > 0) Getparam.memswp(a[0], a[1]);
        }
        switch (tip)
        {
        case 3:
        case 4:
            double r = Analitic.radius(a[0], a[2]);
            double dx = Analitic.corndug(a);
            // Example: dx = π gives rt ≈ 0.707·r.
            double rt = r * Math.cos(dx / 4);
            double al = Math.atan2(a[0].y - a[2].y, a[0].x - a[2].x) - dx / 2;
            cent.x = a[2].x + rt * Math.cos(al);
            cent.y = a[2].y + rt * Math.sin(al);
            s = Analitic.elemlen(3, a);
            // beg holds the start, up to four points from hordug, then the end. nk above 4 would
            // overrun beg and HK.
            int nk = Analitic.hordug(a[2], a, 3, HK);
            if (nk != 0) for (int k = 0; k < nk; ++k)
            {
                beg[k + 1].x = HK[k].x;
                beg[k + 1].y = HK[k].y;
            }
            if (nk > 1) Analitic.sortdug(a, beg, 1, nk);
            beg[0].x = a[0].x;
            beg[0].y = a[0].y;
            beg[1 + nk].x = a[1].x;
            beg[1 + nk].y = a[1].y;
            b[2].x = a[2].x;
            b[2].y = a[2].y;
            ind.i = 0;
            Analitic.chainsht(a, ap, ind);
            // A nonzero ind.i walks the pieces from the end back to the start, so they follow the
            // chain order.
            int dir = ind.i;
            // обход участков дуги в направлении цепочки
            for (int k = (dir == 0) ? 0 : nk; (dir == 0) ? k <= nk : k >= 0; k += (dir == 0) ? 1 : -1)
            {
                // Zero-length pieces are skipped, so a split point equal to an end adds nothing.
                if (Analitic.dcmp(beg[k].x, beg[k + 1].x) == 0 && Analitic.dcmp(beg[k].y, beg[k + 1].y) == 0) continue;
                for (int n = 0; n < 2; n++)
                {
                    b[n].x = beg[k + n].x;
                    b[n].y = beg[k + n].y;
                }
                boolean lef = chainsht(b, ap, null);
                double ge = Analitic.corndug(b);
                // сегмент между дугой и хордой
                double seg = r * 0.5 * (ge * r - Analitic.radius(b[0], b[1]) * Math.cos(ge * 0.5));
                if (b[0].x > b[1].x) seg = -seg;
                // Adds the trapezoid between the chord and the x axis, so each piece contributes
                // segment plus trapezoid, with the sign set by the walking direction.
                seg += Analitic.fabs((b[0].y + b[1].y)) * 0.5 * Analitic.fabs(b[0].x - b[1].x);
                if (lef) seg = -seg;
                ds += seg;
                // ap takes this piece so the next piece's orientation is judged against it.
                Getparam.memcpy(ap, b);
            }
            break;
        case 1:
            s = Analitic.elemlen(1, a);
            cent.x = (a[0].x + a[1].x) * 0.5;
            cent.y = (a[0].y + a[1].y) * 0.5;
            // A vertical segment adds no area, but its length and midpoint were already set and
            // still count toward the centre.
            if (Analitic.dcmp(a[0].x, a[1].x) == 0) break;     // вертикальная

            boolean lef = Analitic.chainsht(a, ap, null);
            ds = Analitic.fabs((a[0].y + a[1].y)) * 0.5 * Analitic.fabs(a[0].x - a[1].x);
            if (lef) ds = -ds;
            break;
        default:
            break;
        }
        if (cm.first)
        {
            cm.first = false;
            cm.ma = s;
            cm.xy.x = cent.x;
            cm.xy.y = cent.y;
        }
        else
        {
            // Elements are weighted by length, not area. If the accumulated and current lengths
            // are both zero, the division yields NaN.
            double momentSum = cm.ma + s;
            cm.xy.x = (cm.xy.x * cm.ma + cent.x * s) / momentSum;
            cm.xy.y = (cm.xy.y * cm.ma + cent.y * s) / momentSum;
            cm.ma = momentSum;
        }
        return ds;
    }


// вычисляет площадь объекта по координатам компонентов
 public static void calckonarea(prostru pr, konstru konobj, konstru kontor, boolean otla)
 {
        if (konobj == null) return;
        int_ ind = new int_();
        KOORD[] A = Analitic.KOORD_(3);
        KOORD[] beg = Analitic.KOORD_(2);
        KOORD[] a = Analitic.KOORD_(6);
        centrmass cm;
        linstru lin;
        polstru polp;
        dugstru dgp;
        cirstru cip;
        double area = 0.0;

        if (otla) Ekran.shtrichselect = true;
        cm = new centrmass();
        cm.first = true;

        // All y values are shifted by the first point's y, which is added back when the centre is
        // stored.
        double Up = konobj.gtk(0).y();
        // The first element only fills beg as the orientation reference and adds no area. The
        // second pass (ksm = 1) repeats element 0 so it is counted against the last element,
        // closing the contour.
        boolean first = true;
        // второй проход повторяет первый элемент, замыкая контур
        passes:
        for (int pas = 0, ksm = kontor.ne(); pas < 2; pas++, ksm = 1)
        for (int i = 0; i < ksm; i++)
        {
            if ((lin = Setelem.getnextgraf(pr, null, kontor.ed(i))) == null) break passes;
            switch (lin.typg())
            {
            default:
                break;
            case 1:
                for (int k = 0; k < 2; k++)
                {
                    A[k].x = lin.xy(k).x();
                    A[k].y = lin.xy(k).y() - Up;
                }
                if (!first) area += Analitic.areaelem(A, lin.typg(), beg, cm);
                break;
            case 2:
                // A circle is accepted only as the sole element of the contour. Otherwise the area
                // is zeroed and both passes stop.
                if (kontor.ne() != 1)
                {
                    area = 0.0;
                    break passes;
                }
                cip = cirstru.cirstru_(lin);
                double r = Analitic.radius(cip.xy(0), cip.xy(1));
                area = Math.PI * r * r;
                cm.xy.x = A[1].x;
                cm.xy.y = A[1].y;
                break passes;
            case 3:
            case 4:
                dgp = dugstru.dugstru_(lin);
                for (int k = 0; k < 3; k++)
                {
                    A[k].x = dgp.xy(k).x();
                    A[k].y = dgp.xy(k).y() - Up;
                }
                if (!first) area += Analitic.areaelem(A, lin.typg(), beg, cm);
                break;
            case 5:
                polp = polstru.polstru_(lin);
                A[0].x = polp.t(0).xy().x();
                A[0].y = polp.t(0).xy().y() - Up;
                A[1].x = polp.t(polp.np() - 1).xy().x();
                A[1].y = polp.t(polp.np() - 1).xy().y() - Up;
                // This break leaves only the switch, so the end points still go into beg.
                if (first) break;
                Analitic.chainsht(A, beg, ind);
                int k = (ind.i == 0) ? 0 : polp.np() - 2;
                while (true)
                {
                    for (int n = 0; n < 2; n++)
                    {
                        a[n].x = polp.t(k + n).xy().x();
                        a[n].y = polp.t(k + n).xy().y() - Up;
                    }
                    // Each polyline piece is passed as an arc-type element, with xyt of its start
                    // vertex as the third point.
                    a[2].x = polp.t(k).xyt().x();
                    a[2].y = polp.t(k).xyt().y() - Up;
                    area += Analitic.areaelem(a, (short) 4, beg, cm);
                    if (ind.i == 0)
                    {
                        k++;
                        if (k > polp.np() - 2) break;
                    }
                    else if (--k < 0) break;
                }
                break;
            }
            Getparam.memcpy(beg, A);
            // Also runs after a break out of the switch, so beg always holds the element just
            // seen, including the first one and unknown types.
            first = false;
        }
        // The absolute value makes the result independent of the contour's orientation.
        konobj.area(Analitic.fabs(area));
        // The centre is stored relative to the object's first point.
        konobj.xyc().x((float)(cm.xy.x -
                  konobj.gtk(0).x()));
        konobj.xyc().y((float)(cm.xy.y -
                  konobj.gtk(0).y() +
                  Up));
        // Reset even when otla was false.
        Ekran.shtrichselect = false;
 }

    // ======== flatten / flatten3D ========
    static void flatten(KOORD[] K, int nk)
    {
        double[] dist = new double[2];
        double[] r = new double[2];
        KOORD a1 = new KOORD();
        KOORD[] sp = new KOORD[2];
        Analitic.KOORD_(sp);
        if (nk < 4) return;
        int n = nk - 4;
        r[0] = r[1] = Double.MAX_VALUE;
        // About 49 samples of the curve over the open range (0, 1); the last four points of K are
        // its control points.
        for (double k = 0.02; k < 1.0; k += 0.02)
        {
            // точка кубической кривой Безье
            double dd1 = 1.0 - k;
            double dd2 = dd1 * dd1;
            double dd3 = dd2 * dd1;
            double dd4 = k * k * k;
            double dd5 = 3.0 * k;
            double dd6 = dd2 * dd5;
            double dd7 = dd5 * k * dd1;

            a1.x = K[n + 0].x * dd3 + K[n + 1].x * dd6 + K[n + 2].x * dd7 + K[n + 3].x * dd4;
            a1.y = dd3 * K[n + 0].y + dd6 * K[n + 1].y + dd7 * K[n + 2].y + dd4 * K[n + 3].y;
            for (int i = 0; i < 2; i++)
            {
                if ((dist[i] = Analitic.radius(K[n + 1 + i], a1)) < r[i])
                {
                    sp[i].x = a1.x;
                    sp[i].y = a1.y;
                    r[i] = dist[i];
                }
            }
        }
        // The references are replaced with new objects, so the old inner control points are left
        // unchanged. flatten3D instead overwrites them in place.
        K[n + 1] = sp[0];
        K[n + 2] = sp[1];
    }

    static void flatten3D(KOOR3D[] K, int nk)
    {
        double[] dist = new double[2];
        double[] r = new double[2];
        KOOR3D a1 = new KOOR3D();
        KOOR3D[] sp = Analitic.KOOR3D_(2);
        if (nk < 4) return;
        int n = nk - 4;
        r[0] = r[1] = Double.MAX_VALUE;
        for (double k = 0.02; k < 1.0; k += 0.02)
        {
            // точка кубической кривой Безье
            double dd1 = 1.0 - k;
            double dd2 = dd1 * dd1;
            double dd3 = dd2 * dd1;
            double dd4 = k * k * k;
            double dd5 = 3.0 * k;
            double dd6 = dd2 * dd5;
            double dd7 = dd5 * k * dd1;

            a1.x = K[n + 0].x * dd3 + K[n + 1].x * dd6 + K[n + 2].x * dd7 + K[n + 3].x * dd4;
            a1.y = K[n + 0].y * dd3 + K[n + 1].y * dd6 + K[n + 2].y * dd7 + K[n + 3].y * dd4;
            a1.z = dd3 * K[n + 0].z + dd6 * K[n + 1].z + dd7 * K[n + 2].z + dd4 * K[n + 3].z;
            for (int i = 0; i < 2; i++)
            {
                if ((dist[i] = long3D(K[n + 1 + i], a1)) < r[i])
                {
                    sp[i].copy(a1);
                    r[i] = dist[i];
                }
            }
        }
        K[n + 1].x = sp[0].x;
        K[n + 1].y = sp[0].y;
        K[n + 1].z = sp[0].z;
        K[n + 2].x = sp[1].x;
        K[n + 2].y = sp[1].y;
        K[n + 2].z = sp[1].z;
    }

    // ======== Матричные операции ========

    static void full2D(matstru mc, matstru ma, matstru mb)
    {
        int i;
        double[][] a = new double[3][2];
        double[][] b = new double[3][2];
        for (i = 0; i < 2; i++)
        {
            a[0][i] = ma.a[i]; a[1][i] = ma.b[i]; a[2][i] = ma.c[i];
            b[0][i] = mb.a[i]; b[1][i] = mb.b[i]; b[2][i] = mb.c[i];
        }
        // Inputs are copied first, so mc may be the same object as ma or mb. The result applies mb
        // first, then ma.
        for (i = 0; i < 2; i++)
        {
            mc.a[i] = a[0][i] * b[0][0] + a[1][i] * b[0][1];
            mc.b[i] = a[0][i] * b[1][0] + a[1][i] * b[1][1];
            mc.c[i] = a[0][i] * b[2][0] + a[1][i] * b[2][1] + a[2][i];
        }
    }

    static m3Dstru full3D(m3Dstru ma, m3Dstru mb)
    {
        m3Dstru mc = new m3Dstru();
        full3D(mc, ma, mb);
        return mc;
    }

    static void full3D(m3Dstru mc, m3Dstru ma, m3Dstru mb)
    {
        double[][] a = new double[4][3];
        for (int i = 0; i < 3; i++)
        {
            a[0][i] = ma.a[i]; a[1][i] = ma.b[i]; a[2][i] = ma.c[i]; a[3][i] = ma.d[i];
        }
        double[][] b = new double[4][3];
        for (int i = 0; i < 3; i++)
        {
            b[0][i] = mb.a[i]; b[1][i] = mb.b[i]; b[2][i] = mb.c[i]; b[3][i] = mb.d[i];
        }
        // Same composition in 3D; copying first makes aliasing of mc with ma or mb harmless.
        for (int i = 0; i < 3; i++)
        {
            mc.a[i] = a[0][i] * b[0][0] + a[1][i] * b[0][1] + a[2][i] * b[0][2];
            mc.b[i] = a[0][i] * b[1][0] + a[1][i] * b[1][1] + a[2][i] * b[1][2];
            mc.c[i] = a[0][i] * b[2][0] + a[1][i] * b[2][1] + a[2][i] * b[2][2];
            mc.d[i] = a[0][i] * b[3][0] + a[1][i] * b[3][1] + a[2][i] * b[3][2] + a[3][i];
        }
        mc.inv = false;
    }

    static void fmat3D(KOOR3D b, m3Dstru ma, KOOR3D a)
    {
        double x = a.x, y = a.y, z = a.z;
        for (int i = 0; i < 3; i++)
        {
            double v = ma.a[i] * x + ma.b[i] * y + ma.c[i] * z + ma.d[i];
            switch (i)
            {
            case 0: b.x = v; break;
            case 1: b.y = v; break;
            case 2: b.z = v; break;
            }
        }
    }

    public static void fmat(KOORD b, matstru ma, KOORD a)
    {
        // Reading x and y before writing lets b be the same object as a.
        double x = a.x, y = a.y;
        for (int i = 0; i < 2; i++)
        {
            double v = ma.a[i] * x + ma.b[i] * y + ma.c[i];
            if (i == 0) b.x = v; else b.y = v;
        }
    }

    public static void fmat(mCOORD b, matstru ma, mCOORD a)
    {
        double x = a.x(), y = a.y();
        for (int i = 0; i < 2; i++)
        {
            double v = ma.a[i] * x + ma.b[i] * y + ma.c[i];
            if (i == 0) b.x(v); else b.y(v);
        }
    }

    public static void fmat(mCOORD b, matstru ma, KOORD a)
    {
        double x = a.x, y = a.y;
        for (int i = 0; i < 2; i++)
        {
            double v = ma.a[i] * x + ma.b[i] * y + ma.c[i];
            if (i == 0) b.x(v); else b.y(v);
        }
    }

    static void fmat3f(KOOR3F b, m3Dstru ma, KOOR3F a)
    {
        double x = a.x, y = a.y, z = a.z;
        for (int i = 0; i < 3; i++)
        {
            float v = (float)(ma.a[i] * x + ma.b[i] * y + ma.c[i] * z + ma.d[i]);
            switch (i)
            {
            case 0: b.x = v; break;
            case 1: b.y = v; break;
            case 2: b.z = v; break;
            }
        }
    }

    static void fmat3f(mKOOR3F b, m3Dstru ma, KOOR3F a)
    {
        double x = a.x, y = a.y, z = a.z;
        for (int i = 0; i < 3; i++)
        {
            float v = (float)(ma.a[i] * x + ma.b[i] * y + ma.c[i] * z + ma.d[i]);
            switch (i)
            {
            case 0: b.x(v); break;
            case 1: b.y(v); break;
            case 2: b.z(v); break;
            }
        }
    }

    public static void fmatf(KOORF b, matstru ma, KOORF a)
    {
        double x = a.x, y = a.y;
        for (int i = 0; i < 2; i++)
        {
            double v = ma.a[i] * x + ma.b[i] * y + ma.c[i];
            if (i == 0) b.x = (float)v; else b.y = (float)v;
        }
    }

    public static void fmatf(mKOORF b, matstru ma, mKOORF a)
    {
        double x = a.x(), y = a.y();
        for (int i = 0; i < 2; i++)
        {
            double v = ma.a[i] * x + ma.b[i] * y + ma.c[i];
            if (i == 0) b.x((float)v); else b.y((float)v);
        }
    }

    public static void mat(POINT b, matstru ma, POINT a)
    {
        double x = a.x, y = a.y;
        for (int i = 0; i < 2; i++)
        {
            double v = ma.a[i] * x + ma.b[i] * y + ma.c[i];
            if (i == 0) b.x = (int)round(v, 0); else b.y = (int)round(v, 0);
        }
    }

    // ======== Преобразователи ========
    public static matstru setargrotat(double dx, double dy, double ug)
    {
        matstru mt = new matstru();
        double s = Math.sin(ug), c = Math.cos(ug);
        mt.a[0] = c;  mt.a[1] = s;
        mt.b[0] = -s; mt.b[1] = c;
        // Translation keeps (dx, dy) fixed. For ug = π/2 and (dx, dy) = (1, 0) it gives c = (1,
        // −1), and (1, 0) maps to itself.
        mt.c[0] = -c * dx + s * dy + dx;
        mt.c[1] = -s * dx - c * dy + dy;
        mt.inv = false; // точка поворота (dx,dy)
        return mt;
    }

    static void rotate(wndproec wd, float xx, float yy, double ug, POINT[] P, int n)
    {
        // Float centres are truncated toward zero.
        rotate(wd, (int)xx, (int)yy, ug, P, n);
    }

    static void rotate(wndproec wd, int xx, int yy, double ug, POINT[] P, int n)
    {
        matstru mr = new matstru();
        // h corrects for unequal x and y zoom, so the rotation is done in screen pixels. (xx, yy)
        // stays fixed.
        double s = Math.sin(ug), c = Math.cos(ug), h = wd.zmx / wd.zmy;
        double hi = 1.0 / h;
        mr.a[0] = c; mr.a[1] = s * hi;
        mr.b[0] = -s * h; mr.b[1] = c;
        double dx = -xx;
        double dy = yy;
        mr.c[0] = dx * c + dy * s * h + xx;
        mr.c[1] = s * dx * hi - c * dy + dy;
        mr.inv = false;
        // Transforms in place; this relies on mat reading both coordinates before writing.
        for (int i = 0; i < n; i++) mat(P[i], mr, P[i]);
    }

    // ======== Координатные функции ========

    public static double cord(wndproec wnd, double x) {
        x *= wnd.zmx;
        // Rounds half away from zero, e.g. 2.5 → 3 and −2.5 → −3. Values at or above 2³¹−1 are
        // returned unrounded, while values below −2³¹ clamp to Integer.MIN_VALUE through the int
        // cast.
        if (x < 2.147483647E9)
        {
            x = (x > 0.0) ?
                  (double)((int)(x + 0.5)) :
                  ((x < 0.0) ?
                      (double)((int)(x - 0.5)) : 0.0);
        }
        return (x);
    }

    public static float kordx(wndproec wnd, double x) {
        // The window offset is added only when hwnd exists.
        return (float)(((x) - wnd.xyW[0] + wnd.xyA[0]) * wnd.zmx + ((wnd.hwnd) != null ? wnd.hwnd.xv : 0));
    }

    public static float kordy(wndproec wnd, double y) {
        return (float)(((y) - wnd.xyW[1] + wnd.xyA[1]) * wnd.zmy + ((wnd.hwnd) != null ? wnd.hwnd.yv : 0));
    }

}
