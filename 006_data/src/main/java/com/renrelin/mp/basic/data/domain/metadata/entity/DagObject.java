/*
 * Turns the node and edge JSON arrays of a task graph into a JSON list of function node metadata.
 * convert parses both arrays into DagNode and DagEdge objects keyed by each element's code. build
 * then walks the edges: it links each source node to its target and marks targets with no known
 * source as begin nodes. Finally it serializes the metadata of every node.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.entity.common.dto.FunctionNodeMetaDto;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Dag中的对象属性
 */
public class DagObject {

    /**
     * Insertion-ordered maps, so the output list follows node order in the input array; a repeated
     * code replaces the earlier value but keeps its first position.
     */
    private final Map<Long, DagNode> nodeMap = new LinkedHashMap<>(16);
    private final Map<Long, DagEdge> edgeMap = new LinkedHashMap<>(16);

    public static DagObject convert(String nodeContent, String edgeContent) {
        // 使用json风格，将节点和边解析为json数组
        JSONArray nodeJsonArray = JSON.parseArray(nodeContent);
        JSONArray edgeJsonArray = JSON.parseArray(edgeContent);
        DagObject dagObject = new DagObject();
        for (Object jsonObject : nodeJsonArray) {
            DagNode dagNode = (DagNode) ((JSONObject) jsonObject).toJavaObject(DagNode.class);
            // The key is read from the raw element's code field, not from the converted node.
            Long code = ((JSONObject) jsonObject).getLong("code");
            dagObject.addNode(code, dagNode);
        }
        for (Object jsonObject : edgeJsonArray) {
            DagEdge dagEdge = (DagEdge) ((JSONObject) jsonObject).toJavaObject(DagEdge.class);
            Long code = ((JSONObject) jsonObject).getLong("code");
            dagObject.addEdge(code, dagEdge);
        }
        return dagObject;
    }

    public void addNode(Long code, DagNode node) {
        nodeMap.put(code, node);
    }

    public void addEdge(Long code, DagEdge edge) {
        edgeMap.put(code, edge);
    }

    /**
     * For an edge from 1 to 2, node 1 gains a next node with id "2". When an edge's pre code
     * matches no node, its post node is marked as a begin node instead. When an edge's post code
     * matches no node, the method throws FUNCTION_NODE_ERROR naming that code.
     */
    public String build() {
        for (DagEdge edge : edgeMap.values()) {
            DagNode from = nodeMap.get(edge.getPreTaskCode());
            DagNode to = nodeMap.get(edge.getPostTaskCode());
            if (null == to) {
                throw new BaseI18nException(BasicDataApiResultCode.FUNCTION_NODE_ERROR,
                        "边节点:[" + edge.getPostTaskCode() + "]配置错误");
            }
            if (null != from) {
                List<FunctionNodeMetaDto.NextNode> nextNodeList = from.getData().getNextNodes();
                FunctionNodeMetaDto.NextNode nextNode = new FunctionNodeMetaDto.NextNode();
                nextNode.setId(to.getCode().toString());
                // For a SWITCH source, in any letter case, the condition comes from the
                // switchResult.dependTaskList entry whose nextNode equals the target code. If
                // several entries match, the last one wins; if none does, the condition stays
                // unset.
                if ("SWITCH".equalsIgnoreCase(from.getTaskType())) {
                    JSONObject taskParamsJson = from.getTaskParams();
                    JSONObject switchResultJson = null == taskParamsJson ? null : taskParamsJson.getJSONObject("switchResult");
                    if (null != switchResultJson) {
                        JSONArray dependTaskListJson = switchResultJson.getJSONArray("dependTaskList");
                        if (null != dependTaskListJson) {
                            for (Object o : dependTaskListJson) {
                                JSONObject dependTaskJson = (JSONObject) o;
                                if (to.getCode().equals(dependTaskJson.getLong("nextNode"))) {
                                    nextNode.setConditionExpression(dependTaskJson.getString("condition"));
                                }
                            }
                        }
                    }
                }
                nextNodeList.add(nextNode);
            } else {
                to.getData().setBeginNode(true);
            }
        }
        // 获取所有的节点信息
        return JSON.toJSONString(nodeMap.values().stream().map(DagNode::getData).collect(Collectors.toList()));
    }
}
