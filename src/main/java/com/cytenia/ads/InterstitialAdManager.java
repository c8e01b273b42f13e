/*
 * Keeps a single interstitial ad ready in the background and controls when it may be shown. The
 * InterstitialAdWrapper updates the loaded, loading and showing flags and a failure counter
 * through its FullScreenAdCallback. Every load request goes through loadAd, which checks those
 * flags first. init must run before anything loads, since it creates the wrapper and starts a
 * timer that retries idle loads; closing an ad also starts the next load right away.
 */
package com.cytenia.ads;

import android.app.Activity;
import android.content.Context;

import com.cytenia.ads.api.listener.InterstitialAdListener;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 插页广告管理器
 */
public class InterstitialAdManager {
    private static final String TAG = InterstitialAdManager.class.getName();

    private static InterstitialAdManager instance;
    private boolean loaded;
    private boolean loading;
    private boolean showing;
    /**
     * Counts consecutive load failures. Only a successful load resets it, and once it reaches 5,
     * loadAd refuses further attempts, including those from the timer.
     */
    private int loadFailedCount = 0;

    private InterstitialAdWrapper loader;
    private InterstitialAdListener listener;


    private Timer timer;
    private TimerTask timerTask;

    private static final Object LOCK = new Object();

    private InterstitialAdManager() {
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Lazy singleton using double-checked locking on LOCK; the unsynchronized first read skips the
     * lock once the instance exists.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Restarts from a clean state on each init: after cancelTimer both fields are null, so a new
     * Timer and task are always created. The task first fires after 60 000 ms and then every 30
     * 000 ms on the timer's own thread. It only reads the flags there and posts loadAd to the main
     * thread when nothing is loaded, loading or showing.
     */
    private void startTimer() {
        cancelTimer();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "interstitial ad load timer is running" + "," + "current state: mLoaded = " + loaded + ", mLoading = "
                            + loading + ", mShowing = " + showing + ", mLoadFailedCount = " + loadFailedCount);
                    if (!loaded && !loading && !showing) {
                        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                loadAd();
                            }
                        });
                    }
                }
            };
        }
        timer.schedule(timerTask, 1000 * 60, 1000 * 30);
    }

    public void show(Activity activity, String placement, InterstitialAdListener listener) {
        this.listener = listener;
        // 开关值为 2 时不展示广告
        if (AdConfig.getPassiveAdsSwitch() == 2) {
            return;
        }
        // Unlike the not-ready case below, a call made while an ad is on screen gets no listener
        // callback.
        if (this.showing) {
            LogUtils.e(TAG, "interstitial ad is showing,please call show after close ad");
            return;
        }
        // When nothing is ready the caller gets error 20004 and a load is started, so a later call
        // can succeed.
        if (!loaded) {
            LogUtils.d(TAG, "interstitial ad not ready,start to load ad");
            if (listener != null) {
                listener.onAdError(20004, "interstitial is not ready,try show later");
            }
            loadAd();
            return;
        }
        if (loader != null) {
            loader.show(activity, placement);
        }
    }

    public void init(Context context, String adUnitId) {
        loader = new InterstitialAdWrapper(context, adUnitId, callback);
        startTimer();
    }

    /**
     * Shared by every wrapper this manager creates; it reports to whichever listener the latest
     * show call passed in.
     */
    private FullScreenAdCallback callback = new FullScreenAdCallback() {
        @Override
        public void onShow() {
            // Showing is tracked from the impression. loaded drops because a shown ad is used up,
            // which lets loadAd fetch the next one after close.
            showing = true;
            loaded = false;
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onLoadError(int errorCode, String errorMessage) {
            loadFailedCount++;
            loading = false;
            loaded = false;
            if (listener != null) {
                listener.onAdError(errorCode, errorMessage);
            }
        }

        @Override
        public void onLoaded() {
            loadFailedCount = 0;
            loading = false;
            loaded = true;
        }

        @Override
        public void onShowError(int errorCode, String errorMessage) {
            showing = false;
            loaded = false;
            if (listener != null) {
                listener.onAdError(errorCode, errorMessage);
            }
        }

        @Override
        public void onClose() {
            showing = false;
            if (listener != null) {
                listener.onAdClose();
            }
            // Reloads immediately after close instead of waiting for the next timer tick.
            loadAd();
        }
    };

    /**
     * 是否有插页广告，没有时开始加载
     */
    public boolean hasInterstitialAd() {
        // Loading is asynchronous, so when nothing is loaded this starts a request but still
        // returns false.
        LogUtils.d(TAG, "[hasInterstitialAd] " + loaded);
        if (!loaded) {
            loadAd();
        }
        return loaded;
    }

    public void loadAd() {
        if (loading) {
            LogUtils.e(TAG, "interstitial ad is loading");
            return;
        }
        if (loaded) {
            LogUtils.d(TAG, "interstitial ad is loaded");
            return;
        }
        if (loadFailedCount >= 5) {
            LogUtils.d(TAG, "interstitial ad load failed to many time,please check your network");
            return;
        }

        if (showing) {
            LogUtils.d(TAG, "interstitial ad is showing,please call show after close ad");
            return;
        }
        if (loader != null) {
            loading = true;
            loader.load();
        }
    }
}
