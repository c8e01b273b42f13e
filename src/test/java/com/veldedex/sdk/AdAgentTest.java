/*
 * Drives the ad jobs the way the game's scripts call them through AdAgent. The results are checked
 * in the AdAgent log, the activity's content view, the recorded listener calls and the analytics
 * events. The tests cover init, preloading, the banner, the interstitial, the reward video, a
 * native ad placed by rectangle or in a given container, and a show without network.
 */
package com.veldedex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytenia.ads.api.CyteNiaAds;
import com.cytenia.base.common.utils.DimensUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;

import java.util.List;

/** The ad jobs as Unity's scripts call them through AdAgent. */
public class AdAgentTest extends GameTestCase {

    /**
     * The activity's root content frame, where the banner and native shows are expected to place
     * their wrapper views.
     */
    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void startFinishesInitAndPreloadsAds() {
        CyteNiaAds ads = CyteNiaAds.getInstance().setInitListener(calls);
        // init with a null activity fails at once with that message; the init done by start then
        // finishes.
        ads.init(null);
        assertEquals(List.of("failed activity is null"), calls);

        start();
        assertEquals(List.of("failed activity is null", "finish"), calls);
        // Right after start, all three ad types are expected to be loaded and ready.
        assertTrue(ads.hasInterstitialAd());
        assertTrue(ads.hasRewardVideoAd());
        assertTrue(ads.hasNativeAd());
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() {
        start();
        agent.showBanner();
        idle();
        assertTrue(log("AdAgent").contains("banner ad onAdShow"));
        // The banner's wrapper is the first child of content; it holds an AdView and is pinned to
        // the bottom by its vertical gravity.
        ViewGroup container = (ViewGroup) content().getChildAt(0);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);

        agent.hideBanner();
        idle();
        assertTrue(log("AdAgent").contains("banner ad onAdHide"));
        // Hiding empties the wrapper but leaves the wrapper itself in the content view.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialShowsClosesAndLoadsTheNext() {
        start();
        assertTrue(CyteNiaAds.getInstance().hasInterstitialAd());
        agent.showInterstitialAd("level_end");
        idle();
        List<String> agentLog = log("AdAgent");
        // The strings must match the AdAgent log exactly, including the double space.
        assertTrue(agentLog.indexOf("interstitial ad  onAdShow") >= 0);
        assertTrue(agentLog.indexOf("interstitial ad  onAdShow") < agentLog.indexOf("interstitial ad  onAdClose"));
        assertEquals(1, events("ads_interstitial_show").size());
        assertTrue(events("ads_interstitial_show").get(0).contains("location=level_end"));
        // Two loaded events are expected: the preload at start and the reload after the close.
        assertEquals(2, events("ads_interstitial_loaded").size());
        assertTrue(CyteNiaAds.getInstance().hasInterstitialAd());
    }

    @Test
    public void rewardVideoPlaysToTheEndAndRewardsTheGame() {
        agent.setContent(activity);
        // Only the tasks already queued run here, with no time passing, so the show is expected to
        // answer error 20004, not ready.
        shadowOf(activity.getMainLooper()).idle();
        CyteNiaAds.getInstance().showRewardVideoAd(activity, "double_reward", calls);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(List.of("error 20004 reward video ad not ready"), calls);

        // Two seconds of idle let the preload finish before the show through AdAgent.
        idle();
        agent.showRewardVideoAd("double_reward");
        idle();
        assertTrue(log("AdAgent").contains("reward ad onAdClose  true"));
        // A finished video is reported to the game as a message to OnRewardVideoWatched and is
        // counted by getRVCount.
        assertEquals(List.of("UnitySendMessage AdsDordevoGooglePlayHandler.OnRewardVideoWatched()"), log("Unity"));
        assertEquals(List.of(words("logEvent", "ads_RV_rewarded", "location=double_reward")), events("ads_RV_rewarded"));
        assertEquals(1, CyteNiaAds.getInstance().getRVCount());
    }

    @Test
    public void nativeAdShowsWhereAskedAndHides() {
        start();
        // A 100 by 360 rectangle is expected to be rejected with code -1 and the width or height
        // error.
        agent.showNativeAd(40, 300, 100, 360);
        idle();
        assertTrue(log("AdAgent").contains("native ad onAdError code = -1; msg = width or height error."));

        agent.showNativeAd(40, 300, 640, 360);
        idle();
        assertTrue(log("AdAgent").contains("native ad onAdShow"));
        ViewGroup wrapper = (ViewGroup) content().getChildAt(0);
        assertTrue(wrapper.getChildAt(0) instanceof NativeAdView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wrapper.getLayoutParams();
        // The wrapper takes the asked size and position; the right and bottom margins are the rest
        // of the window: width minus (40 + 640 = 680) and height minus (300 + 360 = 660).
        assertEquals(List.of(640, 360, 40, 300, DimensUtils.getWindowWidth(activity) - 680, DimensUtils.getWindowHeight(activity) - 660),
                List.of(params.width, params.height, params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));

        agent.hideNativeAd();
        idle();
        assertTrue(log("AdAgent").contains("native ad onAdHide"));
        assertEquals(0, wrapper.getChildCount());
    }

    @Test
    public void nativeAdShowsInTheGamesContainer() {
        start();
        FrameLayout container = new FrameLayout(activity);
        // Given the game's own container, the ad goes straight into it as a NativeAdView whose
        // first child shows the headline.
        CyteNiaAds.getInstance().showNativeAd(activity, container, "menu", calls);
        idle();
        NativeAdView adView = (NativeAdView) container.getChildAt(0);
        assertTrue(((TextView) adView.getChildAt(0)).getText().toString().startsWith("Native ad of ca-app-pub-"));
        assertTrue(events("ads_native_show").get(0).contains("location=menu"));
        assertEquals(List.of("show"), calls);
    }

    @Test
    public void withoutNetworkAShowAnswersAnError() {
        start();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the banner show is expected to answer error -1 instead of
        // showing.
        shadowOf(manager).setActiveNetworkInfo(null);
        CyteNiaAds.getInstance().showBannerAd(activity, Gravity.BOTTOM, calls);
        idle();
        assertEquals(List.of("error -1 network is unavailable"), calls);
    }
}
