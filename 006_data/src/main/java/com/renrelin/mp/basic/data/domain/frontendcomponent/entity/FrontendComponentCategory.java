/*
 * Stores a frontend component category in bd_frontend_component_category, with a code name, a
 * name, a description and an enabled flag. A create dto becomes a new category that starts
 * enabled. update overwrites the three text fields from a modify dto and leaves enabled as it is.
 * toFrontendComponentCategoryVo copies the category out with its id.
 */
package com.renrelin.mp.basic.data.domain.frontendcomponent.entity;

import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryCreateDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryModifyDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentCategoryVo;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;

/**
 * 前端组件分类
 */
@Table(name = "bd_frontend_component_category")
public class FrontendComponentCategory extends BusinessEntity {

    /**
     * 编码
     */
    private String codeName;

    /**
     * 名称
     */
    private String name;

    /**
     * 描述
     */
    private String description;

    /**
     * 是否启用
     */
    private Boolean enabled;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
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

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * A new category starts enabled.
     */
    public static FrontendComponentCategory fromFrontendComponentCategoryCreateDto(FrontendComponentCategoryCreateDto dto) {
        FrontendComponentCategory category = BeanUtils.copyProperties(new FrontendComponentCategory(), dto);
        // Set after the copy, so a new category is enabled whatever the dto holds.
        category.setEnabled(true);
        return category;
    }

    /**
     * All three fields are overwritten, so a null in the dto clears the stored value. The enabled
     * flag is never changed here.
     */
    public void update(FrontendComponentCategoryModifyDto dto) {
        this.setCodeName(dto.getCodeName());
        this.setName(dto.getName());
        this.setDescription(dto.getDescription());
    }

    public FrontendComponentCategoryVo toFrontendComponentCategoryVo() {
        FrontendComponentCategoryVo vo = BeanUtils.copyProperties(new FrontendComponentCategoryVo(), this);
        // The id is set after the copy so the vo names this category row.
        vo.setId(this.getId());
        return vo;
    }

}
