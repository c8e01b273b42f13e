/*
 * Lets a listener registered through ZeusOSSDK.addLifecycleListener override just onResume and
 * onPause. The resumed and paused callbacks of every activity in the app call them, and the other
 * lifecycle callbacks do nothing.
 */
package com.cytenia.base.api.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用内 Activity 的 resume / pause 回调，默认空实现
 */
public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The activity is not passed on, so a subclass can't tell which activity resumed.
        onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        onPause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
