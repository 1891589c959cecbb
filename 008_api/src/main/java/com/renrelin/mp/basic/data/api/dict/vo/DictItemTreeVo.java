/*
 * Returns one node of a tree that mixes dictionary categories and items. It extends DictItemMinVo
 * with category id and code, a DictType marking what the node is, a description and a child list.
 */
package com.renrelin.mp.basic.data.api.dict.vo;

import com.renrelin.mp.basic.data.api.dict.DictType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典分类与字典项的树节点。children 初始为空的可变列表，构建树时直接向其中追加子节点。
 */
@Schema(title = "字典项树vo")
public class DictItemTreeVo extends DictItemMinVo {

    @Schema(title = "字典分类id")
    private Long categoryId;

    @Schema(title = "字典分类编码")
    private String categoryCode;

    /**
     * DictType tells what kind of node this is.
     */
    @Schema(title = "类型")
    private DictType type;

    @Schema(title = "描述")
    private String description;

    /**
     * Typed as the node type itself, so the tree can go to any depth.
     */
    @Schema(title = "子节点")
    private List<DictItemTreeVo> children = new ArrayList<>();

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public DictType getType() {
        return type;
    }

    public void setType(DictType type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<DictItemTreeVo> getChildren() {
        return children;
    }

    /**
     * Replaces the whole list; nodes appended later go to the new list, and passing null makes
     * getChildren return null.
     */
    public void setChildren(List<DictItemTreeVo> children) {
        this.children = children;
    }
}
