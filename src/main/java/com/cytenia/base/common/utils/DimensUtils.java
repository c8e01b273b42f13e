/*
 * Reads the width and height in pixels from the display metrics of an activity's resources.
 */
package com.cytenia.base.common.utils;

import android.app.Activity;

public class DimensUtils {

    /** 窗口宽度（像素） */
    public static int getWindowWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** 窗口高度（像素） */
    public static int getWindowHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
