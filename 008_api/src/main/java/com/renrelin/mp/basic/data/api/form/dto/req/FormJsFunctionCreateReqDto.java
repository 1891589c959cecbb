/*
 * Holds the input for creating a JS function: a required name and code, optional function text,
 * and an optional form id that decides the function's scope.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * formId 为空或 0 时为全局函数，否则为表单函数。
 */
@Schema(title = "表单函数新增dto")
public class FormJsFunctionCreateReqDto {

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "编码")
    @NotBlank
    private String code;

    /**
     * The field is named description, but the schema documents it as the function content.
     */
    @Schema(title = "函数内容")
    private String description;

    /**
     * This field has no constraint, so both null and 0 reach the caller unchanged and can be read
     * as the class comment describes.
     */
    @Schema(title = "表单id")
    private Long formId;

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

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }
}
