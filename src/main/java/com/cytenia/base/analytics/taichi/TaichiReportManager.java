/*
 * Tracks cumulative ad (IAA) and purchase (IAP) revenue in ZeusCache and fires threshold events
 * through AnalyticsDispatcher under one or both of two schemes picked by remote config. init must
 * run first: it reads the JSON config into a switch, UACType, ValueType and a threshold map, and
 * under 2.5 resets the day's totals and sent flags after a day change. Until init has run, the
 * revenue methods return at once. Under 2.5 each daily LTV tier is reported at most once per day;
 * under 3.0 totals accumulate until LTV_Total_001's threshold is reached, which logs it and zeroes
 * them.
 */
package com.cytenia.base.analytics.taichi;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.utils.DateUtils;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.base.ConfigStore;
import com.cytenia.base.AnalyticsDispatcher;

import java.util.HashMap;
import java.util.Map;

public class TaichiReportManager {

    private static final String TAG = TaichiReportManager.class.getName();

    /**
     * ZeusCache keys for the persisted running totals, ad and purchase for each scheme, plus the
     * stamped time that the 2.5 totals belong to.
     */
    private static final String KEY_TAICHI25_IAA_LTV = "taichi25_iaa_ltv";
    private static final String KEY_TAICHI25_IAP_LTV = "taichi25_iap_ltv";
    private static final String KEY_TAICHI30_IAA_LTV = "taichi30_iaa_ltv";
    private static final String KEY_TAICHI30_IAP_LTV = "taichi30_iap_ltv";
    private static final String KEY_CACHE_UAC25_TIME = "cache_uac25_time";

    /**太极打点远程配置*/
    private static final String KEY_CONFIG = "taichi_config";
    /**是否开启太极打点开关*/
    private static final String KEY_TAICHI_ANALYTICS_SWITCH = "taichi_analytics_switch";
    /**太极打点UAC值配置*/
    private static final String KEY_TAICHI_UAC_TYPE = "uac_type";
    /**价值打点类型配置*/
    private static final String KEY_TAICHI_VALUE_TYPE = "value_type";

    /**关键太极值*/
    private static final String KEY_ONEDAY_LTV_50PERCENT = "LTV_OneDay_Top50Percent";
    /**
     * Together with the 50% key above, these tier names serve as event names, as mThresholdMap
     * keys and as ZeusCache flags marking a tier as already sent for the day.
     */
    private static final String KEY_ONEDAY_LTV_40PERCENT = "LTV_OneDay_Top40Percent";
    private static final String KEY_ONEDAY_LTV_30PERCENT = "LTV_OneDay_Top30Percent";
    private static final String KEY_ONEDAY_LTV_20PERCENT = "LTV_OneDay_Top20Percent";
    private static final String KEY_ONEDAY_LTV_10PERCENT = "LTV_OneDay_Top10Percent";

    /**用户总LTV*/
    private static final String KEY_TOTAL_LTV_001 = "LTV_Total_001";

    /**太极UAC值、价值打点类型配置*/
    private UACType mUACType;
    /**
     * mUACType and mValueType stay null when ConfigStore returns no config, and then every revenue
     * call returns without reporting, because neither scheme branch matches a null type.
     */
    private ValueType mValueType;
    /**
     * Stays true unless the config sets the switch to false explicitly.
     */
    private boolean mIsOpenTaichi = true;

    /**门限值*/
    private Map<String, Double> mThresholdMap;

    private static TaichiReportManager sInstance;
    private static final Object LOCK = new Object();

    /**
     * Set only at the end of init; revenue passed in before that is dropped, not queued.
     */
    private boolean mIsInit = false;

    private TaichiReportManager() {
    }

    public static TaichiReportManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new TaichiReportManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the per-tier flag saved by reportType25Events, which init sets back to false after a
     * day change.
     */
    private boolean hasLog(String eventKey){
        LogUtils.d(TAG, "[hasLog] eventName = " + eventKey + "  " + ZeusCache.getInstance().getBoolean(eventKey));
        return ZeusCache.getInstance().getBoolean(eventKey);
    }

