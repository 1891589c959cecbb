package com.renrelin.mp.flow.flowable.listener;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.context.autoconfigure.ContextProperties;
import com.renrelin.mp.bc.event.BeanEvent;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.common.event.FlowInstanceEvent;
import com.renrelin.mp.flow.api.common.event.FlowInstanceEventType;
import com.renrelin.mp.flow.api.common.event.FlowInstanceFrameworkEvent;
import com.renrelin.mp.flow.api.common.event.FlowNodeEvent;
import com.renrelin.mp.flow.api.common.event.FlowNodeEventType;
import com.renrelin.mp.flow.api.common.event.FlowNodeFrameworkEvent;
import com.renrelin.mp.flow.api.common.event.FlowTaskEvent;
import com.renrelin.mp.flow.api.common.event.FlowTaskEventType;
import com.renrelin.mp.flow.api.common.event.FlowTaskFrameworkEvent;
import com.renrelin.mp.flow.api.common.vo.IdNameVo;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceCcDto;
import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.AutoCcActionConfig;
import com.renrelin.mp.flow.api.project.dto.CustomApiParamValueDto;
import com.renrelin.mp.flow.api.project.dto.CustomHttpActionConfigDto;
import com.renrelin.mp.flow.api.project.dto.EventConfigDto;
import com.renrelin.mp.flow.api.project.dto.EventTemplateDto;
import com.renrelin.mp.flow.api.project.dto.ExternalHttpActionConfigDto;
import com.renrelin.mp.flow.api.project.dto.FrameworkEventActionConfigDto;
import com.renrelin.mp.flow.api.project.dto.GlobalConfigDto;
import com.renrelin.mp.flow.api.project.dto.InternalHttpActionConfigDto;
import com.renrelin.mp.flow.api.project.dto.LocalMethodActionConfigDto;
import com.renrelin.mp.flow.api.project.dto.NoticeConfigDto;
import com.renrelin.mp.flow.api.project.dto.NoticeTargetDto;
import com.renrelin.mp.flow.api.project.dto.NoticeUserDto;
import com.renrelin.mp.flow.api.project.enums.ActionCallType;
import com.renrelin.mp.flow.api.project.enums.AssigneeType;
import com.renrelin.mp.flow.api.project.enums.EventType;
import com.renrelin.mp.flow.api.project.enums.NoticeTargetType;
import com.renrelin.mp.flow.api.task.dto.FlowTaskCcDto;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithBusinessKey;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithProject;
import com.renrelin.mp.flow.domain.task.service.FlowTaskService;
import com.renrelin.mp.flow.flowable.constants.FlowableConstant;
import com.renrelin.mp.flow.flowable.flow.command.CancelDelegateTaskCmd;
import com.renrelin.mp.flow.flowable.flow.command.CustomCmdParams;
import com.renrelin.mp.flow.flowable.flow.command.CustomDelegateTaskCmd;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.flowable.flow.event.FlowableWithdrawProcessEvent;
import com.renrelin.mp.flow.flowable.service.AsyncApprovalMailNoticeTask;
import com.renrelin.mp.flow.flowable.service.AsyncEventActionService;
import com.renrelin.mp.flow.flowable.service.AsyncEventActionTask;
import com.renrelin.mp.flow.flowable.service.AsyncEventAutoCcTask;
import com.renrelin.mp.flow.flowable.service.AsyncEventExternalApiTask;
import com.renrelin.mp.flow.flowable.service.AsyncEventFrameworkEventTask;
import com.renrelin.mp.flow.flowable.service.AsyncEventInternalApiTask;
import com.renrelin.mp.flow.flowable.service.AsyncEventLocalMethodTask;
import com.renrelin.mp.flow.flowable.util.CustomApiUtils;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;
import com.renrelin.mp.flow.flowable.util.MethodInvokerUtils;
import com.renrelin.mp.flow.infra.service.FlowEngineService;
import com.renrelin.mp.flow.infra.service.FlowExpressionExecutor;
import com.renrelin.mp.flow.infra.service.MailHelperService;
import com.renrelin.mp.flow.infra.service.UserHelperService;
import com.renrelin.mp.mc.api.push.dto.EventPushDto;

import feign.Client;
import feign.Request;
import feign.RequestTemplate;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.flowable.common.engine.api.delegate.event.FlowableEngineEventType;
import org.flowable.common.engine.api.delegate.event.FlowableEntityEvent;
import org.flowable.common.engine.api.delegate.event.FlowableEvent;
import org.flowable.common.engine.api.delegate.event.FlowableEventListener;
import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.HistoryService;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.delegate.DelegateExecution;
import org.flowable.engine.delegate.event.FlowableCancelledEvent;
import org.flowable.engine.delegate.event.FlowableMultiInstanceActivityEvent;
import org.flowable.engine.delegate.event.FlowableProcessStartedEvent;
import org.flowable.engine.history.HistoricProcessInstance;
import org.flowable.engine.impl.context.Context;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.persistence.entity.HistoricProcessInstanceEntity;
import org.flowable.engine.impl.persistence.entity.HistoricProcessInstanceEntityImpl;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.engine.runtime.ProcessInstance;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;
import org.flowable.variable.api.delegate.VariableScope;
import org.flowable.variable.service.impl.persistence.entity.HistoricVariableInstanceEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.util.ReflectionUtils;

/**
 * 工作流事件处理
 *
 */
public class EventActionListener implements FlowableEventListener {

    /**
     * Connect timeout in milliseconds; applied when an internal or external HTTP config leaves
     * connectionTimeoutMs null, and always applied to custom HTTP actions, which have no
     * per-config timeout.
     */
    private static final long DEFAULT_CONNECT_TIMEOUT = 3000;
    /**
     * Read timeout in milliseconds, used with the same fallback rule: for example, a config with
     * readTimeoutMs null and connectionTimeoutMs 1000 ends up with 1000 ms to connect and 30000 ms
     * to read.
     */
    private static final long DEFAULT_READ_TIMEOUT = 30000;

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Loads the FlowInstance whose start user, tenant, instance code and info VO feed notices and
     * auto-CC user lists.
     */
    private final FlowInstanceService flowInstanceService;
    /**
     * Supplies task rows with business key or project, and the list of all assignees in a flow
     * used by finish and cancel notices.
     */
    private final FlowTaskService flowTaskService;
    /**
     * Source of global config, node config and node names; every lookup is keyed by the flow
     * project id taken from the flow info variables.
     */
    private final FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;
    private final FrameworkEventService frameworkEventService;
    /**
     * One shared Feign client is used for every internal and custom-internal HTTP action,
     * synchronous or queued.
     */
    private final Client feignClient;
    /**
     * Not called directly; it is only handed to each AsyncActionListener registered on a command
     * context.
     */
    private final AsyncEventActionService asyncEventActionService;
    private final UserHelperService userHelperService;
    private final MailHelperService mailHelperService;
    /**
     * Passed to CustomApiUtils when building internal request headers and custom internal
     * requests.
     */
    private final ContextProperties contextProperties;
    /**
     * Used to resolve the bean named by a local-method action config.
     */
    private final ApplicationContext applicationContext;
    /**
     * Performs instance and task carbon copies and provides the expression executor for
     * formula-based CC targets.
     */
    private final FlowEngineService flowEngineService;

    /**
     * Every collaborator is injected here and held in a final field; per-command state lives in
     * CommandContext attributes, not on the listener.
     */
    public EventActionListener(FlowInstanceService flowInstanceService,
                               FlowTaskService flowTaskService,
                               FlowProjectConfigCacheRepository flowProjectConfigCacheRepository,
                               FrameworkEventService frameworkEventService,
                               Client feignClient,
                               AsyncEventActionService asyncEventActionService,
                               UserHelperService userHelperService,
                               MailHelperService mailHelperService,
                               ContextProperties contextProperties,
                               ApplicationContext applicationContext,
                               FlowEngineService flowEngineService) {
        this.flowInstanceService = flowInstanceService;
        this.flowTaskService = flowTaskService;
        this.flowProjectConfigCacheRepository = flowProjectConfigCacheRepository;
        this.frameworkEventService = frameworkEventService;
        this.feignClient = feignClient;
        this.asyncEventActionService = asyncEventActionService;
        this.userHelperService = userHelperService;
        this.mailHelperService = mailHelperService;
        this.contextProperties = contextProperties;
        this.applicationContext = applicationContext;
        this.flowEngineService = flowEngineService;
    }

    @Override
    public void onEvent(FlowableEvent event) {
        // 处理引擎事件
        if ((Object) event.getType() instanceof FlowableEngineEventType) {
            // Each case casts the event to the class Flowable uses for that type, so a mismatched
            // event class would throw ClassCastException here.
            switch ((FlowableEngineEventType) (Object) event.getType()) {
                case PROCESS_STARTED:
                    handleProcessStarted((FlowableProcessStartedEvent) event);
                    break;
                case PROCESS_COMPLETED:
                    handleProcessComplete((FlowableEntityEvent) event);
                    break;
                case PROCESS_CANCELLED:
                    handleProcessCancelled((FlowableCancelledEvent) event);
                    break;
                case TASK_ASSIGNED:
                    handleTaskAssigned((FlowableEntityEvent) event);
                    break;
                case TASK_COMPLETED:
                    handleTaskComplete((FlowableEntityEvent) event);
                    break;
                case MULTI_INSTANCE_ACTIVITY_STARTED:
                    handleMiActivityStarted((FlowableMultiInstanceActivityEvent) event);
                    break;
                case MULTI_INSTANCE_ACTIVITY_COMPLETED:
                    handleMiActivityCompleted((FlowableMultiInstanceActivityEvent) event);
                    break;
                case CUSTOM:
                    handleCustomEvent(event);
                    break;
                // Suspension and activation events are raised for many entity kinds; the two
                // handlers below keep only process-instance executions.
                case ENTITY_SUSPENDED:
                    handleProcessSuspended((FlowableEntityEvent) event);
                    break;
                case ENTITY_ACTIVATED:
                    handleProcessActivated((FlowableEntityEvent) event);
                    break;
                // Every other engine event type, including task creation and plain entity
                // deletion, produces no action.
                default:
            }
        }
    }

    private void handleCustomEvent(FlowableEvent event) {
        // CUSTOM events carry two event classes this listener knows; any other custom event class
        // is dropped.
        if (event instanceof CustomFlowableEntityEvent) {
            handleCustomFlowableEntityEvent((CustomFlowableEntityEvent) event);
        } else if (event instanceof FlowableWithdrawProcessEvent) {
            handleProcessWithdraw((FlowableWithdrawProcessEvent) event);
        }
    }

    private void handleCustomFlowableEntityEvent(CustomFlowableEntityEvent event) {
        // Several custom types share a handler: withdraw, node reject, sign finish, the node
        // rollbacks and node jump all count as task deletion, and the five starter-fill types are
        // mapped again inside handleStarterFillEvent.
        switch (event.getCustomEventType()) {
            case REJECT:
                handleReject(event);
                break;
            case SIGN_APPROVE:
                handleSignApprove(event);
                break;
            case SIGN_REJECT:
                handleSignReject(event);
                break;
            case SIGN_FIN_REJECT:
                handleSignFinReject(event);
                break;
            case ROLLBACK_TO_PREV:
                handleRollbackToPrev(event);
                break;
            case ROLLBACK_TO_SPECIAL:
                handleRollbackToSpecial(event);
                break;
            case ROLLBACK_TO_START:
                handleRollbackToStart(event);
                break;
            case EMPTY_MI_NODE_FIN:
                handleEmptyMiNodeFin(event);
                break;
            case TRANSFER_TASK:
                handleTransferTask(event);
                break;
            case PROCESS_WITHDRAW:
            case NODE_REJECT:
            case NODE_SIGN_FIN:
            case NODE_ROLLBACK_PERV:
            case NODE_ROLLBACK_SPECIAL:
            case NODE_ROLLBACK_START:
            case NODE_JUMP:
                handleTaskDeleted(event);
                break;
            case FLOW_JUMP:
                handleFlowJump(event);
                break;
            case CC_TASK:
                handleCcTask(event);
                break;
            case CC_INSTANCE:
                handleCcInstance(event);
                break;
            case STARTER_FILL:
            case NODE_STARTER_FILL:
            case WAIT_STARTER_FILL_FIN:
            case STARTER_FILL_START:
            case STARTER_FILL_COMPLETE:
                handleStarterFillEvent(event);
                break;
            default:
        }
    }

