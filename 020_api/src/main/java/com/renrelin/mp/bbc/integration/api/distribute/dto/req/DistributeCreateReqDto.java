/*
 * Carries the fields a client sends to create a distribution rule: its target system, how and when
 * data is sent, retry and warning settings, batch size and a nested list of conditions. Required
 * fields are marked with Jakarta @NotNull, which only takes effect when bean validation runs on
 * the object; the other fields may be null. Setters store references as given, so the Date,
 * TriggerRule, RetryRule and list are shared with the caller rather than copied.
 */
package com.renrelin.mp.bbc.integration.api.distribute.dto.req;

import com.renrelin.mp.bbc.integration.api.distribute.dto.RetryRule;
import com.renrelin.mp.bbc.integration.api.distribute.dto.TriggerRule;
import com.renrelin.mp.bbc.integration.api.distribute.enums.DistributeAuthTypeEnum;
import com.renrelin.mp.bbc.integration.api.distribute.enums.DistributeSyncTypeEnum;
import com.renrelin.mp.bbc.integration.api.distribute.enums.DistributeTypeEnum;
import com.renrelin.mp.bbc.integration.api.distribute.enums.YesOrNoEnum;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonCreateReqDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Date;
import java.util.List;

@Schema(title = "分发规则创建对象")
public class DistributeCreateReqDto extends CommonCreateReqDto {

    @Schema(title = "分发规则名称")
    @NotNull(message = "分发规则名称不能为空")
    private String name;

    @Schema(title = "分发类型，PUSH=主动分发，PULL=被动分发")
    @NotNull(message = "分发类型不能为空")
    private DistributeTypeEnum type;

    @Schema(title = "系统编码")
    @NotNull(message = "系统编码不能为空")
    private String systemCode;

    @Schema(title = "系统名称")
    @NotNull(message = "系统名称不能为空")
    private String systemName;

    @Schema(title = "授权类型, MD5等")
    private DistributeAuthTypeEnum authType;

    /**
     * Optional id linking the rule to an api mapping; no constraint here requires it to be set or
     * to exist.
     */
    @Schema(title = "api映射的id")
    private Long apiMappingId;

    /**
     * YES means real-time and NO means scheduled. beginTime and triggerRule are the scheduling
     * fields, but nothing in this class ties their presence to this flag.
     */
    @Schema(title = "分发机制, 实时=YES、定时=NO")
    private YesOrNoEnum realSync;

    @Schema(title = "定时开始时间")
    private Date beginTime;

    @Schema(title = "异步同步规则")
    private TriggerRule triggerRule;

    @Schema(title = "同步类型, FULL=全量同步, INCR=增量同步")
    private DistributeSyncTypeEnum syncType;

    /**
     * retryRule holds the wait and attempt limits that go with YES, but this class does not
     * require it to be set when retryType is YES.
     */
    @Schema(title = "重试类型, YES=重试, NO=不重试")
    private YesOrNoEnum retryType;

    @Schema(title = "重试规则")
    private RetryRule retryRule;

    @Schema(title = "单次分发数量")
    @NotNull(message = "单次分发数量不能为空")
    private Integer quantity;

    @Schema(title = "预警通知类型, YES=开启, NO=不开启")
    private YesOrNoEnum warnType;

    /**
     * The ids are packed into one comma-separated string, not a list. noticeUserName holds the
     * matching names in the same form for display, and nothing checks the two against each other.
     */
    @Schema(title = "预警通知用户id集合, 逗号隔开")
    private String noticeUserId;

    @Schema(title = "预警通知用户名称集合, 逗号隔开，前端回显用")
    private String noticeUserName;

    /**
     * Each element is a DistributeConditionCreateReqDto; the list may be null or empty because it
     * carries no constraint.
     */
    @Schema(title = "分发条件列表")
    private List<DistributeConditionCreateReqDto> conditionList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DistributeTypeEnum getType() {
        return type;
    }

    public void setType(DistributeTypeEnum type) {
        this.type = type;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public DistributeAuthTypeEnum getAuthType() {
        return authType;
    }

    public void setAuthType(DistributeAuthTypeEnum authType) {
        this.authType = authType;
    }

    public Long getApiMappingId() {
        return apiMappingId;
    }

    public void setApiMappingId(Long apiMappingId) {
        this.apiMappingId = apiMappingId;
    }

    public YesOrNoEnum getRealSync() {
        return realSync;
    }

    public void setRealSync(YesOrNoEnum realSync) {
        this.realSync = realSync;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public TriggerRule getTriggerRule() {
        return triggerRule;
    }

    public void setTriggerRule(TriggerRule triggerRule) {
        this.triggerRule = triggerRule;
    }

    public DistributeSyncTypeEnum getSyncType() {
        return syncType;
    }

    public void setSyncType(DistributeSyncTypeEnum syncType) {
        this.syncType = syncType;
    }

    public YesOrNoEnum getRetryType() {
        return retryType;
    }

    public void setRetryType(YesOrNoEnum retryType) {
        this.retryType = retryType;
    }

    public RetryRule getRetryRule() {
        return retryRule;
    }

    public void setRetryRule(RetryRule retryRule) {
        this.retryRule = retryRule;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public YesOrNoEnum getWarnType() {
        return warnType;
    }

    public void setWarnType(YesOrNoEnum warnType) {
        this.warnType = warnType;
    }

    public String getNoticeUserId() {
        return noticeUserId;
    }

    public void setNoticeUserId(String noticeUserId) {
        this.noticeUserId = noticeUserId;
    }

    public String getNoticeUserName() {
        return noticeUserName;
    }

    public void setNoticeUserName(String noticeUserName) {
        this.noticeUserName = noticeUserName;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<DistributeConditionCreateReqDto> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<DistributeConditionCreateReqDto> conditionList) {
        this.conditionList = conditionList;
    }
}
