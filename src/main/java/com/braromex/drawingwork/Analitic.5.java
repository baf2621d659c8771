package com.braromex.drawingwork;

public class Analitic {
    /**
     * Shared comparison tolerance. grapple raises it to 4.848e-05, which is 100 times this value,
     * and puts it back afterwards.
     */
    static double Exactitude = 0.0000004848;






    /**
     * Sets element size-1 to n and returns the array, which is new whenever m is null or shorter
     * than size, so callers must keep the returned reference. size must be at least 1.
     */
    public static long[] dimlong(long[] m, int size, long n) {
        int i;
        long [] m2 = null;

        if (m != null)
            i = m.length;
        else
            i = 0;
        if (i < size) {
            // Grows with 8 spare slots. Example: length 4 and size 6 give a new array of length 14
            // with element 5 set to n.
            m2 = new long [size + 8];
            if (m != null) {
                for (i = 0; i < m.length; i++) {
                    m2[i] = m[i];
                }
            }
            m = m2;
        }
        m[size - 1] = n;
        return m;
    }
    /**
     * Returns d itself when ns is 0, so a null d stays null. Otherwise the result is a new array
     * of d.length+ns entries.
     */
    public static KOORD[] addkoordpol(KOORD[] d, KOORD[] s, int ns) {
        KOORD[] tmp;
// d- исходный,                 s - добавляемый,         ns - количество добавляемых
        if (ns == 0)
            return d;
        int maxmas = 0;
        int iii = 0;
        if (d != null)
            maxmas = d.length;
        tmp = KOORD_(maxmas + ns);
        if (d != null)
            Getparam.memcpy(tmp, d, d.length);
        // Copies x and y field by field, so the caller may reuse s for the next batch. linpol and
        // dugpol rely on this with rezul.
        for (; iii < ns; iii++) {
            tmp[maxmas + iii].x = s[iii].x;
            tmp[maxmas + iii].y = s[iii].y;
        }
        return tmp;
    }
    /**
     * Intersects disw with each polyline segment p..p+1, taking the segment's third point from
     * xyt_ of point p. Returns null when there are fewer than 2 points or no intersections at all.
     */
    public static KOORD[] linpol(KOORD[] disw, mPUNCT dis, int maxmas) {
        int p, pp, i;
        KOORD[] koord = new KOORD[3];
        KOORD[] rezul = KOORD_(4);
        KOORD[] all = null;
// maxmas - количество точек
// dis- данные по точкам
        if (maxmas < 2) {
//Ошибка  linpol maxmas
            return null;
        }
        for (p = 0; p < maxmas - 1; p++) {
            for (pp = 0; pp < 2; pp++) {
                i = p + pp;
                koord[pp] = dis.t(i).xy_();
            }
            koord[2] = dis.t(p).xyt_();
            all = addkoordpol(all, rezul, lindug(disw, koord, 4, rezul));
        }
        return all;
    }

    /**
     * Uses the same geometry as ciRciR, but tests with bcmp and takes sine and cosine from Sinus
     * and Cosinus.
     */
    static int ciRciRR(KOORD cen1, double r1, KOORD cen2, double r2, KOORD[] koord) {
        KOORD c1 = cen1;
        KOORD c2 = cen2;
        KOORD t;
        double len, rmin, rr, h, dd, sq, ang, px, py;

// Пересечение двух окружностей: центры cen1, cen2, радиусы r1, r2
// koord - точки пересечения, возвращает их количество
        len = radius(cen1, cen2);
        if (!bcmp(len, 0.))
            return (0);
        if (dcmp(len, r1 + r2) > 0)
            return (0);
// r1 - больший радиус, c2 - его центр
        if (r1 > r2) {
            rmin = r2;
            t = c2;
            c2 = c1;
            c1 = t;
        } else {
            rmin = r1;
            r1 = r2;
        }
        rr = r1 * r1;
        h = (rr - rmin * rmin + len * len) / (len * 2.0);
        dd = rr - h * h;
        sq = Math.sqrt(fabs(dd));
        if (bcmp(sq, 0.) && dd < 0.)
            return (0);
        ang = Math.atan2(c1.y - c2.y, c1.x - c2.x);
        px = c2.x + Cosinus(ang) * h;
        py = c2.y + h * Sinus(ang);
        if (!bcmp(sq, 0.)) {
            koord[0].x = px;
            koord[0].y = py;
            return (1);
        }
        koord[0].x = px + Cosinus(ang + Math.PI / 2) * sq;
        koord[0].y = Sinus(ang + Math.PI / 2) * sq + py;
        koord[1].x = px + Cosinus(ang - Math.PI / 2) * sq;
        koord[1].y = py + sq * Sinus(ang - Math.PI / 2);
        return (2);
    }

