/*
 * Adds assignees to a running multi-instance user task inside one engine command. execute finds
 * the multi-instance root execution for the task's activity, then takes one of two paths. In
 * parallel mode it creates one child execution per new assignee and queues each on the agenda. In
 * sequential mode it inserts the assignees at the current loop index, removes the current child
 * executions and their tasks, and restarts the loop at that index with the first added assignee.
 * Both paths keep the root's local "multiInstanceAssignees" variable as a JSON string array and
 * update nrOfInstances. An ADD_SIGN event with the assignees and task definition id is dispatched
 * last. The engine managers are fields that execute fills in before it calls either add method.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAddSignDto;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.flowable.flow.event.FlowableAddSignEvent;
import com.renrelin.mp.flow.flowable.flow.model.AssigneeVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.flowable.bpmn.model.UserTask;
import org.flowable.common.engine.api.FlowableException;
import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.FlowableEngineAgenda;
import org.flowable.engine.delegate.DelegateExecution;
import org.flowable.engine.impl.ExecutionQueryImpl;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.persistence.entity.ExecutionEntityManager;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;
import org.flowable.task.service.impl.persistence.entity.TaskEntityManager;

/**
 * 加签命令
 */
public class AddSignCmd implements Command<Void> {

    private final String processInstanceId;
    private final String taskDefinitionId;
    /**
     * String forms of the DTO's user ids, in the order given; the same list drives the insert or
     * create steps and the event.
     */
    private final List<String> assigneeIds;
    private final Boolean isSequentialMultiInstance;
    private final FlowTaskAddSignDto dto;

    /**
     * Engine services resolved from the current command context by execute; they stay null until
     * execute has run.
     */
    protected ProcessEngineConfigurationImpl processEngineConfiguration;
    protected ExecutionEntityManager executionEntityManager;
    protected TaskEntityManager taskEntityManager;
    protected FlowableEventDispatcher eventDispatcher;
    protected FlowableEngineAgenda agenda;


    public AddSignCmd(String processInstanceId, String taskDefinitionId, Boolean isSequentialMultiInstance,
                      FlowTaskAddSignDto dto) {
        this.processInstanceId = processInstanceId;
        this.taskDefinitionId = taskDefinitionId;
        // A null id list, or a null id inside it, fails here with NullPointerException because
        // each element is turned into a string with toString.
        this.assigneeIds = dto.getAssigneeUserIds().stream().map(Object::toString).collect(Collectors.toList());
        this.isSequentialMultiInstance = isSequentialMultiInstance;
        this.dto = dto;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        this.processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration(commandContext);
        this.agenda = CommandContextUtil.getAgenda(commandContext);
        this.executionEntityManager = processEngineConfiguration.getExecutionEntityManager();
        this.taskEntityManager = processEngineConfiguration.getTaskServiceConfiguration().getTaskEntityManager();
        this.eventDispatcher = processEngineConfiguration.getEventDispatcher();

        // Publishes the add-sign parameters under "_CUSTOM_CMD_PARAMS", so other code running in
        // this same command context can read them from the context.
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", CustomCmdParams.fromFlowTaskAddSignDto(dto));

        ExecutionQueryImpl executionQuery = new ExecutionQueryImpl().processInstanceId(processInstanceId);
        List<ExecutionEntity> executionList = executionEntityManager.findExecutionsByQueryCriteria(executionQuery);

        ExecutionEntity rootExecution = null;
        // Only a multi-instance root execution sitting on the given activity qualifies; if several
        // match, the first in the query result is used.
        Optional<ExecutionEntity> first = executionList.stream()
                .filter(DelegateExecution::isMultiInstanceRoot)
                .filter(item -> taskDefinitionId.equals(item.getActivityId()))
                .findFirst();
        if (first.isPresent()) {
            rootExecution = first.get();
        }

        // Throws before any variable is changed when the node has not been reached or is not
        // multi-instance.
        if (rootExecution == null) {
            throw new FlowableException("节点未执行或节点不是不是多实例节点");
        }

        // A null flag counts as false, so the parallel path is taken.
        if (Boolean.TRUE.equals(isSequentialMultiInstance)) {
            addTaskSequential(rootExecution, assigneeIds);
        } else {
            addTaskParallel(rootExecution, assigneeIds);
        }

        // At this point the continue operations are only queued on the agenda; the new tasks are
        // created when the agenda runs them.
        FlowableAddSignEvent addSignEvent = new FlowableAddSignEvent(
                CustomFlowableEngineEventType.ADD_SIGN,
                processInstanceId, dto.getFlowTaskId());
        addSignEvent.setAssigneeIds(assigneeIds);
        addSignEvent.setTaskDefinitionId(taskDefinitionId);
        eventDispatcher.dispatchEvent(addSignEvent, processEngineConfiguration.getEngineCfgKey());

        return null;
    }