    /**
     * 根据事件类型过滤出事件配置
     */
    private List<EventConfigDto> filterGlobalAndAppendEventConfigs(FlowInfoVariables flowInfoVariables, EventType eventType) {
        // 全局配置
        GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowInfoVariables.getFlowProjectId());
        // Global configs are added before appended ones, so their actions run first; configs typed
        // ANY_CHANGE_FIN from either list are not returned but scheduled on the side by
        // filterEventConfig. The global config is dereferenced without a null check.
        List<EventConfigDto> eventConfigs = new ArrayList<>();
        filterEventConfig(globalConfig.getEvents(), eventConfigs, flowInfoVariables, eventType);
        // 附加配置
        filterEventConfig(flowInfoVariables.getAppendEventConfigs(), eventConfigs, flowInfoVariables, eventType);
        return eventConfigs;
    }

    /**
     * Returns global and appended configs of the given type, then the node's configs of the same
     * type. Process-level handlers pass an empty node key, which skips the node lookup, so
     * instance events never consult node configs.
     */
    private Stream<EventConfigDto> streamEventConfig(FlowInfoVariables flowInfoVariables,
                                                     String nodeKey,
                                                     EventType eventType) {
        // 全局配置 + 附加配置
        List<EventConfigDto> eventConfigs = filterGlobalAndAppendEventConfigs(flowInfoVariables, eventType);
        // A blank key is the process-level case; a key such as a user task's definition key adds
        // that node's matching configs after the global and appended ones.
        if (StringUtils.isNotBlank(nodeKey)) {
            ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(
                    flowInfoVariables.getFlowProjectId(),
                    flowInfoVariables.getFlowInstanceId(),
                    nodeKey);
            // A node config without an event list contributes nothing; the node config itself must
            // not be null.
            if (approvalNodeConfig.getEvents() != null) {
                approvalNodeConfig.getEvents().stream()
                        .filter(config -> eventType.equals(config.getType()))
                        .forEach(eventConfigs::add);
            }
        }
        return eventConfigs.stream();
    }

    /**
     * Same merge as the node-key variant, but the node config is resolved from the FlowTask; a
     * null task yields only the global and appended configs.
     */
    private Stream<EventConfigDto> streamEventConfig(FlowInfoVariables flowInfoVariables,
                                                     FlowTask flowTask,
                                                     EventType eventType) {
        // 全局配置 + 附加配置
        List<EventConfigDto> eventConfigs = filterGlobalAndAppendEventConfigs(flowInfoVariables, eventType);
        if (flowTask != null) {
            ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(
                    flowTask,
                    flowInfoVariables.getFlowProjectId());
            if (approvalNodeConfig.getEvents() != null) {
                approvalNodeConfig.getEvents().stream()
                        .filter(config -> eventType.equals(config.getType()))
                        .forEach(eventConfigs::add);
            }
        }
        return eventConfigs.stream();
    }

    /**
     * Copies configs whose type equals eventType into result, in list order. Any ANY_CHANGE_FIN
     * config in the list is collected regardless of eventType, so every event that reaches this
     * method for an instance with such configs also schedules the any-change task.
     */
    private void filterEventConfig(List<EventConfigDto> eventConfigs,
                                   List<EventConfigDto> result,
                                   FlowInfoVariables flowInfoVariables,
                                   EventType eventType) {
        // A null or empty list adds nothing and schedules nothing.
        if (eventConfigs != null && !eventConfigs.isEmpty()) {
            List<EventConfigDto> anyChangeConfigs = new ArrayList<>();
            for (EventConfigDto config : eventConfigs) {
                // The equality check comes first, so when eventType itself is ANY_CHANGE_FIN the
                // config is returned as a normal match instead of being collected.
                if (eventType.equals(config.getType())) {
                    result.add(config);
                } else if (EventType.ANY_CHANGE_FIN.equals(config.getType())) {
                    anyChangeConfigs.add(config);
                }
            }

            // 任意实例结束只添加一条消息
            if (anyChangeConfigs.isEmpty()) {
                return;
            }
            // Called once for the global list and once for the appended list; the second call
            // returns early when the first already registered the same instance, so the first list
            // holding any such config decides the tasks for the whole command.
            addAnyChangeTask(anyChangeConfigs, flowInfoVariables);
        }
    }

    /**
     * 添加任意实例结束通知 任务
     */
    private void addAnyChangeTask(List<EventConfigDto> anyChangeConfigs, FlowInfoVariables flowInfoVariables) {
        // Needs an active engine command, since the any-change tasks are kept on the command
        // context.
        CommandContext commandContext = CommandContextUtil.getCommandContext();
        @SuppressWarnings("unchecked")
        Map<Long, List<AsyncEventActionTask>> anyChangeTaskMap = (Map<Long, List<AsyncEventActionTask>>) commandContext.getAttribute("asyncAnyChange");
        // The map and its AsyncActionListener are created together, so the close listener for
        // any-change work is registered only once per command context.
        if (anyChangeTaskMap == null) {
            anyChangeTaskMap = new HashMap<>(16);
            commandContext.addAttribute("asyncAnyChange", anyChangeTaskMap);
            commandContext.addCloseListener(new AsyncActionListener(asyncEventActionService));
        }
        // A second event for the same instance in the same command adds nothing, which keeps it to
        // one task set per instance per command.
        if (anyChangeTaskMap.containsKey(flowInfoVariables.getFlowInstanceId())) {
            return;
        }
        // The empty list is stored before it is filled, so the instance stays marked even if every
        // config below yields no task.
        List<AsyncEventActionTask> anyChangeTasks = new ArrayList<>();
        anyChangeTaskMap.put(flowInfoVariables.getFlowInstanceId(), anyChangeTasks);
        // One event object is shared by all tasks for this instance; it carries only type, time,
        // instance id and business key, with no variables or opinion.
        FlowInstanceEvent event = new FlowInstanceEvent();
        event.setEventType(FlowInstanceEventType.ANY_CHANGE_FIN);
        // 事件时间使用添加任务的时间
        event.setEventTime(new Date());
        event.setFlowInstanceId(flowInfoVariables.getFlowInstanceId());
        event.setBusinessKey(flowInfoVariables.getBusinessKey());
        // The body JSON is built once and reused by the internal and external HTTP tasks.
        String bodyJson = JSON.toJSONString(event);
        // Custom params for external and custom HTTP requests resolve only against this one-entry
        // map; a header or URL param whose valueSource names any other variable falls back to its
        // default value.
        Map<String, Object> requestVariables = MapUtil.newHashMap(1);
        requestVariables.put("_FLOW_INFO_VARIABLES", flowInfoVariables);
        for (EventConfigDto config : anyChangeConfigs) {
            // 同步执行
            AsyncEventActionTask task = buildAnyChangeTask(config, event, bodyJson, requestVariables);
            if (task != null) {
                task.setExecuteSync(true);
                anyChangeTasks.add(task);
            }
        }
    }

    /**
     * Builds, without running, the task for one any-change config. AUTO_CC and any other unlisted
     * action type return null, as does a custom HTTP action without its config.
     */
    private AsyncEventActionTask buildAnyChangeTask(EventConfigDto config,
                                                    FlowInstanceEvent event,
                                                    String bodyJson,
                                                    Map<String, Object> requestVariables) {
        switch (config.getActionType()) {
            case FRAMEWORK_EVENT:
                // A missing framework-event config gives a null route, which leaves route choice
                // to the task.
                return new AsyncEventFrameworkEventTask(frameworkEventService,
                        new FlowInstanceFrameworkEvent(event),
                        config.getFrameworkEventActionConfig() == null ? null : config.getFrameworkEventActionConfig().getRoute());
            case INTERNAL_HTTP:
                Pair<Request, Request.Options> internalRequest = buildInternalApiRequest(config.getInternalHttpActionConfig(), bodyJson);
                return new AsyncEventInternalApiTask(feignClient, internalRequest.getLeft(), internalRequest.getRight());
            case EXTERNAL_HTTP:
                Pair<OkHttpClient, okhttp3.Request> externalRequest = buildExternalApiRequest(config.getExternalHttpActionConfig(), bodyJson, requestVariables);
                return new AsyncEventExternalApiTask(externalRequest.getLeft(), externalRequest.getRight());
            case CUSTOM_HTTP:
                CustomHttpActionConfigDto actionConfig = config.getCustomHttpActionConfig();
                if (actionConfig == null) {
                    return null;
                }
                // A non-blank service id selects the Feign path; otherwise the custom request goes
                // out through OkHttp.
                if (StringUtils.isNotBlank(actionConfig.getServiceId())) {
                    Pair<Request, Request.Options> customRequest = buildCustomInternalApiRequest(actionConfig, requestVariables);
                    return new AsyncEventInternalApiTask(feignClient, customRequest.getLeft(), customRequest.getRight());
                }
                Pair<OkHttpClient, okhttp3.Request> request = buildCustomExternalApiRequest(actionConfig, requestVariables);
                return new AsyncEventExternalApiTask(request.getLeft(), request.getRight());
            case LOCAL_METHOD:
                // The method is looked up by name alone, unlike callLocalMethod, which also
                // matches the single parameter type.
                Object bean = applicationContext.getBean(config.getLocalMethodActionConfig().getBeanName());
                Method method = ReflectionUtils.findMethod(bean.getClass(), config.getLocalMethodActionConfig().getMethodName());
                return new AsyncEventLocalMethodTask(bean, method, MethodInvokerUtils.toParams(event));
            default:
                // 其他类型不支持
                return null;
        }
    }

    /**
     * 根据事件类型过滤出通知配置
     *
     * @param flowInfoVariables {@link FlowInfoVariables}
     * @param approvalNodeConfig {@link ApprovalNodeConfigDto}
     * @param eventType {@link EventType}
     * @return Stream<NoticeConfigDto> 通知配置
     */
    private Stream<NoticeConfigDto> streamNoticeConfig(FlowInfoVariables flowInfoVariables,
            ApprovalNodeConfigDto approvalNodeConfig, EventType eventType) {
        // Global notices of the type are taken first, then the node's notices of the same type;
        // the node config is dereferenced directly, so it must be non-null.
        List<NoticeConfigDto> noticeConfigs = new ArrayList<>();
        GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowInfoVariables.getFlowProjectId());
        if (globalConfig.getNotices() != null) {
            globalConfig.getNotices().stream()
                    .filter(config -> eventType.equals(config.getEventType()))
                    .forEach(noticeConfigs::add);
        }
        if (approvalNodeConfig.getNotices() != null) {
            approvalNodeConfig.getNotices().stream()
                    .filter(config -> eventType.equals(config.getEventType()))
                    .forEach(noticeConfigs::add);
        }
        return noticeConfigs.stream();
    }

    private Stream<NoticeConfigDto> streamNoticeConfig(FlowInfoVariables flowInfoVariables,
            String nodeKey, EventType eventType) {
        // Resolves the node config by project, flow instance and node key, then merges as above.
        ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(
                flowInfoVariables.getFlowProjectId(),
                flowInfoVariables.getFlowInstanceId(),
                nodeKey);

        return streamNoticeConfig(flowInfoVariables, approvalNodeConfig, eventType);
    }

    private Stream<NoticeConfigDto> streamNoticeConfig(FlowInfoVariables flowInfoVariables, FlowTask task,
            EventType eventType) {
        // Resolves the node config from the FlowTask itself instead of from a node key.
        ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(task,
                flowInfoVariables.getFlowProjectId());

        return streamNoticeConfig(flowInfoVariables, approvalNodeConfig, eventType);
    }

    private void handleProcessStarted(FlowableProcessStartedEvent event) {
        // The started entity is cast to an execution; its process-instance scope supplies the flow
        // info variables and the variables for notices.
        ExecutionEntity entity = (ExecutionEntity) event.getEntity();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables((VariableScope) entity);
        // An empty node key restricts actions to global and appended FLOW_START configs.
        streamEventConfig(flowInfoVariables, "", EventType.FLOW_START)
                .forEach(config -> handleProcessStarted(entity, config));
        // Instance-level notices come from global notices only; the FlowInstance and variables are
        // re-read for each matching notice config.
        streamFlowInstanceNoticeConfig(flowInfoVariables, EventType.FLOW_START).forEach(config -> {
            FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInfoVariables.getFlowInstanceId());
            Map<String, Object> variables = entity.getProcessInstance().getVariables();
            noticeFLowInstanceEvent(flowInstance, EventType.FLOW_START, config, new Date(), variables);
        });
    }

    private void handleProcessStarted(ExecutionEntity entity, EventConfigDto config) {
        ExecutionEntity processInstance = entity.getProcessInstance();
        // Every action for a process start uses the instance start time as event time; the SYNC
        // call type runs the action inline, any other value queues it.
        switch (config.getActionType()) {
            case FRAMEWORK_EVENT:
                sendFlowInstanceFrameworkEvent(processInstance, FlowInstanceEventType.FLOW_START, processInstance.getStartTime(),
                        config.getFrameworkEventActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case INTERNAL_HTTP:
                callInternalFlowApi(processInstance, FlowInstanceEventType.FLOW_START, processInstance.getStartTime(),
                        config.getInternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case EXTERNAL_HTTP:
                callExternalFlowApi(processInstance, FlowInstanceEventType.FLOW_START, processInstance.getStartTime(),
                        config.getExternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case CUSTOM_HTTP:
                callCustomFlowApi(processInstance, config.getCustomHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case LOCAL_METHOD:
                invokeFlowInstanceLocalMethod(processInstance, FlowInstanceEventType.FLOW_START, processInstance.getStartTime(),
                        config.getLocalMethodActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case AUTO_CC:
                // ExecutionEntity resolves to the ProcessInstance overload, which has no
                // event-type guard, so auto-CC always runs on start.
                invokeAutoCcInstanceMethod(processInstance, config.getAutoCcActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            default:
                // do nothing
        }
    }

    private void handleCcInstance(CustomFlowableEntityEvent event) {
        // The CC_INSTANCE event carries the FlowInstance as entity, while the engine-side data
        // comes from a history snapshot of the process instance.
        FlowInstance flowInstance = (FlowInstance) event.getEntity();
        HistoricProcessInstanceEntity copyProcessInstance = getHistoricProcessInstanceEntity(event.getProcessInstanceId());
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(copyProcessInstance);
        // Actions see the historic snapshot, and notices read their variables from the same
        // snapshot's process variables.
        streamEventConfig(flowInfoVariables, "", EventType.FLOW_CC)
                .forEach(config -> handleCcInstance(copyProcessInstance, config));
        streamFlowInstanceNoticeConfig(flowInfoVariables, EventType.FLOW_CC)
                .forEach(config -> noticeFLowInstanceEvent(flowInstance, EventType.FLOW_CC, config, new Date(), copyProcessInstance));
    }

    /**
     * Unlike streamNoticeConfig, only global notices are considered, since instance-level events
     * have no node to consult.
     */
    private Stream<NoticeConfigDto> streamFlowInstanceNoticeConfig(FlowInfoVariables flowInfoVariables, EventType eventType) {
        //获取全局通知配置
        List<NoticeConfigDto> globalNoticeConfigs = new ArrayList<>();
        GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowInfoVariables.getFlowProjectId());
        if (globalConfig.getNotices() != null) {
            globalConfig.getNotices().stream()
                    .filter(config -> eventType.equals(config.getEventType()))
                    .forEach(globalNoticeConfigs::add);
        }
        return globalNoticeConfigs.stream();
    }

    private void handleCcInstance(HistoricProcessInstance processInstance, EventConfigDto config) {
        // A single timestamp taken now is used for whichever action this config selects.
        Date eventTime = new Date();
        switch (config.getActionType()) {
            case FRAMEWORK_EVENT:
                sendFlowInstanceFrameworkEvent(processInstance, FlowInstanceEventType.FLOW_CC, eventTime,
                        config.getFrameworkEventActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case INTERNAL_HTTP:
                callInternalFlowApi(processInstance, FlowInstanceEventType.FLOW_CC, eventTime,
                        config.getInternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case EXTERNAL_HTTP:
                callExternalFlowApi(processInstance, FlowInstanceEventType.FLOW_CC, eventTime,
                        config.getExternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case CUSTOM_HTTP:
                callCustomFlowApi(processInstance, config.getCustomHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case LOCAL_METHOD:
                invokeFlowInstanceLocalMethod(processInstance, FlowInstanceEventType.FLOW_CC, eventTime,
                        config.getLocalMethodActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case AUTO_CC:
                // Passing FLOW_CC makes the historic overload return immediately, so a CC event
                // never triggers a further automatic CC.
                invokeAutoCcInstanceMethod(processInstance, FlowInstanceEventType.FLOW_CC, config.getAutoCcActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            default:
                // do nothing
        }
    }

    /**
     * Builds a CC request for the instance from the config's recipients and note, then either
     * queues an AsyncEventAutoCcTask or performs the copy inline through flowEngineService.
     */
    private void invokeAutoCcInstanceMethod(ProcessInstance processInstance, AutoCcActionConfig autoCcActionConfig, boolean sync) {
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(processInstance);
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInfoVariables.getFlowInstanceId());
        FlowInstanceCcDto dto = new FlowInstanceCcDto();
        // Recipients are resolved now, inside the command, even when the copy itself is queued.
        dto.setUsers(getUserIdNameList(autoCcActionConfig, flowInstance));
        dto.setNote(autoCcActionConfig.getNote());
        if (!sync) {
            addAsyncTask(new AsyncEventAutoCcTask(flowEngineService, flowInstance, dto));
        } else {
            flowEngineService.ccInstance(flowInstance, dto);
        }
    }

    /**
     * Historic-instance variant used by cancel, withdraw and CC events; same flow as the
     * ProcessInstance overload plus the FLOW_CC guard.
     */
    private void invokeAutoCcInstanceMethod(HistoricProcessInstance processInstance, FlowInstanceEventType eventType, AutoCcActionConfig autoCcActionConfig, boolean sync) {
        //抄送事件本身不再触发自动抄送
        if (FlowInstanceEventType.FLOW_CC.equals(eventType)) {
            return;
        }
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(processInstance);
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInfoVariables.getFlowInstanceId());
        FlowInstanceCcDto dto = new FlowInstanceCcDto();
        dto.setUsers(getUserIdNameList(autoCcActionConfig, flowInstance));
        dto.setNote(autoCcActionConfig.getNote());
        if (!sync) {
            addAsyncTask(new AsyncEventAutoCcTask(flowEngineService, flowInstance, dto));
        } else {
            flowEngineService.ccInstance(flowInstance, dto);
        }
    }

    private void handleProcessComplete(FlowableEntityEvent event) {
        // The completed entity is cast to an execution and read as a variable scope for the flow
        // info.
        ExecutionEntity entity = (ExecutionEntity) event.getEntity();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables((VariableScope) entity);
        // Loaded here because noticeFinish below needs the finish-notice flags and templates.
        GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowInfoVariables.getFlowProjectId());
        // Order: configured actions first, then global FLOW_COMPLETE notices, then the separate
        // finish notices.
        streamEventConfig(flowInfoVariables, "", EventType.FLOW_COMPLETE)
                .forEach(config -> handleProcessComplete(entity, config));
        streamFlowInstanceNoticeConfig(flowInfoVariables, EventType.FLOW_COMPLETE).forEach(config -> {
            FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInfoVariables.getFlowInstanceId());
            Map<String, Object> variables = entity.getProcessInstance().getVariables();
            noticeFLowInstanceEvent(flowInstance, EventType.FLOW_COMPLETE, config, new Date(), variables);
        });
        noticeFinish(globalConfig, entity);
    }

    private void handleProcessSuspended(FlowableEntityEvent event) {
        // The instanceof check excludes non-execution entities; isProcessInstanceType then drops
        // child executions, which also implement ProcessInstance.
        if (event.getEntity() instanceof ProcessInstance) {
            ExecutionEntity entity = (ExecutionEntity) event.getEntity();
            if (entity.isProcessInstanceType()) {
                FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables((VariableScope) entity);
                streamEventConfig(flowInfoVariables, "", EventType.FLOW_SUSPENDED)
                        .forEach(config -> handleProcessSuspended(entity, config));
                // Unlike the start and complete handlers, suspension notices read
                // getProcessVariables from the process instance.
                streamFlowInstanceNoticeConfig(flowInfoVariables, EventType.FLOW_SUSPENDED).forEach(config -> {
                    FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInfoVariables.getFlowInstanceId());
                    Map<String, Object> variables = entity.getProcessInstance().getProcessVariables();
                    noticeFLowInstanceEvent(flowInstance, EventType.FLOW_SUSPENDED, config, new Date(), variables);
                });
            }
        }
    }

    private void handleProcessActivated(FlowableEntityEvent event) {
        // Same two-step filter as suspension, so only root process-instance executions produce
        // FLOW_ACTIVATED actions and notices.
        if (event.getEntity() instanceof ProcessInstance) {
            ExecutionEntity entity = (ExecutionEntity) event.getEntity();
            if (entity.isProcessInstanceType()) {
                FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables((VariableScope) entity);
                streamEventConfig(flowInfoVariables, "", EventType.FLOW_ACTIVATED)
                        .forEach(config -> handleProcessActivated(entity, config));
                streamFlowInstanceNoticeConfig(flowInfoVariables, EventType.FLOW_ACTIVATED).forEach(config -> {
                    FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInfoVariables.getFlowInstanceId());
                    Map<String, Object> variables = entity.getProcessInstance().getProcessVariables();
                    noticeFLowInstanceEvent(flowInstance, EventType.FLOW_ACTIVATED, config, new Date(), variables);
                });
            }
        }
    }

    /**
     * 流程激活
     */
    private void handleProcessActivated(ExecutionEntity entity, EventConfigDto config) {
        ExecutionEntity processInstance = entity.getProcessInstance();
        // Every activation action is stamped with the instance start time rather than the current
        // time.
        switch (config.getActionType()) {
            case FRAMEWORK_EVENT:
                sendFlowInstanceFrameworkEvent(processInstance, FlowInstanceEventType.FLOW_ACTIVATED, processInstance.getStartTime(),
                        config.getFrameworkEventActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case INTERNAL_HTTP:
                callInternalFlowApi(processInstance, FlowInstanceEventType.FLOW_ACTIVATED, processInstance.getStartTime(),
                        config.getInternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case EXTERNAL_HTTP:
                callExternalFlowApi(processInstance, FlowInstanceEventType.FLOW_ACTIVATED, processInstance.getStartTime(),
                        config.getExternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case CUSTOM_HTTP:
                callCustomFlowApi(processInstance, config.getCustomHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case LOCAL_METHOD:
                invokeFlowInstanceLocalMethod(processInstance, FlowInstanceEventType.FLOW_ACTIVATED, processInstance.getStartTime(),
                        config.getLocalMethodActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case AUTO_CC:
                invokeAutoCcInstanceMethod(processInstance, config.getAutoCcActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            default:
                // do nothing
        }
    }

    /**
     * 流程挂起
     */
    private void handleProcessSuspended(ExecutionEntity entity, EventConfigDto config) {
        ExecutionEntity processInstance = entity.getProcessInstance();
        // Suspension actions likewise carry the instance start time as event time.
        switch (config.getActionType()) {
            case FRAMEWORK_EVENT:
                sendFlowInstanceFrameworkEvent(processInstance, FlowInstanceEventType.FLOW_SUSPENDED, processInstance.getStartTime(),
                        config.getFrameworkEventActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case INTERNAL_HTTP:
                callInternalFlowApi(processInstance, FlowInstanceEventType.FLOW_SUSPENDED, processInstance.getStartTime(),
                        config.getInternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case EXTERNAL_HTTP:
                callExternalFlowApi(processInstance, FlowInstanceEventType.FLOW_SUSPENDED, processInstance.getStartTime(),
                        config.getExternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case CUSTOM_HTTP:
                callCustomFlowApi(processInstance, config.getCustomHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case LOCAL_METHOD:
                invokeFlowInstanceLocalMethod(processInstance, FlowInstanceEventType.FLOW_SUSPENDED, processInstance.getStartTime(),
                        config.getLocalMethodActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case AUTO_CC:
                invokeAutoCcInstanceMethod(processInstance, config.getAutoCcActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            default:
                // do nothing
        }
    }

    private void handleProcessComplete(ExecutionEntity entity, EventConfigDto config) {
        // Completion actions use the current time, taken once per config.
        Date eventTime = new Date();
        switch (config.getActionType()) {
            case FRAMEWORK_EVENT:
                sendFlowInstanceFrameworkEvent(entity.getProcessInstance(), FlowInstanceEventType.FLOW_COMPLETE, eventTime,
                        config.getFrameworkEventActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case INTERNAL_HTTP:
                callInternalFlowApi(entity.getProcessInstance(), FlowInstanceEventType.FLOW_COMPLETE, eventTime,
                        config.getInternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case EXTERNAL_HTTP:
                callExternalFlowApi(entity.getProcessInstance(), FlowInstanceEventType.FLOW_COMPLETE, eventTime,
                        config.getExternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case CUSTOM_HTTP:
                callCustomFlowApi(entity.getProcessInstance(), config.getCustomHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case LOCAL_METHOD:
                invokeFlowInstanceLocalMethod(entity.getProcessInstance(), FlowInstanceEventType.FLOW_COMPLETE, eventTime,
                        config.getLocalMethodActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case AUTO_CC:
                invokeAutoCcInstanceMethod(entity.getProcessInstance(), config.getAutoCcActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            default:
                // do nothing
        }
    }

    private void handleProcessCancel(HistoricProcessInstance processInstance, EventConfigDto config) {
        // Cancel actions use the current time and read from the historic snapshot, so instance
        // variables come from history.
        Date eventTime = new Date();
        switch (config.getActionType()) {
            case FRAMEWORK_EVENT:
                sendFlowInstanceFrameworkEvent(processInstance, FlowInstanceEventType.FLOW_CANCEL, eventTime,
                        config.getFrameworkEventActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case INTERNAL_HTTP:
                callInternalFlowApi(processInstance, FlowInstanceEventType.FLOW_CANCEL, eventTime,
                        config.getInternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case EXTERNAL_HTTP:
                callExternalFlowApi(processInstance, FlowInstanceEventType.FLOW_CANCEL, eventTime,
                        config.getExternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case CUSTOM_HTTP:
                callCustomFlowApi(processInstance, config.getCustomHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case LOCAL_METHOD:
                invokeFlowInstanceLocalMethod(processInstance, FlowInstanceEventType.FLOW_CANCEL, eventTime,
                        config.getLocalMethodActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case AUTO_CC:
                // The FLOW_CANCEL type passes the FLOW_CC guard, so auto-CC does run on cancel.
                invokeAutoCcInstanceMethod(processInstance, FlowInstanceEventType.FLOW_CANCEL, config.getAutoCcActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            default:
                // do nothing
        }
    }

    private void handleProcessWithdraw(HistoricProcessInstance processInstance, EventConfigDto config) {
        // Withdraw actions use the current time and the historic instance queried with its process
        // variables.
        Date eventTime = new Date();
        switch (config.getActionType()) {
            case FRAMEWORK_EVENT:
                sendFlowInstanceFrameworkEvent(processInstance, FlowInstanceEventType.FLOW_WITHDRAW, eventTime,
                        config.getFrameworkEventActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case INTERNAL_HTTP:
                callInternalFlowApi(processInstance, FlowInstanceEventType.FLOW_WITHDRAW, eventTime,
                        config.getInternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case EXTERNAL_HTTP:
                callExternalFlowApi(processInstance, FlowInstanceEventType.FLOW_WITHDRAW, eventTime,
                        config.getExternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case CUSTOM_HTTP:
                callCustomFlowApi(processInstance, config.getCustomHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case LOCAL_METHOD:
                invokeFlowInstanceLocalMethod(processInstance, FlowInstanceEventType.FLOW_WITHDRAW, eventTime,
                        config.getLocalMethodActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case AUTO_CC:
                invokeAutoCcInstanceMethod(processInstance, FlowInstanceEventType.FLOW_WITHDRAW, config.getAutoCcActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            default:
                // do nothing
        }
    }

    /**
     * 流程结束后发送通知消息
     *
     * @param globalConfig   {@link GlobalConfigDto}
     * @param processInstance {@link ExecutionEntity}
     */
    private void noticeFinish(GlobalConfigDto globalConfig, ExecutionEntity processInstance) {
        // Each audience needs its flag exactly TRUE and a non-empty template list; for example a
        // TRUE flag with an empty list sends nothing to that audience.
        boolean needNoticeAssignee = Boolean.TRUE.equals(globalConfig.getNoticeAssigneeAtFinish()) &&
                globalConfig.getNoticeAssigneeAtFinishTemplate() != null &&
                !globalConfig.getNoticeAssigneeAtFinishTemplate().isEmpty();
        boolean needNoticeStarter = Boolean.TRUE.equals(globalConfig.getNoticeStarterAtFinish()) &&
                globalConfig.getNoticeStarterAtFinishTemplate() != null &&
                !globalConfig.getNoticeStarterAtFinishTemplate().isEmpty();
        // Returns before any instance or variable lookup when neither audience qualifies.
        if (!needNoticeAssignee && !needNoticeStarter) {
            return;
        }

        // Process variables go in first, so the fixed keys flowInstance and fc_instance_code
        // written after them win over variables with the same names.
        Map<String, Object> paramsMap = new HashMap<>(16);
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables((VariableScope) processInstance);
        Long flowInstanceId = flowInfoVariables.getFlowInstanceId();
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInstanceId);
        Map<String, Object> variables = processInstance.getVariables();
        if (variables != null) {
            paramsMap.putAll(variables);
        }
        paramsMap.put("flowInstance", flowInstance.toFlowInstanceInfoVo());
        paramsMap.put("fc_instance_code", flowInstance.getInstanceCode());

        if (needNoticeAssignee) {
            // One push per assignee, all sharing the same params map; there is no de-duplication
            // against the starter push below.
            for (IdNameVo vo : flowTaskService.listAllAssigneeInFlow(flowInstanceId)) {
                addAsyncTask(new AsyncEventFrameworkEventTask(frameworkEventService,
                        buildEventPushDto(flowInstance, "FLOW_NOTICE",
                                globalConfig.getNoticeAssigneeAtFinishTemplate(), vo.getId(), vo.getName(), paramsMap), null));
            }
        }
        if (needNoticeStarter) {
            // Pushes go through the framework event task with event code FLOW_NOTICE and no route.
            addAsyncTask(new AsyncEventFrameworkEventTask(frameworkEventService,
                    buildEventPushDto(flowInstance, "FLOW_NOTICE",
                            globalConfig.getNoticeStarterAtFinishTemplate(),
                            flowInstance.getStartUserId(), flowInstance.getStartUserName(), paramsMap), null));
        }
    }

    private void handleProcessCancelled(FlowableCancelledEvent event) {
        // Works from a history snapshot whose variables exclude task variables and multi-instance
        // bookkeeping values.
        HistoricProcessInstanceEntity copyProcessInstance = getHistoricProcessInstanceEntity(event.getProcessInstanceId());
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(copyProcessInstance);
        GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowInfoVariables.getFlowProjectId());
        streamEventConfig(flowInfoVariables, "", EventType.FLOW_CANCEL)
                .forEach(config -> handleProcessCancel(copyProcessInstance, config));
        streamFlowInstanceNoticeConfig(flowInfoVariables, EventType.FLOW_CANCEL).forEach(config -> {
            FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInfoVariables.getFlowInstanceId());
            Map<String, Object> variables = copyProcessInstance.getProcessVariables();
            noticeFLowInstanceEvent(flowInstance, EventType.FLOW_CANCEL, config, new Date(), variables);
        });
        // Cancel notices run after the configured actions and global FLOW_CANCEL notices, with the
        // flow info from the snapshot.
        noticeCancel(globalConfig, copyProcessInstance, flowInfoVariables);
    }

    /**
     * Builds a detached historic entity for a process instance with its process-level variables
     * attached.
     */
    private HistoricProcessInstanceEntity getHistoricProcessInstanceEntity(String processInstanceId) {
        HistoryService historyService = Context.getProcessEngineConfiguration().getHistoryService();
        // A single matching history row is expected; with none, the copy step below fails instead
        // of returning null.
        HistoricProcessInstance processInstance = (HistoricProcessInstance) historyService.createHistoricProcessInstanceQuery()
                .processInstanceId(processInstanceId)
                .singleResult();
        // Properties are copied into a fresh entity so variables can be attached without changing
        // the queried one.
        HistoricProcessInstanceEntity copyProcessInstance = new HistoricProcessInstanceEntityImpl();
        BeanUtils.copyProperties(processInstance, copyProcessInstance);
        // Task-local variables and variable initialization are excluded, and variables whose type
        // name is bpmnParallelMultiInstanceCompleted are dropped before attaching.
        List<HistoricVariableInstanceEntity> variableInstances = historyService.createHistoricVariableInstanceQuery()
                .processInstanceId(processInstance.getId())
                .excludeTaskVariables()
                .excludeVariableInitialization()
                .list()
                .stream()
                .filter(v -> !"bpmnParallelMultiInstanceCompleted".equals(v.getVariableTypeName()))
                .map(v -> (HistoricVariableInstanceEntity) v).collect(Collectors.toList());
        // Attached as query variables, which is where the copy's getProcessVariables reads from in
        // the cancel and notice code of this class.
        copyProcessInstance.setQueryVariables(variableInstances);
        return copyProcessInstance;
    }

    private void handleProcessWithdraw(FlowableWithdrawProcessEvent event) {
        // Withdraw uses the queried history row directly with includeProcessVariables, so no
        // variable filtering is applied here.
        HistoricProcessInstance processInstance = (HistoricProcessInstance) Context.getProcessEngineConfiguration()
                .getHistoryService()
                .createHistoricProcessInstanceQuery()
                .processInstanceId(event.getProcessInstanceId())
                .includeProcessVariables()
                .singleResult();

        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(processInstance);
        streamEventConfig(flowInfoVariables, "", EventType.FLOW_WITHDRAW)
                .forEach(config -> handleProcessWithdraw(processInstance, config));
        streamFlowInstanceNoticeConfig(flowInfoVariables, EventType.FLOW_WITHDRAW).forEach(config -> {
            FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInfoVariables.getFlowInstanceId());
            Map<String, Object> variables = processInstance.getProcessVariables();
            noticeFLowInstanceEvent(flowInstance, EventType.FLOW_WITHDRAW, config, new Date(), variables);
        });
    }

    /**
     * 流程取消后发送通知消息
     */
    private void noticeCancel(GlobalConfigDto globalConfig, HistoricProcessInstance processInstance, FlowInfoVariables flowInfoVariables) {
        // Uses the same noticeAssigneeAtFinish and noticeStarterAtFinish flags and templates as
        // noticeFinish, so cancel and finish notices share one configuration.
        boolean needNoticeAssignee = Boolean.TRUE.equals(globalConfig.getNoticeAssigneeAtFinish()) &&
                globalConfig.getNoticeAssigneeAtFinishTemplate() != null &&
                !globalConfig.getNoticeAssigneeAtFinishTemplate().isEmpty();
        boolean needNoticeStarter = Boolean.TRUE.equals(globalConfig.getNoticeStarterAtFinish()) &&
                globalConfig.getNoticeStarterAtFinishTemplate() != null &&
                !globalConfig.getNoticeStarterAtFinishTemplate().isEmpty();
        if (!needNoticeAssignee && !needNoticeStarter) {
            return;
        }
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInfoVariables.getFlowInstanceId());
        Map<String, Object> paramsMap = new HashMap<>(16);
        // Variables come from the historic snapshot; fixed keys written after them override
        // same-named variables.
        Map<String, Object> variables = processInstance.getProcessVariables();
        if (variables != null) {
            paramsMap.putAll(variables);
        }
        paramsMap.put("flowInstance", flowInstance.toFlowInstanceInfoVo());
        paramsMap.put("fc_instance_code", flowInstance.getInstanceCode());

        if (needNoticeAssignee) {
            // The flow instance id for the assignee list is taken from the loaded FlowInstance,
            // not from the flow info variables.
            for (IdNameVo vo : flowTaskService.listAllAssigneeInFlow((Long) flowInstance.getId())) {
                addAsyncTask(new AsyncEventFrameworkEventTask(frameworkEventService,
                        buildEventPushDto(flowInstance, "FLOW_NOTICE",
                                globalConfig.getNoticeAssigneeAtFinishTemplate(), vo.getId(), vo.getName(), paramsMap), null));
            }
        }
        if (needNoticeStarter) {
            addAsyncTask(new AsyncEventFrameworkEventTask(frameworkEventService,
                    buildEventPushDto(flowInstance, "FLOW_NOTICE",
                            globalConfig.getNoticeStarterAtFinishTemplate(),
                            flowInstance.getStartUserId(), flowInstance.getStartUserName(), paramsMap), null));
        }
    }

    /**
     * Assembles a push message for one user: tenant and app instance from the flow instance, the
     * given event code, and the codes of every template in order. The template list must be
     * non-null; callers check it is non-empty first.
     */
    private EventPushDto buildEventPushDto(FlowInstance flowInstance,
                                           String eventCode,
                                           List<EventTemplateDto> templateDtoList,
                                           Long userId,
                                           String userName,
                                           Map<String, Object> paramsMap) {
        EventPushDto eventPushDto = new EventPushDto();
        eventPushDto.setTenantId(flowInstance.getTenantId());
        eventPushDto.setInstanceId(flowInstance.getAppInstanceId());
        eventPushDto.setEventCode(eventCode);
        eventPushDto.setMessageTemplateCodes(templateDtoList.stream().map(EventTemplateDto::getCode)
                .collect(Collectors.toList()));
        eventPushDto.setUserId(userId);
        eventPushDto.setUserName(userName);
        eventPushDto.setParamsMap(paramsMap);
        return eventPushDto;
    }

    private void handleTaskAssigned(FlowableEntityEvent event) {
        // Assignment events arrive both for new tasks and for reassignment, so the branches below
        // tell them apart.
        TaskEntity task = (TaskEntity) event.getEntity();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(task);
        CommandContext commandContext = CommandContextUtil.getCommandContext();
        // A TRUE attribute named "_NEW_TASK_" plus the task id marks a freshly created task; for
        // task id 123 the key is "_NEW_TASK_123". Every branch stamps events with the task
        // creation time.
        if (commandContext != null && Boolean.TRUE.equals(commandContext.getAttribute("_NEW_TASK_" + task.getId()))) {
            // 新任务
            streamEventConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_START)
                    .forEach(config -> handleTaskEvent(task, config, FlowTaskEventType.TASK_START,
                            task.getCreateTime()));
            streamNoticeConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_START)
                    .forEach(config -> noticeTaskEvent(task, EventType.TASK_START, config, task.getCreateTime()));
        } else if (commandContext != null) {
            // For an existing task the running command decides the type: delegate, cancel
            // delegate, or any other command treated as a change of assignee.
            Command<?> command = commandContext.getCommand();
            if (command instanceof CustomDelegateTaskCmd) {
                // 委派任务
                streamEventConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_DELEGATE)
                        .forEach(config -> handleTaskEvent(task, config, FlowTaskEventType.TASK_DELEGATE,
                                task.getCreateTime()));
                streamNoticeConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_DELEGATE)
                        .forEach(config -> noticeTaskEvent(task, EventType.TASK_DELEGATE, config, task.getCreateTime()));
            } else if (command instanceof CancelDelegateTaskCmd) {
                // 取消委派任务
                streamEventConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_CANCEL_DELEGATE)
                        .forEach(config -> handleTaskEvent(task, config, FlowTaskEventType.TASK_CANCEL_DELEGATE,
                                task.getCreateTime()));
                streamNoticeConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_CANCEL_DELEGATE)
                        .forEach(config -> noticeTaskEvent(task, EventType.TASK_CANCEL_DELEGATE, config, task.getCreateTime()));
            } else {
                // 改签
                streamEventConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_CHANGE_ASSIGNEE)
                        .forEach(config -> handleTaskEvent(task, config, FlowTaskEventType.TASK_CHANGE_ASSIGNEE,
                                task.getCreateTime()));
                streamNoticeConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_CHANGE_ASSIGNEE)
                        .forEach(config -> noticeTaskEvent(task, EventType.TASK_CHANGE_ASSIGNEE, config, task.getCreateTime()));
            }
        }
        // 发送待办邮件
        Long flowTaskId = (Long) task.getVariableLocal("_FLOW_TASK_ID", Long.class);
        addAsyncTask(new AsyncApprovalMailNoticeTask(mailHelperService, flowInfoVariables.getFlowProjectId(), flowInfoVariables.getFlowProjectCode(),
                flowTaskId));
    }

    private void handleTransferTask(CustomFlowableEntityEvent event) {
        // The transfer event carries the domain FlowTask, so variables and node config are
        // resolved through the runtime service and the task row instead of a TaskEntity.
        FlowTask flowTask = (FlowTask) event.getEntity();
        // The process instance id comes from the append param "processInstanceId"; a missing param
        // makes toString throw.
        String processInstanceId = event.getAppendParam("processInstanceId").toString();
        RuntimeService runtimeService = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(runtimeService, processInstanceId);
        // 转派任务
        streamEventConfig(flowInfoVariables, flowTask, EventType.TASK_CHANGE_ASSIGNEE)
                .forEach(config -> handleFlowTaskEvent(flowTask, flowInfoVariables, processInstanceId, config,
                        FlowTaskEventType.TASK_CHANGE_ASSIGNEE));
        // Notice variables are fetched lazily by the event's own process instance id, only if some
        // user is actually notified.
        streamNoticeConfig(flowInfoVariables, flowTask, EventType.TASK_CHANGE_ASSIGNEE)
                .forEach(config -> noticeTaskEvent(flowTask, flowInfoVariables,
                        EventType.TASK_CHANGE_ASSIGNEE, config, new Date(), () -> runtimeService.getVariables(event.getProcessInstanceId())));
    }

    private void handleTaskComplete(FlowableEntityEvent event) {
        // Completion events and notices use the current time, through the three-argument
        // overloads.
        TaskEntity entity = (TaskEntity) event.getEntity();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(entity);
        streamEventConfig(flowInfoVariables, entity.getTaskDefinitionKey(), EventType.TASK_COMPLETE)
                .forEach(config -> handleTaskEvent(entity, config, FlowTaskEventType.TASK_COMPLETE));
        streamNoticeConfig(flowInfoVariables, entity.getTaskDefinitionKey(), EventType.TASK_COMPLETE)
                .forEach(config -> noticeTaskEvent(entity, EventType.TASK_COMPLETE, config));
    }

    private void handleMiActivityStarted(FlowableMultiInstanceActivityEvent event) {
        // Multi-instance events have no task, so flow info is read through the runtime service by
        // process instance id.
        RuntimeService runtimeService = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(runtimeService, event.getProcessInstanceId());
        // The node name is resolved once per event and shared by every matching NODE_START action.
        String nodeName = flowProjectConfigCacheRepository.getNodeName(flowInfoVariables.getFlowProjectId(), event.getActivityId());
        streamEventConfig(flowInfoVariables, event.getActivityId(), EventType.NODE_START)
                .forEach(config -> handleNodeStart(event.getProcessInstanceId(), event.getActivityId(), nodeName, config));
    }

    private void handleMiActivityCompleted(FlowableMultiInstanceActivityEvent event) {
        RuntimeService runtimeService = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(runtimeService, event.getProcessInstanceId());
        // Same resolution as the start handler, emitting NODE_COMPLETE for the multi-instance
        // activity.
        String nodeName = flowProjectConfigCacheRepository.getNodeName(flowInfoVariables.getFlowProjectId(), event.getActivityId());
        streamEventConfig(flowInfoVariables, event.getActivityId(), EventType.NODE_COMPLETE)
                .forEach(config -> handleNodeCompleted(event.getProcessInstanceId(), event.getActivityId(), nodeName, config));
    }

    private void handleEmptyMiNodeFin(CustomFlowableEntityEvent event) {
        // The entity is the multi-instance execution; its current activity id is the node key, and
        // the event is reported as NODE_COMPLETE.
        DelegateExecution miRoot = (DelegateExecution) event.getEntity();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(miRoot);
        String nodeName = flowProjectConfigCacheRepository.getNodeName(flowInfoVariables.getFlowProjectId(), miRoot.getCurrentActivityId());
        streamEventConfig(flowInfoVariables, miRoot.getCurrentActivityId(), EventType.NODE_COMPLETE)
                .forEach(config -> handleNodeCompleted(miRoot.getProcessInstanceId(), miRoot.getCurrentActivityId(), nodeName, config));
    }

    /**
     * Handles both entity shapes: an engine TaskEntity with its own variables, or a domain
     * FlowTask whose variables come from the runtime service. Any other entity type produces
     * nothing.
     */
    private void handleTaskDeleted(CustomFlowableEntityEvent event) {
        Object entity = event.getEntity();
        if (entity instanceof TaskEntity) {
            TaskEntity task = (TaskEntity) event.getEntity();
            FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(task);
            streamEventConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_DELETE)
                    .forEach(config -> handleTaskEvent(task, config, FlowTaskEventType.TASK_DELETE));
            streamNoticeConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_DELETE)
                    .forEach(config -> noticeTaskEvent(task, EventType.TASK_DELETE, config));
        } else if (entity instanceof FlowTask) {
            RuntimeService runtimeService = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService();
            String processInstanceId = event.getProcessInstanceId();
            FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(runtimeService, processInstanceId);
            FlowTask task = (FlowTask) entity;
            streamEventConfig(flowInfoVariables, task, EventType.TASK_DELETE)
                    .forEach(config -> handleFlowTaskEvent(task, flowInfoVariables, processInstanceId, config, FlowTaskEventType.TASK_DELETE));
            streamNoticeConfig(flowInfoVariables, task, EventType.TASK_DELETE)
                    .forEach(config -> noticeTaskEvent(task, flowInfoVariables, EventType.TASK_DELETE, config, () -> runtimeService.getVariables(event.getProcessInstanceId())));
        }
    }

    private void handleFlowJump(CustomFlowableEntityEvent event) {
        // Only task-bearing jumps are reported, as TASK_DELETE through handleTaskDeleted.
        if (event.getEntity() instanceof TaskEntity || event.getEntity() instanceof FlowTask) {
            handleTaskDeleted(event);
        }
    }

    private void handleNodeStart(String processInstanceId, String nodeKey, String nodeName, EventConfigDto config) {
        // The process instance is re-queried with its variables for every config, so each action
        // sees the current runtime state.
        ProcessInstance processInstance = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService()
                .createProcessInstanceQuery()
                .processInstanceId(processInstanceId)
                .includeProcessVariables()
                .singleResult();
        // Each action gets its own new Date, and AUTO_CC uses the instance-level copy without an
        // event-type guard.
        switch (config.getActionType()) {
            case FRAMEWORK_EVENT:
                sendFlowNodeFrameworkEvent(processInstance, nodeKey, nodeName, FlowNodeEventType.NODE_START, new Date(),
                        config.getFrameworkEventActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case INTERNAL_HTTP:
                callInternalNodeApi(processInstance, nodeKey, nodeName, FlowNodeEventType.NODE_START, new Date(),
                        config.getInternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case EXTERNAL_HTTP:
                callExternalNodeApi(processInstance, nodeKey, nodeName, FlowNodeEventType.NODE_START, new Date(),
                        config.getExternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case CUSTOM_HTTP:
                callCustomNodeApi(processInstance, config.getCustomHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case LOCAL_METHOD:
                invokeFlowNodeLocalMethod(processInstance, nodeKey, nodeName, FlowNodeEventType.NODE_START, new Date(),
                        config.getLocalMethodActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case AUTO_CC:
                invokeAutoCcInstanceMethod(processInstance, config.getAutoCcActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            default:
                // do nothing
        }
    }

    private void handleNodeCompleted(String processInstanceId, String nodeKey, String nodeName,
            EventConfigDto config) {
        // Same per-config re-query as node start; a process that no longer exists at runtime gives
        // a null instance here.
        ProcessInstance processInstance = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService()
                .createProcessInstanceQuery()
                .processInstanceId(processInstanceId)
                .includeProcessVariables()
                .singleResult();
        switch (config.getActionType()) {
            case FRAMEWORK_EVENT:
                sendFlowNodeFrameworkEvent(processInstance, nodeKey, nodeName, FlowNodeEventType.NODE_COMPLETE, new Date(),
                        config.getFrameworkEventActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case INTERNAL_HTTP:
                callInternalNodeApi(processInstance, nodeKey, nodeName, FlowNodeEventType.NODE_COMPLETE, new Date(),
                        config.getInternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case EXTERNAL_HTTP:
                callExternalNodeApi(processInstance, nodeKey, nodeName, FlowNodeEventType.NODE_COMPLETE, new Date(),
                        config.getExternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case CUSTOM_HTTP:
                callCustomNodeApi(processInstance, config.getCustomHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case LOCAL_METHOD:
                invokeFlowNodeLocalMethod(processInstance, nodeKey, nodeName, FlowNodeEventType.NODE_COMPLETE, new Date(),
                        config.getLocalMethodActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case AUTO_CC:
                invokeAutoCcInstanceMethod(processInstance, config.getAutoCcActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            default:
                // do nothing
        }
    }

    private void handleReject(CustomFlowableEntityEvent event) {
        // Fires task-level TASK_REJECT actions, then node-level NODE_REJECT actions for the same
        // node, then TASK_REJECT notices; node reject has no notices.
        TaskEntity task = (TaskEntity) event.getEntity();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(task);
        String nodeName = flowProjectConfigCacheRepository.getNodeName(flowInfoVariables.getFlowProjectId(), task.getTaskDefinitionKey());
        streamEventConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_REJECT)
                .forEach(config -> handleTaskEvent(task, config, FlowTaskEventType.TASK_REJECT));
        streamEventConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.NODE_REJECT)
                .forEach(config -> handleNodeReject(task.getProcessInstanceId(), task.getTaskDefinitionKey(), nodeName, config));
        streamNoticeConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_REJECT)
                .forEach(config -> noticeTaskEvent(task, EventType.TASK_REJECT, config));
    }

    private void handleSignApprove(CustomFlowableEntityEvent event) {
        // A countersign approval is reported to consumers as an ordinary TASK_COMPLETE, with the
        // same actions and notices.
        TaskEntity task = (TaskEntity) event.getEntity();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(task);
        streamEventConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_COMPLETE)
                .forEach(config -> handleTaskEvent(task, config, FlowTaskEventType.TASK_COMPLETE));
        streamNoticeConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_COMPLETE)
                .forEach(config -> noticeTaskEvent(task, EventType.TASK_COMPLETE, config));
    }

    private void handleSignReject(CustomFlowableEntityEvent event) {
        // A countersign rejection only emits task-level TASK_REJECT; the node-level rejection is
        // emitted by handleSignFinReject.
        TaskEntity task = (TaskEntity) event.getEntity();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(task);
        streamEventConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_REJECT)
                .forEach(config -> handleTaskEvent(task, config, FlowTaskEventType.TASK_REJECT));
        streamNoticeConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_REJECT)
                .forEach(config -> noticeTaskEvent(task, EventType.TASK_REJECT, config));
    }

    private void handleSignFinReject(CustomFlowableEntityEvent event) {
        // Works on the countersign execution, using its current activity id as node key; only
        // NODE_REJECT actions fire, with no notices.
        DelegateExecution execution = (DelegateExecution) event.getEntity();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(execution);
        String nodeName = flowProjectConfigCacheRepository.getNodeName(flowInfoVariables.getFlowProjectId(), execution.getCurrentActivityId());
        streamEventConfig(flowInfoVariables, execution.getCurrentActivityId(), EventType.NODE_REJECT)
                .forEach(config -> handleNodeReject(execution.getProcessInstanceId(), execution.getCurrentActivityId(), nodeName, config));
    }

    private void handleNodeReject(String processInstanceId, String nodeKey, String nodeName, EventConfigDto config) {
        // Same per-config runtime re-query as the other node handlers.
        ProcessInstance processInstance = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService()
                .createProcessInstanceQuery()
                .processInstanceId(processInstanceId)
                .includeProcessVariables()
                .singleResult();
        switch (config.getActionType()) {
            case FRAMEWORK_EVENT:
                sendFlowNodeFrameworkEvent(processInstance, nodeKey, nodeName, FlowNodeEventType.NODE_REJECT, new Date(),
                        config.getFrameworkEventActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case INTERNAL_HTTP:
                callInternalNodeApi(processInstance, nodeKey, nodeName, FlowNodeEventType.NODE_REJECT, new Date(),
                        config.getInternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case EXTERNAL_HTTP:
                callExternalNodeApi(processInstance, nodeKey, nodeName, FlowNodeEventType.NODE_REJECT, new Date(),
                        config.getExternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case CUSTOM_HTTP:
                callCustomNodeApi(processInstance, config.getCustomHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case LOCAL_METHOD:
                invokeFlowNodeLocalMethod(processInstance, nodeKey, nodeName, FlowNodeEventType.NODE_REJECT, new Date(),
                        config.getLocalMethodActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case AUTO_CC:
                invokeAutoCcInstanceMethod(processInstance, config.getAutoCcActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            default:
                // do nothing
        }
    }

    private void handleRollbackToPrev(CustomFlowableEntityEvent event) {
        // Previous-node rollback maps to TASK_ROLLBACK_PREV for both actions and notices.
        TaskEntity task = (TaskEntity) event.getEntity();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(task);
        streamEventConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_ROLLBACK_PREV)
                .forEach(config -> handleTaskEvent(task, config, FlowTaskEventType.TASK_ROLLBACK_PREV));
        streamNoticeConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_ROLLBACK_PREV)
                .forEach(config -> noticeTaskEvent(task, EventType.TASK_ROLLBACK_PREV, config));
    }

    private void handleRollbackToSpecial(CustomFlowableEntityEvent event) {
        // Rollback to a chosen node maps to TASK_ROLLBACK_TO.
        TaskEntity task = (TaskEntity) event.getEntity();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(task);
        streamEventConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_ROLLBACK_TO)
                .forEach(config -> handleTaskEvent(task, config, FlowTaskEventType.TASK_ROLLBACK_TO));
        streamNoticeConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_ROLLBACK_TO)
                .forEach(config -> noticeTaskEvent(task, EventType.TASK_ROLLBACK_TO, config));
    }

    private void handleRollbackToStart(CustomFlowableEntityEvent event) {
        // Rollback to the start node maps to TASK_ROLLBACK_START.
        TaskEntity task = (TaskEntity) event.getEntity();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(task);
        streamEventConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_ROLLBACK_START)
                .forEach(config -> handleTaskEvent(task, config, FlowTaskEventType.TASK_ROLLBACK_START));
        streamNoticeConfig(flowInfoVariables, task.getTaskDefinitionKey(), EventType.TASK_ROLLBACK_START)
                .forEach(config -> noticeTaskEvent(task, EventType.TASK_ROLLBACK_START, config));
    }

    private void handleCcTask(CustomFlowableEntityEvent event) {
        // CC events carry a domain FlowTask, so flow info and notice variables come from the
        // runtime service by process instance id.
        RuntimeService runtimeService = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService();
        FlowTask task = (FlowTask) event.getEntity();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(runtimeService, event.getProcessInstanceId());
        // Auto-CC configs for TASK_CC are skipped by invokeAutoCcTaskMethod, so copying a task
        // never cascades into more copies.
        streamEventConfig(flowInfoVariables, task, EventType.TASK_CC)
                .forEach(config -> handleFlowTaskEvent(task, flowInfoVariables, event.getProcessInstanceId(), config,
                        FlowTaskEventType.TASK_CC));
        streamNoticeConfig(flowInfoVariables, task, EventType.TASK_CC)
                .forEach(config -> noticeTaskEvent(task, flowInfoVariables,
                        EventType.TASK_CC, config, new Date(), () -> runtimeService.getVariables(event.getProcessInstanceId())));
    }

    private void handleStarterFillEvent(CustomFlowableEntityEvent event) {
        EventType eventType;
        FlowTaskEventType flowTaskEventType;
        // Maps each starter-fill custom type to a pair of config and payload event types; the
        // default branch is not reached from this class because only these five types are routed
        // here.
        switch (event.getCustomEventType()) {
            case STARTER_FILL:
                // 发起人填写
                eventType = EventType.TASK_STARTER_FILL;
                flowTaskEventType = FlowTaskEventType.TASK_STARTER_FILL;
                break;
            case NODE_STARTER_FILL:
                // 等待发起人填写
                eventType = EventType.TASK_WAIT_STARTER_FILL;
                flowTaskEventType = FlowTaskEventType.TASK_WAIT_STARTER_FILL;
                break;
            case WAIT_STARTER_FILL_FIN:
                // 等待发起人填写结束
                eventType = EventType.TASK_WAIT_STARTER_FILL_FIN;
                flowTaskEventType = FlowTaskEventType.TASK_WAIT_STARTER_FILL_FIN;
                break;
            case STARTER_FILL_START:
                // 发起人填写任务创建
                eventType = EventType.TASK_STARTER_FILL_START;
                flowTaskEventType = FlowTaskEventType.TASK_STARTER_FILL_START;
                break;
            case STARTER_FILL_COMPLETE:
                // 发起人填写任务完成
                eventType = EventType.TASK_STARTER_FILL_COMPLETE;
                flowTaskEventType = FlowTaskEventType.TASK_STARTER_FILL_COMPLETE;
                break;
            default:
                return;
        }
        RuntimeService runtimeService = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService();
        FlowTask task = (FlowTask) event.getEntity();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(runtimeService, event.getProcessInstanceId());
        // Actions and notices both use the mapped EventType and, through the overloads, the
        // current time.
        streamEventConfig(flowInfoVariables, task, eventType)
                .forEach(config -> handleFlowTaskEvent(task, flowInfoVariables, event.getProcessInstanceId(), config,
                        flowTaskEventType));
        streamNoticeConfig(flowInfoVariables, task, eventType)
                .forEach(config -> noticeTaskEvent(task, flowInfoVariables,
                        eventType, config, new Date(), () -> runtimeService.getVariables(event.getProcessInstanceId())));
    }

    private void handleFlowTaskEvent(FlowTask task, FlowInfoVariables flowInfoVariables, String processInstanceId,
            EventConfigDto config, FlowTaskEventType eventType) {
        // Stamps the event with the current time.
        handleFlowTaskEvent(task, flowInfoVariables, processInstanceId, config, eventType, new Date());
    }

    private void handleFlowTaskEvent(FlowTask task, FlowInfoVariables flowInfoVariables, String processInstanceId,
            EventConfigDto config, FlowTaskEventType eventType, Date eventTime) {
        // Dispatch for domain FlowTask events; CUSTOM_HTTP reads its variables by process instance
        // id, not from the task.
        switch (config.getActionType()) {
            case FRAMEWORK_EVENT:
                sendFlowTaskFrameworkEvent(task, flowInfoVariables, processInstanceId, eventType, eventTime,
                        config.getFrameworkEventActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case INTERNAL_HTTP:
                callInternalTaskApi(task, flowInfoVariables, processInstanceId, eventType, eventTime,
                        config.getInternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case EXTERNAL_HTTP:
                callExternalTaskApi(task, flowInfoVariables, processInstanceId, eventType, eventTime,
                        config.getExternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case CUSTOM_HTTP:
                callCustomTaskApi(processInstanceId, config.getCustomHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case LOCAL_METHOD:
                invokeFlowTaskLocalMethod(task, flowInfoVariables, processInstanceId, eventType, eventTime,
                        config.getLocalMethodActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case AUTO_CC:
                invokeAutoCcTaskMethod(task, flowInfoVariables, eventType, config.getAutoCcActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            default:
                // do nothing
        }
    }

    /**
     * Guarded like the instance variant: a TASK_CC event returns at once, otherwise recipients are
     * resolved from the instance found through the flow info.
     */
    private void invokeAutoCcTaskMethod(FlowTask task, FlowInfoVariables flowInfoVariables, FlowTaskEventType eventType, AutoCcActionConfig autoCcActionConfig, boolean sync) {
        //抄送事件本身不再触发自动抄送
        if (FlowTaskEventType.TASK_CC.equals(eventType)) {
            return;
        }
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInfoVariables.getFlowInstanceId());
        FlowTaskCcDto dto = new FlowTaskCcDto();
        dto.setUsers(getUserIdNameList(autoCcActionConfig, flowInstance));
        dto.setNote(autoCcActionConfig.getNote());
        if (!sync) {
            // Asynchronous copies keep the domain task; synchronous ones call ccTask inline.
            addAsyncTask(new AsyncEventAutoCcTask(flowEngineService, task, dto));
        } else {
            flowEngineService.ccTask(task, dto);
        }
    }

    private void handleTaskEvent(TaskEntity entity, EventConfigDto config, FlowTaskEventType eventType) {
        // Stamps the event with the current time.
        handleTaskEvent(entity, config, eventType, new Date());
    }

    private void handleTaskEvent(TaskEntity entity, EventConfigDto config, FlowTaskEventType eventType, Date eventTime) {
        // Dispatch for engine TaskEntity events; each branch builds its payload from the task
        // itself.
        switch (config.getActionType()) {
            case FRAMEWORK_EVENT:
                sendFlowTaskFrameworkEvent(entity, eventType, eventTime, config.getFrameworkEventActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case INTERNAL_HTTP:
                callInternalTaskApi(entity, eventType, eventTime, config.getInternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case EXTERNAL_HTTP:
                callExternalTaskApi(entity, eventType, eventTime, config.getExternalHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case CUSTOM_HTTP:
                callCustomTaskApi(entity, config.getCustomHttpActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case LOCAL_METHOD:
                invokeFlowTaskLocalMethod(entity, eventType, eventTime, config.getLocalMethodActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            case AUTO_CC:
                invokeAutoCcTaskMethod(entity, eventType, config.getAutoCcActionConfig(), ActionCallType.SYNC.equals(config.getCallType()));
                break;
            default:
                // do nothing
        }
    }

    /**
     * Engine-task auto-CC: the task-local "_FLOW_TASK_ID" variable locates the domain task with
     * project, and its flow instance id locates the FlowInstance.
     */
    private void invokeAutoCcTaskMethod(TaskEntity entity, FlowTaskEventType eventType, AutoCcActionConfig autoCcActionConfig, boolean sync) {
        //抄送事件本身不再触发自动抄送
        if (FlowTaskEventType.TASK_CC.equals(eventType)) {
            return;
        }
        Long flowTaskId = (Long) entity.getVariableLocal("_FLOW_TASK_ID", Long.class);
        FlowTaskWithProject flowTaskWithProject = flowTaskService.getFlowTaskWithProject(flowTaskId);
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowTaskWithProject.getFlowInstanceId());
        FlowTaskCcDto dto = new FlowTaskCcDto();
        dto.setUsers(getUserIdNameList(autoCcActionConfig, flowInstance));
        dto.setNote(autoCcActionConfig.getNote());
        if (!sync) {
            addAsyncTask(new AsyncEventAutoCcTask(flowEngineService, flowTaskWithProject, dto));
        } else {
            flowEngineService.ccTask(flowTaskWithProject, dto);
        }
    }

    private List<IdNameDto> getUserIdNameList(AutoCcActionConfig config, FlowInstance flowInstance) {
        // A set, so a starter who is also listed as a target is copied once; for starter 7 and
        // user targets 7 and 9 the set is {7, 9}.
        Set<Long> userIds = new HashSet<>();
        if (Boolean.TRUE.equals(config.getNoticeStarter())) {
            userIds.add(flowInstance.getStartUserId());
        }
        if (Boolean.TRUE.equals(config.getNoticeSpecialTarget())) {
            // USER takes target ids directly, ROLE resolves codes to users in one call, FORMULA
            // evaluates an expression; any other assignee type adds nobody. For USER and ROLE the
            // target list must be non-null.
            AssigneeType assigneeType = config.getAssigneeType();
            if (AssigneeType.USER.equals(assigneeType)) {
                for (NoticeUserDto noticeTarget : config.getNoticeTargets()) {
                    userIds.add(noticeTarget.getId());
                }
            } else if (AssigneeType.ROLE.equals(assigneeType)) {
                Set<String> roleCodes = config.getNoticeTargets().stream()
                        .map(NoticeUserDto::getCode)
                        .collect(Collectors.toSet());
                userIds.addAll(userHelperService.findUserIdsByRoleCodes(roleCodes));
            } else if (AssigneeType.FORMULA.equals(assigneeType)) {
                userIds.addAll(getUserIdsFromFormula(config.getAssigneeFormula(), flowInstance));
            }
        }
        // 查询用户名称
        Map<Long, String> userNameMap = userHelperService.getUserNameMap(new HashSet<>(userIds));
        return userNameMap.entrySet().stream().map(entry -> {
            IdNameDto idNameDto = new IdNameDto();
            idNameDto.setId(entry.getKey());
            idNameDto.setName(entry.getValue());
            return idNameDto;
        }).collect(Collectors.toList());
    }

    /**
     * Evaluates the formula against the instance's expression executor and turns the result into
     * user ids. A Long gives one id, a collection gives its numeric elements, and anything else
     * whose string form is all digits is parsed, so Integer 5 becomes 5L while "-3" or "abc" give
     * nothing.
     */
    private Collection<Long> getUserIdsFromFormula(String ccUserFormula, FlowInstance flowInstance) {
        FlowExpressionExecutor expressionExecutor = flowEngineService.getFlowExpressionExecutor(flowInstance.getProcessInstanceId());
        try {
            Object expressionResult = expressionExecutor.execute(ccUserFormula);
            if (expressionResult instanceof Long) {
                // 只有一个人
                return Collections.singleton((Long) expressionResult);
            }
            if (expressionResult instanceof Collection) {
                return ((Collection<?>) expressionResult).stream()
                        .filter(this::canHandleCollectionResult)
                        .map(this::convertCollectionResult).collect(Collectors.toList());
            }
            if (expressionResult != null && StringUtils.isNumeric(expressionResult.toString())) {
                // 只有一个人
                return Collections.singleton(Long.parseLong(expressionResult.toString()));
            }
        } catch (Exception e) {
            logger.error("Execute expression [{}] failed", ccUserFormula, e);
        }
        return Collections.emptyList();
    }

    /**
     * Filter for collection elements: null is rejected with a warning, a Long passes, and anything
     * whose string is all digits passes, such as Integer 3 or "42"; "" or "1.5" is rejected.
     */
    private boolean canHandleCollectionResult(Object result) {
        if (result == null) {
            logger.warn("Result collection contains null value");
            return false;
        }
        if (result instanceof Long) {
            return true;
        }
        String resultString = result.toString();
        if (StringUtils.isNumeric(resultString)) {
            return true;
        }
        logger.warn("Result collection contains error value: [{}]", resultString);
        return false;
    }

    /**
     * Paired with canHandleCollectionResult, which guarantees the element is a Long or a digit
     * string before parsing.
     */
    private Long convertCollectionResult(Object result) {
        if (result instanceof Long) {
            return (Long) result;
        }
        return Long.parseLong(result.toString());
    }

    private void noticeTaskEvent(TaskEntity entity, EventType eventType, NoticeConfigDto config) {
        // Stamps the notice with the current time.
        noticeTaskEvent(entity, eventType, config, new Date());
    }

    private void noticeTaskEvent(TaskEntity entity, EventType eventType, NoticeConfigDto config, Date eventTime) {
        // Checked before the task lookup so configs without templates cost no database query.
        if (config.getNoticeTemplates() == null || config.getNoticeTemplates().isEmpty()) {
            return;
        }
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(entity);
        // 查询任务(包含业务主键)
        FlowTaskWithBusinessKey flowTask = flowTaskService.getFlowTaskWithBusinessKeyByTaskId(entity.getId());
        noticeTaskEvent(flowTask, flowInfoVariables, eventType, config, eventTime, entity::getVariables);
    }

    private void noticeTaskEvent(FlowTask flowTask, FlowInfoVariables flowInfoVariables, EventType eventType,
            NoticeConfigDto config, Supplier<Map<String, Object>> variablesSupplier) {
        noticeTaskEvent(flowTask, flowInfoVariables, eventType, config, new Date(), variablesSupplier);
    }

    private void noticeTaskEvent(FlowTask flowTask, FlowInfoVariables flowInfoVariables, EventType eventType,
            NoticeConfigDto config, Date eventTime, Supplier<Map<String, Object>> variablesSupplier) {
        // Reuses a task that already carries the business key, otherwise reloads it by domain id.
        if (flowTask instanceof FlowTaskWithBusinessKey) {
            noticeTaskEvent((FlowTaskWithBusinessKey) flowTask, flowInfoVariables, eventType, config, eventTime, variablesSupplier);
        } else {
            noticeTaskEvent(flowTaskService.getFlowTaskWithBusinessKey(flowTask.getId()),
                    flowInfoVariables, eventType, config, eventTime, variablesSupplier);
        }
    }

    /**
     * Sends one templated push per notified user for a task event. Recipients come from assignee,
     * starter, explicit targets and the CC list, merged into a set so nobody is notified twice.
     */
    private void noticeTaskEvent(FlowTaskWithBusinessKey flowTask, FlowInfoVariables flowInfoVariables, EventType eventType,
            NoticeConfigDto config, Date eventTime, Supplier<Map<String, Object>> variablesSupplier) {
        if (config.getNoticeTemplates() == null || config.getNoticeTemplates().isEmpty()) {
            return;
        }
        Long flowInstanceId = flowInfoVariables.getFlowInstanceId();
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInstanceId);
        Set<Long> noticeUserIds = new HashSet<>();
        if (Boolean.TRUE.equals(config.getNoticeAssignee())) {
            noticeUserIds.add(flowTask.getAssigneeUserId());
        }
        if (Boolean.TRUE.equals(config.getNoticeStarter())) {
            noticeUserIds.add(flowInstance.getStartUserId());
        }
        if (Boolean.TRUE.equals(config.getNoticeSpecialTarget())) {
            addSpecialNoticeTargetUserIds(noticeUserIds, config.getNoticeTargets());
        }
        if (Boolean.TRUE.equals(config.getNoticeCcUser())) {
            addCcUserIds(noticeUserIds);
        }
        // With no recipients it returns before the name lookup and before the variables supplier
        // runs, so the runtime variable query is skipped.
        if (noticeUserIds.isEmpty()) {
            return;
        }
        // 查询用户名称
        Map<Long, String> userNameMap = userHelperService.getUserNameMap(noticeUserIds);
        // Variables first, then fixed keys that override them: flowInstance, flowTask,
        // fc_instance_code, eventTime in epoch milliseconds, and the acting user's id and name
        // from the request ServiceContext.
        Map<String, Object> paramsMap = new HashMap<>(16);
        Map<String, Object> variables = variablesSupplier.get();
        if (variables != null) {
            paramsMap.putAll(variables);
        }
        paramsMap.put("flowInstance", flowInstance.toFlowInstanceInfoVo());
        paramsMap.put("flowTask", flowTask.toFlowTaskAllowActionVo());
        paramsMap.put("fc_instance_code", flowInstance.getInstanceCode());
        if (null != eventTime) {
            paramsMap.put("eventTime", eventTime.getTime());
        }
        paramsMap.put("actionUserId", ServiceContext.getContext().getRequestUserId());
        paramsMap.put("actionUserName", ServiceContext.getContext().getRequestUserName());
        // The event code is the EventType name, such as TASK_COMPLETE, and every user's push
        // shares the same params map.
        for (Map.Entry<Long, String> user : userNameMap.entrySet()) {
            AsyncEventFrameworkEventTask task = new AsyncEventFrameworkEventTask(frameworkEventService,
                    buildEventPushDto(flowInstance, eventType.name(), config.getNoticeTemplates(), user.getKey(), user.getValue(), paramsMap),
                    null);
            // Each queued push carries the skip flag from the config and the task id, which
            // instance notices do not set.
            task.setSkipAutoCompleteTask(Boolean.TRUE.equals(config.getSkipAutoCompleteTask()));
            task.setTaskId(flowTask.getTaskId());
            addAsyncTask(task);
        }
    }

    private void addCcUserIds(Set<Long> noticeUserIds) {
        // Reads the command attribute "_CC_USER_ID_LIST" as a JSON array string; absent means an
        // empty string and nothing is added, while a value such as [1,2] adds users 1 and 2.
        String userIdListJson = ObjectUtils.defaultIfNull(
                CommandContextUtil.getCommandContext().getAttribute("_CC_USER_ID_LIST"),
                "").toString();
        if (StringUtils.isNotBlank(userIdListJson)) {
            List<Long> ccUserIds = JSON.parseObject(userIdListJson, new TypeReference<List<Long>>() {
            });
            noticeUserIds.addAll(ccUserIds);
        }
    }

    private void noticeFLowInstanceEvent(FlowInstance flowInstance, EventType eventType, NoticeConfigDto config,
            Date eventTime, HistoricProcessInstance processInstance) {
        // Uses the historic instance's process variables, which for a snapshot from
        // getHistoricProcessInstanceEntity are the filtered query variables.
        noticeFLowInstanceEvent(flowInstance, eventType, config, eventTime, processInstance.getProcessVariables());
    }

    /**
     * Instance-level counterpart of the task notice: same recipient merge without the assignee,
     * the same fixed parameters without flowTask, and no task id on the queued pushes.
     */
    private void noticeFLowInstanceEvent(FlowInstance flowInstance, EventType eventType, NoticeConfigDto config,
            Date eventTime, Map<String, Object> variables) {
        if (config.getNoticeTemplates() == null || config.getNoticeTemplates().isEmpty()) {
            return;
        }
        Set<Long> noticeUserIds = new HashSet<>();
        if (Boolean.TRUE.equals(config.getNoticeStarter())) {
            noticeUserIds.add(flowInstance.getStartUserId());
        }
        if (Boolean.TRUE.equals(config.getNoticeSpecialTarget())) {
            addSpecialNoticeTargetUserIds(noticeUserIds, config.getNoticeTargets());
        }
        if (Boolean.TRUE.equals(config.getNoticeCcUser())) {
            addCcUserIds(noticeUserIds);
        }
        // Returns before the user-name lookup when no recipient was resolved.
        if (noticeUserIds.isEmpty()) {
            return;
        }
        Map<Long, String> userNameMap = userHelperService.getUserNameMap(noticeUserIds);
        Map<String, Object> paramsMap = new HashMap<>(16);
        if (variables != null) {
            paramsMap.putAll(variables);
        }
        paramsMap.put("flowInstance", flowInstance.toFlowInstanceInfoVo());
        paramsMap.put("fc_instance_code", flowInstance.getInstanceCode());
        if (null != eventTime) {
            paramsMap.put("eventTime", eventTime.getTime());
        }
        paramsMap.put("actionUserId", ServiceContext.getContext().getRequestUserId());
        paramsMap.put("actionUserName", ServiceContext.getContext().getRequestUserName());
        for (Map.Entry<Long, String> user : userNameMap.entrySet()) {
            AsyncEventFrameworkEventTask task = new AsyncEventFrameworkEventTask(frameworkEventService,
                    buildEventPushDto(flowInstance, eventType.name(), config.getNoticeTemplates(), user.getKey(), user.getValue(), paramsMap),
                    null);
            task.setSkipAutoCompleteTask(Boolean.TRUE.equals(config.getSkipAutoCompleteTask()));
            addAsyncTask(task);
        }
    }

    /**
     * USER targets need a non-null id and ROLE targets a non-blank code; targets failing that, or
     * of another type, are skipped.
     */
    private void addSpecialNoticeTargetUserIds(Set<Long> noticeUserIds, List<NoticeTargetDto> noticeTargets) {
        if (noticeTargets == null || noticeTargets.isEmpty()) {
            return;
        }
        // 用户直接取ID, 角色按角色编码查询用户
        Set<String> roleCodes = new HashSet<>();
        noticeTargets.forEach(target -> {
            if (NoticeTargetType.USER.equals(target.getType()) && target.getId() != null) {
                noticeUserIds.add(target.getId());
            } else if (NoticeTargetType.ROLE.equals(target.getType()) && StringUtils.isNotBlank(target.getCode())) {
                roleCodes.add(target.getCode());
            }
        });
        // All collected role codes are resolved in one call, and the resulting ids join the set.
        if (!roleCodes.isEmpty()) {
            noticeUserIds.addAll(userHelperService.findUserIdsByRoleCodes(roleCodes));
        }
    }

    private void addAsyncTask(AsyncEventActionTask task) {
        // Queued tasks live in the command context under "asyncActionTasks", created on first use.
        CommandContext commandContext = Context.getCommandContext();
        @SuppressWarnings("unchecked")
        List<AsyncEventActionTask> tasks = (List<AsyncEventActionTask>) commandContext.getAttribute("asyncActionTasks");
        if (tasks == null) {
            tasks = new ArrayList<>();
            commandContext.addAttribute("asyncActionTasks", tasks);
        }
        // Tasks keep insertion order, so queued actions follow the order in which handlers ran.
        tasks.add(task);
        // 命令上下文关闭时执行异步任务
        commandContext.addCloseListener(new AsyncActionListener(asyncEventActionService));
    }

    /**
     * Builds an instance payload from the execution's flow info; variablesJson is set only when
     * requested.
     */
    private FlowInstanceEvent buildFlowInstanceEvent(ExecutionEntity processInstance, FlowInstanceEventType eventType, Date eventTime, boolean sendVariablesJson) {
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables((VariableScope) processInstance);
        FlowInstanceEvent event = new FlowInstanceEvent();
        event.setEventType(eventType);
        event.setEventTime(eventTime);
        event.setFlowInstanceId(flowInfoVariables.getFlowInstanceId());
        event.setBusinessKey(flowInfoVariables.getBusinessKey());
        if (sendVariablesJson) {
            event.setVariablesJson(buildVariableJson(processInstance.getVariables()));
        }
        // The opinion is copied only when the command stored a CustomCmdParams under
        // "_CUSTOM_CMD_PARAMS"; otherwise it stays unset.
        Object customCmdParams = CommandContextUtil.getCommandContext().getAttribute("_CUSTOM_CMD_PARAMS");
        if (customCmdParams instanceof CustomCmdParams) {
            event.setOpinion(((CustomCmdParams) customCmdParams).getOpinion());
        }
        return event;
    }

    /**
     * Historic variant: flow info and optional variables come from the historic instance's process
     * variables.
     */
    private FlowInstanceEvent buildFlowInstanceEvent(HistoricProcessInstance processInstance,
                                                     FlowInstanceEventType eventType,
                                                     Date eventTime,
                                                     boolean sendVariablesJson) {
        FlowInstanceEvent event = new FlowInstanceEvent();
        event.setEventType(eventType);
        event.setEventTime(eventTime);
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(processInstance);
        event.setFlowInstanceId(flowInfoVariables.getFlowInstanceId());
        event.setBusinessKey(flowInfoVariables.getBusinessKey());
        if (sendVariablesJson) {
            event.setVariablesJson(buildVariableJson(processInstance.getProcessVariables()));
        }
        Object customCmdParams = CommandContextUtil.getCommandContext().getAttribute("_CUSTOM_CMD_PARAMS");
        if (customCmdParams instanceof CustomCmdParams) {
            event.setOpinion(((CustomCmdParams) customCmdParams).getOpinion());
        }
        return event;
    }

    /**
     * Node payload from a runtime instance queried with its variables; node key and name are
     * passed in by the node handlers.
     */
    private FlowNodeEvent buildFlowNodeEvent(ProcessInstance processInstance, String nodeKey, String nodeName,
            FlowNodeEventType eventType, Date eventTime, boolean sendVariablesJson) {
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(processInstance);
        FlowNodeEvent event = new FlowNodeEvent();
        event.setEventType(eventType);
        event.setEventTime(eventTime);
        event.setFlowInstanceId(flowInfoVariables.getFlowInstanceId());
        event.setNodeKey(nodeKey);
        event.setNodeName(nodeName);
        event.setBusinessKey(flowInfoVariables.getBusinessKey());
        if (sendVariablesJson) {
            event.setVariablesJson(buildVariableJson(processInstance.getProcessVariables()));
        }
        Object customCmdParams = CommandContextUtil.getCommandContext().getAttribute("_CUSTOM_CMD_PARAMS");
        if (customCmdParams instanceof CustomCmdParams) {
            event.setOpinion(((CustomCmdParams) customCmdParams).getOpinion());
        }
        return event;
    }

    /**
     * Task payload from an engine task. The domain task id comes from the "_FLOW_TASK_ID" local
     * variable, and assignee and owner strings become Longs, blank giving null; "1001" becomes
     * 1001L, and a non-numeric value throws NumberFormatException.
     */
    private FlowTaskEvent buildFlowTaskEvent(TaskEntity entity, FlowTaskEventType eventType, Date eventTime, boolean sendVariablesJson) {
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(entity);
        FlowTaskEvent event = new FlowTaskEvent();
        event.setEventType(eventType);
        event.setEventTime(eventTime);
        event.setFlowTaskId((Long) entity.getVariableLocal("_FLOW_TASK_ID", Long.class));
        event.setFlowInstanceId(flowInfoVariables.getFlowInstanceId());
        event.setAssigneeUserId(StringUtils.isBlank(entity.getAssignee()) ? null : Long.valueOf(entity.getAssignee()));
        event.setOwnerUserId(StringUtils.isBlank(entity.getOwner()) ? null : Long.valueOf(entity.getOwner()));
        event.setNodeKey(entity.getTaskDefinitionKey());
        event.setBusinessKey(flowInfoVariables.getBusinessKey());
        if (sendVariablesJson) {
            event.setVariablesJson(buildVariableJson(entity.getVariables()));
        }
        Object customCmdParams = CommandContextUtil.getCommandContext().getAttribute("_CUSTOM_CMD_PARAMS");
        if (customCmdParams instanceof CustomCmdParams) {
            event.setOpinion(((CustomCmdParams) customCmdParams).getOpinion());
        }
        return event;
    }

    /**
     * Fetches runtime variables only when variablesJson is wanted; a null map means the payload
     * gets none.
     */
    private FlowTaskEvent buildFlowTaskEvent(FlowTask flowTask, FlowInfoVariables flowInfoVariables, String processInstanceId,
            FlowTaskEventType eventType, Date eventTime, boolean sendVariablesJson) {
        Map<String, Object> variables;
        if (sendVariablesJson) {
            RuntimeService runtimeService = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService();
            variables = runtimeService.getVariables(processInstanceId);
        } else {
            variables = null;
        }
        return buildFlowTaskEvent(flowTask, flowInfoVariables, eventType, eventTime, variables);
    }

    /**
     * Core domain-task payload: ids, assignee, owner and node key come from the FlowTask, and any
     * non-null variable map is filtered into variablesJson.
     */
    private FlowTaskEvent buildFlowTaskEvent(FlowTask flowTask, FlowInfoVariables flowInfoVariables,
            FlowTaskEventType eventType, Date eventTime, Map<String, Object> variables) {
        FlowTaskEvent event = new FlowTaskEvent();
        event.setEventType(eventType);
        event.setEventTime(eventTime);
        event.setFlowTaskId((Long) flowTask.getId());
        event.setFlowInstanceId(flowInfoVariables.getFlowInstanceId());
        event.setAssigneeUserId(flowTask.getAssigneeUserId());
        event.setOwnerUserId(flowTask.getOwnerUserId());
        event.setNodeKey(flowTask.getNodeKey());
        event.setBusinessKey(flowInfoVariables.getBusinessKey());
        if (variables != null) {
            event.setVariablesJson(buildVariableJson(variables));
        }
        Object customCmdParams = CommandContextUtil.getCommandContext().getAttribute("_CUSTOM_CMD_PARAMS");
        if (customCmdParams instanceof CustomCmdParams) {
            event.setOpinion(((CustomCmdParams) customCmdParams).getOpinion());
        }
        return event;
    }

    /**
     * A missing config is an error here, unlike framework-event actions, which accept a null
     * config.
     */
    private void invokeFlowInstanceLocalMethod(ExecutionEntity processInstance, FlowInstanceEventType eventType,
            Date eventTime, LocalMethodActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        boolean sendVariablesJson = Boolean.TRUE.equals(actionConfig.getSendVariablesJson());
        FlowInstanceEvent event = buildFlowInstanceEvent(processInstance, eventType, eventTime, sendVariablesJson);
        // The payload is turned into the argument array by MethodInvokerUtils, while the lookup
        // below expects a method taking FlowInstanceEvent.
        callLocalMethod(actionConfig, MethodInvokerUtils.toParams(event), sync, FlowInstanceEvent.class);
    }

    /**
     * Resolves the bean by name and a method with the given name and single parameter type, e.g. a
     * method taking FlowTaskEvent for task events, then queues it or invokes it now.
     */
    private void callLocalMethod(LocalMethodActionConfigDto actionConfig, Object[] event, boolean sync, Class<?> parameterType) {
        try {
            Object bean = applicationContext.getBean(actionConfig.getBeanName());
            Method method = ReflectionUtils.findMethod(bean.getClass(), actionConfig.getMethodName(), parameterType);
            if (method == null) {
                // 未找到本地方法
                throw new BaseI18nException(FlowErrorCode.METHOD_NOT_FOUND, actionConfig.getMethodName());
            }
            if (!sync) {
                addAsyncTask(new AsyncEventLocalMethodTask(bean, method, event));
            } else {
                MethodInvokerUtils.invokeMethod(bean, method, event);
            }
        } catch (NoSuchBeanDefinitionException e) {
            // 未找到spring托管类对象
            throw new BaseI18nException(FlowErrorCode.BEAN_NOT_FOUND, actionConfig.getBeanName());
        }
    }

    private void invokeFlowInstanceLocalMethod(HistoricProcessInstance processInstance,
                                               FlowInstanceEventType eventType,
                                               Date eventTime,
                                               LocalMethodActionConfigDto actionConfig,
                                               boolean sync) {
        // Same rule as the execution variant: a missing local-method config throws
        // ACTION_CONFIG_NULL.
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        boolean sendVariablesJson = Boolean.TRUE.equals(actionConfig.getSendVariablesJson());
        FlowInstanceEvent event = buildFlowInstanceEvent(processInstance, eventType, eventTime, sendVariablesJson);
        callLocalMethod(actionConfig, MethodInvokerUtils.toParams(event), sync, FlowInstanceEvent.class);
    }

    private void sendFlowInstanceFrameworkEvent(ExecutionEntity processInstance, FlowInstanceEventType eventType,
            Date eventTime, FrameworkEventActionConfigDto actionConfig, boolean sync) {
        // A null framework-event config is allowed and means no variables and no route.
        boolean sendVariablesJson = actionConfig != null && Boolean.TRUE.equals(actionConfig.getSendVariablesJson());
        FlowInstanceEvent event = buildFlowInstanceEvent(processInstance, eventType, eventTime, sendVariablesJson);
        // Queued pushes keep the route, possibly null; synchronous pushes go through
        // pushFrameworkEvent, which picks a routed or default push.
        if (!sync) {
            addAsyncTask(new AsyncEventFrameworkEventTask(frameworkEventService, new FlowInstanceFrameworkEvent(event),
                    actionConfig == null ? null : actionConfig.getRoute()));
        } else {
            pushFrameworkEvent(new FlowInstanceFrameworkEvent(event), actionConfig);
        }
    }

    private void sendFlowInstanceFrameworkEvent(HistoricProcessInstance processInstance,
                                                FlowInstanceEventType eventType,
                                                Date eventTime,
                                                FrameworkEventActionConfigDto actionConfig,
                                                boolean sync) {
        // Historic counterpart with the same null-config rule and route handling.
        boolean sendVariablesJson = actionConfig != null && Boolean.TRUE.equals(actionConfig.getSendVariablesJson());
        FlowInstanceEvent event = buildFlowInstanceEvent(processInstance, eventType, eventTime, sendVariablesJson);
        if (!sync) {
            addAsyncTask(new AsyncEventFrameworkEventTask(frameworkEventService, new FlowInstanceFrameworkEvent(event),
                    actionConfig == null ? null : actionConfig.getRoute()));
        } else {
            pushFrameworkEvent(new FlowInstanceFrameworkEvent(event), actionConfig);
        }
    }

    private void sendFlowNodeFrameworkEvent(ProcessInstance processInstance, String nodeKey, String nodeName,
            FlowNodeEventType eventType, Date eventTime, FrameworkEventActionConfigDto actionConfig, boolean sync) {
        // Node events follow the same null-tolerant config rule as instance events.
        boolean sendVariablesJson = actionConfig != null && Boolean.TRUE.equals(actionConfig.getSendVariablesJson());
        FlowNodeEvent event = buildFlowNodeEvent(processInstance, nodeKey, nodeName, eventType, eventTime, sendVariablesJson);
        if (!sync) {
            addAsyncTask(new AsyncEventFrameworkEventTask(
                    frameworkEventService, new FlowNodeFrameworkEvent(event),
                    actionConfig == null ? null : actionConfig.getRoute()));
        } else {
            pushFrameworkEvent(new FlowNodeFrameworkEvent(event), actionConfig);
        }
    }

    /**
     * Node-level local method; the target method must accept a single FlowNodeEvent.
     */
    private void invokeFlowNodeLocalMethod(ProcessInstance processInstance, String nodeKey, String nodeName,
            FlowNodeEventType eventType, Date eventTime, LocalMethodActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        boolean sendVariablesJson = Boolean.TRUE.equals(actionConfig.getSendVariablesJson());
        FlowNodeEvent event = buildFlowNodeEvent(processInstance, nodeKey, nodeName, eventType, eventTime, sendVariablesJson);
        callLocalMethod(actionConfig, MethodInvokerUtils.toParams(event), sync, FlowNodeEvent.class);
    }

    /**
     * Task-level local method on an engine task; the target method must accept a single
     * FlowTaskEvent.
     */
    private void invokeFlowTaskLocalMethod(TaskEntity entity, FlowTaskEventType eventType,
            Date eventTime, LocalMethodActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        boolean sendVariablesJson = Boolean.TRUE.equals(actionConfig.getSendVariablesJson());
        FlowTaskEvent event = buildFlowTaskEvent(entity, eventType, eventTime, sendVariablesJson);
        callLocalMethod(actionConfig, MethodInvokerUtils.toParams(event), sync, FlowTaskEvent.class);
    }

    /**
     * Task-level local method on a domain task; variables are read from the runtime instance only
     * if requested.
     */
    private void invokeFlowTaskLocalMethod(FlowTask flowTask, FlowInfoVariables flowInfoVariables, String processInstanceId,
            FlowTaskEventType eventType, Date eventTime, LocalMethodActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        boolean sendVariablesJson = Boolean.TRUE.equals(actionConfig.getSendVariablesJson());
        FlowTaskEvent event = buildFlowTaskEvent(flowTask, flowInfoVariables, processInstanceId, eventType, eventTime,
                sendVariablesJson);
        callLocalMethod(actionConfig, MethodInvokerUtils.toParams(event), sync, FlowTaskEvent.class);
    }

    private void sendFlowTaskFrameworkEvent(TaskEntity entity, FlowTaskEventType eventType,
            Date eventTime, FrameworkEventActionConfigDto actionConfig, boolean sync) {
        // Null config is tolerated here too, giving no variables and the default route.
        boolean sendVariablesJson = actionConfig != null && Boolean.TRUE.equals(actionConfig.getSendVariablesJson());
        FlowTaskEvent event = buildFlowTaskEvent(entity, eventType, eventTime, sendVariablesJson);
        sendFlowTaskFrameworkEvent(event, actionConfig, sync);
    }

    private void sendFlowTaskFrameworkEvent(FlowTask flowTask, FlowInfoVariables flowInfoVariables, String processInstanceId,
            FlowTaskEventType eventType, Date eventTime, FrameworkEventActionConfigDto actionConfig, boolean sync) {
        boolean sendVariablesJson = actionConfig != null && Boolean.TRUE.equals(actionConfig.getSendVariablesJson());
        FlowTaskEvent event = buildFlowTaskEvent(flowTask, flowInfoVariables, processInstanceId, eventType, eventTime,
                sendVariablesJson);
        sendFlowTaskFrameworkEvent(event, actionConfig, sync);
    }

    /**
     * Shared tail of both task variants: queue with route, or push now.
     */
    private void sendFlowTaskFrameworkEvent(FlowTaskEvent event, FrameworkEventActionConfigDto actionConfig, boolean sync) {
        if (!sync) {
            addAsyncTask(new AsyncEventFrameworkEventTask(
                    frameworkEventService, new FlowTaskFrameworkEvent(event),
                    actionConfig == null ? null : actionConfig.getRoute()));
        } else {
            pushFrameworkEvent(new FlowTaskFrameworkEvent(event), actionConfig);
        }
    }

    private void pushFrameworkEvent(BeanEvent<?> event, FrameworkEventActionConfigDto actionConfig) {
        // A non-blank route selects the routed push; a null config or blank route uses the default
        // push.
        if (actionConfig != null && StringUtils.isNotBlank(actionConfig.getRoute())) {
            // The JSON serialization for the debug log happens only when debug logging is on.
            if (logger.isDebugEnabled()) {
                logger.debug("发送框架事件消息, route: [{}], event: [{}]", actionConfig.getRoute(), JSON.toJSONString(event));
            }
            frameworkEventService.pushEvent(event, actionConfig.getRoute());
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("发送框架事件消息, event: [{}]", JSON.toJSONString(event));
            }
            frameworkEventService.pushEvent(event);
        }
    }

    /**
     * Internal API calls require a config; the payload is serialized to JSON and sent as the
     * request body.
     */
    private void callInternalFlowApi(ExecutionEntity processInstance, FlowInstanceEventType eventType,
            Date eventTime, InternalHttpActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        FlowInstanceEvent event = buildFlowInstanceEvent(processInstance, eventType, eventTime,
                Boolean.TRUE.equals(actionConfig.getSendVariablesJson()));
        callInternalApi(actionConfig, JSON.toJSONString(event), sync);
    }

    /**
     * Historic variant of the internal call, with the payload built from history.
     */
    private void callInternalFlowApi(HistoricProcessInstance processInstance,
                                     FlowInstanceEventType eventType,
                                     Date eventTime,
                                     InternalHttpActionConfigDto actionConfig,
                                     boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        FlowInstanceEvent event = buildFlowInstanceEvent(processInstance, eventType, eventTime,
                Boolean.TRUE.equals(actionConfig.getSendVariablesJson()));
        callInternalApi(actionConfig, JSON.toJSONString(event), sync);
    }

    /**
     * Node variant of the internal call.
     */
    private void callInternalNodeApi(ProcessInstance processInstance, String nodeKey, String nodeName,
            FlowNodeEventType eventType, Date eventTime, InternalHttpActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        FlowNodeEvent event = buildFlowNodeEvent(processInstance, nodeKey, nodeName, eventType, eventTime,
                Boolean.TRUE.equals(actionConfig.getSendVariablesJson()));
        callInternalApi(actionConfig, JSON.toJSONString(event), sync);
    }

    /**
     * Engine-task variant of the internal call.
     */
    private void callInternalTaskApi(TaskEntity entity, FlowTaskEventType eventType,
            Date eventTime, InternalHttpActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        FlowTaskEvent event = buildFlowTaskEvent(entity, eventType, eventTime,
                Boolean.TRUE.equals(actionConfig.getSendVariablesJson()));
        callInternalApi(actionConfig, JSON.toJSONString(event), sync);
    }

    /**
     * Domain-task variant of the internal call; variables are read from the runtime instance only
     * if requested.
     */
    private void callInternalTaskApi(FlowTask flowTask, FlowInfoVariables flowInfoVariables, String processInstanceId,
            FlowTaskEventType eventType, Date eventTime, InternalHttpActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        FlowTaskEvent event = buildFlowTaskEvent(flowTask, flowInfoVariables, processInstanceId, eventType, eventTime,
                Boolean.TRUE.equals(actionConfig.getSendVariablesJson()));
        callInternalApi(actionConfig, JSON.toJSONString(event), sync);
    }

    private Map<String, Collection<String>> buildInternalApiHeaders(Request.Body body) {
        // Headers are derived from the body, the JSON media type and the context properties.
        return CustomApiUtils.buildInternalApiHeaders(body, CustomApiUtils.JSON_MEDIA_TYPE.toString(), contextProperties);
    }

    private void callInternalApi(InternalHttpActionConfigDto actionConfig, String bodyJson, boolean sync) {
        Pair<Request, Request.Options> request = buildInternalApiRequest(actionConfig, bodyJson);
        // The config's error message path is used only for synchronous calls.
        callFeignApi(sync, request, actionConfig.errorMsgPathIfEnabled());
    }

    private Pair<Request, Request.Options> buildInternalApiRequest(InternalHttpActionConfigDto actionConfig, String bodyJson) {
        // 请求路径
        String url = CustomApiUtils.formatInternalApiPath(actionConfig);
        Request.Body body = Request.Body.create(bodyJson, StandardCharsets.UTF_8);
        Map<String, Collection<String>> headers = buildInternalApiHeaders(body);
        Request request = Request.create(CustomApiUtils.toMethod(actionConfig.getHttpMethod()), url, headers, body, new RequestTemplate());
        // Null timeouts fall back to the defaults; the final true enables following redirects.
        Request.Options options = new Request.Options(
                ObjectUtils.defaultIfNull(actionConfig.getConnectionTimeoutMs(), DEFAULT_CONNECT_TIMEOUT), TimeUnit.MILLISECONDS,
                ObjectUtils.defaultIfNull(actionConfig.getReadTimeoutMs(), DEFAULT_READ_TIMEOUT), TimeUnit.MILLISECONDS,
                true);
        return Pair.of(request, options);
    }

    /**
     * The event variables also feed custom headers and query params, taken here from the
     * execution's getVariables.
     */
    private void callExternalFlowApi(ExecutionEntity processInstance, FlowInstanceEventType eventType,
            Date eventTime, ExternalHttpActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        FlowInstanceEvent event = buildFlowInstanceEvent(processInstance, eventType, eventTime,
                Boolean.TRUE.equals(actionConfig.getSendVariablesJson()));
        Map<String, Object> variables = processInstance.getVariables();
        callExternalApi(actionConfig, JSON.toJSONString(event), variables, sync);
    }

    /**
     * Historic variant; custom params resolve against the historic process variables.
     */
    private void callExternalFlowApi(HistoricProcessInstance processInstance,
                                     FlowInstanceEventType eventType,
                                     Date eventTime, ExternalHttpActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        FlowInstanceEvent event = buildFlowInstanceEvent(processInstance, eventType, eventTime,
                Boolean.TRUE.equals(actionConfig.getSendVariablesJson()));
        Map<String, Object> variables = processInstance.getProcessVariables();
        callExternalApi(actionConfig, JSON.toJSONString(event), variables, sync);
    }

    /**
     * Node variant; custom params resolve against the queried instance's process variables.
     */
    private void callExternalNodeApi(ProcessInstance processInstance, String nodeKey, String nodeName,
            FlowNodeEventType eventType, Date eventTime, ExternalHttpActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        FlowNodeEvent event = buildFlowNodeEvent(processInstance, nodeKey, nodeName, eventType, eventTime,
                Boolean.TRUE.equals(actionConfig.getSendVariablesJson()));
        Map<String, Object> variables = processInstance.getProcessVariables();
        callExternalApi(actionConfig, JSON.toJSONString(event), variables, sync);
    }

    /**
     * Engine-task variant; custom params resolve against the task entity's variables.
     */
    private void callExternalTaskApi(TaskEntity entity, FlowTaskEventType eventType, Date eventTime,
            ExternalHttpActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        FlowTaskEvent event = buildFlowTaskEvent(entity, eventType, eventTime,
                Boolean.TRUE.equals(actionConfig.getSendVariablesJson()));
        Map<String, Object> variables = entity.getVariables();
        callExternalApi(actionConfig, JSON.toJSONString(event), variables, sync);
    }

    private void callExternalTaskApi(FlowTask flowTask, FlowInfoVariables flowInfoVariables, String processInstanceId,
            FlowTaskEventType eventType, Date eventTime, ExternalHttpActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        // Variables are always read from the runtime instance here, since the custom params need
        // them, and the same map goes into the payload.
        RuntimeService runtimeService = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService();
        Map<String, Object> variables = runtimeService.getVariables(processInstanceId);
        FlowTaskEvent event = buildFlowTaskEvent(flowTask, flowInfoVariables, eventType, eventTime, variables);
        callExternalApi(actionConfig, JSON.toJSONString(event), variables, sync);
    }

    /**
     * Builds name-to-value pairs for headers or query params. For each entry, the variable named
     * by valueSource is used when present with a non-blank string value, otherwise a non-blank
     * default, otherwise the entry is omitted; e.g. valueSource amount with amount=0 gives "0".
     */
    private Map<String, String> calCustomParams(List<CustomApiParamValueDto> valueDtoList, Map<String, Object> variables) {
        Map<String, String> customParams = new HashMap<>(16);
        if (valueDtoList != null) {
            for (CustomApiParamValueDto valueDto : valueDtoList) {
                String valueSource = valueDto.getValueSource();
                // The variables map must be non-null whenever an entry has a non-blank
                // valueSource.
                if (StringUtils.isNotBlank(valueSource) && variables.containsKey(valueSource)) {
                    Object rawValue = variables.get(valueSource);
                    String value = rawValue == null ? null : rawValue.toString();
                    if (StringUtils.isNotBlank(value)) {
                        // Later entries with the same name overwrite earlier ones.
                        customParams.put(valueDto.getName(), value);
                        continue;
                    }
                }
                if (StringUtils.isNotBlank(valueDto.getDefaultValue())) {
                    customParams.put(valueDto.getName(), valueDto.getDefaultValue());
                }
            }
        }
        return customParams;
    }

    private void callExternalApi(ExternalHttpActionConfigDto actionConfig, String bodyJson,
                                 Map<String, Object> variables, boolean sync) {
        // Builds the OkHttp request and client, then runs or queues it.
        Pair<OkHttpClient, okhttp3.Request> request = buildExternalApiRequest(actionConfig, bodyJson, variables);
        callWebApi(request, sync, actionConfig.errorMsgPathIfEnabled());
    }

    /**
     * Builds an OkHttp request carrying the JSON body, custom headers and custom query params,
     * plus a client with the config's timeouts or the defaults.
     */
    private Pair<OkHttpClient, okhttp3.Request> buildExternalApiRequest(ExternalHttpActionConfigDto actionConfig,
            String bodyJson, Map<String, Object> variables) {
        // 自定参数计算, 请求头
        Map<String, String> customHeaders = calCustomParams(actionConfig.getCustomHeader(), variables);
        // 自定参数计算, 路径参数
        Map<String, String> customParams = calCustomParams(actionConfig.getCustomUrlParam(), variables);
        HttpUrl url = HttpUrl.parse(actionConfig.getApiPath());
        // An unparsable API path fails the action with API_PATH_FORMAT_ERROR instead of sending a
        // request.
        if (url == null) {
            throw new BaseI18nException(FlowErrorCode.API_PATH_FORMAT_ERROR, actionConfig.getApiPath());
        }
        // The JSON body is attached whatever HTTP method the config names.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .method(actionConfig.getHttpMethod().name(),
                        RequestBody.create(bodyJson, CustomApiUtils.JSON_MEDIA_TYPE));
        for (Map.Entry<String, String> entry : customHeaders.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        // Custom params are appended after any query already in the path, so a path with a=1 plus
        // custom param b=2 ends in a=1&b=2.
        if (!customParams.isEmpty()) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, String> entry : customParams.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            url = urlBuilder.build();
        }
        okhttp3.Request request = builder.url(url).build();
        OkHttpClient okHttpClient = CustomApiUtils.getOkHttpClient(
                ObjectUtils.defaultIfNull(actionConfig.getConnectionTimeoutMs(), DEFAULT_CONNECT_TIMEOUT),
                ObjectUtils.defaultIfNull(actionConfig.getReadTimeoutMs(), DEFAULT_READ_TIMEOUT));
        return Pair.of(okHttpClient, request);
    }

    /**
     * A non-blank service id routes the custom call through Feign, otherwise through OkHttp;
     * variables come from the execution.
     */
    private void callCustomFlowApi(ExecutionEntity processInstance, CustomHttpActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        if (StringUtils.isNotBlank(actionConfig.getServiceId())) {
            callCustomInternalApi(processInstance.getVariables(), actionConfig, sync);
        } else {
            callCustomExternalApi(processInstance.getVariables(), actionConfig, sync);
        }
    }

    /**
     * Historic variant, using the historic process variables.
     */
    private void callCustomFlowApi(HistoricProcessInstance processInstance, CustomHttpActionConfigDto actionConfig,
            boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        if (StringUtils.isNotBlank(actionConfig.getServiceId())) {
            callCustomInternalApi(processInstance.getProcessVariables(), actionConfig, sync);
        } else {
            callCustomExternalApi(processInstance.getProcessVariables(), actionConfig, sync);
        }
    }

    /**
     * Node variant, using the queried instance's process variables.
     */
    private void callCustomNodeApi(ProcessInstance processInstance, CustomHttpActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        if (StringUtils.isNotBlank(actionConfig.getServiceId())) {
            callCustomInternalApi(processInstance.getProcessVariables(), actionConfig, sync);
        } else {
            callCustomExternalApi(processInstance.getProcessVariables(), actionConfig, sync);
        }
    }

    /**
     * Engine-task variant, using the task's process variables.
     */
    private void callCustomTaskApi(TaskEntity task, CustomHttpActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        if (StringUtils.isNotBlank(actionConfig.getServiceId())) {
            callCustomInternalApi(task.getProcessVariables(), actionConfig, sync);
        } else {
            callCustomExternalApi(task.getProcessVariables(), actionConfig, sync);
        }
    }

    /**
     * Domain-task variant; variables are read from the runtime instance by id.
     */
    private void callCustomTaskApi(String processInstanceId, CustomHttpActionConfigDto actionConfig, boolean sync) {
        if (actionConfig == null) {
            throw new BaseI18nException(FlowErrorCode.ACTION_CONFIG_NULL);
        }
        RuntimeService runtimeService = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService();
        Map<String, Object> variables = runtimeService.getVariables(processInstanceId);
        if (StringUtils.isNotBlank(actionConfig.getServiceId())) {
            callCustomInternalApi(variables, actionConfig, sync);
        } else {
            callCustomExternalApi(variables, actionConfig, sync);
        }
    }

    private void callCustomInternalApi(Map<String, Object> variables, CustomHttpActionConfigDto actionConfig, boolean sync) {
        Pair<Request, Request.Options> request = buildCustomInternalApiRequest(actionConfig, variables);
        callFeignApi(sync, request, actionConfig.errorMsgPathIfEnabled());
    }

    private Pair<Request, Request.Options> buildCustomInternalApiRequest(CustomHttpActionConfigDto actionConfig,
            Map<String, Object> variables) {
        // The request itself is built by CustomApiUtils from the config and variables; timeouts
        // are always the defaults and redirects are followed.
        Request request = CustomApiUtils.createInternalApiRequest(actionConfig, variables, contextProperties);
        Request.Options options = new Request.Options(DEFAULT_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS,
                DEFAULT_READ_TIMEOUT, TimeUnit.MILLISECONDS, true);
        return Pair.of(request, options);
    }

    private void callFeignApi(boolean sync, Pair<Request, Request.Options> request, String errorMsgPath) {
        // Queued calls receive only the client, request and options, so the error message path
        // applies to synchronous calls alone.
        if (!sync) {
            addAsyncTask(new AsyncEventInternalApiTask(feignClient, request.getLeft(), request.getRight()));
        } else {
            CustomApiUtils.callFeignApi(feignClient, request.getLeft(), request.getRight(), true, errorMsgPath);
        }
    }

    private void callCustomExternalApi(Map<String, Object> variables, CustomHttpActionConfigDto actionConfig,
                                       boolean sync) {
        Pair<OkHttpClient, okhttp3.Request> request = buildCustomExternalApiRequest(actionConfig, variables);
        callWebApi(request, sync, actionConfig.errorMsgPathIfEnabled());
    }

    private Pair<OkHttpClient, okhttp3.Request> buildCustomExternalApiRequest(CustomHttpActionConfigDto actionConfig,
            Map<String, Object> variables) {
        // Custom external requests always use the default timeouts.
        okhttp3.Request request = CustomApiUtils.createExternalApiRequest(actionConfig, variables);
        OkHttpClient okHttpClient = CustomApiUtils.getOkHttpClient(DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
        return Pair.of(okHttpClient, request);
    }

    private void callWebApi(Pair<OkHttpClient, okhttp3.Request> request, boolean sync, String errorMsgPath) {
        // Same split as callFeignApi: the queued task gets client and request only, the
        // synchronous call also gets the error path.
        if (!sync) {
            addAsyncTask(new AsyncEventExternalApiTask(request.getLeft(), request.getRight()));
        } else {
            CustomApiUtils.callWebApi(request.getLeft(), request.getRight(), true, errorMsgPath);
        }
    }

    @Override
    public boolean isFailOnException() {
        // Exceptions from this listener are rethrown by the engine, so a failed synchronous action
        // or a missing config fails the operation that fired the event.
        return true;
    }

    @Override
    public boolean isFireOnTransactionLifecycleEvent() {
        // Events are handled as soon as they are dispatched inside the command rather than at a
        // transaction phase, which leaves getOnTransaction unused.
        return false;
    }

    @Override
    public String getOnTransaction() {
        return null;
    }

    private String buildVariableJson(Map<String, Object> variables) {
        // Drops every variable whose name starts with an underscore unless it is listed in
        // ALLOW_SEND_INNER_VARIABLES; e.g. amount is kept and "_FLOW_TASK_ID" is dropped unless
        // listed. The three-argument collect keeps null values, which Collectors.toMap would
        // reject. The map itself must be non-null.
        Map<String, Object> filterMap = variables.entrySet()
                .stream()
                .filter(entry -> !entry.getKey().startsWith("_")
                        || FlowableConstant.ALLOW_SEND_INNER_VARIABLES.contains(entry.getKey()))
                .collect(HashMap::new, (m,v)->m.put(v.getKey(), v.getValue()), HashMap::putAll);
        return JSON.toJSONString(filterMap);
    }
}
