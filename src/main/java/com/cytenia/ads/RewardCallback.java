package com.cytenia.ads;

/**
 * 激励广告展示回调
 */

public interface RewardCallback {
  /** 展示 */
  void onShow();

  /**
   * 加载失败
   * @param code 错误码
   * @param msg 错误信息
   */
  void onLoadError(int code, String msg);

  /** 展示的广告已销毁 */
  void onHide();

  /** 加载成功 */
  void onLoaded();
}
