/*
 * Models a communication message posted on a flow instance, node or task, or as a reply to another
 * message, and converts it to and from the API shapes. The four static factories all call
 * initFlowCommunicate to copy tenant, business zone and app instance from the parent entity and
 * the text and attachments from the add DTO. Each factory then fills the scope IDs for its level.
 * Attachments are stored as a JSON string and parsed back into a list when the view objects are
 * built.
 */
package com.renrelin.mp.flow.domain.communicate.entity;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateAddDto;
import com.renrelin.mp.flow.api.communicate.vo.FlowCommunicateTreeVo;
import com.renrelin.mp.flow.api.communicate.vo.FlowCommunicateVo;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.node.entity.FlowNode;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.infra.util.CodeUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

/**
 * 沟通
 **/
@Table(name = "fc_flow_communicate")
public class FlowCommunicate extends BusinessEntityWithAppInstance {

    /**
     * 流程实例ID
     */
    private Long flowInstanceId;

    /**
     * 流程节点ID
     */
    private Long flowNodeId;

    /**
     * 流程任务ID
     */
    private Long flowTaskId;

    /**
     * 回复ID
     */
    private Long replyId;

    /**
     * 节点Key
     */
    private String nodeKey;

    /**
     * 内容文本
     */
    private String contentText;

    /**
     * 附件信息
     */
    private String attachmentInfo;


    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Long getFlowNodeId() {
        return flowNodeId;
    }

