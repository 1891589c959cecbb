/*
 * Jump command bound to one task. It supplies the base jump logic with its delete reasons, event
 * types and target node. The main task gets JUMP and other affected tasks get NODE_JUMP, both as
 * delete reasons and as event types. findJumpNode classifies the move with
 * ProcessUtils.checkJumpMode and refuses a target in a different parallel branch.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.util.ProcessUtils;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;

import java.util.Map;

import org.flowable.task.service.impl.persistence.entity.TaskEntity;

/**
 * 任务跳转命令，根据任务ID跳转到指定节点<br/>
 *
 */
public class JumpTaskCmd extends BaseJumpCmd {

    /**
     * 目标节点ID/Key
     */
    private final String targetNodeKey;

    public JumpTaskCmd(
            String taskId,
            String targetNodeKey,
            CustomCmdParams customCmdParams,
            Map<String, Object> variables,
            FlowDataHelperService flowDataHelperService) {
        // Target key is kept locally because only findJumpNode needs it.
        super(taskId, customCmdParams, variables, false, flowDataHelperService);
        this.targetNodeKey = targetNodeKey;
    }

    @Override
    protected String getMainDeleteReason() {
        return FlowTaskDeleteReason.JUMP.name();
    }

    @Override
    protected String getSubDeleteReason() {
        return FlowTaskDeleteReason.NODE_JUMP.name();
    }

    @Override
    protected CustomFlowableEngineEventType getMainEventType() {
        return CustomFlowableEngineEventType.JUMP;
    }

    @Override
    protected CustomFlowableEngineEventType getSubEventType() {
        return CustomFlowableEngineEventType.NODE_JUMP;
    }

    /**
     * Any mode other than JUMP_MODE_DIFFERENT_PARALLEL is accepted, including a null result,
     * because the check is written as a negated equals on the constant. The mode is passed on with
     * the source and target keys.
     */
    @Override
    protected JumpNodeInfo findJumpNode(TaskEntity task) {
        //找到某个任务节点之后，先检查跳转到的节点和当前节点的跳转方式（并行跳转 或者 非并行跳转）
        Integer jumpMode = ProcessUtils.checkJumpMode(task.getProcessDefinitionId(), task.getTaskDefinitionKey(), targetNodeKey);
        //不允许跳转到其他并行分支内
        if (!ProcessUtils.JUMP_MODE_DIFFERENT_PARALLEL.equals(jumpMode)) {
            return new JumpNodeInfo(task.getTaskDefinitionKey(), targetNodeKey, jumpMode);
        } else {
            throw new BaseI18nException(FlowErrorCode.CAN_NOT_ROLLBACK_INTO_PARALLEL);
        }
    }
}
