/*
 * Input for changing a duty: the id names the target, name must not be blank, and remark and the
 * unit list are optional. Unlike DutyCreateDto it has no code or status field, so neither can be
 * changed through it.
 */
package com.renrelin.mp.org.api.duty.dto;

import com.renrelin.mp.org.api.organization.dto.UnitSimpleInfoDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

/**
 * 岗位修改参数
 */
@Schema(title = "岗位修改")
public class DutyModifyDto {

    /**
     * Has no constraint, so validation accepts a null id.
     */
    @Schema(title = "主键")
    private Long id;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "备注")
    private String mark;

    @Schema(title = "关联组织单元列表")
    private List<UnitSimpleInfoDto> unitList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public List<UnitSimpleInfoDto> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitSimpleInfoDto> unitList) {
        this.unitList = unitList;
    }
}
