/*
 * Returns the last dot-separated segment of a class name, so "a.b.Foo" gives "Foo"; null or empty
 * input gives an empty string.
 */
package com.cytenia.ads;

import android.text.TextUtils;

/**
 * 获取简单的类名
 */

public class ClassNameUtils {
    /**
     * 得到简单的类名
     */
    public static String getSimpleName(String clsName) {
        String simpleName = "";
        if (!TextUtils.isEmpty(clsName)) {
            String[] clsArr = clsName.split("\\.");
            if (clsArr != null && clsArr.length > 0) {
                simpleName = clsArr[clsArr.length - 1];
            }
        }
        return simpleName;
    }
}
