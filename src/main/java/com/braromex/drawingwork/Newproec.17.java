package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class Newproec {
    /**
     * общий буфер точек кривой
     */
    public static tKOOR3P Point3D = new tKOOR3P();

    /**
     * Looks for a type 2 element whose profile is missing or changed. The element of a missing
     * profile is deleted first. Returns true at the first such element. The profile buffer
     * position is restored on both exits.
     */
    static boolean control3D(long_ ap3) {
        long     ap;

        ap = qio.bpro.a;
        Braromex.stepbug = 50;
        for (iprstru prpr = null; ; ) {
            prpr = Setelem.getnextelem(qio.ltr, ap3.ax, prpr, qio.bpar);
            if (prpr == null)
                break;
            if (prpr.typ() != 2)
                continue;
            prostru pro = null;
            pro = Setelem.getepro(prpr.ep());
            if (pro == null)
                deletinpro3D(ap3, prpr);
            else if (!(pro.chang()))
                continue;
            qio.codired = 414;
            qio.ired(qio.ltr, ap, qio.bpro);
            Braromex.stepbug = 52;
            return true;
        }
        qio.codired = 413;
        qio.ired(qio.ltr, ap, qio.bpro);
        Braromex.stepbug = 51;
        return false;
    }

    /**
     * подсчитать длину вдоль по 3D данному профиля
     * pro - профиль по которому ведется подсчет
     * lin - образующая связанная с профилем
     * @param pro профиль
     * @param lin образующая
     * @return длина контура
     */
    static double along3D(prostru pro, linstru lin) {
        m3Dstru id;
        aff3Dstru asf;
        pprstru spar;
        stpstru datum;
        tKOOR3D[] krug;
        pslstru ppsr;
        KOOR3D mat;
        KOORD[] pnt = new KOORD[3];
        Analitic.KOORD_(pnt);
        KOORD[] koord = new KOORD[3];
        Analitic.KOORD_(koord);

        long     ag, ap, apn;
        int       nring, n;
        double r, k;
        int_ _nring = new int_();
        int_ _n = new int_();
        int_ _adlop = new int_();
        int_ _draw = new int_();
        long_ _ap3D = new long_();

        long_ _ag = new long_();
        mat = new KOOR3D();
        mPUNCT punct = new mPUNCT(560);
        asf = new aff3Dstru();

        Braromex.stepbug = 48;

        _ap3D.ax = pro.apar();
        _ag.ax = pro.agrf();

        // A changed or missing profile gives a length of 0.0. control3D restores the profile
        // buffer itself, and the other positions are not saved yet.
        if (control3D(_ap3D)) {
            return 0.0;
        }
        ag = qio.bgrf.a;
        ap = qio.bpro.a;
        apn = qio.bpar.a;
        // The value is written to Analitic.Exactitude after the switch, which every break out of
        // it reaches.
        k = Analitic.lowdcmp();
        id = new m3Dstru();
        id.a[0] = 1.0;
        id.b[1] = 1.0;
        id.c[2] = 1.0;
        mbpstru zero = new mbpstru(Getparam.zero(ByteBuffer.allocate(44)), 0L);
        r = 0.0;
        // Line types other than 1 and 5 give a length of 0.0.
        box0:
        switch (lin.typg()) {
            case 1: // отрезок прямой
                datum = getstp(_ap3D.ax, lin.pi(0));
                if (datum == null)
                    break box0;
                // Translating by minus the first point measures from the line's start.
                id.d[0] = -1.0 * (datum.xyz().x());
                id.d[1] = -1.0 * (datum.xyz().y());
                id.d[2] = -1.0 * (datum.xyz().z());
                datum = getstp(_ap3D.ax, lin.pi(1));
                if (datum == null)
                    break box0;
                evolaff(id, datum.xyz().xyz(), Math.PI / 2.0, Math.PI / 2.0, 0.0, zero, false);
                Analitic.fmat3D(mat, id, datum.xyz().xyz());

                koord[0].x = 0.0;
                koord[0].y = 0.0;

                // Only x and y of the transformed end point enter the length.
                koord[1].x = mat.x;
                koord[1].y = mat.y;

                r = Analitic.elemlen(1, koord);
                break;
            case 5: // шаблон
                spar = null;
                do
                    spar = Setelem.getnextelem(qio.ltr, pro.apar(), spar, qio.bpar);
                while ((spar != null) && (spar.typ() != 1));
                if (spar == null)
                    break box0;
                createaff(asf, spar);
                asf.ap3D = qio.bpro.a + pro.m;
                ppsr = null;
                {
                    do
                        ppsr = Setelem.getnextelem(qio.ltr, _ap3D.ax, ppsr, qio.bpar);
                    while ((ppsr != null) && !((ppsr.typ() == 12)
                            && (ppsr.ed() == lin.ed())));
                }
                if (ppsr == null)
                    break box0;
                datum = getstp(_ap3D.ax, ppsr.pi(0));
                if (datum == null)
                    break box0;
                id.d[0] = -1.0 * (datum.xyz().x());
                id.d[1] = -1.0 * (datum.xyz().y());
                id.d[2] = -1.0 * (datum.xyz().z());

                _n.i = 0;
                krug = Setelem.gettzm3D(asf.ap3D, ppsr.ed(), 0, _n, _nring, _adlop, 0, _draw);
                if (krug != null) {
                    if (_nring.i != 0) {
                        krug = normorderpol(krug, _nring.i);
                        if (_draw.i != 0)
                            krug = turnpol(krug, _nring.i);
                        if (krug == null) break box0;
                    }
                    // punct is refilled from index 0 for every ring, so it holds one ring at a
                    // time, and its 560 slots bound the ring size.
                    for (nring = 0; nring < _nring.i; nring++) {
                        for (n = 0; n < krug[nring].nel; n++) {
                            evolaff(id, krug[nring].xyt[n], Math.PI / 2.0, Math.PI / 2.0, 0.0, zero, false);
                            Analitic.fmat3D(mat, id, krug[nring].xyt[n]);

                            punct.t(n).et(0L);
                            punct.t(n).xy().x(zero.x(mat.x));
                            punct.t(n).xy().y(zero.y(mat.y));
                        }
                        Analitic.buildpol(punct, n, false, true);
                        // A ring of nel points adds nel-1 segments. The step from the last point
                        // back to the first is not counted.
                        for (n = 0; n < krug[nring].nel - 1; n++) {
                            pnt[0].x = punct.t(n).xy().x();
                            pnt[0].y = punct.t(n).xy().y();

                            pnt[1].x = punct.t(n + 1).xy().x();
                            pnt[1].y = punct.t(n + 1).xy().y();

                            pnt[2].x = punct.t(n).xyt().x();
                            pnt[2].y = punct.t(n).xyt().y();

                            r += Analitic.elemlen(4, pnt);
                        }
                    }
                    for (nring = 0; nring < _nring.i; nring++) krug[nring].xyt = null;
                }
        }

        Analitic.Exactitude = k;
        qio.codired = 415;
        qio.ired(qio.ltr, ag, qio.bgrf);
        qio.codired = 416;
        qio.ired(qio.ltr, ap, qio.bpro);
        qio.codired = 417;
        qio.ired(qio.ltr, apn, qio.bpar);
        Braromex.stepbug = 49;
        return r;
    }


    /**
     * добавить точки к границам поверхностей
     * srf - линия сплайна задающая границу поверхности
     * new_count - число добавляемых точек
     * distnpoint - индекс вставляемой точки; если меньше нуля, точка
     * вставляется в самый длинный отрезок
     * @param srf общий буфер точек кривой
     * @param new_count
     * @param distnpoint
     */
    static void addpointsurfacedge(tKOOR3P srf, int new_count, int distnpoint) {
        int i; // индекс вставляемой точки
        Braromex.stepbug = 46;

        // Each inserted index must lie between 1 and the old nel - 1, since both neighbours are
        // read. A zero count adds nothing.
        if (new_count < 0)
            return;

        for (; new_count != 0; new_count--) {
            int j;
            // A negative index picks the longest segment anew on every pass, identified by its end
            // index j. On a tie the earlier segment is kept.
            if (distnpoint < 0) {
                float dist_max = 0.0F;
                i = 0;
                for (j = 1; j < srf.nel; j++) {
                    float dist = (float) Analitic.long3F(srf.xyt[j].p, srf.xyt[j - 1].p);
                    if (dist > dist_max) {
                        i = j;
                        dist_max = dist;
                    }
                }
            } else {
                i = distnpoint;
            }

            // Добавляем точку
            srf.nel++;
            srf.xyt = KOOR3P.realloc(srf.xyt, srf.nel);
            for (j = srf.nel - 1; j > i; j--) {
                srf.xyt[j].copy(srf.xyt[j - 1]);
            }
            // Slot i+1 now holds the old point i. The new point therefore lies on segment
            // i-1..i+1, 1/(new_count+1) of its length back from the end. With ends 0 and 10,
            // new_count 2 and a fixed index, the first pass gives 6.67. The second pass, between 0
            // and 6.67, gives 3.33, so the added points come out evenly spaced.
            srf.xyt[i].p.x =
                    (srf.xyt[i + 1].p.x - (srf.xyt[i + 1].p.x - srf.xyt[i - 1].p.x) / (new_count + 1));
            srf.xyt[i].p.y =
                    (srf.xyt[i + 1].p.y - (srf.xyt[i + 1].p.y - srf.xyt[i - 1].p.y) / (new_count + 1));
            srf.xyt[i].p.z =
                    (srf.xyt[i + 1].p.z - (srf.xyt[i + 1].p.z - srf.xyt[i - 1].p.z) / (new_count + 1));

            // The new point takes its turn from the preceding point unless that point is an edge,
            // in which case it uses the following one. The new point itself is never an edge.
            if (srf.xyt[i - 1].edge() == false)
                srf.xyt[i].turn(srf.xyt[i - 1].turn());
            else
                srf.xyt[i].turn(srf.xyt[i + 1].turn());

            srf.xyt[i].edge(0);
            srf.xyt[i].alt(1);
        }
        Braromex.stepbug = 47;
        return;
    }

    /**
     * Удалить точки
     * @param srf общий буфер точек кривой
     * @param new_count число удаляемых точек
     * @param i номер точки, с которой начинается удаление
     */
    static void delpointsurfacedge(tKOOR3P srf, int new_count, int i) {
        int j;
        Braromex.stepbug = 44;

        if (new_count < 0)
            return;

        // Slots are reassigned by reference, so moved points sit in two slots until the array is
        // shortened. When the removed block reaches the end, nothing shifts and only the tail is
        // cut. new_count must not exceed nel.
        if (srf.nel > i + new_count) {
            for (j = i; j < srf.nel - new_count; j++) {
                srf.xyt[j] = srf.xyt[j + new_count];
            }

        }

        srf.nel -= new_count;
        srf.xyt = KOOR3P.realloc(srf.xyt, srf.nel);
        Braromex.stepbug = 45;
    }

    /**
     * @param p0 KOOR3F
     * @param p1 KOOR3F
     * @param p2 KOOR3F
     * @return double
     * - угол между вектором нормали к плоскости и OZ
     */
    static double slope(KOOR3F p0, KOOR3F p1, KOOR3F p2) {
        double x, y, z, l;
        Braromex.stepbug = 42;

        // Components of the plane normal, equal to the cross product of p1-p0 and p2-p0.
        x = p0.y * (p1.z - p2.z) + p1.y * (p2.z - p0.z) + p2.y * (p0.z - p1.z);
        y = p0.z * (p1.x - p2.x) + p1.z * (p2.x - p0.x) + p2.z * (p0.x - p1.x);
        z = p0.x * (p1.y - p2.y) + p1.x * (p2.y - p0.y) + p2.x * (p0.y - p1.y);

        l = Math.sqrt(x * x + y * y + z * z);
        Braromex.stepbug = 43;
        // Collinear or coincident points span no plane and return 0.0.
        if (Analitic.hcmp(l, 0.0) == 0) return 0.0;
        // The absolute value keeps the result within 0..PI/2 whatever the winding. A horizontal
        // triangle gives 0 and a vertical one gives PI/2.
        return Math.acos(Analitic.fabs(z / l));
    }

    /**
     * Сделать дескрипторы crv
     * m3d - возвращаемая матрица
     * pdk - дескрипторы
     * nk , crv - число и координаты точек дуги
     * pphi , ptet - возвращаемые углы поворота дуги
     * flag - чтобы не вычислять дескрипторы надо поставить в true
     * @param m3d m3Dstru
     * @param pdk descriptsrf[]
     * @param nk int
     * @param crv KOOR3P[]
     * @param pphi double_
     * @param ptet double_
     * @param flag boolean
     */
    static void descriptcurve(m3Dstru m3d, descriptsrf[] pdk, int nk,
                              KOOR3P[] crv, double_ pphi, double_ ptet, boolean flag) {
        KOOR3F xd = new KOOR3F();
        m3Dstru m3d0;
        double ang;
        double dl;
        double a, b, f;

        Braromex.stepbug = 40;
        // nk becomes the index of the last point. pdk needs as many entries as the original nk.
        nk = nk - 1;
        // pphi receives the chord direction in the XY plane before it is negated for the rotation.
        f = Math.atan2(crv[nk].p.y - crv[0].p.y, crv[nk].p.x - crv[0].p.x);
        if (pphi != null)
            pphi.a = f;

        f = -f;
        a = Math.cos(f);
        b = Math.sin(f);
        m3d.a[0] = a;
        m3d.a[1] = b;
        m3d.b[0] = -b;
        m3d.b[1] = a;
        m3d.c[2] = 1.0;
        m3d.d[0] = a * (-(crv[0].p.x)) + b * (crv[0].p.y);
        m3d.d[1] = b * (-(crv[0].p.x)) - a * (crv[0].p.y);
        m3d.d[2] = -(crv[0].p.z);
        Analitic.fmat3f(xd, m3d, crv[nk].p);

        // ptet is the angle of the end point from Z toward X after the first rotation. The second
        // rotation, about Y, is composed onto m3d to remove it.
        ang = Math.atan2(xd.x, xd.z);
        if (ptet != null)
            ptet.a = ang;
        a = -ang;
        m3d0 = new m3Dstru();
        m3d0.a[0] = Math.cos(a);
        m3d0.a[2] = -Math.sin(a);

        m3d0.b[1] = 1.0;

        m3d0.c[0] = -(m3d0.a[2]);
        m3d0.c[2] = m3d0.a[0];
        Analitic.full3D(m3d, m3d0, m3d);

        Analitic.fmat3f(xd, m3d, crv[nk].p);

        // With flag set, only m3d and the angles are produced and pdk is left untouched.
        if (flag) {
            return;
        }
        // The first and last points must differ, because ratio divides by the chord length.
        dl = (float) Analitic.long3F(crv[0].p, crv[nk].p);
        for (int k = 0; k < nk + 1; k++) {
            Analitic.fmat3f(xd, m3d, crv[k].p);
            pdk[k] = new descriptsrf();
            pdk[k].xy.x = xd.x;
            pdk[k].xy.y = xd.y;
            pdk[k].ratio = xd.z / dl;
        }
        Braromex.stepbug = 41;
        return;
    }

    /**
     * запомнить точку 3D
     * rpnt - запоминаемая точка
     * @param rpnt KOOR3P
     * @return всегда false
     */
    static boolean curve3P(KOOR3P rpnt) {
        Braromex.stepbug = 38;
        // An exact repeat of the last point is dropped even when that point is an edge.
        if (Point3D.nel != 0 && Analitic.fcmp(Point3D.xyt[Point3D.nel - 1].p.x, rpnt.p.x) == 0 &&
                Analitic.fcmp(Point3D.xyt[Point3D.nel - 1].p.y, rpnt.p.y) == 0 &&
                Analitic.fcmp(Point3D.xyt[Point3D.nel - 1].p.z, rpnt.p.z) == 0)
        {
            return false;
        } else {
            // Points flagged as edges are never dropped or replaced here. Two earlier points are
            // needed to compare segment lengths.
            if (Point3D.nel > 2 && Point3D.xyt[Point3D.nel - 1].edge() == false) {
                double extraCount = Analitic.long3F(rpnt.p, Point3D.xyt[Point3D.nel - 1].p);
                double r0 = extraCount / Analitic.long3F(Point3D.xyt[Point3D.nel - 2].p, Point3D.xyt[Point3D.nel - 1].p);
                double distPoint = 0.02499999850988388;
                if (qio.ltr.head.Devia)
                    distPoint = 0.07499999552965164;
                double minRatio = Gost.regau(distPoint);
                // If the new segment is at most minRatio of the previous one, the new point is
                // dropped. If the previous segment is at most minRatio of the new one, the new
                // point overwrites the last point.
                if (r0 <= minRatio) {
                    return false;
                } else if (1.0 / r0 <= minRatio) {
                    Point3D.xyt[Point3D.nel - 1].copy(rpnt);
                    return false;
                } else if (extraCount < Gost.regau(5.0)) {

                    float d1 = Point3D.xyt[Point3D.nel - 1].p.x - Point3D.xyt[Point3D.nel - 2].p.x;
                    float d2 = Point3D.xyt[Point3D.nel - 1].p.y - Point3D.xyt[Point3D.nel - 2].p.y;
                    float d3 = Point3D.xyt[Point3D.nel - 1].p.z - Point3D.xyt[Point3D.nel - 2].p.z;
                    // bcmp is true when the values differ. The slope test divides by y when the
                    // last segment has a y component, otherwise by z. A segment along x alone is
                    // never merged.
                    if (Analitic.bcmp(d2, 0.0)) {
                        if (Analitic.fcmp((rpnt.p.x - Point3D.xyt[Point3D.nel - 2].p.x) / (rpnt.p.y - Point3D.xyt[Point3D.nel - 2].p.y), d1 / d2) == 0 && Analitic.fcmp((rpnt.p.z - Point3D.xyt[Point3D.nel - 2].p.z) / (rpnt.p.y - Point3D.xyt[Point3D.nel - 2].p.y), d3 / d2) == 0) {
                            Point3D.xyt[Point3D.nel - 1].copy(rpnt);
                            return false;
                        }
                    } else if (Analitic.bcmp(d3, 0.0)) {
                        if (Analitic.fcmp((rpnt.p.x - Point3D.xyt[Point3D.nel - 2].p.x) / (rpnt.p.z - Point3D.xyt[Point3D.nel - 2].p.z), d1 / d3) == 0 && Analitic.fcmp((rpnt.p.y - Point3D.xyt[Point3D.nel - 2].p.y) / (rpnt.p.z - Point3D.xyt[Point3D.nel - 2].p.z), d2 / d3) == 0) {
                            Point3D.xyt[Point3D.nel - 1].copy(rpnt);
                            return false;
                        }
                    }
                }
            }
            // Обычный режим заноски в общий буфер
            Point3D.xyt = KOOR3P.realloc(Point3D.xyt, Point3D.nel + 1);
            Point3D.xyt[Point3D.nel].copy(rpnt);
            Point3D.nel++;
        }
        Braromex.stepbug = 39;
        return false;
    }

    /**
     * получить разбитую 3D линию в общий буфер точек кривой
     * rpnt - точка 3D
     * @param rpnt KOOR3D
     * @return всегда false
     */
    static boolean curve3D(KOOR3D rpnt) {
        Braromex.stepbug = 36;
        // The point is skipped only when all three coordinates match the last one. turn is not set
        // here.
        if (Point3D.nel != 0 && !Analitic.bcmp(Point3D.xyt[Point3D.nel - 1].p.x, rpnt.x) &&
                !Analitic.bcmp(Point3D.xyt[Point3D.nel - 1].p.y, rpnt.y) &&
                !Analitic.bcmp(Point3D.xyt[Point3D.nel - 1].p.z, rpnt.z))
            return false;
        Point3D.xyt = KOOR3P.realloc(Point3D.xyt, Point3D.nel + 1);
        Point3D.xyt[Point3D.nel].alt(0);
        Point3D.xyt[Point3D.nel].edge(0);
        Point3D.xyt[Point3D.nel].p.x = (float) rpnt.x;
        Point3D.xyt[Point3D.nel].p.y = (float) rpnt.y;
        Point3D.xyt[Point3D.nel].p.z = (float) rpnt.z;
        Point3D.nel++;
        Braromex.stepbug = 37;
        return false;
    }


    /**
     * set correct colors for lines (point)
     * @param lin linstru
     * @param rpnt точка добавления
     */
    static void colortypl(linstru lin, tKOOR3P rpnt) {
        Braromex.stepbug = 34;
        // Line types not listed leave color and rgb unchanged.
        switch (lin.typl()) {
            case 0:
            case 15:
                rpnt.color(0);
                rpnt.rgb(0);
                break;
            case 1:
                rpnt.color(3);
                rpnt.rgb(0);
                break;
            case 2:
            case 7:
            case 8:
                rpnt.color(1);
                rpnt.rgb(0);
                break;
            case 3:
            case 4:
            case 6:
                rpnt.color(1);
                rpnt.rgb(7);
                break;
            case 5:
                rpnt.color(1);
                rpnt.rgb(8);
                break;
            default:
                break;
        }
        Braromex.stepbug = 35;
        return;
    }

    /**
     * прием 3D
     * pros - профиль
     * ed - ссылка на образующую линию
     * turn - основной поворот
     * path - с какого конца линии начинать (0 или 1)
     * wDPro - окно проекции
     * (1) RETURN: прием не удался,true
     *    (0) RETURN: прием удался,false
     */
    static boolean recept3D(prostru pros, long ed, int turn, int path, wndproec wDPro) {
        pprstru sbufpar3D;
        linstru lin;
        double lowdcmp;
        Braromex.stepbug = 32;
        boolean END;
        long ag, ap, apn;

        aff3Dstru asf;

        asf = new aff3Dstru();
        END = true;
        ag = qio.bgrf.a;
        ap = qio.bpro.a;
        apn = qio.bpar.a;
        lowdcmp = Analitic.lowdcmp();
        // Every exit below, success or failure, reaches the restore of Exactitude and of the three
        // buffer positions.
        ch21:
        if (pros != null) {
            sbufpar3D = null;
            do {
                sbufpar3D = Setelem.getnextelem(qio.ltr, pros.apar(), sbufpar3D, qio.bpar);
            } while (!((sbufpar3D == null) || (sbufpar3D.typ() == 1)));
            if (sbufpar3D != null) {
                createaff(asf, sbufpar3D);
                asf.ap3D = qio.bpro.a + pros.m;

                lin = Setelem.getelemlin(qio.ltr, pros.agrf(), ed, 0L, qio.bgrf);
                if (lin == null) {
                    prostru pro;
                    char[] str = new char[1028];
                    str[0] = '\0';

                    pro = Setelem.getpro(wDPro.ap);
                    if (pro != null)
                        Getparam.namepro(pro, str);
                    // The message names the profile of the projection window, not pros.
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(str);

                    if (Newpage.getvalundo(0) > 1)
                        Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR1207);
                    ComDgn.comdgn(R.string.MSTR403);
                    // A missing line leaves END true, which reports a failed reception.
                    break ch21;
                }


                if (Point3D.xyt == null) Point3D.xyt = KOOR3P.KOOR3P_(1);
                colortypl(lin, Point3D);
                immeLoad:
                {
                    switch (lin.typg()) {
                        case 1: // отрезок прямой
                            // Room for both ends is reserved before the zero-length check, so the
                            // array may hold more slots than nel.
                            Point3D.xyt = KOOR3P.realloc(Point3D.xyt, Point3D.nel + 2);
                            for (int k = 0; k < 2; k++) {
                                stpstru datum = getstp(pros.apar(), lin.pi(path));
                                if (datum == null) break immeLoad;
                                // The first end is also skipped when it repeats the last point
                                // already in the buffer, so consecutive lines join without a
                                // duplicate.
                                if (Point3D.nel == 0 || (Analitic.bcmp(Point3D.xyt[Point3D.nel - 1].p.x, datum.xyz().x()) ||
                                        Analitic.bcmp(Point3D.xyt[Point3D.nel - 1].p.y, datum.xyz().y()) ||
                                        Analitic.bcmp(Point3D.xyt[Point3D.nel - 1].p.z, datum.xyz().z()))) { // маленькая проверка на нулевую длину отрезка
                                    Point3D.xyt[Point3D.nel].alt(0);
                                    Point3D.xyt[Point3D.nel].edge(0);
                                    Point3D.xyt[Point3D.nel].turn(turn);
                                    Point3D.xyt[Point3D.nel].p.x = (float) datum.xyz().x();
                                    Point3D.xyt[Point3D.nel].p.y = (float) datum.xyz().y();
                                    Point3D.xyt[Point3D.nel].p.z = (float) datum.xyz().z();
                                    Point3D.nel++;
                                }
                                // Starting from path, the ends are taken in the order path, then
                                // 1-path.
                                path ^= 1;
                            }
                            break;
                        case 5: // шаблон
                            long apar = pros.apar();
                            pslstru ppsr = null;
                            {
                                do
                                    ppsr = Setelem.getnextelem(qio.ltr, apar, ppsr, qio.bpar);
                                while ((ppsr != null) && !((ppsr.typ() == 12)
                                        && (ppsr.ed() == ed)));
                                if (!Savepage.Dxf3Dcurve(asf, apar, ppsr, path)) {
                                    // The turn is set on every point in the buffer, including
                                    // points left by earlier calls.
                                    for (int i = 0; i < Point3D.nel; i++) {
                                        Point3D.xyt[i].turn(turn);
                                    }
                                } else {
                                    // A true result from Dxf3Dcurve counts as failure and skips
                                    // the edge marks.
                                    break ch21;
                                }
                            }
                        default:
                    }
                    // Index 0 is the start of the whole buffer, not of this line. The buffer must
                    // hold at least one point here.
                    Point3D.xyt[0].edge(1);
                    Point3D.xyt[Point3D.nel - 1].edge(1);
                }
            }
            END = false;
        }

        Analitic.Exactitude = lowdcmp;
        qio.codired = 418;
        qio.ired(qio.ltr, ag, qio.bgrf);
        qio.codired = 419;
        qio.ired(qio.ltr, ap, qio.bpro);
        qio.codired = 420;
        qio.ired(qio.ltr, apn, qio.bpar);
        Braromex.stepbug = 33;
        return END;
    }
}
