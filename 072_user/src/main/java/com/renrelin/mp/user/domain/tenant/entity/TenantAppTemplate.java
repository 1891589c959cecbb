/*
 * Records one link between a tenant and an application template in user_tenant_app_template. It
 * holds the link status, the operator, time and reason of the last disable, and an instance count.
 * It only holds data; TenantAppTemplateFullInfo extends it with template columns and converts the
 * combined fields to a view object.
 */
package com.renrelin.mp.user.domain.tenant.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.user.api.tenant.enums.TenantAppTemplateStatus;

import java.util.Date;

/**
 * 租户应用模板关联关系Entity
 */
@Table(name = "user_tenant_app_template")
public class TenantAppTemplate extends BusinessEntity {

    /**
     * 租户ID
     */
    private Long tenantId;

    /**
     * 应用模板ID
     */
    private Long appTemplateId;

    /**
     * 租户应用模板关联状态
     */
    private TenantAppTemplateStatus status;

    /**
     * 最后一次修改为停用的操作人ID
     */
    private Long lastDisabledUserId;

    /**
     * 最后一次修改为停用的操作人名称
     */
    private String lastDisabledUserName;

    /**
     * 最后一次停用时间
     */
    private Date lastDisabledTime;

    /**
     * 最后一次停用原因
     */
    private String lastDisabledReason;

    /**
     * 应用实例数
     */
    private Integer instanceNum;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(Long appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    /**
     * This is the link's own TenantAppTemplateStatus, separate from the template's
     * AppTemplateStatus held in the subclass.
     */
    public TenantAppTemplateStatus getStatus() {
        return status;
    }

    public void setStatus(TenantAppTemplateStatus status) {
        this.status = status;
    }

    /**
     * The four lastDisabled fields have independent setters, and nothing here keeps operator, time
     * and reason in step, so recording a disable means setting each one.
     */
    public Long getLastDisabledUserId() {
        return lastDisabledUserId;
    }

    public void setLastDisabledUserId(Long lastDisabledUserId) {
        this.lastDisabledUserId = lastDisabledUserId;
    }

    public String getLastDisabledUserName() {
        return lastDisabledUserName;
    }

    public void setLastDisabledUserName(String lastDisabledUserName) {
        this.lastDisabledUserName = lastDisabledUserName;
    }

    public Date getLastDisabledTime() {
        return lastDisabledTime;
    }

    public void setLastDisabledTime(Date lastDisabledTime) {
        this.lastDisabledTime = lastDisabledTime;
    }

    public String getLastDisabledReason() {
        return lastDisabledReason;
    }

    public void setLastDisabledReason(String lastDisabledReason) {
        this.lastDisabledReason = lastDisabledReason;
    }

    /**
     * instanceNum is a boxed Integer that may be null, and it is passed to the view object without
     * a default.
     */
    public Integer getInstanceNum() {
        return instanceNum;
    }

    public void setInstanceNum(Integer instanceNum) {
        this.instanceNum = instanceNum;
    }
}
