/*
 * Paged query for form page history; it adds a required page code to the paging fields inherited
 * from PageParam.
 */
package com.renrelin.mp.basic.data.api.form.dto;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "表单页面历史查询dto")
public class FormPageHisQueryDto extends PageParam {

    /**
     * Fails validation when the code is null, empty or only whitespace.
     */
    @Schema(title = "页面编码")
    @NotBlank
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
