/*
 * Paged search over business objects that extends PageParam with two optional text filters, which
 * the schema titles mark as fuzzy matches on name and code; neither carries a validation
 * annotation.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "业务对象查询参数")
public class BusinessObjectQueryDto extends PageParam {

    @Schema(title = "名称，模糊查询")
    private String nameLike;

    @Schema(title = "编码，模糊查询")
    private String codeLike;

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public String getCodeLike() {
        return codeLike;
    }

    public void setCodeLike(String codeLike) {
        this.codeLike = codeLike;
    }
}
