package com.renrelin.mp.entity.common.dto;

import com.renrelin.mp.entity.common.enums.FunctionNodeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 函数节点元数据: one node of an entity event's function DAG, read from the node's task params.
 * It names the function provider and function that handle the node, whether the node starts the
 * DAG, and the nodes that follow it.
 */
public class FunctionNodeMetaDto {

    /**
     * 节点类型
     */
    private FunctionNodeType functionNodeType;

    /**
     * 函数提供者标识
     */
    private String providerKey;

    /**
     * 函数提供者名称
     */
    private String providerName;

    /**
     * 函数提供者类名
     */
    private String providerClassName;

    /**
     * 函数提供者位置
     */
    private String location;

    /**
     * 函数名称
     */
    private String functionName;

    /**
     * 函数类名
     */
    private String functionClassName;

    /**
     * 是否起始节点
     */
    private Boolean beginNode = false;

    /**
     * 后续节点; never null, so edges can be appended while the DAG is built.
     */
    private List<NextNode> nextNodes = new ArrayList<>();

    public FunctionNodeType getFunctionNodeType() {
        return functionNodeType;
    }

    public void setFunctionNodeType(FunctionNodeType functionNodeType) {
        this.functionNodeType = functionNodeType;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderClassName() {
        return providerClassName;
    }

    public void setProviderClassName(String providerClassName) {
        this.providerClassName = providerClassName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionClassName() {
        return functionClassName;
    }

    public void setFunctionClassName(String functionClassName) {
        this.functionClassName = functionClassName;
    }

    public Boolean getBeginNode() {
        return beginNode;
    }

    public void setBeginNode(Boolean beginNode) {
        this.beginNode = beginNode;
    }

    public List<NextNode> getNextNodes() {
        return nextNodes;
    }

    public void setNextNodes(List<NextNode> nextNodes) {
        this.nextNodes = nextNodes;
    }

    /**
     * 后续节点: the id of the following node and, after a SWITCH node, the condition that leads
     * there.
     */
    public static class NextNode {

        /**
         * 节点id
         */
        private String id;

        /**
         * 条件表达式
         */
        private String conditionExpression;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getConditionExpression() {
            return conditionExpression;
        }

        public void setConditionExpression(String conditionExpression) {
            this.conditionExpression = conditionExpression;
        }
    }
}
