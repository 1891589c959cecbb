/*
 * Wraps Flowable process-engine operations so that each public entry point runs as a Seata global
 * transaction inside a fresh local Spring transaction. To start an instance, the code builds a
 * flow info object and puts it, with the starter id, into the process variables. It then starts
 * the process definition, records the extension fields and removes the matching draft. Task and
 * instance actions instead build one of the custom engine Command objects and hand it to the
 * engine's command executor, with completion and rejection picking their command from the node's
 * approval config. The batch methods loop over the same private helpers, so every item shares one
 * transaction, and the injected FlowDataHelperService is the only state held.
 */
package com.renrelin.mp.flow.flowable.service;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceActionDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceBatchStartItemDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceCcDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceStartDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceStartItem;
import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceBatchStartResultVo;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.EventConfigDto;
import com.renrelin.mp.flow.api.project.enums.RejectAction;
import com.renrelin.mp.flow.api.task.dto.FlowTaskActionDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAddNodeDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAddSignDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskCcDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskTargetNodeDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskTransferDto;
import com.renrelin.mp.flow.api.task.enums.FlowTaskType;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.project.entity.FlowProject;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithProject;
import com.renrelin.mp.flow.flowable.flow.command.AddSignCmd;
import com.renrelin.mp.flow.flowable.flow.command.CancelDelegateTaskCmd;
import com.renrelin.mp.flow.flowable.flow.command.CancelProcessCmd;
import com.renrelin.mp.flow.flowable.flow.command.CcInstanceCmd;
import com.renrelin.mp.flow.flowable.flow.command.CcTaskCmd;
import com.renrelin.mp.flow.flowable.flow.command.CustomCmdParams;
import com.renrelin.mp.flow.flowable.flow.command.CustomCompleteTaskCmd;
import com.renrelin.mp.flow.flowable.flow.command.CustomDelegateTaskCmd;
import com.renrelin.mp.flow.flowable.flow.command.DynamicNextNodeInjectionCmd;
import com.renrelin.mp.flow.flowable.flow.command.DynamicPrevNodeInjectionCmd;
import com.renrelin.mp.flow.flowable.flow.command.JumpFlowCmd;
import com.renrelin.mp.flow.flowable.flow.command.JumpTaskCmd;
import com.renrelin.mp.flow.flowable.flow.command.RejectProcessCmd;
import com.renrelin.mp.flow.flowable.flow.command.RollbackTaskCmd;
import com.renrelin.mp.flow.flowable.flow.command.RollbackTaskPrevCmd;
import com.renrelin.mp.flow.flowable.flow.command.RollbackTaskStartCmd;
import com.renrelin.mp.flow.flowable.flow.command.SignApproveCmd;
import com.renrelin.mp.flow.flowable.flow.command.SignRejectCmd;
import com.renrelin.mp.flow.flowable.flow.command.SignWaiverCmd;
import com.renrelin.mp.flow.flowable.flow.command.StarterFillCmd;
import com.renrelin.mp.flow.flowable.flow.command.StarterFillCompleteCmd;
import com.renrelin.mp.flow.flowable.flow.command.TransferTaskCmd;
import com.renrelin.mp.flow.flowable.flow.command.WithdrawApproveCmd;
import com.renrelin.mp.flow.flowable.flow.command.WithdrawProcessCmd;
import com.renrelin.mp.flow.flowable.util.BeanCacheUtils;
import com.renrelin.mp.flow.infra.dto.TaskBatchCompleteParam;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;
import com.renrelin.mp.flow.infra.util.CodeUtils;

import io.seata.spring.annotation.GlobalTransactional;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.engine.ProcessEngine;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.runtime.Execution;
import org.flowable.engine.runtime.ProcessInstance;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds no per-call state besides the injected helper. When called through a Spring proxy, each
 * public method's annotations open a new local transaction, suspending any caller transaction,
 * under a Seata global transaction, and any Exception triggers rollback of both.
 */
public class TransactionalFlowEngineService {

