/*
 * Moves a whole process instance to a given node. It deletes all the instance's tasks and child
 * executions, then starts one new execution at the target. execute first stores the custom
 * parameters on the command context and rejects any target inside a parallel gateway. It then
 * applies the supplied variables to the process instance. Each deleted task gets the FLOW_JUMP
 * delete reason and event, and a final FLOW_JUMP event is fired for the process instance after the
 * new execution is planned. deleteExecutionAndChild removes each execution tree from the leaves
 * up.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.flowable.util.ProcessUtils;

import java.util.List;
import java.util.Map;

import org.flowable.bpmn.model.FlowElement;
import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.persistence.entity.ExecutionEntityManager;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.engine.impl.util.ProcessDefinitionUtil;
import org.flowable.engine.impl.util.TaskHelper;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;

/**
 * 流程跳转命令<br/>
 *
 */
public class JumpFlowCmd implements Command<Void> {

    /**
     * 流程实例ID
     */
    private final String processInstanceId;

    /**
     * 目标节点ID/Key
     */
    private final String targetNodeKey;

    /**
     * 自定义命令键参数
     */
    private final CustomCmdParams customCmdParams;

    /**
     * 变量清单
     */
    private final Map<String, Object> variables;

    /**
     * variables may be null or empty, in which case no variables are set on the instance.
     */
    public JumpFlowCmd(String processInstanceId, String targetNodeKey, CustomCmdParams customCmdParams, Map<String, Object> variables) {
        this.processInstanceId = processInstanceId;
        this.targetNodeKey = targetNodeKey;
        this.customCmdParams = customCmdParams;
        this.variables = variables;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        // Stored under _CUSTOM_CMD_PARAMS so that code running later in the same command context
        // can read the parameters.
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", customCmdParams);
        ProcessEngineConfigurationImpl processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration(commandContext);
        FlowableEventDispatcher eventDispatcher = processEngineConfiguration.getEventDispatcher();
        ExecutionEntityManager executionEntityManager = processEngineConfiguration.getExecutionEntityManager();
        ExecutionEntity processInstance = executionEntityManager.findById(processInstanceId);
        // 确认不是要跳转到并行网关内
        if (ProcessUtils.checkInParallel(processInstance.getProcessDefinitionId(), targetNodeKey)) {
            // The check runs before any change, so a rejected jump leaves tasks, executions and
            // variables untouched.
            throw new BaseI18nException(FlowErrorCode.CAN_NOT_JUMP_INTO_PARALLEL);
        }
        // 设置变量
        if (variables != null && !variables.isEmpty()) {
            processInstance.setVariables(variables);
        }

        // The target is resolved by id from the process model before anything is deleted.
        FlowElement targetElement = ProcessDefinitionUtil.getProcess(processInstance.getProcessDefinitionId()).getFlowElement(targetNodeKey);
        //删除流程实例下的全部任务
        List<TaskEntity> tasks = processEngineConfiguration.getTaskServiceConfiguration().getTaskService().findTasksByProcessInstanceId(processInstanceId);
        // The same reason is used for the tasks and for every execution that is removed.
        String deleteReason = FlowTaskDeleteReason.FLOW_JUMP.name();
        for (TaskEntity task : tasks) {
            TaskHelper.deleteTask(task, deleteReason, false,
                    true, true);
            eventDispatcher.dispatchEvent(
                    new CustomFlowableEntityEvent(task, CustomFlowableEngineEventType.FLOW_JUMP),
                    processEngineConfiguration.getEngineCfgKey());
        }
        //同时把execution清除掉
        ExecutionEntity processExecution = (ExecutionEntity) executionEntityManager.findById(processInstanceId);
        // Only the instance's children are removed; the process instance execution survives to
        // parent the new one.
        for (ExecutionEntity execution : processExecution.getExecutions()) {
            deleteExecutionAndChild(executionEntityManager, execution, deleteReason);
        }
        //重新创建新的execution，并绑定到目标节点
        ExecutionEntity childExecution = executionEntityManager.createChildExecution(processExecution);
        // Exactly one child is bound to the target, so the instance resumes on a single path.
        childExecution.setCurrentFlowElement(targetElement);

        // The agenda enters the target element after this command's own steps, creating its task
        // or running its behaviour.
        CommandContextUtil.getAgenda(commandContext).planContinueProcessOperation(childExecution);

        // This event concerns the process instance itself, unlike the per-task events above.
        eventDispatcher.dispatchEvent(
                new CustomFlowableEntityEvent(processInstance, CustomFlowableEngineEventType.FLOW_JUMP),
                processEngineConfiguration.getEngineCfgKey());
        return null;
    }

    /**
     * Recurses depth-first, so children are deleted before their parent. For A → B → C the order
     * is C, then B, then A.
     */
    private void deleteExecutionAndChild(ExecutionEntityManager executionEntityManager, ExecutionEntity execution, String deleteReason) {
        for (ExecutionEntity child : execution.getExecutions()) {
            deleteExecutionAndChild(executionEntityManager, child, deleteReason);
        }
        execution.forceUpdate();
        executionEntityManager.deleteExecutionAndRelatedData(execution, deleteReason, false);
    }
}