    /**
     * koord must hold two allocated entries. Coincident centers, including equal circles, give 0,
     * as do circles farther apart than r1+r2.
     */
    public static int ciRciR(KOORD cen1, double r1, KOORD cen2, double r2, KOORD[] koord) {
        KOORD c1 = cen1;
        KOORD c2 = cen2;
        KOORD t;
        double len, rmin, rr, h, dd, sq, ang, px, py;

// Пересечение двух окружностей: центры cen1, cen2, радиусы r1, r2
// koord - точки пересечения, возвращает их количество
        len = radius(cen1, cen2);
        if (dcmp(len, 0.) == 0)
            return (0);
        if (dcmp(len, r1 + r2) > 0)
            return (0);
// r1 - больший радиус, c2 - его центр
        if (r1 > r2) {
            rmin = r2;
            t = c2;
            c2 = c1;
            c1 = t;
        } else {
            rmin = r1;
            r1 = r2;
        }
        // h is the distance from c2 toward c1 to the foot of the common chord, and dd is the
        // squared half chord. Example: centers (0,0) and (6,0), both radii 5: h=(25-25+36)/12=3,
        // dd=16, sq=4, points (3,4) and (3,-4).
        rr = r1 * r1;
        h = (rr - rmin * rmin + len * len) / (len * 2.0);
        dd = rr - h * h;
        // fabs lets a slightly negative dd from rounding still count as a tangent below.
        sq = Math.sqrt(fabs(dd));
        // A clearly negative dd means one circle lies inside the other without touching; separated
        // circles were already rejected above.
        if (dcmp(sq, 0.) != 0 && dd < 0.)
            return (0);
        ang = Math.atan2(c1.y - c2.y, c1.x - c2.x);
        px = c2.x + Math.cos(ang) * h;
        py = c2.y + h * Math.sin(ang);
        // A half chord within tolerance of zero means tangency, giving one point.
        if (dcmp(sq, 0.) == 0) {
            koord[0].x = px;
            koord[0].y = py;
            return (1);
        }
        koord[0].x = px + Math.cos(ang + Math.PI / 2) * sq;
        koord[0].y = Math.sin(ang + Math.PI / 2) * sq + py;
        koord[1].x = px + Math.cos(ang - Math.PI / 2) * sq;
        koord[1].y = py + sq * Math.sin(ang - Math.PI / 2);
        return (2);
    }

    /**
     * Each circle is given as [point on circle, center].
     */
    public static int circir(KOORD[] disw, KOORD[] dis, KOORD[] koord) {
// disw, dis - круги: 0 - точка на круге, 1 - центр
        double r1 = radius(disw[0], disw[1]);
        double r2 = radius(dis[0], dis[1]);
        return ciRciR(disw[1], r1, dis[1], r2, koord);
    }

    /**
     * Any koord point within the loosened tolerance of an end of disw gets that end's exact
     * coordinates.
     */
    public static void grapple(KOORD[] disw, KOORD[] koord, int cnt) {
        int p, pp;
// Притягивание точек koord к концам disw с ослабленной точностью
        double save = Exactitude;
        Exactitude = 4.848e-05;
        for (p = 0; p < cnt; p++) {
            for (pp = 0; pp < 2; pp++) {
                if (pequ(disw[pp], koord[p])) {
                    koord[p].copy(disw[pp]);
                }
            }
        }
        // Exactitude is static, so without this restore every later reader would keep the looser
        // value.
        Exactitude = save;
    }

