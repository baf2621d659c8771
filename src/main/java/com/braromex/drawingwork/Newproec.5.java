package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Newproec {

    /**
     * Builds the link points of projection {@code ippro} between the contours of the
     * projections named in {@code ipr}. When {@code flg} is true only ready links are
     * taken as base points and the existing links are remembered before rebuilding.
     * Returns true when the links could not be built.
     */
    static boolean sinteztp(long ippro, iprstru ipr, boolean flg) {
        // appar holds the link-list address of the projection. It is handed to setelem for each
        // insertion and written back to the projection after the passes.
        long_ appar = new long_();
        KOORD dir = new KOORD();
        KOORD normal = new KOORD();
        KOORD axis = new KOORD();
        KOORD[] atpline = new KOORD[2];
        Analitic.KOORD_(atpline);
        KOORD[] cpoint = new KOORD[4];
        Analitic.KOORD_(cpoint);
        KOOR3D xyz = new KOOR3D();
        KOOR3D koor = new KOOR3D();
        KOOR3D u3d = new KOOR3D();
        KOOR3D[] lcontur = Analitic.KOOR3D_(2);
        double_ alpha = new double_();
        KOOR3D n = new KOOR3D();
        sxystru sxyline1 = null, sxyline2 = null;
        // These buffer addresses are saved on entry, and both buffers are re-read from them before
        // returning.
        long abpro = qio.bpro.a;
        long abpstl = qio.bpar.a;
        boolean set = false;
        // These are start values for the bounds, so the first qualifying link sets all four.
        double ldx = Double.MAX_VALUE, ldy = Double.MAX_VALUE;
        double sdx = -Double.MAX_VALUE, sdy = -Double.MAX_VALUE;
        mtpstru[] tmstp = null;
        prostru pro = Setelem.getpro(ippro);

        // The labels decide the result. Break failed, or dropping out of the failed block, sets
        // set to true, meaning the links could not be built. Break built keeps false and runs the
        // bounds and window refresh below. Break done keeps false and skips that block. The buffer
        // re-reads and the snapshot release after it run on every path.
        done: {
            built: {
                failed: {
                    if (pro != null) {
                        appar.ax = pro.apar();
                        prostru pro1 = Setelem.getepro(ipr.ep1());
                        if (pro1 != null) {
                            short typelem1 = pro1.typ();
                            long ambpl = pro1.ambp();
                            boolean sketchbrlock = pro1.sketstl();
                            double zx = pro1.XZ();
                            double zy = pro1.YZ();
                            wndproec wpr1 = Setelem.getwprepro(pro1.ep());
                            long ep1 = ipr.ep1();
                            long ep2 = ipr.ep2();
                            long et1 = ipr.et1();
                            long et2 = ipr.et2();

                            // collect the extreme points of the links that touch the base element
                            int lincont;
                            // Without a second projection no base point exists, so lincont stays 0
                            // and placements are not shifted by koor.
                            if (ep2 != 0L) {
                                stpstru stp = null;
                                lincont = 0;
                                while (true) {
                                    stp = Setelem.getnextelem(qio.ltr, appar.ax, stp, qio.bpar);
                                    if (stp == null) {
                                        break;
                                    }
                                    if (stp.typ() == 3 && !stp.section() && (flg && stp.ready() || !flg)
                                            && stp.et1() != 0L && stp.et2() != 0L) {
                                        // Only links from et1 to a projection other than ep2
                                        // supply candidate base points. A link joining et1 and et2
                                        // themselves is flagged as base instead.
                                        if (stp.et1() == et1 && stp.ep2() != ep2
                                                || stp.et2() == et1 && stp.ep1() != ep2) {
                                            if (lincont < 2) {
                                                lcontur[lincont].x = stp.xyz().x();
                                                lcontur[lincont].y = stp.xyz().y();
                                                lcontur[lincont].z = stp.xyz().z();
                                                lincont++;
                                            } else if (Analitic.bcmp(lcontur[0].x, lcontur[1].x)) {
                                                if (Analitic.dcmp(lcontur[0].x, lcontur[1].x) > 0) {
                                                    Getparam.memswp(lcontur[0], lcontur[1]);
                                                }
                                                if (Analitic.dcmp(stp.xyz().x(), lcontur[0].x) < 0) {
                                                    lcontur[0].x = stp.xyz().x();
                                                    lcontur[0].y = stp.xyz().y();
                                                    lcontur[0].z = stp.xyz().z();
                                                } else if (Analitic.dcmp(stp.xyz().x(), lcontur[1].x) > 0) {
                                                    lcontur[1].x = stp.xyz().x();
                                                    lcontur[1].y = stp.xyz().y();
                                                    lcontur[1].z = stp.xyz().z();
                                                }
                                            } else if (Analitic.bcmp(lcontur[0].y, lcontur[1].y)) {
                                                if (Analitic.dcmp(lcontur[0].y, lcontur[1].y) > 0) {
                                                    Getparam.memswp(lcontur[0], lcontur[1]);
                                                }
                                                if (Analitic.dcmp(stp.xyz().y(), lcontur[0].y) < 0) {
                                                    lcontur[0].x = stp.xyz().x();
                                                    lcontur[0].y = stp.xyz().y();
                                                    lcontur[0].z = stp.xyz().z();
                                                } else if (Analitic.dcmp(stp.xyz().y(), lcontur[1].y) > 0) {
                                                    lcontur[1].x = stp.xyz().x();
                                                    lcontur[1].y = stp.xyz().y();
                                                    lcontur[1].z = stp.xyz().z();
                                                }
                                            } else if (Analitic.bcmp(lcontur[0].z, lcontur[1].z)) {
                                                if (Analitic.dcmp(lcontur[0].z, lcontur[1].z) > 0) {
                                                    Getparam.memswp(lcontur[0], lcontur[1]);
                                                }
                                                if (Analitic.dcmp(stp.xyz().z(), lcontur[0].z) < 0) {
                                                    lcontur[0].x = stp.xyz().x();
                                                    lcontur[0].y = stp.xyz().y();
                                                    lcontur[0].z = stp.xyz().z();
                                                } else if (Analitic.dcmp(stp.xyz().z(), lcontur[1].z) > 0) {
                                                    lcontur[1].x = stp.xyz().x();
                                                    lcontur[1].y = stp.xyz().y();
                                                    lcontur[1].z = stp.xyz().z();
                                                }
                                            }
                                        }
                                        if (stp.et1() == et1 && stp.et2() == et2
                                                || stp.et1() == et2 && stp.et2() == et1) {
                                            stp.base(true);
                                        }
                                    }
                                }
                            } else {
                                lincont = 0;
                            }

                            boolean based;
                            if (lincont != 0) {
                                int in;
                                // The transform shifts lcontur[0] to the origin and turns by pi/2
                                // minus XZ and pi/2 minus YZ of the first projection. Index 1 is
                                // used only when the transformed lcontur[1] has positive z.
                                // Example: with XZ and YZ both pi/2, both rotation matrices built
                                // here are the identity, leaving only the shift by lcontur[0].
                                if (lincont > 1) {
                                    // pick the end that lies in front of the first plane
                                    KOOR3D maxd3 = new KOOR3D();
                                    m3Dstru e3m = new m3Dstru();
                                    m3Dstru m3D = new m3Dstru();
                                    e3m.a[0] = 1.0;
                                    e3m.b[1] = 1.0;
                                    e3m.c[2] = 1.0;
                                    e3m.d[0] = -lcontur[0].x;
                                    e3m.d[1] = -lcontur[0].y;
                                    e3m.d[2] = -lcontur[0].z;
                                    double fiy = Math.PI / 2 - pro1.XZ();
                                    m3D.a[0] = m3D.c[2] = Math.cos(fiy);
                                    m3D.b[1] = 1.0;
                                    m3D.c[0] = Math.sin(fiy);
                                    m3D.a[2] = -m3D.c[0];
                                    Analitic.full3D(e3m, m3D, e3m);
                                    m3Dstru m3Dx = new m3Dstru();
                                    double fix = Math.PI / 2 - pro1.YZ();
                                    m3Dx.a[0] = 1.0;
                                    m3Dx.b[1] = m3Dx.c[2] = Math.cos(fix);
                                    m3Dx.b[2] = Math.sin(fix);
                                    m3Dx.c[1] = -m3Dx.b[2];
                                    Analitic.full3D(e3m, m3Dx, e3m);
                                    Analitic.fmat3D(maxd3, e3m, lcontur[1]);
                                    if (maxd3.z > 0.0) {
                                        in = 1;
                                    } else {
                                        in = 0;
                                    }
                                } else {
                                    in = 0;
                                }
                                // koor is the base point. based tells every later placement
                                // whether koor is added, and it stays false when ep2 is 0 or no
                                // link qualified.
                                koor.x = lcontur[in].x;
                                koor.y = lcontur[in].y;
                                koor.z = lcontur[in].z;
                                based = true;
                            } else {
                                based = false;
                            }

                            // remember the links that exist before rebuilding
                            int lpoin1 = 0;
                            if (flg) {
                                stpstru stp = null;
                                while (true) {
                                    stp = Setelem.getnextelem(qio.ltr, appar.ax, stp, qio.bpar);
                                    if (stp == null) {
                                        break;
                                    }
                                    if (stp.typ() == 3 && !stp.section()) {
                                        lpoin1++;
                                    }
                                }
                                // The links are counted first and copied in a second scan, so
                                // tmstp has exactly lpoin1 entries. Every later use of tmstp is
                                // bounded by lpoin1, which stays 0 when flg is false, so a null
                                // tmstp is never indexed.
                                if (lpoin1 != 0) {
                                    tmstp = new mtpstru[lpoin1];
                                    int k = 0;
                                    stpstru stpm = null;
                                    while (true) {
                                        stpm = Setelem.getnextelem(qio.ltr, appar.ax, stpm, qio.bpar);
                                        if (stpm == null) {
                                            break;
                                        }
                                        if (stpm.typ() == 3 && !stpm.section()) {
                                            tmstp[k] = new mtpstru();
                                            // astp keeps the absolute address, which is the buffer
                                            // base plus the offset of the link.
                                            tmstp[k].astp = Getparam.ulong(qio.bpar.a + stpm.m);
                                            tmstp[k].en = Getparam.ulong(stpm.en());
                                            tmstp[k].et[0] = Getparam.ulong(stpm.et1());
                                            tmstp[k].et[1] = Getparam.ulong(stpm.et2());
                                            tmstp[k].ep[0] = Getparam.ulong(stpm.ep1());
                                            tmstp[k].ep[1] = Getparam.ulong(stpm.ep2());
                                            tmstp[k].only(stpm.only());
                                            tmstp[k].fixSTP(stpm.fixSTP());
                                            tmstp[k].frag = 0;
                                            k++;
                                        }
                                    }
                                } else {
                                    tmstp = null;
                                }
                            }

                            linking: {
                                if (ep2 != 0L) {
                                    prostru pro2 = Setelem.getepro(ep2);
                                    if (pro2 == null) {
                                        break failed;
                                    }
                                    short typelem2 = pro2.typ();
                                    long ambpro = pro2.ambp();
                                    boolean sketchbr = pro2.sketstl();
                                    // After this step sketchbr and sketchbrlock are equal. Both
                                    // stay true only when both projections are sketch style,
                                    // otherwise both become false, so the two sketch branches
                                    // below run together or not at all.
                                    if (!sketchbrlock) {
                                        sketchbr = false;
                                    } else if (!sketchbr) {
                                        sketchbrlock = false;
                                    }
                                    // xyz is rotated in place, so it is reset to the unit z vector
                                    // before each chain of rotations.
                                    xyz.x = 0.0;
                                    xyz.y = 0.0;
                                    xyz.z = 1.0;
                                    rotat3Dpro(xyz, pro2.XZ(), pro2.YZ());
                                    double mxx = pro2.XZ();
                                    double mxy = pro2.YZ();
                                    wndproec wpr2 = Setelem.getwprepro(pro2.ep());
                                    double mashtab2 = pro2.mashtab();
                                    prostru pr = Setelem.getepro(ep1);
                                    if (pr != null) {
                                        rotat3Dpro(xyz, -pr.XZ(), -pr.YZ());
                                        // normal keeps only x and y of the unit z vector turned by
                                        // the second projection's angles and back by the first's.
                                        // The branches below only test whether its x differs from
                                        // zero.
                                        normal.x = xyz.x;
                                        normal.y = xyz.y;
                                        xyz.x = 0.0;
                                        xyz.y = 0.0;
                                        xyz.z = 1.0;
                                        double mashtab1 = pr.mashtab();
                                        // A zero scale is taken as 1, so the contour is left
                                        // unscaled rather than divided by zero.
                                        if (!Analitic.bcmp(mashtab1, 0.0)) {
                                            mashtab1 = 1.0;
                                        }
                                        rotat3Dpro(xyz, pr.XZ(), pr.YZ());
                                        prostru pr2 = Setelem.getepro(ep2);
                                        if (pr2 != null) {
                                            rotat3Dpro(xyz, -pr2.XZ(), -pr2.YZ());
                                            axis.x = xyz.x;
                                            axis.y = xyz.y;
                                            if (!Analitic.bcmp(mashtab2, 0.0)) {
                                                mashtab2 = 1.0;
                                            }
                                            sxyline1 = Newmbp.addallsxy(ambpl, Newmbp.creatsxy(), true);
                                            if (sxyline1 != null) {
                                                // Contour coordinates are divided by the scale only
                                                // when it is not 1. For example, a scale of 2 turns
                                                // a point at (40, 10) into (20, 5).
                                                if (Analitic.bcmp(mashtab1, 1.0)) {
                                                    for (int i = 0; i < sxyline1.nel; i++) {
                                                        sxyline1.mxy[i].xy.x /= mashtab1;
                                                        sxyline1.mxy[i].xy.y /= mashtab1;
                                                    }
                                                }
                                                sxyline2 = Newmbp.addallsxy(ambpro, Newmbp.creatsxy(), true);
                                                linked: {
                                                    if (sxyline2 != null) {
                                                        if (Analitic.bcmp(mashtab2, 1.0)) {
                                                            for (int i = 0; i < sxyline2.nel; i++) {
                                                                sxyline2.mxy[i].xy.x /= mashtab2;
                                                                sxyline2.mxy[i].xy.y /= mashtab2;
                                                            }
                                                        }
                                                        int nmr1f;
                                                        // nmr1f and nmrf are the indices of elements et1 and
                                                        // et2 on their contours. If either is missing, the
                                                        // error message below is queued and the call fails.
                                                        for (nmr1f = 0; nmr1f < sxyline1.nel && et1 != sxyline1.mxy[nmr1f].et; nmr1f++) {}
                                                        if (nmr1f != sxyline1.nel) {
                                                            int nmrf;
                                                            for (nmrf = 0; nmrf < sxyline2.nel && et2 != sxyline2.mxy[nmrf].et; nmrf++) {}
                                                            if (nmrf != sxyline2.nel) {
                                                                // Every window's change flag is cleared here, and
                                                                // the loop after the block refreshes only windows
                                                                // whose flag is set by then. The do-while expects
                                                                // Braromex.wpro to be non-null.
                                                                wndproec wpr = Braromex.wpro;
                                                                do {
                                                                    wpr.chang = false;
                                                                    wpr = wpr.next;
                                                                } while (wpr != null);

                                                                boolean xxy;
                                                                if (sketchbrlock) {
                                                                    n.x = sxyline1.mxy[nmr1f].xy.x;
                                                                    n.y = sxyline1.mxy[nmr1f].xy.y;
                                                                    // The z of n comes from the second contour's base
                                                                    // point: x when normal.x differs from 0, y
                                                                    // otherwise. When bipro holds, the value is mirrored
                                                                    // against cxyM; for example, cxyM[0] of 100 and x of
                                                                    // 30 give 70.
                                                                    if (Analitic.bcmp(normal.x, 0.0)) {
                                                                        n.z = bipro(typelem2, typelem1)
                                                                                ? wpr2.cxyM[0] - sxyline2.mxy[nmrf].xy.x
                                                                                : sxyline2.mxy[nmrf].xy.x;
                                                                    } else {
                                                                        n.z = bipro(typelem2, typelem1)
                                                                                ? wpr2.cxyM[1] - sxyline2.mxy[nmrf].xy.y
                                                                                : sxyline2.mxy[nmrf].xy.y;
                                                                    }
                                                                    xxy = false;
                                                                    stpstru stp = null;
                                                                    while (true) {
                                                                        stp = Setelem.getnextelem(qio.ltr, appar.ax, stp, qio.bpar);
                                                                        if (stp == null) {
                                                                            break;
                                                                        }
                                                                        // Every only link on the first projection is marked
                                                                        // for deletion first. It is kept only if it is
                                                                        // placed again below, which clears del.
                                                                        if (stp.typ() == 3 && !stp.section() && stp.ep1() == ep1) {
                                                                            if (stp.only()) {
                                                                                stp.del(true);
                                                                            }
                                                                            int nmrport;
                                                                            // The search takes the first point of the link's
                                                                            // element not yet claimed through bit 1. A second
                                                                            // only link on the same element therefore finds
                                                                            // nothing and stays marked for deletion.
                                                                            for (nmrport = 0; nmrport < sxyline1.nel
                                                                                    && (sxyline1.mxy[nmrport].bits.get(1) != 0
                                                                                    || sxyline1.mxy[nmrport].et != stp.et1()); nmrport++) {}
                                                                            if (nmrport != sxyline1.nel) {
                                                                                if (stp.only()) {
                                                                                    sxyline1.mxy[nmrport].bits.set(1, 1);
                                                                                }
                                                                                // A point with bit 4 clear cannot carry an only
                                                                                // link, so the link loses that state and its fixed
                                                                                // point is removed. With bit 4 set, a link without a
                                                                                // second end becomes an only link.
                                                                                if (sxyline1.mxy[nmrport].bits.get(4) == 0) {
                                                                                    if (stp.only()) {
                                                                                        delfixSTP(stp, 0L, false);
                                                                                    }
                                                                                    stp.only(false);
                                                                                } else if (stp.et2() == 0L) {
                                                                                    stp.only(true);
                                                                                }
                                                                                if (stp.only()) {
                                                                                    mbpstru mbp = mbpstru.mbpstru_(Setelem.elem(qio.ltr,
                                                                                            sxyline1.mxy[nmrport].at, qio.bmbp));
                                                                                    // A read error left in qio.ie aborts linking, which
                                                                                    // ends with the MSTR711 message and a true result.
                                                                                    if (qio.ie != 0) {
                                                                                        break linking;
                                                                                    }
                                                                                    stp.only(true);
                                                                                    stp.ready(true);
                                                                                    stp.del(false);
                                                                                    mKOOR3D point = stp.xyz();
                                                                                    KOOR3D base = based ? koor : null;
                                                                                    point.xyz(setxyzSTL(wpr1, n, base,
                                                                                            sxyline1.mxy[nmrport].xy, mbp.hang(),
                                                                                            mbp.border(), zx, zy));
                                                                                    xxy = true;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    setfixSTP(appar.ax, ep1, based ? koor : null);
                                                                    // Bit 1 is cleared on every point so the later
                                                                    // stages start with no point claimed.
                                                                    for (int nmrport = 0; nmrport < sxyline1.nel; nmrport++) {
                                                                        sxyline1.mxy[nmrport].bits.set(1, 0);
                                                                    }
                                                                } else {
                                                                    xxy = false;
                                                                }

                                                                if (sketchbr) {
                                                                    n.x = sxyline2.mxy[nmrf].xy.x;
                                                                    n.y = sxyline2.mxy[nmrf].xy.y;
                                                                    if (Analitic.bcmp(axis.x, 0.0)) {
                                                                        n.z = bipro(typelem1, typelem2)
                                                                                ? wpr1.cxyM[0] - sxyline1.mxy[nmr1f].xy.x
                                                                                : sxyline1.mxy[nmr1f].xy.x;
                                                                    } else {
                                                                        n.z = bipro(typelem1, typelem2)
                                                                                ? wpr1.cxyM[1] - sxyline1.mxy[nmr1f].xy.y
                                                                                : sxyline1.mxy[nmr1f].xy.y;
                                                                    }
                                                                    stpstru stp = null;
                                                                    while (true) {
                                                                        stp = Setelem.getnextelem(qio.ltr, appar.ax, stp, qio.bpar);
                                                                        if (stp == null) {
                                                                            break;
                                                                        }
                                                                        if (stp.typ() == 3 && !stp.section() && stp.ep1() == ep2) {
                                                                            if (stp.only()) {
                                                                                stp.del(true);
                                                                            }
                                                                            int nmrport;
                                                                            // On the second contour, points with bit 5 set are
                                                                            // never claimed.
                                                                            for (nmrport = 0; nmrport < sxyline2.nel
                                                                                    && (sxyline2.mxy[nmrport].bits.get(1) != 0
                                                                                    || sxyline2.mxy[nmrport].bits.get(5) != 0
                                                                                    || sxyline2.mxy[nmrport].et != stp.et1()); nmrport++) {}
                                                                            if (nmrport != sxyline2.nel) {
                                                                                if (stp.only()) {
                                                                                    sxyline2.mxy[nmrport].bits.set(1, 1);
                                                                                }
                                                                                if (sxyline2.mxy[nmrport].bits.get(4) == 0) {
                                                                                    if (stp.only()) {
                                                                                        delfixSTP(stp, 0L, false);
                                                                                    }
                                                                                    stp.only(false);
                                                                                } else if (stp.et2() == 0L) {
                                                                                    stp.only(true);
                                                                                }
                                                                                if (stp.only()) {
                                                                                    mbpstru mbp = mbpstru.mbpstru_(Setelem.elem(qio.ltr,
                                                                                            sxyline2.mxy[nmrport].at, qio.bmbp));
                                                                                    if (mbp == null) {
                                                                                        break linking;
                                                                                    }
                                                                                    stp.only(true);
                                                                                    stp.ready(true);
                                                                                    stp.del(false);
                                                                                    stp.xyz().xyz(setxyzSTL(wpr2, n,
                                                                                            based ? koor : null,
                                                                                            sxyline2.mxy[nmrport].xy, mbp.hang(),
                                                                                            mbp.border(), mxx, mxy));
                                                                                    xxy = true;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    // contour points of the second plane without a link get one
                                                                    for (int nmrport = 0; nmrport < sxyline2.nel; nmrport++) {
                                                                        // Each point of the second contour with bits 5, 4
                                                                        // and 1 all clear gets a new only link, placed the
                                                                        // same way as above.
                                                                        if (sxyline2.mxy[nmrport].bits.get(5) == 0
                                                                                && (sxyline2.mxy[nmrport].bits.get(4) == 0
                                                                                && sxyline2.mxy[nmrport].bits.get(1) == 0)) {
                                                                            mbpstru mbp = mbpstru.mbpstru_(Setelem.elem(qio.ltr,
                                                                                    sxyline2.mxy[nmrport].at, qio.bmbp));
                                                                            if (qio.ie != 0) {
                                                                                break linking;
                                                                            }
                                                                            // The zero-filled buffer is 50 bytes and len must
                                                                            // match it; every new link in this method uses that
                                                                            // size.
                                                                            stpstru st1 = new stpstru(Getparam.zero(ByteBuffer.allocate(50)), 0);
                                                                            st1.len(50);
                                                                            st1.en(Newmbp.getnummbp());
                                                                            st1.typ(3);
                                                                            st1.ep1(ep2);
                                                                            st1.et1(mbp.et());
                                                                            st1.nofix1(mbp.nofix());
                                                                            st1.only(true);
                                                                            st1.ready(true);
                                                                            st1.xyz().xyz(setxyzSTL(wpr2, n,
                                                                                    based ? koor : null,
                                                                                    sxyline2.mxy[nmrport].xy, mbp.hang(),
                                                                                    mbp.border(), mxx, mxy));
                                                                            Setelem.setelem(qio.ltr, appar, st1, qio.bpar);
                                                                            xxy = true;
                                                                        }
                                                                    }
                                                                    setfixSTP(appar.ax, ep2, based ? koor : null);
                                                                    for (int nmrport = 0; nmrport < sxyline2.nel; nmrport++) {
                                                                        sxyline2.mxy[nmrport].bits.set(1, 0);
                                                                    }
                                                                }

                                                                // The projection is flagged as sketch style only if
                                                                // at least one link was placed in the sketch
                                                                // branches.
                                                                if (xxy) {
                                                                    prostru prx = Setelem.getpro(ippro);
                                                                    if (prx != null) {
                                                                        prx.sketstl(true);
                                                                    }
                                                                }

                                                                // pass 0 links starting on the first plane, pass 1 links ending on it
                                                                int pass = 0;
                                                                while (true) {
                                                                    stpstru stp = null;
                                                                    while (true) {
                                                                        stp = Setelem.getnextelem(qio.ltr, appar.ax, stp, qio.bpar);
                                                                        if (stp == null) {
                                                                            break;
                                                                        }
                                                                        // Links flagged nul were made by this pass loop and
                                                                        // are not matched again.
                                                                        if (stp.typ() == 3 && !stp.section() && !stp.nul()) {
                                                                            if ((pass != 0 || stp.ep1() != ep1)
                                                                                    && (pass == 0 || stp.ep2() != ep1)) {
                                                                                continue;
                                                                            }
                                                                            int nmr1000 = 0;
                                                                            match: while (true) {
                                                                                if (nmr1000 < sxyline1.nel) {
                                                                                    if ((pass != 0 || sxyline1.mxy[nmr1000].et != stp.et1())
                                                                                            && (pass == 0 || sxyline1.mxy[nmr1000].et != stp.et2())) {
                                                                                        nmr1000++;
                                                                                        continue;
                                                                                    }
                                                                                    if (sxyline1.mxy[nmr1000].bits.get(5) == 0) {
                                                                                        int nmrmani;
                                                                                        // For a point not excluded by bit 5, the search
                                                                                        // moves on to the next point when a remembered only
                                                                                        // link has the point's element number and its first
                                                                                        // end equals either end of this link.
                                                                                        for (nmrmani = 0; nmrmani < lpoin1 && (!tmstp[nmrmani].only()
                                                                                                || tmstp[nmrmani].en != sxyline1.mxy[nmr1000].en); nmrmani++) {}
                                                                                        if (nmrmani < lpoin1 && (tmstp[nmrmani].et[0] == stp.et1()
                                                                                                || tmstp[nmrmani].et[0] == stp.et2())) {
                                                                                            nmr1000++;
                                                                                            continue;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                // When no usable point is found, the link is marked
                                                                                // for deletion and its handling ends.
                                                                                if (nmr1000 == sxyline1.nel) {
                                                                                    stp.del(true);
                                                                                    break;
                                                                                }
                                                                                double dibase = getdibase(sxyline1.mxy[nmr1f].xy,
                                                                                        normal, sxyline1.mxy[nmr1000].xy, null, alpha);
                                                                                double linkdist = getlinkproectwo(sxyline2.mxy[nmrf].xy,
                                                                                        axis, dibase, dir);
                                                                                boolean forced;
                                                                                int w3;
                                                                                // In pass 0, when the first-contour point is already
                                                                                // claimed, the link is handled only against the
                                                                                // point of its own second element.
                                                                                if (pass == 0 && sxyline1.mxy[nmr1000].bits.get(1) != 0) {
                                                                                    w3 = 0;
                                                                                    while (true) {
                                                                                        if (w3 < sxyline2.nel) {
                                                                                            if (stp.et2() != sxyline2.mxy[w3].et) {
                                                                                                w3++;
                                                                                                continue;
                                                                                            }
                                                                                            atpline[0].x = atpline[1].x = sxyline2.mxy[w3].xy.x;
                                                                                            atpline[0].y = atpline[1].y = sxyline2.mxy[w3].xy.y;
                                                                                            // A positive linklin result makes the pair forced.
                                                                                            // The pairs loop then starts at this point, and
                                                                                            // since forced stays set, no later point is tested
                                                                                            // with linklin either.
                                                                                            if (Analitic.linklin(atpline, dir, linkdist, cpoint) > 0) {
                                                                                                forced = true;
                                                                                                break;
                                                                                            }
                                                                                            // Otherwise the link is claimed but flagged nul and
                                                                                            // del, so the deletion loop removes it. Its bezie
                                                                                            // state is the AND of bit 3 of both points.
                                                                                            sxyline2.mxy[w3].bits.set(1, 1);
                                                                                            stp.ready(true);
                                                                                            stp.nul(true);
                                                                                            stp.del(true);
                                                                                            boolean bezie1 = sxyline1.mxy[nmr1000].bits.get(3) != 0;
                                                                                            stp.bezie(sxyline2.mxy[w3].bits.get(3) != 0 & bezie1);
                                                                                        }
                                                                                        // Leaving match here skips claiming the
                                                                                        // first-contour point. The same happens when no
                                                                                        // point of the second contour carries the link's
                                                                                        // second element.
                                                                                        break match;
                                                                                    }
                                                                                } else {
                                                                                    forced = false;
                                                                                    w3 = 0;
                                                                                }
                                                                                pairs: for (; w3 < sxyline2.nel; w3++) {
                                                                                    if (sxyline2.mxy[w3].bits.get(5) == 0 || forced) {
                                                                                        if (!forced) {
                                                                                            atpline[0].x = atpline[1].x = sxyline2.mxy[w3].xy.x;
                                                                                            atpline[0].y = atpline[1].y = sxyline2.mxy[w3].xy.y;
                                                                                            if (Analitic.linklin(atpline, dir, linkdist, cpoint) <= 0) {
                                                                                                continue;
                                                                                            }
                                                                                        }
                                                                                        sxyline2.mxy[w3].bits.set(1, 1);
                                                                                        // The placed point is the offset of atpline[0] from
                                                                                        // the second contour's base point, turned by the
                                                                                        // second projection's angles, plus alpha along its
                                                                                        // z, plus koor when based. Example: atpline (12, 7)
                                                                                        // and base point (10, 4) give an offset of (2, 3, 0)
                                                                                        // before turning.
                                                                                        u3d.x = 0.0;
                                                                                        u3d.y = 0.0;
                                                                                        u3d.z = alpha.a;
                                                                                        rotat3Dpro(u3d, mxx, mxy);
                                                                                        xyz.x = atpline[0].x - sxyline2.mxy[nmrf].xy.x;
                                                                                        xyz.y = atpline[0].y - sxyline2.mxy[nmrf].xy.y;
                                                                                        xyz.z = 0.0;
                                                                                        rotat3Dpro(xyz, mxx, mxy);
                                                                                        xyz.x += u3d.x;
                                                                                        xyz.y += u3d.y;
                                                                                        xyz.z += u3d.z;
                                                                                        if (based) {
                                                                                            xyz.x += koor.x;
                                                                                            xyz.y += koor.y;
                                                                                            xyz.z += koor.z;
                                                                                        }
                                                                                        newLink: {
                                                                                            if (pass != 0 || sxyline1.mxy[nmr1000].bits.get(1) == 0) {
                                                                                                // In pass 0, an open link that is not an only link
                                                                                                // is completed with this point. The loop then moves
                                                                                                // to the next point, so further points can still
                                                                                                // yield new links.
                                                                                                if (pass == 0 && stp.et2() == 0L && !stp.only()) {
                                                                                                    stp.ep2(ep2);
                                                                                                    stp.et2(sxyline2.mxy[w3].et);
                                                                                                    stp.nofix2(sxyline2.mxy[w3].bits.get(0) != 0);
                                                                                                    stp.xyz().x(xyz.x);
                                                                                                    stp.xyz().y(xyz.y);
                                                                                                    stp.xyz().z(xyz.z);
                                                                                                    stp.ready(true);
                                                                                                    stp.bezie(sxyline1.mxy[nmr1000].bits.get(3) != 0
                                                                                                            & sxyline2.mxy[w3].bits.get(3) != 0);
                                                                                                    continue;
                                                                                                }
                                                                                                // In pass 0, a remembered link from this link's
                                                                                                // first element to the point leads only to the
                                                                                                // update of the existing link below.
                                                                                                if (pass == 0) {
                                                                                                    for (int w333 = 0; w333 < lpoin1; w333++) {
                                                                                                        if (tmstp[w333].et[0] == stp.et1()
                                                                                                                && tmstp[w333].et[1] == sxyline2.mxy[w3].et) {
                                                                                                            break newLink;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                                // A remembered link between these two points, in
                                                                                                // either direction, ends the pairs loop without a
                                                                                                // new link.
                                                                                                for (int w33 = 0; w33 < lpoin1; w33++) {
                                                                                                    if (tmstp[w33].et[0] == sxyline1.mxy[nmr1000].et
                                                                                                            && tmstp[w33].et[1] == sxyline2.mxy[w3].et
                                                                                                            || tmstp[w33].et[1] == sxyline1.mxy[nmr1000].et
                                                                                                            && tmstp[w33].et[0] == sxyline2.mxy[w3].et) {
                                                                                                        break pairs;
                                                                                                    }
                                                                                                }
                                                                                                stpstru st1 = new stpstru(Getparam.zero(ByteBuffer.allocate(50)), 0);
                                                                                                st1.len(50);
                                                                                                st1.en(0L);
                                                                                                st1.typ(3);
                                                                                                // The new link is flagged nul so the scans of this
                                                                                                // call skip it. The cleanup after the passes clears
                                                                                                // nul on every link of the projection again.
                                                                                                st1.nul(true);
                                                                                                st1.ep1(ep1);
                                                                                                st1.et1(sxyline1.mxy[nmr1000].et);
                                                                                                st1.nofix1(stp.nofix1());
                                                                                                st1.ready(true);
                                                                                                st1.ep2(ep2);
                                                                                                st1.et2(sxyline2.mxy[w3].et);
                                                                                                st1.nofix2(sxyline2.mxy[w3].bits.get(0) != 0);
                                                                                                st1.bezie(sxyline1.mxy[nmr1000].bits.get(3) != 0
                                                                                                        & sxyline2.mxy[w3].bits.get(3) != 0);
                                                                                                st1.xyz().x(xyz.x);
                                                                                                st1.xyz().y(xyz.y);
                                                                                                st1.xyz().z(xyz.z);
                                                                                                // The buffer base and the offset of stp are taken
                                                                                                // before setelem because stp is read back from
                                                                                                // exactly that address afterwards. This scan keeps
                                                                                                // using its fields for the remaining contour points.
                                                                                                long abpar = qio.bpar.a;
                                                                                                int offset = stp.m;
                                                                                                Setelem.setelem(qio.ltr, appar, st1, qio.bpar);
                                                                                                // the buffer may have moved: read the current link back
                                                                                                qio.codired = 339;
                                                                                                qio.ired(qio.ltr, abpar + offset, qio.bpar);
                                                                                                continue;
                                                                                            }
                                                                                        }
                                                                                        // The existing link is updated only when it already
                                                                                        // joins exactly these two points.
                                                                                        if (stp.et1() == sxyline1.mxy[nmr1000].et
                                                                                                && stp.et2() == sxyline2.mxy[w3].et) {
                                                                                            stp.xyz().x(xyz.x);
                                                                                            stp.xyz().y(xyz.y);
                                                                                            stp.xyz().z(xyz.z);
                                                                                            stp.ready(true);
                                                                                            stp.bezie(sxyline1.mxy[nmr1000].bits.get(3) != 0
                                                                                                    & sxyline2.mxy[w3].bits.get(3) != 0);
                                                                                        }
                                                                                    }
                                                                                }
                                                                                // Claiming the first-contour point sends later pass
                                                                                // 0 links that reach it through the claimed-point
                                                                                // branch above.
                                                                                sxyline1.mxy[nmr1000].bits.set(1, 1);
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                    // The projection is fetched again after the
                                                                    // insertions, and its link list address is set from
                                                                    // appar.ax, the holder handed to setelem. A missing
                                                                    // projection ends with the MSTR711 message.
                                                                    prostru prp = Setelem.getpro(ippro);
                                                                    if (prp == null) {
                                                                        break linked;
                                                                    }
                                                                    prp.apar(appar.ax);
                                                                    // Pass 1 runs only if some second-contour point is
                                                                    // still unclaimed after pass 0. After pass 1 the
                                                                    // loop always goes on to the deletions.
                                                                    if (pass == 0) {
                                                                        int k;
                                                                        for (k = 0; k < sxyline2.nel
                                                                                && sxyline2.mxy[k].bits.get(1) != 0; k++) {}
                                                                        if (k < sxyline2.nel) {
                                                                            pass = 1;
                                                                            continue;
                                                                        }
                                                                    }
                                                                    // remove the links marked for deletion, one per scan
                                                                    while (true) {
                                                                        stpstru std = null;
                                                                        while (true) {
                                                                            std = Setelem.getnextelem(qio.ltr, prp.apar(), std, qio.bpar);
                                                                            if (std != null) {
                                                                                if (std.typ() == 3 && !std.section() && std.del()) {
                                                                                    // The address is taken before transferline, and std
                                                                                    // is re-read from it so the fixSTP test and the
                                                                                    // deletion see the link's current state.
                                                                                    long at2 = qio.bpar.a + std.m;
                                                                                    transferline(prp, std);
                                                                                    qio.codired = 340;
                                                                                    qio.ired(qio.ltr, at2, qio.bpar);
                                                                                    if (std.fixSTP()) {
                                                                                        delfixSTP(std, 0L, true);
                                                                                    }
                                                                                    // A deletion changes the list, so the scan starts
                                                                                    // again from the head. The loop ends only when a
                                                                                    // full scan finds no link marked del.
                                                                                    Setelem.delelem(qio.ltr, prp, at2, qio.bpar);
                                                                                    break;
                                                                                }
                                                                                continue;
                                                                            }
                                                                            // The remaining steps run only when some
                                                                            // second-contour point is still unclaimed; otherwise
                                                                            // the call succeeds at once.
                                                                            boolean open = false;
                                                                            for (int k = 0; k < sxyline2.nel; k++) {
                                                                                if (sxyline2.mxy[k].bits.get(1) == 0) {
                                                                                    open = true;
                                                                                    break;
                                                                                }
                                                                            }
                                                                            if (open) {
                                                                                stpstru stpm = null;
                                                                                while (true) {
                                                                                    stpm = Setelem.getnextelem(qio.ltr, prp.apar(), stpm, qio.bpar);
                                                                                    if (stpm == null) {
                                                                                        break;
                                                                                    }
                                                                                    if (stpm.typ() == 3 && !stpm.section()) {
                                                                                        // Every point that any link touches through either
                                                                                        // end is claimed.
                                                                                        for (int w3 = 0; w3 < sxyline2.nel; w3++) {
                                                                                            if (sxyline2.mxy[w3].bits.get(1) == 0
                                                                                                    && (sxyline2.mxy[w3].et == stpm.et1()
                                                                                                    || sxyline2.mxy[w3].et == stpm.et2())) {
                                                                                                sxyline2.mxy[w3].bits.set(1, 1);
                                                                                                break;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                                // The base point of the second contour is released
                                                                                // again, so it gets an open link unless an open link
                                                                                // already starts there.
                                                                                sxyline2.mxy[nmrf].bits.set(1, 0);
                                                                                stpstru stpe = null;
                                                                                while (true) {
                                                                                    stpe = Setelem.getnextelem(qio.ltr, prp.apar(), stpe, qio.bpar);
                                                                                    if (stpe == null) {
                                                                                        break;
                                                                                    }
                                                                                    // Points where an open link without a second end
                                                                                    // already starts are claimed, so no duplicate is
                                                                                    // created.
                                                                                    if (stpe.typ() == 3) {
                                                                                        for (int w3 = 0; w3 < sxyline2.nel; w3++) {
                                                                                            if (sxyline2.mxy[w3].et == stpe.et1() && stpe.et2() == 0L) {
                                                                                                sxyline2.mxy[w3].bits.set(1, 1);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                                // Each point still unclaimed gets an open link with
                                                                                // only its first end set.
                                                                                for (int w3 = 0; w3 < sxyline2.nel; w3++) {
                                                                                    if (sxyline2.mxy[w3].bits.get(1) == 0) {
                                                                                        stpstru st1 = new stpstru(Getparam.zero(ByteBuffer.allocate(50)), 0);
                                                                                        st1.len(50);
                                                                                        st1.en(0L);
                                                                                        st1.typ(3);
                                                                                        st1.ep1(ep2);
                                                                                        st1.et1(sxyline2.mxy[w3].et);
                                                                                        Setelem.setelem(qio.ltr, prp, st1, qio.bpar);
                                                                                    }
                                                                                }
                                                                            }
                                                                            // On success the result stays false and the bounds
                                                                            // are recomputed below.
                                                                            set = false;
                                                                            break built;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // This is reached when et1 is not on the first
                                                        // contour or et2 is not on the second. The message
                                                        // goes in at errmsg.ns, which is then advanced, and
                                                        // the call continues into the MSTR711 failure.
                                                        Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR710);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // no second plane: open links for every contour point of the first one
                                    prostru pr = Setelem.getpro(ippro);
                                    if (pr != null) {
                                        mbpstru mbp = null;
                                        while (true) {
                                            mbp = Setelem.getnextelem(qio.ltr, ambpl, mbp, qio.bmbp);
                                            if (mbp == null) {
                                                break;
                                            }
                                            if (!mbp.ctrlp()) {
                                                // A contour point that already started a remembered
                                                // link, or that carries a fixed point, gets no new
                                                // open link; control points are skipped as well.
                                                if (lpoin1 != 0) {
                                                    int k;
                                                    for (k = 0; k < lpoin1 && mbp.et() != tmstp[k].et[0]; k++) {}
                                                    if (k < lpoin1) {
                                                        continue;
                                                    }
                                                }
                                                if (mbp.fixSTP()) {
                                                    continue;
                                                }
                                                stpstru st1 = new stpstru(Getparam.zero(ByteBuffer.allocate(50)), 0);
                                                st1.len(50);
                                                st1.en(0L);
                                                st1.typ(3);
                                                st1.ep1(ep1);
                                                st1.et1(mbp.et());
                                                st1.nofix1(mbp.nofix());
                                                Setelem.setelem(qio.ltr, pr, st1, qio.bpar);
                                            }
                                        }
                                        // Success here skips the bounds and window refresh below.
                                        set = false;
                                        break done;
                                    }
                                }
                                // Every failure inside linking, and a missing projection in the
                                // open-link branch, ends here with the MSTR711 message and a true
                                // result.
                                ComDgn.comdgn(R.string.MSTR711);
                            }
                            break failed;
                        }
                    }
                }
                // The failure result is set here and the cleanup below still runs, but the bounds
                // stay untouched because set is true.
                set = true;
            }
            pro = Setelem.getpro(ippro);
            if (pro != null) {
                double minz = Double.MAX_VALUE, maxz = -Double.MAX_VALUE;
                stpstru stp = null;
                while (true) {
                    stp = Setelem.getnextelem(qio.ltr, pro.apar(), stp, qio.bpar);
                    if (stp == null) {
                        break;
                    }
                    if (stp.typ() == 3 && !stp.section()) {
                        stp.nul(false);
                        // Only links with both ends set, or only links, count towards the bounds.
                        // If none qualifies, the limits stay at plus or minus Double.MAX_VALUE,
                        // which the float casts below turn into infinities.
                        if (!set && (stp.et1() != 0L && stp.et2() != 0L || stp.only())) {
                            ldx = Math.min(ldx, stp.xyz().x());
                            sdx = Math.max(sdx, stp.xyz().x());
                            ldy = Math.min(ldy, stp.xyz().y());
                            sdy = Math.max(sdy, stp.xyz().y());
                            minz = Math.min(minz, stp.xyz().z());
                            maxz = Math.max(maxz, stp.xyz().z());
                        }
                    }
                }

                if (!set) {
                    // The bounds go into the first element of type 1 in the projection's list.
                    // Without such an element they are dropped.
                    pprstru ppr = null;
                    do {
                        ppr = Setelem.getnextelem(qio.ltr, pro.apar(), ppr, qio.bpar);
                    } while (ppr != null && ppr.typ() != 1);
                    if (ppr != null) {
                        ppr.gab(0).x((float) ldx);
                        ppr.gab(1).x((float) sdx);
                        ppr.gab(0).y((float) ldy);
                        ppr.gab(1).y((float) sdy);
                        ppr.gab(0).z((float) minz);
                        ppr.gab(1).z((float) maxz);
                    }
                }

                // The contours exist only when the second-projection branch got far enough to
                // build them.
                if (sxyline1 != null) {
                    sxystru.free(sxyline1);
                }
                if (sxyline2 != null) {
                    sxystru.free(sxyline2);
                }
                wndproec wpr = Braromex.wpro;
                do {
                    if (wpr.chang) {
                        ToolGraf.setcoordgraf(Setelem.getpro(wpr.ap), false);
                        wpr.chang = false;
                    }
                    wpr = wpr.next;
                } while (wpr != null);
            }
        }
        // The parameter and projection buffers are re-read from the addresses saved on entry, on
        // every exit path.
        qio.codired = 341;
        qio.ired(qio.ltr, abpstl, qio.bpar);
        qio.codired = 342;
        qio.ired(qio.ltr, abpro, qio.bpro);

        if (tmstp != null) {
            mtpstru.free(tmstp);
        }

        return set;
    }

}
