/*
 * Tests SpUtil and ToastHelper against the activity that GameTestCase provides, and uses
 * Robolectric's ShadowToast to count the toasts shown. The first test stores a boolean, float,
 * int, long and string in the "game" store and reads them back. It then removes one key and clears
 * the store. The second test shows one message three times and then a new message once.
 */
package com.veldedex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veldedex.sdk.GameTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class UtilsTest extends GameTestCase {

    @Test
    public void spUtilKeepsTypedValues() {
        Context context = activity;
        SpUtil.put(context, "game", "sound", true);
        SpUtil.put(context, "game", "volume", 0.5f);
        SpUtil.put(context, "game", "level", 12);
        // 1L << 40 is 1099511627776, which is past int range, so it checks that the value comes
        // back as an equal Long.
        SpUtil.put(context, "game", "coins", 1L << 40);
        SpUtil.put(context, "game", "car", "gt_coupe");
        assertEquals(List.of(true, 0.5f, 12, 1L << 40, "gt_coupe"), List.of(
                SpUtil.get(context, "game", "sound", false), SpUtil.get(context, "game", "volume", 0f),
                SpUtil.get(context, "game", "level", 0), SpUtil.get(context, "game", "coins", 0L),
                SpUtil.get(context, "game", "car", "")));
        assertEquals(7, SpUtil.get(context, "game", "missing", 7));
        // With a null default the stored "gt_coupe" is not returned; the test expects null.
        assertEquals(null, SpUtil.get(context, "game", "car", null));

        SpUtil.remove(context, "game", "car");
        assertFalse(SpUtil.contains(context, "game", "car"));
        // After "car" is removed, the other four keys stay, each with its boxed type.
        assertEquals(Map.of("sound", true, "volume", 0.5f, "level", 12, "coins", 1L << 40), SpUtil.getAll(context, "game"));
        SpUtil.clear(context, "game");
        assertEquals(Map.of(), SpUtil.getAll(context, "game"));

        // The singleton is given the context through init before its instance put and get are
        // used.
        SpUtil.getInstance().init(context);
        SpUtil.getInstance().putBoolean("music", true);
        assertTrue(SpUtil.getInstance().getBoolean("music", false));
    }

    @Test
    public void toastShowsAMessageOnceWithinTwoSeconds() {
        ToastHelper.showTextMiddle(activity, "Not enough coins");
        // Each repeat of the same text gives no new toast, whether middle or bottom, so the count
        // stays at 1.
        ToastHelper.showTextMiddle(activity, "Not enough coins");
        ToastHelper.showTextBottom(activity, "Not enough coins");
        assertEquals(1, ShadowToast.shownToastCount());
        // A different text shows at once, so the count rises to 2.
        ToastHelper.showTextBottom(activity, "New car unlocked");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("New car unlocked", ShadowToast.getTextOfLatestToast());
    }
}
