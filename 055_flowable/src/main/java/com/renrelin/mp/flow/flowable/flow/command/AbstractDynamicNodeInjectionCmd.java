/*
 * Base engine command that inserts a new parallel multi-instance user task next to the current
 * task of a running process instance and records the change as an add-node entry. execute loads
 * the task and fills the FlowInstanceAddNode. It then triggers Flowable's derived-definition step,
 * which calls back into updateBpmnProcess to build the node, its sequence flow, its behavior and
 * its diagram placement, and only after that is the entry saved. Subclasses choose the add type
 * and how the new task and flow are wired to the current task. The task and add-node fields are
 * set in execute and read by the later steps, so those steps depend on execute having run first.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.enums.AssigneeType;
import com.renrelin.mp.flow.api.project.enums.TaskExecuteType;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceAddNode;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.flowable.bpmn.model.BpmnModel;
import org.flowable.bpmn.model.FlowElement;
import org.flowable.bpmn.model.GraphicInfo;
import org.flowable.bpmn.model.MultiInstanceLoopCharacteristics;
import org.flowable.bpmn.model.SequenceFlow;
import org.flowable.bpmn.model.UserTask;
import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.bpmn.parser.BpmnParse;
import org.flowable.engine.impl.bpmn.parser.BpmnParser;
import org.flowable.engine.impl.bpmn.parser.handler.UserTaskParseHandler;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.cmd.AbstractDynamicInjectionCmd;
import org.flowable.engine.impl.persistence.entity.DeploymentEntity;
import org.flowable.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.task.service.TaskService;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDynamicNodeInjectionCmd extends AbstractDynamicInjectionCmd implements Command<Void> {

    protected final Logger logger = LoggerFactory.getLogger(getClass());
    protected final FlowInstanceService flowInstanceService;
    protected final FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;
    protected final String currentTaskId;
    protected final Collection<IdNameDto> assignees;
    protected final String nodeName;
    protected final CustomCmdParams customCmdParams;
    /**
     * Both are set at the start of execute and stay null until then; updateBpmnProcess and
     * buildApprovalNodeConfigDto read them.
     */
    protected TaskEntity task;
    protected FlowInstanceAddNode flowInstanceAddNode;

    /**
     * Holds one counter per id prefix, kept across calls on this instance, so successive generated
     * ids keep increasing instead of restarting at 1.
     */
    protected Map<String, AtomicInteger> counterMap = new HashMap<>(16);

    protected AbstractDynamicNodeInjectionCmd(FlowInstanceService flowInstanceService,
                                              FlowProjectConfigCacheRepository flowProjectConfigCacheRepository,
                                              String currentTaskId, String nodeName,
                                              Collection<IdNameDto> assignees, CustomCmdParams customCmdParams) {
        this.flowInstanceService = flowInstanceService;
        this.flowProjectConfigCacheRepository = flowProjectConfigCacheRepository;
        this.currentTaskId = currentTaskId;
        this.nodeName = nodeName;
        this.assignees = assignees;
        this.customCmdParams = customCmdParams;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        TaskService taskService = CommandContextUtil.getTaskService(commandContext);

        // 获取当前任务对象
        task = taskService.getTask(currentTaskId);
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(task);

        // 构建加签实体
        flowInstanceAddNode = new FlowInstanceAddNode();
        // flowInstanceId and actionNodeKey must be set before buildApprovalNodeConfigDto is called
        // below, since it reads them back from this entity.
        flowInstanceAddNode.setFlowInstanceId(flowInfoVariables.getFlowInstanceId());
        // Read as a Long from the task-local variable _FLOW_TASK_ID; it is null if the task has no
        // such local variable.
        flowInstanceAddNode.setActionTaskId(task.getVariableLocal("_FLOW_TASK_ID", Long.class));
        flowInstanceAddNode.setActionNodeKey(task.getTaskDefinitionKey());
        flowInstanceAddNode.setAddType(getAddType());
        flowInstanceAddNode.setApproveNodeConfig(JSON.toJSONString(buildApprovalNodeConfigDto(flowInfoVariables)));
        // A null opinion is stored as an empty string.
        flowInstanceAddNode.setOpinion(StringUtils.defaultString(customCmdParams.getOpinion()));
        // Ids are joined with commas, so ids 7 and 9 give "7,9". Every assignee must have a
        // non-null id, and an empty collection yields an empty string.
        flowInstanceAddNode.setAssigneeUserIds(assignees.stream().map(a -> a.getId().toString()).collect(Collectors.joining(",")));
        flowInstanceAddNode.setAssignees(assignees);

        // Makes the caller's parameters available to code that runs later within this same command
        // context.
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", customCmdParams);

        // 创建最新的流程定义(因为需要增加新的节点，和当流程不一致，以区分版本，创建成功后，此流程实例后面不再使用老版本)
        createDerivedProcessDefinitionForProcessInstance(commandContext, task.getProcessInstanceId());

        // 1. 创建新Process
        // 2. 创建新任务节点
        // 3. 创建新连线
        // 4. 重新生成XML，更新DeploymentCache

        // 插入数据至加签表
        flowInstanceService.addNode(flowInstanceAddNode);
        return null;
    }

    /**
     * Callback from the inherited derivation step, working on the copied process model. The
     * current task definition must exist in it; otherwise an error is logged and UNKNOWN_ERROR is
     * thrown.
     */
    protected void updateBpmnProcess(CommandContext commandContext, org.flowable.bpmn.model.Process process,
                                     BpmnModel bpmnModel, ProcessDefinitionEntity originalProcessDefinitionEntity,
                                     DeploymentEntity newDeploymentEntity) {
        // 当前任务对应的节点定义
        Optional<UserTask> taskDef = process.findFlowElementsOfType(UserTask.class).stream()
                .filter(t -> task.getTaskDefinitionKey().equals(t.getId()))
                .findFirst();
        if (taskDef.isEmpty()) {
            logger.error("Can't find task definition for key: {}", task.getTaskDefinitionKey());
            throw new BaseI18nException(FlowErrorCode.UNKNOWN_ERROR);
        }
        UserTask userTask = taskDef.get();

        // 构建新任务
        Map<String, FlowElement> flowElementMap = process.getFlowElementMap();
        // The new task is a parallel multi-instance task. Each element of the collection
        // expression is bound to the variable assignee, which ${assignee} then resolves to that
        // instance's assignee.
        UserTask newUserTask = new UserTask();
        newUserTask.setId(nextTaskId(flowElementMap));
        newUserTask.setAssignee("${assignee}");
        newUserTask.setName(nodeName);
        MultiInstanceLoopCharacteristics loopCharacteristics = new MultiInstanceLoopCharacteristics();
        loopCharacteristics.setSequential(false);
        // Assignee ids are embedded in the expression text, so ids 7 and 9 give
        // ${utilHelper.splitCommaString("7,9")}.
        String collectionString = "${utilHelper.splitCommaString(\"" +
                assignees.stream().map(a -> a.getId().toString()).collect(Collectors.joining(",")) + "\")}";
        loopCharacteristics.setInputDataItem(collectionString);
        loopCharacteristics.setElementVariable("assignee");
        newUserTask.setLoopCharacteristics(loopCharacteristics);
        process.addFlowElement(newUserTask);

        // 构建临时流
        SequenceFlow sequenceFlow = new SequenceFlow();
        // The flow is added with no source or target. The subclass sets them in
        // initNewTaskAndSequenceFlow, and its choice of target also decides the layout in
        // handleBpmnGraphicInfo.
        sequenceFlow.setId(nextFlowId(flowElementMap));
        process.addFlowElement(sequenceFlow);
        // 初始化任务节点及新建连线
        initNewTaskAndSequenceFlow(newUserTask, sequenceFlow, userTask);

        // 根据新任务节点生成行为
        buildBehavior(commandContext, newUserTask);

        // bpmn图处理
        handleBpmnGraphicInfo(bpmnModel, userTask, newUserTask, sequenceFlow);

        // 更新加签节点信息
        flowInstanceAddNode.setNodeKey(newUserTask.getId());
        // These values reach the database only because execute saves the entry after the
        // derivation step returns.
        flowInstanceAddNode.setNodeName(newUserTask.getName());
    }

    /**
     * Runs the standard user-task parse handler on just the new node, so it gets its activity
     * behavior from the parse's behavior factory. Because loop characteristics are set, a
     * multi-instance wrapper is built around it.
     */
    protected void buildBehavior(CommandContext commandContext, UserTask newUserTask) {
        ProcessEngineConfigurationImpl processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration(commandContext);
        BpmnParser bpmnParser = processEngineConfiguration.getBpmnParser();
        BpmnParse bpmnParse = processEngineConfiguration.getBpmnParseFactory().createBpmnParse(bpmnParser);
        UserTaskParseHandler userTaskParseHandler = new UserTaskParseHandler();
        userTaskParseHandler.parse(bpmnParse, newUserTask);
    }

    /**
     * Places the new task in the diagram and shifts everything to its right by the node width plus
     * a 50-unit line. It returns without changes when the current task has no shape, leaving the
     * new task and flow without diagram info.
     */
    protected void handleBpmnGraphicInfo(BpmnModel bpmnModel, UserTask currentUserTask,
                                         UserTask newUserTask, SequenceFlow sequenceFlow) {
        // bpmn图处理
        GraphicInfo currentTaskGraphicInfo = bpmnModel.getGraphicInfo(currentUserTask.getId());
        // 当前节点无图形信息时直接返回
        if (currentTaskGraphicInfo == null) {
            return;
        }
        GraphicInfo newTaskGraphicInfo = new GraphicInfo();
        double nodeWidth = currentTaskGraphicInfo.getWidth();
        double lineLength = 50.0;
        // Example: a current task at x 200 with width 100 gives xDiff 150. An added task then
        // lands at x 350, leaving a 50-unit gap after the current task's right edge at 300.
        double xDiff = nodeWidth + lineLength;
        newTaskGraphicInfo.setWidth(nodeWidth);
        newTaskGraphicInfo.setHeight(currentTaskGraphicInfo.getHeight());
        newTaskGraphicInfo.setY(currentTaskGraphicInfo.getY());
        // sequenceFlow的targetRef初始为newUserTask时，说明是移动节点
        boolean moveSelf = sequenceFlow.getTargetRef().equals(newUserTask.getId());
        if (moveSelf) {
            // 移动节点，位置不变
            newTaskGraphicInfo.setX(currentTaskGraphicInfo.getX());
        } else {
            // 新增节点，位置在当前节点右侧
            newTaskGraphicInfo.setX(currentTaskGraphicInfo.getX() + xDiff);
        }
        // 所有在此x轴延长线右侧的元素均需要向右移动
        for (GraphicInfo graphicInfo : bpmnModel.getLocationMap().values()) {
            // Shapes strictly to the right of the current task move by xDiff. In the move case the
            // current task's own shape moves too, so it sits after the new task.
            boolean needMove = graphicInfo.getX() > currentTaskGraphicInfo.getX() ||
                    (moveSelf && graphicInfo.equals(currentTaskGraphicInfo));
            if (needMove) {
                graphicInfo.setX(graphicInfo.getX() + xDiff);
            }
        }
        // 所有的连接线也需要移动
        bpmnModel.getFlowLocationMap().values().stream()
                .flatMap(Collection::stream)
                .forEach(graphicInfo -> {
                    // Waypoints of every existing flow to the right of the current task shift by
                    // the same amount, so connections stay aligned with the moved shapes.
                    if (graphicInfo.getX() > currentTaskGraphicInfo.getX()) {
                        graphicInfo.setX(graphicInfo.getX() + xDiff);
                    }
                });
        // Registered after the shifting loops so the new shape is not moved by them.
        bpmnModel.addGraphicInfo(newUserTask.getId(), newTaskGraphicInfo);
        // Both waypoint pairs sit 15 units below the shape's top. In the add example the line runs
        // from x 300 to 350, between the current task and the new one. In the move case it starts
        // at the new task's right edge, for example 300, and ends 50 units further at 350, where
        // the shifted current task now begins.
        if (moveSelf) {
            bpmnModel.addFlowGraphicInfoList(sequenceFlow.getId(), createWayPoints(
                    newTaskGraphicInfo.getX() + newTaskGraphicInfo.getWidth(), newTaskGraphicInfo.getY() + 15.0,
                    newTaskGraphicInfo.getX() + newTaskGraphicInfo.getWidth() + lineLength, newTaskGraphicInfo.getY() + 15.0));
        } else {
            bpmnModel.addFlowGraphicInfoList(sequenceFlow.getId(), createWayPoints(
                    newTaskGraphicInfo.getX() - lineLength, newTaskGraphicInfo.getY() + 15.0,
                    newTaskGraphicInfo.getX(), newTaskGraphicInfo.getY() + 15.0));
        }
    }

    /**
     * Stored on the add-node entity as its add type; each subclass supplies its own value.
     */
    protected abstract int getAddType();

    /**
     * Copies starter rights, reject handling and form field settings from the current node's
     * config, which the cache repository must return non-null. It then fixes a normal sign type,
     * parallel execution, explicit user assignees and approve, reject and cancel rights.
     */
    protected ApprovalNodeConfigDto buildApprovalNodeConfigDto(FlowInfoVariables flowInfoVariables) {
        ApprovalNodeConfigDto currentNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowInfoVariables.getFlowProjectId(), flowInstanceAddNode.getFlowInstanceId(), flowInstanceAddNode.getActionNodeKey());

        ApprovalNodeConfigDto nodeConfigDto = new ApprovalNodeConfigDto();
        nodeConfigDto.setSignType(FlowConstant.SIGN_TYPE_NORMAL);
        nodeConfigDto.setTaskExecuteType(TaskExecuteType.PARALLEL);
        nodeConfigDto.setUseGlobalStarterConfig(currentNodeConfig.getUseGlobalStarterConfig());
        nodeConfigDto.setStarterCancel(currentNodeConfig.getStarterCancel());
        nodeConfigDto.setStarterRollback(currentNodeConfig.getStarterRollback());
        nodeConfigDto.setStarterUrge(currentNodeConfig.getStarterUrge());
        nodeConfigDto.setStarterUrgeTemplate(currentNodeConfig.getStarterUrgeTemplate());
        nodeConfigDto.setAssigneeApprove(true);
        nodeConfigDto.setAssigneeReject(true);
        nodeConfigDto.setAssigneeCancel(true);
        nodeConfigDto.setRejectAction(currentNodeConfig.getRejectAction());
        nodeConfigDto.setRejectToNodeKey(currentNodeConfig.getRejectToNodeKey());
        nodeConfigDto.setAssigneeType(AssigneeType.USER);
        nodeConfigDto.setAssignees(new ArrayList<>(assignees));
        nodeConfigDto.setFormFieldConfigs(currentNodeConfig.getFormFieldConfigs());
        nodeConfigDto.setSubFormFieldConfigs(currentNodeConfig.getSubFormFieldConfigs());
        return nodeConfigDto;
    }

    /**
     * Must link the new task and the flow to the current task. Setting the flow's target to the
     * new task selects the move layout in handleBpmnGraphicInfo.
     */
    protected abstract void initNewTaskAndSequenceFlow(UserTask newUserTask, SequenceFlow sequenceFlow, UserTask currentUserTask);

    /**
     * Increments the prefix's counter until the resulting id is absent from the process's element
     * map. For example, with dynamicTask1 and dynamicTask2 already present and a fresh counter, it
     * tries 1 and 2 and returns dynamicTask3.
     */
    protected String nextId(String prefix, Map<String, FlowElement> flowElementMap) {
        String nextId = null;
        boolean nextIdNotFound = true;
        AtomicInteger counter = counterMap.computeIfAbsent(prefix, k -> new AtomicInteger());

        while (nextIdNotFound) {
            nextId = prefix + counter.incrementAndGet();
            if (!flowElementMap.containsKey(nextId)) {
                nextIdNotFound = false;
            }
        }

        return nextId;
    }

    /**
     * Task and flow ids use separate prefixes, so each has its own counter in counterMap.
     */
    public String nextTaskId(Map<String, FlowElement> flowElementMap) {
        return nextId("dynamicTask", flowElementMap);
    }

    public String nextFlowId(Map<String, FlowElement> flowElementMap) {
        return nextId("dynamicFlow", flowElementMap);
    }

}
