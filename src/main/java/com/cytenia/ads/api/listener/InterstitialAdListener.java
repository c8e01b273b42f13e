/*
 * Callbacks for an interstitial: shown, failed with code and message, closed.
 */
package com.cytenia.ads.api.listener;

/**
 * 插屏广告回调
 */
public interface InterstitialAdListener {
    void onAdShow();

    void onAdError(int errorCode, String message);

    void onAdClose();
}
