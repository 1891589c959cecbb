/*
 * Entity for table fc_flow_instance_add_node. It records one node that was added to a flow
 * instance: the node's key and name, the action node and task that added it, the add type, and the
 * node config. It also stores the assignee user ids as one string and the opinion. The assignees
 * collection lives only in memory and is not tied to the stored ids string by this class.
 */
package com.renrelin.mp.flow.domain.instance.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;

import java.util.Collection;

/**
 * @description 流程实例节点加签
 */
@Table(name = "fc_flow_instance_add_node")
public class FlowInstanceAddNode extends BusinessEntityWithAppInstance {


    /**
     * Id of the flow instance this added node belongs to.
     */
    private Long flowInstanceId;

    /**
     * 被加签节点Key
     */
    private String nodeKey;
    /**
     * 被加签节点名称
     */
    private String nodeName;
    /**
     * 执行加签操作的action节点
     */
    private String actionNodeKey;
    /**
     * 执行加签的任务
     */
    private Long actionTaskId;
    /**
     * 加签类型
     */
    private Integer addType;

    /**
     * 配置
     */
    private String approveNodeConfig;

    /**
     * 加签用户
     */
    private String assigneeUserIds;

    /**
     * 加签意见
     */
    private String opinion;

    @IgnoreField
    private transient Collection<IdNameDto> assignees;


    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public String getNodeKey() {
        return nodeKey;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getActionNodeKey() {
        return actionNodeKey;
    }

    public void setActionNodeKey(String actionNodeKey) {
        this.actionNodeKey = actionNodeKey;
    }

    public Long getActionTaskId() {
        return actionTaskId;
    }

    public void setActionTaskId(Long actionTaskId) {
        this.actionTaskId = actionTaskId;
    }

    public Integer getAddType() {
        return addType;
    }

    public void setAddType(Integer addType) {
        this.addType = addType;
    }

    public String getApproveNodeConfig() {
        return approveNodeConfig;
    }

    public void setApproveNodeConfig(String approveNodeConfig) {
        this.approveNodeConfig = approveNodeConfig;
    }

    public String getAssigneeUserIds() {
        return assigneeUserIds;
    }

    /**
     * Setting this string does not update assignees, and setting assignees does not update it;
     * callers must keep both consistent.
     */
    public void setAssigneeUserIds(String assigneeUserIds) {
        this.assigneeUserIds = assigneeUserIds;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public Collection<IdNameDto> getAssignees() {
        return assignees;
    }

    public void setAssignees(Collection<IdNameDto> assignees) {
        this.assignees = assignees;
    }
}
