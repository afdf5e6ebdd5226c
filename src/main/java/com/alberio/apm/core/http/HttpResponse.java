package com.alberio.apm.core.http;

import com.alberio.muf.plugin.ModuleAnnotation;

/**
 * HTTP响应，连接失败时code为-1，message为原因
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public final class HttpResponse {

    private final int code;
    private final String body;
    private final String message;

    HttpResponse(int code, String body, String message) {
        this.code = code;
        this.body = body;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }
}
