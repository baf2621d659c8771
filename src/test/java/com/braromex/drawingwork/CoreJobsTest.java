package com.braromex.drawingwork;

import android.os.Environment;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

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
    }

    /** D06 with Parameters and Mirror: one source point, one target point; the copy is the source mirrored about it. */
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
        Jobs.frame(main);
        Jobs.newDrawing(main);
        Jobs.frame(main);
        prostru p = Setelem.getpro(Braromex.wpro.ap);
        double[][] pts = {{0, 0, 60, 0}, {60, 0, 60, 40}, {60, 40, 0, 40}, {0, 40, 0, 0}};
        for (double[] q : pts) {   // a closed rectangle (drawing it is the Draft stage's job)
            linstru lin = new linstru(Getparam.zero(java.nio.ByteBuffer.allocate(54)), 0L);
            lin.len(54); lin.typg(1); lin.typl(1);
            lin.xy(0).x(q[0]); lin.xy(0).y(q[1]); lin.xy(1).x(q[2]); lin.xy(1).y(q[3]);
            Setelem.setelem(qio.ltr, p, lin, qio.bgrf);
        }
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Chart);
        await(() -> Braromex.netap == 5);
        for (android.app.Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof AlertMenu) ((AlertMenu) f).dismiss();
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Assembly);
        assertTrue(Braromex.need_hatching || Braromex.backShtrich != null);
        await(() -> !Braromex.need_hatching);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the progress timer's next tick
        String started = "";
        for (ShadowMediaPlayer c : clips) if (c.getState() == ShadowMediaPlayer.State.STARTED) started += c.getSourceResId() == R.raw.bell ? "bell " : c.getSourceResId() + " ";
        assertEquals("bell ", started);
    }

    /** Lets a background thread work while the main looper's timers tick, for up to a minute. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * A new drawing: a line and an arc drawn in its first view, then a second view with a line;
     * Draft's Fragment tool is open (DlgRegIns) with the second view active.
     */
    private static Braromex fragmentTool() {
        Braromex main = Jobs.start();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        Jobs.frame(main);
        Jobs.newDrawing(main);
        Jobs.frame(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        Jobs.row(main, R.id.IDM_Line);
        option(main, R.id.item_vkcontrol);
        Jobs.tap(main, 60, 150);
        Jobs.tap(main, 250, 300);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        Jobs.row(main, R.id.IDM_DugaC);
        Jobs.tap(main, 60, 400);
        Jobs.tap(main, 120, 400);
        Jobs.tap(main, 90, 350);
        option(main, R.id.item_vkcontrol);
        wndproec a = ToolZoom.getwproactive();
        assertEquals("1 3", elems(a));
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_NewProec);
        Jobs.click(main, R.id.IDOK);
        Jobs.frame(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        Jobs.row(main, R.id.IDM_Line);
        option(main, R.id.item_vkcontrol);
        Jobs.tap(main, 60, 330);
        Jobs.tap(main, 250, 440);
        option(main, R.id.item_vkcontrol);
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

    private static void option(Braromex main, int id) {
        ShadowLooper.idleMainLooper();
        MenuItem it = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
        assertTrue(it.isVisible());
        main.onOptionsItemSelected(it);
        ShadowLooper.idleMainLooper();
    }
}
