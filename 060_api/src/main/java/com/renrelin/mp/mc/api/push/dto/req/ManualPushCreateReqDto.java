/*
 * Request body for a manual push: code, name, anti-harassment switch, optional push time, target
 * user ids and the reach-channel templates. Setters store the given Date and lists by reference,
 * and nothing here validates the switch value, the time or the list contents.
 */
package com.renrelin.mp.mc.api.push.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

/**
 * 手动推送新增dto
 *
 */
@Schema(title = "手动推送新增dto")
public class ManualPushCreateReqDto {

    @Schema(title = "主键")
    private Long id;

    @Schema(title = "推送编码")
    private String code;

    @Schema(title = "推送名称")
    private String name;

    /**
     * This is a free string rather than an enum, so a value other than ENABLE or DISABLE is not
     * rejected by this class.
     */
    @Schema(title = "防骚扰开关，DISABLE=禁用，ENABLE=启用")
    private String harassmentEnable;

    /**
     * When the push time is null, enabling the push triggers a ManualPushEventDto at once;
     * otherwise the event is published by a timed job when this time is reached.
     */
    @Schema(title = "推送时间，为空时启用即推送")
    private Date pushTime;

    /**
     * These are the users pushed to, the INCLUED side of PushObjectTypeEnum, unlike the blacklist
     * ids that event pushes carry.
     */
    @Schema(title = "推送用户id集合")
    private List<Long> userIds;

    @Schema(title = "触达渠道")
    private List<PushMessageTemplateCreateReqDto> pushMessageTemplateList;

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

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public List<PushMessageTemplateCreateReqDto> getPushMessageTemplateList() {
        return pushMessageTemplateList;
    }

    public void setPushMessageTemplateList(List<PushMessageTemplateCreateReqDto> pushMessageTemplateList) {
        this.pushMessageTemplateList = pushMessageTemplateList;
    }
}
