package com.braromex.drawingwork;

import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssemblyJobsTest {
    /** Tests share one process: each closes its dialogs, sheet window and drawing as File, Close does. */
    @After
    public void close() {
        Braromex main = Braromex.Main;
        for (android.app.Fragment f : main.getFragmentManager().getFragments())
            main.getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (!(f instanceof DrawViewFrag)) main.getSupportFragmentManager().beginTransaction().remove(f).commitNowAllowingStateLoss();
        ShadowLooper.idleMainLooper();
        if (Braromex.hWndAss != null) Braromex.DestroyWindow(Braromex.hWndAss);
        if (qio.ltr != null) Newpage.closepage();
    }

    /** A closed wd x ht rectangle of lines in the projection of this window. */
    private static void rectangle(wndproec w, double wd, double ht) {
        prostru p = Setelem.getpro(w.ap);
        double[][] pts = {{0, 0, wd, 0}, {wd, 0, wd, ht}, {wd, ht, 0, ht}, {0, ht, 0, 0}};
        for (double[] q : pts) {
            linstru lin = new linstru(Getparam.littleEndian(java.nio.ByteBuffer.allocate(54)), 0L);
            lin.len(54); lin.typg(1); lin.typl(1);
            lin.xy(0).x(q[0]); lin.xy(0).y(q[1]); lin.xy(1).x(q[2]); lin.xy(1).y(q[3]);
            Setelem.setelem(qio.ltr, p, lin, qio.bgrf);
        }
    }

    /**
     * From the start: File, New drawing, then Edit, New view and its OK: two views, each given a
     * closed rectangle of lines (drawing them is the Draft stage's job, tested with it).
     */
    private static Braromex twoViews() {
        return twoViews(Jobs.start());
    }

    /** The program started with an ISO title-block plugin file (one table, field 111 "dev") in its plugin folder; new drawings here are ISO. */
    private static Braromex withTitleBlockPlugin() throws Exception {
        Jobs.start();
        java.io.File dir = new java.io.File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), "/files/plugins/" + qio.getlanguage());
        dir.mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, "test.xml").toPath(), ("<titleblock>\n"
                + "<head name=\"Test block\" lang=\"en\" standard=\"ISO\"/>\n"
                + "<tabl>0,C_RD,0,0,0,-185,55,0,0,0</tabl>\n"
                + "<fild>111,dev,10,-20,50,8,0,0,%s</fild>\n"
                + "</titleblock>\n").getBytes("UTF-8"));
        Braromex main = (Braromex) Start.launch(); // started again: the plugin folder is read at the start
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static Braromex twoViews(Braromex main) {
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_NewProec);
        Jobs.click(main, R.id.IDOK);
        int k = 0;
        for (wndproec w = Braromex.wpro; w != null; w = w.next) rectangle(w, 60 + 40 * k++, 40);
        assertEquals(2, k);
        return main;
    }

    /** A finger held on the drawing view at (x, y) until the long press shows. */
    private static void longPress(Braromex main, float x, float y) {
        android.view.View v = main.findViewById(R.id.drawview);
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS);
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 800, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Closes the open tool menu as a tap beside it does. */

    /**
     * Two views with a rectangle each; Stages, Chart checks the model and its OK goes on to Applet
     * (Assembly is offered only after Applet); then Stages, Assembly, and the sheets are hatched.
     */
    private static Braromex assembly() throws Exception {
        return assembly(1);
    }

    /** As assembly(), the drawing's scale set first as the Scale dialog sets it. */
    private static Braromex assembly(double scale) throws Exception {
        return assembly(twoViews(), scale);
    }

    static Braromex assembly(Braromex main, double scale) throws Exception {
        if (scale != 1) ToolZoom.setmashtab(scale);
        Jobs.frame(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Chart);
        Jobs.await(() -> Braromex.netap == 5); // the chart's thread, then its OK goes on to Applet
        assertEquals(5, Braromex.netap);
        Jobs.dismissMenu(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Assembly);
        assertEquals(6, Braromex.netap);
        Jobs.await(() -> !Braromex.need_hatching); // the hatching thread
        assertFalse(Braromex.need_hatching);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        return main;
    }

    /** Taps row pos of the list dialog (MFormCust, MListPage) that is showing. */
    private static void listRow(Braromex main, Class<?> dialog, int pos) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (dialog.isInstance(f)) {
                android.widget.ListView l = ((androidx.fragment.app.ListFragment) f).getListView();
                l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
                ShadowLooper.idleMainLooper();
                return;
            }
        fail("no " + dialog.getSimpleName() + " showing");
    }

    /** The row of the format list (ISO or GOST, as the drawing uses) that starts with this name. */
    private static int format(String name) {
        String[] list = qio.ltr.head.ISO ? MFormCust.listISO : MFormCust.listGOST;
        for (int i = 0; ; i++) if (list[i].startsWith(name)) return i;
    }

    /** Opens the Assembly tool menu (Stages, Assembly again) and taps its row. */
    private static void tool(Braromex main, int row) {
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Assembly);
        Jobs.row(main, row);
    }

    private static boolean showing(Braromex main, Class<?> c) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (c.isInstance(f)) return true;
        return false;
    }

    /** The sheet shows both views; a tap takes one, a tap elsewhere puts it there, and its record keeps the place. */
    @Test
    public void enterAssemblyAndMoveAView() throws Exception {
        Braromex main = assembly();
        wndproec w = Assembly.wprAss, a = w.next;
        assertNotNull(a.next);
        assertNull(a.next.next);
        assertTrue(qio.ltr.head.outbox);
        assertTrue(showing(main, DrawViewFrag.class));
        float x = Analitic.kordx(w, (a.grf[0].x + a.grf[1].x) / 2 + a.xyA[0]);
        float y = Analitic.kordy(w, (a.grf[0].y + a.grf[1].y) / 2 + a.xyA[1]);
        float x0 = a.xyA[0], y0 = a.xyA[1];
        Jobs.tap(main, x, y);
        assertTrue(Assembly.selectpro);
        assertTrue(a.mark);
        Jobs.tap(main, x + 20, y + 200);
        assertFalse(Assembly.selectpro);
        assertEquals(x0 + 20 / w.zmx, a.xyA[0], 0.5);
        assertNotEquals(y0, a.xyA[1], 50);
        prostru p = Setelem.getpro(a.ap);
        assertTrue(p.tablpage());
        assertEquals(a.xyA[0], p.xyA(0), 1e-3);
        assertEquals(a.xyA[1], p.xyA(1), 1e-3);
        tool(main, R.id.IDM_AutoAss); // a view put by hand keeps its place
        assertEquals(p.xyA(0), a.xyA[0], 1e-3);
    }

    /** A pinch on the sheet zooms in and keeps the point between the fingers in place. */
    @Test
    public void pinchZoomsTheSheetAroundTheFingers() throws Exception {
        Braromex main = assembly();
        wndproec w = Assembly.wprAss;
        double zmx = w.zmx;
        float wx = w.xyW[0] + Analitic.xWM(w, 160 - w.hwnd.xv), wy = w.xyW[1] + Analitic.yWM(w, 260 - w.hwnd.yv);
        android.view.View v = ((android.view.ViewGroup) main.findViewById(R.id.drawview)).getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 260, 0));
        for (int i = 0; i <= 6; i++) {   // the second finger down, the fingers moved apart, the second lifted
            MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            pc[0].x = 60 - Math.min(i, 5) * 10; pc[0].y = 260; pc[1].x = 260 + Math.min(i, 5) * 10; pc[1].y = 260;
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN : i == 6 ? MotionEvent.ACTION_POINTER_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action | (i % 6 == 0 ? 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : 0), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 160, MotionEvent.ACTION_UP, 10, 260, 0));
        ShadowLooper.idleMainLooper();
        assertTrue("zoomed in: " + zmx + " -> " + w.zmx, w.zmx > zmx);
        assertEquals("the point between the fingers stays", 160, Analitic.kordx(w, wx), 2);
        assertEquals(260, Analitic.kordy(w, wy), 2);
    }

    /** Format A4 from the list, then A3 and Orientation: the sheet and the current page follow. */
    @Test
    public void formatAndOrientation() throws Exception {
        Braromex main = assembly();
        tool(main, R.id.IDM_Format);
        assertTrue(showing(main, MFormCust.class));
        listRow(main, MFormCust.class, format("A4 "));
        assertFalse(showing(main, MFormCust.class));
        assertEquals(210, Assembly.wprAss.cxyG[0], 0.5);
        assertEquals(297, Assembly.wprAss.cxyG[1], 0.5);
        tool(main, R.id.IDM_Format);
        listRow(main, MFormCust.class, format("A3 "));
        tool(main, R.id.IDM_Orient);
        assertEquals(420, Assembly.wprAss.cxyG[0], 0.5);
        assertEquals(297, Assembly.wprAss.cxyG[1], 0.5);
        listpage l = Setelem.getnextelem(qio.ltr, qio.ltr.head.apag, (listpage) null, qio.btab);
        assertEquals(format("A3 "), l.format());
        assertTrue(l.orient());
        assertEquals(420, l.cxyG(0), 0.5);
    }

    /** A custom format takes whole millimetres and changes the sheet only once both sizes are given. */
    @Test
    public void customFormat() throws Exception {
        Braromex main = assembly();
        float[] before = Assembly.wprAss.cxyG.clone();
        String[] list = qio.ltr.head.ISO ? MFormCust.listISO : MFormCust.listGOST;
        tool(main, R.id.IDM_Format);
        listRow(main, MFormCust.class, list.length - 1);
        assertTrue(showing(main, MFormCust.class)); // the custom row waits for its sizes
        Jobs.enter(main, R.id.IDC_X, "250.7");
        assertEquals(250, qio.ltr.head.fcx);
        Jobs.click(main, R.id.IDOK);
        assertFalse(showing(main, MFormCust.class));
        assertArrayEquals(before, Assembly.wprAss.cxyG, 0); // no height yet: the sheet stays
        tool(main, R.id.IDM_Format);
        listRow(main, MFormCust.class, list.length - 1);
        Jobs.enter(main, R.id.IDC_Y, "180");
        Jobs.click(main, R.id.IDOK);
        assertEquals(250, Assembly.wprAss.cxyG[0], 1e-3);
        assertEquals(180, Assembly.wprAss.cxyG[1], 1e-3);
    }

    /** Auto arrangement lays the views in rows inside the frame: two rows on A4 portrait, one row once it is landscape. */
    @Test
    public void arrangeViewsAutomatically() throws Exception {
        Braromex main = assembly();
        tool(main, R.id.IDM_Format);
        listRow(main, MFormCust.class, format("A4 "));
        tool(main, R.id.IDM_AutoAss);
        wndproec a = Assembly.wprAss.next, b = a.next;
        double gap = 10, left = 20 + gap;
        assertEquals(left, a.grf[0].x + a.xyA[0], 1e-3);
        assertEquals(left, b.grf[0].x + b.xyA[0], 1e-3); // 30 + 61.4 + 10 + 101.4 > 200: a new row
        assertEquals(a.grf[1].y + a.xyA[1] + gap, b.grf[0].y + b.xyA[1], 1e-3);
        tool(main, R.id.IDM_Orient);
        assertTrue(qio.ltr.head.orient);
        assertEquals(a.grf[0].y + a.xyA[1], b.grf[0].y + b.xyA[1], 1e-3);
        assertEquals(a.grf[1].x + a.xyA[0] + gap, b.grf[0].x + b.xyA[0], 1e-3);
    }

    /** Sheets, Add page; the list then holds two pages and choosing the second makes it current. */
    @Test
    public void addAndChoosePage() throws Exception {
        Braromex main = assembly();
        tool(main, R.id.IDM_ListPage);
        assertTrue(showing(main, MListPage.class));
        Jobs.click(main, R.id.IDC_AddPage);
        assertFalse(showing(main, MListPage.class));
        tool(main, R.id.IDM_ListPage);
        assertEquals(2, ((androidx.fragment.app.ListFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.frgmCont)).getListAdapter().getCount());
        listRow(main, MListPage.class, 1);
        assertEquals(2, qio.ltr.head.npag);
        assertFalse(showing(main, MListPage.class));
        for (wndproec wp = Assembly.wprAss.next; wp != null; wp = wp.next) assertEquals(1, wp.npag); // the views stay on page 1
    }

    /** Deleting the first page moves its views (placed by hand or not) to the next page, which becomes current. */
    @Test
    public void deletePages() throws Exception {
        Braromex main = assembly();
        wndproec w = Assembly.wprAss, a = w.next;
        float x = Analitic.kordx(w, (a.grf[0].x + a.grf[1].x) / 2 + a.xyA[0]);
        float y = Analitic.kordy(w, (a.grf[0].y + a.grf[1].y) / 2 + a.xyA[1]);
        Jobs.tap(main, x, y);
        Jobs.tap(main, x + 20, y + 100);
        assertTrue(Setelem.getpro(a.ap).tablpage());
        tool(main, R.id.IDM_ListPage);
        Jobs.click(main, R.id.IDC_AddPage);
        tool(main, R.id.IDM_ListPage);
        Jobs.click(main, R.id.IDC_DelPage); // page 1 is the current one
        assertEquals(2, qio.ltr.head.npag);
        for (wndproec wp = w.next; wp != null; wp = wp.next) assertEquals(2, wp.npag);
        assertFalse(a.nomove);
        assertFalse(Setelem.getpro(a.ap).tablpage());
    }

    /** Delete with one sheet keeps it, and the message says that the only sheet can't be deleted. */
    @Test
    public void theOnlySheetIsNotDeleted() throws Exception {
        Braromex main = assembly();
        tool(main, R.id.IDM_ListPage);
        Jobs.click(main, R.id.IDC_DelPage);
        int pages = 0;
        for (listpage l = null; (l = Setelem.getnextelem(qio.ltr, qio.ltr.head.apag, l, qio.btab)) != null; ) pages++;
        assertEquals(1, pages);
        String said = org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(said, said.contains("only sheet") && said.contains("deleted"));
    }

    /** Title block lists the plugin's block; choosing it and OK store its type in the drawing and the page. */
    @Test
    public void chooseTheTitleBlock() throws Exception {
        Braromex main = assembly(twoViews(withTitleBlockPlugin()), 1);
        tool(main, R.id.IDM_Gen);
        assertTrue(showing(main, DlgTitleBlock.class));
        listRow(main, DlgTitleBlock.class, 1);
        Jobs.click(main, R.id.IDOK);
        assertFalse(showing(main, DlgTitleBlock.class));
        assertEquals(ToAssem.codgen("Test block"), qio.ltr.head.binstyp);
        listpage l = Setelem.getnextelem(qio.ltr, qio.ltr.head.apag, (listpage) null, qio.btab);
        assertEquals(qio.ltr.head.binstyp, l.binstyp());
        Jobs.frame(main); // the sheet reads the block's file to draw it
        assertEquals(111, ToAssem.bfall[ToAssem.indins][0].ef);
        assertEquals(-185, ToAssem.btall[ToAssem.indins][0].x);
    }

    /** A tap on a title-block field opens its editor; the text typed and OK are stored for the page. */
    @Test
    public void fillATitleBlockField() throws Exception {
        Braromex main = assembly(twoViews(withTitleBlockPlugin()), 1);
        tool(main, R.id.IDM_Gen);
        listRow(main, DlgTitleBlock.class, 1);
        Jobs.click(main, R.id.IDOK);
        Jobs.frame(main);
        wndproec w = Assembly.wprAss;
        // field 111 at (10, -20) size 50 x 8 in the table placed at (-185, 55) from the frame's top right corner
        double sx = 10 + 25 - 185 + w.cxyG[0] - kedr.GOST_fild, sy = 20 - 4 - 55 + w.cxyG[1] - kedr.GOST_fild;
        Jobs.tap(main, Analitic.kordx(w, sx), Analitic.kordy(w, sy));
        assertTrue(showing(main, MFildTitleBlock.class));
        Jobs.enter(main, R.id.Fild, "Smith");
        Jobs.click(main, R.id.IDOK);
        assertFalse(showing(main, MFildTitleBlock.class));
        char[] text = new char[1024 * 2 + 8];
        String stored = null;
        for (baseinscr b = null; (b = Setelem.getnextelem(qio.ltr, qio.ltr.head.ains, b, qio.bbin)) != null; )
            if (b.ef() == 111) {
                ToAssem.getstrbins(b, text);
                stored = new String(text, 0, Getparam.strlen(text));
            }
        assertEquals("Smith", stored);
        Jobs.tap(main, Analitic.kordx(w, sx + 60), Analitic.kordy(w, sy)); // beside the field: no editor
        assertFalse(showing(main, MFildTitleBlock.class));
    }

    /**
     * Drawer Print, OK on the set-up, a tap on the sheet opens the output dialog whose OK
     * prints. The print window has the sheet's size in drawing units (at any scale). The PDF is written
     * in the drawings folder, one page of the printer's format (600 pixels an inch) with the sheet drawn on it.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = ShadowPdfDocument.class)
    public void printTheSheet() throws Exception {
        Braromex main = assembly(0.5); // 1:2: the sheet holds twice as much drawing
        tool(main, R.id.IDM_Format);
        listRow(main, MFormCust.class, format("A4 "));
        assertEquals(420, Assembly.wprAss.cxyG[0], 0.5);
        Jobs.frame(main);
        android.view.MenuItem print = ((com.google.android.material.navigation.NavigationView)
                main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.IDM_Print);
        assertTrue(print.isEnabled());
        main.onNavigationItemSelected(print);
        ShadowLooper.idleMainLooper();
        assertEquals(9, Braromex.netap);
        assertTrue(showing(main, PrintDlg.class));
        Jobs.click(main, R.id.IDOK);
        assertNotNull(Printer.lptb);
        assertEquals(Assembly.wprAss.cxyG[0], Printer.wprPrn.cxyG[0], 1e-3);
        assertEquals(Assembly.wprAss.cxyG[1], Printer.wprPrn.cxyG[1], 1e-3);
        Jobs.tap(main, 150, 200);
        assertTrue(showing(main, DlgOutPrint.class));
        String name = new java.io.File(qio.ltr.file).getName(); // drawing1.kdr, sheet 1: drawing1-001.pdf
        java.io.File pdf = new java.io.File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath() + "/drawings",
                name.substring(0, name.lastIndexOf('.')) + "-001.pdf");
        wndproec wp = Printer.wprPrn.next; // the print copy of the first view
        Jobs.click(main, R.id.IDOK);
        assertFalse(showing(main, DlgOutPrint.class));
        assertEquals(6, Braromex.netap);
        String text = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "US-ASCII");
        assertTrue(text.startsWith("%PDF-"));
        assertTrue(text.contains("/Count 1>>"));
        assertTrue(text.contains("/MediaBox[0 0 4960 7015]")); // A4, 210 x 297 mm at 600 pixels an inch
        android.graphics.Bitmap page = ShadowPdfDocument.written.get(0);
        int y = (int) Analitic.kordy(wp, 20); // the view's rectangle (0, 0)-(60, 40): its left side drawn, its inside clear
        assertEquals(android.graphics.Color.BLACK, page.getPixel((int) Analitic.kordx(wp, 0), y));
        assertEquals(0, page.getPixel((int) Analitic.kordx(wp, 20), y));
    }
    /** A long press on a view opens its menu; No gradient turns the gradient off for that view and its window. */
    @Test
    public void gradientOffForAView() throws Exception {
        Braromex main = assembly();
        wndproec w = Assembly.wprAss, b = w.next.next;
        longPress(main, Analitic.kordx(w, (b.grf[0].x + b.grf[1].x) / 2 + b.xyA[0]),
                Analitic.kordy(w, (b.grf[0].y + b.grf[1].y) / 2 + b.xyA[1]));
        Jobs.row(main, R.id.IDM_NoGradient);
        assertTrue(b.nogradient);
        assertFalse(w.next.nogradient);
        assertTrue(Setelem.getwprepro(b.ep).nogradient);
        assertFalse(b.mark);
    }
    /**
     * Applet, Hatching and a tap inside a view's contour store a hatch; entering
     * Assembly then hatches the sheets, and the sheet's copy of that view holds the hatch lines.
     */
    @Test
    public void hatchAContour() throws Exception {
        Braromex main = twoViews();
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Chart);
        Jobs.await(() -> Braromex.netap == 5); // the chart's thread, then its OK goes on to Applet
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Applet);
        Jobs.row(main, R.id.IDM_Shtrich);
        wndproec a = Braromex.wpro;
        Jobs.tap(main, Analitic.kordx(a, 3), Analitic.kordy(a, 3));
        int n = 0;
        for (shtstru sh = null; (sh = Setelem.getnextelem(qio.ltr, Setelem.getpro(a.ap).aapp(), sh, qio.bapp)) != null; )
            if (sh.typ() == 2) n++;
        assertEquals(1, n);
        Jobs.dismissMenu(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Assembly);
        Jobs.await(() -> !Braromex.need_hatching); // the hatching thread
        assertFalse(Braromex.need_hatching);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS); // the progress timer's next tick
        assertFalse(showing(main, WaitHatching.class));
        wndproec hatched = null;
        for (wndproec wp = Assembly.wprAss.next; wp != null; wp = wp.next)
            if (wp.ap == a.ap) hatched = wp;
            else assertNull(wp.sli);
        n = 0;
        for (slistru sl = hatched.sli; sl != null; sl = sl.next) n++;
        assertTrue(n > 5);
    }
    /** A tap takes a view; Assembly's Create aspect and a name write the view's picture at 300 dpi; then a tap takes the other view for the next one. */
    @Test
    public void createAspectPicture() throws Exception {
        Braromex main = assembly();
        wndproec w = Assembly.wprAss, a = w.next;
        Jobs.tap(main, Analitic.kordx(w, (a.grf[0].x + a.grf[1].x) / 2 + a.xyA[0]), Analitic.kordy(w, (a.grf[0].y + a.grf[1].y) / 2 + a.xyA[1]));
        assertTrue(a.mark);
        tool(main, R.id.IDM_CreateAspect);
        assertTrue(showing(main, OpenFile.class));
        Jobs.enter(main, R.id.IDC_Select, "relief");
        Jobs.click(main, R.id.IDOK);
        java.io.File dir = new java.io.File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath() + "/files/pictures");
        android.graphics.Bitmap pic = android.graphics.BitmapFactory.decodeFile(new java.io.File(dir, "relief.webp").getPath());
        prostru p = Setelem.getpro(a.ap);
        assertNotNull(pic);
        assertEquals((p.gab(1).x() - p.gab(0).x()) * 11.811, pic.getWidth(), 1); // 300 pixels an inch
        assertEquals((p.gab(1).y() - p.gab(0).y()) * 11.811, pic.getHeight(), 1);
        assertFalse(a.mark);
        assertFalse(new java.io.File(dir, "relief_lnk.txt").exists()); // a height map only for gradient hatches
        wndproec b = a.next; // the take has ended, a tap takes the other view
        Jobs.tap(main, Analitic.kordx(w, (b.grf[0].x + b.grf[1].x) / 2 + b.xyA[0]), Analitic.kordy(w, (b.grf[0].y + b.grf[1].y) / 2 + b.xyA[1]));
        assertTrue(b.mark);
        tool(main, R.id.IDM_CreateAspect);
        Jobs.enter(main, R.id.IDC_Select, "second");
        Jobs.click(main, R.id.IDOK);
        pic = android.graphics.BitmapFactory.decodeFile(new java.io.File(dir, "second.webp").getPath());
        assertNotNull(pic);
        assertEquals((Setelem.getpro(b.ap).gab(1).x() - Setelem.getpro(b.ap).gab(0).x()) * 11.811, pic.getWidth(), 1);
    }

    /**
     * A small view hatched with a gradient (Applet, Hatching, a tap in its contour,
     * a long press on the hatch's icon, the gradient chosen in its dialog); on the sheet Create
     * aspect writes its picture with the gradient's area in red, where the relief takes its heights.
     */
    @Test
    public void createAspectOfAGradientView() throws Exception {
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        ToolZoom.setmashtab(10); // 10:1: the view's margin is under a pixel of the picture
        wndproec v = Braromex.wpro;
        rectangle(v, 4, 4); // small: the heights are searched pixel by pixel
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Chart);
        Jobs.await(() -> Braromex.netap == 5);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Applet);
        Jobs.row(main, R.id.IDM_Shtrich);
        float x = Analitic.kordx(v, 1), y = Analitic.kordy(v, 3.5);
        Jobs.tap(main, x, y); // the hatch, its icon going with the finger
        Jobs.tap(main, x, y); // and put there
        AnnotationJobsTest.longPress(main, x + 16, y - 16);
        assertTrue(showing(main, MShtrich.class));
        ((android.widget.Spinner) main.findViewById(R.id.IDC_Shtrich)).setSelection(kedr.Shtrich_gradient2);
        ShadowLooper.idleMainLooper();
        Jobs.click(main, R.id.IDOK);
        Jobs.dismissMenu(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Assembly);
        Jobs.await(() -> !Braromex.need_hatching);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        wndproec w = Assembly.wprAss, a = w.next;
        Jobs.tap(main, Analitic.kordx(w, (a.grf[0].x + a.grf[1].x) / 2 + a.xyA[0]), Analitic.kordy(w, (a.grf[0].y + a.grf[1].y) / 2 + a.xyA[1]));
        tool(main, R.id.IDM_CreateAspect);
        Jobs.enter(main, R.id.IDC_Select, "relief");
        Jobs.click(main, R.id.IDOK);
        android.graphics.Bitmap pic = android.graphics.BitmapFactory.decodeFile(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath() + "/files/pictures/relief.webp");
        assertNotNull(pic);
        assertEquals(android.graphics.Color.RED, pic.getPixel(pic.getWidth() / 2, pic.getHeight() / 2));
    }
}
