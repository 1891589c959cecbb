/*
 * Holds optional filters for searching distribution rules, layered on CommonQueryReqDto. No field
 * has a validation constraint, so any subset may be null and the reading code decides how to
 * combine them.
 */
package com.renrelin.mp.bbc.integration.api.distribute.dto.req;

import com.renrelin.mp.bbc.integration.api.distribute.enums.DistributeTypeEnum;
import com.renrelin.mp.bbc.integration.api.distribute.enums.YesOrNoEnum;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonQueryReqDto;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "分发规则查询对象")
public class DistributeQueryReqDto extends CommonQueryReqDto {

    @Schema(title = "分发规则名称")
    private String name;

    @Schema(title = "分发类型，PUSH=主动分发，PULL=被动分发")
    private DistributeTypeEnum type;

    @Schema(title = "系统编码")
    private String systemCode;

    @Schema(title = "分发机制, 实时=YES、定时=NO")
    private YesOrNoEnum realSync;

    /**
     * A Date, unlike the modify-time bounds below, so it arrives already parsed into a point in
     * time rather than as text.
     */
    @Schema(title = "定时开始时间")
    private Date beginTime;

    /**
     * Both modify-time bounds are Strings, so their format is not checked in this class. The
     * schema titles say each bound is given to the second and includes that second, which makes
     * the range closed at both ends.
     */
    @Schema(title = "开始时间, 到秒, 包含当前秒")
    private String modifyStartTime;

    @Schema(title = "结束时间, 到秒. 包含当前秒")
    private String modifyEndTime;

    /**
     * The same BasicStatus values as the detail response, so a client can filter on the status it
     * was shown; null applies no status filter here.
     */
    @Schema(title = "是否启用：ENABLED 启用；DISABLED 禁用")
    private BasicStatus status;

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

    public String getModifyStartTime() {
        return modifyStartTime;
    }

    public void setModifyStartTime(String modifyStartTime) {
        this.modifyStartTime = modifyStartTime;
    }

    public String getModifyEndTime() {
        return modifyEndTime;
    }

    public void setModifyEndTime(String modifyEndTime) {
        this.modifyEndTime = modifyEndTime;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }
}
