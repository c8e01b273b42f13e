/*
 * Provides the game-facing analytics calls through a lazily created singleton that has no instance
 * fields. Each public method logs its arguments through LogUtils. It then rejects input it treats
 * as invalid (empty ids or names, negative counts, a null bundle) with an error log and an early
 * return. Otherwise it forwards the call unchanged to AnalyticsDispatcher. User id and source are
 * read from ZeusOSSDK on every call.
 */
package com.cytenia.base.analytics.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.base.AnalyticsDispatcher;

public class CyteNiaAnalytics {

    private static final String TAG = CyteNiaAnalytics.class.getName();
    private static CyteNiaAnalytics sInstance;
    private static final Object LOCK = new Object();

    private CyteNiaAnalytics() {

    }

    /**
     * Double-checked locking: the unsynchronized null check skips the lock once the instance
     * exists, and the second check inside the LOCK block stops two threads that both saw null from
     * each building an instance.
     */
    public static CyteNiaAnalytics getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new CyteNiaAnalytics();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取用户ID
     */
    public String getUserId(){

        LogUtils.d(TAG, "[getUserId]");

        // Nothing is cached here, so each call returns whatever ZeusOSSDK holds at that moment;
        // the same holds for getUserSource below.
        return ZeusOSSDK.getInstance().getUserId();
    }

    /**
     * 获取渠道来源
     */
    public String  getUserSource(){

        LogUtils.d(TAG, "[getUserSource]");

        return ZeusOSSDK.getInstance().getUserSource();
    }

    /**
     * 用户自定义的事件
     * @param eventName 不能为空
     */
    public void logCustomEvent(String eventName){

        // Delegates to the two-argument overload with a null bundle, so only the event name is
        // logged and dispatched.
        logCustomEvent(eventName, null);
    }

    /**
     * 用户自定义的事件
     * @param eventName 不能为空
     * @param bundle 可以传空
     */
    public void logCustomEvent(String eventName, Bundle bundle){

        // TextUtils.isEmpty treats both null and "" as empty, so either one drops the event
        // without dispatching anything.
        if(TextUtils.isEmpty(eventName)){

            LogUtils.e(TAG, "logCustomEevent error: eventName is null");

            return;
        }

        // Each bundle entry is appended as " key => value;" in keySet iteration order; e.g.
        // eventName "shop" with {coins=5} gives "[logCustomEevent] eventName = shop coins => 5;".
        String msg = "[logCustomEevent] eventName = " + eventName;
        if (bundle != null) {

            for (String key : bundle.keySet()) {

                msg += " " + key + " => " +
                        bundle.get(key) + ";";
            }
        }

        LogUtils.d(TAG, msg);

        // The bundle is forwarded as received, which includes null from the one-argument overload.
        AnalyticsDispatcher.getInstance().logEvent(eventName, bundle);
    }

    /**
     * 引导点击
     * @param guideStep [引导步骤] 不能为负数
     */
    public void onGuideClick(int guideStep){

        LogUtils.d(TAG, "[onGuideClick] " + guideStep);

        // Logging happens before validation, so rejected negative steps still appear in the debug
        // log; step 0 is accepted.
        if(guideStep < 0)
        {
            LogUtils.e(TAG, "guideStep value error");

            return;
        }

        AnalyticsDispatcher.getInstance().logGuideStep(guideStep);
    }

    /**
     * 进入关卡
     * @param levelId 不能为空
     */
    public void onLevelEnter(String levelId){

        LogUtils.d(TAG, "[onLevelEnter]" + " levelId = " + levelId);

        if(TextUtils.isEmpty(levelId)){

            LogUtils.e(TAG, "onLevelEnter error: levelId is null");

            return;
        }

        // This form passes a null level type; only levelId is checked, so the two-argument form
        // below also forwards a null or empty levelType unchanged.
        AnalyticsDispatcher.getInstance().levelEnter(null, levelId);
    }

    /**
     * 进入关卡
     */
    public void onLevelEnter(String levelType, String levelId){

        LogUtils.d(TAG, "[onLevelEnter]" + " levelType = " + levelType + "; levelId = " + levelId);

        if(TextUtils.isEmpty(levelId)){

            LogUtils.e(TAG, "onLevelEnter error: levelId is null");

            return;
        }

        AnalyticsDispatcher.getInstance().levelEnter(levelType, levelId);
    }

    /**
     * 关卡失败
     */
    public void onLevelFailed(String levelId, int failTimes){

        LogUtils.d(TAG, "[onLevelFailed]" + " levelId = " + levelId);

        if(TextUtils.isEmpty(levelId)){

            LogUtils.e(TAG, "onLevelFailed error: levelId is null");

            return;
        }

        // failTimes gets no range check, so zero or negative counts are forwarded as given, as in
        // the overload below.
        AnalyticsDispatcher.getInstance().levelFailed(null, levelId, failTimes);
    }

