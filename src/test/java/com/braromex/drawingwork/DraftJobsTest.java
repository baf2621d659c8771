package com.braromex.drawingwork;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** Stage 3 (Draft) jobs: drawing 2D elements and editing them, by taps on the drawing view. */
@RunWith(RobolectricTestRunner.class)
public class DraftJobsTest {
    /** Each test closes its drawing as File > Close does: a drawing left open shares the block buffers with the next one. */
    @After
    public void close() {
        if (qio.ltr != null) Newpage.closepage();
    }

    @Test
    public void lineByTwoCtrlTaps() {
        Braromex main = draft();
        Jobs.row(main, R.id.IDM_Line);
        assertEquals(1, ToolGraf.gelem);
        Jobs.tap(main, 60, 150);               // no base point there: ignored
        assertEquals("", elems());
        Jobs.option(main, R.id.item_vkcontrol);
        Jobs.tap(main, 60, 150);
        Jobs.option(main, R.id.item_vkcontrol);
        Jobs.tap(main, 60, 150);               // the first point again: still waiting for the second
        assertEquals("", elems());
        Jobs.option(main, R.id.item_vkcontrol);
        Jobs.tap(main, 250, 300);
        assertEquals("1", elems());
    }

    @Test
    public void circleAndArcs() {
        Braromex main = draft();
        Jobs.row(main, R.id.IDM_Circ);
        Jobs.option(main, R.id.item_vkcontrol);
        taps(main, 150, 250, 200, 250);
        tool(main, R.id.IDM_DugaC);
        taps(main, 60, 400, 120, 400, 90, 350);
        tool(main, R.id.IDM_DugaT);
        taps(main, 200, 400, 300, 400, 250, 350);
        assertEquals("2 3 4", elems());
    }

    @Test
    public void ellipseAndEllipticArcWithTheirOutlines() {
        Braromex main = draft();
        Jobs.row(main, R.id.IDM_Ellips);
        Jobs.option(main, R.id.item_vkcontrol);
        taps(main, 150, 300, 200, 250, 150, 200);
        assertEquals("10 5", elems());
        tool(main, R.id.IDM_DugEll);
        taps(main, 60, 400, 160, 400, 110, 370, 60, 350, 160, 350);
        assertEquals("10 5 9 5", elems());
    }

    @Test
    public void splineWithItsOutline() {
        Braromex main = draft();
        Jobs.row(main, R.id.IDM_Spline);
        Jobs.option(main, R.id.item_vkcontrol);
        taps(main, 50, 300, 100, 200, 100, 200, 200, 200);   // a repeated point is not taken
        assertEquals("", elems());
        Jobs.tap(main, 280, 300);
        assertEquals("12 5", elems());
    }

    @Test
    public void polygonStoredByPoligOk() {
        Braromex main = draft();
        Jobs.row(main, R.id.IDM_Polig);
        Jobs.option(main, R.id.item_vkcontrol);
        taps(main, 50, 300, 100, 200, 100, 200, 200, 200, 280, 300);
        assertEquals("", elems());
        assertEquals(main.getString(R.string.PoligOk), item(main, R.id.item_option).getTitle().toString());
        Jobs.option(main, R.id.item_option);
        assertEquals("5", elems());
        polstru pol = Setelem.getnextelem(qio.ltr, pro().agrf(), (polstru) null, qio.bgrf);
        assertEquals(4, pol.np());        // the repeated point was dropped
    }

    @Test
    public void fragmentToolOpensInsertionRegime() {
        Braromex main = withLine();
        tool(main, R.id.IDM_Frag);
        assertEquals(7, ToolGraf.gelem);
        assertTrue(shown(main) instanceof DlgRegIns);
    }

    @Test
    public void symbolListOpensWithShowAndDeleteOffWhenEmpty() {
        Braromex main = withLine();
        tool(main, R.id.IDM_ConDen);
        assertEquals(11, ToolGraf.gelem);
        assertTrue(shown(main) instanceof DlgConDen);
        assertFalse(main.findViewById(R.id.IDC_Show).isEnabled());
        assertFalse(main.findViewById(R.id.IDC_Delet).isEnabled());
        Jobs.click(main, R.id.IDCANCEL);
        assertNull(DlgConDen.hDlg);
    }

