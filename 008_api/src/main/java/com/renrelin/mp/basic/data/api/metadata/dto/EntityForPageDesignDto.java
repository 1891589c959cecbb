/*
 * Holds four optional filters for looking up entities during page design: code and name text,
 * which the schema describes as fuzzy-match conditions, plus center and domain ids. It has no
 * paging fields. The paged variant adds those by extending the order-and-page parameter type.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

public class EntityForPageDesignDto {

    @Schema(title = "编码，模糊查询条件")
    private String codeLike;

    @Schema(title = "名称，模糊查询条件")
    private String nameLike;

    @Schema(title = "中心id")
    private Long centerId;

    @Schema(title = "领域id")
    private Long domainId;

    public String getCodeLike() {
        return codeLike;
    }

    public void setCodeLike(String codeLike) {
        this.codeLike = codeLike;
    }

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public Long getCenterId() {
        return centerId;
    }

    public void setCenterId(Long centerId) {
        this.centerId = centerId;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

}