    /**
     * A tier fires when its threshold is positive, the day's total has reached it and its flag is
     * unset, and the flag is then saved. E.g. thresholds 0.5, 1.0, 2.0, 3.0 and 5.0 for 50% to 10%
     * with a total of 1.2 fire the 50% and 40% tiers in one call; a later total of 2.1 fires only
     * 30%.
     */
    private void reportType25Events(double currentRevenue){

        // Unboxing relies on init having filled the map; that holds whenever this runs, since the
        // callers are gated on mUACType, which is set in the same config branch as the map.
        double threshold_percent_50 = mThresholdMap.get(KEY_ONEDAY_LTV_50PERCENT);
        double threshold_percent_40 = mThresholdMap.get(KEY_ONEDAY_LTV_40PERCENT);
        double threshold_percent_30 = mThresholdMap.get(KEY_ONEDAY_LTV_30PERCENT);
        double threshold_percent_20 = mThresholdMap.get(KEY_ONEDAY_LTV_20PERCENT);
        double threshold_percent_10 = mThresholdMap.get(KEY_ONEDAY_LTV_10PERCENT);
        LogUtils.d(TAG,"threshold_percent_10 = " + threshold_percent_10 + "; threshold_percent_20 = " + threshold_percent_20);
        // One bundle serves all tiers: its "thredshold" entry is overwritten before each dispatch,
        // while the UAC type, value type and currentLtv entries are the same for every tier.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TAICHI_UAC_TYPE, mUACType.getValue());
        bundle.putDouble("currentLtv", currentRevenue);
        bundle.putString(KEY_TAICHI_VALUE_TYPE, mValueType.getValue());
        if(!hasLog(KEY_ONEDAY_LTV_50PERCENT) && threshold_percent_50 > 0 && currentRevenue >= threshold_percent_50){
            bundle.putDouble("thredshold", threshold_percent_50);
            AnalyticsDispatcher.getInstance().logEvent(KEY_ONEDAY_LTV_50PERCENT, bundle);
            ZeusCache.getInstance().saveBoolean(KEY_ONEDAY_LTV_50PERCENT, true);
        }

        if(!hasLog(KEY_ONEDAY_LTV_40PERCENT) &&threshold_percent_40 > 0 && currentRevenue >= threshold_percent_40){
            bundle.putDouble("thredshold", threshold_percent_40);
            AnalyticsDispatcher.getInstance().logEvent(KEY_ONEDAY_LTV_40PERCENT, bundle);
            ZeusCache.getInstance().saveBoolean(KEY_ONEDAY_LTV_40PERCENT, true);
        }

        if(!hasLog(KEY_ONEDAY_LTV_30PERCENT) && threshold_percent_30 > 0 && currentRevenue >= threshold_percent_30){
            bundle.putDouble("thredshold", threshold_percent_30);
            AnalyticsDispatcher.getInstance().logEvent(KEY_ONEDAY_LTV_30PERCENT, bundle);
            ZeusCache.getInstance().saveBoolean(KEY_ONEDAY_LTV_30PERCENT, true);
        }

        if(!hasLog(KEY_ONEDAY_LTV_20PERCENT) && threshold_percent_20 > 0 && currentRevenue >= threshold_percent_20){
            bundle.putDouble("thredshold", threshold_percent_20);
            AnalyticsDispatcher.getInstance().logEvent(KEY_ONEDAY_LTV_20PERCENT, bundle);
            ZeusCache.getInstance().saveBoolean(KEY_ONEDAY_LTV_20PERCENT, true);
        }

        if(!hasLog(KEY_ONEDAY_LTV_10PERCENT) && threshold_percent_10 > 0 && currentRevenue >= threshold_percent_10){
            bundle.putDouble("thredshold", threshold_percent_10);
            AnalyticsDispatcher.getInstance().logEvent(KEY_ONEDAY_LTV_10PERCENT, bundle);
            ZeusCache.getInstance().saveBoolean(KEY_ONEDAY_LTV_10PERCENT, true);
        }

    }

