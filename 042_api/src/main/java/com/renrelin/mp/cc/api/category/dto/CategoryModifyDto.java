/*
 * Request body for renaming a category and changing its link type. Only name has to be non-blank,
 * so a null linkType passes validation.
 */
package com.renrelin.mp.cc.api.category.dto;

import com.renrelin.mp.cc.api.category.LinkType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * Code, type and parent are fixed at creation; order changes go through CategoryApi.sort.
 */
@Schema(title = "分类修改参数")
public class CategoryModifyDto {

    @NotBlank
    @Schema(title = "名称")
    private String name;

    @Schema(title = "链接打开方式")
    private LinkType linkType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LinkType getLinkType() {
        return linkType;
    }

    public void setLinkType(LinkType linkType) {
        this.linkType = linkType;
    }
}