    @Test
    public void markLineByTap() {
        Braromex main = withLine();
        tool(main, R.id.IDM_MarkLine);
        Jobs.tap(main, 250, 150);              // away from the line
        assertEquals("-", marks());
        Jobs.tap(main, 155, 225);
        assertEquals("m", marks());
    }

    /** A symbol drawn as a filled ring round a point beside its anchor: a tap on the ring's middle marks it. */
    @Test
    public void tapInsideAFilledRingMarksTheSymbol() throws Exception {
        java.io.File files = qio.getSD(qio.dsecur(qio.dirDrawingWork));
        new java.io.File(files, "files/plugins").mkdirs();
        java.nio.file.Files.write(new java.io.File(files, "files/plugins/p1.xml").toPath(),
                ("<conditional><head name_en=\"ring\" iden=\"0\" npunkt=\"1\"/><point>X1=0,Y1=0</point>"
                        + "<ring>X1,Y1,X1+3,Y1,0.5,4,1</ring></conditional>").getBytes());
        Draftrnt.Conden = null;                    // the library is read again, as at a start
        Braromex main = draft();
        Jobs.row(main, R.id.IDM_ConDen);
        ((ListView) main.findViewById(R.id.IDC_List)).performItemClick(null, 0, 0);
        Jobs.click(main, R.id.IDOK);
        Jobs.option(main, R.id.item_vkcontrol);
        Jobs.tap(main, 150, 400);                  // the anchor; the ring of radius 3 is centred 3 to its right
        Jobs.option(main, R.id.item_vkcontrol);
        assertEquals("11", elems());
        constru con = constru.constru_(lin0());
        wndproec w = Setelem.getwprepro(Outproec.curpro);
        tool(main, R.id.IDM_MarkLine);
        Jobs.tap(main, Analitic.kordx(w, con.t(0).xy().x() + 3), Analitic.kordy(w, con.t(0).xy().y()));
        assertTrue(constru.constru_(lin0()).mark());
    }

    @Test
    public void replaceTypeOfMarkedLine() {
        Braromex main = withLine();
        tool(main, R.id.IDM_MarkLine);
        Jobs.tap(main, 155, 225);
        tool(main, R.id.IDM_ReplType);
        ((TipList) shown(main)).getListView().performItemClick(null, 3, 3);
        Jobs.click(main, R.id.IDOK);
        assertEquals("-", marks());
        assertEquals(ToolGraf.lstypL[3], lin0().typl());
    }

    @Test
    public void brokenLineBecomesPolyline() {
        Braromex main = draft();
        Jobs.row(main, R.id.IDM_Break);
        Jobs.option(main, R.id.item_vkcontrol);
        taps(main, 50, 300, 150, 150, 280, 300);
        assertEquals("6 5", elems());
    }

    @Test
    public void deleteOnlyMarkedElement() {
        Braromex main = withLine();
        tool(main, R.id.IDM_Circ);
        Jobs.option(main, R.id.item_vkcontrol);
        taps(main, 150, 400, 200, 400);
        Jobs.option(main, R.id.item_vkcontrol);
        tool(main, R.id.IDM_MarkLine);
        Jobs.tap(main, 155, 225);
        assertEquals("m-", marks());
        tool(main, R.id.IDM_DeletGraf);
        assertEquals("2", elems());
    }

    @Test
    public void contourBuiltAndDeleted() {
        Braromex main = withMarkedCircle();
        tool(main, R.id.IDM_Exterior);
        assertEquals(1, kons());
        tool(main, R.id.IDM_MarkLine);      // a tool change refreshes the menu's enabled rows
        tool(main, R.id.IDM_DeletAllKont);
        assertEquals(0, kons());
        assertEquals("2", elems());
    }

