/*
 * Holds the parameters shared by user actions on flows: opinion, attachments, an admin flag and an
 * auto-complete flag. The static factories turn the many action DTOs into this one shape. Commands
 * put an instance into the command context under "_CUSTOM_CMD_PARAMS", and CustomCompleteTaskCmd
 * also saves the opinion as the task variable "_TASK_OPINION". Constructors that take an opinion
 * turn null into "" through StringUtils.defaultString, so the opinion is non-null unless the
 * setter is later called with null. Fields a constructor does not take keep their defaults: an
 * empty opinion, no attachments, adminAction false and the flag AUTO_COMPLETE_FLAG_NO.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.flow.api.common.dto.FlowAdminActionDto;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceActionDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceCcDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskActionDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAddNodeDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAddSignDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskAutoActionDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskCcDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskTargetNodeDto;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 通用的自定义配置，或者说是动作的共性操作对象
 *
 */
public class CustomCmdParams {

    /**
     * 意见(原因)
     */
    private String opinion = "";

    /**
     * 附件信息
     */
    private List<AttachmentInfo> attachmentInfo;

    /**
     * 管理员动作，默认false
     */
    private boolean adminAction = false;

    /**
     * 自动完成动作的标记
     */
    private int autoCompleteFlag = FlowConstant.AUTO_COMPLETE_FLAG_NO;

    /**
     * Leaves every field at its default, with attachmentInfo null.
     */
    public CustomCmdParams() {
    }

    /**
     * Used for cc actions, so adminAction stays false and the auto-complete flag stays
     * AUTO_COMPLETE_FLAG_NO.
     */
    public CustomCmdParams(String opinion, List<AttachmentInfo> attachmentInfo) {
        this.opinion = StringUtils.defaultString(opinion);
        this.attachmentInfo = attachmentInfo;
    }

    /**
     * The admin flag is the only extra value; the auto-complete flag keeps its default.
     */
    public CustomCmdParams(String opinion, List<AttachmentInfo> attachmentInfo, boolean adminAction) {
        this.opinion = StringUtils.defaultString(opinion);
        this.attachmentInfo = attachmentInfo;
        this.adminAction = adminAction;
    }

    /**
     * The auto-complete flag is the only extra value; adminAction stays false.
     */
    public CustomCmdParams(String opinion, List<AttachmentInfo> attachmentInfo, int autoCompleteFlag) {
        this.opinion = StringUtils.defaultString(opinion);
        this.attachmentInfo = attachmentInfo;
        this.autoCompleteFlag = autoCompleteFlag;
    }

    public String getOpinion() {
        return opinion;
    }

    /**
     * Unlike the constructors, this setter stores null as given, so getOpinion can then return
     * null.
     */
    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public List<AttachmentInfo> getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(List<AttachmentInfo> attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }

    public boolean isAdminAction() {
        return adminAction;
    }

    public void setAdminAction(boolean adminAction) {
        this.adminAction = adminAction;
    }

    public int getAutoCompleteFlag() {
        return autoCompleteFlag;
    }

    public void setAutoCompleteFlag(int autoCompleteFlag) {
        this.autoCompleteFlag = autoCompleteFlag;
    }

    /**
     * The auto-action DTO is checked first so that its auto-complete flag is kept; any other DTO
     * becomes an admin action only when it is also a FlowAdminActionDto.
     */
    public static CustomCmdParams fromFlowTaskActionDto(FlowTaskActionDto flowTaskActionDto) {
        if (flowTaskActionDto instanceof FlowTaskAutoActionDto) {
            return CustomCmdParams.fromFlowTaskAutoActionDto((FlowTaskAutoActionDto) flowTaskActionDto);
        }
        return new CustomCmdParams(flowTaskActionDto.getOpinion(),
                flowTaskActionDto.getAttachmentInfo(), flowTaskActionDto instanceof FlowAdminActionDto);
    }

    /**
     * Sets the admin flag by type, as the other action factories do: true only for DTOs that are
     * also FlowAdminActionDto.
     */
    public static CustomCmdParams fromFlowTaskAddNodeDto(FlowTaskAddNodeDto flowTaskAddNodeDto) {
        return new CustomCmdParams(flowTaskAddNodeDto.getOpinion(),
                flowTaskAddNodeDto.getAttachmentInfo(), flowTaskAddNodeDto instanceof FlowAdminActionDto);
    }

    public static CustomCmdParams fromFlowTaskAddSignDto(FlowTaskAddSignDto flowTaskAddSignDto) {
        return new CustomCmdParams(flowTaskAddSignDto.getOpinion(),
                flowTaskAddSignDto.getAttachmentInfo(), flowTaskAddSignDto instanceof FlowAdminActionDto);
    }

    public static CustomCmdParams fromFlowTaskTargetNodeDto(FlowTaskTargetNodeDto flowTaskTargetNodeDto) {
        return new CustomCmdParams(flowTaskTargetNodeDto.getOpinion(),
                flowTaskTargetNodeDto.getAttachmentInfo(), flowTaskTargetNodeDto instanceof FlowAdminActionDto);
    }

    /**
     * Instance-level actions also get the admin flag from whether the DTO is a FlowAdminActionDto.
     */
    public static CustomCmdParams fromFlowInstanceActionDto(FlowInstanceActionDto flowInstanceActionDto) {
        return new CustomCmdParams(flowInstanceActionDto.getOpinion(),
                flowInstanceActionDto.getAttachmentInfo(), flowInstanceActionDto instanceof FlowAdminActionDto);
    }

    /**
     * Auto actions never set adminAction, so an auto DTO that is also a FlowAdminActionDto still
     * gets false.
     */
    public static CustomCmdParams fromFlowTaskAutoActionDto(FlowTaskAutoActionDto dto) {
        return new CustomCmdParams(dto.getOpinion(),
                dto.getAttachmentInfo(), dto.getAutoCompleteFlag());
    }

    /**
     * The cc note becomes the opinion, so it reaches the same "_TASK_OPINION" handling as an
     * approval opinion.
     */
    public static CustomCmdParams fromFlowTaskCcDto(FlowTaskCcDto dto) {
        return new CustomCmdParams(dto.getNote(), dto.getAttachmentInfo());
    }

    public static CustomCmdParams fromFlowInstanceCcDto(FlowInstanceCcDto dto) {
        return new CustomCmdParams(dto.getNote(), dto.getAttachmentInfo());
    }
}
