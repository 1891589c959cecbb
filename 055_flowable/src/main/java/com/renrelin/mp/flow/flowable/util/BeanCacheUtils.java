/*
 * Holds a static Spring ApplicationContext and looks up Flowable and flow domain beans from it by
 * type on first request. Each bean is cached in its own static field so later calls skip the
 * lookup. setApplicationContext must be called before any getter; otherwise the first getter call
 * dereferences a null context and throws a NullPointerException.
 */
package com.renrelin.mp.flow.flowable.util;

import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.node.service.FlowNodeService;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.domain.task.service.FlowTaskService;
import com.renrelin.mp.flow.infra.service.FlowEngineService;

import org.flowable.engine.ProcessEngine;
import org.springframework.context.ApplicationContext;

/**
 * Lazily looks up and caches Spring beans for code that is not managed by Spring.
 */
public class BeanCacheUtils {

    /**
     * Shared by all getters. Replacing it later does not refresh beans already cached in the other
     * fields, so those keep their earlier instances.
     */
    private static ApplicationContext applicationContext;

    private static ProcessEngine processEngine;

    private static IdWorker idWorker;

    private static FlowInstanceService flowInstanceService;

    private static FlowTaskService flowTaskService;

    private static FlowNodeService flowNodeService;

    private static FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;

    private static FlowEngineService flowEngineService;

    private BeanCacheUtils(){}

    public static void setApplicationContext(ApplicationContext applicationContext) {
        BeanCacheUtils.applicationContext = applicationContext;
    }

    public static ProcessEngine getProcessEngine() {
        // The lookup runs only while the field is still null, and the result is reused afterwards.
        // getBean by type throws if the context holds no matching bean or more than one.
        if (processEngine == null) {
            processEngine = applicationContext.getBean(ProcessEngine.class);
        }
        return processEngine;
    }

    public static IdWorker getIdWorker() {
        if (idWorker == null) {
            idWorker = applicationContext.getBean(IdWorker.class);
        }
        return idWorker;
    }

    public static FlowInstanceService getFlowInstanceService() {
        if (flowInstanceService == null) {
            flowInstanceService = applicationContext.getBean(FlowInstanceService.class);
        }
        return flowInstanceService;
    }

    public static FlowTaskService getFlowTaskService() {
        if (flowTaskService == null) {
            flowTaskService = applicationContext.getBean(FlowTaskService.class);
        }
        return flowTaskService;
    }

    public static FlowNodeService getFlowNodeService() {
        if (flowNodeService == null) {
            flowNodeService = applicationContext.getBean(FlowNodeService.class);
        }
        return flowNodeService;
    }

    public static FlowProjectConfigCacheRepository getFlowProjectConfigCacheRepository() {
        if (flowProjectConfigCacheRepository == null) {
            flowProjectConfigCacheRepository = applicationContext.getBean(FlowProjectConfigCacheRepository.class);
        }
        return flowProjectConfigCacheRepository;
    }

    public static FlowEngineService getFlowEngineService() {
        if (flowEngineService == null) {
            // Same lazy pattern as the other getters. Once cached, the same instance is returned
            // for the lifetime of the class.
            flowEngineService = applicationContext.getBean(FlowEngineService.class);
        }
        return flowEngineService;
    }
}
