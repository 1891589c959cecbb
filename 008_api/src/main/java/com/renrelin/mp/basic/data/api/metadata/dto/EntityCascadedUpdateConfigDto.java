/*
 * Configuration for cascading updates across a relation. The relation, the source entity and the
 * cascaded-update entity are each named by a required code and display name, alongside a list of
 * CascadedUpdateField entries.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.CascadedUpdateField;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

public class EntityCascadedUpdateConfigDto {

    @NotBlank
    private String relateCode;

    @NotBlank
    private String relateName;

    @NotBlank
    private String entityCode;

    @NotBlank
    private String entityName;

    @NotBlank
    private String cascadedUpdateEntityCode;

    @NotBlank
    private String cascadedUpdateEntityName;

    private List<CascadedUpdateField> cascadedUpdateFields;

    public String getRelateCode() {
        return relateCode;
    }

    public void setRelateCode(String relateCode) {
        this.relateCode = relateCode;
    }

    public String getRelateName() {
        return relateName;
    }

    public void setRelateName(String relateName) {
        this.relateName = relateName;
    }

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

    public String getCascadedUpdateEntityCode() {
        return cascadedUpdateEntityCode;
    }

    public void setCascadedUpdateEntityCode(String cascadedUpdateEntityCode) {
        this.cascadedUpdateEntityCode = cascadedUpdateEntityCode;
    }

    public String getCascadedUpdateEntityName() {
        return cascadedUpdateEntityName;
    }

    public void setCascadedUpdateEntityName(String cascadedUpdateEntityName) {
        this.cascadedUpdateEntityName = cascadedUpdateEntityName;
    }

    public List<CascadedUpdateField> getCascadedUpdateFields() {
        return cascadedUpdateFields;
    }

    public void setCascadedUpdateFields(List<CascadedUpdateField> cascadedUpdateFields) {
        this.cascadedUpdateFields = cascadedUpdateFields;
    }
}
