package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class Newproec {






    /**
     * Rebuilds the section points of pro (type 3 stp elements flagged section) from its type 17
     * section elements. Returns true only when inserting a new point leaves qio.ie nonzero; every
     * other path returns false.
     */
    static boolean pointsect3D(prostru pro)
    {
        KOORD[] p2d = new KOORD[3];
        Analitic.KOORD_(p2d);
        KOOR3D[] p3d = Analitic.KOOR3D_(3);
        KOOR3D k3 = new KOOR3D();
        sepstru sj;
        sepstru se;
        stpstru sp;
        stpstru st;
        mbpstru mb;
        m3Dstru ma;
        m3Dstru mb3;
        m3Dstru mc;
        m3Dstru md;
        m3Dstru me;
        m3Dstru mf;
        m3Dstru mg;
        prostru pr;
        double al, b1;
        double sr1, sr2, c2d1, cr1, cr2, c3d1, c3d2;
        double a1, a2;
        int j, k, r2;
        long iPerem, jPerem, kPerem, eps;
        long ipro;
        sj = new sepstru(Getparam.zero(ByteBuffer.allocate(136)),0);
        iPerem = qio.bpro.a;
        se = null;
        r2 = 0;
        // r2 records whether pro has any type 17 element. Without one, all section points are
        // deleted and the section flag is cleared.
        while ((se = Setelem.getnextelem(qio.ltr, pro.apar(), se, qio.bpar)) != null)
            if (se.typ() == 17)
            {
                se.nul(false);
                r2 = 1;
            }
        if (r2 == 0)
        {
            pro.section(false);
            sp = null;
            while ((sp = Setelem.getnextelem(qio.ltr, pro.apar(), sp, qio.bpar)) != null)
                if ((sp.typ() == 3) && sp.section())
                {
                    if (sp.fixSTP()) delfixSTP(sp, 0, true);
                    delstp(pro, sp);
                    // After each deletion the scan restarts from the first element.
                    sp = null;
                }
            return false;
        }
        sp = null;
        // Every old section point is marked for deletion. Points matched again below clear the
        // mark, and the rest are removed after the loop.
        while ((sp = Setelem.getnextelem(qio.ltr, pro.apar(), sp, qio.bpar)) != null)
            if ((sp.typ() == 3) && sp.section())
            {
                sp.fixown(false);
                sp.del(true);
            }
        for (; ; )
        {
            ipro = pro.apar();
            se = null;
            // Each pass rescans from the start. The outer loop ends only when no type 17 element
            // with nul() true is found.
            do
            {
                se = Setelem.getnextelem(qio.ltr, ipro, se, qio.bpar);
            } while (se != null && (se.typ() != 17 || !se.nul()));
            if (se != null)
            {
                se.nul(true);
                // Keeps the element's absolute offset so it can be reloaded after the buffers
                // change.
                jPerem = qio.bpar.a + se.m;
                Getparam.memcpy(sj.b, se.b, se.m, se.len());
                // p3d has three slots, so this relies on sj.no() not exceeding 3. A missing point
                // stops the loop early, and the section is then deleted.
                for (j = 0; j < sj.no(); j++)
                    if ((st = getstp(ipro, sj.t3D(j))) == null) break;
                    else
                        p3d[j].copy(st.xyz());
                if (j >= sj.no())
                {
                    if ((pr = Setelem.getepro(sj.eps())) != null)
                    {
                        mb = null;
                        j = 0;
                        while ((mb = Setelem.getnextelem(qio.ltr, pr.ambp(), mb, qio.bmbp)) != null)
                            for (k = 0; k < 3; k++)
                                if (mb.et() == sj.es(k))
                                {
                                    p2d[k].x = mb.x();
                                    p2d[k].y = mb.y();
                                    j++;
                                    break;
                                }
                        // The plane is built only when exactly three 2D points matched. Otherwise
                        // the section fragment is deleted.
                        if (j == 3)
                        {
                            // transform that places the 2D points of the section onto the plane of its three 3D points
                            ma = new m3Dstru();
                            ma.a[0] = 1;
                            ma.b[1] = 1;
                            ma.c[2] = 1;
                            ma.d[0] = -p3d[0].x;
                            ma.d[1] = -p3d[0].y;
                            ma.d[2] = -p3d[0].z;
                            // The untranslated p3d[0] is kept for the final shift back.
                            k3.copy(p3d[0]);
                            for (j = 0; j < 3; j++) Analitic.fmat3D(p3d[j], ma, p3d[j]);
                            // Rotation about x by -al brings p3d[1] into the z = 0 plane.
                            al = Math.atan2(p3d[1].z - p3d[0].z, p3d[1].y - p3d[0].y);
                            sr1 = Math.cos(-al);
                            cr1 = Math.sin(-al);
                            mb3 = new m3Dstru();
                            mb3.a[0] = 1;
                            mb3.b[1] = sr1;
                            mb3.b[2] = cr1;
                            mb3.c[1] = -cr1;
                            mb3.c[2] = sr1;
                            for (j = 0; j < 3; j++) Analitic.fmat3D(p3d[j], mb3, p3d[j]);
                            // Rotation about z that puts p3d[1] on the +y axis.
                            c3d1 = Math.PI / 2 - Math.atan2(p3d[1].y - p3d[0].y, p3d[1].x - p3d[0].x);
                            sr2 = Math.cos(c3d1);
                            cr2 = Math.sin(c3d1);
                            mc = new m3Dstru();
                            mc.a[0] = sr2;
                            mc.a[1] = cr2;
                            mc.b[0] = -cr2;
                            mc.b[1] = sr2;
                            mc.c[2] = 1;
                            for (j = 0; j < 3; j++) Analitic.fmat3D(p3d[j], mc, p3d[j]);
                            // Angle of p3d[2] in the xz plane. Turning by it about y lays all
                            // three points in the xy plane, while p3d[1] stays on y.
                            c3d2 = Math.atan2(p3d[2].z - p3d[0].z, p3d[2].x - p3d[0].x);
                            sr1 = Math.cos(c3d2);
                            cr1 = Math.sin(c3d2);
                            md = new m3Dstru();
                            md.a[0] = sr1;
                            md.a[2] = -cr1;
                            md.b[1] = 1;
                            md.c[0] = cr1;
                            md.c[2] = sr1;
                            for (j = 0; j < 3; j++) Analitic.fmat3D(p3d[j], md, p3d[j]);
                            // Ratio of the first edge lengths. For example, a 2D length of 10 over
                            // a 3D length of 5 gives 2. Coincident p3d[0] and p3d[1] make the
                            // divisor zero, which yields Infinity or NaN rather than an exception.
                            b1 = Analitic.radius(p2d[0], p2d[1]) / Analitic.radius(new KOORD(p3d[0].x,p3d[0].y), new KOORD(p3d[1].x, p3d[1].y));
                            md = new m3Dstru();
                            md.a[0] = b1;
                            md.b[1] = b1;
                            md.c[2] = b1;
                            for (k = 0; k < 3; k++) Analitic.fmat3D(p3d[k], md, p3d[k]);
                            me = new m3Dstru();
                            me.a[0] = 1;
                            me.b[1] = 1;
                            me.c[2] = 1;
                            me.d[0] = -p2d[0].x;
                            me.d[1] = -p2d[0].y;
                            c2d1 = Math.PI / 2 - Math.atan2(p2d[1].y - p2d[0].y, p2d[1].x - p2d[0].x);
                            sr2 = Math.cos(c2d1);
                            cr2 = Math.sin(c2d1);
                            mf = new m3Dstru();
                            mf.a[0] = sr2;
                            mf.a[1] = cr2;
                            mf.b[0] = -cr2;
                            mf.b[1] = sr2;
                            mf.c[2] = 1;
                            // me is the 2D chain (move p2d[0] to the origin, turn p2d[1] onto +y)
                            // followed by the inverses of md, mc, mb3 and ma in reverse order. It
                            // therefore maps section 2D coordinates into the 3D space of the three
                            // points.
                            Analitic.full3D(me, mf, me);
                            a1 = Analitic.normac(Math.atan2(p2d[2].y - p2d[0].y, p2d[2].x - p2d[0].x) -
                                    Math.atan2(p2d[1].y - p2d[0].y, p2d[1].x - p2d[0].x));
                            a2 = Math.atan2(p3d[2].y - p3d[0].y, p3d[2].x - p3d[0].x) - Math.PI / 2;
                            // a1 and a2 give the side of the first edge on which the third point
                            // lies. If they disagree, diag(-1,1,-1) turns the plane half a turn
                            // about y. Its determinant is +1, so x is flipped without changing
                            // handedness.
                            if (Analitic.sign(a1) != Analitic.sign(a2))
                            {
                                mg = new m3Dstru();
                                mg.a[0] = -1;
                                mg.b[1] = 1;
                                mg.c[2] = -1;
                                Analitic.full3D(me, mg, me);
                            }
                            mg = new m3Dstru();
                            mg.a[0] = 1 / b1;
                            mg.b[1] = 1 / b1;
                            mg.c[2] = 1 / b1;
                            Analitic.full3D(me, mg, me);
                            md = new m3Dstru();
                            md.a[0] = Math.cos(-c3d2);
                            md.a[2] = -Math.sin(-c3d2);
                            md.b[1] = 1;
                            md.c[0] = Math.sin(-c3d2);
                            md.c[2] = Math.cos(-c3d2);
                            Analitic.full3D(me, md, me);
                            md = new m3Dstru();
                            md.a[0] = Math.cos(-c3d1);
                            md.a[1] = Math.sin(-c3d1);
                            md.b[0] = -Math.sin(-c3d1);
                            md.b[1] = Math.cos(-c3d1);
                            md.c[2] = 1;
                            Analitic.full3D(me, md, me);
                            md = new m3Dstru();
                            md.a[0] = 1;
                            md.b[1] = Math.cos(al);
                            md.b[2] = Math.sin(al);
                            md.c[1] = -Math.sin(al);
                            md.c[2] = Math.cos(al);
                            Analitic.full3D(me, md, me);
                            md = new m3Dstru();
                            md.a[0] = md.b[1] = md.c[2] = 1;
                            md.d[0] = k3.x;
                            md.d[1] = k3.y;
                            md.d[2] = k3.z;
                            Analitic.full3D(me, md, me);
                            qio.codired = 0x172;
                            // The section element is reloaded at jPerem before the matrix is
                            // written into it.
                            qio.ired(qio.ltr, jPerem, qio.bpar);
                            se.m3D(me);
                            // The pro is fetched again after the reload instead of reusing pr.
                            if ((pr = Setelem.getepro(sj.eps())) == null) return false;
                            mb = null;
                            while ((mb = Setelem.getnextelem(qio.ltr, pr.ambp(), mb, qio.bmbp)) != null)
                                if (!mb.bezie())
                                {
                                    k3.x = mb.x();
                                    k3.y = mb.y();
                                    k3.z = 0;
                                    Analitic.fmat3D(k3, me, k3);
                                    sp = null;
                                    while ((sp = Setelem.getnextelem(qio.ltr, ipro, sp, qio.bpar)) != null)
                                        if ((sp.typ() == 3) && sp.section() && sp.et1() == mb.et() &&
                                                sp.ep2() == sj.frag())
                                        {
                                            sp.xyz().xyz(k3);
                                            // k is still 3 from the scaling loop, so this
                                            // condition always holds.
                                            if (k > 1) sp.fixown(true);
                                            sp.del(false);
                                            break;
                                        }
                                    if (sp == null)
                                    {
                                        sp = new stpstru(Getparam.zero(ByteBuffer.allocate(50)),0);
                                        sp.len(50);
                                        sp.typ(3);
                                        sp.section(true);
                                        sp.ep1(pr.ep());
                                        sp.et1(mb.et());
                                        sp.ep2(sj.frag());
                                        sp.xyz().xyz(k3);
                                        // As above, k is 3 here, so the flag is always set.
                                        if (k > 1) sp.fixown(true);
                                        // bpro is put back at iPerem for setelem, then returned to
                                        // its position from before the insert. ipro is read again
                                        // afterwards instead of being reused.
                                        kPerem = qio.bpro.a;
                                        qio.codired = 0x173;
                                        qio.ired(qio.ltr, iPerem, qio.bpro);
                                        Setelem.setelem(qio.ltr, pro, sp, qio.bpar);
                                        if (qio.ie != 0) return true;
                                        ipro = pro.apar();
                                        qio.codired = 0x174;
                                        qio.ired(qio.ltr, kPerem, qio.bpro);
                                    }
                                }
                            qio.codired = 0x175;
                            qio.ired(qio.ltr, iPerem, qio.bpro);
                            continue;
                        }
                    }
                }
                // Missing 3D point, pro or 2D points: the whole section fragment is deleted.
                qio.codired = 0x171;
                qio.ired(qio.ltr, iPerem, qio.bpro);
                ToolGraf.deletsect3D(pro, sj.frag(), false);
            } else break;
        }
        qio.codired = 0x176;
        qio.ired(qio.ltr, iPerem, qio.bpro);
        sp = null;
        while ((sp = Setelem.getnextelem(qio.ltr, pro.apar(), sp, qio.bpar)) != null)
            if ((sp.typ() == 3) && sp.section() && sp.del())
            {
                if (sp.fixSTP()) delfixSTP(sp, 0, true);
                delstp(pro, sp);
                sp = null;
            }
        ipro = pro.apar();
        se = null;
        while ((se = Setelem.getnextelem(qio.ltr, pro.apar(), se, qio.bpar)) != null)
            if (se.typ() == 17)
            {
                eps = se.eps();
                jPerem = qio.bpar.a + se.m;
                setfixSTP(ipro, eps, null);
                ToolGraf.lin = Setelem.elem(qio.ltr, jPerem, qio.bpar);
                // After setfixSTP the element is read again at its offset, and iteration continues
                // from that read. If it returns null, the old se is kept.
                if (ToolGraf.lin != null) se = new sepstru(ToolGraf.lin.b, ToolGraf.lin.m);
            }
        return false;
    } //pointsect3D






}
