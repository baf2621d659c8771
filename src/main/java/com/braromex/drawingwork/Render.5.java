package com.braromex.drawingwork;

public class Render {
    /**
     * For each type-11 element, its address is written into the first orientation entry with the
     * same turn; later entries with that turn stay unchanged.
     */
    static void restlnkevol(srfstru surface, long startPar) {
        evlstru evalRec = null;
        while ((evalRec = Setelem.getnextelem(qio.ltr, startPar, evalRec, qio.bpar)) != null) {
            if (evalRec.typ() == 11) {
                for (int i = 0; i < surface.lor; i++) {
                    if (surface.ori[i].turn() == evalRec.turn()) {
                        surface.ori[i].ae(qio.bpar.a + evalRec.m);
                        break;
                    }
                }
            }
        }
    }

    static evlstru getsrfevl(srfstru surface, int j, int i, int_ turn) {
        int kor = surface.tcr[j].xyt[i].turn();
        int k = 0;
        while (k < surface.lor && kor != surface.ori[k].turn()) k++;
        if (k >= surface.lor) return null;
        evlstru evl = evlstru.evlstru_(Setelem.elem(qio.ltr, surface.ori[k].ae(), qio.bpar));
        if (turn != null) turn.i = k;
        return evl;
    }

    static void latsec(srfstru surface, int i0, int j0, int_ i1, int_ j1) {
        KOOR3F krc0 = new KOOR3F();
        KOOR3F krc1 = new KOOR3F();
        m3Dstru m2 = new m3Dstru();
        m3Dstru m3 = new m3Dstru();
        int i00;
        int j00;
        // Decide whether x varies more across curves (index j) or along a curve (index i). The
        // middle line of the other direction is taken, together with the end at which y is larger.
        if (Analitic.fabs(surface.tcr[0].xyt[0].p.x - surface.tcr[surface.ncr - 1].xyt[0].p.x) >
        Analitic.fabs(surface.tcr[0].xyt[0].p.x - surface.tcr[0].xyt[surface.nel - 1].p.x)) {
            j00 = surface.ncr / 2;
            if (surface.tcr[j00].xyt[0].p.y > surface.tcr[j00].xyt[surface.nel - 1].p.y) i00 = 0;
            else i00 = surface.nel - 1;
        } else {
            i00 = surface.nel / 2;
            if (surface.tcr[0].xyt[i00].p.y > surface.tcr[surface.ncr - 1].xyt[i00].p.y) j00 = 0;
            else j00 = surface.ncr - 1;
        }
        int i1_, i2, j1_, j2;
        if (j00 == 0 || j00 == surface.ncr - 1) {
            if (i00 > 0) i1_ = i0 - 1;
            else i1_ = i0;
            if (i00 < surface.nel - 1) {
                i2 = i0 + 1;
                j1_ = j0;
                j2 = j0;
            } else {
                i2 = i0;
                j1_ = j0;
                j2 = j0;
            }
        } else {
            i1_ = i0;
            if (j00 > 0) j1_ = j0 - 1;
            else j1_ = j0;
            i2 = i0;
            if (j00 < surface.ncr - 1) j2 = j0 + 1;
            else j2 = j0;
        }
        if (i1_ < 0) i1_ = 0;
        if (j1_ < 0) j1_ = 0;
        if (i2 >= surface.nel) i2 = surface.nel - 1;
        if (j2 >= surface.ncr) j2 = surface.ncr - 1;
        // Angle of the start point's neighbour segment in the x-z plane. m2 rotates about y by it
        // after m3 moves that neighbour to the origin, so comparisons below are in that local
        // frame.
        double alfa = Math.atan2(surface.tcr[j2].xyt[i2].p.z - surface.tcr[j1_].xyt[i1_].p.z,
                surface.tcr[j2].xyt[i2].p.x - surface.tcr[j1_].xyt[i1_].p.x);
        double s = Math.sin(alfa);
        double c = Math.cos(alfa);
        m2.a[0] = c;
        m2.a[2] = -s;
        m2.b[1] = 1.0;
        m2.c[0] = s;
        m2.c[2] = c;
        m3.a[0] = 1.0;
        m3.b[1] = 1.0;
        m3.c[2] = 1.0;
        m3.d[0] = -surface.tcr[j1_].xyt[i1_].p.x;
        m3.d[1] = -surface.tcr[j1_].xyt[i1_].p.y;
        m3.d[2] = -surface.tcr[j1_].xyt[i1_].p.z;
        Analitic.full3D(m2, m2, m3);
        Analitic.fmat3f(krc0, m2, surface.tcr[j0].xyt[i0].p);
        // Nearest border point (by x in the rotated frame) that does not lie above the start point
        double mindx = Float.MAX_VALUE;
        // Both grid sizes must be at least 2. With nel or ncr equal to 1 the step below is 0 and
        // the loop never ends. Only the first and last rows are scanned, and the ternary keeps or
        // drops row 0 depending on which edge was picked as i00/j00.
        for (int ii = 0; ii < surface.nel; ii += surface.nel - 1)
            if (j00 != 0 && j00 != surface.ncr - 1 ? i00 != 0 || ii != 0 : i00 == 0 || ii == 0)
                for (int jj = 0; jj < surface.ncr; jj++) {
                    Analitic.fmat3f(krc1, m2, surface.tcr[jj].xyt[ii].p);
                    if (krc1.y > krc0.y) continue;
                    if (Analitic.fabs(krc0.x - krc1.x) < mindx) {
                        // i1 and j1 are written only on an improvement, so if no border point
                        // qualifies they keep what the caller put in; setlatdef seeds them with a
                        // grid neighbour for that reason.
                        i1.i = ii;
                        j1.i = jj;
                        mindx = Analitic.fabs(krc0.x - krc1.x);
                    }
                }
        for (int jj = 0; jj < surface.ncr; jj += surface.ncr - 1)
            if (i00 != 0 && i00 != surface.nel - 1 ? j00 != 0 || jj != 0 : j00 == 0 || jj == 0)
                for (int ii = 0; ii < surface.nel; ii++) {
                    Analitic.fmat3f(krc1, m2, surface.tcr[jj].xyt[ii].p);
                    if (krc1.y > krc0.y) continue;
                    if (Analitic.fabs(krc0.x - krc1.x) < mindx) {
                        i1.i = ii;
                        j1.i = jj;
                        mindx = Analitic.fabs(krc0.x - krc1.x);
                    }
                }
    }

