package com.alberio.apm.core.info;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alberio.muf.plugin.ModuleAnnotation;

/**
 * 应用信息
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public final class AppInfo {
    public final String sdkVersion = "1.6.1";
    public final String packageName;
    public final String appVersion;

    public AppInfo(Context context) {
        packageName = context.getPackageName();
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        appVersion = version;
    }
}
