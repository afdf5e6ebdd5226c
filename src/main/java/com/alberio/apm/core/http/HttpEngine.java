package com.alberio.apm.core.http;

import com.alberio.muf.plugin.ModuleAnnotation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

/**
 * 基于HttpURLConnection执行请求
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public final class HttpEngine {

    private static final HttpEngine INSTANCE = new HttpEngine();

    private static final int TIMEOUT_MILLIS = 10000;

    public static HttpEngine getInstance() {
        return INSTANCE;
    }

    /**
     * 执行一次请求
     *
     * @param url 地址
     * @param request 请求
     * @param proxy 代理，null时直连
     * @return 响应，连接失败时code为-1
     */
    HttpResponse execute(String url, HttpRequest request, Proxy proxy) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection(proxy == null ? Proxy.NO_PROXY : proxy);
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.body();
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                content.write(buffer, 0, n);
            }
            return new HttpResponse(code, content.toString("UTF-8"), conn.getResponseMessage());
        } catch (IOException e) {
            return new HttpResponse(-1, null, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
