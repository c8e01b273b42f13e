/*
 * Builds one anchored adaptive AdMob banner sized to the screen width, loads it on demand and
 * places it into a caller-supplied container once it arrives. loadAd stores the container and
 * BannerCallback, and it recreates the AdView if hide destroyed it. The shared adListener then
 * attaches the view on load, reports impressions as onShow and reports load failures as onError.
 * hide runs when called directly or when the ad's overlay closes; it empties and hides the
 * container, destroys the AdView and reports onHide. Paid events feed each revenue amount into the
 * SDK's lifetime value and into revenue analytics.
 */
package com.cytenia.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

public class BannerAdView {

    private AdView adView;
    private Activity activity;

    private ViewGroup container;
    private BannerCallback callback;

    private String adUnitId;

    private static final String TAG = BannerAdView.class.getName();

    public BannerAdView(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        initAdView();
    }

    /**
     * Converts the screen width from pixels to density-independent units, which the adaptive size
     * API expects; for example 1080 px at density 2.625 gives 411.43, truncated to 411.
     */
    private AdSize createAdSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Runs from the constructor and again from loadAd after hide has nulled the view, so every new
     * AdView gets the unit ID, paid listener and size before it loads; the ad listener is attached
     * later, in loadAd.
     */
    private void initAdView() {
        adView = new AdView(activity);
        // 提供广告单元ID。
        adView.setAdUnitId(adUnitId);
        adView.setOnPaidEventListener(paidEventListener);
        adView.setAdSize(createAdSize());
    }

    /**
     * Revenue arrives in micros of the reported currency, so 2500 means 0.0025 units. The same raw
     * number goes to the lifetime value store and to analytics, together with the precision type
     * and the mediation adapter name from the view's latest response.
     */
    private OnPaidEventListener paidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            long revenue = adValue.getValueMicros();
            int precision = adValue.getPrecisionType();
            LogUtils.d(TAG, "banner ad onPaidEvent\n" + " revenue = " + revenue);
            ZeusOSSDK.getInstance().saveAdsLTV(revenue);
            String adNetwork = ClassNameUtils
                    .getSimpleName(adView.getResponseInfo().getMediationAdapterClassName());
            AdAnalytics.logAdRevenue(AdType.BANNER.toString(), adUnitId, adNetwork, precision,
                    revenue, adValue.getCurrencyCode());
        }
    };

    private AdListener adListener = new AdListener() {

        @Override
        public void onAdClicked() {
            // Code to be executed when the user clicks on an ad.
            LogUtils.d(TAG, "[banner ad onAdClicked]");

        }

        @Override
        public void onAdClosed() {
            // Code to be executed when the user is about to return
            // to the app after tapping on an ad.
            LogUtils.d(TAG, "[banner ad onAdClosed]");
            hide();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // Code to be executed when an ad request fails.
            LogUtils.e(TAG, "[banner ad onAdFailedToLoad]" + adError.toString());
            if (callback != null) {
                callback.onError(adError.getCode(), adError.getMessage());
            }
        }

        @Override
        public void onAdImpression() {
            // Code to be executed when an impression is recorded
            // for an ad.
            LogUtils.d(TAG, "[banner ad onAdImpression]");
            if (callback != null) {
                callback.onShow();
            }
        }

        @Override
        public void onAdLoaded() {
            // Code to be executed when an ad finishes loading.
            LogUtils.d(TAG, "[banner ad onAdLoaded]");
            // The container is set only by loadAd and cleared by hide, so an ad that finishes
            // loading after hide is not attached; clearing first keeps at most one child in the
            // container.
            if (container != null && adView != null) {
                container.removeAllViews();
                container.addView(adView);
            }
        }

        @Override
        public void onAdOpened() {
            // Code to be executed when an ad opens an overlay that
            // covers the screen.
            LogUtils.d(TAG, "[banner ad onAdOpened]");
        }
    };

    public void loadAd(ViewGroup container, BannerCallback callback) {
        this.container = container;
        this.callback = callback;
        if (adView == null) {
            initAdView();
        }
        adView.setAdListener(adListener);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Does nothing when there is no container, so repeated calls report onHide only once; a later
     * loadAd builds a fresh AdView because this one is destroyed and dropped.
     */
    public void hide() {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            container = null;
            adView.destroy();
            adView = null;
            LogUtils.d(TAG, "hide");
            if (callback != null) {
                callback.onHide();
            }
        }
    }
}
