/*
 * Maps one BOM configuration row in bd_entity_bom_config, a tenant-scoped table with logical
 * delete, describing one item entity of a BOM that belongs to a source entity and version. The two
 * static builders create a main item or a sub item and share initByEntityAndEntityBomDto to copy
 * the source-entity and item data. toEntityBomDto goes the other way and returns only the item
 * part. The two field lists are stored through EntityFieldDtoListTypeHandler.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityBomConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldDto;
import com.renrelin.mp.basic.data.domain.metadata.repository.handler.EntityFieldDtoListTypeHandler;
import com.renrelin.mp.bc.dal.ColumnType;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

import java.util.List;

/**
 * 实体BOM配置
 */
@Table("bd_entity_bom_config")
@LogicDelete
public class EntityBomConfig extends BusinessEntityWithTenant {
    /**
     * BOM来源的ID
     */
    private Long bomSourceId;
    /**
     * Holds a class name. initByEntityAndEntityBomDto stores
     * com.renrelin.mp.basic.data.domain.metadata.entity.Entity here.
     */
    private String bomSourceType;
    /**
     * BOM所属实体编码
     */
    private String bomEntityCode;
    /**
     * Version of the source entity, copied from entity.getVersion() by
     * initByEntityAndEntityBomDto.
     */
    private String bomEntityVersion;
    /**
     * 是否BOM主项
     */
    private Boolean itemMainFlag;
    /**
     * BOM项的实体编码
     */
    private String itemEntityCode;
    /**
     * BOM项的实体名称
     */
    private String itemEntityName;
    /**
     * BOM项的实体版本
     */
    private String itemEntityVersion;
    /**
     * 是否当前项
     */
    private Boolean currentFlag;
    /**
     * BOM的显示字段
     */
    @ColumnType(typeHandler = EntityFieldDtoListTypeHandler.class)
    private List<EntityFieldDto> itemDisplayFields;
    /**
     * BOM自定义字段
     */
    @ColumnType(typeHandler = EntityFieldDtoListTypeHandler.class)
    private List<EntityFieldDto> itemCustomFields;

    /**
     * Builds the main item of a BOM with itemMainFlag true; the shared init touches neither that
     * flag nor currentFlag, so currentFlag stays null here.
     */
    public static EntityBomConfig buildMainConfig(Entity entity, EntityBomConfigDto.EntityBomDto mainItem) {
        EntityBomConfig entityBomConfig = new EntityBomConfig();
        entityBomConfig.setItemMainFlag(true);
        entityBomConfig.initByEntityAndEntityBomDto(entity, mainItem);
        return entityBomConfig;
    }

    /**
     * Same as buildMainConfig but with itemMainFlag false, used for each sub item of the BOM.
     */
    public static EntityBomConfig buildSubConfig(Entity entity, EntityBomConfigDto.EntityBomDto subItem) {
        EntityBomConfig entityBomConfig = new EntityBomConfig();
        entityBomConfig.setItemMainFlag(false);
        entityBomConfig.initByEntityAndEntityBomDto(entity, subItem);
        return entityBomConfig;
    }

    /**
     * Fills the source fields from the entity, recording Entity's class name as the source type,
     * and fills the item fields from the dto, assigning the two field lists as the dto returns
     * them. It leaves itemMainFlag and currentFlag as they are, so calling it on an existing
     * config overwrites only the copied fields. Both entity and dto are read without null checks.
     */
    public void initByEntityAndEntityBomDto(Entity entity, EntityBomConfigDto.EntityBomDto dto) {
        this.setBomSourceId(entity.getId());
        this.setBomSourceType(Entity.class.getName());
        this.setBomEntityCode(entity.getCode());
        this.setBomEntityVersion(entity.getVersion());
        this.setItemEntityCode(dto.getEntityCode());
        this.setItemEntityName(dto.getEntityName());
        this.setItemEntityVersion(dto.getEntityVersion());
        this.setItemDisplayFields(dto.getItemDisplayFields());
        this.setItemCustomFields(dto.getItemCustomFields());
    }

    /**
     * Maps only the item side back to a dto: entity code, version, name and the two field lists.
     * The source id and type, the BOM entity code and version, and both flags are not carried
     * over, so rebuilding a config from this dto needs the source entity again.
     */
    public EntityBomConfigDto.EntityBomDto toEntityBomDto() {
        EntityBomConfigDto.EntityBomDto dto = new EntityBomConfigDto.EntityBomDto();
        dto.setEntityCode(this.getItemEntityCode());
        dto.setEntityVersion(this.getItemEntityVersion());
        dto.setEntityName(this.getItemEntityName());
        dto.setItemCustomFields(this.getItemCustomFields());
        dto.setItemDisplayFields(this.getItemDisplayFields());
        return dto;
    }


    /**
     * Neither the builders nor the init set currentFlag; in this class only setCurrentFlag changes
     * it.
     */
    public Boolean getCurrentFlag() {
        return currentFlag;
    }

    public void setCurrentFlag(Boolean currentFlag) {
        this.currentFlag = currentFlag;
    }

    public String getItemEntityName() {
        return itemEntityName;
    }

    public void setItemEntityName(String itemEntityName) {
        this.itemEntityName = itemEntityName;
    }

    public Long getBomSourceId() {
        return bomSourceId;
    }

    public void setBomSourceId(Long bomSourceId) {
        this.bomSourceId = bomSourceId;
    }

    public String getBomSourceType() {
        return bomSourceType;
    }

    public void setBomSourceType(String bomSourceType) {
        this.bomSourceType = bomSourceType;
    }

    public String getBomEntityCode() {
        return bomEntityCode;
    }

    public void setBomEntityCode(String bomEntityCode) {
        this.bomEntityCode = bomEntityCode;
    }

    public String getBomEntityVersion() {
        return bomEntityVersion;
    }

    public void setBomEntityVersion(String bomEntityVersion) {
        this.bomEntityVersion = bomEntityVersion;
    }

    /**
     * A boxed Boolean that stays null until a builder or setItemMainFlag sets it, and unboxing a
     * null throws NullPointerException.
     */
    public Boolean getItemMainFlag() {
        return itemMainFlag;
    }

    public void setItemMainFlag(Boolean itemMainFlag) {
        this.itemMainFlag = itemMainFlag;
    }

    public String getItemEntityCode() {
        return itemEntityCode;
    }

    public void setItemEntityCode(String itemEntityCode) {
        this.itemEntityCode = itemEntityCode;
    }

    public String getItemEntityVersion() {
        return itemEntityVersion;
    }

    public void setItemEntityVersion(String itemEntityVersion) {
        this.itemEntityVersion = itemEntityVersion;
    }

    public List<EntityFieldDto> getItemDisplayFields() {
        return itemDisplayFields;
    }

    public void setItemDisplayFields(List<EntityFieldDto> itemDisplayFields) {
        this.itemDisplayFields = itemDisplayFields;
    }

    public List<EntityFieldDto> getItemCustomFields() {
        return itemCustomFields;
    }

    public void setItemCustomFields(List<EntityFieldDto> itemCustomFields) {
        this.itemCustomFields = itemCustomFields;
    }
}
