package com.cytenia.ads;

/**
 * 广告类型
 */
public enum AdType {
  REWARD_VIDEO,//激励视频
  INTERSTITIAL, //插屏
  BANNER, //横幅
  NATIVE, //原生
  REWARD_INTERSTITIAL//全屏的激励
}
