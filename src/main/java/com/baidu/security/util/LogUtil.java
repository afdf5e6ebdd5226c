package com.baidu.security.util;

import android.util.Log;

import com.baidu.security.common.SdkConstants;
import com.alberio.muf.plugin.ModuleAnnotation;

/**
 * 调试开关打开时输出日志
 */
@ModuleAnnotation("794a610aa411f8fc485a4f9f4252f18b-jetified-wxgz_safe_main_aar-release-runtime")
public class LogUtil {

    public static void log(String tag, String message) {
        if (SdkConstants.debug) {
            Log.d(tag, message);
        }
    }
}
