package com.alberio.apm.core.util;

import com.alberio.muf.plugin.ModuleAnnotation;

import org.json.JSONArray;

/**
 * 配置解析工具
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public final class ParseUtils {

    /**
     * JSON数组转字符串数组，null时为空数组
     */
    public static String[] toStringArray(JSONArray array) {
        String[] values = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optString(i);
        }
        return values;
    }

    /**
     * value在[min, max]内时取value，否则取默认值
     */
    public static int valueInRange(int min, int max, int value, int defaultValue) {
        return value >= min && value <= max ? value : defaultValue;
    }
}
