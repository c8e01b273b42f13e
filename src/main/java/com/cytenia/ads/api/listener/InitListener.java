/*
 * Reports whether the ad SDK finished starting or failed, with a reason.
 */
package com.cytenia.ads.api.listener;

/**
 * 广告SDK初始化回调
 */
public interface InitListener {
    void onFinish();

    void onFailed(String message);
}
