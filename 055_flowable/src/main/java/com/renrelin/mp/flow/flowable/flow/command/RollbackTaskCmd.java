/*
 * Looks up a named node that the current task may be sent back to and returns the move as a
 * JumpNodeInfo. The reject flag chooses between the reject and the rollback-to-specific delete
 * reasons and event types. findJumpNode first asks ProcessUtils how the current node and the
 * target relate in the process definition, and refuses a target on a different parallel branch. It
 * then scans the node records that FlowNodeService lists for this flow instance. The target is
 * accepted only if a record with that key has status COMPLETED or JUMPED; otherwise an i18n
 * exception is thrown.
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

public class RollbackTaskCmd extends BaseJumpCmd {
    /**
     * When true, every hook below returns the reject variants; when false, it returns the
     * rollback-to-specific ones.
     */
    private final boolean reject;
    private final String targetNodeKey;

    public RollbackTaskCmd(String taskId, CustomCmdParams customCmdParams, Map<String, Object> variables, String targetNodeKey, boolean reject,
        boolean noAsyncJob, FlowDataHelperService flowDataHelperService) {
        super(taskId, customCmdParams, variables, noAsyncJob, flowDataHelperService);
        this.targetNodeKey = targetNodeKey;
        this.reject = reject;
    }

    @Override
    protected String getMainDeleteReason() {
        return reject ? FlowTaskDeleteReason.REJECT.name() : FlowTaskDeleteReason.ROLLBACK_TO_SPECIAL.name();
    }

    @Override
    protected String getSubDeleteReason() {
        return reject ? FlowTaskDeleteReason.NODE_REJECT.name() : FlowTaskDeleteReason.NODE_ROLLBACK_SPECIAL.name();
    }

    @Override
    protected CustomFlowableEngineEventType getMainEventType() {
        return reject ? CustomFlowableEngineEventType.REJECT :  CustomFlowableEngineEventType.ROLLBACK_TO_SPECIAL;
    }

    @Override
    protected CustomFlowableEngineEventType getSubEventType() {
        return reject ? CustomFlowableEngineEventType.NODE_REJECT :  CustomFlowableEngineEventType.NODE_ROLLBACK_SPECIAL;
    }

    @Override
    protected JumpNodeInfo findJumpNode(TaskEntity task) {
        String sourceNodeKey = task.getTaskDefinitionKey();
        // The jump mode is worked out before any node lookup, so a target on another parallel
        // branch fails at once, and the same mode value goes into the returned JumpNodeInfo.
        Integer jumpMode = ProcessUtils.checkJumpMode(task.getProcessDefinitionId(), sourceNodeKey, targetNodeKey);
        if (ProcessUtils.JUMP_MODE_DIFFERENT_PARALLEL.equals(jumpMode)) {
            // 不支持驳回到不同并行分枝
            throw new BaseI18nException(FlowErrorCode.CAN_NOT_ROLLBACK_INTO_PARALLEL);
        }
        // The flow instance id read from the task's flow-info variables selects which node records
        // are scanned.
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(task);
        List<FlowNode> finNodes = SpringUtil.getBean(FlowNodeService.class).listForRollbackPrev(flowInfoVariables.getFlowInstanceId());
        for (FlowNode finNode : finNodes) {
            switch (finNode.getStatus()) {
                // 不可駁回至：仅已完成/已跳转==>已执行
                case COMPLETED:
                case JUMPED:
                    // The first record with this key and a COMPLETED or JUMPED status wins. A
                    // record with this key in any other status, such as a rejected one, is passed
                    // over, and when no qualifying match exists the loop ends in the exception
                    // below.
                    if (finNode.getNodeKey().equals(targetNodeKey)) {
                        return new JumpNodeInfo(sourceNodeKey, finNode.getNodeKey(), jumpMode);
                    }
                    break;
                default:
                    break;
            }
        }
        // 可退回的节点不存在
        throw new BaseI18nException(FlowErrorCode.ROLLBACK_NODE_NOT_EXECUTED);
    }

}
