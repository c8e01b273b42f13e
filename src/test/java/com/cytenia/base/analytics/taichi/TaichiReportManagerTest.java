/*
 * Checks when TaichiReportManager sends its LTV events. These are the one-day top-50 threshold
 * once per day, the total threshold once before its sum starts over, which revenue each value_type
 * counts, and the defaults for a config missing keys. startNextDay moves the stored day back 24
 * hours and calls init again. restart instead drops the singleton, so the manager is built anew
 * after the config is edited.
 */
package com.cytenia.base.analytics.taichi;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.utils.DateUtils;
import com.veldedex.sdk.GameTestCase;

import org.junit.Test;

import java.lang.reflect.Field;

/** Taichi's LTV events, by the thresholds of the app's config (Top50Percent 0.02, Total_001 0.01). */
public class TaichiReportManagerTest extends GameTestCase {
    /**
     * Cache key holding the day that the daily LTV belongs to; the test reads it back as a date.
     */
    private static final String KEY_CACHE_DAY = "cache_uac25_time";
    private static final String TOP50 = "LTV_OneDay_Top50Percent";

    /** The next start of the app falls on the next day. */
    private void startNextDay() {
        ZeusCache cache = ZeusCache.getInstance();
        // Shifting the stored day one day back makes the next init see a new day, as at a start on
        // the following day.
        cache.saveLong(KEY_CACHE_DAY, cache.getLong(KEY_CACHE_DAY) - 24 * 60 * 60 * 1000L);
        TaichiReportManager.getInstance().init();
    }

    /** The app starts again, with the config as it stands now. */
    private static TaichiReportManager restart() throws Exception {
        Field field = TaichiReportManager.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        // Clearing the static instance makes the next getInstance start from no manager at all.
        field.set(null, null);
        TaichiReportManager.getInstance().init();
        return TaichiReportManager.getInstance();
    }

    /**
     * value_type is changed and a new day is started, so the daily LTV begins at zero under the
     * new type.
     */
    private void valueType(String valueType) throws Exception {
        config().getJSONObject("taichi_config").put("value_type", valueType);
        startNextDay();
    }

    @Test
    public void oneDayThresholdFiresOnceADay() {
        agent.setContent(activity);
        TaichiReportManager taichi = TaichiReportManager.getInstance();
        // With the 0.02 threshold, 0.01 stays under; the second 0.01 reaches 0.02 and fires, and a
        // third fires nothing more that day.
        taichi.saveAdsRevenue(0.01);
        assertEquals(0, events(TOP50).size());
        taichi.saveAdsRevenue(0.01);
        assertEquals(1, events(TOP50).size());
        taichi.saveAdsRevenue(0.01);
        assertEquals(1, events(TOP50).size());
        assertEquals("the day is stored", DateUtils.getDateStringOfYearMonthDay(System.currentTimeMillis()),
                DateUtils.getDateStringOfYearMonthDay(ZeusCache.getInstance().getLong(KEY_CACHE_DAY)));

        // After the day shift, 0.01 again stays under the threshold, and the next 0.01 fires the
        // day's event.
        startNextDay();
        taichi.saveAdsRevenue(0.01);
        assertEquals("the day's LTV starts over", 1, events(TOP50).size());
        taichi.saveAdsRevenue(0.01);
        assertEquals(2, events(TOP50).size());
    }

    @Test
    public void totalThresholdFiresAndStartsOver() {
        agent.setContent(activity);
        TaichiReportManager taichi = TaichiReportManager.getInstance();
        // 0.004 stays under 0.01; 0.004 + 0.007 = 0.011 fires; the total then starts over, so the
        // next 0.004 stays under.
        taichi.saveAdsRevenue(0.004);
        assertEquals(0, events("LTV_Total_001").size());
        taichi.saveAdsRevenue(0.007);
        assertEquals(1, events("LTV_Total_001").size());
        taichi.saveAdsRevenue(0.004);
        assertEquals(1, events("LTV_Total_001").size());
    }

    @Test
    public void valueTypeChoosesTheRevenueThatCounts() throws Exception {
        agent.setContent(activity);
        TaichiReportManager taichi = TaichiReportManager.getInstance();
        // The default type counts ads only: the 0.05 purchase adds nothing, so the ads need 0.01 +
        // 0.01 = 0.02.
        taichi.savePurchaseRevenue(0.05);
        taichi.saveAdsRevenue(0.01);
        assertEquals("IAA: purchases count not", 0, events(TOP50).size());
        taichi.saveAdsRevenue(0.01);
        assertEquals(1, events(TOP50).size());

        // Under IAP, 0.05 of ad revenue adds nothing, while 0.02 of purchases fires.
        valueType("IAP");
        taichi.saveAdsRevenue(0.05);
        assertEquals("IAP: ads count not", 1, events(TOP50).size());
        taichi.savePurchaseRevenue(0.02);
        assertEquals(2, events(TOP50).size());

        // Under IAA_IAP, 0.01 from ads plus 0.01 from purchases reaches 0.02.
        valueType("IAA_IAP");
        taichi.saveAdsRevenue(0.01);
        assertEquals(2, events(TOP50).size());
        taichi.savePurchaseRevenue(0.01);
        assertEquals("IAA_IAP: both count", 3, events(TOP50).size());
    }

    @Test
    public void aConfigWithoutSwitchTypesOrThresholdsStarts() throws Exception {
        agent.setContent(activity);
        JSONObject taichiConfig = config().getJSONObject("taichi_config");
        taichiConfig.remove("taichi_analytics_switch");
        taichiConfig.remove("uac_type");
        taichiConfig.remove("value_type");
        // Without the switch, uac_type and value_type, 0.02 of ad revenue still fires both the
        // one-day and the total event.
        restart().saveAdsRevenue(0.02);
        assertEquals("on, UAC 2.5 and 3.0, IAA by default", 1, events(TOP50).size());
        assertEquals(1, events("LTV_Total_001").size());

        taichiConfig.remove("threshold");
        // Without a threshold object, even 0.05 fires no total event; the count stays at the one
        // from before.
        restart().saveAdsRevenue(0.05);
        assertEquals("no threshold, no event", 1, events("LTV_Total_001").size());
    }
}
