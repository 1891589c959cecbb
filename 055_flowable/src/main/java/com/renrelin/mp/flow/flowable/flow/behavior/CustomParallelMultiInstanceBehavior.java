/*
 * Extends Flowable's parallel multi-instance behavior so that an approval node can finish early
 * under single-sign or countersign rules. Assignee resolution turns a null collection into an
 * empty list and a lone Long into a one-element list. The first call caches the collection as JSON
 * on the multi-instance root execution, and later calls parse it back from there. When each child
 * instance leaves, internalLeave looks up the node's approval config. A missing or normal config
 * follows the engine's usual completion path. Otherwise it tallies approve, reject and waiver
 * counts from the child's delete reason, then continues waiting, ends the node as approved, or
 * hands it to RejectExecutor. The counters live as loop variables on the root execution, so every
 * sibling reads and updates the same totals.
 */
package com.renrelin.mp.flow.flowable.flow.behavior;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.enums.CountersignNumType;
import com.renrelin.mp.flow.api.project.enums.CountersignType;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.flowable.constants.FlowableConstant;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.flowable.util.CountersignUtils;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;
import com.renrelin.mp.flow.flowable.util.ProcessUtils;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.flowable.bpmn.model.Activity;
import org.flowable.common.engine.api.FlowableException;
import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.engine.delegate.DelegateExecution;
import org.flowable.engine.impl.bpmn.behavior.AbstractBpmnActivityBehavior;
import org.flowable.engine.impl.bpmn.behavior.ParallelMultiInstanceBehavior;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.persistence.entity.ExecutionEntityManager;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.engine.impl.util.JobUtil;
import org.flowable.job.service.JobService;
import org.flowable.job.service.impl.persistence.entity.JobEntity;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;
import org.flowable.task.service.impl.persistence.entity.TaskEntityManager;
import org.flowable.variable.api.persistence.entity.VariableInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomParallelMultiInstanceBehavior extends ParallelMultiInstanceBehavior {
    private final transient Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Source of the per-node approval config. internalLeave queries it with the flow project id,
     * the instance id and the current element id. Like the other fields it is transient, so Java
     * serialization skips it.
     */
    protected final transient FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;
    /**
     * 驳回时使用
     */
    private final transient FlowDataHelperService flowDataHelperService;

    /**
     * Passes the activity and wrapped behavior to the parent unchanged and stores the two
     * collaborators. They are not null-checked; a null repository would only surface when
     * internalLeave calls it.
     */
    public CustomParallelMultiInstanceBehavior(Activity activity
            , AbstractBpmnActivityBehavior originalActivityBehavior
            , FlowProjectConfigCacheRepository flowProjectConfigCacheRepository,
                                               FlowDataHelperService flowDataHelperService) {
        super(activity, originalActivityBehavior);

        this.flowProjectConfigCacheRepository = flowProjectConfigCacheRepository;
        this.flowDataHelperService = flowDataHelperService;
    }



    @Override
    protected int createInstances(DelegateExecution multiInstanceRootExecution) {
        // The three sign tallies are reset to zero on the root before the parent creates the child
        // instances, so each entry into the node counts from zero when internalLeave reads them
        // back.
        setLoopVariable(multiInstanceRootExecution, "nrOfApproveInstances", 0);
        setLoopVariable(multiInstanceRootExecution, "nrOfRollbackInstances", 0);
        setLoopVariable(multiInstanceRootExecution, "nrOfWaiverInstances", 0);
        // 创建实例
        int instances = super.createInstances(multiInstanceRootExecution);
        // Zero instances happens, for example, when resolveCollection below turned a null
        // collection into an empty list. ProcessUtils then handles the node without assignees, and
        // the zero count is still returned to the caller.
        if (instances == 0) {
            ProcessUtils.handleEmptyAssigneeNode(multiInstanceRootExecution);
        }
        return instances;
    }

    @Override
    protected void internalLeave(DelegateExecution execution, boolean zeroNrOfInstances) {
        int loopCounter = getLoopVariable(execution, getCollectionElementIndexVariable());
        int nrOfInstances = getLoopVariable(execution, NUMBER_OF_INSTANCES);
        VariableInstance nrOfCompletedInstancesVariable = getLoopVariableInstance(execution, NUMBER_OF_COMPLETED_INSTANCES);
        // When the completed counter has the bpmnParallelMultiInstanceCompleted type, the engine
        // keeps the count itself. defaultLeave then skips writing the completed and active
        // counters.
        boolean usesParallelMultiInstanceLoopVariable = nrOfCompletedInstancesVariable != null
                && "bpmnParallelMultiInstanceCompleted".equals(nrOfCompletedInstancesVariable.getTypeName());

        // The active count already excludes the instance now leaving: 3 active before this call
        // gives 2.
        int nrOfActiveInstances = getLoopVariable(execution, NUMBER_OF_ACTIVE_INSTANCES) - 1;

        int nrOfApproveInstances = getLoopVariable(execution, "nrOfApproveInstances");
        int nrOfRollbackInstances = getLoopVariable(execution, "nrOfRollbackInstances");
        int nrOfWaiverInstances = getLoopVariable(execution, "nrOfWaiverInstances");

        DelegateExecution multiInstanceRootExecution = getMultiInstanceRootExecution(execution);
        // 节点加签配置
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(execution);
        // Config is resolved per project, instance and BPMN element id, so each node can carry its
        // own sign type. A null FlowInfoVariables would throw here.
        ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowInfoVariables.getFlowProjectId(), flowInfoVariables.getFlowInstanceId(), execution.getCurrentFlowElement().getId());

        // No config, no sign type, or the normal sign type all take the standard path, which
        // counts this instance as completed (stored value plus one).
        if (approvalNodeConfig == null || approvalNodeConfig.getSignType() == null || FlowConstant.SIGN_TYPE_NORMAL.equals(approvalNodeConfig.getSignType())) {
            // 普通节点
            int nrOfCompletedInstances = getLoopVariable(execution, NUMBER_OF_COMPLETED_INSTANCES) + 1;
            defaultLeave(loopCounter, nrOfInstances, usesParallelMultiInstanceLoopVariable, nrOfActiveInstances, nrOfCompletedInstances, execution, zeroNrOfInstances);
        } else {
            // 节点有加签
            setLoopVariable(multiInstanceRootExecution, NUMBER_OF_ACTIVE_INSTANCES, nrOfActiveInstances);
            // 根据删除原因统计通过、驳回、弃权数量
            ExecutionEntity currentExecution = (ExecutionEntity) execution;
            // The delete reason set when the task ended decides which tally grows. A null reason
            // counts as an approval, and a reason other than the three sign reasons changes no
            // tally.
            String deleteReason = currentExecution.getDeleteReason();
            if (deleteReason == null || deleteReason.equals(FlowTaskDeleteReason.SIGN_APPROVE.name())) {
                nrOfApproveInstances++;
                // Each tally is written back to the root so the next sibling that leaves reads the
                // new total.
                setLoopVariable(multiInstanceRootExecution, "nrOfApproveInstances", nrOfApproveInstances);
            } else if (deleteReason.equals(FlowTaskDeleteReason.SIGN_REJECT.name())) {
                nrOfRollbackInstances++;
                setLoopVariable(multiInstanceRootExecution, "nrOfRollbackInstances", nrOfRollbackInstances);
            } else if (deleteReason.equals(FlowTaskDeleteReason.SIGN_WAIVER.name())) {
                nrOfWaiverInstances++;
                setLoopVariable(multiInstanceRootExecution, "nrOfWaiverInstances", nrOfWaiverInstances);
            }
            Integer signResult;
            // Single sign decides from this one reason alone: only SIGN_REJECT rejects, and any
            // other reason, including a waiver or null, approves.
            if (FlowConstant.SIGN_TYPE_SINGER_SIGN.equals(approvalNodeConfig.getSignType())) {
                // 单签只有一个任务直接根据reason判断任务状态
                if (FlowTaskDeleteReason.SIGN_REJECT.name().equals(deleteReason)) {
                    signResult = CountersignUtils.REJECT_TASK_CODE;
                } else {
                    signResult = CountersignUtils.APPROVE_TASK_CODE;
                }
            } else {
                // 会签，根据配置计算结果
                signResult = handleCountersignResult(approvalNodeConfig, currentExecution
                        , nrOfActiveInstances, nrOfApproveInstances, nrOfRollbackInstances);
            }
            // A result matching none of the three codes below runs none of the branches, so this
            // child is neither inactivated nor left.
            logger.debug("handleSignResult: {}", signResult);

            // 根据配置和会签结果处理任务
            if (CountersignUtils.CONTINUE_TASK_CODE.equals(signResult)) {
                // 1.继续等待任务结果
                continueLeave(loopCounter, nrOfInstances, usesParallelMultiInstanceLoopVariable, nrOfActiveInstances, nrOfApproveInstances, execution, zeroNrOfInstances);
            } else if (CountersignUtils.APPROVE_TASK_CODE.equals(signResult)) {
                // 2.通过
                approveLeave(execution);
            } else if (CountersignUtils.REJECT_TASK_CODE.equals(signResult)) {
                // 3.拒绝
                rejectLeave(approvalNodeConfig, execution);
            }
        }

    }

    /**
     * Mirrors the parent's leave for one finished child. It updates the root counters unless the
     * engine tracks them, inactivates the child and runs end listeners. It then either checks
     * completion through the parent or, when the execution has no parent, sends the completed
     * event and cleans up the root.
     */
    private void defaultLeave(int loopCounter, int nrOfInstances, boolean usesParallelMultiInstanceLoopVariable, int nrOfActiveInstances, int nrOfCompletedInstances, DelegateExecution execution, boolean zeroNrOfInstances) {
        // 1. get rootExecution
        DelegateExecution miRootExecution = getMultiInstanceRootExecution(execution);
        // A null root or an engine-maintained completed counter skips both writes.
        if (miRootExecution != null && !usesParallelMultiInstanceLoopVariable) {
            setLoopVariable(miRootExecution, NUMBER_OF_COMPLETED_INSTANCES, nrOfCompletedInstances);
            setLoopVariable(miRootExecution, NUMBER_OF_ACTIVE_INSTANCES, nrOfActiveInstances);
        }
        ProcessEngineConfigurationImpl processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration();
        // 2. InactivateExecution
        inactivateExecution(execution, processEngineConfiguration);

        // 3. callActivityEndListeners
        callActivityEndListeners(execution);
        logLoopDetails(execution, "instance completed", loopCounter, nrOfCompletedInstances, nrOfActiveInstances, nrOfInstances);

        // With zero instances there are no siblings to wait for, so the method stops after
        // listeners and logging.
        if (zeroNrOfInstances) {
            return;
        }

        ExecutionEntity executionEntity = (ExecutionEntity) execution;
        // 4. check parent execution
        if (executionEntity.getParent() != null) {
            // Total and completed counts go to the shared check, which decides whether the whole
            // node leaves now.
            continueLeave(nrOfInstances, usesParallelMultiInstanceLoopVariable, nrOfCompletedInstances, execution, miRootExecution, processEngineConfiguration, executionEntity);
        } else {
            // only trigger a complete event for root execution of multi instance activity
            sendCompletedEvent(execution);
            // Cleanup runs only after the completed event has been sent, keeping that order for
            // the root.
            cleanupMiRoot(execution);
        }

    }


    /**
     * Used while a sign node is still waiting. It works like defaultLeave but never writes the
     * completed counter, because internalLeave already stored the active count. The completed
     * argument it receives is the approve tally. An execution without a parent gets no completion
     * check and no root cleanup here.
     */
    private void continueLeave(int loopCounter, int nrOfInstances, boolean usesParallelMultiInstanceLoopVariable, int nrOfActiveInstances, int nrOfCompletedInstances, DelegateExecution execution, boolean zeroNrOfInstances) {
        DelegateExecution miRootExecution = getMultiInstanceRootExecution(execution);
        ProcessEngineConfigurationImpl processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration();
        inactivateExecution(execution, processEngineConfiguration);
        callActivityEndListeners(execution);
        logLoopDetails(execution, "instance completed", loopCounter, nrOfCompletedInstances, nrOfActiveInstances, nrOfInstances);
        if (zeroNrOfInstances) {
            return;
        }

        ExecutionEntity executionEntity = (ExecutionEntity) execution;
        if (executionEntity.getParent() != null) {
            continueLeave(nrOfInstances, usesParallelMultiInstanceLoopVariable, nrOfCompletedInstances, execution, miRootExecution, processEngineConfiguration, executionEntity);
        }
    }

    /**
     * Shared completion check. It decides whether leaving may be deferred to a job, aggregates
     * this child's variables onto the root, then leaves the node once completed reaches total or
     * the BPMN completion condition holds. For example, total 3 with 3 completed leaves; total 3
     * with 2 completed does not.
     */
    private void continueLeave(int nrOfInstances, boolean usesParallelMultiInstanceLoopVariable, int nrOfCompletedInstances, DelegateExecution execution, DelegateExecution miRootExecution, ProcessEngineConfigurationImpl processEngineConfiguration, ExecutionEntity executionEntity) {
        // All four must hold for async leave: the engine-kept completed counter type, the engine's
        // async-leave setting, not async without wait states, and the NO_ASYNC_JOB context
        // attribute not set to TRUE.
        boolean asyncLeave = usesParallelMultiInstanceLoopVariable
                && processEngineConfiguration.isParallelMultiInstanceAsyncLeave()
                && !isAsyncWithoutWaitStates(processEngineConfiguration)
                && !Boolean.TRUE.equals(CommandContextUtil.getCommandContext().getAttribute(FlowableConstant.CONTEXT_ATTR_NAME_NO_ASYNC_JOB));
        // without async leave, lock the first parent scope
        if (!asyncLeave) {
            // The lock is taken before variable aggregation and the completion check below, so
            // both run with the first parent scope locked.
            lockFirstParentScope(executionEntity);
        }

        aggregateVariablesForChildExecution(execution, miRootExecution);

        // The completion condition is evaluated on the parent execution, so it can end the node
        // before every child finishes.
        boolean isCompletionConditionSatisfied = completionConditionSatisfied(execution.getParent());
        if (nrOfCompletedInstances >= nrOfInstances || isCompletionConditionSatisfied) {
            leave(executionEntity, nrOfInstances, nrOfCompletedInstances, isCompletionConditionSatisfied);
        } else if (asyncLeave) {
            JobService jobService = processEngineConfiguration.getJobServiceConfiguration().getJobService();
            JobEntity job = JobUtil.createJob(executionEntity, "parallel-multi-instance-complete",
                    processEngineConfiguration);
            jobService.createAsyncJob(job, true);
            jobService.scheduleAsyncJob(job);
        }
    }

    /**
     * Ends the node on approval even if siblings are still active. For every task of each other
     * child it dispatches NODE_SIGN_FIN. It then dispatches SIGN_FIN_APPROVE for this execution,
     * sends the completed event and cleans up the root.
     */
    private void approveLeave(DelegateExecution execution) {

        TaskEntityManager taskEntityManager = CommandContextUtil.getProcessEngineConfiguration().getTaskServiceConfiguration().getTaskEntityManager();
        FlowableEventDispatcher eventDispatcher = CommandContextUtil.getEventDispatcher();
        ProcessEngineConfigurationImpl processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration();

        ExecutionEntityManager executionEntityManager = CommandContextUtil.getExecutionEntityManager();
        // Siblings are found through the parent id, so this relies on execution.getParent() being
        // non-null.
        List<ExecutionEntity> childExecutions = executionEntityManager.findChildExecutionsByParentExecutionId(execution.getParent().getId());
        // The leaving execution is filtered out, so its own tasks get no NODE_SIGN_FIN event.
        childExecutions = childExecutions.stream().filter(item -> !item.getId().equals(execution.getId())).collect(Collectors.toList());
        for (ExecutionEntity childExecution : childExecutions) {
            List<TaskEntity> tasksByExecution = taskEntityManager.findTasksByExecutionId(childExecution.getId());
            for (TaskEntity taskEntity : tasksByExecution) {

                eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(taskEntity
                        , CustomFlowableEngineEventType.NODE_SIGN_FIN)
                        , processEngineConfiguration.getEngineCfgKey());
            }
        }

        // 会签结束。通过
        eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(execution
                        , CustomFlowableEngineEventType.SIGN_FIN_APPROVE)
                , processEngineConfiguration.getEngineCfgKey());

        // Completed event and cleanup come after both event dispatches, matching the order used in
        // defaultLeave.
        sendCompletedEvent(execution);
        cleanupMiRoot(execution);
    }

    private void rejectLeave(ApprovalNodeConfigDto approvalNodeConfigDto, DelegateExecution execution) {

        // A new RejectExecutor is built on each rejection with the helper service this behavior
        // was given.
        new RejectExecutor(flowDataHelperService).reject(execution, approvalNodeConfigDto);
    }

    /**
     * The caller's approve tally arrives here as nrOfCompletedInstances, and the waiver tally is
     * not passed on. The arithmetic itself is done by CountersignUtils.
     */
    private Integer handleCountersignResult(ApprovalNodeConfigDto approvalNodeConfig
            , ExecutionEntity execution, Integer nrOfActiveInstances
            , Integer nrOfCompletedInstances, Integer nrOfRollbackInstances) {
        CountersignType countersignType = approvalNodeConfig.getCountersignType();
        CountersignNumType countersignNumType = approvalNodeConfig.getCountersignNumType();
        Integer countersignNum = approvalNodeConfig.getCountersignNum();
        // The total comes from the loop variable rather than the config, so it equals the number
        // of instances actually created.
        Integer totalNum = getLoopVariable(execution, NUMBER_OF_INSTANCES);
        // Only APPROVE or REJECT pass; any other type, including null, throws FlowableException.
        if (!CountersignType.APPROVE.equals(countersignType) && !CountersignType.REJECT.equals(countersignType)) {
            throw new FlowableException("getCountersignType error");
        }

        return CountersignUtils.calCountersignResult(countersignNumType, countersignType, countersignNum, totalNum, nrOfActiveInstances, nrOfCompletedInstances, nrOfRollbackInstances);
    }

    @Override
    protected Collection<?> resolveAndValidateCollection(DelegateExecution execution) {
        // 设置本地的所有可参与审批人员
        DelegateExecution multiInstanceRootExecution = getMultiInstanceRootExecution(execution);
        // A String here is the JSON written below on an earlier call. Parsing it with String.class
        // returns the elements as strings whatever their original type.
        Object assigneeCollection = multiInstanceRootExecution.getVariableLocal("multiInstanceAssignees");
        if (assigneeCollection instanceof String) {
            return JSON.parseArray(assigneeCollection.toString(), String.class);
        }

        // assigneeCollection为空，说明是到多实例节点，第一次调用
        Collection<?> collection = super.resolveAndValidateCollection(execution);
        // The resolved collection is serialized to JSON and stored as a local variable on the
        // root, so the check above finds it on every later call.
        setLoopVariable(multiInstanceRootExecution, "multiInstanceAssignees", JSON.toJSONString(collection));
        return collection;
    }

    /**
     * Normalises the resolved value. Null becomes an empty list, which leads createInstances to
     * zero instances. A single Long, such as 1001L, becomes [1001L]. Anything else is returned
     * unchanged.
     */
    @Override
    protected Object resolveCollection(DelegateExecution execution) {
        Object collection = super.resolveCollection(execution);
        if (collection == null) {
            return Collections.emptyList();
        }

        // 单个审批人，包装成列表
        if (collection instanceof Long) {
            ArrayList<Object> list = new ArrayList<>();
            list.add(collection);
            return list;
        }
        return collection;
    }
}
