/*
 * Request to create a root org unit. Unlike OrgBusinessUnitModifyDto it has no parent, root,
 * function types or properties, only code, name, sort order, status and remark.
 */
package com.renrelin.mp.org.api.organization.dto;

import com.renrelin.mp.org.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 根单元创建 dto
 */
@Schema(title = "根单元创建")
public class OrgRootUnitCreateDto {

    @Schema(title = "编码")
    @NotBlank
    private String code;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    /**
     * sortNo starts at 1 and status starts at ENABLED when nothing sets them; setting either to
     * null overrides the default.
     */
    @Schema(title = "排序号")
    private Integer sortNo = 1;

    @Schema(title = "状态")
    private BasicStatus status = BasicStatus.ENABLED;

    @Schema(title = "备注")
    private String mark;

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

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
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
}