    public static int dugcir(KOORD[] disw, int alfa, KOORD[] dux, KOORD[] koord) {
        short ia;
        int numsc;
        KOORD[] dis = new KOORD[3];

// disw - дуга, alfa - угол
// dux - круг, 0 - точка на круге, 1 - центр
        KOORD_(dis);
        Getparam.memcpy(dis, disw);
        // With alfa 4, a zero from cd sends the arc to line handling. When cd is positive the two
        // ends are swapped before anything else reads them.
        if (alfa == 4) {
            ia = cd(dis, dis[2]);
            if (ia == 0) {
                return lincir(dis, dux, koord);
            }
            if (ia > 0) {
                Getparam.memswp(dis[0], dis[1]);
            }
        } else
            cdu(dis);
// Дуга лежит на самом круге
        if (dcmp(radius(dis[0], dis[2]), radius(dux[0], dux[1])) == 0
                && dcmp(dis[2].x, dux[1].x) == 0 && dcmp(dis[2].y, dux[1].y) == 0) {
            // From here dis[2] is used as the arc center. An arc on the circle itself returns its
            // two ends, so koord needs room for 2.
            Getparam.memcpy(koord, dis, 2);
            return (2);
        }
        numsc = circir(new KOORD[]{dis[1], dis[2]}, dux, koord);
        if (numsc == 0) {
            return (0);
        }
        grapple(dis, koord, numsc);
        return ugol(dis, koord, numsc);
    }

    /**
     * Bit 1 of what marks the first arc as straight and bit 2 the second, so 3 means two lines.
     */
    public static int dugdug(KOORD[] disw, int alfa, KOORD[] dis, int beta, KOORD[] koord) {
        short ia;
        int what, numsc, cnt, p, pp;
        KOORD[] dis1 = new KOORD[3];
        KOORD[] dis2 = new KOORD[3];
        KOORD[] tmp = new KOORD[2];

// disw, dis - дуги, alfa, beta - их углы
// what: 1 - первая дуга прямая, 2 - вторая дуга прямая
        KOORD_(dis1);
        KOORD_(dis2);
        KOORD_(tmp);
        Getparam.memcpy(dis1, disw);
        Getparam.memcpy(dis2, dis);
        if (alfa == 4) {
            ia = cd(dis1, dis1[2]);
            if (ia == 0) {
                what = 1;
            } else {
                what = 0;
            }
            if (ia > 0) {
                Getparam.memswp(dis1[0], dis1[1]);
            }
        } else {
            cdu(dis1);
            what = 0;
        }
        if (beta == 4) {
            ia = cd(dis2, dis2[2]);
            if (ia == 0) {
                what |= 2;
            }
            if (ia > 0) {
                Getparam.memswp(dis2[0], dis2[1]);
            }
        } else {
            cdu(dis2);
        }
        if (what == 1)
            return lindug(dis1, dis2, 3, koord);
        if (what == 2)
            return lindug(dis2, dis1, 3, koord);
        if (what == 3)
            return linlin(dis1, dis2, koord);
// Дуги на одной окружности
        if (dcmp(radius(dis1[0], dis1[2]), radius(dis2[0], dis2[2])) == 0
                && pequ(dis1[2], dis2[2])) {
            // Same circle: collect both arcs' ends, drop ends of dis2 that equal an end of dis1,
            // then keep only points lying on both arcs. koord needs room for up to 4.
            Getparam.memcpy(koord, dis1, 2);
            Getparam.memcpy(tmp, dis2, 2);
            cnt = 2;
            for (p = 0; p < 2; p++) {
                for (pp = 0; pp < cnt; pp++) {
                    if (pequ(koord[p], tmp[pp])) {
                        if (pp == 0 && cnt == 2) {
                            // On a match at index 0, the second end of dis2 moves forward so the
                            // survivors stay at the front of tmp.
                            Getparam.memcpy(tmp[0], tmp[pp + 1]);
                        }
                        cnt--;
                    }
                }
            }
            if (cnt > 0) {
                Getparam.memcpy(koord, 2, tmp, cnt);
            }
            numsc = ugol(dis1, koord, cnt + 2);
            return numsc > 0 ? ugol(dis2, koord, numsc) : numsc;
        }
        numsc = circir(new KOORD[]{dis1[1], dis1[2]}, new KOORD[]{dis2[1], dis2[2]}, koord);
        // Both arcs are snapped before either filter, so a point near an end is filtered with that
        // end's exact coordinates.
        grapple(dis1, koord, numsc);
        grapple(dis2, koord, numsc);
        numsc = ugol(dis1, koord, numsc);
        return numsc != 0 ? ugol(dis2, koord, numsc) : numsc;
    }


