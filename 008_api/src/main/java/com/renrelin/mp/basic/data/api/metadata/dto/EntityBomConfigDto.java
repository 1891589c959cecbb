/*
 * BOM configuration for an entity: one required main item plus optional sub-items. Each item names
 * an entity by code, name and version and lists display fields and custom fields. @Valid on both
 * links makes validation descend into every item and its field lists.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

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
     * May be null or empty; when present, each sub-item is validated the same way as the main
     * item.
     */
    @Valid
    private List<EntityBomDto> subItems;

    /**
     * One BOM node, whose entity code, name and version are all required non-blank strings.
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
