package com.renrelin.mp.bbc.api.infra.http;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @desc http客户端提供者: 按API的请求方式发出请求, 请求参数放在地址的查询串中, 请求体按 Content-Type 请求头发送(默认JSON)
 */
public class HttpClientProvider {

    private static final String CONTENT_TYPE = "Content-Type";

    private static final String DEFAULT_CONTENT_TYPE = "application/json; charset=utf-8";

    private final OkHttpClient httpClient;

    public HttpClientProvider() {
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * @param url     访问地址, 须为完整地址
     * @param method  请求方式, 如 GET、POST
     * @param headers 请求头
     * @param params  请求参数
     * @param body    请求体; GET、HEAD 不发送, 为空时发送空请求体(DELETE 不发送)
     * @return 调用结果; 非2xx的响应 success 为 false, errorMsg 带状态码和响应内容
     * @throws IOException 无法完成请求时
     */
    public HttpResponse execute(String url, String method, Map<String, String> headers, Map<String, String> params,
                                String body) throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            params.forEach(urlBuilder::addQueryParameter);
        }
        Request.Builder requestBuilder = new Request.Builder().url(urlBuilder.build());
        String contentType = DEFAULT_CONTENT_TYPE;
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (CONTENT_TYPE.equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
                requestBuilder.header(header.getKey(), header.getValue());
            }
        }
        String httpMethod = method.toUpperCase();
        RequestBody requestBody = null;
        // GET and HEAD never carry a body; DELETE only when one is given; the others always do.
        boolean noBody = "GET".equals(httpMethod) || "HEAD".equals(httpMethod)
                || ("DELETE".equals(httpMethod) && body == null);
        if (!noBody) {
            requestBody = RequestBody.create(body == null ? "" : body, MediaType.get(contentType));
        }
        requestBuilder.method(httpMethod, requestBody);

        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
            ResponseBody responseBody = response.body();
            String content = responseBody == null ? null : responseBody.string();
            HttpResponse result = new HttpResponse();
            result.setStatusCode(response.code());
            result.setSuccess(response.isSuccessful());
            result.setContent(content);
            if (!response.isSuccessful()) {
                result.setErrorMsg("HTTP " + response.code() + ": " + content);
            }
            return result;
        }
    }
}
