/*
 * Builds a FlowInfoVariables bundle from Flowable process variables. It uses an object stored
 * whole under "_FLOW_INFO_VARIABLES" when one exists; otherwise it fills a new bundle from
 * separate underscore-prefixed variables. The overloads take a variable scope, a runtime service
 * plus a process-instance id, an entity event, or a historic or runtime process instance; the last
 * three hand their variable map to one private lookup that falls back to convertFlowInfoVariables.
 * markAutoComplete flags a task for automatic approval by writing a task-local variable and adding
 * the task id to a set kept as an attribute of the current command context.
 */
package com.renrelin.mp.flow.flowable.util;

import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.delegate.event.FlowableEntityWithVariablesEvent;
import org.flowable.engine.history.HistoricProcessInstance;
import org.flowable.engine.runtime.ProcessInstance;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;
import org.flowable.variable.api.delegate.VariableScope;

/**
 * 流程变量工具方法
 *
 */
public class FlowVariableUtils {
    private FlowVariableUtils() {}

    /**
     * 获取流程信息相关变量
     * @param variableScope variableScope
     * @return 流程信息相关变量
     */
    public static FlowInfoVariables getFlowInfoVariables(VariableScope variableScope) {
        // The stored bundle wins; the separate variables are read only when no such bundle exists,
        // and any of them that is missing leaves its field null.
        FlowInfoVariables flowInfoVariables = (FlowInfoVariables) variableScope.getVariable("_FLOW_INFO_VARIABLES", FlowInfoVariables.class);
        if (flowInfoVariables == null) {
            flowInfoVariables = new FlowInfoVariables();
            flowInfoVariables.setFlowInstanceId((Long) variableScope.getVariable("_FLOW_INSTANCE_ID", Long.class));
            flowInfoVariables.setBusinessKey((Long) variableScope.getVariable("_BUSINESS_KEY", Long.class));
            flowInfoVariables.setFlowProjectId((Long) variableScope.getVariable("_FLOW_PROJECT_ID", Long.class));
            flowInfoVariables.setFlowProjectFirstVersionId((Long) variableScope.getVariable("_FLOW_PROJECT_FIRST_VERSION_ID", Long.class));
            flowInfoVariables.setFlowProjectCode((String) variableScope.getVariable("_FLOW_PROJECT_CODE", String.class));
            flowInfoVariables.setStartUserId((Long) variableScope.getVariable("_START_USER_ID", Long.class));
            flowInfoVariables.setFlowInstanceStartTime((Date) variableScope.getVariable("_FLOW_INSTANCE_START_TIME", Date.class));
            // Each key and value is turned into a string with toString, so none may be null, and
            // two keys with the same text, such as Integer 1 and "1", make Collectors.toMap throw
            // IllegalStateException.
            Map<?,?> flowUrlMap = (Map<?,?>) variableScope.getVariable("_FORM_URL_MAP", Map.class);
            if (flowUrlMap != null) {
                flowInfoVariables.setFormUrlMap(flowUrlMap.entrySet().stream().collect(Collectors.toMap(e -> e.getKey().toString(), e -> e.getValue().toString())));
            }
        }
        return flowInfoVariables;
    }
    /**
     * 获取流程信息相关变量
     * @param runtimeService 流程实例service
     * @param processInstanceId 流程实例Id
     * @return 流程信息相关变量
     */
    public static FlowInfoVariables getFlowInfoVariables(RuntimeService runtimeService, String processInstanceId) {
        // A missing bundle leads to one call that loads every variable of the instance, which is
        // then converted.
        FlowInfoVariables flowInfoVariables = (FlowInfoVariables) runtimeService.getVariable(processInstanceId, "_FLOW_INFO_VARIABLES", FlowInfoVariables.class);
        if (flowInfoVariables == null) {
            return convertFlowInfoVariables(runtimeService.getVariables(processInstanceId));
        }
        return flowInfoVariables;
    }
    /**
     * 获取流程信息相关变量
     * @param event 事件信息
     * @return 流程信息相关变量
     */
    public static FlowInfoVariables getFlowInfoVariables(FlowableEntityWithVariablesEvent event) {
        Map<String, Object> processVariables = event.getVariables();
        return getFlowInfoVariables(processVariables);
    }
    public static FlowInfoVariables getFlowInfoVariables(HistoricProcessInstance processInstance) {
        Map<String, Object> processVariables = processInstance.getProcessVariables();
        return getFlowInfoVariables(processVariables);
    }

