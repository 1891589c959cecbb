/*
 * Request parameters naming the entities to convert by ID, the version to use, and whether version
 * support is enabled as well. A validator checks that the ID list is non-null and non-empty and
 * that the version is not blank.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;

import java.util.List;

@Schema(title= "系统标准对象转低代码对象参数")
public class EntitySelf2SystemDto {

    @Schema(title = "实体id列表")
    @NotEmpty
    private List<Long> entityIds;

    @Schema(title = "版本号")
    @NotBlank
    private String version;

    /**
     * enableSupportVersion has no default and no constraint, so it may arrive as null as well as
     * true or false.
     */
    @Schema(title = "是否同时支持版本化")
    private Boolean enableSupportVersion;

    public List<Long> getEntityIds() {
        return entityIds;
    }

    public void setEntityIds(List<Long> entityIds) {
        this.entityIds = entityIds;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Boolean getEnableSupportVersion() {
        return enableSupportVersion;
    }

    public void setEnableSupportVersion(Boolean enableSupportVersion) {
        this.enableSupportVersion = enableSupportVersion;
    }
}
