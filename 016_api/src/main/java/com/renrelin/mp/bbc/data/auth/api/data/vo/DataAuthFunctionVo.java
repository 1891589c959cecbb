/*
 * Plain view of one data permission function, its id, code, name and description, with @Schema
 * titles for the API documentation.
 */
package com.renrelin.mp.bbc.data.auth.api.data.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Description: 数据权限函数
 *
 */
public class DataAuthFunctionVo {

    /**
     * This id is what a FUNC template detail stores in its conditionValueIds list.
     */
    @Schema(title = "函数id")
    private Long id;

    @Schema(title = "函数编码")
    private String code;

    @Schema(title = "函数名称")
    private String name;

    @Schema(title = "描述")
    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
