/*
 * Input for createHierarchicalAdmin: the user to make an admin and the organisations they manage.
 */
package com.renrelin.mp.user.api.hierarchical.dto;

import com.renrelin.mp.user.api.common.vo.IdNameVo;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;

public class HierarchicalAdminCreateDto {

    /**
     * Only userId is required; the organisation list has no constraint, so null, empty or
     * duplicate entries pass validation.
     */
    @NotNull
    @Schema(title = "用户ID")
    private Long userId;

    /**
     * Each entry is an IdNameVo, so a name travels with every organisation id.
     */
    @Schema(title = "管理的组织")
    private List<IdNameVo> managerOrgList;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<IdNameVo> getManagerOrgList() {
        return managerOrgList;
    }

    public void setManagerOrgList(List<IdNameVo> managerOrgList) {
        this.managerOrgList = managerOrgList;
    }
}
