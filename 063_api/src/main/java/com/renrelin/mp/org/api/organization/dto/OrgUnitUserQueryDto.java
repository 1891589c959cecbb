/*
 * Carries two id lists for looking up users by organisation unit. Both are nullable and
 * unvalidated, and the setters keep the caller's list references rather than copies.
 */
package com.renrelin.mp.org.api.organization.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 组织单元用户查询参数
 */
@Schema(title = "组织单元用户查询")
public class OrgUnitUserQueryDto {

    @Schema(title = "组织单元id列表")
    private List<Long> orgUnitIds;

    @Schema(title = "用户id列表")
    private List<Long> userIds;

    public List<Long> getOrgUnitIds() {
        return orgUnitIds;
    }

    public void setOrgUnitIds(List<Long> orgUnitIds) {
        this.orgUnitIds = orgUnitIds;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }
}
