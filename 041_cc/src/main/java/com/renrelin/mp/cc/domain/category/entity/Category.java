/*
 * Holds a content category mapped to the cc_category table, with a tenant inherited from its base
 * entity. It records its code, name, type, parent (0 at the top), link type and sort position. The
 * create constructor fills it from a create dto and a sort number chosen by the caller. Three
 * converters copy the same seven values into list, tree and detail views. Its name is the first
 * segment of every content group path in the category, and its code labels the group copies in the
 * search index.
 */
package com.renrelin.mp.cc.domain.category.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.cc.api.category.CategoryType;
import com.renrelin.mp.cc.api.category.LinkType;
import com.renrelin.mp.cc.api.category.dto.CategoryCreateDto;
import com.renrelin.mp.cc.api.category.vo.CategoryListVo;
import com.renrelin.mp.cc.api.category.vo.CategoryTreeVo;
import com.renrelin.mp.cc.api.category.vo.CategoryVo;

/**
 * 内容分类
 */
@Table(name = "cc_category")
public class Category extends BusinessEntityWithTenant {

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 分类类型
     */
    private CategoryType type;

    /**
     * 父级分类id，顶层为0
     */
    private Long parentId;

    /**
     * 链接打开方式
     */
    private LinkType linkType;

    /**
     * 排序号
     */
    private Integer sortNum;

    public Category() {
    }

    /**
     * A missing parent id makes the category a top-level one (0).
     */
    public Category(CategoryCreateDto dto, Integer sortNum) {
        this.code = dto.getCode();
        this.name = dto.getName();
        this.type = dto.getType();
        this.parentId = dto.getParentId() == null ? 0L : dto.getParentId();
        this.linkType = dto.getLinkType();
        this.sortNum = sortNum;
    }

    /**
     * Copies the id and all six fields into the detail view.
     */
    public CategoryVo toVo() {
        CategoryVo vo = new CategoryVo();
        vo.setId(getId());
        vo.setCode(code);
        vo.setName(name);
        vo.setType(type);
        vo.setParentId(parentId);
        vo.setLinkType(linkType);
        vo.setSortNum(sortNum);
        return vo;
    }

    /**
     * Copies exactly the same values as toVo, into the list view type.
     */
    public CategoryListVo toListVo() {
        CategoryListVo vo = new CategoryListVo();
        vo.setId(getId());
        vo.setCode(code);
        vo.setName(name);
        vo.setType(type);
        vo.setParentId(parentId);
        vo.setLinkType(linkType);
        vo.setSortNum(sortNum);
        return vo;
    }

    /**
     * Only the flat values are copied; children are not set here.
     */
    public CategoryTreeVo toTreeVo() {
        CategoryTreeVo vo = new CategoryTreeVo();
        vo.setId(getId());
        vo.setCode(code);
        vo.setName(name);
        vo.setType(type);
        vo.setParentId(parentId);
        vo.setLinkType(linkType);
        vo.setSortNum(sortNum);
        return vo;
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
