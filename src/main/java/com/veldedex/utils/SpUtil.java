/*
 * Wraps SharedPreferences in two ways. A lazily created singleton is bound by init to one fixed
 * preferences file and serves the boolean accessors. Static helpers open a named file on each
 * call. init must run before putBoolean or getBoolean, since mSP stays null until then. All writes
 * go through apply, so they are committed asynchronously.
 */
package com.veldedex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * @Description: SharedPreferences工具类
 */
public class SpUtil {

    private SharedPreferences mSP;
    private Context mContext;

    /**
     * Keeps the context and opens the fixed file; calling init again replaces both.
     */
    public void init(Context context) {
        mContext = context;
        mSP = context.getSharedPreferences("veldeDex", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        return Holder.sInstance;
    }

    /**
     * The nested holder class is loaded on the first getInstance call, which gives lazy,
     * thread-safe creation of the single instance.
     */
    private static class Holder {
        private static SpUtil sInstance = new SpUtil();
    }

    private SpUtil() {
    }

    /**
     * Picks the typed setter from the runtime type of value. Anything other than Boolean, Float,
     * Integer or Long is cast to String, so a Double throws ClassCastException, while null reaches
     * putString.
     */
    public static void put(Context ctx, String fileName, String key, Object value) {
        SharedPreferences sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        mSP.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSP.getBoolean(key, defValue);
    }

    /**
     * The runtime type of defaultValue chooses the getter, so it must match the type stored under
     * key. A null default, or one of any other type, returns null without reading.
     */
    public static Object get(Context ctx, String fileName, String key, Object defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        }
        return null;
    }

    public static void remove(Context ctx, String fileName, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }


    public static Map<String, ?> getAll(Context ctx, String fileName) {
        SharedPreferences sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * Removes every key in the named file, not just those written through this class.
     */
    public static void clear(Context ctx, String fileName) {
        SharedPreferences sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    public static boolean contains(Context ctx, String fileName, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

}
