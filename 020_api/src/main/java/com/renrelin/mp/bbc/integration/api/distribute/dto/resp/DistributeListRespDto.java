/*
 * Carries one distribution rule as a list row, adding its own fields to those inherited from
 * CommonListRespDto. Each field is a plain property whose getter and setter store and return it
 * unchanged, with no validation or defaults, so any field may be null until set. A rule covers the
 * target system and API mapping, the authentication type, real-time or scheduled running with a
 * start time and trigger rule, full or incremental sync, optional retry, batch size, enabled
 * status and optional warning recipients.
 */
package com.renrelin.mp.bbc.integration.api.distribute.dto.resp;

import com.renrelin.mp.bbc.integration.api.distribute.dto.RetryRule;
import com.renrelin.mp.bbc.integration.api.distribute.dto.TriggerRule;
import com.renrelin.mp.bbc.integration.api.distribute.enums.DistributeAuthTypeEnum;
import com.renrelin.mp.bbc.integration.api.distribute.enums.DistributeSyncTypeEnum;
import com.renrelin.mp.bbc.integration.api.distribute.enums.DistributeTypeEnum;
import com.renrelin.mp.bbc.integration.api.distribute.enums.YesOrNoEnum;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonListRespDto;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * <p>Description: 犯法规则列表返回对象</p >
 */
@Schema(name = "犯法规则列表返回对象")
public class DistributeListRespDto extends CommonListRespDto {

    @Schema(title = "id")
    private Long id;
    @Schema(title = "分发规则名称")
    private String name;
    @Schema(title = "分发类型，PUSH=主动分发，PULL=被动分发")
    private DistributeTypeEnum type;
    @Schema(title = "系统编码")
    private String systemCode;
    @Schema(title = "系统名称")
    private String systemName;
    /**
     * Refers to an API mapping by id only; the mapping's own fields are not carried in this row.
     */
    @Schema(title = "api映射的id")
    private Long apiMappingId;
    /**
     * Besides MD5, the enum also offers NONE and RSA.
     */
    @Schema(title = "授权类型, MD5等")
    private DistributeAuthTypeEnum authType;
    /**
     * YesOrNoEnum also has NONE, which the schema text does not describe; YES marks real-time
     * distribution and NO marks scheduled distribution.
     */
    @Schema(title = "分发机制, 实时=YES、定时=NO")
    private YesOrNoEnum realSync;
    /**
     * The schema text ties this to scheduled runs; nothing here clears it when realSync is YES.
     */
    @Schema(title = "定时开始时间")
    private Date beginTime;
    @Schema(title = "异步同步规则")
    private TriggerRule triggerRule;
    @Schema(title = "同步类型, FULL=全量同步, INCR=增量同步")
    private DistributeSyncTypeEnum syncType;
    /**
     * Acts as the switch for retryRule, but the two are set independently, so a rule may be
     * present while this is NO.
     */
    @Schema(title = "重试类型, YES=重试, NO=不重试")
    private YesOrNoEnum retryType;
    @Schema(title = "重试规则")
    private RetryRule retryRule;
    /**
     * Boxed Integer, so it may be null; no lower or upper bound is enforced here.
     */
    @Schema(title = "单次分发数量")
    private Integer quantity;
    @Schema(title = "是否启用：ENABLED 启用；DISABLED 禁用")
    private BasicStatus status;
    @Schema(title = "最后执行时间")
    private Date lastExecuteTime;
    @Schema(title = "预警通知类型, YES=开启, NO=不开启")
    private YesOrNoEnum warnType;
    /**
     * Kept as one comma-separated string rather than a list, for example "12,34" for two users, so
     * callers must split it themselves.
     */
    @Schema(title = "预警通知用户id集合, 逗号隔开")
    private String noticeUserId;
    /**
     * Holds display names parallel to noticeUserId for the front end; the setters do not keep the
     * two strings aligned.
     */
    @Schema(title = "预警通知用户名称集合, 逗号隔开，前端回显用")
    private String noticeUserName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public Long getApiMappingId() {
        return apiMappingId;
    }

    public void setApiMappingId(Long apiMappingId) {
        this.apiMappingId = apiMappingId;
    }

    public DistributeAuthTypeEnum getAuthType() {
        return authType;
    }

    public void setAuthType(DistributeAuthTypeEnum authType) {
        this.authType = authType;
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

    /**
     * Stores the caller's Date reference, so later changes to that Date object show up here.
     */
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

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public Date getLastExecuteTime() {
        return lastExecuteTime;
    }

    public void setLastExecuteTime(Date lastExecuteTime) {
        this.lastExecuteTime = lastExecuteTime;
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
}