    /**
     * Used to remove drafts and to read and update tasks and instances, and handed to the commands
     * that need storage access.
     */
    private final FlowDataHelperService flowDataHelperService;

    public TransactionalFlowEngineService(FlowDataHelperService flowDataHelperService) {
        this.flowDataHelperService = flowDataHelperService;
    }

    /**
     * Requires a request user in the ServiceContext, since its id is turned into the engine's
     * authenticated user with toString. The flow instance id comes from the id worker before the
     * engine call, and addOrUpdateExtFields links it to the engine's own process instance id. The
     * caller's dto is changed in place: a missing variable map is replaced and gains the two
     * reserved entries.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public Long startProcessInstance(final FlowProject flowProject, FlowInstanceStartDto dto) {
        Long requestUserId = ServiceContext.getContext().getRequestUserId();
        ProcessEngine processEngine = BeanCacheUtils.getProcessEngine();
        // Flowable keeps this value per thread and records it as the start user when an instance
        // starts, so it has to be set before start() below.
        processEngine.getIdentityService().setAuthenticatedUserId(requestUserId.toString());
        Long flowInstanceId = BeanCacheUtils.getIdWorker().nextId();
        // initVariables writes into this map, so a null map would fail there; 16 is only the
        // initial capacity.
        if (dto.getAppendVariables() == null) {
            dto.setAppendVariables(new HashMap<>(16));
        }
        // A null business key fails at toString when the instance is built. The same key is used
        // later to find the draft to remove.
        Long businessKey = dto.getBusinessKey();
        // Here the form URL map and extra event configs come from the dto itself, whereas the
        // batch path receives them as shared arguments.
        FlowInfoVariables flowInfoVariables = initVariables(dto, flowProject, flowInstanceId, requestUserId, dto.getNodeFormUrl(), dto.getAppendEventConfigs());
        // 启动流程
        ProcessInstance processInstance = processEngine.getRuntimeService().createProcessInstanceBuilder()
                .processDefinitionId(flowProject.getDefinitionId())
                .businessKey(businessKey.toString())
                .name(flowProject.getName())
                .variables(dto.getAppendVariables())
                .start();
        // Reuses the start time chosen in initVariables, so the stored instance record and the
        // _FLOW_INFO_VARIABLES entry carry the same timestamp.
        BeanCacheUtils.getFlowInstanceService().addOrUpdateExtFields(
                flowInstanceId, processInstance.getId(), flowInfoVariables.getFlowInstanceStartTime(), dto.getExtFields());
        // Runs only after the engine start returned; an exception here propagates out of the
        // method and so falls under the annotations' rollback rules.
        flowDataHelperService.removeFlowDraftInstance(flowProject, businessKey);
        return flowInstanceId;
    }

    /**
     * Single-item entry for the batch item type. The starter id, form URLs and event configs are
     * given explicitly instead of being read from the context and dto, and the work runs in its
     * own transaction.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public Long startProcessInstance(final FlowProject flowProject, FlowInstanceBatchStartItemDto item,
                                     long startUserId, Map<String, String> nodeFormUrl, List<EventConfigDto> appendEventConfigs) {
        return doStartProcessInstance(flowProject, item, startUserId, nodeFormUrl, appendEventConfigs);
    }

    /**
     * Follows the same steps as the dto-based start and is shared by the single-item overload and
     * batchStartProcessInstance. It does not set the engine's authenticated user, so the starter
     * id reaches the engine through the two reserved variables. Being private, it runs within the
     * transaction of whichever public method called it.
     */
    private Long doStartProcessInstance(final FlowProject flowProject, FlowInstanceBatchStartItemDto item,
                                        long startUserId, Map<String, String> nodeFormUrl, List<EventConfigDto> appendEventConfigs) {
        Long flowInstanceId = BeanCacheUtils.getIdWorker().nextId();
        if (item.getAppendVariables() == null) {
            item.setAppendVariables(new HashMap<>(16));
        }
        FlowInfoVariables flowInfoVariables = initVariables(item, flowProject, flowInstanceId, startUserId, nodeFormUrl, appendEventConfigs);

        // 启动流程
        ProcessInstance processInstance = BeanCacheUtils.getProcessEngine().getRuntimeService().createProcessInstanceBuilder()
                .processDefinitionId(flowProject.getDefinitionId())
                .businessKey(item.getBusinessKey().toString())
                .name(flowProject.getName())
                .variables(item.getAppendVariables())
                .start();
        BeanCacheUtils.getFlowInstanceService().addOrUpdateExtFields(
                flowInstanceId, processInstance.getId(), flowInfoVariables.getFlowInstanceStartTime(), item.getExtFields());
        flowDataHelperService.removeFlowDraftInstance(flowProject, item.getBusinessKey());
        return flowInstanceId;
    }

