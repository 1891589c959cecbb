/*
 * Holds the filters for the plain paged center query: fuzzy name and code fragments plus a status,
 * with paging and ordering inherited from OrderPageParam. Unlike CenterDomainQueryDto, it has no
 * center id filter.
 */
package com.renrelin.mp.basic.data.api.center.dto;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Shown in generated API docs under the same title as CenterDomainQueryDto.
 */
@Schema(title = "中心领域查询参数")
public class CenterQueryDto extends OrderPageParam {

    // 名称，模糊查询
    @Schema(title = "名称，模糊查询")
    private String nameLike;

    // 编码，模糊查询
    @Schema(title = "编码，模糊查询")
    private String codeLike;

    // 状态
    @Schema(title = "状态")
    private BasicStatus status;

    //region generate getter and setter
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

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }
    //endregion

}
