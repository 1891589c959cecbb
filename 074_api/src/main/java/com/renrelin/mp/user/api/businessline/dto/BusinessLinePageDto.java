/*
 * Paging query for business lines: adds optional code and name filters to the paging and ordering
 * fields inherited from OrderPageParam.
 */
package com.renrelin.mp.user.api.businessline.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 业务线分页查询条件
 */
public class BusinessLinePageDto extends OrderPageParam {

    @Schema(title = "编码, 模糊查询")
    private String code;

    @Schema(title = "名称, 模糊查询")
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
