package com.cytenia.ads;

/**
 * 激励广告展示回调
 */

public interface RewardCallback {
  /** 展示 */
  void onShow();

  /**
   * 展示失败
   * @param code 错误码
   * @param msg 错误信息
   */
  void onError(int code, String msg);

  /** 点击 */
  void onClick();

  /** 关闭 */
  void onClose();
}
