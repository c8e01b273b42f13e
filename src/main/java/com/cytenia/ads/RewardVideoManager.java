/*
 * Runs one shared reward video flow over a primary ad unit and an optional backup unit, both of
 * which report through the single callback mAdListener. init builds the units, registers a resume
 * hook and starts a retry timer, but no load is sent until onSdkInitialized sets mInitialized.
 * Load results update the shared flags mLoading, mVideoLoaded and mLoadFailCount, which loadAd
 * checks before every request, and a failed primary load falls over to the backup. showRewardVideo
 * plays whichever unit is loaded, and onShow and onClose start loading a unit for the next
 * request.
 */
package com.cytenia.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cytenia.ads.api.listener.RewardAdLoadListener;
import com.cytenia.ads.api.listener.RewardVideoAdListener;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.lifecycle.ActivityLifecycleAdapter;
import com.cytenia.base.common.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RewardVideoManager {
    private static final String LOG_TAG = RewardVideoManager.class.getName();
    private static final Object LOCK = new Object();
    private static RewardVideoManager sInstance;

    private RewardedAdWrapper mPrimaryUnit;
    private RewardedAdWrapper mSecondaryUnit;

    private String mAdUnitId;
    /**
     * True while some unit holds an ad ready to play; playLoadedAd clears it before showing and a
     * failed load clears it, and while it is set loadAd sends no request.
     */
    private boolean mVideoLoaded = false;
    /**
     * Allows only one load request at a time across both units; loadAd sets it and onLoaded or
     * onLoadError clears it.
     */
    private boolean mLoading = false;
    private boolean mShowing = false;
    private boolean mInitialized = false;
    /**
     * Counts failed loads since the last success. Only onLoaded resets it, and once it passes 8
     * (the ninth failure) loadAd stops sending requests.
     */
    private int mLoadFailCount = 0;
    /**
     * Set in onShow and read by the resume hook in init to measure how many seconds the ad has
     * been on screen.
     */
    private long mShowStartTime = 0L;
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Shared by both units, so these handlers cannot tell which unit fired except through the
     * adUnitId argument or isShowing().
     */
    private RewardVideoCallback mAdListener = new RewardVideoCallback() {
        @Override
        public void onLoaded() {
            mLoading = false;
            mLoadFailCount = 0;
            mVideoLoaded = true;
            if (mLoadListener != null) {
                mLoadListener.onRewardAdReady();
            }
        }

        @Override
        public void onShowError(int errorCode, String errorMsg) {
            mShowing = false;
            if (mVideoListener != null) {
                mVideoListener.onAdError(errorCode, errorMsg);
            }
        }

        @Override
        public void onLoadError(String adUnitId, int errorCode, String errorMsg) {
            mLoading = false;
            // The failure is counted before the fallback. Example: the primary fails, so the count
            // becomes 1 and mLoading is cleared, which lets loadAd(mSecondaryUnit) pass its
            // checks. The load listener hears only of a failure that the fallback does not absorb,
            // such as a failure of the backup unit.
            mLoadFailCount ++;
            mVideoLoaded = false;

            //if primary adunit load failed, try load secondary
            if (!TextUtils.isEmpty(adUnitId) && adUnitId.equals(mPrimaryUnit.getAdUnitId())) {
                if (mSecondaryUnit != null && !mSecondaryUnit.isLoaded()) {
                    loadAd(mSecondaryUnit);
                    return;
                }
            }

            if (mLoadListener != null) {
                mLoadListener.onRewardAdLoadFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onVideoComplete() {
            // Remembered so that onClose can report whether the user watched to the end.
            mVideoPlayFinished = true;
            if (mVideoListener != null) {
                mVideoListener.onVideoPlayFinish();
            }
        }

        @Override
        public void onShow() {
            mShowStartTime = System.currentTimeMillis();
            mShowing = true;
            if (mVideoListener != null) {
                mVideoListener.onVideoPlayStart();
                mVideoListener.onAdShow();
            }
            //save video ad show count
            ZeusOSSDK.getInstance().saveRVCount();
            //get the other ad unit ready
            if (mPrimaryUnit != null && mPrimaryUnit.isShowing()) {
                if (mSecondaryUnit != null && !mSecondaryUnit.isLoaded()) {
                    //load next
                    loadAd(mSecondaryUnit);
                }
            } else if (mSecondaryUnit != null && mSecondaryUnit.isShowing()) {
                if (mPrimaryUnit != null && !mPrimaryUnit.isLoaded()) {
                    //load next
                    loadAd(mPrimaryUnit);
                }
            }
        }

        @Override
        public void onClose() {
            if (mVideoListener != null) {
                mVideoListener.onAdClose(mVideoPlayFinished);
            }
            // Runs after the listener call so that the listener still sees this show's state.
            resetState();
        }
    };

    private RewardAdLoadListener mLoadListener;
    private RewardVideoAdListener mVideoListener;
    private boolean mVideoPlayFinished = false;

    private RewardVideoManager() {
    }

    /**
     * Prefers the primary unit. If neither unit is loaded, nothing is shown and the listener gets
     * no callback.
     */
    private void playLoadedAd(Activity activity) {
        mVideoPlayFinished = false;
        if (mPrimaryUnit != null && mPrimaryUnit.isLoaded()) {
            mVideoLoaded = false;
            mPrimaryUnit.show(activity, mAdUnitId);
        } else if (mSecondaryUnit != null && mSecondaryUnit.isLoaded()) {
            mVideoLoaded = false;
            // primary unit isn't ready, play secondary unit ad
            mSecondaryUnit.show(activity, mAdUnitId);
        }
    }

    private void loadAd(RewardedAdWrapper rewardedAdWrapper) {
        // Checks run in order: SDK initialised, no load in flight, nothing loaded yet, fewer than
        // nine failures, and the target unit is not on screen.
        if (!mInitialized) {
            //admob init is not completed, don't load ad
            LogUtils.d(LOG_TAG, "admob not init,can't load ad");
            return;
        }

        if (mLoading) {
            LogUtils.d(LOG_TAG, "reward video is loading");
            return;
        } else if (mVideoLoaded) {
            return;
        } else if (mLoadFailCount > 8) {
            LogUtils.d(LOG_TAG, "reward video load failed too many times");
            return;
        }
        if (rewardedAdWrapper.isShowing()) {
            LogUtils.d(LOG_TAG, "reward video current adunit is showing");
            return;
        }
        mLoading = true;
        rewardedAdWrapper.load();
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Lazy singleton guarded by LOCK, so all callers share one set of units and flags.
     */
    public static RewardVideoManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new RewardVideoManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Resets only the unit that is on screen. Without a backup, onShow has no other unit to
     * preload, so the primary is reloaded here.
     */
    private void resetState() {
        if (mPrimaryUnit != null && mPrimaryUnit.isShowing()) {
            mPrimaryUnit.reset();
        }

        if (mSecondaryUnit != null && mSecondaryUnit.isShowing()) {
            mSecondaryUnit.reset();
        }

        mShowing = false;
        mShowStartTime = 0l;
        //secondary Unit is null, only load primary adUnit
        if (mSecondaryUnit == null) {
            loadAd(mPrimaryUnit);
        }
    }

    /**
     * The first run comes 45 s after init and later runs come every 15 s. Each run hands loadAd to
     * the main thread, so the state flags are only touched there. cancelTimer always leaves
     * mTimerTask null, so a fresh task is built each time, because a cancelled TimerTask cannot be
     * scheduled again.
     */
    private void startTimer() {
        cancelTimer();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtils.d(LOG_TAG, "reward ad load timer is running,current state: mVideoLoaded = "
                            + mVideoLoaded + ", mVideoLoadFailedCount = " + mLoadFailCount);
                    if (!mVideoLoaded) {
                        //reward Video is not loaded yet, try load primary adunit
                        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                loadAd(mPrimaryUnit);
                            }
                        });
                    }
                }
            };
        }
        mTimer.schedule(mTimerTask, 45 * 1000, 15 * 1000);
    }

    /**
     * When nothing is loaded, the caller gets error 20004 at once and a primary load is started
     * for a later attempt.
     */
    public void showRewardVideo(Activity activity, String adUnitId, RewardVideoAdListener listener) {
        this.mAdUnitId = adUnitId;
        this.mVideoListener = listener;
        if (mVideoLoaded) {
            playLoadedAd(activity);
        } else {
            if (listener != null) {
                listener.onAdError(20004, "reward video ad not ready");
            }
            loadAd(mPrimaryUnit);
        }
    }

    public void init(Context context, String adUnitId, String backupAd){
        mPrimaryUnit = new RewardedAdWrapper(context, adUnitId, mAdListener);
        // An empty backup id leaves mSecondaryUnit null, and then only the primary unit is ever
        // loaded.
        if (!TextUtils.isEmpty(backupAd)) {
            LogUtils.d(LOG_TAG, " create reward interstitial ad adUnitId = " + backupAd);
            mSecondaryUnit = new RewardedAdWrapper(context, backupAd, mAdListener);
        }
        ZeusOSSDK.getInstance().addLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onResume() {
                LogUtils.d(LOG_TAG, "[reward manager] onResume");
                // After resuming, waits 1200 ms. If the ad is still marked showing and more than
                // 20 s have passed (for example, shown at 0 s and resumed at 25 s gives 25 > 20),
                // this is treated as a lost close callback: the listener gets onAdClose(true), the
                // network is logged and the state is reset. At 15 s nothing happens.
                ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mShowing && mVideoListener != null) {
                            int time = (int) ((System.currentTimeMillis() - mShowStartTime) / 1000);
                            LogUtils.d(LOG_TAG, "show video time = " + time);
                            if (time > 20) {
                                mVideoListener.onAdClose(true);
                                String adNetworkName = null;
                                if (mPrimaryUnit != null && mPrimaryUnit.isShowing()) {
                                    adNetworkName = mPrimaryUnit.getNetworkName();
                                }
                                if (mSecondaryUnit != null && mSecondaryUnit.isShowing()) {
                                    adNetworkName = mSecondaryUnit.getNetworkName();
                                }
                                AdAnalytics.logNoCloseCallback(adNetworkName);
                                resetState();
                            }

                        }
                    }
                }, 1200L);

            }
        });
        startTimer();
    }

    public void setRewardAdLoadListener(RewardAdLoadListener rewardLoadListener) {
        this.mLoadListener = rewardLoadListener;
    }

    /**
     * A query that is also a side effect: on false it starts a primary load.
     */
    public boolean hasRewardVideoAd() {
        LogUtils.d(LOG_TAG, "[hasRewardVideoAd] video = " + mVideoLoaded );
        if (mVideoLoaded) {
            return true;
        }
        loadAd(mPrimaryUnit);
        return false;
    }

    /**
     * Must be called once the ad network is ready. It reports an ad that is already loaded to the
     * load listener, then asks for a primary load, which loadAd skips if an ad is already loaded.
     */
    public void onSdkInitialized() {
        mInitialized = true;
        if (mVideoLoaded && mLoadListener != null) {
            mLoadListener.onRewardAdReady();
        }
        loadAd(mPrimaryUnit);
    }
}
