/*
 * Runs the starter-fill action as a Flowable command. It stores the action's parameters on the
 * command context, lets FlowDataHelperService apply the change to the flow data, copies any
 * supplied variables onto the process instance, and then dispatches events. starterFill returns a
 * Triple of a task list, a single task and the flow instance; the instance supplies the process
 * instance id used by every later step. Events go out in a fixed order: one STARTER_FILL for the
 * input task, one NODE_STARTER_FILL for each listed task, then one STARTER_FILL_START for the
 * middle task.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.flow.api.task.dto.FlowTaskActionDto;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithProject;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;

import java.util.List;

import org.apache.commons.lang3.tuple.Triple;
import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.util.CommandContextUtil;

public class StarterFillCmd implements Command<Void> {

    private final FlowDataHelperService flowDataHelperService;
    private final FlowTaskWithProject task;
    private final FlowTaskActionDto dto;

    public StarterFillCmd(FlowDataHelperService flowDataHelperService, FlowTaskWithProject task, FlowTaskActionDto dto) {
        this.flowDataHelperService = flowDataHelperService;
        this.task = task;
        this.dto = dto;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        // The parameters are stored before starterFill runs, so they sit on the context for the
        // rest of this command.
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", CustomCmdParams.fromFlowTaskActionDto(dto));
        Triple<List<FlowTask>, FlowTask, FlowInstance> triple = flowDataHelperService.starterFill(task, dto);
        ProcessEngineConfigurationImpl engineConfiguration = CommandContextUtil.getProcessEngineConfiguration();
        String processInstanceId = triple.getRight().getProcessInstanceId();
        // Null or empty variables are skipped, so no variable write happens when the action
        // carries none.
        if (dto.getVariables() != null && !dto.getVariables().isEmpty()) {
            RuntimeService runtimeService = engineConfiguration.getRuntimeService();
            runtimeService.setVariables(processInstanceId, dto.getVariables());
        }
        // 事件
        FlowableEventDispatcher eventDispatcher = engineConfiguration.getEventDispatcher();
        eventDispatcher.dispatchEvent(this.buildEvent(task, CustomFlowableEngineEventType.STARTER_FILL, processInstanceId),
            engineConfiguration.getEngineCfgKey());
        // An empty list produces no node events, while STARTER_FILL and STARTER_FILL_START are
        // still sent.
        triple.getLeft().forEach(t -> eventDispatcher.dispatchEvent(this.buildEvent(t, CustomFlowableEngineEventType.NODE_STARTER_FILL, processInstanceId),
            engineConfiguration.getEngineCfgKey()));
        eventDispatcher.dispatchEvent(this.buildEvent(triple.getMiddle(), CustomFlowableEngineEventType.STARTER_FILL_START, processInstanceId),
            engineConfiguration.getEngineCfgKey());
        return null;
    }

    /**
     * Every event built here uses the process instance id both as the process instance and as the
     * execution id, with scope type "bpmn", whatever the task.
     */
    private CustomFlowableEntityEvent buildEvent(FlowTask flowTask, CustomFlowableEngineEventType eventType, String processInstanceId) {
        CustomFlowableEntityEvent event = new CustomFlowableEntityEvent(flowTask, processInstanceId, eventType);
        event.setExecutionId(processInstanceId);
        event.setScopeType("bpmn");
        return event;
    }
}