    /**
     * Appends new parallel instances after the existing ones. Missing counters read as 0. Example:
     * with nrOfInstances 3 and nrOfActiveInstances 2, adding two ids stores 5 and 4. The local
     * nrOfInstances keeps the old value 3 and serves as the first new loop index.
     */
    public void addTaskParallel(ExecutionEntity rootExecution, List<String> assigneeIds) {
        int nrOfInstances = getLoopVariable(rootExecution, "nrOfInstances");
        int nrOfActiveInstances = getLoopVariable(rootExecution, "nrOfActiveInstances") + assigneeIds.size();

        setLoopVariable(rootExecution, "nrOfInstances", nrOfInstances + assigneeIds.size());
        setLoopVariable(rootExecution, "nrOfActiveInstances", nrOfActiveInstances);

        Object assigneeCollection = rootExecution.getVariableLocal("multiInstanceAssignees");
        List<String> assigneeList;
        // The assignee list is stored as a JSON string. Without it, a list of nrOfInstances empty
        // strings is built, so each appended id lands at its loop index. Example: 3 instances give
        // ["","",""], and the new ids go to positions 3 and 4.
        if (assigneeCollection instanceof String) {
            assigneeList = JSON.parseArray(assigneeCollection.toString(), String.class);
        } else {
            assigneeList = new ArrayList<>();
            for (int i = 0; i < nrOfInstances; i++) {
                assigneeList.add("");
            }
        }

        // Throws ClassCastException if the multi-instance activity is not a user task.
        UserTask userTask = (UserTask) rootExecution.getCurrentFlowElement();

        for (int i = 0; i < assigneeIds.size(); i++) {
            //1.创建子节点
            //2.分配审批人变量
            //3.加入agenda队列 生成task
            ExecutionEntity concurrentExecution =
                    CommandContextUtil.getExecutionEntityManager().createChildExecution(rootExecution);
            // Each child points at the same user task, is active, and is not a scope, so it acts
            // as a plain concurrent instance under the root.
            concurrentExecution.setCurrentFlowElement(rootExecution.getCurrentFlowElement());
            concurrentExecution.setActive(true);
            concurrentExecution.setScope(false);

            //添加到任务审批人列表
            assigneeList.add(assigneeIds.get(i));
            // The element variable named in the loop definition is set locally on each child, so
            // each new instance sees its own assignee.
            String elementVariable = userTask.getLoopCharacteristics().getElementVariable();
            setLoopVariable(concurrentExecution, elementVariable, assigneeIds.get(i));

            // Example: with 3 existing instances and two added, the indexes passed are 3 and 4.
            agenda.planContinueMultiInstanceOperation(concurrentExecution, rootExecution, nrOfInstances + i);
        }
        //更新任务审批人
        setLoopVariable(rootExecution, "multiInstanceAssignees", JSON.toJSONString(assigneeList));
    }

