/*
 * Turns game events into named Firebase Analytics events: each event method builds a Bundle of
 * parameters and hands it to logEvent, which forwards it to one FirebaseAnalytics instance. The
 * dispatcher is a lazily created singleton whose constructor takes its context from ZeusOSSDK.
 * ZeusOSSDK.init must therefore have run before the first getInstance, or the context handed to
 * Firebase is null. Level and prop events share their parameter layout through the level and props
 * helpers.
 */
package com.cytenia.base;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * 把打点事件发送到 Firebase Analytics
 */
public class AnalyticsDispatcher {

    private static AnalyticsDispatcher sInstance;
    private static final Object LOCK = new Object();

    private final FirebaseAnalytics mFirebase;

    private AnalyticsDispatcher() {
        mFirebase = FirebaseAnalytics.getInstance(ZeusOSSDK.getInstance().getContext());
    }

    public static AnalyticsDispatcher getInstance() {
        if (sInstance == null) {
            // Double-checked locking: the outer test skips the lock once the instance exists, and
            // the inner test stops two threads that both saw null from building two instances.
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AnalyticsDispatcher();
                }
            }
        }
        return sInstance;
    }

    public void logEvent(String eventName, Bundle bundle) {
        mFirebase.logEvent(eventName, bundle);
    }

    public void logGuideStep(int step) {
        Bundle bundle = new Bundle();
        bundle.putInt("step", step);
        logEvent("guide_step", bundle);
    }

    public void levelEnter(String levelType, String levelId) {
        logEvent("level_enter", level(levelType, levelId));
    }

    public void levelFailed(String levelType, String levelId, int failTimes) {
        // levelFailed and levelWin add only their count to the shared level bundle; the event name
        // is what tells the two apart.
        Bundle bundle = level(levelType, levelId);
        bundle.putInt("fail_times", failTimes);
        logEvent("level_failed", bundle);
    }

    public void levelWin(String levelType, String levelId, int successTimes) {
        Bundle bundle = level(levelType, levelId);
        bundle.putInt("success_times", successTimes);
        logEvent("level_win", bundle);
    }

    public void onUnlockStage(String stageId) {
        Bundle bundle = new Bundle();
        bundle.putString("stage_id", stageId);
        logEvent("unlock_stage", bundle);
    }

    public void userLevel(int lv) {
        Bundle bundle = new Bundle();
        bundle.putInt("level", lv);
        logEvent("user_level", bundle);
    }

    public void propsObtain(String propName, String reason, int amount, int total) {
        logEvent("props_obtain", props(propName, reason, amount, total));
    }

    public void propsConsume(String propName, String reason, int amount, int total) {
        logEvent("props_consume", props(propName, reason, amount, total));
    }

    public void setDefaultParams(Bundle bundle) {
        mFirebase.setDefaultEventParameters(bundle);
    }

    public void setUserProperty(String key, String value) {
        mFirebase.setUserProperty(key, value);
    }

    private static Bundle level(String levelType, String levelId) {
        Bundle bundle = new Bundle();
        bundle.putString("level_type", levelType);
        bundle.putString("level_id", levelId);
        return bundle;
    }

    /**
     * Example: propsObtain("coins", "race_win", 200, 1200) logs props_obtain with prop_name=coins,
     * reason=race_win, amount=200, total=1200.
     */
    private static Bundle props(String propName, String reason, int amount, int total) {
        Bundle bundle = new Bundle();
        bundle.putString("prop_name", propName);
        bundle.putString("reason", reason);
        bundle.putInt("amount", amount);
        bundle.putInt("total", total);
        return bundle;
    }
}
