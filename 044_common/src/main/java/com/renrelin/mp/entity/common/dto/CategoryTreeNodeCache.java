package com.renrelin.mp.entity.common.dto;

import java.util.List;

/**
 * One node of a category tree as the category service returns it; its subcategories nest to any
 * depth.
 */
public class CategoryTreeNodeCache {

    /**
     * 分类编码
     */
    private String code;

    /**
     * 子分类
     */
    private List<CategoryTreeNodeCache> subCategoryList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<CategoryTreeNodeCache> getSubCategoryList() {
        return subCategoryList;
    }

    public void setSubCategoryList(List<CategoryTreeNodeCache> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }
}
