package com.braromex.drawingwork;

import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Ads and the key that removes them: the ad stand-in answers, no key is ever accepted. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    /** The interstitial the program holds (loaded by its own listener). */
    private static Object ad(Braromex main) throws Exception {
        Field f = Braromex.class.getDeclaredField("mInterstitialAd");
        f.setAccessible(true);
        return f.get(main);
    }


    private static void assertMessage(Braromex main, int id) {
        String shown = Braromex.messagebox.message;
        assertTrue(shown, shown != null && shown.startsWith(main.getString(id)));
    }

    @Test
    public void stageSwitchAfterTheIntervalShowsAnAdAndTheProgramGoesOn() throws Exception {
        Braromex main = MenuDialogJobsTest.start();
        Jobs.newDrawing(main);
        assertTrue("ads are on from the start", Braromex.isAdBlock);
        Object first = ad(main);
        assertNotNull("an ad is loaded at the start", first);
        // within the interval: the stage opens, no ad
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        assertEquals(3, Braromex.netap);
        assertSame(first, ad(main));
        Jobs.dismissMenu(main);
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_BasePunkt);
        Jobs.dismissMenu(main);
        // the interval has passed: the ad shows instead of the stage, is dismissed and a new one is loaded
        Braromex.lastadshow -= Braromex.intervalads + 1000;
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        assertEquals(1, Braromex.netap);
        assertEquals(R.id.IDM_Draft, Braromex.menuIt);
        assertTrue(Getparam.time(null) - Braromex.lastadshow < Braromex.intervalads);
        assertNotNull("a new ad is loaded", ad(main));
        assertNotSame("the shown ad was dismissed", first, ad(main));
        // the program goes on: the stage is chosen again and opens
        Jobs.menu(main, R.id.nav_stages, R.id.IDM_Draft);
        assertEquals(3, Braromex.netap);
        assertTrue(Braromex.isAdBlock);
    }

    @Test
    public void aKeyIsRefusedWithoutTheServersAnswerAndAdsStayOn() {
        Braromex main = MenuDialogJobsTest.start();
        // Options > DisableAds shows only in Russian-region locales, which onCreate never keeps
        // (qio.languages is blank), and with a stored install id it answers with a notice until
        // post.txt is written, which qio.fopen's blank mode checks never do: the key dialog is
        // committed here as that item does.
        main.ftcommit(new DlgInputKey());
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frgmCont) instanceof DlgInputKey);
        assertFalse("OK waits for a key", main.findViewById(R.id.IDOK).isEnabled());
        Jobs.enter(main, R.id.IDC_Key, "12345");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(main.getString(R.string.MSG_ERRKEY)));
        assertFalse("a short key is not taken", main.findViewById(R.id.IDOK).isEnabled());
        Jobs.enter(main, R.id.IDC_Key, "ABCDEF123456");
        assertTrue(main.findViewById(R.id.IDOK).isEnabled());
        Jobs.click(main, R.id.IDOK);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frgmCont) instanceof DrawViewFrag);
        // the download gets no answer: after its hour the program says so, and ads stay on
        ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES);
        assertMessage(main, R.string.MSG_Loaded_Bad);
        main.menuexecut(R.id.nav_file); // every menu action checks the key's expiry again
        assertTrue(Braromex.isAdBlock);
    }
}
