/*
 * Builds Android Bundles of ad parameters and sends them as custom events through
 * CyteNiaAnalytics, with one static helper per event shape. The only shared state is the time of
 * the last rewarded-video button click, which lets logEvent drop repeat clicks of that button
 * inside the throttle window; every other event is sent unconditionally.
 */
package com.cytenia.ads;

import android.os.Bundle;

import com.cytenia.base.analytics.api.CyteNiaAnalytics;
import com.cytenia.base.common.utils.LogUtils;

/**
 * 广告打点
 */
public class AdAnalytics {
    private static final String TAG = AdAnalytics.class.getName();
    /**
     * Epoch milliseconds of the last ads_RVbutton_click seen by logEvent; starting at 0 makes the
     * first click's gap huge, so the first click is always logged.
     */
    private static long lastClickTime = 0;

    /**
     * 激励视频广告关闭回调异常打点
     */
    public static void logNoCloseCallback(String network) {
        Bundle bundle = new Bundle();
        bundle.putString("network", network);
        CyteNiaAnalytics.getInstance().logCustomEvent("ads_RV_no_close_callback", bundle);
    }

    /**
     * 带位置点打点
     */
    public static void logEvent(String event, String param) {
        if (event.equals("ads_RVbutton_click")) {
            //控制RV Button每3秒只能点击1次
            long currentTime = System.currentTimeMillis();
            // Gap in whole seconds, truncated: a click 3.9 s after the previous one gives 3 and is
            // dropped, while one 4.0 s after gives 4 and is sent.
            int diff = (int) ((currentTime - lastClickTime) / 1000);
            lastClickTime = currentTime;
            if (diff <= 3) {
                LogUtils.d(TAG, "[RV button click report error]The interval between two clicks must be more than 3 seconds,current diff:" + diff);
                return;
            }
        }
        Bundle bundle = new Bundle();
        // The second argument is always sent under the key location, whatever the event.
        bundle.putString("location", param);
        CyteNiaAnalytics.getInstance().logCustomEvent(event, bundle);
    }

    /**
     * 带duration 打点
     *
     * @param event 事件
     * @param param 相关参数
     * @param dura  加载时长
     */
    public static void logEventWithDuration(String event, String param, int dura) {
        Bundle bundle = new Bundle();
        bundle.putInt("duration", dura);
        bundle.putString("adUnitId", param);
        CyteNiaAnalytics.getInstance().logCustomEvent(event, bundle);
    }

    /**
     * 带位置 网络event
     */
    public static void logEventWithLocationAndNetwork(String event, String location, String network) {
        Bundle bundle = new Bundle();
        bundle.putString("location", location);
        bundle.putString("network", network);
        CyteNiaAnalytics.getInstance().logCustomEvent(event, bundle);
    }

    /**
     * 广告收益打点
     *
     * @param adType       广告类型
     * @param adUnitId     广告单元id
     * @param adNetWork    广告网络
     * @param precisionType 精度类型
     * @param amount       收益的金额（微单位，实际收益*1000000）
     * @param currency     收益的币种
     */
    public static void logAdRevenue(String adType, String adUnitId, String adNetWork, int precisionType, long amount, String currency) {
        Bundle params = new Bundle();
        params.putString("format", adType);
        params.putString("network", adNetWork);
        params.putString("adUnitId", adUnitId);
        params.putInt("valuemicros", (int) amount);
        // Converts micros to currency units in double arithmetic so fractions are kept, e.g.
        // amount 1500000 gives value 1.5.
        params.putDouble("value", amount/1000000d);
        params.putString("currency", currency);
        params.putInt("precisionType", precisionType);
        CyteNiaAnalytics.getInstance().logCustomEvent("ads_revenue",params);
    }

    /**
     * 简单事件打点
     *
     * @param event 打点事件
     */
    public static void logSimpleEvent(String event) {
        CyteNiaAnalytics.getInstance().logCustomEvent(event);
    }

}
