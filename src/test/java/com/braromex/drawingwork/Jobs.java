package com.braromex.drawingwork;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** What the job tests share: the program's start with its licence page accepted as a user does. */
class Jobs {
    /** Taps a toolbar button (or an overflow item), which must be showing, as the toolbar shows it now. */
    static void option(Braromex main, int id) {
        main.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        android.view.MenuItem item = ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
        assertNotNull("no option " + main.getResources().getResourceEntryName(id), item);
        if (!item.isVisible()) fail(main.getResources().getResourceEntryName(id) + " is hidden");
        main.onOptionsItemSelected(item);
        ShadowLooper.idleMainLooper();
    }

    /** Lets a background thread work while the main looper's timers tick, for up to a minute. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
    }

    /** Starts Braromex from its launcher intent and taps Yes on the licence page it shows first. */
    static Braromex start() {
        // the device has free internal memory (Robolectric's StatFs reports none)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        Braromex main = (Braromex) Start.launch();
        AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the licence page shows at the first start", licence);
        licence.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps a drawer item and then the row of the menu that it opens, as a user does. */
    static void menu(Braromex main, int drawerItem, int row) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(drawerItem));
        ShadowLooper.idleMainLooper();
        row(main, row);
    }

    /** Taps the row with this id in the menu (AlertMenu) that is open. */
    static void row(Braromex main, int row) {
        for (Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof AlertMenu) {
                AlertMenu m = (AlertMenu) f;
                for (int i = 0; i < m.idn.length; i++)
                    if (m.idn[i] == row) {
                        m.getDialog().hide();
                        ((AlertDialog) m.getDialog()).getListView().performItemClick(null, i, i);
                        ShadowLooper.idleMainLooper();
                        return;
                    }
                fail("no row " + main.getResources().getResourceEntryName(row) + " in the menu");
            }
        fail("no menu is open");
    }

    /** Closes the menus that are showing (AlertMenu), as a tap beside them does. */
    static void dismissMenu(Braromex main) {
        for (Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof AlertMenu) ((AlertMenu) f).dismiss();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a control of the dialog or screen that is showing. */
    static void click(Braromex main, int id) {
        View v = main.findViewById(id);
        assertNotNull("no view " + main.getResources().getResourceEntryName(id), v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types text into an edit field and presses Enter, which is how the dialogs take a typed value. */
    static void enter(Activity screen, int id, String text) {
        EditText e = screen.findViewById(id);
        assertNotNull("no field " + screen.getResources().getResourceEntryName(id), e);
        e.setText(text);
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
    }

    private static int drawings;

    /**
     * File, New drawing, a new name confirmed with Enter, its OK, then OK on the first projection:
     * an empty drawing with one view, drawn as the screen shows it (a frame before and after).
     */
    static void newDrawing(Braromex main) {
        frame(main);
        menu(main, R.id.nav_file, R.id.IDM_NewPage);
        EditText name = main.findViewById(R.id.IDC_NewName);
        name.setText("drawing" + ++drawings);
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        click(main, R.id.IDOK);
        click(main, R.id.IDOK);
        frame(main);
    }

    /** Edit, New projection of the kind typ (a value of the dialog's kind list), its OK, then a frame. */
    static void newView(Braromex main, int typ) {
        menu(main, R.id.nav_edit, R.id.IDM_NewProec);
        ((android.widget.Spinner) main.findViewById(R.id.IDC_TypProec)).setSelection(Newproec.dlgCreateProect.TypProecData.indexOf(typ));
        ShadowLooper.idleMainLooper();
        click(main, R.id.IDOK);
        frame(main);
    }

    /** Draws the window into a bitmap, as the display does for each frame: the drawing view's onDraw runs. */
    static Bitmap frame(Activity a) {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        ShadowLooper.idleMainLooper();
        return bitmap;
    }

    /** A finger's tap on the drawing view, taken as single once the double-tap time is over, then a frame. */
    static void tap(Braromex main, float x, float y) {
        View dv = main.findViewById(R.id.drawview);
        long t = SystemClock.uptimeMillis();
        dv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        dv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        frame(main);
    }
}
