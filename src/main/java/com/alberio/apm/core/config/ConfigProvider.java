package com.alberio.apm.core.config;

import com.alberio.muf.plugin.ModuleAnnotation;

/**
 * 配置来源
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public abstract class ConfigProvider {

    /**
     * 获取配置，失败时返回null
     */
    protected abstract String fetchConfig();

    /**
     * 最近一次获取配置的错误信息
     */
    public abstract String getError();
}
