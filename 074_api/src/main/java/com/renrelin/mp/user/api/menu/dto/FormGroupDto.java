/*
 * Input for creating or editing a menu group from a form group, with a required group id and app
 * instance id.
 */
package com.renrelin.mp.user.api.menu.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

public class FormGroupDto {

    @Schema(title = "分组ID")
    @NotNull
    private Long groupId;

    @NotEmpty
    @Size(max = 100)
    @Schema(title = "编号")
    private String codeName;

    @NotEmpty
    @Size(max = 100)
    @Schema(title = "名称")
    private String name;

    @NotNull
    @Schema(title = "所属应用实例ID")
    private Long appInstanceId;

    /**
     * Defaults to 0 when the client leaves it out, so a group with no parent carries 0 rather than
     * null; a setter call with null still clears it.
     */
    @Schema(title = "上级分组ID")
    private Long parentGroupId = 0L;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public Long getParentGroupId() {
        return parentGroupId;
    }

    public void setParentGroupId(Long parentGroupId) {
        this.parentGroupId = parentGroupId;
    }
}
