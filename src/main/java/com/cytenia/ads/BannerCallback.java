package com.cytenia.ads;

/**
 * 横幅广告回调
 */

public interface BannerCallback {
  /**
   * 展示
   */
  void onShow();

  /**
   * 展示失败回调
   *
   * @param code 错误码
   * @param msg  错误信息
   */
  void onError(int code, String msg);

  /**
   * 关闭回调
   */
  void onHide();
}
