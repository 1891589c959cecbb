/*
 * Mirrors Flowable process and task lifecycle events into user to-do items. Each item is keyed by
 * the flow instance id for the applicant's item and by the flow task id for an approver's item.
 * Process start and task assignment create items. Process completion, task completion and some
 * custom events complete items. Cancellation, withdrawals, jumps and rollbacks delete items. No
 * remote call is made during event handling: each action becomes a framework-event DTO wrapped in
 * an AsyncEventFrameworkEventTask. That task is appended to the current command context's
 * "asyncActionTasks" list, and an AsyncActionListener is registered as a close listener on that
 * context.
 */
package com.renrelin.mp.flow.flowable.listener;

import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.project.entity.FlowProjectConfig;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.service.FlowTaskService;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.flowable.flow.event.FlowableWithdrawApprovalEvent;
import com.renrelin.mp.flow.flowable.flow.event.FlowableWithdrawProcessEvent;
import com.renrelin.mp.flow.flowable.service.AsyncEventActionService;
import com.renrelin.mp.flow.flowable.service.AsyncEventActionTask;
import com.renrelin.mp.flow.flowable.service.AsyncEventFrameworkEventTask;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;
import com.renrelin.mp.flow.infra.config.FlowBaseContextProperties;
import com.renrelin.mp.flow.infra.util.FlowUtils;
import com.renrelin.mp.user.api.user.UserTaskApi;
import com.renrelin.mp.user.api.user.dto.UserTaskCompleteDto;
import com.renrelin.mp.user.api.user.dto.UserTaskCompleteEventDto;
import com.renrelin.mp.user.api.user.dto.UserTaskCreateDto;
import com.renrelin.mp.user.api.user.dto.UserTaskCreateEventDto;
import com.renrelin.mp.user.api.user.dto.UserTaskDeleteDto;
import com.renrelin.mp.user.api.user.dto.UserTaskDeleteEventDto;
import com.renrelin.mp.user.api.user.enums.UserTaskSourceEnum;
import com.renrelin.mp.user.api.user.enums.UserTaskStatusEnum;
import com.renrelin.mp.user.api.user.enums.UserTaskTypeEnum;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.flowable.common.engine.api.delegate.event.FlowableEngineEventType;
import org.flowable.common.engine.api.delegate.event.FlowableEntityEvent;
import org.flowable.common.engine.api.delegate.event.FlowableEvent;
import org.flowable.common.engine.api.delegate.event.FlowableEventListener;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.delegate.event.FlowableProcessStartedEvent;
import org.flowable.engine.delegate.event.impl.FlowableProcessCancelledEventImpl;
import org.flowable.engine.impl.context.Context;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;
import org.flowable.variable.api.delegate.VariableScope;

/**
 * @description 待办任务Listener
 */
public class UserTaskListener implements FlowableEventListener {

  /**
   * Collaborators supplied by the constructor; flowBaseContextProperties and userTaskApi act only
   * as the on/off switch in onEvent, the rest look up records or carry the queued events.
   */
  private final FlowInstanceService flowInstanceService;
  private final FlowTaskService flowTaskService;
  private final FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;
  private final FlowBaseContextProperties flowBaseContextProperties;
  private final UserTaskApi userTaskApi;
  private final FrameworkEventService frameworkEventService;
  private final AsyncEventActionService asyncEventActionService;

  /**
   * Custom event types that delete the approver's item rather than complete it; filled once in the
   * constructor and only read in onEvent.
   */
  private final List<CustomFlowableEngineEventType> deleteEventTypeList = new ArrayList<>();

