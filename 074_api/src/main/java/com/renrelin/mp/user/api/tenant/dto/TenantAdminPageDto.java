/*
 * Paged, orderable query for the admins of one required tenant. It filters by login name and a
 * creation-time range on top of OrderPageParam.
 */
package com.renrelin.mp.user.api.tenant.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Date;

/**
 * 租户管理员分页查询条件
 */
public class TenantAdminPageDto extends OrderPageParam {

    @NotNull
    @Schema(title = "租户ID")
    private Long tenantId;

    @Schema(title = "登录名")
    private String loginName;

    /**
     * The range bounds are independent and optional, so one, both or neither may be set. Nothing
     * here checks that startTime comes before endTime.
     */
    @Schema(title = "创建时间起")
    private Date startTime;

    @Schema(title = "创建时间止")
    private Date endTime;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
