/*
 * Request body for creating a frontend component category: two required strings and an optional
 * description, with no id because the record does not exist yet.
 */
package com.renrelin.mp.basic.data.api.frontendcomponent.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "前端组件分类创建参数")
public class FrontendComponentCategoryCreateDto {

    @Schema(title = "编码")
    @NotBlank
    private String codeName;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "描述")
    private String description;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
