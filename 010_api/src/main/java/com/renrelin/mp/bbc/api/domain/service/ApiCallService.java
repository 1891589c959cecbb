/*
 * Calls a configured API by its datasource id. It loads the ApiDatasource, fills path placeholders
 * in its access URL, lets an auth plugin chosen from the datasource's auth options adjust the
 * request, sends it through HttpClientProvider, and saves an ApiCallLog row on both success and
 * failure. callAsync runs the same call on the injected executor and waits a bounded time for it.
 * Failures while sending come back as HttpResponse.error values rather than exceptions, while a
 * missing datasource or URL fails by assertion before any request is made.
 */
package com.renrelin.mp.bbc.api.domain.service;

import cn.hutool.core.net.url.UrlBuilder;

import com.renrelin.dp.api.plugin.ApiPlugin;
import com.renrelin.dp.api.plugin.ApiSpiHelper;
import com.renrelin.dp.api.plugin.BaseHttpParameter;
import com.renrelin.mp.bbc.api.api.ApiErrorCode;
import com.renrelin.mp.bbc.api.api.dto.AuthConfigDto;
import com.renrelin.mp.bbc.api.domain.entity.ApiCallLog;
import com.renrelin.mp.bbc.api.domain.entity.ApiDatasource;
import com.renrelin.mp.bbc.api.domain.repository.ApiCallLogRepository;
import com.renrelin.mp.bbc.api.infra.http.HttpClientProvider;
import com.renrelin.mp.bbc.api.infra.http.HttpResponse;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @desc 通过API访问地址与入参，即可调用API，并返回数据
 */
public class ApiCallService {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * May be null; only callAsync needs it and checks it, so call works without an executor.
     */
    private final ExecutorService executorService;

    private final ApiDatasourceService apiDatasourceService;

    private final ApiCallLogRepository apiCallLogRepository;

    /**
     * http客户端提供者
     */
    private final HttpClientProvider httpClientProvider;


    public ApiCallService(ExecutorService executorService, ApiDatasourceService apiDatasourceService, ApiCallLogRepository apiCallLogRepository) {
        this.executorService = executorService;
        this.apiDatasourceService = apiDatasourceService;
        this.apiCallLogRepository = apiCallLogRepository;
        // The HTTP client is created here per service instance rather than injected.
        this.httpClientProvider = new HttpClientProvider();
    }

    /**
     *
     * @param apiId API数据源id
     * @param headers 标头
     * @param pathParams 路径参数（当前api地址不含路径参数时，此值不生效）
     * @param urlParams 请求参数
     * @param customParams 日志自定义参数
     * @param body 请求体
     * @return
     */
    public HttpResponse call(Long apiId, Map<String, String> headers, Map<String, String> pathParams, Map<String, String> urlParams,
                             Map<String, Object> customParams, String body) {

        // Loaded straight from the repository on every call; an unknown id or a blank access URL
        // stops here with an assertion failure and no log row.
        ApiDatasource api = apiDatasourceService.getApi(apiId);
        AssertUtil.notNull(api, ApiErrorCode.OBJECT_NOT_FOUND, apiId);
        String url = api.getAccessUrl();
        AssertUtil.notBlank(url, ApiErrorCode.MISSING_ACCESS_URL);

        // 路径参数
        if (MapUtils.isNotEmpty(pathParams)) {
            // Each "{name}" placeholder is replaced by its value, e.g. "/users/{id}" with id=42
            // becomes "/users/42"; placeholders without an entry stay in the URL and entries
            // without a placeholder are ignored.
            for (Map.Entry<String, String> entry : pathParams.entrySet()) {
                String pathParamName = entry.getKey();
                url = url.replace("{" + pathParamName + "}", pathParams.get(pathParamName));
            }
        }

        UrlBuilder urlBuilder = UrlBuilder.of(url);
        if (null != urlParams && !urlParams.isEmpty()) {
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                urlBuilder.addQuery(entry.getKey(), entry.getValue());
            }
        }