    /**
     * Like linpol, but each segment is passed to dugdug with beta 4, so cd decides whether it is
     * handled as straight.
     */
    public static KOORD[] dugpol(KOORD[] disw, int alfa, mPUNCT dis, int maxmas) {
        int p, pp, i;
        KOORD[] koord = new KOORD[3];
        KOORD[] rezul = new KOORD[4];
        KOORD[] all = null;
        KOORD_(koord);
        KOORD_(rezul);
// disw - дуга
// alfa- Угол
// maxmas - количество точек
// dis- данные по точкам
        if (maxmas < 2) {
//Ошибка  dugpol maxmas
            return null;
        }
        for (p = 0; p < maxmas - 1; p++) {
            for (pp = 0; pp < 2; pp++) {
                i = p + pp;
                koord[pp].x = dis.t(i).xy().x();
                koord[pp].y = dis.t(i).xy().y();
            }
            koord[2].x = dis.t(p).xyt().x();
            koord[2].y = dis.t(p).xyt().y();
            all = addkoordpol(all, rezul, dugdug(disw, alfa, koord, 4, rezul));
        }
        KOORDfree(koord);
        KOORDfree(rezul);
        return all;
    }



    public static boolean ingab(float x, float y, float x1, float y1, float x2, float y2) {
        if ((x < ToolGraf.xmk) && (y < y2) && (x1 > ToolGraf.xmk) && (y1 > y2))
            return true;
        return false;
    }

    // Проходит ли отрезок (x,y)-(x1,y1) рядом с точкой (x2,y2) в пределах gran
    public static boolean vlin(float x, float y, float x1, float y1, float x2, float y2, float gran) {
        float yy;

        // These four tests reject the point when it is outside the segment's bounding box widened
        // by gran.
        if (Math.min(x, x1) > (x2 + gran)) return false;
        if (Math.max(x, x1) < (x2 - gran)) return false;
        if (Math.min(y, y1) > (y2 + gran)) return false;
        if (Math.max(y, y1) < (y2 - gran)) return false;
        // A vertical segment is decided by the box test alone.
        if (fcmp(x, x1) == 0) return true;
        // The tolerance is checked vertically only. Example: segment (0,0)-(10,10) with point
        // (5,6) and gran 1 gives yy=5, within 6±1, so true.
        yy = (x2 - x1) * (y - y1) / (x - x1) + y1;
        if (yy < (y2 - gran)) return false;
        if (yy > (y2 + gran)) return false;
        return true;
    }

    // То же, с интерполяцией по y
    public static boolean hlin(float x, float y, float x1, float y1, float x2, float y2, float gran) {
        float xx;

        if (Math.min(x, x1) > (x2 + gran)) return false;
        if (Math.max(x, x1) < (x2 - gran)) return false;
        if (Math.min(y, y1) > (y2 + gran)) return false;
        if (Math.max(y, y1) < (y2 - gran)) return false;
        // A horizontal segment is decided by the box test alone; otherwise x is interpolated at
        // y2.
        if (fcmp(y, y1) == 0) return true;
        xx = (y2 - y1) * (x - x1) / (y - y1) + x1;
        if (xx < (x2 - gran)) return false;
        if (xx > (x2 + gran)) return false;
        return true;
    }



