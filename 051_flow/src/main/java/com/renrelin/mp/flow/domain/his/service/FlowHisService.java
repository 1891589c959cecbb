/*
 * Writes and reads flow history: activity and variable rows are batch-inserted, and stored
 * variables are read back as name-to-value maps. Values are kept as JSON strings and parsed with
 * one shared fastjson ParserConfig. Reads keep instance-level variables, whose flowTaskId equals
 * FlowConstant.EMPTY_ID_VALUE, and for single-instance reads also those of one given task. An
 * optional name set narrows the result, and a null or empty set keeps every name.
 */
package com.renrelin.mp.flow.domain.his.service;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.domain.his.entity.FlowHisActivity;
import com.renrelin.mp.flow.domain.his.entity.FlowHisVariable;
import com.renrelin.mp.flow.domain.his.repository.FlowHisActivityRepository;
import com.renrelin.mp.flow.domain.his.repository.FlowHisVariableRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * @description 历史数据服务
 */
public class FlowHisService {
    private final FlowHisActivityRepository flowHisActivityRepository;
    private final FlowHisVariableRepository flowHisVariableRepository;
    private final ParserConfig parserConfig;


    public FlowHisService(FlowHisActivityRepository flowHisActivityRepository,
                          FlowHisVariableRepository flowHisVariableRepository) {
        this.flowHisActivityRepository = flowHisActivityRepository;
        this.flowHisVariableRepository = flowHisVariableRepository;
        // Auto-type is turned off, so a type name embedded in stored JSON is not used to pick the
        // class that JSON.parse creates.
        this.parserConfig = new ParserConfig();
        parserConfig.setAutoTypeSupport(false);
    }


    public void batchInsertActivity(Collection<FlowHisActivity> flowHisActivities) {
        // An empty collection returns before the repository is called; a null collection throws
        // here.
        if (flowHisActivities.isEmpty()) {
            return;
        }
        flowHisActivityRepository.batchInsert(flowHisActivities);
    }

    public void batchInsertVariable(Collection<FlowHisVariable> flowHisVariables) {
        if (flowHisVariables.isEmpty()) {
            return;
        }
        flowHisVariableRepository.batchInsert(flowHisVariables);
    }

    public List<FlowHisActivity> listActivityByFlowInstanceId(Long flowInstanceId) {
        return flowHisActivityRepository.findByFlowInstanceIdOrderBySortNoAsc(flowInstanceId);
    }

    public List<FlowHisVariable> listVariableByFlowInstanceId(Long flowInstanceId) {
        return flowHisVariableRepository.findByFlowInstanceId(flowInstanceId);
    }

    public Map<String, Object> getVariableMapByFlowInstanceId(Long flowInstanceId, Long flowTaskId) {
        // Passing null as the filter keeps every variable name.
        return getVariableMapByFlowInstanceId(flowInstanceId, flowTaskId, null);
    }

    public Map<String, Object> getVariableMapByFlowInstanceId(Long flowInstanceId, Set<String> filterVarNames) {
        // Using EMPTY_ID_VALUE as the task id means only instance-level variables pass the task
        // check below.
        return getVariableMapByFlowInstanceId(flowInstanceId, FlowConstant.EMPTY_ID_VALUE, filterVarNames);
    }

    public Map<String, Object> getVariableMapByFlowInstanceId(Long flowInstanceId, Long flowTaskId,
                                                              Set<String> filterVarNames) {
        List<FlowHisVariable> list = listVariableByFlowInstanceId(flowInstanceId);
        if (list.isEmpty()) {
            return Collections.emptyMap();
        }

        Map<String, Object> result = MapUtil.newHashMap(list.size());
        boolean notFilter = filterVarNames == null || filterVarNames.isEmpty();
        list.forEach(variable -> {
            // A row passes if it is instance-level or belongs to flowTaskId. If both an
            // instance-level row and a task row share a name, put lets whichever comes later in
            // the list win. For example, rows x(task EMPTY) and x(task 7) with flowTaskId 7 both
            // pass, and the second one overwrites the first.
            if (!variable.getFlowTaskId().equals(FlowConstant.EMPTY_ID_VALUE)
                    && !variable.getFlowTaskId().equals(flowTaskId)) {
                return;
            }
            if (!notFilter && !filterVarNames.contains(variable.getName())) {
                return;
            }
            // A blank stored value still creates the key, with a null value, so callers can tell
            // "present but empty" from "absent".
            if (StringUtils.isBlank(variable.getVariableValue())) {
                result.put(variable.getName(), null);
            } else {
                result.put(variable.getName(), JSON.parse(variable.getVariableValue(), parserConfig));
            }
        });
        return result;
    }

    /**
     * 获取多个流程实例下变量
     *
     * @param flowInstanceIds 流程实例id
     * @param filterVarNames  指定变量名称
     * @return key value 形式的变量列表
     */
    public Map<Long, Map<String, Object>> getVariableMapByFlowInstanceIds(Collection<Long> flowInstanceIds,
                                                                          Set<String> filterVarNames) {
        List<FlowHisVariable> list = flowHisVariableRepository.findByFlowInstanceIdIn(flowInstanceIds);
        if (list.isEmpty()) {
            return Collections.emptyMap();
        }

        // Sized by the number of requested instances, since the outer map is keyed by instance id.
        Map<Long, Map<String, Object>> result = MapUtil.newHashMap(flowInstanceIds.size());
        boolean notFilter = filterVarNames == null || filterVarNames.isEmpty();
        list.forEach(variable -> {
            // Only instance-level rows are kept here; task-scoped variables are dropped for every
            // instance.
            if (!FlowConstant.EMPTY_ID_VALUE.equals(variable.getFlowTaskId())) {
                return;
            }
            if (!notFilter && !filterVarNames.contains(variable.getName())) {
                return;
            }
            // Inner maps are created lazily, so an instance with no kept variable has no entry. If
            // every row is filtered out, the result is an empty but mutable map.
            Map<String, Object> variableMap = result.computeIfAbsent(variable.getFlowInstanceId(), k -> {
                return new HashMap<>(16);
            });
            if (StringUtils.isBlank(variable.getVariableValue())) {
                variableMap.put(variable.getName(), null);
            } else {
                variableMap.put(variable.getName(), JSON.parse(variable.getVariableValue(), parserConfig));
            }
        });
        return result;
    }


}
