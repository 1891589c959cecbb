/*
 * Holds the code of the field that records which user owns an entity's data; it is a bare string
 * with no check.
 */
package com.renrelin.mp.basic.data.api.metadata;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "实体数据所属人配置")
public class EntityOwnerConfig {

    @Schema(title = "所属人字段编码")
    private String ownerFieldCode;

    public String getOwnerFieldCode() {
        return ownerFieldCode;
    }

    public void setOwnerFieldCode(String ownerFieldCode) {
        this.ownerFieldCode = ownerFieldCode;
    }
}
