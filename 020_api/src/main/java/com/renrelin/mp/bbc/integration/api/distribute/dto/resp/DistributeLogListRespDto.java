/*
 * List item for distribution logs. It holds one record of a distribution, with the rule that ran,
 * the target system, retry data, status, request and response payloads, failure reason and time.
 * DistributeLogDetailRespDto extends this class without adding fields, so list and detail
 * responses carry the same data. Besides inheriting from CommonListRespDto, the class is plain
 * getters and setters with no logic.
 */
package com.renrelin.mp.bbc.integration.api.distribute.dto.resp;

import com.renrelin.mp.bbc.integration.api.distribute.enums.DistributeTypeEnum;
import com.renrelin.mp.bbc.integration.api.distribute.enums.YesOrNoEnum;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonListRespDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * <p>Description: 分发日志列表返回对象</p >
 */
@Schema(name = "分发日志列表返回对象")
public class DistributeLogListRespDto extends CommonListRespDto {

    /**
     * Id of this log record, distinct from distributeId, which names the rule.
     */
    @Schema(title = "id")
    private Long id;

    @Schema(title = "分发规则id")
    private Long distributeId;

    @Schema(title = "分发规则名称")
    private String distributeName;

    @Schema(title = "分发类型，PUSH=主动分发，PULL=被动分发")
    private DistributeTypeEnum type;

    /**
     * Code and name of the system are carried side by side, each as given.
     */
    @Schema(title = "系统编码")
    private String systemCode;

    @Schema(title = "系统名称")
    private String systemName;

    /**
     * Boxed retry count, so it can stay null when it was never set, unlike a primitive that would
     * default to 0.
     */
    @Schema(title = "是否重试")
    private YesOrNoEnum hasRetry;

    @Schema(title = "重试次数")
    private Integer retryNum;

    /**
     * Uses the same YesOrNoEnum type as hasRetry.
     */
    @Schema(title = "状态")
    private YesOrNoEnum status;

    /**
     * Request and response payloads are kept as raw strings, not parsed objects.
     */
    @Schema(title = "请求参数")
    private String requestData;

    @Schema(title = "响应参数")
    private String responseData;

    @Schema(title = "失败原因")
    private String failReason;

    /**
     * Declared as java.util.Date, labeled as the distribution time.
     */
    @Schema(title = "分发时间")
    private Date createdTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDistributeId() {
        return distributeId;
    }

    public void setDistributeId(Long distributeId) {
        this.distributeId = distributeId;
    }

    public String getDistributeName() {
        return distributeName;
    }

    public void setDistributeName(String distributeName) {
        this.distributeName = distributeName;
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

    public YesOrNoEnum getHasRetry() {
        return hasRetry;
    }

    public void setHasRetry(YesOrNoEnum hasRetry) {
        this.hasRetry = hasRetry;
    }

    public Integer getRetryNum() {
        return retryNum;
    }

    public void setRetryNum(Integer retryNum) {
        this.retryNum = retryNum;
    }

    public YesOrNoEnum getStatus() {
        return status;
    }

    public void setStatus(YesOrNoEnum status) {
        this.status = status;
    }

    public String getRequestData() {
        return requestData;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }
}
