/*
 * Copies (cc) a whole flow instance to a list of users and announces it through the engine's event
 * dispatcher. It first puts three things into the command context: the note and attachments as
 * CustomCmdParams, the users as JSON and their ids as a JSON list. It then calls
 * FlowDataHelperService.ccInstance to record the copy and finally dispatches a CC_INSTANCE event
 * that carries the FlowInstance. Because the attributes are set before the dispatch, listeners
 * that handle the event in the same command can read them.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceCcDto;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;

import java.util.List;
import java.util.stream.Collectors;

import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.util.CommandContextUtil;

public class CcInstanceCmd implements Command<Void> {

    private final FlowDataHelperService flowDataHelperService;
    private final FlowInstance flowInstance;
    private final FlowInstanceCcDto dto;

    public CcInstanceCmd(FlowDataHelperService flowDataHelperService, FlowInstance flowInstance, FlowInstanceCcDto dto) {
        this.flowDataHelperService = flowDataHelperService;
        this.flowInstance = flowInstance;
        this.dto = dto;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", CustomCmdParams.fromFlowInstanceCcDto(dto));
        commandContext.addAttribute("_EXTRA_INFO", JSON.toJSONString(dto.getUsers()));
        // dto.getUsers() must be non-null here because it is streamed. For example, users with ids
        // 5 and 9 give the attribute "[5,9]".
        List<Long> ccUserIdList = dto.getUsers().stream().map(IdNameDto::getId).collect(Collectors.toList());
        commandContext.addAttribute("_CC_USER_ID_LIST", JSON.toJSONString(ccUserIdList));

        // Recording the copy comes before the event, so listeners see it as already made.
        flowDataHelperService.ccInstance(flowInstance, dto);

        ProcessEngineConfigurationImpl processEngineConfig = CommandContextUtil.getProcessEngineConfiguration();
        FlowableEventDispatcher eventDispatcher = processEngineConfig.getEventDispatcher();
        eventDispatcher.dispatchEvent(buildEvent(flowInstance), processEngineConfig.getEngineCfgKey());
        return null;
    }

    /**
     * Builds the event with the process instance id as both its process instance id and its
     * execution id, and with the "bpmn" scope type.
     */
    private CustomFlowableEntityEvent buildEvent(FlowInstance flowInstance) {
        String processInstanceId = flowInstance.getProcessInstanceId();
        CustomFlowableEntityEvent event = new CustomFlowableEntityEvent(flowInstance, processInstanceId, CustomFlowableEngineEventType.CC_INSTANCE);
        event.setExecutionId(processInstanceId);
        event.setScopeType("bpmn");
        return event;
    }
}
