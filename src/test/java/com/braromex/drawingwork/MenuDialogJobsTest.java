/*
 * Robolectric tests that drive the Braromex activity through the Jobs helpers. They open the
 * drawer, stage and options menus, check the AlertMenu rows each one shows, open every dialog
 * Fragment listed in DIALOGS and close it with Cancel or OK. They also check that settings and
 * edit dialogs write their values, and that help and message dialogs show. Tests share static
 * program state in one JVM, so start() drops any drawing and the menu lock before Jobs.start.
 * stage() and solve() keep the order the program needs: Chart must run before Applet is enabled,
 * and Assembly may first have to finish hatching.
 */
package com.braromex.drawingwork;

import android.app.AlertDialog;
import android.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs of settings, dialogs and help, and the menus and dialogs they open. */
@RunWith(RobolectricTestRunner.class)
public class MenuDialogJobsTest {

    /** The AlertMenu showing, checked row by row: each row has a text and draws with its icon. */
    private static AlertMenu shownMenu(Braromex main, String which) {
        // When several AlertMenu fragments are attached, the last showing one in fragment order
        // wins; menus whose dialog is gone or hidden are skipped.
        AlertMenu menu = null;
        for (Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof AlertMenu && ((AlertMenu) f).getDialog() != null && ((AlertMenu) f).getDialog().isShowing()) menu = (AlertMenu) f;
        assertNotNull(which + ": no menu shows", menu);
        ListAdapter rows = ((AlertDialog) menu.getDialog()).getListView().getAdapter();
        assertTrue(which + ": no rows", rows.getCount() > 0);
        // The menu's idn array holds one id per row, so its length must match the adapter's count.
        assertEquals(which, menu.idn.length, rows.getCount());
        for (int i = 0; i < rows.getCount(); i++) {
            assertTrue(which + " row " + i + " has no text", menu.text[i] != null && !menu.text[i].isEmpty());
            // A null convertView and parent make the adapter build a fresh row, so the check
            // covers the view it creates.
            View row = rows.getView(i, null, null);
            assertTrue(which + " row " + i + " does not draw", row instanceof TextView);
        }
        return menu;
    }

    private static void closeMenu(AlertMenu menu) {
        menu.dismiss();
        // Idling runs the work the dismiss posted, so the next shownMenu does not see this menu.
        ShadowLooper.idleMainLooper();
    }

    private static HWND activeWindow() {
        wndproec w = ToolZoom.getwproactive();
        assertNotNull("no active view", w);
        return w.hwnd;
    }

    /** Long-press in the middle of the active view, as DrawViewFrag hands it on (message 15, then the contextmenu view). */
    private static void longPress(Braromex main) {
        // MAKELPARAM packs x = 200 and y = 200 as the press point for message 15; the contextmenu
        // click then opens the menu the press prepared.
        Outproec.WndProcOutPro(activeWindow(), 15, new WPARAM(), graf.MAKELPARAM(200f, 200f));
        Jobs.click(main, R.id.contextmenu);
    }

