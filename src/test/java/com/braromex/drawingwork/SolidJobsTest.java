package com.braromex.drawingwork;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SolidJobsTest {
    /** Drawer item 3D package: Braromex starts AspectSolid, built here from the intent it sent. */
    private static AspectSolid openPackage(Braromex main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.IDM_AspectSolid));
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("the 3D package is started", intent);
        AspectSolid as = Robolectric.buildActivity(AspectSolid.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return as;
    }

    /** A new drawing with its first view, then Edit, New view of the 3D kind and OK. */
    private static Braromex view3D() {
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        Jobs.newView(main, 9);
        return main;
    }

    /** The projection shown in the active view. */
    private static prostru pro() {
        return Setelem.getpro(ToolZoom.getwproactive().ap);
    }

    /** The view showing the 3D projection. */
    private static wndproec w3D() {
        for (wndproec w = Braromex.wpro; w != null; w = w.next)
            if (Setelem.getpro(w.ap).typ() == 9) return w;
        return null;
    }

    /** Presses a finger on the middle of this view for a second (the long-press menu), or briefly. */
    private static void longPress(Braromex main, wndproec w) {
        press(main, w, 1000);
    }

    private static void press(Braromex main, wndproec w, long ms) {
        android.view.View v = main.findViewById(R.id.drawview);
        float x = (w.hwnd.x + w.hwnd.x1) / 2f, y = (w.hwnd.y + w.hwnd.y1) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + ms, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The rows of the menu (AlertMenu) that is open. */
    private static java.util.List<Integer> rows(Braromex main) {
        for (android.app.Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof AlertMenu) {
                AlertMenu m = (AlertMenu) f;
                java.util.List<Integer> l = new java.util.ArrayList<>();
                for (int i = 0; i < m.idn.length; i++) if (m.vis[i] != 0) l.add(m.idn[i]);
                return l;
            }
        return null;
    }

    private static void tap(AspectSolid as, int id) {
        as.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The activity's own options menu (Robolectric's AppCompat bar creates none), prepared as before showing. */
    private static Menu menu(AspectSolid as) {
        if (as.menuapp == null) as.onCreateOptionsMenu(new PopupMenu(as, as.findViewById(R.id.frgmCont)).getMenu());
        as.onPrepareOptionsMenu(as.menuapp);
        return as.menuapp;
    }

    /** Taps an options-menu item, which must be enabled. */
    private static void option(AspectSolid as, int id) {
        MenuItem item = menu(as).findItem(id);
        assertTrue(as.getResources().getResourceEntryName(id) + " enabled", item.isEnabled());
        as.onOptionsItemSelected(item);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the package and builds the default box through Create and OK: the solid view shows it. */
    private static AspectSolid box(Braromex main) {
        AspectSolid as = openPackage(main);
        tap(as, R.id.IDC_Create);
        assertNotNull(as.findViewById(R.id.IDC_SizeX));
        tap(as, R.id.IDOK);
        return as;
    }

    @Test
    public void openAndLeaveThePackage() {
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        lnkspace drawing = qio.ltr;
        assertNotNull(drawing);
        AspectSolid as = openPackage(main);
        assertNotSame(drawing, qio.ltr);
        assertTrue(AspectSolid.toolDial != null && OpenFileAS.mode == 1);
        option(as, R.id.IDM_Back);
        assertSame(drawing, qio.ltr);
        assertSame(main, Braromex.mActivity);
        assertTrue(as.isFinishing());
    }

    /** Create box STL, and Cancel in the size dialog, which goes back to the open-file list. */
    @Test
    public void createBoxStl() {
        AspectSolid as = openPackage(Jobs.start());
        tap(as, R.id.IDC_Create);
        tap(as, R.id.IDCANCEL);
        assertTrue(OpenFileAS.mode == 1 && as.findViewById(R.id.IDC_SizeX) == null);
        tap(as, R.id.IDC_Create);
        tap(as, R.id.IDOK);
        File stl = new File(Setup.getexchangelib(), "_pleat$$$.stl");
        assertTrue(stl.exists());
        assertNotNull(IDD_AspectSolid.hDlg);
        assertNotNull(SavepageAS.wpv.stl);
        assertTrue(((TextView) as.findViewById(R.id.IDC_Gabarit)).getText().toString().startsWith("140.0 x 70.0 x 10."));
    }

    @Test
    public void sectionAndCut() {
        AspectSolid as = box(Jobs.start());
        option(as, R.id.IDM_Section);
        assertNotNull(SavepageAS.wpv.SectSTL);
        assertEquals(as.getString(R.string.MSTR1308), menu(as).findItem(R.id.IDM_Section).getTitle().toString());
        option(as, R.id.IDM_Cut3D);
        assertTrue(SavepageAS.wpv.mkcut() && AspectSolid.Createcut);
        assertFalse(menu(as).findItem(R.id.IDM_Barelief).isEnabled());
        option(as, R.id.IDM_Section);
        assertNull(SavepageAS.wpv.SectSTL);
        assertFalse(SavepageAS.wpv.mkcut() || AspectSolid.Createcut);
    }

    @Test
    public void volume() {
        AspectSolid as = box(Jobs.start());
        option(as, R.id.IDM_Volume);
        assertNotNull(MVolume3D.currentView);
        // 140 x 70 x 10 mm: 98 cm3, 238 cm2, centre 70, 35, 5
        assertEquals(98, MVolume3D.vol.vol, 0.01);
        assertEquals(238, MVolume3D.vol.S, 0.01);
        assertEquals(70, MVolume3D.vol.x, 0.01);
        assertEquals(35, MVolume3D.vol.y, 0.01);
        assertEquals(5, MVolume3D.vol.z, 0.01);
        assertTrue(((TextView) as.findViewById(R.id.IDC_Volume)).getText().toString().contains("98"));
        tap(as, R.id.IDOK);
        assertTrue(menu(as).findItem(R.id.IDM_Section).isEnabled());
    }

    /** A file of files/exchange written by the program's STL writer, as startexport(name, 3) sets it up; then deleted from the same dialog. */
    @Test
    public void exportStl() throws Exception {
        AspectSolid as = box(Jobs.start());
        option(as, R.id.IDM_ExportSTL);
        assertEquals(3, OpenFileAS.mode);
        EditText e = as.findViewById(R.id.IDC_Select);
        e.setText("boxout");
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("boxout.stl", OpenFileAS.namefile);
        assertTrue(as.findViewById(R.id.IDOK).isEnabled());
        // qio.fopen, which startexport opens the file with, rests on blanked constants: the writer runs on the job it builds.
        expSTLstru job = new expSTLstru();
        job.wpr3D = SavepageAS.wpv;
        job.stl = SavepageAS.wpv.stl;
        job.file = new File(Setup.getexchangelib(), OpenFileAS.namefile).toString();
        assertEquals(0, SavepageAS.exportSTL(job));
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(java.nio.file.Files.readAllBytes(new File(job.file).toPath()))
                .order(java.nio.ByteOrder.LITTLE_ENDIAN);
        int n = b.getInt(80);
        assertTrue(n > 0);
        assertEquals(84 + 50 * n, b.capacity());
        // The name now taken offers Delete instead of OK, and Yes removes the file
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(as.findViewById(R.id.IDOK).isEnabled());
        tap(as, R.id.IDC_Delet);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(job.file).exists());
    }

    /** Section export: with a cut shown and no STL saved the program first asks; Yes opens the STL save dialog, No the DXF one. */
    @Test
    public void exportSectionDxf() throws Exception {
        AspectSolid as = box(Jobs.start());
        option(as, R.id.IDM_Section);
        option(as, R.id.IDM_Cut3D);
        option(as, R.id.IDM_ExportDXF);
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Yes: the STL first", 3, OpenFileAS.mode);
        option(as, R.id.IDM_ExportDXF);
        ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, OpenFileAS.mode);
        // The writer on a FILE the test opens (qio.fopen rests on blanked constants).
        File out = new File(Setup.getexchangelib(), "boxsec.dxf");
        FILE f = new FILE();
        f.file = out.toString();
        f.bw = new java.io.BufferedWriter(new java.io.FileWriter(out));
        f.last = qio.fileio;
        qio.fileio = f;
        Savepage.dxfOnly = SavepageAS.wpv;
        Savepage.exportdxf(f, out.getParent().toCharArray());
        qio.fclose(f);
        String dxf = new String(java.nio.file.Files.readAllBytes(out.toPath()));
        assertTrue(dxf, dxf.contains("ENTITIES") && dxf.contains("LINE") && dxf.endsWith("EOF\r\n"));
    }

    @Test
    public void bareliefFromPicture() throws Exception {
        AspectSolid as = box(Jobs.start());
        relief(as);
        assertEquals("relief.png", OpenFileAS.namefile);
        tap(as, R.id.IDOK);
        assertNotNull(AspectSolid.brf.hBitmap);
        // Its OK writes the gradient table through qio.fopen, which rests on blanked constants: the job stops here.
        assertEquals(40 / 11.811, Double.parseDouble(((TextView) as.findViewById(R.id.IDC_SizeX)).getText().toString()), 0.01);
    }

    /** A gray 40 x 20 picture stored as relief.png, then Barelief, which lists the pictures, and that picture picked. */
    private static void relief(AspectSolid as) throws Exception {
        File pics = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)) + "/files/pictures");
        pics.mkdirs();
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888);
        bm.eraseColor(android.graphics.Color.GRAY);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(new File(pics, "relief.png"))) {
            bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        option(as, R.id.IDM_Barelief);
        assertEquals(4, OpenFileAS.mode);
        ((android.widget.ListView) as.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
    }

    /** The relief picture's width typed with a fraction, as the field shows it: the picture is scaled to that size. */
    @Test
    public void pictureSizeTakesAFraction() throws Exception {
        AspectSolid as = box(Jobs.start());
        relief(as);
        tap(as, R.id.IDOK);
        Jobs.enter(as, R.id.IDC_SizeX, "6.5");
        assertEquals((int) (6.5 * 11.811), AspectSolid.brf.hBitmap.getWidth());
        assertEquals((int) (6.5 * 11.811) / 2, AspectSolid.brf.hBitmap.getHeight());
    }

    /** A mark needs its text; its text names the picture file. */
    @Test
    public void markNeedsText() {
        AspectSolid as = box(Jobs.start());
        option(as, R.id.IDM_Barelief);
        tap(as, R.id.IDC_Create);
        assertNotNull(MCreateMark.vw);
        tap(as, R.id.IDOK);
        assertEquals("no text: the mark dialog stays", as.getString(R.string.MSG_NoMark),
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNotNull(MCreateMark.vw);
        EditText e = as.findViewById(R.id.IDC_Marking);
        e.setText("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        tap(as, R.id.IDOK);
        assertEquals(6, OpenFileAS.mode);
        // the text, cut to 32 characters, names the picture (its writing needs a font: the font list rests on a blanked type)
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ012345.webp", OpenFileAS.namefile);
    }

    /** Cancel in the open-file list with nothing loaded leaves the package, and the drawing comes back as with Back. */
    @Test
    public void cancelWithNothingLoadedFinishes() {
        SavepageAS.wpv = null;
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        lnkspace drawing = qio.ltr;
        AspectSolid as = openPackage(main);
        tap(as, R.id.IDCANCEL);
        assertTrue(as.isFinishing());
        assertSame(drawing, qio.ltr);
        assertSame(main, Braromex.mActivity);
    }

    @Test
    public void turnAndFullScreen() {
        AspectSolid as = box(Jobs.start());
        tap(as, R.id.IDC_RotatX);
        assertEquals(140, SavepageAS.gab3D[1].x - SavepageAS.gab3D[0].x, 0.01);
        assertEquals(10, SavepageAS.gab3D[1].y - SavepageAS.gab3D[0].y, 0.01);
        assertEquals(70, SavepageAS.gab3D[1].z - SavepageAS.gab3D[0].z, 0.01);
        boolean mesh = SavepageAS.wpv.mesh(), lum = SavepageAS.wpv.lum;
        tap(as, R.id.IDC_Mesh);
        tap(as, R.id.IDC_Lumin);
        assertNotEquals(mesh, SavepageAS.wpv.mesh());
        assertNotEquals(lum, SavepageAS.wpv.lum);
        tap(as, R.id.IDC_Full);
        assertNotNull(FullFrag.wpr);
        assertFalse(menu(as).findItem(R.id.IDM_Volume).isEnabled());
    }

    /** An assembly XML of files/exchange is listed, opened and shown; one without points is refused with a message. */
    @Test
    public void openAssemblyXml() throws Exception {
        AspectSolid as = box(Jobs.start());
        File dir = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)) + "/files/exchange");
        java.nio.file.Files.write(new File(dir, "plate.xml").toPath(), ("<?xml version=\"1.0\"?>\n<assembly>\n"
                + "  <thing file=\"_pleat$$$.stl\" id=\"plate\">\n    <point>P1(0,0,0)</point>\n  </thing>\n</assembly>\n").getBytes());
        java.nio.file.Files.write(new File(dir, "bad.xml").toPath(),
                "<assembly><thing file=\"_pleat$$$.stl\" id=\"plate\"></thing></assembly>".getBytes());
        option(as, R.id.IDM_Back);
        assertEquals(1, OpenFileAS.mode);
        android.widget.ListView list = as.findViewById(android.R.id.list);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) names.add(list.getItemAtPosition(i).toString());
        list.performItemClick(null, indexOf(names, "plate.xml"), 0);
        tap(as, R.id.IDOK);
        assertNotNull(SavepageAS.wpv.stl);
        assertTrue(IDD_AspectSolid.gabarit, IDD_AspectSolid.gabarit.startsWith("140.0 x 70.0 x 10."));
        option(as, R.id.IDM_Back);
        list = as.findViewById(android.R.id.list);
        list.performItemClick(null, indexOf(names, "bad.xml"), 0);
        tap(as, R.id.IDOK);
        assertNull(SavepageAS.wpv.stl);
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().contains(as.getString(R.string.MSG_NoDocks)));
    }

    private static int indexOf(java.util.List<String> rows, String name) {
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains("k1=" + name)) return i;
        fail(name + " not listed in " + rows);
        return -1;
    }

    @Test
    public void lastMessageAndAbout() {
        AspectSolid as = box(Jobs.start());
        Braromex.shortmsg = "last";
        option(as, R.id.IDM_LastMsg);
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("last", shadowOf(d).getMessage().toString());
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The help pages are files of files/school, absent here: a message says the page is missing
        option(as, R.id.IDM_About);
        d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // (or, while the help download runs, that it is on its way)
        assertTrue(d.isShowing() && !"last".equals(shadowOf(d).getMessage().toString()));
    }
    /** Tests share one process: each closes its dialogs and its drawing as the program does when a page closes. */
    @org.junit.After
    public void close() {
        // the 3D package is left by its Back item, which gives the drawing and the context back
        for (int i = 0; i < 6 && Braromex.curact && !AspectSolid.MainAS.isFinishing(); i++) {
            for (android.app.Fragment f : AspectSolid.MainAS.getFragmentManager().getFragments())
                if (f instanceof android.app.DialogFragment) ((android.app.DialogFragment) f).dismiss();
            option(AspectSolid.MainAS, R.id.IDM_Back);
        }
        assertFalse(Braromex.curact);
        Braromex main = Braromex.Main;
        if (main == null) return;
        for (android.app.Fragment f : main.getFragmentManager().getFragments())
            main.getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (!(f instanceof DrawViewFrag)) main.getSupportFragmentManager().beginTransaction().remove(f).commitNowAllowingStateLoss();
        ShadowLooper.idleMainLooper();
        if (qio.ltr != null && qio.ltr.po) Newpage.closepage();
    }

    /** The open dialog fragment of this class, or null. */
    @SuppressWarnings("unchecked")
    private static <T> T open(android.app.Activity a, Class<T> c) {
        if (a instanceof Braromex)
            for (android.app.Fragment f : a.getFragmentManager().getFragments()) if (c.isInstance(f)) return (T) f;
        for (androidx.fragment.app.Fragment f : ((androidx.appcompat.app.AppCompatActivity) a).getSupportFragmentManager().getFragments())
            if (c.isInstance(f)) return (T) f;
        return null;
    }

    /** The input processes of a 3D view are opened only in the Draft stage. */
    @Test
    public void inputProcessesOnlyInDraft() {
        Braromex main = view3D();
        assertNotEquals(3, Braromex.netap);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Proec);
        Jobs.click(main, R.id.IDC_InputProcEx);
        assertEquals(main.getString(R.string.MSG_OnlyDraft), open(main, MessageBox.class).message);
        assertNull(open(main, DlgInputProc.class));
        open(main, MessageBox.class).dismiss();
        Jobs.click(main, R.id.IDCANCEL);
        assertNull(DlgProject.hDlg);
    }

    /** A drawing with a 3D view is saved, closed and reopened from the recent-file list with its 3D view. */
    @Test
    public void savedThreeDViewReopens() {
        Braromex main = view3D();
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Save);
        EditText e = main.findViewById(R.id.IDC_Select);
        e.setText("solid3d");
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Jobs.click(main, R.id.IDOK);
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Close);
        assertNull(qio.ltr);
        MenuItem last = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.IDM_LastFile1);
        last.setTitle("solid3d.kdr");
        main.onNavigationItemSelected(last);
        ShadowLooper.idleMainLooper();
        Jobs.frame(main);
        assertEquals(0, qio.ie);
        assertEquals(2, qio.ltr.head.npro);
        assertNotNull(w3D());
    }

    /** Saving docking data is offered only for a view with 3D points: not for an empty 3D view. */
    @Test
    public void noDockingSaveWithoutPoints() {
        Braromex main = view3D();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_edit));
        ShadowLooper.idleMainLooper();
        assertTrue(rows(main).contains(R.id.IDM_NewProec));
        assertFalse(rows(main).contains(R.id.IDM_SaveDocking));
        assertFalse(rows(main).contains(R.id.IDM_SaveDocking1));
    }

    private static int points(wndproec w) {
        int n = 0;
        for (mbpstru m = null; (m = Setelem.getnextelem(qio.ltr, Setelem.getpro(w.ap).ambp(), m, qio.bmbp)) != null; ) n++;
        return n;
    }

    /** A base point in a front and a top view, the 3D view's input process picks both, and the 3D view is built; then its docking data is saved. */
    @Test
    public void buildFromTwoViews() throws Exception {
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        Jobs.newView(main, 3);
        Jobs.newView(main, 9);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_BasePunkt);
        Jobs.row(main, R.id.IDM_Place);
        for (wndproec w = Braromex.wpro; w != null; w = w.next) {
            if (w.hwnd == null) continue;
            press(main, w, 50);
            if (points(w) == 0) press(main, w, 50);
            assertEquals(1, points(w));
        }
        FileJobsTest.draft(main);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Plates);
        for (android.app.Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof AlertMenu) {
                AlertMenu m = (AlertMenu) f;
                int row = 0;
                while (m.data[row] != w3D().ep) row++;
                m.getDialog().hide();
                ((android.app.AlertDialog) m.getDialog()).getListView().performItemClick(null, row, row);
                ShadowLooper.idleMainLooper();
            }
        assertTrue(DlgProject.v3D);
        Jobs.click(main, R.id.IDC_InputProcEx);
        Jobs.click(main, R.id.IDC_AddProc);
        assertEquals(22, ToolGraf.gelem);
        for (wndproec w = Braromex.wpro; w != null; w = w.next)
            if (w.hwnd != null) press(main, w, 50);
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.MSTR708), shadowOf(ask).getMessage().toString());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // the 3D view now holds the pair of views (base 2, second 1) and a 3D point built from them
        prostru p3 = Setelem.getpro(w3D().ap);
        boolean pair = false;
        for (iprstru ip = null; (ip = Setelem.getnextelem(qio.ltr, p3.apar(), ip, qio.bpar)) != null; )
            pair |= ip.typ() == 2 && ip.ep1() == 2 && ip.ep2() == 1;
        assertTrue(pair);
        assertEquals(1, points(w3D()));
        // The 3D view put in a viewport by its Plates button; Edit then offers its docking data, written as XML
        HWND h = Braromex.hWndCli;
        for (int i = 0; i < h.scom.length; i++)
            if (h.scom[i].typ == R.id.IDM_Plates) Jobs.tap(main, (h.scom[i].x + h.scom[i].x1) / 2f, (h.scom[i].y + h.scom[i].y1) / 2f);
        AlertMenu plates = open(main, AlertMenu.class);
        int row = 0;
        while (plates.data[row] != w3D().ep) row++;
        plates.getDialog().hide();
        ((android.app.AlertDialog) plates.getDialog()).getListView().performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
        Jobs.frame(main);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_SaveDocking);
        assertEquals(15, OpenFile.mode);
        EditText e = main.findViewById(R.id.IDC_Select);
        e.setText("dock");
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Jobs.click(main, R.id.IDOK);
        String xml = new String(java.nio.file.Files.readAllBytes(new File(Setup.getexchangelib(), "dock.xml").toPath()));
        assertTrue(xml, xml.contains("<thing file=\"dock.stl\"") && xml.contains("<point>P3(0.0,0.0,0.0)</point>"));
    }

    /** The long-press menu of an empty 3D view offers no display modes and no unfolding. */
    @Test
    public void emptyViewOffersNoDisplayModes() {
        Braromex main = view3D();
        assertEquals(2, qio.ltr.head.npro);
        assertEquals(9, pro().typ());
        FileJobsTest.draft(main);
        longPress(main, w3D());
        java.util.List<Integer> rows = rows(main);
        assertTrue(rows.contains(R.id.IDM_PropProec));
        for (int id : new int[]{R.id.IDM_Solid, R.id.IDM_Wire, R.id.IDM_Mesh, R.id.IDM_Evolvent, R.id.IDM_CurveMerg})
            assertFalse(main.getResources().getResourceEntryName(id), rows.contains(id));
    }

    /** An STL as a view's sketch: picked in the file list, turned in the aspect dialog, then made a view. */
    @Test
    public void stlSketchBecomesAView() throws Exception {
        AspectSolid as = box(Jobs.start());
        option(as, R.id.IDM_Back);
        option(as, R.id.IDM_Back);
        assertTrue(as.isFinishing());
        Braromex main = Braromex.Main;
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_NewProec);
        Jobs.click(main, R.id.IDC_NoSketch);
        assertTrue(main.findViewById(R.id.IDC_SelectOpenFile).isEnabled());
        Jobs.click(main, R.id.IDC_SelectOpenFile);
        // the list filters by the blanked STL type, so the name is given as a picked row would give it
        OpenFile.namefile = "_pleat$$$.stl";
        Jobs.click(main, R.id.IDOK);
        assertNotNull(open(main, IDD_AspectSol.class));
        TextView size = main.findViewById(R.id.IDC_Gabarit);
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("140.0 x 70.0 x 10."));
        Jobs.click(main, R.id.IDC_RotatX);
        Jobs.click(main, R.id.IDOK);
        assertNotNull(open(main, DlgCreateProect.class));
        Jobs.click(main, R.id.IDOK);
        Jobs.frame(main);
        assertEquals(2, qio.ltr.head.npro);
        assertTrue(pro().sketstl());
    }

    /**
     * Export 3D of a 3D view holding a solid (an imported STL made a 3D view, a line drawn in it):
     * the typed .stl name is kept, and a binary STL of the view's triangles is written.
     */
    @Test
    public void exportThreeDViewAsStl() throws Exception {
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        FileJobsTest.stl("cube.stl");
        FileJobsTest.draft(main);
        FileJobsTest.importFile(main, "cube.stl");
        Jobs.click(main, R.id.IDOK);
        ((android.widget.Spinner) main.findViewById(R.id.IDC_TypProec)).setSelection(Newproec.dlgCreateProect.TypProecData.indexOf(9));
        Jobs.click(main, R.id.IDOK);
        Jobs.frame(main);
        Savepage.addelem(w3D(), 1, 1, new double[]{0, 0, 10, 0});
        longPress(main, w3D());
        Jobs.row(main, R.id.IDM_ExportDxf3D);
        assertEquals(13, OpenFile.mode);
        EditText e = main.findViewById(R.id.IDC_Select);
        e.setText("box.stl");
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("box.stl", OpenFile.namefile);
        Jobs.click(main, R.id.IDOK);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(java.nio.file.Files.readAllBytes(new File(Setup.getexchangelib(), "box.stl").toPath()))
                .order(java.nio.ByteOrder.LITTLE_ENDIAN);
        assertEquals(4, b.getInt(80));
        assertEquals(84 + 4 * 50, b.capacity());
    }

    /** A tap in the middle of the solid's view, which marks the point of the model under it. */
    private static void markMiddle(AspectSolid as) {
        android.view.View v = as.findViewById(R.id.IDC_VisirSolid);
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A point marked on the box turned by Z and then X is taken back through both turns onto the box as loaded. */
    @Test
    public void markAfterTwoTurnsMapsBack() {
        Braromex main = Jobs.start();
        Jobs.frame(main);
        AspectSolid as = box(main);
        tap(as, R.id.IDC_RotatZ);
        tap(as, R.id.IDC_RotatX);
        markMiddle(as);
        // the view shows (y, z, x) of the box, its top the face x = 140; the point's y is given negated
        KOOR3D p = IDD_AspectSolid.point, m = IDD_AspectSolid.mark;
        assertEquals(140, p.x, 0.01);
        assertEquals(-m.x, p.y, 0.01);
        assertEquals(m.y, p.z, 0.01);
    }

    /** After a turn, the turn reset shows the box as loaded, and a point marked on it maps back with no turn. */
    @Test
    public void markAfterTurnResetMapsBack() {
        Braromex main = Jobs.start();
        Jobs.frame(main);
        AspectSolid as = box(main);
        tap(as, R.id.IDC_RotatX);
        tap(as, R.id.IDC_NoRotat);
        markMiddle(as);
        // the view shows the box from above again, its top the face z = 10; the point's y is given negated
        KOOR3D p = IDD_AspectSolid.point, m = IDD_AspectSolid.mark;
        assertEquals(m.x, p.x, 0.01);
        assertEquals(-m.y, p.y, 0.01);
        assertEquals(10, p.z, 0.01);
    }

    /** How many triangles of the loaded model have their normal toward the middle of its box. */
    private static int facingMiddle() {
        KOOR3D[] g = SavepageAS.gab3D;
        int n = 0;
        for (stlstru s = SavepageAS.wpv.stl; s != null; s = s.next) {
            double d = s.norm.x * ((s.vtx[0].x + s.vtx[1].x + s.vtx[2].x) / 3 - (g[0].x + g[1].x) / 2)
                    + s.norm.y * ((s.vtx[0].y + s.vtx[1].y + s.vtx[2].y) / 3 - (g[0].y + g[1].y) / 2)
                    + s.norm.z * ((s.vtx[0].z + s.vtx[1].z + s.vtx[2].z) / 3 - (g[0].z + g[1].z) / 2);
            if (d < 0) n++;
        }
        return n;
    }

    /** A mirrored box turned afterwards keeps its faces turned as when it was loaded. */
    @Test
    public void mirrorThenTurnKeepsItsFaces() {
        AspectSolid as = box(Jobs.start());
        int loaded = facingMiddle();
        assertTrue(loaded > 0);
        tap(as, R.id.IDC_Mirror);
        tap(as, R.id.IDC_RotatX);
        assertEquals(loaded, facingMiddle());
    }
}
