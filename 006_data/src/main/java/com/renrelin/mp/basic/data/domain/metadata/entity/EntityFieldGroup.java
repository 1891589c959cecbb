/*
 * Maps a named group of an entity's fields to a row of bd_entity_field_group. The row carries the
 * same copied entity code, name, version, owner id, owner class name and tenant as a field row.
 * fromDto builds a group from an EntityFieldGroupDto for a given Entity. toVo returns the group as
 * an EntityFieldGroupVo together with the codes of its fields, which the caller supplies as a map
 * keyed by group code.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldGroupDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityFieldGroupVo;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实体字段组
 */
@Table(name = "bd_entity_field_group")
public class EntityFieldGroup extends BusinessEntityWithTenant {

    /**
     * 实体编码
     */
    private String entityCode;

    /**
     * 实体名称
     */
    private String entityName;

    /**
     * 实体版本
     */
    private String entityVersion;

    /**
     * 来源ID（实体或实体发布版本）
     */
    private Long sourceId;

    /**
     * 来源类型（类名）
     */
    private String sourceType;

    /**
     * 字段组编码
     */
    private String code;

    /**
     * 字段组名称
     */
    private String name;

    /**
     * 描述
     */
    private String description;

    /**
     * 排序
     */
    private Integer sortNo;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityVersion() {
        return entityVersion;
    }

    public void setEntityVersion(String entityVersion) {
        this.entityVersion = entityVersion;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }


    public static EntityFieldGroup fromDto(Entity entity, EntityFieldGroupDto dto, int sortNo) {
        // Built from a new object rather than a property copy, so only code, name and description
        // come from the dto and no other dto value can reach the row.
        EntityFieldGroup group = new EntityFieldGroup();
        group.setEntityCode(entity.getCode());
        group.setEntityName(entity.getName());
        group.setEntityVersion(entity.getVersion());
        group.setSourceId(entity.getId());
        group.setSourceType(entity.getClass().getName());
        group.setTenantId(entity.getTenantId());
        group.setCode(dto.getCode());
        group.setName(dto.getName());
        group.setDescription(dto.getDescription());
        // The position is the caller's int, so a group built here never has a null sortNo.
        group.setSortNo(sortNo);
        return group;
    }

    /**
     * The group with its field codes, taken from the map of group code to field codes.
     */
    public EntityFieldGroupVo toVo(Map<String, List<String>> groupFieldsMap) {
        EntityFieldGroupVo vo = BeanUtils.copyProperties(new EntityFieldGroupVo(), this);
        // For a known code the map's own list is returned, so the vo shares that list with the
        // map; an unknown code gets a new empty list. For example, with {"base": ["code",
        // "name"]}, a group coded base gets both codes and a group coded extra gets [].
        vo.setFieldCodes(groupFieldsMap.getOrDefault(this.getCode(), new ArrayList<>()));
        return vo;
    }

}
