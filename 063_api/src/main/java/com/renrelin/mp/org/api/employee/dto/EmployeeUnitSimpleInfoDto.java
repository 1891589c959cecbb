/*
 * Carries one organisational unit attached to an employee as an id, a name and a flag marking it
 * as the primary unit, with plain getters and setters.
 */
package com.renrelin.mp.org.api.employee.dto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "组织单元简单信息")
public class EmployeeUnitSimpleInfoDto {
    @Schema(title = "id")
    private Long id;
    @Schema(title = "名称")
    private String name;
    @Schema(title = "主组织")
    private Boolean primaryFlag;

    /**
     * Lets a caller create an empty instance and fill it through the setters afterwards.
     */
    public EmployeeUnitSimpleInfoDto() {

    }

    public EmployeeUnitSimpleInfoDto(Long id, String name, Boolean primaryFlag) {
        this.id = id;
        this.name = name;
        this.primaryFlag = primaryFlag;
    }

    public Boolean getPrimaryFlag() {
        return primaryFlag;
    }

    public void setPrimaryFlag(Boolean primaryFlag) {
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
}
