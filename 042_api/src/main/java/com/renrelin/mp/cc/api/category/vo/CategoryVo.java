/*
 * Full detail of one category, with the same seven fields as CategoryListVo. The two classes are
 * separate, so a field added to one does not appear in the other.
 */
package com.renrelin.mp.cc.api.category.vo;

import com.renrelin.mp.cc.api.category.CategoryType;
import com.renrelin.mp.cc.api.category.LinkType;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "分类详情")
public class CategoryVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "分类类型")
    private CategoryType type;

    @Schema(title = "父级分类id，顶层为0")
    private Long parentId;

    @Schema(title = "链接打开方式")
    private LinkType linkType;

    /**
     * Same-level position; category queries sort ascending by this value by default.
     */
    @Schema(title = "排序号")
    private Integer sortNum;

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

    public Integer getSortNum() {
        return sortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }
}
