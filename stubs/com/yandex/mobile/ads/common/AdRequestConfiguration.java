// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: only the members that
// Braromex and school call. A load request yields an interstitial that, when shown, reports shown
// and then dismissed, so that the program's own ad path runs. See README.
package com.yandex.mobile.ads.common;

public final class AdRequestConfiguration {
    public final String adUnitId;

    AdRequestConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static final class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration(adUnitId);
        }
    }
}
