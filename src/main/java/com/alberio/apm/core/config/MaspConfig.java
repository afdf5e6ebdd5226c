/*
 * Holds SDK settings as public fields, mostly preset to defaults, with nested types for upload
 * settings, delay and timeout domain filters, bypass rules and include/exclude host rules. Most
 * nested types only carry data. The logic lies in BypassConfig.parse, which builds a config from
 * JSON or rejects it, the private nonEmptyEntries helpers, which drop empty domain entries, and
 * BypassRule.resolveAddresses, which turns IP strings into InetAddress objects on a worker thread.
 */
package com.alberio.apm.core.config;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alberio.apm.core.ApmLog;
import com.alberio.apm.core.util.ParseUtils;
import com.alberio.muf.plugin.ModuleAnnotation;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 从MASP获取的SDK配置
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public final class MaspConfig {

    private static final String TAG = "MaspConfig";

    public boolean enabled = true;          // SDK总开关
    public String mode = "11111";

    public String token = "";
    public boolean uploadEnabled = true;      // 日志上传开关
    public String proxyHost = null;
    public String proxyAddress = null;

    public int queueSize = 20;                // 上传队列大小

    public int intervalSeconds = 5;           // 上传间隔（s）

    public UploadConfig uploadConfig = new UploadConfig(); // up上传配置

    public DelayFilter delayFilter = new DelayFilter();

    /**
     * Unlike uploadConfig and delayFilter, this field, bypassRules and ruleSet have no default
     * instance and stay null until assigned, so readers must check for null.
     */
    public TimeoutFilter timeoutFilter;

    public List<BypassRule> bypassRules;

    public RuleSet ruleSet;

    @ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
    public static final class UploadConfig{
        public int batchSize = 100;
        public int retryCount = 1;
        public String uploadUrl = "https://upload.vendor.example/sce/upload"; // 上传使用的地址
    }

    @ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
    public static final class BypassConfig{
        public boolean forceEnable = false;
        public int timeOutThreshold = 5; // 取值范围：3-100，默认：5
        public int delayTimeThreshold = 10; // 取值范围：5-60，默认：10
        public String domain;
        public String[] bypassIps; // 服务器地址（IP）

        /**
         * Returns null for a null object, and also when domain is empty or no bypass IPs are
         * given, so any config it returns has both a domain and at least one IP entry.
         */
        private static BypassConfig parse(JSONObject object) {
            if (object == null) {
                return null;
            }

            BypassConfig c = new BypassConfig();

            c.domain = object.optString("domain"); // 域名
            c.bypassIps = ParseUtils.toStringArray(object.optJSONArray("bypassIps"));

            if (TextUtils.isEmpty(c.domain) || c.bypassIps.length == 0) {
                return null;
            }

            // Optional fields are read only after the required ones pass; a missing forceEnable
            // keeps the default false.
            c.forceEnable = object.optBoolean("forceEnable", c.forceEnable);

            // optInt yields 0 for a missing key, and that value is passed with the allowed range
            // and the current default, e.g. 3 to 100 with default 5 here and 5 to 60 with default
            // 10 below; 0 lies below both ranges.
            c.timeOutThreshold = ParseUtils.valueInRange(3, 100, object.optInt("timeOutThreshold"), c.timeOutThreshold);
            c.delayTimeThreshold = ParseUtils.valueInRange(5, 60, object.optInt("delayTimeThreshold"), c.delayTimeThreshold);

            return c;
        }

    }

    @ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
    public static final class DelayFilter {
        public int delay = 30;
        public String[] domains;

        /**
         * Returns only the non-empty domain strings, or null when the array is null, empty or
         * holds only null or empty entries; e.g. {"", "x", null} gives ["x"], and {"", null} gives
         * null.
         */
        private List<String> nonEmptyEntries() {
            if (domains == null || domains.length == 0) {
                return null;
            }

            List<String> entries = new ArrayList<>(domains.length);
            for (String dn : domains) {
                if (!TextUtils.isEmpty(dn)) {
                    entries.add(dn);
                }
            }

            if (entries.isEmpty()) {
                return null;
            }

            return entries;
        }
    }

    @ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
    public static final class TimeoutFilter {
        public int timeout = 5;
        public String[] domains;

        /**
         * Same filtering as DelayFilter.nonEmptyEntries, applied to the timeout domains.
         */
        private List<String> nonEmptyEntries() {
            if (domains == null || domains.length == 0) {
                return null;
            }

            List<String> entries = new ArrayList<>(domains.length);
            for (String dn : domains) {
                if (!TextUtils.isEmpty(dn)) {
                    entries.add(dn);
                }
            }

            if (entries.isEmpty()) {
                return null;
            }

            return entries;
        }
    }

    @ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
    public static final class BypassRule {
        public boolean enabled = false;
        public String domain;
        public String[] ips;

        /**
         * Marked for a worker thread because InetAddress.getByName may perform a DNS lookup when
         * an entry is a host name rather than a literal IP.
         */
        @WorkerThread
        public final List<InetAddress> resolveAddresses() {
            if (ips == null || ips.length == 0) {
                return null;
            }

            List<InetAddress> addresses = new ArrayList<>(ips.length);
            for (String ip : ips) {
                // Entries are trimmed first, so whitespace-only entries are skipped by the
                // emptiness check below.
                ip = ip.trim();
                if (TextUtils.isEmpty(ip)) {
                    continue;
                }

                // An entry that cannot be resolved is logged and skipped, so one bad entry does
                // not discard the others.
                try {
                    addresses.add(InetAddress.getByName(ip));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    ApmLog.w(TAG, "bypass ip[" + ip + "] parse error: " + e.getMessage());
                }
            }

            // Returns null rather than an empty list when every entry was blank or failed to
            // resolve.
            if (addresses.isEmpty()) {
                return null;
            }

            return addresses;
        }

        @Override
        public final String toString() {
            return "{" +
                    " domain: " + domain +
                    " ip: " + Arrays.toString(ips) +
                    '}';
        }
    }

    @ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
    public static final class RuleSet {
        /**
         * include and exclude are separate host and address lists; neither has a default, so
         * either may be null.
         */
        public HostRules include;
        public HostRules exclude;
    }

    @ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
    public static final class HostRules {
        public String[] hosts;
        public String[] addresses;
    }
}
