package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class Analitic
{

    public static void addgabnewmbp(prostru pro, mbpstru mbp)
    {
        KOORD gabs[] = new KOORD[2];
        KOORD mbs[] = new KOORD[2];
        KOORD_(gabs);
        KOORD_(mbs);
        // Each edge is moved inward by one unit before the point is added: a box (0,0)-(10,10)
        // becomes (1,1)-(9,9).
        for(int i = 0, ii = 1; i < 2; i++, ii = -1)
        {
            gabs[i].x = pro.gab(i).x() + ii;
            gabs[i].y = pro.gab(i).y() + ii;
        }

        mbs[0].x = mbs[1].x = mbp.xp();
        mbs[0].y = mbs[1].y = mbp.yp();
        calcgab(gabs, mbs);
        setgabpro(pro, gabs, true);
    }

    public static void gabkont(prostru pro)
    {
        linstru lyn;
        konstru kon, kont;
        KOORD gabtem[] = new KOORD[2];
        KOORD_(gabtem);
        if(pro.akon() == 0L)
            return;
        // Lengths are recomputed only when this flag is set; otherwise along keeps its previous
        // value.
        boolean flag = pro.nobld() || Braromex.netap == 5;
        boolean baz = false;
        for(kon = null; (kon = Setelem.getnextelem(qio.ltr, pro.akon(), kon, qio.bkon)) != null;)
            if(kon.ne() != 0 && !kon.next())
            {
                if(kon.part())
                    kont = Ekran.getkonpart(qio.ltr, pro.akon(), kon, qio.bkon);
                else
                    kont = kon;
                if(pro.typ() == 9 && kon.typk() == 4)
                    baz = true;
                // Starts inverted so that the first element sets the box; a contour with no
                // matching element keeps these extremes in gtk.
                gabtem[0].x = 1.7976931348623157E+308D;
                gabtem[0].y = 1.7976931348623157E+308D;
                gabtem[1].x = -1.7976931348623157E+308D;
                gabtem[1].y = -1.7976931348623157E+308D;
                if(flag)
                    kon.along(0.0D);
                for(lyn = null; (lyn = Setelem.getnextelem(qio.ltr, pro.agrf(), lyn, qio.bgrf)) != null;)
                    if(lyn.kont() && lyn.subo() == 0)
                    {
                        for(int i = 0; i < kont.ne(); i++)
                        {
                            if(lyn.ed() != kont.ed(i))
                                continue;
                            switch(lyn.typg())
                            {
                            case 1: // '\001'
                                calcgtl(gabtem, lyn);
                                if(flag)
                                    kon.along(kon.along() + elemlen(lyn.typg(), lyn.xy()));
                                break;

                            case 2: // '\002'
                                calcgto(gabtem, cirstru.cirstru_(lyn));
                                if(flag)
                                    kon.along(kon.along() + elemlen(lyn.typg(), cirstru.cirstru_(lyn).xy()));
                                break;

                            case 4: // '\004'
                                calcgtd(gabtem, dugstru.dugstru_(lyn));
                                if(flag)
                                    kon.along(kon.along() + elemlen(lyn.typg(), dugstru.dugstru_(lyn).xy()));
                                break;

                            case 3: // '\003'
                                calcgtd(gabtem, dugstru.dugstru_(lyn));
                                if(flag)
                                    kon.along(kon.along() + elemlen(lyn.typg(), dugstru.dugstru_(lyn).xy()));
                                break;

                            case 5: // '\005'
                                calcgtp(gabtem, polstru.polstru_(lyn));
                                if(flag)
                                {
                                    KOORD koord[] = new KOORD[3];
                                    KOORD_(koord);
                                    polstru ptemp = polstru.polstru_(lyn);
                                    // A polyline's length is summed per segment as a three-point
                                    // arc whose third point is the segment's xyt.
                                    for(int i1 = 0; i1 < ptemp.np() - 1; i1++)
                                    {
                                        koord[0].x = ptemp.t(i1).xy().x();
                                        koord[0].y = ptemp.t(i1).xy().y();
                                        koord[1].x = ptemp.t(i1 + 1).xy().x();
                                        koord[1].y = ptemp.t(i1 + 1).xy().y();
                                        koord[2].x = ptemp.t(i1).xyt().x();
                                        koord[2].y = ptemp.t(i1).xyt().y();
                                        kon.along(kon.along() + elemlen(4, koord));
                                    }

                                }
                                break;
                            }
                        }

                    }
                konstru.free(kont);
                // A nonzero qio.ie leaves this contour's gtk unset and skips the 3D length pass.
                if(qio.ie != 0)
                    return;
                for(int i = 0; i < 2; i++)
                {
                    kon.gtk(i).x(gabtem[i].x);
                    kon.gtk(i).y(gabtem[i].y);
                }

            }

        // The 3D length pass runs only for projection type 9 holding a contour of typk 4.
        if(!baz)
            return;
        for(kon = null; (kon = Setelem.getnextelem(qio.ltr, pro.akon(), kon, qio.bkon)) != null;)
            if(kon.ne() != 0 && !kon.next())
            {
                if(kon.part())
                    kont = Ekran.getkonpart(qio.ltr, pro.akon(), kon, qio.bkon);
                else
                    kont = kon.copy();
                if(kont == null)
                    continue;
                kont.along(0.0D);
                for(lyn = null; (lyn = Setelem.getnextelem(qio.ltr, pro.agrf(), lyn, qio.bgrf)) != null;)
                    if(lyn.kont() && lyn.subo() == 0)
                    {
                        for(int i = 0; i < kont.ne(); i++)
                        {
                            if(lyn.ed() != kont.ed(i))
                                continue;
                            kont.along(kont.along() + Newproec.along3D(pro, lyn));
                            // Clearing the matched slot and breaking means each element adds its
                            // 3D length once, at the first slot it matches.
                            kont.ed(i, 0L);
                            break;
                        }

                    }
                kon.along(kont.along());
                konstru.free(kont);
            }
    }

    /**
     * gab must already hold two allocated points; it is overwritten, not extended.
     */
    public static void getgabdop(KOORD gab[], dopstru dop)
    {
        KOORD gabt[] = new KOORD[2];
        KOORD_(gabt);
        KOORD gx[] = new KOORD[2];
        KOORD_(gx);
        for(int j = 0; j < 2; j++)
        {
            gab[j].x = dop.rec(j).x();
            gab[j].y = dop.rec(j).y();
        }

        gab[1].x += Math.max(dop.auxs1(), dop.auxs2());
        gab[0].y -= dop.hacs();
        if(dop.tower())
            gab[1].y = (double)dop.rec(0).y() + (double)(dop.rec(1).y() - dop.rec(0).y()) * (double)Math.max(dop.mds(), 1);
        // Uses xyr(0) through xyr(3) as three joined segments.
        for(int i = 0; i < 3; i++)
        {
            for(int j = 0; j < 2; j++)
            {
                gx[j].x = dop.xyr(i + j).x();
                gx[j].y = dop.xyr(i + j).y();
            }

            gtl(gabt, gx);
            calcgab(gab, gabt);
        }

        double d = Gost.regau(kedr.GOST_Sline);
        gab[0].x -= d;
        // The bottom gets an extra margin for the text height of hitxt.
        gab[0].y -= d + Gost.regau(TextFont.hfontser[dop.hitxt()] + 2.48F);
        gab[1].x += d;
        gab[1].y += d;
        KOORDfree(gabt);
        KOORDfree(gx);
    }

    public static void getgabproapp(prostru pro)
    {
        KOORD gabpro[] = new KOORD[2];
        KOORD_(gabpro);
        KOORD gabapp[] = new KOORD[2];
        KOORD_(gabapp);
        rntstru rnt = null;
        txrstru txr = null;
        // Scratch elements reused for every element so calcgtl and calcgtd can take plain
        // coordinates.
        linstru lin = new linstru(Getparam.zero(ByteBuffer.allocate(54)), 0L);
        lin.typg(1);
        dugstru dug = new dugstru(Getparam.zero(ByteBuffer.allocate(74)), 0);
        dug.typg(3);
        for(int i = 0; i < 2; i++)
        {
            gabpro[i].x = pro.gab(i).x();
            gabpro[i].y = pro.gab(i).y();
        }

        // Only line (1) and arc (3) elements not marked nosh widen the box; other types are
        // ignored.
        while((rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt)) != null)
        {
            if(rnt.nosh())
                continue;
            switch(rnt.typg())
            {
            case 1: // '\001'
                for(int i = 0; i < 2; i++)
                {
                    lin.xy(i).x(rnt.xyr(i).x());
                    lin.xy(i).y(rnt.xyr(i).y());
                }

                calcgtl(gabpro, lin);
                break;

            case 3: // '\003'
                for(int i = 0; i < 3; i++)
                {
                    dug.xy(i).x(rnt.xyr(i).x());
                    dug.xy(i).y(rnt.xyr(i).y());
                }

                calcgtd(gabpro, dug);
                break;
            }
        }
        while((txr = Setelem.getnextelem(qio.ltr, pro.aapp(), txr, qio.bapp)) != null)
        {
            switch(txr.typ())
            {
            case 0: // '\0'
                // The nosh check applies only to type 0; continue here moves on to the next
                // element.
                if(txr.nosh())
                    continue;
                getgabtxr(gabapp, txr, ToApplet.getrecttxr(txr));
                calcgab(gabpro, gabapp);
                break;

            case 1: // '\001'
                remstru rem = new remstru(txr.b, txr.m);
                getgabrem(gabapp, rem, ToApplet.getrectrem(rem));
                calcgab(gabpro, gabapp);
                break;

            case 3: // '\003'
                getgabtxi(gabapp, new txistru(txr.b, txr.m));
                calcgab(gabpro, gabapp);
                break;

            case 4: // '\004'
                MasterAp.getgabsec(gabapp, new secstru(txr.b, txr.m));
                calcgab(gabpro, gabapp);
                break;

            case 5: // '\005'
                ToAssem.getgabshe(gabapp, new shestru(txr.b, txr.m));
                calcgab(gabpro, gabapp);
                break;

            case 6: // '\006'
                getgabdop(gabapp, new dopstru(txr.b, txr.m));
                calcgab(gabpro, gabapp);
                break;
            }
        }

        // The final box is padded by GOST_interval on every side.
        double d = Gost.regau(Gost.GOST_interval);
        gabpro[0].x -= d;
        gabpro[0].y -= d;
        gabpro[1].x += d;
        gabpro[1].y += d;
        setgabpro(pro, gabpro, false);
        KOORDfree(gabpro);
        KOORDfree(gabapp);
    }

    public static int partellips(darstru dar, polstru pol, double d)
    {
        KOORD obl[] = new KOORD[2];
        KOORD_(obl);
        KOORD s[] = new KOORD[3];
        KOORD_(s);
        KOORD pr[] = new KOORD[4];
        KOORD_(pr);
        // The cut ray runs from dar.xy(2) towards xy(4) and then xy(3), with length 1.5*d; only
        // polygon parts within that reach can be cut.
        double linlen = 1.5D * d;
        boolean vin = false;
        boolean extra = false;
        int bott = 0;
        int top = 1;
        int pn = pol.np();

        // The scans read pol.t(i+1) up to index pn, so pol must hold pn+1 points.
        buildpol(pol.t(0), pn + 1, pol.pred(), true);
        pol.frac(true);
        int start = 0;
        double angp = 0.0D;
        double angd = 0.0D;

        polstru pt = polstru.malloc(56);

        int rez = 0;
        int pt1n = 0;
        int i = 0;
        obl[0].x = dar.xy(2).x();
        obl[0].y = dar.xy(2).y();
        lowdcmp();
loop:
        while(top >= 0)
        {
            if(top != 0)
                angp = angd;
            obl[1].x = dar.xy(3 + top).x();
            obl[1].y = dar.xy(3 + top).y();
            double ang = Math.atan2(obl[1].y - obl[0].y, obl[1].x - obl[0].x);
            obl[1].x = obl[0].x + linlen * Math.cos(ang);
            obl[1].y = obl[0].y + linlen * Math.sin(ang);
            // On the second ray both angles are shifted into (-2π, 0] so their difference does not
            // jump at ±π; a nonnegative difference starts the scan one segment later.
            if(top == 0)
            {
                if(angp > 0.0D)
                    angp -= 6.2831853071795862D;
                if(ang > 0.0D)
                    ang -= 6.2831853071795862D;
                angd = angp - ang;
                if(dcmp(angd, 0.0D) >= 0)
                {
                    ++start;
                    angp = ang;
                    vin = true;
                } else
                {
                    vin = false;
                    angp = ang;
                }
            } else
            {
                angd = angp;
                angp = ang;
                vin = false;
            }
            pt1n = 0;
            // search the polygon for the cut line, wrapping to the start until it is found
            while(true)
            {
                for(i = start; i < pn; i++)
                {
                    if(top == 1 && i == 24)
                        Braromex.debug("");
                    if(top == 0 && i == 19)
                        Braromex.debug("");
                    // Once the first cut is stored, each crossed segment is copied with its end
                    // point, except the segment of the first cut on the second pass when vin is
                    // false.
                    if(rez != 0 && (i != start || top != 0 || vin != false))
                    {
                        pt.t(rez).xy().x(pol.t(i).xy().x());
                        pt.t(rez).xy().y(pol.t(i).xy().y());

                        pt.t(rez).xyt().x(pol.t(i).xyt().x());
                        pt.t(rez).xyt().y(pol.t(i).xyt().y());

                        pt.t(rez).et(pol.t(i).et());
                        ++rez;
                        pt.t(rez).xy().x(pol.t(i + 1).xy().x());
                        pt.t(rez).xy().y(pol.t(i + 1).xy().y());
                        pt.t(rez).et(pol.t(i + 1).et());
                    }
                    for(int j = 0; j < 2; j++)
                    {
                        s[j].x = pol.t(i + j).xy().x();
                        s[j].y = pol.t(i + j).xy().y();
                    }

                    s[2].x = pol.t(i).xyt().x();
                    s[2].y = pol.t(i).xyt().y();
                    pt1n = lindug(obl, s, 4, pr);
                    if(pt1n != 0)
                        break;
                }

                if(pt1n != 0)
                {
                    // A cut that falls exactly on the segment's end vertex counts as a cut of the
                    // next segment.
                    if(dcmp(pol.t(i + 1).xy().x(), pr[0].x) == 0 && dcmp(pol.t(i + 1).xy().y(), pr[0].y) == 0)
                        i++;
                    // Past the last segment the next scan wraps to index 0.
                    start = i < pn ? i : 0;
                    if(top == 1)
                    {
                        pt.t(0).xy().x(dar.xy(4).x());
                        pt.t(0).xy().y(dar.xy(4).y());
                        pt.t(0).et(dar.pi(4));
                        // When xy(4) matches the cut point on either coordinate, the cut point is
                        // not stored and no extra point is needed.
                        if(dcmp(dar.xy(4).x(), pr[0].x) == 0 || dcmp(dar.xy(4).y(), pr[0].y) == 0)
                        {
                            rez = 1;
                            extra = false;
                        } else
                        {
                            pt.t(1).xy().x(pr[0].x);
                            pt.t(1).xy().y(pr[0].y);
                            rez = 2;
                            extra = true;
                        }
                        --top;
                        bott = start;
                        continue loop;
                    }
                    // The cut point is stored before xy(3) only when it differs from xy(3) on both
                    // coordinates.
                    if(dcmp(dar.xy(3).x(), pr[0].x) != 0 && dcmp(dar.xy(3).y(), pr[0].y) != 0)
                    {
                        pt.t(rez).xy().x(pr[0].x);
                        pt.t(rez).xy().y(pr[0].y);
                        ++rez;
                    }
                    pt.t(rez).xy().x(dar.xy(3).x());
                    pt.t(rez).xy().y(dar.xy(3).y());
                    pt.t(rez).et(dar.pi(3));
                    break;
                }
                start = 0;
            }
            break;
        }
        highdcmp();
        s[0].x = pol.t(bott).xy().x();
        s[0].y = pol.t(bott).xy().y();
        s[1].x = pol.t(bott + 1).xy().x();
        s[1].y = pol.t(bott + 1).xy().y();
        s[2].x = pol.t(bott).xyt().x();
        s[2].y = pol.t(bott).xyt().y();
        // xyt of the segment is taken as the centre for the radius; side 0 means a straight
        // segment.
        short side = cd(s, s[2]);
        double rad = radius(s[0], s[2]);
        if(extra)
        {
            mPUNCT polpunct = new mPUNCT(Getparam.zero(ByteBuffer.allocate(108)), 0);
            for(int j = 0; j < 3; j++)
            {
                polpunct.t(j).xy().x(pt.t(2 - j).xy().x());
                polpunct.t(j).xy().y(pt.t(2 - j).xy().y());
            }

            // The first piece's xyt becomes the chord midpoint for a straight segment, or the
            // point on the circle in the direction of that midpoint.
            if(side == 0)
            {
                polpunct.t(0).xyt().x((pt.t(1).xy().x() + pt.t(2).xy().x()) * 0.5D);
                polpunct.t(0).xyt().y((pt.t(1).xy().y() + pt.t(2).xy().y()) * 0.5D);
            } else
            {
                double d3 = (pt.t(1).xy().x() + pt.t(2).xy().x()) * 0.5D;
                double d1 = (pt.t(1).xy().y() + pt.t(2).xy().y()) * 0.5D;
                d1 = Math.atan2(d1 - s[2].y, d3 - s[2].x);
                polpunct.t(0).xyt().x(s[2].x + rad * Math.cos(d1));
                polpunct.t(0).xyt().y(s[2].y + rad * Math.sin(d1));
            }
            buildpol(polpunct, 3, true, true);
            pt.t(0).xyt().x(polpunct.t(1).xyt().x());
            pt.t(0).xyt().y(polpunct.t(1).xyt().y());
            mPUNCT.free(polpunct);
        } else
        if(side == 0)
        {
            pt.t(0).xyt().x((pt.t(0).xy().x() + pt.t(1).xy().x()) * 0.5D);
            pt.t(0).xyt().y((pt.t(0).xy().y() + pt.t(1).xy().y()) * 0.5D);
        } else
        {
            double d2 = (pt.t(0).xy().x() + pt.t(1).xy().x()) * 0.5D;
            double d4 = (pt.t(0).xy().y() + pt.t(1).xy().y()) * 0.5D;
            d4 = Math.atan2(d4 - s[2].y, d2 - s[2].x);
            pt.t(0).xyt().x(s[2].x + rad * Math.cos(d4));
            pt.t(0).xyt().y(s[2].y + rad * Math.sin(d4));
        }
        // copy the collected points back into the polygon in reverse order
        int src = rez;
        int dst = 0;
        for(; src > 0; src--)
        {
            pol.t(dst, pt.t(src));
            dst++;
        }
        pol.t(dst).et(pt.t(src).et());
        pol.t(dst).xy().x(pt.t(src).xy().x());
        pol.t(dst).xy().y(pt.t(src).xy().y());
        pol.pred(true);
        pol.frac(true);
        polstru.free(pt);
        // Returns the last index used in pt; the point count of pol is not changed here.
        return rez;
    }

    public static polstru getpart(prostru pr, long ed, linstru lyn, boolean flag)
    {
        // An element already split into parts is returned as it is.
        if(lyn != null && lyn.part() != 0)
            return polstru.polstru_(lyn);
        polstru pp = null;
        linstru lytemp = null;
        for(; (lytemp = Setelem.getnextelem(qio.ltr, pr.agrf(), lytemp, qio.bgrf)) != null;)
            if(!lytemp.outbox() && lytemp.evol() == 0 && lytemp.subo() == 0 && !lytemp.nornt() && (!flag || lytemp.abris()) && lytemp.ed() == ed && lytemp.typg() == 5)
            {
                polstru pptmp = polstru.polstru_(lytemp);
                if(!pptmp.part())
                {
                    // A first match that is not split into parts is returned as the stored element
                    // itself; a joined outline is a fresh buffer from polstru.malloc.
                    if(pp == null)
                        return pptmp;
                    // With flag set, a whole outline found after the first piece is marked as a
                    // part.
                    if(flag)
                        pptmp.part(true);
                }
                if(pp == null)
                {
                    // With lyn given, pieces before lyn itself are skipped, so the joined outline
                    // starts at lyn.
                    if(lyn != null && (lyn.m != pptmp.m || lyn.b != pptmp.b))
                        continue;
                    pp = polstru.malloc(pptmp.np());
                    polstru.memcpy(pp, pptmp);
                    continue;
                }
                // Appended pieces start at index np-1, so each one overwrites the shared junction
                // point: 4 points plus 3 points give 6.
                pp = polstru.realloc(pp, pp.len() + pptmp.len());
                for(int i = 0; i < pptmp.np(); i++)
                    pp.t(pp.np() - 1 + i, pptmp.t(i));

                pp.np(pp.np() + pptmp.np() - 1);
                pp.len(polstru.lenpol(pp.np()));
            }

        // Null when no type-5 element matches ed and the filters.
        return pp;
    }

    static polstru getabris(prostru pro, long ed)
    {
        // Joins only elements marked abris.
        return getpart(pro, ed, null, true);
    }

}
