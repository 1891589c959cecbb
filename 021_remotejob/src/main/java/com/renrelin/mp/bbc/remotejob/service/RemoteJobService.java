/*
 * Sends a remote job to registered services over HTTP and, when such a job arrives, runs the
 * matching local handlers. On the sending side, sendJob takes its target services from an explicit
 * allow list or from service discovery, looks up each service's instances, and posts the job as
 * JSON to one or all of them. Each instance result goes to the callback handler, and the finish
 * handler receives the whole list. On the receiving side, handle picks the injected handlers that
 * support the job type and are not skipped, runs each one, and turns its exceptions into failed
 * results. Outgoing requests carry selected service context entries as headers.
 */
package com.renrelin.mp.bbc.remotejob.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.renrelin.mp.bbc.remotejob.dto.RemoteJobHandleDto;
import com.renrelin.mp.bbc.remotejob.dto.RemoteJobSendConfig;
import com.renrelin.mp.bbc.remotejob.dto.RemoteJobSendDto;
import com.renrelin.mp.bbc.remotejob.handler.RemoteJobCallbackHandler;
import com.renrelin.mp.bbc.remotejob.handler.RemoteJobFinishHandler;
import com.renrelin.mp.bbc.remotejob.handler.RemoteJobHandler;
import com.renrelin.mp.bbc.remotejob.vo.RemoteJobInstanceResultVo;
import com.renrelin.mp.bbc.remotejob.vo.RemoteJobResultVo;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.common.utils.UrlCoderUtil;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;

public class RemoteJobService {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    /**
     * Context keys copied to outgoing headers in addition to every key that starts with "req.".
     */
    public static final Set<String> SERVICE_CONTEXT_HEADERS = Set.of("appId", "auth-app-key");

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final DiscoveryClient discoveryClient;
    private final List<RemoteJobHandler> remoteJobHandlers;
    /**
     * When false, every service or instance lookup goes straight to the discovery client and the
     * static caches are bypassed.
     */
    @Value("${mp.remote-job.cache-enable:true}")
    private boolean cacheEnable;
    private final OkHttpClient defaultHttpClient;

    /**
     * The caches are static, so every instance of this class shares them. Entries expire 30
     * seconds after being written, so a service that was added or removed can stay unseen or still
     * be listed for up to that long.
     */
    private static final Cache<String, List<String>> ALL_SERVICES_CACHE = Caffeine.newBuilder().expireAfterWrite(30, TimeUnit.SECONDS).build();
    private static final Cache<String, List<ServiceInstance>> INSTANCES_CACHE = Caffeine.newBuilder().expireAfterWrite(30, TimeUnit.SECONDS).build();

    public RemoteJobService(DiscoveryClient discoveryClient, List<RemoteJobHandler> remoteJobHandlers) {
        this.discoveryClient = discoveryClient;
        this.remoteJobHandlers = remoteJobHandlers;
        defaultHttpClient = buildDefaultHttpClient();
    }


