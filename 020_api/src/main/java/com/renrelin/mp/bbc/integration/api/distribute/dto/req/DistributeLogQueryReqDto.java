/*
 * Carries the filters for searching distribution logs on top of what CommonQueryReqDto supplies.
 * It can filter by rule id or name, distribution type, system code, a creation-time window and a
 * YES/NO status. Every filter is a nullable object, so a caller can leave any of them unset.
 */
package com.renrelin.mp.bbc.integration.api.distribute.dto.req;

import com.renrelin.mp.bbc.integration.api.distribute.enums.DistributeTypeEnum;
import com.renrelin.mp.bbc.integration.api.distribute.enums.YesOrNoEnum;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonQueryReqDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "分发日志查询对象")
public class DistributeLogQueryReqDto extends CommonQueryReqDto {

    @Schema(title = "分发规则id")
    private Long distributeId;

    @Schema(title = "分发规则名称")
    private String distributeName;

    @Schema(title = "分发类型，PUSH=主动分发，PULL=被动分发")
    private DistributeTypeEnum type;

    @Schema(title = "系统编码")
    private String systemCode;

    /**
     * createStartTime and createEndTime bound a time window; nothing here checks that the start
     * comes before the end, and either bound can be null.
     */
    @Schema(title = "分发开始时间")
    private Date createStartTime;

    @Schema(title = "分发结束时间")
    private Date createEndTime;

    /**
     * Uses the same YesOrNoEnum as the status in DistributeLogCreateReqDto, so filters take the
     * same two values that logs are written with.
     */
    @Schema(title = "状态")
    private YesOrNoEnum status;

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

    public Date getCreateStartTime() {
        return createStartTime;
    }

    public void setCreateStartTime(Date createStartTime) {
        this.createStartTime = createStartTime;
    }

    public Date getCreateEndTime() {
        return createEndTime;
    }

    public void setCreateEndTime(Date createEndTime) {
        this.createEndTime = createEndTime;
    }

    public YesOrNoEnum getStatus() {
        return status;
    }

    public void setStatus(YesOrNoEnum status) {
        this.status = status;
    }
}
