/*
 * Loads the JSON config from the app's assets once, on the first getInstance, and answers every
 * key lookup from the parsed object. The context comes from ZeusOSSDK, so init must run first. An
 * unreadable asset surfaces as an IllegalStateException from getInstance.
 */
package com.cytenia.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * 应用配置，读取 assets 中的 cytenia_config.json
 */
public class ConfigStore {
    private static final String CONFIG_FILE = "cytenia_config.json";

    private static ConfigStore sInstance;
    private static final Object LOCK = new Object();

    private final JSONObject mConfig;

    private ConfigStore() {
        try (InputStream in = ZeusOSSDK.getInstance().getContext().getAssets().open(CONFIG_FILE)) {
            mConfig = JSON.parseObject(in, JSONObject.class);
        } catch (IOException e) {
            // The IOException is kept as the cause, and because sInstance is never assigned, a
            // later getInstance tries to read the file again.
            throw new IllegalStateException("can't read " + CONFIG_FILE, e);
        }
    }

    public static ConfigStore getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ConfigStore();
                }
            }
        }
        return sInstance;
    }

    /**
     * 配置值，对象返回其json文本，未配置时为null
     */
    public String getString(String key) {
        return mConfig.getString(key);
    }
}
