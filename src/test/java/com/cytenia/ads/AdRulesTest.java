/*
 * Checks ad SDK rules through its public calls and the Firebase Analytics log. The rules covered
 * are location-tagged reward-button events, revenue and LTV from a paid ad, the consent form, test
 * device ids, fallback to a second reward unit, the passive-ads switch, the load failure limit,
 * and closing a reward video whose close never arrived. Some tests edit the config or private
 * manager fields by reflection before idling the main thread.
 */
package com.cytenia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;

import com.cytenia.ads.api.CyteNiaAds;
import com.google.android.gms.ads.MobileAds;
import com.veldedex.sdk.GameTestCase;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;

/** The ad SDK's events, revenue, consent and the rules that its ad jobs rest on. */
public class AdRulesTest extends GameTestCase {

    @Test
    public void rvButtonAndRewardEventsCarryTheirLocation() {
        start();
        CyteNiaAds ads = CyteNiaAds.getInstance();
        ads.onRVButtonShow("shop");
        ads.onRVButtonClick("shop");
        ads.onGameRewarded("shop");
        // Empty or null locations are expected to send no event, so each list below holds only the
        // shop entry.
        ads.onRVButtonShow("");
        ads.onRVButtonClick(null);
        ads.onGameRewarded("");
        assertEquals(List.of(words("logEvent", "ads_RVbutton_show", "location=shop")), events("ads_RVbutton_show"));
        assertEquals(List.of(words("logEvent", "ads_RVbutton_click", "location=shop")), events("ads_RVbutton_click"));
        assertEquals(List.of(words("logEvent", "ads_RV_rewarded", "location=shop")), events("ads_RV_rewarded"));

        // A second click right after the first is expected to be dropped; the assertion message
        // puts the window at 3 seconds.
        ads.onRVButtonClick("shop");
        assertEquals("a second click within 3 seconds counts not", 1, events("ads_RVbutton_click").size());
    }

    @Test
    public void paidAdsRaiseTheLtvAndSendRevenue() {
        start();
        CyteNiaAds.getInstance().showInterstitialAd(activity, "pause", calls);
        idle();
        // 0.01 is the LTV after the one paid interstitial; the revenue event carries it both as
        // value 0.01 and as valuemicros 10000.
        assertEquals(0.01, CyteNiaAds.getInstance().getAdsLTV(), 1e-9);
        List<HashSet<String>> revenue = events("ads_revenue");
        assertEquals(1, revenue.size());
        assertTrue(revenue.get(0).containsAll(words("format=INTERSTITIAL", "value=0.01", "currency=USD", "valuemicros=10000")));
        // That one paid event of 0.01 already reaches the config's 0.01 total threshold, so
        // LTV_Total_001 fires once.
        assertEquals("Taichi's 3.0 total threshold", 1, events("LTV_Total_001").size());
    }

    @Test
    public void consentFormShowsWhileRequiredOnly() {
        start();
        assertEquals(List.of("consent form shown"), log("UserMessagingPlatform"));
        // start has shown the consent form once; a second init on the same activity must leave
        // that log unchanged.
        new ConsentManager().init(activity);
        assertEquals(List.of("consent form shown"), log("UserMessagingPlatform"));
    }

    @Test
    public void testDeviceIdsReachTheRequestConfiguration() {
        // The ids are set before start, and they are expected in the request configuration
        // afterwards.
        CyteNiaAds.getInstance().setTestDeviceHashIds(List.of("333422B3F7088CEC57E7E9C24342C760"));
        start();
        assertEquals(List.of("333422B3F7088CEC57E7E9C24342C760"), MobileAds.getRequestConfiguration().getTestDeviceIds());
    }

    @Test
    public void rewardVideoFallsBackToTheSecondAdUnit() throws Exception {
        agent.setContent(activity);
        // The unit id is changed after setContent but before the main thread idles, while the
        // reward preload is still queued.
        adUnits().put("videoId", "no-such-unit");
        idle();
        // Exactly one failed load, after which the video is ready and its loaded event names the
        // rewardInterstitialId unit.
        assertEquals(1, events("ads_RV_loadFailed").size());
        assertTrue(CyteNiaAds.getInstance().hasRewardVideoAd());
        assertTrue(events("ads_RV_loaded").get(0).contains("adUnitId=" + adUnits().getString("rewardInterstitialId")));
    }

    @Test
    public void passiveAdsSwitchTwoStopsPassiveAds() throws Exception {
        agent.setContent(activity);
        // A passive_ads_switch of 2 is expected to block banner, interstitial and native shows: no
        // callbacks, no views in content, no interstitial request.
        config().put("passive_ads_switch", 2);
        idle();
        CyteNiaAds ads = CyteNiaAds.getInstance();
        ads.showBannerAd(activity, Gravity.BOTTOM, calls);
        ads.showInterstitialAd(activity, "pause", calls);
        ads.showNativeAd(activity, 0, 0, 600, 400, "end", calls);
        idle();
        assertEquals(List.of(), calls);
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertEquals(0, events("ads_interstitial_request").size());
    }

    @Test
    public void loadingStopsAfterTheFailureLimit() throws Exception {
        agent.setContent(activity);
        adUnits().put("interstitialId", "no-such-unit");
        idle();
        // hasInterstitialAd is polled eight times with idles between, yet the failed-load events
        // are expected to stop at five.
        for (int i = 0; i < 8; i++) {
            CyteNiaAds.getInstance().hasInterstitialAd();
            idle();
        }
        assertEquals(5, events("ads_interstitial_loadFailed").size());
    }

    @Test
    public void resumeClosesARewardVideoWhoseCloseNeverCame() throws Exception {
        start();
        RewardVideoManager manager = RewardVideoManager.getInstance();
        set(manager, "mVideoListener", calls);
        set(manager, "mShowing", true);
        set(manager, "mShowStartTime", System.currentTimeMillis() - 5000);
        // Pausing and resuming the activity triggers the check; a video shown for 5 seconds is
        // left alone.
        controller.pause().resume();
        idle();
        assertEquals("shown for 5 s: still playing", List.of(), calls);

        set(manager, "mShowStartTime", System.currentTimeMillis() - 25000);
        // After 25 seconds the same check closes the video with true and logs
        // ads_RV_no_close_callback once.
        controller.pause().resume();
        idle();
        assertEquals(List.of("close true"), calls);
        assertEquals(1, events("ads_RV_no_close_callback").size());
    }

    /**
     * Writes a private field of the target's own class by reflection; getDeclaredField does not
     * search superclasses.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
