/*
 * Robolectric tests drive the Braromex activity through the Jobs helpers (start, newDrawing, menu,
 * row, click, enter, option, frame) and through MotionEvents sent straight to the drawing view.
 * They then check the program's static state: the drawing in qio.ltr, the view list from
 * Braromex.wpro, the viewports from Braromex.hWndCli, the active view from ToolZoom and
 * Outproec.curpro. Dialogs are found as fragments in either fragment manager, and records are
 * walked with Setelem.getnextelem. Every test shares one process and one set of statics, so
 * close() runs after each test to undo what it left open.
 */
package com.braromex.drawingwork;

import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** Jobs of views, fragments, navigation and base points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewJobsTest {
    /** The program's start, then a new drawing with its first view, drawn as the screen shows it. */
    private static Braromex drawing() {
        Braromex main = Jobs.start();
        // Jobs.start alone leaves no drawing; this gives each test a drawing with one view before
        // any menu is used.
        Jobs.newDrawing(main);
        return main;
    }

    /**
     * Tests share one process, so each one closes its dialogs and its drawing as the program does
     * when a page closes; the next test then starts as a fresh process would.
     */
    @After
    public void close() {
        // The @After method takes no parameters, so it reaches the activity through the static
        // Braromex.Main that the tests share.
        Braromex main = Braromex.Main;
        // Every framework fragment still attached is removed. commitAllowingStateLoss lets the
        // removal go through even after the activity saved its state, as the camera test leaves it
        // after stop().
        for (Fragment f : main.getFragmentManager().getFragments())
            main.getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry of the support back stack,
        // not just the top one.
        main.getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Runs the posted transactions so the fragments are gone before the page is closed.
        ShadowLooper.idleMainLooper();
        // Closes the page only while a drawing is open; a test that never opened one leaves
        // qio.ltr null.
        if (qio.ltr != null) Newpage.closepage();
        // The Alt, Ctrl and Shift flags are statics set by toolbar items such as item_vkmenu. If
        // they were left on, the next test's plain taps would act as modified ones, for example
        // deleting a point.
        Braromex.probAltdown = Braromex.probCtrldown = Braromex.probShiftdown = false;
        Braromex.yesphoto = true;   // a camera still open is over, as onStart has it on return
        // each test has new app folders; FileProvider would keep the first test's roots
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** Taps an item of the toolbar's options menu. */
    /** The open dialog fragment of this class, or null. */
    @SuppressWarnings("unchecked")
    private static <T> T open(Braromex main, Class<T> c) {
        // The framework manager is searched first and the support manager second, and the first
        // fragment that is an instance of c is returned. The unchecked cast matches because
        // isInstance has just passed.
        for (Fragment f : main.getFragmentManager().getFragments()) if (c.isInstance(f)) return (T) f;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return (T) f;
        // Null when neither manager holds such a fragment; tests use this with assertNull to check
        // that a dialog closed.
        return null;
    }

    /**
     * A depth-first search of the view tree for the first view whose class name ends in
     * "$DrawView", that is, a nested class of that name inside any outer class. It returns null if
     * there is none.
     */
    private static View drawView(View v) {
        if (v.getClass().getName().endsWith("$DrawView")) return v;
        // Only groups are searched below; a leaf that is not the drawing view ends its branch.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View d = drawView(((ViewGroup) v).getChildAt(i));
                if (d != null) return d;
            }
        return null;
    }

    /** Touches the drawing view: one finger down at x,y, moved to x1,y1 and lifted after ms. */
    private static void touch(Braromex main, float x, float y, float x1, float y1, long ms) {
        // The drawing view is looked up again on every touch, so a view that is rebuilt between
        // gestures is still found.
        View v = drawView(main.getWindow().getDecorView());
        // One uptime base serves as the down time of every event in the gesture; later events only
        // add offsets to it.
        long t = SystemClock.uptimeMillis();
        // MotionEvent.obtain(downTime, eventTime, action, x, y, metaState) gives a single-pointer
        // event with no modifier keys.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up to four moves, each a quarter further along, at t+10 to t+40 ms. From 160,260 to
        // 100,200 the moves land on 145,245; 130,230; 115,215 and 100,200. When start and end are
        // equal no move is sent, so a tap is only down and up.
        for (int i = 1; i <= 4 && (x != x1 || y != y1); i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + (x1 - x) * i / 4, y + (y1 - y) * i / 4, 0));
        // Advances the main looper's clock by ms while the finger is still down. The tests use 800
        // ms for a long press and 50 ms for a tap.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        // The lift is stamped at t+ms at the end point, so its time agrees with the idled clock.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x1, y1, 0));
        // Runs work posted for up to 400 ms after the lift, so it has happened before the frame is
        // drawn.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        Jobs.frame(main);
    }

    /**
     * A tap is a touch with no movement held for 50 ms.
     */
    private static void tap(Braromex main, float x, float y) {
        touch(main, x, y, x, y, 50);
    }

    /**
     * Counts the view records by following next from the head Braromex.wpro; the count is 0 when
     * wpro is null.
     */
    private static int views() {
        int n = 0;
        for (wndproec w = Braromex.wpro; w != null; w = w.next) n++;
        return n;
    }

    /** The projection record shown in the active view. */
    private static prostru pro() {
        // The active view's ap handle is turned into its projection record, so each call reflects
        // whichever view is active at that moment.
        return Setelem.getpro(ToolZoom.getwproactive().ap);
    }

    /** The base points of the active view's projection, as x,y pairs. */
    private static java.util.List<float[]> points() {
        // The base points of the active projection, with each double coordinate cast to float, in
        // the order getnextelem yields them.
        java.util.List<float[]> l = new java.util.ArrayList<>();
        // Starting from null gives the first record, and a null result ends the walk.
        for (mbpstru m = null; (m = Setelem.getnextelem(qio.ltr, pro().ambp(), m, qio.bmbp)) != null; )
            l.add(new float[]{(float) m.x(), (float) m.y()});
        return l;
    }

    /** Answers the question showing with this button. */
    private static void answer(int button) {
        // Robolectric keeps the last AlertDialog shown; clicking its button and idling runs the
        // answer's handler before the test goes on.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row at this place in the open AlertMenu. */
    private static void rowAt(Braromex main, int i) {
        // Finds the open list menu whose row is to be picked.
        AlertMenu m = open(main, AlertMenu.class);
        m.getDialog().hide();
        ((android.app.AlertDialog) m.getDialog()).getListView().performItemClick(null, i, i);
        // The handler's posted work has run before the caller checks its result.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Adds a view by accepting the new-projection dialog with its defaults, then draws the frame
     * so the new viewport gets its bounds.
     */
    private static void newView(Braromex main) {
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_NewProec);
        Jobs.click(main, R.id.IDOK);
        Jobs.frame(main);
    }

    /** Taps the viewport's system button of this kind where it is drawn. */
    private static void sysbutton(Braromex main, HWND h, int typ) {
        // scom holds the viewport's system buttons, each with a rectangle from x,y to x1,y1. The
        // first button of the asked type is tapped at its centre; for x=10 and x1=30 the tap falls
        // at x=20.
        for (int i = 0; i < h.scom.length; i++)
            if (h.scom[i].typ == typ) {
                tap(main, (h.scom[i].x + h.scom[i].x1) / 2f, (h.scom[i].y + h.scom[i].y1) / 2f);
                return;
            }
        // The test fails when the viewport shows no button of that type.
        fail("no system button " + typ);
    }

    /** Taps a control of the zoom dialog, opened from the toolbar. */
    private static void zoom(Braromex main, int id) {
        // Each call opens the zoom dialog again from the toolbar before clicking a control in it.
        Jobs.option(main, R.id.item_zoom);
        Jobs.click(main, id);
        Jobs.frame(main);
    }

    /** Puts the text in the open InputDial's field and taps its Ok. */
    private static void input(Braromex main, String text) {
        // Fails at once with a clear message rather than a null dereference further on.
        InputDial d = open(main, InputDial.class);
        assertNotNull("no input dialog", d);
        android.app.AlertDialog a = (android.app.AlertDialog) d.getDialog();
        // The dialog's first EditText gets the text; with several lines it can carry X and Y
        // together, as the move test does.
        editText(a.getWindow().getDecorView()).setText(text);
        // The Ok button is clicked on the AlertDialog itself, and idling lets its handler finish.
        a.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A depth-first search for the first EditText, or null if none.
     */
    private static android.widget.EditText editText(View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    /** Chooses the base-point stage and then this row of its tools menu. */
    private static void basePoints(Braromex main, int row) {
        // Choosing a stage opens its tools menu, as the stages test shows; the tool row is picked
        // from that menu.
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_BasePunkt);
        Jobs.row(main, row);
    }

    /** How many parameter records (aux lines among them) the active projection holds. */
    private static int params() {
        // Parameter records are walked by long handles rather than objects: 0 starts the walk and
        // a returned 0 ends it.
        int n = 0;
        for (long en = 0; (en = Setelem.getnextelem(qio.ltr, pro().apar(), en, qio.bpar)) != 0; ) n++;
        return n;
    }

    @Test
    public void stagesMenuSwitchesTheStageAndOpensItsTools() {
        Braromex main = drawing();
        // The net stage sets netap to 2 and opens its tools, which include the hide-all item.
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_RNet);
        assertEquals(2, Braromex.netap);
        AlertMenu tools = open(main, AlertMenu.class);
        assertTrue(java.util.Arrays.stream(tools.idn).anyMatch(i -> i == R.id.IDM_NoShowAll));
        tools.dismiss();
        // The base-point stage sets netap to 1, and picking its Place row makes that the current
        // base-point mode.
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_BasePunkt);
        assertEquals(1, Braromex.netap);
        Jobs.row(main, R.id.IDM_Place);
        assertEquals(R.id.IDM_Place, ToolBsPu.modeBsPu);
    }

    @Test
    public void newProjectionAddsARecordAndAView() {
        Braromex main = drawing();
        // Edit, New projection must open the creation dialog; its Ok with defaults adds the second
        // projection.
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_NewProec);
        assertNotNull(open(main, DlgCreateProect.class));
        Jobs.click(main, R.id.IDOK);
        Jobs.frame(main);
        assertEquals(2, qio.ltr.head.npro);
        assertEquals(2, views());
        assertEquals(2, Braromex.countView);
        // A plain new view is not of type 8; the fragment test shows that type 8 marks a fragment
        // record.
        assertNotEquals(8, pro().typ());
    }

    @Test
    public void cameraPhotoIsNamedAsTheNextViewsSketch() {
        Braromex main = drawing();
        // Without this fake camera the package manager resolves no activity for the capture
        // intent.
        camera(main);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Camera);
        Jobs.enter(main, R.id.IDC_Select, "part");
        Jobs.click(main, R.id.IDOK);
        // Robolectric records each startActivityForResult; the latest one must be a capture
        // request that names an output uri.
        org.robolectric.shadows.ShadowActivity.IntentForResult shot = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the camera is asked for a photo", shot);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertNotNull(shot.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
        // With EXTRA_OUTPUT set the photo goes to that uri, so the result carries no data intent.
        // The name typed in IDC_Select becomes the file name with ".jpg" added.
        org.robolectric.Shadows.shadowOf(main).receiveResult(shot.intent, android.app.Activity.RESULT_OK, null);
        assertEquals("part.jpg", DlgCreateProect.namefile);
    }

    /** The device has a camera app that takes photos. */
    private static void camera(Braromex main) {
        // A ResolveInfo with an ActivityInfo whose package and class are both "camera" is enough
        // for a resolve query to find a handler.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        // The shadow package manager now answers ACTION_IMAGE_CAPTURE queries with that entry.
        org.robolectric.Shadows.shadowOf(main.getPackageManager())
                .addResolveInfoForIntent(new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Edit, New projection, Get photo: once the camera returns, the dialog is back with the photo's name. */
    @Test
    public void photoTakenFromTheNewViewDialogComesBackInIt() {
        Braromex main = drawing();
        camera(main);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_NewProec);
        // The same new-view dialog as above, but it reaches the camera through its GetPhoto
        // button, after clicking NoSketch.
        Jobs.click(main, R.id.IDC_NoSketch);
        Jobs.click(main, R.id.IDC_GetPhoto);
        Jobs.enter(main, R.id.IDC_Select, "part");
        Jobs.click(main, R.id.IDOK);
        // the camera covers the program and returns: stop, start, the result, resume
        org.robolectric.android.controller.ActivityController<?> life =
                org.robolectric.util.ReflectionHelpers.getField(org.robolectric.Shadows.shadowOf(main), "controller");
        // The ActivityController sits in a private field of the shadow activity and is read by
        // reflection. Pause, stop and restart follow the calls Android makes when another app
        // covers this one and then leaves.
        life.pause().stop().restart();
        // The result is delivered after restart and before resume, the order in which Android
        // calls onActivityResult.
        org.robolectric.Shadows.shadowOf(main).receiveResult(
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        life.resume();
        ShadowLooper.idleMainLooper();
        assertNotNull("the new view dialog is back", open(main, DlgCreateProect.class));
        // The reopened dialog's file field shows the typed name with ".jpg" added.
        assertEquals("part.jpg", ((android.widget.TextView) main.findViewById(R.id.IDC_OpenFile)).getText().toString());
    }

    @Test
    public void newFragmentNeedsACommentAndMakesATypeEightRecord() {
        Braromex main = drawing();
        // New fragment uses the same creation dialog, but Ok without a comment is refused with
        // message MSTR704.
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_NewFragment);
        Jobs.click(main, R.id.IDOK);
        assertNotNull("no comment: the dialog stays", open(main, DlgCreateProect.class));
        assertEquals(main.getString(R.string.MSTR704), open(main, MessageBox.class).message);
        open(main, MessageBox.class).dismiss();
        // Once a comment is typed, Ok adds a second view whose projection has type 8.
        Jobs.enter(main, R.id.IDC_Comment, "bolt");
        Jobs.click(main, R.id.IDOK);
        Jobs.frame(main);
        assertEquals(2, views());
        assertEquals(8, pro().typ());
    }

    @Test
    public void projectionPropertiesStoreTheShowOnPageChoice() {
        Braromex main = drawing();
        // The flag is read before the dialog so the test works whichever value the projection
        // starts with.
        boolean noshow = pro().noshow();
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Proec);
        assertNotNull(open(main, DlgProject.class));
        // One click on ShowOnPage followed by Ok must invert noshow and close the dialog.
        Jobs.click(main, R.id.IDC_ShowOnPage);
        Jobs.click(main, R.id.IDOK);
        assertNull(open(main, DlgProject.class));
        assertEquals(!noshow, pro().noshow());
    }

    @Test
    public void altLongPressOpensThePropertiesThroughMenuexec() {
        Braromex main = drawing();
        // One point is placed first, so the long press below has a drawing to act on.
        basePoints(main, R.id.IDM_Place);
        tap(main, 100, 200);
        // item_vkmenu turns on the Alt flag, as altKeyMakesATapDeleteAPoint checks; with it on, an
        // 800 ms press opens the view's properties.
        Jobs.option(main, R.id.item_vkmenu);
        touch(main, 160, 260, 160, 260, 800);
        assertNotNull(open(main, DlgProject.class));
    }

    @Test
    public void projectionListOpensAHiddenProjectionsProperties() {
        Braromex main = drawing();
        // Two more views make three; the test's own note says the phone shows two of them.
        newView(main);
        newView(main);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Plates);
        AlertMenu m = open(main, AlertMenu.class);
        // The Plates list has one IDM_Plates row per view. Only the third row is enabled, because
        // it is the view with no window.
        assertEquals(3, java.util.Arrays.stream(m.idn).filter(id -> id == R.id.IDM_Plates).count());
        // the phone shows two views; the projection in neither is the one offered
        assertArrayEquals(new int[]{0, 0, 1}, java.util.Arrays.copyOf(m.enb, 3));
        // Picking that row opens the properties of that row's own projection.
        rowAt(main, 2);
        assertNotNull(open(main, DlgProject.class));
        assertEquals(Setelem.getwprepro(m.data[2]).ap, DlgProject.ap);
    }

    /** Edit, Plates, a view in no window picked: the comment typed in its properties is stored on it. */
    @Test
    public void commentTypedForAViewPickedInTheListLandsOnIt() {
        Braromex main = drawing();
        newView(main);
        newView(main);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Plates);
        // The third row's record handle is read before the menu closes, so the stored comment can
        // be found afterwards.
        long ep = open(main, AlertMenu.class).data[2];
        rowAt(main, 2);
        Jobs.enter(main, R.id.IDC_Comment, "bolt");
        Jobs.click(main, R.id.IDOK);
        prostru p = Setelem.getpro(Setelem.getwprepro(ep).ap);
        char[] c = new char[1028];
        // The comment is stored packed: Pak.pakrun unpacks lencom units from comment into a
        // 1028-char buffer. StringOf and trim drop what follows the text.
        Pak.pakrun(p.lencom(), p.comment(), c, 1028, 3);
        assertEquals("bolt", Getparam.StringOf(c).trim());
    }

    @Test
    public void scaleTypedInThePropertiesIsStoredWithinItsLimits() {
        Braromex main = drawing();
        // Each pair is typed value and stored value: 2 stays 2, 0 becomes 1, and 3000 becomes
        // 2500.
        double[][] cases = {{2, 2}, {0, 1}, {3000, 2500}};
        for (double[] c : cases) {
            // The properties are reopened for every case, and each case changes the same
            // projection.
            Jobs.menu(main, R.id.nav_edit, R.id.IDM_Proec);
            Jobs.enter(main, R.id.IDC_Mashtab, String.valueOf((int) c[0]));
            Jobs.click(main, R.id.IDOK);
            assertEquals(c[1], pro().mashtab(), 1e-9);
        }
    }

    @Test
    public void deleteProjectionAsksAndRemovesIt() {
        Braromex main = drawing();
        // A second view is added first, so the delete below leaves one projection and one view.
        newView(main);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Proec);
        Jobs.click(main, R.id.IDC_Delet);
        answer(android.content.DialogInterface.BUTTON_POSITIVE);
        Jobs.frame(main);
        assertEquals(1, qio.ltr.head.npro);
        assertEquals(1, views());
    }

    /**
     * Three views on a phone, the third in no window: Edit, Projection, Delete, Yes deletes the current view
     * and leaves a view in a window active; a second delete, with the third view picked in the list,
     * deletes that one, and the view left shows in its window.
     */
    @Test
    public void twoDeletesInARowLeaveAViewInAWindowActive() {
        Braromex main = drawing();
        newView(main);
        newView(main);
        // curpro is the view current before the delete. The head of the wpro list is what the test
        // takes as the third view, the one with no window.
        long first = Outproec.curpro, third = Braromex.wpro.ep;
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Proec);
        Jobs.click(main, R.id.IDC_Delet);
        answer(android.content.DialogInterface.BUTTON_POSITIVE);
        Jobs.frame(main);
        assertEquals(2, views());
        // After Yes, the deleted view is no longer current, and the view that becomes active has a
        // viewport and is the current one.
        assertNotEquals("the deleted view is no longer current", first, Outproec.curpro);
        wndproec w = ToolZoom.getwproactive();
        assertNotNull("a view in a window is active", w.hwnd);
        assertEquals(w.ep, Outproec.curpro);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Proec);
        // The properties dialog lists the projections in FragmentsData, and the test searches it
        // for the third view's index.
        DlgProject d = open(main, DlgProject.class);
        int i = 0;
        while (Setelem.getpro(d.FragmentsData.get(i)).ep() != third) i++;
        ((android.widget.Spinner) main.findViewById(R.id.IDC_Fragments)).setSelection(i);
        // The selection listener runs from the looper, so idling lets the dialog switch to the
        // third view before Delete.
        ShadowLooper.idleMainLooper();
        Jobs.click(main, R.id.IDC_Delet);
        answer(android.content.DialogInterface.BUTTON_POSITIVE);
        Jobs.frame(main);
        assertEquals(1, views());
        // The third view's record is gone, while the active view and the current projection stay
        // the ones chosen by the first delete.
        assertNull(Setelem.getwprepro(third));
        assertSame(w, ToolZoom.getwproactive());
        assertEquals(w.ep, Outproec.curpro);
    }

    @Test
    public void deleteAnsweredNoKeepsTheProjection() {
        Braromex main = drawing();
        newView(main);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Proec);
        Jobs.click(main, R.id.IDC_Delet);
        // No cancels the delete: both projections and both views remain.
        answer(android.content.DialogInterface.BUTTON_NEGATIVE);
        Jobs.frame(main);
        assertEquals(2, qio.ltr.head.npro);
        assertEquals(2, views());
    }

    @Test
    public void deletingTheLastProjectionLeavesANewOnePossible() {
        Braromex main = drawing();
        // The single projection of the drawing is deleted.
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Proec);
        Jobs.click(main, R.id.IDC_Delet);
        answer(android.content.DialogInterface.BUTTON_POSITIVE);
        Jobs.frame(main);
        assertEquals(0, qio.ltr.head.npro);
        // With no projection left the view list is empty, yet a new view can still be added
        // afterwards.
        assertNull(Braromex.wpro);
        newView(main);
        assertEquals(1, qio.ltr.head.npro);
        assertEquals(1, views());
    }

    @Test
    public void fullWindowButtonLeavesOneViewport() {
        Braromex main = drawing();
        newView(main);
        // The FullWnd button toggles: the first press leaves the tapped viewport alone in the
        // list, and the second brings the others back.
        sysbutton(main, Braromex.hWndCli, R.id.IDM_FullWnd);
        assertNull(Braromex.hWndCli.next);
        sysbutton(main, Braromex.hWndCli, R.id.IDM_FullWnd);
        assertNotNull(Braromex.hWndCli.next);
    }

    /** A tablet's quarter views keep their own size when another takes half the screen. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void halfScreenLeavesTheOtherViewsTheirOwnSize() {
        // Four views on a landscape tablet screen.
        Braromex main = drawing();
        newView(main);
        newView(main);
        newView(main);
        // Up on the first viewport sets its upview to 1 and keeps the other viewports listed.
        sysbutton(main, Braromex.hWndCli, R.id.IDM_Up);
        assertEquals(1, Braromex.hWndCli.upview);
        assertNotNull(Braromex.hWndCli.next);
        // Every viewport's drawable height yv1-yv must match its own view's cxy[1] to within 2 px.
        for (HWND h = Braromex.hWndCli; h != null; h = h.next)
            assertEquals(h.yv1 - h.yv, Setelem.getwpro(h).cxy[1], 2);
    }

    @Test
    public void platesButtonShowsTheChosenProjectionInTheViewport() {
        Braromex main = drawing();
        newView(main);
        newView(main);
        // The Plates button of the first viewport lists every view, one row each.
        sysbutton(main, Braromex.hWndCli, R.id.IDM_Plates);
        AlertMenu m = open(main, AlertMenu.class);
        assertEquals(3, java.util.Arrays.stream(m.idn).filter(id -> id == R.id.IDM_Plates).count());
        int i = 0;
        while (m.chk[i] != 0 || m.enb[i] == 0) i++;
        long ep = m.data[i];
        rowAt(main, i);
        Jobs.frame(main);
        // After the pick, the first viewport shows that row's view.
        assertEquals(ep, Setelem.getwpro(Braromex.hWndCli).ep);
    }

    /** A view put into a window through its Plates button becomes the current one: the next dimension edit goes to it. */
    @Test
    public void platesMakesTheChosenViewTheCurrentOne() throws Exception {
        Braromex main = Jobs.start();
        // DimensionJobsTest.dimensioned gives the first view dimensions, so a later edit can show
        // which view it reaches.
        prostru first = DimensionJobsTest.dimensioned(main);
        newView(main);
        newView(main);                                          // a third view, in no window
        // The Plates button of the first viewport is used twice: first it puts the windowless
        // third view in, then it puts the dimensioned view back.
        for (long ep : new long[]{Braromex.wpro.ep, first.ep()}) {    // the third into the first window, then back
            sysbutton(main, Braromex.hWndCli, R.id.IDM_Plates);
            AlertMenu m = open(main, AlertMenu.class);
            int i = 0;
            while (m.data[i] != ep) i++;
            rowAt(main, i);
        }
        // The view picked last is current, so renaming dimension 0 to "15" changes the first
        // view's nominal.
        assertEquals(first.ep(), Outproec.curpro);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_RNet);
        open(main, AlertMenu.class).dismiss();
        DimensionJobsTest.renominal(main, 0, "15");
        assertEquals(15.0, DimensionJobsTest.dims(first).get(0).nom(), 1e-6);
    }

    /** A third view gets no window on the phone; the first window is then shown active and its view is the current one. */
    @Test
    public void aThirdViewLeavesTheActiveWindowsViewCurrent() throws Exception {
        Braromex main = Jobs.start();
        prostru first = DimensionJobsTest.dimensioned(main);
        newView(main);
        newView(main);
        // Adding two more views leaves the dimensioned first view both active and current.
        assertEquals(first.ep(), ToolZoom.getwproactive().ep);
        assertEquals(first.ep(), Outproec.curpro);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_RNet);
        open(main, AlertMenu.class).dismiss();
        // The edit must reach the first view: its dimension 0 nominal becomes 15.
        DimensionJobsTest.renominal(main, 0, "15");
        assertEquals(15.0, DimensionJobsTest.dims(first).get(0).nom(), 1e-6);
    }

    @Test
    public void zoomDialogZoomsTheView() {
        Braromex main = drawing();
        wndproec w = ToolZoom.getwproactive();
        double zmx = w.zmx;
        Jobs.option(main, R.id.item_zoom);
        assertNotNull(open(main, DlgToolZoom.class));
        // LupaPlus multiplies zmx by 1.25 and LupaMinus by 0.8, so the two cancel out: a zmx of 2
        // goes to 2.5 and back to 2.
        Jobs.click(main, R.id.IDC_LupaPlus);
        assertEquals(zmx * 1.25, w.zmx, 1e-6);
        Jobs.option(main, R.id.item_zoom);
        Jobs.click(main, R.id.IDC_LupaMinus);
        assertEquals(zmx, w.zmx, 1e-6);
    }

    @Test
    public void pinchZoomsInAroundTheFingers() {
        Braromex main = drawing();
        // Two points far apart, placed first, make the drawing larger than the view.
        basePoints(main, R.id.IDM_Place);   // a drawing larger than the zoomed view
        tap(main, 20, 100);
        tap(main, 300, 450);
        wndproec w = ToolZoom.getwproactive();
        double zmx = w.zmx;
        // The world point under screen 160,260: the view's world origin xyW plus the
        // viewport-relative offset, converted by xWM and yWM.
        float wx = w.xyW[0] + Analitic.xWM(w, 160 - w.hwnd.xv), wy = w.xyW[1] + Analitic.yWM(w, 260 - w.hwnd.yv);
        View v = drawView(main.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        // The first finger goes down at 60,260 as pointer index 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 260, 0));
        for (int i = 0; i <= 5; i++) {
            MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            // The fingers spread 10 px apart per step, from 60 and 260 at i=0 to 10 and 310 at
            // i=5; their midpoint stays at 160,260.
            pc[0].x = 60 - i * 10; pc[0].y = 260; pc[1].x = 260 + i * 10; pc[1].y = 260;
            // At step 0 the second pointer goes down with its index 1 shifted into the action;
            // later steps are moves.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // The arguments after the coordinates are metaState, buttonState, x and y precision,
            // deviceId, edgeFlags, source and flags, all left neutral.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        pc[0].x = 10; pc[0].y = 260; pc[1].x = 310; pc[1].y = 260;
        // The second finger lifts first at t+140, then the first at t+160, so the gesture ends the
        // way a real pinch does.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 160, MotionEvent.ACTION_UP, 10, 260, 0));
        ShadowLooper.idleMainLooper();
        Jobs.frame(main);
        assertTrue("zoomed in: " + zmx + " -> " + w.zmx, w.zmx > zmx);
        // The world point that was under the midpoint must still be drawn at 160,260, within 2 px.
        assertEquals("the point between the fingers stays", 160, Analitic.kordx(w, wx), 2);
        assertEquals(260, Analitic.kordy(w, wy), 2);
    }

    @Test
    public void dragPansTheViewWithTheFinger() {
        Braromex main = drawing();
        wndproec w = ToolZoom.getwproactive();
        float wx = w.xyW[0] + Analitic.xWM(w, 160 - w.hwnd.xv), wy = w.xyW[1] + Analitic.yWM(w, 260 - w.hwnd.yv);
        // The finger moves 60 px left and 60 px up, and the world point under 160,260 must follow
        // it to 100,200.
        touch(main, 160, 260, 100, 200, 100);
        assertEquals(100, Analitic.kordx(w, wx), 2);
        assertEquals(200, Analitic.kordy(w, wy), 2);
    }

    @Test
    public void aDrawingAfterAClosedOneTakesTapsAsTheFirstDoes() {
        Braromex main = drawing();
        basePoints(main, R.id.IDM_Place);
        tap(main, 160, 260);
        float[] first = points().get(0);
        // File, Close ends the first drawing before drawing() opens another.
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Close);
        main = drawing();
        basePoints(main, R.id.IDM_Place);
        tap(main, 160, 260);
        // A tolerance of 0 means the same tap must give exactly the same point in both drawings.
        assertArrayEquals(first, points().get(0), 0f);
    }

    @Test
    public void zoomWndFitsTheBasePointsInTheView() {
        Braromex main = drawing();
        basePoints(main, R.id.IDM_Place);
        // Two points near opposite corners are placed, then the view is zoomed in three times
        // (1.25³ ≈ 1.95) so that they fall outside it.
        tap(main, 40, 90);
        tap(main, 280, 430);
        zoom(main, R.id.IDC_LupaPlus);
        zoom(main, R.id.IDC_LupaPlus);
        zoom(main, R.id.IDC_LupaPlus);
        wndproec w = ToolZoom.getwproactive();
        double zoomedIn = w.zmx;
        // ZoomWnd must lower the zoom until every base point lies strictly inside the viewport's
        // drawable bounds.
        zoom(main, R.id.IDC_ZoomWnd);
        assertTrue(w.zmx < zoomedIn);
        for (float[] p : points()) {
            float x = Analitic.kordx(w, p[0]), y = Analitic.kordy(w, p[1]);
            assertTrue("x " + x, x > w.hwnd.xv && x < w.hwnd.xv1);
            assertTrue("y " + y, y > w.hwnd.yv && y < w.hwnd.yv1);
        }
    }

    @Test
    public void threeFingerTapFitsTheViewLikeZoomWnd() {
        Braromex main = drawing();
        basePoints(main, R.id.IDM_Place);
        tap(main, 40, 90);
        tap(main, 280, 430);
        // The fitted zoom is recorded first and then spoiled with LupaPlus, so the gesture has to
        // restore it.
        zoom(main, R.id.IDC_ZoomWnd);
        wndproec w = ToolZoom.getwproactive();
        double fitted = w.zmx;
        zoom(main, R.id.IDC_LupaPlus);
        View v = drawView(main.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[3];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[3];
        for (int i = 0; i < 3; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            // The three fingers sit at x 80, 160 and 240 on the row y 260.
            pc[i].x = 80 + i * 80;
            pc[i].y = 260;
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 80, 260, 0));
        // Pointers 1 and 2 go down with counts 2 and 3. The zoom is back at the fitted value
        // without any move or lift.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 3, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(fitted, w.zmx, 1e-6);
    }

    @Test
    public void savedZoomReturnsAndAllWindowsBoxZoomsEveryView() {
        Braromex main = drawing();
        newView(main);
        // The other view is the list head unless the head is itself the active view, in which case
        // it is the next one.
        wndproec active = ToolZoom.getwproactive(), other = Braromex.wpro == active ? active.next : Braromex.wpro;
        double a = active.zmx, o = other.zmx;
        // Save stores the active view's zoom and leaves the dialog open, so LupaPlus is clicked
        // without reopening it.
        zoom(main, R.id.IDC_Save);
        assertNotNull("Save keeps the dialog open", open(main, DlgToolZoom.class));
        Jobs.click(main, R.id.IDC_LupaPlus);
        assertEquals(a * 1.25, active.zmx, 1e-6);
        // Without the all-windows box, LupaPlus changes only the active view.
        assertEquals("only the active view", o, other.zmx, 1e-6);
        // ScaleSave brings the active view back to the zoom stored by Save.
        zoom(main, R.id.IDC_ScaleSave);
        assertEquals(a, active.zmx, 1e-6);
        Jobs.option(main, R.id.item_zoom);
        // With AllWnd checked, LupaMinus scales every view by 0.8.
        Jobs.click(main, R.id.IDC_AllWnd);
        Jobs.click(main, R.id.IDC_LupaMinus);
        assertEquals(a * .8, active.zmx, 1e-6);
        assertEquals(o * .8, other.zmx, 1e-6);
    }

    @Test
    public void aTapLandsAlikeInAViewLeftBeforeAsInTheFirst() {
        Braromex main = drawing();
        newView(main);
        basePoints(main, R.id.IDM_Place);
        HWND h1 = Braromex.hWndCli, h2 = h1.next;
        // The same offset, 60 px across and 30 px below each view's top, is tapped in the first
        // viewport and then in the second.
        tap(main, 60, h1.yv + 30);
        float[] first = points().get(0);
        tap(main, 60, h2.yv + 30);   // the second view was fitted as the first took the focus
        // points() reads the active view, here the second one, and its first point must match the
        // first view's to within 0.01.
        assertArrayEquals(first, points().get(0), 0.01f);
    }

    @Test
    public void pointsOfAViewStayInItsWindowWhenTheNextViewTakesPoints() {
        Braromex main = drawing();
        newView(main);
        basePoints(main, R.id.IDM_Place);
        HWND h1 = Braromex.hWndCli, h2 = h1.next;
        // Four points are placed in the first viewport, at these offsets from its top.
        for (int[] t : new int[][]{{40, 30}, {280, 150}, {160, 90}, {200, 60}}) tap(main, t[0], h1.yv + t[1]);
        wndproec w = ToolZoom.getwproactive();
        // The first view and its points are kept before the focus moves.
        java.util.List<float[]> l = points();
        tap(main, 60, h2.yv + 30);   // the first view is fitted as it loses the focus
        int d = kedr.dXmbp + 2;      // the cross drawn around a point reaches this far
        // Each point, drawn with the first view's zoom, must stay within that viewport widened by
        // d on every side.
        for (float[] p : l) {
            float x = Analitic.kordx(w, p[0]), y = Analitic.kordy(w, p[1]);
            assertTrue("x " + x, x > h1.xv - d && x < h1.xv1 + d);
            assertTrue("y " + y, y > h1.yv - d && y < h1.yv1 + d);
        }
    }

    @Test
    public void lupaPunktCentresTheViewOnTheNextTap() {
        Braromex main = drawing();
        wndproec w = ToolZoom.getwproactive();
        // LupaPunkt arms ZoomClick so that the next tap centres the view instead of acting on the
        // drawing.
        zoom(main, R.id.IDC_LupaPunkt);
        assertTrue(Braromex.ZoomClick);
        // The world point under 60,150 is taken before the tap.
        float wx = w.xyW[0] + Analitic.xWM(w, 60 - w.hwnd.xv), wy = w.xyW[1] + Analitic.yWM(w, 150 - w.hwnd.yv);
        tap(main, 60, 150);
        assertFalse(Braromex.ZoomClick);
        // After the tap ZoomClick is off, and that world point lies at the viewport's centre
        // within 2 px.
        assertEquals((w.hwnd.xv + w.hwnd.xv1) / 2f, Analitic.kordx(w, wx), 2);
        assertEquals((w.hwnd.yv + w.hwnd.yv1) / 2f, Analitic.kordy(w, wy), 2);
    }

    @Test
    public void altKeyMakesATapDeleteAPoint() {
        Braromex main = drawing();
        basePoints(main, R.id.IDM_Place);
        tap(main, 160, 260);
        assertEquals(1, points().size());
        // The Alt flag is turned on from the toolbar; with it, a tap on the point removes it
        // instead of adding another.
        Jobs.option(main, R.id.item_vkmenu);
        assertTrue(Braromex.probAltdown);
        tap(main, 160, 260);
        assertEquals(0, points().size());
    }

    @Test
    public void placeAddsABasePointWhereTapped() {
        Braromex main = drawing();
        basePoints(main, R.id.IDM_Place);
        tap(main, 100, 200);
        tap(main, 200, 300);
        java.util.List<float[]> l = points();
        assertEquals(2, l.size());
        // The tap further right gives the point with the larger x.
        assertTrue(l.get(1)[0] > l.get(0)[0]);
    }

    @Test
    public void tapsOnTheViewportTitleOrFrameAddNoPoint() {
        Braromex main = drawing();
        basePoints(main, R.id.IDM_Place);
        HWND h = ToolZoom.getwproactive().hwnd;
        // The tap falls midway between the window top y and the drawable top yv, in the title
        // strip.
        tap(main, (h.x + h.x1) / 2f, (h.y + h.yv) / 2f);
        assertEquals("the title strip is no drawing area", 0, points().size());
        // Two pixels inside the right edge x1 is the frame, outside the drawable area.
        tap(main, h.x1 - 2, 260);
        assertEquals("the frame is no drawing area", 0, points().size());
    }

    @Test
    public void moveToolTapTakesTypedCoordinates() {
        Braromex main = drawing();
        basePoints(main, R.id.IDM_Place);
        tap(main, 160, 260);
        float[] p = points().get(0);
        // With the Move tool, a tap on the point opens an input dialog holding its coordinates.
        basePoints(main, R.id.IDM_Move);
        tap(main, 160, 260);
        String shown = editText(((android.app.AlertDialog) open(main, InputDial.class).getDialog()).getWindow().getDecorView()).getText().toString();
        // the dialog shows the point with Y upwards; typed values move it there
        assertEquals("X = " + p[0] + "\nY = " + -p[1], shown);
        // Y is shown and typed upwards, so the typed 7 is stored as -7.
        input(main, "X = 5\nY = 7");
        Jobs.frame(main);
        float[] q = points().get(0);
        assertEquals(5, q[0], 1e-3);
        assertEquals(-7, q[1], 1e-3);
    }

    @Test
    public void auxLineToolAddsALineThroughATappedPoint() {
        Braromex main = drawing();
        basePoints(main, R.id.IDM_Place);
        tap(main, 160, 260);
        int n = params();
        // The aux-line tool first asks for the axis in DlgCreateAxis; after choosing Y and Ok, a
        // tap on the point adds one parameter record.
        basePoints(main, R.id.IDM_AuxLine);
        assertNotNull(open(main, DlgCreateAxis.class));
        Jobs.click(main, R.id.IDC_AxisY);
        Jobs.click(main, R.id.IDOK);
        tap(main, 160, 260);
        assertEquals(n + 1, params());
    }

    @Test
    public void controlDistanceWithoutTwoControlPointsIsRefused() throws Exception {
        Braromex main = drawing();
        // A view with a sketch but no control points.
        sketchView(main);
        basePoints(main, R.id.IDM_InputControlPunkt);
        // A distance typed without two control points is refused with message MSTR213.
        input(main, "25");
        assertEquals(main.getString(R.string.MSTR213), open(main, MessageBox.class).message);
    }

    @Test
    public void searchMarksThePointWithThatNumber() {
        Braromex main = drawing();
        basePoints(main, R.id.IDM_Place);
        tap(main, 100, 200);
        tap(main, 200, 300);
        basePoints(main, R.id.IDM_Search);
        // The second point is found by calling getnextelem twice from the start.
        mbpstru second = Setelem.getnextelem(qio.ltr, pro().ambp(), Setelem.getnextelem(qio.ltr, pro().ambp(), (mbpstru) null, qio.bmbp), qio.bmbp);
        long et = second.et();
        // Typing its et number marks that point: every point's birka is true exactly when its et
        // equals the typed one.
        input(main, String.valueOf(et));
        for (mbpstru m = null; (m = Setelem.getnextelem(qio.ltr, pro().ambp(), m, qio.bmbp)) != null; )
            assertEquals(m.et() == et, m.birka());
    }

    @Test
    public void longPressMenuInfoShowsThePoint() {
        Braromex main = drawing();
        basePoints(main, R.id.IDM_Place);
        tap(main, 160, 260);
        // An 800 ms press on the point opens a menu, from which the Info row is picked.
        touch(main, 160, 260, 160, 260, 800);
        Jobs.row(main, R.id.IDM_Info);
        assertNotNull(open(main, DlgInfoMbp.class));
        float[] p = points().get(0);
        String info = ((android.widget.TextView) main.findViewById(R.id.IDC_Info)).getText().toString();
        // The info holds the point as x,-y with Y upwards, contains no NUL characters, and ends
        // with ')'.
        assertTrue(info, info.contains(p[0] + "," + -p[1]));
        assertEquals(info, -1, info.indexOf('\0'));
        assertTrue(info, info.endsWith(")"));
    }

    @Test
    public void infoWithNoPointChosenLeavesTheMenusFree() {
        Braromex main = drawing();
        // Info with no point chosen opens no dialog, and the stage menu still works afterwards:
        // Draft gives netap 3.
        basePoints(main, R.id.IDM_Info);
        assertNull(open(main, DlgInfoMbp.class));
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        assertEquals(3, Braromex.netap);
    }

    @Test
    public void pointerDragMovesThePointWithTheFinger() {
        Braromex main = drawing();
        basePoints(main, R.id.IDM_Place);
        tap(main, 160, 260);
        wndproec w = ToolZoom.getwproactive();
        basePoints(main, R.id.IDM_Pointer);
        // With the Pointer tool, a tap on the point grabs it, and pointer holds the viewport's
        // number.
        tap(main, 160, 260);
        assertEquals(w.hwnd.num, ToolBsPu.pointer);
        // The grabbed point moves by the finger's offset wherever the finger starts: here +40,+30,
        // so from 160,260 to 200,290.
        touch(main, 100, 300, 140, 330, 100);     // the finger anywhere in the view moves the point
        // The next tap releases the point and sets pointer back to 0.
        tap(main, 100, 300);                      // the next tap lets it go
        assertEquals(0, ToolBsPu.pointer);
        float[] p = points().get(0);
        assertEquals(200, Analitic.kordx(w, p[0]), 4);
        assertEquals(290, Analitic.kordy(w, p[1]), 4);
    }

    @Test
    public void toolbarStagesButtonOpensTheStageList() {
        Braromex main = drawing();
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_BasePunkt);
        open(main, AlertMenu.class).dismiss();
        ShadowLooper.idleMainLooper();
        // Once the tools menu is dismissed, the toolbar's stages item opens the stage list again,
        // and Draft gives netap 3.
        Jobs.option(main, R.id.item_stages);
        Jobs.row(main, R.id.IDM_Draft);
        assertEquals(3, Braromex.netap);
    }

    @Test
    public void propertiesRowOfTheBasePointToolsOpensTheView() {
        Braromex main = drawing();
        // The PropProec row of the base-point tools opens the same properties dialog as Edit,
        // Projection.
        basePoints(main, R.id.IDM_PropProec);
        assertNotNull(open(main, DlgProject.class));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void jampMovesTheHalfViewToTheOtherSide() {
        Braromex main = drawing();
        newView(main);
        newView(main);
        newView(main);
        // Up makes the first viewport the left half, at x 0.
        sysbutton(main, Braromex.hWndCli, R.id.IDM_Up);
        HWND h = Braromex.hWndCli;
        assertEquals(0, h.x);
        // Jamp moves it to the right half: upview goes to 2, x to xDraw/2, and every other
        // viewport ends at or left of xDraw/2.
        sysbutton(main, h, R.id.IDM_Jamp);
        for (HWND g = Braromex.hWndCli; g != null; g = g.next)
            if (g.num == h.num) {
                assertEquals(2, g.upview);
                assertEquals(Braromex.xDraw / 2, g.x);
            } else assertTrue("the others go left", g.x1 <= Braromex.xDraw / 2);
    }

    /** A tablet's right-column view made the right half, then jumped left: both left views under it are gone. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void jampToTheLeftRemovesBothViewsUnderIt() {
        Braromex main = drawing();
        newView(main);
        newView(main);
        newView(main);
        // The third viewport in the list sits in the right column, at x xDraw/2.
        HWND h = Braromex.hWndCli.next.next;
        assertEquals(Braromex.xDraw / 2, h.x);
        int num = h.num;
        // Up keeps it at the same list position and gives it upview 2, the right half.
        sysbutton(main, h, R.id.IDM_Up);
        h = Braromex.hWndCli.next.next;
        assertEquals(num, h.num);
        assertEquals(2, h.upview);
        // After Jamp it sits at x 0, the others stay at or right of xDraw/2, and only two
        // viewports remain.
        sysbutton(main, h, R.id.IDM_Jamp);
        int n = 0;
        for (HWND g = Braromex.hWndCli; g != null; g = g.next, n++)
            if (g.num == h.num) assertEquals(0, g.x);
            else assertTrue("the others stay right", g.x >= Braromex.xDraw / 2);
        assertEquals(2, n);
    }

    @Test
    public void fixZoomKeepsTheSavedZoomWhenCentringOnATap() {
        Braromex main = drawing();
        wndproec w = ToolZoom.getwproactive();
        double zmx = w.zmx;
        // The zoom is saved and then changed with LupaPlus while the dialog stays open.
        zoom(main, R.id.IDC_Save);
        Jobs.click(main, R.id.IDC_LupaPlus);
        Jobs.option(main, R.id.item_zoom);
        // FixZoom and then LupaPunkt: the centring tap brings back the saved zoom instead of
        // keeping the changed one.
        Jobs.click(main, R.id.IDC_FixZoom);
        Jobs.click(main, R.id.IDC_LupaPunkt);
        tap(main, 60, 150);
        assertEquals(zmx, w.zmx, 1e-6);
    }

    @Test
    public void newViewOverAPictureSketch() throws Exception {
        Braromex main = drawing();
        sketchView(main);
        wndproec w = ToolZoom.getwproactive();
        // The sketch view's handle ep is 2, its window and projection both have a sketch, and
        // cxyMI matches the 60 × 40 picture.
        assertEquals(2, w.ep);
        assertFalse(w.nosketch);
        assertFalse(Setelem.getpro(w.ap).nosketch());
        assertNotNull(w.filebitmap);
        assertArrayEquals(new int[]{60, 40}, w.cxyMI);
    }

    @Test
    public void infoNoMoveStopsThePointer() {
        Braromex main = drawing();
        basePoints(main, R.id.IDM_Place);
        tap(main, 160, 260);
        touch(main, 160, 260, 160, 260, 800);
        Jobs.row(main, R.id.IDM_Info);
        // NoMove is set on the point from its Info dialog, and Ok closes the dialog.
        Jobs.click(main, R.id.IDC_NoMove);
        Jobs.click(main, R.id.IDOK);
        assertNull(open(main, DlgInfoMbp.class));
        assertTrue(Setelem.getnextelem(qio.ltr, pro().ambp(), (mbpstru) null, qio.bmbp).nomove());
        basePoints(main, R.id.IDM_Pointer);
        // A Pointer tap on a point marked NoMove grabs nothing and shows message MSTR919.
        tap(main, 160, 260);
        assertEquals(0, ToolBsPu.pointer);
        assertEquals(main.getString(R.string.MSTR919), open(main, MessageBox.class).message);
    }

    @Test
    public void controlPointsScaleTheSketchToTheTypedDistance() throws Exception {
        Braromex main = drawing();
        sketchView(main);
        wndproec w = ToolZoom.getwproactive();
        prostru p = Setelem.getpro(w.ap);
        basePoints(main, R.id.IDM_ControlPunkt);
        // Two control points, 100 px apart on one screen row of the sketch view.
        tap(main, w.hwnd.xv + 40, w.hwnd.yv + 40);
        tap(main, w.hwnd.xv + 140, w.hwnd.yv + 40);
        assertEquals(2, p.ctrlpnkt());
        java.util.List<float[]> c = points();
        // a is their distance in world units, taken from the stored points.
        double a = Math.hypot(c.get(1)[0] - c.get(0)[0], c.get(1)[1] - c.get(0)[1]);
        basePoints(main, R.id.IDM_InputControlPunkt);
        // Typing 100 sets the projection's distance to 100 and the picture scale zimage to 100/a;
        // if a were 50, zimage would be 2.
        input(main, "100");
        assertEquals(100, p.distan(), 1e-9);
        assertEquals(100 / a, w.zimage, 1e-6);
        // Both control points are removed and the count goes back to 0.
        assertEquals("the control points are used up", 0, points().size());
        assertEquals(0, p.ctrlpnkt());
    }

    /** A second view made over a 60 x 40 gray picture chosen as its sketch. */
    private static void sketchView(Braromex main) throws Exception {
        // Uses the plain gray picture.
        sketchView(main, gray());
    }

    static android.graphics.Bitmap gray() {
        // A 60 × 40 picture filled with gray; the sketch tests check cxyMI against this size.
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bm.eraseColor(android.graphics.Color.GRAY);
        return bm;
    }

    /** Stores the picture as sk.png among the pictures. */
    static void picture(android.graphics.Bitmap bm) throws Exception {
        // The pictures folder under the program's drawing folder, created if needed.
        java.io.File pics = new java.io.File(qio.getSD(qio.dsecur(qio.dirDrawingWork)) + "/files/pictures");
        pics.mkdirs();
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(new java.io.File(pics, "sk.png"))) {
            // PNG is lossless, so the quality of 100 has no effect; the file always keeps the
            // exact pixels.
            bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    private static void sketchView(Braromex main, android.graphics.Bitmap bm) throws Exception {
        // The picture is stored before the dialog opens, so the file list shows it.
        picture(bm);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_NewProec);
        Jobs.click(main, R.id.IDC_NoSketch);
        Jobs.click(main, R.id.IDC_SelectOpenFile);
        ((android.widget.ListView) main.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // Two Oks follow the pick, the same clicks sketchPickedInThePropertiesShowsInTheView uses.
        Jobs.click(main, R.id.IDOK);
        Jobs.click(main, R.id.IDOK);
        // The frame is drawn so the new view's viewport has its bounds before taps.
        Jobs.frame(main);
    }

    @Test
    public void typedZoomIsSetByEnterAndClosesTheDialog() {
        Braromex main = drawing();
        wndproec w = ToolZoom.getwproactive();
        double zmx = w.zmx;
        Jobs.option(main, R.id.item_zoom);
        // Entering "-3" sets the zoom to 3 times its old value and closes the dialog.
        Jobs.enter(main, R.id.IDC_Zoom, "-3");        // the sign is dropped
        assertEquals(3 * zmx, w.zmx, 1e-6);
        assertNull(open(main, DlgToolZoom.class));
    }

    @Test
    public void controlPointsTurnTheSketchToTheTypedAngle() throws Exception {
        Braromex main = drawing();
        sketchView(main);
        wndproec w = ToolZoom.getwproactive();
        prostru p = Setelem.getpro(w.ap);
        basePoints(main, R.id.IDM_ControlRotat);
        tap(main, w.hwnd.xv + 40, w.hwnd.yv + 40);
        // The second tap is 100 px across and 50 px down from the first.
        tap(main, w.hwnd.xv + 140, w.hwnd.yv + 90);
        java.util.List<float[]> c = points();
        // a is the angle of the line from the first point to the second in world coordinates.
        double a = Math.atan2(c.get(1)[1] - c.get(0)[1], c.get(1)[0] - c.get(0)[0]);
        basePoints(main, R.id.IDM_InputControlRotat);
        String shown = editText(((android.app.AlertDialog) open(main, InputDial.class).getDialog()).getWindow().getDecorView()).getText().toString();
        // The dialog offers -a, written by creatnominal with the arguments 3 and 0.
        assertEquals(Getparam.creatnominal(-a, 3, 0), shown);   // the line's angle, offered to edit
        // Typing 30^ sets the rotation to -30° in radians minus a, and both control points are
        // removed.
        input(main, "30^");
        assertEquals(-Math.toRadians(30) - a, p.rotat(), 1e-6);
        assertEquals(0, points().size());
    }

    @Test
    public void pointSnapsToTheSketchWhenSetSo() throws Exception {
        Braromex main = drawing();
        wndproec w = linedSketch(main);
        basePoints(main, R.id.IDM_Place);
        // A tap at world 30,17, three units off the stroke, is stored as 30,20 and reports
        // MSG_mbpsketch.
        tap(main, Analitic.kordx(w, 30), Analitic.kordy(w, 17));
        assertArrayEquals(new float[]{30, 20}, points().get(0), 0f);
        assertEquals(main.getString(R.string.MSG_mbpsketch), Braromex.shortmsg.trim());
    }

    /** A line drawn with both ends on the sketch's strokes is traced along them once the user agrees. */
    @Test
    public void lineOnTheSketchIsTracedWhenTheCorrectionIsAccepted() throws Exception {
        Braromex main = drawing();
        wndproec w = linedSketch(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        // The line tool of the Draft stage, with Ctrl turned on from the toolbar.
        Jobs.row(main, R.id.IDM_Line);
        Jobs.option(main, R.id.item_vkcontrol);
        // Both ends of the line fall on the stroke, at world x 15 and 45 on y 20.
        tap(main, Analitic.kordx(w, 15), Analitic.kordy(w, 20));
        tap(main, Analitic.kordx(w, 45), Analitic.kordy(w, 20));
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The program asks ASK_SKETCH_CORR, and the test answers Yes.
        assertEquals(main.getString(R.string.ASK_SKETCH_CORR), org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
        answer(android.content.DialogInterface.BUTTON_POSITIVE);
        polstru pol = Setelem.getnextelem(qio.ltr, pro().agrf(), (polstru) null, qio.bgrf);
        // A single graphic record remains, of type 5, with more than two points.
        assertEquals(5, pol.typg());
        assertNull("the line is replaced", Setelem.getnextelem(qio.ltr, pro().agrf(), pol, qio.bgrf));
        assertTrue(pol.np() > 2);
    }

    /** Snapping to the sketch switched on (File, Nuance, more), then a view over a white picture with a black stroke from 10,20 to 50,20. */
    private static wndproec linedSketch(Braromex main) throws Exception {
        // File, Nuance, Append, then list row 2 and Ok, switches head.MbpCor on.
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Nuance);
        Jobs.click(main, R.id.IDC_Append);
        ((android.widget.ListView) main.findViewById(R.id.IDC_List)).performItemClick(null, 2, 2);
        Jobs.click(main, R.id.IDOK);
        assertTrue(qio.ltr.head.MbpCor);
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bm.eraseColor(android.graphics.Color.WHITE);
        // The black stroke fills row 20 from x 10 to 50 inclusive, 41 pixels.
        for (int x = 10; x <= 50; x++) bm.setPixel(x, 20, android.graphics.Color.BLACK);
        sketchView(main, bm);
        return ToolZoom.getwproactive();
    }

    /** A sketch picked in a plain view's properties replaces that view: it shows the picture, with no second record of the view left. */
    @Test
    public void sketchPickedInThePropertiesShowsInTheView() throws Exception {
        Braromex main = drawing();
        picture(gray());
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Proec);
        // The picture is chosen in the existing view's properties rather than in a new view.
        Jobs.click(main, R.id.IDC_SelectOpenFile);
        ((android.widget.ListView) main.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        Jobs.click(main, R.id.IDOK);
        Jobs.click(main, R.id.IDOK);
        Jobs.frame(main);
        // The count stays at one view, and that view now shows the 60 × 40 picture.
        assertEquals(1, views());
        wndproec w = ToolZoom.getwproactive();
        assertFalse(w.nosketch);
        assertArrayEquals(new int[]{60, 40}, w.cxyMI);
    }

    @Test
    public void showVariantsSwitchesOnAndOff() throws Exception {
        Braromex main = Jobs.start();
        // AnnotationJobsTest.applet prepares the applet stage, whose tools menu has the ShowVar
        // row.
        AnnotationJobsTest.applet(main);
        Jobs.row(main, R.id.IDM_ShowVar);
        assertTrue(qio.ltr.head.ShowVar);
        // The stage is chosen again to reopen the menu, and the same row turns ShowVar back off.
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Applet);
        Jobs.row(main, R.id.IDM_ShowVar);
        assertFalse(qio.ltr.head.ShowVar);
    }
}
