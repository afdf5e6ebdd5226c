package com.alberio.apm.core;

import android.util.Log;

import com.alberio.muf.plugin.ModuleAnnotation;

/**
 * APM日志输出
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public final class ApmLog {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
