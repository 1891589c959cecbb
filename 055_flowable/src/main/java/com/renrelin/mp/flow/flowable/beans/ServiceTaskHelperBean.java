/*
 * Runs a configured service node as a Flowable JavaDelegate. On execution it reads the flow-info
 * variables and loads the service node config for the project and the current activity ID. It then
 * calls either an internal API through the injected Feign client or an external URL through
 * OkHttp. All execution variables are handed to the request builders in CustomApiUtils, and both
 * paths share the same connect and read timeouts.
 */
package com.renrelin.mp.flow.flowable.beans;

import com.renrelin.mp.bc.context.autoconfigure.ContextProperties;
import com.renrelin.mp.flow.api.function.annotation.FunctionBean;
import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.project.dto.ServiceNodeConfigDto;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.flowable.util.CustomApiUtils;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;

import feign.Client;
import feign.Request;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.commons.lang3.StringUtils;
import org.flowable.engine.delegate.DelegateExecution;
import org.flowable.engine.delegate.JavaDelegate;

/**
 * 流程自定义的服务节点 Java托管类
 */
@FunctionBean(ignore = true, name = "")
public class ServiceTaskHelperBean implements JavaDelegate {

    /**
     * Timeouts are in milliseconds: 10 000 ms (10 s) to connect and 120 000 ms (2 min) to read.
     * Both the Feign and the OkHttp path use them.
     */
    private static final long DEFAULT_CONNECT_TIMEOUT = 10 * 1000;
    private static final long DEFAULT_READ_TIMEOUT = 120 * 1000;

    private final FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;
    private final Client feignClient;
    private final ContextProperties contextProperties;

    public ServiceTaskHelperBean(FlowProjectConfigCacheRepository flowProjectConfigCacheRepository, Client feignClient,
                    ContextProperties contextProperties) {

        this.flowProjectConfigCacheRepository = flowProjectConfigCacheRepository;
        this.feignClient = feignClient;
        this.contextProperties = contextProperties;
    }

    @Override
    public void execute(DelegateExecution execution) {

        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(execution);

        String nodeKey = execution.getCurrentActivityId();

        // 定义节点的信息
        ServiceNodeConfigDto serviceNodeConfig = flowProjectConfigCacheRepository
                        .getServiceNodeConfig(flowInfoVariables.getFlowProjectId(), nodeKey);

        // 根据标识判断是内部接口还是外部URL
        if (StringUtils.isNotBlank(serviceNodeConfig.getServiceId())) {
            // Reached only when serviceId is non-blank; a null or blank serviceId sends the node
            // to the external URL path instead.
            callInternalApi(execution, serviceNodeConfig);
        } else {
            callExternalApi(execution, serviceNodeConfig);
        }
    }

    private void callInternalApi(DelegateExecution execution, ServiceNodeConfigDto serviceNodeConfig) {

        // 获取流程变量
        Map<String, Object> variables = execution.getVariables();

        // 构建请求
        Request request = CustomApiUtils.createInternalApiRequest(serviceNodeConfig, variables, contextProperties);
        // The final true is Feign's followRedirects flag, and the options are built anew on each
        // execution.
        Request.Options options = new Request.Options(DEFAULT_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS,
                        DEFAULT_READ_TIMEOUT, TimeUnit.MILLISECONDS, true);

        // 调用接口方法
        CustomApiUtils.callFeignApi(feignClient, request, options, true);
    }

    private void callExternalApi(DelegateExecution execution, ServiceNodeConfigDto serviceNodeConfig) {

        // 获取流程变量
        Map<String, Object> variables = execution.getVariables();

        // 构建请求
        okhttp3.Request request = CustomApiUtils.createExternalApiRequest(serviceNodeConfig, variables);
        // A client is requested from CustomApiUtils on every execution, with the same timeouts as
        // the internal path.
        OkHttpClient okHttpClient = CustomApiUtils.getOkHttpClient(DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);

        // 调用接口方法
        CustomApiUtils.callWebApi(okHttpClient, request, true);
    }

}
