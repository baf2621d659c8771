package com.braromex.drawingwork;

public class Analitic {
    /**
     * Shared tolerance. buildpol writes lowdcmp's value into it on every exit from its smoothing
     * branch.
     */
    static double Exactitude = 4.848e-07;

    /*********************************************************************
     *
     *      Объем, площадь и центр тяжести тела из треугольников
     *      pstl - первый треугольник, key[0] - базовая точка
     *
     *********************************************************************/
    static volstru calcvolume3D(stlstru pstl, KOOR3D[] key) {
        KOOR3D[] p;            // Координаты вершин треугольника
        KOOR3D a = new KOOR3D();
        double vo;             // Высчитываемый обьем
        double dtl, dmi;
        int i, ib = 0;
        volstru vv = new volstru();   // Показатели обьем, площадь, координаты центра тяжести

        // A null list gives null. Otherwise at least one triangle is read and the list is walked
        // through next.
        if (pstl == null) return null;

        p = KOOR3D_(3);    // Координаты треугольника

        // Each triangle is copied into p, and ib marks its lowest-z vertex. On ties the first one
        // is kept because of the strict <.
        do {
            dmi = Double.MAX_VALUE;
            for (i = 0; i < 3; i++) {
                p[i].x = pstl.vtx[i].x;
                p[i].y = pstl.vtx[i].y;
                p[i].z = pstl.vtx[i].z;
                dtl = p[i].z;
                if (dtl < dmi) {
                    dmi = dtl;
                    ib = i;
                }
            }
            vv.S += care3D(p[0], p[1], p[2]);   // Площадь
            // Signed volume down to the plane z = key[0].z, with the sign taken from the facet
            // normal's z. vo is kept to weight the centroid.
            vv.vol += (vo = volume3D(p, ib, key[0].z, sign(pstl.norm.z))); // Объем
            a = centrmass(p, key[0].z);    // Координаты центра тяжести тетра
            vv.x += a.x * vo;
            vv.y += a.y * vo;
            vv.z += a.z * vo;
        } while ((pstl = pstl.next) != null);

        // Centroid = sum of per-tetrahedron centres weighted by signed volume. A zero total volume
        // gives non-finite coordinates.
        vv.x /= vv.vol;      // Центр тяжести
        vv.y /= vv.vol;
        vv.z /= vv.vol;
        vv.x -= key[0].x;
        vv.y -= key[0].y;
        vv.z -= key[0].z;
        // abs and scaling come after the centroid division, which needs the signed sum. For
        // example, -2500 becomes 2.5.
        vv.vol = fabs(vv.vol / 1000);    // Объем
        vv.S /= 100;    // Площадь
        return vv;
    }

    /*********************************************************************
     *
     *  Лежит ли точка (x, y) внутри полигона pts или на его стороне
     *  pts - вершины замкнутого полигона (первая точка не совпадает с последней)
     *
     *********************************************************************/
    public static boolean insidepolygon(POINT[] pts, float x, float y) {
        KOORD[] xx;
        KOORP[] rez;
        int i, ii;

        int length = pts.length;
        // At most one crossing per edge, so pts.length slots suffice.
        double[] dx = new double[length];  // Массив для хранения пересечений
        int crs = 0;   // Пересечения правее точки
        int trs = 0;   // Пересечения левее точки
        boolean bl = false;

        KOORD p_ = new KOORD();
        p_.x = (double) x;
        p_.y = (double) y;   // Вычисляемая точка
        xx = KOORD_(2); // Выделить память
        rez = Ekran.KOORP_(2); // Выделить память
        // Edge i runs from point i-1 to point i, and edge 0 wraps from the last point, so the
        // polygon closes without a repeated point. With an empty pts nothing is tested and the
        // result is false.
        for (i = 0, ii = 0; i < pts.length; i++) {
            if (i == 0) {
                xx[0].x = pts[pts.length - 1].x;
                xx[0].y = pts[pts.length - 1].y;
            } else {
                xx[0].x = pts[i - 1].x;
                xx[0].y = pts[i - 1].y;
            }
            xx[1].x = pts[i].x;
            xx[1].y = pts[i].y;
            if (horlin(p_, xx, rez) == 0) continue;              // Нет пересечения
            // Crossings with a negative sign are not counted.
            if (rez[0].sign < 0) continue;
            dx[ii++] = rez[0].x;
        }

        for (i = 0; i < ii; i++) {
            // dcmp compares within the tolerance, so a crossing at the point's own x counts as
            // lying on an edge and returns true at once.
            if (dcmp((double) x, dx[i]) == 0) {
                return true;                   // Точка лежит на стороне
            }
            if (dcmp((double) x, dx[i]) > 0) {
                ++trs;
            } else if (dcmp((double) x, dx[i]) < 0) {
                ++crs;
            }
        }

        // Inside only if crossings exist on both sides and at least one side has an odd count. For
        // trs=1, crs=1 the result is true. For trs=2, crs=2, or when trs is 0, it is false. bl is
        // never changed, so the fallback is false.
        return trs != 0 && crs != 0 && ((trs & 1) != 0 || (crs & 1) != 0) ? true : bl;
    }

