/*
 * Carries the input for creating a release: the entity ids to include, their temporary edit
 * versions, and the version number to assign. Each of the three fields must pass validation.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;

import java.util.List;

@Schema(title = "版本创建")
public class ReleaseCreateDto {

    /**
     * 实体id列表
     */
    @Schema(title = "实体id列表")
    @NotEmpty
    private List<Long> entityIds;

    /**
     * 实体临时版本列表
     */
    @Schema(title = "实体临时版本列表")
    @NotEmpty
    private List<String> editVersions;

    /**
     * 版本号
     */
    @Schema(title = "版本号")
    @NotBlank
    private String version;

    /**
     * NotEmpty rejects both a null and an empty list. Nothing here ties the size of this list to
     * that of editVersions, or rejects null elements.
     */
    public List<Long> getEntityIds() {
        return entityIds;
    }

    public void setEntityIds(List<Long> entityIds) {
        this.entityIds = entityIds;
    }

    /**
     * NotBlank also rejects a version made only of whitespace.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Holds the temporary edit versions as plain strings under the same NotEmpty rule as
     * entityIds.
     */
    public List<String> getEditVersions() {
        return editVersions;
    }

    public void setEditVersions(List<String> editVersions) {
        this.editVersions = editVersions;
    }
}
