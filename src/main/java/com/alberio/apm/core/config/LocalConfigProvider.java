/*
 * Supplies the masp_config value from the local ApmConfigFile, but only when the host app's
 * package name starts with com.alberio; otherwise, or on any Throwable, fetchConfig returns null,
 * and getError always reports an empty string.
 */
package com.alberio.apm.core.config;

import com.alberio.apm.core.base.ApmContext;
import com.alberio.muf.plugin.ModuleAnnotation;

/**
 * 从本地文件获取配置
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public final class LocalConfigProvider extends ConfigProvider {

    @Override
    protected String fetchConfig() {
        String config = null;
        try {
            if (ApmContext.getInstance().getAppInfo().packageName.startsWith("com.alberio")) {
                config = ApmConfigFile.SingletonHolder.getInstance().getString(ApmConfigFile.ConfigKeys.MASP_CONFIG);
            }
        } catch (Throwable ignored) {

        }

        return config;
    }

    @Override
    public final String getError() {
        return "";
    }
}
