/*
 * Fetches the SDK configuration from a remote config service and keeps the last good answer in the
 * shared KeyValueStore under masp_config. The constructor reloads that cached answer, restoring
 * md5 and the configuration string. Each fetchConfig sends app and device details plus md5,
 * Base64-decodes and decrypts the body, and picks a result by the response code. A new
 * configuration replaces the cache and md5. An unchanged answer or a failed HTTP call falls back
 * to the cached string. Error codes and unparsable bodies return null with errorMessage set, and
 * "default" is returned when nothing else applies.
 */
package com.alberio.apm.core.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.alberio.apm.core.ApmLog;
import com.alberio.apm.core.base.ApmConstants;
import com.alberio.apm.core.base.ApmContext;
import com.alberio.apm.core.http.HttpClient;
import com.alberio.apm.core.http.HttpEngine;
import com.alberio.apm.core.http.HttpRequest;
import com.alberio.apm.core.http.HttpResponse;
import com.alberio.apm.core.http.ParamRequest;
import com.alberio.apm.core.info.AppInfo;
import com.alberio.apm.core.info.DeviceInfo;
import com.alberio.apm.core.util.CryptoUtils;
import com.alberio.apm.core.util.KeyValueStore;
import com.alberio.muf.plugin.ModuleAnnotation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从MASP获取配置
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public final class MaspConfigProvider extends ConfigProvider {

    private static final String TAG = "MaspConfigProvider";

    private Context context;
    /**
     * Hash of the current cached configuration, sent with every request; empty until the cache or
     * a code 0 response supplies one.
     */
    private String md5 = "";
    private String cachedConfig;
    private KeyValueStore cacheStore;

    /**
     * Reset after each HTTP call returns; it stays null when a fetch ends with new, cached or
     * default config.
     */
    private String errorMessage;

    public MaspConfigProvider(Context context) {
        this.context = context;
        cacheStore = ApmContext.getInstance().getStore();
        // Runs in the constructor so the very first fetch already sends the cached md5 and can
        // fall back to the cached configuration.
        loadCachedConfig();
    }

    private HttpRequest buildRequest() {
        ParamRequest req = new ParamRequest();
        AppInfo appInfo = ApmContext.getInstance().getAppInfo();
        DeviceInfo deviceInfo = ApmContext.getInstance().getDeviceInfo();
        JSONObject opParams = new JSONObject();
        long now = System.currentTimeMillis();
        req.params.put("version", 0);
        req.params.put("timestamp", String.valueOf(now));
        req.params.put("packageName", appInfo.packageName);
        // authKey is computed from the same now value sent as timestamp, so both refer to the same
        // instant.
        req.params.put("authKey", ApmContext.getInstance().getAuthKey(now));
        req.params.put("sdkVersion", appInfo.sdkVersion);
        req.params.put("platform", deviceInfo.platform);
        req.params.put("imei", deviceInfo.imei);
        req.params.put("appVersion", appInfo.appVersion);
        req.params.put("networkType", ApmContext.getInstance().getNetworkType());
        req.params.put("imsi", deviceInfo.imsi);
        req.params.put("model", deviceInfo.model);
        // md5 is set apart from params and carries the hash of the last cached or received
        // configuration.
        req.set("md5", md5);
        return req;
    }

    private void loadCachedConfig() {
        // The stored value is the whole decrypted response JSON, not just the configuration, which
        // is why md5 and configuration are both read back from it.
        String data = cacheStore.getString("masp_config");
        if (data == null) {
            ApmLog.i(TAG, "not find local cached masp config.");
            return;
        }
        try {
            final JSONObject res = new JSONObject(data);
            md5 = res.optString("md5", "");
            cachedConfig = res.optString("configuration"); //原样存储
            if (!TextUtils.isEmpty(cachedConfig)) {
                // Backslashes are removed only in the logged text; cachedConfig itself keeps the
                // string as stored.
                ApmLog.i(TAG, "load cached masp config success：" + cachedConfig.replaceAll("\\\\", ""));
            }
        } catch (JSONException e) {
            ApmLog.e(TAG, "parse cached masp config data error: " + e.getMessage());
        }
    }

    @Override
    protected String fetchConfig() {
        HttpClient httpClient = new HttpClient(HttpEngine.getInstance());
        //外部存储上的文件任何应用都可写，只在可调试的应用中采用其中的地址
        String url = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? ApmConfigFile.SingletonHolder.getInstance().getString("masp_config_url") : null;
        // When the app is not debuggable, or the local file has no masp_config_url, the built-in
        // address is used.
        if (TextUtils.isEmpty(url)) {
            url = "https://config.vendor.example/apm/config";
        }
        final HttpRequest req = buildRequest();
        httpClient.url = url;
        final HttpResponse res = httpClient.execute(req, 0, null);
        // Cleared only after the request returns, so getError during the call still reports the
        // previous fetch's error.
        errorMessage = null;
        if (res.getCode() == 200) {
            try {
                // The body is Base64 text without line wraps, decrypted with a fixed key into the
                // JSON response that the rest of this branch parses.
                String rawData = CryptoUtils.decrypt(Base64.decode(res.getBody(), Base64.NO_WRAP), ApmConstants.CONFIG_DECRYPT_KEY);
                ApmLog.i(TAG, "loadConfigStr: " + rawData);
                final JSONObject object = new JSONObject(rawData);
                // A response without code counts as an error and returns null, not the cached
                // config.
                if (!object.has("code")) {
                    errorMessage = object.optString("errorMsg");
                    ApmLog.i(TAG, "response data error, no code exists, errorMsg: " + errorMessage);
                    return null;
                }
                int code = object.getInt("code");
                switch (code) {
                    // Code 0 carries a new configuration. It replaces the cache and md5 only when
                    // non-empty, and the full decrypted JSON is stored so loadCachedConfig can
                    // restore md5 as well. An empty configuration breaks out of the switch and
                    // ends with "default".
                    case 0: {
                        String newMd5 = object.optString("md5");
                        String newConfig = object.optString("configuration");
                        if (!TextUtils.isEmpty(newConfig)) {
                            ApmLog.i(TAG, "update masp config success.");
                            KeyValueStore.Editor editor = cacheStore.editor;
                            editor.putString("masp_config", rawData);
                            editor.apply();
                            md5 = newMd5;
                            cachedConfig = newConfig; //原样存储
                            return cachedConfig;
                        }
                        break;
                    }
                    // Code 1 reuses the cached string; with no cache it breaks out of the switch
                    // and returns "default".
                    case 1: {
                        if (TextUtils.isEmpty(cachedConfig)) {
                            break;
                        }
                        ApmLog.i(TAG, "masp config request success, but not update, use local cached config.");
                        return cachedConfig;
                    }
                    // Any other code returns null and keeps the server's errorMsg for getError,
                    // without falling back to the cache.
                    default: {
                        errorMessage = object.optString("errorMsg");
                        ApmLog.e(TAG, "response data error, code: " + code + ", errorMsg: " + errorMessage);
                        ApmLog.e(TAG, "masp " + url);
                        return null;
                    }
                }
            } catch (Exception e) {
                // Base64, decryption, JSON and getInt failures all end here; unlike HTTP errors
                // they never fall back to the cached config.
                e.printStackTrace();
                ApmLog.e(TAG, "parse response data error: " + e.getMessage());
                ApmLog.e(TAG, "load masp config error, will not start sdk.");
                errorMessage = "parse response data error, " + e.getMessage();
                return null;
            }
        } else {
            // Any status other than 200 reaches this branch: e.g. a 500 returns cachedConfig when
            // one exists and "default" otherwise.
            ApmLog.i(TAG, "http request error, code: " + res.getCode() + ", msg: " + res.getMessage());
            //访问出错，之前有缓存配置，使用之前的缓存配置
            if (!TextUtils.isEmpty(cachedConfig)) {
                ApmLog.i(TAG, "load masp config failed, use local cached config.");
                return cachedConfig;
            }
        }
        ApmLog.w(TAG, "load masp config failed, use default config.");
        // Reached by code 0 with an empty configuration, code 1 without a cache, or a non-200
        // status without a cache; the literal "default" is returned instead of null.
        return "default";
    }

    @Override
    public final String getError() {
        // Non-null only after a response without code, a code other than 0 or 1, or a parse
        // failure.
        return errorMessage;
    }
}
