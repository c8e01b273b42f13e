/*
 * Public entry for config values: an eagerly created singleton that passes each lookup to
 * ConfigStore, so its first call loads the config file.
 */
package com.cytenia.base.api;

import com.cytenia.base.ConfigStore;

/**
 * 平台配置接口
 */
public class CyteNiaPlatform {
    private static final CyteNiaPlatform sInstance = new CyteNiaPlatform();

    private CyteNiaPlatform() {
    }

    public static CyteNiaPlatform getInstance() {
        return sInstance;
    }

    public String getConfigStringValue(String key) {
        return ConfigStore.getInstance().getString(key);
    }
}
