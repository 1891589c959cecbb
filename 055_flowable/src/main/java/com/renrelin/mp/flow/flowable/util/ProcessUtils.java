/*
 * Inspects a BPMN process definition and caches, per definition id, the node names, the node
 * types, the first node after the start, the user tasks outside any parallel branch, and the
 * user-task sets along each parallel branch. Any getter whose cache is empty runs
 * initProcessCache, which walks the graph from the initial element through handleNode and
 * handleOutgoingFlows, and cleanCache drops all five entries. checkJumpMode uses these results to
 * classify a jump between two nodes. Other helpers choose how to handle a multi-instance node with
 * no assignee, read the skip-first-task setting and delete an execution tree. They get Flowable
 * services and a config repository lazily from the ApplicationContext that setApplicationContext
 * must supply first.
 */
package com.renrelin.mp.flow.flowable.util;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.GlobalConfigDto;
import com.renrelin.mp.flow.api.project.enums.EmptyAssigneeAction;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.flowable.bpmn.model.FlowElement;
import org.flowable.bpmn.model.FlowNode;
import org.flowable.bpmn.model.ParallelGateway;
import org.flowable.bpmn.model.SequenceFlow;
import org.flowable.bpmn.model.UserTask;
import org.flowable.engine.ProcessEngine;
import org.flowable.engine.ProcessEngineConfiguration;
import org.flowable.engine.RepositoryService;
import org.flowable.engine.delegate.DelegateExecution;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.persistence.deploy.DeploymentManager;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.persistence.entity.ExecutionEntityManager;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.engine.impl.util.ProcessDefinitionUtil;
import org.flowable.engine.repository.ProcessDefinition;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public class ProcessUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(ProcessUtils.class);
    /**
     * Jump modes returned by checkJumpMode: 0 when the target lies outside parallel branches, 1
     * when source and target share one recorded branch, 2 otherwise.
     */
    public static final Integer JUMP_MODE_SIMPLE = 0;
    public static final Integer JUMP_MODE_SAME_PARALLEL = 1;
    public static final Integer JUMP_MODE_DIFFERENT_PARALLEL = 2;


    /**
     * All five caches are keyed by process definition id and filled together by initProcessCache.
     */
    private static final ConcurrentHashMap<String, Map<String, String>> NODE_NAME_CACHE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Map<String, String>> NODE_TYPE_CACHE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, List<Set<String>>> PARALLEL_LINE_CACHE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Set<String>> NOT_IN_PARALLEL_NODES_CACHE = new ConcurrentHashMap<>();
    /**
     * Holds "" when the initial element has no single outgoing flow.
     */
    private static final ConcurrentHashMap<String, String> FIRST_NODE_CACHE = new ConcurrentHashMap<>();

    private static final String ERR_APPLICATION_CONTEXT_NULL = "ApplicationContext未初始化";
    /**
     * Must be set before any service getter runs; each service looked up through it is then kept
     * in a static field.
     */
    private static ApplicationContext applicationContext;
    private static DeploymentManager deploymentManager;
    private static RepositoryService repositoryService;
    private static FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;

    private ProcessUtils() { }

    /**
     * Clearing all five entries together matters because initProcessCache rebuilds only when the
     * not-in-parallel entry is missing.
     */
    public static void cleanCache(String processDefinitionId){
        NODE_NAME_CACHE.remove(processDefinitionId);
        NODE_TYPE_CACHE.remove(processDefinitionId);
        FIRST_NODE_CACHE.remove(processDefinitionId);

        PARALLEL_LINE_CACHE.remove(processDefinitionId);
        NOT_IN_PARALLEL_NODES_CACHE.remove(processDefinitionId);
    }

    /**
     * Only user tasks reached at parallel depth zero are in the set, so other node types and
     * unknown keys count as in parallel.
     */
    public static boolean checkInParallel(String processDefinitionId, String nodeKey) {
        Set<String> notInParallelNodes = getNotInParallelNodes(processDefinitionId);
        return !notInParallelNodes.contains(nodeKey);
    }

    public static Integer checkJumpMode(String processDefinitionId, String sourceNodeKey, String targetNodeKey) {
        Set<String> notInParallelNodes = getNotInParallelNodes(processDefinitionId);
        if (notInParallelNodes.contains(targetNodeKey)) {
            return JUMP_MODE_SIMPLE;
        }

        Set<String> nodeSet = new HashSet<>();
        nodeSet.add(sourceNodeKey);
        nodeSet.add(targetNodeKey);
        // Reading the map directly relies on the getNotInParallelNodes call above, because the
        // same initialisation fills both caches.
        for (Set<String> nodeKeys : PARALLEL_LINE_CACHE.get(processDefinitionId)) {
            // Example: with a recorded branch {A, B}, a jump from A to B returns 1, while a jump
            // from A to C in another branch falls through to 2.
            if (nodeKeys.containsAll(nodeSet)) {
                return JUMP_MODE_SAME_PARALLEL;
            }
        }

        return JUMP_MODE_DIFFERENT_PARALLEL;
    }

    /**
     * Every lazy getter builds all caches on first use through initProcessCache.
     */
    public static Set<String> getNotInParallelNodes(String processDefinitionId) {
        Set<String> result = NOT_IN_PARALLEL_NODES_CACHE.get(processDefinitionId);
        if (result == null) {
            initProcessCache(processDefinitionId);
            result = NOT_IN_PARALLEL_NODES_CACHE.get(processDefinitionId);
        }

        return result;
    }

    public static List<Set<String>> getParallelLine(String processDefinitionId) {
        List<Set<String>> sets = PARALLEL_LINE_CACHE.get(processDefinitionId);

        if (sets == null) {
            initProcessCache(processDefinitionId);
            sets = PARALLEL_LINE_CACHE.get(processDefinitionId);
        }
        return sets;
    }


    public static String getFirstNodeKey(String processDefinitionId) {
        if (!FIRST_NODE_CACHE.containsKey(processDefinitionId)) {
            initProcessCache(processDefinitionId);
        }

        return FIRST_NODE_CACHE.get(processDefinitionId);
    }


    public static Map<String, String> getNodeNameMap(String processDefinitionId) {
        if (!NODE_NAME_CACHE.containsKey(processDefinitionId)) {
            initProcessCache(processDefinitionId);
        }

        return NODE_NAME_CACHE.get(processDefinitionId);
    }

    public static Map<String, String> getNodeTypeMap(String processDefinitionId) {
        if (!NODE_TYPE_CACHE.containsKey(processDefinitionId)) {
            initProcessCache(processDefinitionId);
        }

        return NODE_TYPE_CACHE.get(processDefinitionId);
    }


    /**
     * The not-in-parallel entry doubles as the marker that the definition has been analysed.
     */
    private static void initProcessCache(String processDefinitionId) {
        if (!NOT_IN_PARALLEL_NODES_CACHE.containsKey(processDefinitionId)){
            DefinitionCache definitionCache = new DefinitionCache();
            org.flowable.bpmn.model.Process process = getProcess(processDefinitionId);
            FlowElement initialFlowElement = process.getInitialFlowElement();


            Set<String> handledNode = new HashSet<>();
            // The walk starts outside any branch, with no current set and a parallel count of 0.
            handleNode(initialFlowElement, null, definitionCache, null, handledNode, 0);

            // A default entry keeps getFirstNodeKey from rebuilding when there is no single first
            // node.
            FIRST_NODE_CACHE.put(processDefinitionId, "");
            if (initialFlowElement instanceof FlowNode) {
                List<SequenceFlow> outgoingFlows = ((FlowNode) initialFlowElement).getOutgoingFlows();
                if (outgoingFlows!=null && outgoingFlows.size() == 1) {
                    FIRST_NODE_CACHE.put(processDefinitionId, outgoingFlows.get(0).getTargetFlowElement().getId());
                }
            }

            // The marker cache is written last, so a reader that finds it also finds the other
            // four entries.
            NODE_NAME_CACHE.put(processDefinitionId, definitionCache.nodeNameCache);
            NODE_TYPE_CACHE.put(processDefinitionId, definitionCache.nodeTypeCache);
            PARALLEL_LINE_CACHE.put(processDefinitionId, definitionCache.lineCache);
            NOT_IN_PARALLEL_NODES_CACHE.put(processDefinitionId, definitionCache.notInParallelCache);
        }


    }

    /**
     * Within a Flowable command the engine's own resolver is used; outside one the definition is
     * loaded through the repository service and resolved by the deployment manager.
     */
    public static org.flowable.bpmn.model.Process getProcess (String processDefinitionId){
        if (CommandContextUtil.getCommandContext() != null) {
            return ProcessDefinitionUtil.getProcess(processDefinitionId);

        } else {
            ProcessDefinition processDefinition = getRepositoryService()
                    .getProcessDefinition(processDefinitionId);
            return getDeploymentManager().resolveProcessDefinition(processDefinition).getProcess();
        }
    }

    /**
     * Recursive depth-first walk. parallelCount tracks how many extra concurrent paths are open,
     * and currentLine collects the user tasks of the branch being followed, or is null outside
     * branches.
     */
    private static void handleNode(FlowElement flowElement, FlowElement fromElement, DefinitionCache definitionCache, Set<String> currentLine, Set<String> handledNode,
                                   int parallelCount) {
        FlowNode flowNode = (FlowNode) flowElement;
        boolean isParallelGateway = flowNode instanceof ParallelGateway;

        // This runs before the visited check, so every branch that reaches a gateway, including
        // one that arrives early at a join and returns below, records its set.
        if (isParallelGateway && currentLine!=null && !currentLine.isEmpty()) {
            definitionCache.lineCache.add(currentLine);
        }

        // Visiting each node once stops loops and repeated work.
        if (handledNode.contains(flowNode.getId())) {
            return;
        }


        // 多条入线的节点只在最后一条入线到达时继续处理
        List<SequenceFlow> incomingFlows = flowNode.getIncomingFlows();
        // A node with several incoming flows goes on only when reached from the source of its last
        // incoming flow. Example: a join fed by A then B returns on the arrival from A and
        // continues on the one from B. A null source with several incoming flows always returns.
        boolean notLastIncomingFlow = incomingFlows != null
                && incomingFlows.size() > 1
                && (fromElement == null || !fromElement.equals(incomingFlows.get(incomingFlows.size() - 1).getSourceFlowElement()));
        if (notLastIncomingFlow) {
            return;
        }

        handledNode.add(flowNode.getId());

        // The name map is a LinkedHashMap, so it keeps the order in which nodes were visited.
        definitionCache.nodeNameCache.put(flowNode.getId(), flowNode.getName());
        definitionCache.nodeTypeCache.put(flowNode.getId(), flowNode.getClass().getSimpleName());

        if (isParallelGateway) {
            // Example: a fork with 1 incoming and 2 outgoing flows raises the count from 0 to 1;
            // the matching join with 2 incoming and 1 outgoing brings it back to 0. A fork with 3
            // outgoing flows adds 2.
            parallelCount = parallelCount + flowNode.getOutgoingFlows().size() - flowNode.getIncomingFlows().size();
        } else if (flowNode instanceof UserTask) {
            // Only user tasks at count zero count as outside parallel branches.
            if (parallelCount == 0) {
                definitionCache.notInParallelCache.add(flowNode.getId());
            }

            if (currentLine != null) {
                currentLine.add(flowNode.getId());
            }
        }

        handleOutgoingFlows(flowElement, definitionCache, currentLine, handledNode, parallelCount, flowNode, isParallelGateway);
    }

    /**
     * parallelCount here is the value already updated by handleNode for this node.
     */
    private static void handleOutgoingFlows(FlowElement flowElement, DefinitionCache definitionCache, Set<String> currentLine, Set<String> handledNode, final int parallelCount, FlowNode flowNode, boolean isParallelGateway) {
        List<SequenceFlow> outgoingFlows = flowNode.getOutgoingFlows();
        if (outgoingFlows != null) {
            for (SequenceFlow outgoingFlow : outgoingFlows) {
                FlowElement targetFlowElement = outgoingFlow.getTargetFlowElement();
                if (isParallelGateway) {
                    // Each path out of a parallel gateway gets its own new set while branches
                    // remain open, or null once the gateway has closed them all.
                    handleNode(targetFlowElement,
                            flowElement,
                            definitionCache,
                            parallelCount == 0 ? null : new HashSet<>(),
                            handledNode,
                            parallelCount);
                } else if (targetFlowElement instanceof FlowNode){
                    // Paths out of any other node share its current set object and are followed
                    // only to FlowNode targets.
                    handleNode(targetFlowElement,
                            flowElement,
                            definitionCache,
                            currentLine,
                            handledNode,
                            parallelCount);
                }
            }
        }
    }

    /**
     * 处理空审批人节点
     * 根据空审批人处理配置决定抛出异常还是派发空节点完成事件
     * @param multiInstanceRootExecution 多实例节点
     */
    public static void handleEmptyAssigneeNode(DelegateExecution multiInstanceRootExecution) {
        // A DelegateExecution is a VariableScope, so the bundle is read through that overload.
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(multiInstanceRootExecution);
        Long projectId = flowInfoVariables.getFlowProjectId();

        boolean throwException;
        String nodeKey = multiInstanceRootExecution.getCurrentActivityId();
        // longValue unboxes the project id, so a null id throws NullPointerException.
        ApprovalNodeConfigDto approvalNodeConfig = getFlowProjectConfigCacheRepository().getApprovalNodeConfig(projectId.longValue(), nodeKey);
        // A node setting counts only when it exists and its custom flag is exactly TRUE; otherwise
        // the project's global setting decides.
        if (approvalNodeConfig != null && Boolean.TRUE.equals(approvalNodeConfig.getCustomEmptyAssigneeAction())) {
            throwException = EmptyAssigneeAction.THROW_EXCEPTION.equals(approvalNodeConfig.getEmptyAssigneeAction());
        } else {
            GlobalConfigDto globalConfig = getFlowProjectConfigCacheRepository().getGlobalConfig(projectId);
            // With no global config the node is not treated as an error, and the completion event
            // is dispatched instead.
            throwException = globalConfig != null && EmptyAssigneeAction.THROW_EXCEPTION.equals(globalConfig.getEmptyAssigneeAction());
        }

        if (throwException) {
            String nodeName = getFlowProjectConfigCacheRepository().getNodeName(projectId, nodeKey);
            throw new BaseI18nException(FlowErrorCode.FLOW_NODE_EMPTY_ASSIGNEE, nodeName);
        } else {
            // The dispatcher and engine key come from the current command context, so this branch
            // must run inside a Flowable command.
            CommandContextUtil.getEventDispatcher().dispatchEvent(
                    new CustomFlowableEntityEvent(multiInstanceRootExecution, CustomFlowableEngineEventType.EMPTY_MI_NODE_FIN),
                    CommandContextUtil.getProcessEngineConfiguration().getEngineCfgKey());
        }
    }

    public static boolean skipFirstNode(Long flowProjectId) {
        GlobalConfigDto config = getFlowProjectConfigCacheRepository().getGlobalConfig(flowProjectId);

        // A missing config or a null flag means the first task is not skipped.
        return config != null && Boolean.TRUE.equals(config.getSkipFirstTask());
    }

    /**
     * 递归删除流程执行信息
     * @param executionEntityManager executionEntityManager
     * @param execution execution
     * @param deleteReason deleteReason
     */
    public static void deleteExecutionAndChild(
            ExecutionEntityManager executionEntityManager,
            ExecutionEntity execution,
            String deleteReason) {

        // Children are deleted first, depth-first, so each execution goes only after all of its
        // descendants.
        for (ExecutionEntity child : execution.getExecutions()) {
            deleteExecutionAndChild(executionEntityManager, child, deleteReason);
        }

        execution.forceUpdate();
        executionEntityManager.deleteExecutionAndRelatedData(execution, deleteReason, false);
    }

    public static void setApplicationContext(ApplicationContext applicationContext) {
        ProcessUtils.applicationContext = applicationContext;
    }

    /**
     * The deployment manager is looked up once and then reused; the engine configuration must be a
     * ProcessEngineConfigurationImpl, or an error is logged and thrown.
     */
    public static DeploymentManager getDeploymentManager(){
        if (deploymentManager == null) {
            if (applicationContext == null) {
                LOGGER.error(ERR_APPLICATION_CONTEXT_NULL);
                throw new BaseI18nException(FlowErrorCode.UNKNOWN_ERROR);
            }

            ProcessEngine processEngine = applicationContext.getBean(ProcessEngine.class);
            ProcessEngineConfiguration processEngineConfiguration = processEngine.getProcessEngineConfiguration();
            if (!(processEngineConfiguration instanceof ProcessEngineConfigurationImpl)) {
                LOGGER.error("无法获取到ProcessEngineConfigurationImpl");
                throw new BaseI18nException(FlowErrorCode.UNKNOWN_ERROR);
            }

            deploymentManager = ((ProcessEngineConfigurationImpl)processEngineConfiguration).getDeploymentManager();
        }

        return deploymentManager;
    }

    /**
     * The repository service is looked up once and then reused.
     */
    public static RepositoryService getRepositoryService(){
        if (repositoryService == null) {
            if (applicationContext == null) {
                LOGGER.error(ERR_APPLICATION_CONTEXT_NULL);
                throw new BaseI18nException(FlowErrorCode.UNKNOWN_ERROR);
            }

            ProcessEngine processEngine = applicationContext.getBean(ProcessEngine.class);

            repositoryService = processEngine.getRepositoryService();
        }


        return repositoryService;

    }

    /**
     * The config repository is looked up once and then reused.
     */
    private static FlowProjectConfigCacheRepository getFlowProjectConfigCacheRepository() {
        if (flowProjectConfigCacheRepository == null) {
            if (applicationContext == null) {
                LOGGER.error(ERR_APPLICATION_CONTEXT_NULL);
                throw new BaseI18nException(FlowErrorCode.UNKNOWN_ERROR);
            }

            flowProjectConfigCacheRepository = applicationContext.getBean(FlowProjectConfigCacheRepository.class);
        }

        return flowProjectConfigCacheRepository;
    }

    /**
     * Collects the results of one walk before initProcessCache publishes them to the static
     * caches.
     */
    private static class DefinitionCache{
        private final Map<String, String> nodeNameCache = new LinkedHashMap<>();
        private final Map<String, String> nodeTypeCache = new HashMap<String, String>();
        private final Set<String> notInParallelCache = new HashSet<>();
        private final List<Set<String>> lineCache = new ArrayList<>();


    }
}
