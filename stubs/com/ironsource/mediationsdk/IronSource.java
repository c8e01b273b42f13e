/* Stand-in for ironSource's mediation SDK: not ironSource's code. Nothing is mediated here. */
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
