/*
 * Carries the id of an existing form component group, plus the new name and optional sort number
 * to store on it.
 */
package com.renrelin.mp.basic.data.api.form.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@Schema(title = "表单组件分组修改参数")
public class FormComponentGroupModifyDto {

    @Schema(title = "id")
    @NotNull
    private Long id;

    /**
     * Unlike id, the name must also contain at least one non-whitespace character.
     */
    @Schema(title = "分组名称")
    @NotBlank
    private String name;

    @Schema(title = "排序号")
    private Integer sortNum;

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

    public Integer getSortNum() {
        return sortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }
}
