/*
 * Holds one user id and one organisation unit id as a pair. Both are boxed Longs that start null,
 * and the bean does no checking.
 */
package com.renrelin.mp.org.api.organization.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 用户所在组织单元
 */
@Schema(title = "用户所在组织单元")
public class UserOrgUnitVo {

    @Schema(title = "用户id")
    private Long userId;

    @Schema(title = "组织单元id")
    private Long orgUnitId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getOrgUnitId() {
        return orgUnitId;
    }

    public void setOrgUnitId(Long orgUnitId) {
        this.orgUnitId = orgUnitId;
    }
}
