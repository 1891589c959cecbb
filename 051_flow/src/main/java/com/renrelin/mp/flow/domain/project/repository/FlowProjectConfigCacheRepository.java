/*
 * Keeps an in-memory map from project id to its FlowProjectConfig and answers node-level lookups
 * from it. Every public lookup first checks the map and, on a miss, calls initFlowProjectConfig,
 * which reads the project and its model and stores the built config. A project that is not found
 * is cached as an empty FlowProjectConfig, so it is not read again. Approval lookups do more work:
 * starter-fill tasks get a config assembled from their action node, and keys starting with
 * "dynamicTask" that the project config lacks fall back to nodes added to the flow instance.
 * Nothing in this class removes or refreshes an entry once stored.
 */
package com.renrelin.mp.flow.domain.project.repository;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.GatewayNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.GlobalConfigDto;
import com.renrelin.mp.flow.api.project.dto.ServiceNodeConfigDto;
import com.renrelin.mp.flow.api.project.enums.TaskExecuteType;
import com.renrelin.mp.flow.api.task.enums.FlowTaskType;
import com.renrelin.mp.flow.api.task.vo.StarterFillTaskCustomInfoVo;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceAddNode;
import com.renrelin.mp.flow.domain.instance.repository.FlowInstanceAddNodeRepository;
import com.renrelin.mp.flow.domain.model.entity.FlowModel;
import com.renrelin.mp.flow.domain.model.repository.FlowModelRepository;
import com.renrelin.mp.flow.domain.project.entity.FlowProject;
import com.renrelin.mp.flow.domain.project.entity.FlowProjectConfig;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithBusinessKey;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithProject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FlowProjectConfigCacheRepository {
    /**
     * key: project id
     */
    private final Map<Long, FlowProjectConfig> flowProjectConfigMap = new ConcurrentHashMap<>();
    private final FlowProjectRepository flowProjectRepository;
    private final FlowInstanceAddNodeRepository flowInstanceAddNodeRepository;
    private final FlowModelRepository flowModelRepository;

    public FlowProjectConfigCacheRepository(FlowProjectRepository flowProjectRepository,
                                            FlowInstanceAddNodeRepository flowInstanceAddNodeRepository,
                                            FlowModelRepository flowModelRepository) {
        this.flowProjectRepository = flowProjectRepository;
        this.flowInstanceAddNodeRepository = flowInstanceAddNodeRepository;
        this.flowModelRepository = flowModelRepository;
    }

    /**
     * The getters below share this pattern: containsKey, then get. A miss always stores an entry,
     * even for an unknown project, and no entry is ever removed, so the get that follows finds the
     * project's config.
     */
    public GlobalConfigDto getGlobalConfig(long projectId) {
        if (!flowProjectConfigMap.containsKey(projectId)) {
            initFlowProjectConfig(projectId);
        }

        return flowProjectConfigMap.get(projectId).getGlobalConfig();
    }

    public GatewayNodeConfigDto getGatewayNodeConfig(long projectId, String nodeKey) {
        if (!flowProjectConfigMap.containsKey(projectId)) {
            initFlowProjectConfig(projectId);
        }

        // A key that is not in the gateway map yields null.
        return flowProjectConfigMap.get(projectId).getGatewayNodeConfigMap().get(nodeKey);
    }

    /**
     * 获取审批节点配置
     * @param projectId 项目ID
     * @param nodeKey 节点key
     * @return 节点配置
     */
    public ApprovalNodeConfigDto getApprovalNodeConfig(long projectId, String nodeKey) {
        if (!flowProjectConfigMap.containsKey(projectId)) {
            initFlowProjectConfig(projectId);
        }

        return flowProjectConfigMap.get(projectId).getApprovalNodeConfigMap().get(nodeKey);
    }

    /**
     * Both task overloads take the project id carried on the task, then resolve through the
     * FlowTask overload.
     */
    public ApprovalNodeConfigDto getApprovalNodeConfig(FlowTaskWithProject flowTask) {
        return getApprovalNodeConfig(flowTask, flowTask.getFlowProjectId());
    }

    public ApprovalNodeConfigDto getApprovalNodeConfig(FlowTaskWithBusinessKey flowTask) {
        return getApprovalNodeConfig(flowTask, flowTask.getFlowProjectId());
    }

    /**
     * Starter-fill tasks have no approval node of their own. Their custom task info JSON names an
     * action node, and that node's starter-fill form and sub-form field configs are copied into a
     * new dto. Every other task type is resolved by project, instance and node key.
     */
    public ApprovalNodeConfigDto getApprovalNodeConfig(FlowTask flowTask, Long flowProjectId) {
        if (FlowTaskType.STARTER_FILL.equals(flowTask.getTaskType())) {
            StarterFillTaskCustomInfoVo customInfoVo = JSON.parseObject(flowTask.getCustomTaskInfo(), StarterFillTaskCustomInfoVo.class);
            ApprovalNodeConfigDto actionNodeConfig = getApprovalNodeConfig(flowProjectId, customInfoVo.getActionNodeKey());
            //前端填写节点一般都是并行操作的，审批通过即完成审批
            ApprovalNodeConfigDto dto = new ApprovalNodeConfigDto();
            // These flags are fixed whatever the action node sets; only assigneeCancel comes from
            // the task's custom info.
            dto.setAssigneeApprove(true);
            dto.setAssigneeCancel(customInfoVo.getAssigneeCancel());
            dto.setSignType(FlowConstant.SIGN_TYPE_NORMAL);
            dto.setTaskExecuteType(TaskExecuteType.PARALLEL);
            dto.setFormFieldConfigs(actionNodeConfig.getStarterFillFormFieldConfigs());
            dto.setSubFormFieldConfigs(actionNodeConfig.getStarterFillSubFormFieldConfigs());
            return dto;
        } else {
            return getApprovalNodeConfig(flowProjectId, flowTask.getFlowInstanceId(), flowTask.getNodeKey());
        }
    }

    /**
     * The project-level config wins. The added-node table is consulted only when that lookup
     * returns null and the key has the "dynamicTask" prefix; any other missing key returns null.
     */
    public ApprovalNodeConfigDto getApprovalNodeConfig(long projectId, long flowInstanceId, String nodeKey) {
        ApprovalNodeConfigDto approvalNodeConfig = getApprovalNodeConfig(projectId, nodeKey);
        if (approvalNodeConfig == null && nodeKey.startsWith("dynamicTask")) {
            List<FlowInstanceAddNode> addNodes = flowInstanceAddNodeRepository.findByFlowInstanceIdAndNodeKey(flowInstanceId, nodeKey);
            if (addNodes.isEmpty()) {
                return null;
            } else {
                // If several added-node rows match, only the first in the returned list is used.
                // Its stored JSON is parsed into a fresh dto on every call, and the result is not
                // cached.
                return JSON.parseObject(addNodes.get(0).getApproveNodeConfig(), ApprovalNodeConfigDto.class);
            }
        }
        return approvalNodeConfig;
    }

    /**
     * Returns the cached object itself, so any change a caller makes to it is seen by every later
     * lookup for that project.
     */
    public FlowProjectConfig getProjectConfig(long projectId) {
        if (!flowProjectConfigMap.containsKey(projectId)) {
            initFlowProjectConfig(projectId);
        }

        return flowProjectConfigMap.get(projectId);
    }

    public ServiceNodeConfigDto getServiceNodeConfig(long projectId, String nodeKey) {
        if (!flowProjectConfigMap.containsKey(projectId)) {
            initFlowProjectConfig(projectId);
        }

        return flowProjectConfigMap.get(projectId).getServiceNodeConfigMap().get(nodeKey);
    }

    /**
     * Runs under this instance's lock, so loads never overlap, but it does not check the map
     * again: a thread that waited for the lock loads once more and replaces the entry. The model
     * is fetched by the project's flowModelId, and both reads use the IgnoreTenant variants, so
     * the map is keyed by project id alone.
     */
    private synchronized void initFlowProjectConfig(long projectId) {
        FlowProject flowProject = flowProjectRepository.getFlowProjectIgnoreTenant(projectId);
        if (flowProject == null) {
            flowProjectConfigMap.put(projectId, new FlowProjectConfig());
        } else {
            FlowModel flowModel = flowModelRepository.getIgnoreTenant(flowProject.getFlowModelId());
            flowProjectConfigMap.put(projectId, FlowProjectConfig.fromFlowProject(flowProject, flowModel));
        }
    }

    public Set<String> getApprovalNodeKeys(long projectId) {
        if (!flowProjectConfigMap.containsKey(projectId)) {
            initFlowProjectConfig(projectId);
        }

        // Returns a copy of the key set, so callers can modify the result without altering the
        // cached map.
        return new HashSet<>(flowProjectConfigMap.get(projectId).getApprovalNodeConfigMap().keySet());
    }

    public String getProcessDefinitionId(long projectId) {
        if (!flowProjectConfigMap.containsKey(projectId)) {
            initFlowProjectConfig(projectId);
        }

        return flowProjectConfigMap.get(projectId).getProcessDefinitionId();
    }

    public String getNodeName(long projectId, String nodeKey) {
        if (!flowProjectConfigMap.containsKey(projectId)) {
            initFlowProjectConfig(projectId);
        }

        // Null for a key that is not in the node name map.
        return flowProjectConfigMap.get(projectId).getNodeNameMap().get(nodeKey);
    }

}
