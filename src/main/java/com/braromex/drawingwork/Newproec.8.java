package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Newproec {

    static double gettangent(final linstru linstru, int i1) {
        double alfa = 0.0;
        final KOORD[] obxy = new KOORD[3];
        Analitic.KOORD_(obxy);
        switch (linstru.typg()) {
            default:
                return 0.0;
            case 1:
                alfa = Math.atan2(linstru.xy(i1 ^ 1).y() - linstru.xy(i1).y(), linstru.xy(i1 ^ 1).x() - linstru.xy(i1).x());
                break;
            case 5:
                final polstru pol = polstru.polstru_(linstru);
                if (i1 == 0) {
                    obxy[0].x = pol.t(0).xy().x();
                    obxy[0].y = pol.t(0).xy().y();
                    obxy[1].x = pol.t(1).xy().x();
                    obxy[1].y = pol.t(1).xy().y();
                    obxy[2].x = pol.t(0).xyt().x();
                    obxy[2].y = pol.t(0).xyt().y();
                } else {
                    final short np = pol.np();
                    obxy[0].x = pol.t(np - 1).xy().x();
                    obxy[0].y = pol.t(np - 1).xy().y();
                    obxy[1].x = pol.t(np - 2).xy().x();
                    obxy[1].y = pol.t(np - 2).xy().y();
                    obxy[2].x = pol.t(np - 2).xyt().x();
                    obxy[2].y = pol.t(np - 2).xyt().y();
                    // The end point is now at index 0 and its neighbour at index 1. As in case 1,
                    // the angle then runs from the chosen end into the element. This needs np >=
                    // 2.
                    i1 = 0;
                }
                // fall through
            case 4:
                if (linstru.typg() == 4) {
                    Getparam.memcpy(obxy, dugstru.dugstru_(linstru).xy());
                }
                //проверка на возможность рисовать тангенс
                final short s = Analitic.cd(obxy, obxy[2]);
                // Result -1 leaves the points as they are for the arc formula below. 0 takes the
                // direction from point i1 to the other point. 1 swaps the first two points and the
                // end index, then uses the arc formula. Any other value returns 0.0.
                if (s != -1) {
                    if (s == 0) {
                        return Math.atan2(obxy[i1 ^ 1].y - obxy[i1].y, obxy[i1 ^ 1].x - obxy[i1].x);
                    }
                    if (s != 1) {
                        return alfa;
                    }
                    Getparam.memswp(obxy[0], obxy[1]);
                    i1 ^= 1;//меняем точки местами
                }
                // fall through
            case 3:
                if (linstru.typg() == 3) {
                    Getparam.memcpy(obxy, dugstru.dugstru_(linstru).xy());
                }
                // the tangent is perpendicular to the radius through the end point
                alfa = Math.atan2(obxy[i1].y - obxy[2].y, obxy[i1].x - obxy[2].x);
                alfa = i1 == 0 ? alfa - Math.PI / 2 : alfa + Math.PI / 2;
                // atan2 gives a value in [-pi, pi], so after the quarter turn it lies in [-3pi/2,
                // 3pi/2] and one wrap is enough. Example: centre (0,0), end (-1,0), i1 = 1 gives
                // pi + pi/2, which becomes -pi/2.
                if (alfa > Math.PI) alfa -= 2 * Math.PI;
                if (alfa < -Math.PI) alfa += 2 * Math.PI;
                break;
        }
        return alfa;
    }

    static long   setmbpcmplx( prostru pro, KOORD xy ) {
        long   et;
        mbpstru mbp = new mbpstru(Getparam.zero(ByteBuffer.allocate(44)), 0L);

        // The stored length must match the 44-byte buffer. The method returns the number assigned
        // to the new record.
        mbp.len( 44 );
        et = Newmbp.getnummbp();
        mbp.et( et );
        mbp.nofix( true );
        mbp.x(mbp.xp(xy.x));
        mbp.y(mbp.yp(xy.y));

        Setelem.setelem(qio.ltr, pro, mbp, qio.bmbp);
        return et;
    }

    static int morepoint3D(final KOORD[] kTemp, final sxystru l3D, final int_ iTemp, final double_ alfa1Temp, final double_ aTemp)
    {
        double alfa1, alfa2;
        final int i = iTemp.i;
        alfa1 = Math.atan2(l3D.mxy[i].xy.y - kTemp[2].y, l3D.mxy[i].xy.x - kTemp[2].x);
        alfa2 = Math.atan2(l3D.mxy[i + 1].xy.y - kTemp[2].y, l3D.mxy[i + 1].xy.x - kTemp[2].x);
        // Unwraps alfa2 so the step between the two points does not jump across ±pi. Example:
        // alfa1 = 170° and alfa2 = -170° gives alfa2 = 190° and a step of +20° instead of -340°.
        if(alfa1 > Math.PI / 2 && alfa2 < -Math.PI / 2) alfa2 += Math.PI * 2;
        else if(alfa1 < -Math.PI / 2 && alfa2 > Math.PI / 2) alfa2 -= Math.PI * 2;
        alfa1Temp.a = alfa1;
        aTemp.a = alfa2 - alfa1;
        iTemp.i = i + 1;
        // Returns 0 once the advanced index reaches the last point (nel - 1), otherwise the new
        // index. i + 1 must be below nel on entry.
        return iTemp.i >= l3D.nel - 1 ? 0 : iTemp.i;
    }

    static polstru  findpsl( prostru pro, long et1, long et2 ) {
        long grfRef;
        long etGrf;
        pslstru  psl = null;
        for(;;) {
            psl = Setelem.getnextelem(qio.ltr, pro.apar(), psl, qio.bpar);
            if( psl == null ) break;
            // A type-12 element matches when its two numbers equal et1 and et2 in either order.
            if( psl.typ() == 12 )
                if( psl.ed1() == et1 && psl.ed2() == et2 ||
                        psl.ed1() == et2 && psl.ed2() == et1 )
                    break;
        }
        if( psl == null )
            return null;

        grfRef = psl.ed();
        etGrf = Setelem.getelem(qio.ltr, pro.agrf(), grfRef, 0L, qio.bgrf);

        if( etGrf == 0L ) {
            return null;
        }
        // The offset is etGrf relative to the buffer base qio.bgrf.a. A getelem result of 0 means
        // no element was found.
        return new polstru(qio.bgrf.b,(int)(etGrf - qio.bgrf.a));

    }

    static pslstru   getpsl( prostru pro, long et ) {
        pslstru  psl = null;

        for(;;) {
            psl = Setelem.getnextelem(qio.ltr, pro.apar(), psl, qio.bpar);
            if( psl == null ) break;
            // Returns the first type-12 element whose ed equals et, or null once the scan ends.
            if( psl.typ() == 12 )
                if( psl.ed() == et )
                    break;
        }
        return psl;
    }

    static polstru findgrf3D(final prostru pro, final polstru linearol, final int n)
    {
        double e1;
        // etlink[i][0] holds the number of links stored after it
        final long[] etlink[] = new long[56][];
        // n must not exceed 56, the size of both arrays.
        final byte flaglin[] = new byte[56];
        stpstru stp;
        polstru grf;
        final KOOR3D[] grfcentr;

        final int param = 1;
        qio.codired = 347;
        qio.ired(qio.ltr, 0L, qio.bgrf);
        qio.codired = 348;
        qio.ired(qio.ltr, 0L, qio.bpar);
        // e1 is written back into Analitic.Exactitude at the end, where both nowrite flags are
        // also cleared.
        e1 = Analitic.lowdcmp();
        for(int i = 0; i < n; i++) etlink[i] = null;
        for(int i = 0; i < n; i++) {
            etlink[i] = new long[param];
            etlink[i][0] = 0;
        }
        for(int i = 0; i < n; i++) {
            etlink[i] = Getparam.reLong(etlink[i], 1);
            // After this loop each etlink[i] is {1, number of point i}. Each append grows the
            // array by one and writes at count + 1, so {1, e} becomes {2, e, f}.
            etlink[i][(int)etlink[i][0]++ + 1] = linearol.t(i).et();
        }
        grfcentr = Analitic.KOOR3D_(n);
        for(stp = null;;) {
            stp = Setelem.getnextelem(qio.ltr, pro.apar(), stp, qio.bpar);
            if(stp == null) break;
            qio.bpar.nowrite = true;
            if(stp.typ() == 3) {
                for(int i = 0; i < n; i++) {
                    if(stp.en() == linearol.t(i).et()) {
                        grfcentr[i].x = stp.xyz().x();
                        grfcentr[i].y = stp.xyz().y();
                        grfcentr[i].z = stp.xyz().z();

                    }
                }
            }
        }
        for(stp = null;;) {
            stp = Setelem.getnextelem(qio.ltr, pro.apar(), stp, qio.bpar);
            if(stp == null) break;
            qio.bpar.nowrite = true;
            if(stp.typ() == 3) {
                for(int i = 0; i < n; i++) {
                    // Appends other type-3 elements whose x, y and z all give bcmp false against
                    // grfcentr[i]. A point with no type-3 element of its own keeps whatever
                    // KOOR3D_ put in grfcentr[i].
                    if(stp.en() != etlink[i][1]
                            && !Analitic.bcmp(stp.xyz().x(), grfcentr[i].x)
                            && !Analitic.bcmp(stp.xyz().y(), grfcentr[i].y)
                            && !Analitic.bcmp(stp.xyz().z(), grfcentr[i].z)) {
                        etlink[i] = Getparam.reLong(etlink[i], 1);
                        etlink[i][(int)etlink[i][0]++ + 1] = stp.en();
                    }
                }
            }
        }
        nextGrf:
        for(grf = null;;) {
            grf = Setelem.getnextelem(qio.ltr, pro.agrf(), grf, qio.bgrf);
            if(grf == null) {
                // no exact match: accept points linked through coincident points
                nextGrfLinked:
                for(grf = null;;) {
                    grf = Setelem.getnextelem(qio.ltr, pro.agrf(), grf, qio.bgrf);
                    if(grf == null) break;
                    qio.bgrf.nowrite = true;
                    if(grf.typg() == 5) {
                        Getparam.memset(flaglin, 0, n);
                        for(int i = 0; i < Math.min(n, grf.np()); i++) {
                            // Starting at slot 2 means a point matches here only through a linked
                            // number, never through its own.
                            for(int k = 2; k < (int)etlink[i][0] + 1; k++) {
                                if(grf.t(i).et() == etlink[i][k]) flaglin[i] = 1;
                            }
                        }
                        for(int i = 0; i < n; i++) {
                            if(flaglin[i] == 0) {
                                // try the reverse direction
                                Getparam.memset(flaglin, 0, n);
                                for(int i1 = 0; i1 < Math.min(n, grf.np()); i1++) {
                                    // Point i1 of the candidate is checked against link list n -
                                    // i1 - 1, so a polyline stored in the opposite order also
                                    // matches.
                                    for(int k = 2; k < (int)etlink[n - i1 - 1][0] + 1; k++)
                                        if(grf.t(i1).et() == etlink[n - i1 - 1][k])
                                            flaglin[i1] = 1;
                                }
                                for(int i3 = 0; i3 < n; i3++) {
                                    if(flaglin[i3] == 0) {
                                        continue nextGrfLinked;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            qio.bgrf.nowrite = true;
            if(grf.typg() == 5) {
                Getparam.memset(flaglin, 0, n);
                // A candidate with fewer than n points leaves the trailing flags at 0 and fails in
                // both directions. Points beyond n are ignored.
                for(int i = 0; i < Math.min(n, grf.np()); i++) if(grf.t(i).et() == etlink[i][1]) flaglin[i] = 1;
                for(int i = 0; i < n; i++) {
                    if(flaglin[i] == 0) {
                        // try the reverse direction
                        Getparam.memset(flaglin, 0, n);
                        for(int i1 = 0; i1 < Math.min(n, grf.np()); i1++)
                            if(grf.t(i1).et() == etlink[n - i1 - 1][1])
                                flaglin[i1] = 1;
                        for(int i3 = 0; i3 < n; i3++) {
                            if(flaglin[i3] == 0) {
                                continue nextGrf;
                            }
                        }
                        break;
                    }
                }
                // Reached when all n points matched in one direction, and grf is the result. If
                // neither pass matches, null is returned.
                break;
            }
        }

        for(int i = 0; i < n; i++) if(etlink[i] != null) etlink[i] = null;

        if(grfcentr != null) KOOR3D.free(grfcentr);
        Analitic.Exactitude = e1;
        qio.bgrf.nowrite = false;
        qio.bpar.nowrite = false;

        return grf;
    }

    static KOOR3D[] xytsec(final sepstru sepstru, final sxystru l3Dbase)
    {
        final KOOR3D o3D = new KOOR3D();
        o3D.z = 0;
        final KOOR3D[] l3D = Analitic.KOOR3D_(l3Dbase.nel);
        for(int i = 0; i < l3Dbase.nel; i++)
        {
            o3D.x = l3Dbase.mxy[i].xy.x;
            o3D.y = l3Dbase.mxy[i].xy.y;
            // Each 2D point is placed at z = 0 before m3D maps it, giving nel 3D points.
            Analitic.fmat3D(l3D[i], sepstru.m3D(), o3D);
        }
        return l3D;
    }

    static double fracture(final KOOR3D[] l3DTemp, final int iSeg, final KOOR3D[] xyzTemp, final int iStart)
    {
        // Values are narrowed to float before cornvtx. The vertex is l3DTemp[iSeg], between its
        // predecessor and xyzTemp[iStart], so iSeg must be at least 1.
        final KOOR3F[] obxyz = { new KOOR3F(), new KOOR3F(), new KOOR3F() };
        obxyz[1].x = (float)l3DTemp[iSeg].x;
        obxyz[1].y = (float)l3DTemp[iSeg].y;
        obxyz[1].z = (float)l3DTemp[iSeg].z;
        obxyz[0].x = (float)l3DTemp[iSeg - 1].x;
        obxyz[0].y = (float)l3DTemp[iSeg - 1].y;
        obxyz[0].z = (float)l3DTemp[iSeg - 1].z;
        obxyz[2].x = (float)xyzTemp[iStart].x;
        obxyz[2].y = (float)xyzTemp[iStart].y;
        obxyz[2].z = (float)xyzTemp[iStart].z;
        return (Analitic.cornvtx(obxyz[0], obxyz[1], obxyz[2]));
    }

    static KOOR3D[] smootcurve(final KOOR3D[] xyzTemp, final int_ countTemp, final boolean flagCnst)
    {
        double a;
        int i, k, i2 = 2;
        boolean flagSmoot = false;
        final KOOR3D[] koor3D = Analitic.KOOR3D_(countTemp.i);
        koor3D[0].copy(xyzTemp[0]);
        koor3D[1].copy(xyzTemp[1]);
        // The first two points are always kept. Each candidate is tested at the last kept point,
        // so i2 - 1 is at least 1.
        for(i = 2; i < countTemp.i - 1; i++)
        {
            boolean flagCorner = false;
            a = fracture(koor3D, i2 - 1, xyzTemp, i);
            // sharp corner (about 135 degrees or less)
            if(a <= 2.356194496154785)
            {
                // With four points and a sharp corner at the first candidate, only the first,
                // second and last points are kept.
                if(countTemp.i == 4 && i2 == 2) break;
                k = i;
                do
                {
                    if(i > 2)
                    {
                        if(k != i && i2 > 2) i2--;
                        i--;
                    }
                    k++;
                    if(k >= countTemp.i - 2) break;
                    a = fracture(koor3D, i2 - 1, xyzTemp, k);
                }
                while(a <= 2.356194496154785);
                i = k;
                flagCorner = true;
            }
            koor3D[i2++].copy(xyzTemp[i]);
            // Flattening runs one step late. It applies after adding a point when the previous
            // step had a corner, or had flagCnst and an angle under 3.0.
            if(flagSmoot) Analitic.flatten3D(koor3D, i2);
            flagSmoot = flagCnst && a < 3.0 || flagCorner;
        }
        // The last point is always kept. countTemp becomes the kept count and xyzTemp is freed, so
        // callers must use only the returned array.
        koor3D[i2++].copy(xyzTemp[countTemp.i - 1]);
        KOOR3D.free(xyzTemp);
        countTemp.i =  i2;
        return koor3D;
    }

    static double contsmoot(final KOOR3D[] l3Dtemp, final int countTemp,
                     final int_ iTemp)
    {
        final double[] x = new double[2];
        final double[] y = new double[2];
        final double[] z = new double[2];
        double lMax = 0, lPrev = 0;
        for(int j = 1; j < countTemp - 1; j++)
        {
            // n == 0: to the previous point, n == 1: to the next point
            int k = -1;
            for(int n = 0; n < 2; n++, k = 1)
            {
                x[n] = l3Dtemp[j].x - l3Dtemp[j + k].x;
                y[n] = l3Dtemp[j].y - l3Dtemp[j + k].y;
                z[n] = l3Dtemp[j].z - l3Dtemp[j + k].z;
                final double l = Math.sqrt(x[n] * x[n] + y[n] * y[n] + z[n] * z[n]);
                if(n == 0) lPrev = l;
                x[n] = x[n] / l;
                y[n] = y[n] / l;
                z[n] = z[n] / l;
            }
            // A zero-length neighbour segment divides by zero and gives NaN, so the comparison is
            // false and that point is never chosen. The 3.11 rad limit (about 178°) skips nearly
            // straight points. If nothing qualifies, the result is 0 and iTemp is left untouched.
            if(Math.acos(x[0] * x[1] + y[0] * y[1] + z[0] * z[1]) < 3.11 && lPrev > lMax)
            {
                iTemp.i = j;
                lMax = lPrev;
            }
        }
        return lMax;
    }

    static boolean testanotelem(final iprstru iprsptr, final linstru pstrud, final int s)
    {
        boolean flga = false;
        polstru pr2D = null;
        final long save = qio.bgrf.a;
        if(iprsptr.ep2() != 0L)
        {
            final KOORD[] kArray = new KOORD[3], kTemp1 = new KOORD[2], kTemp2 = new KOORD[2];
            Analitic.KOORD_(kArray);
            Analitic.KOORD_(kTemp1);
            Analitic.KOORD_(kTemp2);
            final KOOR3D numb = new KOOR3D();
            final matstru mt = new matstru();
            prostru pro2d;
            if(s == 0)
                pro2d = Setelem.getepro(iprsptr.ep1());
            else
                pro2d = Setelem.getepro(iprsptr.ep2());
            // a missing projection counts as a match
            flga = true;
            if(pro2d != null)
            {

                numb.x = 0;
                numb.y = 0;
                numb.z = 1;

                rotat3Dpro(numb, pro2d.XZ(), pro2d.YZ());

                if(s == 0)
                    pro2d = Setelem.getepro(iprsptr.ep2());
                else
                    pro2d = Setelem.getepro(iprsptr.ep1());

                if(pro2d != null)
                {
                    rotat3Dpro(numb, -pro2d.XZ(), -pro2d.YZ());

                    double dbs;
                    // mt is a 2D rotation by dbs, built from the x and y of numb after both
                    // projection rotations. Only x coordinates in the rotated frame are compared
                    // below.
                    dbs = -Math.atan2(numb.x, numb.y);
                    double dbsSin = Math.sin(dbs);
                    double dbsCos = Math.cos(dbs);
                    mt.a[0] = dbsCos;
                    mt.a[1] = dbsSin;
                    mt.b[0] = -dbsSin;
                    mt.b[1] = dbsCos;
                    switch(pstrud.typg())
                    {
                        // Straight lines always give false, and type 2 keeps true.
                        case 1:
                            flga = false;
                            break;
                        case 2:
                            break;
                        case 3:
                        case 4:
                            for(int i = 0; i < 3; i++) Analitic.fmat(kArray[i], mt, (dugstru.dugstru_(pstrud)).xy()[i]);
                            Analitic.gtd(kTemp1, kArray, pstrud.typg());
                            flga = false;
                            // True when an arc end's x equals neither of the two extremes from
                            // gtd.
                            for(int i = 0; i < 2; i++)
                                if(Analitic.lcmp(kArray[i].x, kTemp1[0].x) != 0 && Analitic.lcmp(kArray[i].x, kTemp1[1].x) != 0)
                                {
                                    flga = true;
                                    break;
                                }
                            break;
                        case 5:
                        case 6:
                        case 9:
                        case 10:
                        case 12:
                            if(pstrud.typg() == 5)
                                pr2D = polstru.polstru_(pstrud);
                            else
                                pr2D = Analitic.getabris(pro2d, (pstrud.ed()));
                            if(pr2D != null)
                            {
                                flga = false;
                                segments:
                                for(int i = 0; i < pr2D.np() - 1; i++)
                                {
                                    for(int k = 0; k < 2; k++)
                                    {
                                        Analitic.fmat(kArray[k], mt, pr2D.t(i + k).xy_());
                                    }
                                    Analitic.fmat(kArray[2], mt, pr2D.t(i).xyt_());
                                    Analitic.gtd(kTemp1, kArray, 4);
                                    for(int k = 0; k < 2; k++)
                                        if(Analitic.lcmp(kArray[k].x, kTemp1[0].x) != 0 && Analitic.lcmp(kArray[k].x, kTemp1[1].x) != 0)
                                        {
                                            flga = true;
                                            break segments;
                                        }
                                    // kTemp2 holds the range of earlier segments. A new extreme
                                    // strictly inside that range, or a new range covering it,
                                    // gives true. Otherwise calcgab widens the range.
                                    if(i != 0)
                                    {
                                        for(int k = 0; k < 2; k++)
                                            if(Analitic.lcmp(kTemp1[k].x, kTemp2[0].x) > 0 && Analitic.lcmp(kTemp1[k].x, kTemp2[1].x) < 0)
                                            {
                                                flga = true;
                                                break segments;
                                            }

                                        if(Analitic.lcmp(kTemp1[0].x, kTemp2[0].x) <= 0 && Analitic.lcmp(kTemp1[1].x, kTemp2[1].x) >= 0)
                                        {
                                            flga = true;
                                            break segments;
                                        }

                                        Analitic.calcgab(kTemp2, kTemp1);
                                    }
                                    else
                                        Getparam.memcpy(kTemp2, kTemp1);
                                }
                            }
                            break;
                        default:
                            // This exit returns before the ired call below.
                            return false;
                    }
                }
            }
        }
        // save holds qio.bgrf.a from entry and is passed back to ired here.
        if(Setelem.chkgrf(pr2D)) polstru.free(pr2D);
        qio.codired = 349;
        qio.ired(qio.ltr, save, qio.bgrf);
        return flga;
    }
}
