/*
 * Public singleton front for the ads SDK: it logs each call, checks arguments and hands the work
 * to one AdManager instance. Calls that touch views or ad display are posted through
 * ZeusOSSDK.runOnMainThread, so they return before the work runs. init may succeed only once, and
 * the init listener should be set before init, because the null-activity failure is reported
 * synchronously and the posted initialize reads mInitListener when it runs. Setters return the
 * singleton so that calls can be chained. The reward button events go to AdAnalytics, and LTV and
 * reward-video counts are read from ZeusOSSDK.
 */
package com.cytenia.ads.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cytenia.ads.AdManager;
import com.cytenia.ads.api.listener.BannerAdListener;
import com.cytenia.ads.api.listener.InitListener;
import com.cytenia.ads.api.listener.InterstitialAdListener;
import com.cytenia.ads.api.listener.NativeAdListener;
import com.cytenia.ads.api.listener.RewardAdLoadListener;
import com.cytenia.ads.api.listener.RewardVideoAdListener;
import com.cytenia.ads.AdAnalytics;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

import java.util.List;

public class CyteNiaAds {
    private static final String TAG = CyteNiaAds.class.getName();
    private final static Object LOCK = new Object();
    private static CyteNiaAds sInstance;

    /**
     * Set only after the activity check passes, so a call with a null activity can be retried. It
     * is set before the posted initialize runs, so a second call made while the first is still
     * pending is rejected.
     */
    private boolean mInit = false;
    private AdManager mAdControl = new AdManager();
    private InitListener mInitListener;

    private CyteNiaAds() {
    }

