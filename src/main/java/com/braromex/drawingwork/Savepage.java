package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Saving, export and import of the open drawing. The drawing file is edited in place through qio's
 * block buffers, so saving writes them back; Save As and the undo copies copy the written file with
 * qio.copyspc. The STL preview dialog (IDD_AspectSol) shares its state with SavepageAS: nameSTL,
 * wpv, g3d, CornAspect and ZoomAspect.
 */
public class Savepage {

    /** Triangles of the last loadSTL. */
    static int ns;
    /** Raster cell of the last loadSTL per axis, in model units: the mean triangle extent. */
    static KOORD ccs = new KOORD();
    /** The view from the back (IDC_Back) of IDD_AspectSol. */
    static boolean BackAspect;
    /** The aspect (type 18) chosen in IDD_AspectSol, stored by the next loadSTL of a projection without one. */
    static aspstru aspSTL;

    /** Lines not thinner than this (mm) are imported as main lines. */
    static double ImportThick = 0.5;
    /** Imported elements are kept out of the chart build. */
    static boolean ImportNoChart;

    /** DXF output of the drawing calls while graf.OutDxf is set. */
    static FILE hdxf;
    /** Window exported alone, or null for all projections; cleared after each export. */
    static wndproec dxfOnly;
    static String dxfLayer = "0";
    static int dxfWeight;
    /** Stroke width of the text being written (set by TextFont.penfont). */
    static double Dxfwidth;

    // ------------------------------------------------------------------ saving

    /**
     * Writes the cached and the current blocks of the open drawing and its header into the file, so
     * the file on disk is complete. The buffers stay valid. Sets qio.ie on a write error.
     */
    static void saveout() {
        lnkspace link = qio.ltr;
        if (link == null || !link.po || link.nowrite || link.head == null) return;
        qio.closecash(link);
        try {
            for (bufspc buf : qio.blkall) {
                if (buf == null || buf.a == 0 || buf.lnk != link || buf.nowrite) continue;
                link.spc.seek(buf.a);
                link.spc.write(buf.b.array(), 0, 2048);
            }
        } catch (IOException e) {
            qio.LogOut(Braromex.mContext.getString(R.string.MSG_WRITE_ERROR) + ".\n" + qio.convertpath(e.toString()));
            qio.ie = 1;
            return;
        }
        qio.outcatalog(link);
    }

