package com.braromex.drawingwork;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;

/** What the job tests share: the program's start with its licence page accepted as a user does. */
class Jobs {
    /** Starts Braromex from its launcher intent and taps Yes on the licence page it shows first. */
    static Braromex start() {
        Braromex main = (Braromex) Start.launch();
        AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the licence page shows at the first start", licence);
        licence.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }
}
