/*
 * Replaces Flowable's sequential multi-instance loop so that countersign nodes end from tallies of
 * approve, reject and waiver outcomes instead of only from the completion condition.
 * createInstances starts one child execution and seeds the loop counters on the multi-instance
 * root. leave runs as each child finishes and reads the node's approval config. Plain nodes take
 * the default sequential path. Sign nodes count the child's delete reason into root-local
 * counters, get a continue/approve/reject verdict from CountersignUtils, and hand off to
 * continueLeave, approveLeave or rejectLeave. resolveAndValidateCollection stores the resolved
 * assignee list as JSON on the root, and later resolutions read it back from there.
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
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.flowable.flow.model.AssigneeVar;
import com.renrelin.mp.flow.flowable.util.CountersignUtils;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;
import com.renrelin.mp.flow.flowable.util.ProcessUtils;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.flowable.bpmn.model.Activity;
import org.flowable.common.engine.api.FlowableIllegalArgumentException;
import org.flowable.engine.delegate.DelegateExecution;
import org.flowable.engine.impl.bpmn.behavior.AbstractBpmnActivityBehavior;
import org.flowable.engine.impl.bpmn.behavior.SequentialMultiInstanceBehavior;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings(value = {"rawtypes","unchecked"})
public class CustomSequentialMultiInstanceBehavior extends SequentialMultiInstanceBehavior {

    // Used in leave to look up the approval node config by project, instance and node id.
    private final transient FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;
    // Passed to a new RejectExecutor on every rejection.
    private final transient FlowDataHelperService flowDataHelperService;

    // 日志记录器
    private final transient Logger logger = LoggerFactory.getLogger(getClass());

    public CustomSequentialMultiInstanceBehavior(Activity activity, AbstractBpmnActivityBehavior originalActivityBehavior, FlowProjectConfigCacheRepository flowProjectConfigCacheRepository, FlowDataHelperService flowDataHelperService) {
        super(activity, originalActivityBehavior);
        this.flowProjectConfigCacheRepository = flowProjectConfigCacheRepository;
        this.flowDataHelperService = flowDataHelperService;
    }

    /**
     * 重写父类的createInstances方法以支持自定义逻辑
     *
     * @param multiInstanceRootExecution 多实例根执行
     * @return 执行实例的数量
     */
    @Override
    protected int createInstances(DelegateExecution multiInstanceRootExecution) {
        // 解析实例数量
        final int nrOfInstances = resolveNrOfInstances(multiInstanceRootExecution);
        // Zero instances skips child creation and goes to the empty-assignee handling; a negative
        // count throws below.
        if (nrOfInstances > 0) {
            // 创建子执行
            ExecutionEntity execution = CommandContextUtil.getExecutionEntityManager().createChildExecution((ExecutionEntity) multiInstanceRootExecution);
            // The child must point at the same activity so that the wrapped user-task behavior
            // runs for it.
            execution.setCurrentFlowElement(multiInstanceRootExecution.getCurrentFlowElement());
            // The counters live on the root so that every child's leave reads and updates the same
            // values.
            setLoopVariable(multiInstanceRootExecution, NUMBER_OF_INSTANCES, nrOfInstances);
            setLoopVariable(multiInstanceRootExecution, NUMBER_OF_COMPLETED_INSTANCES, 0);
            // Sequential mode keeps exactly one child active at a time.
            setLoopVariable(multiInstanceRootExecution, NUMBER_OF_ACTIVE_INSTANCES, 1);
            logLoopDetails(multiInstanceRootExecution, "initialized", 0, 0, 1, nrOfInstances);

            // Starts the first element at index 0; leave later adds one to that index to get the
            // number of children finished.
            executeOriginalBehavior(execution, (ExecutionEntity) multiInstanceRootExecution, 0);

        } else {
            // 实例数量为负值时抛出错误
            if (nrOfInstances < 0) {
                // Rejects a negative count, which can come from a cardinality expression rather
                // than from a collection size.
                throw new FlowableIllegalArgumentException("Invalid number of instances: must be a non-negative integer value" + ", but was " + nrOfInstances);
            }
            
            // 处理空指派节点
            ProcessUtils.handleEmptyAssigneeNode(multiInstanceRootExecution);
        }

        // 返回实例数量
        return nrOfInstances;
    }

    /**
     * 重写父类的leave方法以支持自定义逻辑
     *
     * @param execution 执行
     */
    @Override
    public void leave(DelegateExecution execution) {
        // The shared loop counters are read from and written to this root, not to the finishing
        // child.
        DelegateExecution multiInstanceRootExecution = getMultiInstanceRootExecution(execution);

        // The finished element's index plus one is the count of children done so far, e.g. with
        // three assignees, finishing the second gives 2.
        int loopCounter = getLoopVariable(execution, getCollectionElementIndexVariable()) + 1;
        int nrOfInstances = getLoopVariable(multiInstanceRootExecution, NUMBER_OF_INSTANCES);
        int nrOfApproveInstances = getLoopVariable(multiInstanceRootExecution, "nrOfApproveInstances");
        int nrOfRollbackInstances = getLoopVariable(multiInstanceRootExecution, "nrOfRollbackInstances");
        int nrOfWaiverInstances = getLoopVariable(multiInstanceRootExecution, "nrOfWaiverInstances");

        // End listeners run before the outcome is counted or the next child is started.
        callActivityEndListeners(execution);

        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(execution);
        // A null config, or a sign type equal to the normal type, sends the node down the plain
        // sequential path.
        ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowInfoVariables.getFlowProjectId(), flowInfoVariables.getFlowInstanceId(), execution.getCurrentFlowElement().getId());
        ExecutionEntity currentExecution = (ExecutionEntity) execution;

        // 是否为会签节点（非普通审批类型），会签节点特殊处理
        final boolean signNode = approvalNodeConfig != null && approvalNodeConfig.getSignType() != null && !FlowConstant.SIGN_TYPE_NORMAL.equals(approvalNodeConfig.getSignType());

        if (signNode) {
            // 判断任务状态
            String deleteReason = currentExecution.getDeleteReason();
            // 根据删除原因来判断是同意还是驳回
            if (deleteReason == null || deleteReason.equals(FlowTaskDeleteReason.SIGN_APPROVE.name())) {
                // A null delete reason counts as approval, the same as an explicit SIGN_APPROVE.
                nrOfApproveInstances += 1;
                setLoopVariable(multiInstanceRootExecution, "nrOfApproveInstances", nrOfApproveInstances);
            } else if (deleteReason.equals(FlowTaskDeleteReason.SIGN_REJECT.name())) {
                nrOfRollbackInstances += 1;
                setLoopVariable(multiInstanceRootExecution, "nrOfRollbackInstances", nrOfRollbackInstances);
            } else if (deleteReason.equals(FlowTaskDeleteReason.SIGN_WAIVER.name())) {
                nrOfWaiverInstances += 1;
                setLoopVariable(multiInstanceRootExecution, "nrOfWaiverInstances", nrOfWaiverInstances);
            }

            // 根据子审批类型来获取子审批结果
            Integer signResult;
            // In or-sign mode the first finisher decides the node: only SIGN_REJECT rejects, so a
            // waiver also approves.
            if (FlowConstant.SIGN_TYPE_SINGER_SIGN.equals(approvalNodeConfig.getSignType())) {
                // 或签：一人驳回或同意即结束, 直接判断是否驳回
                if (FlowTaskDeleteReason.SIGN_REJECT.name().equals(deleteReason)) {
                    signResult = CountersignUtils.REJECT_TASK_CODE;
                } else {
                    signResult = CountersignUtils.APPROVE_TASK_CODE;
                }
            } else {
                // 计算会签结果
                int nrOfActiveInstances = nrOfInstances - loopCounter;
                // The remaining count is the total minus the number finished, e.g. 5 assignees
                // with 2 done leaves 3. The approve count is passed as the completed argument.
                signResult = handleSignResult(approvalNodeConfig, currentExecution, nrOfActiveInstances, nrOfApproveInstances, nrOfRollbackInstances);
            }

            logger.info("handleSignResult: {}", signResult);
            // The verdict picks exactly one of the three exits.
            if (CountersignUtils.CONTINUE_TASK_CODE.equals(signResult)) {
                // 继续下一个任务
                continueLeave(execution, multiInstanceRootExecution, loopCounter);
            } else if (CountersignUtils.APPROVE_TASK_CODE.equals(signResult)) {
                // 完成多实例
                approveLeave(execution);
            } else if (CountersignUtils.REJECT_TASK_CODE.equals(signResult)) {
                // 驳回处理
                rejectLeave(approvalNodeConfig, execution);
            }
        } else {
            // 正常任务流程，原方法模式
            int nrOfActiveInstances = getLoopVariable(multiInstanceRootExecution, NUMBER_OF_ACTIVE_INSTANCES);
            // On the plain path only the completed count moves; the active count stays at the 1
            // set in createInstances.
            int nrOfCompletedInstances = getLoopVariable(multiInstanceRootExecution, NUMBER_OF_COMPLETED_INSTANCES) + 1;

            setLoopVariable(multiInstanceRootExecution, NUMBER_OF_COMPLETED_INSTANCES, nrOfCompletedInstances);
            logLoopDetails(execution, "instance completed", loopCounter, nrOfCompletedInstances, nrOfActiveInstances, nrOfInstances);
            // loopCounter is compared with nrOfInstances there to decide whether another element
            // remains.
            defaultLeave(execution, multiInstanceRootExecution, loopCounter, nrOfInstances);
        }
    }

    /**
     * 默认的leave逻辑
     *
     * @param execution 执行
     * @param multiInstanceRootExecution 多实例根执行
     * @param loopCounter 循环计数器
     * @param nrOfInstances 实例数量
     */
    protected void defaultLeave(DelegateExecution execution, DelegateExecution multiInstanceRootExecution, int loopCounter, int nrOfInstances) {
        // 聚合子执行的变量
        aggregateVariablesForChildExecution(execution, multiInstanceRootExecution);

        // Evaluated after aggregation so that the condition sees the variables merged from the
        // finished child.
        boolean completeConditionSatisfied = completionConditionSatisfied(multiInstanceRootExecution);
        // Loops while elements remain and the condition is false, e.g. at loopCounter 2 of 3 it
        // starts the third element.
        if (loopCounter < nrOfInstances && !completeConditionSatisfied) {
            // 继续下一次的顺序循环
            continueSequentialMultiInstance(execution, loopCounter, (ExecutionEntity) multiInstanceRootExecution);
        } else {
            // Exiting early on the condition sends a different event from running out of elements.
            if (completeConditionSatisfied) {
                // 满足完成条件时发送事件
                sendCompletedWithConditionEvent(multiInstanceRootExecution);
            } else {
                // All elements are done and the condition never held.
                sendCompletedEvent(multiInstanceRootExecution);
            }
            // 完成多实例
            super.leave(execution);
        }
    }

    /**
     * 继续处理流程
     *
     * @param execution 当前execution
     * @param multiInstanceRootExecution 多实例 execution
     * @param loopCounter 循环次数
     */
    protected void continueLeave(DelegateExecution execution, DelegateExecution multiInstanceRootExecution, int loopCounter) {
        // 聚合子执行的变量
        aggregateVariablesForChildExecution(execution, multiInstanceRootExecution);
        // Advances to the next element without testing the completion condition, because the
        // countersign verdict already chose to continue.
        continueSequentialMultiInstance(execution, loopCounter, (ExecutionEntity) multiInstanceRootExecution);
    }


    /**
     * 完成多实例任务
     *
     * @param execution 执行
     */
    protected void approveLeave(DelegateExecution execution) {
        // Dispatches the custom final-approval event on the engine's dispatcher before the
        // standard completion event, then hands the root to cleanupMiRoot.
        CommandContextUtil.getEventDispatcher().dispatchEvent(
                new CustomFlowableEntityEvent(execution, CustomFlowableEngineEventType.SIGN_FIN_APPROVE),
                CommandContextUtil.getProcessEngineConfiguration().getEngineCfgKey());
        sendCompletedEvent(execution);
        cleanupMiRoot(execution);
    }

    /**
     * 驳回处理
     *
     * @param approvalNodeConfigDto 审批节点配置
     * @param execution 执行
     */
    private void rejectLeave(ApprovalNodeConfigDto approvalNodeConfigDto, DelegateExecution execution) {
        // A new executor is built for each rejection, and the node config is passed on to it.
        RejectExecutor rejectExecutor = new RejectExecutor(flowDataHelperService);
        rejectExecutor.reject(execution, approvalNodeConfigDto);
    }

    /**
     * 同意、拒绝结果计算
     *
     * @param approvalNodeConfig    审批节点配置
     * @param execution             执行
     * @param nrOfActiveInstances   剩余任务数
     * @param nrOfCompletedInstances 同意任务数
     * @param nrOfRollbackInstances  拒绝任务数
     * @return 当前节点审批结果
     */
    private Integer handleSignResult(ApprovalNodeConfigDto approvalNodeConfig, ExecutionEntity execution, Integer nrOfActiveInstances, Integer nrOfCompletedInstances, Integer nrOfRollbackInstances) {
        // 获取会签规则配置
        CountersignType countersignType = ObjectUtils.defaultIfNull(approvalNodeConfig.getCountersignType(), CountersignType.APPROVE);
        // The countersign type defaults to APPROVE when the node leaves it unset; the count type
        // and number are passed through even when null.
        CountersignNumType countersignNumType = approvalNodeConfig.getCountersignNumType();
        Integer countersignNum = approvalNodeConfig.getCountersignNum();
        // The total is the instance count written by createInstances.
        Integer totalNum = getLoopVariable(execution, NUMBER_OF_INSTANCES);
        // 当前审批状态
        return CountersignUtils.calCountersignResult(countersignNumType, countersignType, countersignNum, totalNum, nrOfActiveInstances, nrOfCompletedInstances, nrOfRollbackInstances);
    }


    @Override
    protected Collection<?> resolveAndValidateCollection(DelegateExecution execution) {
        // The cache is read from the root so that every child sees the same list.
        DelegateExecution multiInstanceRootExecution = getMultiInstanceRootExecution(execution);
        // 先尝试获取运行时维护的执行人列表
        Object assigneeCollection = multiInstanceRootExecution.getVariableLocal("multiInstanceAssignees");
        // A list cached by an earlier call wins over any other source.
        if (assigneeCollection instanceof String) {
            return JSON.parseArray(assigneeCollection.toString(), String.class);
        }

        // A JSON list of AssigneeVar objects is reduced to its user ids, keeping their order.
        assigneeCollection = multiInstanceRootExecution.getVariableLocal("sequentialAssignee");
        final Collection<?> collection;
        if (assigneeCollection instanceof String) {
            List<AssigneeVar> assigneeVars = JSON.parseArray(assigneeCollection.toString(), AssigneeVar.class);
            collection = assigneeVars.stream().map(AssigneeVar::getUserId).collect(Collectors.toList());
        } else {
            // With neither variable present, the standard BPMN collection expression is resolved.
            collection = super.resolveAndValidateCollection(execution);
        }

        // 记录执行人列表
        setLoopVariable(multiInstanceRootExecution, "multiInstanceAssignees", JSON.toJSONString(collection));
        // The list is returned after it is cached, so later calls get the same assignees even if
        // the source variables change.
        return collection;
    }

    @Override
    protected Object resolveCollection(DelegateExecution execution) {
        Object collection = super.resolveCollection(execution);
        // A null collection becomes an empty list instead of failing validation.
        if (collection == null) {
            return Collections.emptyList();
        }
        // A single Long, such as one user id, is wrapped into a one-element list.
        if (collection instanceof Long) {
            List<Object> list = new ArrayList<>();
            list.add(collection);
            return list;
        }
        return collection;
    }

}
