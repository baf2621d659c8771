package com.braromex.drawingwork;

import android.view.MenuItem;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** Core jobs: fragment insertion with its transform, surfaces rebuilt on open/undo, progress clips. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    /** Tests share one process: each closes its dialogs and its drawing as the program does when a page closes. */
    @After
    public void close() {
        Braromex main = Braromex.Main;
        for (android.app.Fragment f : main.getFragmentManager().getFragments())
            main.getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        main.getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ShadowLooper.idleMainLooper();
        if (qio.ltr != null) Newpage.closepage();
        Braromex.probAltdown = Braromex.probCtrldown = Braromex.probShiftdown = false;
        ToolGraf.wprBase = null;   // an input process left at its question keeps its base window
    }

    /** A fragment with Parameters and Mirror: one source point, one target point; the copy is the source mirrored about it. */
    @Test
    public void mirroredFragmentInsertsWithItsTransform() {
        Braromex main = fragmentTool();
        wndproec b = ToolZoom.getwproactive(), a = Braromex.wpro == b ? b.next : Braromex.wpro;
        Jobs.click(main, R.id.IDC_ParInsert);
        Jobs.click(main, R.id.IDC_Invers);
        Jobs.click(main, R.id.IDOK);
        float[] p = points(a).get(0), q = points(b).get(0);
        Jobs.tap(main, Analitic.kordx(a, p[0]), Analitic.kordy(a, p[1]));
        assertEquals(1, ToolGraf.frg.ni);
        Jobs.tap(main, Analitic.kordx(b, q[0]), Analitic.kordy(b, q[1]));
        assertEquals("1 1 3", elems(b));
        frmstru frm = null;
        do frm = Setelem.getnextelem(qio.ltr, Setelem.getpro(b.ap).apar(), frm, qio.bpar); while (frm.typ() != 4);
        assertTrue("the fragment record keeps the mirror", frm.invers() && frm.parins());
        // y is mirrored about the target point: (x, y) -> (x - px + qx, py - y + qy)
        double[] src = arc(a), cp = arc(b);
        for (int i = 0; i < 3; i++) {
            int j = i == 2 ? 2 : 1 - i;   // mirrored, the arc keeps its shape only with its ends swapped (centre xy 2)
            assertEquals("x" + i, src[2 * j] - p[0] + q[0], cp[2 * i], 1e-3);
            assertEquals("y" + i, p[1] - src[2 * j + 1] + q[1], cp[2 * i + 1], 1e-3);
        }
    }

    /** The three points of the view's first arc (typg 3), as x,y pairs. */
    private static double[] arc(wndproec w) {
        for (linstru l = null; (l = Setelem.getnextelem(qio.ltr, Setelem.getpro(w.ap).agrf(), l, qio.bgrf)) != null; )
            if (l.typg() == 3) {
                dugstru d = dugstru.dugstru_(l);
                return new double[]{d.xy(0).x(), d.xy(0).y(), d.xy(1).x(), d.xy(1).y(), d.xy(2).x(), d.xy(2).y()};
            }
        return null;
    }

    /** Entering Assembly hatches the sheets on a worker thread; when it ends, the finishing clip (bell) is started. */
    @Test
    public void hatchingPlaysItsClipWhenItEnds() throws Exception {
        java.util.List<ShadowMediaPlayer> clips = new java.util.ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> clips.add(shadow));
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        prostru p = Setelem.getpro(Braromex.wpro.ap);
        double[][] pts = {{0, 0, 60, 0}, {60, 0, 60, 40}, {60, 40, 0, 40}, {0, 40, 0, 0}};
        for (double[] q : pts) {   // a closed rectangle (drawing it is the Draft stage's job)
            linstru lin = new linstru(Getparam.littleEndian(java.nio.ByteBuffer.allocate(54)), 0L);
            lin.len(54); lin.typg(1); lin.typl(1);
            lin.xy(0).x(q[0]); lin.xy(0).y(q[1]); lin.xy(1).x(q[2]); lin.xy(1).y(q[3]);
            Setelem.setelem(qio.ltr, p, lin, qio.bgrf);
        }
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Chart);
        Jobs.await(() -> Braromex.netap == 5);
        Jobs.dismissMenu(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Assembly);
        assertTrue(Braromex.need_hatching || Braromex.backShtrich != null);
        Jobs.await(() -> !Braromex.need_hatching);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the progress timer's next tick
        String started = "";
        for (ShadowMediaPlayer c : clips) if (c.getState() == ShadowMediaPlayer.State.STARTED) started += c.getSourceResId() == R.raw.bell ? "bell " : c.getSourceResId() + " ";
        assertEquals("bell ", started);
    }

    /**
     * A new drawing: a line and an arc drawn in its first view, then a second view with a line;
     * Draft's Fragment tool is open (DlgRegIns) with the second view active.
     */
    private static Braromex fragmentTool() {
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        Jobs.row(main, R.id.IDM_Line);
        Jobs.option(main, R.id.item_vkcontrol);
        Jobs.tap(main, 60, 150);
        Jobs.tap(main, 250, 300);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        Jobs.row(main, R.id.IDM_DugaC);
        Jobs.tap(main, 60, 400);
        Jobs.tap(main, 120, 400);
        Jobs.tap(main, 90, 350);
        Jobs.option(main, R.id.item_vkcontrol);
        wndproec a = ToolZoom.getwproactive();
        assertEquals("1 3", elems(a));
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_NewProec);
        Jobs.click(main, R.id.IDOK);
        Jobs.frame(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        Jobs.row(main, R.id.IDM_Line);
        Jobs.option(main, R.id.item_vkcontrol);
        Jobs.tap(main, 60, 330);
        Jobs.tap(main, 250, 440);
        Jobs.option(main, R.id.item_vkcontrol);
        assertEquals("1", elems(ToolZoom.getwproactive()));
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        Jobs.row(main, R.id.IDM_Frag);
        return main;
    }

    /** Without Parameters a two-point insert needs both views solved (ready): nothing is copied. */
    @Test
    public void twoPointInsertBetweenUnsolvedViewsCopiesNothing() {
        Braromex main = fragmentTool();
        wndproec b = ToolZoom.getwproactive(), a = Braromex.wpro == b ? b.next : Braromex.wpro;
        Jobs.click(main, R.id.IDOK);
        for (float[] p : points(a).subList(0, 2)) Jobs.tap(main, Analitic.kordx(a, p[0]), Analitic.kordy(a, p[1]));
        for (float[] q : points(b)) Jobs.tap(main, Analitic.kordx(b, q[0]), Analitic.kordy(b, q[1]));
        assertEquals(main.getString(R.string.MSTR1141), Braromex.shortmsg.trim());
        assertEquals("1", elems(b));
        assertNull(ToolGraf.frg);
    }

    /** Picks the row of the open Plates list that shows a projection of this type. */
    private static void pick(Braromex main, int typ) {
        for (android.app.Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof AlertMenu) {
                AlertMenu m = (AlertMenu) f;
                int row = 0;
                while (Setelem.getepro(m.data[row]).typ() != typ) row++;
                m.getDialog().hide();
                ((android.app.AlertDialog) m.getDialog()).getListView().performItemClick(null, row, row);
                ShadowLooper.idleMainLooper();
                return;
            }
        fail("no list is open");
    }

    /** Holds a finger on the middle of this view for ms (a long press opens its menu). */
    private static void press(Braromex main, wndproec w, long ms) {
        android.view.View v = main.findViewById(R.id.drawview);
        float x = (w.hwnd.x + w.hwnd.x1) / 2f, y = (w.hwnd.y + w.hwnd.y1) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + ms, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /** The element types (typg) of the view's drawing, in record order, e.g. "1 3". */
    private static String elems(wndproec w) {
        StringBuilder s = new StringBuilder();
        for (linstru lin = null; (lin = Setelem.getnextelem(qio.ltr, Setelem.getpro(w.ap).agrf(), lin, qio.bgrf)) != null; )
            s.append(s.length() > 0 ? " " : "").append(lin.typg());
        return s.toString();
    }

    /** The view's base points, as x,y pairs. */
    private static java.util.List<float[]> points(wndproec w) {
        java.util.List<float[]> l = new java.util.ArrayList<>();
        for (mbpstru m = null; (m = Setelem.getnextelem(qio.ltr, Setelem.getpro(w.ap).ambp(), m, qio.bmbp)) != null; )
            l.add(new float[]{(float) m.x(), (float) m.y()});
        return l;
    }

    /**
     * From the start: a triangle drawn, dimensioned and solved in the front and the left
     * view is paired into a 3D view by an input process; an evolvent on its three 3D lines gets a
     * surface (buildsurf through Refresh) flattened by autoflat, and restsurf builds the surface
     * again when the saved drawing reopens.
     */
    @Test
    public void unfoldedSurfaceIsBuiltAndRebuiltOnReopen() throws Exception {
        Braromex main = Jobs.start();
        wndproec ev = surfaced(main);
        assertEquals(0, qio.ie);
        // three straight lines: the base line is the first row (2 points), the second line the
        // first column (2 points), the third shrinks to the corner
        assertEquals("3 2 2", ev.srf.lor + " " + ev.srf.ncr + " " + ev.srf.nel);
        // the flat pattern's three lines are as long as the surface's sides in 3D
        java.util.List<Double> flat = flat(ev), in3D = sides(ev);
        assertEquals(3, flat.size());
        for (int i = 0; i < 3; i++) assertEquals(in3D.get(i), flat.get(i), 1e-3);
        Jobs.click(main, R.id.IDOK);
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Save);
        android.widget.EditText name = main.findViewById(R.id.IDC_Select);
        name.setText("unfold");
        name.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        Jobs.click(main, R.id.IDOK);
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Close);
        assertNull(qio.ltr);
        MenuItem last = ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.IDM_LastFile1);
        last.setTitle("unfold.kdr");
        main.onNavigationItemSelected(last);
        ShadowLooper.idleMainLooper();
        assertEquals(0, qio.ie);
        ev = Braromex.wpro;
        while (!Setelem.getpro(ev.ap).evol()) ev = ev.next;
        assertEquals("3 2 2", ev.srf.lor + " " + ev.srf.ncr + " " + ev.srf.nel);
    }

    /** The set-up above up to Refresh, which closes the surface dialog: the unfolding dialog shows. Returns the unfolding's window. */
    private static wndproec surfaced(Braromex main) throws Exception {
        wndproec w3 = paired(main);
        java.util.List<float[]> mid = mids(w3);
        press(main, w3, 1000);
        Jobs.row(main, R.id.IDM_Evolvent);
        Jobs.click(main, R.id.IDC_Create);
        wndproec ev = Braromex.wpro;
        assertTrue(Setelem.getpro(ev.ap).evol());
        Jobs.click(main, R.id.IDC_Base);
        Jobs.frame(main);
        tap(main, w3, mid.get(0));          // the base line; the dialog comes back
        Jobs.click(main, R.id.IDC_Execut);
        Jobs.frame(main);
        tap(main, w3, mid.get(1));          // the other two lines as ribs
        tap(main, w3, mid.get(2));
        press(main, w3, 1000);
        Jobs.row(main, R.id.IDM_Evolvent);
        Jobs.click(main, R.id.IDC_Surface);
        Jobs.click(main, R.id.IDC_CreateSurface);
        Jobs.click(main, R.id.IDC_Auto);    // and flattened (Render.autoflat)
        Jobs.click(main, R.id.IDC_Refresh);
        return ev;
    }

    /**
     * The surface set-up's first part: a triangle drawn, dimensioned and solved in the front and the
     * left view, paired into a 3D view by an input process; the 3D view shows in the upper window.
     */
    private static wndproec paired(Braromex main) throws Exception {
        asked(main);
        DimensionJobsTest.yes();
        wndproec w3 = Braromex.wpro;
        while (Setelem.getpro(w3.ap).typ() != 9) w3 = w3.next;
        assertEquals("1 1 1", elems(w3));
        // the plates button of the upper window shows the 3D view there
        HWND wv = Braromex.hWndCli;
        Jobs.tap(main, (wv.scom[0].x + wv.scom[0].x1) / 2f, (wv.scom[0].y + wv.scom[0].y1) / 2f);
        pick(main, 9);
        return w3;
    }

    /** The set-up above up to the taps of the 3D view's Add on the first corner of each view: its question shows. */
    private static void asked(Braromex main) throws Exception {
        Jobs.newDrawing(main);
        Jobs.newView(main, 3);
        Jobs.newView(main, 9);
        int[][] tri = {{100, 130}, {200, 160}, {150, 230}};
        for (wndproec w = Braromex.wpro; w != null; w = w.next) {
            if (w.hwnd == null) continue;   // the 3D view has no window yet: a phone shows two
            Jobs.menu(main, R.id.nav_stages, R.id.IDM_BasePunkt);
            Jobs.row(main, R.id.IDM_Place);
            for (int[] t : tri) Jobs.tap(main, t[0], t[1] + w.hwnd.yv - Braromex.hWndCli.yv);
            Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
            Jobs.row(main, R.id.IDM_Line);
            java.util.List<float[]> q = points(w);
            for (int k = 0; k < 3; k++) {
                tap(main, w, q.get(k));
                tap(main, w, q.get((k + 1) % 3));
            }
            Jobs.menu(main, R.id.nav_stages, R.id.IDM_RNet);
            for (int k = 0; k < 4; k++) {   // X and Y from the first corner to each other one
                if (k > 0) DimensionJobsTest.option(main);
                Jobs.row(main, R.id.IDM_NewRnt);
                float[] a = q.get(0), b = q.get(1 + k / 2);
                DimensionJobsTest.dimension(main, k % 2 == 0 ? R.id.IDC_X : R.id.IDC_Y, (int) Analitic.kordx(w, a[0]), (int) Analitic.kordy(w, a[1]), (int) Analitic.kordx(w, b[0]), (int) Analitic.kordy(w, b[1]));
            }
        }
        DimensionJobsTest.chart(main);
        assertEquals(5, Braromex.netap);
        FileJobsTest.draft(main);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Plates);
        pick(main, 9);
        Jobs.click(main, R.id.IDC_InputProcEx);
        Jobs.click(main, R.id.IDC_AddProc);
        for (wndproec w = Braromex.wpro; w != null; w = w.next) if (w.hwnd != null) tap(main, w, points(w).get(0));
    }

    /** The middles of the view's lines, in record order. */
    private static java.util.List<float[]> mids(wndproec w) {
        java.util.List<float[]> mid = new java.util.ArrayList<>();
        for (linstru l = null; (l = Setelem.getnextelem(qio.ltr, Setelem.getpro(w.ap).agrf(), l, qio.bgrf)) != null; )
            mid.add(new float[]{(float) (l.xy(0).x() + l.xy(1).x()) / 2, (float) (l.xy(0).y() + l.xy(1).y()) / 2});
        return mid;
    }

    /**
     * Undo to a step saved after the surface was built, past a further line: the page reopens in new
     * windows and restsurf builds the unfolding's surface again, matching its flat pattern.
     */
    @Test
    public void undoRebuildsTheUnfoldedSurface() throws Exception {
        Braromex main = Jobs.start();
        wndproec ev = surfaced(main);
        Jobs.click(main, R.id.IDOK);
        Jobs.menu(main, R.id.nav_file, R.id.IDM_SaveUndo);
        Savepage.addelem(ev, 1, 1, new double[]{0, 50, 100, 50});
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Undo);
        ((DlgListUndos) DimensionJobsTest.shows(main)).getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, qio.ie);
        wndproec now = Braromex.wpro;
        while (!Setelem.getpro(now.ap).evol()) now = now.next;
        assertNotSame(ev, now);
        assertEquals("3 2 2", now.srf.lor + " " + now.srf.ncr + " " + now.srf.nel);
        java.util.List<Double> flat = flat(now), in3D = sides(now);
        assertEquals(3, flat.size());
        for (int i = 0; i < 3; i++) assertEquals(in3D.get(i), flat.get(i), 1e-3);
    }

    /**
     * Rebuild all: a dimension of the front view changed and solved again marks the unfolding
     * on the 3D view for rebuilding; Rebuild all from its long-press menu builds its surface and flat
     * pattern anew from the changed 3D lines.
     */
    @Test
    public void rebuildAllUnfoldsAgainAfterAViewChanges() throws Exception {
        Braromex main = Jobs.start();
        wndproec ev = surfaced(main);
        Jobs.click(main, R.id.IDOK);
        java.util.List<Double> before = sides(ev);
        wndproec w3 = Braromex.wpro;
        while (Setelem.getpro(w3.ap).typ() != 9) w3 = w3.next;
        HWND wv = w3.hwnd;
        Jobs.tap(main, (wv.scom[0].x + wv.scom[0].x1) / 2f, (wv.scom[0].y + wv.scom[0].y1) / 2f);
        pick(main, 1);
        FileJobsTest.draft(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_RNet);
        Jobs.dismissMenu(main);
        DimensionJobsTest.renominal(main, 0, "15");
        DimensionJobsTest.chart(main);
        assertTrue(Setelem.getpro(ev.ap).nevol());
        FileJobsTest.draft(main);
        press(main, ev, 1000);
        Jobs.row(main, R.id.IDM_AllNew);
        assertEquals(0, qio.ie);
        assertFalse(Setelem.getpro(ev.ap).nevol());
        java.util.List<Double> flat = flat(ev), in3D = sides(ev);
        assertTrue(in3D.get(2) - before.get(2) > 1);
        assertEquals(3, flat.size());
        for (int i = 0; i < 3; i++) assertEquals(in3D.get(i), flat.get(i), 1e-3);
    }

    /**
     * Deleting the last rib switches the unfolding's surface off: its view no longer counts as a
     * surface, so the 3D view's long-press menu offers neither Solid nor Mesh.
     */
    @Test
    public void deletingARibSwitchesTheSurfaceOff() throws Exception {
        Braromex main = Jobs.start();
        wndproec ev = surfaced(main);
        wndproec w3 = Braromex.wpro;
        while (Setelem.getpro(w3.ap).typ() != 9) w3 = w3.next;
        Jobs.click(main, R.id.IDOK);
        press(main, w3, 1000);
        Jobs.row(main, R.id.IDM_Evolvent);
        Jobs.click(main, R.id.IDC_Delet);
        assertNull(ev.srf);
        assertEquals(2, flat(ev).size());
        Jobs.frame(main);   // drawn again: no line is marked, so only the surface decides
        press(main, w3, 1000);
        for (android.app.Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof AlertMenu) {
                AlertMenu m = (AlertMenu) f;
                for (int i = 0; i < m.idn.length; i++)
                    if (m.idn[i] == R.id.IDM_Solid || m.idn[i] == R.id.IDM_Mesh) assertEquals(0, m.vis[i]);
                return;
            }
        fail("no menu is open");
    }

    /**
     * The 3D view with the unfolding's surface offers Solid, Mesh and Wire in its long-press menu.
     * Solid writes the triangles file and the view draws them shaded; Mesh draws the same file as a
     * mesh; Wire leaves solid mode and drops the shading.
     */
    @Test
    public void displayModesOfA3DViewWithASurface() throws Exception {
        Braromex main = Jobs.start();
        surfaced(main);
        Jobs.click(main, R.id.IDOK);
        Jobs.frame(main);   // the page drawn again after the dialog: no line is marked now
        wndproec w3 = Braromex.wpro;
        while (Setelem.getpro(w3.ap).typ() != 9) w3 = w3.next;
        mode(main, w3, R.id.IDM_Solid);
        assertEquals(0, qio.ie);
        assertTrue(w3.solid() && !w3.mesh() && Setelem.getpro(w3.ap).solid());
        assertTrue(w3.numstl > 0 && w3.fst.length() > 0);
        assertNotNull("the shaded picture", w3.hBitSTL);
        mode(main, w3, R.id.IDM_Mesh);
        assertTrue(w3.solid() && w3.mesh() && Setelem.getpro(w3.ap).mesh());
        assertTrue(w3.numstl > 0 && w3.fst.length() > 0);
        assertNull("a mesh is drawn from the file, not shaded", w3.hBitSTL);
        mode(main, w3, R.id.IDM_Wire);
        assertFalse(w3.solid() || w3.mesh() || Setelem.getpro(w3.ap).solid());
        assertNull(w3.hBitSTL);
        assertEquals("1 1 1", elems(w3));
    }

    /** Long-presses the view and picks this row, which its menu must show; then a frame. */
    private static void mode(Braromex main, wndproec w, int id) {
        press(main, w, 1000);
        for (android.app.Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof AlertMenu)
                for (int i = 0; i < ((AlertMenu) f).idn.length; i++)
                    if (((AlertMenu) f).idn[i] == id) assertEquals(1, ((AlertMenu) f).vis[i]);
        Jobs.row(main, id);
        Jobs.frame(main);
    }

    /** The lengths of the view's lines, shortest first. */
    private static java.util.List<Double> flat(wndproec ev) {
        java.util.List<Double> flat = new java.util.ArrayList<>();
        for (linstru l = null; (l = Setelem.getnextelem(qio.ltr, Setelem.getpro(ev.ap).agrf(), l, qio.bgrf)) != null; )
            flat.add(Math.hypot(l.xy(1).x() - l.xy(0).x(), l.xy(1).y() - l.xy(0).y()));
        java.util.Collections.sort(flat);
        return flat;
    }

    /** The lengths of the three sides of the window's surface in 3D, shortest first. */
    private static java.util.List<Double> sides(wndproec ev) {
        KOOR3F[] c = {ev.srf.tcr[0].xyt[0].p, ev.srf.tcr[0].xyt[1].p, ev.srf.tcr[1].xyt[0].p};
        java.util.List<Double> l = java.util.Arrays.asList(Analitic.long3F(c[0], c[1]), Analitic.long3F(c[1], c[2]), Analitic.long3F(c[2], c[0]));
        java.util.Collections.sort(l);
        return l;
    }

    /**
     * Draft's Mark on two lines of the 3D view, then Merge curves from its long-press menu: one
     * contour of the two lines is stored, and a later tap marks the third line.
     */
    @Test
    public void mergeCurvesStoresTheMarkedLinesAsOneContour() throws Exception {
        Braromex main = Jobs.start();
        wndproec w3 = paired(main);
        java.util.List<float[]> mid = mids(w3);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        Jobs.row(main, R.id.IDM_MarkLine);
        tap(main, w3, mid.get(0));
        tap(main, w3, mid.get(1));
        press(main, w3, 1000);
        Jobs.row(main, R.id.IDM_CurveMerg);
        prostru p = Setelem.getpro(w3.ap);
        java.util.List<Long> eds = new java.util.ArrayList<>(), kon = new java.util.ArrayList<>();
        for (linstru l = null; (l = Setelem.getnextelem(qio.ltr, p.agrf(), l, qio.bgrf)) != null; ) eds.add(l.ed());
        for (konstru k = null; (k = Setelem.getnextelem(qio.ltr, p.akon(), k, qio.bkon)) != null; )
            for (int i = 0; i < k.ne(); i++) kon.add(k.ed(i));
        java.util.Collections.sort(kon);
        assertEquals(eds.subList(0, 2), kon);
        assertEquals("---", marks(w3));
        tap(main, w3, mid.get(2));
        assertEquals("--m", marks(w3));
    }

    /** The 3D view's Add, after a tap on a point of each view, asks whether to add the view. */
    @Test
    public void inputProcessAsksToAddTheView() throws Exception {
        Braromex main = Jobs.start();
        asked(main);
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add the view to the 3D view?", org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
    }

    /** After No to that question, another point tapped in the base view is the base again: the view's lines keep their flags (here a line left out of the dimension net). */
    @Test
    public void inputProcessBasePickedAgainKeepsTheLines() throws Exception {
        Braromex main = Jobs.start();
        asked(main);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        wndproec w = ToolGraf.wprBase;
        for (int i = 0; i < 40; i++) Savepage.addelem(w, 1, 1, new double[]{0, i, 10, i});   // the lines fill more than one block
        Setelem.getnextelem(qio.ltr, Setelem.getpro(w.ap).agrf(), (linstru) null, qio.bgrf).nornt(true);
        tap(main, w, points(w).get(1));
        assertEquals(main.getString(R.string.IDD_SetMbpComDlg2), Braromex.shortmsg.trim());
        assertTrue(Setelem.getnextelem(qio.ltr, Setelem.getpro(w.ap).agrf(), (linstru) null, qio.bgrf).nornt());
    }

    /** The marks of the view's lines in record order, m for a marked line. */
    private static String marks(wndproec w) {
        StringBuilder s = new StringBuilder();
        for (linstru l = null; (l = Setelem.getnextelem(qio.ltr, Setelem.getpro(w.ap).agrf(), l, qio.bgrf)) != null; )
            s.append(l.mark() ? 'm' : '-');
        return s.toString();
    }

    /** Unfolding from the long-press menu of a view that is not 3D opens its dialog on that view. */
    @Test
    public void unfoldingFromAFlatViewOpensOnThatView() {
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        FileJobsTest.draft(main);
        press(main, Braromex.wpro, 1000);
        Jobs.row(main, R.id.IDM_Evolvent);
        assertTrue(DimensionJobsTest.shows(main) instanceof MEvolvent);
        assertEquals(Braromex.wpro.ep, MEvolvent.ep3D);
        Jobs.click(main, R.id.IDCANCEL);
        assertNull(ToolGraf.MarkEvolvent);
    }


    /** A tap on a point of the view, given in its own coordinates. */
    private static void tap(Braromex main, wndproec w, float[] p) {
        Jobs.tap(main, Analitic.kordx(w, p[0]), Analitic.kordy(w, p[1]));
    }
}