    /**
     * Save (true) writes the drawing into its own file; a new page, which only has a temporary
     * name, asks for a name instead. Save As (false) copies the written file under qio.file in the
     * drawing's folder and goes on with the copy; the temporary file of a new page is removed.
     */
    static void savepage(boolean save) {
        lnkspace link = qio.ltr;
        if (link == null || !link.po) return;
        if (save) {
            if (link.newpag) {
                Menuexec.menuexec(R.id.IDM_SaveAs);
                return;
            }
            saveout();
            if (qio.ie == 0) Sendstat.sendexecut(R.string.MSTR1516);
            return;
        }
        String name = qio.file;
        if (name == null || name.isEmpty()) return;
        if (name.equals(link.file)) {
            saveout();
            return;
        }
        File dir = qio.getSD(link.path);
        File target = new File(dir, name);
        if (target.exists() && !target.delete()) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(target.toString());
            ComDgn.comdgn(R.string.MSG_FILE_EXISTS);
            return;
        }
        if (!qio.copyspc(name)) return;
        File old = new File(dir, link.file);
        boolean temp = link.newpag;
        qio.clsspc(link);
        if (temp) old.delete();
        link.file = name;
        link.newpag = false;
        link.to = 2;
        qio.opespc(link, false);
        link.cashakt = true;
        if (qio.ie != 0) return;
        Newpage.titleinfo();
        Sendstat.sendexecut(R.string.MSTR1516);
    }

    /** Stamps the close time, in seconds, into the header before the file is closed. */
    static void setclstime(lnkspace link) {
        if (link == null || link.head == null || !link.po || link.nowrite) return;
        link.head.Accound = Getparam.time(null) / 1000;
    }

    // ------------------------------------------------------------------ STL sketches

    /** The bitmap cached for an STL sketch: beside the STL, named after the drawing and projection. */
    static String setbmpfile(prostru p, String file) {
        long iden = qio.ltr != null && qio.ltr.head != null ? qio.ltr.head.IdenChart : 0;
        return Getparam.settypfile(file, "_" + iden + "_" + p.ep() + ".png");
    }

    /**
     * Stores the rendered picture of an STL sketch at setbmpfile and the .dat that Outproec.outproec
     * reads back: "vtx ", version 4, quality, zimage, then the projection's type-18 (126 bytes) and
     * type-21 (32 bytes) parameters when it has them. The window shows that picture from then on.
     */
    static void savefilebmp(wndproec pwin, Bitmap bmp) {
        prostru p = Setelem.getpro(pwin.ap);
        if (p == null || bmp == null || !p.sketstl()) return;
        String name = setbmpfile(p, Getparam.getfilepro(p));
        ByteBuffer bb = ByteBuffer.allocate(178);
        bb.put(new byte[]{'v', 't', 'x', ' '});
        bb.putInt(4);
        bb.putFloat(qio.ltr.head.quality);
        bb.putDouble(pwin.zimage);
        int k = 20;
        long ll = 0;
        do {
            ll = Setelem.getnextelem(qio.ltr, p.apar(), ll, qio.bpar);
        } while (ll != 0 && new aspstru(qio.bpar.b, (int) (ll - qio.bpar.a)).typ() != 18);
        if (ll != 0) {
            bb.position(20);
            bb.put(qio.bpar.b.array(), (int) (ll - qio.bpar.a), 126);
            k = 146;
            ll = 0;
            do {
                ll = Setelem.getnextelem(qio.ltr, p.apar(), ll, qio.bpar);
            } while (ll != 0 && new cststru(qio.bpar.b, (int) (ll - qio.bpar.a)).typ() != 21);
            if (ll != 0) {
                bb.put(qio.bpar.b.array(), (int) (ll - qio.bpar.a), 32);
                k = 178;
            }
        }
        try (FileOutputStream out = new FileOutputStream(name);
             FileOutputStream dat = new FileOutputStream(Getparam.settypfile(name, ".dat"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            dat.write(bb.array(), 0, k);
            pwin.filebitmap = name;
        } catch (IOException e) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(name);
            ComDgn.comdgn(R.string.MSG_WRITE_ERROR);
        }
    }

    /**
     * Reads the STL of a sketch (from the exchange folder) into a temporary file of 9 floats per
     * triangle, turned as the projection's aspect (type 18) says; a projection without one gets the
     * aspect last chosen in IDD_AspectSol. gab gets the bounds, ns the triangle count and ccs the
     * mean triangle extent (at least 1/2048 of the model). Null on failure.
     */
    static File loadSTL(prostru p, String file, KOOR3F[] gab) {
        KOOR3D[] g = Analitic.KOOR3D_(2);
        g[0].x = g[0].y = g[0].z = Float.MAX_VALUE;
        g[1].x = g[1].y = g[1].z = -Float.MAX_VALUE;
        long ll = 0;
        do {
            ll = Setelem.getnextelem(qio.ltr, p.apar(), ll, qio.bpar);
        } while (ll != 0 && new aspstru(qio.bpar.b, (int) (ll - qio.bpar.a)).typ() != 18);
        aspstru as = ll != 0 ? new aspstru(qio.bpar.b, (int) (ll - qio.bpar.a)) : aspSTL;
        m3Dstru tr = as != null ? aspectmatrix(as.g3D(), as.back(), as.zoom()) : identity();
        if (ll == 0 && aspSTL != null) Setelem.setelem(qio.ltr, p, aspSTL, qio.bpar);
        aspSTL = null;
        stlstru stl = SavepageAS.loadSTLex(new File(file).getName(), tr, tr.inv, true, g);
        if (stl == null) return null;
        File tmp = new File(Setup.getexchangelib(), "stl_" + p.ep() + ".tmp");
        double sx = 0, sy = 0;
        ns = 0;
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            for (stlstru s = stl; s != null; s = s.next) {
                for (int i = 0; i < 3; i++) {
                    out.writeFloat(s.vtx[i].x);
                    out.writeFloat(s.vtx[i].y);
                    out.writeFloat(s.vtx[i].z);
                }
                sx += Math.max(s.vtx[0].x, Math.max(s.vtx[1].x, s.vtx[2].x)) - Math.min(s.vtx[0].x, Math.min(s.vtx[1].x, s.vtx[2].x));
                sy += Math.max(s.vtx[0].y, Math.max(s.vtx[1].y, s.vtx[2].y)) - Math.min(s.vtx[0].y, Math.min(s.vtx[1].y, s.vtx[2].y));
                ns++;
            }
        } catch (IOException e) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(tmp.toString());
            ComDgn.comdgn(R.string.MSG_WRITE_ERROR);
            tmp.delete();
            return null;
        }
        stlstru.free(stl);
        for (int k = 0; k < 2; k++) {
            gab[k].x = (float) g[k].x;
            gab[k].y = (float) g[k].y;
            gab[k].z = (float) g[k].z;
        }
        ccs.x = Math.max(Math.max(sx / ns, (g[1].x - g[0].x) / 2048.0), 0.001);
        ccs.y = Math.max(Math.max(sy / ns, (g[1].y - g[0].y) / 2048.0), 0.001);
        return tmp;
    }

    /**
     * Turns the triangles written by loadSTL into the 140-byte records of a solid (.kds), moved so
     * the model starts at 0 on every axis, and sets gab to the new bounds.
     */
    static boolean CopyFileSTL(File from, File to, KOOR3F[] gab) {
        if (from == null || to == null || !from.exists()) return false;
        KOOR3F[] mx = Analitic.KOOR3F_(2);
        Render.startgabstl(mx);
        stdstru st = new stdstru(Getparam.littleEndian(ByteBuffer.allocate(stdstru.size)), 0L);
        long count = from.length() / 36;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(from)));
             BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(to))) {
            for (int n = 1; n <= count; n++) {
                Getparam.memset(st.b, 0, 140);
                st.len(140);
                st.num(n);
                for (int i = 0; i < 3; i++) {
                    st.vtx(i).x(in.readFloat() - gab[0].x);
                    st.vtx(i).y(in.readFloat() - gab[0].y);
                    st.vtx(i).z(in.readFloat() - gab[0].z);
                }
                // as Render.represSTL: side, shade by the slope, height of the triangle
                st.sign(Analitic.normvtx(st, st.norm()));
                st.shade((int) ((1.f - Analitic.fabs(st.norm().z())) * 51.f));
                st.shade1(st.shade());
                st.high(Analitic.distan3F(st.vtx(0), st.vtx(2), st.vtx(1)));
                if (st.high() == 0.f) st.high(0.001f);
                Render.gabstl(mx, st);
                out.write(st.b.array());
            }
        } catch (IOException e) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(to.toString());
            ComDgn.comdgn(R.string.MSG_WRITE_ERROR);
            to.delete();
            from.delete();
            return false;
        }
        for (int k = 0; k < 2; k++) gab[k].copy(mx[k]);
        return true;
    }

    static m3Dstru identity() {
        m3Dstru m = new m3Dstru();
        m.a[0] = 1.0;
        m.b[1] = 1.0;
        m.c[2] = 1.0;
        return m;
    }

    /** The model transform of an aspect: its turns g, then the view from the back, then the zoom. */
    static m3Dstru aspectmatrix(m3Dstru g, boolean back, double zoom) {
        m3Dstru m = new m3Dstru();
        m.copy(g);
        if (back) Analitic.full3D(m, SavepageAS.rotation(R.id.IDC_RotatY, Math.PI), m);
        if (zoom > 0 && Analitic.bcmp(zoom, 1.0)) {
            m3Dstru zm = new m3Dstru();
            zm.a[0] = zm.b[1] = zm.c[2] = zoom;
            Analitic.full3D(m, zm, m);
        }
        return m;
    }

    /**
     * IDD_AspectSol: turns and scales the STL chosen for a sketch or an import before it becomes a
     * projection. Message 1 sets the dialog up, 2 paints the preview, 3 handles a command. OK
     * keeps the aspect (type 18: turns, back, zoom) for loadSTL and goes on with the projection
     * dialog that asked for the file, or with a new projection for an import.
     */
    static void AspectSolid(HWND hDlg, int message, WPARAM wParam, LPARAM lParam) {
        char[] txt = new char[1028];
        wndproec wpv = SavepageAS.wpv;
        switch (message) {
            case kedr.WM_INITDIALOG:
                if (SavepageAS.nameSTL == null || SavepageAS.nameSTL.isEmpty())
                    SavepageAS.nameSTL = OpenFile.namefile;
                SavepageAS.g3d = identity();
                SavepageAS.CornAspect = Math.PI / 2;
                SavepageAS.ZoomAspect = 1.0;
                BackAspect = false;
                wpv = SavepageAS.visirwindow(hDlg);
                SavepageAS.wpv = wpv;
                Getparam.creatnominal(txt, SavepageAS.CornAspect, 3, 0);
                graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Corn), txt);
                Getparam.creatnominal(txt, SavepageAS.ZoomAspect, 0, 0);
                graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Zoom), txt);
                if (qio.ltr != null) {
                    Getparam.creatnominal(txt, qio.ltr.head.quality, 0, 0);
                    graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Quality), txt);
                }
                if (preview(hDlg)) return;
                break;
            case kedr.WM_PAINT:
                if (wpv == null || wpv.stl == null || wpv.hwnd == null || wpv.hwnd.canvas == null) return;
                KOORD[] c = Analitic.KOORD_(2);
                wpv.hwnd.hpen = SavepageAS.CreatePen(0, 1.0, kedr.RED);
                for (stlstru s = wpv.stl; s != null; s = s.next) {
                    for (int i = 0; i < 3; i++) {
                        c[0].x = s.vtx[i].x;
                        c[0].y = -s.vtx[i].y;
                        c[1].x = s.vtx[i < 2 ? i + 1 : 0].x;
                        c[1].y = -s.vtx[i < 2 ? i + 1 : 0].y;
                        SavepageAS.outline(wpv, c);
                    }
                }
                return;
            case kedr.WM_COMMAND:
                int cmd = graf.LOWORD(wParam);
                double v;
                switch (cmd) {
                    case R.id.IDOK:
                        aspSTL = new aspstru(Getparam.littleEndian(ByteBuffer.allocate(aspstru.size)), 0);
                        aspSTL.len(aspstru.size);
                        aspSTL.typ(18);
                        aspSTL.back(BackAspect);
                        aspSTL.zoom(SavepageAS.ZoomAspect);
                        aspSTL.g3D(SavepageAS.g3d);
                        closeaspect();
                        if (OpenFile.mode == 2)
                            Newproec.CreateProec(DlgCreateProect.hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_SelectOpenFile, 2), null);
                        else if (OpenFile.mode == 1)
                            Newproec.ProjectDlg(DlgProject.hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_SelectOpenFile, 2), null);
                        else {
                            // an import: a new projection with the STL as its sketch
                            Menuexec.menuexec(R.id.IDM_NewProec);
                            if (Newproec.dlgCreateProect != null) {
                                // the STL is the chosen sketch file, as a file picked in the dialog
                                Newproec.CreateProec(DlgCreateProect.hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_SelectOpenFile, 2), null);
                                Braromex.Main.ftcommit(Newproec.dlgCreateProect);
                            }
                        }
                        return;
                    case R.id.IDCANCEL:
                        break;
                    case R.id.IDC_Corn:
                        graf.GetWindowText(lParam.hwnd, txt, 1028);
                        SavepageAS.CornAspect = Getparam.getnominal(txt, null);
                        Getparam.creatnominal(txt, SavepageAS.CornAspect, 3, 0);
                        graf.SetWindowText(lParam.hwnd, txt);
                        return;
                    case R.id.IDC_Zoom:
                        graf.GetWindowText(lParam.hwnd, txt, 1028);
                        v = Getparam.getnominal(txt, null);
                        if (v > 0) SavepageAS.ZoomAspect = v;
                        else ComDgn.comdgn(R.string.MSG_PARAM);
                        Getparam.creatnominal(txt, SavepageAS.ZoomAspect, 0, 0);
                        graf.SetWindowText(lParam.hwnd, txt);
                        if (preview(hDlg)) return;
                        break;
                    case R.id.IDC_Quality:
                        if (qio.ltr == null) return;
                        graf.GetWindowText(lParam.hwnd, txt, 1028);
                        v = Getparam.getnominal(txt, null);
                        if (v > 0) qio.ltr.head.quality = (float) v;
                        else ComDgn.comdgn(R.string.MSG_PARAM);
                        Getparam.creatnominal(txt, qio.ltr.head.quality, 0, 0);
                        graf.SetWindowText(lParam.hwnd, txt);
                        return;
                    case R.id.IDC_Back:
                        BackAspect = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
                        if (preview(hDlg)) return;
                        break;
                    case R.id.IDC_NoRotat:
                        SavepageAS.g3d = identity();
                        if (preview(hDlg)) return;
                        break;
                    case R.id.IDC_RotatX:
                    case R.id.IDC_RotatY:
                    case R.id.IDC_RotatZ:
                    case R.id.IDC_RotatXm:
                    case R.id.IDC_RotatYm:
                    case R.id.IDC_RotatZm:
                        // as in SavepageAS.AspectSolidDlg: X, Y and Z turn by -CornAspect
                        double corn = cmd == R.id.IDC_RotatX || cmd == R.id.IDC_RotatY || cmd == R.id.IDC_RotatZ
                                ? -SavepageAS.CornAspect : SavepageAS.CornAspect;
                        Analitic.full3D(SavepageAS.g3d, SavepageAS.rotation(cmd, corn), SavepageAS.g3d);
                        if (preview(hDlg)) return;
                        break;
                    default:
                        return;
                }
                break;
            default:
                return;
        }
        closeaspect();
    }

    /**
     * Loads nameSTL with the dialog's transform into the preview window and fits it in. False when
     * nothing could be loaded.
     */
    static boolean preview(HWND hDlg) {
        wndproec wpr = SavepageAS.wpv;
        if (wpr.stl != null) stlstru.free(wpr.stl);
        KOOR3D[] gab = Analitic.KOOR3D_(2);
        gab[0].x = gab[0].y = gab[0].z = Float.MAX_VALUE;
        gab[1].x = gab[1].y = gab[1].z = -Float.MAX_VALUE;
        m3Dstru tr = aspectmatrix(SavepageAS.g3d, BackAspect, SavepageAS.ZoomAspect);
        wpr.stl = SavepageAS.loadSTLex(SavepageAS.nameSTL, tr, tr.inv, false, gab);
        if (wpr.stl == null) return false;
        wpr.gab3D = Analitic.KOOR3F_(2);
        for (int k = 0; k < 2; k++) {
            wpr.gab3D[k].x = (float) gab[k].x;
            wpr.gab3D[k].y = (float) gab[k].y;
            wpr.gab3D[k].z = (float) gab[k].z;
        }
        graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Gabarit), Getparam.strgabarit3F(wpr.gab3D));
        // the preview draws y negated (as SavepageAS.draftmesh); loadSTLex has negated it once
        double w = Math.max(gab[1].x - gab[0].x, 1e-6);
        double h = Math.max(gab[1].y - gab[0].y, 1e-6);
        wpr.zoom = Math.min(wpr.cxy[0] / 1.2 / wpr.resx / w, wpr.cxy[1] / 1.2 / wpr.resy / h);
        wpr.zmx = wpr.resx * wpr.zoom;
        wpr.zmy = wpr.resy * wpr.zoom;
        wpr.xyA[0] = wpr.xyA[1] = 0;
        wpr.xyW[0] = (float) ((gab[0].x + gab[1].x) / 2 - wpr.cxy[0] / 2 / wpr.zmx);
        wpr.xyW[1] = (float) (wpr.cxy[1] / 2 / wpr.zmy - (gab[0].y + gab[1].y) / 2);
        View view = wpr.hwnd != null ? wpr.hwnd.view : null;
        if (view != null) {
            view.invalidate();
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) ((ViewGroup) view).getChildAt(i).invalidate();
        }
        return true;
    }

    static void closeaspect() {
        if (SavepageAS.wpv != null && SavepageAS.wpv.stl != null) {
            stlstru.free(SavepageAS.wpv.stl);
            SavepageAS.wpv.stl = null;
        }
        Braromex.Main.CloseFragment();
    }

    // ------------------------------------------------------------------ DXF import

    /**
     * The import dialog: message 1 fills it, message 3 takes the thickness (IDC_Thick) or the
     * IDC_NoChart box.
     */
    static void ImportOptim(HWND hDlg, int message, WPARAM wParam, LPARAM lParam) {
        char[] txt = new char[64];
        if (message == kedr.WM_INITDIALOG) {
            Getparam.creatnominal(txt, ImportThick, 0, 0);
            graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Thick), txt);
            graf.CheckDlgButton(hDlg, R.id.IDC_NoChart, ImportNoChart);
        } else if (message == kedr.WM_COMMAND && lParam != null) {
            switch (graf.LOWORD(wParam)) {
                case R.id.IDC_Thick:
                    graf.GetWindowText(lParam.hwnd, txt, 64);
                    double v = Getparam.getnominal(txt, null);
                    if (v > 0) ImportThick = v;
                    else ComDgn.comdgn(R.string.MSG_Thickness);
                    Getparam.creatnominal(txt, ImportThick, 0, 0);
                    graf.SetWindowText(lParam.hwnd, txt);
                    break;
                case R.id.IDC_NoChart:
                    ImportNoChart = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
                    break;
            }
        }
    }

    /**
     * Adds the LINE, CIRCLE, ARC, LWPOLYLINE and POLYLINE entities of a DXF file to the active
     * projection (or the first one). Lines with a line weight (370) below ImportThick become thin
     * lines, the others main lines; polylines become lines.
     */
    static void getdxf(String path) {
        wndproec w = graf.getactivewpro();
        if (w == null) w = Braromex.wpro;
        if (qio.ltr == null || w == null) {
            ComDgn.comdgn(R.string.MSG_FILE_DRAW);
            return;
        }
        ArrayList<String> codes = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            String c, s;
            while ((c = in.readLine()) != null && (s = in.readLine()) != null) {
                codes.add(c.trim());
                values.add(s.trim());
            }
        } catch (IOException e) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(path);
            ComDgn.comdgn(R.string.MSG_READ_ERROR);
            return;
        }
        Newpage.saveundo(true, R.string.PSTR1402);
        qio.EnterCriticalSection(qio.CritEvent);
        int count = 0;
        boolean entities = false;
        for (int i = 0; i < codes.size(); i++) {
            if (!codes.get(i).equals("0")) continue;
            String type = values.get(i);
            if (type.equals("SECTION")) {
                entities = i + 1 < codes.size() && values.get(i + 1).equals("ENTITIES");
                continue;
            }
            if (!entities) continue;
            // the groups of this entity
            int end = i + 1;
            while (end < codes.size() && !codes.get(end).equals("0")) end++;
            double[] g = new double[52];
            ArrayList<double[]> pts = new ArrayList<>();
            int flags = 0, weight = -1;
            for (int j = i + 1; j < end; j++) {
                int code = Getparam.atoi(codes.get(j).toCharArray());
                double val = dxfnum(values.get(j));
                if (code == 10) pts.add(new double[]{val, 0});
                else if (code == 20 && !pts.isEmpty()) pts.get(pts.size() - 1)[1] = val;
                else if (code == 70) flags = (int) val;
                else if (code == 370) weight = (int) val;
                if (code < g.length) g[code] = val;
            }
            if (type.equals("POLYLINE")) {
                // the VERTEX entities up to SEQEND
                pts.clear();
                int k = end;
                while (k < codes.size() && values.get(k).equals("VERTEX")) {
                    int e = k + 1;
                    double[] p = new double[2];
                    for (; e < codes.size() && !codes.get(e).equals("0"); e++) {
                        if (codes.get(e).equals("10")) p[0] = dxfnum(values.get(e));
                        if (codes.get(e).equals("20")) p[1] = dxfnum(values.get(e));
                    }
                    pts.add(p);
                    k = e;
                }
                end = k;
            }
            int typl = weight >= 0 && weight < ImportThick * 100 ? 2 : 1;
            switch (type) {
                case "LINE":
                    count += addelem(w, 1, typl, new double[]{g[10], g[20], g[11], g[21]});
                    break;
                case "CIRCLE":
                    count += addelem(w, 2, typl, new double[]{g[10] + g[40], g[20], g[10], g[20]});
                    break;
                case "ARC": {
                    // clockwise from the end angle to the start angle
                    double a1 = Math.toRadians(g[50]), a2 = Math.toRadians(g[51]);
                    count += addelem(w, 3, typl, new double[]{g[10] + g[40] * Math.cos(a2), g[20] + g[40] * Math.sin(a2),
                            g[10] + g[40] * Math.cos(a1), g[20] + g[40] * Math.sin(a1), g[10], g[20]});
                    break;
                }
                case "LWPOLYLINE":
                case "POLYLINE":
                    if ((flags & 1) != 0 && pts.size() > 2) pts.add(pts.get(0));
                    for (int k = 0; k + 1 < pts.size(); k++)
                        count += addelem(w, 1, typl, new double[]{pts.get(k)[0], pts.get(k)[1], pts.get(k + 1)[0], pts.get(k + 1)[1]});
                    break;
            }
            i = end - 1;
        }
        prostru pro = Setelem.getpro(w.ap);
        if (pro != null && count != 0) {
            pro.chang(true);
            if (ImportNoChart) pro.nobld(true);
            Analitic.gabpro(pro, false);
        }
        qio.LeaveCriticalSection(qio.CritEvent);
        graf.InvalidateRect(w.hwnd, null, false);
        Sendstat.sendgrafcoun(count);
    }

    /** A DXF number; text that is not one (names, handles) gives 0. */
    static double dxfnum(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Stores one element in the projection of w: a line (typg 1, two points), a circle (typg 2, a
     * point on it and the centre) or an arc (typg 3, ends clockwise and the centre). Returns 1 when
     * stored.
     */
    static int addelem(wndproec w, int typg, int typl, double[] xy) {
        prostru pro = Setelem.getpro(w.ap);
        if (pro == null) return 0;
        ByteBuffer bb = Getparam.littleEndian(ByteBuffer.allocate(typg == 3 ? 74 : 54));
        long adr;
        switch (typg) {
            case 1: {
                linstru l = new linstru(bb, 0);
                l.len(54);
                l.typg(1);
                l.typl(typl);
                l.ed(Newmbp.getnumgrf());
                for (int i = 0; i < 2; i++) {
                    l.xy(i).x(xy[2 * i]);
                    l.xy(i).y(xy[2 * i + 1]);
                }
                adr = Setelem.setelem(qio.ltr, pro, l, qio.bgrf);
                break;
            }
            case 2: {
                cirstru l = new cirstru(bb, 0);
                l.len(54);
                l.typg(2);
                l.typl(typl);
                l.ed(Newmbp.getnumgrf());
                for (int i = 0; i < 2; i++) {
                    l.xy(i).x(xy[2 * i]);
                    l.xy(i).y(xy[2 * i + 1]);
                }
                adr = Setelem.setelem(qio.ltr, pro, l, qio.bgrf);
                break;
            }
            default: {
                dugstru l = new dugstru(bb, 0);
                l.len(74);
                l.typg(3);
                l.typl(typl);
                l.ed(Newmbp.getnumgrf());
                for (int i = 0; i < 3; i++) {
                    l.xy(i).x(xy[2 * i]);
                    l.xy(i).y(xy[2 * i + 1]);
                }
                adr = Setelem.setelem(qio.ltr, pro, l, qio.bgrf);
                break;
            }
        }
        if (adr == 0 || qio.ie != 0) return 0;
        int off = qio.ired(qio.ltr, adr, qio.bgrf);
        pro = Setelem.getpro(w.ap);
        if (pro != null) Analitic.addgabelem(pro, typg, qio.bgrf.b, off);
        return 1;
    }

    // ------------------------------------------------------------------ DXF export

    /**
     * Export (false) writes all projections as DXF to OpenFile.namefile in the exchange folder; the
     * 3D export (true) writes only the active window, and for a solid ".stl" or ".dxf" writes its
     * triangles (STL, or DXF 3DFACE).
     */
    static void exportmgi(boolean raster) {
        if (qio.ltr == null || OpenFile.namefile == null) return;
        char[] name = OpenFile.namefile.toCharArray();
        File f = new File(Setup.getexchangelib(), OpenFile.namefile);
        wndproec w = null;
        if (raster) {
            w = graf.getactivewpro();
            if (w == null) return;
        }
        boolean stl = Getparam.typfile(name, "STL");
        if (!stl && !Getparam.typfile(name, "DXF") || stl && (w == null || w.fst == null)) {
            ComDgn.comdgn(R.string.MSG_UNKNOW_FILE_TYPE);
            return;
        }
        boolean ok;
        if (stl) ok = exportsolid(w, f, true);
        else {
            FILE h = qio.fopen(f.toString(), "wt");
            if (h == null) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(f.toString());
                ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
                return;
            }
            if (w != null && w.fst != null) {
                hdxf = h;
                dxf(0, "SECTION");
                dxf(2, "ENTITIES");
                ok = exportsolid(w, f, false);
                dxf(0, "ENDSEC");
                dxf(0, "EOF");
            } else {
                dxfOnly = w;
                exportdxf(h, f.getParent().toCharArray());
                ok = true;
            }
            ok &= qio.fclose(h) == 0;
        }
        if (ok) qio.shortmes(R.string.MSTR1464);
        else ComDgn.comdgn(R.string.MSG_WRITE_ERROR);
    }

    /**
     * The triangles of a solid window (.kds) as binary STL into f, or as 3DFACE entities into the
     * open DXF.
     */
    static boolean exportsolid(wndproec w, File f, boolean stl) {
        byte[] mem = new byte[140];
        ByteBuffer tri = ByteBuffer.allocate(50).order(ByteOrder.LITTLE_ENDIAN);
        BufferedOutputStream out = null;
        try (RandomAccessFile kds = new RandomAccessFile(w.fst, "r")) {
            long n = kds.length() / 140;
            if (stl) {
                out = new BufferedOutputStream(new FileOutputStream(f));
                out.write(new byte[80]);
                out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) n).array());
            }
            stdstru st;
            for (long adr = 0; (st = Setelem.getstl(kds, mem, adr)) != null; adr += st.len()) {
                if (stl) {
                    tri.clear();
                    tri.putFloat(st.norm().x()).putFloat(st.norm().y()).putFloat(st.norm().z());
                    for (int i = 0; i < 3; i++)
                        tri.putFloat(st.vtx(i).x()).putFloat(st.vtx(i).y()).putFloat(st.vtx(i).z());
                    tri.putShort((short) 0);
                    out.write(tri.array());
                } else {
                    dxf(0, "3DFACE");
                    dxf(8, "0");
                    for (int i = 0; i < 4; i++) {
                        int k = i < 3 ? i : 2;
                        dxf(10 + i, num(st.vtx(k).x()));
                        dxf(20 + i, num(st.vtx(k).y()));
                        dxf(30 + i, num(st.vtx(k).z()));
                    }
                }
            }
            if (out != null) out.close();
        } catch (IOException e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(e.toString());
            return false;
        }
        return true;
    }

    /**
     * Writes the ENTITIES of the drawing into an open DXF file: the drawing routines of graf run
     * with graf.OutDxf set, so they call the Dxf* writers below. Exports the window dxfOnly alone
     * when it is set (its section lines when it is the 3D viewer's window), else every projection.
     */
    static void exportdxf(FILE f, char[] dir) {
        if (f == null) return;
        hdxf = f;
        boolean was = graf.OutDxf;
        graf.OutDxf = true;
        dxf(0, "SECTION");
        dxf(2, "ENTITIES");
        try {
            if (dxfOnly != null && dxfOnly == SavepageAS.wpv) {
                if (dxfOnly.SectSTL != null) SavepageAS.draftsec(dxfOnly, SavepageAS.filtmp);
            } else {
                for (wndproec w = Braromex.wpro; w != null; w = w.next)
                    if (dxfOnly == null || w == dxfOnly) dxfwindow(w);
            }
        } finally {
            graf.OutDxf = was;
            dxfOnly = null;
        }
        dxf(0, "ENDSEC");
        dxf(0, "EOF");
    }

    /** The lines, circles, arcs and polylines of one projection (construction lines left out). */
    static void dxfwindow(wndproec w) {
        prostru pro = Setelem.getpro(w.ap);
        if (pro == null) return;
        long agrf = pro.agrf();
        linstru lin = null;
        while ((lin = Setelem.getnextelem(qio.ltr, agrf, lin, qio.bgrf)) != null) {
            if (lin.typl() == 0 || lin.typl() == 15 || lin.subo() == 2) continue;
            if (lin.layer() != 0 && (w.mlayer & (1 << lin.layer())) == 0) continue;
            switch (lin.typg()) {
                case 1:
                case 8:
                    graf.draftlin(w, lin);
                    break;
                case 2:
                    graf.draftcir(w, cirstru.cirstru_(lin));
                    break;
                case 3:
                case 4:
                    graf.draftdug(w, dugstru.dugstru_(lin));
                    break;
                case 5:
                    graf.draftpol(w, polstru.polstru_(lin));
                    break;
                default:
                    break;
            }
        }
    }

    static void dxf(int code, String value) {
        qio.fputs(code + "\r\n" + value + "\r\n", hdxf);
    }

    static String num(double v) {
        char[] c = new char[40];
        Getparam.dxffloat(c, v);
        return Getparam.StringOf(c);
    }

    /** Starts an entity on the current layer with the current line weight. */
    static void entity(String type) {
        dxf(0, type);
        dxf(8, dxfLayer);
        if (dxfWeight > 0) dxf(370, String.valueOf(dxfWeight));
    }

    static void point(int code, double x, double y) {
        dxf(code, num(x));
        dxf(code + 10, num(y));
    }

    /** Layer and line weight (hundredths of mm) of the element drawn next. */
    static void Dxfcreatpen(linstru lin) {
        dxfLayer = lin.layer() == 0 ? "0" : String.valueOf(lin.layer());
        dxfWeight = Math.round((lin.typl() == 1 ? kedr.GOST_Sline : kedr.GOST_Tline) * 100);
        Dxfwidth = 0;
    }

    static void Dxfoutline(wndproec wpr, KOORD[] c, int k) {
        entity("LINE");
        point(10, c[k].x, c[k].y);
        point(11, c[k + 1].x, c[k + 1].y);
    }

    /** c[0] a point on the circle, c[1] the centre. */
    static void Dxfoutcirc(wndproec wpr, KOORD[] c) {
        entity("CIRCLE");
        point(10, c[1].x, c[1].y);
        dxf(40, num(Analitic.radius(c[0], c[1])));
    }

    /** c[0], c[1] the ends, drawn clockwise, c[2] the centre. */
    static void Dxfoutduga(wndproec wpr, KOORD[] c) {
        double r = (Analitic.radius(c[0], c[2]) + Analitic.radius(c[1], c[2])) / 2;
        if (c[0].x == c[1].x && c[0].y == c[1].y) {
            entity("CIRCLE");
            point(10, c[2].x, c[2].y);
            dxf(40, num(r));
            return;
        }
        entity("ARC");
        point(10, c[2].x, c[2].y);
        dxf(40, num(r));
        dxf(50, num(Math.toDegrees(Math.atan2(c[1].y - c[2].y, c[1].x - c[2].x))));
        dxf(51, num(Math.toDegrees(Math.atan2(c[0].y - c[2].y, c[0].x - c[2].x))));
    }

    /** The rectangle with the opposite corners c[0], c[1] as four lines. */
    static void Dxfoutrect(wndproec wpr, KOORD[] c) {
        double[] x = {c[0].x, c[1].x, c[1].x, c[0].x, c[0].x};
        double[] y = {c[0].y, c[0].y, c[1].y, c[1].y, c[0].y};
        for (int i = 0; i < 4; i++) {
            entity("LINE");
            point(10, x[i], y[i]);
            point(11, x[i + 1], y[i + 1]);
        }
    }

    static void Dxfoutpoly(wndproec wpr, mPUNCT punct, int n) {
        if (n < 2) return;
        entity("POLYLINE");
        dxf(66, "1");
        dxf(70, "0");
        point(10, 0, 0);
        for (int i = 0; i < n; i++) {
            dxf(0, "VERTEX");
            dxf(8, dxfLayer);
            point(10, punct.t(i).xy().x(), punct.t(i).xy().y());
        }
        dxf(0, "SEQEND");
    }

    /** A dimension arrow or mark as a point at its tip. */
    static void Dxfouttip(wndproec wproc, int typ, int ip, int ka, KOORD[] cdraw) {
        entity("POINT");
        point(10, cdraw[0].x, cdraw[0].y);
    }

    // ------------------------------------------------------------------ 3D curves, docking, profiles

    /**
     * Appends the 3D points of the template curve of ppsr to Newproec.Point3D, from the start for
     * path 0 and from the end otherwise. True when the curve cannot be read.
     */
    static boolean Dxf3Dcurve(aff3Dstru asf, long apar, pslstru ppsr, int path) {
        if (ppsr == null) return true;
        int_ maxnz = new int_(), nring = new int_(), last = new int_(), swap = new int_();
        tKOOR3D[] krug = Setelem.gettzm3D(asf.ap3D, ppsr.ed(), 0, maxnz, nring, last, 0, swap);
        if (krug == null || nring.i == 0) return true;
        for (int r = 0; r < nring.i; r++) {
            tKOOR3D ring = krug[path == 0 ? r : nring.i - 1 - r];
            for (int n = 0; n < ring.nel; n++)
                Newproec.curve3D(ring.xyt[path == 0 ? n : ring.nel - 1 - n]);
        }
        return false;
    }

    /**
     * Builds the surfaces that a type-11 (solid body) window takes from the evolvent windows, for
     * those not built yet (as Render.restsurf does for all of them).
     */
    static void buildmbpSolidBody(wndproec wpr) {
        for (wndproec w = Braromex.wpro; w != null; w = w.next) {
            if (w == wpr || w.srf != null) continue;
            prostru pro = Setelem.getpro(w.ap);
            if (pro == null || !pro.surf()) continue;
            evlstru evl = null;
            do {
                evl = Setelem.getnextelem(qio.ltr, pro.apar(), evl, qio.bpar);
            } while (evl != null && (evl.typ() != 11 || !evl.base() || !evl.surf() || evl.group() != 0));
            if (evl != null) Newproec.buildsurf(Setelem.getwprepro(evl.ep()), w);
        }
    }

    /** The 3D points (type 3) of the active projection, or null. */
    static ArrayList<stpstru> docks(prostru pro) {
        ArrayList<stpstru> list = new ArrayList<>();
        stpstru stp = null;
        while ((stp = Setelem.getnextelem(qio.ltr, pro.apar(), stp, qio.bpar)) != null)
            if (stp.typ() == 3) list.add(new stpstru(Getparam.littleEndian(ByteBuffer.allocate(50)).put(stp.b.array(), stp.m, 50), 0));
        return list.isEmpty() ? null : list;
    }

    static prostru activepro() {
        wndproec w = graf.getactivewpro();
        return qio.ltr == null || w == null ? null : Setelem.getpro(w.ap);
    }

    /** Docking data can be saved when the active projection has 3D points. */
    static boolean isFitting() {
        prostru pro = activepro();
        return pro != null && docks(pro) != null;
    }

    /**
     * Writes the 3D points of the active projection as docking data for the 3D viewer (read by
     * SavepageAS.xmlassembly): one thing whose file is the projection's STL sketch, or the STL of
     * the same name as the XML, with a point "P<number>(x,y,z)" per 3D point.
     */
    static void savedock(String name) {
        prostru pro = activepro();
        if (pro == null) return;
        ArrayList<stpstru> list = docks(pro);
        if (list == null) {
            ComDgn.comdgn(R.string.MSG_NoDocks);
            return;
        }
        String stl = pro.sketstl() ? new File(Getparam.getfilepro(pro)).getName() : Getparam.settypfile(name, ".stl");
        File f = new File(Setup.getexchangelib(), name);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<assembly>\n");
        xml.append("  <thing file=\"").append(stl).append("\" id=\"").append(Getparam.settypfile(stl, "")).append("\">\n");
        for (stpstru s : list)
            xml.append(String.format(Locale.ROOT, "    <point>P%d(%s,%s,%s)</point>\n", s.en(),
                    num(s.xyz().x()), num(s.xyz().y()), num(s.xyz().z())));
        xml.append("  </thing>\n</assembly>\n");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(xml.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(f.toString());
            ComDgn.comdgn(R.string.MSG_WRITE_ERROR);
        }
    }

    /**
     * Would draw the chosen grip profile into a new projection. The profile outlines exist only as
     * pictures (idb_profile01..04) whose shapes this code does not know, so nothing is added.
     */
    static void setprofile(prostru pro, int profile) {
    }
}
