package com.braromex.drawingwork;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the File menu and the save/export/import round trip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileJobsTest {
    /** File > New with a typed name, its OK and the first projection's OK. */
    private static void newNamed(Braromex main, String name) {
        Jobs.menu(main, R.id.nav_file, R.id.IDM_NewPage);
        Jobs.enter(main, R.id.IDC_NewName, name);
        Jobs.click(main, R.id.IDOK);
        Jobs.click(main, R.id.IDOK);
    }

    /** Two lines and a circle in the first projection. */
    private static void draw() {
        Savepage.addelem(Braromex.wpro, 1, 1, new double[]{0, 0, 100, 0});
        Savepage.addelem(Braromex.wpro, 1, 1, new double[]{100, 0, 100, 50});
        Savepage.addelem(Braromex.wpro, 2, 1, new double[]{60, 25, 50, 25});
    }

    /** The elements of the first projection as "type:x0,y0,x1,y1". */
    private static List<String> elements() {
        List<String> out = new ArrayList<>();
        linstru l = null;
        long agrf = Setelem.getpro(Braromex.wpro.ap).agrf();
        while ((l = Setelem.getnextelem(qio.ltr, agrf, l, qio.bgrf)) != null) {
            KOORD[] k = l.xy();
            out.add(l.typg() + ":" + k[0].x + "," + k[0].y + "," + k[1].x + "," + k[1].y);
        }
        return out;
    }

    /** File > Save of a new drawing, or Save As: the name dialog, a typed name and OK. */
    private static void saveAs(Braromex main, int item, String name) {
        Jobs.menu(main, R.id.nav_file, item);
        assertEquals(4, OpenFile.mode);
        Jobs.enter(main, R.id.IDC_Select, name);
        Jobs.click(main, R.id.IDOK);
    }

    /** Taps a drawer item (its title set as the drawer's recent-file list sets it). */
    private static void drawer(Braromex main, int id, String title) {
        MenuItem item = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
        if (title != null) item.setTitle(title);
        main.onNavigationItemSelected(item);
        ShadowLooper.idleMainLooper();
    }

    private static Fragment showing(Braromex main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frgmCont);
    }

    /** Yes on the question showing. */
    private static void yes() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static File drawings() {
        return new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)), "drawings");
    }

    private static File exchange(String name) {
        return new File(Setup.getexchangelib(), name);
    }

    /** The drawing's statics outlive the activity: each test closes what it left open. */
    @After
    public void closeDrawing() {
        if (qio.ltr != null) Newpage.closepage();
    }

    // ------------------------------------------------------------------ jobs

    /** File > New with a name makes the drawing file and its first projection. */
    @Test
    public void newDrawingMakesItsFileAndFirstView() {
        Braromex main = Jobs.start();
        newNamed(main, "t1");
        assertEquals(0, qio.ie);
        assertEquals("t1.kdr", qio.ltr.file);
        assertTrue(qio.ltr.newpag);
        assertTrue(new File(drawings(), "t1.kdr").length() > 0);
        assertNotNull(Braromex.wpro);
        assertNotNull(Setelem.getpro(Braromex.wpro.ap));
        assertEquals(1, Braromex.netap);
    }

    /**
     * A new drawing with two lines and a circle is saved (Save asks for a name first), closed, and
     * reopened from the recent files with the same elements.
     */
    @Test
    public void savedDrawingClosesAndReopensWithItsElements() {
        Braromex main = Jobs.start();
        newNamed(main, "t1");
        draw();
        List<String> drawn = elements();
        assertEquals(3, drawn.size());
        saveAs(main, R.id.IDM_Save, "p1");
        assertEquals("p1.kdr", qio.ltr.file);
        assertFalse(qio.ltr.newpag);
        assertFalse("the temporary file of the new page is gone", new File(drawings(), "t1.kdr").exists());
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Close);
        assertNull(qio.ltr);
        assertNull(Braromex.wpro);
        assertTrue("Close restarts the activity", main.isFinishing());
        assertNotNull(shadowOf(main).getNextStartedActivity());
        assertTrue(new File(drawings(), "p1.kdr").exists());
        drawer(main, R.id.IDM_LastFile1, "gone.kdr");
        assertNull("a recent file that is gone opens nothing", qio.ltr);
        drawer(main, R.id.IDM_LastFile1, "p1.kdr");
        assertEquals(0, qio.ie);
        assertEquals("p1.kdr", qio.ltr.file);
        assertEquals(drawn, elements());
    }

    /**
     * Save of a named drawing writes it without asking; Save As writes
     * a second file, the drawing goes on in it, and it reopens the same.
     */
    @Test
    public void saveAsWritesASecondFileThatReopensTheSame() throws Exception {
        Braromex main = Jobs.start();
        newNamed(main, "t1");
        draw();
        saveAs(main, R.id.IDM_Save, "p1");
        Savepage.addelem(Braromex.wpro, 1, 1, new double[]{0, 50, 100, 50});
        List<String> drawn = elements();
        byte[] before = Files.readAllBytes(new File(drawings(), "p1.kdr").toPath());
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Save);
        assertFalse("a named drawing is saved without asking", showing(main) instanceof OpenFile);
        assertFalse("Save wrote the new line", java.util.Arrays.equals(before, Files.readAllBytes(new File(drawings(), "p1.kdr").toPath())));
        saveAs(main, R.id.IDM_SaveAs, "p2");
        assertEquals("p2.kdr", qio.ltr.file);
        assertTrue(new File(drawings(), "p1.kdr").exists());
        assertTrue(new File(drawings(), "p2.kdr").exists());
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Close);
        drawer(main, R.id.IDM_LastFile1, "p2.kdr");
        assertEquals("p2.kdr", qio.ltr.file);
        assertEquals(drawn, elements());
    }

    /** Taps row `row` of the undo/redo list that File > Undo or Redo opened. */
    private static void pickUndo(Braromex main, int item, int row) {
        Jobs.menu(main, R.id.nav_file, item);
        assertTrue(showing(main) instanceof DlgListUndos);
        ListView list = ((DlgListUndos) showing(main)).getListView();
        list.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
    }

    /**
     * File > Save undo step keeps a copy; after a further line, Undo from the list
     * brings the drawing back to that step and Redo forward again.
     */
    @Test
    public void undoAndRedoGoToTheChosenStep() {
        Braromex main = Jobs.start();
        newNamed(main, "t1");
        saveAs(main, R.id.IDM_Save, "p1");
        draw();
        List<String> drawn = elements();
        Jobs.menu(main, R.id.nav_file, R.id.IDM_ReUndo);
        assertFalse("Redo is not offered before an Undo", showing(main) instanceof DlgListUndos);
        int steps = Newpage.textUndo[0].length;
        Jobs.menu(main, R.id.nav_file, R.id.IDM_SaveUndo);
        assertEquals(steps + 1, Newpage.textUndo[0].length);
        Savepage.addelem(Braromex.wpro, 1, 1, new double[]{0, 50, 100, 50});
        List<String> more = elements();
        pickUndo(main, R.id.IDM_Undo, 0);
        assertEquals(drawn, elements());
        pickUndo(main, R.id.IDM_ReUndo, 0);
        assertEquals(more, elements());
    }

    /** A binary STL file of four triangles in the exchange folder. */
    static File stl(String name) throws Exception {
        float[][] v = {{0,0,0},{10,0,0},{10,20,0}, {0,0,0},{10,20,0},{0,20,0}, {0,0,0},{10,0,0},{5,10,8}, {10,0,0},{10,20,0},{5,10,8}};
        java.nio.ByteBuffer bb = java.nio.ByteBuffer.allocate(84 + 4 * 50).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        bb.position(80);
        bb.putInt(4);
        for (int t = 0; t < 4; t++) {
            bb.putFloat(0).putFloat(0).putFloat(1);
            for (int k = 0; k < 3; k++) bb.putFloat(v[t * 3 + k][0]).putFloat(v[t * 3 + k][1]).putFloat(v[t * 3 + k][2]);
            bb.putShort((short) 0);
        }
        File f = exchange(name);
        Files.write(f.toPath(), bb.array());
        return f;
    }

    /** A DXF writer on a file of the exchange folder, opened as qio.fopen opens one. */
    private static FILE dxfFile(File f) throws Exception {
        FILE h = new FILE();
        h.file = f.toString();
        h.bw = new java.io.BufferedWriter(new java.io.FileWriter(f));
        h.last = qio.fileio;
        qio.fileio = h;
        return h;
    }

    /** Stages > Draft, which enables File > Import; the Draft tool menu it opens is dismissed. */
    static void draft(Braromex main) {
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        Jobs.dismissMenu(main);
    }

    /** File > Import, the file chosen in its list, OK; a DXF then asks for the import options. */
    static void importFile(Braromex main, String name) {
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Import);
        assertEquals(5, OpenFile.mode);
        OpenFile.namefile = name;
        Jobs.click(main, R.id.IDOK);
    }

    /** File > Import of a DXF adds its lines, circles, arcs and polylines to the drawing, fitted in its window. */
    @Test
    public void importedDxfBecomesElements() throws Exception {
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        Files.write(exchange("in.dxf").toPath(), String.join("\n",
                "0", "SECTION", "2", "HEADER", "0", "ENDSEC",
                "0", "SECTION", "2", "ENTITIES",
                "0", "LINE", "8", "0", "370", "25", "10", "0", "20", "0", "11", "50", "21", "0",
                "0", "CIRCLE", "10", "10", "20", "10", "40", "5",
                "0", "ARC", "10", "0", "20", "0", "40", "10", "50", "0", "51", "90",
                "0", "LWPOLYLINE", "70", "1", "10", "0", "20", "0", "10", "10", "20", "0", "10", "10", "20", "10",
                "0", "ENDSEC", "0", "EOF").getBytes());
        draft(main);
        importFile(main, "in.txt");
        assertFalse("an unknown type is refused", showing(main) instanceof DlgImportOptim);
        importFile(main, "in.dxf");
        assertTrue(showing(main) instanceof DlgImportOptim);
        Jobs.click(main, R.id.IDOK);
        Jobs.frame(main);
        wndproec w = Braromex.wpro;
        assertTrue("left end shown", w.xyW[0] <= w.grf[0].x);
        assertTrue("right end shown", w.xyW[0] + w.cxy[0] / w.zmx >= w.grf[1].x);
        List<String> got = elements();
        assertEquals(6, got.size());
        assertEquals("1:0.0,0.0,50.0,0.0", got.get(0));
        assertEquals("2:15.0,10.0,10.0,10.0", got.get(1));
        assertTrue(got.get(2).startsWith("3:"));
        assertEquals("1:10.0,10.0,0.0,0.0", got.get(5));
        linstru l = Setelem.getnextelem(qio.ltr, Setelem.getpro(Braromex.wpro.ap).agrf(), (linstru) null, qio.bgrf);
        assertEquals("a line thinner than the import thickness is thin", 2, l.typl());
    }

    /** File > New with a name given and cancelled, then File > New again: the name shows again and the scale fields take input. */
    @Test
    public void newDrawingOpenedAgainKeepsItsScaleEditable() {
        Braromex main = Jobs.start();
        Jobs.menu(main, R.id.nav_file, R.id.IDM_NewPage);
        Jobs.enter(main, R.id.IDC_NewName, "again");
        Jobs.click(main, R.id.IDCANCEL);
        Jobs.menu(main, R.id.nav_file, R.id.IDM_NewPage);
        assertTrue(showing(main) instanceof DlgNewPage);
        assertEquals("again.kdr", ((EditText) main.findViewById(R.id.IDC_NewName)).getText().toString());
        assertTrue(main.findViewById(R.id.IDC_M1).isEnabled());
        assertTrue(main.findViewById(R.id.IDC_M2).isEnabled());
        Jobs.click(main, R.id.IDCANCEL);
        assertNull(DlgNewPage.hDlg);
    }

    /** File > Import of a DXF: a thickness typed in its options holds OK until Enter takes it, the first time and after. */
    @Test
    public void importThicknessTypedWithoutEnterHoldsOk() throws Exception {
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        Files.write(exchange("thick.dxf").toPath(), String.join("\n",
                "0", "SECTION", "2", "ENTITIES",
                "0", "LINE", "8", "0", "10", "0", "20", "0", "11", "50", "21", "0",
                "0", "ENDSEC", "0", "EOF").getBytes());
        draft(main);
        importFile(main, "thick.dxf");
        assertTrue(showing(main) instanceof DlgImportOptim);
        EditText thick = main.findViewById(R.id.IDC_Thick);
        thick.setText("0.7");
        ShadowLooper.idleMainLooper();
        assertFalse("OK waits for Enter", main.findViewById(R.id.IDOK).isEnabled());
        thick.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.IDOK).isEnabled());
        assertEquals(0.7, Savepage.ImportThick, 1e-9);
        thick.setText("0.9");
        ShadowLooper.idleMainLooper();
        assertFalse("and again after Enter", main.findViewById(R.id.IDOK).isEnabled());
        Jobs.click(main, R.id.IDCANCEL);
        assertFalse(Braromex.menulock);
    }

    /**
     * The DXF writer lists the two lines and the circle of the drawing, and File >
     * Import reads that file back (the drawing then holds each element twice). The menu's Export
     * itself can't open its file here: qio.fopen's blanked constants.
     */
    @Test
    public void exportedDxfListsTheEntitiesAndImportsBack() throws Exception {
        Braromex main = Jobs.start();
        newNamed(main, "t1");
        draw();
        List<String> drawn = elements();
        File out = exchange("out.dxf");
        FILE h = dxfFile(out);
        Savepage.exportdxf(h, out.getParent().toCharArray());
        assertEquals(0, qio.fclose(h));
        String dxf = new String(Files.readAllBytes(out.toPath())).replace("\r", "");
        assertTrue(dxf.startsWith("0\nSECTION\n2\nENTITIES\n"));
        assertTrue(dxf.endsWith("0\nENDSEC\n0\nEOF\n"));
        assertEquals(2, dxf.split("\n0\nLINE\n", -1).length - 1);
        assertTrue(dxf.contains("0\nCIRCLE\n8\n0\n370\n70\n10\n50.0\n20\n25.0\n40\n10.0\n"));
        draft(main);
        importFile(main, "out.dxf");
        Jobs.click(main, R.id.IDOK);
        List<String> twice = new ArrayList<>(drawn);
        twice.addAll(drawn);
        assertEquals(twice, elements());
    }

    /** File > Import of an STL of four triangles, its aspect OK and the view's OK. */
    @Test
    public void importedStlBecomesAProjection() throws Exception {
        Braromex main = Jobs.start();
        newNamed(main, "t1");
        stl("cube.stl");
        draft(main);
        importFile(main, "cube.stl");
        assertTrue(showing(main) instanceof IDD_AspectSol);
        assertNotNull("the preview holds the triangles", SavepageAS.wpv.stl);
        Jobs.click(main, R.id.IDOK);
        assertTrue(showing(main) instanceof DlgCreateProect);
        Jobs.click(main, R.id.IDOK);
        assertEquals(0, qio.ie);
        wndproec w = Braromex.wpro;
        assertEquals(2, w.ep);
        assertTrue(Setelem.getpro(w.ap).sketstl());
        assertNotNull(w.fst);
        assertEquals(4, w.numstl);
        assertEquals(20.0, w.gab3D[1].y, 1e-6);
        assertEquals(8.0, w.gab3D[1].z, 1e-6);
        assertNull("the first view keeps no sketch", w.next.fst);
    }

    /**
     * File > Import of STLs in one session: an ASCII STL (read through qio.fopen) ends in an open
     * error; a binary STL after it shows its aspect; a second STL previews itself, not the first.
     */
    @Test
    public void eachStlImportPreviewsItsOwnFile() throws Exception {
        Braromex main = Jobs.start();
        newNamed(main, "t1");
        Files.write(exchange("text.stl").toPath(), "solid t\nendsolid t\n".getBytes());
        stl("cube.stl");
        File flat = stl("flat.stl"); // its first two triangles alone: the base at z = 0
        byte[] b = java.util.Arrays.copyOf(Files.readAllBytes(flat.toPath()), 84 + 2 * 50);
        b[80] = 2;
        Files.write(flat.toPath(), b);
        draft(main);
        importFile(main, "text.stl");
        assertFalse(showing(main) instanceof IDD_AspectSol);
        yes(); // OK on the error
        importFile(main, "cube.stl");
        assertTrue(showing(main) instanceof IDD_AspectSol);
        Jobs.click(main, R.id.IDOK);
        Jobs.click(main, R.id.IDOK);
        importFile(main, "flat.stl");
        assertTrue(showing(main) instanceof IDD_AspectSol);
        assertTrue(Getparam.strgabarit3F(SavepageAS.wpv.gab3D), SavepageAS.wpv.gab3D[1].z < 1e-6);
    }

    /**
     * The undo copies left beside a drawing are listed again when it is reopened, and Undo
     * goes back to such a copy (undoitem is what the list's tap calls: after Close the finishing
     * activity shows no more menus).
     */
    @Test
    public void copiesLeftBesideADrawingAreUndoStepsOnReopen() {
        Braromex main = Jobs.start();
        newNamed(main, "t1");
        saveAs(main, R.id.IDM_Save, "p1");
        draw();
        List<String> drawn = elements();
        Jobs.menu(main, R.id.nav_file, R.id.IDM_SaveUndo);
        String step = Newpage.textUndo[0][0];
        Savepage.addelem(Braromex.wpro, 1, 1, new double[]{0, 50, 100, 50});
        List<String> more = elements();
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Close);
        drawer(main, R.id.IDM_LastFile1, "p1.kdr");
        assertEquals(more, elements());
        List<String> steps = java.util.Arrays.asList(Newpage.textUndo[0]);
        int row = steps.indexOf(step);
        assertTrue("the checkpoint is listed again: " + steps, row >= 0);
        Newpage.undoitem(row, 0);
        assertEquals(drawn, elements());
    }

    /** A later start offers to delete the drawings' kdr copies older than today; Yes deletes those, today's stays. */
    @Test
    public void oldCopiesAreDeletedAtTheNextStart() throws Exception {
        Jobs.start().finish();
        File old = new File(drawings(), "kdr_p1_00001.tmp"), today = new File(drawings(), "kdr_p1_00002.tmp");
        Files.write(old.toPath(), new byte[]{1});
        Files.write(today.toPath(), new byte[]{1});
        assertTrue(old.setLastModified(System.currentTimeMillis() - 2 * 86400000L));
        Braromex main = (Braromex) Start.launch();
        YesNo ask = null;
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) if (f instanceof YesNo) ask = (YesNo) f;
        assertEquals(5, ask.option);
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(old.exists());
        assertTrue(today.exists());
    }

    /** The drawer's Exit closes the drawing (its file stays) and ends the program. */
    @Test
    public void exitClosesTheDrawingAndEnds() {
        Braromex main = Jobs.start();
        newNamed(main, "t1");
        saveAs(main, R.id.IDM_Save, "p1");
        drawer(main, R.id.IDM_Exit, null);
        assertNull(qio.ltr);
        assertTrue(new File(drawings(), "p1.kdr").exists());
        assertTrue(main.isFinishing());
        assertNull("Exit does not restart", shadowOf(main).getNextStartedActivity());
    }

    /** Delete in File > New, in Save As and in the picture list removes the existing file whose name is typed. */
    @Test
    public void deleteRemovesTheNamedFile() throws Exception {
        File old = new File(drawings(), "old.kdr"), other = new File(drawings(), "other.kdr");
        Braromex main = Jobs.start();
        Files.write(old.toPath(), new byte[]{1});
        Files.write(other.toPath(), new byte[]{1});
        Jobs.menu(main, R.id.nav_file, R.id.IDM_NewPage);
        Jobs.enter(main, R.id.IDC_NewName, "old");
        assertFalse("an existing name can't be made again", main.findViewById(R.id.IDOK).isEnabled());
        Jobs.click(main, R.id.IDC_Delet);
        yes();
        assertFalse(old.exists());
        newNamed(main, "t1");
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Save);
        Jobs.enter(main, R.id.IDC_Select, "other");
        assertFalse(main.findViewById(R.id.IDOK).isEnabled());
        Jobs.click(main, R.id.IDC_Delet);
        yes();
        assertFalse(other.exists());
        File pic = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)), "files/pictures/pic.jpg");
        Files.write(pic.toPath(), new byte[]{1});
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Camera);
        Jobs.enter(main, R.id.IDC_Select, "pic");
        Jobs.click(main, R.id.IDC_Delet);
        yes();
        assertFalse(pic.exists());
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue("the picture list shows again", showing(main) instanceof OpenFile);
        Jobs.click(main, R.id.IDCANCEL);
        assertFalse(OpenFile.byse);
    }

    /**
     * Delete in File > Export (offered in Assembly, reached through Chart from a closed rectangle):
     * it removes the typed name from the exchange folder that Export lists.
     */
    @Test
    public void deleteInExportRemovesTheExchangeFile() throws Exception {
        Braromex main = Jobs.start();
        Jobs.newDrawing(main);
        for (double[] q : new double[][]{{0, 0, 60, 0}, {60, 0, 60, 40}, {60, 40, 0, 40}, {0, 40, 0, 0}})
            Savepage.addelem(Braromex.wpro, 1, 1, q);
        AssemblyJobsTest.assembly(main, 1);
        File out = exchange("out.dxf");
        Files.write(out.toPath(), new byte[]{1});
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Export);
        Jobs.enter(main, R.id.IDC_Select, "out.dxf");
        Jobs.click(main, R.id.IDC_Delet);
        yes();
        assertFalse(out.exists());
    }

    /** File > Save undo step of a drawing whose name is 241 characters long keeps the step. */
    @Test
    public void undoStepOfALongNamedDrawingIsKept() {
        Braromex main = Jobs.start();
        StringBuilder name = new StringBuilder();
        while (name.length() < 241) name.append("long");
        name.setLength(241);
        newNamed(main, name.toString());
        assertEquals(name + ".kdr", qio.ltr.file);
        int steps = Newpage.textUndo[0] == null ? 0 : Newpage.textUndo[0].length;
        Jobs.menu(main, R.id.nav_file, R.id.IDM_SaveUndo);
        assertEquals(steps + 1, Newpage.textUndo[0].length);
    }

    /** The sketch list of Edit > New projection: a listed picture whose name holds a comma is picked whole by a tap on its row. */
    @Test
    public void sketchNamedWithACommaIsPickedWhole() throws Exception {
        Braromex main = Jobs.start();
        newNamed(main, "t1");
        File pic = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)), "files/pictures/site,north.jpg");
        Files.write(pic.toPath(), new byte[]{1});
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_NewProec);
        Jobs.click(main, R.id.IDC_NoSketch);
        Jobs.click(main, R.id.IDC_SelectOpenFile);
        assertEquals(2, OpenFile.mode);
        ListView list = ((OpenFile) showing(main)).getListView();
        int row = 0;
        while (!list.getItemAtPosition(row).toString().contains("site")) row++;
        list.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
        assertEquals("site,north.jpg", ((android.widget.TextView) main.findViewById(R.id.IDC_Select)).getText().toString());
        assertEquals("site,north.jpg", OpenFile.namefile);
        Jobs.click(main, R.id.IDCANCEL);
        assertFalse(OpenFile.byse);
        Jobs.click(main, R.id.IDCANCEL);
    }
}
