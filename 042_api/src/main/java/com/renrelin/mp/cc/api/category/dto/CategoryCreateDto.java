/*
 * Request body for creating a category. Code and name must be non-blank and type non-null, while
 * parent and link type are optional. The constraints take effect only where the object is
 * validated, for example a controller parameter marked @Valid.
 */
package com.renrelin.mp.cc.api.category.dto;

import com.renrelin.mp.cc.api.category.CategoryType;
import com.renrelin.mp.cc.api.category.LinkType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@Schema(title = "分类创建参数")
public class CategoryCreateDto {

    @NotBlank
    @Schema(title = "编码")
    private String code;

    @NotBlank
    @Schema(title = "名称")
    private String name;

    @NotNull
    @Schema(title = "分类类型")
    private CategoryType type;

    /**
     * May be left null; nothing in this class turns null into 0.
     */
    @Schema(title = "父级分类id，顶层为0")
    private Long parentId;

    /**
     * Optional, with no default set here.
     */
    @Schema(title = "链接打开方式")
    private LinkType linkType;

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

    public CategoryType getType() {
        return type;
    }

    public void setType(CategoryType type) {
        this.type = type;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public LinkType getLinkType() {
        return linkType;
    }

    public void setLinkType(LinkType linkType) {
        this.linkType = linkType;
    }
}