    public void setFlowNodeId(Long flowNodeId) {
        this.flowNodeId = flowNodeId;
    }

    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }

    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public String getNodeKey() {
        return nodeKey;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(String attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }


    /**
     * Instance-level message: the node, task and reply IDs get FlowConstant.EMPTY_ID_VALUE and the
     * node key gets an empty string rather than null. This is the shape FlowCommunicateQuery
     * matches when it defaults node and task IDs to the empty ID.
     */
    public static FlowCommunicate fromFlowInstance(FlowInstance flowInstance, FlowCommunicateAddDto flowCommunicateAddDto) {
        FlowCommunicate flowCommunicate = new FlowCommunicate();
        initFlowCommunicate(flowCommunicate, flowInstance, flowCommunicateAddDto);
        flowCommunicate.setFlowInstanceId(flowInstance.getId());
        flowCommunicate.setFlowNodeId(FlowConstant.EMPTY_ID_VALUE);
        flowCommunicate.setFlowTaskId(FlowConstant.EMPTY_ID_VALUE);
        flowCommunicate.setReplyId(FlowConstant.EMPTY_ID_VALUE);
        flowCommunicate.setNodeKey("");
        return flowCommunicate;
    }

    /**
     * Node-level message: the instance ID and node key come from the node itself, and the task and
     * reply IDs stay at the empty ID.
     */
    public static FlowCommunicate fromFlowNode(FlowNode flowNode, FlowCommunicateAddDto flowCommunicateAddDto) {
        FlowCommunicate flowCommunicate = new FlowCommunicate();
        initFlowCommunicate(flowCommunicate, flowNode, flowCommunicateAddDto);
        flowCommunicate.setFlowInstanceId(flowNode.getFlowInstanceId());
        flowCommunicate.setFlowNodeId(flowNode.getId());
        flowCommunicate.setFlowTaskId(FlowConstant.EMPTY_ID_VALUE);
        flowCommunicate.setReplyId(FlowConstant.EMPTY_ID_VALUE);
        flowCommunicate.setNodeKey(flowNode.getNodeKey());
        return flowCommunicate;
    }

    /**
     * Task-level message: the instance, node and node key are all taken from the task, so a task
     * message carries the full scope chain with only the reply ID empty.
     */
    public static FlowCommunicate fromFlowTask(FlowTask flowTask, FlowCommunicateAddDto flowCommunicateAddDto) {
        FlowCommunicate flowCommunicate = new FlowCommunicate();
        initFlowCommunicate(flowCommunicate, flowTask, flowCommunicateAddDto);
        flowCommunicate.setFlowInstanceId(flowTask.getFlowInstanceId());
        flowCommunicate.setFlowNodeId(flowTask.getFlowNodeId());
        flowCommunicate.setFlowTaskId(flowTask.getId());
        flowCommunicate.setReplyId(FlowConstant.EMPTY_ID_VALUE);
        flowCommunicate.setNodeKey(flowTask.getNodeKey());
        return flowCommunicate;
    }

    /**
     * A reply inherits the target's whole scope (instance, node, task and node key), so the same
     * scope filters that find the target also find the reply. Only replyId differs: it is set to
     * the target's ID, so a target without an ID yields a null replyId.
     */
    public static FlowCommunicate fromReply(FlowCommunicate replyTarget, FlowCommunicateAddDto flowCommunicateAddDto) {
        FlowCommunicate flowCommunicate = new FlowCommunicate();
        initFlowCommunicate(flowCommunicate, replyTarget, flowCommunicateAddDto);
        flowCommunicate.setFlowInstanceId(replyTarget.getFlowInstanceId());
        flowCommunicate.setFlowNodeId(replyTarget.getFlowNodeId());
        flowCommunicate.setFlowTaskId(replyTarget.getFlowTaskId());
        flowCommunicate.setReplyId(replyTarget.getId());
        flowCommunicate.setNodeKey(replyTarget.getNodeKey());
        return flowCommunicate;
    }

    /**
     * The parent is typed as BusinessEntityWithAppInstance so that instances, nodes, tasks and
     * other messages can all supply tenant, zone and app instance; every message lands in its
     * parent's tenant and zone. A null attachment list is stored as an empty string, and any other
     * list is stored as its JSON text.
     */
    private static void initFlowCommunicate(FlowCommunicate flowCommunicate, BusinessEntityWithAppInstance parent, FlowCommunicateAddDto flowCommunicateAddDto) {
        // 租户ID, 空间ID, 应用实例ID
        flowCommunicate.setTenantId(parent.getTenantId());
        flowCommunicate.setBusinessZoneId(parent.getBusinessZoneId());
        flowCommunicate.setAppInstanceId(parent.getAppInstanceId());
        // 内容文本
        flowCommunicate.setContentText(flowCommunicateAddDto.getContentText());
        // 附件信息
        flowCommunicate.setAttachmentInfo(flowCommunicateAddDto.getAttachmentInfo() == null ? "" : JSON.toJSONString(flowCommunicateAddDto.getAttachmentInfo()));
    }

    /**
     * Flat view of one message; all field mapping is shared with the tree view through
     * initFlowCommunicateVo.
     */
    public FlowCommunicateVo toFlowCommunicateVo() {
        FlowCommunicateVo flowCommunicateVo = new FlowCommunicateVo();
        initFlowCommunicateVo(flowCommunicateVo);
        return flowCommunicateVo;
    }

    /**
     * Tree view node: replies starts as an empty mutable list, not null, so child views can be
     * added to it directly.
     */
    public FlowCommunicateTreeVo toFlowCommunicateTreeVo() {
        FlowCommunicateTreeVo flowCommunicateTreeVo = new FlowCommunicateTreeVo();
        initFlowCommunicateVo(flowCommunicateTreeVo);
        flowCommunicateTreeVo.setReplies(new ArrayList<>());
        return flowCommunicateTreeVo;
    }

    /**
     * The scope IDs that may be empty pass through CodeUtils.formatNullableId before reaching the
     * view, while id and flowInstanceId are copied as they are.
     */
    private void initFlowCommunicateVo(FlowCommunicateVo flowCommunicateVo) {
        flowCommunicateVo.setId(getId());
        flowCommunicateVo.setFlowInstanceId(getFlowInstanceId());
        flowCommunicateVo.setFlowNodeId(CodeUtils.formatNullableId(getFlowNodeId()));
        flowCommunicateVo.setFlowTaskId(CodeUtils.formatNullableId(getFlowTaskId()));
        flowCommunicateVo.setReplyId(CodeUtils.formatNullableId(getReplyId()));
        flowCommunicateVo.setNodeKey(getNodeKey());
        flowCommunicateVo.setContentText(getContentText());
        // A blank string skips parsing and yields an empty list; this includes the empty string
        // written when the add DTO had no attachments. Any other value is parsed as a JSON array
        // of AttachmentInfo items.
        flowCommunicateVo.setAttachmentInfo(StringUtils.isBlank(attachmentInfo) ? Collections.emptyList() : JSON.parseArray(attachmentInfo, AttachmentInfo.class));
        flowCommunicateVo.setCreatedTime(getCreatedTime());
    }

}
