/*
 * Withdraws a finished approval in a multi-instance user-task node by putting one instance back
 * for the same user. execute caches engine services in fields and finds the historic task. It then
 * finds the instance's multi-instance root execution for that task's node, stores the custom
 * parameters on the context, and picks the sequential or parallel path from the constructor flag.
 * Both paths raise the active-instance count and lower one counter through fixSignNum. Both also
 * create a new child execution that holds the user in the loop's element variable and plan its
 * continuation on the agenda. A withdraw-approval event for the process instance and the historic
 * task ends the command.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.flowable.flow.event.FlowableWithdrawApprovalEvent;
import com.renrelin.mp.flow.flowable.flow.model.AssigneeVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.flowable.bpmn.model.UserTask;
import org.flowable.common.engine.api.FlowableException;
import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.cfg.IdGenerator;
import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.FlowableEngineAgenda;
import org.flowable.engine.HistoryService;
import org.flowable.engine.delegate.DelegateExecution;
import org.flowable.engine.impl.ExecutionQueryImpl;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.persistence.entity.ActivityInstanceEntityManager;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.persistence.entity.ExecutionEntityManager;
import org.flowable.engine.impl.persistence.entity.HistoricActivityInstanceEntityManager;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.task.api.history.HistoricTaskInstance;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;
import org.flowable.task.service.impl.persistence.entity.TaskEntityManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 撤回审批命令
 * 只能撤回多实例节点，并且实例人在审批人列表里
 */
public class WithdrawApproveCmd implements Command<Void> {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * 被撤回的历史任务 id
     */
    private final String historicTaskId;

    private final CustomCmdParams customCmdParams;

    /**
     * True selects the sequential path; null or false selects the parallel one.
     */
    private final Boolean isSequentialMultiInstance;

    /**
     * 执行管理器
     */
    protected ExecutionEntityManager executionEntityManager;
    protected ProcessEngineConfigurationImpl processEngineConfiguration;
    /**
     * 代办事件
     */
    protected FlowableEngineAgenda flowableEngineAgenda;

    /**
     * 活动实例管理器
     */
    protected ActivityInstanceEntityManager activityInstanceEntityManager;
    protected HistoricActivityInstanceEntityManager historicActivityInstanceEntityManager;
    /**
     * Holds the same agenda as flowableEngineAgenda; both withdraw paths plan their continuation
     * through this field.
     */
    protected FlowableEngineAgenda agenda;
    protected TaskEntityManager taskEntityManager;
    protected FlowableEventDispatcher eventDispatcher;
    /**
     * id生成器
     */
    protected IdGenerator idGenerator;
    protected HistoryService historyService;
    /**
     * Set in execute and read by fixSignNum and both withdraw paths for the assignee, the owner,
     * the delete reason and the definition key.
     */
    protected HistoricTaskInstance historicTaskInstance;


    /**
     * No engine services are taken here; execute looks them up from the command context and
     * overwrites the fields on each run.
     */
    public WithdrawApproveCmd(String historicTaskId, CustomCmdParams customCmdParams, Boolean isSequentialMultiInstance) {
        super();
        this.historicTaskId = historicTaskId;
        this.customCmdParams = customCmdParams;
        this.isSequentialMultiInstance = isSequentialMultiInstance;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        logger.info("撤回审批开始 historicTaskId：{}", historicTaskId);
        processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration(commandContext);
        // 代办事件管理器
        flowableEngineAgenda = CommandContextUtil.getAgenda(commandContext);
        // 执行事件管理器
        executionEntityManager = processEngineConfiguration.getExecutionEntityManager();
        // id生成器
        idGenerator = processEngineConfiguration.getIdGenerator();
        // 活动实例管理器
        activityInstanceEntityManager = processEngineConfiguration.getActivityInstanceEntityManager();
        //历史活动实例管理器
        historicActivityInstanceEntityManager = processEngineConfiguration.getHistoricActivityInstanceEntityManager();

        historyService = processEngineConfiguration.getHistoryService();

        agenda = CommandContextUtil.getAgenda(commandContext);
        //查询任务实例
        historicTaskInstance = historyService.createHistoricTaskInstanceQuery().taskId(historicTaskId).singleResult();
        taskEntityManager = processEngineConfiguration.getTaskServiceConfiguration().getTaskEntityManager();
        eventDispatcher = processEngineConfiguration.getEventDispatcher();
        // singleResult returns null when no historic task has this id, which ends the command
        // before any execution is touched.
        if (historicTaskInstance == null) {
            throw new FlowableException("历史任务不存在，不能撤回审批");
        }
        //查询流程实例
        ExecutionQueryImpl executionQuery = (ExecutionQueryImpl) new ExecutionQueryImpl()
                .processInstanceId(historicTaskInstance.getProcessInstanceId());
        // Loads every execution of the instance; an empty result means the process has already
        // ended.
        List<ExecutionEntity> executions = executionEntityManager.findExecutionsByQueryCriteria(executionQuery);
        if (CollectionUtils.isEmpty(executions)) {
            throw new FlowableException("任务审批结束，不能撤回");
        }
        ExecutionEntity rootExecution = null;
        // Only an execution that is both at the withdrawn task's node and a multi-instance root
        // qualifies; if several match, the first one found is used.
        Optional<ExecutionEntity> first = executions.stream().filter(item -> historicTaskInstance.getTaskDefinitionKey().equals(item.getActivityId())).filter(DelegateExecution::isMultiInstanceRoot).findFirst();
        if (first.isPresent()) {
            rootExecution = first.get();
        }

        if (rootExecution == null) {
            throw new FlowableException("节点未执行或节点不是不是多实例节点");
        }
        // Set before the child executions are changed, so code that runs later in this command can
        // read the parameters.
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", customCmdParams);
        if (Boolean.TRUE.equals(isSequentialMultiInstance)) {
            withdrawTaskSequential(rootExecution);
        } else {
            withdrawTaskParallel(rootExecution);
        }
        //事件
        FlowableWithdrawApprovalEvent withdrawApprovalEvent = new FlowableWithdrawApprovalEvent(historicTaskInstance.getProcessInstanceId(), historicTaskInstance.getId());
        // Dispatched only after the selected path has adjusted the counters and planned the new
        // child.
        eventDispatcher
                .dispatchEvent(withdrawApprovalEvent, processEngineConfiguration.getEngineCfgKey());
        logger.info("撤回任务审批 historicTaskId:{}", historicTaskId);
        return null;
    }

