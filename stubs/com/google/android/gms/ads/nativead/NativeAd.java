/*
 * Stand-in for Google Mobile Ads' NativeAd: not Google's code. Its impression, and with it the
 * paid event, is recorded when a NativeAdView is given the ad.
 */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAdServer;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final ResponseInfo responseInfo = new ResponseInfo();
    private final String headline;
    private final AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    public NativeAd(String headline, AdListener adListener) {
        this.headline = headline;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void destroy() {
    }

    void recordImpression() {
        adListener.onAdImpression();
        StandInAdServer.pay(onPaidEventListener);
    }
}
