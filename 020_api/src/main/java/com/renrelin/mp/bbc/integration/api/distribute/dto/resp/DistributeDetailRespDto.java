/*
 * Returns a full distribution rule for display. It has every field of the edit request plus id,
 * status, lastExecuteTime, tenantId and a nested apiMapping object. conditionList holds
 * DistributeConditionDetailRespDto items, whose distributeId fields refer back to a rule id.
 * apiMappingId and apiMapping are set by separate setters and hold no link to each other, so the
 * code that fills this object decides whether they agree. The class carries no validation
 * annotations, so any field may be null in a response.
 */
package com.renrelin.mp.bbc.integration.api.distribute.dto.resp;

import com.renrelin.mp.bbc.integration.api.distribute.dto.RetryRule;
import com.renrelin.mp.bbc.integration.api.distribute.dto.TriggerRule;
import com.renrelin.mp.bbc.integration.api.distribute.enums.DistributeAuthTypeEnum;
import com.renrelin.mp.bbc.integration.api.distribute.enums.DistributeSyncTypeEnum;
import com.renrelin.mp.bbc.integration.api.distribute.enums.DistributeTypeEnum;
import com.renrelin.mp.bbc.integration.api.distribute.enums.YesOrNoEnum;
import com.renrelin.mp.bbc.integration.api.mapping.dto.resp.ApiMappingDetailRespDto;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonDetailRespDto;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

@Schema(name = "分发规则详情返回对象")
public class DistributeDetailRespDto extends CommonDetailRespDto {

    /**
     * Only the response carries the id; the request's own identifier comes from
     * CommonUpdateReqDto.
     */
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
     * Holds the bare id. The nested apiMapping below is a separate field and is not derived from
     * this value.
     */
    @Schema(title = "api映射的id")
    private Long apiMappingId;

    @Schema(title = "授权类型, MD5等")
    private DistributeAuthTypeEnum authType;

    @Schema(title = "分发机制, 实时=YES、定时=NO")
    private YesOrNoEnum realSync;

    @Schema(title = "定时开始时间")
    private Date beginTime;

    @Schema(title = "异步同步规则")
    private TriggerRule triggerRule;

    @Schema(title = "同步类型, FULL=全量同步, INCR=增量同步")
    private DistributeSyncTypeEnum syncType;

    @Schema(title = "重试类型, YES=重试, NO=不重试")
    private YesOrNoEnum retryType;

    @Schema(title = "重试规则")
    private RetryRule retryRule;

    @Schema(title = "单次分发数量")
    private Integer quantity;

    /**
     * Appears in the response and the query filter but not in the edit request, so the edit
     * request shown here cannot change it.
     */
    @Schema(title = "是否启用：ENABLED 启用；DISABLED 禁用")
    private BasicStatus status;

    /**
     * Returned only, with no counterpart in the edit or query request, so clients cannot set or
     * filter by it through these DTOs.
     */
    @Schema(title = "最后执行时间")
    private Date lastExecuteTime;

    @Schema(title = "预警通知类型, YES=开启, NO=不开启")
    private YesOrNoEnum warnType;

    @Schema(title = "预警通知用户id集合, 逗号隔开")
    private String noticeUserId;

    @Schema(title = "预警通知用户名称集合, 逗号隔开，前端回显用")
    private String noticeUserName;

    /**
     * Also absent from both request DTOs, so a client never supplies the tenant through them.
     */
    @Schema(title = "租户id")
    private Long tenantId;

    /**
     * The element type differs from the edit request, which uses DistributeConditionCreateReqDto.
     * Callers must convert each item when they turn a returned detail into an edit.
     */
    @Schema(title = "分发条件列表")
    private List<DistributeConditionDetailRespDto> conditionList;

    /**
     * An object nested beside apiMappingId; setting one does not update the other.
     */
    @Schema(title = "api映射详情")
    private ApiMappingDetailRespDto apiMapping;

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

    public List<DistributeConditionDetailRespDto> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<DistributeConditionDetailRespDto> conditionList) {
        this.conditionList = conditionList;
    }

    /**
     * Returns whatever was set, possibly null even when apiMappingId is present, so callers should
     * not assume the two are filled together.
     */
    public ApiMappingDetailRespDto getApiMapping() {
        return apiMapping;
    }

    public void setApiMapping(ApiMappingDetailRespDto apiMapping) {
        this.apiMapping = apiMapping;
    }

    /**
     * A plain getter; the class holds no tenant checks.
     */
    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
