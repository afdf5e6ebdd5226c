/*
 * Holds mutable static SDK settings: a directory key, a name, and a flag copied from
 * SdkConstants.debug when the class is initialised.
 */
package com.baidu.security.engine.cloud.config;

import com.baidu.security.common.SdkConstants;
import com.alberio.muf.plugin.ModuleAnnotation;

@ModuleAnnotation("794a610aa411f8fc485a4f9f4252f18b-jetified-wxgz_safe_main_aar-release-runtime")
public class AvpSdkConfig {

    /**
     * sdk 目录的key
     */
    public static String sdkDirKey = "avpSdkDir";

    /**
     * sdk 名字
     */
    public static String sdkName = "avpsdk";

    /**
     * 与 SdkConstants.debug 相同的开关
     */
    public static boolean enabled = SdkConstants.debug;

}
