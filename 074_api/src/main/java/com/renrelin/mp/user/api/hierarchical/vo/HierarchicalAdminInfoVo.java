/*
 * Extends the admin page view with the list of organizations the admin manages, each carried as an
 * id-name pair, through a plain getter and setter.
 */
package com.renrelin.mp.user.api.hierarchical.vo;

import com.renrelin.mp.user.api.common.vo.IdNameVo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class HierarchicalAdminInfoVo extends HierarchicalAdminPageVo {
    @Schema(title = "管理组织")
    private List<IdNameVo> managerOrgList;

    public List<IdNameVo> getManagerOrgList() {
        return managerOrgList;
    }

    public void setManagerOrgList(List<IdNameVo> managerOrgList) {
        this.managerOrgList = managerOrgList;
    }
}
