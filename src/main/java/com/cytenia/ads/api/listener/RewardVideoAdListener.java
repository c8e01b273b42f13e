/*
 * Reward video callbacks for playback start and end, show, error, and close with a finish flag.
 */
package com.cytenia.ads.api.listener;

/**
 * 激励视频展示回调
 */
public interface RewardVideoAdListener {
    void onVideoPlayStart();

    void onVideoPlayFinish();

    void onAdClose(boolean finish);

    void onAdShow();

    void onAdError(int errorCode, String message);
}
