/*
 * Adds a new user task right after the current task in a running process's BPMN model by supplying
 * the hooks that AbstractDynamicNodeInjectionCmd defines. initNewTaskAndSequenceFlow rewires the
 * sequence flows around the new task. updateExecutions changes no executions and only dispatches
 * an ADD_NEXT_NODE event that carries the inherited flowInstanceAddNode. The constructor passes
 * the services, the current task id, the new node's name, its assignees and the custom parameters
 * straight to the base class.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;

import java.util.Collection;
import java.util.List;

import org.flowable.bpmn.model.SequenceFlow;
import org.flowable.bpmn.model.UserTask;
import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.flowable.engine.impl.util.CommandContextUtil;

public class DynamicNextNodeInjectionCmd extends AbstractDynamicNodeInjectionCmd {

    public DynamicNextNodeInjectionCmd(FlowInstanceService flowInstanceService,
                                       FlowProjectConfigCacheRepository flowProjectConfigCacheRepository,
                                       String currentTaskId, String nodeName, Collection<IdNameDto> assignees,
                                       CustomCmdParams customCmdParams) {
        super(flowInstanceService, flowProjectConfigCacheRepository, currentTaskId, nodeName, assignees, customCmdParams);
    }

    @Override
    protected int getAddType() {
        return 1;
    }

    @Override
    protected void initNewTaskAndSequenceFlow(UserTask newUserTask, SequenceFlow newSequenceFlow, UserTask currentUserTask) {
        // Moves the start of each existing outgoing flow to the new task. For example, with A as
        // the current task and B after it linked by flow f, f's source becomes the new task N
        // while its target stays B.
        for (SequenceFlow nextFlow : currentUserTask.getOutgoingFlows()) {
            nextFlow.setSourceFlowElement(newUserTask);
            nextFlow.setSourceRef(newUserTask.getId());
            newUserTask.getIncomingFlows().add(nextFlow);
        }
        // The new flow then links the current task to the new one, so the references read A to N
        // through the new flow and N to B through f.
        newSequenceFlow.setSourceRef(currentUserTask.getId());
        newSequenceFlow.setSourceFlowElement(currentUserTask);
        newSequenceFlow.setTargetRef(newUserTask.getId());
        newSequenceFlow.setTargetFlowElement(newUserTask);
        currentUserTask.getOutgoingFlows().add(newSequenceFlow);
        newUserTask.getIncomingFlows().add(newSequenceFlow);
    }

    /**
     * No execution is moved or created here; subscribers to the ADD_NEXT_NODE event receive the
     * recorded node together with the process instance id.
     */
    protected void updateExecutions(CommandContext commandContext,
                                    ProcessDefinitionEntity processDefinitionEntity,
                                    ExecutionEntity processInstance,
                                    List<ExecutionEntity> childExecutions) {
        ProcessEngineConfigurationImpl processEngineConfiguration = CommandContextUtil
                .getProcessEngineConfiguration(commandContext);
        FlowableEventDispatcher eventDispatcher = processEngineConfiguration.getEventDispatcher();
        eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(flowInstanceAddNode,
                processInstance.getProcessInstanceId(), CustomFlowableEngineEventType.ADD_NEXT_NODE), processEngineConfiguration.getEngineCfgKey());
    }
}