        BaseHttpParameter httpParameter = new BaseHttpParameter();
        httpParameter.setUrl(url);
        httpParameter.setHeaders(headers);
        // Query parameters are handed over as a separate map rather than appended to the URL
        // string.
        httpParameter.setParams(urlParams);
        httpParameter.setBody(body);

        // 插件配置信息
        preRequest(api, httpParameter);

        ApiCallLog log = ApiCallLog.init(api, httpParameter.getUrl(), httpParameter.getHeaders(),
                httpParameter.getParams(), customParams, httpParameter.getBody());
        // Only failures inside this block are caught: each is logged, recorded on the call log,
        // saved, and turned into an error response carrying the exception message.
        try {
            HttpResponse result = httpClientProvider.execute(httpParameter.getUrl(), api.getMethod(),
                    httpParameter.getHeaders(), httpParameter.getParams(),
                    httpParameter.getBody());
            log.callSuccess(result);
            apiCallLogRepository.save(log);
            return result;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            log.callError(e);
            apiCallLogRepository.save(log);
            return HttpResponse.error(ExceptionUtils.getMessage(e));
        }
    }

    /**
     * API请求处理前
     * @param api
     * @param httpParam
     */
    private void preRequest(ApiDatasource api, BaseHttpParameter httpParam) {
        // Auth options are JSON for AuthConfigDto; its auth method selects an ApiPlugin through
        // ApiSpiHelper and its auth params become the plugin's config map, a later duplicate key
        // overwriting an earlier one.
        String authOptions = api.getAuthOptions();
        ApiPlugin apiPlugin = null;
        Map<String, String> pluginConfig = new HashMap<>();
        if (StringUtils.isNotBlank(authOptions)) {
            AuthConfigDto authConfig = JsonUtils.toObject(authOptions, AuthConfigDto.class);
            apiPlugin = ApiSpiHelper.getInstance(authConfig.getAuthMethod());
            List<AuthConfigDto.AuthParam> authParams = authConfig.getAuthParams();
            if (CollectionUtils.isNotEmpty(authParams)) {
                for (AuthConfigDto.AuthParam authParam : authParams) {
                    pluginConfig.put(authParam.getKey(), authParam.getValue());
                }
            }
        }

        // With blank auth options, or no plugin found for the method, the request is left
        // unchanged.
        if (null != apiPlugin) {
            apiPlugin.preRequest(httpParam, pluginConfig);
        }
    }

    public HttpResponse callAsync(Long apiId, Map<String, String> headers, Map<String, String> pathParams, Map<String, String> urlParams,
                                  Map<String, Object> customParams, String body, int timeoutSeconds,  Consumer<HttpResponse> callBack) {
        // Fails at once if no executor was supplied to the constructor.
        AssertUtil.notNull(executorService, ApiErrorCode.MISSING_API_CALL_EXECUTOR);
        // The callback runs on the worker thread right after the call, before the result reaches
        // the waiting caller.
        Future<HttpResponse> future = executorService.submit(() -> {
            HttpResponse httpResponse = call(apiId, headers, pathParams, urlParams, customParams, body);
            if (null != callBack) {
                callBack.accept(httpResponse);
            }
            return httpResponse;
        });
        try {
            // On timeout the future is not cancelled, so the call, its log row and the callback
            // still finish in the background; the caller just gets an error response.
            return future.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            logger.error(e.getMessage(), e);
            return HttpResponse.error("API调用超时");
        } catch (ExecutionException e) {
            logger.error(e.getMessage(), e);
            return HttpResponse.error(ExceptionUtils.getMessage(e.getCause()));
        } catch (InterruptedException ex) {
            logger.error(ex.getMessage(), ex);
            // Restores the interrupt flag so code above this method can still see the
            // interruption.
            Thread.currentThread().interrupt();
            return HttpResponse.error("API调用中断");
        }
    }
}
