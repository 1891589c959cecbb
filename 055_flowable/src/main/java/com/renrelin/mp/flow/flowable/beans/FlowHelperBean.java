/*
 * Looks up users tied to a flow instance's node and filters candidate assignees through a
 * condition matrix. The node-user lookups read the instance's tasks for one node and take a user
 * ID from the first task not marked deleted. An extractor function chooses whether that ID is the
 * owner or the assignee. The matrix filters all go through buildRuleValueMap. It reads the
 * flow-info variable, loads the node's approval config and turns each configured rule into a
 * current variable value before the condition matrix service is called.
 */
package com.renrelin.mp.flow.flowable.beans;

import cn.hutool.core.bean.BeanPath;
import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.function.annotation.Function;
import com.renrelin.mp.flow.api.function.annotation.FunctionBean;
import com.renrelin.mp.flow.api.function.annotation.FunctionParam;
import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.domain.condition.service.ConditionMatrixService;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.domain.task.service.FlowTaskService;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.flowable.common.engine.api.variable.VariableContainer;

/**
 * 流程辅助 Bean
 */
@FunctionBean(name = "流程函数")
public class FlowHelperBean {

    private final FlowTaskService flowTaskService;
    private final ConditionMatrixService conditionMatrixService;
    private final FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;

    public FlowHelperBean(FlowTaskService flowTaskService, ConditionMatrixService conditionMatrixService,
                    FlowProjectConfigCacheRepository flowProjectConfigCacheRepository) {

        this.flowTaskService = flowTaskService;
        this.conditionMatrixService = conditionMatrixService;
        this.flowProjectConfigCacheRepository = flowProjectConfigCacheRepository;
    }

    @Function(description = "获取流程实例指定节点的最后一次持有人ID", example = "flowHelper.getNodeLastOwnerId(1,'xxxxx-xxxxx-xxxxx-xxxxx')")
    public Long getNodeLastOwnerId(@FunctionParam(description = "流程实例ID") Long flowInstanceId,
                    @FunctionParam(description = "流程节点的Key") String nodeKey) {

        return getNodeLastUserId(flowInstanceId, nodeKey, FlowTask::getOwnerUserId);
    }

    @Function(description = "获取流程实例指定节点的最后一次办理人ID", example = "flowHelper.getNodeLastOwnerId(1,'xxxxx-xxxxx-xxxxx-xxxxx')")
    public Long getNodeLastAssigneeId(@FunctionParam(description = "流程实例ID") Long flowInstanceId,
                    @FunctionParam(description = "流程节点的Key") String nodeKey) {

        return getNodeLastUserId(flowInstanceId, nodeKey, FlowTask::getAssigneeUserId);
    }

    /**
     * Returns null when the node has no tasks or every task has DELETED status. Otherwise the ID
     * comes from the first remaining task, in the order the service lists them. It can still be
     * null if that task has no such user.
     */
    private Long getNodeLastUserId(Long flowInstanceId, String nodeKey,
                    java.util.function.Function<FlowTask, Long> userIdGetFunction) {

        List<FlowTask> tasks = flowTaskService.listByFlowInstanceAndNodeKey(flowInstanceId, nodeKey);

        if (tasks.isEmpty()) {
            return null;
        }

        return tasks.stream()
                        // 未被删除的
                        .filter(t -> !FlowTaskStatus.DELETED.equals(t.getStatus()))
                        .findFirst().map(userIdGetFunction).orElse(null);
    }

    /**
     * Filters without a source list of candidates. assigneeRule picks the node's assignee rule map
     * when true and its general rule map when false. User IDs come back as strings.
     */
    @Function(ignore = true)
    public List<String> conditionMatrixFilter(Long matrixId, VariableContainer variableContainer, String nodeKey,
                    boolean assigneeRule) {

        Map<String, Object> ruleValueMap = buildRuleValueMap(variableContainer, nodeKey, assigneeRule);
        return conditionMatrixService.filterUser(matrixId, ruleValueMap).stream().map(Object::toString)
                        .collect(Collectors.toList());
    }

