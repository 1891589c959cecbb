/*
 * Returned view of a JS function: id, name, code, content, form id and scope enum, with no
 * validation annotations.
 */
package com.renrelin.mp.basic.data.api.form.dto.resp;

import com.renrelin.mp.basic.data.api.form.enums.FormScopeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "表单函数dto")
public class FormJsFunctionRespDto {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "编码")
    private String code;

    /**
     * Named description, but the schema documents it as the function content, the same as in the
     * request DTOs.
     */
    @Schema(title = "函数内容")
    private String description;

    /**
     * Both formId and type are exposed, so a client can read the scope from either one. Nothing in
     * this class keeps the two consistent.
     */
    @Schema(title = "表单id")
    private Long formId;

    @Schema(title = "作用范围")
    private FormScopeEnum type;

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

    public FormScopeEnum getType() {
        return type;
    }

    public void setType(FormScopeEnum type) {
        this.type = type;
    }
}
