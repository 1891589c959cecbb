/*
 * Shared helpers for flow processing. formatFormUrl fills id placeholders in form addresses.
 * putVariable turns a stored string into the typed value for its FlowVariableType and puts it into
 * a variables map, converting failures into i18n error codes. extractModelDesignContent makes one
 * pass over a fastjson design array and indexes its nodes by id, records the single start node,
 * and groups edges by target and source cell into a ModelDesignContentInfo. The helpers keep no
 * state between calls.
 */
package com.renrelin.mp.flow.infra.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.project.enums.FlowVariableType;
import com.renrelin.mp.flow.api.project.enums.FormType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 流转通用工具类。
 */
public class FlowUtils {
    /**
     * Used only by putVariable, to log the cause of a conversion failure before it is rethrown as
     * a flow error.
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(FlowUtils.class);

    private FlowUtils() {}

    /**
     * 获取表单地址，支持参数信息填充。支持填充变量类型包括：流程实例编号（{flowInstanceId}）、业务关联键（{businessKey}）。
     * 例如整体流程表单：
     * 地址：<a href="http://form.example/form.html?flowInstanceId={flowInstanceId}">http://form.example/form.html?flowInstanceId={flowInstanceId}</a>
     * 其中 {flowInstanceId} 会被替换为真实值。
     *
     * @param formType       表单类型
     * @param formUrl        表单地址
     * @param flowInstanceId 编号
     * @param businessKey    关联键
     * @return 返回填充后的表单地址；表单地址为空时返回空字符串。
     */
    public static String formatFormUrl(FormType formType, String formUrl, Long flowInstanceId, Long businessKey) {
        // Passes null for the task id and node key, so any {flowTaskId} or {nodeKey} placeholders
        // become empty strings.
        return formatFormUrl(formType, formUrl, flowInstanceId, businessKey, null, null);
    }

    /**
     * 获取表单地址，支持参数信息填充。支持填充变量类型包括：流程实例编号 {flowInstanceId}、业务关联键 {businessKey}、当前流程任务编号 {flowTaskId}、节点编号 {nodeKey}。
     * 例如整体流程表单：
     * 地址：<a href="http://form.example/form.html?flowInstanceId={flowInstanceId}">http://form.example/form.html?flowInstanceId={flowInstanceId}</a>
     * 例如当前任务表单：
     * 地址：<a href="http://form.example/form.html?flowTaskId={flowTaskId}&nodeKey={nodeKey}">http://form.example/form.html?flowTaskId={flowTaskId}&nodeKey={nodeKey}</a>
     * 其中 {flowInstanceId}、{flowTaskId}、{nodeKey} 会被替换为真实值。
     *
     * @param formType       表单类型
     * @param formUrl        表单地址
     * @param flowInstanceId 流程实例编号
     * @param businessKey    关联键
     * @param flowTaskId     当前流程任务编号
     * @param flowNodeKey    节点编号
     * @return 返回填充后的表单地址；表单地址为空时返回空字符串。
     */
    public static String formatFormUrl(FormType formType, String formUrl, Long flowInstanceId, Long businessKey, Long flowTaskId, String flowNodeKey) {
        if (StringUtils.isBlank(formUrl)) {
            // 表单地址为空时，直接返回空字符串，不进行任何其他操作。
            return "";
        }
        // Each replace swaps every occurrence of a literal placeholder, and null values become
        // empty strings. For example, "f.html?flowTaskId={flowTaskId}&nodeKey={nodeKey}" with task
        // 12 and a null node key gives "f.html?flowTaskId=12&nodeKey=".
        return formUrl
                .replace("{flowTaskId}", flowTaskId == null ? "" : flowTaskId.toString())
                .replace("{flowInstanceId}", flowInstanceId == null ? "" : flowInstanceId.toString())
                .replace("{businessKey}", businessKey == null ? "" : businessKey.toString())
                .replace("{nodeKey}", StringUtils.defaultString(flowNodeKey));
    }

