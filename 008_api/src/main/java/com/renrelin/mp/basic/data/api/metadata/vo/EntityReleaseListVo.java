/*
 * Lists one released version of an entity: the inherited EntityVo data plus the owning entity's id
 * and that version's fields, field groups and relations. Each list is stored as given through
 * plain getters and setters.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "实体版本列表视图")
public class EntityReleaseListVo extends EntityVo {
    /**
     * Id of the entity that this released version belongs to.
     */
    @Schema(title = "实体id")
    private Long entityId;
    @Schema(title = "字段")
    private List<EntityFieldVo> fields;
    @Schema(title = "字段")
    private List<EntityFieldGroupVo> fieldGroups;
    /**
     * Relations of this version as EntityRelateVo entries; null if never set.
     */
    @Schema(title = "实体关联")
    private List<EntityRelateVo> relates;

    public EntityReleaseListVo() {
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public List<EntityFieldVo> getFields() {
        return fields;
    }

    public void setFields(List<EntityFieldVo> fields) {
        this.fields = fields;
    }

    public List<EntityFieldGroupVo> getFieldGroups() {
        return fieldGroups;
    }

    public void setFieldGroups(List<EntityFieldGroupVo> fieldGroups) {
        this.fieldGroups = fieldGroups;
    }

    public List<EntityRelateVo> getRelates() {
        return relates;
    }

    public void setRelates(List<EntityRelateVo> relates) {
        this.relates = relates;
    }
}
