/*
 * Sends the current task back, as a simple jump, to the element reached by the first outgoing
 * sequence flow of the process's initial element. The reject flag chooses the delete reasons and
 * event types. The target comes from the BPMN model of the task's process definition and not from
 * node history, so it is the same for every task of a given definition. When ProcessUtils reports
 * that the flow project skips its first node, the command context is marked as a resubmit context,
 * but the chosen target stays the same.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;
import com.renrelin.mp.flow.flowable.util.ProcessUtils;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;

import java.util.Map;

import org.flowable.bpmn.model.FlowElement;
import org.flowable.bpmn.model.FlowNode;
import org.flowable.bpmn.model.SequenceFlow;
import org.flowable.engine.impl.util.ProcessDefinitionUtil;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;

public class RollbackTaskStartCmd extends BaseJumpCmd {
    private final boolean reject;

    public RollbackTaskStartCmd(String taskId, CustomCmdParams customCmdParams, Map<String, Object> variables, boolean reject,
        boolean noAsyncJob, FlowDataHelperService flowDataHelperService) {
        super(taskId, customCmdParams, variables, noAsyncJob, flowDataHelperService);
        this.reject = reject;
    }

    @Override
    protected String getMainDeleteReason() {
        return reject ? FlowTaskDeleteReason.REJECT.name() : FlowTaskDeleteReason.ROLLBACK_TO_START.name();
    }

    @Override
    protected String getSubDeleteReason() {
        return reject ? FlowTaskDeleteReason.NODE_REJECT.name() : FlowTaskDeleteReason.NODE_ROLLBACK_START.name();
    }

    @Override
    protected CustomFlowableEngineEventType getMainEventType() {
        return reject ? CustomFlowableEngineEventType.REJECT :  CustomFlowableEngineEventType.ROLLBACK_TO_START;
    }

    @Override
    protected CustomFlowableEngineEventType getSubEventType() {
        return reject ? CustomFlowableEngineEventType.NODE_REJECT :  CustomFlowableEngineEventType.NODE_ROLLBACK_START;
    }

    /**
     * 退回至开始节点之后的第一个节点
     */
    @Override
    protected JumpNodeInfo findJumpNode(TaskEntity task) {
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(task);
        // The flag depends only on the flow project id read from the task's flow-info variables.
        boolean skipFirstNode = ProcessUtils.skipFirstNode(flowInfoVariables.getFlowProjectId());
        if (skipFirstNode) {
            // 跳过第一个固定节点时，标记为重新提交上下文
            commandContext.addAttribute("_RESUBMIT_CONTEXT", true);
        }
        org.flowable.bpmn.model.Process process = ProcessDefinitionUtil.getProcess(task.getProcessDefinitionId());
        FlowNode initialFlowElement = (FlowNode)process.getInitialFlowElement();
        // Only the first outgoing flow is followed: a start element with no outgoing flows makes
        // get(0) throw, and any further outgoing flows are ignored.
        FlowElement targetFlowElement = initialFlowElement.getOutgoingFlows().get(0).getTargetFlowElement();
        return new JumpNodeInfo(task.getTaskDefinitionKey(), targetFlowElement.getId(), ProcessUtils.JUMP_MODE_SIMPLE);
    }

}