    public void init(){

        //获取远程配置的开关、类型和门限值
        String taichiConfig = ConfigStore.getInstance().getString(KEY_CONFIG);
        // An empty or missing config leaves the switch, types and map as they were; on the first
        // init that means the switch is true and the rest are null.
        if(!TextUtils.isEmpty(taichiConfig)) {
            JSONObject obj = JSON.parseObject(taichiConfig);
            // Boolean.FALSE.equals is true only for an explicit false, so a missing or null switch
            // leaves reporting on.
            mIsOpenTaichi = !Boolean.FALSE.equals(obj.getBoolean(KEY_TAICHI_ANALYTICS_SWITCH));
            // Missing or unrecognised values fall back to UAC_2.5_3.0 and IAA in the enum factory
            // methods.
            mUACType = UACType.getUACType(obj.getString(KEY_TAICHI_UAC_TYPE));
            mValueType = ValueType.getValueType(obj.getString(KEY_TAICHI_VALUE_TYPE));
            JSONObject thresholdObj = obj.getJSONObject("threshold");
            if(thresholdObj == null){
                //未配置门限值时按0处理，不触发打点
                thresholdObj = new JSONObject();
            }
            // fastjson's getDoubleValue yields 0 for an absent key, and a zero threshold disables
            // that tier or the 3.0 event, because both are checked for a positive threshold.
            mThresholdMap = new HashMap<>();
            mThresholdMap.put(KEY_ONEDAY_LTV_10PERCENT, thresholdObj.getDoubleValue(KEY_ONEDAY_LTV_10PERCENT));
            LogUtils.d(TAG, "double value = " + thresholdObj.getDoubleValue(KEY_ONEDAY_LTV_10PERCENT));
            mThresholdMap.put(KEY_ONEDAY_LTV_20PERCENT, thresholdObj.getDoubleValue(KEY_ONEDAY_LTV_20PERCENT));
            mThresholdMap.put(KEY_ONEDAY_LTV_30PERCENT, thresholdObj.getDoubleValue(KEY_ONEDAY_LTV_30PERCENT));
            mThresholdMap.put(KEY_ONEDAY_LTV_40PERCENT, thresholdObj.getDoubleValue(KEY_ONEDAY_LTV_40PERCENT));
            mThresholdMap.put(KEY_ONEDAY_LTV_50PERCENT, thresholdObj.getDoubleValue(KEY_ONEDAY_LTV_50PERCENT));
            mThresholdMap.put(KEY_TOTAL_LTV_001, thresholdObj.getDoubleValue(KEY_TOTAL_LTV_001));
        }
        LogUtils.d(TAG, "init taichi analytics");

        // The day rollover covers only the 2.5 totals and flags; the 3.0 totals carry across days
        // and are cleared only when their event fires.
        if(mIsOpenTaichi && (mUACType == UACType.TYPE_25 || mUACType == UACType.TYPE_25_30)) {
            //跨天数据情况，太极数据需要重新统计value，并重新判断LTV
            long cacheTime = ZeusCache.getInstance().getLong(KEY_CACHE_UAC25_TIME);
            LogUtils.d(TAG, "cacheTime = " + DateUtils.getDateStringOfYearMonthDay(cacheTime));
            long currentTime = System.currentTimeMillis();
            // First run: stamping the current time makes this init compare the time with itself,
            // so nothing is reset.
            if (cacheTime == 0) {
                cacheTime = currentTime;
                ZeusCache.getInstance().saveLong(KEY_CACHE_UAC25_TIME, currentTime);
            }
            LogUtils.d(TAG, "currentTime = " + DateUtils.getDateStringOfYearMonthDay(currentTime));
            int diff = DateUtils.getSameGroupDay(cacheTime, currentTime);
            LogUtils.d(TAG, "diff = " + diff);
            // When a reset happens, the stamp also moves to now, so later inits on the same day
            // compare against the new stamp.
            if (diff > 0) {
                //跨天后清理之前的LTV缓存和标识数据
                ZeusCache.getInstance().saveDouble(KEY_TAICHI25_IAA_LTV, 0);
                ZeusCache.getInstance().saveDouble(KEY_TAICHI25_IAP_LTV, 0);
                ZeusCache.getInstance().saveLong(KEY_CACHE_UAC25_TIME, currentTime);
                //已上报标记，跨天清空
                ZeusCache.getInstance().saveBoolean(KEY_ONEDAY_LTV_10PERCENT, false);
                ZeusCache.getInstance().saveBoolean(KEY_ONEDAY_LTV_20PERCENT, false);
                ZeusCache.getInstance().saveBoolean(KEY_ONEDAY_LTV_30PERCENT, false);
                ZeusCache.getInstance().saveBoolean(KEY_ONEDAY_LTV_40PERCENT, false);
                ZeusCache.getInstance().saveBoolean(KEY_ONEDAY_LTV_50PERCENT, false);
            }
        }

        mIsInit = true;
    }

