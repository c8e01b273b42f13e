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
     * 展示失败
     */
    void onShowError(int errorCode, String errorMsg);

    /**
     * 点击回调
     */
    void onClick();

    /**
     * 关闭回调
     */
    void onClose();

    /**
     * 加载失败
     */
    void onLoadError(int errorCode, String errorMsg);
}
