/*
 * Callbacks for a banner: shown, failed with code and message, hidden.
 */
package com.cytenia.ads.api.listener;

/**
 * 横幅广告回调
 */
public interface BannerAdListener {
    void onAdShow();

    void onAdError(int errorCode, String message);

    void onAdHide();
}