    /**
     * Builds the FlowInfoVariables for a new instance and stores it, with the starter id, in the
     * item's own variable map under reserved keys, which is why both callers ensure the map is
     * non-null first. The returned object is the same one placed in the map, so its start time can
     * be reused for the instance record. Both start types pass through the shared
     * FlowInstanceStartItem type.
     */
    private FlowInfoVariables initVariables(FlowInstanceStartItem item, final FlowProject flowProject,
                                            Long flowInstanceId, Long startUserId, Map<String, String> nodeFormUrl, List<EventConfigDto> appendEventConfigs) {

        FlowInfoVariables flowInfoVariables = new FlowInfoVariables();
        flowInfoVariables.setFlowInstanceId(flowInstanceId);
        flowInfoVariables.setFlowInstanceStartTime(new Date());
        flowInfoVariables.setBusinessKey(item.getBusinessKey());
        flowInfoVariables.setFlowProjectId(flowProject.getId());
        flowInfoVariables.setFlowProjectFirstVersionId(flowProject.getFirstVersionId());
        flowInfoVariables.setFlowProjectCode(flowProject.getCodeName());
        flowInfoVariables.setStartUserId(startUserId);
        flowInfoVariables.setInstanceCode(item.getInstanceCode());
        // A null form URL map or null event config list leaves the object's existing values rather
        // than storing null.
        if (nodeFormUrl != null) {
            flowInfoVariables.setFormUrlMap(nodeFormUrl);
        }
        if (appendEventConfigs != null) {
            flowInfoVariables.setAppendEventConfigs(appendEventConfigs);
        }
        Map<String, Object> variables = item.getAppendVariables();
        // Because these puts run after the caller filled the map, they overwrite any caller
        // variables with the same two names.
        variables.put("_FLOW_INFO_VARIABLES", flowInfoVariables);
        variables.put("_START_USER_ID", startUserId);
        return flowInfoVariables;
    }

    /**
     * noAsyncJob is passed unchanged to whichever command is chosen; batchCompleteTask always
     * passes false instead.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void completeTask(FlowTaskWithProject flowTask, FlowTaskActionDto dto, boolean noAsyncJob) {
        doCompleteTask(flowTask, dto, noAsyncJob);
    }

    /**
     * Order matters: the form data id is saved and copied onto the in-memory task before the
     * command is built, because StarterFillCompleteCmd receives this same task object. The node
     * config is read first so that the choice of command can depend on its sign type.
     */
    private void doCompleteTask(FlowTaskWithProject flowTask, FlowTaskActionDto dto, boolean noAsyncJob) {
        // 获取审批流节点配置
        ApprovalNodeConfigDto approvalNodeConfig = BeanCacheUtils.getFlowProjectConfigCacheRepository().getApprovalNodeConfig(flowTask);

        // Only a non-empty form data id is stored; otherwise the task keeps its current form data.
        // The update entity carries just the id and the new form data id.
        if (!CodeUtils.isEmptyId(dto.getFormDataId())) {
            FlowTask updateTask = new FlowTask();
            updateTask.setId(flowTask.getId());
            updateTask.setFormDataId(dto.getFormDataId());
            flowDataHelperService.updateTask(updateTask);
            // 之后lister还需要使用，刷新下内存中的数据
            flowTask.setFormDataId(dto.getFormDataId());
        }

        ProcessEngine processEngine = BeanCacheUtils.getProcessEngine();
        Command<?> cmd = buildCompleteCmd(flowTask, dto, noAsyncJob, approvalNodeConfig);
        // Running through the command executor executes the custom command inside the engine's
        // command context and interceptor chain, like built-in API calls.
        processEngine.getProcessEngineConfiguration().getCommandExecutor().execute(cmd);
    }

