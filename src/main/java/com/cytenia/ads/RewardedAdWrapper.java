/*
 * Wraps one AdMob rewarded ad for a single ad unit and tracks its own loaded, showing and
 * network-name state, which callers read through the getters. load clears state, records a start
 * time and requests an ad on the main thread. The load callback stores the ad, attaches the
 * revenue and full-screen callbacks, then reports onLoaded or onLoadError to the
 * RewardVideoCallback and logs the load time. show displays the stored ad with rewardListener,
 * whose onUserEarnedReward reports onVideoComplete. Impressions, show failures and dismissal are
 * forwarded as onShow, onShowError and onClose.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

/**
 * 激励广告类，负责激励广告的展示逻辑。
 */
public class RewardedAdWrapper {
    private static final String TAG = RewardedAdWrapper.class.getName();

    private Context context;
    private RewardVideoCallback listener;
    private RewardedAd rewardedAd;
    private boolean loaded;
    private boolean showing = false;
    private long loadStartTime = 0;
    private String adUnitId;

    private String placement;
    /**
     * Simple name of the mediation adapter that served the current ad. It is set on impression and
     * paid events and emptied by load, dismissal and reset.
     */
    private String networkName;


    public RewardedAdWrapper(Context context, String adUnitId, RewardVideoCallback listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
        loaded = false;
    }

    /**
     * Without a stored ad nothing happens and the listener gets no callback; the placement is kept
     * for the show and completion analytics events.
     */
    public void show(Activity activity, String placement) {
        this.placement = placement;
        if (rewardedAd != null) {
            rewardedAd.show(activity, rewardListener);
        }
    }

    /**
     * Drops the ad and clears all state, so isLoaded and isShowing report false until a new load
     * or show callback changes them.
     */
    public void reset() {
        rewardedAd = null;
        showing = false;
        loaded = false;
        networkName = "";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isShowing() {
        return showing;
    }

    public void load() {
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // When context is null or the unit ID is empty, nothing is requested, no callback
                // fires and the previous state is left untouched.
                if (context != null && !TextUtils.isEmpty(adUnitId)) {
                    loaded = false;
                    loadStartTime = System.currentTimeMillis();
                    networkName = "";
                    AdAnalytics.logSimpleEvent("ads_RV_request");
                    AdRequest adRequest = new AdRequest.Builder().build();
                    RewardedAd.load(context, adUnitId,
                            adRequest, loadCallback);
                }
            }
        });
    }

    private RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            LogUtils.d(TAG, "reward ad onAdLoaded");
            // Load time in whole seconds, truncated; a load started 3700 ms earlier logs 3.
            int duration = (int) ((System.currentTimeMillis() - loadStartTime) / 1000);
            loaded = true;
            rewardedAd = ad;
            rewardedAd.setOnPaidEventListener(paidEventListener);
            rewardedAd.setFullScreenContentCallback(fullScreenCallback);
            // onLoaded fires after the callbacks are attached, so a show right after it already
            // reports revenue, impressions and reward.
            if (listener != null) {
                listener.onLoaded();
            }
            AdAnalytics.logEventWithDuration("ads_RV_loaded", adUnitId, duration);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            LogUtils.e(TAG, "reward ad onAdFailedToLoad " + loadAdError.toString());
            int duration = (int) ((System.currentTimeMillis() - loadStartTime) / 1000);
            rewardedAd = null;
            loaded = false;
            if (listener != null) {
                listener.onLoadError(adUnitId, loadAdError.getCode(), loadAdError.getMessage());
            }
            AdAnalytics.logEventWithDuration("ads_RV_loadFailed", adUnitId, duration);
        }

    };

    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            LogUtils.d(TAG, "reward video ad onAdDismissedFullScreenContent ");
            if (listener != null) {
                listener.onClose();
            }
            showing = false;
            networkName = "";
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            LogUtils.d(TAG, "reward video ad onAdFailedToShowFullScreenContent " + adError.toString());
            // A failed show leaves the ad stored but marks it not loaded, so isLoaded reports
            // false even though show would display it again.
            loaded = false;
            if (listener != null) {
                listener.onShowError(adError.getCode(), adError.getMessage());
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            LogUtils.d(TAG, "reward video ad onAdShowedFullScreenContent ");
            // Showing is set both here and on impression, whichever the SDK reports first.
            loaded = false;
            showing = true;
        }

        @Override
        public void onAdImpression() {
            // Called when an impression is recorded for an ad.
            loaded = false;
            showing = true;
            networkName = ClassNameUtils.getSimpleName(rewardedAd.getResponseInfo().getMediationAdapterClassName());
            LogUtils.d(TAG, "reward video ad onAdImpression :" + networkName);
            if (listener != null) {
                listener.onShow();
            }
            AdAnalytics.logEventWithLocationAndNetwork("ads_RV_show", placement, networkName);

        }

    };

    private OnPaidEventListener paidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            // Revenue is in micros of the reported currency, so 1500 means 0.0015. The raw value
            // goes to the lifetime value store and to analytics with the adapter name, which also
            // refreshes networkName.
            long revenue = adValue.getValueMicros();
            int precision = adValue.getPrecisionType();
            LogUtils.d(TAG, "reward ad onPaidEvent" + "\n revenue = " + revenue);
            ZeusOSSDK.getInstance().saveAdsLTV(revenue);
            networkName = ClassNameUtils.getSimpleName(rewardedAd.getResponseInfo().getMediationAdapterClassName());
            AdAnalytics.logAdRevenue(AdType.REWARD_VIDEO.toString(), adUnitId, networkName, precision, revenue, adValue.getCurrencyCode());
        }
    };

    private OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {

        @Override
        public void onUserEarnedReward(RewardItem reward) {
            // Handle the reward.
            LogUtils.d(TAG, "reward video ad onUserEarnedReward");
            // onVideoComplete is the reward signal; it runs before the completion event is logged
            // with the placement and adapter name.
            if (listener != null) {
                listener.onVideoComplete();
            }
            String adNetwork = ClassNameUtils.getSimpleName(rewardedAd.getResponseInfo()
                    .getMediationAdapterClassName());
            AdAnalytics.logEventWithLocationAndNetwork("ads_RV_complete", placement, adNetwork);
        }
    };
}
