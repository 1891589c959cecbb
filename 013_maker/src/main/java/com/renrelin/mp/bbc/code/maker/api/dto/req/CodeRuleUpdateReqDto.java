/*
 * Update request that reuses every field and validation rule of the create request and adds the id
 * of the item to change.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.req;

import com.renrelin.mp.bc.commom.code.api.dto.req.CommonUpdate;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 码段生成规则项编辑请求：新增请求的字段加上id
 */
public class CodeRuleUpdateReqDto extends CodeRuleCreateReqDto implements CommonUpdate {

    @Schema(title = "id")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
