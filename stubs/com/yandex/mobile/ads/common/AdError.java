// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: only the members that
// Braromex and school call. A load request yields an interstitial that, when shown, reports shown
// and then dismissed, so that the program's own ad path runs. See README.
package com.yandex.mobile.ads.common;

public class AdError {
    public final String description;

    public AdError(String description) {
        this.description = description;
    }
}