    /**
     * 构建审批命令
     */
    private Command<?> buildCompleteCmd(final FlowTaskWithProject flowTask, FlowTaskActionDto dto,
                                        boolean noAsyncJob, ApprovalNodeConfigDto approvalNodeConfig) {
        Command<?> cmd;
        // Checked in this order: a starter-fill task always gets StarterFillCompleteCmd whatever
        // the sign type, and its config is not read, so a null config only fails for other task
        // types. Otherwise any non-null sign type other than SIGN_TYPE_NORMAL selects
        // SignApproveCmd, and a null or normal sign type falls through to CustomCompleteTaskCmd.
        // Example: an approval task with signType null gets CustomCompleteTaskCmd.
        if (FlowTaskType.STARTER_FILL.equals(flowTask.getTaskType())) {
            cmd = new StarterFillCompleteCmd(flowDataHelperService, flowTask, dto);
        } else if (approvalNodeConfig.getSignType() != null &&
                !FlowConstant.SIGN_TYPE_NORMAL.equals(approvalNodeConfig.getSignType())) {
            // The dto is converted into CustomCmdParams and its variables are passed separately;
            // note the argument order differs from CustomCompleteTaskCmd below, which takes
            // variables before params.
            cmd = new SignApproveCmd(flowTask.getTaskId(), CustomCmdParams.fromFlowTaskActionDto(dto),
                    dto.getVariables(), noAsyncJob);
        } else {
            cmd = new CustomCompleteTaskCmd(flowTask.getTaskId(), dto.getVariables(),
                    CustomCmdParams.fromFlowTaskActionDto(dto), noAsyncJob);
        }
        return cmd;
    }

    /**
     * If the node's reject action maps to no command, the call returns without touching the
     * engine, still inside the opened transactions.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void rejectTask(FlowTaskWithProject flowTask, FlowTaskActionDto dto, boolean noAsyncJob) {
        doRejectTask(flowTask, dto, noAsyncJob);
    }

    /**
     * Looks the node config up by project id, instance id and node key, rather than passing the
     * task object as doCompleteTask does.
     */
    private void doRejectTask(FlowTaskWithProject flowTask, FlowTaskActionDto dto, boolean noAsyncJob) {
        // 获取审批流节点配置
        ApprovalNodeConfigDto approvalNodeConfig = BeanCacheUtils.getFlowProjectConfigCacheRepository()
                .getApprovalNodeConfig(flowTask.getFlowProjectId(), flowTask.getFlowInstanceId(), flowTask.getNodeKey());
        ProcessEngine processEngine = BeanCacheUtils.getProcessEngine();

        Command<?> cmd = buildRejectCmd(flowTask, dto, noAsyncJob, approvalNodeConfig);
        // A null command comes only from the default branch of buildRejectCmd, and returning here
        // avoids handing null to the executor.
        if (cmd == null) {
            return;
        }
        processEngine.getProcessEngineConfiguration().getCommandExecutor().execute(cmd);
    }

