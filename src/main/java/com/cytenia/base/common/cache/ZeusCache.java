/*
 * Typed store over a private SharedPreferences file, opened once from the ZeusOSSDK context, so
 * init must run before first use. Saves use apply: the write reaches disk in the background, while
 * a read right after it already sees the new value in memory.
 */
package com.cytenia.base.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytenia.base.ZeusOSSDK;

/**
 * 基础SDK的本地缓存，未保存的键读作 false / 0
 */
public class ZeusCache {
    private static final String FILE_NAME = "zeus_cache";

    private static ZeusCache sInstance;
    private static final Object LOCK = new Object();

    private final SharedPreferences mSP;

    private ZeusCache() {
        mSP = ZeusOSSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static ZeusCache getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ZeusCache();
                }
            }
        }
        return sInstance;
    }

    public boolean getBoolean(String key) {
        return mSP.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        mSP.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        return mSP.getLong(key, 0L);
    }

    public void saveLong(String key, long value) {
        mSP.edit().putLong(key, value).apply();
    }

    public double getDouble(String key) {
        // Doubles are kept as their raw bit pattern in a long. The default is the bits of 0.0, so
        // an unsaved key reads as 0.0, and a saved value comes back exactly.
        return Double.longBitsToDouble(mSP.getLong(key, Double.doubleToLongBits(0d)));
    }

    public void saveDouble(String key, double value) {
        saveLong(key, Double.doubleToLongBits(value));
    }
}
