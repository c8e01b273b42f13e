package com.veldedex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cytenia.base.analytics.api.CyteNiaAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start example (mvn -Pstart test): plays Unity's part, which can't run here, with Robolectric
 * hosting the Android side, and prints the Android log. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdAgent agent = new AdAgent();
        agent.setContent(activity);
        idle();
        agent.showBanner();
        idle();
        agent.showInterstitialAd("level_end");
        idle();
        agent.showRewardVideoAd("double_reward");
        idle();
        agent.showNativeAd(40, 300, 640, 360);
        idle();
        agent.hideNativeAd();
        idle();
        agent.hideBanner();
        idle();
        CyteNiaAnalytics analytics = CyteNiaAnalytics.getInstance();
        analytics.onLevelEnter("race", "track_1");
        analytics.onLevelWin("race", "track_1", 1);
        analytics.propsObtain("coins", "race_win", 200, 1200);
        analytics.setUserProperty("car", "gt_coupe");
    }

    /** What the main thread does while the game runs: two seconds pass. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