  public UserTaskListener(FlowInstanceService flowInstanceService, FlowTaskService flowTaskService,
      FlowProjectConfigCacheRepository flowProjectConfigCacheRepository,
      FlowBaseContextProperties flowBaseContextProperties, UserTaskApi userTaskApi,
      FrameworkEventService frameworkEventService,
      AsyncEventActionService asyncEventActionService) {
    this.flowInstanceService = flowInstanceService;
    this.flowTaskService = flowTaskService;
    this.flowProjectConfigCacheRepository = flowProjectConfigCacheRepository;
    this.flowBaseContextProperties = flowBaseContextProperties;
    this.userTaskApi = userTaskApi;
    this.frameworkEventService = frameworkEventService;
    this.asyncEventActionService = asyncEventActionService;

    // Thirteen types are registered here; NODE_REJECT deletes the item, whereas REJECT is handled
    // below as a completion.
    deleteEventTypeList.add(CustomFlowableEngineEventType.PROCESS_WITHDRAW);
    deleteEventTypeList.add(CustomFlowableEngineEventType.TASK_APPROVAL_WITHDRAW);
    deleteEventTypeList.add(CustomFlowableEngineEventType.NODE_SIGN_FIN);
    deleteEventTypeList.add(CustomFlowableEngineEventType.FLOW_JUMP);
    deleteEventTypeList.add(CustomFlowableEngineEventType.NODE_JUMP);
    deleteEventTypeList.add(CustomFlowableEngineEventType.ROLLBACK_TO_SPECIAL);
    deleteEventTypeList.add(CustomFlowableEngineEventType.ROLLBACK_TO_PREV);
    deleteEventTypeList.add(CustomFlowableEngineEventType.ROLLBACK_TO_START);
    deleteEventTypeList.add(CustomFlowableEngineEventType.NODE_ROLLBACK_SPECIAL);
    deleteEventTypeList.add(CustomFlowableEngineEventType.NODE_ROLLBACK_PERV);
    deleteEventTypeList.add(CustomFlowableEngineEventType.NODE_ROLLBACK_START);
    deleteEventTypeList.add(CustomFlowableEngineEventType.DELETE_ADD_SIGN);
    deleteEventTypeList.add(CustomFlowableEngineEventType.NODE_REJECT);
  }

