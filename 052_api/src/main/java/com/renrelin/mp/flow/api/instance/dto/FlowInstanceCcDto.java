/*
 * Request to copy a flow instance to other users: a required instance ID, an optional note and
 * attachments, and the users as id-name pairs.
 */
package com.renrelin.mp.flow.api.instance.dto;

import com.renrelin.mp.flow.api.common.dto.IdNameDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

public class FlowInstanceCcDto {
    @NotNull
    @Schema(title = "流程实例ID")
    private Long flowInstanceId;
    @Schema(title = "备注")
    private String note;
    @NotEmpty
    @Schema(title = "用户ID与名称集合数据")
    private List<IdNameDto> users;
    @Schema(title = "附件信息")
    private List<AttachmentInfo> attachmentInfo;

    public List<AttachmentInfo> getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(List<AttachmentInfo> attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public String getNote() {
        return note;
    }

    public List<IdNameDto> getUsers() {
        return users;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setUsers(List<IdNameDto> users) {
        this.users = users;
    }
}
