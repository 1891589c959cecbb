/*
 * Page query filter for code rules that adds entity code and entity field code to the inherited
 * query request fields. Both are optional strings with no validation, and they mirror two fields
 * of the create request.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.req;

import com.renrelin.mp.bc.commom.code.api.dto.req.CommonQueryReqDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 码段生成规则分页查询条件
 */
public class CodeRuleQueryReqDto extends CommonQueryReqDto {

    @Schema(title = "实体编码")
    private String entityCode;

    @Schema(title = "实体字段编码")
    private String entityFieldCode;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityFieldCode() {
        return entityFieldCode;
    }

    public void setEntityFieldCode(String entityFieldCode) {
        this.entityFieldCode = entityFieldCode;
    }
}