    /** Lets the program's timers and threads run (up to about 10 s) until done holds. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Each round advances the looper clock by 300 ms and sleeps 20 ms of real time so other
        // threads can progress; the loop ends early once done holds, and stops after 200 rounds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // A last second of looper time runs callbacks posted just as done turned true.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("still running", done.getAsBoolean());
    }

    /** Stages > the stage. Entering Assembly hatches the sheets first and shows no tools; then the stage is chosen again. */
    private static void stage(Braromex main, int id) {
        Jobs.menu(main, R.id.nav_stages, id);
        // Only an Assembly choice that leaves no AlertMenu showing waits for hatching, when
        // backShtrich is null and need_hatching is false, and is then made again; every other
        // choice is made once.
        if (id == R.id.IDM_Assembly && !(main.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AlertMenu))) {
            waitFor(() -> Braromex.backShtrich == null && !Braromex.need_hatching);
            Jobs.menu(main, R.id.nav_stages, id);
        }
    }

    /** Stages > Chart: the dialog starts the chart itself and, once it has run, goes on to the Applet stage. */
    private static void solve(Braromex main) {
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Chart);
        // The chart counts as finished when both backChart and ThreadChart.str are null.
        waitFor(() -> Braromex.backChart == null && ThreadChart.str == null);
        // Index 4 of stages_enable is the flag this test reads as Applet's.
        assertTrue("the chart enables Applet", ContextMenu.stages_enable[4]);
    }

    @Test
    public void everyMenuFileOpensWithItsRows() {
        Braromex main = start();
        Jobs.newDrawing(main);
        // Each pair is a drawer item and the etmenu value its menu must set: File 1, Edit 2,
        // Stages 3.
        int[][] drawer = {{R.id.nav_file, 1}, {R.id.nav_edit, 2}, {R.id.nav_stages, 3}};
        for (int[] d : drawer) {
            main.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView)
                    main.findViewById(R.id.nav_view)).getMenu().findItem(d[0]));
            ShadowLooper.idleMainLooper();
            // The resource entry name only labels the assertion messages.
            AlertMenu m = shownMenu(main, main.getResources().getResourceEntryName(d[0]));
            assertEquals(d[1], Braromex.etmenu);
            closeMenu(m);
        }
        // each stage's tool menu from the Stages menu, and the long-press menu of the stages that have one
        int[][] stages = {{R.id.IDM_BasePunkt, 4}, {R.id.IDM_RNet, 6}, {R.id.IDM_Draft, 5}, {R.id.IDM_Applet, 8}, {R.id.IDM_Assembly, 9}};
        for (int[] s : stages) {
            String name = main.getResources().getResourceEntryName(s[0]);
            // Applet can only be chosen after solve, because the chart is what enables it.
            if (s[0] == R.id.IDM_Applet) solve(main);
            stage(main, s[0]);
            AlertMenu tools = shownMenu(main, name + " tools");
            assertEquals(name, s[1], Braromex.etmenu);
            closeMenu(tools);
            // The long-press menu is checked only while netap is 3 or less; the later stages skip
            // it.
            if (Braromex.netap <= 3) {
                longPress(main);
                closeMenu(shownMenu(main, name + " long-press"));
            }
        }
        // createplates(null) and then onContextMenu(null) show the views menu, which must set
        // etmenu to 11.
        ContextMenu.createplates(null);
        main.onContextMenu(null);
        ShadowLooper.idleMainLooper();
        AlertMenu plates = shownMenu(main, "views");
        assertEquals(11, Braromex.etmenu);
        closeMenu(plates);
        // These submenus are inflated straight from XML; inflate must return true before the menu
        // is shown.
        for (int xml : new int[]{R.xml.menu_sub_grafmark, R.xml.menu_sub_graf3d, R.xml.menu_sub_aspect}) {
            AlertMenu m = new AlertMenu();
            assertTrue(m.inflate(xml));
            m.show(main.getFragmentManager(), null);
            ShadowLooper.idleMainLooper();
            closeMenu(shownMenu(main, main.getResources().getResourceEntryName(xml)));
        }
    }

    /** Where each dialog opens from (the options menu, a drawer menu or a stage's tool menu), its row, its Fragment and its controls. */
    private static final Object[][] DIALOGS = {
        {R.id.nav_file, R.id.IDM_NewPage, DlgNewPage.class, ContextMenu.iddNewPage}, // before a drawing is open
        {R.id.nav_file, R.id.IDM_Scale, DlgScale.class, ContextMenu.iddScale},
        {R.id.nav_file, R.id.IDM_SymTab, DlgSymbolTable.class, ContextMenu.iddSymbolTable},
        {R.id.nav_file, R.id.IDM_Nuance, DlgNuance.class, ContextMenu.iddNuance},
        {R.id.nav_edit, R.id.IDM_NewProec, DlgCreateProect.class, ContextMenu.iddCreateProect},
        {R.id.nav_edit, R.id.IDM_Proec, DlgProject.class, ContextMenu.iddProjectDlg},
        {R.id.nav_edit, R.id.IDM_Model, DlgModel.class, ContextMenu.iddModel},
        {R.id.nav_edit, R.id.IDM_Specific, DlgSpecific.class, ContextMenu.iddSpecific},
        {R.id.nav_edit, R.id.IDM_Gen, DlgTitleBlock.class, ContextMenu.iddToolRead},
        {R.id.IDM_BasePunkt, R.id.IDM_AuxLine, DlgCreateAxis.class, ContextMenu.iddCreateAxis},
        {0, R.id.item_zoom, DlgToolZoom.class, ContextMenu.iddZoom}, // options menu
        {R.id.IDM_Draft, R.id.IDM_Layers, MLayers.class, ContextMenu.iddMLayers},
        {R.id.IDM_Draft, R.id.IDM_Brus, MBrus.class, ContextMenu.iddMBrus},
        {R.id.IDM_Draft, R.id.IDM_Frag, DlgRegIns.class, ContextMenu.iddRegIns},
        {R.id.IDM_Draft, R.id.IDM_ReplType, TipList.class, ContextMenu.iddTipList},
        {R.id.IDM_RNet, R.id.IDM_Assign, MAssign.class, ContextMenu.iddAssign},
        {R.id.IDM_RNet, R.id.IDM_NewRnt, Nominal.class, ContextMenu.iddNominal},
        {R.id.IDM_RNet, R.id.IDM_AllRNet, MAllRnet.class, new int[0]},
        {R.id.IDM_Applet, R.id.IDM_SherAll, MSheroh.class, ContextMenu.iddMSheroh},
        {R.id.IDM_Assembly, R.id.IDM_Format, MFormCust.class, ContextMenu.iddMFormCust},
        {R.id.IDM_Assembly, R.id.IDM_ListPage, MListPage.class, ContextMenu.iddMListPage},
    };

    @Test
    public void everyMenuDialogShowsItsControlsAndClosesThroughItsHandler() {
        Braromex main = start();
        for (Object[] d : DIALOGS) {
            // DIALOGS[0] runs with no drawing open. A later row opens a new drawing only when
            // qio.ltr is null or its po is false, so a drawing left open by the previous dialog is
            // reused.
            if (d != DIALOGS[0] && (qio.ltr == null || !qio.ltr.po)) Jobs.newDrawing(main);
            // Opener 0 is the options menu, File and Edit are drawer menus, and any other opener
            // is a stage whose tool-menu row is clicked.
            int opener = (Integer) d[0], row = (Integer) d[1];
            String name = ((Class<?>) d[2]).getSimpleName();
            if (opener == 0) {
                Jobs.option(main, row);
            } else if (opener == R.id.nav_file || opener == R.id.nav_edit) {
                Jobs.menu(main, opener, row);
            } else {
                // Applet's tools need the chart, so it runs once if stages_enable[4] is still
                // false.
                if (opener == R.id.IDM_Applet && !ContextMenu.stages_enable[4]) solve(main);
                stage(main, opener);
                Jobs.row(main, row);
            }
            // Each dialog replaces the fragment in frgmCont of the support fragment manager.
            androidx.fragment.app.Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.frgmCont);
            assertTrue(name + " does not open: " + f, ((Class<?>) d[2]).isInstance(f));
            int shown = 0; // a dialog's layouts differ (language, phone, mode): a good part of its controls show
            for (int id : (int[]) d[3])
                if (f.getView().findViewById(id) != null) shown++;
            // At least a third must show. With 10 ids, 4 shown passes (12 >= 10) and 3 fails (9 <
            // 10); an empty id list, as for MAllRnet, passes with 0.
            assertTrue(name + " shows " + shown + " of its controls", 3 * shown >= ((int[]) d[3]).length);
            // Cancel is used when present; OK only when the layout has no Cancel.
            View close = f.getView().findViewById(R.id.IDCANCEL);
            if (close == null) close = f.getView().findViewById(R.id.IDOK);
            assertNotNull(name + " has neither Cancel nor OK", close);
            close.performClick();
            ShadowLooper.idleMainLooper();
            // After the click and an idle, the dialog's handler must have removed its fragment.
            assertFalse(name + " stays open", f.isAdded());
        }
    }

    /**
     * Jobs.start as at a process start: no drawing or menu lock left by an earlier test in this JVM (the
     * drawing dropped as onCreate drops one), on a host whose data partition has room (Robolectric's
     * StatFs reports none).
     */
    static Braromex start() {
        // The drawing is deleted through deletltr before the reference is cleared; clearing
        // menulock keeps menus from being blocked by an earlier test.
        if (qio.ltr != null) qio.deletltr(qio.ltr);
        qio.ltr = null;
        Braromex.menulock = false;
        return Jobs.start();
    }

    private static androidx.fragment.app.Fragment shown(Braromex main) {
        // Returns null when nothing sits in frgmCont.
        return main.getSupportFragmentManager().findFragmentById(R.id.frgmCont);
    }

    @Test
    public void nuancePagesStoreTheirSettings() {
        Braromex main = start();
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Nuance);
        assertTrue(shown(main) instanceof DlgNuance);
        // Append leads from DlgNuance to DlgNuanceAdd; after an option is picked, Append again
        // leads to DlgNuanceOld.
        Jobs.click(main, R.id.IDC_Append);
        assertTrue(shown(main) instanceof DlgNuanceAdd);
        android.widget.ListView options = main.findViewById(R.id.IDC_List);
        options.performItemClick(null, 0, 0); // the first option: no toasts
        Jobs.click(main, R.id.IDC_Append);
        assertTrue(shown(main) instanceof DlgNuanceOld);
        Jobs.click(main, R.id.IDOK);
        assertTrue(shown(main) instanceof DrawViewFrag);
        assertTrue(Braromex.NoToast);
        // OK stores NoToast both in the static field and in the activity's private preferences.
        assertTrue(main.getPreferences(0).getBoolean("NoToast", false));
    }

    @Test
    public void scaleIsWrittenIntoTheDrawingAndShownAgain() {
        Braromex main = start();
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Scale);
        // A new drawing's scale dialog starts with 1 in the M2 field.
        assertEquals("1", ((TextView) main.findViewById(R.id.IDC_M2)).getText().toString());
        Jobs.enter(main, R.id.IDC_M2, "50");
        // OK must be enabled once 50 is entered.
        assertTrue(main.findViewById(R.id.IDOK).isEnabled());
        Jobs.click(main, R.id.IDOK);
        assertTrue(shown(main) instanceof DrawViewFrag);
        Jobs.menu(main, R.id.nav_file, R.id.IDM_Scale); // read back from the drawing's 0xfffb inscription
        // Both fields come back as written, M1 still 1 and M2 now 50.
        assertEquals("1", ((TextView) main.findViewById(R.id.IDC_M1)).getText().toString());
        assertEquals("50", ((TextView) main.findViewById(R.id.IDC_M2)).getText().toString());
        Jobs.click(main, R.id.IDCANCEL);
        // Cancel clears DlgScale.run.
        assertFalse(DlgScale.run);
    }

    @Test
    public void symbolTableCopiesTheChosenSymbols() {
        Braromex main = start();
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_file, R.id.IDM_SymTab);
        Jobs.click(main, R.id.IDC_S01);
        Jobs.click(main, R.id.IDC_S02);
        String chosen = ((TextView) main.findViewById(R.id.IDC_SelSym)).getText().toString();
        // Each symbol cell clicked appends to the SelSym text, so two clicks give at least two
        // characters.
        assertTrue(chosen, chosen.length() >= 2);
        Jobs.click(main, R.id.IDOK);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // OK copies exactly that text into item 0 of the clipboard's primary clip.
        assertEquals(chosen, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(shown(main) instanceof DrawViewFrag);
    }

    /** File > Symbol table on a low-density (ldpi) screen: the table opens with its symbol cells scaled to the screen. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "ldpi")
    public void symbolTableOpensOnALowDensityScreen() {
        Braromex main = start();
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_file, R.id.IDM_SymTab);
        assertTrue(shown(main) instanceof DlgSymbolTable);
        // Under the ldpi qualifier the test expects the first symbol cell to be 31 pixels wide.
        assertEquals(31, DlgSymbolTable.sb[0].getWidth());
        Jobs.click(main, R.id.IDCANCEL);
        assertTrue(shown(main) instanceof DrawViewFrag);
    }

    /** Edit > Model: three lines typed, the third picked, the dialog closed and opened again: editing then starts at the first line. */
    @Test
    public void modelOpenedAgainEditsFromItsFirstLine() {
        Braromex main = start();
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Model);
        android.widget.ListView lines = main.findViewById(R.id.IDC_TextEdit);
        // Tapping row 0 opens an AlertDialog with an EditText; the text holds two newlines, giving
        // the three model lines counted below.
        lines.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog edit = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) org.robolectric.Shadows.shadowOf(edit).getView()).setText("a\nb\nc");
        edit.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, DlgModel.txtmod.size());
        // Row 2 is picked and its edit dialog dismissed without a change, so the next open must
        // not start from this row.
        lines.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowLooper.idleMainLooper();
        Jobs.click(main, R.id.IDCANCEL);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Model);
        assertTrue(shown(main) instanceof DlgModel);
        // After reopening, the IDD_Model click edits txtmod index 0, the first line, not the third
        // picked before.
        Jobs.click(main, R.id.IDD_Model);
        edit = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) org.robolectric.Shadows.shadowOf(edit).getView()).setText("x");
        edit.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("x", DlgModel.txtmod.get(0));
        Jobs.click(main, R.id.IDCANCEL);
        // Cancel releases the dialog, leaving hDlg null.
        assertTrue(DlgModel.hDlg == null);
    }

    @Test
    public void specificationTableIsAddedByName() {
        Braromex main = start();
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Specific);
        assertTrue(shown(main) instanceof DlgSpecific);
        Jobs.click(main, R.id.IDC_AddTabl);
        AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) org.robolectric.Shadows.shadowOf(ask).getView()).setText("Parts");
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // gettabname looks the table up by its name as a char array, and the new table must become
        // current through CurIden.
        tabstru table = Tablspec.gettabname("Parts".toCharArray());
        assertNotNull("no table Parts in the drawing", table);
        assertEquals(table.iden(), Tablspec.CurIden);
    }

    /** Edit > Specification: a row added and then Delete takes that new row away; the view's row stays. */
    @Test
    public void specificationRowAddedAndDeletedLeavesThePartRow() {
        Braromex main = start();
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_edit, R.id.IDM_Specific);
        assertTrue(shown(main) instanceof DlgSpecific);
        android.widget.ListView list = main.findViewById(R.id.listView);
        // Row 0 is the view's part row; mList holds one entry before and after the add and delete.
        String part = (String) list.getAdapter().getItem(0);
        assertEquals(1, Braromex.dlgSpec.mList.length);
        // Labels are matched by text on each pass because every click rebuilds the list; the list
        // is fetched again and the break stops the scan of the old adapter. A label not found
        // clicks nothing.
        for (int label : new int[]{R.string.IDC_AddString, R.string.IDC_DeletSpec})
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (main.getString(label).equals(list.getAdapter().getItem(i))) {
                    list.performItemClick(null, i, i);
                    ShadowLooper.idleMainLooper();
                    list = main.findViewById(R.id.listView);
                    break;
                }
        assertEquals(1, Braromex.dlgSpec.mList.length);
        assertEquals(part, list.getAdapter().getItem(0));
    }

    @Test
    public void lastMessageShowsTheStatusLine() {
        Braromex main = start();
        Jobs.newDrawing(main);
        // A new drawing leaves a non-empty status line, which LastMsg must show unchanged in the
        // message box.
        String status = Braromex.StatusBarExecut;
        assertFalse(status.isEmpty());
        Jobs.option(main, R.id.LastMsg);
        assertTrue(Braromex.messagebox.getDialog().isShowing());
        assertEquals(status, Braromex.messagebox.message);
    }

    @Test
    public void helpOpensFromTheOptionsMenu() {
        Braromex main = start();
        // About and License each load a help page whose hlp name ends as checked, with non-empty
        // help content.
        Jobs.option(main, R.id.About);
        assertTrue(Braromex.school.getDialog().isShowing());
        assertTrue(Braromex.school.hlp, Braromex.school.hlp.endsWith("hlp_application_draw_a_drawing"));
        assertTrue(Braromex.school.help.length > 0);
        // The help dialog is dismissed first so that License's own showing is what gets checked.
        Braromex.school.dismiss();
        ShadowLooper.idleMainLooper();
        Jobs.option(main, R.id.License);
        assertTrue(Braromex.school.hlp, Braromex.school.hlp.endsWith("hlp_license"));
        assertTrue(Braromex.school.getDialog().isShowing());
        assertTrue(Braromex.school.help.length > 0);
    }

    @Test
    public void contextHelpOfAMenuOpensItsPageOrSaysItIsLoading() {
        Braromex main = start();
        Jobs.newDrawing(main);
        Jobs.menu(main, R.id.nav_file, R.id.IDM_School);
        // School from the File menu sets hlp to hlp_file.xml.
        assertEquals("hlp_file.xml", Braromex.school.hlp);
        // the help pages come with the downloaded content, which has not arrived here
        assertEquals(main.getString(R.string.MSG_Loaded_Now), Braromex.messagebox.message);
    }

    @Test
    public void laterStartWithNoDrawingsPointsToTheManual() {
        // The first start is made and finished, so Start.launch acts as a later start.
        start().finish();
        Braromex main = (Braromex) Start.launch(); // the licence was accepted at the first start
        assertTrue(main.agreement);
        // No help dialog is added; instead the message starts with the ReadManual text and
        // contains the SendMail text.
        assertFalse(Braromex.school.isAdded());
        String shown = Braromex.messagebox.message;
        assertTrue(shown, shown != null && shown.startsWith(main.getString(R.string.MSG_ReadManual)));
        assertTrue(shown, shown.contains(main.getString(R.string.MSG_SendMail)));
    }
}