    /**
     * 构建 CMD
     */
    private Command<?> buildRejectCmd(final FlowTaskWithProject flowTask, FlowTaskActionDto dto,
                                      boolean noAsyncJob, ApprovalNodeConfigDto approvalNodeConfig) {
        // A sign-type node (non-null sign type other than SIGN_TYPE_NORMAL) rejects through
        // SignRejectCmd and ignores the configured reject action.
        if (approvalNodeConfig.getSignType() != null &&
                !FlowConstant.SIGN_TYPE_NORMAL.equals(approvalNodeConfig.getSignType())) {
            return new SignRejectCmd(flowTask.getTaskId(),
                    CustomCmdParams.fromFlowTaskActionDto(dto), dto.getVariables(), noAsyncJob);
        }
        // A node with no reject action configured behaves as ROLLBACK_START. Example: rejectAction
        // null on a normal node yields RollbackTaskStartCmd with the dto's variables.
        RejectAction rejectAction = (RejectAction) ObjectUtils.defaultIfNull(approvalNodeConfig.getRejectAction(), RejectAction.ROLLBACK_START);
        switch (rejectAction) {
            case ROLLBACK_TO:
                // The target node comes from the node config's rejectToNodeKey, not from the dto.
                // The literal true is the same constructor flag that the manual rollback methods
                // below pass as false.
                return new RollbackTaskCmd(flowTask.getTaskId(), CustomCmdParams.fromFlowTaskActionDto(dto),
                        dto.getVariables(), approvalNodeConfig.getRejectToNodeKey(), true, noAsyncJob, flowDataHelperService);
            case ROLLBACK_PREV:
                // Same flag pattern as above: true here, and the caller's noAsyncJob, where
                // rollbackTaskToPrev passes false for both.
                return new RollbackTaskPrevCmd(flowTask.getTaskId(), CustomCmdParams.fromFlowTaskActionDto(dto),
                        dto.getVariables(), true, noAsyncJob, flowDataHelperService);
            case ROLLBACK_START:
                return new RollbackTaskStartCmd(flowTask.getTaskId(), CustomCmdParams.fromFlowTaskActionDto(dto),
                        dto.getVariables(), true, noAsyncJob, flowDataHelperService);
            case CANCEL_FLOW:
                // CANCEL_FLOW maps to RejectProcessCmd, which is built without
                // flowDataHelperService, unlike the three rollback commands.
                return new RejectProcessCmd(flowTask.getTaskId(), CustomCmdParams.fromFlowTaskActionDto(dto),
                        dto.getVariables(), noAsyncJob);
            default:
                // Reached only for a RejectAction constant not listed above; doRejectTask then
                // executes nothing.
                return null;
        }
    }