    /**
     * 将节点变量值，转换为变量真实数据类型，并填充到变量集合中。
     */
    public static void putVariable(Map<String, Object> variables, ObjectMapper objectMapper,
                                   FlowVariableType variableType, String key, String value) {
        // A null value stores an explicit null under the key whatever the type, so the key is
        // present in the map afterwards.
        if (value == null) {
            variables.put(key, null);
            return;
        }
        try {
            switch (variableType) {
                case NULL:
                    variables.put(key, null);
                    break;
                case STRING:
                    variables.put(key, value);
                    break;
                case BOOLEAN:
                    // Boolean.valueOf returns true only for "true" in any letter case; any other
                    // text becomes false without an error.
                    variables.put(key, Boolean.valueOf(value));
                    break;
                case SHORT:
                    variables.put(key, Short.parseShort(value));
                    break;
                case INTEGER:
                    variables.put(key, Integer.parseInt(value));
                    break;
                case LONG:
                    variables.put(key, Long.parseLong(value));
                    break;
                case DOUBLE:
                    variables.put(key, Double.valueOf(value));
                    break;
                case DATE:
                    // The string is read as epoch milliseconds; for example, "0" becomes
                    // 1970-01-01T00:00:00Z.
                    variables.put(key, new Date(Long.parseLong(value)));
                    break;
                case BIG_DECIMAL:
                    variables.put(key, new BigDecimal(value));
                    break;
                case JSON:
                    // JSON text becomes a Jackson tree node, not a Map or a String.
                    variables.put(key, objectMapper.readTree(value));
                    break;
                default:
                    // Types without a conversion here are rejected with the not-editable error
                    // code.
                    throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_VAR_NOT_EDITABLE);
            }
        } catch (BaseException e) {
            // BaseException instances pass through unchanged rather than being wrapped again.
            throw e;
        } catch (Exception e) {
            // Any other failure, such as "abc" for LONG or malformed JSON text, is logged and
            // reported as a set-failed error that carries the variable key.
            LOGGER.error(e.getMessage(), e);
            throw new BaseI18nException(FlowErrorCode.FLOW_INSTANCE_VAR_SET_FAILED, key);
        }
    }

    /**
     * designJson must not be null. Each edge must carry source and target objects with a cell
     * value. For example, elements [start s, edge s→a, node a] give designNodeMap {s, a},
     * edgeOutMap {s:[edge]}, edgeInMap {a:[edge]} and startNode s.
     */
    public static ModelDesignContentInfo extractModelDesignContent(JSONArray designJson) {
        ModelDesignContentInfo info = new ModelDesignContentInfo();
        for (int i = 0; i < designJson.size(); i++) {
            JSONObject designObj = designJson.getJSONObject(i);
            if (NODE_EDGE.equals(designObj.getString(NODE_SHAPE))) {
                info.edgeInMap.computeIfAbsent(
                        designObj.getJSONObject(NODE_TARGET).getString(NODE_CELL), k -> new ArrayList<>()
                ).add(designObj);
                info.edgeOutMap.computeIfAbsent(
                        designObj.getJSONObject(NODE_SOURCE).getString(NODE_CELL), k -> new ArrayList<>()
                ).add(designObj);
            } else {
                if (NODE_START.equals(designObj.getString(NODE_SHAPE))) {
                    if (info.startNode != null) {
                        // 一个流程模型，只能有一个起始节点
                        throw new BaseI18nException(FlowErrorCode.FLOW_MODEL_CONTENT_MULTI_START);
                    }
                    // If no element has the start shape, startNode stays null and getStartNode
                    // returns null.
                    info.startNode = designObj;
                }
                // The start node is also indexed here. When two nodes share an id, the later one
                // overwrites the earlier one.
                info.designNodeMap.put(designObj.getString(NODE_ID), designObj);
            }
        }
        return info;
    }

    /**
     * Result holder for extractModelDesignContent. The outer class writes startNode directly and
     * callers read it through the getter. The maps are exposed as public, mutable collections.
     */
    public static class ModelDesignContentInfo {
        private JSONObject startNode;
        public final Map<String, JSONObject> designNodeMap = new HashMap<>(16);
        public final Map<String, List<JSONObject>> edgeInMap = new HashMap<>(16);
        public final Map<String, List<JSONObject>> edgeOutMap = new HashMap<>(16);

        public JSONObject getStartNode() {
            return startNode;
        }
    }

    /**
     * Keys and shape values read from each design JSON element.
     */
    private static final String NODE_ID = "id";
    private static final String NODE_SHAPE = "shape";
    private static final String NODE_CELL = "cell";

    private static final String NODE_SOURCE = "source";
    private static final String NODE_TARGET = "target";
    private static final String NODE_EDGE = "edge";
    private static final String NODE_START = "node-start";
}
