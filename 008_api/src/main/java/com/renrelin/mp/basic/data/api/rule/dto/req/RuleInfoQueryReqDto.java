/*
 * Query filter for rule information, made of a domain id, an entity code and an entity name, each
 * a nullable field with a plain getter and setter. The Swagger annotations describe them in the
 * OpenAPI schema.
 */
package com.renrelin.mp.basic.data.api.rule.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "规则信息查询DTO")
public class RuleInfoQueryReqDto {

    /**
     * Null until set. The class applies no defaults and no validation annotations, so any field
     * may arrive empty.
     */
    @Schema(title = "领域id")
    private Long domainId;

    @Schema(title = "实体编码")
    private String entityCode;

    @Schema(title = "实体名称")
    private String entityName;

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
}