    /**
     * Ad revenue is ignored before init, for amounts of zero or less, when the switch is off, or
     * when only purchases count; with UAC_2.5_3.0 both blocks below run on the same amount.
     */
    public void saveAdsRevenue(double adsRevenue){

        if(!mIsInit){
            return;
        }
        LogUtils.d(TAG, "[saveAdsRevenue]" + adsRevenue);

        if(adsRevenue <= 0 || !mIsOpenTaichi || mValueType == ValueType.TYPE_IAP){

            return;
        }

        if(mUACType == UACType.TYPE_25 || mUACType == UACType.TYPE_25_30){

            //保存LTV数据
            double iaaltv = ZeusCache.getInstance().getDouble(KEY_TAICHI25_IAA_LTV);
            // E.g. a cached 0.8 plus 0.3 gives 1.1, which is saved before any comparison so the
            // running total persists even when no tier fires.
            double revenue = iaaltv + adsRevenue;
            LogUtils.d(TAG, "[saveAdsRevenue 2.5] adsRevenue = " + adsRevenue + "; cacheAdsLtv = " + iaaltv + "; currentLtv = " + revenue);
            ZeusCache.getInstance().saveDouble(KEY_TAICHI25_IAA_LTV, revenue);

            // Only the compared value includes purchases; the saved ad total stays ads-only.
            if(mValueType == ValueType.TYPE_IAA_IAP){

                //如果为广告+内购，则需要取内购价值做和判断
                double iapltv = ZeusCache.getInstance().getDouble(KEY_TAICHI25_IAP_LTV);
                revenue += iapltv;
                LogUtils.d(TAG, "[saveAdsRevenue 2.5] type is IAA and IAP currentLtv = " + revenue);
            }

            reportType25Events(revenue);
        }

        if(mUACType == UACType.TYPE_30 || mUACType == UACType.TYPE_25_30){

            //太极上报模型3.0
            double total_thredshold = mThresholdMap.get(KEY_TOTAL_LTV_001);
            // With a non-positive 3.0 threshold, ad revenue is not accumulated for this scheme at
            // all.
            if(total_thredshold > 0){

                double iaaltv = ZeusCache.getInstance().getDouble(KEY_TAICHI30_IAA_LTV);
                double revenue = iaaltv + adsRevenue;
                LogUtils.d(TAG, "[saveAdsRevenue 3.0] adsRevenue = " + adsRevenue + "; cacheAdsLtv = " + iaaltv + "; currentLtv = " + revenue);
                ZeusCache.getInstance().saveDouble(KEY_TAICHI30_IAA_LTV, revenue);

                if(mValueType == ValueType.TYPE_IAA_IAP){

                    //如果为广告+内购，则需要取内购价值做和判断
                    double iapltv = ZeusCache.getInstance().getDouble(KEY_TAICHI30_IAP_LTV);
                    revenue += iapltv;
                    LogUtils.d(TAG, "[saveAdsRevenue 3.0] type is IAA and IAP currentLtv = " + revenue);
                }

                // E.g. threshold 1.0, a cached 0.7 and 0.4 new gives 1.1, which logs the event
                // with no parameters and zeroes both 3.0 totals, so the next event needs another
                // full threshold of revenue.
                if(revenue >= total_thredshold){
                    //触发打点
                    AnalyticsDispatcher.getInstance().logEvent(KEY_TOTAL_LTV_001, null);

                    //3.0打点触发后，清空缓存保证后续不会重复上报
                    ZeusCache.getInstance().saveDouble(KEY_TAICHI30_IAA_LTV, 0);
                    ZeusCache.getInstance().saveDouble(KEY_TAICHI30_IAP_LTV, 0);
                }
            }
        }
    }

