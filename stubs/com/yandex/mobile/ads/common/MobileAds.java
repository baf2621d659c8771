// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: only the members that
// Braromex and school call. A load request yields an interstitial that, when shown, reports shown
// and then dismissed, so that the program's own ad path runs. See README.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    public interface InitializationListener {
        void onInitializationCompleted();
    }

    static boolean consent;

    public static void initialize(Context context, InitializationListener listener) {
        if (listener != null) listener.onInitializationCompleted();
    }

    public static void setUserConsent(boolean consent) {
        MobileAds.consent = consent;
    }
}
