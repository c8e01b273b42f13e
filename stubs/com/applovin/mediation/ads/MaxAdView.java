/* Stand-in for AppLovin MAX's MaxAdView: not AppLovin's code. AdAgent only declares it. */
package com.applovin.mediation.ads;

public class MaxAdView {
}
