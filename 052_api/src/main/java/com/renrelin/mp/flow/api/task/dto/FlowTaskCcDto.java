/*
 * Carries a request to copy a flow task to a list of users. It also holds a note, optional
 * attachments, and flags for saving the note and for asynchronous sending. flowTaskId and users
 * are required; the other fields are optional.
 */
package com.renrelin.mp.flow.api.task.dto;

import com.renrelin.mp.bc.common.controller.deserializer.LongFieldDeserializer;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

public class FlowTaskCcDto {

    @NotNull
    @Schema(title = "流程任务ID")
    @JsonDeserialize(using = LongFieldDeserializer.class)
    private Long flowTaskId;

    @Schema(title = "备注")
    private String note;

    @Schema(title = "是否将意见保存到个人意见库")
    private Boolean savaOpinion;

    /**
     * Per its schema title, only automatic copies read this flag; manual copies ignore it.
     */
    @Schema(title = "是否异步触发的抄送, 自动抄送时用, 手动抄送忽略本参数")
    private Boolean asyncCc;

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

    public String getNote() {
        return note;
    }

    public List<IdNameDto> getUsers() {
        return users;
    }

    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Boolean getAsyncCc() {
        return asyncCc;
    }

    public void setAsyncCc(Boolean asyncCc) {
        this.asyncCc = asyncCc;
    }

    public void setUsers(List<IdNameDto> users) {
        this.users = users;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }

    public Boolean getSavaOpinion() {
        return savaOpinion;
    }

    public void setSavaOpinion(Boolean savaOpinion) {
        this.savaOpinion = savaOpinion;
    }
}
