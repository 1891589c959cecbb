/*
 * Carries one CSS text together with the scope it applies to, the id and code of the form or
 * component that owns it, and the app instance id, which is the only required field.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import com.renrelin.mp.basic.data.api.form.enums.FormScopeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class FormCssDto {

    private String content;

    /**
     * Starts as FORM when the request gives no scope; setScope can still replace it, including
     * with null.
     */
    private FormScopeEnum scope = FormScopeEnum.FORM;

    /**
     * Per the Schema title, holds either a form id or a component id; sourceCode likewise holds a
     * form or component code.
     */
    @Schema(title = "表单id/组件id")
    private Long formId;

    @Schema(title = "表单/组件编码")
    private String sourceCode;

    @NotNull
    private Long appInstanceId;

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public FormScopeEnum getScope() {
        return scope;
    }

    public void setScope(FormScopeEnum scope) {
        this.scope = scope;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
