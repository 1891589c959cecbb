/*
 * Response holding two CSS strings, one for the form page and one global; they are set and read
 * through plain accessors with no checks, so either may be null.
 */
package com.renrelin.mp.basic.data.api.form.dto.resp;

import io.swagger.v3.oas.annotations.media.Schema;

public class FormCssRespDto {

    @Schema(title = "页面Css")
    private String formCss;

    @Schema(title = "全局Css")
    private String globalCss;

    public String getFormCss() {
        return formCss;
    }

    public void setFormCss(String formCss) {
        this.formCss = formCss;
    }

    public String getGlobalCss() {
        return globalCss;
    }

    public void setGlobalCss(String globalCss) {
        this.globalCss = globalCss;
    }
}
