/*
 * Body for creating an area under a parent. parentId must be non-null, name and code must be
 * non-blank, and sortNum is optional. The DTO carries no type or full-name field.
 */
package com.renrelin.mp.basic.data.api.area.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * 新建区域的参数。父区域决定新区域的类型与全称。
 */
@Schema(title = "区域新增参数")
public class AreaCreateReqDto {

    @Schema(title = "父区域id")
    @NotNull
    private Long parentId;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "编码")
    @NotBlank
    private String code;

    /**
     * An Integer, so it stays null when the client omits it. No range is enforced here.
     */
    @Schema(title = "排序号")
    private Integer sortNum;

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getSortNum() {
        return sortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }
}