    static void fitlat(wndproec window) {
        KOORD ka = new KOORD();
        KOORD kb = new KOORD();
        KOORD k2 = new KOORD();
        KOOR3D[] k3 = Analitic.KOOR3D_(2);
        window.fitlat(0);
        prostru pro = Setelem.getpro(window.ap);
        if (pro == null) return;
        srfstru surface = window.srf;
        if (surface == null) return;
        long startPar = pro.apar();
        evlstru evl = null;
        // Skip to the first type-11 element after startPar.
        do {
            evl = Setelem.getnextelem(qio.ltr, startPar, evl, qio.bpar);
        } while (evl != null && evl.typ() != 11);
        pro = Setelem.getepro(evl.ep());
        if (pro != null) {
            long startP = pro.apar();
            latstru lat = null;
            do {
                // The lattice is the first type-22 element in the same list.
                lat = Setelem.getnextelem(qio.ltr, startPar, lat, qio.bpar);
            } while (lat != null && lat.typ() != 22);
            if (lat != null) {
                // Address of the lattice record, taken before other traversals move qio.bpar.
                long startLat = qio.bpar.a;
                if (!lat.def()) {
                    // The lattice falls back to its default unless both points get bound to the surface
                    settled:
                    {
                        if (lat.ep() != 0) {
                            int i = 0;
                            // Binding needs both point numbers to be nonzero; otherwise fall
                            // through to the reset.
                            for (; i < 2; i++) if (lat.pi(i) == 0) break;
                            if (i >= 2) {
                                bind:
                                {
                                    pro = Setelem.getepro(lat.ep());
                                    if (pro == null) break bind;
                                    iprstru ipr = null;
                                    int id = 0;
                                    while ((ipr = Setelem.getnextelem(qio.ltr, startP, ipr, qio.bpar)) != null) {
                                        if (ipr.typ() != 2) continue;
                                        if (ipr.ep1() == window.ep) break;
                                        if (ipr.ep2() == window.ep) {
                                            id = 1;
                                            break;
                                        }
                                    }
                                    // No pairing with this window: leave the lattice as it is,
                                    // without resetting it to the default.
                                    if (ipr == null) break settled;
                                    long[] ep = new long[2];
                                    ep[0] = ipr.et1();
                                    ep[1] = ipr.et2();
                                    mbpstru mbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), ep[id], 0, qio.bmbp);
                                    if (mbp == null) break bind;
                                    ka.x = mbp.xp();
                                    ka.y = mbp.yp();
                                    qio.codired = 429;
                                    qio.ired(qio.ltr, startLat, qio.bpar);
                                    int x = 0;
                                    int j0 = 0;
                                    // Each of the two lattice points is placed relative to the
                                    // anchor ka, the projection point paired with this window.
                                    for (i = 0; i < 2; i++) {
                                        mbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), lat.pi(i), 0, qio.bmbp);
                                        if (mbp == null) break bind;
                                        k3[0].x = mbp.xp() - ka.x;
                                        k3[0].y = mbp.yp() - ka.y;
                                        // Divide out the projection scale; fixlatmbp multiplies by
                                        // it under the same test, so the two mappings stay
                                        // inverse.
                                        if (Analitic.bcmp(pro.mashtab(), 1.0)) {
                                            k3[0].x /= pro.mashtab();
                                            k3[0].y /= pro.mashtab();
                                        }
                                        k3[1].x = k3[0].x;
                                        k3[1].y = k3[0].y;
                                        // Two points one unit apart along z, before rotation.
                                        // After rotation, the axis on which they differ is the
                                        // view direction.
                                        k3[0].z = 0.0;
                                        k3[1].z = 1.0;
                                        for (int j = 0; j < 2; j++)
                                            Newproec.rotat3Dpro(k3[j], pro.XZ(), pro.YZ());
                                        // Project onto the plane across the axis the view direction runs along
                                        if (Analitic.lcmp(k3[0].x, k3[1].x) != 0) {
                                            kb.x = k3[0].y;
                                            kb.y = k3[0].z;
                                            x = 1;
                                        } else if (Analitic.lcmp(k3[0].y, k3[1].y) != 0) {
                                            kb.x = k3[0].x;
                                            kb.y = k3[0].z;
                                            x = 2;
                                        } else if (Analitic.lcmp(k3[0].z, k3[1].z) != 0) {
                                            kb.x = k3[0].x;
                                            kb.y = k3[0].y;
                                            x = 3;
                                        }
                                        double md = Double.MAX_VALUE;
                                        int j = -1;
                                        // The last curve and the last point of each curve are
                                        // never candidates. j stays -1 only when the grid has
                                        // fewer than two of either.
                                        for (int j0_ = 0; j0_ < surface.ncr - 1; j0_++)
                                            for (int i00_ = 0; i00_ < surface.nel - 1; i00_++) {
                                                switch (x) {
                                                    case 1:
                                                        k2.x = surface.tcr[j0_].xyt[i00_].p.y;
                                                        k2.y = surface.tcr[j0_].xyt[i00_].p.z;
                                                        break;
                                                    case 2:
                                                        k2.x = surface.tcr[j0_].xyt[i00_].p.x;
                                                        k2.y = surface.tcr[j0_].xyt[i00_].p.z;
                                                        break;
                                                    case 3:
                                                        k2.x = surface.tcr[j0_].xyt[i00_].p.x;
                                                        k2.y = surface.tcr[j0_].xyt[i00_].p.y;
                                                        break;
                                                }
                                                double d = Analitic.radius(kb, k2);
                                                if (d < md) {
                                                    md = d;
                                                    j = i00_;
                                                    j0 = j0_;
                                                }
                                            }
                                        if (j < 0) break bind;
                                        // The lattice point snaps to the nearest grid node, and
                                        // its indices are stored with it.
                                        lat.xyz(i).copy(surface.tcr[j0].xyt[j].p);
                                        if (i == 0) {
                                            lat.i1(j);
                                            lat.j1(j0);
                                        } else {
                                            lat.i2(j);
                                            lat.j2(j0);
                                        }
                                    }
                                    break settled;
                                }
                            }
                        }
                        lat.def(1);
                        lat.ep(0);
                        lat.pi(0, 0);
                        lat.pi(1, 0);
                    }
                }
            }
        }
        Setelem.getpro(window.ap);
    }

    static void setlatdef(prostru pro, latstru lat) {
        int_ i0 = new int_();
        int_ j0 = new int_();
        wndproec window = Setelem.getwprepro(pro.ep());
        if (window == null) return;
        srfstru surface = window.srf;
        if (surface == null) return;
        // The default start is the middle node. For nel=5, ncr=4 this is i=2, j=2, with the
        // neighbour seed at i=2, j=3.
        int i = surface.nel >> 1;
        int j = surface.ncr >> 1;
        int i1;
        int j1;
        // Seed the second point with the next curve or, on the last curve, the next point, in case
        // latsec finds no better border point.
        if (j < surface.ncr - 1) {
            j1 = j + 1;
            i1 = i;
        } else {
            i1 = i + 1;
            j1 = j;
        }
        i0.i = i1;
        j0.i = j1;
        latsec(surface, i, j, i0, j0);
        i1 = i0.i;
        j1 = j0.i;
        lat.i1(i);
        lat.j1(j);
        lat.i2(i1);
        lat.j2(j1);
        lat.xyz(0).copy(surface.tcr[j].xyt[i].p);
        lat.xyz(1).copy(surface.tcr[j1].xyt[i1].p);
        lat.corn((float) 0.0);
        lat.def(0);
    }

    static void fixlatmbp(wndproec window, latstru lat) {
        boolean[] swa = new boolean[3];
        long[] ep = new long[2];
        // Rows are indexed by axis (0 x, 1 y, 2 z). A window whose typ equals either entry of the
        // row counts as looking along that axis.
        int[][] ev = {
            {3, 4},
            {2, 5},
            {1, 6}
        };
        KOOR3F[] minmax = Analitic.KOOR3F_(2);
        KOOR3D k3 = new KOOR3D();
        wndproec win = Setelem.getwprapro(ToolGraf.EvolPro);
        if (win == null) return;
        srfstru surface = win.srf;
        if (surface == null) return;
        prostru pro = null;
        // Copy each projection's typ into its window, because the ev match below reads win.typ.
        while ((pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro)) != null) {
            win = Setelem.getwprepro(pro.ep());
            if (win != null) win.typ = pro.typ();
        }
        long startPar = Setelem.getpro(window.ap).apar();
        // Computed before the loops below pass qio.bpar to further traversals.
        long startLat = qio.bpar.a + lat.m;
        if (lat.ep() != 0) {
            win = Setelem.getwprepro(lat.ep());
            if (win == null) lat.ep(0);
        }
        // Without a bound projection, look for one facing the largest side of the surface's box
        if (lat.ep() == 0) {
            startgabstl(minmax);
            for (int i = 0; i < 3; i++) swa[i] = false;
            for (int j = 0; j < surface.ncr; j++) {
                // Directions of the curve's first step on each axis.
                boolean[] sign = new boolean[3];
                // Needs at least two points per curve; the direction of the first step is the
                // reference for the monotonicity test.
                sign[0] = Analitic.sign(surface.tcr[j].xyt[1].p.x - surface.tcr[j].xyt[0].p.x);
                sign[1] = Analitic.sign(surface.tcr[j].xyt[1].p.y - surface.tcr[j].xyt[0].p.y);
                sign[2] = Analitic.sign(surface.tcr[j].xyt[1].p.z - surface.tcr[j].xyt[0].p.z);
                for (int i = 0; i < surface.nel; i++) {
                    minmax[0].x = Math.min(minmax[0].x, surface.tcr[j].xyt[i].p.x);
                    minmax[0].y = Math.min(minmax[0].y, surface.tcr[j].xyt[i].p.y);
                    minmax[0].z = Math.min(minmax[0].z, surface.tcr[j].xyt[i].p.z);
                    minmax[1].x = Math.max(minmax[1].x, surface.tcr[j].xyt[i].p.x);
                    minmax[1].y = Math.max(minmax[1].y, surface.tcr[j].xyt[i].p.y);
                    minmax[1].z = Math.max(minmax[1].z, surface.tcr[j].xyt[i].p.z);
                    if (i != 0) {
                        // An axis along which the curve is not monotonic is not a usable view direction
                        if (sign[0] != Analitic.sign(surface.tcr[j].xyt[i].p.x - surface.tcr[j].xyt[i - 1].p.x)) swa[0] = true;
                        if (sign[1] != Analitic.sign(surface.tcr[j].xyt[i].p.y - surface.tcr[j].xyt[i - 1].p.y)) swa[1] = true;
                        if (sign[2] != Analitic.sign(surface.tcr[j].xyt[i].p.z - surface.tcr[j].xyt[i - 1].p.z)) swa[2] = true;
                    }
                }
            }
            // Area of the bounding-box face lying across each axis. For a 2 x 3 x 4 box this is
            // {12, 8, 6}, so x is tried first.
            float[] sur = {
                (minmax[1].y - minmax[0].y) * (minmax[1].z - minmax[0].z),
                (minmax[1].x - minmax[0].x) * (minmax[1].z - minmax[0].z),
                (minmax[1].x - minmax[0].x) * (minmax[1].y - minmax[0].y)
            };
            int j = 0;
            found:
            for (;;) {
                int i1 = -1;
                float smax = -Float.MAX_VALUE;
                for (int i = 0; i < 3; i++) {
                    if (!swa[i] && sur[i] > smax) {
                        i1 = i;
                        smax = sur[i];
                    }
                }
                // All axes are excluded. The first time (j == 0), retry once, ignoring
                // monotonicity and picking the largest face; the second time, give up.
                if (i1 < 0) {
                    if (j != 0) return;
                    for (int i = 0; i < 3; i++) swa[i] = false;
                    for (int i = 0; i < 3; i++) {
                        if (sur[i] > smax) {
                            i1 = i;
                            smax = sur[i];
                        }
                    }
                    j = 1;
                }
                pro = Setelem.getpro(ToolGraf.EvolPro);
                if (pro == null) return;
                evlstru evl = null;
                while ((evl = Setelem.getnextelem(qio.ltr, pro.apar(), evl, qio.bpar)) != null) {
                    if (evl.typ() != 11) continue;
                    ep[0] = evl.pn(0);
                    ep[1] = evl.pn(1);
                    long startEvol = qio.bpar.a + evl.m;
                    // Both end points of the evolvent are checked against every window of the
                    // wanted kind.
                    for (int i = 0; i < 2; i++) {
                        stpstru stp = Newproec.getstp(startPar, ep[i]);
                        win = Braromex.wpro;
                        do {
                            if (win.typ == ev[i1][0] || win.typ == ev[i1][1]) {
                                if (stp.ep1() == win.ep || stp.ep2() == win.ep) {
                                    // Leaves win on the window found; it is used for the pairing
                                    // search and stored in lat.ep at the end.
                                    break found;
                                }
                            }
                            win = win.next;
                        } while (win != null);
                    }
                    qio.codired = 452;
                    qio.ired(qio.ltr, startEvol, qio.bpar);
                }
                // This axis had no bound window; exclude it and try the next largest face.
                swa[i1] = true;
            }
        }
        iprstru ipr = null;
        int n = 0;
        while ((ipr = Setelem.getnextelem(qio.ltr, startPar, ipr, qio.bpar)) != null) {
            if (ipr.typ() != 2) continue;
            // Accept only the side of the pairing that belongs to this window and has a nonzero
            // et; n records which side that was.
            if (ipr.ep1() == win.ep && ipr.et1() != 0) break;
            if (ipr.ep2() == win.ep && ipr.et2() != 0) {
                n = 1;
                break;
            }
        }
        if (ipr == null) return;
        ep[0] = ipr.et1();
        ep[1] = ipr.et2();
        pro = Setelem.getpro(win.ap);
        if (pro == null) return;
        qio.codired = 453;
        qio.ired(qio.ltr, startLat, qio.bpar);
        for (int i = 0; i < 2; i++) {
            k3.x = lat.xyz(i).x();
            k3.y = lat.xyz(i).y();
            k3.z = lat.xyz(i).z();
            // Inverse of fitlat's mapping: rotate back, add the anchor point, then apply mashtab
            // under the same bcmp test that fitlat divides by.
            Newproec.reversrotat3Dpro(k3, pro.XZ(), pro.YZ());
            mbpstru mbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), ep[n], 0, qio.bmbp);
            if (mbp != null) {
                k3.x += mbp.x();
                k3.y += mbp.y();
                if (Analitic.bcmp(pro.mashtab(), 1.0)) {
                    k3.x *= pro.mashtab();
                    k3.y *= pro.mashtab();
                }
                mbpstru mbpNew = null;
                // Reuse the point whose et equals lat.pi(i). A new point is created only when none
                // is stored or it is no longer found.
                if (lat.pi(i) != 0) {
                    do {
                        mbpNew = Setelem.getnextelem(qio.ltr, pro.ambp(), mbpNew, qio.bmbp);
                    } while (mbpNew != null && mbpNew.et() != lat.pi(i));
                }
                if (mbpNew != null) {
                    // Both the reused and the new point are marked nobld and noshow.
                    mbpNew.nobld(true); mbpNew.noshow(true);
                    mbpNew.x(mbpNew.xp(k3.x));
                    mbpNew.y(mbpNew.yp(k3.y));
                } else {
                    mbpNew = new mbpstru();
                    mbpNew.len(44);
                    mbpNew.et(Newmbp.getnummbp());
                    // Store the new number so that the next run, and fitlat, find this point.
                    lat.pi(i , mbpNew.et());
                    mbpNew.nobld(true); mbpNew.noshow(true);
                    mbpNew.x(mbpNew.xp(k3.x));
                    mbpNew.y(mbpNew.yp(k3.y));
                    Setelem.setelem(qio.ltr, pro, mbpNew, qio.bmbp);
                }
            }
        }
        // Set only after both points are written. A nonzero ep is what makes fitlat try to bind
        // the lattice to the surface.
        lat.ep(win.ep);
    }
}
