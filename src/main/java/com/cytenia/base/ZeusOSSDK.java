/*
 * Central singleton of the base SDK: init stores the application context that ZeusCache,
 * ConfigStore and AnalyticsDispatcher later read, then starts TaichiReportManager. It also posts
 * work to the main looper and registers activity lifecycle listeners. It reads the ad parameters
 * through ConfigStore and keeps counters in ZeusCache: ad revenue in micros, the rewarded video
 * count and a random user id.
 */
package com.cytenia.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cytenia.base.analytics.taichi.TaichiReportManager;
import com.cytenia.base.api.lifecycle.ActivityLifecycleAdapter;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.utils.LogUtils;

import java.security.SecureRandom;

/**
 * 基础SDK：主线程、生命周期、配置、LTV与用户信息
 */
public class ZeusOSSDK {
    private static final String TAG = ZeusOSSDK.class.getName();
    private static final String KEY_IAA_PARAMS = "iaa_params";
    private static final String KEY_ADS_LTV_MICROS = "ads_ltv_micros";
    private static final String KEY_RV_COUNT = "rv_count";
    private static final String KEY_USER_ID = "user_id";

    private static ZeusOSSDK sInstance;
    private static final Object LOCK = new Object();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;

    private ZeusOSSDK() {
    }

    public static ZeusOSSDK getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ZeusOSSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化，需在其他调用之前
     */
    public void init(Context context) {
        LogUtils.d(TAG, "[init] " + context.getPackageName());
        // The application context is what gets stored, and addLifecycleListener later casts it to
        // Application.
        mContext = context.getApplicationContext();
        TaichiReportManager.getInstance().init();
    }

    public Context getContext() {
        return mContext;
    }

    public void runOnMainThread(Runnable runnable) {
        // Both overloads post to the main looper's queue, so the runnable runs later even when
        // called from the main thread.
        mMainHandler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }

    public void addLifecycleListener(ActivityLifecycleAdapter listener) {
        ((Application) mContext).registerActivityLifecycleCallbacks(listener);
    }

    /**
     * 广告参数配置（json）
     */
    public String getIAAParams() {
        return ConfigStore.getInstance().getString(KEY_IAA_PARAMS);
    }

    /**
     * 累计广告收益
     *
     * @param revenueMicros 收益（微单位）
     */
    public void saveAdsLTV(long revenueMicros) {
        ZeusCache cache = ZeusCache.getInstance();
        // Revenue is summed as whole micros in a long; e.g. 10000 micros added to a stored 0 saves
        // 10000, and Taichi is given 0.01.
        cache.saveLong(KEY_ADS_LTV_MICROS, cache.getLong(KEY_ADS_LTV_MICROS) + revenueMicros);
        TaichiReportManager.getInstance().saveAdsRevenue(revenueMicros / 1000000d);
    }

    public double getAdsLTV() {
        return ZeusCache.getInstance().getLong(KEY_ADS_LTV_MICROS) / 1000000d;
    }

    public void saveRVCount() {
        // An unsaved count reads as 0, so the first call stores 1.
        ZeusCache.getInstance().saveLong(KEY_RV_COUNT, getRVCount() + 1);
    }

    public int getRVCount() {
        return (int) ZeusCache.getInstance().getLong(KEY_RV_COUNT);
    }

    public String getUserId() {
        long userId = ZeusCache.getInstance().getLong(KEY_USER_ID);
        // A stored 0 means no id yet, since ZeusCache reads unsaved longs as 0. Masking with
        // Long.MAX_VALUE clears the sign bit, so the returned string never starts with a minus
        // sign.
        if (userId == 0) {
            userId = new SecureRandom().nextLong() & Long.MAX_VALUE;
            ZeusCache.getInstance().saveLong(KEY_USER_ID, userId);
        }
        return String.valueOf(userId);
    }

    /**
     * 安装来源渠道
     */
    public String getUserSource() {
        return mContext.getPackageManager().getInstallerPackageName(mContext.getPackageName());
    }
}
