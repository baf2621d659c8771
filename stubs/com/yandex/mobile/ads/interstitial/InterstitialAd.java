// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: only the members that
// Braromex and school call. A load request yields an interstitial that, when shown, reports shown
// and then dismissed, so that the program's own ad path runs. See README.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public class InterstitialAd {
    private final String adUnitId;
    private InterstitialAdEventListener listener;
    private boolean shown;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /** An ad shows once: shown, its impression, then dismissed; a second show fails. */
    public void show(Activity activity) {
        InterstitialAdEventListener l = listener;
        if (l == null) return;
        if (shown || activity == null || activity.isFinishing()) {
            l.onAdFailedToShow(new AdError(shown ? "already shown" : "no activity"));
            return;
        }
        shown = true;
        l.onAdShown();
        l.onAdImpression(new ImpressionData(adUnitId));
        activity.getWindow().getDecorView().post(l::onAdDismissed);
    }
}
