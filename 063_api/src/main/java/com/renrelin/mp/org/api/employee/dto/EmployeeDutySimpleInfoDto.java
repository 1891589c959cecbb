/*
 * One duty of an employee: its ID, its name and whether it is the primary duty.
 */
package com.renrelin.mp.org.api.employee.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 员工岗位简要信息
 */
@Schema(title = "岗位简单信息")
public class EmployeeDutySimpleInfoDto {

    /**
     * Only the ID is required under validation; name and primaryFlag may be null.
     */
    @Schema(title = "id")
    @NotNull
    private Long id;

    @Schema(title = "名称")
    private String name;

    /**
     * A Boolean, so besides true and false it can be null; the class does not enforce a single
     * primary duty per employee.
     */
    @Schema(title = "主岗位")
    private Boolean primaryFlag;

    public EmployeeDutySimpleInfoDto() {
    }

    public EmployeeDutySimpleInfoDto(Long id, String name, Boolean primaryFlag) {
        this.id = id;
        this.name = name;
        this.primaryFlag = primaryFlag;
    }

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

    public Boolean getPrimaryFlag() {
        return primaryFlag;
    }

    public void setPrimaryFlag(Boolean primaryFlag) {
        this.primaryFlag = primaryFlag;
    }
}
