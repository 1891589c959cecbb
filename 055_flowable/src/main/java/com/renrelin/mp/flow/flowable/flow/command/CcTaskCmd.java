/*
 * Copies (cc) a single flow task to a list of users and announces it with a CC_TASK event. It puts
 * the same context attributes as the instance-level copy: custom parameters built from the note,
 * the users as JSON and their ids as a JSON list. When the task carries an auto-complete flag
 * other than AUTO_COMPLETE_FLAG_NO, its Flowable task id is added to a set that all code in the
 * same command context shares under "autoCompleteTaskIds". FlowDataHelperService.ccTask records
 * the copy and returns the process instance id that the dispatched event is tied to.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.task.dto.FlowTaskCcDto;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.util.CommandContextUtil;

public class CcTaskCmd implements Command<Void> {

    private final FlowDataHelperService flowDataHelperService;
    private final FlowTask flowTask;
    private final FlowTaskCcDto dto;

    public CcTaskCmd(FlowDataHelperService flowDataHelperService, FlowTask flowTask, FlowTaskCcDto dto) {
        this.flowDataHelperService = flowDataHelperService;
        this.flowTask = flowTask;
        this.dto = dto;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", CustomCmdParams.fromFlowTaskCcDto(dto));
        commandContext.addAttribute("_EXTRA_INFO", JSON.toJSONString(dto.getUsers()));
        List<Long> ccUserIdList = dto.getUsers().stream().map(IdNameDto::getId).collect(Collectors.toList());
        commandContext.addAttribute("_CC_USER_ID_LIST", JSON.toJSONString(ccUserIdList));

        // 标记当前任务是需要自动完成任务
        if (flowTask.getAutoCompleteFlag() != null && !FlowConstant.AUTO_COMPLETE_FLAG_NO.equals(flowTask.getAutoCompleteFlag())) {
            // The set lives in the command context, so every command or listener in the same
            // context adds to one set; the cast assumes that whatever stored it used a Set of task
            // ids.
            Set<String> autoCompleteTaskIds = (Set<String>) commandContext.getAttribute("autoCompleteTaskIds");
            // The first command to mark a task creates the set and registers it; later ones reuse
            // it.
            if (autoCompleteTaskIds == null) {
                autoCompleteTaskIds = new HashSet<>();
                commandContext.addAttribute("autoCompleteTaskIds", autoCompleteTaskIds);
            }
            // Because this is a set, marking the same task twice leaves a single entry.
            autoCompleteTaskIds.add(flowTask.getTaskId());
        }

        // The process instance id comes from the helper's return value rather than from the task,
        // and the event below uses it.
        String processInstanceId = flowDataHelperService.ccTask(flowTask, dto);

        ProcessEngineConfigurationImpl processEngineConfig = CommandContextUtil.getProcessEngineConfiguration();
        FlowableEventDispatcher eventDispatcher = processEngineConfig.getEventDispatcher();
        eventDispatcher.dispatchEvent(buildEvent(flowTask, processInstanceId), processEngineConfig.getEngineCfgKey());
        return null;
    }


    /**
     * The event carries the FlowTask as its entity, uses the process instance id as its execution
     * id and uses the "bpmn" scope type.
     */
    private CustomFlowableEntityEvent buildEvent(FlowTask flowTask, String processInstanceId) {
        CustomFlowableEntityEvent event = new CustomFlowableEntityEvent(flowTask, processInstanceId, CustomFlowableEngineEventType.CC_TASK);
        event.setExecutionId(processInstanceId);
        event.setScopeType("bpmn");
        return event;
    }
}
