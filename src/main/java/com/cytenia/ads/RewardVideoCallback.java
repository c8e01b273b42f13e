package com.cytenia.ads;

/**
 * 广告视频播放
 */

public interface RewardVideoCallback {
  /** 视频展示 */
  void onShow();

  /**
   * 错误回调
   * @param code 错误码
   * @param msg 信息
   */
  void onShowError(int code, String msg);

  /** 用户点击播放激励广告 */
  void onClick();

  /** 用户关闭播放激励广告 */
  void onClose();

  /** 观看完毕回调 */
  void onVideoComplete();

  /** 给予回调 */
  void onReward(String amount, int type, String msg);
}
