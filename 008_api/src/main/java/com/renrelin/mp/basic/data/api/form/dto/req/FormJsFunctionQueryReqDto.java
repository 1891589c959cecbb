/*
 * Filter criteria for listing JS functions by form id, scope, name and code; none of these fields
 * is validated.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import com.renrelin.mp.basic.data.api.form.enums.FormScopeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "表单函数查询dto")
public class FormJsFunctionQueryReqDto {

    @Schema(title = "表单id")
    private Long formId;

    /**
     * Here scope is a separate enum filter that does not depend on formId. Nothing in this class
     * ties the two together, so one request can carry values that conflict.
     */
    @Schema(title = "作用范围")
    private FormScopeEnum type;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "编码")
    private String code;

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
}
