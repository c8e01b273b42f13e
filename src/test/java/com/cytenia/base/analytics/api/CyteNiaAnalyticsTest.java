/*
 * Checks that each CyteNiaAnalytics call becomes the expected logEvent in the Firebase Analytics
 * log, with its parameters as key=value words. It also checks that empty, null or negative
 * arguments send nothing, and that the user id stays the same after the singletons are dropped and
 * the activity is handed over again.
 */
package com.cytenia.base.analytics.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.veldedex.sdk.GameTestCase;

import org.junit.Test;

import java.util.List;

/** The game's analytics calls, as they reach Firebase Analytics. */
public class CyteNiaAnalyticsTest extends GameTestCase {

    @Test
    public void callsReachFirebaseWithTheirParameters() {
        // Only setContent runs, with no idle, so every event below is expected to be logged during
        // the call itself.
        agent.setContent(activity);
        CyteNiaAnalytics analytics = CyteNiaAnalytics.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("car", "gt_coupe");
        analytics.logCustomEvent("garage_open", bundle);
        analytics.logCustomEvent("garage_close");
        analytics.onGuideClick(3);
        // The one-argument level calls are expected to send level_type as the text null.
        analytics.onLevelEnter("t1");
        analytics.onLevelEnter("race", "t2");
        analytics.onLevelFailed("t1", 2);
        analytics.onLevelFailed("race", "t2", 4);
        analytics.onLevelWin("t1", 1);
        analytics.onLevelWin("drift", "t3", 5);
        analytics.onUnlockStage("s2");
        analytics.onUserLv(7);
        analytics.propsObtain("coins", "race_win", 200, 1200);
        analytics.propsConsume("nitro", "boost", 1, 4);
        // events returns word sets, so the order of parameters inside an event does not matter,
        // but the order of events does.
        assertEquals(List.of(words("logEvent", "garage_open", "car=gt_coupe")), events("garage_open"));
        assertEquals(List.of(words("logEvent", "garage_close")), events("garage_close"));
        assertEquals(List.of(words("logEvent", "guide_step", "step=3")), events("guide_step"));
        assertEquals(List.of(words("logEvent", "level_enter", "level_type=null", "level_id=t1"),
                words("logEvent", "level_enter", "level_type=race", "level_id=t2")), events("level_enter"));
        assertEquals(List.of(words("logEvent", "level_failed", "level_type=null", "level_id=t1", "fail_times=2"),
                words("logEvent", "level_failed", "level_type=race", "level_id=t2", "fail_times=4")), events("level_failed"));
        assertEquals(List.of(words("logEvent", "level_win", "level_type=null", "level_id=t1", "success_times=1"),
                words("logEvent", "level_win", "level_type=drift", "level_id=t3", "success_times=5")), events("level_win"));
        assertEquals(List.of(words("logEvent", "unlock_stage", "stage_id=s2")), events("unlock_stage"));
        assertEquals(List.of(words("logEvent", "user_level", "level=7")), events("user_level"));
        assertEquals(List.of(words("logEvent", "props_obtain", "prop_name=coins", "reason=race_win", "amount=200", "total=1200")),
                events("props_obtain"));
        assertEquals(List.of(words("logEvent", "props_consume", "prop_name=nitro", "reason=boost", "amount=1", "total=4")),
                events("props_consume"));

        analytics.setDefaultParams(bundle);
        analytics.setUserProperty("vip", "gold");
        // Only the last two Firebase lines are compared, because the log already holds the events
        // sent above.
        List<String> firebase = firebase();
        assertEquals(List.of("setDefaultEventParameters car=gt_coupe", "setUserProperty vip=gold"),
                firebase.subList(firebase.size() - 2, firebase.size()));
    }

    @Test
    public void emptyOrNegativeArgumentsSendNothing() {
        agent.setContent(activity);
        CyteNiaAnalytics analytics = CyteNiaAnalytics.getInstance();
        analytics.logCustomEvent("");
        // A negative step or level, or an empty or null name, id, reason, value or bundle, is
        // expected to send nothing at all.
        analytics.onGuideClick(-1);
        analytics.onLevelEnter("");
        analytics.onLevelEnter("race", null);
        analytics.onLevelFailed("", 1);
        analytics.onLevelFailed("race", null, 1);
        analytics.onLevelWin(null, 1);
        analytics.onLevelWin("drift", "", 1);
        analytics.onUnlockStage("");
        analytics.onUserLv(-1);
        analytics.propsObtain("", "race_win", 1, 1);
        analytics.propsConsume("nitro", null, 1, 1);
        analytics.setDefaultParams(null);
        analytics.setUserProperty("vip", "");
        analytics.setUserProperty(null, "gold");
        // firebase() covers every Firebase line, settings included, so this one empty list checks
        // all fifteen calls above.
        assertEquals(List.of(), firebase());
    }

    @Test
    public void userIdStaysTheSameAcrossStarts() throws Exception {
        agent.setContent(activity);
        String userId = CyteNiaAnalytics.getInstance().getUserId();
        assertFalse(userId.isEmpty());
        assertEquals(userId, CyteNiaAnalytics.getInstance().getUserId());

        // dropSingletons clears the in-memory instances but keeps stored data, and the same id is
        // expected after a new setContent.
        dropSingletons();
        agent.setContent(activity);
        assertEquals(userId, CyteNiaAnalytics.getInstance().getUserId());
    }
}
