/*
 * Defines a named group of entity attributes. Its code and name must be non-blank when validated,
 * and members are listed by attribute code.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

@Schema(title = "属性分组")
public class EntityFieldGroupDto {

    @Schema(title = "编码")
    @NotBlank
    private String code;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "描述")
    private String description;

    /**
     * Holds attribute codes, not attribute objects. Nothing here checks that each code exists or
     * rejects duplicates, null or an empty list.
     */
    @Schema(title = "分组内的属性编码")
    private List<String> fieldCodes;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getFieldCodes() {
        return fieldCodes;
    }

    public void setFieldCodes(List<String> fieldCodes) {
        this.fieldCodes = fieldCodes;
    }
}
