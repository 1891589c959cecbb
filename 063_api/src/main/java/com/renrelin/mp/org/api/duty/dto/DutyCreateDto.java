/*
 * Input for creating a duty: code and name must not be blank under validation, while status,
 * remark and the related unit list are optional and may be null. DutySyncDto extends it to add
 * external identity.
 */
package com.renrelin.mp.org.api.duty.dto;

import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.organization.dto.UnitSimpleInfoDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

/**
 * 岗位创建参数
 */
@Schema(title = "岗位创建")
public class DutyCreateDto {

    @Schema(title = "编码")
    @NotBlank
    private String code;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    /**
     * No default is set here, so an unset status stays null.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    @Schema(title = "备注")
    private String mark;

    /**
     * Starts null, unlike the empty list in DutyImportDto, so code reading this field must handle
     * a missing list.
     */
    @Schema(title = "关联组织单元列表")
    private List<UnitSimpleInfoDto> unitList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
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