    /**
     * 关卡失败
     */
    public void onLevelFailed(String levelType, String levelId, int failTimes){

        LogUtils.d(TAG, "[onLevelFailed]" + " levelType = " + levelType + "; levelId = " + levelId);

        if(TextUtils.isEmpty(levelId)){

            LogUtils.e(TAG, "onLevelFailed error: levelId is null");

            return;
        }

        AnalyticsDispatcher.getInstance().levelFailed(levelType, levelId, failTimes);
    }

    /**
     * 关卡完成
     */
    public void onLevelWin(String levelId, int successTimes){

        LogUtils.d(TAG, "[onLevelWin] levelId = " + levelId);

        if(TextUtils.isEmpty(levelId)){

            LogUtils.e(TAG, "onLevelWin error: levelId is null");

            return;
        }

        // successTimes is forwarded without a range check; only an empty levelId stops the call.
        AnalyticsDispatcher.getInstance().levelWin(null, levelId, successTimes);
    }

    /**
     * 关卡完成
     */
    public void onLevelWin(String levelType, String levelId, int successTimes){

        LogUtils.d(TAG, "[onLevelWin] levelType = "+ levelType + "; levelId = " + levelId);

        if(TextUtils.isEmpty(levelId)){

            LogUtils.e(TAG, "onLevelWin error: levelId is null");

            return;
        }

        AnalyticsDispatcher.getInstance().levelWin(levelType, levelId, successTimes);
    }

    /**
     * 解锁新关卡
     */
    public void onUnlockStage(String stageId){

        LogUtils.d(TAG, "[onUnlockStage] stageId = " + stageId);

        if(TextUtils.isEmpty(stageId)){

            LogUtils.e(TAG, "onUnlockStage error: stageId is null");

            return;
        }

        AnalyticsDispatcher.getInstance().onUnlockStage(stageId);
    }

    /**
     *用户等级
     */
    public void onUserLv(int lv){

        LogUtils.d(TAG, "[onUserLv] lv = " + lv);

        // Level 0 passes; only negative levels are rejected.
        if(lv < 0)
        {
            LogUtils.e(TAG, "lv value error");

            return;
        }

        AnalyticsDispatcher.getInstance().userLevel(lv);
    }

    /**
     *获得道具
     */
    public void propsObtain(String propName, String reason, int amount, int total) {

        LogUtils.d(TAG, "[propsObtain] propName = " + propName + "; reason = " + reason
                + "; amount = " + amount + "; currentNum = " + total);

        // Only the names are checked; amount and total (logged as currentNum) are forwarded
        // without range checks, so zero or negative values pass, here and in propsConsume.
        if(TextUtils.isEmpty(propName) || TextUtils.isEmpty(reason))
        {
            LogUtils.e(TAG, "propsObtain error: propName or reason is null");

            return;
        }

        AnalyticsDispatcher.getInstance().propsObtain(propName, reason, amount, total);
    }

    /**
     *消耗道具
     */
    public void propsConsume(String propName, String reason, int amount, int total) {

        LogUtils.d(TAG, "[propsConsume] propName = " + propName + "; reason = " + reason
                + "; amount = " + amount + "; currentNum = " + total);

        if(TextUtils.isEmpty(propName) || TextUtils.isEmpty(reason))
        {
            LogUtils.e(TAG, "propsConsume error: propName or reason is null");

            return;
        }

        AnalyticsDispatcher.getInstance().propsConsume(propName, reason, amount, total);
    }

    /**
     * 设置默认参数
     * @param bundle 不能为空
     */
    public void setDefaultParams(Bundle bundle)
    {
        LogUtils.d(TAG, "[setDefaultParams] bundle = " + bundle);

        // Only null is rejected; an empty bundle is still forwarded.
        if(bundle == null)
        {
            LogUtils.e(TAG, "setDefaultParams error bundle is null");

            return;
        }
        AnalyticsDispatcher.getInstance().setDefaultParams(bundle);
    }

    /**
     * 设置用户属性
     * @param key 不能为空
     * @param value 不能为空
     */
    public void setUserProperty(String key, String value)
    {
        LogUtils.d(TAG, "[setUserProperty] key = " + key + "; value = " + value);

        // An empty value is rejected like an empty key rather than being forwarded.
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
        {
            LogUtils.e(TAG, "setUserProperty error key or value");

            return;
        }
        AnalyticsDispatcher.getInstance().setUserProperty(key, value);
    }
}