    public static KOORP[] addkoorppol(KOORP[] dst, KOORP[] src, int srccnt) {
        int dstcnt, i;

        // Nothing to add: dst is returned as is, possibly null.
        if (srccnt == 0) return dst;
        dstcnt = (dst != null ? dst.length : 0);
        KOORP[] furst = Ekran.KOORP_(dstcnt + srccnt);
        if (dst != null)
            for (i = 0; i < dstcnt; i++) {
                // Entries of dst are the same objects in the result. From src, only x and y are
                // copied, and src must hold at least srccnt entries.
                furst[i] = dst[i];
            }
        for (i = 0; i < srccnt; i++) {
            furst[i + dstcnt].x = src[i].x;     // Координаты точки
            furst[i + dstcnt].y = src[i].y;     // Координаты точки
        }
        return furst;
    }

    /*****************************************************************************************
     *
     *			Пересечения горизонтали через точку p_ с дугами полилинии
     *
     *****************************************************************************************/
    public static KOORP[] horpol(KOORD p_, mPUNCT pun, int nc) {
        int i, j;
        KOORD[] xx;
        KOORP[] rez, fur = null;

        // Выделить память
        xx = KOORD_(3);
        rez = Ekran.KOORP_(4);

        // Fewer than 2 points make no arc.
        if (nc < 2) return null;

        // Arc i runs from point i to point i+1 through point i's xyt. If no arc crosses, the
        // result stays null.
        for (i = 0; i < nc - 1; i++) {
            for (j = 0; j < 2; j++) {  // Концы дуги
                xx[j].x = pun.t(i + j).xy().x();
                xx[j].y = pun.t(i + j).xy().y();
            }
            xx[2].x = pun.t(i).xyt().x();
            xx[2].y = pun.t(i).xyt().y();
            fur = addkoorppol(fur, rez, hordug(p_, xx, 4, rez));
        }
        KOORDfree(xx);
        return fur;
    }

