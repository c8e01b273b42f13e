package com.cytenia.ads;

/**
 * 广告视频播放
 */

public interface RewardVideoCallback {
  /** 加载成功 */
  void onLoaded();

  /**
   * 错误回调
   * @param code 错误码
   * @param msg 信息
   */
  void onShowError(int code, String msg);

  /** 视频展示 */
  void onShow();

  /** 观看完毕回调 */
  void onVideoComplete();

  /** 用户关闭播放激励广告 */
  void onClose();

  /** 加载失败 */
  void onLoadError(String adUnitId, int code, String msg);
}
