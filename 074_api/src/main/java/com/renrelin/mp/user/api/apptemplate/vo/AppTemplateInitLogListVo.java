/*
 * Row of an application template's initialisation log: which template ran, its
 * AppTemplateInitResult, any error message, and who started it and when. Creator id and name are
 * both carried so a list can show the person without a user lookup. Only fields and accessors
 * exist, and each setter stores what it receives.
 */
package com.renrelin.mp.user.api.apptemplate.vo;

import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateInitResult;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 应用模板初始化日志
 */
public class AppTemplateInitLogListVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "应用模板ID")
    private Long appTemplateId;

    @Schema(title = "初始化结果")
    private AppTemplateInitResult initResult;

    /**
     * Nothing here ties this text to initResult, so a reader should decide success from initResult
     * rather than from whether a message exists.
     */
    @Schema(title = "错误信息")
    private String errorMsg;

    @Schema(title = "创建人ID")
    private Long createdUserId;

    @Schema(title = "创建人")
    private String createdUserName;

    /**
     * java.util.Date is mutable and the getter returns the stored instance, so a caller changing
     * it changes this object.
     */
    @Schema(title = "创建时间")
    private Date createdTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(Long appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public AppTemplateInitResult getInitResult() {
        return initResult;
    }

    public void setInitResult(AppTemplateInitResult initResult) {
        this.initResult = initResult;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Long getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(Long createdUserId) {
        this.createdUserId = createdUserId;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }
}
