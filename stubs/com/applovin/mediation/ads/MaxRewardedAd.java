/* Stand-in for AppLovin MAX's MaxRewardedAd: not AppLovin's code. AdAgent only declares it. */
package com.applovin.mediation.ads;

public class MaxRewardedAd {
}