    @Test
    public void contourInfoShown() {
        Braromex main = withMarkedCircle();
        tool(main, R.id.IDM_Exterior);
        tool(main, R.id.IDM_MarkLine);
        Jobs.tap(main, 200, 300);
        tool(main, R.id.IDM_ImgConDen);
        assertTrue(shown(main) instanceof DlgKontInfo);
        assertTrue(((TextView) main.findViewById(R.id.IDC_KontInfo)).getText().toString()
                .startsWith(main.getString(R.string.MSTR378)));
    }

    @Test
    public void replaceLevelOfMarkedLine() {
        Braromex main = withMarkedCircle();
        tool(main, R.id.IDM_Exterior);
        tool(main, R.id.IDM_Line);
        Jobs.option(main, R.id.item_vkcontrol);
        taps(main, 60, 150, 60, 400);
        Jobs.option(main, R.id.item_vkcontrol);
        tool(main, R.id.IDM_MarkLine);
        Jobs.tap(main, 60, 300);
        assertEquals("-m", marks());
        longPress(main, 60, 300);
        Jobs.row(main, R.id.IDM_RepLevel);
        assertTrue(shown(main) instanceof DlgRepLevel);
        assertFalse(main.findViewById(R.id.IDOK).isEnabled());   // no level typed yet
        EditText level = main.findViewById(R.id.IDC_Level);
        level.setText("1");
        level.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(main.findViewById(R.id.IDOK).isEnabled());
        Jobs.click(main, R.id.IDOK);
        assertEquals("--", marks());
        assertEquals("2 1", levels());
        assertEquals(2, pro().level());
    }

