/*
 * Request body for copying a form component. It names the component to copy and gives the copy's
 * code and name, with an optional group.
 */
package com.renrelin.mp.basic.data.api.form.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@Schema(title = "表单组件复制参数")
public class FormComponentCopyDto {

    @Schema(title = "被复制的组件id")
    @NotNull
    private Long id;

    /**
     * Code and name belong to the new copy and must be non-blank.
     */
    @Schema(title = "新组件编码")
    @NotBlank
    private String code;

    @Schema(title = "新组件名称")
    @NotBlank
    private String name;

    /**
     * Group id is optional and may be null.
     */
    @Schema(title = "分组id")
    private Long groupId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
