/*
 * Adds detail-only data to the list-view fields of an app instance: the logo, large and small logo
 * variants, a remark and the owning tenant ID. Every accessor reads or writes its field directly
 * with no checks, and any field left unset stays null.
 */
package com.renrelin.mp.user.api.appinstance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 应用实例信息 VO
 */
public class AppInstanceInfoVo extends AppInstanceListInfoVo {
    /**
     * 应用 logo
     */
    @Schema(title = "应用logo")
    private String logo;

    /**
     * 备注
     */
    @Schema(title = "备注")
    private String remark;

    /**
     * 所属租户ID
     */
    @Schema(title = "所属租户ID")
    private Long tenantId;

    /**
     * 应用logo，大图
     */
    @Schema(title = "应用logo，大图")
    private String maximumLogo;

    /**
     * 应用logo，小图
     */
    @Schema(title = "应用logo，小图")
    private String minimumLogo;

    public String getMaximumLogo() {
        return maximumLogo;
    }

    public void setMaximumLogo(String maximumLogo) {
        this.maximumLogo = maximumLogo;
    }

    public String getMinimumLogo() {
        return minimumLogo;
    }

    public void setMinimumLogo(String minimumLogo) {
        this.minimumLogo = minimumLogo;
    }

    /**
     * The tenant ID is a boxed Long, so null means it was never set, and unboxing it into a long
     * would throw.
     */
    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
