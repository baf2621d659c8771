/*
 * Loads a triangle model from binary or ASCII STL, or from an XML assembly of STL parts, into a
 * linked list of stlstru triangles. It shows the model in the aspect dialog and exports it as
 * binary STL, either cut at a plane with the open face closed by triangles traced from the
 * rendered bitmap, or raised into a bas-relief from decoration colours. AspectSolidDlg builds the
 * view wpv and the transform g3d, then calls visirloadSTL, which sets gab3D, rev_x, rev_y and
 * SectionDepth. These statics must be set before startexport, ThreadExport and exportSTL run
 * cutsec3D and cutsurf3D, or barelief, and write the triangles.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.PowerManager;
import android.view.MenuItem;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class SavepageAS {
    /**
     * Angle in radians used by the rotate commands; dialog initialisation sets it to PI/2, and the
     * IDC_Corn field replaces it with the parsed entry.
     */
    static double CornAspect;
    /**
     * Depth of the cut plane above the model's lowest z, so the plane lies at gab3D[0].z +
     * SectionDepth. visirloadSTL resets it to half the model height, and the IDC_SectionDepth
     * field keeps it within (0, height].
     */
    static double SectionDepth;
    /**
     * Optional cut zone in model coordinates, with [0] the minimum and [1] the maximum corner,
     * built from two clicks. Null means no zone, and then nocutvtx lets every triangle take part
     * in the cut.
     */
    static KOORD[] SectionZoneD;
    /**
     * Uniform scale that is multiplied into g3d when the dialog closes, after bcmp compares it
     * with 1.0; initialisation sets it to 1.0.
     */
    static double ZoomAspect;
    /**
     * Write switch for closing triangles: callers of setcut write the 50-byte record and count it
     * only while this is true. cutsurf3D recomputes it for each rectangle from a bounds test.
     */
    static boolean dbug;
    /**
     * Accumulated model transform. It is the identity at initialisation or after IDC_NoRotat, and
     * each rotation or mirror is multiplied in. Its inv flag flips on every mirror and is passed
     * to the loader, which then swaps two vertices per triangle.
     */
    static m3Dstru g3d;
    /**
     * Bounding box of the loaded model after centring, with [0] the minimum and [1] the maximum
     * corner; the cut level and the depth limits come from its z range.
     */
    static KOOR3D[] gab3D;
    /**
     * Model name inside files/exchange; loadSTLex reads a name of type "stl", and getassembly
     * reads any other name as XML.
     */
    static String nameSTL;
    /**
     * rev_x and rev_y hold the centring shift of visirloadSTL with its sign reversed; inversetrans
     * puts them into its translation to map view coordinates back to the loaded ones.
     */
    static double rev_x;
    static double rev_y;
    /**
     * Toggled by IDC_SecZone. While it is set, a click made when a mark already exists spans
     * SectionZoneD between that mark and the click.
     */
    static boolean seczone;
    /**
     * View window of the dialog, created by visirwindow at initialisation; startexport also
     * exports from it.
     */
    static wndproec wpv;
    /**
     * Pixel form of SectionZoneD, rebuilt from it by paint and cutsurf3D with y negated, as in
     * every other view conversion here.
     */
    static POINT[] SectionZone = Analitic.POINT_(2);
    /**
     * Section lines written by createprosec; paint draws them back through draftsec while sections
     * exist.
     */
    static final String filtmp = Setup.getexchangelib() + "/file.tmp";
    /**
     * While false, LineTo adds round caps to pens wider than one pixel.
     */
    static boolean SharpEnd = false;

    // Map codes used by the cut routines:
    // -128 cut pixel, -127 border pixel, -125 used border pixel, -121 closed edge,
    // -126 / -124 filled rectangle, -123 joined block

    static expSTLstru startexport(String name, int cmd) {
        // For cmd 2, writes the DXF and a companion .dat file and returns null. For cmd 3 (STL)
        // and cmd 5 (bas-relief), returns an expSTLstru for exportSTL. Any other cmd, or an output
        // file that cannot be opened, also gives null.
        File fName = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)) + "/files/exchange", name);
        FILE hDXF = qio.fopen(fName.toString(), "wt");
        expSTLstru expSTL = null;
        if (hDXF == null)
            return null;
        String dirDXF = fName.getParent();
        // The long loops of the export stop when Printer.bContinue turns false, so it is reset
        // before each export.
        Printer.bContinue = true;
        switch (cmd) {
            case 2:     // DXF
                Savepage.dxfOnly = wpv;
                Savepage.exportdxf(hDXF, dirDXF.toCharArray());
                m3Dstru trD;
                String nmSTL = nameSTL;
                // Without an ExportSTL name, the matrix back to the loaded coordinates comes from
                // inversetrans. It is null when no transformation list exists, and then no .dat
                // file is written. With an ExportSTL name, the identity matrix is stored together
                // with that name.
                if (AspectSolid.ExportSTL == null) {
                    trD = inversetrans(null);
                } else {
                    nmSTL = AspectSolid.ExportSTL;
                    trD = new m3Dstru();
                    trD.a[0] = 1.0;
                    trD.b[1] = 1.0;
                    trD.c[2] = 1.0;
                }
                if (trD != null) {
                    // The .dat file holds one value per CRLF line: the model's file name, the
                    // module name, twelve matrix numbers in the order a, b, c, d for each of the
                    // three indexes, and last the cut level.
                    File fSTL = new File(dirDXF, Getparam.settypfile(name, ".dat"));
                    if (fSTL.exists())
                        fSTL.delete();
                    FILE oSTL = qio.fopen(fSTL.toString(), "wt");
                    if (oSTL != null) {
                        qio.fputs(new File(nmSTL).getName() + "\r\n", oSTL);
                        qio.fputs(MVolume3D.namemodul + "\r\n", oSTL);
                        for (int j = 0; j < 3; j++) {
                            qio.fputs(trD.a[j] + "\r\n", oSTL);
                            qio.fputs(trD.b[j] + "\r\n", oSTL);
                            qio.fputs(trD.c[j] + "\r\n", oSTL);
                            qio.fputs(trD.d[j] + "\r\n", oSTL);
                        }
                        // Cut level: the lowest model z plus SectionDepth, the same plane at which
                        // setcut places the closing triangles.
                        qio.fputs((gab3D[0].z + SectionDepth) + "\r\n", oSTL);
                        qio.fclose(oSTL);
                    }
                }
                qio.fclose(hDXF);
                break;
            case 3:     // STL
            case 5:     // bas-relief
                // The text file opened above only creates the name. exportSTL writes the binary
                // STL to the same path with its own stream.
                qio.fclose(hDXF);
                expSTL = new expSTLstru();
                expSTL.wpr3D = wpv;
                expSTL.stl = wpv.stl;
                expSTL.file = fName.toString();
                // When the view holds a cut, facesec 3 makes detvis compare z coordinates, and
                // xyz.z holds the cut level. exportSTL takes the cut path whenever facesec is
                // non-zero.
                if (wpv.mkcut()) {
                    expSTL.aftecut(true);
                    expSTL.facesec(3);
                    expSTL.xyz = new KOOR3F();
                    expSTL.xyz.z = (float) (gab3D[0].z + SectionDepth);
                }
                // Only cmd 5 sets barel, and only then are Barelief's NegBas and BlackBas copied;
                // they choose the sign and the gray inversion of the heights.
                expSTL.barel(cmd == 5);
                if (expSTL.barel()) {
                    expSTL.NegBas(Barelief.NegBas);
                    expSTL.BlackBas(Barelief.BlackBas);
                }
                break;
        }
        return expSTL;
    }

    /**
     * Runs the export with trd set, so progress goes to AspectSolid.backExport and no toast is
     * shown. Success is read from qio.ie afterwards: exportSTL clears it once it has triangles,
     * and the export steps set it on an error.
     */
    static boolean ThreadExport(expSTLstru expSTL) {
        expSTL.trd(true);
        exportSTL(expSTL);
        return qio.ie == 0;
    }

    /**
     * Replaces each triangle inside the decoration area by a grid of smaller triangles about
     * DensBas apart. Each grid point is raised along z by a height taken from the decoration
     * colour at that point, from a pairing height or from a markgrad entry. New triangles are
     * prepended to expSTL.stl and the original is hidden with noshow; triangles outside the area
     * stay as they are.
     */
    static void barelief(expSTLstru expSTL) {
        int_ res = new int_();
        String[] msg = new String[2];
        double[] side = new double[3];
        KOOR3F wgt = new KOOR3F();
        KOOR3D trp = new KOOR3D();
        KOORD[] sz = Analitic.KOORD_(2);
        KOORD[] ez = Analitic.KOORD_(5);
        vtpstru[] v = new vtpstru[2];
        msg[0] = "1";
        Printer.bContinue = true;
        // Exactitude, the shared comparison tolerance, is replaced for the whole run and restored
        // after the try block, so it is restored even when an exception is caught.
        double csave = Analitic.Exactitude;
        Analitic.Exactitude = 4.848e-05;
        // Grid spacing: a side of length L is split into (int)(L / deps) + 1 steps.
        double deps = qio.ltr.head.DensBas;

        // define area coverage
        sz[0].x = Surfcolor.dec.dxy.x * Surfcolor.dec.px;
        // Decoration rectangle in model units: offset dxy and size cxy, scaled by px and py. With
        // dxy (10, 20), cxy (100, 50) and px = py = 0.5, it spans (5, 10) to (55, 35).
        sz[0].y = Surfcolor.dec.dxy.y * Surfcolor.dec.py;
        sz[1].x = sz[0].x + Surfcolor.dec.cxy.x * Surfcolor.dec.px;
        sz[1].y = sz[0].y + Surfcolor.dec.cxy.y * Surfcolor.dec.py;
        // define rectangle area
        ez[0].copy(sz[0]);
        // The same rectangle as a closed five-point outline for checkdecor, with the last point
        // repeating the first.
        ez[1].x = sz[1].x;
        ez[1].y = sz[0].y;
        ez[2].copy(sz[1]);
        ez[3].x = sz[0].x;
        ez[3].y = sz[1].y;
        ez[4].copy(sz[0]);

        // The main view's rendered bitmap no longer matches the model once triangles change, so it
        // is recycled here.
        if (AspectSolid.MainAS.hBitSTL != null) {
            AspectSolid.MainAS.hBitSTL.recycle();
            AspectSolid.MainAS.hBitSTL = null;
        }

        // Braromex.stepbug records the phase, so crashdump can report where an exception occurred.
        Braromex.stepbug = 0;
        try {
            stlstru stl = expSTL.stl;
            int all = 0;
            // First pass: every triangle whose sign is set and that checkdecor places in the area
            // gets the layer flag, and all counts them for the progress percentage.
            while (Printer.bContinue) {
                if (stl.sign() && Surfcolor.checkdecor(stl, sz, ez)) {
                    stl.layer(true);
                    all++;
                }
                stl = stl.next;
                if (stl == null)
                    break;
            }

            Braromex.stepbug = 1;
            stl = expSTL.stl;
            float gray = 0.0F;
            vtpstru vtP = null;
            vtpstru nearest = null;
            int n = 0;
            do {
                if (!Printer.bContinue)
                    break;
                // Second pass over the same list. Pieces are prepended ahead of the old head, so
                // the walk from that head never meets them.
                if (stl.layer()) {
                    n++;
                    if (expSTL.trd() && AspectSolid.backExport != null) {
                        // Percentage of flagged triangles done; for example, the 3rd of 12 gives
                        // 25.
                        msg[1] = String.valueOf(n * 100 / all);
                        AspectSolid.backExport.sendmsg(msg);
                    }

                    // sides without a neighbour in the layer are not drawn
                    for (int i = 0; i < 3; i++) {
                        // A side with no neighbour, or with a neighbour outside the layer, has its
                        // cside flag cleared on both triangles before the pieces are made from
                        // this one.
                        stlstru mstl = findclos(expSTL.stl, stl, i, res);
                        int k = res.i;
                        if (mstl == null || !mstl.layer()) {
                            clrcside(stl, i);
                            if (mstl != null)
                                clrcside(mstl, k);
                        }
                    }

                    // wmax is the longest side, lenx = (int)(wmax / deps), and long1 = lenx + 1 is
                    // the number of grid levels. A longest side of 2.5 with deps 0.5 gives lenx 5
                    // and long1 6.
                    double wmax = 0.0;
                    for (int i = 0; i < 3; i++) {
                        double len = Analitic.long3F(stl.vtx[i], stl.vtx[i < 2 ? i + 1 : 0]);
                        side[i] = len;
                        if (len > wmax)
                            wmax = len;
                    }
                    int lenx = (int) (wmax / deps);
                    int long1 = lenx + 1;

                    // points on the sides of the triangle
                    for (int i = 0; i < 3; i++) {
                        // Points form a triangular grid addressed by lev (row) and np (position in
                        // the row): vertex 0 is (0, 0), vertex 1 is (long1, 0) and vertex 2 is
                        // (long1, long1). Side points with dok clear use long1 steps and form the
                        // grid border. Dok points use the side's own step count and depend only on
                        // that side's ends and length, so a neighbour sharing the side computes
                        // the same positions, up to rounding.
                        int k = i < 2 ? i + 1 : 0;
                        vtpstru tpb = new vtpstru();
                        if (i == 1) {
                            tpb.lev = long1;
                        } else if (i == 2) {
                            tpb.lev = long1;
                            tpb.np = long1;
                        }
                        tpb.tp.copy(stl.vtx[i]);
                        tpb.edge(1);
                        tpb.i(i);
                        tpb.cb = Surfcolor.colordec(tpb, res);
                        if (res.i != 0)
                            tpb.yesc(1);
                        tpb.layer(stl.layer());
                        tpb.next = vtP;
                        vtP = tpb;
                        // For example, a side of 1.2 with deps 0.5 gives 3 steps, so its dok
                        // points sit at 1/3 and 2/3 of the side.
                        int sideSteps = (int) (side[i] / deps) + 1;
                        for (int j = 0; j < 2; j++) {
                            int steps = j != 0 ? sideSteps : long1;
                            for (int wid = 1; wid < steps; wid++) {
                                // Fraction along the side from vertex i to vertex k. Only dok
                                // points (j = 1) get a colour here; grid side points get theirs
                                // when they are snapped below.
                                double higt = (double) wid / steps;
                                wgt.x = (float) ((stl.vtx[k].x - stl.vtx[i].x) * higt + stl.vtx[i].x);
                                wgt.y = (float) ((stl.vtx[k].y - stl.vtx[i].y) * higt + stl.vtx[i].y);
                                wgt.z = (float) (higt * (stl.vtx[k].z - stl.vtx[i].z) + stl.vtx[i].z);
                                tpb = new vtpstru();
                                if (i == 0) {
                                    // Side 0 runs down the rows at np 0, side 1 runs along the
                                    // last row, and side 2 runs back up the diagonal where np
                                    // equals lev, matching the vertex addresses.
                                    tpb.lev = wid;
                                } else if (i == 1) {
                                    tpb.lev = steps;
                                    tpb.np = wid;
                                } else {
                                    tpb.np = tpb.lev = steps - wid;
                                }
                                tpb.dok(j);
                                tpb.i(i);
                                tpb.tp.copy(wgt);
                                tpb.side(1);
                                if (j != 0) {
                                    tpb.cb = Surfcolor.colordec(tpb, res);
                                    if (res.i != 0)
                                        tpb.yesc(1);
                                    tpb.layer(stl.layer());
                                }
                                tpb.next = vtP;
                                vtP = tpb;
                            }
                        }
                    }

                    // inner points, level by level
                    for (int wid = 2; wid < long1; wid++) {
                        // For level wid, v[0] is the side-0 point (np 0) and v[1] is the side-2
                        // point (np == wid). Side-2 points were prepended later, so they come
                        // first in the list, and v[1] is set before the loop breaks on v[0].
                        // Levels 0, 1 and long1 need no inner points.
                        for (vtpstru tpb = vtP; tpb != null; tpb = tpb.next) {
                            if (!tpb.dok() && tpb.side() && tpb.lev == wid) {
                                if (tpb.np == 0) {
                                    v[0] = tpb;
                                    break;
                                }
                                if (tpb.np == wid)
                                    v[1] = tpb;
                            }
                        }
                        // wid - 1 points spaced evenly between v[0] and v[1]; at level 3 they sit
                        // at 1/3 and 2/3, with np 1 and 2.
                        for (int numf = 1; numf < wid; numf++) {
                            vtpstru tpb = new vtpstru();
                            tpb.lev = wid;
                            tpb.np = numf;
                            double higt = (double) numf / wid;
                            wgt.x = (float) ((v[1].tp.x - v[0].tp.x) * higt + v[0].tp.x);
                            wgt.y = (float) ((v[1].tp.y - v[0].tp.y) * higt + v[0].tp.y);
                            wgt.z = (float) (higt * (v[1].tp.z - v[0].tp.z) + v[0].tp.z);
                            tpb.tp.copy(wgt);
                            tpb.cb = Surfcolor.colordec(tpb, res);
                            if (res.i != 0)
                                tpb.yesc(1);
                            tpb.layer(stl.layer());
                            tpb.next = vtP;
                            vtP = tpb;
                        }
                    }

                    // move the side points onto the nearest decoration point
                    for (vtpstru tpb = vtP; tpb != null; tpb = tpb.next) {
                        // Each grid side point moves onto the nearest vertex or dok point of its
                        // own side. It takes that point's colour, its yesc and layer flags and its
                        // pixel indexes ix and jy, so neighbouring triangles share identical
                        // vertices along a common side.
                        if (tpb.side() && !tpb.dok()) {
                            double mds = Double.MAX_VALUE;
                            for (vtpstru mvtp = vtP; mvtp != null; mvtp = mvtp.next) {
                                if (mvtp.edge() || mvtp.side() && mvtp.dok() && mvtp.i() == tpb.i()) {
                                    double dist = Analitic.long3F(mvtp.tp, tpb.tp);
                                    if (dist < mds) {
                                        nearest = mvtp;
                                        mds = dist;
                                    }
                                }
                            }
                            if (nearest != null) {
                                tpb.tp.copy(nearest.tp);
                                tpb.cb = nearest.cb;
                                tpb.yesc(nearest.yesc());
                                tpb.layer(nearest.layer());
                                tpb.ix = nearest.ix;
                                tpb.jy = nearest.jy;
                            }
                        }
                    }

                    // raise the points by their colour
                    Braromex.stepbug = 2;
                    for (vtpstru tpb = vtP; Printer.bContinue && tpb != null; tpb = tpb.next) {
                        // Only points for which colordec reported a colour are raised. xyz3D gives
                        // trp, whose x, y and z (z plus the height) replace the point.
                        if (tpb.yesc()) {
                            Analitic.xyz3D(tpb.tp, trp);
                            boolean getColor = true;
                            // With a pairing table, a point whose colour is -65536 takes the
                            // height of the pairing at its pixel. If there is none there, squares
                            // of growing half-width m2 are searched, skipping the point's own row
                            // and column. The first cell with another colour gives the gray, and
                            // the first cell with a pairing gives the height.
                            if (Surfcolor.pairing != null && tpb.cb == -65536) {
                                pairing pairin = Surfcolor.getpai(tpb.ix, tpb.jy);
                                if (pairin != null) {
                                    trp.z += (double) pairin.height;
                                    getColor = false;
                                } else {
                                    // look around for a colour or a pairing height
                                    search:
                                    {
                                        int m2 = 1;
                                        do {
                                            for (int mj = tpb.jy - m2; mj <= tpb.jy + m2
                                                    && mj < Surfcolor.dec.ddp.Height; mj++) {
                                                if (mj != tpb.jy && mj >= 0) {
                                                    for (int mi = tpb.ix - m2; mi <= tpb.ix + m2
                                                            && mi < Surfcolor.dec.ddp.Width; mi++) {
                                                        if (mi != tpb.ix && mi >= 0) {
                                                            int m = Draftrnt.GetPixelIndex(Surfcolor.dec.ddp, mi, mj);
                                                            if (m != -65536) {
                                                                gray = ((float) Color.red(m) + Color.green(m)
                                                                        + Color.blue(m)) / 3.0F;
                                                                break search;
                                                            }
                                                            pairing near = Surfcolor.getpai(mi, mj);
                                                            if (near != null) {
                                                                trp.z += (double) near.height;
                                                                getColor = false;
                                                                break search;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            m2++;
                                        } while (m2 < Math.max(Surfcolor.dec.ddp.Width, Surfcolor.dec.ddp.Height));
                                        Braromex.stepbug = 3;
                                    }
                                }
                            } else {
                                // Gray is the mean of the three channels; for example, red 200,
                                // green 100 and blue 30 give 110.
                                gray = ((float) Color.red(tpb.cb) + Color.green(tpb.cb)
                                        + Color.blue(tpb.cb)) / 3.0F;
                            }
                            if (getColor) {
                                // A markgrad entry whose cod equals the gray exactly gives a fixed
                                // height. Otherwise the height is RangeBas / 255 times the gray,
                                // inverted to 255 - gray unless BlackBas is set (so dark is high),
                                // and negated with NegBas. With RangeBas 5 and gray 204 without
                                // BlackBas: 255 - 204 = 51, so the height is 1.0.
                                markgrad mgrad = Surfcolor.mgrad;
                                while (mgrad != null && mgrad.cod != gray)
                                    mgrad = mgrad.next;
                                if (mgrad != null) {
                                    trp.z += mgrad.grad;
                                } else {
                                    if (!expSTL.BlackBas())
                                        gray = 255.0F - gray;
                                    if (expSTL.NegBas())
                                        gray = -gray;
                                    trp.z += (double) (qio.ltr.head.RangeBas / 255.0F * gray);
                                }
                            }
                            tpb.tp.z = (float) trp.z;
                            tpb.tp.x = (float) trp.x;
                            tpb.tp.y = (float) trp.y;
                        }
                    }
                    Braromex.stepbug = 4;

                    // split the triangle into new STL triangles
                    stl.noshow(1);
                    // The parent is hidden. Level L holds 2L + 1 pieces, so long1 levels give
                    // long1 squared pieces; for long1 3 that is 1 + 3 + 5 = 9.
                    for (int level = 0; level < long1 && Printer.bContinue; level++) {
                        int j = (level + 1) * 2;
                        int count = j - 1;
                        for (int wid = 0; wid < count; wid++) {
                            stlstru mstl = new stlstru();
                            mstl.copy(stl);
                            mstl.next = expSTL.stl;
                            expSTL.stl = mstl;
                            mstl.noshow(0);
                            // Inner edges get their cside flag set: side 1 on all but the first
                            // piece of a row, side 3 on all but the last, and side 2 on every
                            // level before the last and on the odd (inverted) pieces of the last
                            // level. Edges on the parent's border keep what copy gave them.
                            if (wid != 0)
                                mstl.cside1(1);
                            if (level < lenx)
                                mstl.cside2(1);
                            else if ((wid & 1) != 0)
                                mstl.cside2(1);
                            if (wid < j - 2)
                                mstl.cside3(1);
                            mstl.granul(1);
                            boolean onSide = false;
                            for (int i = 0; i < 3; i++) {
                                // vtpfind maps piece wid of this level and corner i to a grid
                                // point.
                                vtpstru found = vtpfind(vtP, level, wid, i);
                                if (found != null) {
                                    mstl.vtx[i].copy(found.tp);
                                    if (found.side())
                                        onSide = true;
                                }
                            }
                            // A piece that uses a snapped side point and has two vertices that now
                            // coincide is degenerate, so it is hidden.
                            if (onSide) {
                                int k;
                                for (k = 0; k < 3 && !Analitic.pequ3F(mstl.vtx[k], mstl.vtx[k < 2 ? k + 1 : 0]); k++)
                                    ;
                                if (k < 3)
                                    mstl.noshow(1);
                            }
                            // The bounding box is refreshed because findclos filters neighbours by
                            // it.
                            gabstl(mstl);
                        }
                    }
                    Braromex.stepbug = 5;
                    vtpstru next;
                    // The point list belongs to this triangle only and is released before the next
                    // one.
                    for (; vtP != null; vtP = next) {
                        next = vtP.next;
                        vtpstru.free(vtP);
                    }
                }
                stl = stl.next;
            } while (stl != null);
        } catch (Exception e) {
            // The code 56 and stepbug identify the phase in the crash report; the processing then
            // simply ends.
            Braromex.crashdump(56, Braromex.stepbug, e);
        }
        Analitic.Exactitude = csave;
    }

    /**
     * Writes expSTL.file as binary STL: an 80-byte header, a 4-byte triangle count, then one
     * 50-byte record per triangle. On a cut export the closing triangles come first, copied from
     * cutsurf3D's temporary file, followed by every triangle without noshow. Returns 0 on success
     * or when stopped in cutsurf3D, and 1 on error. qio.ie is 1 after a write error and 2 when
     * closing also fails.
     */
    static int exportSTL(expSTLstru expSTL) {
        String[] msg = new String[2];
        byte[] header = new byte[80];
        KOOR3F trp = new KOOR3F();
        stlstru mstl = new stlstru();
        // One record holds the normal and three vertices as 12 little-endian floats (48 bytes),
        // then a 2-byte attribute that is never set here, so it stays zero from allocation.
        ByteBuffer fstl = ByteBuffer.allocate(50);
        fstl.order(ByteOrder.LITTLE_ENDIAN);

        if (expSTL.stl == null)
            return 1;

        qio.ie = 0;
        // A partial wake lock keeps the CPU running for up to 4 * 60 * 60 * 1000 = 14,400,000 ms
        // (four hours) during a long export. Each return after this point releases it.
        PowerManager.WakeLock wakeLock = ((PowerManager) AspectSolid.mActivityAS.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
        wakeLock.acquire(4 * 60 * 60 * 1000L);

        FileOutputStream oSTL = null;
        Getparam.time(null);

        int cntSTL;
        // A cut export first splits and hides triangles at the plane with cutsec3D. Unless
        // noCloseCut is set, cutsurf3D then writes the closing triangles and returns their count.
        if (expSTL.facesec() != 0) {
            qio.ie = 0;
            cutsec3D(expSTL);
            if (qio.ie != 0) {
                wakeLock.release();
                return 1;
            }
            if (IDD_AspectSolid.noCloseCut) {
                cntSTL = 0;
            } else {
                cntSTL = cutsurf3D(expSTL);
                if (qio.ie != 0) {
                    wakeLock.release();
                    return 1;
                }
                // A stop requested during cutsurf3D leaves without writing the STL and is reported
                // as success.
                if (!Printer.bContinue) {
                    wakeLock.release();
                    return 0;
                }
            }
        } else {
            if (expSTL.barel())
                barelief(expSTL);
            cntSTL = 0;
        }

        Getparam.time(null);
        msg[0] = "2";
        stlstru stl = expSTL.stl;
        try {
            oSTL = new FileOutputStream(expSTL.file);
            // Counts the visible triangles for the header and for the progress percentage.
            int nCountsSTL = 0;
            do {
                if (!stl.noshow())
                    nCountsSTL++;
                stl = stl.next;
            } while (stl != null);
            // Spaces fill the header and the text overwrites its first 20 bytes. The header does
            // not begin with "solid ", so loadSTLex reads the result back as binary.
            Getparam.memset(header, 32, 80);
            Getparam.memcpy(header, "STereoLithography - ".getBytes(StandardCharsets.US_ASCII), 20);
            oSTL.write(header, 0, 80);

            // qio.reform is a shared buffer whose first four bytes carry the total count: visible
            // plus closing triangles.
            qio.reform.putInt(0, nCountsSTL + cntSTL);
            oSTL.write(qio.reform.array(), 0, 4);

            // copy the triangles that close the cut
            if (cntSTL != 0) {
                // Copies cntSTL records, stopping early at the end of the temporary file, which is
                // deleted afterwards.
                FileInputStream iSurf = new FileInputStream(expSTL.temp);
                for (int j = 0; j < cntSTL && iSurf.read(fstl.array(), 0, 50) >= 0; j++)
                    oSTL.write(fstl.array(), 0, 50);
                iSurf.close();
                new File(expSTL.temp).delete();
            }

            stl = expSTL.stl;
            int n = 0;
            do {
                if (!stl.noshow()) {
                    n++;
                    if (expSTL.trd() && AspectSolid.backExport != null) {
                        msg[1] = String.valueOf(n * 100 / nCountsSTL);
                        AspectSolid.backExport.sendmsg(msg);
                    }

                    // y is negated again on output, undoing the flip stltri applied on load. mstl
                    // is a scratch triangle, so the model list keeps its own coordinates.
                    for (int k = 0; k < 3; k++) {
                        mstl.vtx[k].x = stl.vtx[k].x;
                        mstl.vtx[k].y = -stl.vtx[k].y;
                        mstl.vtx[k].z = stl.vtx[k].z;
                    }
                    mstl.norm.copy(stl.norm);
                    // Depending on bcmp's test of norm.z against 1.0, the normal is recomputed
                    // from the flipped vertices instead of copied.
                    if (Analitic.bcmp(stl.norm.z, 1.0))
                        Analitic.normvtx(mstl.vtx, mstl.norm);
                    ((Buffer) fstl).position(0);
                    fstl.putFloat(mstl.norm.x);
                    fstl.putFloat(mstl.norm.y);
                    fstl.putFloat(mstl.norm.z);
                    for (int k = 0; k < 3; k++) {
                        fstl.putFloat(mstl.vtx[k].x);
                        fstl.putFloat(mstl.vtx[k].y);
                        fstl.putFloat(mstl.vtx[k].z);
                    }
                    oSTL.write(fstl.array(), 0, 50);
                }
                stl = stl.next;
            } while (stl != null);
            oSTL.close();
            // The toast is shown only for a foreground export; a background export reports through
            // backExport.
            if (!expSTL.trd())
                qio.shortmes(R.string.MSTR1464);
            wakeLock.release();
            return 0;
        } catch (IOException sex) {
            // The exception text and the file name go to the error list, and a dialog shows them
            // only for a foreground export.
            Braromex.errmsg.str[Braromex.errmsg.ns++] = sex.toString();
            Braromex.errmsg.str[Braromex.errmsg.ns++] = expSTL.file;
            if (!expSTL.trd())
                ComDgn.comdgn(R.string.MSG_WRITE_ERROR);
            qio.ie = 1;
            if (oSTL != null) {
                try {
                    oSTL.close();
                } catch (IOException eglobal) {
                    qio.ie = 2;
                }
            }
            wakeLock.release();
            return 1;
        }
    }

    /**
     * Finds corner i of piece wid on row level of barelief's grid. An even wid is an upright piece
     * with corners (level, m), (level+1, m) and (level+1, m+1), where m = wid / 2. An odd wid is
     * an inverted piece with corners (level, m), (level+1, m+1) and (level, m+1), where m = (wid -
     * 1) / 2; for wid 3 on level 2 that gives (2, 1), (3, 2), (2, 2). Returns the first point with
     * dok clear at that address, or null; ltP must not be null.
     */
    static vtpstru vtpfind(vtpstru ltP, int level, int wid, int i) {
        int mir = (wid + 1) / 2;
        switch (i) {
            case 0:
                if ((wid & 1) != 0)
                    --mir;
                break;
            case 1:
                ++level;
                break;
            case 2:
                if ((wid & 1) == 0) {
                    ++level;
                    ++mir;
                }
                break;
            default:
                level = 0;
                break;
        }
        while (ltP.dok() || ltP.lev != level || ltP.np != mir) {
            ltP = ltP.next;
            if (ltP == null)
                break;
        }
        return ltP;
    }

    /**
     * Clears the cside flag of side i (0, 1 or 2); any other i changes nothing.
     */
    static void clrcside(stlstru tmps, int i) {
        switch (i) {
            case 0:
                tmps.cside1(0);
                break;
            case 1:
                tmps.cside2(0);
                break;
            case 2:
                tmps.cside3(0);
                break;
        }
    }

    // find the triangle that shares side s of tmps
    static stlstru findclos(stlstru stl, stlstru tmps, int s, int_ j) {
        // Searches the list from stl for another triangle sharing side s of tmps (from vertex s to
        // the next vertex), in either direction. Candidates must have mxy boxes, kept by gabstl,
        // overlapping tmps's box widened by 0.00095 on each axis. On success j.i is the matching
        // side's index in the found triangle, numbered as in clrcside; on failure null is returned
        // and j is left as it was.
        KOOR3F mxy0 = new KOOR3F(), mxy1 = new KOOR3F();
        mxy0.x = tmps.mxy[0].x - 0.00095F;
        mxy0.y = tmps.mxy[0].y - 0.00095F;
        mxy0.z = tmps.mxy[0].z - 0.00095F;
        mxy1.x = tmps.mxy[1].x + 0.00095F;
        mxy1.y = tmps.mxy[1].y + 0.00095F;
        mxy1.z = tmps.mxy[1].z + 0.00095F;
        int k = s < 2 ? s + 1 : 0;
        stlstru mstl = stl;
        do {
            if (mstl != tmps && !(mstl.mxy[1].x < mxy0.x) && !(mstl.mxy[1].y < mxy0.y)
                    && !(mstl.mxy[1].z < mxy0.z) && !(mstl.mxy[0].x > mxy1.x) && !(mstl.mxy[0].y > mxy1.y)
                    && !(mstl.mxy[0].z > mxy1.z)) {
                for (int i = 0; i < 3; i++) {
                    if (Analitic.pequ3F(mstl.vtx[i], tmps.vtx[s])) {
                        if (Analitic.pequ3F(mstl.vtx[i < 2 ? i + 1 : 0], tmps.vtx[k])) {
                            j.i = i;
                            return mstl;
                        }
                        if (Analitic.pequ3F(mstl.vtx[i != 0 ? i - 1 : 2], tmps.vtx[k])) {
                            j.i = i != 0 ? i - 1 : 2;
                            return mstl;
                        }
                    }
                }
            }
            mstl = mstl.next;
        } while (mstl != null);
        return null;
    }

    // replace vertex oV with wV in the whole list
    static void setvtx(stlstru tmps, KOOR3F oV, KOOR3F wV) {
        // Walks from tmps to the end of the list, so triangles ahead of tmps are not touched;
        // vertex equality uses the tolerance of pequ3F.
        stlstru mstl = tmps;
        do {
            for (int i = 0; i < 3; i++) {
                if (Analitic.pequ3F(mstl.vtx[i], oV))
                    mstl.vtx[i].copy(wV);
            }
            mstl = mstl.next;
        } while (mstl != null);
    }

    /**
     * Side of the cut plane for vertex stlv along the axis that facesec names (1 x, 2 y, 3 z).
     * Returns aftecut when the coordinate is below the plane value in xyz, aftecut ^ 1 otherwise,
     * and 0 for any other facesec. With aftecut 1 and facesec 3, a vertex at z 2 under a plane at
     * 5 gives 1.
     */
    static int detvis(KOOR3F stlv, expSTLstru expSTL) {
        switch (expSTL.facesec()) {
            case 1:
                if (stlv.x < expSTL.xyz.x)
                    return expSTL.aftecut();
                return expSTL.aftecut() ^ 1;
            case 2:
                if (stlv.y < expSTL.xyz.y)
                    return expSTL.aftecut();
                return expSTL.aftecut() ^ 1;
            case 3:
                if (stlv.z < expSTL.xyz.z)
                    return expSTL.aftecut();
                return expSTL.aftecut() ^ 1;
        }
        return 0;
    }

    /**
     * Picks the coordinate for axis i: 1 gives z, 2 gives x, 3 gives y, and anything else gives x.
     */
    static float exv(KOOR3F xyz, int i) {
        return (i == 1) ? xyz.z : (i == 2) ? xyz.x : (i == 3) ? xyz.y : xyz.x;
    }

    /**
     * Projects two points onto the plane of axis k: 1 gives (z, y), 2 gives (x, z) and 3 gives (x,
     * y); any other k leaves pt unchanged.
     */
    static void coordsec(KOOR3F t0, KOOR3F t1, int k, KOORD[] pt) {
        switch (k) {
            case 1:
                pt[0].x = t0.z;
                pt[0].y = t0.y;
                pt[1].x = t1.z;
                pt[1].y = t1.y;
                break;
            case 2:
                pt[0].x = t0.x;
                pt[0].y = t0.z;
                pt[1].x = t1.x;
                pt[1].y = t1.z;
                break;
            case 3:
                pt[0].x = t0.x;
                pt[0].y = t0.y;
                pt[1].x = t1.x;
                pt[1].y = t1.y;
                break;
        }
    }

    /**
     * Computes the normal of the current vertex order. When its sign on axis k differs from the
     * stored normal's, vertices 1 and 2 are swapped to reverse the winding; k outside 1..3 changes
     * nothing. Only the vertices change, not the stored normal.
     */
    static void cmpnorm(stlstru stl, int k) {
        KOOR3F trv = new KOOR3F();
        Analitic.normvtx1(stl.vtx, trv);

        switch (k) {
            case 1:
                if (Analitic.sign(stl.norm.x) != Analitic.sign(trv.x)) break;
                return;
            case 2:
                if (Analitic.sign(stl.norm.y) != Analitic.sign(trv.y)) break;
                return;
            case 3:
                if (Analitic.sign(stl.norm.z) != Analitic.sign(trv.z)) break;
                return;
            default:
                return;
        }
        // reverse the vertex order
        trv.copy(stl.vtx[1]);
        stl.vtx[1].copy(stl.vtx[2]);
        stl.vtx[2].copy(trv);
    }

    /**
     * mxy[0] is the minimum and mxy[1] the maximum corner. It must be rerun after vertices move,
     * because findclos filters candidates by it.
     */
    static void gabstl(stlstru stl) {
        stl.mxy[0].x = Math.min(stl.vtx[0].x, Math.min(stl.vtx[1].x, stl.vtx[2].x));
        stl.mxy[0].y = Math.min(stl.vtx[0].y, Math.min(stl.vtx[1].y, stl.vtx[2].y));
        stl.mxy[0].z = Math.min(stl.vtx[0].z, Math.min(stl.vtx[1].z, stl.vtx[2].z));
        stl.mxy[1].x = Math.max(stl.vtx[0].x, Math.max(stl.vtx[1].x, stl.vtx[2].x));
        stl.mxy[1].y = Math.max(stl.vtx[0].y, Math.max(stl.vtx[1].y, stl.vtx[2].y));
        stl.mxy[1].z = Math.max(stl.vtx[0].z, Math.max(stl.vtx[1].z, stl.vtx[2].z));
    }

    /**
     * The new triangle copies stltemp's other data, is visible, and is put at the head of
     * expSTL.stl, so a walk that started from the old head does not see it.
     */
    static void creatstl(stlstru stltemp, KOOR3F t0, KOOR3F t1, KOOR3F t2, expSTLstru expSTL) {
        stlstru stl = new stlstru();
        stl.copy(stltemp);
        stl.noshow(false);
        stl.next = expSTL.stl;
        expSTL.stl = stl;
        stl.vtx[0].copy(t0);
        stl.vtx[1].copy(t1);
        stl.vtx[2].copy(t2);
        gabstl(stl);
    }

    /**
     * Looks for a vertex of the section record's triangle, other than index j.i, equal to a
     * section end to[k], other than m.i. On success both indexes are stored and true is returned.
     * cutsec3D calls it with -1 in both, then again to see whether a second vertex also lies on
     * the section.
     */
    static boolean secvtx(sec3Dstru mSec3D, int_ j, int_ m) {
        stlstru tmps = mSec3D.stl;
        for (int i = 0; i < 3; i++) {
            if (j.i != i) {
                for (int k = 0; k < 2; k++) {
                    if (m.i != k && Analitic.pequ3F(tmps.vtx[i], mSec3D.to[k])) {
                        j.i = i;
                        m.i = k;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // true when no vertex lies inside the section zone
    static boolean nocutvtx(stlstru stl) {
        // Points on the zone border count as outside, and without a zone every triangle is treated
        // as cut.
        if (SectionZoneD == null) {
            return false;
        }
        for (int i = 0; i < 3; i++) {
            double sx = stl.vtx[i].x;
            double sy = stl.vtx[i].y;
            if (sx > SectionZoneD[0].x && sx < SectionZoneD[1].x
                    && sy > SectionZoneD[0].y && sy < SectionZoneD[1].y) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each sec3Dstru record pairs a triangle with the segment to[0]..to[1] along which the plane
     * crosses it; rib(0) and rib(1) give the edges holding the segment ends, edge k running from
     * vertex k to the next. Crossed triangles inside the zone are replaced by two or three pieces
     * made with creatstl, and the originals are hidden. Afterwards, every visible triangle in the
     * zone with a vertex above the plane is hidden.
     */
    static void cutsec3D(expSTLstru expSTL) {
        int_ j = new int_(0);
        int_ m = new int_(0);
        KOOR3F t0 = new KOOR3F(), t1 = new KOOR3F(), t2 = new KOOR3F();

        sec3Dstru sec3D = expSTL.wpr3D.SectSTL;
        if (sec3D == null)
            return;
        // Record count for the progress percentage.
        int all = 0;
        do {
            all++;
            sec3D = sec3D.next;
        } while (sec3D != null);

        sec3D = expSTL.wpr3D.SectSTL;
        int n = 0;
        int mode = 0;
        do {
            n++;
            if (expSTL.trd() && AspectSolid.backExport != null) {
                String[] msg = {"3", String.valueOf(n * 100 / all)};
                AspectSolid.backExport.sendmsg(msg);
            }

            // continue in this do-while jumps to the loop condition, which advances sec3D, so
            // skipped records still move the loop on.
            if (nocutvtx(sec3D.stl))
                continue;
            stlstru tmps = sec3D.stl;
            j.i = -1;
            m.i = -1;
            // One segment end sits on vertex vi and the other end, P = to[ei ^ 1], lies on the
            // opposite edge, so two pieces are made. vi 0 gives (v0, v1, P) and (v0, P, v2); vi 1
            // gives (v0, v1, P) and (P, v1, v2); vi 2 gives (v0, P, v2) and (P, v1, v2). If a
            // second vertex also matches, the segment runs along an edge and nothing is split.
            if (secvtx(sec3D, j, m)) {
                int vi = j.i;
                int ei = m.i;
                if (secvtx(sec3D, j, m))
                    continue;
                t0.copy(tmps.vtx[0]);
                switch (vi) {
                    case 0:
                        t1.copy(tmps.vtx[1]);
                        t2.copy(sec3D.to[ei ^ 1]);
                        creatstl(tmps, t0, t1, t2, expSTL);
                        t1.copy(sec3D.to[ei ^ 1]);
                        t2.copy(tmps.vtx[2]);
                        break;
                    case 1:
                        t1.copy(tmps.vtx[1]);
                        t2.copy(sec3D.to[ei ^ 1]);
                        creatstl(tmps, t0, t1, t2, expSTL);
                        t0.copy(sec3D.to[ei ^ 1]);
                        t1.copy(tmps.vtx[1]);
                        t2.copy(tmps.vtx[2]);
                        break;
                    case 2:
                        t1.copy(sec3D.to[ei ^ 1]);
                        t2.copy(tmps.vtx[2]);
                        creatstl(tmps, t0, t1, t2, expSTL);
                        t0.copy(sec3D.to[ei ^ 1]);
                        t1.copy(tmps.vtx[1]);
                        t2.copy(tmps.vtx[2]);
                        break;
                }
                creatstl(tmps, t0, t1, t2, expSTL);
                tmps.noshow(true);
            } else {
                // Both ends lie inside edges. The pair of edges picks the mode, and both ends on
                // one edge means no split. Mode 0 cuts off corner v1, mode 1 corner v2 and mode 2
                // corner v0, giving one corner piece and two pieces for the rest.
                switch (sec3D.rib(0)) {
                    case 0:
                        switch (sec3D.rib(1)) {
                            case 0:
                                continue;
                            case 1:
                                mode = 0;
                                break;
                            case 2:
                                mode = 2;
                                break;
                        }
                        break;
                    case 1:
                        switch (sec3D.rib(1)) {
                            case 0:
                                mode = 0;
                                break;
                            case 1:
                                continue;
                            case 2:
                                mode = 1;
                                break;
                        }
                        break;
                    case 2:
                        switch (sec3D.rib(1)) {
                            case 0:
                                mode = 2;
                                break;
                            case 1:
                                mode = 1;
                                continue;
                            case 2:
                                continue;
                        }
                        break;
                }

                switch (mode) {
                    case 0:
                        t0.copy(tmps.vtx[0]);
                        t1.copy(sec3D.to[1]);
                        t2.copy(tmps.vtx[2]);
                        creatstl(tmps, t0, t1, t2, expSTL);
                        t0.copy(sec3D.to[0]);
                        t1.copy(tmps.vtx[1]);
                        t2.copy(sec3D.to[1]);
                        creatstl(tmps, t0, t1, t2, expSTL);
                        t0.copy(tmps.vtx[0]);
                        t1.copy(sec3D.to[0]);
                        t2.copy(sec3D.to[1]);
                        break;
                    case 1:
                        t0.copy(tmps.vtx[0]);
                        t1.copy(tmps.vtx[1]);
                        t2.copy(sec3D.to[1]);
                        creatstl(tmps, t0, t1, t2, expSTL);
                        t0.copy(tmps.vtx[1]);
                        t1.copy(sec3D.to[0]);
                        t2.copy(sec3D.to[1]);
                        creatstl(tmps, t0, t1, t2, expSTL);
                        t0.copy(sec3D.to[0]);
                        t1.copy(tmps.vtx[2]);
                        t2.copy(sec3D.to[1]);
                        break;
                    case 2:
                        t0.copy(tmps.vtx[0]);
                        t1.copy(sec3D.to[0]);
                        t2.copy(sec3D.to[1]);
                        creatstl(tmps, t0, t1, t2, expSTL);
                        t0.copy(sec3D.to[0]);
                        t1.copy(tmps.vtx[1]);
                        t2.copy(tmps.vtx[2]);
                        creatstl(tmps, t0, t1, t2, expSTL);
                        t0.copy(sec3D.to[0]);
                        t1.copy(tmps.vtx[2]);
                        t2.copy(sec3D.to[1]);
                        break;
                }
                creatstl(tmps, t0, t1, t2, expSTL);
                tmps.noshow(true);
            }
        } while ((sec3D = sec3D.next) != null);

        // Plane height for the hiding pass below.
        float h = expSTL.xyz.z;

        // hide triangles above the plane h
        stlstru msl = expSTL.stl;
        // The pieces made above were prepended to expSTL.stl, so this pass, starting at the head,
        // checks them too. Only triangles inside the zone are tested, and any vertex above h hides
        // the whole triangle.
        do {
            if (!msl.noshow() && !nocutvtx(msl)) {
                for (int k = 0; k < 3; k++) {
                    if (Analitic.cmpf(msl.vtx[k].z, h) > 0) {
                        msl.noshow(true);
                        break;
                    }
                }
            }
            msl = msl.next;
        } while (msl != null);
    }

    // put a triangle of the cut plane into the buffer
    public static boolean setcut(ByteBuffer fstl, KOORD templOld, KOORD tOld, KOORD tpb) {
        // Builds a closing triangle with templOld as its first corner, ordering tOld and tpb by
        // the sign of tpb's angle measured from the direction templOld to tOld. When that angle is
        // 0 or PI (the three points in line), nothing is stored and false is returned. The 48
        // bytes hold the normal (0, 0, 1), then each corner with y negated as in exportSTL and z
        // at the cut level.
        KOORD[] teTriangle = Analitic.KOORD_(3);
        teTriangle[0].copy(templOld);
        double a1 = Math.atan2(tOld.y - templOld.y, tOld.x - templOld.x);
        double alfacur = Analitic.normac(Math.atan2(tpb.y - templOld.y, tpb.x - templOld.x) - a1);
        if (Analitic.crncmp(alfacur, 0.0) != 0 && Analitic.crncmp(alfacur, Math.PI) != 0) {
            if (alfacur > 0.0) {
                teTriangle[1].copy(tpb);
                teTriangle[2].copy(tOld);
            } else {
                teTriangle[1].copy(tOld);
                teTriangle[2].copy(tpb);
            }
            ((Buffer) fstl).position(0);
            fstl.putFloat(0.0F);
            fstl.putFloat(0.0F);
            fstl.putFloat(1.0F);
            for (int j = 0; j < 3; j++) {
                fstl.putFloat((float) teTriangle[j].x);
                fstl.putFloat(-(float) teTriangle[j].y);
                fstl.putFloat((float) (gab3D[0].z + SectionDepth));
            }
            return true;
        }
        return false;
    }

    /**
     * Finds an unmarked segment with an end equal to end i of sg. sg.next is tried first, then the
     * list after Ekran.zgt, and j.i receives 0 or 1 for the matching end. Because used segments
     * are marked, the walk in cutsurf3D does not go back over them.
     */
    public static mlistru getmli(mlistru sg, int i, int_ j) {
        mlistru mc = sg.next;
        if (mc != null && mc.mark == 0) {
            if (Analitic.pequ(sg.xy[i], mc.xy[0])) {
                j.i = 0;
                return mc;
            }
            if (Analitic.pequ(sg.xy[i], mc.xy[1])) {
                j.i = 1;
                return mc;
            }
        }
        mc = Ekran.zgt;
        while (true) {
            mc = mc.next;
            if (mc == null)
                return null;
            if (mc.mark != 0)
                continue;
            if (Analitic.pequ(mc.xy[0], sg.xy[i])) {
                j.i = 0;
                return mc;
            }
            if (Analitic.pequ(mc.xy[1], sg.xy[i])) {
                j.i = 1;
                return mc;
            }
        }
    }

    public static boolean sharpcorn(KOORD loalfa, KOORD c, KOORD p1, KOORD p2) {
        // Returns true when p1 and p2 lie on opposite sides of the line from loalfa through c,
        // judged by the signs of their angles from that direction. With loalfa (0, 0) and c (1,
        // 0), p1 (1, 1) and p2 (1, -1) give true.
        double a1 = Math.atan2(c.y - loalfa.y, c.x - loalfa.x);
        double beta = Analitic.normac(Math.atan2(p1.y - loalfa.y, p1.x - loalfa.x) - a1);
        double a2 = Analitic.normac(Math.atan2(p2.y - loalfa.y, p2.x - loalfa.x) - a1);
        return Analitic.sign(beta) != Analitic.sign(a2);
    }

    /**
     * For a diagonal step from pixel (x0, y0) to (x1, y1), adds a triangle filling the corner
     * between them, using the corner pixel on the side of the step away from tpb. The straight run
     * to that corner must lie inside the cut area (non-zero), or nothing happens; otherwise the
     * run is marked -121. Returns 1 when a triangle was written and 0 otherwise, including for
     * steps that are not diagonal.
     */
    public static int setedge(wndproec wpr, ByteBuffer fstl, byte[][] map, int x0, int y0, int x1, int y1,
            KOORD tpb, FileOutputStream oSTL) throws IOException {
        if (x1 - x0 != 0 && y1 - y0 != 0) {
            KOORD c0 = new KOORD(), c1 = new KOORD(), mc = new KOORD();
            Analitic.kordWMs(wpr, (float) x0, (float) y0, c0);
            Analitic.kordWMs(wpr, (float) x1, (float) y1, c1);
            double a1 = Math.atan2(c1.y - c0.y, c1.x - c0.x);
            double beta = Analitic.normac(Math.atan2(tpb.y - c0.y, tpb.x - c0.x) - a1);
            Analitic.kordWMs(wpr, (float) x0, (float) y1, mc);
            double a2 = Analitic.normac(Math.atan2(mc.y - c0.y, mc.x - c0.x) - a1);
            if (Analitic.sign(beta) == Analitic.sign(a2)) {
                Analitic.kordWMs(wpr, (float) x1, (float) y0, mc);
                for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++) {
                    if (map[y0][x] == 0)
                        return 0;
                }
                for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++) {
                    map[y0][x] = -121;
                }
            } else {
                for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++) {
                    if (map[y][x0] == 0)
                        return 0;
                }
                for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++) {
                    map[y][x0] = -121;
                }
            }
            if (setcut(fstl, mc, c0, c1) && dbug) {
                oSTL.write(fstl.array(), 0, 50);
                return 1;
            }
        }
        return 0;
    }

    // mark the contour pixel and its neighbours towards loalfa as border
    public static void cutedge(wndproec wpr, byte[][] map, KOORD loalfa, int x0, int y0) {
        // Turns cut pixels (-128) into border pixels (-127) around (x0, y0): the pixel itself and
        // its neighbours one step towards loalfa in x, in y and diagonally. When loalfa lies
        // straight above or below (dirx 0), the left and right pixels of both rows are marked too;
        // when it lies level (diry 0), the rows above and below are marked. Neighbours are indexed
        // without bounds checks, so (x0, y0) needs a one-pixel margin inside the map.
        KOORD c0 = new KOORD();
        Analitic.kordWMs(wpr, x0, y0, c0);
        int dirx = Integer.compare(Analitic.dcmp(loalfa.x - c0.x, 0.0), 0);
        int diry = Integer.compare(Analitic.dcmp(loalfa.y - c0.y, 0.0), 0);
        byte[] cut01 = map[y0];
        if (cut01[x0] == -128) cut01[x0] = -127;
        int x2 = x0 + dirx;
        if (cut01[x2] == -128) cut01[x2] = -127;
        byte[] cut10 = map[y0 + diry];
        if (cut10[x0] == -128) cut10[x0] = -127;
        if (cut10[x2] == -128) cut10[x2] = -127;
        // horizontal and vertical
        if (dirx == 0) {
            if (cut01[x0 + 1] == -128) cut01[x0 + 1] = -127;
            if (cut10[x0 + 1] == -128) cut10[x0 + 1] = -127;
            if (cut01[x0 - 1] == -128) cut01[x0 - 1] = -127;
            if (cut10[x0 - 1] == -128) cut10[x0 - 1] = -127;
        }
        if (diry == 0) {
            byte[] below = map[y0 + 1];
            if (below[x0] == -128) below[x0] = -127;
            if (below[x2] == -128) below[x2] = -127;
            byte[] above = map[y0 - 1];
            if (above[x0] == -128) above[x0] = -127;
            if (above[x2] == -128) above[x2] = -127;
        }
    }

    /**
     * Fills the gap between the new border pixel centr and the previous one tpb with a fan of
     * triangles around templOld, the section point; tOld is the other end of the section piece.
     * Returns the number of triangles written. On an exception it returns the count so far and
     * sets qio.ie to 1.
     */
    public static int closejoint(wndproec wpr, ByteBuffer fstl, byte[][] map, KOORD templOld, KOORD tOld,
            KOORD centr, KOORD tpb, FileOutputStream oSTL) {
        // Pixel positions come from kordxx and kordyy rounded to the nearest pixel, with y negated
        // as in every view conversion here.
        int cx1 = (int) (Analitic.kordxx(wpr, centr.x) + 0.5);
        int cy1 = (int) (-Analitic.kordyy(wpr, centr.y) + 0.5);
        int cx0 = (int) (Analitic.kordxx(wpr, tpb.x) + 0.5);
        int cy0 = (int) (-Analitic.kordyy(wpr, tpb.y) + 0.5);
        int cnt = 0;
        try {
            // When the pixels are adjacent and tpb and tOld lie on opposite sides of the line from
            // centr through templOld, a single triangle is enough, plus setedge for a diagonal
            // step.
            if (Math.abs(cx0 - cx1) <= 1 && Math.abs(cy0 - cy1) <= 1 && sharpcorn(centr, templOld, tpb, tOld)) {
                // neighbouring pixels: close with a single triangle
                if (setcut(fstl, templOld, centr, tpb) && dbug) {
                    oSTL.write(fstl.array(), 0, 50);
                    cnt = 1;
                }
                map[cy1][cx1] = -121;
                return cnt + setedge(wpr, fstl, map, cx1, cy1, cx0, cy0, templOld, oSTL);
            }
            KOORD mc = new KOORD();
            KOORD c0 = new KOORD();
            mc.copy(tpb);
            c0.copy(centr);
            // walk along the border pixels from centr to tpb
            while (true) {
                // Each step picks, among the eight neighbours holding -127 or -125, the one
                // nearest templOld for which sharpcorn stays false, or jumps straight to tpb when
                // there is none. Every step writes (templOld, c0, mc) and marks the reached pixel
                // -121, which removes it from the candidate set, so no pixel is visited twice. The
                // walk ends at tpb's pixel or when setcut finds the points in line.
                int wx = (int) (Analitic.kordxx(wpr, c0.x) + 0.5);
                int wy = (int) (-Analitic.kordyy(wpr, c0.y) + 0.5);
                int gcx = cx0;
                int gcy = cy0;
                boolean found = false;
                if (!(Math.abs(cx0 - wx) <= 1 && Math.abs(cy0 - wy) <= 1 && sharpcorn(c0, templOld, mc, tOld))) {
                    double bet = Double.MAX_VALUE;
                    for (int y = wy - 1; y < Math.min(map.length, wy + 2); y++) {
                        if (y < 0)
                            continue;
                        for (int x = wx - 1; x < Math.min(map[y].length, wx + 2); x++) {
                            if (x < 0 || (x == wx && y == wy))
                                continue;
                            byte gs = map[y][x];
                            if (gs == -127 || gs == -125) {
                                Analitic.kordWMs(wpr, x, y, mc);
                                if (!sharpcorn(mc, templOld, c0, tOld)) {
                                    double mal = Analitic.radius(templOld, mc);
                                    if (bet > mal) {
                                        gcy = y;
                                        gcx = x;
                                        bet = mal;
                                        found = true;
                                    }
                                }
                            }
                        }
                    }
                }
                if (found)
                    Analitic.kordWMs(wpr, gcx, gcy, mc);
                else
                    mc.copy(tpb);
                if (!setcut(fstl, templOld, c0, mc))
                    return cnt;
                if (dbug) {
                    oSTL.write(fstl.array(), 0, 50);
                    cnt++;
                }
                int nx = (int) (Analitic.kordxx(wpr, mc.x) + 0.5);
                int ny = (int) (-Analitic.kordyy(wpr, mc.y) + 0.5);
                cnt += setedge(wpr, fstl, map, wx, wy, nx, ny, templOld, oSTL);
                map[ny][nx] = -121;
                if (cy0 == ny && cx0 == nx)
                    return cnt;
                c0.copy(mc);
                mc.copy(tpb);
            }
        } catch (Exception e) {
            // At most three messages are kept from here.
            if (Braromex.errmsg.ns < 3)
                Braromex.errmsg.str[Braromex.errmsg.ns++] = e.toString();
            qio.ie = 1;
            return cnt;
        }
    }

    /**
     * Closes the cut face. Cut-coloured pixels of the rendered bitmap become a byte map, and
     * triangles at the cut level are written to a temporary file in three phases: fans along the
     * section lines to the border pixels, rectangles over the inner cut pixels, and strips joining
     * what the rectangles left. Returns the number of triangles written, or 0 with no file when
     * there is no bitmap, no cut pixel or no section line.
     */
    public static int cutsurf3D(expSTLstru expSTL) {
        int_ res = new int_();
        // Border codes that a section point may attach to. The long-segment search tries them in
        // this order, and uses the later ones only on its first step.
        byte[] wpic = {-127, -125, -121};
        KOORD alfa = new KOORD();
        KOORD centr = new KOORD();
        KOORD cstrt = new KOORD();
        KOORD cntrI = new KOORD();
        KOORD tpb = new KOORD();
        KOORD templOld = new KOORD();
        String[] msg = new String[2];
        ByteBuffer fstl = ByteBuffer.allocate(50);
        fstl.order(ByteOrder.LITTLE_ENDIAN);

        wndproec wpr = expSTL.wpr3D;
        Bitmap stlbmp = wpr.hBitSTL;
        if (stlbmp == null)
            return 0;

        // dbug stays true throughout the section walk, so every triangle built there is written.
        dbug = true;
        // space is 1.415 / zmx, for example 0.1415 for zmx 10. A segment no longer than this in
        // both x and y is handled as one pixel step.
        double space = 1.415 * (1.0 / wpr.zmx);
        int hb1 = stlbmp.getHeight();
        int hb2 = stlbmp.getWidth();
        // map[y][x] matches the bitmap's pixels, and 0 means not cut.
        byte[][] map = new byte[hb1][hb2];

        if (SectionZoneD != null) {
            for (int i = 0; i < 2; i++) {
                SectionZone[i].x = (int) Analitic.kordxx(wpr, SectionZoneD[i].x);
                SectionZone[i].y = -(int) Analitic.kordyy(wpr, SectionZoneD[i].y);
            }
        }

        boolean any = false;
        for (int yi = 0; yi < hb1; yi++) {
            for (int xi = 0; xi < hb2; xi++) {
                // A pixel counts as cut when it has the colour RenderAS.rgbcut and, when a zone
                // exists, lies strictly inside it.
                if ((SectionZoneD == null || xi > SectionZone[0].x && xi < SectionZone[1].x
                        && yi > SectionZone[0].y && yi < SectionZone[1].y)
                        && stlbmp.getPixel(xi, yi) == RenderAS.rgbcut) {
                    map[yi][xi] = -128;
                    any = true;
                }
            }
        }
        if (!any)
            return 0;
        // mark the border of the cut area
        for (int yi = 0; yi < hb1; yi++) {
            // A cut pixel on the image edge, or with an uncut neighbour above, below, left or
            // right, becomes border (-127). Fully enclosed pixels stay -128 for the rectangle
            // phase.
            for (int xi = 0; xi < hb2; xi++) {
                byte[] row = map[yi];
                if (row[xi] != 0) {
                    if (yi == 0 || yi == hb1 - 1)
                        row[xi] = -127;
                    else if (map[yi - 1][xi] == 0 || map[yi + 1][xi] == 0)
                        row[xi] = -127;
                    if (xi == 0 || xi == hb2 - 1)
                        row[xi] = -127;
                    else if (row[xi - 1] == 0 || row[xi + 1] == 0)
                        row[xi] = -127;
                }
            }
        }
        // The segment list is rebuilt from the section records, so stale entries are cleared
        // first.
        if (Ekran.zgt != null)
            Ekran.clearzgt();
        sec3Dstru sec3D = expSTL.wpr3D.SectSTL;
        if (sec3D == null)
            return 0;

        double mda = Analitic.Exactitude;
        // Exactitude is narrowed while the segments are intersected and merged, then restored.
        Analitic.Exactitude = 0.0009500000160187483;
        do {
            mlistru mline = new mlistru();
            // The two 2D ends t[] of each record form one segment.
            for (int i = 0; i < 2; i++) {
                mline.xy[i].x = sec3D.t[i].x;
                mline.xy[i].y = sec3D.t[i].y;
            }
            RenderAS.intersection(mline);
            sec3D = sec3D.next;
        } while (sec3D != null);
        RenderAS.comparegrf();
        Analitic.Exactitude = mda;
        if (Ekran.zgt == null)
            return 0;

        // Temporary file for the closing triangles; exportSTL reads it back and deletes it.
        expSTL.temp = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)), "$$$Temp.tmp").toString();
        File fSurf = new File(expSTL.temp);
        if (fSurf.exists())
            fSurf.delete();

        // number the segments
        mlistru lse = Ekran.zgt;
        // ed numbers the segments 1, 2, ... in list order, and all is the total used for progress.
        int all = 0;
        int ed = 1;
        while (true) {
            all++;
            lse.ed = ed++;
            lse = lse.next;
            if (lse == null)
                break;
        }

        Braromex.stepbug = 1;
        int cnt = 0;
        try {
            FileOutputStream oSTL = new FileOutputStream(expSTL.temp);
            lse = Ekran.zgt;
            msg[0] = "4";
            // maxX and maxY take the map size on each iteration, and minX and minY become 0 at its
            // end; together they bound the later rectangle test.
            int maxX = -2147483647;
            double angleRef = 0.0;
            int maxY = -2147483647;
            int cx = 0;
            int cy = 0;
            int j = 0;
            int i = 0;
            boolean hasAngle = false;
            boolean haveOld = false;
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            boolean secondPass = false;
            int angleSrc = 0;

            // triangles along the section lines
            while (Printer.bContinue) {
                // lse is the current segment, entered at end i and left at end o = i ^ 1. alfa is
                // the current point on it, and templOld is the last border pixel used, so
                // closejoint can bridge to the next one.
                int next = j + 1;
                if (expSTL.trd() && AspectSolid.backExport != null) {
                    msg[1] = String.valueOf(next * 100 / all);
                    AspectSolid.backExport.sendmsg(msg);
                }
                alfa.copy(lse.xy[i]);
                int xi = (int) (Analitic.kordxx(wpr, alfa.x) + 0.5);
                int yi = (int) (-Analitic.kordyy(wpr, alfa.y) + 0.5);
                dbug = true;
                maxX = map[0].length;
                maxY = map.length;
                int o = i ^ 1;
                // When both coordinate differences are within space, the segment spans about one
                // pixel and a single triangle closes it.
                if (Analitic.dcmp(Analitic.fabs(lse.xy[i].x - lse.xy[o].x), space) <= 0
                        && Analitic.dcmp(Analitic.fabs(lse.xy[i].y - lse.xy[o].y), space) <= 0) {
                    // short segment: one triangle to the nearest border pixel
                    for (int k = 0; k < 2; k++)
                        cutedge(wpr, map, lse.xy[k == 0 ? i : o], xi, yi);
                    // cutedge has marked border around the segment's pixel towards both ends. The
                    // 3x3 block is searched for the border pixel nearest the segment line, keeping
                    // to angleRef's side while hasAngle is set; a second pass drops that side
                    // rule.
                    int pass = 0;
                    boolean found = false;
                    double best = Double.MAX_VALUE;
                    while (pass < 2) {
                        for (int y = yi - 1; y < Math.min(hb1, yi + 2); y++) {
                            if (y < 0)
                                continue;
                            for (int x = xi - 1; x < Math.min(hb2, xi + 2); x++) {
                                if (x < 0)
                                    continue;
                                byte b = map[y][x];
                                if (b != wpic[0] && b != wpic[1] && b != wpic[2])
                                    continue;
                                Analitic.kordWMs(wpr, x, y, cstrt);
                                if (!hasAngle || Analitic.sign(Analitic.angle(lse.xy[o], lse.xy[i], cstrt))
                                        == Analitic.sign(angleRef)) {
                                    double dist = Analitic.lincent(lse.xy, cstrt);
                                    if (best > dist) {
                                        cy = y;
                                        cx = x;
                                        best = dist;
                                        found = true;
                                    }
                                }
                            }
                        }
                        if (found)
                            break;
                        pass++;
                        hasAngle = false;
                    }
                    // The chosen pixel becomes used (-125) unless it is already closed, and one
                    // triangle (end i, pixel, end o) covers the short segment. The first such
                    // triangle records angleRef with angleSrc 1.
                    byte[] row = map[cy];
                    if (row[cx] != -121)
                        row[cx] = -125;
                    Analitic.kordWMs(wpr, cx, cy, centr);
                    if (setcut(fstl, lse.xy[i], centr, lse.xy[o])) {
                        if (dbug) {
                            oSTL.write(fstl.array(), 0, 50);
                            cnt++;
                        }
                        if (!hasAngle) {
                            angleRef = Analitic.angle(lse.xy[o], lse.xy[i], centr);
                            hasAngle = true;
                            angleSrc = 1;
                        }
                    }
                    // When the pixel differs from the previous one, closejoint fills the gap
                    // between them.
                    if (haveOld && !Analitic.pequ(centr, templOld))
                        cnt += closejoint(wpr, fstl, map, lse.xy[i], lse.xy[o], centr, templOld, oSTL);
                    templOld.copy(centr);
                    alfa.copy(lse.xy[o]);
                    haveOld = true;
                } else {
                    // march along the segment pixel by pixel
                    int px = -1;
                    // Long segment: px, py is the pixel searched around. When alfa has not left
                    // that pixel since the last hit, the search centre moves one pixel along the
                    // segment. Once that step would pass the segment's far end, a last triangle
                    // (alfa, centr, end o) closes the segment.
                    int py = -1;
                    boolean first = true;
                    while (true) {
                        if (px == xi && py == yi) {
                            double a = Math.atan2(lse.xy[o].y - lse.xy[i].y, lse.xy[o].x - lse.xy[i].x);
                            cntrI.x = alfa.x + Math.cos(a) / wpr.zmx;
                            cntrI.y = alfa.y + Math.sin(a) / wpr.zmy;
                            if (Analitic.dcmp(Analitic.radius(lse.xy[i], cntrI),
                                    Analitic.radius(lse.xy[0], lse.xy[1])) >= 0) {
                                if (setcut(fstl, alfa, centr, lse.xy[o]) && dbug) {
                                    oSTL.write(fstl.array(), 0, 50);
                                    cnt++;
                                }
                                templOld.copy(centr);
                                alfa.copy(lse.xy[o]);
                                break;
                            }
                            px = (int) (Analitic.kordxx(wpr, cntrI.x) + 0.5);
                            py = (int) (-Analitic.kordyy(wpr, cntrI.y) + 0.5);
                        } else {
                            px = xi;
                            py = yi;
                        }
                        // The first step tries unused border pixels, then used, then closed ones;
                        // later steps try only unused border pixels. linplacing qualifies each
                        // pixel through res.i, the smallest returned measure wins, and its tpb
                        // becomes the next section point cntrI.
                        cntrI.copy(alfa);
                        boolean hit = false;
                        int level = 0;
                        double best = Double.MAX_VALUE;
                        while (level < (first ? 3 : 1)) {
                            for (int y = py - 1; y < Math.min(hb1, py + 2); y++) {
                                if (y < 0)
                                    continue;
                                for (int x = px - 1; x < Math.min(hb2, px + 2); x++) {
                                    if (x >= 0 && map[y][x] == wpic[level]) {
                                        Analitic.kordWMs(wpr, x, y, cstrt);
                                        double place = Analitic.linplacing(lse.xy, cstrt, res, tpb);
                                        if (res.i != 0) {
                                            if (best > place) {
                                                cntrI.copy(tpb);
                                                centr.copy(cstrt);
                                                cy = y;
                                                cx = x;
                                                best = place;
                                            }
                                            hit = true;
                                        }
                                    }
                                }
                            }
                            if (hit)
                                break;
                            level++;
                        }
                        // A hit outside the second pass writes (alfa, pixel, cntrI) and marks the
                        // pixel used. Long-segment triangles replace a short-segment angleRef
                        // (angleSrc 2). The code then bridges from the previous pixel and advances
                        // alfa to cntrI.
                        if (!secondPass && hit) {
                            map[cy][cx] = -125;
                            Analitic.kordWMs(wpr, cx, cy, centr);
                            if (setcut(fstl, alfa, centr, cntrI)) {
                                if (dbug) {
                                    oSTL.write(fstl.array(), 0, 50);
                                    cnt++;
                                }
                                if (!hasAngle || angleSrc == 1) {
                                    angleRef = Analitic.angle(cntrI, alfa, centr);
                                    hasAngle = true;
                                    angleSrc = 2;
                                }
                            }
                            if (haveOld && !Analitic.pequ(centr, templOld))
                                cnt += closejoint(wpr, fstl, map, alfa, cntrI, centr, templOld, oSTL);
                            templOld.copy(centr);
                            alfa.copy(cntrI);
                            xi = (int) (Analitic.kordxx(wpr, alfa.x) + 0.5);
                            yi = (int) (-Analitic.kordyy(wpr, alfa.y) + 0.5);
                            first = false;
                            haveOld = true;
                            continue;
                        }
                        // With no hit, a last triangle runs from the far end through the last
                        // pixel to cntrI, unless cntrI already is that end.
                        if (!secondPass && !Analitic.pequ(cntrI, lse.xy[o])
                                && setcut(fstl, lse.xy[o], centr, cntrI) && dbug) {
                            oSTL.write(fstl.array(), 0, 50);
                            cnt++;
                        }
                        break;
                    }
                }

                // go on with the adjacent segment
                lse.mark = 1;
                // The segment is done. The walk goes on from end o with the segment getmli finds
                // there, and passes the direction so crinkle can merge a very short one.
                double atan2 = Math.atan2(lse.xy[o].y - lse.xy[i].y, lse.xy[o].x - lse.xy[i].x);
                alfa.copy(lse.xy[o]);
                mlistru mline = getmli(lse, o, res);
                i = res.i;
                Braromex.stepbug = 1;
                // No segment continues here. Among unmarked segments, each end without a
                // continuation is a candidate; the segment is marked meanwhile so getmli does not
                // match it to itself. The nearest end is joined by moving it onto alfa if it lies
                // within half of that segment's length; otherwise the chain ends.
                if (mline == null) {
                    Braromex.stepbug = 2;
                    mlistru zg = Ekran.zgt;
                    mlistru nearest = null;
                    double best = Double.MAX_VALUE;
                    do {
                        if (zg.mark == 0) {
                            zg.mark = 1;
                            for (int e = 0; e < 2; e++) {
                                if (getmli(zg, e, res) == null) {
                                    double r = Analitic.radius(alfa, zg.xy[e]);
                                    if (best > r) {
                                        nearest = zg;
                                        i = e;
                                        best = r;
                                    }
                                }
                            }
                            zg.mark = 0;
                        }
                        zg = zg.next;
                    } while (zg != null);
                    if (nearest != null) {
                        Braromex.stepbug = 3;
                        if (best < Analitic.radius(nearest.xy[0], nearest.xy[1]) / 2.0) {
                            nearest.xy[i].copy(alfa);
                            lse = crinkle(nearest, i, atan2, alfa, res);
                            // When crinkle merged the short segment, two segments count as done
                            // for progress.
                            if (nearest.mark != 0)
                                next = j + 2;
                            i = res.i;
                        } else {
                            lse = null;
                            haveOld = false;
                        }
                    } else {
                        lse = null;
                    }
                    // The chain ends. A last triangle joins alfa, templOld and a neighbouring used
                    // or closed pixel, and the walk restarts at the first unmarked segment with
                    // the side and bridge state reset.
                    if (lse == null) {
                        Braromex.stepbug = 4;
                        int ox = (int) (Analitic.kordxx(wpr, templOld.x) + 0.5);
                        int oy = (int) (-Analitic.kordyy(wpr, templOld.y) + 0.5);
                        search:
                        for (int y = oy - 1; y < Math.min(hb1, oy + 2); y++) {
                            if (y < 0)
                                continue;
                            for (int x = ox - 1; x < Math.min(hb2, ox + 2); x++) {
                                if (x >= 0 && (y != oy || x != ox)) {
                                    byte b = map[y][x];
                                    if (b == wpic[1] || b == wpic[2]) {
                                        Analitic.kordWMs(wpr, x, y, centr);
                                        if (setcut(fstl, alfa, templOld, centr) && dbug) {
                                            oSTL.write(fstl.array(), 0, 50);
                                            cnt++;
                                        }
                                        break search;
                                    }
                                }
                            }
                        }
                        // first segment not used yet
                        lse = Ekran.zgt;
                        while (lse.mark != 0) {
                            lse = lse.next;
                            if (lse == null)
                                break;
                        }
                        j = next;
                        hasAngle = false;
                        haveOld = false;
                        i = 0;
                    } else {
                        j = next;
                    }
                } else {
                    lse = crinkle(mline, i, atan2, alfa, res);
                    if (mline.mark != 0)
                        next = j + 2;
                    i = res.i;
                    j = next;
                }
                // When the list runs out the first time, one more walk starts at its head with
                // secondPass set, in which hits of the long-segment search are not used; the next
                // time, the loop ends.
                if (!secondPass && lse == null) {
                    lse = Ekran.zgt;
                    i = 0;
                    hasAngle = false;
                    secondPass = true;
                }
                minX = 0;
                minY = 0;
                if (lse == null)
                    break;
            }

            // cover the inner cut pixels with rectangles
            Braromex.stepbug = 5;
            // After the walk the bounds become -1 to width + 1 and -1 to height + 1, so every
            // rectangle inside the map passes the dbug test. Without a walk, minX stays at
            // Integer.MAX_VALUE and no rectangle passes.
            int minX1 = minX - 1;
            maxX++;
            minY--;
            maxY++;
            msg[0] = "5";
            int by1 = hb1 - 1;
            int bx1 = hb2 - 1;
            int area = by1 * bx1;
            int row = 1;
            int col = 1;
            fill:
            while (Printer.bContinue) {
                // The scan goes row by row from 1 to height - 2, and column by column from col to
                // width - 2. After each rectangle it resumes just past the pixel that started it.
                while (row < by1) {
                    for (int x = col; x < bx1; x++) {
                        if (map[row][x] == -128) {
                            col = x + 1;
                            dbug = false;
                            int left = x - 1;
                            float fx = left;
                            int top = row - 1;
                            float fy = top;
                            Analitic.kordWMs(wpr, fx, fy, alfa);
                            // The rectangle grows downward. The first row's run of -128 fixes
                            // right, every later row must reach right to be added, and a shorter
                            // row ends the growth.
                            int xe = x;
                            int right = bx1;
                            int bottom = row;
                            rows:
                            while (bottom < by1) {
                                xe = x;
                                while (xe < right) {
                                    if (map[bottom][xe] == -128) {
                                        xe++;
                                        continue;
                                    }
                                    if (right < bx1)
                                        break rows;
                                    right = xe;
                                }
                                bottom++;
                            }
                            if (xe < right && bottom == row) {
                                bottom++;
                                right = xe;
                            }
                            for (; top < bottom + 1; top++) {
                                // Pixels x..right-1 by row..bottom-1 become filled (-126), and the
                                // one-pixel frame around them becomes -124. Two triangles cover
                                // the frame's outer rectangle from (left, row - 1) to (right,
                                // bottom). A 3 by 2 block at x 5..7, y 10..11 gives the corners
                                // (4, 9) and (8, 12).
                                for (xe = left; xe < right + 1; xe++) {
                                    if (xe >= x && xe < right && top >= row && top < bottom)
                                        map[top][xe] = -126;
                                    else
                                        map[top][xe] = -124;
                                }
                            }
                            dbug = right >= minX1 && right <= maxX && bottom >= minY && bottom <= maxY;
                            float fr = right;
                            float fb = bottom;
                            Analitic.kordWMs(wpr, fr, fb, centr);
                            Analitic.kordWMs(wpr, fx, fb, templOld);
                            if (setcut(fstl, alfa, templOld, centr) && dbug) {
                                oSTL.write(fstl.array(), 0, 50);
                                cnt++;
                            }
                            Analitic.kordWMs(wpr, fr, fy, templOld);
                            if (setcut(fstl, alfa, templOld, centr) && dbug) {
                                oSTL.write(fstl.array(), 0, 50);
                                cnt++;
                            }
                            if (expSTL.trd() && AspectSolid.backExport != null) {
                                // Rough progress: the last fill position measured against the
                                // interior area.
                                msg[1] = String.valueOf(xe * top * 100 / area);
                                AspectSolid.backExport.sendmsg(msg);
                            }
                            continue fill;
                        }
                    }
                    row++;
                    col = 1;
                }
                break;
            }

            // join the gaps left between the rectangles and the border
            Braromex.stepbug = 6;
            // Used and closed border pixels become frame pixels (-124) too, so the join phase
            // treats all leftovers alike.
            for (int y = 0; y < by1; y++) {
                for (int x = 0; x < bx1; x++) {
                    byte[] line = map[y];
                    byte b = line[x];
                    if (b == -125 || b == -121)
                        line[x] = -124;
                }
            }
            col = 1;
            row = 1;
            blocks:
            while (Printer.bContinue) {
                Braromex.stepbug = 7;
                while (row < hb1 - 2) {
                    for (; col < hb2 - 2; col++) {
                        byte[] line = map[row];
                        byte b = line[col];
                        // A block starts at a frame pixel with another frame pixel to its right or
                        // below it, or at a joined pixel (-123) with a frame pixel below it.
                        if (b == -124 && (line[col + 1] == -124 || map[row + 1][col] == -124)
                                || b == -123 && map[row + 1][col] == -124) {
                            Braromex.stepbug = 8;
                            int nextCol = col + 1;
                            dbug = false;
                            // When the pixels to the left and below-left are already joined, the
                            // block starts one column to the left, so it overlaps the previous
                            // block.
                            if (line[col - 1] == -123 && map[row + 1][col - 1] == -123)
                                col--;
                            line[col] = -123;
                            // First, a two-column strip (col and col + 1) grows downward while
                            // both pixels are frame or joined, and is marked -123; ye ends on its
                            // last row.
                            int ye = row;
                            while (true) {
                                byte[] r = map[ye];
                                byte b1 = r[col];
                                if (b1 != -124 && b1 != -123)
                                    break;
                                byte b2 = r[col + 1];
                                if (b2 != -124 && b2 != -123)
                                    break;
                                r[col] = -123;
                                r[col + 1] = -123;
                                ye++;
                            }
                            if (ye > row)
                                ye--;
                            int xe;
                            // When the strip covers only one row, a two-row strip (ye and ye + 1)
                            // grows to the right instead. If it gets no further than col, the
                            // pixel is skipped.
                            if (ye == row) {
                                xe = col;
                                while (true) {
                                    byte[] r = map[ye];
                                    byte b1 = r[xe];
                                    if (b1 != -124 && b1 != -123)
                                        break;
                                    byte[] r2 = map[ye + 1];
                                    byte b2 = r2[xe];
                                    if (b2 != -124 && b2 != -123)
                                        break;
                                    r[xe] = -123;
                                    r2[xe] = -123;
                                    xe++;
                                }
                                if (xe > col)
                                    xe--;
                                if (xe == col) {
                                    col = nextCol;
                                    continue blocks;
                                }
                                ye++;
                            } else {
                                xe = col;
                            }
                            // The rectangle from (col, row) to (xe, ye) is split into two
                            // triangles along the diagonal from (xe, row) to (col, ye). A strip
                            // down rows 4..7 at column 10 gives (10, 4) to (11, 7).
                            xe++;
                            dbug = xe >= minX1 && xe <= maxX && ye >= minY && ye <= maxY;
                            float fx = xe;
                            float fy = row;
                            Analitic.kordWMs(wpr, fx, fy, alfa);
                            float fx2 = col;
                            float fy2 = ye;
                            Analitic.kordWMs(wpr, fx2, fy2, centr);
                            Analitic.kordWMs(wpr, fx2, fy, templOld);
                            if (setcut(fstl, alfa, templOld, centr) && dbug) {
                                oSTL.write(fstl.array(), 0, 50);
                                cnt++;
                            }
                            Analitic.kordWMs(wpr, fx, fy2, templOld);
                            if (setcut(fstl, alfa, templOld, centr) && dbug) {
                                oSTL.write(fstl.array(), 0, 50);
                                cnt++;
                            }
                            col = nextCol;
                            continue blocks;
                        }
                    }
                    row++;
                    col = 1;
                }
                break;
            }
            oSTL.close();
        } catch (IOException sex) {
            // A write error removes the partial file and sets qio.ie, which makes exportSTL give
            // up; other exceptions go to the crash report.
            Braromex.errmsg.str[Braromex.errmsg.ns++] = sex.toString();
            fSurf.delete();
            qio.ie = 1;
        } catch (Exception e) {
            Braromex.crashdump(59, Braromex.stepbug, e);
        }
        // The segment list is cleared on every path, and the count so far is returned.
        Ekran.clearzgt();
        return cnt;
    }

    // a very short segment is merged with the next one when it keeps the direction
    public static mlistru crinkle(mlistru mline, int i, double d2, KOORD alfa, int_ j) {
        // j.i starts as i. The short segment stays marked while the following one is tried, so
        // getmli does not return it. When the merge does not happen, the segment is unmarked again
        // and j.i restored, leaving the walk on mline.
        j.i = i;
        if (Analitic.radius(mline.xy[0], mline.xy[1]) < 0.1) {
            mline.mark = 1;
            mlistru next = getmli(mline, i ^ 1, j);
            if (next != null) {
                int k = j.i;
                int o = k ^ 1;
                if (Math.abs(Analitic.normac(Math.atan2(next.xy[o].y - next.xy[k].y,
                        next.xy[o].x - next.xy[k].x) - d2)) < kedr.grad10) {
                    next.xy[j.i].copy(alfa);
                    mline.mark = 1;
                    return next;
                }
            }
            j.i = i;
            mline.mark = 0;
        }
        return mline;
    }

    /**
     * A zero width becomes 1, so the stroke stays visible. The style is only stored; VLine draws
     * only with style 0.
     */
    public static HPEN CreatePen(int fnPenStyle, double nWidth, int crColor) {
        HPEN pen = new HPEN();
        pen.PaintStyle = (short) fnPenStyle;
        pen.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pen.paint.setStrokeWidth(nWidth == 0.0 ? 1.0F : (float) nWidth);
        pen.paint.setColor(crColor);
        return pen;
    }

    /**
     * In DXF output mode, the line's data go to Savepage.Dxfcreatpen and a black pen of width 1 is
     * returned. On screen the pen is red, 2 wide on tablets and 3 otherwise. Returns null without
     * a window or a line.
     */
    public static HPEN creatpen(wndproec wpr, linstru lin) {
        if (wpr == null)
            return null;
        if (lin == null)
            return null;
        if (graf.OutDxf) {
            Savepage.Dxfcreatpen(lin);
            return CreatePen(0, 1.0, Color.BLACK);
        }
        return CreatePen(0, Braromex.tabletSize ? 2.0 : 3.0, kedr.RED);
    }

    /**
     * Draws only when the window has a pen of style 0; with other styles nothing is drawn here.
     */
    public static void VLine(wndproec wpr, float jxr, float iyr, float jx, float iy) {
        if (wpr == null)
            return;
        if (wpr.hwnd == null)
            return;
        if (wpr.hwnd.hpen == null)
            return;
        if (wpr.hwnd.hpen.PaintStyle == 0) {
            MoveToEx(wpr.hwnd, jxr, iyr, wpr.hwnd.hpen);
            LineTo(wpr.hwnd, jx, iy);
        }
    }

    public static void MoveToEx(wndproec wpr, float xt, float yh, HPEN pen) {
        MoveToEx(wpr.hwnd, xt, yh, pen);
    }

    /**
     * Only records the start point; the next LineTo draws from it with hwnd's current pen.
     */
    public static void MoveToEx(HWND hwnd, float xt, float yh, HPEN pen) {
        hwnd.xlast = xt;
        hwnd.ylast = yh;
    }

    public static void LineTo(wndproec wpr, float toX, float toY) {
        LineTo(wpr.hwnd, toX, toY);
    }

    /**
     * Draws from the recorded point with hwnd.hpen and moves the point to the end, so successive
     * calls chain into a polyline. Pens wider than 1 get round caps of half the width, at the
     * start only when ready is false; ready becomes true after a segment of zero length.
     */
    public static void LineTo(HWND hwnd, float toX, float toY) {
        hwnd.canvas.drawLine(hwnd.xlast, hwnd.ylast, toX, toY, hwnd.hpen.paint);
        float w = hwnd.hpen.paint.getStrokeWidth();
        // round line ends for wide pens
        if (!SharpEnd && w > 1.0F) {
            if (!hwnd.ready)
                hwnd.canvas.drawCircle(hwnd.xlast, hwnd.ylast, w / 2.0F, hwnd.hpen.paint);
            hwnd.canvas.drawCircle(toX, toY, w / 2.0F, hwnd.hpen.paint);
        }
        hwnd.ready = hwnd.xlast == toX && hwnd.ylast == toY;
        hwnd.xlast = toX;
        hwnd.ylast = toY;
    }

    public static void outline(wndproec wpr, KOORD[] c) {
        outline(wpr, c, 0);
    }

    /**
     * Draws the segment from c[k] to c[k + 1] in view pixels, so c must have an element after k.
     * In DXF output mode the points go to Savepage.Dxfoutline instead.
     */
    public static void outline(wndproec wpr, KOORD[] c, int k) {
        if (graf.OutDxf) {
            Savepage.Dxfoutline(wpr, c, k);
            return;
        }
        float x = Analitic.kordxx(wpr, c[k].x);
        float y = Analitic.kordyy(wpr, c[k].y);
        int k1 = k + 1;
        VLine(wpr, x, y, Analitic.kordxx(wpr, c[k1].x), Analitic.kordyy(wpr, c[k1].y));
    }

    /**
     * The pen comes from the line's data, then the line's points are drawn as one segment.
     */
    static void draftline(wndproec wpr, linstru lin) {
        wpr.hwnd.hpen = creatpen(wpr, lin);
        outline(wpr, lin.xy());
    }

    /**
     * Reads records that begin with a 2-byte length, as createprosec writes them, and draws each
     * record of at most 54 bytes as a line. Reading stops when fewer than two bytes remain.
     */
    static void draftsec(wndproec wpr, String fileSTL) {
        byte[] adrlin = new byte[54];

        wpr.hwnd.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wpr.hwnd.paint.setStrokeWidth(1.0F);
        wpr.hwnd.paint.setColor(Color.BLACK);

        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(fileSTL);
        } catch (IOException e1) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(e1.toString());
            ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
            return;
        }

        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        linstru lin;
        try {
            while (bufferedInputStream.read(adrlin, 0, 2) == 2) {
                int len = Getparam.littleEndian(ByteBuffer.wrap(adrlin)).getShort();
                if (len <= 54) {
                    len -= 2;
                    bufferedInputStream.read(adrlin, 2, len);
                    lin = new linstru(Getparam.littleEndian(ByteBuffer.wrap(adrlin)), 0L);
                    draftline(wpr, lin);
                }
            }
        } catch (IOException e) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(e.toString());
            ComDgn.comdgn(R.string.MSG_READ_ERROR);
        }
        try {
            bufferedInputStream.close();
            inputStream.close();
        } catch (IOException e) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(e.toString());
            ComDgn.comdgn(R.string.MSG_READ_ERROR);
        }
    }

    // write the section lines to the temporary file
    static boolean createprosec(sec3Dstru sec3D, int k) {
        // Writes one 54-byte record per section record: length 54, ed counting up from 1, both
        // types 1, and the two ends projected with get2Dof3D for axis k. Returns true only when
        // all records were written and the file was closed. Each exit after lowdcmp calls
        // highdcmp.
        linstru lin = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0L);
        boolean done = false;
        if (sec3D == null)
            return false;

        Analitic.lowdcmp();
        FileOutputStream oSurfstl;
        long ed;
        try {
            File fTempSection = new File(filtmp);
            if (fTempSection.exists())
                fTempSection.delete();
            oSurfstl = new FileOutputStream(filtmp);
            ed = 1L;
        } catch (IOException ex) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = ex.toString();
            ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
            Analitic.highdcmp();
            return false;
        }
        while (true) {
            Getparam.memset(lin.b, 0, 54);
            lin.len(54);
            lin.ed(ed++);
            lin.typg(1);
            lin.typl(1);
            for (int j = 0; j < 2; j++)
                ToolGraf.get2Dof3D(k, lin.xy(j), sec3D.to[j]);
            try {
                oSurfstl.write(lin.b.array(), 0, lin.len());
            } catch (IOException ex) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = ex.toString();
                ComDgn.comdgn(R.string.MSG_WRITE_ERROR);
                break;
            }
            sec3D = sec3D.next;
            if (sec3D == null) {
                try {
                    oSurfstl.close();
                    done = true;
                } catch (IOException ex) {
                    // result stays false
                }
                break;
            }
        }
        Analitic.highdcmp();
        return done;
    }

    /**
     * Raw load: only the transform is applied, and sign is set to the negation of what normvtx
     * returns while recomputing the normal.
     */
    static void stltrio(stlstru stl, tristru tri, m3Dstru trD) {
        for (int i = 0; i < 3; i++)
            Analitic.fmat3f(stl.vtx[i], trD, tri.vtx[i]);
        stl.sign(!Analitic.normvtx(stl.vtx, stl.norm));
    }

    /**
     * Normal load: y of the vertices and of the normal is negated (exportSTL negates it back). A
     * mirrored transform swaps vertices 1 and 2 to keep the winding, then the transform is
     * applied. shade grows from 0 for a normal along z to 51 across it; norm.z 0.5 gives (int)
     * 25.5 = 25. tri is changed in place.
     */
    static void stltri(stlstru stl, tristru tri, m3Dstru trD, boolean inverted) {
        KOOR3F tmp = new KOOR3F();
        for (int i = 0; i < 3; i++)
            tri.vtx[i].y = -tri.vtx[i].y;
        tri.norm.y = -tri.norm.y;
        if (inverted) {
            tmp.copy(tri.vtx[1]);
            tri.vtx[1].copy(tri.vtx[2]);
            tri.vtx[2].copy(tmp);
        }
        for (int i = 0; i < 3; i++)
            Analitic.fmat3f(stl.vtx[i], trD, tri.vtx[i]);
        stl.sign(!Analitic.normvtx(stl.vtx, stl.norm));
        stl.sigs(Analitic.sign(stl.norm.z));
        stl.shade((int) ((1.0F - Analitic.fabs(stl.norm.z)) * 51.0F));
        stl.shade1(stl.shade());
        stl.high = Analitic.distan3F(stl.vtx[0], stl.vtx[1], stl.vtx[2]);
        stl.rgbs1 = kedr.Palet[15];
        stl.rgbs2 = kedr.Palet[12];
    }

    // read three numbers of an ASCII STL line
    static void get3F(KOOR3F xyz, char[] line, int pos) {
        // p is the first space at or after pos. Every space from p to the end of the string
        // becomes '\0', then x, y and z are read with atol at p and just past the next two NULs. A
        // missing separator leaves the remaining coordinates unchanged.
        int p = Getparam.strpbrk(line, pos, " ".toCharArray());
        if (p < 0)
            return;
        int len = Getparam.strlen(line, p);
        for (int k = 0; k < len; k++) {
            if (line[p + k] == ' ')
                line[p + k] = '\0';
        }
        xyz.x = Getparam.atol(line, p);
        int p1 = Getparam.strpbrk(line, p, "\0".toCharArray());
        if (p1 < 0)
            return;
        p1++;
        xyz.y = Getparam.atol(line, p1);
        int p2 = Getparam.strpbrk(line, p1, "\0".toCharArray());
        if (p2 < 0)
            return;
        p2++;
        xyz.z = Getparam.atol(line, p2);
    }

    /**
     * read may return fewer bytes than asked, so it is repeated; returns false when the stream
     * ends before len bytes.
     */
    private static boolean readFull(BufferedInputStream in, byte[] b, int len) throws IOException {
        int off = 0;
        while (off < len) {
            int r = in.read(b, off, len - off);
            if (r < 0)
                return false;
            off += r;
        }
        return true;
    }

    /**
     * Reads name from files/exchange as binary or ASCII STL into a list in file order. Each
     * triangle goes through stltri, or stltrio when raw is set, and when gab is given it is
     * widened to cover every vertex. Returns the first triangle, or null after an error message
     * when the file cannot be opened, is short, or breaks the ASCII structure.
     */
    static stlstru loadSTLex(String name, m3Dstru trD, boolean inverted, boolean raw, KOOR3D[] gab) {
        char[] line = new char[780];
        byte[] bs = new byte[80];
        KOOR3F norm = new KOOR3F();
        tristru tri = new tristru();
        String path = qio.getSD(qio.dsecur(qio.dirDrawingWork)) + "/files/exchange/" + name;
        long time = Getparam.time(null);
        BufferedInputStream in;
        try {
            FileInputStream fin = new FileInputStream(path);
            in = new BufferedInputStream(fin);
            in.read(bs, 0, 6);
        } catch (IOException e) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = path;
            ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
            return null;
        }
        // lastwait is refreshed on every call, so the wait phrase is spoken only when more than
        // five minutes (300000 ms) have passed since the previous load.
        // Without the 3D activity (a load for the main drawing) there is no wait time to keep.
        if (AspectSolid.MainAS != null) {
            if (Getparam.time(null) - AspectSolid.MainAS.lastwait > 300000L)
                phrases.speak(R.raw.have_to_wait);
            AspectSolid.MainAS.lastwait = Getparam.time(null);
        }
        // A .kds file with the same base name is deleted whenever a model is loaded.
        File kds = new File(Getparam.settypfile(path, ".kds"));
        if (kds.exists())
            kds.delete();

        byte[] solid = {115, 111, 108, 105, 100, 32};  // "solid "
        int i;
        // A file is read as ASCII only when its first six bytes are "solid "; anything else is
        // read as binary.
        for (i = 0; i < 6 && bs[i] == solid[i]; i++)
            ;
        stlstru first = null;
        stlstru prev = null;
        if (i < 6) {
            // binary STL
            ByteBuffer buffer;
            try {
                // 6 header bytes were read and 74 more are skipped to reach byte 80; the 4-byte
                // triangle count follows.
                in.skip(74L);
                in.read(bs, 0, 4);
                buffer = Getparam.littleEndian(ByteBuffer.wrap(bs, 0, 4));
            } catch (IOException e) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = path;
                ComDgn.comdgn(R.string.MSG_READ_ERROR);
                try {
                    in.close();
                } catch (IOException ce) {
                    // the read error is already reported
                }
                return null;
            }
            int count = buffer.getInt();
            for (int n = 0; n < count; n++) {
                // Each node is linked before its record is read. On a short read the partial list
                // is dropped and null is returned.
                stlstru cur = new stlstru();
                if (first == null)
                    first = cur;
                if (prev != null)
                    prev.next = cur;
                try {
                    if (!readFull(in, bs, 50))
                        throw new IOException(path);
                    ByteBuffer rec = Getparam.littleEndian(ByteBuffer.wrap(bs, 0, 50));
                    // Record layout: the normal at bytes 0..11 and vertex k at 12 + 12k; vertex 1
                    // has x at 24, y at 28 and z at 32. The 2-byte attribute is ignored.
                    tri.norm.x = rec.getFloat(0);
                    tri.norm.y = rec.getFloat(4);
                    tri.norm.z = rec.getFloat(8);
                    for (int k = 0; k < 3; k++) {
                        int pos = k * 3;
                        tri.vtx[k].x = rec.getFloat((pos + 3) * 4);
                        tri.vtx[k].y = rec.getFloat((pos + 4) * 4);
                        tri.vtx[k].z = rec.getFloat((pos + 5) * 4);
                    }
                } catch (IOException e) {
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = path;
                    ComDgn.comdgn(R.string.MSG_READ_ERROR);
                    try {
                        in.close();
                    } catch (IOException ce) {
                        // the read error is already reported
                    }
                    return null;
                }
                if (!raw)
                    stltri(cur, tri, trD, inverted);
                else
                    stltrio(cur, tri, trD);
                if (gab != null) {
                    for (int k = 0; k < 3; k++) {
                        gab[0].x = Math.min(gab[0].x, cur.vtx[k].x);
                        gab[0].y = Math.min(gab[0].y, cur.vtx[k].y);
                        gab[0].z = Math.min(gab[0].z, cur.vtx[k].z);
                        gab[1].x = Math.max(gab[1].x, cur.vtx[k].x);
                        gab[1].y = Math.max(gab[1].y, cur.vtx[k].y);
                        gab[1].z = Math.max(gab[1].z, cur.vtx[k].z);
                    }
                }
                prev = cur;
            }
            try {
                in.close();
            } catch (IOException e) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = path;
                ComDgn.comdgn(R.string.MSG_READ_ERROR);
                return null;
            }
        } else {
            // ASCII STL
            try {
                in.close();
            } catch (IOException e) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = path;
                ComDgn.comdgn(R.string.MSG_READ_ERROR);
                return null;
            }
            FILE file = qio.fopen(path, "rt");
            if (file == null) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = path;
                ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
                return null;
            }
            // The first line is skipped as the "solid" line. A "facet normal" line opens a facet,
            // "outer loop" creates a triangle and resets the vertex count, up to three "vertex"
            // lines fill it, "endloop" finishes it and "endfacet" closes the facet. "endsolid"
            // ends reading, and lines with none of these keywords are ignored.
            if (qio.fgets(line, 780, file) == null) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = path;
                ComDgn.comdgn(R.string.MSG_READ_ERROR);
                qio.fclose(file);
                return null;
            }
            boolean inLoop = false;
            boolean inFacet = false;
            while (qio.fgets(line, 780, file) != null) {
                int p = Getparam.strstr(line, 0, "facet normal ".toCharArray());
                if (p >= 0) {
                    if (!inFacet) {
                        p += 13;
                        get3F(norm, line, p);
                        inFacet = true;
                        continue;
                    }
                } else if (Getparam.strstr(line, 0, "outer loop".toCharArray()) >= 0) {
                    if (!inLoop && inFacet) {
                        stlstru cur = new stlstru();
                        if (first == null)
                            first = cur;
                        if (prev != null)
                            prev.next = cur;
                        prev = cur;
                        inLoop = true;
                        i = 0;
                        continue;
                    }
                } else {
                    int p1 = Getparam.strstr(line, 0, "vertex ".toCharArray());
                    if (p1 >= 0) {
                        if (inLoop && i <= 2) {
                            p1 += 7;
                            get3F(tri.vtx[i], line, p1);
                            i++;
                            continue;
                        }
                    } else if (Getparam.strstr(line, 0, "endloop".toCharArray()) >= 0) {
                        if (inLoop) {
                            tri.norm = norm;
                            if (!raw)
                                stltri(prev, tri, trD, inverted);
                            else
                                stltrio(prev, tri, trD);
                            if (gab != null) {
                                for (int k = 0; k < 3; k++) {
                                    gab[0].x = Math.min(gab[0].x, prev.vtx[k].x);
                                    gab[0].y = Math.min(gab[0].y, prev.vtx[k].y);
                                    gab[0].z = Math.min(gab[0].z, prev.vtx[k].z);
                                    gab[1].x = Math.max(gab[1].x, prev.vtx[k].x);
                                    gab[1].y = Math.max(gab[1].y, prev.vtx[k].y);
                                    gab[1].z = Math.max(gab[1].z, prev.vtx[k].z);
                                }
                            }
                            inLoop = false;
                            continue;
                        }
                    } else {
                        if (Getparam.strstr(line, 0, "endfacet".toCharArray()) < 0) {
                            if (Getparam.strstr(line, 0, "endsolid".toCharArray()) >= 0)
                                break;
                            continue;
                        }
                        if (inFacet) {
                            inFacet = false;
                            continue;
                        }
                    }
                }
                // Reached when a keyword comes out of order, such as a second "facet normal"
                // inside a facet or a fourth vertex; the load then fails as a structure error.
                Braromex.errmsg.str[Braromex.errmsg.ns++] = path;
                ComDgn.comdgn(R.string.msg_errstruc);
                qio.fclose(file);
                return null;
            }
            qio.fclose(file);
        }
        long elapsed = (Getparam.time(null) - time) / 1000L;
        return first;
    }

    /**
     * Fills the first empty slot of th.docks from s, sizing the array to count on the first call.
     * s is split at commas into three pieces and the first piece at "(" into a name and x;
     * "A(1.5,2,0)" gives "A(1.5", "2" and "0)", and getDouble reads the values. Returns false for
     * a wrong shape; with no empty slot, nothing is stored and true is returned.
     */
    static boolean getpoint(thing th, String s, int count) {
        if (th.docks == null)
            th.docks = new KOOR3A[count];
        for (int k = 0; k < th.docks.length; k++) {
            if (th.docks[k] != null)
                continue;
            String[] parts = Getparam.lexem(s, ',');
            if (parts[0].isEmpty())
                return false;
            if (parts.length != 3)
                return false;
            String[] first = Getparam.lexem(parts[0], '(');
            if (first[0].isEmpty())
                return false;
            if (first.length != 2)
                return false;
            th.docks[k] = new KOOR3A(Getparam.trim(first[0]), Getparam.getDouble(first[1], 0),
                    Getparam.getDouble(parts[1], 0), Getparam.getDouble(parts[2], 0));
            break;
        }
        return true;
    }

    /**
     * Parses "it = md : ip": the own point it is to meet point ip of the thing with id md. Fills
     * the first of three slots and returns true only when a thing after th in the list, that is,
     * one defined earlier in the XML, has that id and a dock named ip. Otherwise records a message
     * and returns false, as it also does when all slots are full.
     */
    static boolean getfitting(thing th, String s) {
        if (th.fit == null)
            th.fit = new fitting[3];
        String[] parts = Getparam.lexem(s, '=');
        if (parts.length != 2)
            return false;
        String[] target = Getparam.lexem(parts[1], ':');
        if (target.length != 2)
            return false;
        for (int i = 0; i < 3; i++) {
            if (th.fit[i] == null) {
                th.fit[i] = new fitting(Getparam.trim(parts[0]), Getparam.trim(target[0]), Getparam.trim(target[1]));
                for (thing next = th.next; next != null; next = next.next) {
                    if (th.fit[i].md.equals(next.id) && next.docks != null) {
                        for (int k = 0; k < next.docks.length; k++) {
                            if (th.fit[i].ip.equals(next.docks[k].ip))
                                return true;
                        }
                    }
                }
                Braromex.errmsg.str[Braromex.errmsg.ns++] = AspectSolid.mContextAS.getString(R.string.MSG_NoPoint) + " "
                        + th.fit[i].md + ":" + th.fit[i].ip;
                return false;
            }
        }
        return false;
    }

    /**
     * Parses an assembly: a root element assembly holding thing elements, with attributes file,
     * id, base ("x,y,z"), color and glue, and with point and fitting children that each hold a
     * single text node. Every thing needs a file, an id and a point, and each thing after the
     * first needs a fitting. Any unexpected element, attribute or empty value ends in a syntax
     * message naming the last root, node, child and attribute read, and returns null.
     */
    static thing xmlassembly(String name, m3Dstru trD) {
        File dir = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), "/files/exchange");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // The parser does not expand entity references.
        factory.setExpandEntityReferences(false);
        String child = "";
        String attr = "";
        String value = "";
        String root = "";
        String node = "";
        thing list = null;
        syntax:
        {
            try {
                Document document = factory.newDocumentBuilder().parse(new File(dir, name));
                document.getDocumentElement().normalize();
                NodeList nodes = document.getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++) {
                    root = nodes.item(i).getNodeName().toLowerCase(Locale.ROOT);
                    if (!root.equals("assembly"))
                        break syntax;
                    NodeList things = nodes.item(i).getChildNodes();
                    for (int i1 = 0; i1 < things.getLength(); i1++) {
                        // Node type 3 is a DOM text node, such as whitespace between elements, and
                        // is skipped.
                        if (things.item(i1).getNodeType() == 3)
                            continue;
                        node = things.item(i1).getNodeName().toLowerCase(Locale.ROOT);
                        if (!node.equals("thing"))
                            break syntax;
                        thing th = new thing();
                        // Things are prepended, so th.next holds the ones read before; getfitting
                        // relies on that, and the list is reversed at the end.
                        th.next = list;
                        NamedNodeMap attributes = things.item(i1).getAttributes();
                        if (attributes != null) {
                            for (int i2 = 0; i2 < attributes.getLength(); i2++) {
                                attr = attributes.item(i2).getNodeName().toLowerCase(Locale.ROOT);
                                value = attributes.item(i2).getNodeValue();
                                if (value.isEmpty())
                                    break syntax;
                                switch (attr) {
                                    case "file":
                                        th.file = Getparam.trim(value);
                                        break;
                                    case "id":
                                        th.id = Getparam.trim(value);
                                        break;
                                    case "base":
                                        String[] xyz = Getparam.lexem(value, ',');
                                        if (xyz.length != 3)
                                            break syntax;
                                        th.base.x = Getparam.getDouble(xyz[0], 0);
                                        th.base.y = Getparam.getDouble(xyz[1], 0);
                                        th.base.z = Getparam.getDouble(xyz[2], 0);
                                        break;
                                    case "color":
                                        th.color = Getparam.trim(value);
                                        break;
                                    case "glue":
                                        th.glue = Getparam.trim(value);
                                        break;
                                    default:
                                        break syntax;
                                }
                            }
                        }
                        NodeList children = things.item(i1).getChildNodes();
                        // Points are counted first, so getpoint can size docks in one step.
                        int points = 0;
                        for (int i3 = 0; i3 < children.getLength(); i3++) {
                            if (children.item(i3).getNodeType() != 3
                                    && children.item(i3).getNodeName().toLowerCase(Locale.ROOT).equals("point"))
                                points++;
                        }
                        for (int i3 = 0; i3 < children.getLength(); i3++) {
                            if (children.item(i3).getNodeType() == 3)
                                continue;
                            child = children.item(i3).getNodeName().toLowerCase(Locale.ROOT);
                            NodeList content = children.item(i3).getChildNodes();
                            if (content.getLength() != 1)
                                break syntax;
                            value = content.item(0).getNodeValue();
                            if (value == null)
                                break syntax;
                            switch (child) {
                                case "point":
                                    if (!getpoint(th, value, points))
                                        break syntax;
                                    break;
                                case "fitting":
                                    if (!getfitting(th, value))
                                        break syntax;
                                    break;
                                default:
                                    break syntax;
                            }
                        }
                        if (th.file == null) {
                            Braromex.errmsg.str[Braromex.errmsg.ns++] = AspectSolid.mContextAS.getString(R.string.MSG_NoFile);
                            break syntax;
                        }
                        if (th.id == null) {
                            Braromex.errmsg.str[Braromex.errmsg.ns++] = AspectSolid.mContextAS.getString(R.string.MSG_NoID);
                            break syntax;
                        }
                        if (th.docks == null) {
                            Braromex.errmsg.str[Braromex.errmsg.ns++] = AspectSolid.mContextAS.getString(R.string.MSG_NoDocks);
                            break syntax;
                        }
                        if (th.next != null && th.fit == null) {
                            Braromex.errmsg.str[Braromex.errmsg.ns++] = AspectSolid.mContextAS.getString(R.string.MSG_NoFit);
                            break syntax;
                        }
                        // Without a color attribute the thing is white. m3D starts as a copy of
                        // trD, or as a fresh matrix when trD is null.
                        if (th.color == null)
                            th.color = "white";
                        th.m3D = new m3Dstru();
                        if (trD != null)
                            th.m3D.copy(trD);
                        list = th;
                        child = "";
                        attr = "";
                        value = "";
                    }
                }
            } catch (Exception e) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = name;
                Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(e.toString());
                ComDgn.comdgn(R.string.MSG_READ_ERROR);
                return null;
            }
            // restore the order of the file
            if (list != null) {
                thing prev = null;
                thing next;
                for (; list != null; list = next) {
                    next = list.next;
                    list.next = prev;
                    prev = list;
                }
                list = prev;
            }
            return list;
        }
        Braromex.errmsg.str[Braromex.errmsg.ns++] = AspectSolid.mContextAS.getString(R.string.MSG_PARAM) + " <" + root
                + ">, <" + node + ">, <" + child + ">, " + attr + (value != null ? " = " + value : "");
        ComDgn.comdgn(R.string.MSG_SINTAX);
        return null;
    }

    /**
     * Loads every thing of the assembly in file order and joins their triangle lists. The first
     * thing is placed by moving its base to the origin. Each later thing needs three fittings and
     * is placed so that its own points meet the dock points of the referenced, already placed
     * things. Returns null after a message when a fitting or point is missing or a part cannot be
     * loaded, freeing parts already read.
     */
    static stlstru getassembly(String name, m3Dstru trD, KOOR3D[] gab) {
        KOOR3D p3 = new KOOR3D();
        KOOR3D q3 = new KOOR3D();
        thing list = xmlassembly(name, trD);
        if (list == null)
            return null;
        // The box starts inverted at the largest magnitudes, so the first vertex loadSTLex sees
        // replaces both corners.
        gab[0].x = 3.4028234663852886E38;
        gab[0].y = 3.4028234663852886E38;
        gab[0].z = 3.4028234663852886E38;
        gab[1].x = -3.4028234663852886E38;
        gab[1].y = -3.4028234663852886E38;
        gab[1].z = -3.4028234663852886E38;
        thing th = list;
        stlstru first = null;
        do {
            m3Dstru trans;
            if (th.fit != null) {
                KOOR3D[] own = Analitic.KOOR3D_(th.fit.length);
                KOOR3D[] dock = Analitic.KOOR3D_(th.fit.length);
                for (int i = 0; i < th.fit.length; i++) {
                    if (th.fit[i] == null) {
                        Braromex.errmsg.str[Braromex.errmsg.ns++] = String.format(AspectSolid.mContextAS.getString(R.string.err01),
                                th.id);
                        ComDgn.comdgn(R.string.MSG_NoFind);
                        return null;
                    }
                    // own[i] is the named own point shifted by base; dock[i] is the referenced
                    // point mapped by the other thing's placement m3D.
                    for (thing other = list; other != null; other = other.next) {
                        if (th.fit[i].md.equals(other.id)) {
                            int k;
                            for (k = 0; k < th.docks.length; k++) {
                                if (th.fit[i].it.equals(th.docks[k].ip)) {
                                    own[i].x = th.docks[k].xyz.x + th.base.x;
                                    own[i].y = th.docks[k].xyz.y + th.base.y;
                                    own[i].z = th.docks[k].xyz.z + th.base.z;
                                    break;
                                }
                            }
                            if (k == th.docks.length) {
                                Braromex.errmsg.str[Braromex.errmsg.ns++] = String.format(AspectSolid.mContextAS.getString(R.string.err01),
                                        th.id) + th.fit[i].it;
                                ComDgn.comdgn(R.string.MSG_NoFind);
                                return null;
                            }
                            int m;
                            for (m = 0; m < other.docks.length; m++) {
                                if (th.fit[i].ip.equals(other.docks[m].ip)) {
                                    Analitic.fmat3D(dock[i], other.m3D, other.docks[m].xyz);
                                    break;
                                }
                            }
                            if (m != other.docks.length)
                                break;
                            Braromex.errmsg.str[Braromex.errmsg.ns++] = String.format(AspectSolid.mContextAS.getString(R.string.err01),
                                    th.id) + th.fit[i].it + "=" + th.fit[i].md + ":" + th.fit[i].ip;
                            ComDgn.comdgn(R.string.MSG_NoFind);
                            return null;
                        }
                    }
                }
                // The own points are moved so own[0] is at the origin, and planeXY builds trans
                // for their plane. The dock points get the same treatment, with back kept to
                // return from the dock's plane.
                m3Dstru shift = new m3Dstru();
                shift.a[0] = 1.0;
                shift.b[1] = 1.0;
                shift.c[2] = 1.0;
                shift.d[0] = -own[0].x;
                shift.d[1] = -own[0].y;
                shift.d[2] = -own[0].z;
                for (int i = 0; i < 3; i++)
                    Analitic.fmat3D(own[i], shift, own[i]);
                trans = new m3Dstru();
                Analitic.planeXY(own[0], own[1], own[2], trans, null);
                Analitic.full3D(trans, trans, shift);
                shift.d[0] = -dock[0].x;
                shift.d[1] = -dock[0].y;
                shift.d[2] = -dock[0].z;
                for (int i = 0; i < 3; i++)
                    Analitic.fmat3D(dock[i], shift, dock[i]);
                m3Dstru back = new m3Dstru();
                m3Dstru plane = new m3Dstru();
                Analitic.planeXY(dock[0], dock[1], dock[2], plane, back);
                Analitic.full3D(plane, plane, shift);
                for (int i = 0; i < 3; i++)
                    Analitic.fmat3D(dock[i], plane, dock[i]);
                // Rotations about z bring own[0]→own[1] and dock[0]→dock[1] onto the x axis; p3
                // and q3 are the third points in those frames.
                double ang = -Math.atan2(own[1].y - own[0].y, own[1].x - own[0].x);
                double cos = Math.cos(ang);
                double sin = Math.sin(ang);
                m3Dstru rot = new m3Dstru();
                rot.a[0] = cos;
                rot.a[1] = sin;
                rot.b[0] = -sin;
                rot.b[1] = cos;
                rot.c[2] = 1.0;
                Analitic.fmat3D(p3, rot, own[2]);
                Analitic.full3D(trans, rot, trans);
                double atan2 = Math.atan2(dock[1].y - dock[0].y, dock[1].x - dock[0].x);
                double cos1 = Math.cos(-atan2);
                double sin1 = Math.sin(-atan2);
                rot.a[0] = cos1;
                rot.a[1] = sin1;
                rot.b[0] = -sin1;
                rot.b[1] = cos1;
                rot.c[2] = 1.0;
                Analitic.fmat3D(q3, rot, dock[2]);
                // third points on different sides: turn over
                if (Analitic.sign(Math.atan2(q3.y, q3.x)) != Analitic.sign(Math.atan2(p3.y, p3.x))) {
                    // When the third points lie on opposite sides of the x axis, a half turn about
                    // x (y and z negated) brings them to the same side. It is a rotation, so the
                    // winding stays.
                    m3Dstru.free(rot);
                    rot = new m3Dstru();
                    rot.a[0] = 1.0;
                    rot.b[1] = -1.0;
                    rot.b[2] = 0.0;
                    rot.c[1] = 0.0;
                    rot.c[2] = -1.0;
                    Analitic.full3D(trans, rot, trans);
                }
                // The scale makes the own edge as long as the dock edge; an own edge of 2 against
                // a dock edge of 3 gives 1.5.
                double scale = Analitic.long3D(dock[1], dock[0]) / Analitic.long3D(own[1], own[0]);
                if (Analitic.bcmp(scale, 1.0)) {
                    m3Dstru.free(rot);
                    rot = new m3Dstru();
                    rot.a[0] = scale;
                    rot.b[1] = scale;
                    rot.c[2] = scale;
                    Analitic.full3D(trans, rot, trans);
                }
                m3Dstru.free(rot);
                // The turn by the dock edge's angle, then the dock's plane matrix back and the
                // shift undone (shift.d negated to +dock[0]), complete the placement.
                m3Dstru turn = new m3Dstru();
                double cos2 = Math.cos(atan2);
                double sin2 = Math.sin(atan2);
                turn.a[0] = cos2;
                turn.a[1] = sin2;
                turn.b[0] = -sin2;
                turn.b[1] = cos2;
                turn.c[2] = 1.0;
                Analitic.full3D(trans, turn, trans);
                shift.d[0] = -shift.d[0];
                shift.d[1] = -shift.d[1];
                shift.d[2] = -shift.d[2];
                Analitic.full3D(back, shift, back);
                Analitic.full3D(trans, back, trans);
            } else {
                trans = new m3Dstru();
                trans.a[0] = 1.0;
                trans.b[1] = 1.0;
                trans.c[2] = 1.0;
                trans.d[0] = -th.base.x;
                trans.d[1] = -th.base.y;
                trans.d[2] = -th.base.z;
            }
            // m3D keeps the placement without trD, because later things map their dock points
            // through it; the part itself is loaded with trD combined.
            th.m3D.copy(trans);
            Analitic.full3D(trans, trD, trans);
            stlstru part = loadSTLex(th.file, trans, trD.inv, false, gab);
            if (part == null) {
                if (first != null)
                    stlstru.free(first);
                return null;
            }
            if (first == null) {
                first = part;
            } else {
                stlstru last;
                // The part's list is appended after the current last triangle to keep file order.
                for (last = first; last.next != null; last = last.next)
                    ;
                last.next = part;
            }
            th = th.next;
        } while (th != null);
        return first;
    }

    static void strgabarit3D(char[] cs, KOOR3D[] gab) {
        // Builds "dx x dy x dz " followed by the unit string; a box from (0, 0, 0) to (10, 20, 5)
        // gives 10, 20 and 5, each written by strfloat.
        Getparam.strfloat(cs, gab[1].x - gab[0].x);
        Getparam.strcat(cs, " x ".toCharArray());
        Getparam.strfloat(cs, Getparam.strlen(cs), gab[1].y - gab[0].y);
        Getparam.strcat(cs, " x ".toCharArray());
        Getparam.strfloat(cs, Getparam.strlen(cs), gab[1].z - gab[0].z);
        Getparam.strcat(cs, " ".toCharArray());
        Getparam.strcat(cs, R.string.MSTR066);
    }

    // returns true when nothing could be loaded
    static boolean visirloadSTL(HWND hwnd, wndproec wpr, m3Dstru trD) {
        // Clears the view's sections, bitmap, cut state and triangles, loads nameSTL with trD,
        // fits the zoom to the view and centres the model, then renders it and resets the mark,
        // point and dock data.
        if (nameSTL == null)
            return true;
        char[] cs = new char[780];
        double[] scale = new double[2];
        KOOR3D[] gab = Analitic.KOOR3D_(2);
        KOORD[] rect = Analitic.KOORD_(2);
        // The box starts inverted, so the first vertex the loader sees sets both corners.
        gab[0].x = 3.4028234663852886E38;
        gab[0].y = 3.4028234663852886E38;
        gab[0].z = 3.4028234663852886E38;
        gab[1].x = -3.4028234663852886E38;
        gab[1].y = -3.4028234663852886E38;
        gab[1].z = -3.4028234663852886E38;
        if (wpr.SectSTL != null) {
            sec3Dstru.free(wpr.SectSTL);
            wpr.SectSTL = null;
        }
        if (wpr.hBitSTL != null)
            wpr.hBitSTL.recycle();
        wpr.hBitSTL = null;
        wpr.mkcut(false);
        AspectSolid.Createcut = false;
        if (wpr.stl != null) {
            stlstru.free(wpr.stl);
            wpr.stl = null;
        }
        if (Getparam.typfile(nameSTL.toCharArray(), "stl"))
            wpr.stl = loadSTLex(nameSTL, trD, trD.inv, false, gab);
        else
            wpr.stl = getassembly(nameSTL, trD, gab);
        if (wpr.stl == null)
            return true;
        strgabarit3D(cs, gab);
        gab3D = gab;
        IDD_AspectSolid.gabarit = Getparam.StringOf(cs);
        // A zero extent (a flat model) takes the other extent's value. With both zero the model
        // cannot be scaled, and the load fails.
        wpr.cxyG[0] = (float) (gab[1].x - gab[0].x);
        wpr.cxyG[1] = (float) (gab[1].y - gab[0].y);
        if (!Analitic.bcmp(wpr.cxyG[0], 0.0))
            wpr.cxyG[0] = wpr.cxyG[1];
        if (!Analitic.bcmp(wpr.cxyG[1], 0.0))
            wpr.cxyG[1] = wpr.cxyG[0];
        if (!Analitic.bcmp(wpr.cxyG[1], 0.0))
            return true;
        qio.ltr.head.cxyG[0] = wpr.cxyG[0];
        qio.ltr.head.cxyG[1] = wpr.cxyG[1];
        scale[0] = wpr.resx;
        scale[1] = wpr.resy;
        // The scale per axis is view size / 1.2 / resolution / extent, and the smaller of the two
        // is handed to Gost.regau for the zoom.
        for (int i = 0; i < 2; i++)
            scale[i] = wpr.cxy[i] / 1.2 / scale[i] / wpr.cxyG[i];
        wpr.zoom = Gost.regau(scale[scale[0] <= scale[1] ? 0 : 1]);
        wpr.zmx = wpr.resx * wpr.zoom * qio.ltr.head.mashtab;
        wpr.zmy = wpr.resy * wpr.zoom * qio.ltr.head.mashtab;
        // centre the model in the view
        float dx = (float) ((Analitic.xWM(wpr, wpr.cxy[0]) - (gab[1].x + gab[0].x)) / 2.0);
        // dx and dy move the box centre to the view centre, and sx and sy round the new minimum
        // corner to a whole model unit. A minimum x of 3.3 with dx 10.4 gives (int)(14.2) = 14, so
        // sx is 10.7.
        float dy = (float) ((Analitic.yWM(wpr, wpr.cxy[1]) - (gab[1].y + gab[0].y)) / 2.0);
        float sx = (float) ((int) (gab[0].x + dx + 0.5) - gab[0].x);
        float sy = (float) ((int) (gab[0].y + dy + 0.5) - gab[0].y);
        rect[0].x = gab3D[0].x = gab[0].x + sx;
        rect[0].y = gab3D[0].y = gab[0].y + sy;
        rect[1].x = gab3D[1].x = gab[1].x + sx;
        rect[1].y = gab3D[1].y = gab[1].y + sy;
        // The negated shift lets inversetrans map view coordinates back, and the cut plane starts
        // at half the model height.
        rev_x = -sx;
        rev_y = -sy;
        SectionDepth = (gab3D[1].z - gab3D[0].z) / 2.0;
        stlstru stl = wpr.stl;
        do {
            // Vertices move by the shift and the boxes are refreshed, since findclos and the cut
            // rely on mxy.
            for (int i = 0; i < 3; i++) {
                stl.vtx[i].x = stl.vtx[i].x + sx;
                stl.vtx[i].y = stl.vtx[i].y + sy;
            }
            gabstl(stl);
            stl = stl.next;
        } while (stl != null);
        RenderAS.ThreadRender(wpr);
        MenuItem item = AspectSolid.MainAS.menuapp.findItem(R.id.IDM_Section);
        if (item != null) {
            item.setTitle(R.string.MSTR1307);
            item.setEnabled(true);
        }
        MenuItem itemCut = AspectSolid.MainAS.menuapp.findItem(R.id.IDM_Cut3D);
        if (itemCut != null) {
            itemCut.setTitle(R.string.MSTR1650);
            itemCut.setEnabled(false);
        }
        // base is the new minimum corner, and marks are stored relative to it.
        IDD_AspectSolid.base.x = gab3D[0].x;
        IDD_AspectSolid.base.y = gab3D[0].y;
        IDD_AspectSolid.base.z = gab3D[0].z;
        IDD_AspectSolid.mark = null;
        IDD_AspectSolid.point = null;
        if (IDD_AspectSolid.thin != null) {
            thing.free(IDD_AspectSolid.thin);
            IDD_AspectSolid.thin = null;
        }
        // A single STL may have an XML file of the same name in the exchange library; its points
        // become dock data, mapped by trD like the model.
        if (Getparam.typfile(nameSTL.toCharArray(), "stl")) {
            File file = new File(new File(Setup.getexchangelib()), Getparam.settypfile(nameSTL, ".xml"));
            if (file.exists()) {
                IDD_AspectSolid.thin = xmlassembly(file.getName(), trD);
                if (IDD_AspectSolid.thin != null) {
                    for (int i = 0; i < IDD_AspectSolid.thin.docks.length; i++)
                        Analitic.fmat3D(IDD_AspectSolid.thin.docks[i].xyz, trD, IDD_AspectSolid.thin.docks[i].xyz);
                }
            }
        }
        AspectSolid.MainAS.UpdateView(hwnd.view);
        return false;
    }

    /**
     * Draws the three edges of each triangle with near set in red, with y negated for the view.
     */
    static void draftmesh(wndproec wpr) {
        stlstru stl = wpr.stl;
        if (stl == null)
            return;
        KOORD[] c = Analitic.KOORD_(2);
        wpr.hwnd.hpen = CreatePen(0, 1.0, kedr.RED);
        do {
            if (stl.near()) {
                for (int i = 0; i < 3; i++) {
                    c[0].x = stl.vtx[i].x;
                    c[0].y = -stl.vtx[i].y;
                    c[1].x = stl.vtx[i < 2 ? i + 1 : 0].x;
                    c[1].y = -stl.vtx[i < 2 ? i + 1 : 0].y;
                    outline(wpr, c);
                }
            }
            stl = stl.next;
        } while (stl != null);
    }

    /**
     * Paints in layers: mesh or rendered bitmap, section lines from filtmp, decoration image, the
     * zone rectangle in magenta, then the mark. stepbug records the layer for the crash report.
     */
    static void paint(wndproec wpr) {
        try {
            if (wpr.mesh()) {
                Braromex.stepbug = 1;
                draftmesh(wpr);
            } else {
                Braromex.stepbug = 2;
                Draftrnt.StretchBlt(wpr.hwnd.canvas, 0, 0, (int) wpr.cxy[0], (int) wpr.cxy[1],
                        wpr.hBitSTL, 0, 0, (int) wpr.cxy[0], (int) wpr.cxy[1], 1);
            }
            if (wpr.SectSTL != null) {
                Braromex.stepbug = 3;
                draftsec(wpr, filtmp);
            }
            if (wpr.decor()) {
                Braromex.stepbug = 4;
                int w = (int) Surfcolor.dec.cxy.x;
                int h = (int) Surfcolor.dec.cxy.y;
                Draftrnt.StretchBlt(wpr.hwnd.canvas, (int) Surfcolor.dec.dxy.x, (int) Surfcolor.dec.dxy.y, w, h,
                        Surfcolor.dec.ddp.Bits, 0, 0, w, h, 1);
            }
            if (SectionZoneD != null) {
                Braromex.stepbug = 5;
                // The zone pen has style 1, which VLine skips, so the rectangle's sides are drawn
                // on the canvas directly.
                wpr.hwnd.hpen = CreatePen(1, 1.0, kedr.MAGENTA);
                for (int i = 0; i < 2; i++) {
                    SectionZone[i].x = (int) Analitic.kordxx(wpr, SectionZoneD[i].x);
                    SectionZone[i].y = -(int) Analitic.kordyy(wpr, SectionZoneD[i].y);
                }
                Braromex.stepbug = 6;
                for (int i = 0; i < 2; i++) {
                    wpr.hwnd.canvas.drawLine(SectionZone[i].x, SectionZone[0].y, SectionZone[i].x,
                            SectionZone[1].y, wpv.hwnd.hpen.paint);
                    wpr.hwnd.canvas.drawLine(SectionZone[0].x, SectionZone[i].y, SectionZone[1].x,
                            SectionZone[i].y, wpv.hwnd.hpen.paint);
                }
            }
            if (IDD_AspectSolid.mark != null) {
                Braromex.stepbug = 7;
                POINT[] pC = Analitic.POINT_(1);
                // The mark is stored relative to base, so base is added back. The window offsets
                // are zeroed around refpoint and restored afterwards.
                pC[0].x = (int) (IDD_AspectSolid.mark.x + IDD_AspectSolid.base.x);
                pC[0].y = (int) (IDD_AspectSolid.mark.y + IDD_AspectSolid.base.y);
                int mgx = wpr.hwnd.xv;
                int mgy = wpr.hwnd.yv;
                wpr.hwnd.xv = 0;
                wpr.hwnd.yv = 0;
                Braromex.stepbug = 8;
                ToolGraf.refpoint(wpr, pC, 1, wpr.cxy, R.drawable.pointm);
                wpr.hwnd.xv = mgx;
                wpr.hwnd.yv = mgy;
            }
        } catch (Exception e1) {
            Braromex.crashdump(62, FullFrag.fullfrag ? 1 : 0, e1);
        }
    }

    /**
     * Builds the matrix from view coordinates back to the loaded ones: the centring shift rev_x,
     * rev_y is undone, then each recorded transformation in list order, newest first, through
     * rotation with its stored reverse angle. Returns null when no list exists. With ck, stores
     * its image with y negated in IDD_AspectSolid.point and makes ck relative to base.
     */
    static m3Dstru inversetrans(KOOR3D ck) {
        m3Dstru vtq = null;
        KOOR3D kc = null;
        if (ck != null) {
            kc = new KOOR3D();
            kc.copy(ck);
        }
        revstru rev = IDD_AspectSolid.revers;
        if (rev != null) {
            vtq = new m3Dstru();
            vtq.a[0] = 1.0;
            vtq.b[1] = 1.0;
            vtq.c[2] = 1.0;
            vtq.d[0] = rev_x;
            vtq.d[1] = rev_y;
            do {
                Analitic.full3D(vtq, rotation(rev.id, rev.corn), vtq);
                rev = rev.next;
            } while (rev != null);
        }
        if (ck != null) {
            Analitic.fmat3D(kc, vtq, kc);
            kc.y = -kc.y;
            Analitic.fmat3D(new KOOR3D(), vtq, gab3D[0]);
            IDD_AspectSolid.point = kc;
            ck.x -= IDD_AspectSolid.base.x;
            ck.y -= IDD_AspectSolid.base.y;
            ck.z -= IDD_AspectSolid.base.z;
        }
        return vtq;
    }

    /**
     * Handles the aspect dialog's messages: initialisation, paint, commands and clicks.
     * Initialisation and rotations reload the model; when that fails, control falls to the end,
     * which frees the transform and the view and closes the dialog.
     */
    static void AspectSolidDlg(HWND pwd, int message, WPARAM wParam, LPARAM lParam) {
        double corn = 0.0;
        boolean zoneSet = true;
        if (message == kedr.WM_INITDIALOG) {             // init
            // A null lParam marks a first start: the transform list is reset to one zero X
            // rotation, g3d to the identity, and a new view is created. IDC_NoRotat re-enters with
            // lParam set, so the view is kept.
            if (lParam == null) {
                if (IDD_AspectSolid.revers != null)
                    revstru.free(IDD_AspectSolid.revers);
                IDD_AspectSolid.revers = new revstru();
                IDD_AspectSolid.revers.id = R.id.IDC_RotatX;
                IDD_AspectSolid.revers.corn = 0.0;
                g3d = new m3Dstru();
                g3d.a[0] = 1.0;
                g3d.b[1] = 1.0;
                g3d.c[2] = 1.0;
                wpv = visirwindow(pwd);
                AspectSolid.Createcut = false;
            }
            CornAspect = Math.PI / 2;
            ZoomAspect = 1.0;
            char[] bcomand = new char[1028];
            Getparam.creatnominal(bcomand, Math.PI / 2, 3, 0);
            graf.SetWindowText(ContextMenu.GetDlgItem(pwd, R.id.IDC_Corn), bcomand);
            // visirloadSTL returns false on success; the depth field is then filled and the
            // handler returns.
            if (!visirloadSTL(pwd, wpv, g3d)) {
                Getparam.strfloat(bcomand, SectionDepth);
                graf.SetWindowText(ContextMenu.GetDlgItem(pwd, R.id.IDC_SectionDepth), bcomand);
                return;
            }
        } else if (message == kedr.WM_PAINT) {      // paint
            paint(wpv);
            return;
        } else if (message == kedr.WM_COMMAND) {      // command
            int cmd = graf.LOWORD(wParam);
            switch (cmd) {
                case R.id.IDCANCEL:
                case R.id.IDOK:
                    if (cmd == R.id.IDCANCEL) {
                        if (g3d != null)
                            Getparam.free(g3d);
                        g3d = null;
                    }
                    // When bcmp's test of ZoomAspect against 1.0 holds, the zoom is multiplied
                    // into g3d. On cancel g3d is dropped first, so nothing is applied.
                    if (g3d != null && Analitic.bcmp(ZoomAspect, 1.0)) {
                        m3Dstru zm = new m3Dstru();
                        zm.a[0] = ZoomAspect;
                        zm.b[1] = ZoomAspect;
                        zm.c[2] = ZoomAspect;
                        Analitic.full3D(g3d, zm, g3d);
                    }
                    if (wpv != null)
                        wndproec.free(wpv);
                    AspectSolid.MainAS.CloseFragment();
                    return;
                case R.id.IDC_Corn: {
                    char[] bcomand = new char[1028];
                    graf.GetWindowText(lParam.hwnd, bcomand, 1028);
                    Getparam.creatnominal(bcomand, CornAspect = Getparam.getnominal(bcomand, null), 3, 0);
                    graf.SetWindowText(lParam.hwnd, bcomand);
                    return;
                }
                case R.id.IDC_Lumin:
                    wpv.lum = graf.SendMessage(ContextMenu.GetDlgItem(pwd, R.id.IDC_Lumin), kedr.BM_GETCHECK, null, null);
                    phrases.speak(R.raw.have_to_wait);
                    RenderAS.ThreadRender(wpv);
                    AspectSolid.MainAS.UpdateView(pwd.view);
                    return;
                case R.id.IDC_Mesh:
                    wpv.mesh(graf.SendMessage(ContextMenu.GetDlgItem(pwd, R.id.IDC_Mesh), kedr.BM_GETCHECK, null, null));
                    AspectSolid.MainAS.UpdateView(pwd.view);
                    return;
                case R.id.IDC_NoCloseCut:
                    IDD_AspectSolid.noCloseCut = graf.SendMessage(ContextMenu.GetDlgItem(pwd, R.id.IDC_NoCloseCut),
                            kedr.BM_GETCHECK, null, null);
                    return;
                case R.id.IDC_NoRotat:
                    if (IDD_AspectSolid.revers != null)
                        revstru.free(IDD_AspectSolid.revers);
                    IDD_AspectSolid.revers = new revstru();
                    IDD_AspectSolid.revers.id = R.id.IDC_RotatX;
                    IDD_AspectSolid.revers.corn = 0.0;
                    if (AspectSolid.MainAS.hBitSTL != null) {
                        AspectSolid.MainAS.hBitSTL.recycle();
                        AspectSolid.MainAS.hBitSTL = null;
                    }
                    g3d = new m3Dstru();
                    g3d.a[0] = 1.0;
                    g3d.b[1] = 1.0;
                    g3d.c[2] = 1.0;
                    qio.freestl(wpv);
                    AspectSolidDlg(pwd, kedr.WM_INITDIALOG, null, graf.MAKELPARAM(1));
                    return;
                case R.id.IDC_SecZone:
                    // The flag is toggled. Switching it off removes the zone, re-renders when a
                    // cut exists, and clicks the updateview view to refresh the screen.
                    graf.CheckDlgButton(pwd, R.id.IDC_SecZone, seczone ^= true);
                    if (!seczone) {
                        KOORD[] zone = SectionZoneD;
                        if (zone != null) {
                            zone[0] = null;
                            zone[1] = null;
                        }
                        SectionZoneD = null;
                        if (AspectSolid.Createcut)
                            RenderAS.ThreadRender(wpv);
                        TextView tw = pwd.view.findViewById(R.id.updateview);
                        if (tw != null)
                            tw.performClick();
                    }
                    return;
                case R.id.IDC_SectionDepth: {
                    char[] bcomand = new char[1028];
                    graf.GetWindowText(lParam.hwnd, bcomand, 1028);
                    SectionDepth = Getparam.getnominal(bcomand, null);
                    // The depth must be above 0 and at most the model height; otherwise it returns
                    // to half the height, passed through strfloat's text (about 3.5 for a height
                    // of 7).
                    if (Analitic.dcmp(SectionDepth, 0.0) <= 0 || SectionDepth > gab3D[1].z - gab3D[0].z) {
                        SectionDepth = Getparam.getDouble(Getparam.strfloat((gab3D[1].z - gab3D[0].z) / 2.0), 0);
                        qio.shortmes(R.string.MSG_SectionDepth);
                    }
                    Getparam.creatnominal(bcomand, SectionDepth, 0, 0);
                    graf.SetWindowText(lParam.hwnd, bcomand);
                    return;
                }
                case R.id.IDC_Mirror:
                case R.id.IDC_RotatX:
                case R.id.IDC_RotatXm:
                case R.id.IDC_RotatY:
                case R.id.IDC_RotatYm:
                case R.id.IDC_RotatZ:
                case R.id.IDC_RotatZm:
                    break;
                default:
                    return;
            }

            // rotate or mirror the model
            phrases.speak(R.raw.have_to_wait);
            if (AspectSolid.MainAS.hBitSTL != null) {
                AspectSolid.MainAS.hBitSTL.recycle();
                AspectSolid.MainAS.hBitSTL = null;
            }
            // Plain rotations turn by -CornAspect, the "m" variants by +CornAspect and the mirror
            // by 0; with PI/2, IDC_RotatZ gives -PI/2.
            switch (cmd) {
                case R.id.IDC_RotatX:
                case R.id.IDC_RotatY:
                case R.id.IDC_RotatZ:
                    corn = -CornAspect;
                    break;
                case R.id.IDC_RotatXm:
                case R.id.IDC_RotatYm:
                case R.id.IDC_RotatZm:
                    corn = CornAspect;
                    break;
                default:
                    break;
            }
            // add to the list of transformations
            revstru rev = new revstru();
            // The entry stores the opposite angle, so inversetrans can undo the step; the mirror
            // ignores the angle and is its own inverse.
            rev.id = cmd;
            rev.corn = -corn;
            rev.next = IDD_AspectSolid.revers;
            IDD_AspectSolid.revers = rev;
            qio.freestl(wpv);
            // The mirror flips inv, so the loader swaps two vertices per triangle and keeps the
            // winding.
            boolean inv = g3d.inv;
            Analitic.full3D(g3d, rotation(cmd, corn), g3d);
            g3d.inv = inv ^ (cmd == R.id.IDC_Mirror);
            // The model is reloaded with the new g3d. On success the handler returns; otherwise
            // the closing code at the end runs.
            if (!visirloadSTL(pwd, wpv, g3d))
                return;
        } else if (message == kedr.WM_LBUTTONDOWN) {      // click: mark a point
            KOORD koord = new KOORD();
            // On a click, the pixel becomes model coordinates. maxz is the highest surface over
            // the point among visible triangles, starting from the model's bottom.
            Analitic.kordWMs(pwd.wpr, graf.LOWORD(lParam), graf.HIWORD(lParam), koord);
            float x = (float) koord.x;
            float y = (float) koord.y;
            float maxz = (float) gab3D[0].z;
            float_ hz = new float_();
            stlstru stl = pwd.wpr.stl;
            do {
                if (!stl.noshow() && RenderAS.checkcare(x, y, stl.vtx, hz) && hz.a > maxz)
                    maxz = hz.a;
                stl = stl.next;
            } while (stl != null);
            // In zone mode with an earlier mark, the zone spans that mark (stored relative to
            // base, so base is added) and this click.
            if (seczone && IDD_AspectSolid.mark != null) {
                float xc = (float) (IDD_AspectSolid.mark.x + IDD_AspectSolid.base.x);
                float yc = (float) (IDD_AspectSolid.mark.y + IDD_AspectSolid.base.y);
                SectionZoneD = new KOORD[2];
                SectionZoneD[0] = new KOORD();
                SectionZoneD[0].x = Math.min(xc, x);
                SectionZoneD[0].y = Math.min(yc, y);
                SectionZoneD[1] = new KOORD();
                SectionZoneD[1].x = Math.max(xc, x);
                SectionZoneD[1].y = Math.max(yc, y);
            } else {
                zoneSet = false;
            }
            IDD_AspectSolid.mark = new KOOR3D();
            IDD_AspectSolid.mark.x = x;
            IDD_AspectSolid.mark.y = y;
            IDD_AspectSolid.mark.z = maxz;
            // inversetrans makes the mark relative to base and stores its loaded-coordinate image.
            inversetrans(IDD_AspectSolid.mark);
            // Re-renders only when a cut exists and a zone was just set, and not while
            // FullFrag.fullfrag is set.
            if (AspectSolid.Createcut && zoneSet) {
                if (AspectSolid.MainAS.hBitSTL != null) {
                    AspectSolid.MainAS.hBitSTL.recycle();
                    AspectSolid.MainAS.hBitSTL = null;
                }
                if (!FullFrag.fullfrag)
                    RenderAS.ThreadRender(pwd.wpr);
            }
            return;
        } else {
            return;
        }
        // the model could not be loaded: close the dialog
        if (g3d != null)
            Getparam.free(g3d);
        // Reached only when visirloadSTL failed.
        g3d = null;
        if (wpv != null)
            wndproec.free(wpv);
        AspectSolid.MainAS.CloseFragment();
    }

    /**
     * The matrix of one rotation (by corn) or mirror command of the aspect dialogs; shared with
     * Savepage.AspectSolid.
     */
    static m3Dstru rotation(int cmd, double corn) {
        // dx holds the sine and dy the cosine of corn; for the Z rotation at PI/2 that sets a[0] =
        // 0, a[1] = 1, b[0] = -1 and b[1] = 0. The mirror negates x only, and any other cmd leaves
        // the fresh matrix as created.
        m3Dstru qvt = new m3Dstru();
        double dx = Math.sin(corn);
        double dy = Math.cos(corn);
        switch (cmd) {
            case R.id.IDC_Mirror:
                qvt.a[0] = -1.0;
                qvt.b[1] = 1.0;
                qvt.c[2] = 1.0;
                break;
            case R.id.IDC_RotatX:
            case R.id.IDC_RotatXm:
                qvt.a[0] = 1.0;
                qvt.b[1] = dy;
                qvt.b[2] = dx;
                qvt.c[1] = -dx;
                qvt.c[2] = dy;
                break;
            case R.id.IDC_RotatY:
            case R.id.IDC_RotatYm:
                qvt.a[0] = dy;
                qvt.a[2] = -dx;
                qvt.b[1] = 1.0;
                qvt.c[0] = dx;
                qvt.c[2] = dy;
                break;
            case R.id.IDC_RotatZ:
            case R.id.IDC_RotatZm:
                qvt.a[0] = dy;
                qvt.a[1] = dx;
                qvt.b[0] = -dx;
                qvt.b[1] = dy;
                qvt.c[2] = 1.0;
                break;
            default:
                break;
        }
        return qvt;
    }

    /** The window of the dialog's IDC_VisirSolid view, in which the model is shown. */
    static wndproec visirwindow(HWND dlg) {
        // The size comes from the client rectangle and the resolutions from Braromex.dpmx and dpmy
        // divided by 10. The window is also stored in dlg.wpr, where the click handler finds it.
        wndproec w = new wndproec();
        w.hwnd = ContextMenu.GetDlgItem(dlg, R.id.IDC_VisirSolid);
        RECT rc = new RECT();
        graf.GetClientRect(w.hwnd, rc);
        w.cxy[0] = rc.right - rc.left;
        w.cxy[1] = rc.bottom - rc.top;
        w.resx = Braromex.dpmx / 10.0;
        w.resy = Braromex.dpmy / 10.0;
        w.zimage = 1.0;
        dlg.wpr = w;
        return w;
    }
}
