package com.braromex.drawingwork;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

/** Jobs of the annotation stage (IDM_Applet) on a solved drawing with two dimensions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotationJobsTest {
    /** Each test closes its drawing as File > Close does: a drawing left open shares the block buffers with the next one. */
    @org.junit.After
    public void close() {
        if (qio.ltr != null) Newpage.closepage();
    }

    @Test
    public void inscriptionTappedOpensItsDialogAndKeepsTheChosenFont() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = applet(main);
        inscription(main);
        assertEquals(R.id.IDM_MoveRnt, graf.checkrnt);
        txistru t = null;
        for (txrstru r = null; (r = Setelem.getnextelem(qio.ltr, pro.aapp(), r, qio.bapp)) != null; )
            if (r.typ() == 3) t = new txistru(r.b, r.m);
        assertNotNull("an inscription record", t);
        assertTrue("font B", t.typf());
        assertFalse("upright", t.ital());
    }

    @Test
    public void remarkTappedIsPlacedAndItsDialogCopiesAndDeletesIt() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = applet(main);
        Jobs.row(main, R.id.IDM_Remark);
        Jobs.tap(main, 40, 150);
        int n = 0;
        for (txrstru r = null; (r = Setelem.getnextelem(qio.ltr, pro.aapp(), r, qio.bapp)) != null; )
            if (r.typ() == 1) n++;
        assertEquals(1, n);
        assertEquals(R.id.IDM_MoveRnt, graf.checkrnt);
        assertTrue("the remark goes with the finger", ToApplet.cursormove);
        Jobs.tap(main, 40, 150);       // and stays where the next tap puts it
        assertFalse(ToApplet.cursormove);
        longPress(main, 40, 150);
        assertTrue(shows(main) instanceof MRemark);
        Jobs.enter(main, R.id.IDC_StrBnom, "A".repeat(150));    // a top text longer than a signed byte counts
        Jobs.click(main, R.id.IDC_Copy);            // a copy goes where the next tap puts it
        Jobs.tap(main, 40, 250);
        Jobs.tap(main, 40, 250);
        assertEquals(2, count(pro, 1));
        longPress(main, 40, 250);
        Jobs.click(main, R.id.IDC_Delet);
        assertEquals(1, count(pro, 1));
    }

    /** A remark's bottom text is drawn the same once Show variables is turned on. */
    @Test
    public void remarkBottomTextStaysWhenVariablesAreShown() throws Exception {
        Braromex main = Jobs.start();
        remark(main);
        Jobs.enter(main, R.id.IDC_StrBot, "BOTTOM");
        Jobs.click(main, R.id.IDOK);
        Bitmap off = Jobs.frame(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Applet);
        Jobs.row(main, R.id.IDM_ShowVar);
        assertTrue(qio.ltr.head.ShowVar);
        assertTrue("BOTTOM's boxes drawn as before", off.sameAs(Jobs.frame(main)));
    }

    /** A remark's top text of 300 characters is refused, and the remark stays for the dialog's OK. */
    @Test
    public void remarkTopTextTooLongIsRefusedAndTheRemarkStays() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = remark(main);
        assertTrue(shows(main) instanceof MRemark);
        Jobs.enter(main, R.id.IDC_StrBnom, "A".repeat(300));
        assertEquals("the remark stays", 1, count(pro, 1));
        Jobs.click(main, R.id.IDOK);
        assertFalse(shows(main) instanceof MRemark);
        assertEquals(1, count(pro, 1));
    }

    /** In Applet, Remark: a remark placed by a tap, dropped by a second one, its dialog opened by a long press. */
    private static prostru remark(Braromex main) throws Exception {
        prostru pro = applet(main);
        Jobs.row(main, R.id.IDM_Remark);
        Jobs.tap(main, 40, 150);
        Jobs.tap(main, 40, 150);
        longPress(main, 40, 150);
        return pro;
    }

    /** A tolerance of 300 characters typed with Enter is refused, and the tolerance frame stays. */
    @Test
    public void toleranceTextTooLongIsRefusedAndTheFrameStays() throws Exception {
        Braromex main = tolerance();
        prostru pro = Setelem.getpro(Setelem.getwpro(Braromex.hWndCli).ap);
        Jobs.enter(main, R.id.IDC_Dopusk, "1".repeat(300));
        assertEquals("the frame stays", 1, count(pro, 6));
    }

    /** An inscription text too long for its record is refused with Enter, and the inscription stays for OK. */
    @Test
    public void inscriptionTextTooLongIsRefusedAndTheInscriptionStays() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = applet(main);
        Jobs.row(main, R.id.IDM_Inscript);
        Jobs.tap(main, 40, 150);
        assertTrue(shows(main) instanceof MInscript);
        StringBuilder t = new StringBuilder();
        for (int i = 1000; t.length() < 4000; i++) t.append(i).append(' ');
        Jobs.enter(main, R.id.IDC_Text, t.toString());
        assertEquals("the inscription stays", 1, count(pro, 3));
        Jobs.click(main, R.id.IDOK);
        assertFalse(shows(main) instanceof MInscript);
    }

    @Test
    public void longPressOnADimensionNumberOpensTheDimensionTextDialog() throws Exception {
        Braromex main = Jobs.start();
        applet(main);
        longPress(main, 150, 428);
        assertTrue(shows(main) instanceof MTextRnt);
        assertEquals(1, MasterAp.TypMasterAp);
    }

    /** After, under and before texts typed with Enter in the number's dialog are each stored once around the 10. */
    @Test
    public void textsTypedAroundADimensionNumberAreEachKeptOnce() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = applet(main);
        longPress(main, 150, 428);
        assertTrue(shows(main) instanceof MTextRnt);
        int[] fields = {R.id.IDC_StrEnom, R.id.IDC_StrBot, R.id.IDC_StrBnom};
        String[] typed = {"ab", "cd", "x".repeat(130)};   // more than a signed byte before the number
        for (int i = 0; i < fields.length; i++)
            Jobs.enter(main, fields[i], typed[i]);
        Jobs.click(main, R.id.IDOK);
        long er = DimensionJobsTest.dims(pro).get(0).er();
        String text = null;
        for (txrstru r = null; (r = Setelem.getnextelem(qio.ltr, pro.aapp(), r, qio.bapp)) != null; )
            if (r.typ() == 0 && r.er() == er) {
                char[] c = new char[780];
                text = new String(c, 0, Pak.dco(c, 780, r.utxt(), r.len() - 58));
            }
        assertEquals("x".repeat(130) + "\u001810\u001aabcd", text);
    }

    @Test
    public void generalRoughnessOpensTheRoughnessDialogForAll() throws Exception {
        Braromex main = Jobs.start();
        applet(main);
        Jobs.row(main, R.id.IDM_SherAll);
        assertTrue(shows(main) instanceof MSheroh);
        assertTrue(MSheroh.sherall);
        assertEquals(6, MasterAp.TypMasterAp);
    }

    @Test
    public void sectionSignTakesANodePerTapAndItsLongPressOpensItsDialog() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = applet(main);
        Jobs.row(main, R.id.IDM_Section);
        Jobs.tap(main, 40, 150);
        Jobs.tap(main, 40, 250);
        int n = 0, nodes = 0;
        for (txrstru r = null; (r = Setelem.getnextelem(qio.ltr, pro.aapp(), r, qio.bapp)) != null; )
            if (r.typ() == 4) { n++; nodes = new secstru(r.b, r.m).node(); }
        assertEquals(1, n);
        assertEquals(2, nodes);
        longPress(main, 40, 150);                  // its dialog opens only by a long press
        assertTrue(shows(main) instanceof MSection);
    }

    @Test
    public void showVariantsWritesTheVariablesIntoTheNumbers() throws Exception {
        Braromex main = Jobs.start();
        DimensionJobsTest.dimensioned(main);
        longPress(main, 100, 150);
        Jobs.row(main, R.id.IDM_SetVar);
        DimensionJobsTest.chart(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Applet);
        Bitmap off = Jobs.frame(main);
        int before = runs(off, 60, 255, 400, 452, true);
        int number = runs(off, 102, 155, 405, 446, true);   // the 10 alone
        Jobs.row(main, R.id.IDM_ShowVar);
        assertTrue(qio.ltr.head.ShowVar);
        Bitmap on = Jobs.frame(main);
        assertTrue("more boxes in the X number", runs(on, 60, 255, 400, 452, true) > before);
        assertEquals("the 10 stays before its variable", number, runs(on, 102, 155, 405, 446, true));
    }

    /** Dimension numbers and an inscription show as rows of boxes in the A and B fonts of ISO and of GOST. */
    @Test
    public void numbersAndInscriptionShowAsRowsOfBoxesInEveryFont() throws Exception {
        Braromex main = Jobs.start();
        applet(main);
        inscription(main);                          // font B
        longPress(main, 150, 428);                  // the X dimension's number: font B
        Jobs.click(main, R.id.IDC_Fonts);
        Jobs.click(main, R.id.IDC_FontBn);
        Jobs.click(main, R.id.IDOK);
        Jobs.click(main, R.id.IDOK);
        for (int standard = 0; standard < 2; standard++) {
            if (standard == 1) Gost.setGOST();      // a GOST drawing (the New page dialog offers GOST only in Russian)
            Bitmap b = Jobs.frame(main);
            assertEquals("10 in font B: two boxes", 4, runs(b, 102, 198, 355, 452, true));
            assertEquals("10 in font A, upright text turned: two boxes", 4, runs(b, 245, 300, 255, 345, false));
            assertEquals("Text in font B: four boxes", 8, runs(b, 25, 160, 100, 165, true));
        }
    }

    /** An inscription that names a saved model string variable in braces shows the variable's text. */
    @Test
    public void inscriptionNamingAModelStringVariableShowsItsText() throws Exception {
        Braromex main = Jobs.start();
        DimensionJobsTest.dimensioned(main);
        longPress(main, 100, 150);
        Jobs.row(main, R.id.IDM_SetVar);
        DimensionJobsTest.option(main);
        Jobs.row(main, R.id.IDM_Model);
        DimensionJobsTest.runModelLine(main, "save S$\nS$ = \"ABCD\"");
        Jobs.click(main, R.id.IDOK);
        DimensionJobsTest.chart(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Applet);
        Jobs.row(main, R.id.IDM_Inscript);
        Jobs.tap(main, 40, 150);
        assertTrue(shows(main) instanceof MInscript);
        Jobs.enter(main, R.id.IDC_Text, "{S$}");
        Jobs.click(main, R.id.IDC_Fonts);
        Jobs.click(main, R.id.IDC_FontBn);
        Jobs.click(main, R.id.IDOK);
        Jobs.click(main, R.id.IDOK);
        assertEquals("ABCD in font B: four boxes", 8, runs(Jobs.frame(main), 25, 160, 100, 165, true));
    }

    @Test
    public void arrowTappedTakesTheTypeChosenInTheListAndTheChoiceIsWithdrawn() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = applet(main);
        Jobs.row(main, R.id.IDM_ChantypA);
        Jobs.tap(main, 80, 455);       // the X dimension's first arrow
        Jobs.frame(main);
        assertTrue(Draftrnt.yesmark);
        DimensionJobsTest.option(main);             // titled IDM_ChanOK
        assertTrue(shows(main) instanceof TipList);
        android.widget.ListView list = main.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(6), 6, list.getItemIdAtPosition(6));
        ShadowLooper.idleMainLooper();
        Jobs.click(main, R.id.IDOK);
        rntstru x = DimensionJobsTest.dims(pro).get(0);
        assertEquals(ToApplet.itypA_ISO[6], x.typa1());
        assertEquals(1, x.typa2());
        assertFalse(Draftrnt.yesmark);
        Jobs.tap(main, 220, 455);      // its second arrow: the list shows that arrow's own type, not the last choice
        Jobs.frame(main);
        DimensionJobsTest.option(main);
        android.widget.TextView shown = main.findViewById(R.id.IDC_Select);
        assertEquals(main.getString(ToApplet.itxtA_ISO[1]), shown.getText().toString());
        Jobs.click(main, R.id.IDOK);                // the list closes for the next test
    }

    /** The filled point chosen for the Y dimension's second (upper) end is drawn at that end. */
    @Test
    public void pointChosenForASecondEndIsDrawnAtThatEnd() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = applet(main);
        Jobs.row(main, R.id.IDM_ChantypA);
        Jobs.tap(main, 307, 235);      // the Y dimension's second arrow, beyond its end at (307,250)
        Jobs.frame(main);
        DimensionJobsTest.option(main);
        android.widget.ListView list = main.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(13), 13, list.getItemIdAtPosition(13));
        ShadowLooper.idleMainLooper();
        Jobs.click(main, R.id.IDOK);
        assertEquals(ToApplet.iviewA_ISO[13], DimensionJobsTest.dims(pro).get(1).view2());
        Bitmap b = Jobs.frame(main);
        assertEquals("the point's disc left of the line, just below the end", 1, runs(b, 296, 296, 253, 262, false));
    }

    @Test
    public void numberDraggedAlongItsLineIsPutBackByRework() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = applet(main);
        Jobs.row(main, R.id.IDM_MoveRnt);
        float x0 = numberX(pro);
        Jobs.tap(main, 150, 428);      // the X dimension's number goes with the finger
        assertTrue(ToApplet.cursormove);
        Jobs.tap(main, 125, 445);      // and stays 25 pixels (2.5) to the left
        assertFalse(ToApplet.cursormove);
        assertEquals(x0 - 2.5, numberX(pro), 1e-3);
        DimensionJobsTest.option(main);
        Jobs.row(main, R.id.IDM_Rework);
        assertEquals(x0, numberX(pro), 1e-3);
    }

    @Test
    public void roughnessTappedOnAnExtensionLineIsPlacedAndOpensItsDialog() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = applet(main);
        Jobs.row(main, R.id.IDM_Sheroh);
        Jobs.tap(main, 100, 400);      // the X dimension's first extension line
        assertTrue(shows(main) instanceof MSheroh);
        assertEquals(1, count(pro, 5));
    }

    @Test
    public void toleranceTappedOnALineIsPlacedAndOpensItsDialog() throws Exception {
        tolerance();
        assertEquals(1, count(Setelem.getpro(Setelem.getwpro(Braromex.hWndCli).ap), 6));
    }

    /** A line dimensioned in X and Y and charted; in Applet, Tolerance tapped on its middle, where Chart put it, opens the dialog. */
    private static Braromex tolerance() throws Exception {
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_BasePunkt);
        Jobs.row(main, R.id.IDM_Place);
        Jobs.tap(main, 100, 150);
        Jobs.tap(main, 200, 250);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        Jobs.row(main, R.id.IDM_Line);
        Jobs.tap(main, 100, 150);
        Jobs.tap(main, 200, 250);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_RNet);
        Jobs.row(main, R.id.IDM_NewRnt);
        DimensionJobsTest.dimension(main, R.id.IDC_X, 100, 150, 200, 250);
        DimensionJobsTest.option(main);
        Jobs.row(main, R.id.IDM_NewRnt);
        DimensionJobsTest.dimension(main, R.id.IDC_Y, 100, 150, 200, 250);
        DimensionJobsTest.chart(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Applet);
        Jobs.row(main, R.id.IDM_Dopusk);
        Jobs.tap(main, 150, 300);
        assertTrue(shows(main) instanceof MDopusk);
        return main;
    }

    /** How many annotation records of this type the view holds. */
    static int count(prostru pro, int typ) {
        int n = 0;
        for (txrstru r = null; (r = Setelem.getnextelem(qio.ltr, pro.aapp(), r, qio.bapp)) != null; )
            if (r.typ() == typ) n++;
        return n;
    }

    /** Where the first dimension's number (its text record) stands along X. */
    static float numberX(prostru pro) {
        return Setelem.getnextelem(qio.ltr, pro.aapp(), (txrstru) null, qio.bapp).xy().x();
    }

    /** The Inscription tool, a tap at (40,150), font B upright in the font dialog, then OK. */
    static void inscription(Braromex main) {
        Jobs.row(main, R.id.IDM_Inscript);
        Jobs.tap(main, 40, 150);
        assertTrue(shows(main) instanceof MInscript);
        Jobs.click(main, R.id.IDC_Fonts);
        Jobs.click(main, R.id.IDC_FontBn);
        Jobs.click(main, R.id.IDOK);
        Jobs.click(main, R.id.IDOK);
        Jobs.frame(main);
    }

    /** The fragment that shows in the main container. */
    static androidx.fragment.app.Fragment shows(Braromex main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frgmCont);
    }

    /** Most dark runs met along one row (or column) of the rectangle. */
    static int runs(Bitmap b, int x0, int x1, int y0, int y1, boolean rows) {
        int best = 0;
        for (int i = rows ? y0 : x0; i <= (rows ? y1 : x1); i++) {
            int n = 0;
            boolean dark = false;
            for (int j = rows ? x0 : y0; j <= (rows ? x1 : y1); j++) {
                int c = rows ? b.getPixel(j, i) : b.getPixel(i, j);
                boolean d = (c & 0xff) < 128 && ((c >> 8) & 0xff) < 128 && ((c >> 16) & 0xff) < 128;
                if (d && !dark) n++;
                dark = d;
            }
            best = Math.max(best, n);
        }
        return best;
    }

    /** A finger held on the drawing view until the long press shows, then the frames after it. */
    static void longPress(Braromex main, float x, float y) {
        android.view.View dv = main.findViewById(R.id.drawview);
        long t = android.os.SystemClock.uptimeMillis();
        dv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        long u = android.os.SystemClock.uptimeMillis();
        dv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, u, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        Jobs.frame(main);
        Jobs.frame(main);
    }

    /** The dimensioned drawing, solved by Chart, with the Applet tool menu open. */
    static prostru applet(Braromex main) throws Exception {
        prostru pro = DimensionJobsTest.dimensioned(main);
        DimensionJobsTest.chart(main);
        assertEquals(5, Braromex.netap);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Applet);
        return pro;
    }
}