    /*****************************************************************
     *
     *	По набору точек построить последовательность дуг
     *	pun - точки
     *  numPoint - количество точек
     *  iclose - замкнутый контур
     *  idiscret - строить дугу по каждым трем точкам
     *
     *****************************************************************/
    public static void buildpol(mPUNCT pun, int numPoint, boolean iclose, boolean idiscret) {
        KOORD cen;           // Центр текущей дуги
        KOORD[] points;        // Координаты трех точек
        boolean buildingExwhereUnderway, newArc, straight, skipLoad;
        short tmpcurvl = 0, curvl;          // Кривизна
        double fi1, fi2, fi3, r1, xm, ym, lowprec;
        int ii, i, j, side;

        cen = new KOORD();              // Центр текущей дуги
        points = new KOORD[3];
        KOORD_(points);

        // Проверка на тривиальность
        if (numPoint < 2) return;

        // Smooth arcs are fitted only for more than 2 points when idiscret is off. Otherwise an
        // arc is fitted through each triple.
        if (numPoint != 2 && !idiscret) {
            lowprec = lowdcmp();
            curvl = 0;
            // A closed contour takes the first arc's curvature from points 0, 1 and point 0's xyt.
            // A non-zero curvature continues that arc from point 1.
            if (iclose) {                                   // Замкнутый полигон: кривизна первой дуги
                for (ii = 0; ii < 2; ii++) {
                    points[ii].x = pun.t(ii).xy().x();
                    points[ii].y = pun.t(ii).xy().y();
                }
                points[2].x = pun.t(0).xyt().x();
                points[2].y = pun.t(0).xyt().y();
                curvl = cd(points, cen);
            }
            newArc = (curvl == 0);
            i = (newArc ? 0 : 1);                          // Начальная точка

            while (true) {
                if (newArc) {
                    if (i >= numPoint - 1) break;
                    while (true) {
                        // Начальное приближение - середина хорды, центр на перпендикуляре
                        pun.t(i).xyt().x((pun.t(i).xy().x() + pun.t(i + 1).xy().x()) * 0.5);
                        pun.t(i).xyt().y((pun.t(i).xy().y() + pun.t(i + 1).xy().y()) * 0.5);

                        cen.x = pun.t(i + 1).xy().x() - (pun.t(i).xy().y() - pun.t(i + 1).xy().y());  // Центр
                        cen.y = pun.t(i + 1).xy().y() + (pun.t(i).xy().x() - pun.t(i + 1).xy().x());
                        if (i + 1 >= numPoint - 1) {
                            Exactitude = lowprec;
                            return;
                        }
                        curvl = -1;
                        // Directions i to i+2 and i to i+1 are equal when the three points are
                        // collinear. The midpoint is then kept and i advances.
                        if (dcmp(Math.atan2(pun.t(i + 2).xy().y() - pun.t(i).xy().y(),
                                        pun.t(i + 2).xy().x() - pun.t(i).xy().x()),
                                Math.atan2(pun.t(i + 1).xy().y() - pun.t(i).xy().y(),
                                        pun.t(i + 1).xy().x() - pun.t(i).xy().x())) != 0) {
                            break;
                        }
                        ++i;                                  // Три точки на одной прямой
                    }
                    ++i;
                }
                newArc = true;

                buildingExwhereUnderway = true;                           // Процесс идет

                while (i < (numPoint - 1) && buildingExwhereUnderway) {
                    fi1 = Math.atan2(pun.t(i - 1).xy().y() - pun.t(i).xy().y(),
                            pun.t(i - 1).xy().x() - pun.t(i).xy().x());    // Наклон предыдущей хорды
                    fi2 = Math.atan2(pun.t(i + 1).xy().y() - pun.t(i).xy().y(),
                            pun.t(i + 1).xy().x() - pun.t(i).xy().x());    // Наклон текущей хорды
                    // 0.1745... rad is 10 degrees. When the directions toward the previous and
                    // next points differ by less than that, the path nearly turns back, so the
                    // current arc ends here.
                    if (fabs(fi1 - fi2) < 0.17453292519943295) {          // Излом меньше 10 градусов
                        buildingExwhereUnderway = false;                // Пора новую дугу строить
                    } else {
                        fi1 = Math.atan2(pun.t(i).xy().y() - cen.y,
                                pun.t(i).xy().x() - cen.x);          // Направление от центра
                        fi3 = fabs(fi1 - fi2);
                        // Folds the angle into 0..PI so a jump across 2PI does not inflate it.
                        if (fi3 > Math.PI) fi3 = 2 * Math.PI - fi3;  // Правка для перехода через 2PI
                        side = crncmp(fi3, Math.PI / 2);
                        if (side == 0) {
                            buildingExwhereUnderway = false;
                        } else {
                            if (side > 0) fi1 = Math.atan2(cen.y - pun.t(i).xy().y(), cen.x - pun.t(i).xy().x());
                            // Distance along fi1 from point i to a centre equidistant from points
                            // i and i+1: half the chord divided by the cosine of the angle between
                            // fi1 and the chord. For a chord of 2 at 60 degrees, r1 = 1 / 0.5 = 2.
                            r1 = fabs(radius(pun.t(i + 1).xy_(), pun.t(i).xy_()) * 0.5 / Math.cos(fi1 - fi2));
                            cen.x = pun.t(i).xy().x() + Math.cos(fi1) * r1;
                            cen.y = pun.t(i).xy().y() + Math.sin(fi1) * r1;
                            xm = (pun.t(i).xy().x() + pun.t(i + 1).xy().x()) * 0.5;   // Середина хорды
                            ym = (pun.t(i).xy().y() + pun.t(i + 1).xy().y()) * 0.5;
                            fi3 = Math.atan2(ym - cen.y, xm - cen.x);
                            // Two tries for the intermediate point. The first candidate lies on
                            // the ray from the centre through the chord midpoint. If its curvature
                            // sign breaks the rule set by side, the second try rebuilds it on the
                            // opposite side of the centre.
                            for (j = 0; j < 2; j++) {
                                pun.t(i).xyt().x(cen.x + Math.cos(fi3) * r1);
                                pun.t(i).xyt().y(cen.y + Math.sin(fi3) * r1);
                                for (ii = 0; ii < 2; ii++) {
                                    points[ii].x = pun.t(i + ii).xy().x();
                                    points[ii].y = pun.t(i + ii).xy().y();
                                }
                                points[2].x = pun.t(i).xyt().x();
                                points[2].y = pun.t(i).xyt().y();
                                tmpcurvl = cd(points, points[2]);      // Знак кривизны
                                if (tmpcurvl == 0) break;                     // Участки попали в одну прямую
                                if (j == 0) {
                                    side = (side > 0 ? curvl != tmpcurvl : curvl == tmpcurvl) ? 1 : -1;
                                    if (side <= 0) break;
                                    fi3 = Math.atan2(cen.y - ym, cen.x - xm);   // Точка с другой стороны центра
                                }
                            }
                            if (tmpcurvl == 0) {
                                buildingExwhereUnderway = false;
                            } else {
                                curvl = tmpcurvl;
                                ++i;
                            }
                        }
                    }
                }
            }
            Exactitude = lowprec;
            return;
        }

        // Построение по каждым трем точкам
        i = (iclose && numPoint > 3 ? 1 : 0);                                        // Начальная точка
        straight = false;
        skipLoad = false;
        curvl = 0;
        while (true) {
            if (!skipLoad) {
                if (numPoint != 2) {
                    // Loaded as (i, i+2, i+1): chord ends first, middle point last.
                    points[0].x = pun.t(i).xy().x();
                    points[0].y = pun.t(i).xy().y();
                    points[1].x = pun.t(i + 2).xy().x();
                    points[1].y = pun.t(i + 2).xy().y();
                    points[2].x = pun.t(i + 1).xy().x();
                    points[2].y = pun.t(i + 1).xy().y();
                    straight = false;
                } else {
                    straight = true;                         // Один отрезок
                }
            }
            if (!straight) curvl = cd(points, cen);
            if (curvl != 0 && !straight) {
                // Reorders by curvature sign so that points[0] and points[1] are points i and i+1
                // in the order corndug is given, and points[2] then holds the centre.
                if (curvl < 0) {
                    points[1].x = points[2].x;
                    points[1].y = points[2].y;
                } else {
                    points[1].x = points[0].x;
                    points[1].y = points[0].y;
                    points[0].x = points[2].x;
                    points[0].y = points[2].y;
                }
                points[2].x = cen.x;
                points[2].y = cen.y;
                r1 = radius(points[0], points[2]);
                fi1 = Math.atan2(points[0].y - cen.y, points[0].x - cen.x);
                if (fi1 < 0.0) fi1 += 2 * Math.PI;
                fi3 = fabs(corndug(points));
                // 2.094... rad is 120 degrees. Larger arcs are dropped: the same i is redone as a
                // straight chord without reloading the triple.
                if (fi3 > 2.0943951023931953) {                // Дуга больше 120 градусов - строим хорду
                    straight = true;
                    skipLoad = true;
                    continue;
                }
                // fi2 bisects the arc starting from fi1, so the intermediate point lands mid-arc
                // between points i and i+1 on the circle through the triple.
                if (dcmp(fi3, Math.PI) <= 0) {
                    fi2 = fi1 - fi3 * 0.5;
                } else {
                    fi2 = fi1 + (2 * Math.PI - fi3) * 0.5;
                }
                pun.t(i).xyt().x(cen.x + Math.cos(fi2) * r1);
                pun.t(i).xyt().y(cen.y + r1 * Math.sin(fi2));
            } else {
                // Straight chord: the midpoint is used, and straight is reset so the next triple
                // is evaluated afresh.
                pun.t(i).xyt().x((pun.t(i).xy().x() + pun.t(i + 1).xy().x()) * 0.5);
                pun.t(i).xyt().y((pun.t(i).xy().y() + pun.t(i + 1).xy().y()) * 0.5);
                straight = false;
            }
            ++i;
            if (i < numPoint - 2) {
                skipLoad = false;
                continue;
            }
            // With numPoint 2, this returns after the single midpoint.
            if (i >= numPoint - 1) return;
            // Последняя тройка точек
            i = numPoint - 2;
            points[0].x = pun.t(numPoint - 1).xy().x();
            points[0].y = pun.t(numPoint - 1).xy().y();
            points[1].x = pun.t(numPoint - 3).xy().x();
            points[1].y = pun.t(numPoint - 3).xy().y();
            points[2].x = pun.t(i).xy().x();
            points[2].y = pun.t(i).xy().y();
            skipLoad = true;
        }
    }

