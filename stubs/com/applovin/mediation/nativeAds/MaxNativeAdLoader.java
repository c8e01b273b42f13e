/* Stand-in for AppLovin MAX's MaxNativeAdLoader: not AppLovin's code. */
package com.applovin.mediation.nativeAds;

public class MaxNativeAdLoader {
    public void destroy() {
    }
}