    /**
     * 串行多实例撤回：将撤回人移到当前位置之前，结束原有子执行并为撤回人重新创建子执行。
     */
    private void withdrawTaskSequential(ExecutionEntity rootExecution) {
        // The String branch reads the JSON list that this method writes back below, so a repeated
        // sequential withdrawal reuses the reordered order. Otherwise the list comes from
        // sequentialAssignee parsed as AssigneeVar objects, and that variable must then be
        // non-null.
        Object assigneeCollection = rootExecution.getVariableLocal("multiInstanceAssignees");
        List<String> assigneeList;
        if (assigneeCollection instanceof String) {
            assigneeList = JSON.parseArray(assigneeCollection.toString(), String.class);
        } else {
            Object loopVariableObj = getLoopVariableObj(rootExecution, "sequentialAssignee");
            List<AssigneeVar> assigneeVars = JSON.parseArray(loopVariableObj.toString(), AssigneeVar.class);
            assigneeList = new ArrayList<>();
            assigneeVars.forEach(assigneeVar -> assigneeList.add(assigneeVar.getUserId()));
        }

        // The loopCounter is a local variable of the node's one running child execution. A missing
        // one reads as 0, so the search below finds nothing and the withdrawal fails.
        List<ExecutionEntity> childExecutions = executionEntityManager.findChildExecutionsByParentExecutionId(rootExecution.getId());
        Integer loopCounter = childExecutions.isEmpty() ? 0 : getLoopVariable(childExecutions.get(0), "loopCounter");

        // The owner is set only on a transferred or delegated task; otherwise the assignee is the
        // approver in the list.
        String approver = historicTaskInstance.getOwner() != null ? historicTaskInstance.getOwner() : historicTaskInstance.getAssignee();
        boolean removeOld = false;
        // Only positions already reached are searched, and the approver is moved to the slot just
        // before the current one. With [A,B,C,D], loopCounter 3 and approver A, the list becomes
        // [B,C,A,D] and A sits at index 2.
        for (int i = 0; i < loopCounter; i++) {
            String assigneeId = assigneeList.get(i);
            if (assigneeId.equals(approver)) {
                assigneeList.remove(i);
                assigneeList.add(loopCounter - 1, assigneeId);
                removeOld = true;
                break;
            }
        }
        if (!removeOld) {
            throw new FlowableException("回退任务的审批人不存在历史审批人列表中");
        }
        //添加实例数量
        int nrOfActiveInstances = getLoopVariable(rootExecution, "nrOfActiveInstances") + 1;
        // The active count is raised by one for the re-created child; a missing value reads as 0
        // and is stored as 1.
        setLoopVariable(rootExecution, "nrOfActiveInstances", nrOfActiveInstances);
        // The reordered list is stored back as a JSON string, which the String branch above reads
        // on a later withdrawal.
        setLoopVariable(rootExecution, "multiInstanceAssignees", JSON.toJSONString(assigneeList));
        //结束原有子节点  / 删除任务
        // Tasks are collected and announced before their executions are deleted, since deletion
        // removes them.
        for (ExecutionEntity childExecution : childExecutions) {
            List<TaskEntity> tasksByExecution = taskEntityManager.findTasksByExecutionId(childExecution.getId());
            for (TaskEntity taskEntity : tasksByExecution) {
                eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(taskEntity, CustomFlowableEngineEventType.TASK_APPROVAL_WITHDRAW), processEngineConfiguration.getEngineCfgKey());
            }
        }
        // The false flag is passed through to Flowable's deleteExecutionAndRelatedData, and
        // TASK_APPROVAL_WITHDRAW is recorded as the delete reason.
        childExecutions.forEach(childExecution -> executionEntityManager.deleteExecutionAndRelatedData(childExecution, FlowTaskDeleteReason.TASK_APPROVAL_WITHDRAW.name(), false));
        //创建新子执行
        ExecutionEntity concurrentExecution = CommandContextUtil.getExecutionEntityManager().createChildExecution(rootExecution);
        concurrentExecution.setCurrentFlowElement(rootExecution.getCurrentFlowElement());
        concurrentExecution.setActive(true);
        concurrentExecution.setScope(false);