    /**
     * Inserts the new assignees ahead of the current one, so they act next and the current
     * assignee follows them. Example: list [A,B,C] with loopCounter 1 and ids [X,Y] becomes
     * [A,X,Y,B,C]. X takes over at index 1, and nrOfInstances becomes 5. nrOfActiveInstances is
     * not changed here.
     */
    public void addTaskSequential(ExecutionEntity rootExecution, List<String> assigneeIds) {
        //当前处理人下标
        Integer loopCounter = getLoopVariable(rootExecution, "loopCounter");

        //重新获取多实例分配人变量
        Object assigneeCollection = rootExecution.getVariableLocal("multiInstanceAssignees");
        List<String> assigneeList;
        if (assigneeCollection instanceof String) {
            assigneeList = JSON.parseArray(assigneeCollection.toString(), String.class);
        } else {
            // Falls back to the "sequentialAssignee" variable, read as a JSON array of
            // AssigneeVar, and keeps only the user ids. If that variable is absent, toString on
            // null throws.
            Object loopVariableObj = getSequentialAssigneeVar(rootExecution);
            List<AssigneeVar> assigneeVars = JSON.parseArray(loopVariableObj.toString(), AssigneeVar.class);
            assigneeList = new ArrayList<>();
            assigneeVars.forEach(a -> assigneeList.add(a.getUserId()));
        }

        //将加签人按顺序插入到当前处理人下标处
        String newAssigneeId = null;
        // Walking backwards and always inserting at loopCounter keeps the added ids in their given
        // order.
        for (int i = assigneeIds.size() - 1; i >= 0; i--) {
            String userId = assigneeIds.get(i);
            //这个userId没有进行去重
            assigneeList.add(loopCounter, userId);
            if (i == 0) {
                newAssigneeId = userId;
            }
        }

        // Only an empty id list leaves this null, since every id was produced by toString.
        if (newAssigneeId == null) {
            throw new BaseI18nException(FlowErrorCode.UNKNOWN_ERROR);
        }

        //总实例数量
        setLoopVariable(rootExecution, "nrOfInstances", assigneeList.size());

        //重新设置多实例分配人变量
        setLoopVariable(rootExecution, "multiInstanceAssignees", JSON.toJSONString(assigneeList));

        //删除子节点及子节点活动
        List<ExecutionEntity> childExecutions =
                executionEntityManager.findChildExecutionsByParentExecutionId(rootExecution.getId());

        // DELETE_ADD_SIGN is dispatched for each task of the current children while the tasks
        // still exist, before their executions are deleted.
        for (ExecutionEntity childExecution : childExecutions) {
            List<TaskEntity> tasksByExecution = taskEntityManager.findTasksByExecutionId(childExecution.getId());
            for (TaskEntity taskEntity : tasksByExecution) {
                eventDispatcher.dispatchEvent(
                        new CustomFlowableEntityEvent(taskEntity, CustomFlowableEngineEventType.DELETE_ADD_SIGN),
                        processEngineConfiguration.getEngineCfgKey());
            }
        }
        childExecutions.forEach(e -> executionEntityManager.deleteExecutionAndRelatedData(
                e, FlowTaskDeleteReason.DELETE_BY_ADD_SIGN.name(), false));

        //由于添加了一个多实例的审批人, 因此重新创建一个子节点以及子任务
        ExecutionEntity childExecution = executionEntityManager.createChildExecution(rootExecution);
        UserTask userTask = (UserTask) rootExecution.getCurrentFlowElement();
        childExecution.setCurrentFlowElement(userTask);
        setLoopVariable(childExecution, userTask.getLoopCharacteristics().getElementVariable(), newAssigneeId);

        agenda.planContinueMultiInstanceOperation(childExecution, rootExecution, loopCounter);
    }

    protected void setLoopVariable(ExecutionEntity rootExecution, String variableName, Object value) {
        rootExecution.setVariableLocal(variableName, value);
    }

    /**
     * A missing variable reads as 0; a stored value that is not an Integer throws
     * ClassCastException.
     */
    protected Integer getLoopVariable(ExecutionEntity rootExecution, String variableName) {
        Object value = rootExecution.getVariableLocal(variableName);
        return value != null ? (Integer) value : 0;
    }

    protected Object getSequentialAssigneeVar(ExecutionEntity rootExecution) {
        return rootExecution.getVariableLocal("sequentialAssignee");
    }
}