    private OkHttpClient buildDefaultHttpClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The pool keeps at most 20 idle connections for one minute each. This client is used
        // whenever the send config sets no timeout.
        return clientBuilder.connectionPool(new ConnectionPool(20, 1, TimeUnit.MINUTES)).build();
    }

    /**
     * 发送远程任务
     *
     * @param dto        远程任务数据Dto
     * @param sendConfig 发送配置参数
     */
    public void sendJob(RemoteJobSendDto dto, RemoteJobSendConfig sendConfig) {
        // Both the callback and the finish handler do nothing, so the results are discarded.
        sendJob(dto, sendConfig, vo -> {
        }, vo -> {
        });
    }

    /**
     * 发送远程任务
     *
     * @param dto            远程任务数据Dto
     * @param sendConfig     发送配置参数
     * @param finishHandler  所有实例执行完成后的处理器
     */
    public void sendJob(RemoteJobSendDto dto, RemoteJobSendConfig sendConfig, RemoteJobFinishHandler finishHandler) {
        sendJob(dto, sendConfig, vo -> {
        }, finishHandler);
    }

    /**
     * 发送远程任务
     *
     * @param dto            远程任务数据Dto
     * @param sendConfig     发送配置参数
     * @param callbackHandler 每个实例返回结果后的回调方法
     * @param finishHandler   所有实例执行完成后的处理器
     */
    public void sendJob(RemoteJobSendDto dto, RemoteJobSendConfig sendConfig, RemoteJobCallbackHandler callbackHandler, RemoteJobFinishHandler finishHandler) {
        List<String> services;
        // A null or empty allow list means the job goes to every service that discovery reports.
        if (sendConfig.getAllowServiceIds() != null && !sendConfig.getAllowServiceIds().isEmpty()) {
            services = sendConfig.getAllowServiceIds();
        } else {
            services = getAllServices();
        }
        List<RemoteJobInstanceResultVo> resultVoList = new ArrayList<>();
        // Services are handled one after another on the calling thread, and each instance call
        // blocks. The finish handler therefore runs only after every request has finished or
        // failed.
        for (String service : services) {
            sendJobToService(dto, sendConfig, callbackHandler, resultVoList, service);
        }
        finishHandler.handle(resultVoList);
    }

    private List<String> getAllServices() {
        if (cacheEnable) {
            // The whole service list is stored as one entry under a fixed key.
            return ALL_SERVICES_CACHE.get("allServices", key -> discoveryClient.getServices());
        }
        return discoveryClient.getServices();
    }

    private List<ServiceInstance> getInstances(String service) {
        if (cacheEnable) {
            return INSTANCES_CACHE.get(service, key -> discoveryClient.getInstances(service));
        }
        return discoveryClient.getInstances(service);
    }

    private void sendJobToService(RemoteJobSendDto dto, RemoteJobSendConfig sendConfig, RemoteJobCallbackHandler callbackHandler, List<RemoteJobInstanceResultVo> resultVoList, String service) {
        List<ServiceInstance> instances = getInstances(service);
        // A service with no instances yields a result only when callbackWhenServiceNotFound is
        // set. Otherwise it is skipped silently and does not appear in the finish handler's list.
        if (instances.isEmpty()) {
            if (sendConfig.isCallbackWhenServiceNotFound()) {
                RemoteJobInstanceResultVo resultVo = new RemoteJobInstanceResultVo();
                resultVo.setServiceId(service);
                resultVo.setResults(Collections.emptyList());
                resultVo.setSuccess(false);
                resultVo.setExceptionMsg("ServiceNotFound");
                callbackHandler.handle(resultVo);
                resultVoList.add(resultVo);
            }
            return;
        }
        OkHttpClient httpClient = defaultHttpClient;
        // If any timeout is set, a new client is built for this service. It has only the given
        // timeouts, keeps OkHttp defaults for the others, and does not use the default client's
        // connection pool.
        if (sendConfig.getConnectionTimeout() != null || sendConfig.getReadTimeout() != null || sendConfig.getWriteTimeout() != null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            if (sendConfig.getConnectionTimeout() != null) {
                clientBuilder.connectTimeout(sendConfig.getConnectionTimeout());
            }
            if (sendConfig.getReadTimeout() != null) {
                clientBuilder.readTimeout(sendConfig.getReadTimeout());
            }
            if (sendConfig.getWriteTimeout() != null) {
                clientBuilder.writeTimeout(sendConfig.getWriteTimeout());
            }
            httpClient = clientBuilder.build();
        }
        // Boolean.TRUE.equals treats null as false, so by default only the first instance in the
        // discovery list receives the job.
        if (Boolean.TRUE.equals(sendConfig.isSendToAllInstance())) {
            for (ServiceInstance instance : instances) {
                RemoteJobInstanceResultVo resultVo = sendJobToInstance(dto, httpClient, instance);
                // A null result comes from a non-listed error status or a null data field in the
                // response. It is dropped from both the list and the callback.
                if (resultVo != null) {
                    resultVoList.add(resultVo);
                    callbackHandler.handle(resultVo);
                }
            }
        } else {
            RemoteJobInstanceResultVo resultVo = sendJobToInstance(dto, httpClient, instances.get(0));
            if (resultVo != null) {
                resultVoList.add(resultVo);
                callbackHandler.handle(resultVo);
            }
        }
    }

    /**
     * Returns the remote instance's own result on success. It returns a failure result for the
     * listed status codes or for any exception, and null for other unsuccessful responses.
     */
    private RemoteJobInstanceResultVo sendJobToInstance(RemoteJobSendDto dto, OkHttpClient httpClient, ServiceInstance instance) {
        RemoteJobInstanceResultVo vo = new RemoteJobInstanceResultVo();
        vo.setServiceId(instance.getServiceId());
        vo.setInstanceId(instance.getInstanceId());

        RemoteJobHandleDto handleDto = RemoteJobHandleDto.fromRemoteJobSendDto(dto, instance.getServiceId(), instance.getInstanceId());
        // Plain HTTP to the instance's host and port on a fixed path; the body is the handle DTO
        // serialized with fastjson.
        Request.Builder requestBuilder = new Request.Builder()
                .url(new HttpUrl.Builder().scheme("http").host(instance.getHost()).port(instance.getPort())
                        .encodedPath("/api/remoteJob/handle").build())
                .post(RequestBody.create(JSON_MEDIA_TYPE, JSON.toJSONString(handleDto)));
        addServiceContextHeader(requestBuilder);
        Request request = requestBuilder.build();
        try (Response response = httpClient.newCall(request).execute()) {
            ResponseBody body;
            // The body is read as a ResponseResult wrapper and its data is returned unchanged. The
            // service and instance ids set on vo above are not used on this path.
            if (response.isSuccessful() && (body = response.body()) != null) {
                ResponseResult<RemoteJobInstanceResultVo> responseResult = JSON.parseObject(body.string(), new TypeReference<>() {
                });
                return responseResult.getData();
            } else {
                // Only 408, 500, 502, 503 and 504 become failed results. For example, a 404 or 401
                // returns null, so that instance leaves no trace in the results.
                if (response.code() == 408 || response.code() == 500 || response.code() == 502
                        || response.code() == 503 || response.code() == 504) {
                    vo.setSuccess(false);
                    vo.setExceptionMsg(tryGetResponseMsg(response));
                    return vo;
                }
                return null;
            }
        } catch (Exception e) {
            // Connection failures, timeouts and JSON parse errors all end here and become a failed
            // result that carries the exception message.
            logger.error(e.getMessage(), e);
            vo.setSuccess(false);
            vo.setExceptionMsg(e.getMessage());
        }
        return vo;
    }

    /**
     * Any exception while reading the context is logged, and the request still goes out with only
     * the headers added before the failure.
     */
    private void addServiceContextHeader(Request.Builder requestBuilder) {
        try {
            Map<String, Object> attachments = ServiceContext.getContext().getKeys();
            attachments.forEach((headerName, headerValue) -> {
                if (headerName.startsWith("req.") || SERVICE_CONTEXT_HEADERS.contains(headerName)) {
                    // Values are URL-encoded, and header() replaces any earlier value with the
                    // same name.
                    requestBuilder.header(headerName, UrlCoderUtil.encoder(headerValue.toString()));
                }
            });
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Returns the "msg" field of a JSON body, or an empty string if the field is absent. It falls
     * back to a message with the status code when there is no body, when the length is zero or
     * unknown (-1 for chunked bodies), or when parsing fails.
     */
    private String tryGetResponseMsg(Response response) {
        ResponseBody body = response.body();
        if (body != null && body.contentLength() > 0) {
            String bodyString = null;
            try {
                bodyString = body.string();
                JSONObject jsonObject = JSON.parseObject(bodyString);
                return StringUtils.defaultString(jsonObject.getString("msg"));
            } catch (Exception e) {
                logger.warn(e.getMessage(), e);
                if (bodyString != null) {
                    // The raw body is logged only if it was read before parsing failed.
                    logger.warn("解析响应体失败, 响应体内容为[{}]", bodyString);
                }
            }
        }
        return "请求失败, 响应码为" + response.code();
    }

    /**
     * 执行远程任务
     *
     * @param dto 远程任务数据Dto
     * @return 当前实例的执行结果
     */
    public RemoteJobInstanceResultVo handle(RemoteJobHandleDto dto) {
        // The instance result is always marked successful. A failure of a single handler is
        // recorded only in that handler's own RemoteJobResultVo.
        RemoteJobInstanceResultVo vo = new RemoteJobInstanceResultVo();
        vo.setServiceId(dto.getServiceId());
        vo.setInstanceId(dto.getInstanceId());
        List<RemoteJobResultVo> results = new ArrayList<>();
        vo.setResults(results);
        vo.setSuccess(true);
        // The skip set is the union of the global ids and the ids for this service. For example,
        // global ["a"] and a service map entry {svc: ["b"]} skip both a and b when the job runs on
        // svc.
        Set<String> skipHandlerIds = new HashSet<>();
        if (dto.getSkipHandlerIds() != null) {
            skipHandlerIds.addAll(dto.getSkipHandlerIds());
        }
        if (dto.getServiceSkipHandlerIds() != null && dto.getServiceSkipHandlerIds().containsKey(dto.getServiceId())) {
            skipHandlerIds.addAll(dto.getServiceSkipHandlerIds().get(dto.getServiceId()));
        }
        // Handlers keep the order of the injected list, and each one that matches runs exactly
        // once.
        List<RemoteJobHandler> handlers = remoteJobHandlers.stream()
                .filter(h -> h.supportHandler(dto.getJobType()) && !skipHandlerIds.contains(h.getHandlerId()))
                .collect(Collectors.toList());

        for (RemoteJobHandler handler : handlers) {
            try {
                // Whatever the handler returns is added unchanged, including null.
                results.add(handler.handle(dto.getParam()));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                // The failed entry carries the handler id so the sender can tell which handler
                // threw.
                RemoteJobResultVo result = new RemoteJobResultVo();
                result.setSuccess(false);
                result.setHandlerId(handler.getHandlerId());
                result.setExceptionMsg(e.getMessage());
                results.add(result);
            }
        }
        return vo;
    }
}
