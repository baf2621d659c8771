/*
 * Robolectric checks of the main activity's start-up. A started activity has accepted the licence
 * and shows its toolbar, navigation drawer and drawing fragment. It also sets the static
 * Braromex.Main to itself. Refusing the licence finishes the activity. A later launch after an
 * accepted one skips the licence and shows the first-run hint.
 */
package com.braromex.drawingwork;

import android.content.DialogInterface;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BraromexTest {
    @Test
    public void startShowsToolbarDrawerAndDrawingView() {
        Braromex main = Jobs.start();
        assertTrue(main.agreement);
        assertFalse(main.isFinishing());
        assertNotNull(main.getSupportActionBar());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertNotNull(drawer.findViewById(R.id.nav_view));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frgmCont) instanceof DrawViewFrag);
        assertNotNull(main.findViewById(R.id.drawview));
        assertEquals(main, Braromex.Main);
    }

    @Test
    public void refusingTheLicenceEndsTheProgram() {
        Braromex main = (Braromex) Start.launch();
        ShadowAlertDialog.getLatestAlertDialog()
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs pending main-thread work so that a finish queued by the No button's handler has
        // happened before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterStartsSkipTheAcceptedLicence() {
        Jobs.start().finish();
        // Clears Robolectric's dialog record so that getLatestAlertDialog below returns a dialog
        // shown by this second launch, not one left over from the first.
        ShadowAlertDialog.reset();
        Braromex main = (Braromex) Start.launch();
        assertTrue(main.agreement);
        assertFalse(main.isFinishing());
        // past the licence, the start shows its first-run hint instead of the licence page
        assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith(main.getString(R.string.MSG_ReadManual)));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frgmCont) instanceof DrawViewFrag);
    }
}
