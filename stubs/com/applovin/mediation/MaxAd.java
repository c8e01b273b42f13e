/* Stand-in for AppLovin MAX's MaxAd: not AppLovin's code. AdAgent only declares it. */
package com.applovin.mediation;

public interface MaxAd {
}
