/*
 * Robolectric tests that drive the dimension stage the way a user would, through Jobs taps, menu
 * rows and dialog buttons, and then read the dimension records of the current view back through
 * Setelem. Most tests start from placed, which taps base points at (100,150) and (200,250) and
 * opens the RNet menu, or from dimensioned, which then adds an X and a Y dimension between those
 * two points. dims copies out each record, so every check sees the state at the moment it calls
 * dims. Static state outlives each test, such as ToolRNet.FastSelect, ToolRNet.noshowall,
 * Braromex.netap and DlgModel.txtmod, so tests that open the model dialog close it again at their
 * end.
 */
package com.braromex.drawingwork;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** Jobs of the dimension stage (IDM_RNet) and of solving (Chart, model). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DimensionJobsTest {
    @Test
    public void newDimensionJoinsTwoTappedPointsWithTheirDistance() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = dimensioned(main);
        List<rntstru> r = dims(pro);
        // dimensioned adds exactly two dimensions, one along X and one along Y, both between the
        // same pair of base points.
        assertEquals(2, r.size());
        for (rntstru d : r) {
            assertTrue(d.arr1() && d.arr2());
            // The two tapped points are 100 screen units apart along each axis, and each dimension
            // takes 10 as its measured nominal.
            assertEquals(10.0, d.nom(), 1e-6);
        }
        // curs follows the cursor button pressed in the Nominal dialog: IDC_X gives 0 and IDC_Y
        // gives 1, in the order the dimensions were added.
        assertEquals(0, r.get(0).curs());
        assertEquals(1, r.get(1).curs());
    }

    @Test
    public void editingADimensionFromTheListOfAllChangesItsNominal() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = dimensioned(main);
        // Row 1 of the list of all dimensions is the Y dimension, so only the second record
        // changes, while the X one keeps 10.
        renominal(main, 1, "15");
        assertEquals(10.0, dims(pro).get(0).nom(), 1e-6);
        assertEquals(15.0, dims(pro).get(1).nom(), 1e-6);
    }

    @Test
    public void deletingTheDimensionInTheNominalDialogRemovesIt() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = dimensioned(main);
        option(main);
        // A third dimension is started with only its first arrow set, and the tap at (100,150)
        // already adds its record, as the count of 3 shows.
        Jobs.row(main, R.id.IDM_NewRnt);
        Jobs.click(main, R.id.IDC_Arrow1);
        Jobs.click(main, R.id.IDOK);
        Jobs.tap(main, 100, 150);
        assertEquals(3, dims(pro).size());
        // Reopens the Nominal dialog of the unfinished dimension, whose delete button asks a
        // question first; yes confirms, and the count drops back to 2.
        option(main);
        Jobs.click(main, R.id.IDC_DeletRnt);
        yes();
        assertEquals(2, dims(pro).size());
    }

    @Test
    public void chartMovesThePointsToTheNominalsAndLeadsToTheAppletStage() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = dimensioned(main);
        // Row 0 is the X dimension; its nominal becomes 15 while Y stays 10, so solving has to
        // move a point.
        renominal(main, 0, "15");
        chart(main);
        // Solving ends with the stage number set to 5.
        assertEquals(5, Braromex.netap);
        List<double[]> p = new ArrayList<>();
        // getnextelem walks the base points in order: it starts from null and takes the previous
        // point as its cursor until it returns null.
        for (mbpstru m = null; (m = Setelem.getnextelem(qio.ltr, pro.ambp(), m, qio.bmbp)) != null; )
            p.add(new double[]{m.xp(), m.yp()});
        // The X distance now equals the new nominal of 15, and the Y distance keeps its 10, within
        // a solver tolerance of 1e-4.
        assertEquals(15.0, Math.abs(p.get(1)[0] - p.get(0)[0]), 1e-4);
        assertEquals(10.0, Math.abs(p.get(1)[1] - p.get(0)[1]), 1e-4);
    }

    @Test
    public void hideAllDimensionsTogglesBothWays() throws Exception {
        Braromex main = Jobs.start();
        dimensioned(main);
        // A fresh drawing shows its dimensions; each IDM_NoShowAll row flips the static flag, so
        // two picks restore it.
        assertFalse(ToolRNet.noshowall);
        option(main);
        Jobs.row(main, R.id.IDM_NoShowAll);
        assertTrue(ToolRNet.noshowall);
        option(main);
        Jobs.row(main, R.id.IDM_NoShowAll);
        assertFalse(ToolRNet.noshowall);
    }

    @Test
    public void assignTappedAtAPointDimensionsItToThePointsItsLinesReach() throws Exception {
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_BasePunkt);
        Jobs.row(main, R.id.IDM_Place);
        Jobs.tap(main, 100, 150);
        Jobs.tap(main, 200, 250);
        Jobs.tap(main, 100, 250);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        Jobs.row(main, R.id.IDM_Line);              // lines (100,150)-(200,250)-(100,250)
        Jobs.tap(main, 100, 150);
        Jobs.tap(main, 200, 250);
        Jobs.tap(main, 100, 250);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_RNet);
        // Assign first shows its MAssign dialog; OK makes Assign the active tool, and only then
        // does a tap act on a point.
        Jobs.row(main, R.id.IDM_Assign);
        assertTrue(shows(main) instanceof MAssign);
        Jobs.click(main, R.id.IDOK);
        assertEquals(R.id.IDM_Assign, Braromex.tool_option);
        // (100,150) is the first point, where the first line starts.
        Jobs.tap(main, 100, 150);
        List<String> got = new ArrayList<>();
        // Each record becomes "cursor:nominal"; sorting makes the check independent of the order
        // in which the records were added.
        for (rntstru d : dims(Setelem.getpro(Setelem.getwpro(Braromex.hWndCli).ap))) got.add(d.curs() + ":" + d.nom());
        java.util.Collections.sort(got);
        assertEquals("X 0 and 10, Y 10 and 10", "[0:0.0, 0:10.0, 1:10.0, 1:10.0]", got.toString());
    }

    @Test
    public void setVarFromTheContextMenuGivesEachDimensionAModelVariable() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = dimensioned(main);
        // The long press opens the context menu, whose SetVar row numbers the model variables 1
        // and 2 in list order.
        AnnotationJobsTest.longPress(main, 100, 150);
        Jobs.row(main, R.id.IDM_SetVar);
        List<rntstru> r = dims(pro);
        assertEquals(1, r.get(0).ev());
        assertEquals(2, r.get(1).ev());
    }

    @Test
    public void designBoxMakesTheDimensionADesignOne() throws Exception {
        Braromex main = Jobs.start();
        placed(main);
        Jobs.row(main, R.id.IDM_NewRnt);
        // The design box is ticked in the dialog of the first dimension only.
        Jobs.click(main, R.id.IDC_RntDesign);
        dimension(main, R.id.IDC_X, 100, 150, 200, 250);
        option(main);
        Jobs.row(main, R.id.IDM_NewRnt);
        assertFalse("each new dimension starts without it", ((android.widget.CheckBox) main.findViewById(R.id.IDC_RntDesign)).isChecked());
        dimension(main, R.id.IDC_Y, 100, 150, 200, 250);
        List<rntstru> r = dims(Setelem.getpro(Setelem.getwpro(Braromex.hWndCli).ap));
        // Only the first record, made with the box ticked, is a design dimension.
        assertTrue(r.get(0).design());
        assertFalse(r.get(1).design());
    }

    @Test
    public void modelLineEditedAndRunGivesTheDimensionItsNewNominalAndItsPropertiesDeleteIt() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = dimensioned(main);
        AnnotationJobsTest.longPress(main, 100, 150);
        Jobs.row(main, R.id.IDM_SetVar);            // the model: a heading, save X!1, Y!2, X!1 = 10, Y!2 = 10
        option(main);
        Jobs.row(main, R.id.IDM_Model);
        // Replaces the X!1 = 10 line, row 2, with X!1 = 15 and runs the model; the new value
        // reaches only the X dimension.
        runModelLine(main, "X!1 = 15");
        // OK closes the model dialog after the run.
        Jobs.click(main, R.id.IDOK);
        assertEquals(15.0, dims(pro).get(0).nom(), 1e-6);
        assertEquals(10.0, dims(pro).get(1).nom(), 1e-6);
        option(main);
        Jobs.row(main, R.id.IDM_Model);
        // Model properties open as DlgModelProp, whose delete button asks first; after yes, the
        // reopened model has an empty text.
        Jobs.click(main, R.id.IDC_Proper);
        assertTrue(shows(main) instanceof DlgModelProp);
        Jobs.click(main, R.id.IDC_DeletModel);
        yes();
        option(main);
        Jobs.row(main, R.id.IDM_Model);
        assertEquals("no model text is left", "", String.join("", DlgModel.txtmod));
        Jobs.click(main, R.id.IDOK);                // the model dialog closes for the next test
    }

    /** Model, Properties with one dimensioned view: the view is the list's first row, and Generate dimension variables adds its variables to the model text. */
    @Test
    public void generateDimensionVariablesTakesTheFirstViewOfTheList() throws Exception {
        Braromex main = Jobs.start();
        dimensioned(main);
        option(main);
        Jobs.row(main, R.id.IDM_Model);
        Jobs.click(main, R.id.IDC_Proper);
        // The button is enabled because a dimensioned view is listed.
        assertTrue(main.findViewById(R.id.IDC_GenDimVar).isEnabled());
        Jobs.click(main, R.id.IDC_GenDimVar);
        // OK in the properties returns to the model dialog, whose text now holds the save line for
        // the generated variables.
        Jobs.click(main, R.id.IDOK);
        assertTrue(shows(main) instanceof DlgModel);
        assertTrue(String.join("|", DlgModel.txtmod), String.join("|", DlgModel.txtmod).contains("save X!1, Y!2"));
        Jobs.click(main, R.id.IDOK);                // the model dialog closes for the next test
    }

    @Test
    public void dimensionSelectedAtItsPointShowsItsPropertiesAndTakesANewNominalFromTheContextMenu() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = dimensioned(main);
        option(main);
        Jobs.row(main, R.id.IDM_SelectRnt);
        Jobs.tap(main, 200, 250);                   // the point both dimensions share: the first is selected
        AnnotationJobsTest.longPress(main, 200, 250);
        Jobs.row(main, R.id.IDM_PropRnt);
        assertTrue(shows(main) instanceof PropRnt);
        android.widget.ListView props = main.findViewById(android.R.id.list);
        // Row 1 of the properties list carries the nominal.
        assertTrue(props.getAdapter().getItem(1).toString().contains("Nominal: 10"));
        Jobs.click(main, R.id.IDCANCEL);
        AnnotationJobsTest.longPress(main, 200, 250);
        // RntOK from the context menu reopens the Nominal dialog of the selected dimension, with
        // its current nominal filled in.
        Jobs.row(main, R.id.IDM_RntOK);
        assertEquals("10", ((EditText) main.findViewById(R.id.IDC_Nominal)).getText().toString());
        Jobs.enter(main, R.id.IDC_Nominal, "12");
        Jobs.click(main, R.id.IDC_RntOK);
        // Only the selected first dimension takes 12.
        assertEquals(12.0, dims(pro).get(0).nom(), 1e-6);
        assertEquals(10.0, dims(pro).get(1).nom(), 1e-6);
    }

    @Test
    public void secondArrowAndOkTakenFromTheContextMenuMakeTheDimension() throws Exception {
        Braromex main = Jobs.start();
        placed(main);
        Jobs.row(main, R.id.IDM_NewRnt);
        Jobs.click(main, R.id.IDC_X);
        Jobs.click(main, R.id.IDC_Arrow1);
        Jobs.click(main, R.id.IDOK);
        Jobs.tap(main, 100, 150);
        // (300,100) is away from both points, so the long press only opens the context menu that
        // holds the arrow and OK rows.
        AnnotationJobsTest.longPress(main, 300, 100);
        Jobs.row(main, R.id.IDM_Arrow2);
        Jobs.tap(main, 200, 250);
        AnnotationJobsTest.longPress(main, 300, 100);
        Jobs.row(main, R.id.IDM_RntOK);
        // RntOK from the menu brings back the Nominal dialog, whose own RntOK creates the
        // dimension with both arrows.
        assertTrue(shows(main) instanceof Nominal);
        Jobs.click(main, R.id.IDC_RntOK);
        List<rntstru> r = dims(Setelem.getpro(Setelem.getwpro(Braromex.hWndCli).ap));
        assertEquals(1, r.size());
        assertTrue(r.get(0).arr1() && r.get(0).arr2());
        assertEquals(10.0, r.get(0).nom(), 1e-6);
    }

    @Test
    public void fastSelectOnTheToolbarTogglesTheSelectedDimensionsClick() throws Exception {
        Braromex main = Jobs.start();
        dimensioned(main);
        option(main);
        Jobs.row(main, R.id.IDM_SelectRnt);
        Jobs.tap(main, 200, 250);
        // Selecting a dimension sets FastSelect to 1; the parameter button turns it to 2, and the
        // toolbar item then shows the FastYes title.
        assertEquals(1, ToolRNet.FastSelect);
        param(main);
        assertEquals(2, ToolRNet.FastSelect);
        Toolbar bar = main.findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.FastYes), bar.getMenu().findItem(R.id.item_param).getTitle().toString());
        Jobs.tap(main, 200, 250);                   // the next dimension at this point: a normal click
        assertEquals(1, ToolRNet.FastSelect);
        Jobs.tap(main, 200, 250);                   // back to the first: its click kept the fast mark
        assertEquals(2, ToolRNet.FastSelect);
    }

    @Test
    public void modelOperatorsRowGoesToTheClipboard() throws Exception {
        Braromex main = Jobs.start();
        placed(main);
        Jobs.row(main, R.id.IDM_Model);
        Jobs.click(main, R.id.IDC_ModelOper);
        AlertDialog ops = ShadowAlertDialog.getLatestAlertDialog();
        // The list has one row per entry in Model.ifuop.
        assertEquals(Model.ifuop.length, ops.getListView().getAdapter().getCount());
        // Picks row 1; idling the looper runs the click, which puts the operator text on the
        // clipboard.
        ops.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard holds the operator string after Getparam.symrepl, not the raw resource
        // text.
        assertEquals(Getparam.symrepl(main.getString(Model.ifuop[1])), clip.getPrimaryClip().getItemAt(0).getText().toString());
        Jobs.click(main, R.id.IDOK);                // the model dialog closes for the next test
    }

    /** The operators list open when the system rebuilds the screen (the process brought back, a dark-mode switch): the rebuilt screen goes on without the list, whose rows are gone. */
    @Test
    public void operatorsListOpenWhenTheScreenIsRebuiltIsClosed() throws Exception {
        Braromex main = Jobs.start();
        placed(main);
        Jobs.row(main, R.id.IDM_Model);
        Jobs.click(main, R.id.IDC_ModelOper);
        // recreate builds a new activity; Braromex.mActivity then points at it, and the check
        // below rests on that.
        main.recreate();
        ShadowLooper.idleMainLooper();
        Braromex rebuilt = (Braromex) Braromex.mActivity;
        try {
            assertNotSame(main, rebuilt);
            // No ToolDialAlert, the operators list, may come back with the rebuilt fragments.
            for (android.app.Fragment f : rebuilt.getFragmentManager().getFragments())
                assertFalse(f instanceof ToolDialAlert);
        } finally {
            Jobs.click(rebuilt, R.id.IDOK);         // the model dialog, rebuilt too, closes for the next test
            // and the next test starts as a new process would: no drawing is left to reopen
            Newpage.closepage();
            rebuilt.recreate();
            ShadowLooper.idleMainLooper();
            Braromex.changeorientation = false;
        }
    }

    @Test
    public void commentTypedAfterTwoAsterisksIsStoredApartFromTheNominal() throws Exception {
        Braromex main = Jobs.start();
        prostru pro = dimensioned(main);
        // Text after the two asterisks is split off as a comment; the part before it, 15, becomes
        // the nominal.
        renominal(main, 1, "15 **note");
        rntstru d = dims(pro).get(1);
        assertEquals(15.0, d.nom(), 1e-6);
        assertTrue(d.excom());
        // Pak.dco decodes the stored comment into c, at most 260 chars, and returns the count used
        // for the String.
        char[] c = new char[262];
        assertEquals("note", new String(c, 0, Pak.dco(c, 260, d.ucom(), d.lencom())));
    }

    /** Keeps 100.5 on one dimension, then 15 on the other; the list of nominals shown next offers the kept ".15" as typed. */
    @Test
    public void aShortNominalKeptAfterALongerOneIsListedAsTyped() throws Exception {
        Braromex main = Jobs.start();
        dimensioned(main);
        // The loop visits rows 0, 1, 0: it keeps 100.5 on X, keeps 15 on Y, then opens X again to
        // read the list of kept nominals.
        String[] kept = {"100.5", "15", null};
        for (int i = 0; i < 3; i++) {
            option(main);
            Jobs.row(main, R.id.IDM_AllRNet);
            android.widget.ListView list = main.findViewById(android.R.id.list);
            list.performItemClick(list.getChildAt(i % 2), i % 2, list.getItemIdAtPosition(i % 2));
            ShadowLooper.idleMainLooper();
            EditText edit = main.findViewById(R.id.IDC_Nominal);
            if (kept[i] == null)
                assertEquals(".15", ((android.widget.Spinner) main.findViewById(R.id.IDC_ListVar)).getAdapter().getItem(1).toString());
            else
                edit.setText(kept[i]);
            // Enter commits the text in the field; KeepNominal is clicked only on the rounds that
            // typed a value, and RntOK closes the dialog each time.
            edit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
            ShadowLooper.idleMainLooper();
            if (kept[i] != null)
                Jobs.click(main, R.id.IDC_KeepNominal);
            Jobs.click(main, R.id.IDC_RntOK);
        }
    }

    /** Taps the toolbar's parameter button (item_param) as the toolbar shows it now. */
    static void param(Braromex main) {
        // The toolbar item is looked up at the moment of the tap, since its title changes with
        // FastSelect.
        Jobs.option(main, R.id.item_param);
    }

    static androidx.fragment.app.Fragment shows(Braromex main) {
        // The support fragment in the frgmCont container is the dialog on screen, or null when
        // there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.frgmCont);
    }

    /** Stages, Chart: the chart dialog starts solving at once; waits for it to end. */
    static void chart(Braromex main) throws Exception {
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Chart);
        assertTrue("the chart dialog shows", DlgChart.run);
        // Waits for at most 100 rounds: each joins the solving thread for up to 200 ms and then
        // runs 300 ms of the main looper, where the dialog's end is posted.
        for (int i = 0; i < 100 && DlgChart.run; i++) {
            // backChart is read again each round, because it can be null before the thread starts
            // or after it ends.
            ThreadChart th = Braromex.backChart;
            if (th != null) th.join(200);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        Jobs.frame(main);
    }

    /** The list of all dimensions, its row i, a new nominal typed with Enter, then RntOK. */
    static void renominal(Braromex main, int i, String nominal) throws Exception {
        option(main);
        Jobs.row(main, R.id.IDM_AllRNet);
        android.widget.ListView list = main.findViewById(android.R.id.list);
        // The click goes to row i with its child view and item id, as a real tap would, and opens
        // the Nominal dialog of that dimension.
        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        ShadowLooper.idleMainLooper();
        Jobs.enter(main, R.id.IDC_Nominal, nominal);
        Jobs.click(main, R.id.IDC_RntOK);
    }

    /** A new drawing with base points tapped at (100,150) and (200,250) and dimensioned along X and along Y. */
    static prostru dimensioned(Braromex main) throws Exception {
        placed(main);
        // The first dimension goes along X; option reopens the RNet menu before the Y one.
        Jobs.row(main, R.id.IDM_NewRnt);
        dimension(main, R.id.IDC_X, 100, 150, 200, 250);
        option(main);
        Jobs.row(main, R.id.IDM_NewRnt);
        dimension(main, R.id.IDC_Y, 100, 150, 200, 250);
        // The project record of the view in the client window, so the test can read the dimensions
        // through dims.
        return Setelem.getpro(Setelem.getwpro(Braromex.hWndCli).ap);
    }

    /** A new drawing with base points tapped at (100,150) and (200,250), and the RNet menu open. */
    static void placed(Braromex main) {
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_BasePunkt);
        Jobs.row(main, R.id.IDM_Place);
        Jobs.tap(main, 100, 150);
        Jobs.tap(main, 200, 250);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_RNet);
    }

    /** In the Nominal dialog that shows: a cursor, the first arrow on one point, the second on another, then RntOK. */
    static void dimension(Braromex main, int cursor, int x1, int y1, int x2, int y2) throws Exception {
        // Each arrow button takes effect after OK hides the dialog, so the following tap lands on
        // the drawing; option brings the dialog back before the next step.
        Jobs.click(main, cursor);
        Jobs.click(main, R.id.IDC_Arrow1);
        Jobs.click(main, R.id.IDOK);
        Jobs.tap(main, x1, y1);
        option(main);
        Jobs.click(main, R.id.IDC_Arrow2);
        Jobs.click(main, R.id.IDOK);
        Jobs.tap(main, x2, y2);
        option(main);
        // RntOK stores the dimension with the measured nominal.
        Jobs.click(main, R.id.IDC_RntOK);
    }

    /** The dimension records of a view, in order. */
    static List<rntstru> dims(prostru pro) {
        List<rntstru> l = new ArrayList<>();
        // Each dimension record is taken in order, with the previous record as the cursor, until
        // getnextelem returns null.
        for (rntstru r = null; (r = Setelem.getnextelem(qio.ltr, pro.arnt(), r, qio.brnt)) != null; )
            l.add(new rntstru(java.nio.ByteBuffer.wrap(java.util.Arrays.copyOfRange(r.b.array(), r.m, r.m + r.len())).order(r.b.order()), 0));
        return l;
    }

    /** Taps the toolbar's option button (item_option) as the toolbar shows it now. */
    static void option(Braromex main) {
        Jobs.option(main, R.id.item_option);
    }

    /** Taps Yes on the question that shows. */
    static void yes() {
        // Takes the latest alert dialog and fails with a message when no question was shown.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a question shows", ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the positive button's handler finish before the caller checks
        // its result.
        ShadowLooper.idleMainLooper();
    }

    /** In the open model dialog, row 2 typed anew as line, then Exec, waiting for the model's thread. */
    static void runModelLine(Braromex main, String line) throws InterruptedException {
        android.widget.ListView rows = main.findViewById(R.id.IDC_TextEdit);
        // Clicking row 2 opens an input dialog that holds that line's text.
        rows.performItemClick(rows.getChildAt(2), 2, rows.getItemIdAtPosition(2));
        ShadowLooper.idleMainLooper();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(input).getView()).setText(line);
        // OK writes the new text back into row 2.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Jobs.click(main, R.id.IDC_Exec);
        // Waits at most 50 rounds while the model thread exists or DlgModel.StartModel is still
        // set, joining the thread for up to 200 ms and then running the looper for 300 ms.
        for (int i = 0; i < 50 && (Braromex.backModel != null || DlgModel.StartModel); i++) {
            Thread t = Braromex.backModel;
            if (t != null) t.join(200);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
    }
}
