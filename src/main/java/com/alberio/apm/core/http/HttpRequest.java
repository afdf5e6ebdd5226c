package com.alberio.apm.core.http;

import com.alberio.muf.plugin.ModuleAnnotation;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP请求：请求头，无请求体时为GET
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public class HttpRequest {

    final Map<String, String> headers = new LinkedHashMap<>();

    /**
     * 设置请求头
     */
    public void set(String name, String value) {
        headers.put(name, value);
    }

    /**
     * 请求体，null表示没有
     */
    byte[] body() throws IOException {
        return null;
    }
}