    /*****************************************************************
     *
     *  Слить полигон pol0 с накопленным полигоном npp
     *
     *****************************************************************/
    public static polstru mergepolig1(prostru proaltlink,  // Описатель элемента
                                      polstru pol0,        // Добавляемый полигон
                                      polstru npp)         // Накопленный полигон
    {
        int i, j, start, min;
        short np, curvl;
        boolean sqrexa;
        KOORD cen = new KOORD();        // Центр дуги нового полигона
        KOORD cen0 = new KOORD();       // Центр дуги накопленного полигона
        KOORD[] cord = new KOORD[3];
        KOORD[] cord0 = new KOORD[3];
        KOORD_(cord);
        KOORD_(cord0);

        if (proaltlink == null) return null;
        // Start position passed to ired after writing.
        long savedA = qio.bgrf.a;

        // A null pol0 means flush: npp is written, freed and null returned. With nothing
        // accumulated, null is returned too.
        if (pol0 == null) {                       // Записать накопленный полигон
            if (npp != null) {
                npp.len(polstru.lenpol(npp.np()));
                qio.bgrf.nowrite = false;
                Setelem.setelem(qio.ltr, proaltlink, npp, qio.bgrf);                     // Устанавливает элемент в связку

                polstru.free(npp);                  // Не забыть освбодить полигон
                qio.codired = 1000;
                qio.ired(qio.ltr, savedA, qio.bgrf);
                return null;
            }
            return npp;
        }

        // A polygon with a different length unit cannot be merged, so the accumulated one is
        // written out first.
        if (npp != null && pol0.ed() != npp.ed()) {      // Поменялась основная единица длины
            npp.len(polstru.lenpol(npp.np()));
            Setelem.setelem(qio.ltr, proaltlink, npp, qio.bgrf); // Устанавливает элемент в связку
            polstru.free(npp);                  // Не забыть освбодить полигон
            npp = null;
        }

        while (true) {
            if (npp == null) {                        // Начать новый полигон
                npp = polstru.malloc(56);            // Выделить память под объект
                polstru.memcpy(npp, pol0);
                // Copies up to three first points. The last one copied keeps its xyt only when
                // pol0 has more than 3 points: with 2 points only point 0 keeps it, with 3 points
                // points 0 and 1.
                min = Math.min(3, pol0.np());

                // Переписываем первые точки
                for (i = 0, j = 0; i < min; i++, ++j) {
                    npp.t(j).et(pol0.t(i).et());           // Записать точку
                    npp.t(j).xy(pol0.t(i).xy());
                    if (i < (pol0.np() > 3 ? min : min - 1)) {
                        npp.t(j).xyt(pol0.t(i).xyt());
                    }
                }
                npp.np(j);
                // Point 2 was just copied as npp's last point, so the start check matches it by
                // construction.
                start = 2;
            } else {
                start = 0;
            }

            np = npp.np();
            j = np - 1;                                // Номер последней точки
            // pol0 is joined only when its start point equals the accumulated last point within
            // dcmp tolerance.
            if (dcmp(pol0.t(start).xy().x(), npp.t(j).xy().x()) == 0
                    && dcmp(pol0.t(start).xy().y(), npp.t(j).xy().y()) == 0) {
                // Точки совпали - дописываем остальные
                sqrexa = true;
                // Each new point is tested against the current arc. Same curvature sign and radii
                // within the tolerance mean the last point is overwritten, which extends the arc.
                // Otherwise j advances and the previous point gets pol0's intermediate point.
                for (i = start + 1; i < pol0.np(); i++) {
                    cord[0] = cord0[0] = npp.t(j - 1).xy_(); // Текущие координаты
                    cord[1] = pol0.t(i).xy_();
                    cord0[1] = npp.t(j).xy_();
                    cord[2] = cord0[2] = npp.t(j - 1).xyt_();

                    curvl = cd(cord, cen);     // Текущая кривизна
                    if (curvl == cd(cord0, cen0)) {
                        if (curvl != 0) {
                            sqrexa = fabs(radius(cord[1], cen) - radius(cord0[1], cen0))
                                    > Gost.regau(qio.ltr.head.Devia ? 0.015f : 0.0025f);
                        }
                    } else {
                        sqrexa = true;                    // Нужна новая дуга
                    }

                    if (sqrexa) {            // Пора писать дугу
                        if (i != 0) {
                            npp.t(j).xyt(pol0.t(i - 1).xyt());
                        }
                        ++j;
                    }

                    npp.t(j).et(pol0.t(i).et());    // Записать точку
                    npp.t(j).xy(pol0.t(i).xy());

                    npp.np(j + 1);
                    // Storage grows in steps of 56 points.
                    if (polstru.lenpol(npp.np()) >= npp.b.array().length) {
                        npp = polstru.realloc(npp, npp.np() + 56);
                    }
                }

                // The codired value tells ired which path ran: 1000 for flush, 1001 for append.
                qio.codired = 1001;
                qio.ired(qio.ltr, savedA, qio.bgrf);
                return npp;
            }

            // Точки не совпали - записать накопленный полигон
            npp.np(np);                   // Число точек
            npp.len(polstru.lenpol(npp.np()));
            npp.part(false);
            qio.bgrf.nowrite = false;
            Setelem.setelem(qio.ltr, proaltlink, npp, qio.bgrf);                     // Устанавливает элемент в связку
            npp = null;
        }
    }

