package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Newproec {
    /**
     * These statics carry the graph attributes from contour 0 to the later contours of the same
     * call, and they keep their values between calls. When a graph id passed in is reused at
     * contour 0, no new values are assigned and the ones left by an earlier call are written.
     */
    static int epi_typl = 0;
    static int epi_level = 0;
    static int epi_evol = 0;
    static int epi_frag = 0;
    static int epi_layer = 0;
    static boolean epi_kont = false;
    static boolean epi_brus = false;

    /**
     * Builds the 3D polyline for an arc given as start, end and centre, and stores it as up to
     * five graph contours. Sample points are projected by sintezte, or by xytsec when section is
     * set. kind 1 samples the chord instead of the arc. Bits 1 and 2 of endMask tie the start and
     * end to step points. The result is the contour count, or 0 on failure or when nothing is
     * built. grfId receives the graph id used, 0 on failure.
     */
    static int buildpol3D(aff3Dstru aff3D, iprstru ipr, int kind, KOORD[] arc, long ownerEd, long[] stepAddrs,
            int stepCount, linstru line, int variant, long_ grfId, int tzmMode, int endMask, boolean noMarks,
            int flip, int stepIndex, boolean section, float[] onlyParams) {
        int_ pos = new int_();
        int_ count = new int_();
        double_ angStart = new double_();
        double_ angSweep = new double_();
        double[] limits = new double[6];
        double[] tangents = new double[2];
        long[] pins = new long[2];
        long[] stepIds = new long[2];
        long[] extIds = {0L, 0L};
        KOORD apex = new KOORD();
        KOORD[] tri = Analitic.KOORD_(3);
        KOORD[] ends = Analitic.KOORD_(2);
        KOORD[] polEnds = Analitic.KOORD_(2);
        KOORD[] stepPts = Analitic.KOORD_(2);
        KOOR3D[] stepXyz = Analitic.KOOR3D_(2);
        PUNCT[] puncts = Analitic.PUNCT_(560);
        mbpstru mbp = new mbpstru(Getparam.zero(ByteBuffer.allocate(44)), 0L);
        sxystru[] contours = new sxystru[6];
        Braromex.stepbug = 2300;
        // Outside sections, any kind except 1 is skipped when testanotelem reports the line.
        if (!section && kind != 1 && testanotelem(ipr, line, variant)) {
            return 0;
        }
        // Sections have no line, so the stored second owner id is 0.
        long lineEd = !section ? line.ed() : 0L;
        mbp.et(0L);
        long parAddr = qio.bpar.a;
        long grfAddr = qio.bgrf.a;
        prostru pro = Setelem.getpro(aff3D.ap3D);
        tKOOR3D[] curves;
        int nContours;
        long grfEd;
        int built;
        if (pro != null) {
            long apar = pro.apar();
            pprstru ppr = null;
            // Finds the first parameter element of type 1. Its box seeds the bounds grown below.
            // Without one the bounds start at zero and so always include the origin.
            do {
                ppr = Setelem.getnextelem(qio.ltr, pro.apar(), ppr, qio.bpar);
            } while (ppr != null && ppr.typ() != 1);
            double minZ = 0.0;
            double maxX = 0.0;
            double minX = 0.0;
            double maxZ = 0.0;
            double maxY = 0.0;
            double minY = 0.0;
            if (ppr != null) {
                minX = ppr.gab(0).x();
                maxX = ppr.gab(1).x();
                minY = ppr.gab(0).y();
                maxY = ppr.gab(1).y();
                minZ = ppr.gab(0).z();
                maxZ = ppr.gab(1).z();
            }
            qio.codired = 350;
            qio.ired(qio.ltr, parAddr, qio.bpar);
            sepstru sep = new sepstru(ipr.b, ipr.m);
            sxystru firstSxy = Newmbp.creatsxy();
            // A nonzero id passed in is reused for the graph instead of allocating a new one.
            int hasGrfId = grfId != null && grfId.ax != 0L ? 1 : 0;
            // arc[0] start, arc[1] end, arc[2] centre
            double radius = Analitic.radius(arc[1], arc[2]);
            double angle0 = Math.atan2(arc[0].y - arc[2].y, arc[0].x - arc[2].x);
            double angle1 = Math.atan2(arc[1].y - arc[2].y, arc[1].x - arc[2].x);
            // The arc is always walked in the negative angle direction, so sweep lies in [-2π, 0).
            // Example: angle0 = 0, angle1 = π/2 gives diff = π/2 and sweep = π/2 - 2π = -4.712.
            // angle0 = π/2, angle1 = 0 gives sweep = -π/2.
            double sweep;
            // Equal start and end angles are taken as a full circle, -2π, not as an empty arc.
            if (Analitic.dcmp(angle0, angle1) == 0) {
                sweep = -6.283185307179586;
            } else {
                double diff = angle1 - angle0;
                sweep = diff > 0.0 ? diff - 6.283185307179586 : diff;
            }
            mbp.x(arc[2].x);
            mbp.y(arc[2].y);
            sxystru centerSxy = Newmbp.addsxy(firstSxy, 0L, mbp, true);
            finish: {
                noCurves: {
                    singleFail: {
                        earlyFail: {
                            sxystru work;
                            if (kind != 1) {
                                qio.codired = 351;
                                qio.ired(qio.ltr, parAddr, qio.bpar);
                                KOOR3D[] mid3D;
                                if (!section) {
                                    work = centerSxy;
                                    mid3D = sintezte(aff3D.ap3D, ipr, null, centerSxy, kind, arc, line, variant, true,
                                            onlyParams);
                                } else {
                                    work = centerSxy;
                                    mid3D = xytsec(sep, work);
                                    if (mid3D == null) {
                                        break earlyFail;
                                    }
                                }
                                // If the centre has no 3D point, the chord midpoint is tried
                                // before giving up.
                                if (mid3D == null) {
                                    work.mxy[0].xy.x = (arc[0].x + arc[1].x) * 0.5;
                                    work.mxy[0].xy.y = (arc[0].y + arc[1].y) * 0.5;
                                    mid3D = sintezte(aff3D.ap3D, ipr, null, work, kind, arc, line, variant, true,
                                            onlyParams);
                                    if (mid3D == null) {
                                        break earlyFail;
                                    }
                                }
                                // The projected reference point, the apex, is what the turn search
                                // measures distances from.
                                transform3D(puncts[0].xy, aff3D, mid3D[0]);
                                KOOR3D.free(mid3D);
                                apex.x = puncts[0].xy.x;
                                apex.y = puncts[0].xy.y;
                            } else {
                                work = centerSxy;
                            }
                            // A zero pin means the end is not tied to a step.
                            pins[0] = 0L;
                            pins[1] = 0L;
                            if (endMask != 0) {
                                // read the step points the curve ends are tied to
                                for (int end = 0; end < 2; end++) {
                                    // kind 2 reads the same step for both ends. Other kinds read
                                    // the first and the last step.
                                    int stepNo;
                                    if (kind == 2) {
                                        stepNo = stepIndex;
                                    } else if (end == 0) {
                                        stepNo = 0;
                                    } else {
                                        stepNo = stepCount - 1;
                                    }
                                    linstru stepLine = Setelem.elem(qio.ltr, stepAddrs[stepNo], qio.bpar);
                                    stpstru stp = new stpstru(stepLine.b, stepLine.m);
                                    // stepIndex must be 0 or 1 whenever endMask is set, because
                                    // slot indexes the two-entry stepIds and stepXyz arrays.
                                    // Example: stepIndex 1 stores end 0 in slot 1 and end 1 in
                                    // slot 0.
                                    int slot = stepIndex ^ end;
                                    stepIds[slot] = stp.en();
                                    stepXyz[slot].x = stp.xyz().x();
                                    stepXyz[slot].y = stp.xyz().y();
                                    stepXyz[slot].z = stp.xyz().z();
                                }
                                for (int end = 0; end < 2; end++) {
                                    // Bit 1 of endMask ties the start, bit 2 the end. Only tied
                                    // ends get a pin and a projected step point.
                                    if (end == 0 && (endMask & 1) != 0 || end != 0 && (endMask & 2) != 0) {
                                        pins[end] = stepIds[end];
                                        transform3D(stepPts[end], aff3D, stepXyz[end]);
                                    }
                                }
                            }
                            int hasMid;
                            int swapped;
                            double density;
                            double midAng;
                            KOOR3D[] res;
                            if (kind != 1) {
                                // search along the arc for the angles where the distance to the apex turns
                                work.nel = 1;
                                int trend = 0;
                                res = null;
                                int pass = 0;
                                midAng = 0.0;
                                double prevDist = 0.0;
                                double dist = 0.0;
                                double firstDist = 0.0;
                                // Up to three passes search along the arc for angles where the
                                // distance from the projected point to the apex turns. Pass 0 and
                                // pass 1 use opposite comparisons, so each homes in on a turn of
                                // the other kind. Pass 2 resumes one degree beyond the angle pass
                                // 1 ended on. The angle found by each pass goes into limits[pass].
                                passes: while (pass < 3) {
                                    double step = 0.017453292519943295;
                                    if (pass != 2) {
                                        work.mxy[0].xy.x = arc[0].x;
                                        work.mxy[0].xy.y = arc[0].y;
                                        midAng = 0.0;
                                    } else {
                                        // Pass 2 starts one degree beyond where pass 1 stopped.
                                        midAng -= 0.017453292519943295;
                                        KOORD xy = work.mxy[0].xy;
                                        double cx = arc[2].x;
                                        double phi = midAng + angle0;
                                        xy.x = cx + Math.cos(phi) * radius;
                                        work.mxy[0].xy.y = arc[2].y + Math.sin(phi) * radius;
                                    }
                                    int iter = 0;
                                    while (true) {
                                        qio.codired = 353;
                                        qio.ired(qio.ltr, parAddr, qio.bpar);
                                        if (!section) {
                                            res = sintezte(aff3D.ap3D, ipr, null, work, kind, arc, line, variant,
                                                    false, onlyParams);
                                        } else {
                                            res = xytsec(sep, work);
                                        }
                                        int found;
                                        measure: {
                                            if (res != null) {
                                                transform3D(puncts[0].xy, aff3D, res[0]);
                                                KOOR3D.free(res);
                                                dist = Analitic.radius(puncts[0].xy, apex);
                                                // The pass counts as converged only after at least
                                                // three samples and once two successive distances
                                                // compare equal under fcmp.
                                                if (iter > 2) {
                                                    if (Analitic.fcmp(dist, prevDist) == 0) {
                                                        res = null;
                                                        found = 1;
                                                        break measure;
                                                    }
                                                    // Once the distance moves the wrong way for this
                                                    // pass, the step reverses and shrinks to a quarter,
                                                    // which closes in on the turn. Example: 8° becomes
                                                    // -2°, then 0.5°. A step that shrinks to zero ends
                                                    // the pass as not found.
                                                    if (trend == 0) {
                                                        if (pass != 0 && Analitic.dcmp(dist, prevDist) < 0
                                                                || pass == 0 && Analitic.dcmp(dist, prevDist) > 0) {
                                                            step = -step / 4.0;
                                                        }
                                                        if (Analitic.lcmp(Analitic.fabs(step), 0.0) == 0) {
                                                            res = null;
                                                            found = 0;
                                                            break measure;
                                                        }
                                                    } else if (pass != 0 && Analitic.dcmp(dist, prevDist) > 0
                                                            || pass == 0 && Analitic.dcmp(dist, prevDist) < 0) {
                                                        trend = 0;
                                                    }
                                                } else if (iter == 1) {
                                                    // The second sample fixes the trend for this pass.
                                                    // If the distance changed, sampling switches from 1°
                                                    // (0.01745 rad) steps to 8° (0.1396 rad) steps. If
                                                    // the distance is unchanged, it keeps stepping by
                                                    // 1°.
                                                    if (pass != 0) {
                                                        if (!(dist > prevDist)) {
                                                            if (dist < prevDist) {
                                                                trend = 1;
                                                            }
                                                        } else {
                                                            trend = 0;
                                                        }
                                                    } else if (!(dist < prevDist)) {
                                                        if (dist > prevDist) {
                                                            trend = 1;
                                                        }
                                                    } else {
                                                        trend = 0;
                                                    }
                                                    if (dist != prevDist) {
                                                        iter++;
                                                        step = 0.13962634015954636;
                                                    }
                                                } else {
                                                    iter++;
                                                }
                                                // midAng is an offset from angle0, so each point is
                                                // recomputed on the circle at angle0 + midAng.
                                                midAng -= step;
                                                KOORD xy = work.mxy[0].xy;
                                                double cx = arc[2].x;
                                                double phi = midAng + angle0;
                                                xy.x = cx + Math.cos(phi) * radius;
                                                work.mxy[0].xy.y = arc[2].y + Math.sin(phi) * radius;
                                                // While the new angle is still inside the arc, the
                                                // inner loop projects and measures again. Leaving
                                                // the arc ends the pass as not found.
                                                if (Analitic.dcmp(midAng, sweep) > 0) {
                                                    prevDist = dist;
                                                    dist = prevDist;
                                                    continue;
                                                }
                                                prevDist = dist;
                                                res = null;
                                                found = 0;
                                            } else {
                                                // A point with no 3D correspondence also ends the
                                                // pass as not found.
                                                found = 0;
                                            }
                                        }
                                        // firstDist keeps the converged distance of pass 0, or -1
                                        // when pass 0 found nothing. The -1 switches density to
                                        // its default below.
                                        if (pass == 0) {
                                            if (found != 0) {
                                                firstDist = dist;
                                            } else {
                                                firstDist = -1.0;
                                            }
                                        }
                                        if (found != 0) {
                                            limits[pass] = midAng;
                                        } else {
                                            limits[pass] = 1.0;
                                        }
                                        // If pass 1 finds nothing, pass 2 is skipped and limits[2]
                                        // keeps its initial 0.0.
                                        if (found == 0 && pass == 1) {
                                            break;
                                        }
                                        pass++;
                                        continue passes;
                                    }
                                    break;
                                }
                                // A limits[1] of 0 or below means pass 1 found a turn, and midAng
                                // takes its angle.
                                double midLimit = limits[1];
                                if (midLimit > 0.0) {
                                    hasMid = 0;
                                } else {
                                    midAng = midLimit;
                                    hasMid = 1;
                                }
                                int parts;
                                // The density scales fine stepping near the turn by the ratio of
                                // the last measured distance to the pass-0 distance. Example: dist
                                // 20 and firstDist 4 give 160 / 40 = 4 parts. dist 1 gives 8 / 40
                                // = 0, which becomes 4.
                                if (firstDist > 0.0 && hasMid != 0) {
                                    parts = (int) (dist * 8.0 / (firstDist * 10.0));
                                } else {
                                    parts = 8;
                                }
                                density = parts == 0 ? 4 : parts;
                                // Passes that did not find an angle fall back to the arc end.
                                if (limits[0] > 0.0) {
                                    limits[0] = sweep;
                                }
                                if (midLimit > 0.0) {
                                    limits[1] = sweep;
                                }
                                if (limits[2] > 0.0) {
                                    limits[2] = sweep;
                                }
                                double lim0 = limits[0];
                                double lim1 = limits[1];
                                // limits[0] must be the later of the first two stops (the less
                                // negative one), because the walk runs toward negative angles.
                                // swapped records whether they had to be exchanged.
                                if (lim0 < lim1) {
                                    limits[0] = lim1;
                                    limits[1] = lim0;
                                    swapped = 1;
                                } else {
                                    swapped = 0;
                                }
                                // The third and fourth stops are placed half a turn beyond one of
                                // the first two. Example: limits[0] = -0.4 gives -0.4 - π = -3.54.
                                // With sweep = -3.0 the clamp below raises it to -3.0.
                                if (swapped == 0) {
                                    limits[3] = limits[2];
                                    limits[2] = limits[0] - 3.141592653589793;
                                } else {
                                    limits[3] = limits[1] - 3.141592653589793;
                                }
                                // limits[4] and limits[5] always equal the arc end. This lets
                                // contours 4 and 5 index limits without a found angle.
                                limits[4] = sweep;
                                limits[5] = sweep;
                                for (int k = 0; k < 4; k++) {
                                    if (limits[k] < sweep) {
                                        limits[k] = sweep;
                                    }
                                }
                                sxystru.free(work);
                                // A new one-point list is used for projecting the two end marks.
                                sxystru fresh = Newmbp.creatsxy();
                                if (fresh == null) {
                                    break earlyFail;
                                }
                                work = Newmbp.addsxy(fresh, 0L, mbp, true);
                                int side = 0;
                                while (side < 2) {
                                    // Because + binds tighter than ^, the index is
                                    // (side*2+1)^swapped. With swapped 0 it is 1 and 3, with
                                    // swapped 1 it is 0 and 2. The two projected points become
                                    // ends[0] and ends[1], the positions of the end marks.
                                    double ang = limits[side * 2 + 1 ^ swapped];
                                    KOORD xy = work.mxy[0].xy;
                                    double cx = arc[2].x;
                                    double phi = ang + angle0;
                                    xy.x = cx + Math.cos(phi) * radius;
                                    work.mxy[0].xy.y = arc[2].y + Math.sin(phi) * radius;
                                    qio.codired = 354;
                                    qio.ired(qio.ltr, parAddr, qio.bpar);
                                    KOOR3D[] pt;
                                    if (!section) {
                                        pt = sintezte(aff3D.ap3D, ipr, null, work, kind, arc, line, variant, false,
                                                onlyParams);
                                    } else {
                                        pt = xytsec(sep, work);
                                    }
                                    if (pt == null) {
                                        break earlyFail;
                                    }
                                    transform3D(ends[side], aff3D, pt[0]);
                                    KOOR3D.free(pt);
                                    side++;
                                    res = null;
                                }
                            } else {
                                // kind 1 has no turn search. Points are taken along the chord and
                                // no stop angles are used.
                                res = null;
                                hasMid = 1;
                                swapped = 0;
                                density = 0.0;
                                midAng = 0.0;
                            }
                            sxystru.free(work);
                            int ready;
                            KOOR3D[] xyz;
                            if (kind == 1) {
                                sxystru[0] = null;
                                contours[0] = Newmbp.creatsxy();
                                // Four points at 0, 1/3, 2/3 and 1 of the chord from arc[0] to
                                // arc[1].
                                for (int k = 0; k < 4; k++) {
                                    if (k == 0) {
                                        mbp.x(arc[0].x);
                                        mbp.y(arc[0].y);
                                    } else if (k == 1) {
                                        mbp.x((arc[1].x - arc[0].x) / 3.0 + arc[0].x);
                                        mbp.y((arc[1].y - arc[0].y) / 3.0 + arc[0].y);
                                    } else if (k == 2) {
                                        mbp.x((arc[1].x - arc[0].x) * 2.0 / 3.0 + arc[0].x);
                                        mbp.y((arc[1].y - arc[0].y) * 2.0 / 3.0 + arc[0].y);
                                    } else if (k == 3) {
                                        mbp.x(arc[1].x);
                                        mbp.y(arc[1].y);
                                    }
                                    contours[0] = Newmbp.addsxy(contours[0], 0L, mbp, true);
                                }
                                if (res != null) {
                                    KOOR3D.free(res);
                                }
                                xyz = null;
                                while (true) {
                                    qio.codired = 355;
                                    qio.ired(qio.ltr, parAddr, qio.bpar);
                                    if (!section) {
                                        xyz = sintezte(aff3D.ap3D, ipr, xyz, contours[0], kind, arc, line, variant,
                                                false, onlyParams);
                                    } else {
                                        xyz = xytsec(sep, contours[0]);
                                    }
                                    refineFail: {
                                        if (xyz != null) {
                                            if (endMask != 0) {
                                                int bit;
                                                // b runs over 0 and 1 while bit tests the mask
                                                // values 1 and 2.
                                                for (int b = 0; b < 2; b = bit) {
                                                    bit = b + 1;
                                                    if ((endMask & bit) != 0) {
                                                        // With flip set, the step point for an end goes to
                                                        // the opposite end of the contour.
                                                        xyz[(flip ^ b) == 0 ? 0 : contours[0].nel - 1] = stepXyz[b];
                                                    }
                                                }
                                            }
                                            // add points around a sharp bend and recompute
                                            if (contours[0].nel < 557 && Analitic.elemlen(1, arc) > 10.0
                                                    && contsmoot(xyz, contours[0].nel, pos) > 0.2) {
                                                // Near a sharp bend, a midpoint is inserted on each
                                                // side of the bend point and the contour is
                                                // projected again. This happens only while the
                                                // contour is under 557 points, the arc's elemlen
                                                // exceeds 10, and the gap before the bend is at
                                                // least regau(3.0).
                                                int at = pos.i;
                                                if (!(Analitic.radius(contours[0].mxy[at - 1].xy,
                                                        contours[0].mxy[at].xy) < Gost.regau(3.0))) {
                                                    // After the first insert, at is advanced so that the
                                                    // second midpoint lands between the bend point and
                                                    // its next neighbour.
                                                    for (int side = 0; side < 2; side++) {
                                                        int nb;
                                                        if (side == 0) {
                                                            nb = at - 1;
                                                        } else {
                                                            nb = at + 1;
                                                        }
                                                        mbp.x((contours[0].mxy[nb].xy.x
                                                                + contours[0].mxy[at].xy.x) * 0.5);
                                                        mbp.y((contours[0].mxy[nb].xy.y
                                                                + contours[0].mxy[at].xy.y) * 0.5);
                                                        if ((contours[0] = Newmbp.insxy(contours[0], at + side, 0L,
                                                                mbp, true)) == null) {
                                                            break refineFail;
                                                        }
                                                        at++;
                                                    }
                                                    continue;
                                                }
                                            }
                                            nContours = 1;
                                            ready = 1;
                                            break;
                                        }
                                    }
                                    // A failed projection or insert ends the build with built = 0.
                                    break singleFail;
                                }
                            } else {
                                // split the arc into contours at the turning angles
                                double stepAng = 0.1308996938995747;
                                double switchAng;
                                double fineAng;
                                if (hasMid != 0) {
                                    // With a turn found, the default 7.5° step (0.1309 rad) is
                                    // refitted so that midAng takes at least two steps. Example:
                                    // midAng -0.5 gives n = 3, stepAng 0.1667, fineAng -0.333 and
                                    // switchAng -1.0.
                                    int n = (int) Analitic.fabs(midAng / 0.1308996938995747);
                                    stepAng = Analitic.fabs(midAng / (n < 2 ? 2 : n));
                                    fineAng = midAng + stepAng;
                                    switchAng = midAng * 2.0;
                                } else {
                                    fineAng = sweep;
                                    switchAng = fineAng;
                                }
                                mbp.x(arc[0].x);
                                mbp.y(arc[0].y);
                                nContours = 0;
                                double cur = 0.0;
                                // The arc is cut into at most five contours. Each one starts at
                                // the last point of the previous one, so neighbouring contours
                                // share an end point.
                                while (true) {
                                    buildFail: {
                                        // nContours stays below 5 here because contours and limits
                                        // are indexed by it.
                                        if (nContours < 5) {
                                            if ((contours[nContours] = Newmbp.creatsxy()) == null) {
                                                break buildFail;
                                            }
                                            // A contour stops growing at 558 points or on reaching
                                            // its stop angle, which keeps it within the 560
                                            // entries of puncts.
                                            do {
                                                if ((contours[nContours] = Newmbp.addsxy(contours[nContours], 0L, mbp,
                                                        true)) == null) {
                                                    break buildFail;
                                                }
                                                if (Analitic.dcmp(cur, switchAng) <= 0) {
                                                    // swapped ^ 3 selects limits[3] when not swapped and
                                                    // limits[2] when swapped.
                                                    double lim = limits[swapped ^ 3];
                                                    // On reaching switchAng, the step is refitted so
                                                    // that the remaining span to the next stop takes at
                                                    // least two steps. Example: lim -2.0, cur -1.05,
                                                    // stepAng 0.1667 gives span -0.95 and n = 5, so
                                                    // stepAng becomes 0.19 and fineAng -1.81.
                                                    double span = lim - cur;
                                                    int n = (int) Analitic.fabs(span / stepAng);
                                                    if (n < 2) {
                                                        n = 2;
                                                    }
                                                    stepAng = Analitic.fabs(span / n);
                                                    fineAng = lim + stepAng;
                                                    switchAng = sweep;
                                                }
                                                // Past fineAng the step is divided by density.
                                                // Example: 0.19 / 4 = 0.0475. Fine stepping ends two
                                                // steps later, once fineAng is set to the arc end.
                                                if (Analitic.dcmp(cur, fineAng) <= 0) {
                                                    cur -= stepAng / density;
                                                    if (Analitic.dcmp(cur, fineAng - stepAng * 2.0) <= 0) {
                                                        fineAng = sweep;
                                                    }
                                                } else {
                                                    cur -= stepAng;
                                                }
                                                double cx = arc[2].x;
                                                double phi = cur + angle0;
                                                mbp.x(cx + Math.cos(phi) * radius);
                                                mbp.y(arc[2].y + Math.sin(phi) * radius);
                                            } while (contours[nContours].nel < 558
                                                    && Analitic.dcmp(cur, limits[nContours]) > 0);
                                            // If the walk stopped at a stop angle inside the arc,
                                            // the exact point at that angle closes this contour
                                            // and the next contour starts. Otherwise the arc end
                                            // closes the last contour.
                                            if (Analitic.dcmp(cur, sweep) > 0) {
                                                mbp.x(arc[2].x + Math.cos(limits[nContours] + angle0) * radius);
                                                mbp.y(arc[2].y + Math.sin(limits[nContours] + angle0) * radius);
                                                if ((contours[nContours] = Newmbp.addsxy(contours[nContours], 0L, mbp,
                                                        true)) == null) {
                                                    break buildFail;
                                                }
                                                nContours++;
                                                continue;
                                            }
                                        }
                                        mbp.x(arc[1].x);
                                        mbp.y(arc[1].y);
                                        if ((contours[nContours] = Newmbp.addsxy(contours[nContours], 0L, mbp,
                                                true)) != null) {
                                            nContours++;
                                            xyz = null;
                                            ready = 0;
                                            break;
                                        }
                                    }
                                    grfEd = 0L;
                                    curves = null;
                                    break noCurves;
                                }
                            }
                            grfEd = 0L;
                            polstru merged = null;
                            int c = 0;
                            built = 0;
                            curves = null;
                            polstru pol = null;
                            while (true) {
                                // After the last contour, existing fixed end marks are moved onto
                                // ends[0] and ends[1].
                                if (c >= nContours) {
                                    if (!noMarks) {
                                        extrempol3D(merged.t(), merged.np(), ends[0], ends[1], false);
                                    }
                                    Analitic.mergepolig(pro, null, merged);
                                    if (!noMarks) {
                                        for (int e = 0; e < 2; e++) {
                                            mbpstru ext = Setelem.getelemmbp(qio.ltr, pro.ambp(), extIds[e], 0L,
                                                    qio.bmbp);
                                            if (ext != null && ext.fix() == 3) {
                                                ext.x(ends[e].x);
                                                ext.y(ends[e].y);
                                                ext.xp(ends[e].x);
                                                ext.yp(ends[e].y);
                                            }
                                        }
                                    }
                                    break;
                                }
                                if (ready == 0) {
                                    if (xyz != null) {
                                        KOOR3D.free(xyz);
                                    }
                                    int refineMode = 0;
                                    int ins = 0;
                                    int firstIns = 0;
                                    xyz = null;
                                    refine: while (true) {
                                        // A two-point contour always gets a midpoint first. Later
                                        // rounds insert at the position the bend check found.
                                        if (contours[c].nel == 2 || refineMode != 0) {
                                            pos.i = refineMode == 0 ? 0 : ins;
                                            firstIns = morepoint3D(arc, contours[c], pos, angStart, angSweep);
                                            ins = pos.i;
                                            // From here angle0 and sweep hold the span chosen by
                                            // morepoint3D, not the whole arc. Every later use of
                                            // angle0 or sweep in this loop, including the fallback
                                            // at 668, refers to that span.
                                            angle0 = angStart.a;
                                            sweep = angSweep.a;
                                            double mid = angle0 + sweep * 0.5;
                                            mbp.x(arc[2].x + Math.cos(mid) * radius);
                                            mbp.y(arc[2].y + Math.sin(mid) * radius);
                                            if ((contours[c] = Newmbp.insxy(contours[c], ins, 0L, mbp, true))
                                                    == null) {
                                                break finish;
                                            }
                                        }
                                        // If projection fails, the inserted point is moved to 3/4
                                        // of its span and projection is tried once more. If that
                                        // also fails, or nothing was inserted, the build ends.
                                        for (int attempt = 0; attempt < 2; attempt++) {
                                            qio.codired = 356;
                                            qio.ired(qio.ltr, parAddr, qio.bpar);
                                            if (!section) {
                                                xyz = sintezte(aff3D.ap3D, ipr, xyz, contours[c], kind, arc,
                                                        line, variant, false, onlyParams);
                                            } else {
                                                xyz = xytsec(sep, contours[c]);
                                            }
                                            if (xyz != null) {
                                                // snap the contour ends to the tied step points
                                                int side = flip ^ endMask & 1;
                                                // Snaps the first point of contour 0 or the last
                                                // point of the last contour onto the tied step
                                                // points. side = flip ^ (endMask & 1) decides which
                                                // step point goes to which end.
                                                if (endMask != 0) {
                                                    if (endMask != 3) {
                                                        if (side != 0) {
                                                            if (c == 0) {
                                                                xyz[0].copy(stepXyz[endMask == 1 ? 0 : 1]);
                                                            }
                                                        } else if (c == nContours - 1) {
                                                            xyz[contours[c].nel - 1].copy(stepXyz[endMask == 1 ? 0 : 1]);
                                                        }
                                                    } else {
                                                        if (c == 0) {
                                                            if (side != 0) {
                                                                xyz[0].copy(stepXyz[0]);
                                                            }
                                                            if ((side ^ 1) != 0) {
                                                                xyz[0].copy(stepXyz[1]);
                                                            }
                                                        }
                                                        if (c == nContours - 1) {
                                                            if (side == 0) {
                                                                xyz[contours[c].nel - 1].copy(stepXyz[0]);
                                                            }
                                                            if ((side ^ 1) == 0) {
                                                                xyz[contours[c].nel - 1].copy(stepXyz[1]);
                                                            }
                                                        }
                                                    }
                                                }
                                                // The bend check runs only below 557 points, so the
                                                // two inserts stay inside the point arrays.
                                                if (contours[c].nel < 557) {
                                                    if (Analitic.elemlen(3, arc) > 10.0) {
                                                        pos.i = ins;
                                                        // With Devia set, the bend threshold is 0.3 instead
                                                        // of 0.2, and the minimum gap is regau(5.0) instead
                                                        // of regau(3.0).
                                                        if (contsmoot(xyz, contours[c].nel, pos)
                                                                > (!qio.ltr.head.Devia ? 0.2 : 0.3)) {
                                                            ins = pos.i;
                                                            // An insert before the bend point needs a previous
                                                            // point, so position 0 is not refined.
                                                            if (ins != 0) {
                                                                KOORB[] mxy = contours[c].mxy;
                                                                int prev = ins - 1;
                                                                if (!(Analitic.radius(mxy[prev].xy,
                                                                        contours[c].mxy[ins].xy)
                                                                        < (!qio.ltr.head.Devia ? Gost.regau(3.0)
                                                                        : Gost.regau(5.0)))) {
                                                                    pos.i = prev;
                                                                    morepoint3D(arc, contours[c], pos, angStart,
                                                                            angSweep);
                                                                    angle0 = angStart.a;
                                                                    sweep = angSweep.a;
                                                                    double mid = angle0 + sweep * 0.5;
                                                                    mbp.x(arc[2].x + Math.cos(mid) * radius);
                                                                    mbp.y(arc[2].y + Math.sin(mid) * radius);
                                                                    if ((contours[c] = Newmbp.insxy(contours[c],
                                                                            ins, 0L, mbp, true)) == null) {
                                                                        break;
                                                                    }
                                                                    ins++;
                                                                    refineMode = 1;
                                                                    continue refine;
                                                                }
                                                            }
                                                            break refine;
                                                        }
                                                    }
                                                    if (c == 0) {
                                                        pos.i = ins;
                                                        morepoint3D(arc, contours[c], pos, angStart, angSweep);
                                                        int at = pos.i;
                                                        angle0 = angStart.a;
                                                        sweep = angSweep.a;
                                                        // The first contour needs about one point per 15°
                                                        // (0.2618 rad) of span. Example: a span of 0.8 rad
                                                        // needs 3 points. The fallback stepCount + 2 leaves
                                                        // room for the step ids and the two mark ids written
                                                        // at indices stepCount and stepCount + 1.
                                                        int minPts = (int) (sweep / 0.2617993950843811);
                                                        if (minPts <= 1) {
                                                            if (stepCount != 0) {
                                                                minPts = stepCount + 2;
                                                            } else {
                                                                minPts = 3;
                                                            }
                                                        }
                                                        // Too few points restarts refinement from the first
                                                        // insertion position.
                                                        if (contours[c].nel < minPts) {
                                                            ins = firstIns;
                                                            firstIns = ins;
                                                            refineMode = 1;
                                                            continue refine;
                                                        }
                                                    }
                                                }
                                                break refine;
                                            }
                                            // Only an inserted point can be moved for the retry.
                                            if (ins == 0) {
                                                break;
                                            }
                                            double mid = angle0 + 0.75 * sweep;
                                            contours[c].mxy[ins].xy.x = arc[2].x + Math.cos(mid) * radius;
                                            contours[c].mxy[ins].xy.y = arc[2].y + Math.sin(mid) * radius;
                                        }
                                        break finish;
                                    }
                                }
                                // smootcurve may change the point count through count.
                                count.i = contours[c].nel;
                                KOOR3D[] smooth = smootcurve(xyz, count, onlyParams != null);
                                for (int p = 0; p < count.i; p++) {
                                    transform3D(puncts[p].xy, aff3D, smooth[p]);
                                    puncts[p].et = 0L;
                                    // Bounds grow by a 0.0001 margin on each side of every
                                    // smoothed point.
                                    minX = Math.min(minX, smooth[p].x - 0.0001);
                                    maxX = Math.max(maxX, smooth[p].x + 0.0001);
                                    minY = Math.min(minY, smooth[p].y - 0.0001);
                                    maxY = Math.max(maxY, smooth[p].y + 0.0001);
                                    minZ = Math.min(minZ, smooth[p].z - 0.0001);
                                    maxZ = Math.max(maxZ, smooth[p].z + 0.0001);
                                }
                                tri[0].x = puncts[0].xy.x;
                                tri[0].y = puncts[0].xy.y;
                                tri[1].x = puncts[2].xy.x;
                                tri[1].y = puncts[2].xy.y;
                                tri[2].x = puncts[1].xy.x;
                                tri[2].y = puncts[1].xy.y;
                                // puncts[0].xyt holds a point between the first two points. When
                                // cd reports nonzero for the apex, it lies on a circle around the
                                // apex at the first point's distance. Otherwise it is the chord
                                // midpoint.
                                if (Analitic.cd(tri, apex) != 0) {
                                    double mx = (puncts[0].xy.x + puncts[1].xy.x) * 0.5;
                                    angle0 = Math.atan2((puncts[0].xy.y + puncts[1].xy.y) * 0.5 - apex.y, mx - apex.x);
                                    double r = Analitic.radius(tri[0], apex);
                                    puncts[0].xyt.x = apex.x + Math.cos(angle0) * r;
                                    puncts[0].xyt.y = apex.y + r * Math.sin(angle0);
                                } else {
                                    puncts[0].xyt.x = (puncts[0].xy.x + puncts[1].xy.x) * 0.5;
                                    puncts[0].xyt.y = (puncts[0].xy.y + puncts[1].xy.y) * 0.5;
                                }
                                // curves gets one slot per contour when the first contour is
                                // built.
                                if (c == 0) {
                                    curves = Analitic.tKOOR3D_(nContours);
                                }
                                curves[c].nel = count.i;
                                curves[c].xyt = smooth;
                                pol = polstru.malloc(count.i);
                                pol.len(polstru.lenpol(count.i));
                                pol.typg(5);
                                pol.pred(true);
                                pol.frac(true);
                                pol.for3D(true);
                                pol.np(count.i);
                                pol.copy(puncts, count.i);
                                Analitic.buildpol(pol.t(), count.i, true, true);
                                // The tied end of the first and last polylines, and the tangent
                                // there, depend on whether that end has a pin.
                                if (c == 0 && endMask != 0) {
                                    int tip;
                                    if (pins[0] == 0L) {
                                        polEnds[0].x = pol.t(pol.np() - 1).xy().x();
                                        polEnds[0].y = pol.t(pol.np() - 1).xy().y();
                                        tip = 1;
                                    } else {
                                        polEnds[0].x = pol.t(0).xy().x();
                                        polEnds[0].y = pol.t(0).xy().y();
                                        tip = 0;
                                    }
                                    tangents[0] = gettangent(new linstru(pol.b, pol.m), tip);
                                }
                                if (c == nContours - 1 && endMask != 0) {
                                    int tip;
                                    if (pins[1] == 0L) {
                                        polEnds[1].x = pol.t(0).xy().x();
                                        polEnds[1].y = pol.t(0).xy().y();
                                        tip = 0;
                                    } else {
                                        polEnds[1].x = pol.t(pol.np() - 1).xy().x();
                                        polEnds[1].y = pol.t(pol.np() - 1).xy().y();
                                        tip = 1;
                                    }
                                    tangents[1] = gettangent(new linstru(pol.b, pol.m), tip);
                                }
                                // The project is fetched again each time because adding elements
                                // can move the buffers it is read from.
                                pro = Setelem.getpro(aff3D.ap3D);
                                stepFail: {
                                    if (pro != null) {
                                        linked: {
                                            // reuse the graph already built on the same steps, if any
                                            if (c == 0 && (endMask & 1) != 0 && stepCount != 0) {
                                                int s;
                                                for (s = 0; s < Math.min(stepCount, pol.np()); s++) {
                                                    linstru stepLine = Setelem.elem(qio.ltr, stepAddrs[s], qio.bpar);
                                                    if (stepLine == null) {
                                                        break stepFail;
                                                    }
                                                    stpstru stp = new stpstru(stepLine.b, stepLine.m);
                                                    // A missing step, or one of a type other than 3,
                                                    // ends the contour loop without merging this
                                                    // contour.
                                                    if (stp.typ() != 3) {
                                                        break stepFail;
                                                    }
                                                    pol.t(s).et(stp.en());
                                                }
                                                // Points of the first contour carry the step ids, so
                                                // a graph already built on the same steps can be
                                                // found.
                                                polstru found3D = findgrf3D(pro, pol, stepCount);
                                                if (found3D != null) {
                                                    if (found3D == null || !found3D.mark()) {
                                                        // A matching graph that is not marked abandons the
                                                        // build with built = 0 and drops the curves
                                                        // collected so far.
                                                        if (curves != null) {
                                                            for (int k = 0; k < nContours; k++) {
                                                                curves[k].xyt = null;
                                                            }
                                                            built = 0;
                                                            break;
                                                        }
                                                        break stepFail;
                                                    }
                                                    pslstru psl = getpsl(pro, found3D.ed());
                                                    if (psl != null) {
                                                        extIds[0] = psl.ext(0);
                                                        extIds[1] = psl.ext(1);
                                                        grfEd = found3D.ed();
                                                        pol.ed(grfEd);
                                                        pol.typl(epi_typl = found3D.typl());
                                                        pol.kont(epi_kont = found3D.kont());
                                                        pol.level(epi_level = found3D.level());
                                                        pol.brus(epi_brus = found3D.brus());
                                                        pol.evol(epi_evol = found3D.evol());
                                                        pol.frag(epi_frag = found3D.frag());
                                                        pol.layer(epi_layer = found3D.layer());
                                                        // Existing end marks are reused only when the found
                                                        // graph has more points than the step points already
                                                        // matched.
                                                        if (!noMarks && c == 0 && found3D.np() > s + stepCount) {
                                                            long oldEt = 0L;
                                                            for (int e = 0; e < 2; e++) {
                                                                if (extIds[e] != 0L) {
                                                                    mbpstru ext = Setelem.getelemmbp(qio.ltr,
                                                                            pro.ambp(), extIds[e], 0L, qio.bmbp);
                                                                    if (ext != null
                                                                            && getstp(apar, ext.et()) != null) {
                                                                        oldEt = ext.et();
                                                                        ext = null;
                                                                    }
                                                                    if (ext != null) {
                                                                        ext.x(ext.xp(ends[e].x));
                                                                        ext.y(ext.yp(ends[e].y));
                                                                    } else {
                                                                        mbp = new mbpstru(Getparam.zero(ByteBuffer.allocate(44)),
                                                                                0L);
                                                                        mbp.len(44);
                                                                        mbp.et(Newmbp.getnummbp());
                                                                        // If the existing mark's id also names a step, the
                                                                        // mark is left in place. A new mark with a fresh id
                                                                        // is created instead, and the graph references to
                                                                        // the old id are switched to it.
                                                                        if (extIds[e] != 0L) {
                                                                            pro = Setelem.getpro(aff3D.ap3D);
                                                                            if (pro == null) {
                                                                                built = 1;
                                                                                break finish;
                                                                            }
                                                                            long grfBase = qio.bgrf.a;
                                                                            Newmbp.replacetallgraf(pro, oldEt,
                                                                                    mbp.et(), true);
                                                                            qio.codired = 358;
                                                                            qio.ired(qio.ltr, grfBase, qio.bgrf);
                                                                        }
                                                                        extIds[e] = mbp.et();
                                                                        mbp.fix(3);
                                                                        mbp.nobld(true);
                                                                        mbp.birka(qio.ltr.head.birka);
                                                                        mbp.x(mbp.xp(ends[e].x));
                                                                        mbp.y(mbp.yp(ends[e].y));
                                                                        Setelem.setelem(qio.ltr, pro, mbp, qio.bmbp);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        break linked;
                                                    }
                                                    break stepFail;
                                                }
                                            }
                                            // Contour 0 picks the graph id and attribute defaults.
                                            // The later contours reuse both.
                                            if (c == 0) {
                                                if (hasGrfId == 0) {
                                                    grfEd = Newmbp.getnumgrf();
                                                    epi_typl = line.typl();
                                                    epi_kont = false;
                                                    epi_level = 0;
                                                    epi_brus = false;
                                                    epi_evol = 0;
                                                    epi_frag = 0;
                                                    epi_layer = 0;
                                                    if (section) {
                                                        qio.codired = 357;
                                                        qio.ired(qio.ltr, parAddr, qio.bpar);
                                                        epi_frag = sep.frag();
                                                    }
                                                } else {
                                                    // The id passed in is reused, and the attribute
                                                    // statics keep their previous values.
                                                    grfEd = grfId.ax;
                                                }
                                            }
                                            // Every contour of one curve gets the same graph id
                                            // and attributes.
                                            pol.ed(grfEd);
                                            pol.typl(epi_typl);
                                            pol.kont(epi_kont);
                                            pol.level(epi_level);
                                            pol.brus(epi_brus);
                                            pol.evol(epi_evol);
                                            pol.frag(epi_frag);
                                            pol.layer(epi_layer);
                                            // Contour 0 adds two fixed marks at the end positions
                                            // found by the turn search.
                                            if (c == 0 && !noMarks) {
                                                // fixed marks at both ends of the curve
                                                mbp = new mbpstru(Getparam.zero(ByteBuffer.allocate(44)), 0L);
                                                mbp.len(44);
                                                mbp.fix(3);
                                                mbp.nobld(true);
                                                mbp.birka(qio.ltr.head.birka);
                                                for (int e = 0; e < 2; e++) {
                                                    // Fresh mark ids are drawn until one does not name a
                                                    // step.
                                                    do {
                                                        mbp.et(Newmbp.getnummbp());
                                                    } while (getstp(apar, mbp.et()) != null);
                                                    extIds[e] = mbp.et();
                                                    mbp.x(mbp.xp(ends[e].x));
                                                    mbp.y(mbp.yp(ends[e].y));
                                                    Setelem.setelem(qio.ltr, pro, mbp, qio.bmbp);
                                                    // The mark ids take the two points right after the
                                                    // step points.
                                                    pol.t(stepCount + e).et(mbp.et());
                                                }
                                            }
                                        }
                                        // Each finished contour is merged into the growing polygon
                                        // set.
                                        merged = pro != null ? Analitic.mergepolig(pro, pol, merged) : merged;
                                        c++;
                                        xyz = null;
                                        built = 1;
                                        continue;
                                    }
                                }
                                // Reached when the current contour cannot be linked. Contours
                                // already merged are kept.
                                built = 1;
                                break;
                            }
                            if (pol != null) {
                                polstru.free(pol);
                            }
                            // Only tied curves with a graph id get a type-12 parameter record.
                            if (endMask != 0 && grfEd != 0L) {
                                prostru pro2 = Setelem.getpro(aff3D.ap3D);
                                pslDone: while (true) {
                                    polstru grf = null;
                                    // Marked graphs with this id are deleted one at a time, and
                                    // the scan restarts after each delete.
                                    while (true) {
                                        grf = Setelem.getnextelem(qio.ltr, pro2.agrf(), grf, qio.bgrf);
                                        if (grf != null) {
                                            // drop marked graphs with the same id, then search again
                                            if (grf.ed() == grfEd && grf.mark()) {
                                                long addr = qio.bgrf.a + grf.m;
                                                Setelem.delelem(qio.ltr, pro2, addr, qio.bgrf);
                                                break;
                                            }
                                            continue;
                                        }
                                        qio.codired = 359;
                                        qio.ired(qio.ltr, parAddr, qio.bpar);
                                        long ep1;
                                        long ep2;
                                        if (!section) {
                                            ep1 = ipr.ep1();
                                            ep2 = ipr.ep2();
                                        } else {
                                            ep1 = sep.eps();
                                            ep2 = 0L;
                                        }
                                        prostru pro3 = Setelem.getpro(aff3D.ap3D);
                                        if (pro3 == null) {
                                            break finish;
                                        }
                                        // If the polyline end differs from the tied step point,
                                        // the two tangents are exchanged.
                                        int tanIdx;
                                        if (pins[0] != 0L) {
                                            if (!Analitic.bcmp(stepPts[0].x, polEnds[0].x)
                                                    && !Analitic.bcmp(stepPts[0].y, polEnds[0].y)) {
                                                tanIdx = 0;
                                            } else {
                                                tanIdx = 1;
                                            }
                                        } else if (Analitic.bcmp(stepPts[1].x, polEnds[1].x)
                                                || Analitic.bcmp(stepPts[1].y, polEnds[1].y)) {
                                            tanIdx = 0;
                                        } else {
                                            tanIdx = 1;
                                        }
                                        // An existing type-12 record for this graph is updated in
                                        // place. Its section and only flags are left as they are.
                                        pslstru psl = null;
                                        do {
                                            psl = Setelem.getnextelem(qio.ltr, pro3.apar(), psl, qio.bpar);
                                        } while (psl != null && (psl.typ() != 12 || psl.ed() != grfEd));
                                        if (psl != null) {
                                            psl.ep1(ep1);
                                            psl.ep2(ep2);
                                            psl.k(variant != 0);
                                            psl.ed1(ownerEd);
                                            psl.ed2(lineEd);
                                            long pin0 = pins[0];
                                            if (pin0 != 0L) {
                                                psl.pi(0, pin0);
                                                psl.tangent(0, tangents[tanIdx]);
                                            }
                                            long pin1 = pins[1];
                                            if (pin1 != 0L) {
                                                psl.pi(1, pin1);
                                                psl.tangent(1, tangents[tanIdx ^ 1]);
                                            }
                                            psl.ext(0, extIds[0]);
                                            psl.ext(1, extIds[1]);
                                            break pslDone;
                                        }
                                        // Otherwise a new 58-byte record is added with both pins,
                                        // tangents and end mark ids.
                                        pslstru newPsl = new pslstru(Getparam.zero(ByteBuffer.allocate(58)), 0);
                                        newPsl.len(58);
                                        newPsl.typ(12);
                                        newPsl.ed(grfEd);
                                        newPsl.ep1(ep1);
                                        newPsl.ep2(ep2);
                                        newPsl.k(variant != 0);
                                        newPsl.section(section);
                                        newPsl.only(onlyParams != null);
                                        newPsl.ed1(ownerEd);
                                        newPsl.ed2(lineEd);
                                        newPsl.pi(0, pins[0]);
                                        newPsl.pi(1, pins[1]);
                                        newPsl.tangent(0, tangents[tanIdx]);
                                        newPsl.tangent(1, tangents[tanIdx ^ 1]);
                                        newPsl.ext(0, extIds[0]);
                                        newPsl.ext(1, extIds[1]);
                                        Setelem.setelem(qio.ltr, pro3, newPsl, qio.bpar);
                                        break pslDone;
                                    }
                                }
                            }
                            // The graph id is written back, 0 when nothing was built.
                            if (grfId != null) {
                                grfId.ax = grfEd;
                            }
                            // The widened bounds are stored back as floats into the first type-1
                            // parameter element.
                            prostru proGab = Setelem.getpro(aff3D.ap3D);
                            if (proGab != null) {
                                pprstru gabPar = null;
                                do {
                                    gabPar = Setelem.getnextelem(qio.ltr, proGab.apar(), gabPar, qio.bpar);
                                } while (gabPar != null && gabPar.typ() != 1);
                                if (gabPar != null) {
                                    gabPar.gab(0).x((float) minX);
                                    gabPar.gab(1).x((float) maxX);
                                    gabPar.gab(0).y((float) minY);
                                    gabPar.gab(1).y((float) maxY);
                                    gabPar.gab(0).z((float) minZ);
                                    gabPar.gab(1).z((float) maxZ);
                                }
                            }
                            break finish;
                        }
                    }
                    nContours = 1;
                    curves = null;
                    grfEd = 0L;
                }
                built = 0;
            }
        } else {
            nContours = 0;
            curves = null;
            grfEd = 0L;
            built = 0;
        }
        // The contour point lists are freed on every path, including failures.
        for (int c = 0; c < nContours; c++) {
            sxystru s = contours[c];
            if (s != null) {
                sxystru.free(s);
            }
        }
        // Both buffers are reread from the base addresses captured before any element was added.
        qio.codired = 361;
        qio.ired(qio.ltr, parAddr, qio.bpar);
        qio.codired = 362;
        qio.ired(qio.ltr, grfAddr, qio.bgrf);
        // Tangent data is set only when at least one contour was built.
        if (built != 0) {
            Setelem.settzm3D(aff3D.ap3D, curves, nContours, grfEd, tzmMode, flip);
            return nContours;
        }
        return 0;
    }
}
