/*
 * Base of the Robolectric tests. Before each test it clears the SDK's singleton instances and
 * builds a new activity and a new AdAgent. It also offers helpers to start the SDK, idle the main
 * looper, edit the loaded config and read what was logged. Log lines under the FirebaseAnalytics
 * tag are parsed into events as sets of words. Calls records every listener callback as a short
 * string, so a test can compare the whole sequence.
 */
package com.veldedex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.cytenia.ads.BannerAdManager;
import com.cytenia.ads.InterstitialAdManager;
import com.cytenia.ads.NativeAdManager;
import com.cytenia.ads.RewardVideoManager;
import com.cytenia.ads.api.CyteNiaAds;
import com.cytenia.ads.api.listener.BannerAdListener;
import com.cytenia.ads.api.listener.InitListener;
import com.cytenia.ads.api.listener.InterstitialAdListener;
import com.cytenia.ads.api.listener.NativeAdListener;
import com.cytenia.ads.api.listener.RewardVideoAdListener;
import com.cytenia.base.AnalyticsDispatcher;
import com.cytenia.base.ConfigStore;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.analytics.api.CyteNiaAnalytics;
import com.cytenia.base.analytics.taichi.TaichiReportManager;
import com.cytenia.base.common.cache.ZeusCache;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The game's side in tests: a fresh app and activity for each test, with the SDK's singletons
 * dropped, as at a new start of the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
    /**
     * Each class here has its static fields of its own type set to null; a singleton left off this
     * list would carry its state from one test into the next.
     */
    private static final Class<?>[] SINGLETONS = {ZeusOSSDK.class, ConfigStore.class, ZeusCache.class,
            AnalyticsDispatcher.class, TaichiReportManager.class, CyteNiaAnalytics.class, CyteNiaAds.class,
            BannerAdManager.class, InterstitialAdManager.class, NativeAdManager.class, RewardVideoManager.class};

    protected ActivityController<Activity> controller;
    protected Activity activity;
    protected AdAgent agent;
    /**
     * One recorder per test, handed to the SDK as whichever listener a call needs.
     */
    protected final Calls calls = new Calls();

    @Before
    public void newApp() throws Exception {
        // The singletons are cleared first, so the new activity and agent meet an SDK with no
        // instances left from an earlier test.
        dropSingletons();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        agent = new AdAgent();
    }

    /** As at a restart of the app: the SDK's singletons are gone, what it stored stays. */
    protected static void dropSingletons() throws Exception {
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                // Only static fields whose type is exactly the class are cleared; other statics
                // and stored data stay as they were.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Unity hands over its activity, and the main thread runs for a while. */
    protected void start() {
        // The two-second idle lets queued main-thread work, such as init and the preloads, run
        // before the test goes on.
        agent.setContent(activity);
        idle();
    }

    protected static void idle() {
        // Advances the main looper's clock by two seconds, running every task due in that time,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The app's config, as read from its asset, for a test that needs another value. */
    protected static JSONObject config() throws Exception {
        // Returns the live parsed object, not a copy, so put and remove change the config in
        // place.
        Field field = ConfigStore.class.getDeclaredField("mConfig");
        field.setAccessible(true);
        return (JSONObject) field.get(ConfigStore.getInstance());
    }

    protected static JSONObject adUnits() throws Exception {
        return config().getJSONObject("iaa_params").getJSONObject("adUnits");
    }

    protected static List<String> log(String tag) {
        // Messages of every log call under the tag, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What reached Firebase Analytics. */
    protected static List<String> firebase() {
        return log("FirebaseAnalytics");
    }

    /** The events named so, each as the set of its words: name and key=value parameters. */
    protected static List<HashSet<String>> events(String name) {
        // A name matches only as the whole second word, so events("level") does not pick up
        // level_enter; splitting on spaces needs parameter values that hold no space.
        return firebase().stream().filter(msg -> msg.startsWith("logEvent " + name + " ") || msg.equals("logEvent " + name))
                .map(msg -> new HashSet<>(Arrays.asList(msg.split(" ")))).collect(Collectors.toList());
    }

    protected static HashSet<String> words(String... words) {
        return new HashSet<>(Arrays.asList(words));
    }

    /** Records the calls of every listener that the SDK answers. */
    protected static class Calls extends ArrayList<String> implements InitListener, BannerAdListener,
            InterstitialAdListener, NativeAdListener, RewardVideoAdListener {
        @Override
        public void onFinish() {
            add("finish");
        }

        @Override
        public void onFailed(String message) {
            add("failed " + message);
        }

        @Override
        public void onAdShow() {
            add("show");
        }

        @Override
        public void onAdError(int errorCode, String message) {
            add("error " + errorCode + " " + message);
        }

        @Override
        public void onAdHide() {
            add("hide");
        }

        @Override
        public void onAdClose() {
            add("close");
        }

        /**
         * The reward close keeps its flag, so a reward close records "close true" or "close
         * false", while an interstitial close records plain "close".
         */
        @Override
        public void onAdClose(boolean finish) {
            add("close " + finish);
        }

        @Override
        public void onVideoPlayStart() {
            add("start");
        }

        @Override
        public void onVideoPlayFinish() {
            // "finish video" is kept apart from init's "finish", so both can appear in one list.
            add("finish video");
        }
    }
}
