/*
 * Holds the filters for the paged query of centers with their domain counts. Paging comes from
 * PageParam, and this class adds name and code fragments for fuzzy matching, an exact center id
 * and a status. Every filter is a nullable reference that stays null until its setter is called.
 */
package com.renrelin.mp.basic.data.api.center.dto;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "中心领域查询参数")
public class CenterDomainQueryDto extends PageParam {

    // 名称，模糊查询
    @Schema(title = "名称，模糊查询")
    private String nameLike;

    // 编码，模糊查询
    @Schema(title = "编码，模糊查询")
    private String codeLike;

    // 中心id
    @Schema(title = "中心id")
    private Long centerId;

    // 状态
    @Schema(title = "状态")
    private BasicStatus status;


    //region generate getter and setter
    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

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

    /**
     * Boxed Long, so the center filter can be left null when no center is chosen.
     */
    public Long getCenterId() {
        return centerId;
    }

    public void setCenterId(Long centerId) {
        this.centerId = centerId;
    }
    //endregion

}
