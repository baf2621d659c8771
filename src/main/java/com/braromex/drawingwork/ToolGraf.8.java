package com.braromex.drawingwork;

import java.nio.ByteBuffer;

/**
 * Keeps the graphic elements of the projects in step with the points they are bound to.
 *
 * <ul>
 *   <li>{@link #setallcoordgraf(boolean)} walks every project window, refreshes the
 *       changed projects and recomputes and redisplays them;</li>
 *   <li>{@link #setcoordgraf(prostru, boolean)} refreshes the coordinates of every
 *       graphic element of one project;</li>
 *   <li>{@link #setcoordspline(prostru, splstru, KOORD[])} moves the inner control
 *       points of a spline together with its end points.</li>
 * </ul>
 */
public class ToolGraf {

    /** Static mirror of the {@code last} argument for the current pass. */
    static boolean lastvar = false;
    static int typl = 1;
    static long agrf = 0L;
    /** Set while {@link #setallcoordgraf(boolean)} refreshes the projects one by one. */
    static boolean Batch = false;

    /**
     * Moves the two inner control points of a spline together with its end points.
     *
     * <p>Applies only when an end point changed while the inner points did not. The
     * inner points are then rotated and scaled by the same angle and factor as the
     * chord between the end points; point 2 follows point 0 and point 3 follows
     * point 1. Inner points bound to a point of the project are moved there too.
     *
     * @param pro   project containing the spline
     * @param spl   spline with the new control points (modified in place)
     * @param coord old control points
     * @return {@code true} if a bound point of the project was moved
     */
    static boolean setcoordspline(prostru pro, splstru spl, KOORD[] coord)
    {
        if (Menuexec.CreatFromParam)
            return false;
        double fl = 0.0,
               ll = 1.0;
        boolean progn = false;
        boolean chang = false;
        int i, k;

        // An adjustment applies only when end point 0 or 1 moved while inner points 2 and 3 kept
        // their old place. If an inner point moved as well, it is left as it is and false is
        // returned.
        for (i = 0; i < 2; i++)
            if (!Analitic.pequ(spl.xy()[i], coord[i]))
            {
                for (k = 2; k < 4; k++)
                    if (!Analitic.pequ(spl.xy()[k], coord[k]))
                        return false;
                progn = true;
                break;
            }
        if (!progn) return false;

        double l2 = Analitic.radius(coord[1], coord[0]);
        // With an old chord of zero length, no scale factor can be formed, so nothing is moved.
        if (Analitic.dcmp(l2, 0.0) == 0) return false;
        double snew = Math.atan2(
                spl.xy(1).y() - spl.xy(0).y(),
                spl.xy(1).x() - spl.xy(0).x());
        double sold = Math.atan2(coord[1].y - coord[0].y,
                                 coord[1].x - coord[0].x);
        // Example: the old chord runs from (0,0) to (10,0) and the new one from (0,0) to (0,20).
        // That gives fl = pi/2 and ll = 2.
        fl = snew - sold;
        ll = Analitic.radius(spl.xy(1), spl.xy(0)) / l2;

        if (Analitic.dcmp(fl, 0.0) != 0 ||
            Analitic.dcmp(ll, 1.0) != 0)
        {
            mbpstru pt = new mbpstru(qio.bmbp.b, 0L);
            // This is set whenever the chord turned or stretched, even if no bound point is moved.
            Chartbld.CorWasSpline = true;
            for (i = 2; i < 4; i++)
            {
                double qq = Math.sin(fl);
                double ww = Math.cos(fl);
                // The offset of the inner point from the old end point i-2 is scaled by ll,
                // rotated by fl and added to the new end point. With the numbers above, an offset
                // of (3,1) becomes (6,2) and then (-2,6).
                double xx = (spl.xy(i).x() - coord[i-2].x)*ll;
                double yy = (spl.xy(i).y() - coord[i-2].y)*ll;
                spl.xy(i).x(xx*ww - yy*qq + spl.xy(i-2).x());
                spl.xy(i).y(xx*qq + yy*ww + spl.xy(i-2).y());
                // Unbound inner points, or those whose point element is not found, are moved only
                // in spl.
                if (spl.pi(i) == 0L) continue;
                long lpt = Setelem.getelem(qio.ltr, pro.ambp(), spl.pi(i), 0L, qio.bmbp);
                if (lpt == 0L) continue;
                // m is the offset of the point record from the base of qio.bmbp.
                pt.m = (int)(lpt - qio.bmbp.a);
                pt.x(pt.xp(spl.xy(i).x()));
                pt.y(pt.yp(spl.xy(i).y()));
                // Only moved bound points make the result true.
                ToolRNet.setnewnominal(pro, spl.pi(i), false, true);
                chang = true;
            }
        }
        return chang;
    }

