/*
 * Page query filter for fixed codes that adds optional, unvalidated code and name strings to the
 * inherited query request fields. FixedCodeQueryBean has fields of the same names.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.req;

import com.renrelin.mp.bc.commom.code.api.dto.req.CommonQueryReqDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 固定码分页查询条件
 */
public class FixedCodeQueryReqDto extends CommonQueryReqDto {

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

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
}
