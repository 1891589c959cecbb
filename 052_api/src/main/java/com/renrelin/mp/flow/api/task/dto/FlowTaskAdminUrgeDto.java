/*
 * Describes a request to urge a flow task. Two required Boolean flags choose whether the starter
 * and the assignee are urged, and each is paired with an optional list of message templates; an
 * opinion and attachments can also be sent. Only flowTaskId and the two flags carry @NotNull. A
 * request may therefore set a flag to true while sending a null template list.
 */
package com.renrelin.mp.flow.api.task.dto;

import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;
import com.renrelin.mp.flow.api.project.dto.EventTemplateDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;

public class FlowTaskAdminUrgeDto {

    @Schema(title = "流程任务ID")
    @NotNull
    private Long flowTaskId;

    @Schema(title = "催办发起人")
    @NotNull
    private Boolean urgeStarter;

    /**
     * Optional, and nothing here ties it to urgeStarter, so a list may be sent even when that flag
     * is false.
     */
    @Schema(title = "催办发起人消息模板")
    private List<EventTemplateDto> starterTemplateDtoList;

    @Schema(title = "催办办理人")
    @NotNull
    private Boolean urgeAssignee;

    @Schema(title = "催办办理人消息模板")
    private List<EventTemplateDto> assigneeTemplateDtoList;

    @Schema(title = "催办意见")
    private String opinion;

    /**
     * Named attachmentInfoList, unlike the attachmentInfo field of the other task requests, so its
     * getter and setter carry that longer name.
     */
    @Schema(title = "附件信息")
    private List<AttachmentInfo> attachmentInfoList;

    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }

    public Boolean getUrgeStarter() {
        return urgeStarter;
    }

    public void setUrgeStarter(Boolean urgeStarter) {
        this.urgeStarter = urgeStarter;
    }

    public List<EventTemplateDto> getStarterTemplateDtoList() {
        return starterTemplateDtoList;
    }

    public void setStarterTemplateDtoList(List<EventTemplateDto> starterTemplateDtoList) {
        this.starterTemplateDtoList = starterTemplateDtoList;
    }

    public Boolean getUrgeAssignee() {
        return urgeAssignee;
    }

    public void setUrgeAssignee(Boolean urgeAssignee) {
        this.urgeAssignee = urgeAssignee;
    }

    public List<EventTemplateDto> getAssigneeTemplateDtoList() {
        return assigneeTemplateDtoList;
    }

    public void setAssigneeTemplateDtoList(List<EventTemplateDto> assigneeTemplateDtoList) {
        this.assigneeTemplateDtoList = assigneeTemplateDtoList;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public List<AttachmentInfo> getAttachmentInfoList() {
        return attachmentInfoList;
    }

    public void setAttachmentInfoList(List<AttachmentInfo> attachmentInfoList) {
        this.attachmentInfoList = attachmentInfoList;
    }
}
