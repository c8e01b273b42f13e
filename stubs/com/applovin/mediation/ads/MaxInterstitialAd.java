/* Stand-in for AppLovin MAX's MaxInterstitialAd: not AppLovin's code. */
package com.applovin.mediation.ads;

public class MaxInterstitialAd {
    public void destroy() {
    }
}
