package com.baidu.security.common;

import com.alberio.muf.plugin.ModuleAnnotation;

/**
 * SDK常量与开关
 */
@ModuleAnnotation("794a610aa411f8fc485a4f9f4252f18b-jetified-wxgz_safe_main_aar-release-runtime")
public class SdkConstants {

    /**
     * 调试开关，打开时输出日志
     */
    public static boolean debug = false;

    /**
     * 日志标签
     */
    public static String logTag = "AvpSdk";
}
