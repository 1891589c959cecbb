/*
 * Output shape of one communication record, returned both as a flat list item and, through its
 * subclass, as a tree node. It echoes the target IDs from the add request and adds the record's
 * own ID, node key and creation time.
 */
package com.renrelin.mp.flow.api.communicate.vo;

import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

public class FlowCommunicateVo {
    /**
     * This ID is the value that another record's replyId refers to when that record answers this
     * one.
     */
    @Schema(title = "记录ID")
    private Long id;
    @Schema(title = "流程实例ID")
    private Long flowInstanceId;
    @Schema(title = "节点实例ID")
    private Long flowNodeId;
    @Schema(title = "流程任务ID")
    private Long flowTaskId;
    /**
     * Links this record to the communication record it answers, as the schema title states.
     */
    @Schema(title = "回复沟通记录ID")
    private Long replyId;
    /**
     * A string key kept alongside the numeric flowNodeId. The add request has no such field, so it
     * appears on the output side only.
     */
    @Schema(title = "节点标识")
    private String nodeKey;
    @Schema(title = "沟通内容")
    private String contentText;
    @Schema(title = "附件信息")
    private List<AttachmentInfo> attachmentInfo;
    /**
     * java.util.Date is mutable, and the getter returns the stored object itself, so a caller that
     * changes it changes this record's value.
     */
    @Schema(title = "添加时间")
    private Date createdTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public List<AttachmentInfo> getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(List<AttachmentInfo> attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }
}