    /**
     * itsec needs two entries. Its sign is -1 when the crossing is at the lower end, +1 at the
     * upper end, and 0 otherwise.
     */
    public static int horlin(KOORD zera, KOORD[] pnt, KOORP[] itsec) {

        KOORD[] koord = new KOORD[2];
        int k = 0;


// zera-точка на прямой y=zera.y
// pnt - концы отрезка, в итоге точки пересечения
        KOORD_(koord);
        itsec[0].sign = 0;
        itsec[1].sign = 0;
        // The tests below read koord[0] as the lower and koord[1] as the upper bound in both x and
        // y.
        gtl(koord, pnt);
//    Проверка существования отрезка на прямой
        if ((dcmp(zera.y, koord[1].y) <= 0) && (dcmp(zera.y, koord[0].y) >= 0)) {

            // If the segment lies on the line, it returns zera when zera.x is within the segment,
            // or else both ends.
            if (dcmp(pnt[0].y, pnt[1].y) == 0) {
                if ((dcmp(zera.x, koord[1].x) <= 0) && (dcmp(zera.x, koord[0].x) >= 0)) {
                    k = 1;
                    itsec[0].x = zera.x;
                    itsec[0].y = zera.y;
                } else {
                    k = 2;
                    itsec[0].x = pnt[0].x;
                    itsec[0].y = pnt[0].y;
                    itsec[1].x = pnt[1].x;
                    itsec[1].y = pnt[1].y;
                }
                return (k);
            }

// y=y1+(y2-y1)*(x-x1)/(x2-x1)
            itsec[0].x = (zera.y - pnt[0].y) * (pnt[1].x - pnt[0].x) / (pnt[1].y - pnt[0].y) + pnt[0].x;
            // Horizontal segments returned above, so the denominator is not within tolerance of
            // zero here.
            itsec[0].y = zera.y;
            if (dcmp(zera.y, koord[0].y) == 0)
                itsec[0].sign = -1;
            if (dcmp(zera.y, koord[1].y) == 0)
                itsec[0].sign = 1;
            k = 1;
        }

        return (k);
    }

    public static int horcir(KOORD zera, KOORD[] dis, KOORP[] itsec) {
        int cnt;
        double d;
        double sq;
        double a1;
        double r;
        itsec[0].sign = 0;
        itsec[1].sign = 0;


// zera-точка на прямой y=zera.y
// dis -0 точка на круге, -1 центр
// itsec - в итоге точки пересечения
        a1 = zera.y - dis[1].y;
        r = radius(dis[0], dis[1]);
//  x=x0+-sqrt(radius(dis[0],dis[1])^2-(zera.y-dis[1].y)^2);
        d = r * r - a1 * a1;
        // x = cx ± sqrt(r² - dy²). Example: center (0,0), r 5, y=3 give x=-4 and x=4.
        sq = Math.sqrt(fabs(d));
        if (dcmp(d, 0.) != 0 && d < 0.) {
            cnt = 0;
            return (cnt);
        }
        itsec[0].x = dis[1].x - sq;
        itsec[0].y = zera.y;
        itsec[1].x = dis[1].x + sq;
        itsec[1].y = zera.y;
        cnt = 2;
        // A double root counts only when the line passes within tolerance of the top or bottom of
        // the circle; otherwise the result is 0.
        if (dcmp(sq, 0.) == 0) {
            cnt = 1;
            if (dcmp(dis[1].y - r, zera.y) != 0 && dcmp(dis[1].y + r, zera.y) != 0)
                cnt = 0;
        }
        return (cnt);
    }


