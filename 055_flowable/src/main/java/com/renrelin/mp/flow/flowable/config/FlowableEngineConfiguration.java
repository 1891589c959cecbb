/*
 * Wires the workflow services to the Flowable engine in Spring: it builds the engine-backed
 * definition generator and flow engine service, a transactional service and an async event-action
 * service shared by the engine service and two listeners, and five helper beans. A configurer
 * lambda then acts on the SpringProcessEngineConfiguration, installing a custom activity behaviour
 * factory, switching off async leave of parallel multi-instance nodes, publishing the helpers to
 * expressions by fixed names and registering four event listeners in order. With proxyBeanMethods
 * false, beans reach each other only through method parameters; a direct call to another @Bean
 * method here would create a second, unmanaged instance.
 */
package com.renrelin.mp.flow.flowable.config;

import com.renrelin.mp.bc.context.autoconfigure.ContextProperties;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.flow.domain.condition.service.ConditionMatrixService;
import com.renrelin.mp.flow.domain.delegation.service.DelegationRuleService;
import com.renrelin.mp.flow.domain.his.service.FlowHisService;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.log.service.FlowLogService;
import com.renrelin.mp.flow.domain.node.service.FlowNodeService;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.domain.task.service.FlowTaskService;
import com.renrelin.mp.flow.flowable.beans.FlowHelperBean;
import com.renrelin.mp.flow.flowable.beans.ServiceTaskHelperBean;
import com.renrelin.mp.flow.flowable.beans.TimeHelperBean;
import com.renrelin.mp.flow.flowable.beans.UserHelperBean;
import com.renrelin.mp.flow.flowable.beans.UtilHelperBean;
import com.renrelin.mp.flow.flowable.flow.behavior.factory.CustomActivityBehaviorFactory;
import com.renrelin.mp.flow.flowable.listener.AutoCompleteListener;
import com.renrelin.mp.flow.flowable.listener.EventActionListener;
import com.renrelin.mp.flow.flowable.listener.FlowDataListener;
import com.renrelin.mp.flow.flowable.listener.UserTaskListener;
import com.renrelin.mp.flow.flowable.service.AsyncEventActionService;
import com.renrelin.mp.flow.flowable.service.FlowableFlowDefinitionGenerateServiceImpl;
import com.renrelin.mp.flow.flowable.service.FlowableFlowEngineServiceImpl;
import com.renrelin.mp.flow.flowable.service.TransactionalFlowEngineService;
import com.renrelin.mp.flow.infra.config.FlowBaseContextProperties;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;
import com.renrelin.mp.flow.infra.service.FlowDefinitionGenerateService;
import com.renrelin.mp.flow.infra.service.FlowEngineService;
import com.renrelin.mp.flow.infra.service.MailHelperService;
import com.renrelin.mp.flow.infra.service.TimeHelperService;
import com.renrelin.mp.flow.infra.service.UserHelperService;
import com.renrelin.mp.user.api.user.UserTaskApi;

import feign.Client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.flowable.common.engine.api.delegate.event.FlowableEventListener;
import org.flowable.spring.SpringProcessEngineConfiguration;
import org.flowable.spring.boot.EngineConfigurationConfigurer;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Binds the flow center to the Flowable engine: the engine-backed FlowEngineService and
 * FlowDefinitionGenerateService, the expression helper beans and the engine listeners and
 * activity behaviours.
 */
@Configuration(proxyBeanMethods = false)
public class FlowableEngineConfiguration {

    @Bean
    public FlowDefinitionGenerateService flowDefinitionGenerateService() {
        return new FlowableFlowDefinitionGenerateServiceImpl();
    }

    /**
     * One AsyncEventActionService instance is shared: it goes into flowEngineService below and
     * into UserTaskListener and EventActionListener in the configurer, so all three work with the
     * same object.
     */
    @Bean
    public AsyncEventActionService asyncEventActionService() {
        return new AsyncEventActionService();
    }

    /**
     * Built as its own bean and passed to flowEngineService through that method's parameter, which
     * is how the container supplies the single managed instance.
     */
    @Bean
    public TransactionalFlowEngineService transactionalFlowEngineService(FlowDataHelperService flowDataHelperService) {
        return new TransactionalFlowEngineService(flowDataHelperService);
    }

    @Bean
    public FlowEngineService flowEngineService(TransactionalFlowEngineService transactionalFlowEngineService,
                                               AsyncEventActionService asyncEventActionService, JdbcTemplate jdbcTemplate) {
        return new FlowableFlowEngineServiceImpl(transactionalFlowEngineService, asyncEventActionService, jdbcTemplate);
    }

    /**
     * This and the next four helper beans are handed to the engine through the bean map built in
     * the configurer, under the keys flowHelper, userHelper, utilHelper, timeHelper and
     * serviceTaskHelper.
     */
    @Bean
    public FlowHelperBean flowHelper(FlowTaskService flowTaskService, ConditionMatrixService conditionMatrixService,
                                     FlowProjectConfigCacheRepository flowProjectConfigCacheRepository) {
        return new FlowHelperBean(flowTaskService, conditionMatrixService, flowProjectConfigCacheRepository);
    }

