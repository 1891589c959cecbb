/*
 * Pairs a primary entity code with the entity it maps to, together with that mapped entity's
 * system code, system business code and business code. All five fields are strings with plain
 * getters and setters and no checks, so any of them may be null or empty. The class holds data
 * only and carries no behaviour.
 */
package com.renrelin.mp.bbc.integration.api.mapping.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * <p>Description: 映射配置基础信息</p >
 */
public class MappingConfig {

    /**
     * Code of the entity on the primary side of the mapping.
     */
    @Schema(title = "主实体")
    private String primaryEntityCode;

    /**
     * Code of the entity that primaryEntityCode is mapped onto; the three mapping fields below
     * describe this entity.
     */
    @Schema(title = "映射实体")
    private String mappingEntityCode;

    @Schema(title = "映射实体的系统编码")
    private String mappingSystemCode;

    @Schema(title = "映射实体的系统业务编码")
    private String mappingSystemBusinessCode;

    @Schema(title = "映射实体的业务编码")
    private String mappingBusinessCode;

    public String getPrimaryEntityCode() {
        return primaryEntityCode;
    }

    public void setPrimaryEntityCode(String primaryEntityCode) {
        this.primaryEntityCode = primaryEntityCode;
    }

    public String getMappingEntityCode() {
        return mappingEntityCode;
    }

    public void setMappingEntityCode(String mappingEntityCode) {
        this.mappingEntityCode = mappingEntityCode;
    }

    public String getMappingSystemCode() {
        return mappingSystemCode;
    }

    public void setMappingSystemCode(String mappingSystemCode) {
        this.mappingSystemCode = mappingSystemCode;
    }

    public String getMappingSystemBusinessCode() {
        return mappingSystemBusinessCode;
    }

    public void setMappingSystemBusinessCode(String mappingSystemBusinessCode) {
        this.mappingSystemBusinessCode = mappingSystemBusinessCode;
    }

    public String getMappingBusinessCode() {
        return mappingBusinessCode;
    }

    public void setMappingBusinessCode(String mappingBusinessCode) {
        this.mappingBusinessCode = mappingBusinessCode;
    }
}
