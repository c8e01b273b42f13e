/* Stand-in for Google Mobile Ads' RewardItem: not Google's code. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