    @Bean
    public UserHelperBean userHelper(UserHelperService userHelperService) {
        return new UserHelperBean(userHelperService);
    }

    @Bean
    public UtilHelperBean utilHelper() {
        return new UtilHelperBean();
    }

    @Bean
    public TimeHelperBean timeHelper(TimeHelperService timeHelperService) {
        return new TimeHelperBean(timeHelperService);
    }

    @Bean
    public ServiceTaskHelperBean serviceTaskHelper(FlowProjectConfigCacheRepository flowProjectConfigCacheRepository,
                                                   ObjectProvider<Client> feignClient, ContextProperties contextProperties) {
        // When no Feign Client bean exists, getIfAvailable builds a Client.Default with null SSL
        // socket factory and hostname verifier arguments; EventActionListener repeats the same
        // fallback, so in that case the two hold separate Client instances, while an existing
        // Client bean is passed to both.
        return new ServiceTaskHelperBean(flowProjectConfigCacheRepository, feignClient.getIfAvailable(() -> new Client.Default(null, null)),
                contextProperties);
    }

    /**
     * Registers the behaviours, the expression beans (by the names the generated BPMN and the
     * function list use) and the listeners on the engine configuration before the engine is built.
     * The mirror listener runs first so the others find the flow rows it writes.
     */
    @Bean
    public EngineConfigurationConfigurer<SpringProcessEngineConfiguration> flowProcessEngineConfigurer(
            FlowInstanceService flowInstanceService, FlowNodeService flowNodeService, FlowTaskService flowTaskService,
            FlowLogService flowLogService, FlowHisService flowHisService, UserHelperService userHelperService,
            TimeHelperService timeHelperService, FlowProjectConfigCacheRepository flowProjectConfigCacheRepository,
            IdWorker idWorker, DelegationRuleService delegationRuleService, FlowDataHelperService flowDataHelperService,
            FlowBaseContextProperties flowBaseContextProperties, @Lazy UserTaskApi userTaskApi,
            FrameworkEventService frameworkEventService, AsyncEventActionService asyncEventActionService,
            ObjectProvider<Client> feignClient, MailHelperService mailHelperService, ContextProperties contextProperties,
            ApplicationContext applicationContext, @Lazy FlowEngineService flowEngineService,
            FlowHelperBean flowHelper, UserHelperBean userHelper, UtilHelperBean utilHelper, TimeHelperBean timeHelper,
            ServiceTaskHelperBean serviceTaskHelper) {
        // Each call below sets a value on the configuration rather than adding to it, so the
        // behaviour factory, the bean map and the listener list built here replace whatever the
        // configuration held before.
        return configuration -> {
            // The custom factory receives the project config cache, the delegation rule service
            // and the flow data helper, and replaces the engine's default activity behaviour
            // factory.
            configuration.setActivityBehaviorFactory(
                    new CustomActivityBehaviorFactory(flowProjectConfigCacheRepository, delegationRuleService, flowDataHelperService));
            // A countersign instance leaves its parallel node within the approving command, not in
            // an async job that would race the next approver's command on the same executions.
            configuration.setParallelMultiInstanceAsyncLeave(false);

            // An initial capacity of 8 holds the five entries without a resize at the default load
            // factor, since the threshold is 8 × 0.75 = 6.
            Map<Object, Object> beans = new HashMap<>(8);
            // The keys are the names expressions use, so renaming a key breaks every expression
            // that still refers to the old name, for example a condition calling flowHelper.
            beans.put("flowHelper", flowHelper);
            beans.put("userHelper", userHelper);
            beans.put("utilHelper", utilHelper);
            beans.put("timeHelper", timeHelper);
            beans.put("serviceTaskHelper", serviceTaskHelper);
            configuration.setBeans(beans);

            // Keep FlowDataListener at index 0; a listener inserted ahead of it would run before
            // the flow rows are written.
            List<FlowableEventListener> listeners = new ArrayList<>();
            listeners.add(new FlowDataListener(flowInstanceService, flowNodeService, flowTaskService, flowLogService,
                    flowHisService, userHelperService, timeHelperService, flowProjectConfigCacheRepository, idWorker));
            // userTaskApi arrives through @Lazy, so the user-task client is resolved on its first
            // use rather than during engine setup.
            listeners.add(new UserTaskListener(flowInstanceService, flowTaskService, flowProjectConfigCacheRepository,
                    flowBaseContextProperties, userTaskApi, frameworkEventService, asyncEventActionService));
            listeners.add(new AutoCompleteListener(flowProjectConfigCacheRepository, flowTaskService, flowNodeService));
            // EventActionListener takes the most collaborators, among them the Feign client or its
            // fallback, the mail helper, the application context and the lazily resolved flow
            // engine service.
            listeners.add(new EventActionListener(flowInstanceService, flowTaskService, flowProjectConfigCacheRepository,
                    frameworkEventService, feignClient.getIfAvailable(() -> new Client.Default(null, null)),
                    asyncEventActionService, userHelperService, mailHelperService, contextProperties,
                    applicationContext, flowEngineService));
            // Registered without a per-event-type mapping, so each of these listeners receives
            // every event type the engine dispatches to general listeners.
            configuration.setEventListeners(listeners);
        };
    }
}
