/*
 * Wraps one AdMob InterstitialAd for a single ad unit. load requests an ad on the main thread, and
 * the load callback keeps the result and attaches the paid-event and full-screen callbacks before
 * reporting onLoaded. show displays the stored ad and remembers the placement for the impression
 * event. Load results, impressions, show failures and dismissals go to the FullScreenAdCallback
 * given at construction, which owns all loaded and showing state; this class only records
 * analytics events and revenue.
 */
package com.cytenia.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

/**
 * 插页广告包装器
 */
public class InterstitialAdWrapper {
    private static final String TAG = InterstitialAdWrapper.class.getName();

    private String adUnitId;

    private Context context;

    private InterstitialAd interstitialAd;

    private String placement;

    private FullScreenAdCallback listener;

    public InterstitialAdWrapper(Context context, String adUnitId, FullScreenAdCallback listener) {
        this.listener = listener;
        this.adUnitId = adUnitId;
        this.context = context;
    }

    /**
     * With no ad stored, nothing is shown and no callback fires. The stored ad is not cleared
     * after showing; it stays until the next load result replaces or clears it.
     */
    public void show(Activity activity, String placement) {
        this.placement = placement;
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }

    }

    /**
     * The request is skipped without any callback when context is null or the unit ID is empty, so
     * the listener hears nothing back in that case.
     */
    public void load() {
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (context != null && !TextUtils.isEmpty(adUnitId)) {
                    AdAnalytics.logSimpleEvent("ads_interstitial_request");
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(context, adUnitId, adRequest, loadCallback);
                }
            }
        });
    }

    private InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            LogUtils.d(TAG, "interstitial ad onAdLoaded");
            InterstitialAdWrapper.this.interstitialAd = interstitialAd;
            InterstitialAdWrapper.this.interstitialAd.setOnPaidEventListener(paidEventListener);
            InterstitialAdWrapper.this.interstitialAd.setFullScreenContentCallback(fullScreenCallback);
            AdAnalytics.logSimpleEvent("ads_interstitial_loaded");
            if (listener != null) {
                listener.onLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            LogUtils.e(TAG, "interstitial ad onAdFailedToLoad " + loadAdError.toString());
            if (listener != null) {
                listener.onLoadError(loadAdError.getCode(), loadAdError.getMessage());
            }
            // Clearing the ad after a failure makes a later show do nothing rather than display an
            // older ad.
            interstitialAd = null;
            AdAnalytics.logSimpleEvent("ads_interstitial_loadFailed");
        }
    };


    private OnPaidEventListener paidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            // The value is in micros, so 1500 means 0.0015 of the reported currency. It is added
            // to the SDK's lifetime value as is and logged with the adapter name from the ad's
            // response.
            long revenue = adValue.getValueMicros();
            int precision = adValue.getPrecisionType();
            LogUtils.d(TAG, "interstitial ad onPaidEvent" + "\n revenue = " + revenue);
            ZeusOSSDK.getInstance().saveAdsLTV(revenue);
            String adNetwork = ClassNameUtils.getSimpleName(interstitialAd.getResponseInfo().getMediationAdapterClassName());
            AdAnalytics.logAdRevenue(AdType.INTERSTITIAL.toString(),adUnitId,adNetwork,precision,revenue,adValue.getCurrencyCode());
        }
    };

    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            LogUtils.d(TAG, "interstitial ad onAdDismissedFullScreenContent ");
            // The manager's onClose marks the ad as no longer showing and starts the next load.
            if (listener != null) {
                listener.onClose();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            LogUtils.d(TAG, "interstitial ad onAdFailedToShowFullScreenContent " + adError.toString());
            if (listener != null) {
                listener.onShowError(adError.getCode(), adError.getMessage());
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            LogUtils.d(TAG, "interstitial ad onAdShowedFullScreenContent ");
        }

        @Override
        public void onAdImpression() {
            // Called when an impression is recorded for an ad.
            String adNetwork = ClassNameUtils.getSimpleName(interstitialAd.getResponseInfo()
                    .getMediationAdapterClassName());
            LogUtils.d(TAG, "interstitial ad onAdImpression :" + adNetwork);
            // The impression, not onAdShowedFullScreenContent, is what reports onShow, so the
            // manager's showing flag is set only once an impression is recorded; the show event
            // carries the placement stored by show.
            if (listener != null) {
                listener.onShow();
            }
            AdAnalytics.logEventWithLocationAndNetwork("ads_interstitial_show", placement, adNetwork);
        }
    };

}
