/*
 * Request shape for a BOM configuration: one required main item and an optional list of sub items.
 * Each item is a nested EntityBomDto that names an entity by code, name and version and carries
 * two lists of EntityFieldDto, one for display fields and one for custom fields. The @Valid
 * annotations carry bean validation from the outer object into each item and its field lists, so a
 * blank code, name or version is reported at any level.
 */
package com.renrelin.mp.entity.common.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.List;

@Schema(title = "元数据BOM配置")
public class EntityBomConfigDto {

    @Valid
    @NotNull
    private EntityBomDto mainItem;
    /**
     * May be null or empty; when present, each element is validated in the same way as mainItem.
     */
    @Valid
    private List<EntityBomDto> subItems;

    /**
     * A static nested class, so instances can be created without an outer EntityBomConfigDto.
     */
    public static class EntityBomDto {

        @NotBlank
        private String entityCode;
        @NotBlank
        private String entityName;
        @NotBlank
        private String entityVersion;
        @Valid
        private List<EntityFieldDto> itemDisplayFields;
        @Valid
        private List<EntityFieldDto> itemCustomFields;

        public String getEntityName() {
            return entityName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        public String getEntityCode() {
            return entityCode;
        }

        public void setEntityCode(String entityCode) {
            this.entityCode = entityCode;
        }

        public String getEntityVersion() {
            return entityVersion;
        }

        public void setEntityVersion(String entityVersion) {
            this.entityVersion = entityVersion;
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


    public EntityBomDto getMainItem() {
        return mainItem;
    }

    public void setMainItem(EntityBomDto mainItem) {
        this.mainItem = mainItem;
    }

    public List<EntityBomDto> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<EntityBomDto> subItems) {
        this.subItems = subItems;
    }



}
