package com.alberio.apm.core.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alberio.apm.core.info.AppInfo;
import com.alberio.apm.core.info.DeviceInfo;
import com.alberio.apm.core.util.KeyValueStore;
import com.alberio.muf.plugin.ModuleAnnotation;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * APM运行环境：应用和设备信息、本地存储、网络状态
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public final class ApmContext {

    private static final ApmContext INSTANCE = new ApmContext();

    private Context context;
    private AppInfo appInfo;
    private DeviceInfo deviceInfo;
    private KeyValueStore store;

    private ApmContext() {
    }

    public static ApmContext getInstance() {
        return INSTANCE;
    }

    /**
     * 应用启动时传入Context，初始化运行环境
     *
     * @param context 应用的Context
     */
    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.appInfo = new AppInfo(context);
        INSTANCE.deviceInfo = new DeviceInfo(context);
        INSTANCE.store = new KeyValueStore(context.getSharedPreferences("alberio_apm", Context.MODE_PRIVATE));
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public KeyValueStore getStore() {
        return store;
    }

    /**
     * 由包名和时间戳生成的鉴权key
     *
     * @param timestamp 请求时间戳
     * @return 包名与时间戳的MD5
     */
    public String getAuthKey(long timestamp) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((appInfo.packageName + timestamp).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * 当前网络类型，无网络时为NONE
     */
    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }
}
