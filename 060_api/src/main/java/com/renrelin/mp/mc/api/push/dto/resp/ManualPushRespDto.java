/*
 * Returns a manual push to callers: identity, anti-harassment switch, scheduled time, enable
 * status, push outcome with failure reason, target users, channel templates and last-modified
 * details. It mirrors ManualPushCreateReqDto, which lacks status, pushResult and failReason, and
 * returns nested PushMessageTemplateRespDto objects instead of the create-side templates. All
 * fields are plain and set through setters.
 */
package com.renrelin.mp.mc.api.push.dto.resp;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

/**
 * 手动推送返回dto
 *
 */
@Schema(title = "手动推送返回dto")
public class ManualPushRespDto {

    @Schema(title = "主键")
    private Long id;

    @Schema(title = "推送编码")
    private String code;

    @Schema(title = "推送名称")
    private String name;

    @Schema(title = "防骚扰开关，DISABLE=禁用，ENABLE=启用")
    private String harassmentEnable;

    /**
     * Following ManualPushCreateReqDto, a null time means the push is sent as soon as it is
     * enabled rather than at a scheduled moment.
     */
    @Schema(title = "推送时间")
    private Date pushTime;

    /**
     * Status and pushResult are separate: status tells whether the push is enabled, pushResult
     * what happened when it ran. An enabled push with a future time can show ENABLE and
     * NOT_PUSHED.
     */
    @Schema(title = "状态：DISABLE=禁用，ENABLE=启用")
    private String status;

    @Schema(title = "推送结果，NOT_PUSHED=未推送，PUSHED=已推送, PUSHED_FAIL=推送失败")
    private String pushResult;

    /**
     * The reason is meaningful together with a PUSHED_FAIL result and is shown as-is to the
     * caller.
     */
    @Schema(title = "失败原因")
    private String failReason;

    /**
     * These are the users the push goes to, the INCLUED side of PushObjectTypeEnum, unlike the
     * blacklist in EventPushDetailRespDto.
     */
    @Schema(title = "推送用户id集合")
    private List<Long> userIds;

    /**
     * Each element describes one reach channel with its template, as a PushMessageTemplateRespDto.
     */
    @Schema(title = "触达渠道")
    private List<PushMessageTemplateRespDto> pushMessageTemplateList;

    @Schema(title = "更新人")
    private String lastModifiedUserName;

    @Schema(title = "更新时间")
    private Date lastModifiedTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHarassmentEnable() {
        return harassmentEnable;
    }

    public void setHarassmentEnable(String harassmentEnable) {
        this.harassmentEnable = harassmentEnable;
    }

    public Date getPushTime() {
        return pushTime;
    }

    public void setPushTime(Date pushTime) {
        this.pushTime = pushTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPushResult() {
        return pushResult;
    }

    public void setPushResult(String pushResult) {
        this.pushResult = pushResult;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public List<PushMessageTemplateRespDto> getPushMessageTemplateList() {
        return pushMessageTemplateList;
    }

    public void setPushMessageTemplateList(List<PushMessageTemplateRespDto> pushMessageTemplateList) {
        this.pushMessageTemplateList = pushMessageTemplateList;
    }

    public String getLastModifiedUserName() {
        return lastModifiedUserName;
    }

    public void setLastModifiedUserName(String lastModifiedUserName) {
        this.lastModifiedUserName = lastModifiedUserName;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
