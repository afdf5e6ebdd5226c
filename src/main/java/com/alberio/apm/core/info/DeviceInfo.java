package com.alberio.apm.core.info;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alberio.muf.plugin.ModuleAnnotation;

/**
 * 设备信息
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public final class DeviceInfo {
    public final String platform = "Android " + Build.VERSION.RELEASE;
    public final String model = Build.MODEL;
    public final String imei;
    public final String imsi;

    public DeviceInfo(Context context) {
        String deviceId = null;
        String subscriberId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            subscriberId = tm.getSubscriberId();
        } catch (RuntimeException ignored) { // 无权限或平台不再提供
        }
        imei = deviceId == null ? "" : deviceId;
        imsi = subscriberId == null ? "" : subscriberId;
    }
}