    /**
     * Refreshes the coordinates of every graphic element of a project from the
     * points it is bound to, then rebuilds the dependent curves, corners and
     * hatching. If a bound point is missing, the element is marked and an error
     * message is issued.
     *
     * @param pro  project whose elements should be refreshed
     * @param last {@code true} for the final pass
     */
    static void setcoordgraf(prostru pro, boolean last)
    {
        boolean    lastscrew = false;
        linstru    lin = null;
        long_      oldgr = new long_();
        long       pnt = 0L;
        int        i;
        KOORD      kor = new KOORD();
        KOORD[]    coord = new KOORD[4];
        Analitic.KOORD_(coord);

        // From here on, any nonzero qio.ie ends the method at once, without the missing-point
        // message.
        qio.ie = 0;

        // A break out of this block reaches the message code below with lin and pnt still set to
        // the failing element.
        error:
        {
        try {
        lastvar = last;
        boolean regen = true;
        boolean newcond = false;

        // stepbug records progress, for crashdump to report.
        Braromex.stepbug = 1;

        // In batch mode, projects with nobld skip the whole rebuild; only the steps after it run.
        if (!Batch || !pro.nobld())
        {
            boolean formakekont = false;

            while ((lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf)) != null)
            {
                lin.ekrn(false);
                if (lin.subo() == 0 &&
                    !lin.nornt() &&
                    !lin.abris()) continue;
                // Deleting a nornt element forces the full element scan further on.
                if (lin.nornt()) formakekont = true;

                oldgr.ax = qio.bgrf.a + lin.m;
                Setelem.delelem(qio.ltr, pro, oldgr.ax, qio.bgrf);
                lin = null;                               // restart the scan after a deletion
            }

            delallbrus(pro);
            Braromex.stepbug = 2;
            sxystru sxy = Newmbp.creatsxy();
            sxy = Newmbp.addallsxy(pro.ambp(), sxy, last);

            scan:
            {
                if (!formakekont && Batch)
                {
                    // In batch mode, with no nornt element deleted, the element scan is skipped
                    // when every point carries bit 2. regen then stays true from its start value,
                    // so the rebuild below still runs.
                    for (i = 0; i < sxy.nel && sxy.mxy[i].bits.get(2) != 0; i++) {}
                    if (i >= sxy.nel)                     // every point carries bit 2: no element scan
                    {
                        lastscrew = true;
                        break scan;
                    }
                }

                lin = null;
                lastscrew = false;
                // From now on, regen turns true only for types 6, 9, 10 and 12.
                regen = false;
                while ((lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf)) != null)
                {
                    Braromex.stepbug = 3;
                    lin.change(true);

                    if (lin.ed() == 0L)                   // for older projects that did not have numbers for graphics
                        lin.ed(Newmbp.getnumgrf());

                    // typl 7 and 9 call for developscrew on the last pass.
                    if (lin.typl() == 7 || lin.typl() == 9)
                        lastscrew = true;

                    // Sub-elements and elements outside the box are left unchanged; 3D elements
                    // are refreshed only when of type 1.
                    if (lin.subo() != 0 || lin.outbox())
                        continue;
                    if (lin.for3D() && lin.typg() != 1)
                        continue;

                    switch (lin.typg())
                    {
                    case 1:
                        Braromex.stepbug = 4;
                        for (i = 0; i < 2; i++)
                        {
                            if (lin.pi(i) == 0L) continue;
                            pnt = lin.pi(i);
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, null, sxy, kor, last);
                            if (qio.ie != 0) return;
                            // A bound point that cannot be found ends the scan and reports this
                            // element.
                            if (!found) break error;

                            lin.xy(i).x(kor.x);
                            lin.xy(i).y(kor.y);
                        }
                        break;
                    case 2:
                    {
                        Braromex.stepbug = 5;
                        cirstru cir = cirstru.cirstru_(lin);
                        for (i = 0; i < 2; i++)
                        {
                            if (cir.pi(i) == 0L) continue;
                            pnt = cir.pi(i);
                            // Circles and arcs pass oldgr so that, after the loop, oldgr.ax holds
                            // the record of the last point looked up. That is point 1, which is
                            // the one the centre flag below reads.
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, oldgr, sxy, kor, last);
                            if (qio.ie != 0) return;
                            if (!found) break error;
                            cir.xy(i).x(kor.x);
                            cir.xy(i).y(kor.y);
                        }
                        if (cir.pi(1) != 0L)              // flag the point found for the centre
                        {
                            qio.codired = 137;
                            int reds = qio.ired(qio.ltr, oldgr.ax, qio.bmbp);
                            if (qio.ie != 0) return;
                            mbpstru pt = new mbpstru(qio.bmbp.b, reds);
                            pt.centr(true);
                        }
                        break;
                    }
                    case 6:
                    case 10:
                        regen = true;
                        // fall through: these elements are stored as arcs
                    case 3:
                    case 4:
                    {
                        Braromex.stepbug = 6;
                        dugstru dug = dugstru.dugstru_(lin);
                        for (i = 0; i < 3; i++)
                        {
                            if (dug.pi(i) == 0L) continue;
                            pnt = dug.pi(i);
                            // The loop ends on point 2, so the oldgr.ax read by the centre flag
                            // below belongs to point 2.
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, oldgr, sxy, kor, last);
                            if (qio.ie != 0) return;
                            if (!found) break error;
                            dug.xy(i).x(kor.x);
                            dug.xy(i).y(kor.y);
                        }
                        if (lin.typg() == 3 && dug.pi(2) != 0L)
                        {                                 // flag the point found for the centre
                            qio.codired = 138;
                            int redi = qio.ired(qio.ltr, oldgr.ax, qio.bmbp);
                            if (qio.ie != 0) return;
                            mbpstru pt = new mbpstru(qio.bmbp.b, redi);
                            pt.centr(true);
                        }
                        break;
                    }
                    case 5:                               // POLYLINE
                    {
                        Braromex.stepbug = 10;
                        polstru pol = polstru.polstru_(lin);
                        for (i = 0; i < pol.np(); i++)
                        {
                            if (pol.t(i).et() == 0L) continue;
                            pnt = pol.t(i).et();
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, null, sxy, kor, last);
                            if (qio.ie != 0) return;
                            if (!found) break error;
                            pol.t(i).xy().x(kor.x);
                            pol.t(i).xy().y(kor.y);
                        }
                        // The polyline is rebuilt after its vertices moved.
                        Analitic.buildpol(pol.t(), pol.np(), pol.pred(), pol.frac());
                        break;
                    }
                    case 8:
                    {
                        Braromex.stepbug = 9;
                        disstru dis = disstru.disstru_(lin);
                        for (i = 0; i < 2; i++)
                        {
                            if (dis.pi(i) == 0L) continue;
                            pnt = dis.pi(i);
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, null, sxy, kor, last);
                            if (qio.ie != 0) return;
                            if (!found) break error;
                            dis.xy(i).x(kor.x);
                            dis.xy(i).y(kor.y);
                        }
                        break;
                    }
                    case 9:
                    {
                        Braromex.stepbug = 7;
                        darstru dar = darstru.darstru_(lin);
                        for (i = 0; i < 5; i++)
                        {
                            if (dar.pi(i) == 0L) continue;
                            pnt = dar.pi(i);
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, null, sxy, kor, last);
                            if (qio.ie != 0) return;
                            if (!found) break error;
                            dar.xy(i).x(kor.x);
                            dar.xy(i).y(kor.y);
                        }
                        regen = true;
                        break;
                    }
                    case 11:
                    {
                        Braromex.stepbug = 11;
                        constru con = constru.constru_(lin);
                        boolean chang = false;
                        for (i = 0; i < con.np(); i++)
                        {
                            if (con.t(i).et() == 0L) continue;
                            pnt = con.t(i).et();
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, null, sxy, kor, last);
                            if (qio.ie != 0) return;
                            if (!found) break error;

                            coord[i].x = con.t(i).xy().x();   // keep the old coordinates
                            coord[i].y = con.t(i).xy().y();
                            // Once a point has changed, chang stays true for the remaining points
                            // of this contour.
                            if (!Analitic.pequ(coord[i], kor)) chang = true;
                            con.t(i).xy().x(kor.x);
                            con.t(i).xy().y(kor.y);

                            // Clearing frac queues the contour for paramconden at the end of the
                            // method.
                            if (con.iden() < kedr.NConDen && chang)
                            {
                                con.frac(false);
                                newcond = true;
                            }
                        }

                        // A four-point contour is handled like a spline. At stage 1 its inner
                        // points follow its end points through a temporary zero-filled splstru.
                        if (con.np() == 4 && chang)
                        {
                            if (Braromex.netap == 1)           // here coord are old, the points are new
                            {
                                splstru spl = new splstru(Getparam.zero(ByteBuffer.allocate(94)), 0);

                                for (i = 0; i < 4; i++)
                                {
                                    spl.pi(i, con.t(i).et());
                                    spl.xy(i).x(con.t(i).xy().x());
                                    spl.xy(i).y(con.t(i).xy().y());
                                }
                                setcoordspline(pro, spl, coord);

                                // Only the inner points are copied back; the result of
                                // setcoordspline is not used here.
                                for (i = 2; i < 4; i++)
                                {
                                    con.t(i).xy().x(spl.xy(i).x());
                                    con.t(i).xy().y(spl.xy(i).y());
                                }
                            }
                            Newmbp.startCDBezier(Setelem.getwprepro(pro.ep()), qio.bgrf.a + con.m);
                        }
                        break;
                    }
                    case 12:
                    {
                        Braromex.stepbug = 8;
                        splstru spl = splstru.splstru_(lin);

                        for (i = 0; i < 4; i++)
                        {
                            // The old coordinates are saved before the bound points overwrite
                            // them.
                            coord[i].x = spl.xy(i).x();
                            coord[i].y = spl.xy(i).y();
                            if (spl.pi(i) == 0L) continue;
                            pnt = spl.pi(i);
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, null, sxy, kor, last);
                            if (qio.ie != 0) return;
                            if (!found) break error;
                            spl.xy(i).x(kor.x);
                            spl.xy(i).y(kor.y);
                        }
                        // Inner spline points follow the end points only at stage 1 or on the last
                        // pass. The spline is rebuilt either way.
                        if (Braromex.netap != 1 && !last)
                            regen = true;
                        else
                        {
                            setcoordspline(pro, spl, coord);
                            regen = true;
                        }
                        break;
                    }
                    default: break;
                    }
                }
                if (qio.ie != 0) return;
            }
            Braromex.stepbug = 12;

            if (regen)                                    // rebuild ellipses, breaks and splines
            {
                for (lin = null; (lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf)) != null;)
                {
                    if (lin.typg() == 10 || lin.typg() == 9 || lin.typg() == 6 || lin.typg() == 12)
                    {
                        oldgr.ax = qio.bgrf.a + lin.m;
                        if (lin.typg() == 10 || lin.typg() == 9)
                            Analitic.setellips(pro, oldgr.ax, false);
                        else if (lin.typg() == 6)
                             Analitic.setbreak(pro, oldgr.ax, false);
                        else if (lin.typg() == 12)
                             Analitic.setspline(pro, oldgr.ax, false);

                        lin = Setelem.elem(qio.ltr, oldgr.ax, qio.bgrf);   // fetch the element again after the rebuild
                        if (qio.ie != 0) return;
                    }
                }
            }

            Braromex.stepbug = 13;
            // A single spd record is shared by every corner fixed below.
            spdstru spd = Setelem.creatspd(qio.ltr, pro.aclk(), 26, 1, null, qio.bclk);
            rntstru rnt = null;
            while ((rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt)) != null)
            {
                // Because && binds tighter than ||, curs 2 and 3 always go to fixcornlin. curs 4
                // goes there only for typ 0, typ 6, or typ 2 without arr3.
                if (rnt.curs() == 2 ||
                    rnt.curs() == 3 ||
                    rnt.curs() == 4 && (rnt.typ() == 0 || rnt.typ() == 6 || rnt.typ() == 2 && !rnt.arr3()))
                    ToolRNet.fixcornlin(pro, rnt, sxy, spd, last);
                else
                    ToolRNet.fixcorn(pro, rnt, sxy, spd, last);
                // Circles of typ 5 are refined only on the last pass from stage 5 on.
                if (last && rnt.typ() == 5 && Braromex.netap >= 5)
                    circrnt(pro, rnt);
            }
            if (qio.ie != 0)
                return;
            Braromex.stepbug = 14;
            Creatkon.buildbrus(pro);
        }
        // These steps also run for batch projects that skipped the rebuild.
        if (last) shapingcross(pro);
        if (pro.akon() != 0L) Analitic.gabkont(pro);
        if (last && lastscrew) Creatkon.developscrew(pro);

        if (newcond)
        {
            Braromex.stepbug = 15;
            // This loop ends only when the inner scan finds no contour with iden below NConDen and
            // frac clear. Each paramconden call must therefore take its element out of that match,
            // or the loop repeats.
            while (true)                                  // restart the scan after each call
            {
                linstru gr = null;
                constru con;
                while (true)
                {
                    gr = Setelem.getnextelem(qio.ltr, pro.agrf(), gr, qio.bgrf);
                    if (gr == null) return;
                    if (gr.typg() != 11) continue;
                    con = constru.constru_(gr);
                    if (con.iden() < kedr.NConDen && !con.frac()) break;
                }
                paramconden(pro, con);
            }
        }
        return;
        } catch (Exception e) {
            // Any exception ends the refresh of this project; 28 identifies this method in the
            // dump.
            Braromex.crashdump(28, last ? 1 : 0, e);
            return;
        }
        }

        // a bound point was not found
        char[] msg1 = new char[1028];
        char[] msg2 = new char[1028];
        if (lin != null)
           lin.mark(true);                                // mark the erroneous element

        // The project name and a general text go to the error list, and the point and element
        // numbers go to the diagnostic window.
        Getparam.namepro(pro, msg1);
        Getparam.strcat(msg1, R.string.MSTR1258);
        Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(msg1);
        Getparam.sprintf(msg2, 0, R.string.MSTR1257, pnt, lin.ed());
        ComDgn.comdgn(Getparam.StringOf(msg2));
    }

    /**
     * Refreshes every changed project window, then recomputes and redisplays
     * the projects of all windows.
     *
     * @param last {@code true} for the final pass
     */
    static void setallcoordgraf(boolean last)
    {
        wndproec wpro;
        prostru  pro;

        // The section is held through the refresh and the recomputation and is left before
        // redisplay.
        qio.EnterCriticalSection(qio.CritEvent);
        Braromex.setcursorHOUR(Braromex.hWndKedr);
        lastvar = last;

        pro = null;
        // The change flags are copied to the windows before any project is refreshed, so every
        // window is judged by the state from before this pass.
        while ((pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro)) != null)
        {
            wpro = Setelem.getwprepro(pro.ep());
            if (wpro != null)
               wpro.chang = pro.chang();                  // remember which projects changed
        }
        // Batch is true only while the projects are refreshed one by one.
        Batch = true;

        for (wpro = Braromex.wpro; wpro != null; wpro = wpro.next)
        {
            pro = Setelem.getpro(wpro.ap);
            // A project is refreshed if its window changed or the stage crosses 4. For example,
            // lastetap 5 with netap 3 qualifies, and so does lastetap 4 with netap 4, because both
            // halves of the second test allow 4.
            if (pro != null && (wpro.chang || Braromex.lastetap >= 4 && Braromex.netap < 4
                    || Braromex.lastetap <= 4 && Braromex.netap >= 4))
                setcoordgraf(pro, last);
        }
        Batch = false;

        try {
        Braromex.stepbug = 1;
        Chartbld.dinamicfrag(false, last);

        Braromex.setcursorHOUR(Braromex.hWndKedr);
        int error = 0;

        for (wpro = Braromex.wpro; wpro != null; wpro = wpro.next)
        {
            Braromex.stepbug = 2;
            pro = Setelem.getpro(wpro.ap);
            if (pro != null)
            {
                // Only the same projects as above, and only those with contours, go to Ekran.
                if ((wpro.chang || Braromex.lastetap >= 4 && Braromex.netap < 4
                        || Braromex.lastetap <= 4 && Braromex.netap >= 4) && pro.akon() != 0L)
                    Ekran.ekran(pro);
                if (Braromex.netap >= 5 && pro.disr())
                    Creatkon.disrupt(pro);

                Braromex.stepbug = 3;
                Analitic.gabpro(pro, last);
                // An error stops the walk, so later windows keep their change flag.
                if (qio.ie != 0) { error = qio.ie; break; }

                Braromex.stepbug = 4;
                if (last)
                {
                    Creatkon.createallkontur(pro);
                    if (qio.ltr.head.amod != 0L)
                    {
                        Menuexec.ChartExecModel = true;
                        Model.startmodel(0);
                        Menuexec.ChartExecModel = false;
                    }
                }

                Braromex.stepbug = 5;
                if (Braromex.netap >= 5) Analitic.getgabproapp(pro);
                if (wpro.hwnd != null && !wpro.hwnd.active)   // refresh the zoom view of inactive windows
                {
                    graf.PostMessage(Braromex.hwndToolZoom, 3,
                                     graf.MAKEWPARAM(R.id.IDC_ZoomWnd, (int) wpro.ep),
                                     graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
                    graf.PostMessage(Braromex.hwndToolZoom, 3,
                                     graf.MAKEWPARAM(R.id.IDC_ZoomWnd, (int) wpro.ep),
                                     graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
                }
            }
            // Windows without a project are also cleared.
            wpro.chang = false;
        }
        Braromex.stepbug = 6;
        Savepage.saveout();
        qio.LeaveCriticalSection(qio.CritEvent);
        Newproec.redisplayall(false);

        if (error != 0)
        {
            // After a failed recomputation the stage falls back to 1, once the display has been
            // redrawn.
            qio.ltr.head.netap = 1;
            ComDgn.comdgn(R.string.msg_errdata);
            qio.ie = 1;
        }
        return;
        } catch (Exception e) {
            // 29 identifies this method in the dump.
            Braromex.crashdump(29, last ? 1 : 0, e);
        }
    }

}
