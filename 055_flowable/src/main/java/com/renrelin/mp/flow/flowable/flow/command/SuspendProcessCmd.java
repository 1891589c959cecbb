/*
 * Suspends a process instance through Flowable's own suspend command after first adding custom
 * parameters, an optional main task id and optional variables. The parameters and the main task id
 * go on the command context, and the variables go on the instance, all before super.execute
 * performs the suspension.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.flow.infra.util.CodeUtils;

import java.util.Map;

import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.cmd.SuspendProcessInstanceCmd;
import org.flowable.engine.impl.util.CommandContextUtil;

public class SuspendProcessCmd extends SuspendProcessInstanceCmd {
    private final CustomCmdParams customCmdParams;
    private final Map<String, Object> variables;
    private final Long mainTaskId;

    /**
     * Passes null as the main task id, which execute checks with CodeUtils.isNotEmptyId before
     * adding any attribute.
     */
    public SuspendProcessCmd(String processInstanceId, CustomCmdParams customCmdParams, Map<String, Object> variables) {
        this(processInstanceId, customCmdParams, variables, null);
    }

    public SuspendProcessCmd(String processInstanceId
            , CustomCmdParams customCmdParams, Map<String, Object> variables
            , Long mainTaskId) {
        super(processInstanceId);
        this.customCmdParams = customCmdParams;
        this.variables = variables;
        this.mainTaskId = mainTaskId;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", customCmdParams);
        // The main task id is added only when CodeUtils.isNotEmptyId accepts it.
        if (CodeUtils.isNotEmptyId(mainTaskId)) {
            commandContext.addAttribute("_MAIN_FLOW_TASK_ID", mainTaskId);
        }
        // Variables are written before super.execute because Flowable's set-variables command
        // needs an active execution and would refuse once the instance is suspended.
        if (variables != null && !variables.isEmpty()) {
            ProcessEngineConfigurationImpl processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration(commandContext);
            RuntimeService runtimeService = processEngineConfiguration.getRuntimeService();
            runtimeService.setVariables(this.processInstanceId, variables);
        }
        return super.execute(commandContext);
    }
}
