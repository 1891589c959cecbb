/*
 * Paging query for business spaces: optional codeName and name filters on top of the paging and
 * ordering from OrderPageParam, with no constraint on either filter.
 */
package com.renrelin.mp.user.api.businesszone.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 业务空间分页查询条件
 */
public class BusinessZonePageDto extends OrderPageParam {

    @Schema(title = "编号, 模糊查询")
    private String codeName;

    @Schema(title = "名称, 模糊查询")
    private String name;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
