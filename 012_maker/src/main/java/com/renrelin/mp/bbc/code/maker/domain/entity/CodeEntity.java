/*
 * Persistent record for the bbc_code_entity table holding an entity code and a version string. Its
 * other columns come from BusinessEntityWithTenant, and its two own fields are exposed through
 * plain getters and setters.
 */
package com.renrelin.mp.bbc.code.maker.domain.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 编码实体：配置了编码规则的表单实体及其版本
 */
@Table(name = "bbc_code_entity")
public class CodeEntity extends BusinessEntityWithTenant {

    /**
     * 实体编码
     */
    private String entityCode;

    /**
     * 实体版本号
     */
    private String entityVersion;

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
}
