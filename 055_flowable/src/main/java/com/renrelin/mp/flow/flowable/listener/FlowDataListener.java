/*
 * Mirrors Flowable engine events into the application's own records: flow instances, flow nodes,
 * flow tasks, action logs and, when a process ends or is cancelled, history snapshots of
 * activities and variables. onEvent sorts engine event types, and CUSTOM events are routed again
 * by Java class and then by custom event type. Handlers share data through engine variables
 * ("_FLOW_NODE_ID_" plus node key on the process, "_FLOW_TASK_ID" on each task) and through
 * command-context attributes such as "_RESUBMIT_CONTEXT", "_REJECT_INFO" and "_MAIN_FLOW_TASK_ID".
 * The order matters: a node's start stores its row id, which task creation reads. Task creation
 * then stores the task row id, which every later completion, rejection, rollback or jump handler
 * reads.
 */
package com.renrelin.mp.flow.flowable.listener;

import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.RandomUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.flow.api.constants.BizFlowConstant;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;
import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.log.enums.FlowActionType;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.CalendarDto;
import com.renrelin.mp.flow.api.project.dto.EventTemplateDto;
import com.renrelin.mp.flow.api.project.dto.GlobalConfigDto;
import com.renrelin.mp.flow.api.project.enums.DueAction;
import com.renrelin.mp.flow.api.project.enums.DueTimeStartType;
import com.renrelin.mp.flow.api.project.enums.DueTimeType;
import com.renrelin.mp.flow.api.task.enums.CountersignResult;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.api.task.enums.FlowTaskType;
import com.renrelin.mp.flow.domain.his.entity.FlowHisActivity;
import com.renrelin.mp.flow.domain.his.entity.FlowHisVariable;
import com.renrelin.mp.flow.domain.his.service.FlowHisService;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceAddNode;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.log.entity.FlowLog;
import com.renrelin.mp.flow.domain.log.service.FlowLogService;
import com.renrelin.mp.flow.domain.node.entity.FlowNode;
import com.renrelin.mp.flow.domain.node.service.FlowNodeService;
import com.renrelin.mp.flow.domain.project.entity.FlowProjectConfig;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.service.FlowTaskService;
import com.renrelin.mp.flow.flowable.flow.command.BaseJumpCmd;
import com.renrelin.mp.flow.flowable.flow.command.CancelDelegateTaskCmd;
import com.renrelin.mp.flow.flowable.flow.command.CustomCmdParams;
import com.renrelin.mp.flow.flowable.flow.command.CustomDelegateTaskCmd;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.flowable.flow.event.FlowableAddSignEvent;
import com.renrelin.mp.flow.flowable.flow.event.FlowableWithdrawApprovalEvent;
import com.renrelin.mp.flow.flowable.flow.event.FlowableWithdrawProcessEvent;
import com.renrelin.mp.flow.flowable.util.FlowLogUtils;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;
import com.renrelin.mp.flow.flowable.util.ProcessUtils;
import com.renrelin.mp.flow.infra.service.TimeHelperService;
import com.renrelin.mp.flow.infra.service.UserHelperService;
import com.renrelin.mp.flow.infra.util.CodeUtils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.flowable.common.engine.api.delegate.event.FlowableEngineEventType;
import org.flowable.common.engine.api.delegate.event.FlowableEntityEvent;
import org.flowable.common.engine.api.delegate.event.FlowableEvent;
import org.flowable.common.engine.api.delegate.event.FlowableEventListener;
import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.delegate.DelegateExecution;
import org.flowable.engine.delegate.event.FlowableActivityEvent;
import org.flowable.engine.delegate.event.FlowableMultiInstanceActivityEvent;
import org.flowable.engine.delegate.event.FlowableProcessStartedEvent;
import org.flowable.engine.delegate.event.impl.FlowableProcessCancelledEventImpl;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.persistence.entity.ActivityInstanceEntity;
import org.flowable.engine.impl.persistence.entity.CommentEntity;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.engine.runtime.ActivityInstance;
import org.flowable.engine.runtime.ProcessInstance;
import org.flowable.task.api.history.HistoricTaskInstance;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;
import org.flowable.variable.api.delegate.VariableScope;
import org.jetbrains.annotations.NotNull;

/**
 * Holds only injected services and a constant set, so every value a handler needs for one event
 * comes from the event, engine variables or the current command context. It does not depend on
 * state kept from earlier events.
 */
public class FlowDataListener implements FlowableEventListener {

    /**
     * Plain ACTIVITY_STARTED and ACTIVITY_COMPLETED events create or finish a node row only for
     * these three automatic activity types. Other activity types are ignored there. The
     * multi-instance start and completion events create and finish node rows whatever the activity
     * type.
     */
    private static final Set<String> NEED_HANDLE_NODE_TYPES = new HashSet<>(Arrays.asList(
            "serviceTask", "scriptTask", "receiveTask"));

    private final FlowInstanceService flowInstanceService;
    private final FlowNodeService flowNodeService;
    private final FlowTaskService flowTaskService;
    private final FlowLogService flowLogService;
    private final FlowHisService flowHisService;
    private final UserHelperService userHelperService;
    private final TimeHelperService timeHelperService;
    /**
     * Source of the project's global settings and per-node approval settings, used for sign type,
     * due times, urge times, delegation flags and form URLs.
     */
    private final FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;
    /**
     * Generates the flow task id in createFlowTask before the row is persisted. The id can
     * therefore be written into the task's "_FLOW_TASK_ID" variable straight after creation.
     */
    private final IdWorker idWorker;

    /**
     * Each dependency is stored as a final field. No work happens here, so the listener can be
     * registered with the engine as soon as it is built.
     */
    public FlowDataListener(FlowInstanceService flowInstanceService, FlowNodeService flowNodeService, FlowTaskService flowTaskService,
                            FlowLogService flowLogService, FlowHisService flowHisService,
                            UserHelperService userHelperService, TimeHelperService timeHelperService,
                            FlowProjectConfigCacheRepository flowProjectConfigCacheRepository, IdWorker idWorker) {
        this.flowInstanceService = flowInstanceService;
        this.flowNodeService = flowNodeService;
        this.flowTaskService = flowTaskService;
        this.flowLogService = flowLogService;
        this.flowHisService = flowHisService;
        this.userHelperService = userHelperService;
        this.timeHelperService = timeHelperService;
        this.flowProjectConfigCacheRepository = flowProjectConfigCacheRepository;
        this.idWorker = idWorker;
    }