        //修正会签数量
        fixSignNum(rootExecution);
        //替换审批人
        UserTask userTask = (UserTask) rootExecution.getCurrentFlowElement();
        // The cast above requires the root's current element to be a UserTask; its loop
        // characteristics name the element variable.
        String elementVariable = userTask.getLoopCharacteristics().getElementVariable();
        // The approver goes into the element variable on the new child, so the re-run instance
        // sees that user as its element value.
        setLoopVariable(concurrentExecution, elementVariable, approver);
        // The loop resumes at index loopCounter - 1, where the approver was just placed.
        agenda.planContinueMultiInstanceOperation(concurrentExecution, rootExecution, loopCounter - 1);
    }

    /**
     * 撤回后修正会签数量：被撤回任务为会签通过时减少通过数量，为通过（或无删除原因）时减少完成数量，否则减少回退数量。
     */
    private void fixSignNum(ExecutionEntity rootExecution) {
        // 处理会签数量
        if (FlowTaskDeleteReason.SIGN_APPROVE.name().equals(historicTaskInstance.getDeleteReason())) {
            // A countersign approval was counted in nrOfApproveInstances by the multi-instance behaviour.
            int nrOfApproveInstances = getLoopVariable(rootExecution, "nrOfApproveInstances");
            // Only one counter changes per withdrawal, chosen from the historic task's delete
            // reason.
            setLoopVariable(rootExecution, "nrOfApproveInstances", nrOfApproveInstances - 1);
        } else if (FlowTaskDeleteReason.APPROVE.name().equals(historicTaskInstance.getDeleteReason()) || null == historicTaskInstance.getDeleteReason()) {
            //已通过数量
            int nrOfCompletedInstances = getLoopVariable(rootExecution, "nrOfCompletedInstances");
            // A null delete reason is handled like APPROVE, so a task that has none lowers
            // nrOfCompletedInstances.
            setLoopVariable(rootExecution, "nrOfCompletedInstances", nrOfCompletedInstances - 1);
        } else {
            //未通过数量
            int nrOfRejectInstances = getLoopVariable(rootExecution, "nrOfRollbackInstances");
            // Any other delete reason lowers nrOfRollbackInstances; a missing counter reads as 0
            // and is stored as -1.
            setLoopVariable(rootExecution, "nrOfRollbackInstances", nrOfRejectInstances - 1);
        }
    }

    /**
     * A parallel withdrawal adds one instance for the task's assignee and leaves the existing
     * children untouched. It uses the assignee, while the sequential path matches the owner, else
     * the assignee.
     */
    public void withdrawTaskParallel(ExecutionEntity rootExecution) {
        //添加实例数量
        int nrOfActiveInstances = getLoopVariable(rootExecution, "nrOfActiveInstances") + 1;
        // The existing children stay running; the count only gains the one instance added below.
        setLoopVariable(rootExecution, "nrOfActiveInstances", nrOfActiveInstances);
        // 处理会签数量
        fixSignNum(rootExecution);
        //创建子执行
        UserTask userTask = (UserTask) rootExecution.getCurrentFlowElement();
        ExecutionEntity concurrentExecution = CommandContextUtil.getExecutionEntityManager().createChildExecution(rootExecution);
        concurrentExecution.setCurrentFlowElement(userTask);
        concurrentExecution.setActive(true);
        concurrentExecution.setScope(false);
        //替换审批人
        String elementVariable = userTask.getLoopCharacteristics().getElementVariable();
        setLoopVariable(concurrentExecution, elementVariable, historicTaskInstance.getAssignee());
        //多实例数量
        int nrOfInstances = getLoopVariable(rootExecution, "nrOfInstances");
        // nrOfInstances is passed as the loop counter, so the added child follows the existing
        // ones: with 3 instances it continues with counter 3.
        agenda.planContinueMultiInstanceOperation(concurrentExecution, rootExecution, nrOfInstances);

    }

    /**
     * Writes a local variable on whichever execution is passed, whether the root or a new child,
     * whatever the parameter is named.
     */
    protected void setLoopVariable(ExecutionEntity rootExecution, String variableName, Object value) {
        rootExecution.setVariableLocal(variableName, value);
    }

    protected Integer getLoopVariable(ExecutionEntity rootExecution, String variableName) {
        Object value = rootExecution.getVariableLocal(variableName);
        // A missing variable yields 0; any value that is not an Integer throws ClassCastException.
        return value != null ? (Integer) value : 0;
    }

    protected Object getLoopVariableObj(ExecutionEntity rootExecution, String variableName) {
        // Returns the raw local value, possibly null, for callers that parse it themselves.
        return rootExecution.getVariableLocal(variableName);
    }

}
