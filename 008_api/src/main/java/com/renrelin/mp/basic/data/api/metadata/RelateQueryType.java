/*
 * Two modes of relation query: ENTITY matches by the relation itself, FIELD by a related entity's
 * attribute, and each mode holds its Chinese description.
 */
package com.renrelin.mp.basic.data.api.metadata;

import io.swagger.v3.oas.annotations.media.Schema;

public enum RelateQueryType {
    @Schema(title = "根据关联关系查询")
    ENTITY("根据关联关系查询"),

    @Schema(title = "根据关联实体属性查询")
    FIELD("根据关联实体属性查询");

    private final String desc;

    RelateQueryType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
