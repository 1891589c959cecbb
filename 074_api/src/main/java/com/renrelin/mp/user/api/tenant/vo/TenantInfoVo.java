/*
 * Tenant details returned to callers. It inherits everything accepted when a tenant is created
 * from the create input, and adds values set afterwards: the id, lifecycle status, creation time,
 * industry name, default app instance and its access URL, and whether hierarchical authorization
 * is on. Fields are only stored and returned here, and no method checks or derives anything.
 */
package com.renrelin.mp.user.api.tenant.vo;

import com.renrelin.mp.user.api.tenant.dto.TenantCreateDto;
import com.renrelin.mp.user.api.tenant.enums.TenantStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

public class TenantInfoVo extends TenantCreateDto {
    /**
     * 租户ID
     */
    @Schema(title = "ID")
    private Long id;
    /**
     * 状态
     */
    @Schema(title = "状态")
    private TenantStatus status;
    /**
     * 创建时间
     */
    @Schema(title = "创建时间")
    private Date createdTime;
    /**
     * 所属行业名称
     */
    @Schema(title = "所属行业名称")
    private String industryName;
    /**
     * 默认应用实例ID
     */
    @Schema(title = "默认应用实例ID")
    private Long defaultAppInstanceId;
    /**
     * 默认应用实例访问URL
     */
    @Schema(title = "默认应用实例访问URL")
    private String defaultAppInstanceAccessUrl;
    /**
     * 是否开启分级授权
     */
    @Schema(title = "是否开启分级授权")
    private Boolean hierarchicalAuth;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The status is one of ENABLED, INIT, INIT_FAILED or DISABLED, or null if it was never set.
     */
    public TenantStatus getStatus() {
        return status;
    }

    public void setStatus(TenantStatus status) {
        this.status = status;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    /**
     * The default instance is given both by id and by its access URL. The two setters are
     * independent, so callers must keep them in step.
     */
    public Long getDefaultAppInstanceId() {
        return defaultAppInstanceId;
    }

    public void setDefaultAppInstanceId(Long defaultAppInstanceId) {
        this.defaultAppInstanceId = defaultAppInstanceId;
    }

    public String getDefaultAppInstanceAccessUrl() {
        return defaultAppInstanceAccessUrl;
    }

    public void setDefaultAppInstanceAccessUrl(String defaultAppInstanceAccessUrl) {
        this.defaultAppInstanceAccessUrl = defaultAppInstanceAccessUrl;
    }

    /**
     * This is a boxed Boolean that stays null until set, and unboxing it without a null check
     * throws NullPointerException.
     */
    public Boolean getHierarchicalAuth() {
        return hierarchicalAuth;
    }

    public void setHierarchicalAuth(Boolean hierarchicalAuth) {
        this.hierarchicalAuth = hierarchicalAuth;
    }
}