    public static FlowInfoVariables getFlowInfoVariables(ProcessInstance processInstance) {
        Map<String,Object> processVariables = processInstance.getProcessVariables();
        return getFlowInfoVariables(processVariables);
    }

    /**
     * The check tests key presence, so a key stored with a null value returns null instead of
     * falling back to conversion.
     */
    private static FlowInfoVariables getFlowInfoVariables(Map<String,Object> variables) {
        if (variables.containsKey("_FLOW_INFO_VARIABLES")) {
            return (FlowInfoVariables) variables.get("_FLOW_INFO_VARIABLES");
        }
        return convertFlowInfoVariables(variables);
    }
    /**
     * Plain casts mean a variable stored with another type throws ClassCastException; absent keys
     * leave their fields null.
     */
    private static FlowInfoVariables convertFlowInfoVariables(Map<String,Object> variables) {

        FlowInfoVariables flowInfoVariables = new FlowInfoVariables();
        flowInfoVariables.setFlowInstanceId((Long) variables.get("_FLOW_INSTANCE_ID"));
        flowInfoVariables.setBusinessKey((Long) variables.get("_BUSINESS_KEY"));
        flowInfoVariables.setFlowProjectId((Long) variables.get("_FLOW_PROJECT_ID"));
        flowInfoVariables.setFlowProjectFirstVersionId((Long) variables.get("_FLOW_PROJECT_FIRST_VERSION_ID"));
        flowInfoVariables.setFlowProjectCode((String) variables.get("_FLOW_PROJECT_CODE"));
        flowInfoVariables.setStartUserId((Long) variables.get("_START_USER_ID"));
        flowInfoVariables.setFlowInstanceStartTime((Date)variables.get("_FLOW_INSTANCE_START_TIME"));

        // The map is used as it is, without the key and value conversion done by the VariableScope
        // overload.
        Map<String,String> flowUrlMap = (Map<String,String>) variables.get("_FORM_URL_MAP");
        if (flowUrlMap != null) {
            flowInfoVariables.setFormUrlMap(flowUrlMap);
        }

        return flowInfoVariables;
    }

    /**
     * 标记待办 自动审批 返回码
     * 自动审批
     * @param commandContext commandContext
     * @param task 待办实体
     * @param autoCompleteFlag 自动审批 返回码
     */
    public static void markAutoComplete(CommandContext commandContext , TaskEntity task, Integer autoCompleteFlag) {
        // A null flag or AUTO_COMPLETE_FLAG_NO marks nothing.
        if (autoCompleteFlag == null || FlowConstant.AUTO_COMPLETE_FLAG_NO.equals(autoCompleteFlag)) {
            return;
        }

        task.setVariableLocal("_TASK_AUTO_COMPLETE_FLAG", autoCompleteFlag);
        // The set is shared by every call within the same command context and is created by the
        // first call that marks a task.
        Set<String> autoCompleteTaskIds = (Set<String>) commandContext.getAttribute("autoCompleteTaskIds");
        if (autoCompleteTaskIds == null) {
            autoCompleteTaskIds = new HashSet<>();
        }
        autoCompleteTaskIds.add(task.getId());

        // Writing the attribute back is what stores a newly created set; for an existing set it
        // puts the same object again.
        commandContext.addAttribute("autoCompleteTaskIds", autoCompleteTaskIds);
    }
}
