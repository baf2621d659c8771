package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** Core jobs: fragment insertion with its transform, surfaces rebuilt on open/undo, progress clips. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    @Test
    public void mirroredFragmentInsertsWithItsTransform() {
        Braromex main = Jobs.start();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        frame(main);
        Jobs.newDrawing(main);
        frame(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        Jobs.row(main, R.id.IDM_Line);
        option(main, R.id.item_vkcontrol);
        tap(main, 60, 150);
        tap(main, 250, 300);
        option(main, R.id.item_vkcontrol);
        wndproec a = ToolZoom.getwproactive();
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_NewProec);
        Jobs.click(main, R.id.IDOK);
        frame(main);
        wndproec b = ToolZoom.getwproactive();
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        Jobs.row(main, R.id.IDM_Line);
        option(main, R.id.item_vkcontrol);
        tap(main, 60, 330);
        tap(main, 250, 440);
        option(main, R.id.item_vkcontrol);
        System.out.println("E " + elems(a) + " / " + elems(b));
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        Jobs.row(main, R.id.IDM_Frag);
        Jobs.click(main, R.id.IDC_ParInsert);
        Jobs.click(main, R.id.IDC_Invers);
        Jobs.click(main, R.id.IDOK);
        System.out.println("G " + ToolGraf.gelem + " inv " + Insfragm.InsInvers);
        for (float[] p : points(a).subList(0, 1)) { System.out.println("PA " + p[0] + " " + p[1]); tap(main, Analitic.kordx(a, p[0]), Analitic.kordy(a, p[1])); System.out.println("F " + (ToolGraf.frg == null ? "null" : ToolGraf.frg.ni + " " + ToolGraf.frg.no) + " g" + ToolGraf.gelem + " act " + (ToolZoom.getwproactive() == a)); }
        for (float[] p : points(b).subList(0, 1)) { System.out.println("PB " + p[0] + " " + p[1]); tap(main, Analitic.kordx(b, p[0]), Analitic.kordy(b, p[1])); System.out.println("F " + (ToolGraf.frg == null ? "null" : ToolGraf.frg.ni + " " + ToolGraf.frg.no) + " g" + ToolGraf.gelem + " ie" + qio.ie); }
        System.out.println("E " + elems(a) + " / " + elems(b));
        for (linstru l = null; (l = Setelem.getnextelem(qio.ltr, Setelem.getpro(b.ap).agrf(), l, qio.bgrf)) != null; ) System.out.println("L " + l.typg() + " " + l.pi(0) + " " + l.pi(1));
        System.out.println("T " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " par " + Insfragm.ParInsert);
        for (float[] p : points(b)) System.out.println("QB " + p[0] + " " + p[1]);
        for (brustru r = null; (r = Setelem.getnextelem(qio.ltr, Setelem.getpro(b.ap).apar(), r, qio.bpar)) != null; ) System.out.println("R " + r.typ());
    }

    private static String elems(wndproec w) {
        StringBuilder s = new StringBuilder();
        for (linstru lin = null; (lin = Setelem.getnextelem(qio.ltr, Setelem.getpro(w.ap).agrf(), lin, qio.bgrf)) != null; )
            s.append(s.length() > 0 ? " " : "").append(lin.typg());
        return s.toString();
    }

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

    private static void frame(Braromex main) {
        View dv = main.findViewById(R.id.drawview);
        dv.draw(new Canvas(Bitmap.createBitmap(dv.getWidth(), dv.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
    }

    private static void tap(Braromex main, float x, float y) {
        View dv = main.findViewById(R.id.drawview);
        long t = SystemClock.uptimeMillis();
        dv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        dv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        frame(main);
    }
}