    /**
     * itsec needs two entries. The sign is set only for points at an arc end, and only when the
     * ends differ.
     */
    public static int hordug(KOORD zera, KOORD[] disw, int alfa, KOORP[] itsec) {
        int numsc, op;
        short ia;
        KOORD[] dis;
        KOORD[] intsec;

// zera-точка на прямой y=zera.y
// disw - дуга,        0 начало, 1 конец, 2 вершина
// alfa - Угол
// itsec - в итоге точки пересечения
        dis = new KOORD[3];
        intsec = new KOORD[2];
        KOORD_(dis);
        KOORD_(intsec);
        itsec[0].sign = 0;
        itsec[1].sign = 0;
        Getparam.memcpy(dis, disw);
        if (alfa == 4) {
            ia = cd(dis, dis[2]);
            if (ia == 0) {
// Тут(ia==0)  линия
                numsc = horlin(zera, dis, itsec);
                return (numsc);
            } else if (ia > 0) {
                Getparam.memswp(dis[0], dis[1]);
            }
        } else
            cdu(dis);
        numsc = horcir(zera, new KOORD[]{dis[1], dis[2]}, itsec);
        if (numsc == 0) {
            numsc = 0;
            return (numsc);
        }
        // ugol is given KOORD objects, so coordinates are copied out and then back.
        for (op = 0; op < numsc; op++) {
            intsec[op].x = itsec[op].x;
            intsec[op].y = itsec[op].y;
        }
        numsc = ugol(dis, intsec, numsc);
        if (numsc == 0) {
            return (numsc);
        }
        for (op = 0; op < numsc; op++) {
            itsec[op].x = intsec[op].x;
            itsec[op].y = intsec[op].y;
        }
        if (dcmp(dis[0].x, dis[1].x) == 0 && dcmp(dis[0].y, dis[1].y) == 0)
            return (numsc);
        int pp;
        int pn;
        // The sign of a hit at end pn depends on where dis[2] lies. Directly above gives -1 and
        // directly below +1. To the right, end 0 gets -1 and end 1 gets +1; to the left the signs
        // reverse.
        for (pn = 0; pn < 2; pn++) {
            for (pp = 0; pp < numsc; pp++) {
                if (dcmp(itsec[pp].x, dis[pn].x) == 0 && dcmp(itsec[pp].y, dis[pn].y) == 0) {
                    if (dcmp(dis[2].x, dis[pn].x) == 0) {
                        if (dis[2].y > dis[pn].y) {
                            itsec[pp].sign = -1;
                        } else {
                            itsec[pp].sign = 1;
                        }
                    } else {
                        if (dis[2].x > dis[pn].x) {
                            if (pn == 0) {
                                itsec[pp].sign = -1;
                            } else {
                                itsec[pp].sign = 1;
                            }
                        } else {
                            if (pn != 0) {
                                itsec[pp].sign = -1;
                            } else {
                                itsec[pp].sign = 1;
                            }
                        }
                    }
                }
            }
        }
        return (numsc);
    }
    // Площадь произвольного треугольника в 3D
    // a1,a2,a3 - вершины тр-ка
    static double care3D(KOOR3D a1, KOOR3D a2, KOOR3D a3) {
// Длина сторон
        double bundle;
        double ax1, ax2, ax3, p;
        ax1 = Math.sqrt((a1.x - a2.x) * (a1.x - a2.x) + (a1.y - a2.y) * (a1.y - a2.y) + (a1.z - a2.z) * (a1.z - a2.z));
        ax2 = Math.sqrt((a2.x - a3.x) * (a2.x - a3.x) + (a2.y - a3.y) * (a2.y - a3.y) + (a2.z - a3.z) * (a2.z - a3.z));
        ax3 = Math.sqrt((a3.x - a1.x) * (a3.x - a1.x) + (a3.y - a1.y) * (a3.y - a1.y) + (a3.z - a1.z) * (a3.z - a1.z));
// Полупериметр
        p = (ax1 + ax2 + ax3) / 2.;
        // Heron's formula, with the square root split into two factors. Example: sides 3,4,5 give
        // p=6 and sqrt(3·2)·sqrt(1·6)=6.
        bundle = Math.sqrt((p - ax1) * (p - ax2)) * Math.sqrt((p - ax3) * p);
        return bundle;

    }
    /**
     * Length-weighted mean of the midpoints of nine edges. Vertical edges weigh half their length.
     * If all nine weights are 0, the divisions give NaN.
     */
    static KOOR3D centrmass(KOOR3D[] disw, double bundle) {
        /*Центр масс */
        int ii;
        KOOR3D[] koord;
        double[] mass;
        KOORD[] tmp;
        KOOR3D centerm = new KOOR3D();
        koord = KOOR3D_(9);
        mass = new double[9];
        tmp = KOORD_(3);
        for (ii = 0; ii < 3; ii++) {
            tmp[ii].x = disw[ii].x;
            tmp[ii].y = disw[ii].y;
        }
// Середины сторон проекции на уровне bundle
        for (ii = 0; ii < 3; ii++) {
            mass[ii] = radius(tmp[ii], tmp[ii < 2 ? ii + 1 : 0]);
            koord[ii].x = (tmp[ii].x + tmp[ii < 2 ? ii + 1 : 0].x) / 2.;
            koord[ii].y = (tmp[ii].y + tmp[ii < 2 ? ii + 1 : 0].y) / 2.;
            koord[ii].z = bundle;
        }
// Середины сторон в 3D
        int ppi;
        for (ii = 0; ii < 3; ii++) {
            ppi = ii + 3;
            mass[ppi] = long3D(disw[ii], disw[ii < 2 ? ii + 1 : 0]);
            koord[ppi].x = (disw[ii].x + disw[ii < 2 ? ii + 1 : 0].x) / 2.;
            koord[ppi].y = (disw[ii].y + disw[ii < 2 ? ii + 1 : 0].y) / 2.;
            koord[ppi].z = (disw[ii].z + disw[ii < 2 ? ii + 1 : 0].z) / 2.;
        }
// Вертикальные рёбра до уровня bundle
        for (ii = 0; ii < 3; ii++) {
            ppi = ii + 6;
            mass[ppi] = fabs(disw[ii].z - bundle) / 2.;
            koord[ppi].x = disw[ii].x;
            koord[ppi].y = disw[ii].y;
            koord[ppi].z = (disw[ii].z + bundle) / 2.;
        }
        bundle = 0.;
        for (ii = 0; ii < 9; ii++) {
            bundle += mass[ii];
            centerm.x += koord[ii].x * mass[ii];
            centerm.y += koord[ii].y * mass[ii];
            centerm.z += koord[ii].z * mass[ii];
        }
        centerm.x /= bundle;
        centerm.y /= bundle;
        centerm.z /= bundle;
        return centerm;
    }
    static double volume3D(KOOR3D[] tmp, int rv, double minz, boolean m_min) {
        // Объём
        int i, sw, vc;
        double bundle;
        KOORD dis, vec[];
        dis = new KOORD();
        vec = KOORD_(2);
// rv номер вершины, minz - минимальное z, m_min - знак результата
        sw = rv ^ 3;
        if (sw == 3)
            sw = 1;
        for (i = 0; i < 3; i++) {
            if (i == rv) continue;
            if (i == sw) continue;
            break;
        }
        // After this, sw is the base vertex whose z is closer to that of rv.
        if (fabs(tmp[i].z - tmp[rv].z) < fabs(tmp[sw].z - tmp[rv].z)) {
            vc = i;
            i = sw;
            sw = vc;
        }
// вершины основания sw,i
        bundle = fabs((tmp[sw].x - tmp[rv].x) * (tmp[i].y - tmp[rv].y) - (tmp[i].x - tmp[rv].x) * (tmp[sw].y - tmp[rv].y)) / 2.;
        // Prism from the projected triangle down to minz.
        bundle *= fabs(tmp[rv].z - minz);
        vec[0].x = tmp[sw].x;
        vec[0].y = tmp[sw].y;
        vec[1].x = tmp[i].x;
        vec[1].y = tmp[i].y;
        double distvector;
        distvector = (tmp[i].z - tmp[rv].z + (tmp[sw].z - tmp[rv].z)) / 2.0;
        distvector = distvector * radius(vec[1], vec[0]);
        dis.x = tmp[rv].x;
        dis.y = tmp[rv].y;
        bundle += distvector * distance(vec, dis) / 3.0;
        // m_min only flips the sign of the result.
        if (m_min)
            bundle = -bundle;
        return bundle;

    }

}
