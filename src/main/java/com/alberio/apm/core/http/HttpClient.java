package com.alberio.apm.core.http;

import com.alberio.muf.plugin.ModuleAnnotation;

import java.net.Proxy;

/**
 * 向url发送请求的客户端
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public final class HttpClient {

    private final HttpEngine engine;

    public String url;

    public HttpClient(HttpEngine engine) {
        this.engine = engine;
    }

    /**
     * 发送请求，未得到200时重试
     *
     * @param request 请求
     * @param retryCount 重试次数
     * @param proxy 代理，null时直连
     * @return 最后一次的响应
     */
    public HttpResponse execute(HttpRequest request, int retryCount, Proxy proxy) {
        HttpResponse response = engine.execute(url, request, proxy);
        for (int i = 0; i < retryCount && response.getCode() != 200; i++) {
            response = engine.execute(url, request, proxy);
        }
        return response;
    }
}
