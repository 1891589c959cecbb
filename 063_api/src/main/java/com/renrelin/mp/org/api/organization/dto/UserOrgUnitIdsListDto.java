/*
 * Carries the users and tenant for a lookup of the organisation unit ids linked to those users.
 */
package com.renrelin.mp.org.api.organization.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collection;

/**
 * 用户组织单元查询参数
 */
@Schema(title = "用户组织单元查询")
public class UserOrgUnitIdsListDto {

    /**
     * Typed as Collection, so either a Set or a List can be passed; duplicates stay if the
     * caller's collection has them.
     */
    @Schema(title = "用户id列表")
    private Collection<Long> userIds;

    @Schema(title = "租户id")
    private Long tenantId;

    public UserOrgUnitIdsListDto() {
    }

    /**
     * Stores the given collection reference directly, so later changes to the caller's collection
     * show through getUserIds.
     */
    public UserOrgUnitIdsListDto(Collection<Long> userIds, Long tenantId) {
        this.userIds = userIds;
        this.tenantId = tenantId;
    }

    public Collection<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(Collection<Long> userIds) {
        this.userIds = userIds;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
