/*
 * Carries an organization's id and name, held in the IdNameVo parent, together with its
 * DutyWithOrgVo duties; the full constructor passes id and name up and keeps the given list.
 */
package com.renrelin.mp.org.api.duty.vo;

import com.renrelin.mp.org.api.common.vo.IdNameVo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class DutyByOrgVo extends IdNameVo {

    @Schema(title = "组织关联岗位")
    private List<DutyWithOrgVo> duties;

    public DutyByOrgVo() {};

    public DutyByOrgVo(Long id, String name, List<DutyWithOrgVo> duties) {
        super(id, name);
        this.duties = duties;
    }

    public List<DutyWithOrgVo> getDuties() {
        return duties;
    }

    public void setDuties(List<DutyWithOrgVo> duties) {
        this.duties = duties;
    }

}
