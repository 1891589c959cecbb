/*
 * Activates a suspended process instance like the inherited command. First it places the caller's
 * custom parameters and, when present, a main-process task id into the command context. Afterwards
 * it sets the given variables on the instance.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.flow.infra.util.CodeUtils;

import java.util.Map;

import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.cmd.ActivateProcessInstanceCmd;
import org.flowable.engine.impl.util.CommandContextUtil;

public class ActivateProcessCmd extends ActivateProcessInstanceCmd {

    private final CustomCmdParams customCmdParams;
    private final Map<String, Object> variables;
    /**
     * Optional; the three-argument constructor passes null for it.
     */
    private final Long mainTaskId;

    public ActivateProcessCmd(String processInstanceId, CustomCmdParams customCmdParams, Map<String, Object> variables) {
        this(processInstanceId, customCmdParams, variables, null);
    }

    public ActivateProcessCmd(String processInstanceId, CustomCmdParams customCmdParams, Map<String, Object> variables, Long mainTaskId) {
        super(processInstanceId);
        this.customCmdParams = customCmdParams;
        this.variables = variables;
        this.mainTaskId = mainTaskId;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        // Attributes are added before super.execute so that code run during activation in this
        // command context can read them.
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", customCmdParams);
        // 记录主流程任务id
        if (CodeUtils.isNotEmptyId(mainTaskId)) {
            // Added only when CodeUtils.isNotEmptyId accepts the id; otherwise the attribute is
            // absent rather than holding an empty value.
            commandContext.addAttribute("_MAIN_FLOW_TASK_ID", mainTaskId);
        }

        // A null or empty map skips this step. Variables are set after activation runs in
        // super.execute.
        Void result = super.execute(commandContext);
        if (variables != null && !variables.isEmpty()) {
            ProcessEngineConfigurationImpl processEngineConfiguration =
                    CommandContextUtil.getProcessEngineConfiguration(commandContext);
            // 更新变量
            RuntimeService runtimeService = processEngineConfiguration.getRuntimeService();
            // processInstanceId is the inherited field set by the superclass constructor.
            runtimeService.setVariables(processInstanceId, variables);
        }
        return result;
    }
}
