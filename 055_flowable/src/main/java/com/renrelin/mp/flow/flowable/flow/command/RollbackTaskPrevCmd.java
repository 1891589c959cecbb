/*
 * Picks the node that the current task rolls back to when no target is named, and returns it as a
 * JumpNodeInfo whose delete reasons and event types depend on the reject flag. findJumpNode walks
 * the node records that FlowNodeService lists for the flow instance, in the order they are
 * returned. It takes the first COMPLETED or JUMPED record that is not the current node and is not
 * on a different parallel branch. A REJECTED or rollback-status record opens a skipped stretch
 * that runs up to and including the next record with the current node's key, so nodes inside an
 * earlier reject or rollback round are never chosen. If no record qualifies, an i18n exception is
 * thrown.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import cn.hutool.extra.spring.SpringUtil;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.domain.node.entity.FlowNode;
import com.renrelin.mp.flow.domain.node.service.FlowNodeService;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;
import com.renrelin.mp.flow.flowable.util.ProcessUtils;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;

import java.util.List;
import java.util.Map;

import org.flowable.task.service.impl.persistence.entity.TaskEntity;

public class RollbackTaskPrevCmd extends BaseJumpCmd {
    private final boolean reject;

    public RollbackTaskPrevCmd(String taskId, CustomCmdParams customCmdParams, Map<String, Object> variables, boolean reject,
        boolean noAsyncJob, FlowDataHelperService flowDataHelperService) {
        super(taskId, customCmdParams, variables, noAsyncJob, flowDataHelperService);
        this.reject = reject;
    }

    @Override
    protected String getMainDeleteReason() {
        return reject ? FlowTaskDeleteReason.REJECT.name() : FlowTaskDeleteReason.ROLLBACK_TO_PREV.name();
    }

    @Override
    protected String getSubDeleteReason() {
        return reject ? FlowTaskDeleteReason.NODE_REJECT.name() : FlowTaskDeleteReason.NODE_ROLLBACK_PERV.name();
    }

    @Override
    protected CustomFlowableEngineEventType getMainEventType() {
        return reject ? CustomFlowableEngineEventType.REJECT :  CustomFlowableEngineEventType.ROLLBACK_TO_PREV;
    }

    @Override
    protected CustomFlowableEngineEventType getSubEventType() {
        return reject ? CustomFlowableEngineEventType.NODE_REJECT :  CustomFlowableEngineEventType.NODE_ROLLBACK_PERV;
    }

    @Override
    protected JumpNodeInfo findJumpNode(TaskEntity task) {
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(task);
        List<FlowNode> flowNodes = SpringUtil.getBean(FlowNodeService.class).listForRollbackPrev(flowInfoVariables.getFlowInstanceId());
        // 当前发现了已驳回/被驳回
        boolean skipForRollback = false;
        // This is always the current task's key; it both closes a skipped stretch and becomes the
        // source key of the result.
        String skipToNodeKey = task.getTaskDefinitionKey();
        for (FlowNode flowNode : flowNodes) {
            // Example with records [B ROLLBACK, C COMPLETED, A, D COMPLETED] and current key A: B
            // starts skipping, C is ignored, A closes the stretch here and is itself skipped, and
            // D is returned if its jump mode allows it.
            if (skipForRollback && skipToNodeKey.equals(flowNode.getNodeKey())) {
                // 跳过
                skipForRollback = false;
                continue;
            }
            // Outside a skipped stretch, a record for the current node itself is never taken as a
            // target.
            if (skipForRollback || task.getTaskDefinitionKey().equals(flowNode.getNodeKey())) {
                // 跳过
                continue;
            }
            Integer jumpMode;
            switch (flowNode.getStatus()) {
                // 不可退回：仅已完成/已跳转==>已执行
                case COMPLETED:
                case JUMPED:
                    // 校验是否能跳转
                    jumpMode = ProcessUtils.checkJumpMode(task.getProcessDefinitionId(), task.getTaskDefinitionKey(), flowNode.getNodeKey());
                    // Unlike in RollbackTaskCmd, a node on another parallel branch does not fail
                    // the command; the search just moves on to later records.
                    if (ProcessUtils.JUMP_MODE_DIFFERENT_PARALLEL.equals(jumpMode)) {
                        // 不支持退回到不同并行分枝
                        continue;
                    }
                    return new JumpNodeInfo(skipToNodeKey, flowNode.getNodeKey(), jumpMode);
                case REJECTED:
                    // A REJECTED or rollback record is never a target itself; it only starts
                    // skipping the records that follow it.
                    skipForRollback = true;
                    break;
                case ROLLBACK_PREV:
                case ROLLBACK:
                case ROLLBACK_START:
                    skipForRollback = true;
                    break;
                default:
                    break;
            }
        }
        // 可退回的节点不存在
        throw new BaseI18nException(FlowErrorCode.NO_PREV_STEP_TO_ROLLBACK);
    }

}