  /**
   * Dispatches on the engine event type; every branch ends by queueing at most a few async tasks,
   * so the outcome depends on the command context being active when the event fires.
   */
  @Override
  public void onEvent(FlowableEvent event) {
    // The feature flag off, or no UserTaskApi bean, turns the whole listener into a no-op for
    // every event.
    if (!flowBaseContextProperties.isEnableUserTask() || userTaskApi == null) {
      return;
    }
    // Event types that are not FlowableEngineEventType values fall through every branch and are
    // ignored.
    if (event.getType() instanceof FlowableEngineEventType) {
      FlowableEngineEventType engineEventType = (FlowableEngineEventType) event.getType();
      if (FlowableEngineEventType.PROCESS_STARTED.equals(engineEventType)) {
        FlowableProcessStartedEvent flowableProcessStartedEvent = (FlowableProcessStartedEvent) event;
        // The instance id and project code come from process variables, so they must already be
        // set when PROCESS_STARTED fires.
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(flowableProcessStartedEvent);
        Long flowInstanceId = flowInfoVariables.getFlowInstanceId();
        String flowProjectCode = flowInfoVariables.getFlowProjectCode();

        // The stored instance supplies the project id, start user and business key that the
        // variables do not carry.
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInstanceId);
        Long flowProjectId = flowInstance.getFlowProjectId();
        // Project config gives the form type and URL template from which the applicant's front-end
        // route is built.
        FlowProjectConfig projectConfig = flowProjectConfigCacheRepository.getProjectConfig(flowProjectId);
        //表单路径
        String formUrl = FlowUtils.formatFormUrl(projectConfig.getFormType(), projectConfig.getFormUrl(),
            flowInstance.getStartUserId(), flowInstance.getBusinessKey());

        // The applicant's item uses the flow instance id as its objectId. This lets the instance's
        // completion or cancellation complete it by instance id.
        UserTaskCreateDto userTaskCreateDto = UserTaskCreateDto.instance()
            .title(flowInstance.getInstanceName())
            .source(UserTaskSourceEnum.FLOW)
            .status(UserTaskStatusEnum.PROCESSING)
            .type(UserTaskTypeEnum.APPLY)
            // 申请人任务
            .userId(flowInstance.getStartUserId())
            .objectId(flowInstanceId)
            .flowBusinessId(flowInstance.getBusinessKey())
            .flowProjectCode(flowProjectCode)
            .flowBusinessFrontRoute(formUrl);
        // The create DTO is wrapped in an event DTO and routed by name; the same router string is
        // used for approver items below.
        UserTaskCreateEventDto userTaskCreateEventDto = new UserTaskCreateEventDto();
        userTaskCreateEventDto.setData(userTaskCreateDto);
        addAsyncTask(
            new AsyncEventFrameworkEventTask(frameworkEventService, userTaskCreateEventDto, "USER_TASK_CREATE_ROUTER"));
      } else if (FlowableEngineEventType.PROCESS_COMPLETED.equals(engineEventType)) {
        // For PROCESS_COMPLETED the entity is treated as a VariableScope so variables are read
        // straight from it; the applicant's item is then completed by instance id.
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(
            (VariableScope) ((FlowableEntityEvent) event).getEntity());
        //申请人任务
        UserTaskCompleteEventDto userTaskCompleteEventDto = new UserTaskCompleteEventDto();
        userTaskCompleteEventDto.setData(new UserTaskCompleteDto(UserTaskSourceEnum.FLOW,
            flowInfoVariables.getFlowInstanceId()));
        addAsyncTask(new AsyncEventFrameworkEventTask(frameworkEventService, userTaskCompleteEventDto,
            "USER_TASK_COMPLETE_ROUTER"));
      } else if (FlowableEngineEventType.PROCESS_CANCELLED.equals(engineEventType)) {
        // On cancellation the variables are fetched through RuntimeService by execution id instead
        // of from an entity.
        FlowableProcessCancelledEventImpl flowableProcessCancelledEvent = (FlowableProcessCancelledEventImpl) event;
        RuntimeService runtimeService = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(
            runtimeService,
            flowableProcessCancelledEvent.getExecutionId());
        Long flowInstanceId = flowInfoVariables.getFlowInstanceId();
        // Optional attribute on the current command context; when absent it is null and is
        // filtered out below.
        Long flowTaskId = (Long) CommandContextUtil.getCommandContext().getAttribute("_MAIN_FLOW_TASK_ID");

        // Flow tasks of this instance already marked DELETED; their ids become the list of
        // approver items to delete.
        List<FlowTask> flowTasks = flowTaskService.findByFlowInstanceIdAndStatus(flowInstanceId,
            FlowTaskStatus.DELETED.name());
        // One id per DELETED task; an empty list still produces a delete event with no ids.
        List<Long> taskIds = flowTasks.stream().map(Entity::getId).collect(Collectors.toList());

        //申请人任务
        UserTaskCompleteEventDto userTaskCompleteEventDto = new UserTaskCompleteEventDto();

        // Completes the applicant's item and, if present, the main task's item: instance 10 with
        // no attribute gives [10], with attribute 25 gives [10, 25].
        userTaskCompleteEventDto.setData(new UserTaskCompleteDto(UserTaskSourceEnum.FLOW,
            Lists.newArrayList(flowInstanceId, flowTaskId)
                .stream().filter(Objects::nonNull)
                .collect(Collectors.toList())));
        // Queued before the delete task, so the list holds the complete event first and the delete
        // event second.
        addAsyncTask(new AsyncEventFrameworkEventTask(frameworkEventService, userTaskCompleteEventDto,
            "USER_TASK_COMPLETE_ROUTER"));
        //子任务
        UserTaskDeleteEventDto userTaskDeleteEventDto = new UserTaskDeleteEventDto();
        userTaskDeleteEventDto.setData(new UserTaskDeleteDto(UserTaskSourceEnum.FLOW, taskIds));
        addAsyncTask(new AsyncEventFrameworkEventTask(frameworkEventService, userTaskDeleteEventDto,
            "USER_TASK_DELETE_ROUTER"));
      } else if (FlowableEngineEventType.TASK_ASSIGNED.equals(engineEventType)) {
        // TASK_ASSIGNED carries the Flowable task entity; its local variables link it to the
        // application's FlowTask record.
        FlowableEntityEvent flowableEntityEvent = (FlowableEntityEvent) event;
        TaskEntity taskEntity = (TaskEntity) flowableEntityEvent.getEntity();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(taskEntity);
        Long flowInstanceId = flowInfoVariables.getFlowInstanceId();

        // Task-local "_FLOW_TASK_ID" is the FlowTask primary key and becomes the item's objectId,
        // which later completes or deletes it.
        Long flowTaskId = taskEntity.getVariableLocal("_FLOW_TASK_ID", Long.class);

        // The assignee is taken from the stored FlowTask, not from the engine task entity.
        FlowTask flowTask = flowTaskService.getFlowTask(flowTaskId);
        // The instance is loaded through the FlowTask's own instance id only to obtain the title.
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowTask.getFlowInstanceId());

        // Business key and project code are read from the task's variables rather than from the
        // loaded instance.
        Long businessKey = flowInfoVariables.getBusinessKey();
        String flowProjectCode = flowInfoVariables.getFlowProjectCode();

        // Unlike the applicant's item, this one also records flowInstanceId and uses the
        // FlowTask's stored form URL as its route.
        UserTaskCreateDto userTaskCreateDto = UserTaskCreateDto.instance()
            .title(flowInstance.getInstanceName())
            .source(UserTaskSourceEnum.FLOW)
            .status(UserTaskStatusEnum.PROCESSING)
            .type(UserTaskTypeEnum.PROCESS)
            // 实际审批人任务
            .userId(flowTask.getAssigneeUserId())
            .objectId(flowTaskId)
            .flowInstanceId(flowInstanceId)
            .flowBusinessId(businessKey)
            .flowProjectCode(flowProjectCode)
            .flowBusinessFrontRoute(flowTask.getFormUrl());
        // Each TASK_ASSIGNED event queues one create event for the current assignee.
        UserTaskCreateEventDto userTaskCreateEventDto = new UserTaskCreateEventDto();
        userTaskCreateEventDto.setData(userTaskCreateDto);
        addAsyncTask(
            new AsyncEventFrameworkEventTask(frameworkEventService, userTaskCreateEventDto, "USER_TASK_CREATE_ROUTER"));
      } else if (FlowableEngineEventType.TASK_COMPLETED.equals(engineEventType)) {
        // TASK_COMPLETED resolves the same "_FLOW_TASK_ID" used at assignment, so the completion
        // matches the created item.
        FlowableEntityEvent flowableEntityEvent = (FlowableEntityEvent) event;
        TaskEntity taskEntity = (TaskEntity) flowableEntityEvent.getEntity();
        Long flowTaskId = taskEntity.getVariableLocal("_FLOW_TASK_ID", Long.class);
        //实际审批人任务
        UserTaskCompleteEventDto userTaskCompleteEventDto = new UserTaskCompleteEventDto();
        // Completes exactly one approver item, identified by the flow task id.
        userTaskCompleteEventDto.setData(new UserTaskCompleteDto(UserTaskSourceEnum.FLOW, flowTaskId));
        addAsyncTask(new AsyncEventFrameworkEventTask(frameworkEventService, userTaskCompleteEventDto,
            "USER_TASK_COMPLETE_ROUTER"));
      } else if (FlowableEngineEventType.CUSTOM.equals(engineEventType)) {
        // Approval withdrawal carries only the engine task id, so the FlowTask is looked up by it
        // to get the item's objectId.
        if (event instanceof FlowableWithdrawApprovalEvent) {
          FlowableWithdrawApprovalEvent flowableWithdrawApprovalEvent = (FlowableWithdrawApprovalEvent) event;
          String taskId = flowableWithdrawApprovalEvent.getTaskId();
          FlowTask flowTask = flowTaskService.getFlowTaskByTaskId(taskId);

          UserTaskDeleteEventDto userTaskDeleteEventDto = new UserTaskDeleteEventDto();
          // The withdrawn approval's item is deleted, not completed.
          userTaskDeleteEventDto.setData(new UserTaskDeleteDto(UserTaskSourceEnum.FLOW, flowTask.getId()));
          addAsyncTask(new AsyncEventFrameworkEventTask(frameworkEventService, userTaskDeleteEventDto,
              "USER_TASK_DELETE_ROUTER"));
        } else if (event instanceof FlowableWithdrawProcessEvent) {
          //此处由Flowable的PROCESS_CANCELLED事件处理，通过事件响应再触发异步事件
        } else if (event instanceof CustomFlowableEntityEvent) {
          // Generic custom events are handled only when they wrap a task entity; events on other
          // entities return without queueing anything.
          CustomFlowableEntityEvent customFlowableEntityEvent = (CustomFlowableEntityEvent) event;
          if (!(customFlowableEntityEvent.getEntity() instanceof TaskEntity)) {
            return;
          }
          TaskEntity taskEntity = (TaskEntity) customFlowableEntityEvent.getEntity();
          // Same task-local id as in the TASK_ASSIGNED and TASK_COMPLETED branches, so all three
          // act on the same item.
          Long flowTaskId = taskEntity.getVariableLocal("_FLOW_TASK_ID", Long.class);

          // Checked before the completion types; a custom type in neither group queues nothing.
          if (deleteEventTypeList.contains(customFlowableEntityEvent.getCustomEventType())) {
            UserTaskDeleteEventDto userTaskDeleteEventDto = new UserTaskDeleteEventDto();
            userTaskDeleteEventDto.setData(new UserTaskDeleteDto(UserTaskSourceEnum.FLOW, flowTaskId));
            addAsyncTask(new AsyncEventFrameworkEventTask(frameworkEventService, userTaskDeleteEventDto,
                "USER_TASK_DELETE_ROUTER"));
          } else if (CustomFlowableEngineEventType.REJECT.equals(customFlowableEntityEvent.getCustomEventType()) ||
              CustomFlowableEngineEventType.SIGN_WAIVER.equals(customFlowableEntityEvent.getCustomEventType()) ||
              CustomFlowableEngineEventType.SIGN_APPROVE.equals(customFlowableEntityEvent.getCustomEventType()) ||
              CustomFlowableEngineEventType.SIGN_REJECT.equals(customFlowableEntityEvent.getCustomEventType())) {
            //实际审批人任务
            UserTaskCompleteEventDto userTaskCompleteEventDto = new UserTaskCompleteEventDto();
            // REJECT and the three SIGN_* outcomes finish the approver's item as completed rather
            // than removing it.
            userTaskCompleteEventDto.setData(new UserTaskCompleteDto(UserTaskSourceEnum.FLOW, flowTaskId));
            addAsyncTask(new AsyncEventFrameworkEventTask(frameworkEventService, userTaskCompleteEventDto,
                "USER_TASK_COMPLETE_ROUTER"));
          }
        }
      }
    }
  }

  /**
   * Must run inside an active command context, since Context.getCommandContext() supplies the
   * shared list; every task queued during one command goes into the same list.
   */
  private void addAsyncTask(AsyncEventActionTask task) {
    CommandContext commandContext = Context.getCommandContext();
    List<AsyncEventActionTask> tasks = (List<AsyncEventActionTask>) commandContext.getAttribute("asyncActionTasks");
    // The list is created lazily by the first task queued in a context and stored under
    // "asyncActionTasks" for later calls.
    if (tasks == null) {
      tasks = new ArrayList<>();
      commandContext.addAttribute("asyncActionTasks", tasks);
    }
    // Tasks keep the order in which onEvent queued them.
    tasks.add(task);
    // A new close listener is registered on each call, so queueing three tasks in one context
    // registers three listeners.
    commandContext.addCloseListener(new AsyncActionListener(asyncEventActionService));
  }

  /**
   * Returning true makes Flowable propagate an exception from onEvent, failing the engine
   * operation instead of logging and continuing.
   */
  @Override
  public boolean isFailOnException() {
    return true;
  }

  /**
   * Events are handled when dispatched, not deferred to a transaction phase.
   */
  @Override
  public boolean isFireOnTransactionLifecycleEvent() {
    return false;
  }

  /**
   * No transaction phase is named, consistent with isFireOnTransactionLifecycleEvent returning
   * false.
   */
  @Override
  public String getOnTransaction() {
    return null;
  }
}
