/*
 * Persisted flow category stored in fc_flow_category, arranged in a tree through parentId and
 * allParentId. Static and instance methods map it from the create DTO, update it from the modify
 * DTO and turn it into list and tree views. The parent ID passes through CodeUtils.nullableIdValue
 * on the way in and CodeUtils.formatNullableId on the way out, so the stored and displayed forms
 * of a missing parent can differ. None of these mappers reads or writes allParentId.
 */
package com.renrelin.mp.flow.domain.category.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryCreateDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryModifyBaseDto;
import com.renrelin.mp.flow.api.category.vo.FlowCategoryListVo;
import com.renrelin.mp.flow.api.category.vo.FlowCategoryTreeVo;
import com.renrelin.mp.flow.infra.util.CodeUtils;

/**
 * 流程分类
 */
@Table(name = "fc_flow_category")
public class FlowCategory extends BusinessEntityWithAppInstance {

    /**
     * 自定义编码，一旦确定不可更改
     */
    private String codeName;

    /**
     * 分类名称
     */
    private String name;

    /**
     * 分类描述
     */
    private String description;

    /**
     * 上级分类ID，顶级分类为空值ID
     */
    private Long parentId;

    /**
     * 全部上级分类ID，以"|"分隔，顶级在前，如"|5|7|"
     */
    private String allParentId;

    /**
     * 排序
     */
    private Integer sortOrder;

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

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getAllParentId() {
        return allParentId;
    }

    public void setAllParentId(String allParentId) {
        this.allParentId = allParentId;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Starts from a new entity, so the id and the inherited fields stay unset. allParentId is also
     * left for other code to fill.
     */
    public static FlowCategory fromFlowCategoryCreateDto(FlowCategoryCreateDto dto) {
        FlowCategory flowCategory = new FlowCategory();
        flowCategory.setCodeName(dto.getCodeName());
        flowCategory.setName(dto.getName());
        flowCategory.setDescription(dto.getDescription());
        // The incoming parent ID is converted rather than copied, so a top-level category gets the
        // stored empty-ID form.
        flowCategory.setParentId(CodeUtils.nullableIdValue(dto.getParentId()));
        flowCategory.setSortOrder(dto.getSortOrder());
        return flowCategory;
    }

    /**
     * codeName 不更新，创建后保持不变
     */
    public void update(FlowCategoryModifyBaseDto dto) {
        // Overwrites every field it touches, so a null name, description or sort order in the DTO
        // clears the stored value.
        setName(dto.getName());
        setDescription(dto.getDescription());
        // Changing the parent here does not recompute allParentId, so the ancestor path can fall
        // out of step unless other code updates it.
        setParentId(CodeUtils.nullableIdValue(dto.getParentId()));
        setSortOrder(dto.getSortOrder());
    }

    public FlowCategoryListVo toFlowCategoryListVo() {
        FlowCategoryListVo vo = new FlowCategoryListVo();
        vo.setId(getId());
        vo.setCodeName(getCodeName());
        vo.setName(getName());
        vo.setDescription(getDescription());
        // Converts the stored parent ID back to its outward form, the reverse of the conversion
        // used on input.
        vo.setParentId(CodeUtils.formatNullableId(getParentId()));
        vo.setSortOrder(getSortOrder());
        return vo;
    }

    /**
     * Copies exactly the same fields as toFlowCategoryListVo; when a field is added, keep both
     * mappers in step.
     */
    public FlowCategoryTreeVo toFlowCategoryTreeVo() {
        FlowCategoryTreeVo vo = new FlowCategoryTreeVo();
        vo.setId(getId());
        vo.setCodeName(getCodeName());
        vo.setName(getName());
        vo.setDescription(getDescription());
        vo.setParentId(CodeUtils.formatNullableId(getParentId()));
        vo.setSortOrder(getSortOrder());
        return vo;
    }
}
