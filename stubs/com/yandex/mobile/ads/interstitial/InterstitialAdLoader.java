// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: only the members that
// Braromex and school call. A load request yields an interstitial that, when shown, reports shown
// and then dismissed, so that the program's own ad path runs. See README.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAdLoader {
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread, as the SDK does: an ad for a unit id, a failure for none. */
    public void loadAd(AdRequestConfiguration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (configuration == null || configuration.adUnitId == null || configuration.adUnitId.isEmpty())
                listener.onAdFailedToLoad(new AdRequestError("no ad unit"));
            else
                listener.onAdLoaded(new InterstitialAd(configuration.adUnitId));
        });
    }
}
