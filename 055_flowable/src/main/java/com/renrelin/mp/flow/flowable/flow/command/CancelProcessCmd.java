/*
 * Cancels a running process instance by deleting it in the Flowable engine with the delete reason
 * "CANCEL", running as a command inside the engine's command context. Before the delete, it puts
 * the shared custom parameters into the command context as attributes, along with the flow task id
 * when one is given, so other code in the same command can read them. When built from a task id,
 * it looks up that task, stores the opinion on it and takes the process instance id from it. Any
 * supplied variables are written to the instance before it is deleted.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 撤销（删除）流程实例
 *
 */
public class CancelProcessCmd implements Command<Void> {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * 流程实例id
     */
    private String processInstanceId;

    private final Long flowTaskId;
    private final String taskId;
    private final CustomCmdParams customCmdParams;
    private final Map<String, Object> variables;

    /**
     * Cancels by process instance id alone, with no related flow task id.
     */
    public CancelProcessCmd(String processInstanceId, CustomCmdParams customCmdParams, Map<String, Object> variables) {
        this.processInstanceId = processInstanceId;
        this.flowTaskId = null;
        this.taskId = null;
        this.customCmdParams = customCmdParams;
        this.variables = variables;
    }

    public CancelProcessCmd(String processInstanceId, Long flowTaskId, CustomCmdParams customCmdParams, Map<String, Object> variables) {
        this.processInstanceId = processInstanceId;
        this.flowTaskId = flowTaskId;
        this.taskId = null;
        this.customCmdParams = customCmdParams;
        this.variables = variables;
    }

    /**
     * Leaves processInstanceId null, so execute must obtain it from the task; taskId therefore has
     * to be non-blank for this constructor.
     */
    public CancelProcessCmd(Long flowTaskId, String taskId, CustomCmdParams customCmdParams, Map<String, Object> variables) {
        this.flowTaskId = flowTaskId;
        this.taskId = taskId;
        this.customCmdParams = customCmdParams;
        this.variables = variables;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        // The parameters are added before the delete so that code reacting to the deletion within
        // this command can read them from the context.
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", this.customCmdParams);
        RuntimeService runtimeService = CommandContextUtil.getProcessEngineConfiguration().getRuntimeService();
        if (StringUtils.isNotBlank(taskId)) {
            TaskEntity taskEntity = CommandContextUtil.getTaskService().getTask(taskId);
            // An unknown task id is logged and turned into an UNKNOWN_ERROR exception rather than
            // a null-pointer failure later on.
            if (taskEntity == null) {
                logger.error("无法获取到任务实例[{}]", taskId);
                throw new BaseI18nException(FlowErrorCode.UNKNOWN_ERROR);
            }
            // A blank opinion, such as the default "", stores no "_TASK_OPINION" variable on the
            // task.
            if (StringUtils.isNotBlank(customCmdParams.getOpinion())) {
                taskEntity.setVariableLocal("_TASK_OPINION", this.customCmdParams.getOpinion());
            }
            // Overwrites any id given to the constructor, so the task's own instance is the one
            // that gets cancelled.
            processInstanceId = taskEntity.getProcessInstanceId();
        }
        if (flowTaskId != null) {
            commandContext.addAttribute("_MAIN_FLOW_TASK_ID", flowTaskId);
        }
        if (variables != null && !variables.isEmpty()) {
            // Variables are set before deletion so that they are stored on the instance while it
            // still exists; a null or empty map skips the call.
            runtimeService.setVariables(processInstanceId, variables);
        }
        runtimeService.deleteProcessInstance(processInstanceId, "CANCEL");
        return null;
    }
}