    @Override
    public void onEvent(FlowableEvent event) {
        // Event types that are not FlowableEngineEventType values fall through and are ignored.
        // Each case casts to the event class expected for that type, so an event of another class
        // raises ClassCastException. Because isFailOnException returns true, that exception fails
        // the engine command.
        if (event.getType() instanceof FlowableEngineEventType) {
            switch ((FlowableEngineEventType) event.getType()) {
                case PROCESS_STARTED:
                    handleProcessStarted((FlowableProcessStartedEvent) event);
                    break;
                case PROCESS_CANCELLED:
                    handleProcessCancelled((FlowableProcessCancelledEventImpl) event);
                    break;
                case PROCESS_COMPLETED:
                    handleProcessComplete((FlowableEntityEvent) event);
                    break;
                case TASK_ASSIGNED:
                    handleTaskAssigned((FlowableEntityEvent) event);
                    break;
                case TASK_COMPLETED:
                    handleTaskComplete((FlowableEntityEvent) event);
                    break;
                case ACTIVITY_STARTED:
                    handleActivityStarted((FlowableActivityEvent) event);
                    break;
                case MULTI_INSTANCE_ACTIVITY_STARTED:
                    handleMiActivityStarted((FlowableMultiInstanceActivityEvent) event);
                    break;
                case ACTIVITY_COMPLETED:
                    handleActivityCompleted((FlowableActivityEvent) event);
                    break;
                case MULTI_INSTANCE_ACTIVITY_COMPLETED:
                case MULTI_INSTANCE_ACTIVITY_COMPLETED_WITH_CONDITION:
                    handleMiActivityCompleted((FlowableMultiInstanceActivityEvent) event);
                    break;
                case ENTITY_SUSPENDED:
                case ENTITY_ACTIVATED:
                    handleEntityUpdateStates((FlowableEntityEvent) event);
                    break;
                case CUSTOM:
                    handleCustomEvent(event);
                    break;
                // ENTITY_CREATED is raised for many entity kinds. Only newly created CommentEntity
                // instances lead to a log entry, and every other created entity is ignored.
                case ENTITY_CREATED:
                    FlowableEntityEvent flowableEntityEvent = (FlowableEntityEvent) event;
                    if (flowableEntityEvent.getEntity() instanceof CommentEntity){
                        handleAddComment(flowableEntityEvent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * CUSTOM events are told apart by their Java class. An event that matches none of the four
     * classes is dropped without any record being written.
     */
    private void handleCustomEvent(FlowableEvent event) {
        if (event instanceof CustomFlowableEntityEvent) {
            customFlowableEntityEvent((CustomFlowableEntityEvent) event);
        } else if (event instanceof FlowableAddSignEvent) {
            handleAddSign((FlowableAddSignEvent) event);
        } else if (event instanceof FlowableWithdrawProcessEvent) {
            handleWithdrawProcess((FlowableWithdrawProcessEvent) event);
        } else if (event instanceof FlowableWithdrawApprovalEvent) {
            handleFlowableWithdrawApproval((FlowableWithdrawApprovalEvent) event);
        }
    }

    /**
     * The task row is found by engine task id rather than by the "_FLOW_TASK_ID" variable. It is
     * marked deleted with the approval-withdraw reason, and one APPROVAL_WITHDRAW log is written
     * for it. No end time or opinion is set on the entity here.
     */
    private void handleFlowableWithdrawApproval(FlowableWithdrawApprovalEvent event) {
        String taskId = event.getTaskId();
        FlowTask flowTask = flowTaskService.getFlowTaskByTaskId(taskId);
        flowTask.setDeleteReason(FlowTaskDeleteReason.TASK_APPROVAL_WITHDRAW);
        flowTask.setStatus(FlowTaskStatus.DELETED);
        flowTaskService.modifyFlowTask(flowTask);

        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
        flowLog.setActionTime(new Date());
        flowLog.setActionType(FlowActionType.APPROVAL_WITHDRAW);
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * Routes custom entity events by their custom type. ROLLBACK_*, REJECT, JUMP and the SIGN_*
     * types act on the task that performed the action and write its log. The NODE_-prefixed
     * variants accept either a live TaskEntity or a FlowTask row, only mark it deleted with the
     * matching reason, and write no log. Unknown types are ignored.
     */
    public void customFlowableEntityEvent(CustomFlowableEntityEvent event) {
        switch (event.getCustomEventType()) {
            case ROLLBACK_TO_SPECIAL:
                handleRollback(event);
                break;
            case ROLLBACK_TO_PREV:
                handleRollbackPerv(event);
                break;
            case ROLLBACK_TO_START:
                handleRollbackStart(event);
                break;
            case NODE_ROLLBACK_SPECIAL:
                handleTaskRollback(event);
                break;
            case NODE_ROLLBACK_PERV:
                handleTaskRollbackPerv(event);
                break;
            case NODE_ROLLBACK_START:
                handleTaskRollbackStart(event);
                break;
            case DELETE_ADD_SIGN:
                handleDeleteByAddTaskSequential(event);
                break;
            case PROCESS_WITHDRAW:
                handleWithdrawProcessDelete(event);
                break;
            case TASK_APPROVAL_WITHDRAW:
                handleFlowableWithdrawApprovalDelete(event);
                break;
            case SIGN_APPROVE:
                handleFlowableSignApprove(event);
                break;
            case SIGN_REJECT:
                handleFlowableSignReject(event);
                break;
            case SIGN_WAIVER:
                handleFlowableSignWaiver(event);
                break;
            case REJECT:
                handleReject(event);
                break;
            case NODE_REJECT:
                handleNodeReject(event);
                break;
            case NODE_SIGN_FIN:
                handleNodeSignFin(event);
                break;
            case SIGN_FIN_APPROVE:
                handleSignFinApproval(event);
                break;
            case SIGN_FIN_REJECT:
                handleSignFinReject(event);
                break;
            case FLOW_JUMP:
                handleFlowJump(event);
                break;
            case JUMP:
                handleTaskJump(event);
                break;
            case NODE_JUMP:
                handleTaskNodeJump(event);
                break;
            case EMPTY_MI_NODE_FIN:
                handleEmptyMiNodeFin(event);
                break;
            case ADD_PREV_NODE:
                handleAddPrevNode(event);
                break;
            case NODE_ADD_PREV_NODE:
                handleNodeAddPrevNode(event);
                break;
            case ADD_NEXT_NODE:
                handleAddNextNode(event);
                break;
            case STARTER_FILL:
                handleStarterFill(event);
                break;
            case STARTER_FILL_START:
                handleStarterFillStart(event);
                break;
            case STARTER_FILL_COMPLETE:
                handleStarterFillComplete(event);
                break;
            case CC_TASK:
                handleCcTask(event);
                break;
            case CC_INSTANCE:
                handleCcInstance(event);
                break;
            case TRANSFER_TASK:
                handleTransferTask(event);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the task row without loading it. The row id is read with getVariable, which also
     * searches parent scopes, while the opinion is read only from the task's local variables and
     * may be null. Both go to updateFinStatus with the given status, reason and end time.
     */
    private void updateFlowTaskFin(TaskEntity task, FlowTaskStatus status, FlowTaskDeleteReason deleteReason, Date now) {
        Long flowTaskId = task.getVariable("_FLOW_TASK_ID", Long.class);
        String opinion = task.getVariableLocal("_TASK_OPINION", String.class);
        flowTaskService.updateFinStatus(flowTaskId, status, deleteReason, opinion, now);
    }

    /**
     * Used when the event carries a FlowTask row instead of a live engine task, so no task
     * variables exist to read. The opinion is always written as an empty string and the status is
     * always DELETED.
     */
    private void markFlowTaskDelete(FlowTask flowTask, FlowTaskDeleteReason deleteReason, Date now) {
        flowTaskService.updateFinStatus(flowTask.getId(), FlowTaskStatus.DELETED, deleteReason, "", now);
    }

    /**
     * Gathers the row id, the local opinion and the local auto-complete flag from the engine task.
     * A task that never had "_TASK_AUTO_COMPLETE_FLAG" set is recorded with
     * FlowConstant.AUTO_COMPLETE_FLAG_NO.
     */
    private FlowTask updateFlowTaskFinAndGetTask(TaskEntity task, FlowTaskStatus status,
                                                 FlowTaskDeleteReason deleteReason, Date now) {
        Long flowTaskId = task.getVariable("_FLOW_TASK_ID", Long.class);
        String opinion = task.getVariableLocal("_TASK_OPINION", String.class);
        Integer autoCompleteFlag = task.getVariableLocal("_TASK_AUTO_COMPLETE_FLAG", Integer.class);

        return updateFlowTaskFinAndGetTask(flowTaskId, opinion, status, deleteReason, now, ObjectUtils.defaultIfNull(autoCompleteFlag, FlowConstant.AUTO_COMPLETE_FLAG_NO));
    }

    /**
     * Loads the row, overwrites its finishing fields and stamps the acting user from
     * ServiceContext's current request. It then saves the row and returns the same object, so
     * callers can log it and finish the node with exactly the status and end time written here.
     * The row must exist, because the loaded task is used without a null check.
     */
    private FlowTask updateFlowTaskFinAndGetTask(Long flowTaskId, String opinion, FlowTaskStatus status,
                                                 FlowTaskDeleteReason deleteReason, Date now, int autoCompleteFlag) {
        FlowTask flowTask = flowTaskService.getFlowTask(flowTaskId);
        flowTask.setStatus(status);
        flowTask.setDeleteReason(deleteReason);
        flowTask.setEndTime(now);
        flowTask.setAutoCompleteFlag(autoCompleteFlag);
        flowTask.setOpinion(opinion);
        flowTask.setActionUserId(ServiceContext.getContext().getRequestUserId());
        flowTask.setActionUserName(ServiceContext.getContext().getRequestUserName());
        flowTaskService.modifyFlowTask(flowTask);
        return flowTask;
    }

    /**
     * The steps run in this order: the task becomes REJECTED, its node is finished as REJECTED,
     * other running nodes are marked deleted unless the reject is a same-parallel jump, and nodes
     * are marked rejected per "_REJECT_INFO". The business status changes only in a resubmit
     * context, and the reject log is written last.
     */
    private void handleReject(CustomFlowableEntityEvent event) {
        Date now = new Date();
        TaskEntity entity = (TaskEntity) event.getEntity();
        FlowTask flowTask = updateFlowTaskFinAndGetTask(entity, FlowTaskStatus.REJECTED, FlowTaskDeleteReason.REJECT, now);
        updateNodeFin(entity, FlowTaskStatus.REJECTED, now);
        updateJumpOtherNodeDeleted(entity, now);
        updateNodeRejected(entity);
        // The business data flow status becomes rejected only when the command context holds
        // Boolean.TRUE under "_RESUBMIT_CONTEXT". If the attribute is absent or holds any other
        // value, the status is left unchanged.
        boolean resubmitContext = Boolean.TRUE.equals(CommandContextUtil.getCommandContext().getAttribute("_RESUBMIT_CONTEXT"));
        if (resubmitContext) {
            FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(entity);
            flowInstanceService.changeFlowInstanceBizDataFlowStatus(flowInfoVariables.getFlowInstanceId(), BizFlowConstant.FLOW_STATUS_REJECTED);
        }
        logTaskReject(flowTask);
    }

    /**
     * Writes one REJECT_TASK log for the task, timestamped when the log is built rather than with
     * the task's end time.
     */
    private void logTaskReject(FlowTask flowTask) {
        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
        flowLog.setActionTime(new Date());
        flowLog.setActionType(FlowActionType.REJECT_TASK);
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * Other tasks on a rejected node are marked deleted with the NODE_REJECT reason. A live task
     * goes through its variables, a FlowTask row goes through its id, and any other entity type is
     * ignored.
     */
    private void handleNodeReject(CustomFlowableEntityEvent event) {
        Object entity = event.getEntity();
        if (entity instanceof TaskEntity) {
            updateFlowTaskFin((TaskEntity) entity, FlowTaskStatus.DELETED, FlowTaskDeleteReason.NODE_REJECT, new Date());
        } else if (entity instanceof FlowTask) {
            markFlowTaskDelete((FlowTask) entity, FlowTaskDeleteReason.NODE_REJECT, new Date());
        }
    }

    /**
     * Same pattern as node reject, used for tasks left over when a countersign node is finished.
     * The reason is NODE_SIGN_FIN.
     */
    private void handleNodeSignFin(CustomFlowableEntityEvent event) {
        Object entity = event.getEntity();
        if (entity instanceof TaskEntity) {
            updateFlowTaskFin((TaskEntity) entity, FlowTaskStatus.DELETED, FlowTaskDeleteReason.NODE_SIGN_FIN, new Date());
        } else if (entity instanceof FlowTask) {
            markFlowTaskDelete((FlowTask) entity, FlowTaskDeleteReason.NODE_SIGN_FIN, new Date());
        }
    }

    /**
     * The entity is the countersign execution. Every historic task of that execution is loaded
     * together with its local variables, its countersign result is set to APPROVE, and its node
     * row is finished as COMPLETED. Because updateNodeFin runs once per task, a node shared by
     * several tasks receives the same update several times.
     */
    private void handleSignFinApproval(CustomFlowableEntityEvent event) {
        DelegateExecution entity = (DelegateExecution) event.getEntity();
        List<HistoricTaskInstance> tasks = CommandContextUtil.getProcessEngineConfiguration().getHistoryService().createHistoricTaskInstanceQuery()
                .executionId(entity.getId())
                .includeTaskLocalVariables()
                .list();
        for (HistoricTaskInstance task : tasks) {
            // The row id is parsed from the value's text form, so it works whether the stored
            // variable is a Long or another numeric type. A task without "_FLOW_TASK_ID" would
            // fail here with a NullPointerException.
            long id = Long.parseLong(task.getTaskLocalVariables().get("_FLOW_TASK_ID").toString());
            flowTaskService.updateCountersignResult(id, CountersignResult.APPROVE);
            updateNodeFin(task, FlowTaskStatus.COMPLETED, new Date());
        }
    }

    /**
     * Rejection counterpart of sign-fin approval. The resubmit check runs once before the loop.
     * Each task of the execution then gets a REJECT countersign result, a REJECTED node and
     * node-rejected marking. Finally, other running nodes are marked deleted unless "_REJECT_INFO"
     * is a same-parallel jump.
     */
    private void handleSignFinReject(CustomFlowableEntityEvent event) {
        DelegateExecution entity = (DelegateExecution) event.getEntity();
        List<HistoricTaskInstance> tasks = CommandContextUtil.getProcessEngineConfiguration().getHistoryService().createHistoricTaskInstanceQuery()
                .executionId(entity.getId())
                .includeTaskLocalVariables()
                .list();

        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(entity);
        long flowInstanceId = flowInfoVariables.getFlowInstanceId();

        boolean resubmitContext = Boolean.TRUE.equals(CommandContextUtil.getCommandContext().getAttribute("_RESUBMIT_CONTEXT"));
        if (resubmitContext) {
            flowInstanceService.changeFlowInstanceBizDataFlowStatus(flowInstanceId, BizFlowConstant.FLOW_STATUS_REJECTED);
        }
        Date now = new Date();
        for (HistoricTaskInstance task : tasks) {
            long id = Long.parseLong(task.getTaskLocalVariables().get("_FLOW_TASK_ID").toString());
            flowTaskService.updateCountersignResult(id, CountersignResult.REJECT);
            updateNodeFin(task, FlowTaskStatus.REJECTED, now);
            updateNodeRejected(flowInstanceId, task.getProcessDefinitionId());
        }
        updateJumpOtherNodeDeleted(flowInfoVariables, now);
    }

    /**
     * A single countersign approval closes only the voter's task as COMPLETED with the
     * SIGN_APPROVE reason and logs it as an approval. The node itself is left open until sign-fin
     * handling.
     */
    private void handleFlowableSignApprove(CustomFlowableEntityEvent event) {
        Date now = new Date();
        TaskEntity entity = (TaskEntity) event.getEntity();
        FlowTask flowTask = updateFlowTaskFinAndGetTask(entity, FlowTaskStatus.COMPLETED, FlowTaskDeleteReason.SIGN_APPROVE, now);
        logTaskComplete(flowTask, now);
    }

    /**
     * A single countersign rejection closes only the voter's task as REJECTED and logs a task
     * reject. Node and instance status are left to the sign-fin handlers.
     */
    private void handleFlowableSignReject(CustomFlowableEntityEvent event) {
        Date now = new Date();
        TaskEntity entity = (TaskEntity) event.getEntity();
        FlowTask flowTask = updateFlowTaskFinAndGetTask(entity, FlowTaskStatus.REJECTED, FlowTaskDeleteReason.SIGN_REJECT, now);
        logTaskReject(flowTask);
    }

    /**
     * A waived countersign vote closes the task as WAIVER. Unlike approve and reject, it writes no
     * log entry.
     */
    private void handleFlowableSignWaiver(CustomFlowableEntityEvent event) {
        Date now = new Date();
        TaskEntity entity = (TaskEntity) event.getEntity();
        updateFlowTaskFin(entity, FlowTaskStatus.WAIVER, FlowTaskDeleteReason.SIGN_WAIVER, now);
    }

    /**
     * The instance row is found by engine process instance id. The log is built with no task, so
     * the instance id is set on it explicitly. The business status changes to withdrawn only in a
     * resubmit context.
     */
    private void handleWithdrawProcess(FlowableWithdrawProcessEvent event) {
        FlowInstance flowInstance = flowInstanceService.getFlowInstanceByProcessInstanceId(event.getProcessInstanceId());

        boolean resubmitContext = Boolean.TRUE.equals(CommandContextUtil.getCommandContext().getAttribute("_RESUBMIT_CONTEXT"));
        if (resubmitContext) {
            flowInstanceService.changeFlowInstanceBizDataFlowStatus(flowInstance.getId(), BizFlowConstant.FLOW_STATUS_WITHDRAW);
        }

        FlowLog flowLog = FlowLogUtils.initFlowLog(null);
        flowLog.setFlowInstanceId(flowInstance.getId());
        flowLog.setActionTime(new Date());
        flowLog.setActionType(FlowActionType.PROCESS_WITHDRAW);
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * Each task removed by a process withdrawal is marked deleted. For a live task, its node row
     * is also finished as DELETED. A FlowTask row only has its task status changed.
     */
    private void handleWithdrawProcessDelete(CustomFlowableEntityEvent event) {
        Date now = new Date();
        Object entity = event.getEntity();
        if (entity instanceof TaskEntity) {
            TaskEntity taskEntity = (TaskEntity) entity;
            updateFlowTaskFin(taskEntity, FlowTaskStatus.DELETED, FlowTaskDeleteReason.PROCESS_WITHDRAW, now);
            updateNodeFin(taskEntity, FlowTaskStatus.DELETED, now);
        } else if (entity instanceof FlowTask) {
            markFlowTaskDelete((FlowTask) entity, FlowTaskDeleteReason.PROCESS_WITHDRAW, now);
        }
    }

    /**
     * Closes the engine task removed by an approval withdrawal. The withdrawal log itself is
     * written by handleFlowableWithdrawApproval when the FlowableWithdrawApprovalEvent arrives.
     */
    private void handleFlowableWithdrawApprovalDelete(CustomFlowableEntityEvent event) {
        Date now = new Date();
        TaskEntity entity = (TaskEntity) event.getEntity();
        updateFlowTaskFin(entity, FlowTaskStatus.DELETED, FlowTaskDeleteReason.TASK_APPROVAL_WITHDRAW, now);
    }

    /**
     * A task removed by sequential add-sign is closed as DELETED, and a DELETE_BY_ADD_SIGN log is
     * written with the same timestamp as the task's end time.
     */
    private void handleDeleteByAddTaskSequential(CustomFlowableEntityEvent event) {
        Date now = new Date();
        TaskEntity entity = (TaskEntity) event.getEntity();
        FlowTask flowTask = updateFlowTaskFinAndGetTask(entity, FlowTaskStatus.DELETED, FlowTaskDeleteReason.DELETE_BY_ADD_SIGN, now);
        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask, false);
        flowLog.setActionTime(now);
        flowLog.setActionType(FlowActionType.DELETE_BY_ADD_SIGN);
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * The node row id lives in a process variable named "_FLOW_NODE_ID_" plus the task definition
     * key. For key "approve1", that is "_FLOW_NODE_ID_approve1". A node that is entered again
     * overwrites this variable, so only the newest row for that key is reached. A missing variable
     * skips the update.
     */
    private void updateNodeFin(TaskEntity task, FlowTaskStatus status, Date endTime) {
        Long nodeId = task.getVariable("_FLOW_NODE_ID_" + task.getTaskDefinitionKey(), Long.class);
        if (nodeId != null) {
            flowNodeService.updateNodeFin(nodeId, status, endTime);
        }
    }

    /**
     * A HistoricTaskInstance has no variable scope, so the same "_FLOW_NODE_ID_" variable is read
     * through RuntimeService on the task's process instance. That process instance must still be
     * running for the lookup to work.
     */
    private void updateNodeFin(HistoricTaskInstance task, FlowTaskStatus status, Date endTime) {
        Long nodeId = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService()
                .getVariable(task.getProcessInstanceId(), "_FLOW_NODE_ID_" + task.getTaskDefinitionKey(), Long.class);
        if (nodeId != null) {
            flowNodeService.updateNodeFin(nodeId, status, endTime);
        }
    }

    /**
     * Resolves the flow instance id from the task's flow info variables and delegates to the
     * id-based overload.
     */
    private void updateNodeRejected(TaskEntity task) {
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(task);
        updateNodeRejected(flowInfoVariables.getFlowInstanceId(), task.getProcessDefinitionId());
    }

    /**
     * Decides which node rows are marked rejected, based on "_REJECT_INFO". With no info, both the
     * target and the line are null. In same-parallel mode, the first parallel line containing both
     * source and target is used. For lines [{A,B1,B2},{C1,C2}], source B2 and target B1, the
     * marking is (instance, "B1", {A,B1,B2}). If no line contains both, nothing is marked. Other
     * modes pass only the target key.
     */
    private void updateNodeRejected(Long flowInstanceId, String processDefinitionId) {
        BaseJumpCmd.JumpNodeInfo rejectInfo = (BaseJumpCmd.JumpNodeInfo) CommandContextUtil.getCommandContext().getAttribute("_REJECT_INFO");
        if (rejectInfo != null) {
            Set<String> nodes = new HashSet<>();
            nodes.add(rejectInfo.getSourceNodeKey());
            nodes.add(rejectInfo.getTargetNodeKey());
            if (ProcessUtils.JUMP_MODE_SAME_PARALLEL.equals(rejectInfo.getJumpMode())) {
                List<Set<String>> parallelLine = ProcessUtils.getParallelLine(processDefinitionId);
                for (Set<String> line : parallelLine) {
                    if (line.containsAll(nodes)) {
                        flowNodeService.markNodeRejected(flowInstanceId, rejectInfo.getTargetNodeKey(), line);
                        return;
                    }
                }
            } else {
                flowNodeService.markNodeRejected(flowInstanceId, rejectInfo.getTargetNodeKey(), null);
            }
        } else {
            flowNodeService.markNodeRejected(flowInstanceId, null, null);
        }
    }

    /**
     * A rollback to a chosen node writes the ROLLBACK log first. It then finishes the node with
     * the task's own status and end time, so the two rows agree. Other running nodes are deleted
     * and the nodes are marked rejected as in a reject.
     */
    private void handleRollback(CustomFlowableEntityEvent event) {
        Date now = new Date();
        TaskEntity entity = (TaskEntity) event.getEntity();
        FlowTask flowTask = updateFlowTaskFinAndGetTask(entity, FlowTaskStatus.ROLLBACK, FlowTaskDeleteReason.ROLLBACK_TO_SPECIAL, now);

        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
        flowLog.setActionTime(now);
        flowLog.setActionType(FlowActionType.ROLLBACK);
        flowLogService.createFlowLog(flowLog);

        updateNodeFin(entity, flowTask.getStatus(), flowTask.getEndTime());
        updateJumpOtherNodeDeleted(entity, now);
        updateNodeRejected(entity);
    }

    /**
     * Same sequence as handleRollback, with ROLLBACK_PREV status and log. The log time is taken
     * separately from the task's end time, so the two may differ by milliseconds.
     */
    private void handleRollbackPerv(CustomFlowableEntityEvent event) {
        Date now = new Date();
        TaskEntity entity = (TaskEntity) event.getEntity();

        FlowTask flowTask = updateFlowTaskFinAndGetTask(entity, FlowTaskStatus.ROLLBACK_PREV, FlowTaskDeleteReason.ROLLBACK_TO_PREV, now);

        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
        flowLog.setActionTime(new Date());
        flowLog.setActionType(FlowActionType.ROLLBACK_PREV);
        flowLogService.createFlowLog(flowLog);

        updateNodeFin(entity, flowTask.getStatus(), flowTask.getEndTime());
        updateJumpOtherNodeDeleted(entity, now);
        updateNodeRejected(entity);
    }

    /**
     * Same sequence as the other rollbacks. A resubmit context also sets the business data flow
     * status to rejected, using the flow instance id from the returned task row.
     */
    private void handleRollbackStart(CustomFlowableEntityEvent event) {
        Date now = new Date();
        TaskEntity entity = (TaskEntity) event.getEntity();
        FlowTask flowTask = updateFlowTaskFinAndGetTask(entity, FlowTaskStatus.ROLLBACK_START, FlowTaskDeleteReason.ROLLBACK_TO_START, now);

        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
        flowLog.setActionTime(new Date());
        flowLog.setActionType(FlowActionType.ROLLBACK_START);
        flowLogService.createFlowLog(flowLog);

        updateNodeFin(entity, flowTask.getStatus(), flowTask.getEndTime());
        updateJumpOtherNodeDeleted(entity, now);
        updateNodeRejected(entity);

        boolean resubmitContext = Boolean.TRUE.equals(CommandContextUtil.getCommandContext().getAttribute("_RESUBMIT_CONTEXT"));
        if (resubmitContext) {
            flowInstanceService.changeFlowInstanceBizDataFlowStatus(flowTask.getFlowInstanceId(), BizFlowConstant.FLOW_STATUS_REJECTED);
        }
    }

    /**
     * In same-parallel jump mode this returns without changes, so running nodes on other branches
     * keep going. Otherwise every running node of the instance is finished as DELETED with the
     * given end time.
     */
    private void updateJumpOtherNodeDeleted(TaskEntity entity, Date endTime) {
        BaseJumpCmd.JumpNodeInfo rejectInfo = (BaseJumpCmd.JumpNodeInfo) CommandContextUtil.getCommandContext().getAttribute("_REJECT_INFO");
        if (rejectInfo != null && ProcessUtils.JUMP_MODE_SAME_PARALLEL.equals(rejectInfo.getJumpMode())) {
            return;
        }
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(entity);
        flowNodeService.updateNodeFinAllRunning(flowInfoVariables.getFlowInstanceId(), FlowTaskStatus.DELETED, endTime);
    }

    /**
     * Overload for callers that have no TaskEntity, such as sign-fin reject and instance-level
     * jumps. It applies the same same-parallel rule.
     */
    private void updateJumpOtherNodeDeleted(FlowInfoVariables flowInfoVariables, Date endTime) {
        BaseJumpCmd.JumpNodeInfo rejectInfo = (BaseJumpCmd.JumpNodeInfo) CommandContextUtil.getCommandContext().getAttribute("_REJECT_INFO");
        if (rejectInfo != null && ProcessUtils.JUMP_MODE_SAME_PARALLEL.equals(rejectInfo.getJumpMode())) {
            return;
        }
        flowNodeService.updateNodeFinAllRunning(flowInfoVariables.getFlowInstanceId(), FlowTaskStatus.DELETED, endTime);
    }

    /**
     * Node-level rollback marks another task on the node deleted with NODE_ROLLBACK_SPECIAL. It
     * accepts a live task or a FlowTask row, and any other entity is ignored.
     */
    private void handleTaskRollback(CustomFlowableEntityEvent event) {
        Date now = new Date();
        Object entity = event.getEntity();
        if (entity instanceof TaskEntity) {
            updateFlowTaskFin((TaskEntity) entity, FlowTaskStatus.DELETED, FlowTaskDeleteReason.NODE_ROLLBACK_SPECIAL, now);
        } else if (entity instanceof FlowTask) {
            markFlowTaskDelete((FlowTask) entity, FlowTaskDeleteReason.NODE_ROLLBACK_SPECIAL, now);
        }
    }

    /**
     * Node-level rollback to previous. It takes a plain FlowableEntityEvent but follows the same
     * two-branch pattern with NODE_ROLLBACK_PERV.
     */
    private void handleTaskRollbackPerv(FlowableEntityEvent event) {
        Date now = new Date();
        Object entity = event.getEntity();
        if (entity instanceof TaskEntity) {
            updateFlowTaskFin((TaskEntity) entity, FlowTaskStatus.DELETED, FlowTaskDeleteReason.NODE_ROLLBACK_PERV, now);
        } else if (entity instanceof FlowTask) {
            markFlowTaskDelete((FlowTask) entity, FlowTaskDeleteReason.NODE_ROLLBACK_PERV, now);
        }
    }

    /**
     * Node-level rollback to start, following the same pattern with NODE_ROLLBACK_START.
     */
    private void handleTaskRollbackStart(CustomFlowableEntityEvent event) {
        Date now = new Date();
        Object entity = event.getEntity();
        if (entity instanceof TaskEntity) {
            updateFlowTaskFin((TaskEntity) entity, FlowTaskStatus.DELETED, FlowTaskDeleteReason.NODE_ROLLBACK_START, now);
        } else if (entity instanceof FlowTask) {
            markFlowTaskDelete((FlowTask) entity, FlowTaskDeleteReason.NODE_ROLLBACK_START, now);
        }
    }

    /**
     * For a flow-wide jump, each live task is marked deleted with FLOW_JUMP while its node is
     * finished as JUMPED. When the entity is an ExecutionEntity, it is read as the process
     * instance and only the other-running-nodes rule is applied.
     */
    private void handleFlowJump(CustomFlowableEntityEvent event) {
        Object entity = event.getEntity();
        Date now = new Date();
        if (entity instanceof TaskEntity) {
            TaskEntity task = (TaskEntity) event.getEntity();
            updateFlowTaskFin(task, FlowTaskStatus.DELETED, FlowTaskDeleteReason.FLOW_JUMP, now);
            updateNodeFin(task, FlowTaskStatus.JUMPED, now);
            updateJumpOtherNodeDeleted(task, now);
        } else if (entity instanceof ExecutionEntity) {
            FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables((ProcessInstance) entity);
            updateJumpOtherNodeDeleted(flowInfoVariables, now);
        }
    }

    /**
     * A user's own jump closes the task as JUMPED with a JUMP log. It then finishes the node with
     * that status and end time and clears other running nodes, unless a same-parallel jump is in
     * progress.
     */
    private void handleTaskJump(CustomFlowableEntityEvent event) {
        Date now = new Date();
        TaskEntity entity = (TaskEntity) event.getEntity();
        FlowTask flowTask = updateFlowTaskFinAndGetTask(entity, FlowTaskStatus.JUMPED, FlowTaskDeleteReason.JUMP, now);
        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
        flowLog.setActionTime(now);
        flowLog.setActionType(FlowActionType.JUMP);
        flowLogService.createFlowLog(flowLog);

        updateNodeFin(entity, flowTask.getStatus(), flowTask.getEndTime());
        updateJumpOtherNodeDeleted(entity, now);
    }

    /**
     * Other tasks on a node left by a jump are marked deleted with the JUMP reason, and no log is
     * written.
     */
    private void handleTaskNodeJump(CustomFlowableEntityEvent event) {
        Date now = new Date();
        Object entity = event.getEntity();
        if (entity instanceof TaskEntity) {
            updateFlowTaskFin((TaskEntity) entity, FlowTaskStatus.DELETED, FlowTaskDeleteReason.JUMP, now);
        } else if (entity instanceof FlowTask) {
            markFlowTaskDelete((FlowTask) entity, FlowTaskDeleteReason.JUMP, now);
        }
    }

    /**
     * The two checks are independent, so an entity is routed by its actual class. Suspension or
     * activation of any other entity type is ignored.
     */
    private void handleEntityUpdateStates(FlowableEntityEvent event) {
        if (event.getEntity() instanceof ExecutionEntity) {
            handleExecutionEntityUpdate(event);
        }
        if (event.getEntity() instanceof TaskEntity) {
            handleTaskEntityUpdate(event);
        }
    }

    /**
     * Maps ENTITY_SUSPENDED to SUSPENDED and ENTITY_ACTIVATED to RUNNING. If the task matches the
     * command's "_MAIN_FLOW_TASK_ID", the log records a process-level suspend or activate. Every
     * other task gets a task-level entry.
     */
    private void handleTaskEntityUpdate(FlowableEntityEvent event) {
        TaskEntity entity = (TaskEntity) event.getEntity();
        FlowTaskStatus status = null;
        if (FlowableEngineEventType.ENTITY_SUSPENDED.equals(event.getType())) {
            status = FlowTaskStatus.SUSPENDED;
        } else if (FlowableEngineEventType.ENTITY_ACTIVATED.equals(event.getType())) {
            status = FlowTaskStatus.RUNNING;
        }
        if (status != null) {
            Long flowTaskId = entity.getVariableLocal("_FLOW_TASK_ID", Long.class);
            FlowTask flowTask = flowTaskService.getFlowTask(flowTaskId);
            flowTask.setStatus(status);
            flowTaskService.modifyFlowTask(flowTask);

            Object mainTaskId = CommandContextUtil.getCommandContext().getAttribute("_MAIN_FLOW_TASK_ID");
            FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
            flowLog.setActionTime(new Date());
            if (flowTaskId.equals(mainTaskId)) {
                flowLog.setActionType(FlowTaskStatus.SUSPENDED.equals(status) ? FlowActionType.SUSPEND_PROCESS : FlowActionType.ACTIVATE_PROCESS);
            } else {
                flowLog.setActionType(FlowTaskStatus.SUSPENDED.equals(status) ? FlowActionType.SUSPEND_TASK : FlowActionType.ACTIVATE_TASK);
            }
            flowLog.setFlowInstanceId(flowTask.getFlowInstanceId());
            flowLogService.createFlowLog(flowLog);
        }
    }

    /**
     * Only executions that are process instances change the flow instance status. Child executions
     * raise the same event types and are skipped.
     */
    private void handleExecutionEntityUpdate(FlowableEntityEvent event) {
        ExecutionEntity executionEntity = (ExecutionEntity) event.getEntity();
        FlowInstanceStatus status = null;
        if (FlowableEngineEventType.ENTITY_SUSPENDED.equals(event.getType())) {
            status = FlowInstanceStatus.SUSPENDED;
        } else if (FlowableEngineEventType.ENTITY_ACTIVATED.equals(event.getType())) {
            status = FlowInstanceStatus.RUNNING;
        }
        if (executionEntity.isProcessInstanceType() && status != null) {
            FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables((VariableScope) executionEntity);
            Long flowInstanceId = flowInfoVariables.getFlowInstanceId();
            flowInstanceService.changeFlowInstanceStatus(flowInstanceId, status);

            // When the command carries a Long "_MAIN_FLOW_TASK_ID", no instance-level log is
            // written here. The task branch already logs SUSPEND_PROCESS or ACTIVATE_PROCESS for
            // the task whose id matches.
            Object mainTaskId = CommandContextUtil.getCommandContext().getAttribute("_MAIN_FLOW_TASK_ID");
            if (mainTaskId instanceof Long) {
                return;
            }

            FlowLog flowLog = FlowLogUtils.initFlowLog(null);
            flowLog.setActionTime(new Date());
            flowLog.setActionType(FlowInstanceStatus.SUSPENDED.equals(status) ? FlowActionType.SUSPEND_PROCESS : FlowActionType.ACTIVATE_PROCESS);
            flowLog.setFlowInstanceId(flowInstanceId);
            flowLogService.createFlowLog(flowLog);
        }
    }

    /**
     * Builds the instance row from the flow info variables and the engine process instance. It
     * computes the overall due time and the urge times from the project's global config, persists
     * the row and writes START_PROCESS. The instance id is taken from the variables, not generated
     * here.
     */
    private void handleProcessStarted(FlowableProcessStartedEvent event) {
        FlowInstance flowInstance = new FlowInstance();
        ExecutionEntity entity = (ExecutionEntity) event.getEntity();
        ExecutionEntity processInstance = entity.getProcessInstance();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(event);
        Long flowProjectId = flowInfoVariables.getFlowProjectId();
        GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowProjectId);

        flowInstance.setId(flowInfoVariables.getFlowInstanceId());
        flowInstance.setProcessInstanceId(entity.getProcessInstanceId());
        flowInstance.setInstanceName(processInstance.getName());
        flowInstance.setFlowProjectId(flowProjectId);
        flowInstance.setFlowProjectCode(flowInfoVariables.getFlowProjectCode());
        // The business key must be a numeric string. A null or non-numeric key raises
        // NumberFormatException and, with fail-on-exception, aborts the start.
        flowInstance.setBusinessKey(Long.valueOf(processInstance.getBusinessKey()));
        flowInstance.setStatus(FlowInstanceStatus.RUNNING);
        flowInstance.setBizDataFlowStatus(BizFlowConstant.FLOW_STATUS_RUNNING);
        flowInstance.setStartTime(flowInfoVariables.getFlowInstanceStartTime());
        // Until the instance finishes, the end time holds FlowConstant.EMPTY_MIN_TIME. Due and
        // urge times without a configured duration hold FlowConstant.EMPTY_MAX_TIME.
        flowInstance.setEndTime(FlowConstant.EMPTY_MIN_TIME);
        flowInstance.setStartUserId(ServiceContext.getContext().getRequestUserId());
        flowInstance.setStartUserName(ServiceContext.getContext().getRequestUserName());
        flowInstance.setInstanceCode(flowInfoVariables.getInstanceCode());

        // Null config parts default to 0 and CALENDAR_DAY. With dueDay 2 and nothing else set,
        // this calls timeHelperService.calDueTime(code, start, false, 2, 0, 0). With all three at
        // 0, the due time is EMPTY_MAX_TIME.
        flowInstance.setDueTime(calDueTime(globalConfig.getDueCalendar() == null ? null : globalConfig.getDueCalendar().getCode(),
                flowInstance.getStartTime(),
                ObjectUtils.defaultIfNull(globalConfig.getDueTimeType(), DueTimeType.CALENDAR_DAY),
                ObjectUtils.defaultIfNull(globalConfig.getDueDay(), 0),
                ObjectUtils.defaultIfNull(globalConfig.getDueHour(), 0),
                ObjectUtils.defaultIfNull(globalConfig.getDueMinute(), 0)));
        flowInstance.setDueNoticed(false);
        // A special-user urge time is computed only when special users are configured, and
        // otherwise stays at EMPTY_MAX_TIME. Even when it is computed, calUrgeTime returns
        // EMPTY_MAX_TIME if the duration is zero or no templates exist.
        if (globalConfig.getNoticeSpecialUsers() != null && !globalConfig.getNoticeSpecialUsers().isEmpty()) {
            flowInstance.setUrgeSpecialTime(calUrgeTime(globalConfig.getNoticeSpecialUserDueCalendar(),
                    flowInstance.getStartTime(),
                    ObjectUtils.defaultIfNull(globalConfig.getNoticeSpecialUserDueDay(), 0),
                    ObjectUtils.defaultIfNull(globalConfig.getNoticeSpecialUserDueHour(), 0),
                    ObjectUtils.defaultIfNull(globalConfig.getNoticeSpecialUserDueMinute(), 0),
                    globalConfig.getNoticeSpecialUserDueTemplate(),
                    ObjectUtils.defaultIfNull(globalConfig.getNoticeStarterDueTimeType(), DueTimeType.CALENDAR_DAY)));
        } else {
            flowInstance.setUrgeSpecialTime(FlowConstant.EMPTY_MAX_TIME);
        }
        // The starter urge time is always computed. It becomes a real time only when some duration
        // part is positive and at least one notice template is configured.
        flowInstance.setUrgeStarterTime(calUrgeTime(globalConfig.getNoticeStarterDueCalendar(),
                flowInstance.getStartTime(),
                ObjectUtils.defaultIfNull(globalConfig.getNoticeStarterDueDay(), 0),
                ObjectUtils.defaultIfNull(globalConfig.getNoticeStarterDueHour(), 0),
                ObjectUtils.defaultIfNull(globalConfig.getNoticeStarterDueMinute(), 0),
                globalConfig.getNoticeStarterDueTemplate(),
                ObjectUtils.defaultIfNull(globalConfig.getNoticeStarterDueTimeType(), DueTimeType.CALENDAR_DAY)));
        flowInstanceService.createFlowInstance(flowInstance);
        FlowLog flowLog = FlowLogUtils.initFlowLog(null);
        flowLog.setActionTime(flowInstance.getStartTime());
        flowLog.setActionType(FlowActionType.START_PROCESS);
        flowLog.setFlowInstanceId(flowInstance.getId());
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * Reads the flow variables through RuntimeService by the cancelled execution's id and marks
     * the instance cancelled. The main task, if any, is closed as CANCEL_FLOW and the log is
     * attached to it. All remaining running tasks are deleted, running nodes become CANCEL_FLOW,
     * and a history snapshot is saved.
     */
    private void handleProcessCancelled(FlowableProcessCancelledEventImpl event) {
        RuntimeService runtimeService = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(runtimeService, event.getExecutionId());
        Long flowInstanceId = flowInfoVariables.getFlowInstanceId();
        Date endTime = new Date();
        flowInstanceService.markFlowInstanceCancelled(flowInstanceId, endTime);

        Object mainFlowTaskId = CommandContextUtil.getCommandContext().getAttribute("_MAIN_FLOW_TASK_ID");
        Object customCmdParams = CommandContextUtil.getCommandContext().getAttribute("_CUSTOM_CMD_PARAMS");
        String opinion;
        // The opinion comes from the command's "_CUSTOM_CMD_PARAMS" when it is a CustomCmdParams.
        // Otherwise it is an empty string, and both the main task and the bulk update receive it.
        if (customCmdParams instanceof CustomCmdParams) {
            opinion = ((CustomCmdParams) customCmdParams).getOpinion();
        } else {
            opinion = "";
        }

        // The main task is finished by itself before the bulk call, so it ends as CANCEL_FLOW
        // while the bulk call passes DELETED. The attribute must hold a Long, because it is cast
        // directly.
        if (mainFlowTaskId != null) {
            flowTaskService.updateFinStatus((Long) mainFlowTaskId, FlowTaskStatus.CANCEL_FLOW,
                    FlowTaskDeleteReason.PROCESS_CANCEL, opinion, endTime);
            FlowTask flowTask = flowTaskService.getFlowTask((Long) mainFlowTaskId);
            FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
            flowLog.setActionTime(endTime);
            flowLog.setActionType(FlowActionType.CANCEL_PROCESS);
            flowLogService.createFlowLog(flowLog);
        } else {
            FlowLog flowLog = FlowLogUtils.initFlowLog(null);
            flowLog.setActionTime(endTime);
            flowLog.setActionType(FlowActionType.CANCEL_PROCESS);
            flowLog.setFlowInstanceId(flowInstanceId);
            flowLogService.createFlowLog(flowLog);
        }
        flowTaskService.updateFinStatusAllRunning(flowInstanceId, FlowTaskStatus.DELETED,
                FlowTaskDeleteReason.PROCESS_CANCEL, opinion, endTime);
        flowNodeService.updateNodeFinAllRunning(flowInstanceId, FlowTaskStatus.CANCEL_FLOW, endTime);
        saveHisData(flowInfoVariables, event.getExecutionId());
    }

    /**
     * The instance row is loaded by the flow instance id from the variables, then marked COMPLETED
     * with business status PASS and the current time. The history snapshot uses the process
     * instance id stored on that row.
     */
    private void handleProcessComplete(FlowableEntityEvent event) {
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables((VariableScope) event.getEntity());
        Long flowInstanceId = flowInfoVariables.getFlowInstanceId();
        FlowInstance flowInstance = flowInstanceService.getFlowInstance(flowInstanceId);
        flowInstance.setEndTime(new Date());
        flowInstance.setStatus(FlowInstanceStatus.COMPLETED);
        flowInstance.setBizDataFlowStatus(BizFlowConstant.FLOW_STATUS_PASS);
        flowInstanceService.modifyFlowInstance(flowInstance);
        saveHisData(flowInfoVariables, flowInstance.getProcessInstanceId());
    }

    /**
     * Creates one node row per started node and stores its id as process variable "_FLOW_NODE_ID_"
     * plus the activity id. updateNodeFin, handleNodeCompleted and createFlowTask all find the
     * node through that variable, so this must run before the node's tasks are created.
     */
    private void handleNodeStarted(FlowableActivityEvent event) {
        Date now = new Date();
        RuntimeService runtimeService = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService();
        ProcessInstance processInstance = runtimeService.createProcessInstanceQuery().processInstanceId(event.getProcessInstanceId())
                .includeProcessVariables().singleResult();
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(processInstance);
        long flowProjectId = flowInfoVariables.getFlowProjectId();
        long flowInstanceId = flowInfoVariables.getFlowInstanceId();
        ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository
                .getApprovalNodeConfig(flowProjectId, flowInstanceId, event.getActivityId());

        boolean resubmitContext = Boolean.TRUE.equals(CommandContextUtil.getCommandContext().getAttribute("_RESUBMIT_CONTEXT"));

        FlowNode flowNode = new FlowNode();
        flowNode.setNodeKey(event.getActivityId());
        flowNode.setNodeName(event.getActivityName());
        flowNode.setFlowInstanceId(flowInstanceId);
        flowNode.setStartTime(now);
        // If there is no approval node config, or the config has no sign type, the node is
        // recorded as SIGN_TYPE_NORMAL.
        flowNode.setCountersign(approvalNodeConfig == null ? FlowConstant.SIGN_TYPE_NORMAL : ObjectUtils.defaultIfNull(approvalNodeConfig.getSignType(), FlowConstant.SIGN_TYPE_NORMAL));
        flowNode.setStatus(FlowTaskStatus.RUNNING);
        flowNode.setEndTime(FlowConstant.EMPTY_MIN_TIME);
        flowNode.setReSubmit(resubmitContext);
        flowNodeService.createFlowNode(flowNode);
        // Reads the node's id after createFlowNode. If the same key starts again later, the
        // variable is overwritten with the newer row's id.
        runtimeService.setVariable(processInstance.getId(), "_FLOW_NODE_ID_" + flowNode.getNodeKey(), flowNode.getId());
    }

    /**
     * Filters plain activity starts down to the automatic node types in NEED_HANDLE_NODE_TYPES.
     */
    private void handleActivityStarted(FlowableActivityEvent event) {
        if (NEED_HANDLE_NODE_TYPES.contains(event.getActivityType())) {
            handleNodeStarted(event);
        }
    }

    /**
     * Every multi-instance activity start creates a node row, whatever the activity type.
     */
    private void handleMiActivityStarted(FlowableMultiInstanceActivityEvent event) {
        handleNodeStarted(event);
    }

    /**
     * Looks up "_FLOW_NODE_ID_" plus the activity id among the process variables and finishes that
     * row as COMPLETED. The value is parsed from its text form. If the variable is absent, nothing
     * is updated.
     */
    private void handleNodeCompleted(FlowableActivityEvent event) {
        Date now = new Date();
        ProcessInstance processInstance = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService().createProcessInstanceQuery()
                .processInstanceId(event.getProcessInstanceId())
                .includeProcessVariables()
                .singleResult();
        Map<String, Object> processVariables = processInstance.getProcessVariables();
        Object flowNodeIdVar = processVariables.get("_FLOW_NODE_ID_" + event.getActivityId());
        if (flowNodeIdVar != null) {
            flowNodeService.updateNodeFin(Long.parseLong(flowNodeIdVar.toString()), FlowTaskStatus.COMPLETED, now);
        }
    }

    /**
     * Plain activity completions are filtered to the same types as starts, so every row created by
     * handleActivityStarted can be closed here.
     */
    private void handleActivityCompleted(FlowableActivityEvent event) {
        if (NEED_HANDLE_NODE_TYPES.contains(event.getActivityType())) {
            handleNodeCompleted(event);
        }
    }

    /**
     * Both MULTI_INSTANCE_ACTIVITY_COMPLETED and its with-condition variant finish the node as
     * COMPLETED.
     */
    private void handleMiActivityCompleted(FlowableMultiInstanceActivityEvent event) {
        handleNodeCompleted(event);
    }

    /**
     * The entity is the multi-instance root execution. Its current activity id gives the node
     * variable, so a node that ends without running any instances is still finished as COMPLETED.
     */
    private void handleEmptyMiNodeFin(CustomFlowableEntityEvent event) {
        Date now = new Date();
        DelegateExecution miRoot = (DelegateExecution) event.getEntity();
        Long nodeId = miRoot.getVariable("_FLOW_NODE_ID_" + miRoot.getCurrentActivityId(), Long.class);
        if (nodeId != null) {
            flowNodeService.updateNodeFin(nodeId, FlowTaskStatus.COMPLETED, now);
        }
    }

    /**
     * The task's local "_FLOW_TASK_ID" separates the two cases. If it is absent, this is the first
     * assignment and a task row is created. If it is present, the existing row's assignee changes.
     */
    private void handleTaskAssigned(FlowableEntityEvent event) {
        TaskEntity entity = (TaskEntity) event.getEntity();
        if (entity.hasVariableLocal("_FLOW_TASK_ID")) {
            handleChangeTaskAssignee(entity);
        } else {
            handleNewTaskAssigned(entity);
        }
    }

    /**
     * The old assignee id and name are read before updateFlowTaskUserValue overwrites them, so the
     * log's extra info holds both old and new values. The action type depends on the running
     * engine command: a delegation cancel, a delegation, or otherwise a plain assignee change.
     */
    private void handleChangeTaskAssignee(TaskEntity entity) {
        Date now = new Date();
        Long flowTaskId = entity.getVariableLocal("_FLOW_TASK_ID", Long.class);
        FlowTask flowTask = flowTaskService.getFlowTask(flowTaskId);

        Long oldAssigneeId = flowTask.getAssigneeUserId();
        String oldAssigneeName = flowTask.getAssigneeUserName();
        updateFlowTaskUserValue(flowTask, entity);
        flowTaskService.modifyFlowTask(flowTask);

        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
        flowLog.setActionTime(now);
        JSONObject extraInfo = new JSONObject();
        extraInfo.put("oldAssigneeId", oldAssigneeId);
        extraInfo.put("oldAssigneeName", oldAssigneeName);
        extraInfo.put("newAssigneeId", flowTask.getAssigneeUserId());
        extraInfo.put("newAssigneeName", flowTask.getAssigneeUserName());
        flowLog.setExtraInfo(extraInfo.toJSONString());

        Command<?> command = CommandContextUtil.getCommandContext().getCommand();
        if (command instanceof CancelDelegateTaskCmd) {
            flowLog.setActionType(FlowActionType.CANCEL_DELEGATE);
        } else if (command instanceof CustomDelegateTaskCmd) {
            flowLog.setActionType(FlowActionType.DELEGATE);
        } else {
            flowLog.setActionType(FlowActionType.CHANGE_ASSIGNEE);
        }
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * The assignee must be a numeric string, and a blank owner falls back to the assignee. For
     * assignee "101" with no owner, both ids are 101 and a single name lookup is made for {101}.
     * The delegation rule id comes from the task's local variable. Without that variable, a
     * previously set rule is cleared to EMPTY_ID_VALUE.
     */
    private void updateFlowTaskUserValue(FlowTask flowTask, TaskEntity task) {
        flowTask.setAssigneeUserId(Long.valueOf(task.getAssignee()));
        flowTask.setOwnerUserId(StringUtils.isBlank(task.getOwner()) ? flowTask.getAssigneeUserId() : Long.valueOf(task.getOwner()));

        Set<Long> userIds = new HashSet<>();
        userIds.add(flowTask.getAssigneeUserId());
        if (flowTask.getOwnerUserId() != null) {
            userIds.add(flowTask.getOwnerUserId());
        }
        Map<Long, String> userNameMap = userHelperService.getUserNameMap(userIds);
        flowTask.setAssigneeUserName(userNameMap.get(flowTask.getAssigneeUserId()));
        if (flowTask.getOwnerUserId() != null) {
            flowTask.setOwnerUserName(userNameMap.get(flowTask.getOwnerUserId()));
        }

        if (task.hasVariableLocal("_DELEGATION_RULE_ID")) {
            flowTask.setDelegationRuleId(task.getVariableLocal("_DELEGATION_RULE_ID", Long.class));
        } else if (!CodeUtils.isEmptyId(flowTask.getDelegationRuleId())) {
            flowTask.setDelegationRuleId(FlowConstant.EMPTY_ID_VALUE);
        }
    }

    /**
     * Flags "_NEW_TASK_" plus the engine task id as true in the command context for the rest of
     * the command. It then creates the task row and stores its id as a local task variable, which
     * makes later TASK_ASSIGNED events take the reassignment branch.
     */
    private void handleNewTaskAssigned(TaskEntity entity) {
        CommandContextUtil.getCommandContext().addAttribute("_NEW_TASK_" + entity.getId(), true);
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(entity);

        FlowTask flowTask = createFlowTask(entity, flowInfoVariables);
        entity.setVariableLocal("_FLOW_TASK_ID", flowTask.getId());

        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask, false);
        // The START_TASK log uses the engine task's creation time rather than the time of the
        // event.
        flowLog.setActionTime(entity.getCreateTime());
        flowLog.setActionType(FlowActionType.START_TASK);
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * The entity here is a FlowTask row, and the new assignee id comes from the "newAssigneeId"
     * parameter, which must be a Long. An unknown user gets an empty name, and any delegation rule
     * is cleared. The update object carries only the id, the assignee id, the assignee name and
     * the delegation rule id.
     */
    private void handleTransferTask(CustomFlowableEntityEvent event) {
        Date now = new Date();
        FlowTask flowTask = (FlowTask) event.getEntity();
        Long oldAssigneeId = flowTask.getAssigneeUserId();
        String oldAssigneeName = flowTask.getAssigneeUserName();

        flowTask.setAssigneeUserId((Long)event.getAppendParam("newAssigneeId"));
        Set<Long> userIds = new HashSet<>();
        userIds.add(flowTask.getAssigneeUserId());
        Map<Long, String> userNameMap = userHelperService.getUserNameMap(userIds);

        flowTask.setAssigneeUserName(userNameMap.getOrDefault(flowTask.getAssigneeUserId(), ""));

        if (!CodeUtils.isEmptyId(flowTask.getDelegationRuleId())) {
            flowTask.setDelegationRuleId(FlowConstant.EMPTY_ID_VALUE);
        }
        FlowTask updateTask = new FlowTask();
        updateTask.setId(flowTask.getId());
        updateTask.setAssigneeUserId(flowTask.getAssigneeUserId());
        updateTask.setAssigneeUserName(flowTask.getAssigneeUserName());
        updateTask.setDelegationRuleId(flowTask.getDelegationRuleId());

        flowTaskService.modifyFlowTask(updateTask);

        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
        flowLog.setActionTime(now);
        JSONObject extraInfo = new JSONObject();
        extraInfo.put("oldAssigneeId", oldAssigneeId);
        extraInfo.put("oldAssigneeName", oldAssigneeName);
        extraInfo.put("newAssigneeId", flowTask.getAssigneeUserId());
        extraInfo.put("newAssigneeName", flowTask.getAssigneeUserName());
        flowLog.setExtraInfo(extraInfo.toJSONString());

        flowLog.setActionType(FlowActionType.CHANGE_ASSIGNEE);
        flowLogService.createFlowLog(flowLog);
    }


    /**
     * Builds and persists the task row for a newly assigned engine task. The node row id comes
     * from the "_FLOW_NODE_ID_" variable, and the node config comes from the cached project config
     * keyed by task definition key. If that map has no entry, the config is looked up per flow
     * instance.
     */
    @NotNull
    private FlowTask createFlowTask(TaskEntity entity, FlowInfoVariables flowInfoVariables) {
        Long flowProjectId = flowInfoVariables.getFlowProjectId();
        Long flowInstanceId = flowInfoVariables.getFlowInstanceId();
        Long flowNodeId = entity.getVariable("_FLOW_NODE_ID_" + entity.getTaskDefinitionKey(), Long.class);

        FlowProjectConfig projectConfig = flowProjectConfigCacheRepository.getProjectConfig(flowProjectId);
        ApprovalNodeConfigDto approvalNodeConfig = projectConfig.getApprovalNodeConfigMap().get(entity.getTaskDefinitionKey());
        if (approvalNodeConfig == null) {
            approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowProjectId, flowInstanceId, entity.getTaskDefinitionKey());
        }
        GlobalConfigDto globalConfig = projectConfig.getGlobalConfig();

        boolean resubmitContext = Boolean.TRUE.equals(CommandContextUtil.getCommandContext().getAttribute("_RESUBMIT_CONTEXT"));

        FlowTask flowTask = new FlowTask();
        // The id is generated here, before createFlowTask persists the row, so
        // handleNewTaskAssigned can store it as "_FLOW_TASK_ID" straight away.
        flowTask.setId(idWorker.nextId());
        flowTask.setFlowInstanceId(flowInstanceId);
        flowTask.setFlowNodeId(flowNodeId);
        flowTask.setTaskId(entity.getId());
        flowTask.setTaskName(entity.getName());
        flowTask.setNodeKey(entity.getTaskDefinitionKey());
        flowTask.setStatus(FlowTaskStatus.RUNNING);
        flowTask.setStartTime(entity.getCreateTime());
        flowTask.setLastStartTime(entity.getCreateTime());
        flowTask.setEndTime(FlowConstant.EMPTY_MIN_TIME);
        flowTask.setDeleteReason(FlowTaskDeleteReason.NOT_DELETED);
        flowTask.setTaskType(FlowTaskType.ENGINE);
        flowTask.setReSubmit(resubmitContext);
        // Delegation options are copied from the global config only when delegation is enabled.
        // Otherwise all three are forced to false, whatever their own settings are.
        if (Boolean.TRUE.equals(globalConfig.getEnableDelegation())) {
            flowTask.setEnableRunningDelegation(Boolean.TRUE.equals(globalConfig.getEnableRunningDelegation()));
            flowTask.setAutoBackToOwner(Boolean.TRUE.equals(globalConfig.getAutoBackToOwner()));
            flowTask.setAllowOwnerApprove(Boolean.TRUE.equals(globalConfig.getAllowOwnerApprove()));
        } else {
            flowTask.setEnableRunningDelegation(false);
            flowTask.setAutoBackToOwner(false);
            flowTask.setAllowOwnerApprove(false);
        }


        // FLOW_START measures the task's due time from the instance start. Any other start type
        // measures it from the task's creation time. For example, with dueDay 1 and CALENDAR_DAY
        // under FLOW_START, the call is calCalendarDayDueTime(instanceStart, 1, 0, 0).
        if (DueTimeStartType.FLOW_START.equals(approvalNodeConfig.getDueTimeStartType())) {
            Date flowStartTime = flowInfoVariables.getFlowInstanceStartTime();
            flowTask.setDueTime(calUrgeTime(
                    approvalNodeConfig.getDueCalendar(),
                    flowStartTime,
                    ObjectUtils.defaultIfNull(approvalNodeConfig.getDueDay(), 0),
                    ObjectUtils.defaultIfNull(approvalNodeConfig.getDueHour(), 0),
                    ObjectUtils.defaultIfNull(approvalNodeConfig.getDueMinute(), 0),
                    ObjectUtils.defaultIfNull(approvalNodeConfig.getDueTimeCalculationType(), DueTimeType.CALENDAR_DAY)));
        } else {
            flowTask.setDueTime(calUrgeTime(
                    approvalNodeConfig.getDueCalendar(),
                    flowTask.getStartTime(),
                    ObjectUtils.defaultIfNull(approvalNodeConfig.getDueDay(), 0),
                    ObjectUtils.defaultIfNull(approvalNodeConfig.getDueHour(), 0),
                    ObjectUtils.defaultIfNull(approvalNodeConfig.getDueMinute(), 0),
                    ObjectUtils.defaultIfNull(approvalNodeConfig.getDueTimeCalculationType(), DueTimeType.CALENDAR_DAY)));
        }
        // Without a configured due action, the task is stored with DO_NOTHING.
        flowTask.setDueAction(ObjectUtils.defaultIfNull(approvalNodeConfig.getDueAction(), DueAction.DO_NOTHING));
        flowTask.setUrgeAssigneeCount(0);
        // The assignee, starter and special-user urge times all use the template-aware
        // calUrgeTime. Each stays at EMPTY_MAX_TIME unless a positive duration and at least one
        // template are configured.
        flowTask.setNextUrgeAssigneeTime(calUrgeTime(
                approvalNodeConfig.getUrgeAssigneeCalendar(),
                flowTask.getStartTime(),
                ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeAssigneeDay(), 0),
                ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeAssigneeHour(), 0),
                ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeAssigneeMinute(), 0),
                approvalNodeConfig.getUrgeAssigneeTemplate(),
                ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeAssigneeTimeCalculationType(), DueTimeType.CALENDAR_DAY)));
        flowTask.setUrgeStarterTime(calUrgeTime(
                approvalNodeConfig.getUrgeStarterCalendar(),
                flowTask.getStartTime(),
                ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeStarterDay(), 0),
                ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeStarterHour(), 0),
                ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeStarterMinute(), 0),
                approvalNodeConfig.getUrgeStarterTemplate(),
                ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeStarterTimeCalculationType(), DueTimeType.CALENDAR_DAY)));
        // As for instances, the special-user urge time applies only when the global config lists
        // special users.
        if (globalConfig.getNoticeSpecialUsers() != null && !globalConfig.getNoticeSpecialUsers().isEmpty()) {
            flowTask.setUrgeSpecialTime(calUrgeTime(
                    approvalNodeConfig.getUrgeSpecialCalendar(),
                    flowTask.getStartTime(),
                    ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeSpecialDay(), 0),
                    ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeSpecialHour(), 0),
                    ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeSpecialMinute(), 0),
                    approvalNodeConfig.getUrgeSpecialTemplate(),
                    ObjectUtils.defaultIfNull(approvalNodeConfig.getUrgeSpecialTimeCalculationType(), DueTimeType.CALENDAR_DAY)));
        } else {
            flowTask.setUrgeSpecialTime(FlowConstant.EMPTY_MAX_TIME);
        }

