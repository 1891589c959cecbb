/*
 * Completes a starter-fill task inside a Flowable command. It puts the action's parameters on the
 * command context and lets the helper service finish the task. Any submitted variables are then
 * written onto the process instance. Last, it dispatches one STARTER_FILL_COMPLETE event for the
 * finished task, followed by one WAIT_STARTER_FILL_FIN event for each task the service returned,
 * so listeners see the completion before the restart notices.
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

import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.util.CommandContextUtil;

/**
 * Must run through a command executor, since execute reads the engine configuration from the
 * active command context rather than from a field.
 */
public class StarterFillCompleteCmd implements Command<Void> {

    private final FlowDataHelperService flowDataHelperService;
    private final FlowTaskWithProject task;
    private final FlowTaskActionDto dto;


    public StarterFillCompleteCmd(FlowDataHelperService flowDataHelperService,
            FlowTaskWithProject task,
            FlowTaskActionDto dto) {
        this.flowDataHelperService = flowDataHelperService;
        this.task = task;
        this.dto = dto;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        // Stored before the helper call, so code that runs later in the same command context can
        // find the parameters under the _CUSTOM_CMD_PARAMS key.
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", CustomCmdParams.fromFlowTaskActionDto(dto));
        // The returned tasks are the ones announced with WAIT_STARTER_FILL_FIN below; an empty
        // list sends no such event.
        List<FlowTask> restartTasks = flowDataHelperService.completeStarterFillTask(task, dto);
        ProcessEngineConfigurationImpl engineConfiguration = CommandContextUtil.getProcessEngineConfiguration();
        FlowInstance flowInstance = flowDataHelperService.getFlowInstance(task.getFlowInstanceId());
        String processInstanceId = flowInstance.getProcessInstanceId();
        // Null or empty variables skip the write and leave the process variables unchanged.
        if (dto.getVariables() != null && !dto.getVariables().isEmpty()) {
            RuntimeService runtimeService = engineConfiguration.getRuntimeService();
            runtimeService.setVariables(processInstanceId, dto.getVariables());
        }
        FlowableEventDispatcher eventDispatcher = engineConfiguration.getEventDispatcher();
        eventDispatcher.dispatchEvent(buildEvent(task, CustomFlowableEngineEventType.STARTER_FILL_COMPLETE, processInstanceId),
                engineConfiguration.getEngineCfgKey());
        restartTasks.forEach(t -> eventDispatcher.dispatchEvent(
                buildEvent(t, CustomFlowableEngineEventType.WAIT_STARTER_FILL_FIN, processInstanceId),
                engineConfiguration.getEngineCfgKey())
        );
        return null;
    }

    private CustomFlowableEntityEvent buildEvent(FlowTask flowTask,
            CustomFlowableEngineEventType eventType,
            String processInstanceId) {
        // The process instance id is also used as the execution id because in Flowable the root
        // execution of a process instance shares that id.
        CustomFlowableEntityEvent event = new CustomFlowableEntityEvent(flowTask, processInstanceId, eventType);
        event.setExecutionId(processInstanceId);
        event.setScopeType("bpmn");
        return event;
    }

}