    public static CyteNiaAds getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new CyteNiaAds();
                }
            }
        }
        return sInstance;
    }

    public double getAdsLTV() {
        LogUtils.d(TAG, "[getAdsLTV]");
        return ZeusOSSDK.getInstance().getAdsLTV();
    }

    public int getRVCount() {
        LogUtils.d(TAG, "[getRVCount]");
        return ZeusOSSDK.getInstance().getRVCount();
    }

    public int getSdkVersionCode() {
        return 122;
    }

    public String getSdkVersionName() {
        return "v1.2.2";
    }

    /**
     * Each readiness query returns false, not throwing, when no controller exists, and it runs on
     * the caller's thread, not the main thread.
     */
    public boolean hasInterstitialAd() {
        LogUtils.d(TAG, "[hasInterstitialAd]");
        if (mAdControl != null) {
            return mAdControl.isInterstitialReady();
        }
        return false;
    }

    public boolean hasNativeAd() {
        LogUtils.d(TAG, "[hasNativeAd]");
        if (mAdControl != null) {
            return mAdControl.isNativeReady();
        }
        return false;
    }

    public boolean hasRewardVideoAd() {
        LogUtils.d(TAG, "[hasRewardVideoAd]");
        if (mAdControl != null) {
            return mAdControl.isRewardVideoReady();
        }
        return false;
    }

    /**
     * Destroys the banner through destroyBanner on the main thread, not just hiding it.
     */
    public void hideBanner() {
        LogUtils.d(TAG, "[hideBanner] ");
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.destroyBanner();
                }
            }
        });
    }


    public void hideNativeAd() {
        LogUtils.d(TAG, "[hideNativeAd]");
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.destroyNative();
                }
            }
        });
    }

    /**
     * A null activity calls onFailed on the current listener and leaves mInit false. Otherwise
     * initialization is posted to the main thread and its outcome reaches the listener through
     * AdManager.
     */
    public void init(final Activity activity) {
        if (mInit) {
            LogUtils.e(TAG, "has init already");
            return;
        }
        LogUtils.d(TAG, "cytenia ads sdk init " + getSdkVersionName() + "; activity = " + activity);
        if (activity == null) {
            if (mInitListener != null) {
                mInitListener.onFailed("activity is null");
            }
            LogUtils.e(TAG, "activity is null");
            return;
        }
        mInit = true;
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.initialize(activity, mInitListener);
                }
            }
        });
    }

    /**
     * A null or empty location drops the event with an error log, and the same rule holds for both
     * reward button events below.
     */
    public void onGameRewarded(String from) {
        LogUtils.d(TAG, "[onGameRewarded]");
        if (TextUtils.isEmpty(from)) {
            LogUtils.e(TAG, "log onGameRewarded event error,location is null");
            return;
        }
        AdAnalytics.logEvent("ads_RV_rewarded", from);
    }

    public void onRVButtonClick(String from) {
        LogUtils.d(TAG, "[onRVButtonClick]");
        if (TextUtils.isEmpty(from)) {
            LogUtils.e(TAG, "log onRVButtonClick event error,location is null");
            return;
        }
        AdAnalytics.logEvent("ads_RVbutton_click", from);
    }

    public void onRVButtonShow(String from) {
        LogUtils.d(TAG, "[onRVButtonShow]");
        if (TextUtils.isEmpty(from)) {
            LogUtils.e(TAG, "log onRVButtonShow event error,location is null");
            return;
        }
        AdAnalytics.logEvent("ads_RVbutton_show", from);
    }

    /**
     * Stores the listener only. It affects init only when called before init, because init passes
     * mInitListener to AdManager when the posted task runs.
     */
    public CyteNiaAds setInitListener(InitListener initListener) {
        LogUtils.d(TAG, "[setInitListener]"+ initListener);
        mInitListener = initListener;
        return sInstance;
    }

    public CyteNiaAds setRewardAdLoadListener(RewardAdLoadListener rewardAdLoadListener) {
        LogUtils.d(TAG, "[setRewardAdLoadListener]"+ rewardAdLoadListener);
        if (mAdControl != null) {
            mAdControl.setRewardLoadListener(rewardAdLoadListener);
        }
        return  sInstance;
    }

    public CyteNiaAds setTestDeviceHashIds(List<String> testDeviceIds) {
        LogUtils.d(TAG, "[setTestDeviceHashId] "+ testDeviceIds);
        if (mAdControl != null) {
            mAdControl.setTestDeviceIds(testDeviceIds);
        }
        return sInstance;
    }

    /**
     * A null activity is only logged here, and no listener callback is made, unlike showNativeAd.
     */
    public void showBannerAd(final Activity activity, final int gravity, final BannerAdListener bannerAdListener) {
        LogUtils.d(TAG, "[showBannerAd] gravity = " + gravity + "; listener" + bannerAdListener);
        if (activity == null) {
            LogUtils.e(TAG, "activity is null");
            return;
        }
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.showBanner(activity, gravity, bannerAdListener);
                }
            }
        });
    }

    /**
     * No argument checks are made here; activity, location and listener go unchanged to AdManager
     * on the main thread.
     */
    public void showInterstitialAd(final Activity activity, final String location, final InterstitialAdListener interstitialAdListener) {
        LogUtils.d(TAG, "[showInterstitialAd] activity = " + activity + "; listener" + interstitialAdListener);
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.showInterstitial(activity, location, interstitialAdListener);
                }
            }
        });
    }

    /**
     * Both checks report error -1 synchronously to the listener before anything is posted, so a
     * caller can get the error before this method returns.
     */
    public void showNativeAd(final Activity activity, final int x, final int y, final int width, final int height, final String location, final NativeAdListener nativeAdListener) {
        LogUtils.d(TAG, "[showNativeAd] x = " + x + "; y = " + y + "; width = " + width
                + "; height = " + height + "; location = " + location + "activity = " + activity + "; nativeAdListener = " + nativeAdListener);
        if (activity == null) {
            LogUtils.e(TAG, "[showNativeAd error] activity is null");
            if (nativeAdListener != null) {
                nativeAdListener.onAdError(-1, "activity is null");
            }
            return;
        }
        if (TextUtils.isEmpty(location)) {
            LogUtils.e(TAG, "[showNativeAd error] location is null");
            if (nativeAdListener != null) {
                nativeAdListener.onAdError(-1, "location is null");
            }
            return;
        }
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.loadNativeAd(activity, x, y, width, height, location, nativeAdListener);
                }
            }
        });
    }

    /**
     * Same checks as the coordinate version, but the ad is placed into the given container through
     * AdManager.showNativeAd, not loadNativeAd.
     */
    public void showNativeAd(final Activity activity, final ViewGroup container, final String location, final NativeAdListener nativeAdListener) {
        LogUtils.d(TAG, "[showNativeAd] container = " + container + "; location = " + location + "activity = " + activity + "; nativeAdListener = " + nativeAdListener);
        if (activity == null) {
            LogUtils.e(TAG, "[showNativeAd error] activity is null");
            if (nativeAdListener != null) {
                nativeAdListener.onAdError(-1, "activity is null");
            }
            return;
        }
        if (TextUtils.isEmpty(location)) {
            LogUtils.e(TAG, "[showNativeAd error] location is null");
            if (nativeAdListener != null) {
                nativeAdListener.onAdError(-1, "location is null");
            }
            return;
        }
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.showNativeAd(activity, container, location, nativeAdListener);
                }
            }
        });
    }

    /**
     * No checks are made here; a missing ad is reported by the reward manager through the listener
     * once the posted call runs.
     */
    public void showRewardVideoAd(final Activity activity, final String location, final RewardVideoAdListener rewardVideoAdListener) {
        LogUtils.d(TAG, "[showRewardVideoAd] location = " + location + "; activity = " + activity + "; listener" + rewardVideoAdListener);
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.showRewardVideo(activity, location, rewardVideoAdListener);
                }
            }
        });
    }
}
