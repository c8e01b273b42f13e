/*
 * Facade that game code calls to set up and show ads. initialize loads the ad unit config, starts
 * the consent flow, creates a singleton manager for each format whose id is configured, and
 * finally starts the mobile ads SDK. The show and readiness methods first check connectivity, then
 * delegate to the matching manager; a format with no configured id has a null manager, so its show
 * calls do nothing and its readiness check returns false. setTestDeviceIds and
 * setRewardLoadListener only store values that initialize reads, so they take effect only when
 * called before it.
 */
package com.cytenia.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cytenia.ads.api.listener.BannerAdListener;
import com.cytenia.ads.api.listener.InitListener;
import com.cytenia.ads.api.listener.InterstitialAdListener;
import com.cytenia.ads.api.listener.NativeAdListener;
import com.cytenia.ads.api.listener.RewardAdLoadListener;
import com.cytenia.ads.api.listener.RewardVideoAdListener;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.base.common.utils.NetworkUtils;

import java.util.List;

/**
 * 广告管理类
 */

public class AdManager {
    private static final String TAG = AdManager.class.getName();
    /**
     * Each manager field stays null unless initialize found a non-empty id for that format.
     */
    private BannerAdManager bannerManager;
    private RewardVideoManager rewardManager;
    private InterstitialAdManager interstitialManager;
    private NativeAdManager nativeManager;
    /**
     * This class passes the listener on only inside initialize, so setting it afterwards does not
     * reach the reward manager.
     */
    private RewardAdLoadListener rewardLoadListener;
    /**
     * Shared by the consent debug settings and the AdMob request configuration; null or empty
     * means no test devices are added.
     */
    private List<String> testDeviceIds;


    /**
     * 初始化广告
     */
    public void initialize(Activity activity, InitListener listener) {
        // Must run before the getters below, which return null until the config is parsed.
        AdConfig.loadAdUnits();
        ConsentManager consentManager = new ConsentManager();
        consentManager.setTestDeviceIds(testDeviceIds);
        consentManager.init(activity);
        String adUnitId = AdConfig.getVideoId();
        if (!TextUtils.isEmpty(adUnitId)) {
            LogUtils.d(TAG, " create reward video ad adUnitId = " + adUnitId);
            // The reward manager also gets the reward interstitial id, which may be null when
            // unconfigured, and the load listener is attached right after its init.
            rewardManager = RewardVideoManager.getInstance();
            String interstitialId = AdConfig.getRewardInterstitialId();
            LogUtils.d(TAG, " reward interstitialId = " + interstitialId);
            rewardManager.init(activity, adUnitId, interstitialId);
            rewardManager.setRewardAdLoadListener(rewardLoadListener);
        }
        String bannerId = AdConfig.getBannerId();
        if (!TextUtils.isEmpty(bannerId)) {
            LogUtils.d(TAG, " create banner ad adUnitId = " + bannerId);
            bannerManager = BannerAdManager.getInstance();
            bannerManager.init(activity, bannerId);
        }
        String interstitialId = AdConfig.getInterstitialId();
        if (!TextUtils.isEmpty(interstitialId)) {
            LogUtils.d(TAG, " create interstitial ad adUnitId = " + interstitialId);
            interstitialManager = InterstitialAdManager.getInstance();
            interstitialManager.init(activity, interstitialId);
        }
        String nativeId = AdConfig.getNativeId();
        if (!TextUtils.isEmpty(nativeId)) {
            LogUtils.d(TAG, " create native ad adUnitId = " + nativeId);
            nativeManager = NativeAdManager.getInstance();
            nativeManager.init(activity, nativeId);
        }
        // Test device ids are set before initialize so they are already in place when the SDK's
        // completion callback reads them.
        AdMobInit.setTestDeviceIds(testDeviceIds);
        AdMobInit.initialize(activity, listener);
    }

