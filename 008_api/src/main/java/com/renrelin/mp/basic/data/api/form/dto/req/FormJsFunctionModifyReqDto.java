/*
 * Carries the new name, code and function content for modifying a JS function; name and code must
 * be non-blank.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * Unlike the create DTO, this class has no formId field, so it carries no scope information.
 */
@Schema(title = "表单函数修改dto")
public class FormJsFunctionModifyReqDto {

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "编码")
    @NotBlank
    private String code;

    /**
     * Optional; validation accepts null.
     */
    @Schema(title = "函数内容")
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
