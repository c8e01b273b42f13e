/*
 * Tells whether a reward video preload became ready or failed with a code.
 */
package com.cytenia.ads.api.listener;

/**
 * 激励视频预加载回调
 */
public interface RewardAdLoadListener {
    void onRewardAdReady();

    void onRewardAdLoadFailed(int errorCode, String message);
}
