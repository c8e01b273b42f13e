/*
 * Loads one Google Mobile Ads native ad for an ad unit, places it in a caller's container, removes
 * it again, and reports each step to the RewardCallback and to AdAnalytics. load posts the request
 * to the main thread. The loaded ad arrives in the load listener, which keeps it in nativeAd and
 * hooks up the paid-event listener. show needs that ad: it wraps the headline in a NativeAdView,
 * swaps it into the container, and remembers the container and placement, which the impression
 * callback and destroy read later. destroy undoes show and drops the ad, so another load must
 * finish before the next show.
 */
package com.cytenia.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

/**
 * 原生广告加载器
 */
public class NativeAdLoader {
    /**
     * The full class name serves as the log tag for every message here.
     */
    private static final String TAG = NativeAdLoader.class.getName();

    private Context context;

    private String adUnitId;

    /**
     * Told of load, load error, show and hide; every use checks it for null first, so null is
     * allowed.
     */
    private RewardCallback listener;

    /**
     * Set only by the load listener and cleared by destroy; show does nothing while it is null.
     */
    private NativeAd nativeAd;

    /**
     * Non-null only between show and destroy; destroy treats it as the sign that an ad is on
     * screen.
     */
    private ViewGroup container;

    /**
     * Kept from show so that the impression event can name where the ad appeared.
     */
    private String placement;

    public NativeAdLoader(Context context, String adUnitId, RewardCallback listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void load() {
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A null context or empty unit id skips the request quietly: no analytics event
                // and no callback.
                if (context != null && !TextUtils.isEmpty(adUnitId)) {
                    AdAnalytics.logSimpleEvent("ads_native_request");
                    AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                            .forNativeAd(nativeAdLoadedListener)
                            .withAdListener(adListener)
                            .build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
            }
        });
    }

    public void show(Activity activity, ViewGroup container, String placement) {
        // Without a loaded ad, show returns without touching the container or calling the
        // listener.
        if (nativeAd == null) {
            return;
        }
        this.placement = placement;
        this.container = container;
        NativeAdView adView = new NativeAdView(activity);
        TextView headlineView = new TextView(activity);
        headlineView.setText(nativeAd.getHeadline());
        adView.addView(headlineView);
        adView.setHeadlineView(headlineView);
        // Clearing the container first makes a repeated show replace the old view instead of
        // stacking a second one.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
        adView.setNativeAd(nativeAd);
    }

    public void destroy() {
        // destroy before any show, or a second destroy, is a no-op and sends no onHide.
        if (container == null) {
            return;
        }
        container.removeAllViews();
        container.setVisibility(View.GONE);
        container = null;
        nativeAd.destroy();
        nativeAd = null;
        LogUtils.d(TAG, "native ad destroyed");
        if (listener != null) {
            listener.onHide();
        }
    }

    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            LogUtils.d(TAG, "native ad onNativeAdLoaded");
            nativeAd = ad;
            nativeAd.setOnPaidEventListener(paidEventListener);
            AdAnalytics.logSimpleEvent("ads_native_loaded");
            if (listener != null) {
                listener.onLoaded();
            }
        }
    };

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            LogUtils.e(TAG, "native ad onAdFailedToLoad " + loadAdError.toString());
            if (listener != null) {
                listener.onLoadError(loadAdError.getCode(), loadAdError.getMessage());
            }
            AdAnalytics.logSimpleEvent("ads_native_loadFailed");
        }

        @Override
        public void onAdImpression() {
            // The network name is the mediation adapter's class name, shortened by ClassNameUtils.
            String adNetwork = ClassNameUtils.getSimpleName(nativeAd.getResponseInfo().getMediationAdapterClassName());
            LogUtils.d(TAG, "native ad onAdImpression :" + adNetwork);
            if (listener != null) {
                listener.onShow();
            }
            AdAnalytics.logEventWithLocationAndNetwork("ads_native_show", placement, adNetwork);
        }
    };

    private OnPaidEventListener paidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            // The revenue stays in micros as a long and goes on in micros both to the LTV store
            // and to the revenue event.
            long revenue = adValue.getValueMicros();
            int precision = adValue.getPrecisionType();
            LogUtils.d(TAG, "native ad onPaidEvent" + "\n revenue = " + revenue);
            ZeusOSSDK.getInstance().saveAdsLTV(revenue);
            String adNetwork = ClassNameUtils.getSimpleName(nativeAd.getResponseInfo().getMediationAdapterClassName());
            AdAnalytics.logAdRevenue(AdType.NATIVE.toString(), adUnitId, adNetwork, precision, revenue, adValue.getCurrencyCode());
        }
    };
}