        flowTask.setCountersign(ObjectUtils.defaultIfNull(approvalNodeConfig.getSignType(), FlowConstant.SIGN_TYPE_NORMAL));
        updateFlowTaskUserValue(flowTask, entity);

        // Six random characters from hutool's RandomUtil, generated anew for every created task.
        flowTask.setApprovalCode(RandomUtil.randomString(6));
        // The form URL map from the flow variables is consulted first, before any config URL.
        initFlowTaskUrl(flowInfoVariables.getFormUrlMap(), projectConfig, flowTask, approvalNodeConfig);
        flowTaskService.createFlowTask(flowTask);
        return flowTask;
    }

    /**
     * The base form URL follows this priority: the node key's entry in the variable URL map, then
     * the map's "__default" entry, then the node config's form URL, then the project's form URL,
     * otherwise an empty string. The form type is set only in the two config branches. The edit
     * URL comes from the node config, then the project config, or stays unset.
     */
    private static void initFlowTaskUrl(Map<?, ?> flowUrlMap, FlowProjectConfig projectConfig, FlowTask flowTask, ApprovalNodeConfigDto approvalNodeConfigDto) {
        String baseFormUrl = "";
        if (flowUrlMap != null && flowUrlMap.containsKey(flowTask.getNodeKey())) {
            baseFormUrl = flowUrlMap.get(flowTask.getNodeKey()).toString();
        } else if (flowUrlMap != null && flowUrlMap.containsKey("__default")) {
            baseFormUrl = flowUrlMap.get("__default").toString();
        } else if (StringUtils.isNotBlank(approvalNodeConfigDto.getFormUrl())) {
            baseFormUrl = approvalNodeConfigDto.getFormUrl();
            flowTask.setFormType(approvalNodeConfigDto.getFormType());
        } else if (StringUtils.isNotBlank(projectConfig.getFormUrl())) {
            baseFormUrl = projectConfig.getFormUrl();
            flowTask.setFormType(projectConfig.getFormType());
        }
        flowTask.setFormUrl(baseFormUrl);

        //编辑地址
        if (StringUtils.isNotBlank(approvalNodeConfigDto.getEditFormUrl())) {
            flowTask.setEditFormUrl(approvalNodeConfigDto.getEditFormUrl());
            flowTask.setEditFormType(approvalNodeConfigDto.getFormType());
        } else  if (StringUtils.isNotBlank(projectConfig.getEditFormUrl())) {
            flowTask.setEditFormUrl(projectConfig.getEditFormUrl());
            flowTask.setEditFormType(projectConfig.getEditFormType());
        }
    }


    /**
     * Returns EMPTY_MAX_TIME unless at least one of day, hour or minute is positive. A calendar
     * day count calls calCalendarDayDueTime. A work-day count calls calWorkdayTime with the
     * calendar code, or null when there is no calendar. For example, 0 days and 4 hours on
     * WORK_DAY without a calendar calls calWorkdayTime(null, start, 0, 4, 0). Any other type
     * returns EMPTY_MAX_TIME.
     */
    private Date calUrgeTime(CalendarDto calendarDto, Date startTime, Integer dueDay, Integer dueHour, Integer dueMinute, DueTimeType dueTimeType) {
        if (dueDay > 0 || dueHour > 0 || dueMinute > 0) {
            if (dueTimeType == DueTimeType.CALENDAR_DAY) {
                return timeHelperService.calCalendarDayDueTime(startTime, dueDay, dueHour, dueMinute);
            } else if (dueTimeType == DueTimeType.WORK_DAY) {
                return timeHelperService.calWorkdayTime(calendarDto == null ? null : calendarDto.getCode(), startTime, dueDay, dueHour, dueMinute);
            }
        }
        return FlowConstant.EMPTY_MAX_TIME;
    }

    /**
     * A duration whose parts are all zero or negative returns EMPTY_MAX_TIME. Otherwise the type
     * becomes a work-day flag, true only for WORK_DAY, and everything goes to
     * timeHelperService.calDueTime. Callers must pass non-null counts, because they are unboxed.
     */
    private Date calDueTime(String calendarCode, Date startTime, DueTimeType dueTimeType, Integer dueDay, Integer dueHour, Integer dueMinute) {
        if (dueDay <= 0 && dueHour <= 0 && dueMinute <= 0) {
            return FlowConstant.EMPTY_MAX_TIME;
        }
        return timeHelperService.calDueTime(calendarCode, startTime, DueTimeType.WORK_DAY.equals(dueTimeType), dueDay, dueHour, dueMinute);
    }




    /**
     * Like the six-argument form, but a null or empty template list also returns EMPTY_MAX_TIME
     * even when a duration is set. A time is therefore only scheduled when there is a template to
     * send with it.
     */
    private Date calUrgeTime(CalendarDto calendarDto, Date startTime, Integer dueDay, Integer dueHour, Integer dueMinute, List<EventTemplateDto> templateDtoList, DueTimeType dueTimeType) {
        boolean hasDueTimeConfig = dueDay > 0 || dueHour > 0 || dueMinute > 0;
        if (!hasDueTimeConfig) {
            return FlowConstant.EMPTY_MAX_TIME;
        }
        if (templateDtoList == null || templateDtoList.isEmpty()) {
            return FlowConstant.EMPTY_MAX_TIME;
        }

        if (dueTimeType == DueTimeType.CALENDAR_DAY) {
            return timeHelperService.calCalendarDayDueTime(startTime, dueDay, dueHour, dueMinute);
        } else if (dueTimeType == DueTimeType.WORK_DAY) {
            return timeHelperService.calWorkdayTime(calendarDto == null ? null : calendarDto.getCode(), startTime, dueDay, dueHour, dueMinute);
        }
        return FlowConstant.EMPTY_MAX_TIME;
    }

    /**
     * A normal engine task completion closes the row as COMPLETED with the APPROVE reason and
     * writes the approval log.
     */
    private void handleTaskComplete(FlowableEntityEvent event) {
        Date now = new Date();
        TaskEntity entity = (TaskEntity) event.getEntity();
        FlowTask flowTask = updateFlowTaskFinAndGetTask(entity, FlowTaskStatus.COMPLETED, FlowTaskDeleteReason.APPROVE, now);
        logTaskComplete(flowTask, now);
    }

    /**
     * Completing a task that was created in a resubmit context moves the instance's business data
     * flow status back to running. An APPROVE_TASK log is then written with the same time as the
     * task's end.
     */
    private void logTaskComplete(FlowTask flowTask, Date now) {
        if (Boolean.TRUE.equals(flowTask.getReSubmit())) {
            flowInstanceService.changeFlowInstanceBizDataFlowStatus(flowTask.getFlowInstanceId(), BizFlowConstant.FLOW_STATUS_RUNNING);
        }

        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
        flowLog.setActionType(FlowActionType.APPROVE_TASK);
        flowLog.setActionTime(now);
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * A comment on a task is linked to the task row found by engine task id and to that row's
     * instance. A comment without a task is linked only to the instance found by process instance
     * id. The log time is the comment's own time.
     */
    private void handleAddComment(FlowableEntityEvent event) {
        CommentEntity commentEntity = (CommentEntity) event.getEntity();
        FlowLog flowLog = FlowLogUtils.initFlowLog(null);

        if (StringUtils.isNotBlank(commentEntity.getTaskId())) {
            FlowTask flowTaskByTaskId = flowTaskService.getFlowTaskByTaskId(commentEntity.getTaskId());
            flowLog.setFlowInstanceId(flowTaskByTaskId.getFlowInstanceId());
            flowLog.setFlowTaskId(flowTaskByTaskId.getId());
        } else {
            FlowInstance flowInstance = flowInstanceService.getFlowInstanceByProcessInstanceId(commentEntity.getProcessInstanceId());
            flowLog.setFlowInstanceId(flowInstance.getId());
        }
        flowLog.setActionTime(commentEntity.getTime());
        flowLog.setActionType(FlowActionType.ADD_COMMENT);
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * The log is attached to the main task row. Its extra info is JSON holding the node key as
     * "taskNodeKey" and the added assignee ids as "addAssigneeIds".
     */
    private void handleAddSign(FlowableAddSignEvent event) {
        FlowTask flowTask = flowTaskService.getFlowTask(event.getMainTaskId());
        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
        HashMap<String, Object> map = MapUtil.newHashMap(2);
        map.put("taskNodeKey", event.getTaskDefinitionId());
        map.put("addAssigneeIds", event.getAssigneeIds());
        flowLog.setExtraInfo(JSON.toJSONString(map));
        flowLog.setActionTime(new Date());
        flowLog.setActionType(FlowActionType.ADD_SIGN);
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * The acting task, identified by the add-node's action task id, is closed with status
     * ADD_PREV_NODE, the add-node opinion and auto-complete flag NO. It is logged with the added
     * node's details. The task's node row is then finished and marked rejected.
     */
    private void handleAddPrevNode(CustomFlowableEntityEvent event) {
        Date now = new Date();
        FlowInstanceAddNode addNode = (FlowInstanceAddNode) event.getEntity();
        FlowTask flowTask = updateFlowTaskFinAndGetTask(addNode.getActionTaskId(), addNode.getOpinion(), FlowTaskStatus.ADD_PREV_NODE,
                FlowTaskDeleteReason.ADD_PREV_NODE, now, FlowConstant.AUTO_COMPLETE_FLAG_NO);
        createAddNodeFlowLog(flowTask, addNode, FlowActionType.ADD_PREV_NODE, now);
        flowNodeService.updateNodeFinAndRejected(flowTask.getFlowNodeId(), FlowTaskStatus.ADD_PREV_NODE, now);
    }

    /**
     * Tasks on a node displaced by an added previous node are marked deleted with
     * NODE_ADD_PREV_NODE and no log.
     */
    private void handleNodeAddPrevNode(CustomFlowableEntityEvent event) {
        TaskEntity task = (TaskEntity) event.getEntity();
        updateFlowTaskFin(task, FlowTaskStatus.DELETED, FlowTaskDeleteReason.NODE_ADD_PREV_NODE, new Date());
    }

    /**
     * Adding a next node changes no task status. Only an ADD_NEXT_NODE log is written against the
     * acting task.
     */
    private void handleAddNextNode(CustomFlowableEntityEvent event) {
        FlowInstanceAddNode addNode = (FlowInstanceAddNode) event.getEntity();
        FlowTask flowTask = flowTaskService.getFlowTask(addNode.getActionTaskId());
        createAddNodeFlowLog(flowTask, addNode, FlowActionType.ADD_NEXT_NODE, new Date());
    }

    /**
     * Logs a STARTER_FILL action against the given task row, timestamped now.
     */
    private void handleStarterFill(CustomFlowableEntityEvent event) {
        FlowTask flowTask = (FlowTask) event.getEntity();
        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
        flowLog.setActionType(FlowActionType.STARTER_FILL);
        flowLog.setActionTime(new Date());
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * Logs a task-level carbon copy against the given task row.
     */
    private void handleCcTask(CustomFlowableEntityEvent event) {
        FlowTask flowTask = (FlowTask) event.getEntity();
        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
        flowLog.setActionType(FlowActionType.CC_TASK);
        flowLog.setActionTime(new Date());
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * Instance-level carbon copies have no task, so the log is built from the instance alone.
     */
    private void handleCcInstance(CustomFlowableEntityEvent event) {
        FlowInstance flowInstance = (FlowInstance) event.getEntity();
        FlowLog flowLog = initInstanceFLowLog(flowInstance);
        flowLog.setActionType(FlowActionType.CC_INSTANCE);
        flowLog.setActionTime(new Date());
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * Logs the start of a starter-fill task at the row's own start time, using the same
     * two-argument log form as engine-task creation.
     */
    private void handleStarterFillStart(CustomFlowableEntityEvent event) {
        FlowTask flowTask = (FlowTask) event.getEntity();
        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask, false);
        flowLog.setActionTime(flowTask.getStartTime());
        flowLog.setActionType(FlowActionType.START_TASK);
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * The completion log is also stamped with the task's start time, not the current time.
     */
    private void handleStarterFillComplete(CustomFlowableEntityEvent event) {
        FlowTask flowTask = (FlowTask) event.getEntity();
        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
        flowLog.setActionTime(flowTask.getStartTime());
        flowLog.setActionType(FlowActionType.APPROVE_TASK);
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * Extra info is JSON with the keys "addNodeKey", "addNodeName", "addNodeId" and "assignees",
     * taken from the FlowInstanceAddNode.
     */
    private void createAddNodeFlowLog(FlowTask flowTask, FlowInstanceAddNode addNode, FlowActionType flowActionType, Date now) {
        FlowLog flowLog = FlowLogUtils.initFlowLog(flowTask);
        flowLog.setActionType(flowActionType);
        flowLog.setActionTime(now);
        HashMap<String, Object> map = MapUtil.newHashMap(4);
        map.put("addNodeKey", addNode.getNodeKey());
        map.put("addNodeName", addNode.getNodeName());
        map.put("addNodeId", addNode.getId());
        map.put("assignees", addNode.getAssignees());
        flowLog.setExtraInfo(JSON.toJSONString(map));
        flowLogService.createFlowLog(flowLog);
    }

    /**
     * Fills only the base log fields and the instance id. A null instance leaves the instance id
     * unset.
     */
    private FlowLog initInstanceFLowLog(FlowInstance flowInstance) {
        FlowLog flowLog = new FlowLog();
        FlowLogUtils.initBaseFlowLog(flowLog);
        if (flowInstance != null) {
            flowLog.setFlowInstanceId(flowInstance.getId());
        }
        return flowLog;
    }

    /**
     * Copies the engine's activity instances and variable instances for the process into history
     * tables. Engine task ids are translated to flow task row ids through the ENGINE-type task
     * rows of the instance. When two rows share an engine task id, the first one wins.
     */
    private void saveHisData(FlowInfoVariables flowInfoVariables, String processInstanceId) {
        Long flowInstanceId = flowInfoVariables.getFlowInstanceId();
        ProcessEngineConfigurationImpl processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration();

        Map<String, Long> taskIdMap = flowTaskService.listByFlowInstance(flowInstanceId)
                .stream()
                .filter(t -> FlowTaskType.ENGINE.equals(t.getTaskType()))
                .collect(Collectors.toMap(FlowTask::getTaskId, FlowTask::getId, (a, b) -> a));

        // activity
        AtomicInteger sortNo = new AtomicInteger();
        // Activities are ordered by start time, then by transaction order. Two activities with the
        // same start and orders 2 and 1 get sortNo 0 for the order-1 activity and 1 for the other.
        // The counter is an AtomicInteger so the lambda can increment it.
        List<FlowHisActivity> hisActivityList = processEngineConfiguration.getActivityInstanceEntityManager()
                .findActivityInstancesByProcessInstanceId(processInstanceId, true)
                .stream()
                .sorted(Comparator.comparing(ActivityInstanceEntity::getStartTime)
                        .thenComparingInt(ActivityInstance::getTransactionOrder))
                .map(instance -> {
                    FlowHisActivity activity = new FlowHisActivity();
                    activity.setFlowInstanceId(flowInstanceId);
                    activity.setEngineId(instance.getId());
                    activity.setNodeKey(instance.getActivityId());
                    activity.setNodeName(StringUtils.defaultString(instance.getActivityName()));
                    activity.setNodeType(StringUtils.defaultString(instance.getActivityType()));
                    activity.setStartTime(instance.getStartTime());
                    activity.setEndTime(instance.getEndTime());
                    activity.setDeleteReason(StringUtils.defaultString(instance.getDeleteReason()));
                    activity.setSortNo(sortNo.getAndIncrement());

                    // An activity with an engine task id gets the mapped row id, which is null if
                    // that task had no ENGINE row. An activity without a task id gets
                    // EMPTY_ID_VALUE.
                    if (StringUtils.isNotBlank(instance.getTaskId())) {
                        activity.setFlowTaskId(taskIdMap.get(instance.getTaskId()));
                    } else {
                        activity.setFlowTaskId(FlowConstant.EMPTY_ID_VALUE);
                    }
                    return activity;
                })
                .collect(Collectors.toList());

        flowHisService.batchInsertActivity(hisActivityList);

        // variable
        List<FlowHisVariable> hisVariableList = processEngineConfiguration.getRuntimeService()
                .getVariableInstances(processInstanceId)
                .values().stream()
                .filter(v -> !"bpmnParallelMultiInstanceCompleted".equals(v.getTypeName()))
                .map(instance -> {
                    FlowHisVariable variable = new FlowHisVariable();
                    variable.setFlowInstanceId(flowInstanceId);
                    variable.setEngineId(instance.getId());
                    variable.setName(instance.getName());
                    variable.setSourceType(StringUtils.defaultString(instance.getTypeName()));
                    if (instance.getValue() != null) {
                        variable.setVariableValue(JSON.toJSONString(instance.getValue(), SerializerFeature.WriteClassName));
                    }

                    if (StringUtils.isNotBlank(instance.getTaskId())) {
                        variable.setFlowTaskId(taskIdMap.get(instance.getTaskId()));
                    } else {
                        variable.setFlowTaskId(FlowConstant.EMPTY_ID_VALUE);
                    }
                    return variable;
                })
                .collect(Collectors.toList());
        flowHisService.batchInsertVariable(hisVariableList);
    }

    /**
     * Returning true makes the engine rethrow a handler's exception, so a failed record update
     * aborts the engine command instead of being only logged.
     */
    @Override
    public boolean isFailOnException() {
        return true;
    }

    /**
     * Events are handled immediately, inside the command that raised them, rather than after a
     * transaction phase. This is what lets every handler read the current CommandContext
     * attributes.
     */
    @Override
    public boolean isFireOnTransactionLifecycleEvent() {
        return false;
    }

    /**
     * No transaction phase is named, which matches the immediate dispatch above.
     */
    @Override
    public String getOnTransaction() {
        return null;
    }

}
