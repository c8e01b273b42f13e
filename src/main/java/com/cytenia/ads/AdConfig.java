/*
 * Holds ad unit ids parsed from the SDK's IAA params JSON in a static map and exposes one getter
 * per ad format, plus the passive-ads switch read from platform config. loadAdUnits must run
 * first; until then, and for any id missing or empty in the JSON, the getters return null.
 */
package com.cytenia.ads;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.CyteNiaPlatform;
import com.cytenia.base.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告配置类
 */

public class AdConfig {
    private static final String TAG = AdConfig.class.getName();

    /**
     * Filled only by loadAdUnits and never cleared, so an id stored by an earlier load stays when
     * a later load omits it.
     */
    private static Map<String, String> adUnitIds = new HashMap<>();

    /**
     * 被动广告开关配置值，未配置时为0
     */
    public static int getPassiveAdsSwitch() {
        String passiveSwitch = CyteNiaPlatform.getInstance().getConfigStringValue("passive_ads_switch");
        if(!TextUtils.isEmpty(passiveSwitch)){
            // A non-numeric config value makes parseInt throw NumberFormatException rather than
            // fall back to 0.
            return Integer.parseInt(passiveSwitch);
        }
        return 0;
    }

    /**
     * 获取横幅广告id
     */
    public static String getBannerId() {
        return adUnitIds.get("bannerId");
    }

    /**
     * 获取插屏广告id
     */
    public static String getInterstitialId() {
        return adUnitIds.get("interstitialId");
    }

    /**
     * 获取原生广告id
     */
    public static String getNativeId() {
        return adUnitIds.get("nativeId");
    }

    /**
     * 获取激励插屏广告id
     */
    public static String getRewardInterstitialId() {
        return adUnitIds.get("rewardInterstitialId");
    }

    /**
     * 获取激励视频广告id
     */
    public static String getVideoId() {
        return adUnitIds.get("videoId");
    }

    /**
     * 加载广告配置类
     */
    public static void loadAdUnits() {
        String adsParamsStr = ZeusOSSDK.getInstance().getIAAParams();
        LogUtils.d(TAG, "init ads params adsParamsStr = " + adsParamsStr);
        // Null or empty params leave the map as it was.
        if (TextUtils.isEmpty(adsParamsStr)) {
            return;
        }
        JSONObject adJsonObject = JSON.parseObject(adsParamsStr);
        // Ids come from the nested adUnits object, not the top level; each is stored only when
        // non-empty, so a blank value never overwrites a previous id.
        JSONObject jsonObject = adJsonObject.getJSONObject("adUnits");
        //若需要动态控制广告id，需要在此处解析
        String videoId = jsonObject.getString("videoId");
        if (!TextUtils.isEmpty(videoId)) {
            adUnitIds.put("videoId", videoId);
        }

        String rewardInterstitialId = jsonObject.getString("rewardInterstitialId");
        if (!TextUtils.isEmpty(rewardInterstitialId)) {
            adUnitIds.put("rewardInterstitialId", rewardInterstitialId);
        }

        String interstitialId = jsonObject.getString("interstitialId");
        if (!TextUtils.isEmpty(interstitialId)) {
            adUnitIds.put("interstitialId", interstitialId);
        }

        String bannerId = jsonObject.getString("bannerId");
        if (!TextUtils.isEmpty(bannerId)) {
            adUnitIds.put("bannerId", bannerId);
        }

        String nativeId = jsonObject.getString("nativeId");
        if (!TextUtils.isEmpty(nativeId)) {
            adUnitIds.put("nativeId", nativeId);
        }
    }
}