    @Test
    public void addBasePointSplitsTheLine() {
        Braromex main = withLine();
        assertEquals(2, mbps());
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_BasePunkt);
        Jobs.row(main, R.id.IDM_AddMbp);
        Jobs.tap(main, 155, 225);
        assertEquals(3, mbps());
        assertEquals("1 1", elems());
    }

    /** A symbol traced from a picture with one anchor point is stored, then picked in the list, placed by a tap and drawn at every zoom. */
    @Test
    public void symbolMadeFromAPictureIsPlacedByATap() throws Exception {
        Braromex main = symbolFromPicture();
        assertTrue(shown(main) instanceof DlgSetConDen);
        Jobs.click(main, R.id.IDC_Param);
        Jobs.click(main, R.id.IDC_Fasten);
        EditText name = main.findViewById(R.id.IDC_Name);
        name.setText("sym");
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("sym", name.getText().toString());
        Jobs.click(main, R.id.IDOK);
        assertFalse("no anchor point yet", main.findViewById(R.id.IDOK).isEnabled());
        android.view.ViewGroup image = main.findViewById(R.id.IDC_Image);
        View v = image.getChildAt(image.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 30, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 30, 30, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        Jobs.click(main, R.id.IDOK);
        assertTrue(shown(main) instanceof DlgConDen);
        ListView list = main.findViewById(R.id.IDC_List);
        assertEquals("the library's symbol and the new one", 2, list.getCount());
        list.performItemClick(null, 1, 1);
        Jobs.click(main, R.id.IDOK);
        Jobs.option(main, R.id.item_vkcontrol);
        Jobs.tap(main, 150, 400);                  // a new point, the symbol's one anchor
        assertEquals("11", elems());
        int end = Braromex.stepbug;                // the step a whole frame ends on
        for (int i = 0; i < 20; i++) {             // zoomed out until the symbol is under a pixel
            Jobs.option(main, R.id.item_zoom);
            Jobs.click(main, R.id.IDC_LupaMinus);
            Jobs.frame(main);
            assertEquals("the frame is drawn to its end", end, Braromex.stepbug);
        }
    }

    /** In the symbol dialog: Parameters, the anchor count's button, the name with Enter and OK; then a tap on the picture at each point, each followed by a frame. */
    private static void anchorSymbol(Braromex main, int fasten, String symbol, int[][] taps) {
        Jobs.click(main, R.id.IDC_Param);
        Jobs.click(main, fasten);
        EditText name = main.findViewById(R.id.IDC_Name);
        name.setText(symbol);
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Jobs.click(main, R.id.IDOK);
        android.view.ViewGroup image = main.findViewById(R.id.IDC_Image);
        View v = image.getChildAt(image.getChildCount() - 1);
        for (int[] p : taps) {
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            Jobs.frame(main);
        }
    }

    /** A symbol with two anchor points: after the second tap the point fields still show that second point. */
    @Test
    public void lastAnchorPlacedStaysTheShownPoint() throws Exception {
        Braromex main = symbolFromPicture();
        anchorSymbol(main, R.id.IDC_Fasten2, "two", new int[][]{{10, 10}, {40, 30}});
        assertEquals(2, Braromex.scd.ip);
        assertEquals(String.valueOf(Braromex.scd.pxy[1].x), ((EditText) main.findViewById(R.id.IDC_X)).getText().toString());
        assertEquals(String.valueOf(Braromex.scd.pxy[1].y), ((EditText) main.findViewById(R.id.IDC_Y)).getText().toString());
        Jobs.click(main, R.id.IDCANCEL);
        assertTrue(shown(main) instanceof DlgConDen);
        Jobs.click(main, R.id.IDCANCEL);
        assertNull(DlgConDen.hDlg);
    }

    /**
     * The symbol library that the start downloads (one symbol's head) and a gray picture; Draft,
     * Symbols, Add, the picture picked, OK: the new symbol's dialog shows.
     */
    private static Braromex symbolFromPicture() throws Exception {
        java.io.File files = qio.getSD(qio.dsecur(qio.dirDrawingWork));
        new java.io.File(files, "files/plugins").mkdirs();
        java.nio.file.Files.write(new java.io.File(files, "files/plugins/p1.xml").toPath(),
                "<conditional><head name_en=\"p\" iden=\"1\" npunkt=\"1\"/></conditional>".getBytes());
        ViewJobsTest.picture(ViewJobsTest.gray());
        Braromex main = draft();
        Jobs.row(main, R.id.IDM_ConDen);
        Jobs.click(main, R.id.IDC_AddConDen);
        ((ListView) main.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        Jobs.click(main, R.id.IDOK);
        return main;
    }

    /** On a phone, Info's Properties button opens the insert dialog; OK there scales the view about the point. */
    @Test
    public void parInsertScalesTheViewAboutThePoint() {
        Braromex main = withLine();
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_BasePunkt);
        Jobs.row(main, R.id.IDM_Place);
        Jobs.tap(main, 60, 150);
        longPress(main, 60, 150);
        Jobs.row(main, R.id.IDM_Info);
        assertTrue(shown(main) instanceof DlgInfoMbp);
        String before = coords();
        Jobs.click(main, R.id.IDT_ParInsert);
        assertTrue(shown(main) instanceof DlgInfoMbpAffPro);
        Jobs.click(main, R.id.IDC_ParInsert);
        ((EditText) main.findViewById(R.id.IDC_ZoomX)).setText("2");
        ((EditText) main.findViewById(R.id.IDC_ZoomY)).setText("2");
        Jobs.click(main, R.id.IDC_OK);
        assertNotEquals(before, coords());
        assertTrue(shown(main) instanceof DlgInfoMbp);        // back to the point's info
        Jobs.click(main, R.id.IDCANCEL);
        assertFalse(DlgInfoMbp.run);
    }

    private static String coords() {
        StringBuilder s = new StringBuilder();
        for (mbpstru m = null; (m = Setelem.getnextelem(qio.ltr, pro().ambp(), m, qio.bmbp)) != null; )
            s.append(m.xp()).append(',').append(m.yp()).append(' ');
        return s.toString();
    }

    /** The CD-Bezier helper: a symbol with four anchors placed by four taps is handed to the Bezier thread, which numbers its decor. */
    @Test
    public void fourAnchorSymbolGoesToTheBezierThread() throws Exception {
        Braromex main = symbolFromPicture();
        // made, then opened again by Show: cdnstru.nf keeps two bits, so only the edit sets the cached entry's four anchors
        for (int pass = 0; pass < 2; pass++) {
            anchorSymbol(main, R.id.IDC_Fasten4, "bz", new int[][]{{10, 10}, {22, 16}, {34, 22}, {46, 28}});
            Jobs.click(main, R.id.IDOK);
            ListView list = main.findViewById(R.id.IDC_List);
            list.performItemClick(null, 1, 1);
            if (pass == 0) Jobs.click(main, R.id.IDC_Show);
        }
        Jobs.click(main, R.id.IDOK);
        Jobs.option(main, R.id.item_vkcontrol);
        taps(main, 60, 300, 120, 250, 180, 250, 240, 300);
        assertEquals("11", elems());
        for (int i = 0; i < 50 && Braromex.backTask != null; i++) Thread.sleep(100);
        assertNull(Braromex.backTask);
        assertEquals(55001L, constru.constru_(Setelem.elem(qio.ltr, Setelem.getnextelem(qio.ltr, pro().agrf(), 0L, qio.bgrf), qio.bgrf)).ed());
    }

    /** On an STL view, Info on a point opens the STL layout, whose Append goes on to the point's own info. */
    @Test
    public void appendOnStlInfoGoesToThePointInfo() throws Exception {
        Braromex main = draft();
        FileJobsTest.stl("cube.stl");
        Jobs.dismissMenu(main);
        FileJobsTest.importFile(main, "cube.stl");
        Jobs.click(main, R.id.IDOK);
        Jobs.click(main, R.id.IDOK);
        wndproec w = Setelem.getwprepro(Outproec.curpro);
        mbpstru m = Setelem.getnextelem(qio.ltr, pro().ambp(), (mbpstru) null, qio.bmbp);
        float x = (float) ((m.xp() - w.xyW[0] + w.xyA[0]) * w.zmx + w.hwnd.xv), y = (float) ((m.yp() - w.xyW[1] + w.xyA[1]) * w.zmy + w.hwnd.yv);
        assertTrue(pro().sketstl());
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_BasePunkt);
        Jobs.row(main, R.id.IDM_Place);
        longPress(main, x, y);
        Jobs.row(main, R.id.IDM_Info);
        assertTrue(shown(main) instanceof DlgInfoMbp);
        Jobs.click(main, R.id.IDC_Append);
        assertTrue(shown(main) instanceof DlgInfoMbp);
        assertNull(main.findViewById(R.id.IDC_Append));
        assertNotNull(main.findViewById(R.id.IDT_ParInsert));   // the point's own (phone) layout
        Jobs.click(main, R.id.IDCANCEL);
        assertFalse(DlgInfoMbp.run);
    }

    private static int mbps() {
        int n = 0;
        for (mbpstru m = null; (m = Setelem.getnextelem(qio.ltr, pro().ambp(), m, qio.bmbp)) != null; ) n++;
        return n;
    }

    /** The elements' levels, in record order. */
    private static String levels() {
        StringBuilder s = new StringBuilder();
        for (linstru lin = null; (lin = Setelem.getnextelem(qio.ltr, pro().agrf(), lin, qio.bgrf)) != null; )
            s.append(lin.level()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void markedLineMovedToLayer() {
        Braromex main = withLine();
        tool(main, R.id.IDM_MarkLine);
        Jobs.tap(main, 155, 225);
        tool(main, R.id.IDM_Layers);
        Jobs.click(main, R.id.IDC_Layer3);
        Jobs.click(main, R.id.IDOK);
        assertEquals(2, lin0().layer());
        assertEquals("-", marks());
        assertTrue(params().contains(37));
    }

    @Test
    public void bandAlongMarkedLine() {
        Braromex main = withLine();
        tool(main, R.id.IDM_MarkLine);
        Jobs.tap(main, 155, 225);
        tool(main, R.id.IDM_Brus);
        assertTrue(shown(main) instanceof MBrus);
        Jobs.click(main, R.id.IDOK);
        assertTrue(lin0().brus());
    }

    @Test
    public void pleatOfMarkedCircle() {
        Braromex main = withMarkedCircle();
        longPress(main, 200, 300);
        Jobs.row(main, R.id.IDM_Pleat);
        assertTrue(shown(main) instanceof MPleat);
        assertEquals(1, kons());
        assertEquals(6, Setelem.getnextelem(qio.ltr, pro().akon(), (konstru) null, qio.bkon).typk());
    }

    @Test
    public void equivalentDialogContinueAndCancel() {
        Braromex main = withCircle();
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Nuance);
        Jobs.click(main, R.id.IDC_Append);
        ((ListView) main.findViewById(R.id.IDC_List)).performItemClick(null, 5, 5);
        Jobs.click(main, R.id.IDOK);
        assertTrue(qio.ltr.head.assrntg);
        longPress(main, 100, 150);
        Jobs.row(main, R.id.IDM_Equivalent);
        assertTrue(shown(main) instanceof MEquivalent);
        assertNotNull(ToolGraf.MarkEquivalent);
        Jobs.click(main, R.id.IDC_Continue);
        assertNotNull(ToolGraf.MarkEquivalent);
        assertNotEquals(0, ToolBsPu.pointer);
        Jobs.option(main, R.id.item_option);     // the toolbar button titled Equivalent reopens it
        assertTrue(shown(main) instanceof MEquivalent);
        Jobs.click(main, R.id.IDCANCEL);
        assertNull(ToolGraf.MarkEquivalent);
        assertEquals(0, ToolGraf.gelem);
    }

    /** A route of three lines in a view marked no chart: Change length to 80, tapped at its end, keeps the lines on their joints. */
    @Test
    public void routeChangedInLengthStaysJoined() {
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Proec);
        Jobs.click(main, R.id.IDC_NoChart);
        Jobs.click(main, R.id.IDOK);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_BasePunkt);
        Jobs.row(main, R.id.IDM_Place);
        taps(main, 60, 150, 150, 300, 250, 200, 300, 400);
        tool(main, R.id.IDM_Line);
        taps(main, 60, 150, 150, 300, 150, 300, 250, 200, 250, 200, 300, 400);
        tool(main, R.id.IDM_MarkLine);
        taps(main, 105, 225, 200, 250, 275, 300);
        tool(main, R.id.IDM_Route);
        tool(main, R.id.IDM_MarkLine);
        Jobs.tap(main, 200, 250);
        longPress(main, 200, 250);
        Jobs.row(main, R.id.IDM_ChangeLen);
        EditText len = main.findViewById(R.id.IDC_NewLen);
        len.setText("80");
        len.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Jobs.click(main, R.id.IDOK);
        Jobs.tap(main, 300, 400);              // the route's end
        DimensionJobsTest.yes();
        prostru pro = pro();
        double sum = 0;
        for (linstru lin = null; (lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf)) != null; ) {
            for (int k = 0; k < 2; k++) {
                mbpstru m = Setelem.getelemmbp(qio.ltr, pro.ambp(), lin.pi(k), 0L, qio.bmbp);
                assertEquals("line " + lin.ed() + " on its point " + k, 0, Math.hypot(lin.xy(k).x() - m.xp(), lin.xy(k).y() - m.yp()), 1e-9);
            }
            sum += Math.hypot(lin.xy(1).x() - lin.xy(0).x(), lin.xy(1).y() - lin.xy(0).y());
        }
        assertEquals(80, sum, 1e-9);
    }

    /** Make equivalent to its result: A's line with X dimensions 30 and 50, B's with 4 and 14; the pointer picks A's line, then B's, OK: B's dimensions follow A's, and again after A's model and Chart. */
    @Test
    public void equivalentDimensionsFollowTheBaseElement() throws Exception {
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        Jobs.newView(main, 2);
        wndproec b = Braromex.wpro, a = b.next;    // the new top view shows below the front view
        lineWithXDims(main, 110, 3, 5);
        DimensionJobsTest.renominal(main, 0, "30");
        DimensionJobsTest.renominal(main, 1, "50");
        lineWithXDims(main, 320, 4, 14);
        FileJobsTest.draft(main);
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Nuance);
        Jobs.click(main, R.id.IDC_Append);
        ((ListView) main.findViewById(R.id.IDC_List)).performItemClick(null, 5, 5);
        Jobs.click(main, R.id.IDOK);
        float[] pa = mid(a);
        longPress(main, pa[0], pa[1]);
        Jobs.row(main, R.id.IDM_Equivalent);
        Jobs.click(main, R.id.IDC_Continue);
        Jobs.tap(main, pa[0], pa[1]);          // the pointer onto the base line, which a long press picks
        longPress(main, pa[0], pa[1]);
        Jobs.frame(main);
        float[] pb = mid(b);
        Jobs.tap(main, pb[0], pb[1]);          // the pointer into the other view, onto its line
        longPress(main, pb[0], pb[1]);
        Jobs.frame(main);
        Jobs.option(main, R.id.item_option);
        Jobs.click(main, R.id.IDOK);
        assertEquals("[30.0, 50.0]", noms(b));
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_RNet);
        Jobs.dismissMenu(main);
        Jobs.tap(main, 250, 120);              // the front view again
        DimensionJobsTest.option(main);
        Jobs.row(main, R.id.IDM_Model);        // a heading, save X!1, X!2, X!1 = 30, X!2 = 50
        DimensionJobsTest.runModelLine(main, "X!1 = 35");
        Jobs.click(main, R.id.IDOK);
        DimensionJobsTest.chart(main);
        assertEquals("[35.0, 50.0]", noms(b));
    }

    /** The pointer (Draft > Pointer, as Equivalent's Continue gives it) follows the finger over three drags in a row. */
    @Test
    public void pointerFollowsEachDrag() {
        Braromex main = draft();
        Jobs.row(main, R.id.IDM_Pointer);
        wndproec w = Setelem.getwprepro(Outproec.curpro);
        for (int i = 0; i < 3; i++) {
            float x = Analitic.kordx(w, ToolBsPu.xypointer.x), y = Analitic.kordy(w, ToolBsPu.xypointer.y);
            drag(main, x + 5, y + 5, 40, 40);  // from the cross-hair, 40 right and 40 down
            assertTrue("drag " + i, Analitic.kordx(w, ToolBsPu.xypointer.x) - x > 30 && Analitic.kordy(w, ToolBsPu.xypointer.y) - y > 30);
        }
    }

    /** The nominals of a view's dimensions, in record order. */
    private static String noms(wndproec w) {
        List<Double> l = new ArrayList<>();
        for (rntstru r : DimensionJobsTest.dims(Setelem.getpro(w.ap))) l.add(r.nom());
        return l.toString();
    }

    /** Where the middle of the view's first line shows on the screen. */
    private static float[] mid(wndproec w) {
        linstru l = Setelem.getnextelem(qio.ltr, Setelem.getpro(w.ap).agrf(), (linstru) null, qio.bgrf);
        return new float[]{Analitic.kordx(w, (l.xy(0).x() + l.xy(1).x()) / 2), Analitic.kordy(w, (l.xy(0).y() + l.xy(1).y()) / 2)};
    }

    /** In the view at y: a base point at (40, y) marked Base, a line from (40 + 10a, y + 60) to (40 + 10b, y + 60), and X dimensions from the base point to its ends: a and b mm. */
    private static void lineWithXDims(Braromex main, int y, int a, int b) throws Exception {
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_BasePunkt);
        Jobs.row(main, R.id.IDM_Place);
        taps(main, 40, y, 40 + 10 * a, y + 60, 40 + 10 * b, y + 60);
        longPress(main, 40, y);
        Jobs.row(main, R.id.IDM_Info);
        Jobs.click(main, R.id.IDC_Base);
        Jobs.click(main, R.id.IDCANCEL);
        tool(main, R.id.IDM_Line);
        taps(main, 40 + 10 * a, y + 60, 40 + 10 * b, y + 60);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_RNet);
        Jobs.row(main, R.id.IDM_NewRnt);
        DimensionJobsTest.dimension(main, R.id.IDC_X, 40, y, 40 + 10 * a, y + 60);
        DimensionJobsTest.option(main);
        Jobs.row(main, R.id.IDM_NewRnt);
        DimensionJobsTest.dimension(main, R.id.IDC_X, 40, y, 40 + 10 * b, y + 60);
    }

    /** A new drawing with one view, in stage 3 with its tool menu open. */
    private static Braromex draft() {
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        return main;
    }

    /** A drawing in stage 3 with one line from (60,150) to (250,300), drawn with Ctrl taps. */
    private static Braromex withLine() {
        Braromex main = draft();
        Jobs.row(main, R.id.IDM_Line);
        Jobs.option(main, R.id.item_vkcontrol);
        taps(main, 60, 150, 250, 300);
        Jobs.option(main, R.id.item_vkcontrol);
        assertEquals("1", elems());
        return main;
    }

    /** A drawing in stage 3 with a circle through (150,250) round (200,250). */
    private static Braromex withCircle() {
        Braromex main = draft();
        Jobs.row(main, R.id.IDM_Circ);
        Jobs.option(main, R.id.item_vkcontrol);
        taps(main, 150, 250, 200, 250);
        Jobs.option(main, R.id.item_vkcontrol);
        assertEquals("2", elems());
        return main;
    }

    private static Braromex withMarkedCircle() {
        Braromex main = withCircle();
        tool(main, R.id.IDM_MarkLine);
        Jobs.tap(main, 200, 300);
        assertEquals("m", marks());
        return main;
    }

    /** Opens the Draft tool menu from the stage list and picks a tool. */
    private static void tool(Braromex main, int id) {
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        Jobs.row(main, id);
    }

    /** The dialog fragment showing in the container in place of the drawing. */
    private static Fragment shown(Braromex main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frgmCont);
    }

    private static MenuItem item(Braromex main, int id) {
        ShadowLooper.idleMainLooper();
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static prostru pro() {
        return Setelem.getpro(Setelem.getwprepro(Outproec.curpro).ap);
    }

    private static linstru lin0() {
        return Setelem.getnextelem(qio.ltr, pro().agrf(), (linstru) null, qio.bgrf);
    }

    /** The element types (typg) in the current view's drawing, in record order, e.g. "1 2 2". */
    private static String elems() {
        StringBuilder s = new StringBuilder();
        for (linstru lin = null; (lin = Setelem.getnextelem(qio.ltr, pro().agrf(), lin, qio.bgrf)) != null; )
            s.append(s.length() > 0 ? " " : "").append(lin.typg());
        return s.toString();
    }

    /** The elements' marks, m or -, in record order. */
    private static String marks() {
        StringBuilder s = new StringBuilder();
        for (linstru lin = null; (lin = Setelem.getnextelem(qio.ltr, pro().agrf(), lin, qio.bgrf)) != null; )
            s.append(lin.mark() ? 'm' : '-');
        return s.toString();
    }

    /** The types of the view's parameter records. */
    private static List<Integer> params() {
        List<Integer> l = new ArrayList<>();
        for (brustru b = null; (b = Setelem.getnextelem(qio.ltr, pro().apar(), b, qio.bpar)) != null; ) l.add((int) b.typ());
        return l;
    }

    private static int kons() {
        int n = 0;
        for (konstru k = null; (k = Setelem.getnextelem(qio.ltr, pro().akon(), k, qio.bkon)) != null; ) n++;
        return n;
    }

    private static void taps(Braromex main, int... xy) {
        for (int i = 0; i < xy.length; i += 2) Jobs.tap(main, xy[i], xy[i + 1]);
    }

    /** A finger dragged over the drawing view in 8 moves, the events given to the window as the screen gives them; lifted for 100 ms, then a frame. */
    private static void drag(Braromex main, float x, float y, float dx, float dy) {
        View root = main.getWindow().getDecorView();
        int[] at = new int[2];
        main.findViewById(R.id.drawview).getLocationInWindow(at);
        x += at[0];
        y += at[1];
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x + dx * i / 8, y + dy * i / 8, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 144, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Jobs.frame(main);
    }

    /** A finger held on the drawing view until the long-press menu opens. */
    private static void longPress(Braromex main, float x, float y) {
        View dv = main.findViewById(R.id.drawview);
        long t = SystemClock.uptimeMillis();
        dv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        dv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