    /**
     * Delegates straight to RuntimeService and is keyed by the engine's process instance id, not
     * the flow instance id returned by the start methods.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void suspendProcessInstance(String processInstanceId) {
        ProcessEngine processEngine = BeanCacheUtils.getProcessEngine();
        processEngine.getRuntimeService().suspendProcessInstanceById(processInstanceId);
    }

    /**
     * Counterpart of suspendProcessInstance, also keyed by the engine's process instance id.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void activeProcessInstance(String processInstanceId) {
        ProcessEngine processEngine = BeanCacheUtils.getProcessEngine();
        processEngine.getRuntimeService().activateProcessInstanceById(processInstanceId);
    }

    /**
     * Keyed by engine process instance id. The command receives flowDataHelperService for storage
     * access, which the command in cancelProcessInstance does not.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void withdrawProcessInstance(String processInstanceId, FlowInstanceActionDto dto) {
        ProcessEngine processEngine = BeanCacheUtils.getProcessEngine();
        WithdrawProcessCmd withdrawProcessCmd = new WithdrawProcessCmd(processInstanceId,
                CustomCmdParams.fromFlowInstanceActionDto(dto), dto.getVariables(), flowDataHelperService);
        processEngine.getProcessEngineConfiguration().getCommandExecutor().execute(withdrawProcessCmd);
    }

    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void cancelProcessInstance(String processInstanceId, FlowInstanceActionDto dto) {
        ProcessEngine processEngine = BeanCacheUtils.getProcessEngine();
        CancelProcessCmd cancelProcessCmd = new CancelProcessCmd(processInstanceId, CustomCmdParams.fromFlowInstanceActionDto(dto), dto.getVariables());
        processEngine.getProcessEngineConfiguration().getCommandExecutor().execute(cancelProcessCmd);
    }

    /**
     * For a starter-fill task, the engine process instance id is read from the stored flow
     * instance record and passed with the task's own id. Other tasks use a different constructor,
     * which receives the task's own id and its engine task id. Opinion and attachments are wrapped
     * directly into CustomCmdParams instead of coming from a dto.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void cancelProcessInstanceByTask(FlowTaskWithProject flowTask,
                                            String opinion, Map<String, Object> variables,
                                            List<AttachmentInfo> attachmentInfo) {
        ProcessEngine processEngine = BeanCacheUtils.getProcessEngine();
        CancelProcessCmd cancelProcessCmd;
        if (FlowTaskType.STARTER_FILL.equals(flowTask.getTaskType())) {
            FlowInstance flowInstance = flowDataHelperService.getFlowInstance(flowTask.getFlowInstanceId());
            cancelProcessCmd = new CancelProcessCmd(flowInstance.getProcessInstanceId(), flowTask.getId(),
                    new CustomCmdParams(opinion, attachmentInfo), variables);
        } else {
            cancelProcessCmd = new CancelProcessCmd(flowTask.getId(), flowTask.getTaskId(),
                    new CustomCmdParams(opinion, attachmentInfo), variables);
        }
        processEngine.getProcessEngineConfiguration().getCommandExecutor().execute(cancelProcessCmd);
    }


    /**
     * Takes a historic task id and a caller-supplied flag for sequential multi-instance nodes,
     * both passed to the command without checks here.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void withdrawalApproval(String historicTaskId, FlowTaskActionDto dto, Boolean isSequentialMultiInstance) {
        WithdrawApproveCmd withdrawApproveCmd = new WithdrawApproveCmd(historicTaskId,
                CustomCmdParams.fromFlowTaskActionDto(dto), isSequentialMultiInstance);
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration().getCommandExecutor().execute(withdrawApproveCmd);
    }

    /**
     * Keyed by engine process instance id and task definition id rather than a single task; the
     * sequential flag comes from the caller.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void addSign(String processInstanceId, String taskDefinitionId,
                        Boolean isSequentialMultiInstance, FlowTaskAddSignDto dto) {
        AddSignCmd addSignCmd = new AddSignCmd(processInstanceId, taskDefinitionId, isSequentialMultiInstance, dto);
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration().getCommandExecutor().execute(addSignCmd);
    }

    /**
     * Manual rollback: the target node comes from the dto, and both trailing booleans are false,
     * where the reject path passes true and the caller's noAsyncJob.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void rollbackTaskToSpecial(String taskId, FlowTaskTargetNodeDto dto) {
        ProcessEngine processEngine = BeanCacheUtils.getProcessEngine();
        RollbackTaskCmd fallbackTaskCmd = new RollbackTaskCmd(taskId, CustomCmdParams.fromFlowTaskTargetNodeDto(dto),
                dto.getVariables(), dto.getTargetNodeKey(), false, false, flowDataHelperService);
        processEngine.getProcessEngineConfiguration().getCommandExecutor().execute(fallbackTaskCmd);
    }

    /**
     * Same as the ROLLBACK_PREV reject branch except that both flags are false.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void rollbackTaskToPrev(String taskId, FlowTaskActionDto dto) {
        RollbackTaskPrevCmd fallbackTaskCmd = new RollbackTaskPrevCmd(taskId, CustomCmdParams.fromFlowTaskActionDto(dto), dto.getVariables(), false, false, flowDataHelperService);
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration().getCommandExecutor().execute(fallbackTaskCmd);
    }

    /**
     * Same as the ROLLBACK_START reject branch except that both flags are false.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void rollbackTaskToStart(String taskId, FlowTaskActionDto dto) {
        RollbackTaskStartCmd rollbackTaskStartCmd = new RollbackTaskStartCmd(taskId, CustomCmdParams.fromFlowTaskActionDto(dto),
                dto.getVariables(), false, false, flowDataHelperService);
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration().getCommandExecutor().execute(rollbackTaskStartCmd);
    }

    /**
     * Moves from the given task to the dto's target node; compare jumpFlow, which works from a
     * process instance id without a task.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void jump(String taskId, FlowTaskTargetNodeDto dto) {
        JumpTaskCmd jumpTaskCmd = new JumpTaskCmd(taskId, dto.getTargetNodeKey(),
                CustomCmdParams.fromFlowTaskTargetNodeDto(dto), dto.getVariables(), flowDataHelperService);
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration().getCommandExecutor().execute(jumpTaskCmd);
    }

    /**
     * The flow instance is loaded first because TransferTaskCmd takes both the task and its
     * instance. Passing the dto to fromFlowTaskActionDto requires FlowTaskTransferDto to be usable
     * as a FlowTaskActionDto.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void transferTaskInstance(FlowTask flowTask, FlowTaskTransferDto dto) {
        FlowInstance flowInstance = flowDataHelperService.getFlowInstance(flowTask.getFlowInstanceId());

        TransferTaskCmd transferTaskCmd = new TransferTaskCmd(flowTask, flowInstance,
                dto.getNewAssigneeUserId(), dto.getVariables(), CustomCmdParams.fromFlowTaskActionDto(dto));
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration().getCommandExecutor().execute(transferTaskCmd);
    }

    /**
     * Unlike SignApproveCmd and SignRejectCmd, this sign command receives no noAsyncJob flag.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void signWaiver(String taskId, FlowTaskActionDto dto) {
        SignWaiverCmd signWaiverCmd = new SignWaiverCmd(taskId, CustomCmdParams.fromFlowTaskActionDto(dto), dto.getVariables());
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration().getCommandExecutor().execute(signWaiverCmd);
    }

    /**
     * Finds the execution waiting at nodeKey in the given process instance and triggers it with
     * the variables. singleResult throws a Flowable exception if more than one execution matches,
     * and no match becomes RECEIVE_TASK_NOT_FOUND.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void triggerReceiveTask(String processInstanceId, String nodeKey, Map<String, Object> variables) {
        RuntimeService runtimeService = BeanCacheUtils.getProcessEngine().getRuntimeService();
        Execution execution = runtimeService.createExecutionQuery()
                .processInstanceId(processInstanceId)
                .activityId(nodeKey)
                .singleResult();
        if(execution == null) {
            throw new BaseI18nException(FlowErrorCode.RECEIVE_TASK_NOT_FOUND);
        }
        runtimeService.trigger(execution.getId(), variables);
    }

    /**
     * Opinion and attachments are wrapped into CustomCmdParams here, since this entry takes loose
     * arguments instead of a dto.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void jumpFlow(String processInstanceId, String targetNodeKey,
                         String opinion, Map<String, Object> variables,
                         List<AttachmentInfo> attachmentInfo) {
        JumpFlowCmd jumpFlowCmd = new JumpFlowCmd(processInstanceId, targetNodeKey,
                new CustomCmdParams(opinion, attachmentInfo), variables);
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration().getCommandExecutor().execute(jumpFlowCmd);
    }

    /**
     * userId and delegationRuleId are primitive longs, so callers cannot pass null for them.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void delegateTask(String taskId, long userId, long delegationRuleId) {
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration().getCommandExecutor()
                .execute(new CustomDelegateTaskCmd(taskId, userId, delegationRuleId));
    }

    /**
     * Takes only the engine task id; everything else is left to CancelDelegateTaskCmd.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void cancelDelegateTask(String taskId) {
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration().getCommandExecutor()
                .execute(new CancelDelegateTaskCmd(taskId));
    }

    /**
     * The services for the command are fetched from BeanCacheUtils at call time rather than
     * injected; addNextNode builds the mirror command from identical arguments.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void addPrevNode(String taskId, FlowTaskAddNodeDto dto) {
        DynamicPrevNodeInjectionCmd cmd = new DynamicPrevNodeInjectionCmd(BeanCacheUtils.getFlowInstanceService(),
                BeanCacheUtils.getFlowProjectConfigCacheRepository(), taskId, dto.getNodeName(),
                dto.getAssigneeUsers(), CustomCmdParams.fromFlowTaskAddNodeDto(dto));
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration().getCommandExecutor().execute(cmd);
    }

    /**
     * Mirror of addPrevNode, using DynamicNextNodeInjectionCmd with the same arguments.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void addNextNode(String taskId, FlowTaskAddNodeDto dto) {
        DynamicNextNodeInjectionCmd cmd = new DynamicNextNodeInjectionCmd(BeanCacheUtils.getFlowInstanceService(),
                BeanCacheUtils.getFlowProjectConfigCacheRepository(), taskId, dto.getNodeName(),
                dto.getAssigneeUsers(), CustomCmdParams.fromFlowTaskAddNodeDto(dto));
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration().getCommandExecutor().execute(cmd);
    }

    /**
     * All items run in this one transaction in list order, since doCompleteTask is private and
     * adds no transaction of its own. The first exception stops the loop and, through the rollback
     * rules, covers the earlier items too. noAsyncJob is always false here, and an empty list does
     * nothing.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void batchCompleteTask(List<TaskBatchCompleteParam> params) {
        params.forEach(param -> {
            doCompleteTask(param.getFlowTask(), param.toFlowTaskActionDto(), false);
        });
    }

    /**
     * Same shape as batchCompleteTask: one shared transaction, list order, noAsyncJob false, and
     * items whose reject action maps to no command are skipped.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void batchRejectTask(List<TaskBatchCompleteParam> params) {
        params.forEach(param -> {
            doRejectTask(param.getFlowTask(), param.toFlowTaskActionDto(), false);
        });
    }

    /**
     * Each item gets its own generated flow instance id, appended to the caller's result in item
     * order as soon as that item starts. If a later item throws, the result already holds the
     * earlier ids, even though the rollback rules then apply to the whole batch.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void batchStartProcessInstance(final FlowProject flowProject, FlowInstanceBatchStartResultVo result,
                                          List<FlowInstanceBatchStartItemDto> items, Long requestUserId, Map<String, String> nodeFormUrl, List<EventConfigDto> appendEventConfigs) {
        items.forEach(item -> {
            Long id = doStartProcessInstance(flowProject, item, requestUserId, nodeFormUrl, appendEventConfigs);
            result.getFlowInstanceIds().add(id);
            // Only items with a business key are indexed in the id map, and a repeated business
            // key keeps the id of the later item.
            if (item.getBusinessKey() != null) {
                result.getFlowInstanceIdMap().put(item.getBusinessKey(), id);
            }
        });
    }

    /**
     * Runs StarterFillCmd on the given task with the dto; the command receives
     * flowDataHelperService for storage access.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void starterFill(FlowTaskWithProject task, FlowTaskActionDto dto) {
        StarterFillCmd cmd = new StarterFillCmd(flowDataHelperService, task, dto);
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration().getCommandExecutor().execute(cmd);
    }

    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void ccTask(FlowTask flowTask, FlowTaskCcDto dto) {
        // When asyncCc is TRUE the task is reloaded from storage by its id, so the command works
        // on the stored task rather than the caller's object; null or FALSE uses the object as
        // given.
        if (Boolean.TRUE.equals(dto.getAsyncCc())) {
            flowTask = flowDataHelperService.getFlowTask(flowTask.getId());
        }
        CcTaskCmd cmd = new CcTaskCmd(flowDataHelperService, flowTask, dto);
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration().getCommandExecutor().execute(cmd);
    }

    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void ccInstance(FlowInstance flowInstance, FlowInstanceCcDto dto) {
        // Unlike ccTask, the instance object is used as passed, with no reload.
        CcInstanceCmd cmd = new CcInstanceCmd(flowDataHelperService, flowInstance, dto);
        BeanCacheUtils.getProcessEngine().getProcessEngineConfiguration().getCommandExecutor().execute(cmd);
    }

}