    /**
     * Accepts the assignee as a collection or a single value. Null gives null and an empty
     * collection gives an empty list. Otherwise every element must parse as a long, and the
     * private overload then filters using the general rule map.
     */
    @Function(ignore = true)
    public List<String> conditionMatrixFilter(Object sourceAssignee, Long matrixId, VariableContainer variableContainer,
                    String nodeKey) {

        if (sourceAssignee == null) {
            return null;
        }

        if (sourceAssignee instanceof Collection<?>) {
            Collection<?> sourceAssigneeCollection = (Collection<?>) sourceAssignee;

            if (sourceAssigneeCollection.isEmpty()) {
                return Collections.emptyList();
            }

            // Nulls and blank strings are dropped here, so the size check below catches them. For
            // example, [1, null, 3] yields [1, 3], and size 2 against 3 throws. A non-numeric
            // element fails earlier, in Long.parseLong, with NumberFormatException.
            List<Long> longIdList = sourceAssigneeCollection.stream().filter(Objects::nonNull).map(Object::toString)
                            .filter(StringUtils::isNotBlank).map(Long::parseLong).collect(Collectors.toList());

            if (longIdList.size() != sourceAssigneeCollection.size()) {
                throw new BaseI18nException(FlowErrorCode.ASSIGNEE_COLLECTION_HAS_NOT_LONG_VALUE);
            }

            // A List<Long> binds to the private Collection<Long> overload, which is more specific
            // than Object, so this does not recurse into the public method.
            return conditionMatrixFilter(longIdList, matrixId, variableContainer, nodeKey);
        }

        String stringAssignee = sourceAssignee.toString();

        if (StringUtils.isBlank(stringAssignee)) {
            return Collections.singletonList(stringAssignee);
        }

        // A single value such as "42" becomes a one-element set, and a non-numeric string throws
        // NumberFormatException.
        return conditionMatrixFilter(Collections.singleton(Long.parseLong(stringAssignee)), matrixId, variableContainer,
                        nodeKey);
    }

    private List<String> conditionMatrixFilter(Collection<Long> sourceAssignee, Long matrixId,
                    VariableContainer variableContainer, String nodeKey) {

        if (sourceAssignee.isEmpty()) {
            return Collections.emptyList();
        }

        Map<String, Object> ruleValueMap = buildRuleValueMap(variableContainer, nodeKey, false);
        return conditionMatrixService.filterUser(sourceAssignee, matrixId, ruleValueMap).stream().map(Object::toString)
                        .collect(Collectors.toList());
    }

    /**
     * Expects the container to hold a FlowInfoVariables under _FLOW_INFO_VARIABLES. Its project
     * and instance IDs, with the node key, select the cached approval node config. Each rule entry
     * keeps its key, and its value, a variable path, is replaced by that variable's current value.
     */
    private Map<String, Object> buildRuleValueMap(VariableContainer variableContainer, String nodeKey,
                    boolean assigneeRule) {

        FlowInfoVariables flowInfoVariables = (FlowInfoVariables) variableContainer
                        .getVariable("_FLOW_INFO_VARIABLES");
        // 获取规则配置
        ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository
                        .getApprovalNodeConfig(flowInfoVariables.getFlowProjectId(),
                                        flowInfoVariables.getFlowInstanceId(), nodeKey);

        Map<String, String> ruleMap = assigneeRule ? approvalNodeConfig.getAssigneeConditionMatrixRuleMap()
                        : approvalNodeConfig.getConditionMatrixRuleMap();

        Map<String, Object> ruleValueMap = MapUtil.newHashMap(ruleMap.size());

        ruleMap.forEach((k, v) -> ruleValueMap.put(k, getVariableValue(variableContainer, v)));

        return ruleValueMap;
    }

    private Object getVariableValue(VariableContainer variableContainer, String variableKey) {

        if (!variableKey.contains(".")) {
            return variableContainer.getVariable(variableKey);
        }

        // The limit of 2 splits only at the first dot. For example, "form.dept.id" reads variable
        // "form" and then resolves the nested path "dept.id" on it through hutool's BeanPath. A
        // missing root variable yields null without a path lookup.
        String[] splitKey = variableKey.split("\\.", 2);
        Object rootVariable = variableContainer.getVariable(splitKey[0]);

        if (rootVariable == null) {
            return null;
        }

        return new BeanPath(splitKey[1]).get(rootVariable);
    }
}
