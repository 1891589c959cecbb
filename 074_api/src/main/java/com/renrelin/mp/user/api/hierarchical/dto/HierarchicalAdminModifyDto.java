/*
 * Input for modifyHierarchicalAdmin, naming the admin record by id and carrying its organisation
 * list.
 */
package com.renrelin.mp.user.api.hierarchical.dto;

import com.renrelin.mp.user.api.common.vo.IdNameVo;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;

public class HierarchicalAdminModifyDto {

    /**
     * This is the admin id that createHierarchicalAdmin returns, not the userId given when
     * creating.
     */
    @NotNull
    @Schema(title = "ID")
    private Long id;

    /**
     * Unconstrained, so a null or empty list passes validation.
     */
    @Schema(title = "管理的组织")
    private List<IdNameVo> managerOrgList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<IdNameVo> getManagerOrgList() {
        return managerOrgList;
    }

    public void setManagerOrgList(List<IdNameVo> managerOrgList) {
        this.managerOrgList = managerOrgList;
    }
}
