/*
 * Paging query for authorization templates: the paging settings inherited from PageParam plus two
 * optional filters, the controlled entity code and the template kind (data or field permission).
 * Both filters start null.
 */
package com.renrelin.mp.bbc.data.auth.api.template.dto;

import com.renrelin.mp.bbc.data.auth.api.data.enums.DataAuthType;
import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

public class DataAuthTemplatePageDto extends PageParam {

    @Schema(title = "受控实体编码")
    private String entityCode;

    @Schema(title = "类型：DATA 数据权限，FIELD 字段权限")
    private DataAuthType type;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public DataAuthType getType() {
        return type;
    }

    public void setType(DataAuthType type) {
        this.type = type;
    }
}