    /**
     * Mirrors saveAdsRevenue for purchases: it is skipped before init, for amounts of zero or
     * less, when the switch is off, or when only ad revenue counts, and it adds ad totals to the
     * compared value only in IAA_IAP mode.
     */
    public void savePurchaseRevenue(double purchaseRevenue){

        if(!mIsInit){
            return;
        }

        if(purchaseRevenue <= 0 || !mIsOpenTaichi || mValueType == ValueType.TYPE_IAA){

            return;
        }

        if(mUACType == UACType.TYPE_25 || mUACType == UACType.TYPE_25_30){

            double iapltv = ZeusCache.getInstance().getDouble(KEY_TAICHI25_IAP_LTV);
            double revenue = iapltv + purchaseRevenue;
            LogUtils.d(TAG, "[savePurchaseRevenue 2.5] purchaseRevenue = " + purchaseRevenue + "; cacheIAPLtv = " + iapltv + "; currentLtv = " + revenue);
            // Saved before ad value is added, so the stored total stays purchase-only.
            ZeusCache.getInstance().saveDouble(KEY_TAICHI25_IAP_LTV, revenue);

            if(mValueType == ValueType.TYPE_IAA_IAP){

                //如果为广告+内购，则需要取广告价值做和判断
                double adsLtv = ZeusCache.getInstance().getDouble(KEY_TAICHI25_IAA_LTV);
                revenue += adsLtv;
                LogUtils.d(TAG, "[savePurchaseRevenue 2.5] type is IAA and IAP currentLtv = " + revenue);
            }

            reportType25Events(revenue);
        }

        if(mUACType == UACType.TYPE_30 || mUACType == UACType.TYPE_25_30){

            //太极上报模型3.0
            double total_thredshold = mThresholdMap.get(KEY_TOTAL_LTV_001);
            if(total_thredshold > 0){

                double iapltv = ZeusCache.getInstance().getDouble(KEY_TAICHI30_IAP_LTV);
                double revenue = iapltv + purchaseRevenue;
                LogUtils.d(TAG, "[savePurchaseRevenue 3.0] purchaseRevenue = " + purchaseRevenue + "; cacheIAPLtv = " + iapltv + "; currentLtv = " + revenue);
                ZeusCache.getInstance().saveDouble(KEY_TAICHI30_IAP_LTV, revenue);

                if(mValueType == ValueType.TYPE_IAA_IAP){

                    //如果为广告+内购，则需要取广告价值做和判断
                    double adsLtv = ZeusCache.getInstance().getDouble(KEY_TAICHI30_IAA_LTV);
                    revenue += adsLtv;
                    LogUtils.d(TAG, "[savePurchaseRevenue 3.0] type is IAA and IAP currentLtv = " + revenue);
                }

                // Reaching the threshold zeroes both the ad and purchase 3.0 totals, just as on
                // the ad path.
                if(revenue >= total_thredshold){
                    //触发打点
                    AnalyticsDispatcher.getInstance().logEvent(KEY_TOTAL_LTV_001, null);

                    //3.0打点触发后，清空缓存保证后续不会重复上报
                    ZeusCache.getInstance().saveDouble(KEY_TAICHI30_IAA_LTV, 0);
                    ZeusCache.getInstance().saveDouble(KEY_TAICHI30_IAP_LTV, 0);
                }
            }
        }
    }
}