    /**
     * 按指定位置和尺寸展示原生广告
     */
    public void loadNativeAd(Activity activity, int topMargin, int leftMargin, int width, int height, String aid, NativeAdListener listener) {
        // Without a network the listener gets code -1 and no manager is called; a null listener
        // just skips the callback.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (listener != null) {
                listener.onAdError(-1, "network is unavailable");
            }
            LogUtils.e(TAG, "[load reward video ad failed] network is unavailable.");
            return;
        }
        // When no native id was configured nothing happens and the listener is never called.
        if (nativeManager != null) {
            nativeManager.show(activity, topMargin, leftMargin, width, height, aid, listener);
        }
    }

    /**
     * 激励视频
     */
    public void showRewardVideo(Activity activity, String adUnitId, RewardVideoAdListener listener) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (listener != null) {
                listener.onAdError(-1, "network is unavailable");
            }
            LogUtils.e(TAG, "[load reward video ad failed] network is unavailable.");
            return;
        }
        // With no video id configured this returns silently, leaving the listener uncalled.
        if (rewardManager != null) {
            rewardManager.showRewardVideo(activity, adUnitId, listener);
        }
    }

    /**
     * 插屏广告
     */
    public void showInterstitial(Activity activity, String adUnitId, InterstitialAdListener listener) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (listener != null) {
                listener.onAdError(-1, "network is unavailable");
            }
            LogUtils.e(TAG, "[load interstitial ad failed] network is unavailable.");
            return;
        }
        if (interstitialManager != null) {
            interstitialManager.show(activity, adUnitId, listener);
        }
    }

    /**
     * banner 广告
     */
    public void showBanner(Activity activity, int position, BannerAdListener listener) {
        // Same connectivity guard as the other show methods; position is passed through to
        // BannerAdManager, which treats 48 as top and anything else as bottom.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (listener != null) {
                listener.onAdError(-1, "network is unavailable");
            }
            LogUtils.e(TAG, "[load banner ad failed] network is unavailable.");
            return;
        }
        if (bannerManager != null) {
            bannerManager.show(activity, position, listener);
        }
    }

    /**
     * 原生广告
     */
    public void showNativeAd(Activity activity, ViewGroup nativeAdContainer, String adUnitId, NativeAdListener listener) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (listener != null) {
                listener.onAdError(-1, "network is unavailable");
            }
            LogUtils.e(TAG, "[load reward video ad failed] network is unavailable.");
            return;
        }
        if (nativeManager != null) {
            nativeManager.showIn(activity, nativeAdContainer, adUnitId, listener);
        }
    }

    /**
     * 设置预加载回调
     */
    public void setRewardLoadListener(RewardAdLoadListener listener) {
        rewardLoadListener = listener;
    }

    /**
     * 设置测试设备
     */
    public void setTestDeviceIds(List<String> deviceIds) {
        this.testDeviceIds = deviceIds;
    }

    /**
     * 插屏广告是否加载好了
     */
    public boolean isInterstitialReady() {
        // False both when the format is unconfigured and when the manager reports no loaded ad.
        if (interstitialManager != null) {
            return interstitialManager.hasInterstitialAd();
        }
        return false;
    }

    /**
     * 原生广告是否加载好了
     */
    public boolean isNativeReady() {
        if (nativeManager != null) {
            return nativeManager.hasNativeAd();
        }
        return false;
    }

    /**
     * 激励视频是否加载好了
     */
    public boolean isRewardVideoReady() {
        if (rewardManager != null) {
            return rewardManager.hasRewardVideoAd();
        }
        return false;
    }

    /**
     * 销毁banner广告
     */
    public void destroyBanner() {
        // A no-op when no banner id was configured.
        if (bannerManager != null) {
            bannerManager.destroy();
        }
    }

    /**
     * 销毁原生广告
     */
    public void destroyNative() {
        if (nativeManager != null) {
            nativeManager.destroy();
        }
    }
}
