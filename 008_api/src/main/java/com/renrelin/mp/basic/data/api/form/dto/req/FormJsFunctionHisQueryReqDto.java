/*
 * Paged history query for JS functions; it adds a function id and a code as filter fields to
 * PageParam's paging fields.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "表单函数历史查询dto")
public class FormJsFunctionHisQueryReqDto extends PageParam {

    /**
     * Neither filter field is validated, so a request may leave both null.
     */
    @Schema(title = "函数id")
    private Long functionId;

    @Schema(title = "编码")
    private String code;

    public Long getFunctionId() {
        return functionId;
    }

    public void setFunctionId(Long functionId) {
        this.functionId = functionId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
