/*
 * Extends the category entity with the parent category's name, read from the joined parent row,
 * and turns itself into the list view object that carries that name next to a formatted parent id.
 */
package com.renrelin.mp.flow.domain.category.entity;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.flow.api.category.vo.FlowCategoryListVo;
import com.renrelin.mp.flow.infra.util.CodeUtils;

/**
 * 分类：返回带有父级名称。
 */
public class FlowCategoryWithParentName extends FlowCategory {

    /**
     * Bound to the column p.name of the self join, so it is filled only by queries that alias the
     * parent row as p.
     */
    @Alias(name="p.name")
    private String parentName;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    @Override
    public FlowCategoryListVo toFlowCategoryListVo() {
        FlowCategoryListVo vo = new FlowCategoryListVo();
        vo.setId(getId());
        vo.setCodeName(getCodeName());
        vo.setName(getName());
        vo.setDescription(getDescription());
        vo.setParentId(CodeUtils.formatNullableId(getParentId()));
        vo.setParentName(getParentName());
        vo.setSortOrder(getSortOrder());
        return vo;
    }
}
