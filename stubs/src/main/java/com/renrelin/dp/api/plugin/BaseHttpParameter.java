/*
 * Stand-in for com.renrelin.dp.api.plugin.BaseHttpParameter of the data platform product (dp), which
 * is not part of this code. It carries one outgoing HTTP request (url, headers, query params, body) so
 * that an ApiPlugin can rewrite it before the call; only the members the API registry (010_api) calls.
 */
package com.renrelin.dp.api.plugin;

import java.util.Map;

/**
 * 一次HTTP请求的参数, 插件可在请求前修改
 */
public class BaseHttpParameter {

    private String url;

    private Map<String, String> headers;

    private Map<String, String> params;

    private String body;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
