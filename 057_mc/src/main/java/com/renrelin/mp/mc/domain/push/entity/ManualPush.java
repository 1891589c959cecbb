/*
 * Holds a manual push definition mapped to mc_manual_push: a code and name, an anti-harassment
 * switch, an optional scheduled time, an enable status, the push result and a failure reason.
 * convertDto copies it into a ManualPushRespDto. Every other member is a plain accessor, so status
 * and pushResult change only through their setters.
 */
package com.renrelin.mp.mc.domain.push.entity;

import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.mc.api.push.dto.resp.ManualPushRespDto;

import java.util.Date;

/**
 * 手动推送
 *
 */
@Table(name = "mc_manual_push")
@LogicDelete
public class ManualPush extends BusinessEntityWithAppInstance {

    /**
     * 推送编码
     */
    private String code;

    /**
     * 推送名称
     */
    private String name;

    /**
     * 防骚扰开关，DISABLE=禁用，ENABLE=启用
     */
    private String harassmentEnable;

    /**
     * 推送时间，为空时启用即推送
     */
    private Date pushTime;

    /**
     * 状态：DISABLE=禁用，ENABLE=启用
     */
    private String status;

    /**
     * 推送结果，NOT_PUSHED=未推送，PUSHED=已推送, PUSHED_FAIL=推送失败
     */
    private String pushResult;

    /**
     * 失败原因
     */
    private String failReason;

    /**
     * 转换为返回dto
     *
     * @return ManualPushRespDto
     */
    public ManualPushRespDto convertDto() {
        ManualPushRespDto manualPushRespDto = new ManualPushRespDto();
        BeanUtils.copyProperties(manualPushRespDto, this);
        // The id is set explicitly after the copy, so the dto always carries getId().
        manualPushRespDto.setId(this.getId());
        return manualPushRespDto;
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

    /**
     * Returns the stored Date object itself, so changing it through the returned reference changes
     * this entity's pushTime too. The setter likewise keeps the caller's instance rather than a
     * copy.
     */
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
}
