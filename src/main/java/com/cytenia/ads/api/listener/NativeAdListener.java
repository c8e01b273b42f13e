/*
 * Callbacks for a native ad: shown, failed with code and message, hidden.
 */
package com.cytenia.ads.api.listener;

/**
 * 原生广告回调
 */
public interface NativeAdListener {
    void onAdShow();

    void onAdError(int errorCode, String message);

    void onAdHide();
}
