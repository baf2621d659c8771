package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Analitic {

    /**
     * Returns a closed polygon that approximates the ellipse given by centre point 2, axis end
     * point 0 and point 1 on the curve. Returns null when no ellipse fits or no outline can be
     * built. setellips frees the result after storing it.
     */
    public static polstru exellips(arcstru xarcst, darstru dxst){
        KOORD pt = new KOORD();
        KOORD r1 = new KOORD();
        KOORD r2 = new KOORD();
        KOORD prev = new KOORD();
        matstru Matr = new matstru();
        // Working copies, so the transforms below leave the caller's buffers unchanged.
        arcstru arcst = new arcstru(Getparam.zero(ByteBuffer.allocate(74)), 0);
        darstru parst;

        // One of xarcst and dxst must be non-null, and xarcst wins when both are given. From dxst
        // only the first 14 bytes, type 9 and the three points with their pi go into arcst. parst
        // keeps the whole record, and its five points are transformed too.
        if (xarcst != null) {
            Getparam.memcpy(arcst.b, xarcst.b, xarcst.m, xarcst.len());
            parst = null;
        } else {
            parst = new darstru(Getparam.zero(ByteBuffer.allocate(114)), 0);
            Getparam.memcpy(parst.b, dxst.b, dxst.m, dxst.len());
            Getparam.memcpy(arcst.b, dxst.b, dxst.m, 14);
            arcst.typg(9);
            for (int i = 0; i < 3; i++) {
                arcst.pi(i, dxst.pi(i));
                arcst.xy(i).x(dxst.xy(i).x());
                arcst.xy(i).y(dxst.xy(i).y());
            }
        }

        // move the centre (point 2) to the origin and turn point 0 onto the X axis
        double fi = -Math.atan2(arcst.xy(0).y() - arcst.xy(2).y(), arcst.xy(0).x() - arcst.xy(2).x());
        double cosFi = Math.cos(fi);
        double sinFi = Math.sin(fi);
        double dx = -arcst.xy(2).x();
        double dy = -arcst.xy(2).y();
        Matr.inv = false;
        Matr.a[0] = cosFi;
        Matr.a[1] = sinFi;
        Matr.b[0] = -sinFi;
        Matr.b[1] = cosFi;
        // The offset is (dx, dy) turned by fi, so the centre lands on the origin and point 0 at
        // (a, 0).
        Matr.c[0] = dx * cosFi - dy * sinFi;
        Matr.c[1] = sinFi * dx + dy * cosFi;
        for (int i = 0; i < 3; i++) {
            fmat(arcst.xy(i), Matr, arcst.xy(i));
        }
        if (parst != null) {
            for (int i = 0; i < 5; i++) {
                fmat(parst.xy(i), Matr, parst.xy(i));
            }
        }

        double a = fabs(arcst.xy(0).x());
        double f = arcst.xy(1).x();
        double aSq = a * a;
        // cSq is 1 - x²/a² for point 1 on x²/a² + y²/b² = 1, so b = |y|/sqrt(cSq). For a = 4 and
        // point 1 at (2, 3): cSq = 0.75, c ≈ 0.866, b ≈ 3.46.
        double cSq = 1.0 - f * f / aSq;
        double c = Math.sqrt(fabs(cSq));
        // A zero c means point 1 lies on x = ±a, and a negative cSq means |x| > a. No ellipse fits
        // in either case, so null is returned.
        if (dcmp(c, 0.0) == 0) {
            return null;
        }
        if (cSq < 0.0) {
            return null;
        }
        double b = fabs(arcst.xy(1).y() / c);

        polstru polst = polstru.malloc(56);
        // abris together with ed lets setellips find and delete this outline later.
        polst.abris(true);
        polst.typg(5);
        polst.typl(arcst.typl());
        polst.frag(arcst.frag());
        polst.inbox(arcst.inbox());
        polst.kont(arcst.kont());
        polst.level(arcst.level());
        polst.ekrn(arcst.ekrn());
        polst.brus(arcst.brus());
        polst.mark(arcst.mark());
        polst.ed(arcst.ed());

        double alfa = Math.atan2(arcst.xy(1).y(), arcst.xy(1).x());
        short np = 0;
        boolean simple = false;   // only the four-point outline is built
        boolean pred = false;
        double bb = 0.0;
        double koef;
        // alfa is zero when point 1 is on the positive X axis; then b is zero and so is koef. A
        // very flat ellipse also gets only four points.
        if (cequ(alfa, 0.0) || (koef = Math.min(a, b) / Math.max(a, b)) < 0.01) {  //макс. и мин. полоуси
            np = 0;
            simple = true;
        } else {
            if (koef > 0.2) {
                // Для малого и умеренного смещения
                bb = b * b;
                double fd = Math.sqrt(fabs(aSq - bb));
                if (aSq > bb) {
                    r1.x = fd;
                    r1.y = 0.0;
                    r2.x = -fd;
                    r2.y = 0.0;
                } else {
                    r1.x = 0.0;
                    r1.y = fd;
                    r2.x = 0.0;
                    r2.y = -fd;
                }
                double nextAng = 1.576614090968211;
                double px = 0.0;
                double ang = 1.5707963267948966;
                np = 0;
                boolean started = false;
                boolean closed = false;
                while (true) {
                    if (crncmp(ang, 0.0) != 0) {
                        polst.t(np).xy().x(px);
                        polst.t(np).xy().y(b);
                        if (crncmp(alfa, ang) == 0) {
                            polst.t(np).et(arcst.pi(1));
                        }
                    } else {
                        polst.t(np).et(arcst.pi(0));
                        polst.t(np).xy().x(arcst.xy(0).x());
                        polst.t(np).xy().y(arcst.xy(0).y());
                    }
                    np++;
                    // Point 1 becomes a vertex of its own when its angle falls strictly between
                    // this vertex and the next.
                    if (crncmp(alfa, ang) > 0 && crncmp(alfa, nextAng) < 0) {
                        polst.t(np).et(arcst.pi(1));
                        polst.t(np).xy().x(arcst.xy(1).x());
                        polst.t(np).xy().y(arcst.xy(1).y());
                        np++;
                    }
                    double cand;
                    if (started) {
                        // Crossing from negative angles to zero snaps the angle to exactly 0, so
                        // the vertex copied from point 0 is always emitted.
                        if (crncmp(ang, 0.0) < 0 && crncmp(nextAng, 0.0) >= 0) {
                            nextAng = 0.0;
                        }
                        if (crncmp(nextAng, 1.5707963267948966) == 0) {
                            closed = true;
                            break;
                        }
                        // Angles run from pi/2 up to pi, wrap to -pi and continue to pi/2, where
                        // the loop closes.
                        if (crncmp(nextAng, 3.141592653589793) == 0) {
                            nextAng = -3.141592653589793;
                        }
                        prev.x = pt.x;
                        prev.y = pt.y;
                        double k = 1.0;
                        // k grows until the chord from the previous vertex is at least a third of
                        // the shorter distance to a focus. Vertices therefore crowd where the
                        // curve bends near the foci and thin out elsewhere.
                        while (true) {
                            cand = nextAng + k * 0.015707963267948967;
                            // tan is infinite at ±pi/2, so the bottom point is set directly and
                            // the top one keeps the previous pt.
                            if (crncmp(cand, -1.5707963267948966) == 0) {
                                pt.x = 0.0;
                                pt.y = -Math.sqrt(bb);
                            } else if (crncmp(cand, 1.5707963267948966) != 0) {
                                double tg = Math.sin(cand) / Math.cos(cand);
                                // This is the point on the ellipse at polar angle cand: x =
                                // 1/sqrt(1/a² + tan²/b²) and y = x·tan, with x negated past pi/2.
                                // For a = 4, b = 3 at 45°, x = y = 2.4.
                                pt.x = 1.0 / Math.sqrt(1.0 / aSq + tg * tg / bb);
                                if (fabs(cand) > 1.5707963267948966) {
                                    pt.x = -pt.x;
                                }
                                pt.y = tg * pt.x;
                                if (crncmp(cand, 0.0) != 0 && crncmp(cand, 3.141592653589793) != 0) {
                                    double rad1 = radius(pt, r1);
                                    double rad2 = radius(pt, r2);
                                    double radPrev = radius(pt, prev);
                                    k += 1.0;
                                    // the step is too short compared with the focal distances
                                    if (crncmp(radPrev * 3.0, Math.min(rad1, rad2)) < 0) {
                                        continue;
                                    }
                                }
                            }
                            ang = nextAng;
                            break;
                        }
                    } else {
                        pt.x = px;
                        pt.y = b;
                        started = true;
                        cand = ang + 0.015707963267948967;
                        ang = nextAng;
                    }
                    if (crncmp(ang, -1.5707963267948966) == 0) {
                        b = -Math.sqrt(bb);
                        px = 0.0;
                    } else {
                        double tg = Math.sin(ang) / Math.cos(ang);
                        px = 1.0 / Math.sqrt(1.0 / aSq + tg * tg / bb);
                        if (fabs(ang) > 1.5707963267948966) {
                            px = -px;
                        }
                        b = tg * px;
                    }
                    // An outline not closed within this many vertices is freed and null is
                    // returned.
                    if (np > 54) {
                        break;
                    }
                    if (crncmp(ang, 1.5707963267948966) == 0) {
                        closed = true;
                        break;
                    }
                    nextAng = cand;
                }
                if (!closed) {
                    polstru.free(polst);
                    return null;
                }
                // from here on a holds the square of the semi-axis
                a = aSq;
                pred = true;
            } else {
                //Для большого смещения
                double major;
                boolean swapped;
                // With the minor axis along X, point 0 moves onto the Y axis and point 1 turns by
                // 90°. fi grows by pi/2 so the final back-turn still matches.
                if (a < b) {
                    arcst.xy(0).y(arcst.xy(0).x());
                    arcst.xy(0).x(0.0);
                    Matr.a[0] = 0.0;
                    Matr.a[1] = 1.0;
                    Matr.b[0] = -1.0;
                    Matr.b[1] = 0.0;
                    Matr.c[0] = 0.0;
                    Matr.c[1] = 0.0;
                    fmat(arcst.xy(1), Matr, arcst.xy(1));
                    fi += 1.5707963267948966;
                    major = b;
                    swapped = true;
                } else {
                    major = a;
                    swapped = false;
                    a = b;
                }
                // An arc of radius half around r1 must join a larger arc around a point pt on the
                // Y axis that passes through point 1. ang is searched until the two distances
                // match.
                double half = a * 0.5;
                r1.x = half - major;
                r1.y = 0.0;
                r2.x = arcst.xy(1).x();
                r2.y = arcst.xy(1).y();
                r2.x = -fabs(r2.x);
                double limAng = fabs(Math.atan2(r2.y - r1.y, r2.x - r1.x));
                pt.x = 0.0;
                double ang = 2.356194490192345;
                bb = a;
                double distB = 1.0;
                double stepAng = 0.017453292519943295;
                double distA = 0.0;
                boolean built = false;
                search:
                while (true) {
                    if (dcmp(distA, distB) == 0) {
                        // On a match, r1 moves half along ang onto the junction of the two arcs.
                        r1.x += Math.cos(ang) * half;
                        r1.y += half * Math.sin(ang);
                        double px = 0.0;
                        np = 0;
                        boolean advance = true;
                        long et = 0L;
                        double dist = 0.0;
                        for (int k = 0; k < 10; k++) {
                            switch (k) {
                                case 0: {
                                    pt.y = -fabs(pt.y);
                                    r2.y = fabs(r2.y);
                                    double ang0 = Math.atan2(r2.y - pt.y, r2.x - pt.x) - 0.005817764173314432;
                                    double rad = radius(pt, r2);
                                    px = pt.x + Math.cos(ang0) * rad;
                                    b = pt.y + rad * Math.sin(ang0);
                                    prev.x = px;
                                    prev.y = b;
                                    dist = radius(prev, r2);
                                    // In the swapped case the search stops, and null is returned,
                                    // once point 1 is no farther from point 0 than this vertex is
                                    // from r2.
                                    if (swapped && dcmp(radius(arcst.xy(0), arcst.xy(1)), dist) <= 0) {
                                        break search;
                                    }
                                    et = 0L;
                                    break;
                                }
                                case 1:
                                    px = r2.x;
                                    b = fabs(r2.y);
                                    et = 0L;
                                    break;
                                case 2:
                                    px = -fabs(r1.x);
                                    b = fabs(r1.y);
                                    et = 0L;
                                    break;
                                case 3:
                                    b = -b;
                                    break;
                                case 4:
                                    px = r2.x;
                                    b = -fabs(r2.y);
                                    break;
                                case 5:
                                    px = fabs(r2.x);
                                    // When r2 lies on the Y axis this vertex equals the previous
                                    // one. Stepping np back overwrites that vertex instead of
                                    // duplicating it.
                                    if (dcmp(px, 0.0) == 0) {
                                        np--;
                                    }
                                    et = 0L;
                                    break;
                                case 6:
                                    px = fabs(r1.x);
                                    b = -fabs(r1.y);
                                    et = 0L;
                                    break;
                                case 7:
                                    if (!swapped) {
                                        px = arcst.xy(0).x();
                                        b = arcst.xy(0).y();
                                        et = arcst.pi(0);
                                        break;
                                    }
                                    px = fabs(r1.x);
                                    b = fabs(r1.y);
                                    et = 0L;
                                    break;
                                case 8:
                                    if (!swapped) {
                                        px = fabs(r1.x);
                                        b = fabs(r1.y);
                                        et = 0L;
                                        break;
                                    }
                                    px = fabs(r2.x);
                                    b = fabs(r2.y);
                                    et = 0L;
                                    break;
                                case 9: {
                                    if (!swapped) {
                                        px = r1.x = fabs(r2.x);
                                        b = fabs(r2.y);
                                        r1.y = b;
                                        // If this vertex comes within dist of vertex 1, np is not
                                        // advanced and the closing vertex written later replaces
                                        // it.
                                        if (dcmp(radius(polst.t(1).xy(), r1), dist) <= 0) {
                                            advance = false;
                                        }
                                        et = 0L;
                                        break;
                                    }
                                    double py = pt.y;
                                    if (arcst.xy(0).y() < 0.0) {
                                        py = -py;
                                    }
                                    double ang9 = Math.atan2(arcst.xy(0).y() - py, arcst.xy(0).x());
                                    px = Math.cos(ang9) * distB;
                                    b = py + Math.sin(ang9) * distB;
                                    et = arcst.pi(0);
                                    break;
                                }
                                default:
                                    break;
                            }
                            // Any vertex that lands exactly on point 1 takes point 1's et.
                            if (dcmp(px, arcst.xy(1).x()) == 0 && dcmp(b, arcst.xy(1).y()) == 0) {
                                et = arcst.pi(1);
                            }
                            polst.t(np).xy().x(px);
                            polst.t(np).xy().y(b);
                            polst.t(np).et(et);
                            if (advance) {
                                np++;
                            }
                        }
                        built = true;
                        break;
                    }
                    ang = fabs(ang) + stepAng;
                    // At pi/2 or below no junction exists, and the four-point outline with a =
                    // major is used.
                    if (dcmp(ang, 1.5707963267948966) <= 0) {
                        a = major;
                        np = 0;
                        simple = true;
                        break;
                    }
                    if (arcst.xy(1).y() < 0.0) {
                        ang = -ang;
                    }
                    // Reaching limAng ends the search with built still false, so null is returned.
                    if (crncmp(limAng, fabs(ang)) >= 0) {
                        break;
                    }
                    double tg = Math.sin(ang) / Math.cos(ang);
                    pt.y = r1.y - tg * r1.x;
                    distA = radius(pt, r1) + half;
                    distB = radius(pt, arcst.xy(1));
                    // halve the step and turn back when the search overshoots
                    if (dcmp(distA, distB) > 0) {
                        // An overshoot halves the step and reverses it. An undershoot makes the
                        // step positive again, halving it first if it was negative, so the search
                        // closes in on distA == distB.
                        stepAng = stepAng > 0.0 ? -fabs(stepAng) * 0.5 : -fabs(stepAng);
                    }
                    if (dcmp(distA, distB) < 0) {
                        if (stepAng < 0.0) {
                            stepAng = fabs(stepAng) * 0.5;
                        }
                        stepAng = fabs(stepAng);
                    }
                }
                if (!simple) {
                    if (!built) {
                        polstru.free(polst);
                        return null;
                    }
                    a = major;
                }
            }

            if (!simple) {
                // замыкающая вершина
                polst.t(np).et(polst.t(0).et());
                polst.t(np).xy().x(polst.t(0).xy().x());
                polst.t(np).xy().y(polst.t(0).xy().y());
                if (pred) {
                    if (polst.np() > 2) {
                        KOORD[] koords = new KOORD[3];
                        KOORD_(koords);
                        KOORD center = new KOORD();
                        koords[0].x = polst.t(0).xy().x();
                        koords[0].y = polst.t(0).xy().y();
                        koords[1].x = polst.t(2).xy().x();
                        koords[1].y = polst.t(2).xy().y();
                        koords[2].x = polst.t(1).xy().x();
                        koords[2].y = polst.t(1).xy().y();
                        // xyt of vertex 0 lies between vertices 0 and 1. It is on the circle
                        // through vertices 0, 2 and 1 when cd is non-zero, otherwise at the chord
                        // midpoint.
                        if (cd(koords, center) != 0) {
                            double mx = (polst.t(0).xy().x() + polst.t(1).xy().x()) * 0.5;
                            fi = Math.atan2((polst.t(0).xy().y() + polst.t(1).xy().y()) * 0.5 - center.y,
                                    mx - center.x);
                            double rad = radius(koords[0], center);
                            polst.t(0).xyt().x(center.x + Math.cos(fi) * rad);
                            polst.t(0).xyt().y(center.y + rad * Math.sin(fi));
                        } else {
                            polst.t(0).xyt().x((polst.t(0).xy().x() + polst.t(1).xy().x()) * 0.5);
                            polst.t(0).xyt().y((polst.t(0).xy().y() + polst.t(1).xy().y()) * 0.5);
                        }
                    } else {
                        // Otherwise xyt is the ellipse point at the mean polar angle of vertices 0
                        // and 1, using the squared a and bb.
                        double mid = (Math.atan2(polst.t(0).xy().y(), polst.t(0).xy().x())
                                + Math.atan2(polst.t(1).xy().y(), polst.t(1).xy().x())) * 0.5;
                        double tg = Math.sin(mid) / Math.cos(mid);
                        double tx = 1.0 / Math.sqrt(1.0 / a + tg * tg / bb);
                        if (fabs(mid) > 1.5707963267948966) {
                            tx = -tx;
                        }
                        double ty = tg * tx;
                        polst.t(0).xyt().x(tx);
                        polst.t(0).xyt().y(ty);
                    }
                    polst.pred(true);
                }
                // The count is stored first because partellips reads the outline and returns the
                // new last index.
                if (parst != null && (pred || dcmp(parst.xy(3).x(), parst.xy(4).x()) != 0
                        || dcmp(parst.xy(3).y(), parst.xy(4).y()) != 0)) {
                    polst.np(np);
                    np = (short) partellips(parst, polst, Math.max(a, bb));
                }
            }
        }

        if (simple) {
            polst.t(0).et(arcst.pi(0));
            polst.t(0).xy().x(arcst.xy(0).x());
            polst.t(0).xy().y(arcst.xy(0).y());
            int l;
            // Vertex 1 is whichever of points 1 and 2 is closer to point 0 in X, and 2 / l picks
            // the other (1 gives 2, 2 gives 1). Vertex 3 lies opposite point 0 at distance a.
            if (fabs(arcst.xy(1).x() - arcst.xy(0).x()) < fabs(arcst.xy(2).x() - arcst.xy(0).x())) {
                l = 1;
            } else {
                l = 2;
            }
            polst.t(1).et(arcst.pi(l));
            polst.t(1).xy().x(arcst.xy(l).x());
            polst.t(1).xy().y(arcst.xy(l).y());
            int other = 2 / l;
            polst.t(2).et(arcst.pi(other));
            polst.t(2).xy().x(arcst.xy(other).x());
            polst.t(2).xy().y(arcst.xy(other).y());
            double opp = Math.atan2(arcst.xy(0).y(), arcst.xy(0).x()) + 3.141592653589793;
            polst.t(3).xy().x(Math.cos(opp) * a);
            polst.t(3).xy().y(a * Math.sin(opp));
            np = 3;
        }

        short count = (short) (np + 1);
        polst.np(count);
        polst.len(polstru.lenpol(count));

        // turn and move the outline back
        double back = -fi;
        double cosBack = Math.cos(back);
        double sinBack = Math.sin(back);
        Matr.a[0] = cosBack;
        Matr.a[1] = sinBack;
        Matr.b[0] = -sinBack;
        Matr.b[1] = cosBack;
        // The inverse turns first and then shifts, so the offset is the plain (-dx, -dy).
        Matr.c[0] = -dx;
        Matr.c[1] = -dy;
        for (int i = 0; i < count; i++) {
            fmat(polst.t(i).xy(), Matr, polst.t(i).xy());
        }
        if (polst.pred()) {
            fmat(polst.t(0).xyt(), Matr, polst.t(0).xyt());
        }
        buildpol(polst.t(0), count, polst.pred(), true);
        polst.frac(true);
        return polst;
    }

    /**
     * Builds and stores the outline for the element at pd. Returns the setelem result, or 0 when
     * pd is 0, reading fails, no source element is found or no outline is built.
     */
    public static long setellips(prostru xst, long pd, boolean truea)
    {
        long p = 0L;
        if (pd == 0L) {
            return 0L;
        }
        qio.codired = 1;
        int offset = qio.ired(qio.ltr, pd, qio.bgrf);
        if (qio.ie != 0) {
            return 0L;
        }
        long pos = offset;
        linstru lin = new linstru(qio.bgrf.b, pos);
        if (truea) {
            long ed = lin.ed();
            // remove the outlines already built for this element
            while (true) {
                linstru _lin = null;
                boolean deleted = false;
                while ((_lin = Setelem.getnextelem(qio.ltr, xst.agrf(), _lin, qio.bgrf)) != null) {
                    if (_lin.abris() && _lin.ed() == ed) {
                        Setelem.delelem(qio.ltr, xst, qio.bgrf.a + pos, qio.bgrf);
                        deleted = true;
                        break;
                    }
                }
                if (!deleted) {
                    break;
                }
            }
            lin = null;
            do {
                lin = Setelem.getnextelem(qio.ltr, xst.agrf(), lin, qio.bgrf);
            } while (lin != null && (lin.typg() != 10 && lin.typg() != 9 || lin.ed() != ed));
            if (lin == null) {
                return 0L;
            }
        }
        // lin must be of type 10 or 9 here, otherwise both arguments are null.
        polstru _pol = exellips(lin.typg() == 10 ? arcstru.arcstru_(lin) : null,
                lin.typg() == 9 ? darstru.darstru_(lin) : null);
        if (_pol != null) {
            p = Setelem.setelem(qio.ltr, xst, _pol, qio.bgrf);
            polstru.free(_pol);
        }
        return p;
    }

}
