package com.alberio.apm.core.base;

import com.alberio.muf.plugin.ModuleAnnotation;

/**
 * APM常量
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public final class ApmConstants {

    /**
     * MASP配置解密使用的秘钥
     */
    public static final String CONFIG_DECRYPT_KEY = "apm-masp-config-key";
}