    static polstru mergepolig(prostru proaltlink,  // Описатель элемента
                              polstru pol0,        // Добавляемый полигон
                              polstru npp)         // Накопленный полигон
    {
        int i, j, start;
        short np, curvl;
        boolean sqrexa, restart;
        KOORD cen = new KOORD();             // Центр дуги нового полигона
        KOORD cen0 = new KOORD();            // Центр дуги накопленного полигона
        KOORD[] cord0, cord;

        cord = KOORD_(3);
        cord0 = KOORD_(3);
        if (proaltlink == null) return null;
        long savedA = qio.bgrf.a;

        if (pol0 == null) {                       // Записать накопленный полигон
            if (npp != null) {
                npp.len(polstru.lenpol(npp.np()));
                qio.bgrf.nowrite = false;
                Setelem.setelem(qio.ltr, proaltlink, npp, qio.bgrf);                     // Устанавливает элемент в связку

                polstru.free(npp);                  // Не забыть освбодить полигон
                // ired runs on flush only if writing moved qio.bgrf.a.
                if (savedA != qio.bgrf.a) {
                    qio.codired = 168;
                    qio.ired(qio.ltr, savedA, qio.bgrf);
                }
                return null;
            }
            return npp;
        }

        if (npp != null && pol0.ed() != npp.ed()) {      // Поменялась основная единица длины
            npp.len(polstru.lenpol(npp.np()));
            Setelem.setelem(qio.ltr, proaltlink, npp, qio.bgrf); // Устанавливает элемент в связку
            polstru.free(npp);                  // Не забыть освбодить полигон
            npp = null;
        }

        restart = (npp == null);
        if (restart) {
            npp = polstru.malloc(56);            // Выделить память под объект
        }

        while (true) {
            if (restart) {                        // Начать полигон заново
                polstru.memcpy(npp, pol0);

                // Переписываем 3 первые точки
                for (i = 0, j = 0; i < 3; i++, ++j) {
                    npp.t(j).et(pol0.t(i).et());                    // Записать точку
                    npp.t(j).xy(pol0.t(i).xy());
                    if (i < 2) {
                        npp.t(j).xyt(pol0.t(i).xyt());
                    }
                }
                npp.np(j);
                start = 2;
            } else {
                start = 0;
            }

            np = npp.np();
            j = np - 1;                                // Номер последней точки
            // Points count as equal only when both bcmp checks return false.
            if (!bcmp(pol0.t(start).xy().x(), npp.t(j).xy().x())
                    && !bcmp(pol0.t(start).xy().y(), npp.t(j).xy().y())) {
                // Точки совпали - дописываем остальные
                sqrexa = true;
                for (i = start + 1; i < pol0.np(); i++) {
                    cord[0].copy(cord0[0].copy(npp.t(j - 1).xy().xy())); // Текущие координаты
                    cord[1].copy(pol0.t(i).xy().xy());
                    cord0[1].copy(npp.t(j).xy().xy());
                    cord[2].copy(cord0[2].copy(npp.t(j - 1).xyt().xy()));

                    curvl = cd(cord, cen);     // Текущая кривизна
                    if (curvl == cd(cord0, cen0)) {
                        if (curvl != 0) {
                            sqrexa = fabs(radius(cord[1], cen) - radius(cord0[1], cen0))
                                    > Gost.regau(qio.ltr.head.Devia ? 0.015f : 0.0025f);
                        }
                    } else {
                        sqrexa = true;                    // Нужна новая дуга
                    }

                    if (sqrexa) {            // Пора писать дугу
                        if (i != 0) {
                            npp.t(j).xyt(pol0.t(i - 1).xyt());
                        }
                        ++j;
                    }

                    npp.t(j).et(pol0.t(i).et());         // Записать точку
                    npp.t(j).xy(pol0.t(i).xy());

                    npp.np(j + 1);

                    // Grows once the point count reaches 56.
                    if (npp.np() >= 56) {
                        npp = polstru.realloc(npp, npp.np() + 56);
                    }
                }

                qio.codired = 169;
                qio.ired(qio.ltr, savedA, qio.bgrf);
                return npp;
            }

            // Точки не совпали - записать накопленный полигон
            npp.np(np);                   // Число точек
            npp.len(polstru.lenpol(npp.np()));
            npp.part(false);
            qio.bgrf.nowrite = false;
            Setelem.setelem(qio.ltr, proaltlink, npp, qio.bgrf);                     // Устанавливает элемент в связку
            // npp is not released; the next pass overwrites it from pol0 through memcpy.
            restart = true;
        }
    }

    public static void calcgab(KOORD[] p, KOORD[] gab) {

        // Delegates with 0 as the third argument.
        calcgab(p, gab, 0);
    }
}
