package com.cytenia.ads;

/**
 * 全屏广告展示回调
 */
public interface FullScreenAdCallback {

    /**
     * 开始展示
     */
    void onShow();

    /**
     * 加载失败
     */
    void onLoadError(int errorCode, String errorMsg);

    /**
     * 关闭回调
     */
    void onClose();

    /**
     * 加载成功
     */
    void onLoaded();

    /**
     * 展示失败
     */
    void onShowError(int errorCode, String errorMsg);
}
