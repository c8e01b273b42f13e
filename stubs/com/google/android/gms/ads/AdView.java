/*
 * Stand-in for Google Mobile Ads' banner AdView: not Google's code. A loaded banner records its
 * impression and paid event right after onAdLoaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final ResponseInfo responseInfo = new ResponseInfo();
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** A destroyed banner answers no more. */
    public void destroy() {
        adListener = new AdListener() {
        };
        onPaidEventListener = null;
    }

    public void loadAd(AdRequest request) {
        StandInAdServer.request(adUnitId, () -> {
            adListener.onAdLoaded();
            // The real banner records an impression only once shown; this one records it on load.
            adListener.onAdImpression();
            StandInAdServer.pay(onPaidEventListener);
        }, adListener::onAdFailedToLoad);
    }
}
